/*
 * Base activity for tab screens; its onCreate only delegates to BaseActivity.
 */
package com.torvaren.util;

import android.os.Bundle;

/**
 * 导航页面基类
 */
public class TabBaseActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
