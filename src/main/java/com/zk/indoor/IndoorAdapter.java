/*
 * Lets ArrayAdapter create or reuse each row, then overwrites the row's text with the POI's
 * n_arrName.
 */
package com.zk.indoor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import net.elbedor.indoornavi.IndoorPOI;

import java.util.List;

/**
 * 一层的室内地点列表：每行显示地点名称（行布局的根为 TextView）
 */
public class IndoorAdapter extends ArrayAdapter<IndoorPOI> {

	public IndoorAdapter(Context context, int resource, List<IndoorPOI> objects) {
		super(context, resource, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast holds only when the row layout's root is a TextView, which ArrayAdapter itself
		// expects when given no text-view id.
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setText(getItem(position).n_arrName);
		return view;
	}
}
