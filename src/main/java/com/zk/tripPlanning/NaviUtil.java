/*
 * Formats route distances in metres and durations in seconds as readable Chinese text, and picks a
 * storage root folder.
 */
package com.zk.tripPlanning;

import android.os.Environment;

import java.io.File;
import java.text.DecimalFormat;

public class NaviUtil {

	public static String getDistance(int distance) {
		String sDistance = "0";
		if (distance >= 1000 && distance < 10000) {
			DecimalFormat df = new DecimalFormat("###.00");
			// 1000 to 9999 m gets two decimals, e.g. 1500 becomes "1.50公里".
			sDistance = df.format((float) distance / 1000) + "公里";
		} else if (distance >= 10000 && distance < 1000000) {
			DecimalFormat df = new DecimalFormat("###.0");
			// 10,000 to 999,999 m gets one decimal, e.g. 12340 becomes "12.3公里".
			sDistance = df.format((float) distance / 1000) + "公里";
		} else if (distance >= 1000000) {
			// Integer division drops the remainder, e.g. 2500600 becomes "2500公里".
			sDistance = (distance / 1000) + "公里";
		} else {
			// Below 1000, including negatives, the value stays in metres, e.g. 999 gives "999米".
			sDistance = distance + "米";
		}
		return sDistance;
	}

	public static String getTime(int time) {
		String stime = "0";
		if (time < 60) {
			stime = time + "秒";
		} else if (time >= 60 && time < 3600) {
			stime = time / 60 + "分" + time % 60 + "秒";
		} else {
			// Seconds are dropped from an hour upward, e.g. 3725 gives "1小时2分钟", while 125 gives
			// "2分5秒".
			stime = time / 3600 + "小时" + time % 3600 / 60 + "分钟";
		}
		return stime;
	}

	public static String getRootPath() {
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();// 获取根目录
		} else {
			// Falls back to the system root directory when external storage is not mounted.
			sdDir = Environment.getRootDirectory();
		}
		return sdDir.toString();
	}

}
