/*
 * Opens the launch screen of another installed app through the package manager.
 */
package com.solvano.travel.tools;

import android.content.Context;
import android.content.Intent;

/**
 * 启动已安装的其他应用
 */
public class LaunchHelper {
	private Context context;

	public LaunchHelper(Context context) {
		this.context = context;
	}

	/** 打开应用的启动界面；没有启动界面时不做什么 */
	public void launchApp(String packageName) {
		// The package manager returns null when the package is not installed or has no launcher
		// activity, and the check below covers that.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null) {
			context.startActivity(intent);
		}
	}
}
