/*
 * Shows search results as numbered markers on a map and a detail popup for a tapped one, with
 * actions to plan a route, search nearby, call or favourite. drawPoiMap fills two graphics layers,
 * one with every result and one with only the highlighted result, and fits the view. 500 ms later,
 * updateRun reveals the result bar and replays a tap on the selected result. onSingleTap fills the
 * popup and stores the tapped PoiRcd as the tag of each popup button, which onClick reads back.
 * Results come from the host activity or from the launching intent's extras once the map has
 * loaded.
 */
package com.zk.mapSearch;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvaren.fscx.component.MapTools;
import com.torvaren.fscx.database.DataHelper;
import com.torvaren.fscx.database.FscxAndroidDB;
import com.torvaren.fscx.database.dao.PoiPointDAO;
import com.torvaren.util.MapImage;
import com.solvano.travel.R;
import com.zk.tripPlanning.MapPlanningMainActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.elbedor.GeoPoint;
import net.elbedor.Graphic;
import net.elbedor.MapUtil;
import net.elbedor.MapView;
import net.elbedor.event.OnMapViewListener;
import net.elbedor.event.OnSingleTapListener;
import net.elbedor.geometry.Point;
import net.elbedor.geometry.Polygon;
import net.elbedor.layer.GraphicsLayer;
import net.elbedor.search.PoiRcd;
import net.elbedor.symbol.PictureMarkerSymbol;

/**
 * 地图查看fragment
 */
public class MapSearchMainFragment extends Fragment implements OnMapViewListener,View.OnClickListener,OnSingleTapListener{

