/*
 * Base activity that, after the framework's onCreate, calls setView, initParam, initView and
 * initAction in that order, so subclasses fill in each step.
 */
package com.melreria.it.view.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * 带片段的界面的基类：onCreate 中依次 setView、initParam、initView、initAction
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setView comes first so the later steps run against the content it sets.
		setView();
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
