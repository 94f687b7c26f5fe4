/*
 * Parses date strings with SimpleDateFormat, using yyyy-MM-dd HH:mm by default. A new formatter is
 * made for each call, and unparseable text throws ParseException.
 */
package com.zk.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	public static Date convertStringToDate(String date) throws ParseException {
		return convertStringToDate("yyyy-MM-dd HH:mm", date);
	}

	public static Date convertStringToDate(String pattern, String date) throws ParseException {
		return new SimpleDateFormat(pattern).parse(date);
	}
}
