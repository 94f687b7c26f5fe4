/*
 * Checks the version name held in an AppInfo against this app's own version name. When they match,
 * it shows a short toast and stops. Otherwise it opens a dialog asking whether to update, and
 * confirming hands the download URL to the system with an ACTION_VIEW intent.
 */
package com.solvano.travel.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.solvano.travel.R;
import com.solvano.travel.entity.AppInfo;
import com.solvano.travel.entity.AppPackageInfo;

/**
 * 应用更新：服务器上的版本与本应用的不同时询问是否更新，更新和下载都交给系统打开下载地址
 */
public class AppManagers {
	private Context context;
	/**
	 * Only the two-argument constructor sets this, and appUpdate reads it without a null check.
	 */
	private AppInfo appInfo;

	public AppManagers(Context context) {
		this.context = context;
	}

	public AppManagers(Context context, AppInfo appInfo) {
		this.context = context;
		this.appInfo = appInfo;
	}

	public void appUpdate() {
		AppPackageInfo current = PackgeTool.getAppPackageInfo(context);
		// If this app's package info cannot be read, current is null and the dialog is shown
		// anyway.
		if (current != null && appInfo.getAppVerName().equals(current.getVersionName())) {
			Toast.makeText(context, R.string.app_appupdate_hasnew, Toast.LENGTH_SHORT).show();
			return;
		}
		new AlertDialog.Builder(context).setTitle("发现新版本 V" + appInfo.getAppVerName())
				.setMessage(appInfo.getUpdateInfo())
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						doDownLoadApp(appInfo.getUrl());
					}
				})
				.setNegativeButton("以后再说", null).show();
	}

	public void doDownLoadApp(String url) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
