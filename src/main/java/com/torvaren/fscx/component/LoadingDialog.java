/*
 * Builds non-cancelable loading dialogs that show a tip text. getInstance returns a new helper on
 * each call, and the caller shows and dismisses the returned Dialog.
 */
package com.torvaren.fscx.component;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solvano.travel.R;

/**
 * 加载中对话框
 */
public class LoadingDialog {
	private Context context;

	private LoadingDialog(Context context) {
		this.context = context;
	}

	public static LoadingDialog getInstance(Context context) {
		return new LoadingDialog(context);
	}

	/**
	 * 创建显示提示文字的加载对话框（不可取消）
	 */
	public Dialog createLoadingDialog(String msg) {
		View view = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
		TextView tipTextView = (TextView) view.findViewById(R.id.tipTextView);
		tipTextView.setText(msg);
		Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
		// Neither the back key nor an outside touch can dismiss it, so the caller must call
		// dismiss().
		dialog.setCancelable(false);
		dialog.setContentView(view);
		return dialog;
	}
}
