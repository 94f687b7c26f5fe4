/*
 * Shows the service terms page in a WebView by filling the MemberBaseActivity hooks: the layout, a
 * top-bar title with the right button hidden, the page loaded with JavaScript on, and the
 * inherited back button wired to onBackPressed.
 */
package com.melreria.it.view;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.melreria.it.view.base.MemberBaseActivity;
import com.solvano.travel.R;

public class UserGuideActivity extends MemberBaseActivity implements View.OnClickListener {

	@Override
	public void setView() {
		// Same layout as UserNoteActivity; both load their page into the wv2 view.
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
		WebView wView = (WebView) findViewById(R.id.wv2);
		WebSettings settings = wView.getSettings();
		settings.setJavaScriptEnabled(true);
		wView.loadUrl("http://webapi.app.example:8081/AppIntroduce/TicketingCenter/Disclaimer.aspx");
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
		}
	}

	
}
