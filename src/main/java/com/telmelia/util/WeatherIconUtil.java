/*
 * Turns a weather description string into a drawable resource ID, taken from either a large or a
 * small icon set. getWeatherIconID first stores the requested set in the static type field. It
 * then looks for an exact match in weatherNameArray and uses that index in the parallel icon
 * arrays; strings with no exact match fall back to an index chosen by keyword. getWeatherIconInfo
 * reads type to pick the array, so the set chosen by one call stays in type for later calls.
 */
package com.telmelia.util;

import com.solvano.travel.R;

public class WeatherIconUtil {

	/**
	 * Each index here selects the icon at the same index in both icon arrays, so all three arrays
	 * must keep 33 entries in the same order.
	 */
	static String[] weatherNameArray = { "晴", "多云", "阴", "阵雨", "雷阵雨",
			"雷阵雨伴有冰雹", "雨夹雪", "小雨", "中雨", "大雨", "暴雨", "大暴雨", "特大暴雨",
			"阵雪", "小雪", "中雪", "大雪", "暴雪", "雾", "冻雨", "沙尘暴", "小雨转中雨",
			"中雨转大雨", "大雨转暴雨", "暴雨转大暴雨", "大暴雨转特大暴雨", "小雪转中雪",
			"中雪转大雪", "大雪转暴雪", "浮尘", "扬沙", "强沙尘暴", "霾" };

	static int[] waatherMaxIconID = { R.drawable.weather_max_1, // 晴
	R.drawable.weather_max_2, R.drawable.weather_max_2, R.drawable.weather_max_4,// 阵雨
			R.drawable.weather_max_3, // 雷阵雨
			R.drawable.weather_max_5, // 雷阵雨伴有冰雹
			R.drawable.weather_max_6, R.drawable.weather_max_7,// 小雨
			R.drawable.weather_max_4,// 中雨
			R.drawable.weather_max_8, R.drawable.weather_max_8,
			R.drawable.weather_max_8, R.drawable.weather_max_8,
			R.drawable.weather_max_10, R.drawable.weather_max_10,
			R.drawable.weather_max_10, R.drawable.weather_max_10,
			R.drawable.weather_max_10, R.drawable.weather_max_11,
			R.drawable.weather_max_4,// 冻雨
			R.drawable.weather_max_12,// 沙尘暴
			R.drawable.weather_max_4, R.drawable.weather_max_8,
			R.drawable.weather_max_8, R.drawable.weather_max_8,
			R.drawable.weather_max_8, R.drawable.weather_max_10,// 小雪转中雪
			R.drawable.weather_max_10, R.drawable.weather_max_10,
			R.drawable.weather_max_14, R.drawable.weather_max_13,// 扬沙
			R.drawable.weather_max_16, R.drawable.weather_max_15 };

	static int[] waatherMinIconID = { R.drawable.weather_min_1,// 晴
			R.drawable.weather_min_2, R.drawable.weather_min_2,
			R.drawable.weather_min_4, // 阵雨
			R.drawable.weather_min_3,// 雷阵雨
			R.drawable.weather_min_5,// 雷阵雨伴有冰雹
			R.drawable.weather_min_6, R.drawable.weather_min_7,// 小雨
			R.drawable.weather_min_4,// 中雨
			R.drawable.weather_min_8, R.drawable.weather_min_8,
			R.drawable.weather_min_8, R.drawable.weather_min_8,
			R.drawable.weather_min_10, R.drawable.weather_min_10,
			R.drawable.weather_min_10, R.drawable.weather_min_10,
			R.drawable.weather_min_10, R.drawable.weather_min_11,
			R.drawable.weather_min_4,// 冻雨
			R.drawable.weather_min_12,// 沙尘暴
			R.drawable.weather_min_4, R.drawable.weather_min_8,
			R.drawable.weather_min_8, R.drawable.weather_min_8,
			R.drawable.weather_min_8, R.drawable.weather_min_10,// 小雪转中雪
			R.drawable.weather_min_10, R.drawable.weather_min_10,
			R.drawable.weather_min_14, R.drawable.weather_min_13,// 扬沙
			R.drawable.weather_min_16, R.drawable.weather_min_15 };

	

	public static final int MAX_TYPE = 1;// 取大图标
	public static final int MIN_TYPE = 2;// 取小图标
	public static int type = MAX_TYPE;

	/**
	 * weatherNastr must not be null, because equals is called on it and would throw a
	 * NullPointerException.
	 */
	public static int getWeatherIconID(String weatherNastr, int wiType) {
		if (type != wiType) {
			type = wiType;
		}
		for (int i = 0; i < weatherNameArray.length; i++) {
			if (weatherNastr.equals(weatherNameArray[i])) {
				return getWeatherIconInfo(i);
			}
		}

		// A string with none of the checked keywords keeps index 29, the 浮尘 entry.
		int weatherID = 29;

		// The order of the keyword checks decides mixed strings. "晴转阴" matches 阴 before 晴 and gets
		// index 2. "小雪转雨" contains 雨, so it gets index 7, the 小雨 icon, not a snow one.
		if (weatherNastr.contains("雨")) {
			weatherID = 7;
		}
		else if (weatherNastr.contains("阴")) {
			weatherID = 2;
		}
		else if (weatherNastr.contains("雪")) {
			weatherID = 14;
		}
		else if (weatherNastr.contains("晴")) {
			weatherID = 0;
		}

		return getWeatherIconInfo(weatherID);
	}

	private static int getWeatherIconInfo(int id) {
		// Only the value 1 selects the large icons; any other value, not just MIN_TYPE, selects
		// the small ones.
		return 1 == type ? waatherMaxIconID[id] : waatherMinIconID[id];
	}
}
