/*
 * Runs as a started, unbound Android service that sends one network request per start command,
 * chosen by the string extra stored under TAG: it either posts client information or checks for an
 * app update. Each request has its own AjaxCallBack. On success the reply is URL-decoded, logged
 * and checked for the success Status, and each callback stops the service after success or
 * failure. An update reply is turned into an AppInfo and handed to AppManagers with this service
 * as the context.
 */
package com.solvano.travel.action.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.solvano.travel.entity.AppInfo;
import com.solvano.travel.iface.DataManagers;
import com.solvano.travel.tools.AppManagers;
import com.solvano.travel.tools.MyLog;
import com.solvano.travel.tools.ToolUtils;

import java.net.URLDecoder;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

public class DataCenterService extends Service {
	public static String TAG = "DataCenterService";
	public static String TAG_POSTCLIENTINFO = "postClientInfo";
	public static String TAG_UPDATEAPP = "updateApp";

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null refuses binding, so the service is driven only through start intents.
		return null;
	}
	
	private Context context;
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Kept so that the anonymous callbacks can pass the service to AppManagers as a Context.
		context = this;
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// A missing or unknown tag sends no request and leaves the service running, because only
		// the callbacks call stopSelf.
		String tagStr = intent.getStringExtra(TAG);
		if (!ToolUtils.isEmpty(tagStr)) {
			if (tagStr.equals(TAG_POSTCLIENTINFO)) {
				DataManagers.postClientInfo(callback);
			} else if (tagStr.equals(TAG_UPDATEAPP)) {
				DataManagers.updateApp(updateAppCallback);
			}
		}
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}
	
	private AjaxCallBack<String> callback = new AjaxCallBack<String>() {

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			stopSelf();
		}
		
		@Override
		public void onSuccess(String response) {
			super.onSuccess(response);
			try {
				String json = URLDecoder.decode(response);
				MyLog.i("postClientInfo 返回: " + json);
				JSONObject root = new JSONObject(json);
				if (!ToolUtils.isEmpty(root.optString("Status"))) {
					if (root.optString("Status").equals(
							DataManagers.DEF_STATUS_SUCCESS)) {
						
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			stopSelf();
		}
	};
	
	private AjaxCallBack<String> updateAppCallback = new AjaxCallBack<String>() {

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			stopSelf();
		}
		
		@SuppressWarnings("unused")
		@Override
		public void onSuccess(String response) {
			super.onSuccess(response);
			try {
				String json = URLDecoder.decode(response);
				MyLog.i("updateApp 返回: " + json);
				JSONObject root = new JSONObject(json);
				if (!ToolUtils.isEmpty(root.optString("Status"))) {
					if (root.optString("Status").equals(
							DataManagers.DEF_STATUS_SUCCESS)) {
						AppInfo appInfo = new AppInfo();
						JSONObject obj = root.optJSONObject("Data");
						String ClientSoftWareVerNo = obj.optString("ClientSoftWareVerNo");
						String ClientSoftWareName = obj.optString("ClientSoftWareName");
						String FileName = obj.optString("FileName");
						appInfo.setAppVerName(ClientSoftWareVerNo);
						appInfo.setAppName(ClientSoftWareName);
						appInfo.setUrl(FileName);
						AppManagers appManagers = new AppManagers(context, appInfo);
						// Unlike AppUpdateParse, this code does not read UpdateInfo. A missing
						// Data object throws, the catch below swallows it, and no update starts.
						appManagers.appUpdate();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			stopSelf();
		}
	};
}
