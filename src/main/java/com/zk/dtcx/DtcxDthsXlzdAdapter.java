/*
 * Feeds a two-level expandable list of subway transfer-line stations. Each group comes from a
 * SubwayStationInfoGroupArray, and each child is a numbered station row. The list view learns the
 * shape from getGroupCount and getChildrenCount, then binds rows through getGroupView and
 * getChildView. All of these read one data field, which setData replaces without itself notifying
 * the list.
 */
package com.zk.dtcx;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvaren.fscx.dtcx.vo.SubwayStationInfo;
import com.torvaren.fscx.dtcx.vo.SubwayStationInfoGroupArray;
import com.solvano.travel.R;

/**
 * 地铁换乘线路站点
 */
public class DtcxDthsXlzdAdapter extends BaseExpandableListAdapter {
	private Context context;
	LayoutInflater inflater;
	/**
	 * Every adapter callback reads this field directly, so it must be non-null before the list
	 * first asks for counts.
	 */
	private SubwayStationInfoGroupArray mSubwayStationTimeGroupArray;
 
	public DtcxDthsXlzdAdapter(Context context, SubwayStationInfoGroupArray subwayStationTimeGroupArray) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		mSubwayStationTimeGroupArray = subwayStationTimeGroupArray;
	}
	
	public void setData(SubwayStationInfoGroupArray subwayStationTimeGroupArray){
		mSubwayStationTimeGroupArray = subwayStationTimeGroupArray;
	}

	public Object getChild(int groupPosition, int childPosition) {
		return mSubwayStationTimeGroupArray.getContact(groupPosition,
				childPosition);
	}

	/**
	 * Ids are just the positions, so a child id is unique only within its own group.
	 */
	public long getChildId(int groupPosition, int childPosition) {
		return (long) childPosition;
	}
 
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// A recycled row is reused when the list passes one in; only a null convertView inflates a
		// new child layout.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.dtcx_dths_xlzd_child_item, null);
		}
		SubwayStationInfo subwayContact = mSubwayStationTimeGroupArray
				.getContact(groupPosition, childPosition);
		TextView textView00=(TextView) convertView.
				 findViewById(R.id.buddy_listview_child_t1_dths);
		textView00.getPaint().setFakeBoldText(true);// 字体加粗
		// Numbering is 1-based: child position 0 shows "1. " and position 4 shows "5. ".
		textView00.setText((childPosition + 1) + ". ");
		TextView textView01=(TextView) convertView.
				 findViewById(R.id.buddy_listview_child_t2_dths);
		textView01.getPaint().setFakeBoldText(true);// 字体加粗
		textView01.setText(subwayContact.getStationName());
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The child count is the size of the group object returned for that position.
		return mSubwayStationTimeGroupArray.getGroup(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mSubwayStationTimeGroupArray.getGroup(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return mSubwayStationTimeGroupArray.getGroupCount();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return (long) groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.dtcx_dths_xlzd_group_item, null);
		}

		TextView groupNameTextView = (TextView) convertView
				.findViewById(R.id.buddy_listview_group_name_dths);
		groupNameTextView.setText(mSubwayStationTimeGroupArray
				.getGroupName(groupPosition));
		ImageView image = (ImageView) convertView
				.findViewById(R.id.buddy_listview_image_dths);
		// The unfold arrow is set first and swapped for the fold arrow when collapsed, so a
		// recycled header never keeps the arrow of the group it showed before.
		image.setImageResource(R.drawable.group_unfold_arrow);
		if (!isExpanded) {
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
