/*
 * Stores JSON objects as strings in a preferences file kept separately for each user, and reads
 * them back by key.
 */
package com.melreria.it.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.solvano.travel.action.user.UserManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SharedPreferences工具类
 */
public class SharePreferUpdateMsgUtil {
	/**
	 * 前缀
	 */
	protected String file_name = "push";

	private Context context;

	public SharePreferUpdateMsgUtil(Context context) {
		// Replaces the default prefix, so the file used is PushMessage_ followed by the user id.
		this.file_name = "PushMessage";
		this.context = context;
	}

	public void putViolationInfo(String key, JSONObject json) {
		if (!TextUtils.isEmpty(key) && json != null) {
			// commit writes synchronously before returning.
			getSharePreference().edit().putString(key, json.toString())
					.commit();
		}
	}

	protected SharedPreferences getSharePreference() {
		// Looks up the current user on every call, so a user must be loaded in UserManager, and a
		// change of user switches the file.
		return context.getSharedPreferences(file_name + "_"
				+ UserManager.getInstance().getUserInfo().getUser_id(),
				Context.MODE_PRIVATE);
	}

	public JSONObject getViolationInfo(String key) {
		if (!TextUtils.isEmpty(key)) {
			try {
				// A missing key yields an empty string, which JSONObject rejects, so the method
				// returns null for absent or unparsable entries.
				return new JSONObject(getSharePreference().getString(key, ""));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return null;
	}
}
