/*
 * Lists nearby POI addresses, one row each with the address and its distance, for choosing a point
 * around the current location. update swaps in a new list and refreshes the view in one call, and
 * null or empty data gives an empty list.
 */
package com.solvano.travel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvano.travel.R;
import com.solvano.travel.app.ETApplication;
import com.solvano.travel.entity.PoiAddress;

import java.util.List;

/**
 * Function ： 选择周边POI界面适配器
 */
public class ChangPOIAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private List<PoiAddress> mPoiAddressList;
	
	public ChangPOIAdapter(Context context, List<PoiAddress> data) {
		this.mPoiAddressList = data;
		this.mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
	}
	
	public void update( List<PoiAddress> data ) {
		mPoiAddressList = data;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mPoiAddressList == null ? 0 : mPoiAddressList.size();
	}

	@Override
	public Object getItem(int position) {
		if (mPoiAddressList == null || mPoiAddressList.size() == 0)
			return null;
		return mPoiAddressList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The holder is local to each call, so recycled views get theirs back from the tag.
		ViewHolder viewHolder = null;
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.taxi_change_poi_item, null);
			viewHolder.poiAddrssTV = (TextView)convertView.findViewById(R.id.taxi_poi_address_tv);
			viewHolder.poiDistanceTV = (TextView)convertView.findViewById(R.id.taxi_poi_distance_tv);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		if( mPoiAddressList != null && mPoiAddressList.size() > 0 ) {
			PoiAddress poiAddress = mPoiAddressList.get(position);
			viewHolder.poiAddrssTV.setText(poiAddress.getAddress());
			// The distance is passed as an Integer into the taxi_distance format string, which is
			// resolved through the ETApplication instance rather than mContext.
			viewHolder.poiDistanceTV.setText(ETApplication.getInstance().getString(R.string.taxi_distance, Integer.valueOf(poiAddress.getDistance())));
		}
		
		return convertView;
	}
	
	class ViewHolder{
		TextView poiAddrssTV,poiDistanceTV;
	}

}
