/*
 * Shows the notice layout under the title 消息通知 and does nothing beyond that.
 */
package com.zk.main;

import android.os.Bundle;

import com.solvano.travel.R;

/**
 * 消息通知：首页通知按钮打开的界面
 */
public class NoticeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice);
		setTitle("消息通知");
	}
}
