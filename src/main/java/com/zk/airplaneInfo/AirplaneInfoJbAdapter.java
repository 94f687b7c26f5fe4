/*
 * Feeds a JbGroupArray into an expandable list. Group headers come from getGroupName and
 * getGroupCount. Child rows come from getContact and show only the line name of each
 * TAirportJbTrafficLine. The group header's arrow follows the expanded state. setData only swaps
 * the array reference the adapter reads from.
 */
package com.zk.airplaneInfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvano.travel.R;
import com.zk.airplaneInfo.vo.TAirportJbTrafficLine;

public class AirplaneInfoJbAdapter extends BaseExpandableListAdapter {
	
	/**
	 * Every count, group and child is read from this array, so it must be non-null before the list
	 * first queries the adapter.
	 */
	private JbGroupArray jbGroupArray;
	private LayoutInflater inflater;
	
	private Context context;

	public AirplaneInfoJbAdapter(Context context, JbGroupArray subwayStationTimeGroupArray) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		jbGroupArray = subwayStationTimeGroupArray;
	}
	
	public void setData(JbGroupArray subwayStationTimeGroupArray) {
		jbGroupArray = subwayStationTimeGroupArray;
	}

	public Object getChild(int groupPosition, int childPosition) {
		return jbGroupArray.getContact(groupPosition, childPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		
		int resource = R.layout.airplane_info_jiebo_item;
		
		// A fresh child row is inflated on every call and convertView is ignored, unlike group
		// rows. Passing a null root means the layout's root layout params are not resolved against
		// the parent.
		View airplaneItemView = inflater.inflate(resource, null);

		TAirportJbTrafficLine subwayContact = jbGroupArray.getContact(groupPosition,
				childPosition);
		
		TextView line_name = (TextView) airplaneItemView.findViewById(R.id.line_name);
		line_name.setText(subwayContact.getLineName());

		return airplaneItemView;
	}

	public int getChildrenCount(int groupPosition) {
		// The child count is the length of the array that getGroup returns for that position.
		return jbGroupArray.getGroup(groupPosition).length;
	}

	public Object getGroup(int groupPosition) {
		return jbGroupArray.getGroup(groupPosition);
	}

	public int getGroupCount() {
		return jbGroupArray.getGroupCount();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

		// Group header views are reused through convertView, so every field below must be set
		// again on each call.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.airplane_jb_image_group_item, null);
		}

		TextView groupNameTextView = (TextView) convertView.findViewById(R.id.buddy_listview_group_name);
		groupNameTextView.setText(jbGroupArray.getGroupName(groupPosition));
		
		
		ImageView image = (ImageView) convertView.findViewById(R.id.buddy_listview_image);
		// The unfold arrow is set first and then replaced when the group is collapsed. An expanded
		// group shows the unfold arrow and a collapsed group shows the fold arrow.
		image.setImageResource(R.drawable.group_unfold_arrow);
		if (!isExpanded)
			image.setImageResource(R.drawable.group_fold_arrow);

		return convertView;
	}

	public boolean hasStableIds() {
		return true;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
