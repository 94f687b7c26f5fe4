/*
 * Shows the bus lines found for a stop, one numbered row per BusStopSearchResult with the line
 * name beside a 1-based index. Rows are reused through convertView and inflated only when none is
 * given; if inflation fails, null is returned.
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

import net.elbedor.service.st.BusStopSearchResult;

/**
 * 
 * 针对用户输入关键字查询，通过异步网络线程返回结果集，主线程展示
 * 
 *
 */
public class BusZdXlSearchNameAdapter extends ArrayAdapter<BusStopSearchResult> {

	private int resource;

	public BusZdXlSearchNameAdapter(Context context, int resource, List<BusStopSearchResult> objects) {
		super(context, resource, objects);
		this.resource = resource;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v;
		if (convertView == null) {
			try {
				LayoutInflater inflater;
				inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = inflater.inflate(resource, parent, false);
			} catch (Exception e) {
				v = null;
				e.printStackTrace();
				return v;
			}
		} else {
			v = convertView;
		}
		try {
			// 获取当前点击的Item对象
			BusStopSearchResult poi = getItem(position);
			// 设置名称
			TextView poiNameTv0 = (TextView) v.findViewById(R.id.poi_name_tv0);
			// Position 2 shows "3".
			poiNameTv0.setText((position + 1) + "");
			TextView poiNameTv = (TextView) v.findViewById(R.id.poi_name_tv);

			// A null line name clears the text, so a reused row does not keep the earlier
			// row's name.
			if (poi.getBusLine().getLinename() != null) {
				poiNameTv.setText(poi.getBusLine().getLinename());
			} else {
				poiNameTv.setText("");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return v;
	}

}
