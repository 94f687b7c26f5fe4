/*
 * Feeds an expandable timetable list. Groups are lines from a SubwayStationTimeGroupArray, and
 * children are stations with first and last train times per direction. getChildView builds every
 * row from a fresh layout, and only the first station of each group shows a header strip with the
 * direction names. A third direction column is made visible only when its name or last time is
 * non-empty. setData swaps the data field without notifying the list.
 */
package com.zk.dtcx;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvano.travel.R;

/**
 * 地铁车辆行驶时刻表适配器
 */
public class DtcxSkbAdapter extends BaseExpandableListAdapter {
	private Context context;
	LayoutInflater inflater;
	private SubwayStationTimeGroupArray mSubwayStationTimeGroupArray;
 
	public DtcxSkbAdapter(Context context, SubwayStationTimeGroupArray subwayStationTimeGroupArray) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		mSubwayStationTimeGroupArray = subwayStationTimeGroupArray;
	}
	
	public void setData(SubwayStationTimeGroupArray subwayStationTimeGroupArray){
		mSubwayStationTimeGroupArray = subwayStationTimeGroupArray;
	}

	public Object getChild(int groupPosition, int childPosition) {
		return mSubwayStationTimeGroupArray.getContact(groupPosition,
				childPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		// Ids are positions, so a child id repeats across groups.
		return (long) childPosition;
	}
 
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		int layout = R.layout.dtcx_skb_child_item;  
		LinearLayout rlayout;  
		// A new row is inflated on every bind instead of reusing convertView. Because of this,
		// visibility set for one station, such as the shown header or third column, starts from
		// the layout defaults in every row.
		convertView = inflater.inflate(layout, null);
		SubwayStationTime subwayContact = mSubwayStationTimeGroupArray
				.getContact(groupPosition, childPosition);
		// Only the first child carries the direction header. Child 0 makes topLayout visible and
		// fills the up, down and other direction names, while children 1 and later hide it with
		// GONE so it takes no space.
		if(childPosition==0){//第一个如有双向
			rlayout = (LinearLayout) convertView.findViewById(R.id.topLayout);
			rlayout.setVisibility(View.VISIBLE);
			TextView textViewt3=(TextView) convertView.
	    			findViewById(R.id.buddy_listview_child_t3);
	    	textViewt3.setText(subwayContact.getUpDirection());
	    	TextView textViewt4=(TextView) convertView.
	    			findViewById(R.id.buddy_listview_child_t4);
	    	textViewt4.setText(subwayContact.getDowmDirection());
	    	TextView textViewt5=(TextView) convertView.
	    			findViewById(R.id.buddy_listview_child_t5);
	    	textViewt5.setText(subwayContact.getOtherDirection());
	    	// The third direction label keeps the layout's default visibility unless its name is
	    	// non-null and non-empty; an empty string counts as absent.
	    	if(subwayContact.getOtherDirection()!= null
	    			&& subwayContact.getOtherDirection().length()>0){
	    		textViewt5.setVisibility(View.VISIBLE);
	    	}
		}else{
			rlayout = (LinearLayout) convertView.findViewById(R.id.topLayout);
			rlayout.setVisibility(View.GONE);
		}
		TextView textView01=(TextView) convertView.
 			   findViewById(R.id.buddy_listview_child_01);
		// Numbering is 1-based: position 0 shows "1." and position 9 shows "10.".
		textView01.setText((childPosition + 1) + ".");
		TextView textView02=(TextView) convertView.
 			   findViewById(R.id.buddy_listview_child_02);
		textView02.setText(subwayContact.getStationName());
		
		TextView textView13=(TextView) convertView.
  			   findViewById(R.id.buddy_listview_child_13);
		textView13.setText(subwayContact.getUpFirstTime());
		TextView textView14=(TextView) convertView.
 			   findViewById(R.id.buddy_listview_child_14);
		textView14.setText(subwayContact.getDowmFirstTime());
		// textView15 gets no text here; it is only switched visible together with textView25
		// below.
		TextView textView15=(TextView) convertView.
 			   findViewById(R.id.buddy_listview_child_15);
		
		TextView textView23=(TextView) convertView.
   			   findViewById(R.id.buddy_listview_child_23);
		textView23.setText(subwayContact.getUpLastTime());
		TextView textView24=(TextView) convertView.
  			   findViewById(R.id.buddy_listview_child_24);
		textView24.setText(subwayContact.getDowmLastTime());
		TextView textView25=(TextView) convertView.
  			   findViewById(R.id.buddy_listview_child_25);
		textView25.setText(subwayContact.getOtherLastTime());
		// The third column (views 15 and 25) is shown when either the third direction's last time
		// or its name is non-empty. For example, a direction name with an empty last time still
		// shows the column, with blank time text.
		if(	(subwayContact.getOtherLastTime() != null
				&& subwayContact.getOtherLastTime().length()>0)
				|| (subwayContact.getOtherDirection() != null
				&& subwayContact.getOtherDirection().length()>0)){
			textView25.setVisibility(View.VISIBLE);
			textView15.setVisibility(View.VISIBLE);
		}
	    		
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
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
			convertView = inflater.inflate(R.layout.dtcx_skb_group_item, null);
		}

		TextView groupNameTextView = (TextView) convertView
				.findViewById(R.id.buddy_listview_group_name);
		groupNameTextView.setText(mSubwayStationTimeGroupArray
				.getGroupName(groupPosition));
		ImageView image = (ImageView) convertView
				.findViewById(R.id.buddy_listview_image);
		// The unfold arrow is set first and replaced when collapsed, so a reused header always
		// gets the arrow matching its own state.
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
