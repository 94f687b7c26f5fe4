/*
 * Turns each TAirportJbTrafficCjdb into a row of four labelled fields: start station, departure
 * time, terminal station and boarding point. A new row wraps the inflated item layout in a
 * LinearLayout. A recycled row is cast back to that LinearLayout.
 */
package com.zk.airplaneInfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvano.travel.R;
import com.zk.airplaneInfo.vo.TAirportJbTrafficCjdb;

import java.util.List;

public class AirplaneInfoJbCjdbAdapter extends ArrayAdapter<TAirportJbTrafficCjdb> {
	int resource;
	/**
	 * Holds the convertView passed to the latest getView call, which is null when a new row had to
	 * be built. The no-argument getView returns it.
	 */
	private View curView;

	public AirplaneInfoJbCjdbAdapter(Context context, int resource, List<TAirportJbTrafficCjdb> newsList) {
		super(context, resource, newsList);
		this.resource = resource;
	}
	
	public View getView(){
		return this.curView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		this.curView = convertView;
		LinearLayout newsItemRl;
		TAirportJbTrafficCjdb info = getItem(position);
		// The inflate call attaches the item layout into a new LinearLayout, and the wrapper is
		// what gets returned. Recycled rows are therefore LinearLayouts, which is why the cast in
		// the else branch holds.
		if (convertView == null) {
			newsItemRl = new LinearLayout(getContext());
			LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			li.inflate(this.resource, newsItemRl, true);
		} else {
			newsItemRl = (LinearLayout) convertView;
		}
		
		TextView jc = (TextView) newsItemRl.findViewById(R.id.jc);
		jc.setText("始发站：" + info.getStartStation());
		
		TextView fcsj = (TextView) newsItemRl.findViewById(R.id.fcsj);
		// Each "<lxy>" marker in the start time becomes a space, so "07:00<lxy>08:00" shows as
		// "07:00 08:00". A null start time throws a NullPointerException here.
		fcsj.setText("发车时间：" + info.getStartTime().replace("<lxy>", " "));
				
		TextView zdz = (TextView) newsItemRl.findViewById(R.id.zdz);
		zdz.setText("终点站：" + info.getEndStation());	
		
		TextView ccd = (TextView) newsItemRl.findViewById(R.id.ccd);
		ccd.setText("乘车点：" + info.getToStation());
				
		return newsItemRl;
		
	}
}
