/*
 * List adapter that shows each PoiRcd as one row with its name and, when there is one, its
 * address. Rows are reused from convertView, so every field is reset on each call.
 */
package com.zk.tripPlanning;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solvano.travel.R;

import java.util.List;

import net.elbedor.search.PoiRcd;

public class PoiSearchNameAdapter extends ArrayAdapter<PoiRcd>{

	private int resource;

	public PoiSearchNameAdapter(Context context, int resource, List<PoiRcd> poiList) {
		super(context, resource,poiList);
		this.resource = resource;
		
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
    	try {
			if(convertView == null){
				LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(resource, parent, false);
			}else{
				view = convertView;
			}
			PoiRcd poi = getItem(position);

			TextView poiNameTv = (TextView)view.findViewById(R.id.poi_name);
			// A null name clears a recycled row's previous text.
			poiNameTv.setText("");
			// Set only when non-null, so a recycled row never keeps a previous place's name.
			if(poi.getStrPoiName() != null){
				poiNameTv.setText(poi.getStrPoiName());				
			}
			
			TextView poiAddrTv = (TextView)view.findViewById(R.id.poi_addr);		
			if(poi.getStrPoiAddress() ==null || poi.getStrPoiAddress().trim().equals("")){
				// A null or blank address hides the line; the else branch must set VISIBLE again,
				// because a reused row may have been hidden.
				poiAddrTv.setVisibility(View.GONE);
			}else{
				poiAddrTv.setText(poi.getStrPoiAddress());
				poiAddrTv.setVisibility(View.VISIBLE);
			}

		} catch(Exception e) {
			// On an error the trace is printed and whatever view exists is returned, which may be
			// null when inflation failed.
			e.printStackTrace();
		}
		return view;
	}

}
