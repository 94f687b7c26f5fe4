/*
 * Thin wrappers over android.util.Log; the overloads without a tag log under the fixed tag
 * "travel".
 */
package com.solvano.travel.tools;

import android.util.Log;

/**
 * 日志
 */
public class MyLog {
	private static final String TAG = "travel";

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	/**
	 * Warnings are only available in the tagged form.
	 */
	public static void w(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
