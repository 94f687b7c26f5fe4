/*
 * Shows bike stations on a map in one of two modes chosen in initData. With a BikeQueryResult
 * extra, it queries the stations around that point at once and centres on it. Without one, it
 * tracks the device location and lets the user long-press the map, then tap the address popup to
 * query. Each query runs from doQuery through queryPoiInfo to callback_querybike, which parses the
 * reply into resultlist and draws markers whose z-index is their list position. A marker tap reads
 * that z-index back to fill the info panel through showData, and isQueryPoiInfo blocks location
 * updates while a query is pending.
 */
package com.solvano.travel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.solvano.travel.R;
import com.solvano.travel.action.parse.DataParse;
import com.solvano.travel.entity.BikeQueryResult;
import com.solvano.travel.tools.MapUtils;
import com.solvano.travel.tools.MyLog;
import com.solvano.travel.tools.ToolUtils;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 自行车站点信息显示页面
 *
 */
public class BikeMsgShowActivity extends BaseActivity {
	
	private TextView tv_msg;					// 站点信息
	private TextView tv_rule;				// 规则
	
	public LocationClient mLocationClient = null;
	public BDLocationListener myListener = new MyLocationListener();
	/**
	 * Stations from the latest query reply; each marker's z-index is its position in this list,
	 * which showPopupOverlayItem uses to find the station again.
	 */
	private ArrayList<BikeQueryResult> resultlist = new ArrayList<BikeQueryResult>();	// 从后台取到的数据
	/**
	 * True when no BikeQueryResult extra was passed; it enables location tracking in onResume,
	 * onPause and onDestroy, and the long-press popup set up in initViewFromMap.
	 */
	private boolean isFromMap = false;							// 判断是否从地图界面进入的
	
	/**
	 * Set by doQuery and cleared only by a reply with at least one station; while true,
	 * MyLocationListener drops location fixes so they cannot clear the station markers through
	 * showPopup.
	 */
	private boolean isQueryPoiInfo = false;					// 是否执行中
	private View popupview = null;
	private View popupview_other = null;
	private TextView tv_address = null;
	private TextView tv_stationname = null;
	/**
	 * Address popup built by showPopup; hidePop only acts once this is non-null.
	 */
	private InfoWindow mInfoWindow = null; 						// 当前pop
	private Button mPopBtn = null;								// pop所绑定的按钮控件
	
	private RelativeLayout rl_msg;								// 信息布局
	private String commonDistrictID;							// 相关常量 
	
