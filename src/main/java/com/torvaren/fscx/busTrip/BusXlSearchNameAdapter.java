/*
 * Lists bus line summaries, one row each. Each row shows the line name rewritten from "name(part)"
 * to "name-part", followed by the start and end stop names in parentheses.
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

import net.elbedor.service.st.BusLineBrief;

public class BusXlSearchNameAdapter extends ArrayAdapter<BusLineBrief>{

    private int resource;
    public BusXlSearchNameAdapter(Context context, int resource,List<BusLineBrief> objects) {
	super(context, resource, objects);
	 this.resource = resource;
    }
    @Override 
    public View getView(int position, View convertView, ViewGroup parent) { 
	 	// 显示线路名称及起止站点
	 View view = null; 
	 try {
 	if (convertView == null) { 
 		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
 		    view = inflater.inflate(resource, parent, false); 
 	} else { 
 		   view = convertView; 
 	} 
 	   BusLineBrief poi = getItem(position);
 	   TextView poiNameTv = (TextView) view.findViewById(R.id.poi_name_tv);
 	   if(poi.getLinename() != null){
 		   String name = poi.getLinename();
 		   // For "12(A)", num is 2 and newName is "12-A": the text before the first "(" joined by
 		   // "-" to the text after it, minus the final character. The row then reads
 		   // "12-A(start-end)", where start and end are the stop names.
 		   int num = name.indexOf("(");
 		   if(num !=-1){
 			  String newName = name.substring(0, num)+"-"+name.substring(num+1,name.length()-1);
 		      poiNameTv.setText(newName+"(" + poi.getStartName() + "-" +  poi.getEndName()+")");
 		   }else{
 		      poiNameTv.setText(poi.getLinename()+"(" + poi.getStartName() + "-" +  poi.getEndName()+")");
 		   }
    	    }
	   
	   } catch (Exception e) {		
	    e.printStackTrace();
		  }
 		return view;
    }
}
