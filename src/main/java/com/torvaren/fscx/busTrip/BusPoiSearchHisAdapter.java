/*
 * Shows a list of plain keyword strings, one per row. Each row is either inflated from the given
 * layout or reused from a recycled view, and the string is written into its poi_name_tv text view.
 */
package com.torvaren.fscx.busTrip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solvano.travel.R;

import java.util.List;

public class BusPoiSearchHisAdapter extends ArrayAdapter<String>{
    private int resource;
    private Context context;
    
	public BusPoiSearchHisAdapter(Context context, int resource,
			List<String> objects) {
		super(context, resource, objects);
		 this.resource = resource;
		this.context = context;
	}
	
	/**
	 * Any exception while binding is printed and swallowed. The row then returns whatever view was
	 * obtained, or null if inflation itself failed.
	 */
	@Override 
	    public View getView(int position, View convertView, ViewGroup parent) { 		
		View view = null; 
		try {
			if (convertView == null) { 
				LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
			    view = inflater.inflate(resource, parent, false); 
			} else { 
				   view = convertView; 
			} 
		   String keyWord = getItem(position);
		   TextView poiNameTv = (TextView) view.findViewById(R.id.poi_name_tv);
		   poiNameTv.setText(keyWord);
	    } catch (Exception e) {		
		    e.printStackTrace();
	    }
		   return view;
	}
}
