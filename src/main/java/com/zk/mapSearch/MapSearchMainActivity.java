/*
 * Hosts two stacked fragments, a map of search results and a search screen, and swaps which one is
 * visible. The map fragment asks for a search through callPoiSearch. The search fragment returns a
 * keyword, a chosen name and a result list through poiView. The map is redrawn with those results
 * before it is shown again.
 */
package com.zk.mapSearch;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.torvaren.util.BaseActivity;
import com.solvano.travel.R;

import java.util.List;

import net.elbedor.search.PoiRcd;

/**
 * 地图搜索主页面
 */
public class MapSearchMainActivity extends BaseActivity implements MapSearchMainFragment.PoiSearch, POISearchFragment.MapPoiView{
	
	private MapSearchMainFragment mapFragment;		//地图搜索fragment
	private POISearchFragment poiFragment;			//poi搜索fragment
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_search_main_layout);
		mapFragment = (MapSearchMainFragment) this.getSupportFragmentManager().findFragmentByTag("mapFragment");
		poiFragment = (POISearchFragment) this.getSupportFragmentManager().findFragmentByTag("poiFragment");
		// Both fragments are rebuilt together if either tag lookup fails. The search fragment is
		// added hidden, so the map shows first.
		if (mapFragment == null || poiFragment == null) {
			mapFragment = new MapSearchMainFragment();
			poiFragment = new POISearchFragment();
			FragmentTransaction ft =this.getSupportFragmentManager().beginTransaction();
			ft = ft.add(R.id.map_search_main_layout, mapFragment, "mapFragment");	
			ft = ft.add(R.id.map_search_main_layout, poiFragment, "poiFragment");	
			ft.hide(poiFragment);
			ft.commit();
		}
		// Listeners are set on every creation, including when the fragment manager restores both
		// fragments by tag, because the restored instances hold no link to this activity.
		mapFragment.setOnCallPoiSearch(this);
		poiFragment.setMapViewPoiListener(this);
	}

	@Override
	public void callPoiSearch() {
		FragmentTransaction ft =this.getSupportFragmentManager().beginTransaction();
		ft.show(poiFragment);
		ft.hide(mapFragment);
		ft.commit();
	}

	@Override
	public void poiView(String keyWord, String poiName, List<PoiRcd> poiList) {
		FragmentTransaction ft =this.getSupportFragmentManager().beginTransaction();
		ft.show(mapFragment);
		ft.hide(poiFragment);
		// The stored lon and lat are cleared and page is reset to 1 before drawing. This keeps the
		// list button from forwarding a position left over from an earlier search.
		mapFragment.clearLonAndLat();
		mapFragment.drawPoiMap(keyWord, poiName, poiList);
		ft.commit();
	}

}
