/*
 * Binds passenger maps (Name, PhoneNumber, CreNo) to rows from the item_name layout, each with a
 * radio button for choosing one passenger. Checking a button passes that passenger's three values
 * to SharePreferUtil.putString under "Un", "Pn" and "Cn", unchecks the previously chosen button
 * and records the new position in temp. getView reads temp to restore the check on each rebuilt
 * row. The button's view ID doubles as its list position, which links the listener, temp and the
 * list.
 */
package com.melreria.it.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melreria.it.util.SharePreferUtil;
import com.solvano.travel.R;

import java.util.List;
import java.util.Map;

/**
 * 类型：BaseAdapter
 * 功能：添加乘客界面适配器
 */

public class GetContactsAdapter extends BaseAdapter { // 继承BaseAdapter
	private Context context; // 运行上下文
	private List<? extends Map<String, ?>> mylist; // 信息列表
	private LayoutInflater layoutInflater;
	/**
	 * Position of the chosen row, or -1 before any choice. Because each button's ID equals its
	 * position, this value is also used as a view ID to find the previous button.
	 */
	private int temp = -1;

	public GetContactsAdapter(Context context,
			List<? extends Map<String, ?>> list) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		mylist = list;
	}

	@Override
	public int getCount() {
		return mylist.size();
	}

	@Override
	public Object getItem(int position) {
		return mylist.get(position);
	}

	@Override
	public long getItemId(int position) { // 返回数据项的ID
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 返回数据项显示界面，不复用convertView，每次重新创建条目视图
		View view = null;
		ViewHolder viewHoler = null;
		if (view == null) {
			view = layoutInflater.inflate(R.layout.item_name, null);
			viewHoler = new ViewHolder();
			viewHoler.rb_currentuser = (RadioButton) view
					.findViewById(R.id.rb_currentuser);
			viewHoler.tv_itemname = (TextView) view
					.findViewById(R.id.tv_itemname);
			viewHoler.tv_itemname_phonenum = (TextView) view
					.findViewById(R.id.tv_itemname_phonenu);
			viewHoler.tv_itemcard_id = (TextView) view
					.findViewById(R.id.tv_itemcard_id);
			view.setTag(viewHoler);
		} else {
			viewHoler = (ViewHolder) view.getTag();
		}
		// Setting the ID to the position lets the listener map buttonView.getId() back to a list
		// entry and lets findViewById(temp) locate the earlier button.
		viewHoler.rb_currentuser.setId(position);
		viewHoler.tv_itemname
				.setText(mylist.get(position).get("Name").toString().trim());
		viewHoler.tv_itemname_phonenum.setText(mylist.get(position)
				.get("PhoneNumber").toString().trim());
		viewHoler.tv_itemcard_id.setText(mylist.get(position).get("CreNo")
				.toString().trim());
		viewHoler.rb_currentuser // 对RadioButton设置此项监听事件
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							// buttonView.getId() equals this row's position, so the stored values
							// come from the same map that fills the row.
							SharePreferUtil.putString(context, "Un",
									mylist.get(buttonView.getId()).get("Name")
											.toString().trim());
							SharePreferUtil
									.putString(
											context,
											"Pn",
											mylist.get(buttonView.getId())
													.get("PhoneNumber")
													.toString().trim());
							SharePreferUtil.putString(context, "Cn",
									mylist.get(buttonView.getId()).get("CreNo")
											.toString().trim());
							// The cast requires the context to be an Activity. findViewById
							// returns null when no view with that ID is in the activity's layout,
							// which is why null is checked.
							if (temp != -1) {
								RadioButton tempButton = (RadioButton) ((Activity) context)
										.findViewById(temp);
								if (tempButton != null) {
									tempButton.setChecked(false); // 用来只能选择一个
								}
							}
							// Example: with row 0 chosen, checking row 2 unchecks button 0 and
							// sets temp to 2.
							temp = buttonView.getId();
						}
					}
				});
		// Each call builds a new row, so the check is restored from temp here. The listener is
		// already attached, so checking here also runs it.
		if (position == temp) {
			viewHoler.rb_currentuser.setChecked(true);
		} else {
			viewHoler.rb_currentuser.setChecked(false);
		}
		return view;
	}

	class ViewHolder {
		private RadioButton rb_currentuser; // RadioButton按钮
		private TextView tv_itemname; // 乘车人姓名
		private TextView tv_itemcard_id; // 乘车人身份证
		private TextView tv_itemname_phonenum; // 乘车人电话
	}

	public String tofloat(float i) {
		return String.valueOf(1.05F);
	}
}
