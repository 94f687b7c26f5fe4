/*
 * Fills rows of a schedule list from maps, one per departure, using the item_reservation layout.
 * getView reuses the row it is given or inflates one, looks up its eight text views, and writes
 * origin and destination cities, stations, departure time, mileage, fare and vehicle level, each
 * read by key and trimmed. Rows whose TicketingStatus is neither "2" nor "3" get a gray
 * background, the others white.
 */
package com.melreria.it.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvano.travel.R;

import java.util.List;
import java.util.Map;

/**
 * 类型：BaseAdapter
 * 功能：车次列表界面适配器
 */

public class ListSearchAdapter extends BaseAdapter { // 继承BaseAdapter
	private Context context; // 运行上下文
	private List<? extends Map<String, ?>> mylist; // 信息列表
	private LayoutInflater layoutInflater;
	/**
	 * These are re-found on the current row in every getView call, so between calls they refer
	 * only to the last row bound.
	 */
	private TextView tv_from, tv_to, tv_from_d, tv_to_d, tv_time, tv_long,
			tv_price, tv_type;

	public ListSearchAdapter(Context context,
			List<? extends Map<String, ?>> list) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		mylist = list;
	}

	@Override
	public int getCount() {
		return mylist.size();
	}

	@Override
	public Object getItem(int position) {
		return mylist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is. Only when none is passed is a new one inflated.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_reservation,
					null);
		}
		tv_from = (TextView) convertView.findViewById(R.id.tv_from);// 起始
		tv_to = (TextView) convertView.findViewById(R.id.tv_to);// 终点
		tv_from_d = (TextView) convertView.findViewById(R.id.tv_from_d);// 起始详细
		tv_to_d = (TextView) convertView.findViewById(R.id.tv_to_d);// 终点详细
		tv_time = (TextView) convertView.findViewById(R.id.tv_time);// 发车时间
		tv_long = (TextView) convertView.findViewById(R.id.tv_long);// 里程
		tv_price = (TextView) convertView.findViewById(R.id.tv_price);// 价格
		tv_type = (TextView) convertView.findViewById(R.id.tv_type);// 车型

		// Each key must be present, since a null value throws at toString. Example: Form "A" shows
		// "A:", and Mileage "120" shows "120km".
		tv_from.setText(mylist.get(position).get("Form").toString().trim()
				+ ":");
		tv_to.setText(mylist.get(position).get("ToCity").toString().trim()
				+ ":");
		tv_from_d.setText(mylist.get(position).get("StartStationName")
				.toString().trim());
		tv_to_d.setText(mylist.get(position).get("EndStationName").toString()
				.trim());
		tv_time.setText(mylist.get(position).get("SchTime").toString().trim());
		tv_long.setText(mylist.get(position).get("Mileage").toString().trim()
				+ "km");
		// Prefixes the fullwidth yen sign, so FullFare "45.5" shows as "￥45.5".
		tv_price.setText("\uffe5"
				+ String.valueOf(mylist.get(position).get("FullFare").toString()
						.trim()));
		tv_type.setText(mylist.get(position).get("VehicleLevel").toString()
				.trim());
		// 售票状态不为2或3时，条目背景置灰区分
		String TicketingStatus = mylist.get(position).get("TicketingStatus")
				.toString().trim();
		// Both branches set a color because rows are recycled; a reused row would otherwise keep
		// the previous entry's background. Example: status "1" gives gray, and "3" gives white.
		if (!"2".equals(TicketingStatus) && !"3".equals(TicketingStatus)) {
			convertView.setBackgroundColor(context.getResources().getColor(
					R.color.gray));
		} else {
			convertView.setBackgroundColor(context.getResources().getColor(
					R.color.white));
		}
		return convertView;
	}

	public String tofloat(float i) {
		return String.valueOf(1.05F);
	}
}
