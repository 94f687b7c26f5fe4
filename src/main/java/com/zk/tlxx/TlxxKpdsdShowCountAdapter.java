/*
 * Renders one row per TicketAddress: the ticket name, the service start time, the window number
 * and the address. A row reuses convertView when one is given; otherwise the item layout is
 * inflated into a new LinearLayout wrapper. Recycled rows are therefore such wrappers, which the
 * cast back to LinearLayout relies on.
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
import com.zk.tlxx.vo.TicketAddress;

import java.text.SimpleDateFormat;
import java.util.List;

public class TlxxKpdsdShowCountAdapter extends ArrayAdapter<TicketAddress> {
	/**
	 * Layout id of the item, inflated into each newly created row wrapper.
	 */
	int resource;

	public TlxxKpdsdShowCountAdapter(Context context, int resource, List<TicketAddress> news) {
		super(context, resource, news);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TicketAddress info = getItem(position);

		LinearLayout newsItemRl;
		if (convertView == null) {
			newsItemRl = new LinearLayout(getContext());
			String inflater = Context.LAYOUT_INFLATER_SERVICE;
			LayoutInflater li = (LayoutInflater) getContext().getSystemService(
					inflater);
			// With attachToRoot set to true, the inflated layout becomes a child of newsItemRl,
			// and the wrapper, not the layout root, is what getView returns.
			li.inflate(resource, newsItemRl, true);
		} else {
			newsItemRl = (LinearLayout) convertView;
		}
		SimpleDateFormat timestampdf = new SimpleDateFormat("HH:mm");
		
		TextView cc=(TextView)newsItemRl.findViewById(R.id.tlxx_kpdsd_count_name);
		cc.setText(info.getTicketName());
		
		TextView airplane_in_to_out = (TextView)newsItemRl.findViewById(R.id.tlxx_kpdsd_count_time);
	
		// Each field shows its value, or is cleared when the value is null.
		if (info.getStartServiceTime()!= null) {
			// Concatenating with "" turns the value into a String, so the CharSequence overload of
			// setText is used.
			airplane_in_to_out.setText(info.getStartServiceTime() + "");
		} else {
			airplane_in_to_out.setText("");
		}
		TextView airplane_plan_time = (TextView)newsItemRl.findViewById(R.id.tlxx_kpdsd_count_num);
		if (info.getWindowNumber() != null) {
			airplane_plan_time.setText(info.getWindowNumber());
		} else {
			airplane_plan_time.setText("");
		}
		TextView plan_time = (TextView)newsItemRl.findViewById(R.id.tlxx_kpdsd_count_addr);
		if (info.getTicketAddress()!= null) {
			plan_time.setText(info.getTicketAddress());
		} else {
			plan_time.setText("");
		}
		return newsItemRl;
	}

}
