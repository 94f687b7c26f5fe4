/*
 * Process-wide list of activities. Screens add and remove themselves, and exit() finishes every
 * registered screen and then empties the list.
 */
package com.telmelia.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 公交查询的界面登记：退出时只关闭这些界面，回到宿主程序
 */
public class ExitAppUtils {
	private static ExitAppUtils instance = new ExitAppUtils();
	private List<Activity> activities = new ArrayList<Activity>();

	private ExitAppUtils() {
	}

	public static ExitAppUtils getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void delActivity(Activity activity) {
		activities.remove(activity);
	}

	/** 关闭登记的界面 */
	public void exit() {
		// Loops over a copy, so removals from the list during the loop cannot break the iteration.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}
}
