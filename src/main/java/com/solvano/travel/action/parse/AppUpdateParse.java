/*
 * Turns a URL-encoded JSON reply into an AppInfo. The reply is decoded, logged, and read only when
 * its Status equals the success constant, and the Data object supplies the version, name, update
 * text and file name. Any other status, or any failure while parsing, yields null.
 */
package com.solvano.travel.action.parse;

import com.solvano.travel.entity.AppInfo;
import com.solvano.travel.iface.DataManagers;
import com.solvano.travel.tools.MyLog;
import com.solvano.travel.tools.ToolUtils;

import java.net.URLDecoder;

import org.json.JSONObject;

public class AppUpdateParse {
	public AppInfo parseAppInfo(String response) {
		AppInfo appInfo = null;
		try {
			String json = URLDecoder.decode(response);
			MyLog.i("updateApp 返回: " + json);
			JSONObject root = new JSONObject(json);
			if (!ToolUtils.isEmpty(root.optString("Status"))) {
				if (root.optString("Status").equals(
						DataManagers.DEF_STATUS_SUCCESS)) {
					JSONObject obj = root.optJSONObject("Data");
					String ClientSoftWareVerNo = obj.optString("ClientSoftWareVerNo");
					String ClientSoftWareName = obj.optString("ClientSoftWareName");
					String UpdateInfo = obj.optString("UpdateInfo");
					String FileName = obj.optString("FileName");
					appInfo = new AppInfo();
					appInfo.setAppVerName(ClientSoftWareVerNo);
					appInfo.setAppName(ClientSoftWareName);
					appInfo.setUpdateInfo(UpdateInfo);
					appInfo.setUrl(FileName);
				}
			}
		} catch (Exception e) {
			// A failure in decoding, in JSON parsing or while reading Data lands here, so callers
			// get null instead of an exception.
			appInfo = null;
		}
		return appInfo;
	}
}
