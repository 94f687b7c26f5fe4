/*
 * Builds one row of the train result list from a TrainInfo: the train code with its station, the
 * start and end stations, the arrival, departure and run times, and the train type. A missing time
 * shows as "--". Recycled rows are reused instead of being inflated again.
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

public class TlxxCccxSelAdapter extends ArrayAdapter<TrainInfo> {

	    /**
	     * Row layout id, inflated into each new wrapper.
	     */
	    int resource;
	    
	    public TlxxCccxSelAdapter(Context context, int resource, List<TrainInfo> newsList) {
	            super(context, resource, newsList);
	            this.resource = resource;
	    }
	    
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	    		TrainInfo newsListItem = getItem(position);
	            LinearLayout newsItemRl;
	    		// A new row is a LinearLayout with the layout inflated into it. A recycled view is
	    		// cast back to LinearLayout, which holds because getView returns only such
	    		// wrappers.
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
	    		
	    		
	    		//car 车次
	    		TextView cc = (TextView)newsItemRl.findViewById(R.id.tlxx_cc_cc);
	    		// Shown as the code followed by the station in full-width brackets, for example
	    		// "G1（南站）".
	    		cc.setText(newsListItem.getTrainCode()+"（"+newsListItem.getStationName()+"）");
	    		//car 去程始发站
	    		TextView startName = (TextView)newsItemRl.findViewById(R.id.tlxx_cc_startName);
	    		startName.setText(newsListItem.getStartStation());
	    		//car去程终点站
	    		TextView endName = (TextView)newsItemRl.findViewById(R.id.tlxx_cc_endName);
	    		endName.setText(newsListItem.getEndStation());
	    		//打印到达时间
	    		TextView airplane_in_to_out = (TextView) newsItemRl.findViewById(R.id.tlxx_cc_inTime);
	    		// Times are shown as given, and only null becomes "--".
	    		if(newsListItem.getInTime()!=null){
	    			airplane_in_to_out.setText(newsListItem.getInTime()+"");
	    		}else{
	    			airplane_in_to_out.setText("--");
	    		}
	    		//打印出发时间
	    		TextView airplane_plan_time = (TextView) newsItemRl.findViewById(R.id.tlxx_cc_outTime);
	    		if(newsListItem.getOutTime()!=null){
	    			airplane_plan_time.setText(newsListItem.getOutTime());
	    		}else{
	    			airplane_plan_time.setText("--");
	    		}
	    		//打印运行时间
	    		TextView plan_time = (TextView) newsItemRl.findViewById(R.id.tlxx_cc_runTime);
	    		if(newsListItem.getRunTime()!=null){
	    			plan_time.setText(newsListItem.getRunTime());
	    		}else{
	    			plan_time.setText("--");
	    		}
	    		//car 列车类型
	    		TextView airplane_state_info = (TextView) newsItemRl.findViewById(R.id.tlxx_cc_state_flag);
	    		String flag = newsListItem.getTrainTypeStr();
	    		// The type text is set as it is, without the "--" fallback that the times get.
	    		airplane_state_info.setText(flag);
	            return newsItemRl;
	    }
	
}
