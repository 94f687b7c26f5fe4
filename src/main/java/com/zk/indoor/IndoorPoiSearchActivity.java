/*
 * Shows one tab per floor, each holding a list fragment of that floor's POIs, and returns the POI
 * the user taps to the calling screen.
 */
package com.zk.indoor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.torvaren.fscx.component.CommonTab;
import com.torvaren.util.BaseActivity;
import com.solvano.travel.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.elbedor.indoornavi.IndoorPOI;

public class IndoorPoiSearchActivity extends BaseActivity implements IndoorPoiSearchFragment.IndoorListListener{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.indoor_poi_search_layout);
		List<String> tabItemList = new ArrayList<String>();
		List<Fragment> tabContentList = new ArrayList<Fragment>();
		// The caller must pass extras holding poiFloorList and poiMap. Because poiMap is keyed by
		// floor index, each floor's tab receives the list stored under that index, or null when
		// there is none.
		Bundle bl =  getIntent().getExtras();
		ArrayList<PoiFloor> poiFloorList = (ArrayList<PoiFloor>) bl.getSerializable("poiFloorList");
		HashMap<Integer, ArrayList<IndoorPOI>> poiMap=(HashMap<Integer, ArrayList<IndoorPOI>>) bl.getSerializable("poiMap");
		if(poiFloorList!=null){
			for(PoiFloor floor:poiFloorList){
				tabItemList.add(floor.getName());
				IndoorPoiSearchFragment fragment = new IndoorPoiSearchFragment();
				fragment.addIndoorListListener(this);
				Bundle contentBl=new Bundle();
				contentBl.putSerializable("floorList", poiMap.get(floor.getIndex()));
				fragment.setArguments(contentBl);
				tabContentList.add(fragment);
			}
		}
		CommonTab commonTab=(CommonTab) findViewById(R.id.indoor_tab);
		commonTab.addTab(getSupportFragmentManager(), tabItemList, tabContentList);
	}

	@Override
	public void indoorListItemClickListener(IndoorPOI indoorPoi) {
		Intent intent = new Intent();
		Bundle bl = new Bundle();
		bl.putSerializable("indoorPoi", indoorPoi);
		intent.putExtras(bl);
		// Returns result code 1 with the tapped POI stored under indoorPoi, and then the activity
		// finishes so that the caller receives it.
		this.setResult(1, intent);
		finish();
	}
}
