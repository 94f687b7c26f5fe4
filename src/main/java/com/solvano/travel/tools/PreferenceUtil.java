/*
 * Reads and writes string values in the app's default SharedPreferences under the caller's key.
 */
package com.solvano.travel.tools;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * 叫车用的简单偏好设置（订单guid、叫车地址）
 */
public class PreferenceUtil {

	public static String getStringPref(Context context, String key, String defValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue);
	}

	public static void setStringPref(Context context, String key, String value) {
		// commit() writes synchronously on the calling thread, and its boolean result is dropped.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
	}
}
