/*
 * Adds no behaviour; it only passes the context on to CxdtTabContent's constructor.
 */
package com.zk.dtcx;

import android.content.Context;

import com.torvaren.fscx.cxdt.CxdtTabContent;

/**
 * 地铁查询的选项卡内容：与出行动态的选项卡相同，内容由碎片显示
 */
public class DtcxTabContent extends CxdtTabContent {

	public DtcxTabContent(Context context) {
		super(context);
	}
}
