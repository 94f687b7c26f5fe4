/*
 * Lists bus stop search results, numbering each row from one in poi_name_tv0 and showing the
 * result's bus line name in poi_name_tv. Rows are inflated from the given layout, or reused when a
 * recycled view is supplied.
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

import net.elbedor.service.st.BusStopSearchResult;

public class BusTjxlSearchNameAdapter extends ArrayAdapter<BusStopSearchResult>{

    private int resource;
    public BusTjxlSearchNameAdapter(Context context, int resource,List<BusStopSearchResult> objects) {
	super(context, resource, objects);
	 this.resource = resource;
    }
    @Override 
    public View getView(int position, View convertView, ViewGroup parent) { 
	 	// 显示序号和线路名称
	 View view = null; 
	 try {
 	if (convertView == null) { 
 		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
 		    view = inflater.inflate(resource, parent, false); 
 	} else { 
 		   view = convertView; 
 	} 
 	   BusStopSearchResult poi = getItem(position);
 	   TextView poiNameTv0 = (TextView) view.findViewById(R.id.poi_name_tv0);
 	   // Position is zero-based, so the first row shows 1 and the tenth shows 10. Appending an
 	   // empty string turns the int into text, so setText does not treat it as a string resource
 	   // id.
 	   poiNameTv0.setText((position+1)+"");
 	   TextView poiNameTv = (TextView) view.findViewById(R.id.poi_name_tv);
 	   // With no bus line, the name view is cleared so a recycled row shows no stale text.
 	   if(poi.getBusLine() != null){
 		   poiNameTv.setText(poi.getBusLine().getLinename());
    	    } else {
 		   poiNameTv.setText("");
    	    }
	   
	   } catch (Exception e) {		
	    e.printStackTrace();
		   }
	 		return view;
    }
}
