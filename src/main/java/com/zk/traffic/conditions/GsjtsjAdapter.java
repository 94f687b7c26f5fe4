/*
 * An ArrayAdapter that draws each BlockInfo as one row from the given layout resource, showing its
 * title and block content. Rows alternate between two background colours by position parity.
 */
package com.zk.traffic.conditions;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvaren.fscx.jtsj.BlockInfo;
import com.solvano.travel.R;

import java.util.List;

public class GsjtsjAdapter  extends ArrayAdapter<BlockInfo> {
	int resource;
	Context context; 
	/**
	 * Only the length (two) is read, to give the even/odd alternation; the colours actually
	 * applied are the Color.argb values below.
	 */
	private int[] colors = new int[] { 0x30FFFFFF, 0x30F2F4F3 };
	public GsjtsjAdapter(Context _context, int _resource,
			List<BlockInfo>  _items) {super(_context, _resource, _items);
	resource = _resource;
	this.context = _context;
	}
	@Override
		public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout itemRl =null;
		try {
			BlockInfo blockInfo = getItem(position);
			// A new row is an empty LinearLayout with the layout inflated into it; a recycled row
			// is cast back to LinearLayout, which holds because this method builds every row.
			if(convertView==null){
				itemRl= new LinearLayout(getContext());
				String inflater =Context.LAYOUT_INFLATER_SERVICE;
				LayoutInflater li =(LayoutInflater)getContext().getSystemService(inflater);
				li.inflate(resource, itemRl,true);
			}else itemRl =(LinearLayout) convertView;
			// For example, position 3 gives 3 % 2 = 1 and the near-opaque white; position 4 gives
			// 0 and the opaque light grey.
			int colorPos = position % colors.length;
			RelativeLayout newslist_item_layout = (RelativeLayout)itemRl.findViewById(R.id.newslist_item_layout);
			if (colorPos == 1) {
				newslist_item_layout.setBackgroundColor(Color.argb(250, 255, 255, 255));
			} else {
				newslist_item_layout.setBackgroundColor(Color.argb(255, 242, 244, 243));
			}
			TextView titleTv = (TextView)itemRl.findViewById(R.id.newslist_item_title);
			titleTv.setText(blockInfo.getTitle());
			TextView contentTv = (TextView)itemRl.findViewById(R.id.newslist_item_zhaiyao);
			String content = blockInfo.getBlockContent();
			contentTv.setText(content);

		} catch (Exception e) {
			e.printStackTrace();
		} 
		return itemRl;
		}
	}
