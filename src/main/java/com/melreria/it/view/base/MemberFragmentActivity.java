/*
 * Base activity for member screens: after setView sets the layout, it looks up the shared title
 * bar's title, right button and back button into protected fields, then runs initParam, initView
 * and initAction so subclasses can use those fields.
 */
package com.melreria.it.view.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.solvano.travel.R;

/**
 * 带片段的会员界面的基类：onCreate 中依次 setView（设置布局）、取得标题栏的标题、右侧按钮和返回按钮，再 initParam、initView、initAction
 */
public abstract class MemberFragmentActivity extends FragmentActivity {
	/**
	 * Title bar views filled in onCreate between setView and initParam; null when the layout lacks
	 * the id.
	 */
	protected TextView tv_ass_center_top_title;
	protected TextView btn_ass_center_top_right;
	protected View btn_ass_center_top_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView();
		// These lookups need setView to have set a layout that contains the title bar.
		tv_ass_center_top_title = (TextView) findViewById(R.id.tv_ass_center_top_title);
		// Cast to TextView, so the layout must use a TextView or subclass for this id or a
		// ClassCastException is thrown.
		btn_ass_center_top_right = (TextView) findViewById(R.id.btn_ass_center_top_right);
		btn_ass_center_top_back = findViewById(R.id.btn_ass_center_top_back);
		initParam();
		initView();
		initAction();
	}

	/** 设置布局 */
	public abstract void setView();

	/** 初始化参数 */
	public abstract void initParam();

	/** 初始化控件 */
	public abstract void initView();

	/** 绑定事件 */
	public abstract void initAction();
}
