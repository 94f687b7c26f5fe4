/*
 * Shows a list of TAllZsAndroid items as rows that display only getZsTitle in the view with id
 * title. A new row is the given layout inflated into a LinearLayout wrapper, and a row passed back
 * as convertView is reused as it is. The convertView from the latest getView call is kept for the
 * no-argument getView().
 */
package com.torvaren.fscx.carRepair.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvano.travel.R;
import com.zk.airplaneInfo.vo.TAllZsAndroid;

import java.util.List;

/***
 * 维修服务适配器
 */
public class WxfwAdapter extends ArrayAdapter<TAllZsAndroid> {

	int resource; // 布局文件
	/**
	 * Holds the convertView from the latest getView call, which is null when a new row was built,
	 * so it is not always the returned row.
	 */
	private View curView;

	public WxfwAdapter(Context context, int resource,
					   List<TAllZsAndroid> newsList) {
		super(context, resource, newsList);
		this.resource = resource;

	}

	public View getView() {
		return this.curView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		curView = convertView;
		TAllZsAndroid info = getItem(position); // 取得数据
		LinearLayout newsItemRl;// 单行布局，各控件自组
		 // 复用已创建好的单行布局
		if (convertView == null) {
			newsItemRl = new LinearLayout(getContext());
			// Same string as Context.LAYOUT_INFLATER_SERVICE.
			String inflater= "layout_inflater";
			LayoutInflater li = (LayoutInflater) getContext().getSystemService(inflater);
			// attachToRoot is true, so the layout becomes a child of the wrapper; reused rows are
			// cast back to LinearLayout, so every row must be this wrapper.
			li.inflate(resource, newsItemRl, true);
		} else {
			newsItemRl = (LinearLayout) convertView;
		}
		TextView tv = (TextView) newsItemRl.findViewById(R.id.title);
		tv.setText(info.getZsTitle());
		return newsItemRl;
	}
}
