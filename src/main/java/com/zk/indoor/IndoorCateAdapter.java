/*
 * Lists RecAllData items by model name and shows a category header on the first row of each type.
 * The header text comes from three known type names, with a fallback for any other type. The
 * header test compares a row with the first index of its type, so only the first row of a type
 * gets a header, even if that type appears again later.
 */
package com.zk.indoor;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solvano.travel.R;

import java.util.List;

/**
 * 室内 分类适配器
 */
public class IndoorCateAdapter extends ArrayAdapter<RecAllData> {

	/**
	 * The same list given to the superclass; getCount and getItem read it directly.
	 */
	private List<RecAllData> rcdList;
	private int resourceId;
	private Context context;

	private class ViewHolder {
		TextView t1Tv;
		TextView categoryTv;
	}

	public IndoorCateAdapter(Context context, int textViewResourceId, List<RecAllData> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		this.rcdList = objects;
		resourceId = textViewResourceId;

	}

	@Override
	public int getCount() {
		return rcdList.size();
	}

	@Override
	public RecAllData getItem(int position) {
		return rcdList.get(position);

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecAllData rcd = getItem(position);
		View view;
		ViewHolder viewHolder;
		// A recycled row reuses its ViewHolder from the tag, which avoids repeated findViewById
		// calls.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(resourceId, null);

			viewHolder.t1Tv = (TextView) view.findViewById(R.id.t1);
			viewHolder.categoryTv = (TextView) view.findViewById(R.id.category_tv);
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		}

		// With types [A, A, B], rows 0 and 2 show headers and row 1 hides its header.
		String Catalog = getSectionForPosition(position);

		int positionForSection = getPositionForSection(Catalog);

		if (position == positionForSection) {
			viewHolder.categoryTv.setVisibility(View.VISIBLE);
			if (Catalog.equals("SubwayStation")) {
				viewHolder.categoryTv.setText("地铁");
			} else if (Catalog.equals("RailwayStation")) {
				viewHolder.categoryTv.setText("铁路");
			} else if (Catalog.equals("BusStation")) {
				viewHolder.categoryTv.setText("公交枢纽");
			} else {
				viewHolder.categoryTv.setText("未知");
			}

		} else {
			viewHolder.categoryTv.setVisibility(View.GONE);
		}
		viewHolder.t1Tv.setText(rcd.getModelName());

		return view;
	}

	/**
	 * 获取某一类型第一次出现的位置，以便分类显示
	 * 
	 * @param section 类型名
	 * @return 位置，未找到时返回-1
	 */
	public int getPositionForSection(String section) {
		// A linear scan from the top, run once per getView call. TextUtils.equals also matches a
		// null type against a null section.
		for (int i = 0; i < getCount(); i++) {
			RecAllData recAllData = getItem(i);
			String type = recAllData.getTypeName();
			if (TextUtils.equals(type, section)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 返回item项的类型名
	 * 
	 * @param position 位置
	 * @return 类型名
	 */
	public String getSectionForPosition(int position) {
		RecAllData recAllData = getItem(position);
		return recAllData.getTypeName();

	}

}
