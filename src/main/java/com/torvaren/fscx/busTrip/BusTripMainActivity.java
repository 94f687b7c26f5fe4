/*
 * Switches between a map fragment and a POI search fragment stacked in one container, and acts as
 * the listener both fragments call back into. The map fragment opens the search view through
 * busCallPoiSearch. busPoiView, busXlView and busZdView each show the map, hide search, clear the
 * map's earlier coordinates and then draw the given result.
 */
package com.torvaren.fscx.busTrip;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.torvaren.util.BaseActivity;
import com.solvano.travel.R;

import java.util.List;

import net.elbedor.search.PoiRcd;
import net.elbedor.service.st.BusLine;
import net.elbedor.service.st.BusStopFuzzySearchResult;

public class BusTripMainActivity extends BaseActivity implements BusMapSearchMainFragment.BusPoiSearch,
														         BusPOISearchFragment.BusMapPoiView,
														         BusPOISearchFragment.BusMapXlView,
														         BusPOISearchFragment.BusMapZdView{
    private BusMapSearchMainFragment mapFragment;
    private BusPOISearchFragment poiFragment;
    @Override
	protected void onCreate(Bundle arg0) {      
		super.onCreate(arg0);
		setContentView(R.layout.bus_map_search_main_layout);	
		mapFragment = new BusMapSearchMainFragment();
		mapFragment.setOnCallPoiSearch(this);
		poiFragment = new BusPOISearchFragment();	
		poiFragment.setMapViewXlListener(this);
		poiFragment.setMapViewZdListener(this);
		FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Both fragments go into the same container in one transaction. The search fragment is
        // hidden before the commit, so only the map is visible at first.
        ft = ft.add(R.id.map_search_main_layout, mapFragment);
		ft = ft.add(R.id.map_search_main_layout, poiFragment);
	    ft.hide(poiFragment);
		ft.commit();
	}

    /**
         * 跳转到公交poi检索结果界面
     */
	@Override
	public void busCallPoiSearch() {	
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Only visibility is swapped and neither fragment is removed, so each keeps its state
        // between switches.
        ft.show(poiFragment).hide(mapFragment).commit();
	}
	/**
         * 返回地图界面，显示POI检索结果
	 */
	@Override
	public void busPoiView(String keyWord,String poiName,
			List<PoiRcd> poiList) {
		FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.show(mapFragment).hide(poiFragment).commit();
		// commit() only schedules the show and hide, so clearLonAndLat and the draw call below run
		// before the switch is applied.
		mapFragment.clearLonAndLat();
		mapFragment.drawPoiMap(keyWord,poiName,poiList);
	}
	/**
	 *  点击公交线路检索结果后，对公交线路进行定位
	 */
	@Override
	public void busXlView(String keyword, String poiName, BusLine poiList) {
		FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.show(mapFragment).hide(poiFragment).commit();
		mapFragment.clearLonAndLat();
		mapFragment.drawXlMap(keyword,poiName,poiList);
		
	}
	/**
	 * 返回地图界面，显示公交站点检索结果
	 */
	@Override
	public void busZdView(String keyword, String poiName,
			List<BusStopFuzzySearchResult> poiList) {
		FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.show(mapFragment).hide(poiFragment).commit();
		mapFragment.clearLonAndLat();
		// The fixed "yes" argument is passed only on the stop path.
		mapFragment.drawZdMap(keyword, poiName,poiList,"yes");	
	}
}
