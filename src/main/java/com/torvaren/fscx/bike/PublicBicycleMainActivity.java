package com.torvaren.fscx.bike;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.torvaren.util.BaseActivity;
import com.solvano.travel.R;

/**
 * Hosts the bicycle map fragment in public_bicycle_main_layout; a new fragment is added on first
 * creation and the restored one is reused afterwards.
 */
public class PublicBicycleMainActivity extends BaseActivity{
	private MapPublicBicycleMainFragment mapFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.puclic_bicycle_main_layout);
		if (savedInstanceState == null) {
		mapFragment = new MapPublicBicycleMainFragment();	
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.add(R.id.public_bicycle_main_layout, mapFragment).commit();
		} else {
			mapFragment = (MapPublicBicycleMainFragment) getSupportFragmentManager().findFragmentById(R.id.public_bicycle_main_layout);
		}
	}
}
