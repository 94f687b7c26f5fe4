/*
 * Renders each travel notice as a row with its title, a short excerpt of its content and its
 * creation time text. A new row wraps the inflated layout in a fresh LinearLayout, and a recycled
 * convertView is cast back to that wrapper.
 */
package com.torvaren.fscx.cxdt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvaren.fscx.traffic.vo.CopyDynamicTravel;
import com.solvano.travel.R;

import java.text.SimpleDateFormat;
import java.util.List;

public class CxdtAdapter extends ArrayAdapter<CopyDynamicTravel> {
	int resource;
	public CxdtAdapter(Context context, int resource, List<CopyDynamicTravel> newsList) {
		super(context, resource,newsList);
		this.resource = resource;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout newsItemRl;			
		CopyDynamicTravel info = getItem(position);		
		if(convertView == null){
			newsItemRl = new LinearLayout(getContext());
			String inflater = Context.LAYOUT_INFLATER_SERVICE;
			LayoutInflater li;
			li = (LayoutInflater) getContext().getSystemService(inflater);
			li.inflate(resource, newsItemRl, true);
		}else{
			newsItemRl = (LinearLayout) convertView;
		}
		TextView tvTitle = (TextView) newsItemRl.findViewById(R.id.cxdt_title);
		String title = info.getTitle();
		tvTitle.setText(title);
		
		TextView tvCount = (TextView) newsItemRl.findViewById(R.id.cxdt_count);
		String count = info.getContent() == null ? "" : info.getContent();
		int startnum = 0;
		// 从第一个汉字开始截取摘要
		for (int i = 0; i < count.length()-1; i++) {
			String w = count.substring(i, i+1);
			// One-character strings compare by char value, so this matches a character strictly
			// between the two bounds; with none found startnum stays 0.
			if (w.compareTo("一")>0 && w.compareTo("龥")<0 ) {
				startnum = i;
				break;
			}
		}
		// Takes at most 30 characters from startnum; for example, content "ab你好" gives startnum 2
		// and the excerpt "你好".
		count = count.substring(startnum, Math.min(startnum + 30, count.length()));
		tvCount.setText(count);
		
		SimpleDateFormat myFmt=new SimpleDateFormat("yyyy-MM-dd");
		TextView tvDesc = (TextView) newsItemRl.findViewById(R.id.cxdt_data);
		String desc = info.getCreateTime();
		tvDesc.setText(desc);
		return newsItemRl;
	}
}
