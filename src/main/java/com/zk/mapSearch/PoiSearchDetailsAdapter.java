/*
 * Binds each search result row with a numbered name, an address or district line, a favorite
 * toggle stored in the local SQLite database, and buttons for calling, routing from or to the
 * point, and searching nearby. getView stores the row's PoiRcd as the tag of each button, and the
 * shared onClick reads the tag back and picks the action by view id. Removing a favorite takes two
 * steps. The favorite click saves the button and the point in delFavBtn and delPoi and shows a
 * confirmation dialog. The dialog's confirm button later reads those fields to reset the icon,
 * delete the row and notify poiFavListener.
 */
package com.zk.mapSearch;

import android.app.Dialog;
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvaren.fscx.database.DataHelper;
import com.torvaren.fscx.database.FscxAndroidDB;
import com.torvaren.fscx.database.dao.PoiPointDAO;
import com.solvano.travel.R;
import com.zk.tripPlanning.MapPlanningMainActivity;

import java.util.List;

import net.elbedor.search.PoiRcd;

public class PoiSearchDetailsAdapter extends ArrayAdapter<PoiRcd> implements View.OnClickListener {
	private int resource;
	private Context context;
	/**
	 * Both start at -1. Within this class they are read and written only through their getters and
	 * setters.
	 */
	private int page  = -1;
	private int size = -1;
	
	/**
	 * Point and button waiting for delete confirmation. The favorite click sets them for a point
	 * that is already stored, and the negativeButton branch of onClick reads them.
	 */
	private PoiRcd delPoi;
	/**
	 * Created on the first showDialog call and reused after that. The message view and both
	 * buttons are looked up from it only at creation.
	 */
	private Dialog dialog;
	private TextView message;
	private Button btn_negative;
	private Button btn_positive;
	private TextView delFavBtn;
	/**
	 * Defaults to false and is read or set only through isFav and setFav.
	 */
	private boolean isFav = false;
	public PoiNearSearchListener listener ;
	public PoiFavListener poiFavListener;
	/**
	 * Called after a confirmed favorite delete, so the owner can reload its favorites.
	 */
	public interface PoiFavListener{
		public void refreshFavPoi();
	}
	public void setPoiFavListener(PoiFavListener poiFavListener) {
		this.poiFavListener = poiFavListener;
	}
	/**
	 * Receives the row's point when its search-nearby button is tapped. If no listener is set, the
	 * tap does nothing.
	 */
	public interface PoiNearSearchListener{
		public void poiNearSearch(PoiRcd poi);
	}

