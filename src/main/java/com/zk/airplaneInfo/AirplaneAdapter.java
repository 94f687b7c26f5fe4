/*
 * Binds one flight record to each list row, turning an AirplaneInfo into text and an icon. getView
 * reuses a recycled row or inflates a new one, then fills the flight number, the route, three
 * times and the state from the current item. The route side is chosen by whether getArrivalIn is
 * set, and that choice also picks the label word used in all three time lines. The constructor
 * fixes the category and Resources, which choose the row icon for every row.
 */
package com.zk.airplaneInfo;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvaren.util.AndroidUtil;
import com.solvano.travel.R;

import java.text.SimpleDateFormat;
import java.util.List;

public class AirplaneAdapter extends ArrayAdapter<AirplaneInfo> {
     private int resource;
     /**
      * Compared with "in" in getView; any other value, including "out", gets the default plane
      * icon, and a null value would throw there.
      */
     private String category;
     private Resources thisSource;
	public AirplaneAdapter(Context context, int resource, List<AirplaneInfo> newsList,String category,Resources thisSource) {
		super(context, resource, newsList);
		this.resource = resource;
		this.category=category;
		this.thisSource=thisSource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AirplaneInfo info = getItem(position); // 获取当前项的航班信息
		LinearLayout newsItemRl;
		// A new row is a LinearLayout with the item layout inflated into it (attachToRoot true),
		// which is why a recycled convertView can be cast back to LinearLayout.
		if (convertView == null) {
			newsItemRl = new LinearLayout(getContext());
			/* 加载指定的layout */
			String inflater = Context.LAYOUT_INFLATER_SERVICE;
			LayoutInflater li;
			li = (LayoutInflater) getContext().getSystemService(inflater);
			li.inflate(resource, newsItemRl, true);
		} else {
			newsItemRl = (LinearLayout) convertView;
		}
		String temp;
		// Times are shown as 24-hour hour and minute only, e.g. 14:05, with the date dropped.
		SimpleDateFormat sdf=new SimpleDateFormat("HH:mm");
		TextView airplane_num=(TextView) newsItemRl.findViewById(R.id.airplane_num);
		airplane_num.setText(info.getCompanyNum());;
		TextView airplane_in_to_out=(TextView) newsItemRl.findViewById(R.id.airplane_in_to_out);
		// A non-null getArrivalIn gives "广州  - X" and label 出港; otherwise the route runs from
		// getArrivalOut to 广州 and the label is 进港.
		if(info.getArrivalIn()!=null){
			temp="出港";
			airplane_in_to_out.setText("广州  - "+info.getArrivalIn());
		}else{
			temp="进港";
			airplane_in_to_out.setText(info.getArrivalOut()+" - 广州");
		}
		TextView airplane_plan_time=(TextView) newsItemRl.findViewById(R.id.airplane_plan_time);
		// Each of the three times falls back to "---" when null, so a missing time never reaches
		// convertDate.
		if(info.getPlanTime()!=null){
			String title=sdf.format(AndroidUtil.convertDate(info.getPlanTime()));
			airplane_plan_time.setText("计划"+temp+"："+title);
		}else{
			airplane_plan_time.setText("计划"+temp+"：---");
		}
		TextView airplane_estimate_time=(TextView) newsItemRl.findViewById(R.id.airplane_estimate_time);
		if(info.getEstimateTime()!=null){
			String count = sdf.format(AndroidUtil.convertDate(info.getEstimateTime()));
			airplane_estimate_time.setText("预计"+temp+"："+count);
		}else{
			airplane_estimate_time.setText("预计"+temp+"：---");
		}
		TextView airplane_actual_time=(TextView) newsItemRl.findViewById(R.id.airplane_actual_time);
		if(info.getActualTime()!=null){
			airplane_actual_time.setText("实际"+temp+"："+sdf.format(AndroidUtil.convertDate(info.getActualTime())));
		}else{
			airplane_actual_time.setText("实际"+temp+"：---");
		}
		TextView airplane_state_info=(TextView) newsItemRl.findViewById(R.id.airplane_state_info);
		airplane_state_info.setText(info.getAirplaneState());
		ImageView plane_pic=(ImageView) newsItemRl.findViewById(R.id.plane_pic);
		// The icon depends only on the adapter's category, not on the row's data, so all rows in
		// one list share it.
		if(category.equals("in")){
			plane_pic.setImageDrawable(thisSource.getDrawable(R.drawable.plane_in));
		}else{
			plane_pic.setImageDrawable(thisSource.getDrawable(R.drawable.plane));
		}
		return newsItemRl;
	}
}
