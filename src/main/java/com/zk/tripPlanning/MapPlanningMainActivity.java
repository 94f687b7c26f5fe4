/*
 * Hosts a MapRouteFragment in the planning layout and adds it only on first creation, because
 * after recreation the fragment manager restores the existing one.
 */
package com.zk.tripPlanning;

import android.os.Bundle;

import com.torvaren.util.BaseActivity;
import com.solvano.travel.R;

public class MapPlanningMainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.travel_planning_main);
        MapRouteFragment mrf= new MapRouteFragment();
        if (savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(R.id.travel_planning_main_layout, mrf).commit();
	}
	
}
