/*
 * Forwards error, info and warning messages with their tags unchanged to android.util.Log.
 */
package net.elbedor.util;

/**
 * 地图引擎日志
 */
public class Log {
	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, msg);
	}

	public static void w(String tag, String msg) {
		android.util.Log.w(tag, msg);
	}
}
