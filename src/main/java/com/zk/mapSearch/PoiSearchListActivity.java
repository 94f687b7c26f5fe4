/*
 * Hosts the POI search list: it sets the search layout and adds a new POISearchListFragment into
 * the container that has that layout's id.
 */
package com.zk.mapSearch;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.torvaren.util.BaseActivity;
import com.solvano.travel.R;

public class PoiSearchListActivity extends BaseActivity{
	private POISearchListFragment listFragment;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.map_search_main_layout);
		listFragment = new POISearchListFragment();
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.add(R.id.map_search_main_layout,listFragment).commit();
	}
}
