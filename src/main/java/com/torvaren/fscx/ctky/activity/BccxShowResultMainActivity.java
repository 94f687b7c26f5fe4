/*
 * Shows bus trip search results for a start and end city by titling the screen "start - end" from
 * intent extras and hosting a CtkySelectResultShowFragment in search_main_layout. The intent's
 * string extras are copied under the same keys into the fragment's arguments, so the fragment
 * reads exactly what the caller supplied.
 */
package com.torvaren.fscx.ctky.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.torvaren.fscx.component.CustomTitleBar;
import com.torvaren.fscx.ctky.CtkySelectResultShowFragment;
import com.torvaren.util.BaseActivity;
import com.solvano.travel.R;

/**
 * 车次信息显示Activity
 * 
 *
 */
public class BccxShowResultMainActivity extends BaseActivity{

	private CtkySelectResultShowFragment searchFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ctky_bccx_show_result_main);
		Intent in = getIntent();
		CustomTitleBar bar = (CustomTitleBar) findViewById(R.id.poi_details_layout);
		// A missing extra is concatenated as the text "null", so a caller without startCity gets a
		// title such as "null - X".
		bar.setTitleName(in.getStringExtra("startCity") + " - " + in.getStringExtra("endCity"));
		//此处fragment代替了activity
		searchFragment = new CtkySelectResultShowFragment();
		Bundle mBundle = new Bundle();
		mBundle.putString("endCity", in.getStringExtra("endCity"));
		mBundle.putString("startCity", in.getStringExtra("startCity"));
		mBundle.putString("startArea", in.getStringExtra("startArea"));
		mBundle.putString("startStation", in.getStringExtra("startStation"));
		mBundle.putString("transType", in.getStringExtra("transType"));
		mBundle.putString("busType", in.getStringExtra("busType"));
		mBundle.putString("pagesize", in.getStringExtra("pagesize"));
		searchFragment.setArguments(mBundle);
		// The fragment is added only on a fresh start; after recreation the fragment manager
		// restores the one added earlier, so adding again would stack a second copy.
		if (savedInstanceState == null) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.add(R.id.search_main_layout, searchFragment).commit();
		}
	}
}
