/*
 * Turns each String[] forecast row into a list item. It inflates the given layout resource into a
 * new LinearLayout unless a recycled view is passed, then fills the item's date and temperature
 * texts from cells 0 and 2.
 */
package com.zk.weather;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvano.travel.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class WeatherActivityAdapter extends ArrayAdapter<String[]> {
	int resource;

	public WeatherActivityAdapter(Context context, int resource,
			List<String[]> newsList) {
		super(context, resource, newsList);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout newsItemRl = null;
		try {
			String[] info = getItem(position);

			if (convertView == null) {
				newsItemRl = new LinearLayout(getContext());
				String inflater = Context.LAYOUT_INFLATER_SERVICE;
				LayoutInflater li = (LayoutInflater) getContext()
						.getSystemService(inflater);
				// The inflated layout becomes a child of newsItemRl, so the findViewById lookups
				// below search inside it.
				li.inflate(resource, newsItemRl, true);
			} else {
				newsItemRl = (LinearLayout) convertView;
			}

			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
			Calendar now = Calendar.getInstance();

			TextView rq = (TextView) newsItemRl.findViewById(R.id.date_tv);
			if (info[0] != null) {
				rq.setText(info[0]);
			}

			TextView wd = (TextView) newsItemRl.findViewById(R.id.tmp_tv);
			if (info[2] != null) {
				wd.setText(info[2]);
			}

		} catch (Exception e) {
			// Any exception is printed, and whatever layout was built so far is returned.
			e.printStackTrace();
		}
		return newsItemRl;
	}
}
