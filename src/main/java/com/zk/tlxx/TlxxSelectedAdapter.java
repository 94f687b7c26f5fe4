/*
 * Adapts a list of strings to rows of the picker layout, each row showing one string in its
 * contentTxt text view. The adapter keeps the list reference it was given, and getItem and
 * getCount read that list directly. Strings the owner adds to that list therefore appear after
 * notifyDataSetChanged.
 */
package com.zk.tlxx;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvano.travel.R;

import java.util.List;

public class TlxxSelectedAdapter extends ArrayAdapter<String>{
	private int resourceId;
	private List<String> userCarList;
	public TlxxSelectedAdapter(Context context, int textViewResourceId,
		List<String> objects) {
		super(context, textViewResourceId, objects);
		resourceId = textViewResourceId;
		this.userCarList = objects;
	}
	@Override
	public String getItem(int position) {
		return userCarList.get(position);
	}
	@Override
	public int getCount() {
		return userCarList.size();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String cp = getItem(position);
		LinearLayout menuItemRl;
		if (convertView == null) {
			menuItemRl = new LinearLayout(getContext());
			String inflater = Context.LAYOUT_INFLATER_SERVICE;
			LayoutInflater li = (LayoutInflater) getContext().getSystemService(
					inflater);
			// New rows inflate the layout into a LinearLayout wrapper, and recycled rows are cast
			// back to LinearLayout, so every row passed back as convertView must be one of these
			// wrappers.
			li.inflate(resourceId, menuItemRl, true);
		} else {
			menuItemRl = (LinearLayout) convertView;
		}
		TextView titleTv = (TextView) menuItemRl.findViewById(R.id.contentTxt);
		titleTv.setText(cp);
		return menuItemRl;
	}
	 
}
