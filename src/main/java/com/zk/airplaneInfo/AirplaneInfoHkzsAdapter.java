/*
 * Adapts a HkzsGroupArray to an ExpandableListView. Each group has a name and an array of
 * TAllZsAndroid entries, and each entry is shown by its zsTitle. Group rows reuse convertView and
 * swap an arrow image depending on whether the group is expanded. Child rows are inflated anew on
 * every call. Group and child IDs are simply their positions.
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
import com.zk.airplaneInfo.vo.TAllZsAndroid;

public class AirplaneInfoHkzsAdapter extends BaseExpandableListAdapter {
	private Context context;
	private LayoutInflater inflater;
	// 存放分组及子项数据
	private HkzsGroupArray HkzsGroupArray;

	public AirplaneInfoHkzsAdapter(Context context, HkzsGroupArray subwayStationTimeGroupArray) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.HkzsGroupArray = subwayStationTimeGroupArray;
	}

	/**
	 * Only replaces the array reference. Rows already drawn keep their old data until the list
	 * asks the adapter again.
	 */
	public void setData(HkzsGroupArray subwayStationTimeGroupArray) {
		this.HkzsGroupArray = subwayStationTimeGroupArray;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return HkzsGroupArray.getContact(groupPosition, childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The child ID is its position within the group, which hasStableIds reports as stable.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// convertView is ignored, so a new airplane_info_jiebo_item row is inflated for every
		// child shown.
		convertView = inflater.inflate(
				R.layout.airplane_info_jiebo_item, null);
		TAllZsAndroid subwayContact = HkzsGroupArray
				.getContact(groupPosition, childPosition);
		
		TextView line_name = (TextView) convertView
				.findViewById(R.id.line_name);
		line_name.setText(subwayContact.getZsTitle());
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The count is the length of the group's array, so a category with no entries gives an
		// expandable group with no children.
		return HkzsGroupArray.getGroup(groupPosition).length;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return HkzsGroupArray.getGroup(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return HkzsGroupArray.getGroupCount();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	// 获取指定组位置的组视图
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.airplane_jb_image_group_item, null);
		}
		TextView groupNameTextView = (TextView) convertView.findViewById(R.id.buddy_listview_group_name);
		groupNameTextView.setText(HkzsGroupArray.getGroupName(groupPosition));
		ImageView image = (ImageView) convertView.findViewById(R.id.buddy_listview_image);
		// The unfold arrow is the default. It is replaced by the fold arrow when the group is
		// collapsed, so a reused row always gets the arrow that matches its current state.
		image.setImageResource(R.drawable.group_unfold_arrow);
		if (!isExpanded) {// 如果没有展开
			image.setImageResource(R.drawable.group_fold_arrow);
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		return true;
	}
}
