/*
 * Shows a Baidu map in one of three modes chosen by the int extra type. SHOWTRANSFER draws the
 * transit plan held in GloableParameters.Plan; SHOWLINS draws one bus line from BusDao station
 * data with start and end markers; SELECTLOCATION follows the device location and returns a
 * long-pressed point by broadcast. initMap runs first in onCreate, since every mode draws on
 * mBaiduMap. SHOWNEARSITE and any other value leave the map empty. The lifecycle methods forward
 * pause, resume and destroy to the MapView, and onDestroy stops location updates and route search
 * only when they were started.
 */
package com.telmelia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.telmelia.dao.BusDao;
import com.telmelia.domain.BusStationItem;
import com.telmelia.util.ExitAppUtils;
import com.telmelia.util.GloableParameters;
import com.solvano.travel.R;
import com.solvano.travel.app.ETApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MapActivity extends Activity {
	LocationClient mLocClient;
	public MyLocationListenner myListener;
	boolean isRequest = false;
	/**
	 * Either isRequest or isFirstLoc makes the next fix recentre the map; both are cleared after
	 * that fix, so later fixes only move the location marker.
	 */
	boolean isFirstLoc = true;// 是否首次定位
	private MapView mMapView; // 地图控件
	private BaiduMap mBaiduMap = null; // 地图控制
	private String lineId;
	private int type;
	/**
	 * Values for the type extra read in onCreate; SHOWNEARSITE has no case there and falls to
	 * default.
	 */
	public static final int SHOWTRANSFER = 1;
	public static final int SHOWLINS = 2;
	public static final int SHOWNEARSITE = 3;
	public static final int SELECTLOCATION = 4;
	private ArrayList<LatLng> busLinePositions;
	private boolean flag;
	private TextView content;
	private ArrayList<Spot> footList;
	private ArrayList<Spot> busList;
	OverlayManager routeOverlay = null;
	private RoutePlanSearch mSearch = null; // 搜索模块，也可去掉地图模块独立使用
	private Button button = null;
	private int dangqian;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ExitAppUtils.getInstance().addActivity(this);
		initMap();
		// Callers must send extras, since getExtras() is null without them; a bundle lacking type
		// yields 0, which matches no case and leaves a bare map.
		type = this.getIntent().getExtras().getInt("type");
		switch (type) {
		case SHOWTRANSFER:
			initTransfer();
			
			break;
		case SHOWLINS:
			initLine();
			
			break;
		case SELECTLOCATION:
			((TextView) MapActivity.this.findViewById(R.id.text_selectlocation))
					.setVisibility(View.VISIBLE);
			dingwei();
			initListener();
			break;
		default:
			break;
		}

	}

	private void diawLine() {
		List<LatLng> points = new ArrayList<LatLng>();
		for (int i = 0; i < busLinePositions.size(); i++) {
			points.add(busLinePositions.get(i));
		}
		// Width 10 and ARGB colour 0xAAFF0000, a partly transparent red; the line joins the points
		// in list order.
		OverlayOptions ooPolyline = new PolylineOptions().width(10)
				.color(0xAAFF0000).points(points);
		mBaiduMap.addOverlay(ooPolyline);
	}

	private void diawStartAndEnd(ArrayList<LatLng> busLine) {
		ArrayList<Spot> stratList = new ArrayList<Spot>();
		ArrayList<Spot> endList = new ArrayList<Spot>();
		// Needs at least one point, because get(0) throws on an empty list; with a single station
		// the start and end markers sit on the same spot.
		stratList.add(new Spot("起点", busLine.get(0)));
		endList.add(new Spot("终点", busLine.get(busLine.size() - 1)));
		diawSite(stratList, R.drawable.icon_start, 0, false);
		diawSite(endList, R.drawable.icon_end, 0, false);

	}

	class BusLineBusesUpdata extends Thread {
		@Override
		public void run() {
		}
	}

	/** Draws the line (lineId) through its stations in order and centres the map on it. */
	private void initLine() {
		lineId = this.getIntent().getExtras().getString("lineId");
		// Integer.parseInt throws NumberFormatException when lineId is null or not a number.
		HashMap<Integer, BusStationItem> sites = BusDao.line2site(this, Integer.parseInt(lineId));
		busLinePositions = new ArrayList<LatLng>();
		// Each bound starts at the opposite end of its valid range, so the first station sets all
		// four; for example, stations at latitude 23.0 and 23.2 give a centre latitude of (23.0 +
		// 23.2) / 2 = 23.1.
		double minLat = 90, maxLat = -90, minLon = 180, maxLon = -180;
		// Stations are looked up by keys 1 to size(), so the map must hold consecutive keys
		// starting at 1; a missing key gives a null site and the next line throws.
		for (int i = 1; i <= sites.size(); i++) {
			BusStationItem site = sites.get(i);
			busLinePositions.add(new LatLng(site.getLat(), site.getLon()));
			minLat = Math.min(minLat, site.getLat());
			maxLat = Math.max(maxLat, site.getLat());
			minLon = Math.min(minLon, site.getLon());
			maxLon = Math.max(maxLon, site.getLon());
		}
		diawLine();
		diawStartAndEnd(busLinePositions);
		// Only moves the map to the centre of the bounding box; the zoom level stays as it was.
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng((minLat + maxLat) / 2, (minLon + maxLon) / 2)));
	}

	@Override
	protected void onStop() {
		this.flag = false;
		super.onStop();
	}

	private void diawTransfer() {
	}

	class TranslationItem {

		public TranslationItem(int type, String content, List<String> section) {
			this.type = type;
			this.content = content;
			this.section = section;

		}

		public int type;
		public String content;
		public List<String> section;

	}

	private void huaxian(ArrayList<ArrayList<LatLng>> points) {
		// All segments go into one list, so the single polyline also joins the last point of each
		// segment to the first point of the next.
		ArrayList<LatLng> aa = new ArrayList<LatLng>();
		for (ArrayList<LatLng> busLinePositions : points) {
			aa.addAll(busLinePositions);
		}
		List<LatLng> Itemporints = new ArrayList<LatLng>();
		for (int i = 0; i < aa.size(); i++) {
			Itemporints.add(aa.get(i));
		}
		OverlayOptions ooPolyline = new PolylineOptions().width(10)
				.color(0xAAFF0000).points(Itemporints);
		mBaiduMap.addOverlay(ooPolyline);
	}

	private void initTransfer() {// 只画某个方案

		mSearch = RoutePlanSearch.newInstance();
		// The search only gets a listener with empty callbacks; the drawing below uses the stored
		// plan, not a search result.
		mSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {

			@Override
			public void onGetWalkingRouteResult(WalkingRouteResult result) {

			}

			@Override
			public void onGetTransitRouteResult(TransitRouteResult result) {

			}

			@Override
			public void onGetDrivingRouteResult(DrivingRouteResult result) {

			}

			@Override
			public void onGetBikingRouteResult(BikingRouteResult arg0) {

			}

		});
		MyTransitRouteOverlay overlay = new MyTransitRouteOverlay(mBaiduMap);
		mBaiduMap.setOnMarkerClickListener(overlay);
		routeOverlay = overlay;
		// setData must come before addToMap and zoomToSpan, which draw the route and fit the view
		// to it.
		overlay.setData(GloableParameters.Plan);
		overlay.addToMap();
		overlay.zoomToSpan();

	}

	private void initMap() {

		ETApplication application = (ETApplication) getApplication();
		// The layout must be set before mapView can be found, and every mode relies on mBaiduMap
		// being set here.
		setContentView(R.layout.activity_map);
		mMapView = (MapView) findViewById(R.id.mapView);
		mBaiduMap = mMapView.getMap();

	}

	private void diawSite(ArrayList<Spot> list, int r1, int pop, Boolean isShow) {
		button = new Button(this);
		button.setBackgroundResource(R.drawable.popup);
		isShow.booleanValue();
		// One icon descriptor is shared by every marker in the list, and each marker's title is
		// its spot name.
		BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(r1);
		for (Spot spot : list) {
			mBaiduMap.addOverlay(new MarkerOptions().position(spot.gps).icon(icon).title(spot.name));
		}
	}

	private void initListener() {
		mBaiduMap.setOnMapLongClickListener(new BaiduMap.OnMapLongClickListener() {

			@Override
			public void onMapLongClick(LatLng point) {
				// The caller names the broadcast action. The picked point goes back as the extra
				// edit, e.g. 选取的位置---23.02,113.12 (name---lat,lng, as the plan list reads it), and
				// then this screen closes.
				String action = MapActivity.this.getIntent().getExtras()
						.getString("action");
				Intent intent = new Intent(action);
				String edit = "选取的位置---" + point.latitude + "," + point.longitude;
				intent.putExtra("edit", edit);
				MapActivity.this.sendBroadcast(intent);
				MapActivity.this.finish();

			}
		});

	}

	private void dingwei() {
		// Turns on the location layer, so the data that MyLocationListenner passes to
		// setMyLocationData is drawn.
		mBaiduMap.setMyLocationEnabled(true);
		myListener = new MyLocationListenner();
		mLocClient = new LocationClient(getApplicationContext());

		// The listener is registered before start so that no fix arrives unhandled.
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(5000);
		mLocClient.setLocOption(option);
		mLocClient.start();
		mLocClient.requestLocation();
	}

	@Override
	protected void onDestroy() {
		// 退出时销毁定位
		mBaiduMap.setMyLocationEnabled(false);
		// Nulling mMapView right after destroying it is what the listener's null check relies on.
		mMapView.onDestroy();
		mMapView = null;
		ExitAppUtils.getInstance().delActivity(this);
		// myListener is set only by dingwei, so this step runs only in SELECTLOCATION, the one
		// mode where mLocClient is created.
		if (myListener != null) {
			mLocClient.unRegisterLocationListener(myListener);
			mLocClient.stop();
		}
		if (mSearch != null) {
			mSearch.destroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null) {
				return;
			}
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(location.getDirection())
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();

			// Every fix updates the location marker, whether or not the map is recentred.
			mBaiduMap.setMyLocationData(locData);
			// Recentres only on the first fix or on request; later fixes leave the map where the
			// user moved it.
			if (isRequest || isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
				isRequest = false;
			}
			isFirstLoc = false;
		}
	}

	/**
	 * initTransfer uses this subclass only to override the start and terminal marker icons, both
	 * returned as null.
	 */
	private class MyTransitRouteOverlay extends TransitRouteOverlay {

		public MyTransitRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			return null;
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			return null;
		}
	}

	/**
	 * Pairs a marker title with its position; diawSite draws one marker for each Spot.
	 */
	class Spot {
		public String name;
		public LatLng gps;

		public Spot(String name, LatLng gps) {
			this.name = name;
			this.gps = gps;
		}

	}
}
