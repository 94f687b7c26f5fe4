package com.torvaren.fscx.bike;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.torvaren.util.BaseActivity;
import com.solvano.travel.R;

/**
 * Hosts the bicycle map fragment in public_bicycle_main_layout; a new fragment is added every time
 * onCreate runs.
 */
public class PublicBicycleMainActivity extends BaseActivity{
	private MapPublicBicycleMainFragment mapFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.puclic_bicycle_main_layout);
		mapFragment = new MapPublicBicycleMainFragment();	
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.add(R.id.public_bicycle_main_layout, mapFragment).commit();
	}
}
