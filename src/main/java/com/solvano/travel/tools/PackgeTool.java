/*
 * Queries the package manager. isInstall reports whether a package name is installed, and
 * getAppPackageInfo wraps this app's version name in an AppPackageInfo.
 */
package com.solvano.travel.tools;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.solvano.travel.entity.AppPackageInfo;

/**
 * 安装包工具：某应用是否已安装，本应用的版本
 */
public class PackgeTool {

	public static boolean isInstall(Context context, String packageName) {
		try {
			// The returned info is ignored; only whether the lookup throws NameNotFoundException
			// matters, and flags 0 request no extra data.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** 本应用的安装包信息，取不到时为 null */
	public static AppPackageInfo getAppPackageInfo(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			AppPackageInfo appPackageInfo = new AppPackageInfo();
			// Only the version name is copied into the result.
			appPackageInfo.setVersionName(info.versionName);
			return appPackageInfo;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
