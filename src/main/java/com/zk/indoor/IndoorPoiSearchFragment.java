/*
 * Lists the POIs of one floor, sorted by IndoorComparator, and reports a tapped POI to the
 * listener set through addIndoorListListener.
 */
package com.zk.indoor;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solvano.travel.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.elbedor.indoornavi.IndoorPOI;

public class IndoorPoiSearchFragment extends Fragment{
	private ListView floorLv;
	private IndoorAdapter indoorAdapter;
	private List<IndoorPOI> floorList;
	private IndoorListListener indoorListListener;
	
	public interface IndoorListListener{
		public void indoorListItemClickListener(IndoorPOI indoorPoi);
	}
	
	/**
	 * Holds a single listener, so a second call replaces the first.
	 */
	public void addIndoorListListener(IndoorListListener indoorListListener){
		this.indoorListListener = indoorListListener;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View root=inflater.inflate(R.layout.indoor_poi_search_fragment_layout, container,false);
		floorLv=(ListView) root.findViewById(R.id.floor_lv);
		floorList = (ArrayList<IndoorPOI>)getArguments().getSerializable("floorList");
		IndoorComparator indoorComparator = new IndoorComparator();
		// Sorted in place before the adapter is built, so click positions index the sorted order.
		// The floorList argument must not be null, or the sort throws.
		Collections.sort(floorList, indoorComparator);
		indoorAdapter = new IndoorAdapter(getActivity(),R.layout.indoor_item_layout,floorList);
		floorLv.setAdapter(indoorAdapter);
		floorLv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long id) {
				// If no listener has been registered, the tap is ignored.
				if(indoorListListener!=null){
					indoorListListener.indoorListItemClickListener(floorList.get(position));
				}	
			}
		});
		return root;
	}
}
