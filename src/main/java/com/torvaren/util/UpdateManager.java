/*
 * Compares the server's AndroidVersion with the installed versionCode and shows one dialog: either
 * an up-to-date notice, or an offer whose positive button opens the download URL with ACTION_VIEW.
 */
package com.torvaren.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.torvaren.fscx.commonSet.AndroidVersion;

/**
 * 版本更新：服务器版本比本应用新时提示更新，更新时打开下载地址
 */
public class UpdateManager {
	private Context context;

	public UpdateManager(Context context) {
		this.context = context;
	}

	/**
	 * 检查更新
	 * @param version 服务器上最新的版本
	 */
	public void checkUpdate(final AndroidVersion version) {
		// This stays 0 if the package lookup fails, so any server versionCode above 0 then counts
		// as newer.
		int current = 0;
		try {
			current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// The dialog needs an Activity context; an application context cannot show it.
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		alert.setTitle("版本更新");
		// A null version counts as no update, and equal codes count as current: server 5 against
		// installed 5 shows the up-to-date message.
		if (version == null || version.getVersionCode() <= current) {
			alert.setMessage("当前已是最新版本!");
			alert.setPositiveButton("确定", null);
		} else {
			alert.setMessage("发现新版本" + version.getVersionName() + "：" + version.getUpdateInfo());
			alert.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// If no installed app can handle the URL, startActivity throws
					// ActivityNotFoundException.
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.getDownloadUrl())));
				}
			});
			alert.setNegativeButton("以后再说", null);
		}
		alert.show();
	}
}
