/*
 * Binds each PoiRcd to a row showing its numbered name, an optional address, a favorite toggle
 * backed by PoiPointDAO, and buttons to call, route from or to the POI, or search around it.
 * getView stores the row's PoiRcd in each button's tag, so the shared onClick knows which POI was
 * tapped. A search-around tap is handed to the BusPoiNearSearchListener set by the owning screen.
 * Routing opens MapPlanningMainActivity with startPoi or endPoi. In favorites mode, set through
 * setFav, the toggle is hidden.
 */
package com.torvaren.fscx.busTrip;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvaren.fscx.database.DataHelper;
import com.torvaren.fscx.database.FscxAndroidDB;
import com.torvaren.fscx.database.dao.PoiPointDAO;
import com.zk.tripPlanning.MapPlanningMainActivity;
import com.solvano.travel.R;

import java.util.List;

import net.elbedor.search.PoiRcd;

/**
 * POI搜索列表适配器
 */
public class BusPoiSearchDetailsAdapter extends ArrayAdapter<PoiRcd> implements
		View.OnClickListener {
	
	private int page = -1;
	
	private int size = -1;
	
	private int resource;
	
	/**
	 * When true, rows hide the favorite toggle; the favorites list sets it this way.
	 */
	private boolean isFav = false;
	
	/**
	 * 实现周边查找接口类
	 */
	public interface BusPoiNearSearchListener {
		/**
		 * 在指定POI周边查找
		 * 
		 * @param poi
		 *            poi
		 */
		public void poiNearSearch(PoiRcd poi);
	}

	/**
	 * Receives search-around taps. It may stay null, and then those taps do nothing.
	 */
	public BusPoiNearSearchListener listener;

	private Context context;

	/**
	 * 引入POI搜索列表适配器
	 * 
	 * @param context
	 *            context
	 * @param resource
	 *            resource
	 * @param objects
	 *            objects
	 */
	public BusPoiSearchDetailsAdapter(Context context, int resource,
			List<PoiRcd> objects) {
		super(context, resource, objects);
		this.resource = resource;
		this.context = context;
	}
	
	public void setPoiNearSearchListener(BusPoiNearSearchListener listenter) {
		listener = listenter;
	}

	/**
	 * POI信息列表视图
	 * 
	 * @param position
	 *            position
	 * @param convertView
	 *            convertView
	 * @param parent
	 *            parent
	 * @return view 视图
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		try{
			// Reuses a recycled row when one is given. The fields below are then rebound for the
			// new POI.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(resource, parent, false);
			} else {
				view = convertView;
			}
			PoiRcd poi = getItem(position);
			TextView poiNameTv = (TextView) view.findViewById(R.id.poi_name_tv);
			if (poi.getStrPoiName() != null) {
				// Rows are numbered from 1. For example, position 0 with the name Park shows
				// "1.Park", and a null name shows just "1.".
				poiNameTv.setText(position + 1 + "." + poi.getStrPoiName());
			} else {
				poiNameTv.setText(position + 1 + ".");
			}
			TextView poiAddrTv = (TextView) view.findViewById(R.id.poi_addr_tv);
			// A blank or whitespace-only address hides the address line.
			if (poi.getStrPoiAddress() != null
					&& !poi.getStrPoiAddress().trim().equals("")) {
				poiAddrTv.setText(String.format(
						getContext().getResources().getString(
								R.string.poi_addr_str), poi.getStrPoiAddress()));
				poiAddrTv.setVisibility(View.VISIBLE);
			} else {
				poiAddrTv.setVisibility(View.GONE);
			}
			TextView favBtn = (TextView) view
					.findViewById(R.id.poi_favorite_btn);
			Drawable draw;
			FscxAndroidDB fscxHelper = DataHelper.getInstance(context);
		    SQLiteDatabase db = fscxHelper.getWritableDatabase();
		    PoiPointDAO poiDao = new PoiPointDAO();
		    poiDao.onCreate(db);
			// The favorite state is looked up in the database on every bind. A null id means the
			// POI is not stored.
			Integer id = poiDao.isPoiResearchResultExist(db, poi);
			
			if(id == null){
				draw = context.getResources().getDrawable(R.drawable.poi_no_favorite);
		        draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());		     
		        favBtn.setCompoundDrawables(draw, null, null, null);
			}else{
				draw = context.getResources().getDrawable(R.drawable.poi_favorite);
		        draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
		        favBtn.setCompoundDrawables(draw, null, null, null);
			}
			
			if(!isFav){
				favBtn.setTag(poi);
				favBtn.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						TextView favBtn	= (TextView) v;
						// The POI is read from the tag instead of being captured, so it matches
						// the tag set by the latest bind of this row.
						PoiRcd poi = (PoiRcd) v.getTag();
						FscxAndroidDB fscxHelper = DataHelper.getInstance(context);
					    SQLiteDatabase db = fscxHelper.getWritableDatabase();
					    PoiPointDAO poiDao = new PoiPointDAO();
					    poiDao.onCreate(db);
						// Checks the database again at click time: the tap inserts the POI when it
						// is absent and deletes it when present, and the icon flips to the new
						// state.
						Integer id = poiDao.isPoiResearchResultExist(db, poi);
						Drawable draw;
						if(id == null){
							draw = context.getResources().getDrawable(R.drawable.poi_favorite);
					        draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
					        favBtn.setCompoundDrawables(draw, null, null, null);
							poiDao.insertSingleData(db,poi);
						}else{
							draw = context.getResources().getDrawable(R.drawable.poi_no_favorite);
					        draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
							favBtn.setCompoundDrawables(draw, null, null, null);
							poiDao.delPoiResult(db, poi);
						}
					}
					
				});
			}else{
				favBtn.setVisibility(View.GONE);
			}

			LinearLayout fromHereBtn = (LinearLayout) view
					.findViewById(R.id.poi_from_here_btn);
			// These tags carry the POI to the shared onClick below.
			fromHereBtn.setTag(poi);
			fromHereBtn.setOnClickListener(this);
			LinearLayout toThisBtn = (LinearLayout) view
					.findViewById(R.id.poi_to_this_btn);
			toThisBtn.setTag(poi);
			toThisBtn.setOnClickListener(this);
			
			LinearLayout searchNearBtn = (LinearLayout) view.findViewById(R.id.poi_search_near_btn);
			searchNearBtn.setTag(poi);
			searchNearBtn.setOnClickListener(this);
			
			TextView telTv = (TextView) view.findViewById(R.id.poi_tel_btn);
			telTv.setTag(poi);
			if(poi.getStrPoiPhone() != null && !poi.getStrPoiPhone().equals("")){
		        draw = context.getResources().getDrawable(R.drawable.poi_tel);
		        draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
				telTv.setCompoundDrawables(draw, null, null, null);
			}else{
				draw = context.getResources().getDrawable(R.drawable.poi_no_tel);
		        draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
				telTv.setCompoundDrawables(draw, null, null, null);
			}
			telTv.setOnClickListener(this);
		}catch(Exception e){
			e.printStackTrace();
		}
		return view;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public boolean isFav() {
		return isFav;
	}

	public void setFav(boolean isFav) {
		this.isFav = isFav;
	}

	/**
	 * 给视图添加响应事件
	 * 
	 * @param v
	 *            v
	 */
	@Override
	public void onClick(View v) {
		// Every view given this listener has a PoiRcd tag, set in getView.
		PoiRcd poi = (PoiRcd) v.getTag();
		switch (v.getId()) {
		case R.id.poi_tel_btn:
			// A missing or empty phone number makes the tap do nothing.
			if(poi.getStrPoiPhone() != null && !poi.getStrPoiPhone().equals("")){
				// ACTION_CALL places the call directly instead of opening the dialer, and it needs
				// the call-phone permission.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
						+ poi.getStrPoiPhone()));
				context.startActivity(intent);
			}
			break;
		case R.id.poi_from_here_btn:
			Intent intent = new Intent(context,
					MapPlanningMainActivity.class);
			Bundle bl = new Bundle();
			// startPoi and endPoi are the extra keys set for routing from or to this POI.
			bl.putSerializable("startPoi", poi);
			intent.putExtras(bl);
			context.startActivity(intent);
			break;
		case R.id.poi_search_near_btn:
			if(listener != null){
				listener.poiNearSearch(poi);
			}
			break;
		case R.id.poi_to_this_btn:
			intent = new Intent(context,
					MapPlanningMainActivity.class);
			bl = new Bundle();
			bl.putSerializable("endPoi", poi);
			intent.putExtras(bl);
			context.startActivity(intent);
			break;
		default:
			break;
		}
	}
}
