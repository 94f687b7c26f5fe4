/*
 * Shows short toasts using ETApplication.getInstance() as the context, so callers need no Context
 * of their own.
 */
package com.solvano.travel.tools;

import android.widget.Toast;

import com.solvano.travel.app.ETApplication;

/**
 * 在应用的上下文中显示短提示
 */
public class ToastUtil {

	public static void show(String text) {
		Toast.makeText(ETApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
	}

	public static void show(int resId) {
		Toast.makeText(ETApplication.getInstance(), resId, Toast.LENGTH_SHORT).show();
	}
}
