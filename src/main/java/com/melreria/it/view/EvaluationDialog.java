/*
 * A rating dialog that builds its own layout, sizes itself to nine tenths of the screen width and
 * shows itself as soon as it is constructed. Moving the star bar stores the rating and swaps in
 * the matching text label. The submit button passes the last rating and the trimmed advice text to
 * the registered OnClickItemListen. Both callbacks call that listener without a null check, so
 * setClickItemListen must be called before the user touches the dialog.
 */
package com.melreria.it.view;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.solvano.travel.R;

import java.util.ArrayList;

public class EvaluationDialog extends Dialog implements View.OnClickListener,
		RatingBar.OnRatingBarChangeListener {

	private Button btn_subimt;
	private RatingBar myratingBar;
	private TextView txt_rat;
	private EditText edt_advice;
	private String edttxt;
	private LinearLayout lay_item;
	private OnClickItemListen clickItemListen;
	// Labels shown for ratings of 1 to 5 stars
	private String str[] = { "差评", "有待提升", "一般", "满意", "非常满意" };
	/**
	 * Starts at 3, so a submit without any change to the stars reports a rating of 3.
	 */
	private float ratings = 3.0f;
	private TextView titleName;
	private ArrayList<String> items;

	public OnClickItemListen getClickItemListen() {
		return clickItemListen;
	}

	public void setClickItemListen(OnClickItemListen clickItemListen) {
		this.clickItemListen = clickItemListen;
	}

	public EvaluationDialog(Context context, String title,
			ArrayList<String> items, String[] str) {
		super(context);
		this.items = items;
		// A null or empty array keeps the five default labels. onRatingChanged indexes a
		// replacement array up to 4, so it needs at least five entries.
		if (str != null && str.length > 0) {
			this.str = str;
		}
		View view = LayoutInflater.from(context).inflate(
				R.layout.evaluation_dialog, null);
		myratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
		txt_rat = (TextView) view.findViewById(R.id.txt_rat);
		lay_item = (LinearLayout) view.findViewById(R.id.lay_item);
		edt_advice = (EditText) view.findViewById(R.id.edt_advice);
		btn_subimt = (Button) view.findViewById(R.id.btn_subimt);
		btn_subimt.setOnClickListener(this);
		myratingBar.setOnRatingBarChangeListener(this);
		titleName = (TextView) view.findViewById(R.id.title);
		titleName.setText(title);
		// Must come before setContentView, because Android rejects window features once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(view);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Multiplying before dividing keeps integer precision: a screen 1080 pixels wide gives a
		// dialog 972 pixels wide.
		params.width = dm.widthPixels * 9 / 10;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(params);
		this.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_subimt:
			edttxt = edt_advice.getText().toString().trim();
			clickItemListen.subimtClick(ratings, edttxt);
			break;

		}

	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		if (ratingBar == myratingBar) {
			clickItemListen.RatingChangedClick();
			ratings = rating;
			// Only whole-star values pick a label. A rating such as 2.5 is still stored in ratings
			// but leaves the previous label showing.
			if (rating == 1.0f) {
				txt_rat.setText(str[0]);
			} else if (rating == 2.0f) {
				txt_rat.setText(str[1]);
			} else if (rating == 3.0f) {
				txt_rat.setText(str[2]);
			} else if (rating == 4.0f) {
				txt_rat.setText(str[3]);
			} else if (rating == 5.0f) {
				txt_rat.setText(str[4]);
			}
		}
	}

	public interface OnClickItemListen {

		public void RatingChangedClick();

		public void subimtClick(float ratings, String edttxt);

	}

}
