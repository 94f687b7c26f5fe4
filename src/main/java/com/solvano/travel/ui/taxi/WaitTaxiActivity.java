/*
 * Shows a waiting screen with a looping progress animation, the success title and a cancel button.
 */
package com.solvano.travel.ui.taxi;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvano.travel.R;
import com.solvano.travel.ui.BaseActivity;

public class WaitTaxiActivity extends BaseActivity implements View.OnClickListener {

	private Context mContext;
	private Button mCancelBtn;
	private TextView mTaxiNumTV;

	private ImageView mWaitTaxiAnimIV;
	private final String TAG = "CallDriverSuccessActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.taxi_wait);
		initView();
		initwidgetEvent();
		setTitle(R.string.notify_msg_title_success);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// initData has an empty body, so resuming changes nothing on screen.
		initData();
	}

	private void initView() {
		mWaitTaxiAnimIV = (ImageView) findViewById(R.id.taxi_wait_taxi_anim_iv);
		// The animation starts once, when the view is built in onCreate.
		mWaitTaxiAnimIV.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_taxi_wait_progress));
		mTaxiNumTV = (TextView) findViewById(R.id.taxi_wait_taxi_text_tv);
		mCancelBtn = (Button) findViewById(R.id.taxo_wait_taxi_cancel);
	}

	private void initData() {

	}

	private void initwidgetEvent() {
		mCancelBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.taxo_wait_taxi_cancel:
			// The cancel button only shows the cancel-order dialog; no request is sent from this
			// class.
			showDialog(getString(R.string.title_cancel_order));
			break;

		default:
			break;
		}
	}

}
