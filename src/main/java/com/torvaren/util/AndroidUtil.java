/*
 * Stateless static helpers: string-to-stream conversion, regex checks for email, mobile and plate
 * numbers, half-width to full-width conversion, location lookups, coordinate transform,
 * Beijing-time shift, JSON list mapping and app version lookup. No method keeps state between
 * calls.
 */
package com.torvaren.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.solvano.travel.app.ETApplication;
import com.alibaba.fastjson.JSONObject;
import com.zk.airplaneInfo.MyAirplaneInfoOrderAdapter;

import net.elbedor.LonLatPoint;
import net.elbedor.geometry.Point;
import net.elbedor.jni.JNIMapCoor;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * 通用工具方法
 */
public class AndroidUtil {

	/**
	 * 字符串转为UTF-8输入流
	 */
	public static InputStream getStringStream(String str) {
		if (str == null) {
			return null;
		}
		try {
			// Every Java platform must support UTF-8, so the catch below only satisfies the
			// checked exception.
			return new ByteArrayInputStream(str.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	/**
	 * 是否为电子邮箱地址
	 */
	public static boolean isEmail(String email) {
		return email != null && email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	}

	/**
	 * 是否为手机号码（1开头的11位数字）
	 */
	public static boolean isMobileNO(String mobile) {
		// Only the leading 1 and the length are checked: "13800000000" passes, while
		// "+8613800000000" and ten-digit numbers fail.
		return mobile != null && mobile.matches("^1\\d{10}$");
	}

	/**
	 * 是否为车牌号：省份简称、一个字母，再五位字母或数字，如"粤E12345"
	 */
	public static boolean isPlateNum(String plateNum) {
		// Exactly seven characters: one CJK ideograph, one capital letter, then five capitals or
		// digits; lowercase letters fail.
		return plateNum != null && plateNum.matches("^[\u4e00-\u9fa5][A-Z][A-Z0-9]{5}$");
	}

	/**
	 * 半角字符转为全角（空格转为全角空格），使中英文混排对齐
	 */
	public static String toSBC(String input) {
		if (input == null) {
			return null;
		}
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// Space (32) falls outside the range shifted below, so it is mapped on its own to the
			// ideographic space.
			if (c[i] == ' ') {
				c[i] = '\u3000';
			} else if (c[i] > 32 && c[i] < 127) {
				// ASCII 33..126 lies 65248 below the fullwidth block: 'A' (65) becomes 65313,
				// fullwidth A. Chinese and all other characters stay unchanged.
				c[i] = (char) (c[i] + 65248);
			}
		}
		return new String(c);
	}

	/**
	 * 应用保存的最新百度定位
	 */
	public static BDLocation getBdLocation(ETApplication application) {
		// Only reads the location held by the given ETApplication; no new fix is requested here.
		return application.getLonLat();
	}

	/**
	 * 经纬度换算成地图坐标（JNIMapCoor）
	 */
	public static Point transform(Point point) {
		LonLatPoint lonLat = JNIMapCoor.rc_transcoord(point.getX(), point.getY());
		// Returns a new Point built from the transformed lon/lat; the input point is only read.
		return new Point(lonLat.getLon(), lonLat.getLat());
	}

	/**
	 * 手机最近一次的定位（GPS，没有时用网络定位），都没有时为 null
	 */
	public static Location getMobileLocation(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// GPS is tried first and the network provider is the fallback; neither call starts a new
		// request, and without location permission it throws SecurityException.
		Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		return location != null ? location : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
	}

	/**
	 * 日期是星期几，如"星期一"
	 */
	public static String getWeekOfDate(Date date) {
		return MyAirplaneInfoOrderAdapter.getWeekOfDate(date);
	}

	/**
	 * 换算成北京时间（东八区）：按默认时区格式化换算后的时间，得到的是北京的钟点
	 */
	public static Date convertDate(Date date) {
		long time = date.getTime();
		// Adds the GMT+8 offset and removes the device offset at that instant: on a GMT+0 device,
		// 10:00 UTC becomes a Date that formats as 18:00; on a GMT+8 device the shift is zero. The
		// result is a shifted instant meant for display only.
		return new Date(time + TimeZone.getTimeZone("GMT+8").getOffset(time) - TimeZone.getDefault().getOffset(time));
	}

	/**
	 * 把JSON对象列表转为指定类型的对象列表
	 */
	public static <T> List<T> transList(List<JSONObject> list, Class<T> clazz) {
		List<T> result = new ArrayList<T>();
		// A null list gives an empty list, so callers never receive null.
		if (list != null) {
			for (JSONObject obj : list) {
				result.add(JSON.toJavaObject(obj, clazz));
			}
		}
		return result;
	}

	/**
	 * 应用的版本名
	 */
	public static String getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// If the app's own package cannot be found, an empty string is returned instead of
			// null.
			return "";
		}
	}
}
