/*
 * Shows online booking search results by titling the screen "startCity - endCity" and hosting an
 * OnLineBookingSelectResultShowFragment in search_main_layout. It uses the same layout as the
 * timetable result screen but forwards more extras: the start station name plus startDate,
 * startTime and pdate. Each extra is copied under its own key into the fragment's arguments, and
 * an absent extra is stored as null.
 */
package com.torvaren.fscx.ctky.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.torvaren.fscx.component.CustomTitleBar;
import com.torvaren.fscx.ctky.OnLineBookingSelectResultShowFragment;
import com.torvaren.util.BaseActivity;
import com.solvano.travel.R;

/**
 * 车次信息显示Activity
 * 
 *
 */
public class OnLineBookingShowResultMainActivity extends BaseActivity{
	
	private OnLineBookingSelectResultShowFragment searchFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ctky_bccx_show_result_main);
		Intent in = getIntent();
		CustomTitleBar bar = (CustomTitleBar) findViewById(R.id.poi_details_layout);
		bar.setTitleName(in.getStringExtra("startCity") + " - " + in.getStringExtra("endCity"));
		//此处fragment代替了activity
		searchFragment = new OnLineBookingSelectResultShowFragment();
		// Arguments are attached before the transaction so the fragment can read them once it is
		// created.
		Bundle mBundle = new Bundle();
		mBundle.putString("endCity", in.getStringExtra("endCity"));
		mBundle.putString("startCity", in.getStringExtra("startCity"));
		mBundle.putString("startArea", in.getStringExtra("startArea"));
		mBundle.putString("startStation", in.getStringExtra("startStation"));
		mBundle.putString("startStationName", in.getStringExtra("startStationName"));
		mBundle.putString("transType", in.getStringExtra("transType"));
		mBundle.putString("busType", in.getStringExtra("busType"));
		mBundle.putString("pagesize", in.getStringExtra("pagesize"));
		mBundle.putString("startDate", in.getStringExtra("startDate"));
		mBundle.putString("startTime", in.getStringExtra("startTime"));
		mBundle.putString("pdate", in.getStringExtra("pdate"));
		searchFragment.setArguments(mBundle);
		// Adding only when savedInstanceState is null avoids a duplicate fragment after
		// recreation, when the restored one is already in place.
		if (savedInstanceState == null) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.add(R.id.search_main_layout, searchFragment).commit();
		}
	}
}
