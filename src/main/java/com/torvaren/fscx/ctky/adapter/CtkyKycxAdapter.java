/*
 * Backs a two-level expandable list from a HkzsGroupArray: group headers show each group's name
 * with an arrow that reflects expansion, and child rows show the getZsTitle text of each entry.
 * Counts and items are read from the array on every call, so whatever array setData installed is
 * what the next layout pass shows. Group and child ids are their positions.
 */
package com.torvaren.fscx.ctky.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvano.travel.R;
import com.zk.airplaneInfo.HkzsGroupArray;
import com.zk.airplaneInfo.vo.TAllZsAndroid;

public class CtkyKycxAdapter extends BaseExpandableListAdapter {
    private Context context;
    private LayoutInflater inflater;
    private HkzsGroupArray HkzsGroupArray;

    public CtkyKycxAdapter(Context context, HkzsGroupArray subwayStationTimeGroupArray) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.HkzsGroupArray = subwayStationTimeGroupArray;
    }

    /**
     * Swaps the data source without calling notifyDataSetChanged, so the list shows the new groups
     * only after the caller triggers that refresh.
     */
    public void setData(HkzsGroupArray subwayStationTimeGroupArray) {
        this.HkzsGroupArray = subwayStationTimeGroupArray;
    }
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this.HkzsGroupArray.getContact(groupPosition, childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return (long) childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Child rows are inflated anew on every call, ignoring convertView, and with a null
        // parent, so the root's layout params from XML are not applied.
        View view = this.inflater.inflate(R.layout.airplane_info_jiebo_item, null);
        TAllZsAndroid subwayContact = this.HkzsGroupArray.getContact(groupPosition, childPosition);
        TextView line_name = (TextView) view.findViewById(R.id.line_name);
        line_name.setText(subwayContact.getZsTitle());
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count is the length of the group's array, so it must agree with the positions
        // getContact accepts.
        return this.HkzsGroupArray.getGroup(groupPosition).length;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.HkzsGroupArray.getGroup(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.HkzsGroupArray.getGroupCount();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return (long) groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = null;
        if (convertView == null) {
            view = this.inflater.inflate(R.layout.airplane_jb_image_group_item, null);
        } else {
            view = convertView;
        }
        TextView groupNameTextView = (TextView) view.findViewById(R.id.buddy_listview_group_name);
        groupNameTextView.setText(this.HkzsGroupArray.getGroupName(groupPosition));

        ImageView image = (ImageView) view.findViewById(R.id.buddy_listview_image);
        // The fold arrow is set first and swapped for the unfold arrow when the group is
        // collapsed, so a recycled header never keeps the previous group's arrow.
        image.setImageResource(R.drawable.group_fold_arrow);
        // 判断isExpanded就可以控制是按下还是关闭，同时更换图片
        if (!isExpanded) {
            image.setImageResource(R.drawable.group_unfold_arrow);
        }

        return view;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
