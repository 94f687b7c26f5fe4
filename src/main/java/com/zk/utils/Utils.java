/*
 * True for null, empty or whitespace-only text, because the string is trimmed before the length
 * check.
 */
package com.zk.utils;

public class Utils {

	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}
}
