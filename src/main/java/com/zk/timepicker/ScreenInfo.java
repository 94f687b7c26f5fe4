/*
 * Captures the default display's metrics once, at construction, and reports width and height in
 * pixels from that snapshot.
 */
package com.zk.timepicker;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕宽高（像素）
 */
public class ScreenInfo {
	private final DisplayMetrics metrics = new DisplayMetrics();

	public ScreenInfo(Activity activity) {
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
	}

	public int getHeight() {
		return metrics.heightPixels;
	}

	public int getWidth() {
		return metrics.widthPixels;
	}
}
