package com.zk.traffic.conditions;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TableRow;
import android.widget.TextView;

import com.solvano.travel.R;

import java.util.List;

/**
 * Expandable list of road segments grouped by JtskGroupArray. Each child row shows the segment's
 * start and end, its congestion label and its speed.
 */
public class LkycAdapter extends BaseExpandableListAdapter {

	private LayoutInflater inflater;
	private Context context;
	private JtskGroupArray HkzsGroupArray;

	private List<ShishiTraffic> orderList;
	private String category;

	public LkycAdapter(Context context,
			JtskGroupArray subwayStationTimeGroupArray, String category,
			List<ShishiTraffic> orderList) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.HkzsGroupArray = subwayStationTimeGroupArray;
		this.category = category;
		this.orderList = orderList;
	}

	/**
	 * Only swaps the data. The list is not notified, so the caller has to call
	 * notifyDataSetChanged.
	 */
	public void setData(JtskGroupArray subwayStationTimeGroupArray) {
		this.HkzsGroupArray = subwayStationTimeGroupArray;

	}

	public Object getChild(int groupPosition, int childPosition) {
		return HkzsGroupArray.getContact(groupPosition, childPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public View getChildView(final int groupPosition,
			final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		// Inflates a new row on every call; convertView is not reused.
		View rowView = inflater.inflate(R.layout.traffic_jtsk_zdld_child_list, null);

		try {
			ShishiTraffic sltct;

			// Only writes a log line and has no effect on the row.
			if (groupPosition == 5 || childPosition == 5) {

				Log.i("暂停", "msg");
			}

			sltct = HkzsGroupArray.getContact(groupPosition,
					childPosition);

			TableRow tableRow2 = (TableRow) rowView
					.findViewById(R.id.tableRow2);
			tableRow2.setBackgroundColor(context.getResources().getColor(R.color.white));
			Float fontSize=14.0f;
			TextView t1 = (TextView) rowView.findViewById(R.id.t1);
			t1.setText(sltct.getStartnodename() +" - "+ sltct.getEndnodename());
			t1.setTextSize(fontSize);
			TextView t2 = (TextView) rowView.findViewById(R.id.t2);
			String temp = "";
			int color =context.getResources().getColor(R.color.ababab);
			// Congestion codes: "0" red, "1" blue, "2" green, "3" the no-data label in grey. Any
			// other code gives an empty grey label. A null code throws, and the catch returns the
			// row partly filled.
			if (sltct.getCongestion().equals("0")) {
				temp = "拥堵";
				color =context.getResources().getColor(R.color.red_color);
			} else if (sltct.getCongestion().equals("1")) {
				temp = "缓慢";
				color =context.getResources().getColor(R.color.blue_color);
			} else if (sltct.getCongestion().equals("2")) {
				temp = "畅通";
				color =context.getResources().getColor(R.color.green_color);
			}else if (sltct.getCongestion().equals("3")) {
				temp = "无数据";
			}
			t2.setText(temp);
			t2.setTextSize(fontSize);
			t2.setTextColor(color);
			
			TextView t3 = (TextView) rowView.findViewById(R.id.t3);
			// A null speed is shown as "nullkm/h".
			t3.setText(sltct.getSpeed()+"km/h");
			t3.setTextSize(fontSize);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return rowView;
	}

	private ToChooseLkycListener xxdylistener;

	public void setToChooseLkycListener(ToChooseLkycListener listener) {
		this.xxdylistener = listener;
	}

	public interface ToChooseLkycListener {
		public void startUpdateXxdy(String Linecode);
	}

	public int getChildrenCount(int groupPosition) {
		// The number of children is the length of the group's array.
		return HkzsGroupArray.getGroup(groupPosition).length;
	}

	public Object getGroup(int groupPosition) {
		return HkzsGroupArray.getGroup(groupPosition);
	}

	public int getGroupCount() {
		return HkzsGroupArray.getGroupCount();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public View getGroupView(final int groupposition, boolean isexpanded,
			View convertView, ViewGroup parent) {
		try {

			// Group views are reused through convertView, unlike child rows.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.traffic_group_item, null);
			}

			TextView groupNameTextView = (TextView) convertView
					.findViewById(R.id.buddy_listview_group_name);
			groupNameTextView.setText(HkzsGroupArray
					.getGroupName(groupposition));

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Ids are the group and child positions themselves.
	 */
	public boolean hasStableIds() {
		return false;
	}
	/**
	 * Whether the child at the specified position is selectable.
	 */
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows never take clicks.
		return false;
	}

}
