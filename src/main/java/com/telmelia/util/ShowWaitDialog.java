/*
 * Shows a modal waiting dialog with an animated image and a message, and static methods dismiss it
 * later.
 */
package com.telmelia.util;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvano.travel.R;

public class ShowWaitDialog {
	/**
	 * Only the dialog from the latest show call is kept, and dismiss acts on that one.
	 */
	private static AlertDialog dialog;

	public static void show(Context context, String text) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		View wait = View.inflate(context.getApplicationContext(),
				R.layout.wait_dialog, null);
		dialog = builder.create();
		ImageView iv_change_city_wait = (ImageView) wait
				.findViewById(R.id.iv_change_city_wait);
		TextView tv_show_text = (TextView) wait
				.findViewById(R.id.tv_show_text);

		tv_show_text.setText(text);

		// The image's drawable must be an AnimationDrawable, or this cast throws.
		AnimationDrawable background = (AnimationDrawable) iv_change_city_wait
				.getDrawable();
		background.start();

		dialog.setView(wait, 0, 0, 0, 0);
		dialog.show();

	}

	public static void dismiss() {
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}
}
