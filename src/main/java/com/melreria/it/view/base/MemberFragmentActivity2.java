/*
 * Base activity that wraps the layout from setView in a right-side SlidingMenu whose hidden pane
 * hosts a ScreeningFragmentPay, then runs initParam, initView and initAction.
 */
package com.melreria.it.view.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.melreria.it.view.fragment.ScreeningFragmentPay;

/**
 * 带侧滑筛选菜单的界面的基类：setView 设置的布局作为内容，发车时段筛选（ScreeningFragmentPay）放在侧滑菜单中，
 * 再依次 initParam、initView、initAction
 */
public abstract class MemberFragmentActivity2 extends FragmentActivity {
	/**
	 * Static, so it holds the menu of the most recently created such activity and is shared by
	 * every instance.
	 */
	public static SlidingMenu menu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView();
		ViewGroup root = (ViewGroup) findViewById(android.R.id.content);
		// The content frame's first child is the layout setView just set; it is detached so it can
		// become the menu's content.
		View content = root.getChildAt(0);
		root.removeView(content);
		menu = new SlidingMenu(this);
		menu.setMode(SlidingMenu.RIGHT);
		FrameLayout behind = new FrameLayout(this);
		// The hidden frame needs an id before a fragment can be added into it; generateViewId
		// supplies a fresh one.
		behind.setId(View.generateViewId());
		menu.setMenu(behind);
		menu.setContent(content);
		// The menu replaces the detached layout as content view, which attaches the fragment
		// container before the transaction below.
		setContentView(menu);
		// commit is asynchronous, so the fragment may not be attached yet when the init steps run.
		getSupportFragmentManager().beginTransaction().add(behind.getId(), new ScreeningFragmentPay()).commit();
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
