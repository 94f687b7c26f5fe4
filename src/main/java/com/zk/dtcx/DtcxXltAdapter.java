/*
 * Array adapter that inflates the given layout into a new LinearLayout for each row, or reuses the
 * LinearLayout passed back as convertView. Rows are not filled from the list items.
 */
package com.zk.dtcx;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solvano.travel.R;

import java.util.List;

public class DtcxXltAdapter extends ArrayAdapter {

	 /**
	  * The layout id passed to the constructor, inflated into every new row.
	  */
	 int resource;


	public DtcxXltAdapter(Context context, int resource, List newsList) {

		super(context, resource, newsList);

		this.resource = resource;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout newsItemRl;
		if (convertView == null) {
			newsItemRl = new LinearLayout(getContext());
			LayoutInflater li = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// With attachToRoot true, the inflated layout becomes a child of newsItemRl, which is
			// the view returned as the row.
			li.inflate(resource, newsItemRl, true);
		} else {
			// A recycled row is cast back to LinearLayout; only rows built above are passed back
			// here.
			newsItemRl = (LinearLayout) convertView;
		}

		ImageView img = (ImageView) newsItemRl.findViewById(R.id.imageView_xlt); // 获取缩略图
		return newsItemRl;
	}
}
