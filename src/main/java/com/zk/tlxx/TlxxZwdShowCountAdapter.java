/*
 * Binds each timetable stop for TlxxZwdShowCountActivity. getView inflates the item layout into a
 * new LinearLayout or reuses the recycled one. It then looks up each text view by id and fills in
 * the station name, arrival, departure, run time and mileage, writing "--" for missing times.
 */
package com.zk.tlxx;

import android.content.Context;
import android.text.Html;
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

public class TlxxZwdShowCountAdapter extends ArrayAdapter<TrainInfo>
{
	public TlxxZwdShowCountAdapter(Context context, int resource,
			List<TrainInfo> newsList)
	{
		super(context, resource, newsList);
		this.resource = resource;
	}

	/**
	 * Item layout id set by the constructor.
	 */
	int resource;

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		LinearLayout newsItemRl;
		TrainInfo info = getItem(position); // 获取当前项的TrainInfo实例
		if (convertView == null)
		{// 判断convertView是否为空，如果不为空则之前已经创建过一次，不需要重复创建
			newsItemRl = new LinearLayout(getContext()); // 创建一个LinearLayout
			String inflater = Context.LAYOUT_INFLATER_SERVICE;
			LayoutInflater li;
			li = (LayoutInflater) getContext().getSystemService(inflater);

			li.inflate(resource, newsItemRl, true); // 将newsItem这个布局放到LinearLayout中

		}
		else
		{
			// A recycled row is cast back to the LinearLayout built above; no holder is kept, so
			// every view is found by id on each bind.
			newsItemRl = (LinearLayout) convertView;
		}

		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

		// 站名
		TextView cc = (TextView) newsItemRl
				.findViewById(R.id.tlxx_zwd_count_stationName);
		cc.setText(info.getStationName());

		// 到站时间
		TextView airplane_in_to_out = (TextView) newsItemRl
				.findViewById(R.id.tlxx_zwd_count_inTime);
		// The first stop's arrival, given as "始发站", shows "--" just like a missing time.
		if(info.getInTime()!=null && !info.getInTime().equals("始发站")){
			airplane_in_to_out.setText(info.getInTime() + "");
		}else{
			airplane_in_to_out.setText("--");
		}

		// 出站时间
		TextView airplane_plan_time = (TextView) newsItemRl
				.findViewById(R.id.tlxx_zwd_count_outTime);
		if(info.getOutTime()!=null){
			airplane_plan_time.setText(info.getOutTime());
		}else{
			airplane_plan_time.setText("--");
		}

		// 运行时间
		TextView plan_time = (TextView) newsItemRl
				.findViewById(R.id.tlxx_zwd_count_runTime);
		if (info.getRunTime() != null)
		{
			plan_time.setText(info.getRunTime());
		}
		else
		{
			plan_time.setText("--");
		}

		// 公里数
		TextView airplane_state_info = (TextView) newsItemRl
				.findViewById(R.id.tlxx_zwd_count_mileage);
		if (info.getMileage() != null)
		{
			airplane_state_info.setVisibility(View.VISIBLE);
			// intValue drops any fraction, and a line break puts "公里" under the number, e.g. 1234
			// shows as 1234 with 公里 below it.
			airplane_state_info.setText(Html.fromHtml(info.getMileage().intValue() + "<br/>公里"));
		}
		else
		{
			// Setting GONE here matters because a recycled row may have been made VISIBLE for an
			// earlier stop.
			airplane_state_info.setVisibility(View.GONE);
		}

		return newsItemRl; // 返回LinearLayout构建的一个视图。
	}

}
