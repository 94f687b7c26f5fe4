/*
 * Formats dates as strings with SimpleDateFormat patterns; getNow formats the current time, using
 * FORMAT_LONG when no pattern is given.
 */
package com.solvano.travel.tools;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期格式化
 */
public class DateUtils {
	public static final String FORMAT_LONG = "yyyy-MM-dd HH:mm:ss";
	public static final String FORMAT_LONG_TWO = "yyyy-MM-dd HH:mm";

	public static String format(Date date, String pattern) {
		// Each call builds its own formatter, so no SimpleDateFormat instance is shared between
		// callers or threads.
		return new SimpleDateFormat(pattern).format(date);
	}

	public static String getNow() {
		return getNow(FORMAT_LONG);
	}

	public static String getNow(String pattern) {
		return format(new Date(), pattern);
	}
}
