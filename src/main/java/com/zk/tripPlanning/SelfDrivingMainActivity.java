/*
 * An activity that holds a map fragment and a list fragment in one container and shows only one of
 * them at a time. Clicks in either fragment call back with a type code and a DrivingRouteLine, and
 * lookList or lookMap hands that route to the other fragment and swaps which one is visible. On
 * first creation both fragments are built from the intent extras. After recreation they are found
 * again by tag and reused.
 */
package com.zk.tripPlanning;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.torvaren.util.BaseActivity;
import com.solvano.travel.R;

public class SelfDrivingMainActivity extends BaseActivity {

	private SelfMapFragment selfFra;
	private SelfDrivingListFragment listFra;
	private static final String TAG_MAP = "selfDrivingMap";
	private static final String TAG_LIST = "selfDrivingList";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.travel_planning_main);

		selfFra = (SelfMapFragment) getSupportFragmentManager().findFragmentByTag(TAG_MAP);
		listFra = (SelfDrivingListFragment) getSupportFragmentManager().findFragmentByTag(TAG_LIST);
		// Reuse happens only when both tagged fragments are found, since the listeners below refer
		// to both.
		boolean restored = selfFra != null && listFra != null;
		if (!restored) {
			selfFra = new SelfMapFragment();
			selfFra.setArguments(getIntent().getExtras());
		}
		// Listeners are set on every onCreate, restored or not, because each anonymous callback
		// refers to this activity instance.
		selfFra.setDetailsListener(new SelfMapFragment.DetailsOnClick() {
			
			@Override
			public void detailsClick(int type, DrivingRouteLine tsr) {
				lookList(type,tsr);
			}
		});
		
		if (!restored) {
			listFra = new SelfDrivingListFragment();
			listFra.setArguments(getIntent().getExtras());
		}
		listFra.setMapListener(new SelfDrivingListFragment.MapOnClick() {

			@Override
			public void sectionOnClick(int type, DrivingRouteLine tsr) {
				lookMap(type, tsr);
				// A section click also notifies the map fragment, after lookMap has passed it the
				// route.
				selfFra.sectionClick();
			}

			@Override
			public void mapOnClick(int type, DrivingRouteLine tsr) {
				lookMap(type, tsr);
			}
		});
		
		if (!restored) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft = ft.add(R.id.travel_planning_main_layout, selfFra, TAG_MAP);
			ft = ft.add(R.id.travel_planning_main_layout, listFra, TAG_LIST);
			// The map is visible at start; the list stays hidden until lookList runs.
			ft.hide(listFra);
			ft.commit();
		}
	}
	
	/**
	 * 显示列表界面
	 */
	public void lookList(int type,DrivingRouteLine tsr){
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.hide(selfFra);
		ft.show(listFra);
		listFra.setTsr(type,tsr);
		ft.commit();
	}
	
	/**
	 * 显示地图界面
	 */
	public void lookMap(int type,DrivingRouteLine tsr){
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.hide(listFra);
		ft.show(selfFra);
		selfFra.setTsr(type,tsr);
		ft.commit();
	}
}
