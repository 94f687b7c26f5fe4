/*
 * Tab content factory that returns a fresh empty View for every tag, giving each tab a
 * placeholder.
 */
package com.torvaren.fscx.cxdt;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

/**
 * 选项卡内容：各选项卡的内容由碎片显示在 R.id.realtabcontent 中，选项卡本身只需一个空视图
 */
public class CxdtTabContent implements TabHost.TabContentFactory {
	private Context context;

	public CxdtTabContent(Context context) {
		this.context = context;
	}

	@Override
	public View createTabContent(String tag) {
		return new View(context);
	}
}
