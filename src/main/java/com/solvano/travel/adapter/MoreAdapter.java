/*
 * Shows a menu-like list in which each item is a map holding the row text under "ItemText" and a
 * drawable resource id under "ItemImage". Each row's background is picked by position, so the list
 * looks like one rounded block with top, middle and bottom pieces. setValuelist swaps the data
 * without notifying, so the caller must refresh the list afterwards.
 */
package com.solvano.travel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvano.travel.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MoreAdapter extends BaseAdapter {

	private Context context;
	ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();

	public MoreAdapter() {
		super();
	}

	public MoreAdapter(Context context, ArrayList<HashMap<String, Object>> listItem) {
		this.listItem = listItem;
		this.context = context;
	}
	
	public void setValuelist(ArrayList<HashMap<String, Object>> listItem){
		this.listItem = listItem;
	}

	@Override
	public int getCount() {
		int count = 0;
		if (listItem != null) {
			count = listItem.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		if (listItem == null) {
			return null;
		} else {
			return listItem.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.more_item, null);
			holder = new Holder();
			holder.more_icon = (ImageView) convertView.findViewById(R.id.more_icon);
			holder.more_text = (TextView) convertView.findViewById(R.id.more_text);
			holder.more_bg = (ImageView) convertView.findViewById(R.id.more_bg);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Position 0 is tested first, so with three items rows 0, 1 and 2 get the top, middle and
		// bottom pieces, and a list of one item gets only the top piece.
		if(position==0){
			holder.more_bg.setImageResource(R.drawable.bg_more_list_up);
		}else if(position==listItem.size()-1){
		    holder.more_bg.setImageResource(R.drawable.bg_more_list_down);
		}else{
			holder.more_bg.setImageResource(R.drawable.bg_more_list_middle);
		}
		
		if (listItem != null && listItem.size() > 0) {
			Map map = listItem.get(position);
			if (map != null) {
              // The casts need a String under "ItemText" and an Integer under "ItemImage"; a
              // missing image entry throws NullPointerException on unboxing.
              String text = (String) map.get("ItemText");
			  holder.more_text.setText(text);
			  holder.more_icon.setImageResource((Integer) map.get("ItemImage"));
			}
		}
		return convertView;
	}

	static class Holder {
		ImageView more_icon,more_bg;
		TextView more_text;
	}
}
