/*
 * Hosts a single search-list fragment. The layout is set first so that the map_search_main_layout
 * container exists, then the fragment is added to it in one committed transaction.
 */
package com.torvaren.fscx.busTrip;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.torvaren.util.BaseActivity;
import com.solvano.travel.R;

public class BusPoiSearchListActivity extends BaseActivity{
    private BusPOISearchListFragment listFragment;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.map_search_main_layout);
		listFragment = new BusPOISearchListFragment();
		FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.map_search_main_layout,listFragment).commit();
	}
   
}
