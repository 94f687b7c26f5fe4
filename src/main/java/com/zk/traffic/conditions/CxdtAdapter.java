/*
 * Turns each CopyDynamicTravel in its list into a row showing title, summary and creation time,
 * and shades even and odd rows differently. Rows are recycled through convertView.
 */
package com.zk.traffic.conditions;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvaren.fscx.traffic.vo.CopyDynamicTravel;
import com.solvano.travel.R;

import java.util.List;

public class CxdtAdapter extends ArrayAdapter<CopyDynamicTravel> {

	/**
	 * Its length, two, sets the cycle of row shading in getView.
	 */
	private int[] colors = new int[] { 0x30FFFFFF, 0x30F2F4F3 };
	/**
	 * Layout id inflated into each new row.
	 */
	int resource;

	public CxdtAdapter(Context context, int resource, List<CopyDynamicTravel> newsList) {
		super(context, resource, newsList);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		CopyDynamicTravel info = getItem(position);
		LinearLayout itemRl;

		// A new row is a fresh LinearLayout with the layout inflated inside it, which is why a
		// recycled convertView can be cast back to LinearLayout.
		if (convertView == null) {
			itemRl = new LinearLayout(getContext());
			String inflater = Context.LAYOUT_INFLATER_SERVICE;
			LayoutInflater li = (LayoutInflater) getContext().getSystemService(inflater);
			li.inflate(resource, itemRl, true);
		} else {
			itemRl = (LinearLayout) convertView;
		}

		// Lookups and setText run on every call, recycled or not, so no stale text from an earlier
		// item remains.
		TextView tv = (TextView) itemRl.findViewById(R.id.newslist_item_title);
		tv.setText(info.getTitle());

		// 摘要
		TextView contentTv = (TextView) itemRl.findViewById(R.id.newslist_item_zhaiyao);
		String content = info.getContent();
		contentTv.setText(content);

		// 添加时间
		TextView newslist_item_time = (TextView) itemRl.findViewById(R.id.newslist_item_time);
		newslist_item_time.setText(info.getCreateTime());

		// 奇偶行交替背景色
		int colorPos = position % colors.length;
		LinearLayout newslist_item_layout = (LinearLayout) itemRl.findViewById(R.id.newslist_item_layout);
		if (colorPos == 1) {
			newslist_item_layout.setBackgroundColor(Color.argb(250, 255, 255, 255));
		} else {
			newslist_item_layout.setBackgroundColor(Color.argb(255, 242, 244, 243));
		}
		return itemRl;
	}

}
