/*
 * ArrayAdapter that renders each station item as a row showing its name and a one-line description
 * of its location and connecting transport.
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
import com.zk.airplaneInfo.vo.TAirportJbTrafficSqdb;

import java.util.List;

public class AirplaneInfoJbSqdbAdapter extends ArrayAdapter<TAirportJbTrafficSqdb> {

	int resource;
	/**
	 * The last convertView passed to getView, null when a fresh row was built; the no-argument
	 * getView returns it.
	 */
	private View curView;

	public AirplaneInfoJbSqdbAdapter(Context context, int resource, List<TAirportJbTrafficSqdb> newsList) {
		super(context, resource, newsList);
		this.resource = resource;
	}

	public View getView() {
		return curView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		curView = convertView;
		// 获取当前行的实例
		TAirportJbTrafficSqdb info = getItem(position);
		final LinearLayout newsItemRl;
		// A fresh row is a LinearLayout wrapping the inflated item layout. A recycled row is cast
		// back to LinearLayout, which works because every row this adapter creates is one.
		if (convertView == null) {
			newsItemRl = new LinearLayout(getContext());
			String inflater = Context.LAYOUT_INFLATER_SERVICE;
			LayoutInflater li = (LayoutInflater) getContext().getSystemService(inflater);
			li.inflate(resource, newsItemRl, true);
		} else {
			newsItemRl = (LinearLayout) convertView;
		}
		TextView station_name = (TextView) newsItemRl.findViewById(R.id.station_name);
		station_name.setText("站点：" + info.getStationName());
		TextView desc = (TextView) newsItemRl.findViewById(R.id.desc);
		String temp = "";
		// A null or empty transport gives only a closing full stop; the marker "?" is shown as
		// "无".
		if (info.getJbTraffic() != null && !info.getJbTraffic().equals("")) {
			temp = ";接驳公共交通为：" + (info.getJbTraffic().equals("?") ? "无" : info.getJbTraffic()) + "。";
		} else {
			temp = "。";
		}
		// Every "位于" is removed from the location and a single one is prefixed, so "位于A路" and "A路"
		// both render as "位于A路" followed by the transport part.
		desc.setText("位于" + info.getStationLocation().replace("位于", "") + temp);
		return newsItemRl;
	}

}
