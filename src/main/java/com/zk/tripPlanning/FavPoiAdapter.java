/*
 * Lists POI records as rows, each with a numbered name, an optional address and a phone button;
 * the adapter itself handles the button's clicks. getView stores each row's PoiRcd as the phone
 * button's tag, so onClick finds the record without needing a position. A click starts a call
 * intent only when the record has a non-empty phone number. The favorite button is hidden on every
 * row.
 */
package com.zk.tripPlanning;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solvano.travel.R;

import java.util.List;

import net.elbedor.search.PoiRcd;

public class FavPoiAdapter extends ArrayAdapter<PoiRcd> implements OnClickListener {
	/**
	 * Kept for resource lookups in getView and for startActivity in onClick.
	 */
	private Context context;
	private int resource;
	
	public FavPoiAdapter(Context context, int resource, List<PoiRcd> objects) {
		super(context, resource, objects);

		this.resource = resource;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		try {
			//载入poi列表显示的布局
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(resource, parent, false);
			} else {
				view = convertView;
			}

			//获得当前poirecord
			PoiRcd poi = getItem(position);
			
			//显示poi名称
			TextView poiNameTv = (TextView) view.findViewById(R.id.poi_name_tv);
			// A null name leaves the TextView untouched, so a recycled row keeps the text it
			// showed before.
			if (poi.getStrPoiName() != null) {
				// For example, position 0 with name "Park" gives "1.Park".
				poiNameTv.setText(new StringBuilder().append(position+1).append(".").append(poi.getStrPoiName()).toString());
			}
			
			//显示poi地址
			TextView poiAddrTv = (TextView) view.findViewById(R.id.poi_addr_tv);
			// A blank or whitespace-only address hides the line; otherwise the address is put into
			// the poi_addr_str format resource.
			if (poi.getStrPoiAddress() != null && !poi.getStrPoiAddress().trim().equals(""))
			{
				poiAddrTv.setText(String.format(getContext().getResources().getString(R.string.poi_addr_str), poi.getStrPoiAddress()));
				poiAddrTv.setVisibility(View.VISIBLE);
			}
			else
			{
				poiAddrTv.setVisibility(View.GONE);
			}

			TextView telTv = (TextView)view.findViewById(R.id.poi_tel_btn);
			// The tag is reset on every bind, so a recycled button always points at the current
			// record.
			telTv.setTag(poi);
			// The icon only shows whether a number exists; the listener is attached in both cases,
			// and onClick repeats the check.
			if (poi.getStrPoiPhone() != null && !poi.getStrPoiPhone().equals(""))
			{
				Drawable draw = context.getResources().getDrawable(R.drawable.poi_tel);
				draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
				telTv.setCompoundDrawables(draw, null, null, null);
			}
			else
			{
				Drawable draw = context.getResources().getDrawable(R.drawable.poi_no_tel);
				draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
				telTv.setCompoundDrawables(draw, null, null, null);
			}
			telTv.setOnClickListener(this);

			TextView favTv = (TextView)view.findViewById(R.id.poi_favorite_btn);
			favTv.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;
	}

	@Override
	public void onClick(View v) {
		PoiRcd poi = (PoiRcd)v.getTag(); 

		// Dispatches on the view id; only the phone button is handled.
		switch (v.getId()) {
		case R.id.poi_tel_btn:
			if (poi.getStrPoiPhone() != null && !poi.getStrPoiPhone().equals(""))
			{
				// ACTION_CALL places the call directly, which requires the CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + poi.getStrPoiPhone()));
				context.startActivity(intent);
			}
			break;
		default:
			break;
		}
	
	}

}
