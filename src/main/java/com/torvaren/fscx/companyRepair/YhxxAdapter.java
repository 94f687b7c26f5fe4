/*
 * Adapter that renders TSale items as list rows showing a shortened title and the creation date.
 * getView reuses a recycled row, or inflates the given layout into a new LinearLayout, then fills
 * both text views.
 */
package com.torvaren.fscx.companyRepair;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvaren.fscx.carRepair.pojo.TSale;
import com.torvaren.util.AndroidUtil;
import com.solvano.travel.R;

import java.text.SimpleDateFormat;
import java.util.List;

public class YhxxAdapter extends ArrayAdapter<TSale>{

	int resource;
	/**
	 * Holds the convertView from the latest getView call, which is null whenever a new row was
	 * built.
	 */
	private View curView;
	
	public View getView() {
		return curView;
	}
	public YhxxAdapter(Context context, int resource,
			List<TSale> newsList) {
		super(context, resource, newsList);
		this.resource = resource;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		this.curView = convertView;
		TSale info = getItem(position);
		LinearLayout newsItemRl;
		if (convertView == null) {
			newsItemRl = new LinearLayout(getContext());
			String inflater = Context.LAYOUT_INFLATER_SERVICE;
			LayoutInflater li = (LayoutInflater) getContext()
					.getSystemService(inflater);
			li.inflate(resource, newsItemRl, true);
		} else {
			// Recycled rows are always LinearLayouts, since this method returns only those.
			newsItemRl = (LinearLayout) convertView;
		}
		if (info != null) {
			TextView tv = (TextView) newsItemRl.findViewById(R.id.yhxx_title);
			// Titles longer than eight characters keep their first eight plus "...", so a
			// ten-character title loses its last two. A null title throws here.
			if(info.getSaleTitle().length()>8){
				String sale=info.getSaleTitle();
				String sub=sale.substring(0, 8)+"...";
				tv.setText(sub);
			}else{
				tv.setText(info.getSaleTitle());
			}
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String publishDate = sdf.format(AndroidUtil.convertDate(info
					.getCreateTime()));
			TextView time = (TextView) newsItemRl.findViewById(R.id.yhxx_sj);
			time.setText(publishDate);
		}
		return newsItemRl;
	}
	
}
