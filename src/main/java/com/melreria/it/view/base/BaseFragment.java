package com.melreria.it.view.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 会员片段的基类：onCreateView 返回 setView() 的视图，再依次 initParam、initView、initAction
 */
public abstract class BaseFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = setView();
		initParam();
		initView();
		initAction();
		return view;
	}

	/** 创建视图 */
	public abstract View setView();

	/** 初始化参数 */
	public abstract void initParam();

	/** 初始化控件 */
	public abstract void initView();

	/** 绑定事件 */
	public abstract void initAction();
}
