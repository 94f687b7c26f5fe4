/*
 * Static helpers for the path of the app's files directory and for null-or-empty strings.
 */
package com.solvano.travel.tools;

import android.content.Context;

/**
 * 通用工具
 */
public class ToolUtils {

	/**
	 * 应用的数据目录
	 */
	public static String getDataPath(Context context) {
		return context.getFilesDir().getAbsolutePath();
	}

	/** 字符串为 null 或空 */
	public static boolean isEmpty(String str) {
		// Whitespace is not trimmed, so " " counts as non-empty.
		return str == null || str.length() == 0;
	}
}