	private boolean isShowOverlayItemPop = false;				// popu首次显示标识 
	/**
	 * Makes showCenterPoiOverlay run once, so later queries do not re-centre the map on the
	 * passed-in station.
	 */
	private boolean isCenterOverlayShow = false;				// 中心标识 是否显示标识
	private BikeQueryResult bikeQueryResult = null;				// 从网点查询
	/**
	 * Point of the next query, -1 until set from the intent extra, a long-press or a location fix.
	 */
	private double latitude = -1;
	private double longitude= -1;
	/**
	 * Set after the first handled location fix; from then on onResume no longer restarts location.
	 */
	private boolean isLoc = false;
	private boolean isFirstLoc = true; // 是否首次定位
	/**
	 * Optional "Type" extra; "LiveTraffic" turns on the traffic layer and keeps the address popup
	 * hidden.
	 */
	private String mType = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bike_msgshow);
		mType = getIntent().getStringExtra("Type");
		initMap();
		initView();
		// initData runs after initView because it may start a query whose reply writes into
		// tv_msg, rl_msg and the station bubble created there.
		initData();
		
		// 实时路况
		if (mType != null && mType.equals("LiveTraffic")){
			mBaiduMap.setTrafficEnabled(true);
		}
	}
	
	/**
	 * 初始化定位等~~
	 */
	private void initView(){
		mLocationClient = new LocationClient(this);		
		tv_msg = (TextView) this.findViewById(R.id.tv_msg);
		tv_rule = (TextView) this.findViewById(R.id.tv_rule);
		rl_msg = (RelativeLayout) this.findViewById(R.id.rl_msg);
		
		tv_rule.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BikeMsgShowActivity.this,MsgDetailActivity.class);
				intent.putExtra("CommonDistrictID", commonDistrictID);
				startActivity(intent);
			}
		});
		
		// Returning true marks the tap as handled. The z-index carries the marker's position in
		// resultlist, so a marker drawn with z-index 2 shows resultlist.get(2) in the panel.
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {	
			@Override
			public boolean onMarkerClick(Marker marker) {
				boolean flag = false;
                if (marker != null) {
                	LatLng latlng = marker.getPosition();
                	String title = marker.getTitle();
                	int index = marker.getZIndex();
                	MyLog.i("Marker Click Event latlng:"+latlng.toString()+",title:"+title+",index:"+index);
                	showPopupOverlayItem(index,null,title,latlng);
                	flag = true;
                }else{
                	hidePop();
                }
				return flag;
			}
		});
		
		// 合作点信息页面  
		popupview_other = getLayoutInflater().inflate(R.layout.taxi_popupoverlay, null);
		tv_stationname = (TextView) popupview_other.findViewById(R.id.tv_stationname);
	}

	/**
	 * 组装数据
	 */
	private void initData(){
		try{
			Intent intent = getIntent();
			// When the activity starts without extras, the exception is swallowed and
			// bikeQueryResult stays null, which selects map mode below. A coordinate that fails to
			// parse also ends in the catch, but bikeQueryResult is already set, so the screen
			// stays in station mode without a query.
			bikeQueryResult = (BikeQueryResult) intent.getExtras().getSerializable("BikeQueryResult");
			if (bikeQueryResult != null){
				String lat = bikeQueryResult.getLatitude();
				String lon = bikeQueryResult.getLongitude();
				latitude = Double.parseDouble(lat);
				longitude = Double.parseDouble(lon);
				
				doQuery(longitude, latitude);  // 自动执行查询
			}
			
		}catch(Exception ex){
			
		}
		
		if (bikeQueryResult==null){
			isFromMap = true;
		}
		// 处理左上角显示结果
		if (!isFromMap){
			setTitle(getResources().getString(R.string.def_bike_msgdetail));
		}else{
			initViewFromMap();
		}
	}
	

	/**
	 * 初始化地图进入的一些必要的设置
	 */
	private void initViewFromMap(){
		// Built only in map mode; showPopup writes into popupview and tv_address, so it relies on
		// this having run.
		popupview = LayoutInflater.from(this).inflate(R.layout.popupoverlay, null);  // 地图弹层
		LinearLayout ll_address = (LinearLayout) popupview.findViewById(R.id.ll_address);
		tv_address = (TextView) popupview.findViewById(R.id.tv_address);
		ll_address.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Queries around the point last stored by a long-press or a location fix.
				doQuery(longitude, latitude);
			}
		});
		
		mBaiduMap.setOnMapLongClickListener(new BaiduMap.OnMapLongClickListener() {	
			@Override
			public void onMapLongClick(LatLng latLng) {
				// Stores the pressed point so that a later tap on the popup queries there rather
				// than at the device location.
				latitude = latLng.latitude;
				longitude = latLng.longitude;
				showPopup("", latLng);
			}
		});
		
		setTitle(getResources().getString(R.string.def_bike_map));
	}
	
	/**
	 * 地图InfoWind信息
	 * @param address
	 */
	public void showPopup(String address,LatLng latLng) {
		if (mBaiduMap != null) {
			hidePop();//首先隐藏之前的pop
			if (mMapView != null){
				// Clearing the map removes every marker, so resultlist is emptied at the same time
				// to keep marker indexes and list positions matched.
				resultlist.clear();
				mBaiduMap.clear();
			}
			tv_address.setText(address);
			mInfoWindow = new InfoWindow(popupview, latLng, 0);
			// 监听InfoWindow的点击事件
			popupview.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
			
			// In live-traffic mode the popup is built but never shown.
			if (mType == null || !mType.equals("LiveTraffic")){
				mBaiduMap.showInfoWindow(mInfoWindow);
			}
		}
	}
	
	/**
	 * 实现定位回调监听
	 */
	class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Fixes are ignored while a query is pending, so an update cannot wipe the freshly
			// drawn station markers.
			if (location != null && !isQueryPoiInfo){
		        if (location != null){
		            try {
		            	if (mMapView != null){
			                String address = location.getAddrStr();
			                
			                latitude = location.getLatitude(); 	  	 // 纬度
			            	longitude = location.getLongitude(); 	 // 经度
			            	
			            	MyLocationData locData = new MyLocationData.Builder()
			                .accuracy(location.getRadius())
			                .direction(100).latitude(latitude)
			                .longitude(longitude).build();
			        		// Each fix moves the location dot, replaces the address popup (which
			        		// clears all overlays) and then pans the map to the fix.
			        		mBaiduMap.setMyLocationData(locData);

			            	LatLng latLng = new LatLng(latitude, longitude);
			            	showPopup(address,latLng);
			            	
			            	MyLog.i("location ："+ latitude + " : " + longitude);
			            	MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latLng); 
			                mBaiduMap.animateMapStatus(u);
			                
			                isLoc = true;
		            	}
		            }catch(Exception ex){
		            	
		            }
		        }
			}
		}
	}
	
	/**
	 * 展示站点的气泡及信息
	 * @param index
	 * @param bikeQueryResult
	 * @param title
	 * @param latLng
	 */
	private void showPopupOverlayItem(int index, BikeQueryResult bikeQueryResult,String title, LatLng latLng){
		isShowOverlayItemPop = true;
		tv_stationname.setText(title);
		
		InfoWindow mInfoWindow = new InfoWindow(popupview_other,latLng,-47);
		mBaiduMap.showInfoWindow(mInfoWindow);
		
		// Index -1 comes from showCenterPoiOverlay, which passes the station itself; any other
		// index is a marker z-index into resultlist.
		if (index > -1){
			if (resultlist != null && resultlist.size() > 0){
				BikeQueryResult bikeQueryResult_temp = resultlist.get(index);
				if (bikeQueryResult_temp != null)
					showData(bikeQueryResult_temp);
			}
		}else{
			if (bikeQueryResult != null){
				showData(bikeQueryResult);
			}
		}
	}
	
	/**
	 * 隐藏 气泡信息
	 */
	public void hidePop() {
		if (mBaiduMap != null && mInfoWindow != null) {
			mBaiduMap.hideInfoWindow();
		}
	}
	
	/**
	 * 自行车站点查询
	 */
	private void doQuery(double longitude,double latitude){
		// The progress dialog is closed by callback_querybike on both success and failure.
		showDialog(getString(R.string.app_bike_query_doing));
		queryPoiInfo(1, longitude,  latitude, callback_querybike);
		isQueryPoiInfo= true;
	}
	
	/**
	 * 覆盖物显示
	 * @param resultlist
	 */
	private void showPoiOverlay(ArrayList<BikeQueryResult> resultlist){
		hidePop();
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_map_markgreen);
		
		// Coordinates arrive as strings and are parsed per station. Each station gets a green
		// marker titled with its name and z-index i, so the third station is drawn with z-index 2
		// for the click listener to read back.
		if (resultlist != null && resultlist.size() > 0){
			for (int i=0;i<resultlist.size();i++){
				BikeQueryResult bikeQueryResult_temp = resultlist.get(i);
				
				if (bikeQueryResult_temp != null){
					String longitude = bikeQueryResult_temp.getLongitude();	
					String latitude = bikeQueryResult_temp.getLatitude();
					String stationName = bikeQueryResult_temp.getStationName();
					double mLat = Double.parseDouble(latitude);
			    	double mLon = Double.parseDouble(longitude);
					
					LatLng point = new LatLng(mLat, mLon);  
					OverlayOptions option = new MarkerOptions().position(point).icon(bitmap).title(stationName).zIndex(i);
					mBaiduMap.addOverlay(option);
				}
			}
		}
	}
	
	/**
	 * 中心点
	 * @param bikeQueryResult
	 */
	private void showCenterPoiOverlay(BikeQueryResult bikeQueryResult){
		// Does nothing in map mode, where bikeQueryResult is null, and after its first run;
		// otherwise it centres on the passed station and opens its bubble and panel.
		if (bikeQueryResult != null && !isCenterOverlayShow){
			String longitude = bikeQueryResult.getLongitude();					// 经度
			String latitude = bikeQueryResult.getLatitude();					// 纬度
			String stationName = bikeQueryResult.getStationName();				// 站点名称
			double mLat = Double.parseDouble(latitude);
	    	double mLon = Double.parseDouble(longitude);
			
	    	BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_map_markgreen);
			LatLng latLng = new LatLng(mLat, mLon);
			new MarkerOptions().icon(bitmap).title(stationName).position(latLng);
			setCenter(latLng);
			
			showPopupOverlayItem(-1,bikeQueryResult,stationName,latLng);
			isCenterOverlayShow = true;
		}
	}
	
	/**
	 * 数据组装
	 * @param bikeQueryResult
	 */
	private void showData(BikeQueryResult bikeQueryResult){
		if (bikeQueryResult != null){
			rl_msg.setVisibility(View.VISIBLE);
			commonDistrictID = bikeQueryResult.getCommonDistrictID();
			String title = bikeQueryResult.getStationName();				// 站点名称
			String stationAddress = bikeQueryResult.getStationAddress();	// 站点地址
			String stationCode = bikeQueryResult.getStationCode();		// 站点编码
			String bikeCountForLend = bikeQueryResult.getBikeCountForLend();			// 可借车辆数
			String emptyPlaceCount = bikeQueryResult.getEmptyPlaceCount();				// 可还停车数
			
			StringBuffer sb = new StringBuffer();
			sb.append(" "+title);
			
			StringBuffer sb1 = new StringBuffer();
			
			// A blank count or the literal text "null" is shown as 0, and a missing code as empty,
			// so a station with no lend count reads " 可借0辆".
			if(ToolUtils.isEmpty(bikeCountForLend) || bikeCountForLend.equals("null"))
				bikeCountForLend = "0";
			if(ToolUtils.isEmpty(emptyPlaceCount) || emptyPlaceCount.equals("null"))
				emptyPlaceCount = "0";
			if(ToolUtils.isEmpty(stationCode) || stationCode.equals("null"))
				stationCode = "";
			
			sb1.append(" 可借").append(bikeCountForLend).append("辆");
			sb1.append("  可还").append(emptyPlaceCount).append("辆\n");
			sb1.append(" 站点：").append(title).append("\n");
			sb1.append(" 编号：").append(stationCode).append("\n");
			sb1.append(" 地址：").append(stationAddress).append("\n");
			tv_msg.setText(sb1.toString());
		}
	}
	
	/**
	 * 回调接口定义
	 */
	private AjaxCallBack<String> callback_querybike = new AjaxCallBack<String>(){
		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			// Reports a network error and closes the dialog opened in doQuery.
			showToast("",R.string.app_network_error);
			hideDialog();
		}
		
		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			hideDialog();
			resultlist.clear();
			DataParse parse = new DataParse();
			// An empty or unparseable reply only shows the no-result toast and leaves
			// isQueryPoiInfo set.
			ArrayList<BikeQueryResult> templist = parse.parseBikeQueryResult(t);
			if (templist != null && templist.size() > 0){
				isQueryPoiInfo= false;
				resultlist.addAll(templist);
				showPoiOverlay(resultlist);
			}else{
				showToast("",R.string.app_bike_query_noresult);
			}
			
			// 中心点
			showCenterPoiOverlay(bikeQueryResult);
		};
	};
	
	@Override
	protected void onPause() {
		// Location only runs in map mode, so it is only stopped then.
		if (isFromMap){
			MapUtils.stopBaiduLocation(mBaiduMap,mLocationClient,myListener);
		}
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Restarts location on each resume until a fix has been handled.
		if (isFromMap && !isLoc){
			MapUtils.initBaiduLocation(mBaiduMap,mLocationClient,myListener);
		}
	}
	
	@Override
	protected void onDestroy() {
		if (isFromMap){
			MapUtils.stopBaiduLocation(mBaiduMap,mLocationClient,myListener);
		}
		super.onDestroy();
	}

}
