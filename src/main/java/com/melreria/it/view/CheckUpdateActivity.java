/*
 * Shows the installed app version. initView writes the package's versionName into the text view,
 * and the back button goes through onBackPressed.
 */
package com.melreria.it.view;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.melreria.it.view.base.MemberBaseActivity;
import com.solvano.travel.R;

/**
 * 检查更新页面
 */
public class CheckUpdateActivity extends MemberBaseActivity implements View.OnClickListener {
	private TextView tv_check_update;

	@Override
	public void setView() {
		setContentView(R.layout.activity_check_update);

	}

	@Override
	public void initParam() {
	}

	@Override
	public void initView() {
		tv_ass_center_top_title.setText("检查更新");
		btn_ass_center_top_right.setVisibility(View.GONE);
		tv_check_update = (TextView) findViewById(R.id.tv_check_update);
		tv_check_update.setText("当前版本号：v" + getVersionName());
	}

	@Override
	public void initAction() {
		btn_ass_center_top_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_ass_center_top_back:
				this.onBackPressed();
				break;
		}
	}

	/**
	 * 获取版本号名称
	 */
	private String getVersionName() {
		// Reads this app's own package info with no flags; if the lookup fails the name stays null
		// and the screen shows "vnull".
		PackageManager manager = this.getPackageManager();
		String version = null;
		try {
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			version = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

}
