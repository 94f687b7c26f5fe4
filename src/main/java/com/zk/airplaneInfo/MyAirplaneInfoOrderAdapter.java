/*
 * Renders each AirplaneInfo as one list row showing airline and flight number, route, plan date,
 * weekday, departure and arrival times, and an expired label. A flight counts as expired when its
 * plan day differs from the day MainActivity.returnDate() reports. Routes are always shown
 * relative to 广州, choosing the direction from whether arrivalIn is set.
 */
package com.zk.airplaneInfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvaren.fscx.MainActivity;
import com.torvaren.util.AndroidUtil;
import com.solvano.travel.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MyAirplaneInfoOrderAdapter extends ArrayAdapter<AirplaneInfo>{
	
	int resource;

	public MyAirplaneInfoOrderAdapter(Context context, int resource, List<AirplaneInfo> newsList) {
		super(context, resource, newsList);
		this.resource=resource;
	}

	/**
	 * Holds the convertView passed to the most recent getView call, which is null whenever that
	 * row was freshly inflated.
	 */
	private View curView;
	
	public View getView() {
		return curView;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		curView=convertView;
		
		AirplaneInfo info=getItem(position);
		LinearLayout newsItemRl;

		// With no recycled view, a new LinearLayout wrapper is created and the item layout is
		// inflated into it with attachToRoot true. A recycled view is cast back to LinearLayout,
		// so convertView must be a wrapper built here.
		if(convertView==null)
		{
			newsItemRl=new LinearLayout(getContext());
			String inflater = Context.LAYOUT_INFLATER_SERVICE;
			LayoutInflater li;
			li = (LayoutInflater)getContext().getSystemService(inflater);
			li.inflate(resource, newsItemRl, true);
		}else{
			newsItemRl=(LinearLayout)convertView;
		}
		
		String dateStr;

		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
		String isGuoqi;
		// Compares both dates at yyyy-MM-dd precision, so times on the same day match. For
		// example, a plan time at 23:50 on the current day gives an empty label, while any other
		// day gives "（已过期）".
		if (sdf1.format(AndroidUtil.convertDate(MainActivity.returnDate())).equals(sdf1.format(AndroidUtil.convertDate(info.getPlanTime())))) {
			isGuoqi = "";
		} else {
			isGuoqi = "（已过期）";
		}
		
		TextView airplane_is_guoqi = (TextView) newsItemRl
				.findViewById(R.id.airplane_is_guoqi);
		// A non-empty label is shown, and an empty one is cleared and removed from layout with
		// GONE so it takes no space.
		if (null != isGuoqi && !isGuoqi.equals("")) {
			airplane_is_guoqi.setText(isGuoqi);
			airplane_is_guoqi.setVisibility(View.VISIBLE);// 可见
		}else{
			airplane_is_guoqi.setText("");
			airplane_is_guoqi.setVisibility(View.GONE);// 不可见
		}

		TextView companyname_airplanenum = (TextView) newsItemRl
				.findViewById(R.id.companyname_airplanenum);
		companyname_airplanenum.setText(info.getCompanyName() + "  "
				+ info.getCompanyNum());// 航空公司名称及航班号

		TextView airplane_in_to_out = (TextView) newsItemRl
				.findViewById(R.id.airplane_in_to_out);
		// A non-null arrivalIn means an outbound flight shown as 广州 to arrivalIn. Otherwise the
		// row is read as inbound, arrivalOut to 广州.
		if (info.getArrivalIn() != null) {
			String temp="广州 至 "+info.getArrivalIn();
			airplane_in_to_out.setText(temp);// 出发地至目的地
		} else {
			String temp=info.getArrivalOut() + " 至 广州";
			airplane_in_to_out.setText(temp);// 出发地至目的地
		}
		
		// A null plan time leaves both the date and weekday text empty.
		if(info.getPlanTime()==null){
			dateStr="";
		}else{
			dateStr = sdf1.format(AndroidUtil.convertDate(info.getPlanTime()));
		}
		
		String weekStr;
		if(info.getPlanTime()==null){
			weekStr="";
		}else{
			weekStr = MyAirplaneInfoOrderAdapter.getWeekOfDate(AndroidUtil.convertDate(info.getPlanTime()));
		}
		
		TextView airplane_inweek = (TextView) newsItemRl
				.findViewById(R.id.airplane_inweek);
		airplane_inweek.setText(weekStr);

		TextView startofftime = (TextView) newsItemRl
				.findViewById(R.id.startofftime);
		// A missing departure or arrival time shows "---" instead of blank text.
		if(info.getStartOffTime()!=null){
			startofftime.setText(info.getStartOffTime());
		}else{
			startofftime.setText("---");
		}
		
		TextView arrivaltime=(TextView) newsItemRl
				.findViewById(R.id.arrivaltime);
		if(info.getArrivalTime()!=null){
			arrivaltime.setText(info.getArrivalTime());
		}else{
			arrivaltime.setText("---");
		}
		
		TextView airplane_indate=(TextView) newsItemRl
				.findViewById(R.id.airplane_indate);
		airplane_indate.setText(dateStr);
		
		return newsItemRl;
	}
	
	/**
	 * Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes
	 * weekDaysName. For example, a Monday gives 2, then 1, which maps to 星期一.
	 */
	public static String getWeekOfDate(Date date) {
		String[] weekDaysName = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五",
				"星期六" };
		String[] ss = { "0", "1", "2", "3", "4", "5", "6" };
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		int intWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		return weekDaysName[intWeek];
	}
	
	
}
