/*
 * Feeds an ExpandableListView of running intervals from a SubwayRunningIntervalGroupArray. Group
 * rows show the group name and a fold or unfold arrow, and child rows show one
 * SubwayRunningInterval each. Every getter reads straight from the array held at the time of the
 * call, and setData only swaps that reference without notifying the list. Each child row compares
 * its week segment with the previous child in the same group to decide whether it opens a new
 * numbered week heading.
 */
package com.zk.dtcx;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvano.travel.R;

/***
 * 行程间隔ExpandableListView适配器
 */
public class DtcxXcjgAdapter extends BaseExpandableListAdapter
{

    // 定义mContext对象上下文
    private Context context;
    // 定义LayoutInflater对象
    LayoutInflater inflater;
    // 定义SubwayRunningIntervalGroupArray集合
    private SubwayRunningIntervalGroupArray mSubwayStationTimeGroupArray;

    // 构造函数，参数是上下文对象和行车间隔GroupArray集合
    public DtcxXcjgAdapter(Context context,
            SubwayRunningIntervalGroupArray mSubwayStationTimeGroupArray)
    {
        // 初始化对象
        this.context = context;
        // The one inflater made here is reused for every group and child row.
        inflater = LayoutInflater.from(context);
        this.mSubwayStationTimeGroupArray = mSubwayStationTimeGroupArray;
    }

    // 设置数据，参数是行车间隔GroupArray集合
    public void setData(
            SubwayRunningIntervalGroupArray mSubwayStationTimeGroupArray)
    {

        this.mSubwayStationTimeGroupArray = mSubwayStationTimeGroupArray;
    }

    // 获取指定组位置、指定子列表项处的子列表项数据
    public Object getChild(int groupPosition, int childPosition)
    {
        // Indexes the array by group and then by child, so positions must stay within
        // getGroupCount and getChildrenCount for that group.
        return mSubwayStationTimeGroupArray
                .getContact(groupPosition, childPosition);
    }

    // 获取指定组位置、指定子列表项处的子列表项ID
    public long getChildId(int groupPosition, int childPosition)
    {
        // Child ids are plain positions, unique only within one group.
        return childPosition;
    }

    // 获取显示指定组位置、指定子列表项处的子列表项View
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent)
    {
        // The first child of a group compares against this empty string, so it gets the heading
        // layout unless its own week text is also empty.
        String beforeWeek = "";
        if (childPosition > 0)
        {
            SubwayRunningInterval __subwayStationTime0 = mSubwayStationTimeGroupArray
                    .getContact(groupPosition, childPosition - 1);

            beforeWeek = __subwayStationTime0.getLineWeek();
        }

        SubwayRunningInterval subwayStationTime =

        mSubwayStationTimeGroupArray.getContact(groupPosition, childPosition);

        int layout;
        View v;

        // 与上一项同属一个星期段时不再显示星期标题
        if (subwayStationTime.getLineWeek().equals(beforeWeek))
        {
            // This layout gets no week text; only the time, peak and interval fields below are
            // filled, so it must contain those three ids too.
            layout = R.layout.dtcx_xcjg_child_item_0;
            v = inflater.inflate(layout, null);

        } else
        {
            layout = R.layout.dtcx_xcjg_child_item;

            v = inflater.inflate(layout, null);
            TextView __t1 = (TextView) v
                    .findViewById(R.id.buddy_listview_child_t1_xcjg);
            // Inside this branch the layout test always holds, so the label turns on the position
            // alone: child 0 gets "1、", and any later child whose week differs from the one before
            // it gets "2、".
            __t1.setText((layout == R.layout.dtcx_xcjg_child_item)
                    && (childPosition == 0) ? "1、" : "2、");

            TextView __t2 = (TextView) v
                    .findViewById(R.id.buddy_listview_child_t2_xcjg);
            __t2.setText(subwayStationTime.getLineWeek());
        }

        // 获取子列表项ID为buddy_listview_child_02的TextView

        TextView __t12 = (TextView) v
                .findViewById(R.id.buddy_listview_child_02_xcjg);

        // 显示子列表项的值
        __t12.setText(subwayStationTime.getLineTime());

        // 获取子列表项ID为buddy_listview_child_12的TextView
        TextView t12 = (TextView) v
                .findViewById(R.id.buddy_listview_child_12_xcjg);
        // The value "次高" is shown as it is; any other peak value is set again below with four
        // trailing spaces.
        t12.setText(subwayStationTime.getPeakValue());
        if (!subwayStationTime.getPeakValue().equals("次高"))
        {
            t12.setText(subwayStationTime.getPeakValue() + "    ");
        }

        // 获取子列表项ID为buddy_listview_child_22的TextView
        TextView t22 = (TextView) v
                .findViewById(R.id.buddy_listview_child_22_xcjg);
        // 显示子列表项的值

        t22.setText("间隔" + subwayStationTime.getLineTimeInterval());

        // 返回View对象v
        return v;
    }

    // 获取指定组位置处的子列表项数
    public int getChildrenCount(int groupPosition)
    {
        // The child count is the size of the list returned for that group.
        return mSubwayStationTimeGroupArray.getGroup(groupPosition).size();
    }

    // 获取指定组位置处的组数据
    public Object getGroup(int groupPosition)
    {
        return mSubwayStationTimeGroupArray.getGroup(groupPosition);
    }

    // 获取组数
    public int getGroupCount()
    {
        return mSubwayStationTimeGroupArray.getGroupCount();
    }

    // 获取指定组位置处的组ID
    public long getGroupId(int groupPosition)
    {
        return groupPosition;
    }

    // 获取显示指定组位置对应的组View，参数有组位置、是否展开、convertView、父类ViewGroup
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent)
    {

        // Group rows reuse convertView, so every field must be set on each call, including the
        // arrow.
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.dtcx_xcjg_group_item, null);
        }

        TextView groupNameTextView = (TextView) convertView
                .findViewById(R.id.buddy_listview_group_name_xcjg);
        groupNameTextView
                .setText(mSubwayStationTimeGroupArray.getGroupName(groupPosition));
        ImageView image = (ImageView) convertView
                .findViewById(R.id.buddy_listview_image_xcjg);
        // The unfold arrow is set first and replaced by the fold arrow when the group is
        // collapsed, so a recycled view never keeps the previous group's arrow.
        image.setImageResource(R.drawable.group_unfold_arrow);

        if (!isExpanded)
        {
            image.setImageResource(R.drawable.group_fold_arrow);
        }

        return convertView;
    }

    // 判断子列表项ID是否稳定
    public boolean hasStableIds()
    {
        // Reports stable ids although both group and child ids are positions.
        return true;
    }

    // 判断指定组ID对应的子列表项是否可选，参数有组位置和子列表项位置
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        return true;
    }
}
