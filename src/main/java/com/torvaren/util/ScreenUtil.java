/*
 * Static helpers that read display size and density from the window or the resources.
 */
package com.torvaren.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸工具
 */
public class ScreenUtil {

	/**
	 * 获取屏幕尺寸
	 */
	public static DisplayMetrics getScreenSize(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}

	/**
	 * dip转为像素
	 */
	public static int dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel: 3 dip at density 1.5 is
		// 4.5+0.5=5.0, so 5; 10 dip gives 15.5, so 15.
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * 获取屏幕宽度（像素）
	 */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