	public void setPoiNearSearchListener(PoiNearSearchListener listenter) {
		this.listener = listenter;
	}
	public PoiSearchDetailsAdapter(Context context, int resource, List<PoiRcd> objects) {
		super(context, resource, objects);
		this.resource = resource;
		this.context = context;
	}
	@Override
	public View getView(int position,  View convertView, ViewGroup parent) {
		View view = null;
		try {
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// attachToRoot is false because the ListView adds the row itself. A recycled
				// convertView is reused as it is, so every field below is set again on each call.
				view = inflater.inflate(resource, parent, false);
			} else {
				view = convertView;
			}
			PoiRcd poi = getItem(position);
			TextView poiNameTv = (TextView)view.findViewById(R.id.poi_name_tv); 
			if(poi.getStrPoiName()!=null){
				// Row numbers start at 1: position 0 with the name "Station" shows "1.Station",
				// and a null name still shows "1.".
				poiNameTv.setText((position+1)+"."+poi.getStrPoiName());
			}else{
				poiNameTv.setText((position+1)+".");
			}
			TextView poiAddrTv = (TextView)view.findViewById(R.id.poi_addr_tv);
			// A non-blank address comes first. A null or whitespace-only address falls back to the
			// district name, and with neither the line is hidden. The district check does not
			// trim, so a district made only of spaces is still shown.
			if(poi.getStrPoiAddress()!=null && !poi.getStrPoiAddress().trim().equals("")){
				poiAddrTv.setText(String.format(getContext().getResources().getString(R.string.poi_addr_str),poi.getStrPoiAddress()));
				poiAddrTv.setVisibility(View.VISIBLE);
			}else if(poi.getStrDistrictName()!=null && !poi.getStrDistrictName().equals("")){
				poiAddrTv.setText(String.format(getContext().getResources().getString(R.string.poi_addr_str),poi.getStrDistrictName()));
				poiAddrTv.setVisibility(View.VISIBLE);
			}else{
				poiAddrTv.setVisibility(View.GONE);
			}
			TextView favBtn = (TextView) view.findViewById(R.id.poi_favorite_btn);
			FscxAndroidDB fscxHelper = DataHelper.getInstance(context);
			SQLiteDatabase db = fscxHelper.getWritableDatabase();
			PoiPointDAO poiDao	= new PoiPointDAO();
			// onCreate is run with the open database before each DAO lookup or change in this
			// class.
			poiDao.onCreate(db);
			//判断该点是否在数据库
			Integer id = poiDao.isPoiResearchResultExist(db,poi);
			Drawable draw;
			if(id==null){
				draw = context.getResources().getDrawable(R.drawable.poi_no_favorite);	
				draw.setBounds(0,0, draw.getMinimumWidth(), draw.getMinimumHeight());
				// setCompoundDrawables draws with the bounds already set on the drawable, so
				// setBounds has to come first or the icon has no size.
				favBtn.setCompoundDrawables(draw, null, null, null);	
			}else{
				draw = context.getResources().getDrawable(R.drawable.poi_favorite);
				draw.setBounds(0,0, draw.getMinimumWidth(), draw.getMinimumHeight());
				favBtn.setCompoundDrawables(draw, null, null, null);
			}
			// The tag carries the point into the click listener, so a recycled row acts on the
			// point it was last bound to.
			favBtn.setTag(poi);
			favBtn.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
					TextView favBtn = (TextView)v;
					PoiRcd poi = (PoiRcd)v.getTag();
					
					FscxAndroidDB fscxHelper = DataHelper.getInstance(context);
					SQLiteDatabase db = fscxHelper.getWritableDatabase();
					PoiPointDAO poiDao	= new PoiPointDAO();
					poiDao.onCreate(db);
					
					// The stored state is queried again at click time. After a save, the next tap
					// on the same button opens the delete prompt instead of saving again.
					Integer id = poiDao.isPoiResearchResultExist(db,poi);
					if(id==null){//如果没有收藏，保存到数据库
						// The icon switches to the favorite drawable before the insert runs.
						Drawable draw = context.getResources().getDrawable(R.drawable.poi_favorite);
						draw.setBounds(0,0, draw.getMinimumWidth(), draw.getMinimumHeight());
						favBtn.setCompoundDrawables(draw, null, null, null);
						
						poiDao.insertSingleData(db,poi);
					}else{//如果已经收藏，取消点的收藏					
						// Kept in fields because the dialog's confirm button is handled later in
						// onClick, not in this listener. A second prompt opened before confirming
						// overwrites them.
						delFavBtn = favBtn;
						delPoi = poi;
						showDialog();
					}
				}
			});
			// These three buttons and the phone button share the adapter's onClick, which tells
			// them apart by view id.
			LinearLayout fromHereBtn = (LinearLayout)view.findViewById(R.id.poi_from_here_btn);
			fromHereBtn.setTag(poi);
			fromHereBtn.setOnClickListener(this);
			LinearLayout toThisBtn = (LinearLayout)view.findViewById(R.id.poi_to_this_btn);
			toThisBtn.setTag(poi);
			toThisBtn.setOnClickListener(this);
			LinearLayout searchNearBtn = (LinearLayout)view.findViewById(R.id.poi_search_near_btn);
			searchNearBtn.setTag(poi);
			searchNearBtn.setOnClickListener(this);
			TextView telTv = (TextView)view.findViewById(R.id.poi_tel_btn);
			telTv.setTag(poi);
			// The icon only shows whether a number exists. onClick repeats the same check before
			// it calls.
			if(poi.getStrPoiPhone()!=null&&!poi.getStrPoiPhone().equals("")){
				draw = context.getResources().getDrawable(R.drawable.poi_tel);	
				draw.setBounds(0,0, draw.getMinimumWidth(), draw.getMinimumHeight());
				telTv.setCompoundDrawables(draw, null, null, null);
			}else{
				draw = context.getResources().getDrawable(R.drawable.poi_no_tel);	
				draw.setBounds(0,0, draw.getMinimumWidth(), draw.getMinimumHeight());
				telTv.setCompoundDrawables(draw, null, null, null);
			}
			telTv.setOnClickListener(this);
		} catch (Exception e) {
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
	 * Handles both the row buttons and the delete dialog's buttons. Row buttons carry their PoiRcd
	 * tag, and the dialog branches do not use poi.
	 */
	public void onClick(View v) {
		PoiRcd poi = (PoiRcd)v.getTag();
		switch(v.getId()){	
			case R.id.poi_tel_btn:
				if(poi.getStrPoiPhone()!=null&&!poi.getStrPoiPhone().equals("")){
					// ACTION_CALL dials right away instead of opening the dialer, and it needs the
					// CALL_PHONE permission. A null or empty number does nothing.
					Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+poi.getStrPoiPhone()));
					context.startActivity(intent);
				}
				break;
			case R.id.poi_from_here_btn:
				Intent intent1 = new Intent(context,MapPlanningMainActivity.class);
				Bundle bl = new Bundle();
				// The point is passed to the route planner as a Serializable extra under the key
				// startPoi. The to-this branch uses endPoi instead.
				bl.putSerializable("startPoi", poi);
				intent1.putExtras(bl);
				context.startActivity(intent1);
				break;
			case R.id.poi_to_this_btn:
				Intent intent2 = new Intent(context,MapPlanningMainActivity.class);
				Bundle bl1 = new Bundle();
				bl1.putSerializable("endPoi", poi);
				intent2.putExtras(bl1);
				context.startActivity(intent2);
				break;
			case R.id.poi_search_near_btn:
				if(this.listener!=null){
					this.listener.poiNearSearch(poi);
				}
				break;
				//取消删除
				case R.id.positiveButton:
					dialog.dismiss();
					break;
				//确认删除
				case R.id.negativeButton:
					dialog.dismiss();
					
					Drawable draw;
					draw = context.getResources().getDrawable(R.drawable.poi_no_favorite);	
					draw.setBounds(0,0, draw.getMinimumWidth(), draw.getMinimumHeight());
					delFavBtn.setCompoundDrawables(draw, null, null, null);		
					
					FscxAndroidDB fscxHelper = DataHelper.getInstance(context);
					SQLiteDatabase db = fscxHelper.getWritableDatabase();
					PoiPointDAO poiDao = new PoiPointDAO();
					poiDao.onCreate(db);
					poiDao.delPoiResult(db, delPoi);
					if(poiFavListener!=null){
						poiFavListener.refreshFavPoi();
					}
					break;
		}
	}
	
	/**
	 * 显示dialog
	 */
	private void showDialog(){
		
		// The layout, labels and listeners are set up only when the dialog is first created. Later
		// calls reset the message and show the same dialog.
		if(dialog == null){
			dialog = new Dialog(context,R.style.MyDialogStyle);
			dialog.setContentView(R.layout.use_big_nav_dialog);
			message = (TextView) dialog.findViewById(R.id.message);
			btn_negative = (Button) dialog.findViewById(R.id.negativeButton);
			btn_negative.setText("是");
			btn_positive = (Button) dialog.findViewById(R.id.positiveButton);
			btn_positive.setText("否");
			btn_negative.setOnClickListener(this);
			btn_positive.setOnClickListener(this);			
		}	
		message.setText("是否删除该收藏信息？");
		dialog.show();
	}

}