	private MapView mapView;
	private Context context;
	private GraphicsLayer glayer;
	private TextView poiTitleTv,poiAddrTv;
	private EditText searchEt;
	private Button poiListBtn;
	private LinearLayout searchBoxLayout,confirmLayout,hotBtn;
	/**
	 * Holds the result whose name matched the requested poiName in the last draw, or null.
	 * updateRun replays a tap on it.
	 */
	private PoiRcd selPoi;
	private List<PoiRcd> poiList;
	/**
	 * Holds the launching intent's extras, read in onMapLoadFinish to draw a result list handed in
	 * by another screen.
	 */
	private Bundle favBl;
	private String keyWord,poiName;
	/**
	 * The search position forwarded by the list button. Both are null after clearLonAndLat, so the
	 * button leaves them out.
	 */
	private Double lon,lat;
	private Integer page;
	private LinearLayout favBtn,fromHereBtn,toThisBtn,poiSearchNearBtn;
	private TextView poiTelBtn,poiFavoriteBtn;
	private FrameLayout poiFrameLayout;
	private PoiSearch listener;
	/**
	 * Holds only the highlighted marker. It is emptied on each draw and on each tap.
	 */
	private GraphicsLayer gSelected;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.map_search_main_fragment, container,false);
		// Any failure while wiring views is only printed. The view is still returned, and fields
		// not reached stay null.
		try
		{
			mapView=(MapView) view.findViewById(R.id.glmap);
			mapView.setOnMapViewListener(this);
			mapView.setOnSingleTapListener(this);
			context=getActivity();
			
			MapTools mapTools = new MapTools(context, view, mapView);
			RelativeLayout poiSearchLayout = (RelativeLayout)view.findViewById(R.id.poi_search_layout);
			// Measured with unspecified specs before layout so that its height can be given to
			// MapTools as the popup offset.
			poiSearchLayout.measure(0, 0);
			mapTools.setPopWinoffsetHeight(poiSearchLayout.getMeasuredHeight());
			
			searchEt = (EditText) view.findViewById(R.id.tv_searchbox_home_text);
			// Not focusable by touch, so a tap fires onClick and opens the search fragment instead
			// of editing text here.
			searchEt.setFocusableInTouchMode(false);
			searchEt.setOnClickListener(this);
			poiTitleTv = (TextView)view.findViewById(R.id.poi_title_tv);
			poiAddrTv = (TextView)view.findViewById(R.id.poi_addr_tv);
			poiFrameLayout  = (FrameLayout)view.findViewById(R.id.poi_details_layout);
			poiFrameLayout.setVisibility(View.GONE);
			poiListBtn = (Button)view.findViewById(R.id.poi_list_btn);
			poiListBtn.setOnClickListener(this);
			poiListBtn.setVisibility(View.GONE);
			searchBoxLayout = (LinearLayout)view.findViewById(R.id.v_searchbox_home_line);
			confirmLayout = (LinearLayout)view.findViewById(R.id.confirm_layout);
			hotBtn = (LinearLayout)view.findViewById(R.id.hot_btn);
			hotBtn.setOnClickListener(this);
			favBtn = (LinearLayout)view.findViewById(R.id.fav_btn);
			favBtn.setOnClickListener(this);
			favBl = getActivity().getIntent().getExtras();
			
			fromHereBtn = (LinearLayout)view.findViewById(R.id.poi_from_here_btn);
			fromHereBtn.setOnClickListener(this);
			toThisBtn = (LinearLayout)view.findViewById(R.id.poi_to_this_btn);
			toThisBtn.setOnClickListener(this);
			poiSearchNearBtn = (LinearLayout)view.findViewById(R.id.poi_search_near_btn);
			poiSearchNearBtn.setOnClickListener(this);
			poiTelBtn = (TextView)view.findViewById(R.id.poi_tel_btn);
			poiTelBtn.setOnClickListener(this);
			poiFavoriteBtn = (TextView)view.findViewById(R.id.poi_favorite_btn);
			poiFavoriteBtn.setOnClickListener(this);
			
		}
		catch(Exception ex)
		{
		    ex.printStackTrace();
		}
		return view;
	}
	@Override
	public void onGetDrawingMapCache(Bitmap arg0) {
		
	}

	@Override
	public void onGetExtent(Polygon arg0) {
		
	}

	@Override
	public void onMapLoadFinish() {
		// Bundle getters return 0 or 0.0 for missing keys, so lon, lat and page become non-null
		// here even if the sender set none. The local keyWord hides the field, and drawPoiMap
		// stores it.
		if(favBl!=null){
			try{
				poiName = favBl.getString("poiName");
				String keyWord = favBl.getString("keyWord");
				lon = favBl.getDouble("lon");
				lat = favBl.getDouble("lat");
				page = favBl.getInt("page");
				// The list is read under the key "poiList". A missing key gives a null list, and a
				// wrong type throws and is caught below.
				@SuppressWarnings("unchecked")
				List<PoiRcd> poiList =(List<PoiRcd>) favBl.getSerializable("poiList");
				drawPoiMap(keyWord, poiName, poiList);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
	}

	@Override
	public void onMoveGeometry(int arg0, int arg1) {
		
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_searchbox_home_text:
			if(listener!=null){
				listener.callPoiSearch();
			}
			break;
		case R.id.poi_tel_btn:	
			PoiRcd poi = (PoiRcd)v.getTag();
			// A null or empty phone number shows a toast. Otherwise ACTION_CALL dials it directly
			// through a tel: URI.
			if(poi.getStrPoiPhone()!=null&&!poi.getStrPoiPhone().equals("")){
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+poi.getStrPoiPhone()));
				context.startActivity(intent);
			}else{
				Toast.makeText(context, "未获取到电话!", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.poi_favorite_btn:
			PoiRcd poi1 = (PoiRcd)v.getTag();
			FscxAndroidDB fscxHelper = DataHelper.getInstance(context);
			SQLiteDatabase db = fscxHelper.getWritableDatabase();
			PoiPointDAO poiDao = new PoiPointDAO();
			// The DAO's onCreate is run on the open database before each query, here and in
			// onSingleTap.
			poiDao.onCreate(db);
			// A null id means the result is not stored yet, so it is inserted and the filled icon
			// is shown. Otherwise it is deleted and the empty icon is shown, which makes the
			// button a toggle.
			Integer id = poiDao.isPoiResearchResultExist(db, poi1);
			if(id==null){
				Drawable draw = context.getResources().getDrawable(R.drawable.poi_favorite);
				draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
				poiFavoriteBtn.setCompoundDrawables(draw, null, null, null);
				poiDao.insertSingleData(db, poi1);
			}else{
				Drawable draw = context.getResources().getDrawable(R.drawable.poi_no_favorite);
				draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
				poiFavoriteBtn.setCompoundDrawables(draw, null, null, null);
				poiDao.delPoiResult(db, poi1);
			}
			break;
		case R.id.poi_from_here_btn:
			PoiRcd poi2 = (PoiRcd)v.getTag();
			Intent intent1 =new Intent(context,MapPlanningMainActivity.class);
			Bundle bl = new Bundle();
			// Passes the result to the planning screen as the route start under startPoi. The next
			// case passes it as endPoi instead.
			bl.putSerializable("startPoi", poi2);
			intent1.putExtras(bl);
			context.startActivity(intent1);
			break;
		case R.id.poi_to_this_btn:
			PoiRcd poi3 = (PoiRcd)v.getTag();
			Intent intent2 =new Intent(context,MapPlanningMainActivity.class);
			Bundle bl1 = new Bundle();
			bl1.putSerializable("endPoi", poi3);
			intent2.putExtras(bl1);
			context.startActivity(intent2);
			break;
		case R.id.poi_search_near_btn:
			PoiRcd poi4 = (PoiRcd)v.getTag();
			Intent intent3 = new Intent(context,PoiSearchListActivity.class);
			Bundle bundle = new Bundle();
			// Stored coordinates are integers scaled by a million, so 116397000 becomes 116.397.
			// The search starts at page 1, and the result's name goes along as poiName.
			bundle.putDouble("lon",poi4.getPoiCoorX()/1000000.00);
			bundle.putDouble("lat",poi4.getPoiCoorY()/1000000.00);
			bundle.putInt("page", 1);
			bundle.putString("poiName", poi4.getStrPoiName());
			intent3.putExtras(bundle);
			startActivity(intent3);
			break;
		case R.id.poi_list_btn:
			Intent intent = new Intent(context,PoiSearchListActivity.class);
			Bundle bl2 = new Bundle();
			bl2.putSerializable("poi_list", (ArrayList<PoiRcd>) poiList);
			bl2.putString("keyWord", keyWord);
			// lon, lat and page are added only when set. Right after clearLonAndLat, only page,
			// which is 1, goes along.
			if(lon!=null){
				bl2.putDouble("lon", lon);
			}
			if(lat!=null){
				bl2.putDouble("lat", lat);
			}
			if(page!=null){
				bl2.putInt("page", page);
			}
			bl2.putString("poiName", poiName);
			intent.putExtras(bl2);
			startActivity(intent);
			break;
		// hot_btn and fav_btn open the same list screen and are told apart only by the hotFlag or
		// favFlag extra.
		case R.id.hot_btn:
			Intent intent4 = new Intent(context,PoiSearchListActivity.class);
			Bundle bl3 = new Bundle();
			bl3.putInt("hotFlag", 1);
			intent4.putExtras(bl3);
			startActivity(intent4);
			break;
		case R.id.fav_btn:
			Intent intent5 = new Intent(context,PoiSearchListActivity.class);
			Bundle bl4 = new Bundle();
			bl4.putInt("favFlag", 2);
			intent5.putExtras(bl4);
			startActivity(intent5);
			break;
		}
		
		
	}
	
	/**
	 * Set by the host activity. Without it, taps on the search box do nothing.
	 */
	public void setOnCallPoiSearch(PoiSearch listener){
		this.listener = listener;
	}
	/*绘制poi点*/
	public void drawPoiMap(String keyWord,String poiName,List<PoiRcd> poiList){
		// keyWord is stored and updateRun is posted even when poiList is null, so the search box
		// still shows the keyword.
		this.keyWord = keyWord;
		if(poiList!=null){
			this.poiList = poiList;
			// Both layers are created on the first draw and reused afterwards. Later draws only
			// empty them.
			if(glayer==null){
				glayer = new GraphicsLayer(mapView);
				mapView.addLayer(glayer);
			}
			if(gSelected==null){
				gSelected = new GraphicsLayer(mapView);
				mapView.addLayer(gSelected);
			}
			glayer.removeAll();
			gSelected.removeAll();
			List<Point> pointList = new ArrayList<Point>();
			// Reset so that a match from an earlier draw is not carried over.
			selPoi = null;
			for(int i=0;i<poiList.size();i++){
				PoiRcd poi = poiList.get(i);
				Map<String,Object> attrMap = new HashMap<String,Object>();
				attrMap.put("poi", poi);
				// idx is the result's position in the list. onSingleTap uses it to pick the
				// matching highlighted icon.
				attrMap.put("idx", i);
				Point point = new Point(poi.getPoiCoorX()/1000000.00,poi.getPoiCoorY()/1000000.00);
				pointList.add(point);
				// The icon index is capped at 10. Results 0 to 9 get their own icon, and result
				// 14, like every later one, uses icon 10.
				PictureMarkerSymbol markSymbol = new PictureMarkerSymbol(
						context.getResources().getDrawable(MapImage.markSymbol[ (i<10? i:10)]));
				// A result whose name equals poiName also gets a highlighted copy in gSelected.
				// With several matches, the last one becomes selPoi.
				if(poiName!=null&&poiName.equals(poi.getStrPoiName())){
					PictureMarkerSymbol selectedMarkSymbol = new PictureMarkerSymbol(
							context.getResources().getDrawable(MapImage.markSelectedSymbol[ (i<10? i:10)]));
					Graphic gr = new Graphic(point, selectedMarkSymbol, attrMap);
					gSelected.addGraphic(gr);
					selPoi = poi;
				}
				Graphic gr = new Graphic(point, markSymbol, attrMap);
				glayer.addGraphic(gr);
				
			}	
			// With no match, the view fits all markers. The helper's string is split on commas:
			// field 0 is the scale, cut to two decimals (12.3456 becomes 12.34), and fields 1 and
			// 2 are the center.
			if(pointList!=null&&pointList.size()>0&&selPoi==null){
				String[] info =  MapUtil.getScaleAndCenterList(pointList, mapView.getWidth(), mapView.getHeight()).split(",");
				BigDecimal bg = new BigDecimal(Double.parseDouble(info[0]));
				mapView.getMapController().set_pix_to_mecartor_param(bg.setScale(2, BigDecimal.ROUND_DOWN).doubleValue());
				mapView.getMapController().setCenter(new GeoPoint(
						Double.parseDouble(info[1]), Double.parseDouble(info[2])));
			}else if(selPoi!=null){
				// With a match, the fit uses only the selected point, so the map frames that one
				// result.
				pointList.clear();
				Point point = new Point(selPoi.getPoiCoorX()/1000000.00,selPoi.getPoiCoorY()/1000000.00);
				pointList.add(point);
				String[] info =  MapUtil.getScaleAndCenterList(pointList, mapView.getWidth(), mapView.getHeight()).split(",");
				BigDecimal bg = new BigDecimal(Double.parseDouble(info[0]));
				mapView.getMapController().set_pix_to_mecartor_param(bg.setScale(2, BigDecimal.ROUND_DOWN).doubleValue());
				mapView.getMapController().setCenter(new GeoPoint(
						Double.parseDouble(info[1]), Double.parseDouble(info[2])));
			}
			
			mapView.refresh();
		}
		// updateRun runs on this handler's thread 500 ms after the refresh above.
		handler.postDelayed(updateRun, 500);
	}
	private Handler handler = new Handler();
	@Override
	public void onSingleTap(double lon, double lat) {
		mapView.toMapScreenPoint(new Point(lon, lat));
		if(glayer!=null){
			//判断是否点在图形上
			int graphicIndex = glayer.getGraphic(lon, lat);
			//点击在图形上返回
			if(graphicIndex>0)
			{
				Graphic  gr = glayer.getGraphic(graphicIndex);
				if(gr!=null){
					// The highlighted icon uses the same cap at 10 as drawPoiMap, so it matches
					// the tapped marker's number.
					Integer idx = (Integer)gr.getAttributeValue("idx");
					//添加中标图层
					gSelected.removeAll();
					PictureMarkerSymbol symbol = new PictureMarkerSymbol(context.getResources().
							getDrawable(MapImage.markSelectedSymbol[(idx<10? idx:10)]));
					mapView.centerAt((Point)gr.getGeometry(), true);
					Graphic sgr = new Graphic((Point)gr.getGeometry(), symbol, gr.getAttributes());
					gSelected.addGraphic(sgr);
					mapView.refresh();
					//展现弹出框
					poiFrameLayout.setVisibility(View.VISIBLE);
					PoiRcd poi = (PoiRcd)gr.getAttributeValue("poi");
					poiTitleTv.setText(poi.getStrPoiName()); 
					// A non-empty address is preferred, then the district name, each with its own
					// format string. If both are empty, the line is hidden.
					if(poi.getStrPoiAddress()!=null&&!poi.getStrPoiAddress().equals("")){
						poiAddrTv.setText(String.format(
								context.getResources().getString(R.string.poi_addr_no_space_str), poi.getStrPoiAddress()));	
						poiAddrTv.setVisibility(View.VISIBLE);
					}else if(poi.getStrDistrictName()!=null&&!poi.getStrDistrictName().equals("")){
						poiAddrTv.setText(String.format(
								getResources().getString(R.string.poi_addr_str), poi.getStrDistrictName() ));
						poiAddrTv.setVisibility(View.VISIBLE);
					}else{
						poiAddrTv.setVisibility(View.GONE);
					}
					
					// Each action button carries the tapped result, which onClick reads back from
					// the tag.
					fromHereBtn.setTag(poi);
					toThisBtn.setTag(poi);
					poiSearchNearBtn.setTag(poi);
					poiTelBtn.setTag(poi);
					// The phone icon only signals whether a number exists. The call button still
					// reacts and shows a toast when there is none.
					if(poi.getStrPoiPhone()!=null&&!poi.getStrPoiPhone().equals("")){
						Drawable draw = context.getResources().getDrawable(R.drawable.poi_tel);
						draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
						poiTelBtn.setCompoundDrawables(draw, null, null, null);
					}else{
						Drawable draw1 = context.getResources().getDrawable(R.drawable.poi_no_tel);
						draw1.setBounds(0, 0, draw1.getMinimumWidth(), draw1.getMinimumHeight());
						poiTelBtn.setCompoundDrawables(draw1, null, null, null);
					}
					
					poiFavoriteBtn.setTag(poi);
					// The favourite icon shows whether the database already holds this result, in
					// the same way as the toggle in onClick.
					SQLiteDatabase db = DataHelper.getInstance(context).getWritableDatabase();
					PoiPointDAO poiDao = new PoiPointDAO();
					poiDao.onCreate(db);
					if(poiDao.isPoiResearchResultExist(db, poi)==null){
						Drawable draw = context.getResources().getDrawable(R.drawable.poi_no_favorite);
						draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
						poiFavoriteBtn.setCompoundDrawables(draw, null, null, null);
					}else{
						Drawable draw = context.getResources().getDrawable(R.drawable.poi_favorite);
						draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
						poiFavoriteBtn.setCompoundDrawables(draw, null, null, null);
					}
				}
			}
		}
	}
	
	/**
	 * Shows the keyword and the list button and swaps the confirm bar for the search box. It then
	 * reopens the popup for selPoi by calling onSingleTap at its coordinates, or hides the popup
	 * if there is no selection.
	 */
	Runnable updateRun=new Runnable() {
		public void run() {	
			searchEt.setText(keyWord);
			poiListBtn.setVisibility(View.VISIBLE);
			searchBoxLayout.setVisibility(View.VISIBLE);
			confirmLayout.setVisibility(View.GONE);
			if(selPoi!=null){
				onSingleTap(selPoi.getPoiCoorX()/1000000.00,selPoi.getPoiCoorY()/1000000.00);
			}else{
				poiFrameLayout.setVisibility(View.GONE);
			}
		}
	};
	/**
	 * Called by the host before a new draw so that stale lon and lat are not forwarded. page goes
	 * back to 1.
	 */
	public void clearLonAndLat(){
		lon = null;
		lat = null;
		page = 1;
	}
	
	/**
	 * Implemented by the host activity to bring up the search screen when the search box is
	 * tapped.
	 */
	public interface PoiSearch{
		void callPoiSearch();
	}
	
	/**
	 * Passes pause and resume on to the map view along with the fragment's own.
	 */
	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
	}

}
