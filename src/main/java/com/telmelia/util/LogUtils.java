/*
 * Wraps android.util.Log so every message goes out under the single tag "LogUtils" with the
 * caller's tag as a prefix; for example, d("Main", "ok") logs "Main-->ok".
 */
package com.telmelia.util;

import android.util.Log;

public class LogUtils {
	private static final String TAG = "LogUtils";
	/**
	 * A compile-time switch: setting it to false turns every method here into a no-op.
	 */
	private static final boolean LOGGER = true;

	/**
	 * 打印不同等级的log
	 * 
	 * @param tag
	 *            调试信息类别
	 * @param msg
	 *            调试信息
	 */
	public static void v(String tag, String msg) {
		if (LOGGER) {
			Log.v(TAG, tag + "-->" + msg);
		}
	}

	public static void d(String tag, String msg) {
		if (LOGGER) {
			Log.d(TAG, tag + "-->" + msg);
		}
	}

	public static void i(String tag, String msg) {
		if (LOGGER) {
			Log.i(TAG, tag + "-->" + msg);
		}
	}

	public static void w(String tag, String msg) {
		if (LOGGER) {
			Log.w(TAG, tag + "-->" + msg);
		}
	}

	public static void e(String tag, String msg) {
		if (LOGGER) {
			Log.e(TAG, tag + "-->" + msg);
		}
	}

	public static void e(String tag, String msg, Throwable tr) {
		if (LOGGER) {
			Log.e(TAG, tag + "-->" + msg, tr);
		}
	}
}
