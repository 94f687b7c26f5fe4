/*
 * Shows the service terms page through the setView, initView and initAction overrides. They set
 * the shared web layout, title the top bar, hide its right button, load a remote page into the
 * WebView with JavaScript on, and send the back button to onBackPressed.
 */
package com.zk.more;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebView;

import com.melreria.it.view.base.MemberBaseActivity;
import com.solvano.travel.R;

/**
 * @ClassName: UserGuideActivity 
 * @Description: 服务条款
 */
public class UserGuideActivity extends MemberBaseActivity implements
		View.OnClickListener {
	@Override
	public void setView() {
		setContentView(R.layout.activity_user_guide);
	}

	@Override
	public void initParam() {
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void initView() {
		tv_ass_center_top_title.setText("服务条款");
		btn_ass_center_top_right.setVisibility(View.GONE);
		WebView wView = (WebView)findViewById(R.id.wv2);
		// JavaScript is switched on before loadUrl, so the page's scripts run on the first load.
		wView.getSettings().setJavaScriptEnabled(true);
		wView.loadUrl("http://webapi.travelapp.example:8081/AppIntroduce/TicketingCenter/Disclaimer.aspx");
	}

	@Override
	public void initAction() {
		btn_ass_center_top_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ass_center_top_back:
			onBackPressed();
			break;

		default:
			break;
		}
	}
}
