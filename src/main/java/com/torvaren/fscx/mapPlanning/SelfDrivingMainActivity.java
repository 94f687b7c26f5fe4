/*
 * Hosts a map fragment and a driving step-list fragment in one container and switches between
 * them, passing the current policy type and route line each way. Both fragments get the intent
 * extras as arguments, and the list starts hidden. Each switch hides one fragment, shows the other
 * and hands it the route through setTsr.
 */
package com.torvaren.fscx.mapPlanning;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.torvaren.util.BaseActivity;
import com.solvano.travel.R;

public class SelfDrivingMainActivity extends BaseActivity {

	private SelfMapFragment selfFra;
	private SelfDrivingListFragment listFra;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.travel_planning_main);
		selfFra = new SelfMapFragment();
		selfFra.setArguments(getIntent().getExtras());
		selfFra.setDetailsListener(new SelfMapFragment.DetailsOnClick() {
			@Override
			public void detailsClick(int type, DrivingRouteLine tsr) {
				lookList(type,tsr);
			}
		});
		listFra = new SelfDrivingListFragment();
		listFra.setArguments(this.getIntent().getExtras());
		listFra.setMapListener(new SelfDrivingListFragment.MapOnClick(){
			@Override
			public void mapOnClick(int type, DrivingRouteLine tsr) {
				lookMap(type,tsr);
			}

			@Override
			public void sectionOnClick(int type, DrivingRouteLine tsr) {
				// Shows the map with the route first, then asks the map fragment for its section
				// view.
				lookMap(type, tsr);
				selfFra.sectionClick();
			}
		});
		
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// Removes fragments left under the same tags from a restored state, so re-creation does
		// not stack duplicates in the container.
		Fragment oldSelf = getSupportFragmentManager().findFragmentByTag("selfFra");
		if (oldSelf != null) ft.remove(oldSelf);
		Fragment oldList = getSupportFragmentManager().findFragmentByTag("listFra");
		if (oldList != null) ft.remove(oldList);
		ft = ft.add(R.id.travel_planning_main_layout, selfFra, "selfFra");
		ft = ft.add(R.id.travel_planning_main_layout, listFra, "listFra");
		// The list fragment is added while hidden so its view exists before setTsr, which needs
		// that view, is first called.
		ft.hide(listFra);
		ft.commit();
	}
	
	public void lookList(int type, DrivingRouteLine tsr) {
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.hide(selfFra);
		ft.show(listFra);
		// Runs before commit, so the list's radio change and the search it triggers start while
		// the show is still pending.
		listFra.setTsr(type,tsr);
		ft.commit();
	}

	public void lookMap(int type, DrivingRouteLine tsr) {
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.hide(listFra);
		ft.show(selfFra);
		selfFra.setTsr(type,tsr);
		ft.commit();
	}

}
