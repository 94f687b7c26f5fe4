/*
 * Feeds an expandable list from a list of exits. Each exit is a group labelled with its name, and
 * each entry in its infos list is a child row that shows a station name above that station's info.
 * Nothing is copied. Counts and items are read from the passed list on every call, so the adapter
 * always reflects what that list holds at the moment.
 */
package com.zk.indoor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 出口的公交信息：每组一个出口，组内每行一条线路及其站点
 */
public class TrafficAdapter extends BaseExpandableListAdapter {
	private LayoutInflater inflater;
	private List<TrafficActivity.ExitInfo> exits;

	public TrafficAdapter(Context context, List<TrafficActivity.ExitInfo> exits) {
		this.inflater = LayoutInflater.from(context);
		this.exits = exits;
	}

	@Override
	public int getGroupCount() {
		return exits.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return exits.get(groupPosition).infos.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return exits.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return exits.get(groupPosition).infos.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are just positions, which is why hasStableIds reports false.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is ignored, so no recycled view
		// state carries over between rows.
		View view = inflater.inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
		((TextView) view.findViewById(android.R.id.text1)).setText(exits.get(groupPosition).name);
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		TrafficActivity.StationInfo station = exits.get(groupPosition).infos.get(childPosition);
		View view = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
		((TextView) view.findViewById(android.R.id.text1)).setText(station.stationName);
		((TextView) view.findViewById(android.R.id.text2)).setText(station.stationInfo);
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows are for display only, and taps on them are not treated as selections.
		return false;
	}
}
