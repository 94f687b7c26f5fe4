/*
 * Builds one row of the stop list from a TrainInfo: the station name and the arrival, departure
 * and run times, with "--" where a time is missing. Recycled rows are reused rather than inflated
 * again.
 */
package com.zk.tlxx;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvano.travel.R;
import com.zk.tlxx.vo.TrainInfo;

import java.text.SimpleDateFormat;
import java.util.List;

public class TlxxCccxShowCountAdapter extends ArrayAdapter<TrainInfo> {

	    /**
	     * Row layout id, inflated into each new wrapper.
	     */
	    int resource;
	    
	    public TlxxCccxShowCountAdapter(Context context, int resource, List<TrainInfo> newsList) {
	            super(context, resource, newsList);
	            this.resource = resource;
	    }
	    
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	    		TrainInfo newsListItem = getItem(position);
	            LinearLayout newsItemRl;
	    		// New rows wrap the inflated layout in a LinearLayout. Recycled ones are cast
	    		// back, which holds because getView returns only these wrappers.
	    		if (convertView == null) {
	    			newsItemRl = new LinearLayout(getContext());
	    			final String inflater = Context.LAYOUT_INFLATER_SERVICE;
	                LayoutInflater li;
	                li = (LayoutInflater)getContext().getSystemService(inflater);
	                li.inflate(resource, newsItemRl, true);
	    		} else {
					newsItemRl = (LinearLayout) convertView;
				}
	    		final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
	    		//车站
	    		TextView cc = (TextView)newsItemRl.findViewById(R.id.tlxx_cc_count_stationName);
	    		cc.setText(newsListItem.getStationName());
	    		//到达时间
	    		TextView airplane_in_to_out = (TextView) newsItemRl.findViewById(R.id.tlxx_cc_count_inTime);
	    		// The origin stop carries "始发站" instead of an arrival time, so it shows "--" just
	    		// as a null value does.
	    		if(newsListItem.getInTime()!=null&&!newsListItem.getInTime().equals("始发站")){
	    			airplane_in_to_out.setText(newsListItem.getInTime()+"");
	    		}else{
	    			airplane_in_to_out.setText("--");
	    		}
	    		//出发时间
	    		TextView airplane_plan_time = (TextView) newsItemRl.findViewById(R.id.tlxx_cc_count_outTime);
	    		// Departure and run time are used as given, with only null replaced by "--".
	    		if(newsListItem.getOutTime()!=null){
	    			airplane_plan_time.setText(newsListItem.getOutTime());
	    		}else{
	    			airplane_plan_time.setText("--");
	    		}
	    		//运行时间
	    		TextView plan_time = (TextView) newsItemRl.findViewById(R.id.tlxx_cc_count_runTime);
	    		if(newsListItem.getRunTime()!=null){
	    			plan_time.setText(newsListItem.getRunTime());
	    		}else{
	    			plan_time.setText("--");
	    		}

	            return newsItemRl;
	    }
}
