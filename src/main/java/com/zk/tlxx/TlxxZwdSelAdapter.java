/*
 * Binds TrainInfo rows into list items for TlxxZwdSelActivity. For a new row, getView inflates the
 * item layout into a fresh LinearLayout and keeps its text views in a ViewHolder tag; a recycled
 * view comes back with both. It then fills the train code with the station name, e.g. "K1（A）", the
 * terminal stations, the times and a status line.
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

import java.util.List;

public class TlxxZwdSelAdapter extends ArrayAdapter<TrainInfo>
{
	public TlxxZwdSelAdapter(Context context, int resource,
			List<TrainInfo> newsList)
	{
		super(context, resource, newsList);
		this.resource = resource;
	}

	/**
	 * Layout id inflated for each new row, stored by the constructor.
	 */
	int resource;

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		LinearLayout newsItemRl = null;
		try
		{
			TrainInfo info = getItem(position); // 获取当前项的TrainInfo实例
			ViewHolder viewHolder;
			if (convertView == null) // 判断convertView是否为空，如果不为空则之前已经创建过一次，不需要重复创建
			{
				newsItemRl = new LinearLayout(getContext()); // 创建一个LinearLayout
				String inflater = Context.LAYOUT_INFLATER_SERVICE;
				LayoutInflater li = (LayoutInflater) getContext()
						.getSystemService(inflater);

				// attachToRoot true places the inflated layout inside the new LinearLayout, which
				// becomes the row view and carries the tag.
				li.inflate(resource, newsItemRl, true); // 将newsItem这个布局放到LinearLayout中

				viewHolder = new ViewHolder();

				viewHolder.cc = (TextView) newsItemRl
						.findViewById(R.id.tlxx_zwd_cc);
				viewHolder.startName = (TextView) newsItemRl
						.findViewById(R.id.tlxx_zwd_startName);
				viewHolder.endName = (TextView) newsItemRl
						.findViewById(R.id.tlxx_zwd_endName);
				viewHolder.airplane_in_to_out = (TextView) newsItemRl
						.findViewById(R.id.tlxx_zwd_inTime);
				viewHolder.airplane_plan_time = (TextView) newsItemRl
						.findViewById(R.id.tlxx_zwd_outTime);
				viewHolder.airplane_state_info = (TextView) newsItemRl
						.findViewById(R.id.tlxx_zwd_state_flag);

				newsItemRl.setTag(viewHolder);
			}
			else
			{
				// A recycled row is expected to be one of these LinearLayouts with a ViewHolder
				// tag, as set up in the branch above.
				newsItemRl = (LinearLayout) convertView;
				viewHolder = (ViewHolder) newsItemRl.getTag();
			}

			// 车次
			viewHolder.cc.setText(info.getTrainCode() + "（"
					+ info.getStationName() + "）");

			// 出发站
			viewHolder.startName.setText(info.getStartStation());
			// 终点站
			viewHolder.endName.setText(info.getEndStation());
			// 到站时间
			if (info.getInTime() != null)
			{
				// Missing times show "--" rather than an empty cell.
				viewHolder.airplane_in_to_out.setText(info.getInTime() + "");
			}
			else
			{
				viewHolder.airplane_in_to_out.setText("--");
			}
			// 出站时间
			if (info.getOutTime() != null)
			{
				viewHolder.airplane_plan_time.setText(info.getOutTime());
			}
			else
			{
				viewHolder.airplane_plan_time.setText("--");
			}
			// 运行时间
			TextView plan_time = (TextView) newsItemRl
					.findViewById(R.id.tlxx_zwd_runTime);
			// The run-time view isn't held by ViewHolder, so it is looked up on every bind.
			if (info.getRunTime() != null)
			{
				plan_time.setText(info.getRunTime());
			}
			else
			{
				plan_time.setText("--");
			}

			// 状态
			String flag = info.getTrainTypeStr();
			// Any non-empty status other than "正点" is wrapped in a font tag and shown in orange
			// through Html.fromHtml; "正点" and an empty status are shown as plain text.
			if (flag != null && flag.length() > 0 && !flag.equals("正点"))
			{
				String f0 = "<font color='#ffa500'>";
				String f4 = "</font>";
				String str =f0 + flag + f4;
				viewHolder.airplane_state_info.setText(Html.fromHtml(str));
			}
			else
			{
				viewHolder.airplane_state_info.setText(flag);
			}
		}
		catch (Exception e)
		{
			// An exception while binding is only logged, and newsItemRl is returned as it stands.
			e.printStackTrace();
		}
		return newsItemRl; // 返回LinearLayout构建的一个视图。
	}

	private class ViewHolder
	{
		// 车次
		public TextView cc;
		// 出发站
		public TextView startName;
		// 终点站
		public TextView endName;
		// 到站时间
		public TextView airplane_in_to_out;
		// 出站时间
		public TextView airplane_plan_time;
		// 状态
		public TextView airplane_state_info;

	}
}
