/*
 * Compound settings row that inflates a layout holding a title, a content text and a SlipButton
 * switch into itself. Every constructor runs the same setup, and the public methods forward to
 * those three child views.
 */
package com.telmelia.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmelia.ui.slipbutton.OnChangedListener;
import com.telmelia.ui.slipbutton.SlipButton;
import com.solvano.travel.R;

/**
 * 自定义一个带标题、内容和开关的设置布局
 * 
 * 
 */
public class Setting_DIY extends RelativeLayout {
	private TextView diy_setting_title;
	private TextView diy_setting_neirong;
	private SlipButton diy_setting_OFFAndON;

	public Setting_DIY(Context context) {
		super(context);
		intiDIY(context);
	}

	public Setting_DIY(Context context, AttributeSet attrs) {
		super(context, attrs);
		intiDIY(context);

	}

	public Setting_DIY(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		intiDIY(context);

	}

	private void intiDIY(Context c) {
		// Passing this as the root attaches the inflated views as children, so the findViewById
		// calls below can find them.
		View.inflate(c, R.layout.airplane_info_getdate, this);
		diy_setting_title = (TextView) findViewById(R.id.diy_setting_title);
		diy_setting_neirong = (TextView) findViewById(R.id.diy_setting_neirong);
		// These casts need the layout to hold views with these ids and of these types, or setup
		// fails.
		diy_setting_OFFAndON = (SlipButton) findViewById(R.id.diy_setting_SlipButton);
	}

	/**
	 * 设置开关状态变化的监听
	 */
	public void SetOnChangedListener(String strName, OnChangedListener l) {
		diy_setting_OFFAndON.SetOnChangedListener(strName, l);
	}

	public boolean isGouxuan() {
		// Reads the switch's public NowChoose field directly instead of going through a getter.
		return diy_setting_OFFAndON.NowChoose;
	}

	public void setGouxuan(boolean chose) {
		diy_setting_OFFAndON.setChecked(chose);
	}

	public void setNeirongText(String str) {
		diy_setting_neirong.setText(str);
	}

	public void setTitleText(String str) {
		diy_setting_title.setText(str);
	}
}
