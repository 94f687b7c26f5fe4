/*
 * Builds one list row per subway record, showing a numbered station name and five time strings; a
 * recycled row is reused when the list passes one in.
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
import com.zk.airplaneInfo.vo.TAirportJbSubway;

import java.util.List;

public class AirplaneInfoJbSubwayAdapter extends ArrayAdapter<TAirportJbSubway> {
	/**
	 * Layout inflated into a new LinearLayout wrapper for each row that is built fresh.
	 */
	int resource;
	private View curView;

	public AirplaneInfoJbSubwayAdapter(Context context, int resource, List<TAirportJbSubway> newsList) {
		super(context, resource, newsList);
		this.resource = resource;
	}
	
	/**
	 * Returns the convertView last passed to getView, which is null when that row was built fresh.
	 */
	public View getView() {
		return curView;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		this.curView = convertView;
		TAirportJbSubway info = getItem(position);
		LinearLayout newsItemRl;
		if (convertView == null) {
			newsItemRl = new LinearLayout(getContext());
			String inflater = Context.LAYOUT_INFLATER_SERVICE;
			LayoutInflater li = (LayoutInflater) getContext().getSystemService(inflater);
			// Inflating with attachToRoot true places the layout inside the wrapper, so a recycled
			// convertView is that wrapper and the cast below holds.
			li.inflate(resource, newsItemRl, true);
		}else{
			newsItemRl = (LinearLayout)convertView;
		}
		TextView station_name = ((TextView)(newsItemRl.findViewById(R.id.station_name)));
		// Shows orderNum minus one, so orderNum 2 appears as 1、 followed by the station name.
		station_name.setText((info.getOrderNum()-1)+ "、" + info.getSubwayStation());
		TextView time1 = ((TextView)(newsItemRl.findViewById(R.id.time1)));
		time1.setText(info.getSubwayWtyxlFirst());
		TextView time2 = ((TextView)(newsItemRl.findViewById(R.id.time2)));
		time2.setText(info.getSubwayWjcnFirst());
		TextView time3 = ((TextView)(newsItemRl.findViewById(R.id.time3)));
		time3.setText(info.getSubwayWtyxlEnd());
		TextView time4 = ((TextView)(newsItemRl.findViewById(R.id.time4)));
		time4.setText(info.getSubwayWjcnEnd());
		TextView time5 = ((TextView)(newsItemRl.findViewById(R.id.time5)));
		time5.setText(info.getSubwayWjhwgEnd());
		return newsItemRl;
	}
}
