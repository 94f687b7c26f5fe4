/*
 * Base for fragments: the subclass builds its view, then sets up parameters, widgets and listeners
 * in that fixed order, with helpers for a short toast and one progress dialog at a time.
 */
package com.melreria.it.view.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * 会员片段的基类：onCreateView 返回 setView() 的视图，再依次 initParam、initView、initAction
 */
public abstract class BaseFragment extends Fragment {
	private ProgressDialog progressDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflater and container passed in are ignored; the subclass builds the view itself,
		// and it exists before the init steps run.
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

	/** 短提示 */
	public void showMessage(String message) {
		Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
	}

	/** 显示等待框 */
	public void showProgress(String message) {
		// Each call replaces the stored dialog, so after two calls cancleProgress dismisses only
		// the second one.
		progressDialog = ProgressDialog.show(getActivity(), "", message);
	}

	/** 关闭等待框 */
	public void cancleProgress() {
		// Does nothing if showProgress was never called.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
}
