/*
 * Fills list rows for bike-station query results: each row shows a title built from district,
 * station code and name, the counts of bikes to lend and free places, and, once a reference point
 * is set with setLatLng, the straight-line distance to the station. The result list can be
 * replaced with setmsglist, and neither setter calls notifyDataSetChanged, so the caller has to
 * refresh the list itself. Tapping a row's navigation text opens BikeMsgShowActivity with that
 * station and the host activity's city and coordinates, which needs the context to be a
 * BikeActivity.
 */
package com.solvano.travel.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.solvano.travel.R;
import com.solvano.travel.entity.BikeQueryResult;
import com.solvano.travel.tools.ToolUtils;
import com.zk.bike.BikeActivity;
import com.zk.bike.BikeMsgShowActivity;

import java.text.DecimalFormat;
import java.util.List;

public class BikeQueryResultAdapter extends BaseAdapter {

	private Context context;
	private List<BikeQueryResult> resultlist = null;
	private LatLng latLng;
	/**
	 * Always prints exactly one fractional digit, rounding half-even, with no forced integer
	 * digit: 1234.56 gives "1234.6", and 0.4 gives ".4".
	 */
	DecimalFormat df = new DecimalFormat("###.0");

	public BikeQueryResultAdapter() {
		super();
	}

	public BikeQueryResultAdapter(Context context,
			List<BikeQueryResult> resultlist) {
		this.resultlist = resultlist;
		this.context = context;
	}

	public void setmsglist(List<BikeQueryResult> resultlist) {
		this.resultlist = resultlist;
	}

	/**
	 * Reference point for the distance column; while it is null every row leaves the distance
	 * blank.
	 */
	public void setLatLng(LatLng latLng) {
		this.latLng = latLng;
	}

	@Override
	public int getCount() {
		int count = 0;
		if (resultlist != null) {
			count = resultlist.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		if (resultlist == null) {
			return null;
		} else {
			return resultlist.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;

		// A fresh view is inflated and its holder stored as the tag only when the list offers none
		// to reuse; recycled views get their children back from the tag without another
		// findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.bike_query_result_item, null);
			holder = new Holder();
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.tv_des = (TextView) convertView
					.findViewById(R.id.tv_des);
			holder.tv_distance = (TextView) convertView
					.findViewById(R.id.tv_distance);
			holder.txt_navigation = (TextView) convertView
					.findViewById(R.id.txt_navigation);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		if (resultlist != null && resultlist.size() > 0) {

			BikeQueryResult bikeQueryResult = resultlist.get(position);

			if (bikeQueryResult != null) {
				String title = bikeQueryResult.getStationName();
				String stationCode = bikeQueryResult.getStationCode();
				String districtName = bikeQueryResult.getCommonDistrictName();
				String BikeCountForLend = bikeQueryResult.getBikeCountForLend();
				String EmptyPlaceCount = bikeQueryResult.getEmptyPlaceCount();
				StringBuffer titlesb = new StringBuffer();
				// District and code are each skipped when empty or the literal text "null", so
				// district "A", code "12", name "X" gives " A:12  X", and with no district it
				// gives ":12  X".
				if (!ToolUtils.isEmpty(districtName) && !districtName.equals("null")) {
					titlesb.append(" ").append(districtName);
				}
				if (!ToolUtils.isEmpty(stationCode) && !stationCode.equals("null")) {
					titlesb.append(":").append(stationCode);
				}
				titlesb.append("  " + title);
				holder.tv_title.setText(titlesb.toString());
				StringBuffer textsb = new StringBuffer();
				// Missing counts, including the text "null", are shown as 0 rather than left
				// blank.
				if(ToolUtils.isEmpty(BikeCountForLend) || BikeCountForLend.equals("null")){
					BikeCountForLend = "0";
				}
				if(ToolUtils.isEmpty(EmptyPlaceCount) || EmptyPlaceCount.equals("null")){
					EmptyPlaceCount = "0";
				}
				textsb.append(" 可借").append(BikeCountForLend).append("辆");
				textsb.append(" 可还").append(EmptyPlaceCount).append("辆");
				holder.tv_des.setText(textsb.toString());
			}

			// Cleared first so a recycled row never keeps the distance of the station it showed
			// before.
			holder.tv_distance.setText("");
			if (latLng != null) {
				// Only the latitude is checked for empty; a non-numeric latitude or longitude
				// makes Double.valueOf throw NumberFormatException.
				if (resultlist.get(position).getLatitude() != null
						&& !"".equals(resultlist.get(position).getLatitude())) {
					double latitude = Double.valueOf(resultlist.get(position)
							.getLatitude());
					double longitude = Double.valueOf(resultlist.get(position)
							.getLongitude());
					LatLng m_latLng2 = new LatLng(latitude, longitude);
					double distance = DistanceUtil.getDistance(latLng,
							m_latLng2);
					// A negative distance from DistanceUtil is shown as "0米" instead of a negative
					// number.
					if (distance >= 0) {
						holder.tv_distance
								.setText(String.valueOf(df.format(distance))
										+ "米");
					} else {
						holder.tv_distance.setText("0米");
					}
				}
			}

			// The listener is set again on every bind, and it captures this call's position, so a
			// recycled row opens the station it currently shows.
			holder.txt_navigation.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					BikeQueryResult bikeQueryResult = resultlist.get(position);
					Intent intent = new Intent();
					intent.setClass(context, BikeMsgShowActivity.class);
					// For a null entry the activity still starts, only without any extras.
					if (bikeQueryResult != null) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("BikeQueryResult",
								bikeQueryResult);
						bundle.putBoolean("isNavigation", true);
						// These casts throw ClassCastException when the adapter was built with a
						// context that is not a BikeActivity.
						bundle.putString("city", ((BikeActivity) context).city);
						bundle.putDouble("latitude", ((BikeActivity) context).latitude);
						bundle.putDouble("longitude", ((BikeActivity) context).longitude);
						intent.putExtras(bundle);
					}
					context.startActivity(intent);
				}
			});
		}
		return convertView;
	}

	static class Holder {
		TextView tv_title;
		TextView tv_des;
		TextView tv_distance;
		TextView txt_navigation;
	}
}
