/*
 * Array adapter that shows each item as a row with its title and a shortened body, reusing
 * recycled rows.
 */
package com.torvaren.fscx.jtsj;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvano.travel.R;

import java.util.List;

public class JtsjItemAdapter extends ArrayAdapter<BlockInfo> {

	int resource;

	public JtsjItemAdapter(Context context, int resource, List<BlockInfo> biList) {
		super(context, resource, biList);	
		this.resource=resource;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BlockInfo bi = getItem(position);//取得当前项的BlockInfo实体
		RelativeLayout jtsjItemRl;
		// New rows inflate the item layout into a fresh RelativeLayout, and recycled ones are cast
		// back. The cast holds because getView only returns such wrappers.
		if(convertView==null){
			jtsjItemRl=new RelativeLayout(getContext());
			String inflater = Context.LAYOUT_INFLATER_SERVICE;
			LayoutInflater li;
			li = (LayoutInflater) getContext().getSystemService(inflater);
			li.inflate(resource, jtsjItemRl, true);
		}else {
			jtsjItemRl=(RelativeLayout) convertView;
		}
		TextView tv=(TextView) jtsjItemRl.findViewById(R.id.newslist_item_title);
		tv.setText(bi.getTitle());
		TextView tv1=(TextView) jtsjItemRl.findViewById(R.id.newslist_item_zhaiyao);
		String content = bi.getBlockContent();
		// Bodies over 40 characters are cut to their first 20 plus six dots. A 45-character body
		// therefore shows 26 characters, while a 40-character body shows whole.
		if (content.length() > 40) {		// takes only the front 20 characters as abstracts of news
			content = content.substring(0, 20) + "......";
		}
		tv1.setText(content);
		return jtsjItemRl;
	}

}
