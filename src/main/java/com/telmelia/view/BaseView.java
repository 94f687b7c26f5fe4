/*
 * Base for views built from an Activity and a Bundle; subclasses must fill showView in init().
 */
package com.telmelia.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

/**
 * 首页各栏目的视图：构造时由 init() 生成 showView
 */
public abstract class BaseView {
	protected Activity context;
	protected Bundle bundle;
	protected ViewGroup showView;

	public BaseView(Activity context, Bundle bundle) {
		this.context = context;
		this.bundle = bundle;
		// init() runs inside this constructor, before a subclass's own field initializers, so it
		// cannot rely on those fields.
		init();
	}

	protected abstract void init();

	public View getView() {
		return showView;
	}

	public View findViewById(int id) {
		return showView.findViewById(id);
	}

	public void onResume() {
	}
}
