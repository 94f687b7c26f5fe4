/*
 * Shows an About page. The top bar gets its title and hides its right button, a WebView with
 * JavaScript enabled loads a fixed remote page, and the back button closes the screen.
 */
package com.melreria.it.view;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebView;

import com.melreria.it.view.base.MemberBaseActivity;
import com.solvano.travel.R;

/**
 * 关于我们
 */
@SuppressLint("SetJavaScriptEnabled") public class AboutOurActivity extends MemberBaseActivity implements View.OnClickListener {

	@Override
	public void setView() {

		setContentView(R.layout.activity_aboutour);
	}

	@Override
	public void initParam() {

	}

	@Override
	public void initView() {

		tv_ass_center_top_title.setText("关于");
		btn_ass_center_top_right.setVisibility(View.GONE);
		WebView wView = (WebView) findViewById(R.id.wv1);
		wView.getSettings().setJavaScriptEnabled(true);
		// The page comes from a remote server, so it shows only with network access.
		wView.loadUrl("http://api.example:8081/AppIntroduce/TicketingCenter/AboutUs.aspx");
	}

	@Override
	public void initAction() {
		btn_ass_center_top_back.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_ass_center_top_back:
				finish();
				break;
		}
	}
}
