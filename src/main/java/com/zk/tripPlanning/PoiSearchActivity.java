/*
 * Screen that shows the search layout and adds a MapPoiSearchFragment into it, which does all of
 * the searching and returns the result.
 */
package com.zk.tripPlanning;

import android.os.Bundle;

import com.torvaren.util.BaseActivity;
import com.solvano.travel.R;

public class PoiSearchActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.travel_planning_main);

		MapPoiSearchFragment poiFrag = new MapPoiSearchFragment();
		getSupportFragmentManager().beginTransaction()
				.add(R.id.travel_planning_main_layout, poiFrag).commit();
	}
}
