/*
 * Lists the stops of a bus line, numbering rows from one in poi_name_tv0 and showing each stop's
 * content text in poi_name_tv. Rows are inflated from the given layout, or a recycled row is
 * reused.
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

import net.elbedor.service.st.BusStop;

public class BusXlxqSearchNameAdapter extends ArrayAdapter<BusStop>{

    private int resource;
    public BusXlxqSearchNameAdapter(Context context, int resource,List<BusStop> objects) {
	super(context, resource, objects);
	 this.resource = resource;
    }
    @Override 
    public View getView(int position, View convertView, ViewGroup parent) { 
	 	// 显示序号和站点名称
	 View view = null; 
	 try {
 	if (convertView == null) { 
 		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
 		    view = inflater.inflate(resource, parent, false); 
 	} else { 
 		   view = convertView; 
 	} 
 	   BusStop poi = getItem(position);
 	   TextView poiNameTv0 = (TextView) view.findViewById(R.id.poi_name_tv0);
 	   // position is zero-based, hence the +1. Appending an empty string makes setText take text
 	   // instead of treating the int as a string resource id.
 	   poiNameTv0.setText((position+1)+"");
 	   TextView poiNameTv = (TextView) view.findViewById(R.id.poi_name_tv);
 	   if(poi.getContent() != null){
 		   poiNameTv.setText(poi.getContent());
    	    }
	   
	   } catch (Exception e) {		
	    e.printStackTrace();
	   }
	 		return view;
    }
}
