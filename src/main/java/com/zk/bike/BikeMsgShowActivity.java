/*
 * Shows public bike stations on a Baidu map, with a detail panel for the chosen station and route
 * planning from a start point to it. onCreate reads the station and start coordinates from the
 * intent. initData then either centers on the station and queries nearby stations, or in
 * navigation mode requests a walking route at once. While iscanclenav is true, dragging the map
 * moves the start point, reverse-geocodes it and queries stations again; drawing a route clears
 * that flag until the cancel button sets it back. Marker z-indexes point into resultlist, and
 * showData makes the picked station the route's end point.
 */
package com.zk.bike;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.BikingRouteOverlay;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.BikingRoutePlanOption;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.navi.sdkdemo.BNDemoGuideActivity;
import com.baidu.navisdk.adapter.BNOuterLogUtil;
import com.baidu.navisdk.adapter.BNOuterTTSPlayerCallback;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BNaviSettingManager;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.solvano.travel.R;
import com.solvano.travel.action.parse.DataParse;
import com.solvano.travel.entity.BikeQueryResult;
import com.solvano.travel.tools.MapUtils;
import com.solvano.travel.tools.MyLog;
import com.solvano.travel.tools.ToolUtils;
import com.zk.main.BaseActivity;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

public class BikeMsgShowActivity extends BaseActivity implements
		OnGetRoutePlanResultListener, View.OnClickListener {

	/**
	 * Created in initView; MapUtils starts and stops it only when isFromMap, that is, when no
	 * station came with the intent.
	 */
	public LocationClient mLocationClient = null;
	public BDLocationListener myListener = new MyLocationListener();
	/**
	 * Stations from the latest query. Position i here matches the zIndex of the marker
	 * showPoiOverlay draws for it, which is how a marker click finds its station.
	 */
	private ArrayList<BikeQueryResult> resultlist = new ArrayList<BikeQueryResult>();

	private boolean isFromMap = false;
	/**
	 * True from sending a station query until its callback runs; MyLocationListener drops fixes
	 * while it is set.
	 */
	private boolean isQueryPoiInfo = false;

	private View popupview = null;// 第一个图层popup,用于在被点击时显示地址信息
	private View popupview_other = null;// 其他图层popup,用于在被点击时显示地址信息
	private TextView tv_address = null;
	private TextView tv_stationname = null;

	private InfoWindow mInfoWindow = null;
	private Button mPopBtn = null;

	private boolean isShowOverlayItemPop = false;
	private boolean isCenterOverlayShow = false;

	private BikeQueryResult bikeQueryResult = null;

	private boolean isNavigation = false;

	/**
	 * -1 marks "not given": onCreate builds the start latLng only when a latitude extra replaced
	 * it. Later these hold the last station, map center or location fix, and the cancel button
	 * queries stations around them.
	 */
	private double latitude = -1;
	private double longitude = -1;
	/**
	 * Route start point. It is set from the extras, from the station outside navigation mode, from
	 * a location fix, from the map center after a drag, and from the reverse-geocode result.
	 */
	private LatLng latLng;
	private Context context;

	/**
	 * Set by the first accepted location fix so onResume does not restart location updates.
	 */
	private boolean isLoc = false;
	private boolean isFirstLoc = false;

	/**
	 * Intent extra "Type"; showPopup skips its info window when this equals "LiveTraffic".
	 */
	private String mType = "";
	/**
	 * Transit searches use this city. A location fix replaces it, with an empty string when the
	 * reported city is "null" or empty.
	 */
	private String city = "佛山市";

	/**
	 * Taken from the station shown by showData and passed to MsgDetailActivity when the rule text
	 * is tapped.
	 */
	private String commonDistrictID;
	private RoutePlanSearch routePlanSearch = null;

	private String startAddress = "";
	private String endAddress = "";

	/**
	 * Set by initData and again by showData whenever a station is shown while a start point
	 * exists, so picking another marker changes the target of every later route search and of
	 * navigation.
	 */
	private LatLng endlatLng;// 终点坐标

	/**
	 * The pattern "###.0" keeps one decimal, so a distance of 1234.56 metres prints as 1234.6.
	 */
	private DecimalFormat df;

	private ReverseGeoCodeOption mReverseGeoCodeOption = null;
	private MySearchListener mMySearchListener = null;

	/**
	 * True while map drags should reload stations; false while a route is on screen, so panning
	 * around the route does not wipe it. The navigation link and navigation mode set it false;
	 * cancel and route failures set it true.
	 */
	private boolean iscanclenav = true;

	private RelativeLayout rl_msg;
	private TextView tv_msg;

	private ImageView img_location;
	private TextView tv_rule;

	private TextView txt_navigation;

	private TextView drive; // 驾车
	private TextView drive_liner;
	private TextView transfer;// 公共交通
	private TextView transfer_liner;
	private TextView walk; // 步行
	private TextView walk_liner;
	private TextView bike; // 骑行
	private TextView bike_liner;
	private Button btn_navigation;
	private Button btn_can_navigation;

	private LinearLayout lay_navigation;
	private TextView bus_content;
	/**
	 * Kept so the cancel button can hand station-marker clicks back after a route overlay has
	 * taken over the marker listener.
	 */
	private BaiduMap.OnMarkerClickListener mStationMarkerListener = null;
	// 活动页面结合
	public static List<Activity> activityList = new LinkedList<Activity>();

	/**
	 * The search objects are created before initMap, initView and initData because initData can
	 * start a walking search at once and the drag listener uses mSearch. initView uses mBaiduMap
	 * right away, so initMap stays ahead of it. The navigation engine is set up only when initDirs
	 * finds external storage.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityList.add(this);
		setContentView(R.layout.bike_msgshow);

		// 拿到intent,进行相关的业务操作
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();

		// Each extra is read only when present, so missing keys keep the field defaults: no
		// station, navigation off and coordinates of -1.
		if (bundle != null && bundle.containsKey("BikeQueryResult")) {
			bikeQueryResult = (BikeQueryResult) bundle
					.getSerializable("BikeQueryResult");
		}

		if (bundle != null && bundle.containsKey("isNavigation")) {
			isNavigation = bundle.getBoolean("isNavigation");

		}

		if (bundle != null && bundle.containsKey("latitude")) {
			latitude = bundle.getDouble("latitude");
		}

		if (bundle != null && bundle.containsKey("longitude")) {
			longitude = bundle.getDouble("longitude");
		}

		// A missing latitude extra leaves -1, so latLng stays null here until initData, a location
		// fix or a drag sets it.
		if (latitude != -1) {
			latLng = new LatLng(latitude, longitude);// 起点
		}

		context = this;
		df = new DecimalFormat("###.0");
		// Read with getStringExtra, so a missing extra stays null, and showPopup treats null like
		// any value other than "LiveTraffic".
		mType = getIntent().getStringExtra("Type");

		mReverseGeoCodeOption = new ReverseGeoCodeOption();

		// 初始化搜索模块
		routePlanSearch = RoutePlanSearch.newInstance();
		// All four route searches report back to this activity through the on...RouteResult
		// callbacks below.
		routePlanSearch.setOnGetRoutePlanResultListener(this);

		mSearch = GeoCoder.newInstance();
		mMySearchListener = new MySearchListener();
		mSearch.setOnGetGeoCodeResultListener(mMySearchListener);
		initMap();// 地图初始化
		initView();// UI初始化
		initData();// 数据初始化

		// 开启导航SDK日志输出
		BNOuterLogUtil.setLogSwitcher(true);

		// initNavi needs the folder that initDirs makes sure exists under external storage.
		if (initDirs()) {
			initNavi();
		}

	}

	private static final String APP_FOLDER_NAME = "BNSDKSimpleDemo";
	private String mSDCardPath = null;
	String authinfo = null;

	/**
	 * Returns false when external storage is not mounted or mkdir throws; otherwise it returns
	 * true, creating the folder first when it was missing.
	 */
	private boolean initDirs() {
		mSDCardPath = getSdcardDir();
		if (mSDCardPath == null) {
			return false;
		}
		File f = new File(mSDCardPath, APP_FOLDER_NAME);
		if (!f.exists()) {
			try {
				f.mkdir();
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}

	/**
	 * Hands the storage path and folder to the navigation engine. Only a successful init applies
	 * initSetting, and ttsHandler receives the engine's voice status messages.
	 */
	private void initNavi() {
		// 初始化导航引擎
		BaiduNaviManager.getInstance().init(this, mSDCardPath, APP_FOLDER_NAME,
				new BaiduNaviManager.NaviInitListener() {
					@Override
					public void onAuthResult(int status, String msg) {

					}

					@Override
					public void initSuccess() {
						initSetting();
					}

					@Override
					public void initStart() {
					}

					@Override
					public void initFailed() {
					}

				}, null, ttsHandler, null);

	}

	/**
	 * 内部TTS播报状态回传handler
	 */
	private Handler ttsHandler = new Handler() {
		// The switch has only a default branch, so every status message is ignored.
		@Override
		public void handleMessage(Message msg) {
			int type = msg.what;
			switch (type) {
			default:
				break;
			}
		}
	};

	/**
	 * Logs each TTS event under the tag test_TTS; playTTSText and getTTSState return 1 and do
	 * nothing else.
	 */
	private BNOuterTTSPlayerCallback mTTSCallback = new BNOuterTTSPlayerCallback() {

		@Override
		public void stopTTS() {
			Log.e("test_TTS", "stopTTS");
		}

		@Override
		public void resumeTTS() {
			Log.e("test_TTS", "resumeTTS");
		}

		@Override
		public void releaseTTSPlayer() {
			Log.e("test_TTS", "releaseTTSPlayer");
		}

		@Override
		public int playTTSText(String speech, int bPreempt) {
			Log.e("test_TTS", "playTTSText_" + speech + "_" + bPreempt);
			return 1;
		}

		@Override
		public void phoneHangUp() {
			Log.e("test_TTS", "phoneHangUp");
		}

		@Override
		public void phoneCalling() {
			Log.e("test_TTS", "phoneCalling");
		}

		@Override
		public void pauseTTS() {
			Log.e("test_TTS", "pauseTTS");
		}

		@Override
		public void initTTSPlayer() {
			Log.e("test_TTS", "initTTSPlayer");
		}

		@Override
		public int getTTSState() {
			Log.e("test_TTS", "getTTSState");
			return 1;
		}
	};

	/**
	 * Runs from initSuccess, so these settings take effect only once the engine has started.
	 */
	private void initSetting() {
		// 设置日夜模式
		BNaviSettingManager.setDayNightMode(2);
		// 设置是否显示全程路况条
		BNaviSettingManager.setShowTotalRoadConditionBar(1);
		// 设置导航播报模式
		BNaviSettingManager.setVoiceMode(1);
		// 设置省电模式
		BNaviSettingManager.setPowerSaveMode(2);
		// 是否开启路况
		BNaviSettingManager.setRealRoadCondition(1);
	}

	/**
	 * Posts the toast through runOnUiThread, so callers on any thread can use it.
	 */
	public void showToastMsg(final String msg) {
		BikeMsgShowActivity.this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(BikeMsgShowActivity.this, msg, Toast.LENGTH_SHORT)
						.show();
			}
		});
	}

	/**
	 * 开始导航
	 */
	protected void routeplanToNavi() {

		// The start node comes from latLng and the end node from endlatLng, both marked BD09LL.
		// latLng must be set as well, since only endlatLng is checked here.
		if (endlatLng != null) {
			BNRoutePlanNode sNode = new BNRoutePlanNode(latLng.longitude,
					latLng.latitude, startAddress, null,
					BNRoutePlanNode.CoordinateType.BD09LL);
			BNRoutePlanNode eNode = new BNRoutePlanNode(endlatLng.longitude,
					endlatLng.latitude, endAddress, null,
					BNRoutePlanNode.CoordinateType.BD09LL);
			if (sNode != null && eNode != null) {
				List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
				list.add(sNode);
				list.add(eNode);

				// The listener keeps the start node and opens the guide screen with it once the
				// navigator reports the route is ready.
				BaiduNaviManager.getInstance().launchNavigator(BikeMsgShowActivity.this, list, 1, true, new DemoRoutePlanListener(sNode));
			}

		}
	}

	private LatLng convertBD09LLByEndLatLng() {
		CoordinateConverter converter = new CoordinateConverter();
		converter.coord(endlatLng);
		return converter.convert();
	}

	/**
	 * Compares the storage state with MEDIA_MOUNTED, ignoring case, and returns the root path only
	 * on a match, else null.
	 */
	private String getSdcardDir() {
		if (Environment.getExternalStorageState().equalsIgnoreCase(
				Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory().toString();
		}
		return null;
	}

	/**
	 * UI初始化
	 */

	private void initView() {

		mLocationClient = new LocationClient(this);

		// Zoom 17 is set before any centering; later moves such as newLatLng change only the
		// center and keep this zoom.
		MapStatus mapStatus = new MapStatus.Builder().zoom(17).build();
		MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(mapStatus);
		mBaiduMap.setMapStatus(msu);

		tv_msg = (TextView) findViewById(R.id.tv_msg);
		tv_rule = (TextView) findViewById(R.id.tv_rule);
		rl_msg = (RelativeLayout) findViewById(R.id.rl_msg);

		img_location = (ImageView) findViewById(R.id.img_location);
		txt_navigation = (TextView) findViewById(R.id.txt_navigation);
		// Shows the walking route from the start point to the station. When start and end
		// coordinates match exactly, as right after opening outside navigation mode where both
		// equal the station, it only shows a toast asking the user to move the map.
		txt_navigation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (startAddress != null && endAddress != null) {
					if (latLng.latitude == endlatLng.latitude
							&& latLng.longitude == endlatLng.longitude) {
						Toast.makeText(context, "起点和终点重合，请移动地图选择起点!",
								Toast.LENGTH_SHORT).show();
					} else {
						mBaiduMap.clear();
						routePlanSearch
								.walkingSearch((new WalkingRoutePlanOption())
										.from(PlanNode.withLocation(latLng))
										.to(PlanNode.withLocation(endlatLng)));
						setcolor();

						walk.setTextColor(getResources().getColor(
								R.color.green_btn));
						img_location.setVisibility(View.GONE);
						walk_liner.setVisibility(View.VISIBLE);
						rl_msg.setVisibility(View.GONE);
						lay_navigation.setVisibility(View.VISIBLE);
						// Stops drag reloading so moving around the route keeps it on screen until
						// cancel.
						iscanclenav = false;
					}
				}

			}
		});

		tv_rule.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BikeMsgShowActivity.this,
						MsgDetailActivity.class);
				intent.putExtra("CommonDistrictID", commonDistrictID);
				startActivity(intent);
			}
		});

		// Station marker handler; the field keeps it so the cancel button can restore it.
		mBaiduMap.setOnMarkerClickListener(mStationMarkerListener = new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(final Marker marker) {
				if (marker != null) {
					LatLng latlng = marker.getPosition();
					String title = marker.getTitle();
					// showPoiOverlay stores each station's list position as its marker's zIndex,
					// so the third station has zIndex 2 and is read back as resultlist.get(2).
					int index = marker.getZIndex();
					MyLog.i("Marker Click Event latlng:" + latlng.toString()
							+ ",title:" + title + ",index:" + index);

					// With an empty list the click is still consumed but nothing on screen
					// changes.
					if (resultlist != null && resultlist.size() > 0) {
						BikeQueryResult bikeQueryResult_temp = resultlist
								.get(index);
						if (bikeQueryResult_temp != null) {
							showData(bikeQueryResult_temp);
						}
					}
					// Returning true consumes the click so the map does no default handling of it.
					return true;
				} else {
					hidePop();
				}
				return false;
			}
		});
		mBaiduMap
				.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

					@Override
					public void onMapStatusChangeStart(MapStatus arg0) {

					}

					@Override
					public void onMapStatusChangeFinish(MapStatus arg0) {
						// Only when no route is shown: the new map center becomes the start point,
						// is reverse-geocoded for its address, and stations around it are queried
						// again.
						if (iscanclenav) {
							if (mMapView != null) {
								// The station list and the overlays are cleared together, so
								// marker zIndex values and resultlist positions match again once
								// the new query fills both.
								resultlist.clear();
								mBaiduMap.clear();
							}

							longitude = arg0.target.longitude;
							latitude = arg0.target.latitude;
							latLng = new LatLng(latitude, longitude);// 起点
							setCenter(latLng);
							mReverseGeoCodeOption.location(latLng);
							mSearch.reverseGeoCode(mReverseGeoCodeOption);

							// Hides the route panel and transit text and shows the center pin, the
							// same layout the cancel button restores.
							lay_navigation.setVisibility(View.GONE);
							bus_content.setVisibility(View.GONE);
							img_location.setVisibility(View.VISIBLE);

							doQuery(longitude, latitude);
						}
					}

					@Override
					public void onMapStatusChange(MapStatus arg0) {

					}
				});

		// 更新popup的UI
		popupview_other = getLayoutInflater().inflate(
				R.layout.taxi_popupoverlay, null);
		// popupview_other is inflated once just above; showPopupOverlayItem reuses it for every
		// station, changing only this name text.
		tv_stationname = (TextView) popupview_other
				.findViewById(R.id.tv_stationname);
		tv_stationname.setTextColor(getResources().getColor(
				R.color.baidumap_popu_txt));

		drive = (TextView) findViewById(R.id.drive);
		drive.setOnClickListener(this);
		drive_liner = (TextView) findViewById(R.id.drive_liner);

		transfer = (TextView) findViewById(R.id.transfer);
		transfer.setOnClickListener(this);
		transfer_liner = (TextView) findViewById(R.id.transfer_liner);

		walk = (TextView) findViewById(R.id.walk);
		walk.setOnClickListener(this);
		walk_liner = (TextView) findViewById(R.id.walk_liner);

		bike = (TextView) findViewById(R.id.bike);
		bike.setOnClickListener(this);
		bike_liner = (TextView) findViewById(R.id.bike_liner);
		lay_navigation = (LinearLayout) findViewById(R.id.lay_navigation);
		lay_navigation.setVisibility(View.GONE);
		bus_content = (TextView) findViewById(R.id.bus_content);

		btn_can_navigation = (Button) findViewById(R.id.btn_can_navigation);
		btn_can_navigation.setOnClickListener(this);

		btn_navigation = (Button) findViewById(R.id.btn_navigation);
		btn_navigation.setOnClickListener(this);

	}

	/**
	 * Each mode tab clears the map, resets every tab style, highlights its own tab and starts one
	 * route search from latLng to endlatLng; the result arrives in the matching on...RouteResult
	 * callback. The navigation button acts only once the engine is initialized, and cancel returns
	 * to station browsing.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.drive:
			mBaiduMap.clear();
			setcolor();
			drive.setTextColor(getResources().getColor(R.color.green_btn));
			drive_liner.setVisibility(View.VISIBLE);
			// ECAR_TIME_FIRST asks for the fastest driving route.
			routePlanSearch.drivingSearch(new DrivingRoutePlanOption()
					.from(PlanNode.withLocation(latLng))
					.to(PlanNode.withLocation(endlatLng))
					.policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_TIME_FIRST));
			break;
		case R.id.transfer:
			mBaiduMap.clear();
			setcolor();
			transfer.setTextColor(getResources().getColor(R.color.green_btn));
			transfer_liner.setVisibility(View.VISIBLE);
			// Transit needs a city: the default one, or the one from the last location fix.
			routePlanSearch.transitSearch(new TransitRoutePlanOption()
					.from(PlanNode.withLocation(latLng)).city(city)
					.to(PlanNode.withLocation(endlatLng))
					.policy(TransitRoutePlanOption.TransitPolicy.EBUS_TIME_FIRST));

			break;
		case R.id.walk:
			mBaiduMap.clear();
			setcolor();
			walk.setTextColor(getResources().getColor(R.color.green_btn));
			walk_liner.setVisibility(View.VISIBLE);
			routePlanSearch.walkingSearch((new WalkingRoutePlanOption())
					.from(PlanNode.withLocation(latLng)).to(
							PlanNode.withLocation(endlatLng)));
			break;
		case R.id.bike:
			mBaiduMap.clear();
			setcolor();
			bike.setTextColor(getResources().getColor(R.color.green_btn));
			bike_liner.setVisibility(View.VISIBLE);
			routePlanSearch.bikingSearch((new BikingRoutePlanOption())
					.from(PlanNode.withLocation(latLng)).to(
							PlanNode.withLocation(endlatLng)));
			break;
		// 开始导航
		case R.id.btn_navigation: {
			if (BaiduNaviManager.isNaviInited()) {
				routeplanToNavi();
			}
		}
			break;
		case R.id.btn_can_navigation:
			mBaiduMap.clear();
			// Route overlays replace the marker listener when they are drawn, so the station
			// handler is put back before stations are queried again.
			mBaiduMap.setOnMarkerClickListener(mStationMarkerListener);
			iscanclenav = true;
			lay_navigation.setVisibility(View.GONE);
			bus_content.setVisibility(View.GONE);
			img_location.setVisibility(View.VISIBLE);
			// Queries around the longitude and latitude fields, the last values stored by
			// initData, a drag or a location fix.
			doQuery(longitude, latitude);
			break;
		}
	}

	/**
	 * Turns every mode tab black and hides every underline; callers then highlight only the chosen
	 * tab.
	 */
	private void setcolor() {
		for (TextView tab : new TextView[] { drive, transfer, walk, bike }) {
			tab.setTextColor(getResources().getColor(R.color.black));
		}
		for (TextView liner : new TextView[] { drive_liner, transfer_liner, walk_liner, bike_liner }) {
			liner.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Parses the station's coordinates into the end point and into the latitude and longitude
	 * fields. Outside navigation mode the start point is the station itself and the map centers
	 * there. In navigation mode the start point stays the one from the extras and a walking route
	 * is requested at once. Any exception, such as an unparsable coordinate, is swallowed and
	 * keeps whatever was set before it. With no station, isFromMap turns on location tracking.
	 */
	private void initData() {
		setTitle(getResources().getString(R.string.def_bike_msgdetail));
		try {
			if (bikeQueryResult != null) {
				endAddress = bikeQueryResult.getStationName();
				String lat = bikeQueryResult.getLatitude();
				String lon = bikeQueryResult.getLongitude();
				latitude = Double.parseDouble(lat);
				longitude = Double.parseDouble(lon);

				if (!isNavigation) {
					latLng = new LatLng(latitude, longitude);// 起点
				}
				// The end point is the station in both modes.
				endlatLng = new LatLng(latitude, longitude);

				if (!isNavigation) {
					// 设置我们的定位信息
					MyLocationData locData = new MyLocationData.Builder()
							.direction(100) // 此处设置开发者获取到的方向信息，顺时针0-360
							.latitude(latitude).longitude(longitude).build();

					mBaiduMap.setMyLocationData(locData);

					LatLng latLng = new LatLng(latitude, longitude);
					MapStatusUpdate u = MapStatusUpdateFactory
							.newLatLng(latLng);
					mBaiduMap.animateMapStatus(u);

					doQuery(longitude, latitude);
				}

				// showData runs after latLng is settled. Outside navigation mode the start equals
				// the station, so the distance shown is 0.
				showData(bikeQueryResult);
				if (isNavigation) {
					mBaiduMap.clear();
					setcolor();
					walk.setTextColor(getResources().getColor(
							R.color.green_btn));
					walk_liner.setVisibility(View.VISIBLE);
					routePlanSearch
							.walkingSearch((new WalkingRoutePlanOption())
									.from(PlanNode.withLocation(latLng))
									.to(PlanNode.withLocation(endlatLng)));
					isNavigation = false;

					img_location.setVisibility(View.GONE);
					walk_liner.setVisibility(View.VISIBLE);
					rl_msg.setVisibility(View.GONE);
					lay_navigation.setVisibility(View.VISIBLE);
					iscanclenav = false;
				} else {
					iscanclenav = true;
					doQuery(longitude, latitude);
				}

			}
		} catch (Exception e) {
		}

		// isFromMap makes onResume start location updates and makes onPause and onDestroy stop
		// them.
		if (bikeQueryResult == null) {
			isFromMap = true;
		}

		if (isFromMap) {
			initViewFromMap();
		}

	}

	private void initViewFromMap() {

	}

	/**
	 * Hides the tracked window and clears stations and overlays. It then shows the address in
	 * popupview at latLng, unless mType is "LiveTraffic".
	 */
	public void showPopup(String address, LatLng latLng) {
		if (mBaiduMap != null) {
			hidePop();
			if (mMapView != null) {
				resultlist.clear();
				mBaiduMap.clear();
			}
			// 更新popup的UI
			tv_address.setText(address);

			mInfoWindow = new InfoWindow(popupview, latLng, 0);
			popupview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
				}
			});
			if (mType == null || !mType.equals("LiveTraffic")) {
				mBaiduMap.showInfoWindow(mInfoWindow);
			}
		}

	}

	/**
	 * An index of 0 or more shows details from resultlist at that position; a negative index shows
	 * the given station instead. In both cases the name window is first placed at latLng.
	 */
	private void showPopupOverlayItem(final int index, BikeQueryResult bikeQueryResult,
			final String title, final LatLng latLng) {
		isShowOverlayItemPop = true;
		tv_stationname.setText(title);
		final InfoWindow mInfoWindow = new InfoWindow(popupview_other, latLng,
				-47);
		mBaiduMap.showInfoWindow(mInfoWindow);
		if (index > -1) {
			if (resultlist != null && resultlist.size() > 0) {
				BikeQueryResult bikeQueryResult_temp = resultlist.get(index);
				if (bikeQueryResult_temp != null) {
					showData(bikeQueryResult_temp);
				}
			}
		} else {
			if (bikeQueryResult != null) {
				showData(bikeQueryResult);
			}
		}

	}

	/**
	 * 隐藏popup
	 */
	public void hidePop() {
		// Only mInfoWindow is checked, and only showPopup sets it, so this does nothing before
		// showPopup has run.
		if (mBaiduMap != null && mInfoWindow != null) {
			mBaiduMap.hideInfoWindow();
		}

	}

	/**
	 * Sends the station query for the given point; callback_querybike receives the answer.
	 */
	private void doQuery(double longitude, double latitude) {
		queryPoiInfo(1, longitude, latitude, callback_querybike);
		// Set after the request is sent. callback_querybike clears it when the query returns.
		isQueryPoiInfo = true;
	}

	/**
	 * Both branches clear isQueryPoiInfo. On success the list is replaced by the parsed stations,
	 * which are drawn as markers; a null or empty parse leaves resultlist empty and shows a
	 * no-result toast. Failure shows a network error toast and keeps the old list.
	 */
	private AjaxCallBack<String> callback_querybike = new AjaxCallBack<String>() {
		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			isQueryPoiInfo = false;
			showToast("", R.string.app_network_error);
		}

		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			resultlist.clear();
			DataParse parse = new DataParse();
			ArrayList<BikeQueryResult> templist = parse
					.parseBikeQueryResult(t);
			if (templist != null && templist.size() > 0) {
				isQueryPoiInfo = false;
				resultlist.addAll(templist);
				showPoiOverlay(resultlist);
			} else {
				isQueryPoiInfo = false;
				showToast("", R.string.app_bike_query_noresult);
			}

		}
	};

	/**
	 * Reuses one inflated view: each pass sets its text to the station name and snapshots it with
	 * fromView, so every marker icon shows its own name. A coordinate that does not parse throws
	 * out of this method and leaves the markers drawn so far. Null entries are skipped but still
	 * use up their index.
	 */
	private void showPoiOverlay(ArrayList<BikeQueryResult> resultlist) {
		hidePop();
		View view = getLayoutInflater().inflate(R.layout.bike_baidu_mark, null);
		TextView tv_name = (TextView) view.findViewById(R.id.tv_stationname);

		if (resultlist != null && resultlist.size() > 0) {
			for (int i = 0; i < resultlist.size(); i++) {
				BikeQueryResult bikeQueryResult_temp = resultlist.get(i);
				if (bikeQueryResult_temp != null) {
					tv_name.setText(bikeQueryResult_temp.getStationName());

					BitmapDescriptor bitmap = BitmapDescriptorFactory
							.fromView(view);
					String longitude = bikeQueryResult_temp.getLongitude();
					String latitude = bikeQueryResult_temp.getLatitude();
					String stationName = bikeQueryResult_temp.getStationName();

					double mLat = Double.parseDouble(latitude);
					double mLon = Double.parseDouble(longitude);

					LatLng point = new LatLng(mLat, mLon);
					// zIndex(i) is the link back to resultlist that the marker click handler
					// reads.
					OverlayOptions option = new MarkerOptions().position(point).icon(bitmap).title(stationName).zIndex(i);
					mBaiduMap.addOverlay(option);
				}
			}

		}

	}

	/**
	 * Shows the station's name window at its parsed coordinates through showPopupOverlayItem and
	 * records that the center station is shown.
	 */
	private void showCenterPoiOverlay(int index,BikeQueryResult bikeQueryResult) {
		if (bikeQueryResult != null) {

			String longitude = bikeQueryResult.getLongitude();
			String latitude = bikeQueryResult.getLatitude();
			String stationName = bikeQueryResult.getStationName();

			double mLat = Double.parseDouble(latitude);
			double mLon = Double.parseDouble(longitude);

			BitmapDescriptor bitmap = BitmapDescriptorFactory
					.fromResource(R.drawable.baidumap_center_point);
			LatLng latLng = new LatLng(mLat, mLon);
			OverlayOptions option = new MarkerOptions().icon(bitmap)
					.title(stationName).position(latLng);
			showPopupOverlayItem(index,bikeQueryResult,stationName,latLng);
			isCenterOverlayShow = true;

		}

	}

	/**
	 * Fills the detail panel and makes this station the current target. Its name becomes
	 * endAddress and its district ID feeds the rule screen. When a start point exists, its
	 * coordinates become endlatLng and the distance to it is shown.
	 */
	private void showData(BikeQueryResult bikeQueryResult) {
		if (bikeQueryResult != null) {
			rl_msg.setVisibility(View.VISIBLE);
			commonDistrictID = bikeQueryResult.getCommonDistrictID();
			String title = bikeQueryResult.getStationName();
			String stationAddress = bikeQueryResult.getStationAddress();
			String stationCode = bikeQueryResult.getStationCode();
			String bikeCountForLend = bikeQueryResult.getBikeCountForLend();
			String emptyPlaceCount = bikeQueryResult.getEmptyPlaceCount();

			StringBuffer sb = new StringBuffer();
			sb.append(" " + title);

			StringBuffer sb1 = new StringBuffer();

			// Missing counts, including the text "null", show as 0, and a missing code shows as
			// empty, so the panel never prints "null" for these.
			if (ToolUtils.isEmpty(bikeCountForLend)
					|| bikeCountForLend.equals("null")) {
				bikeCountForLend = "0";
			}

			if (ToolUtils.isEmpty(emptyPlaceCount)
					|| emptyPlaceCount.equals("null")) {
				emptyPlaceCount = "0";
			}

			if (ToolUtils.isEmpty(stationCode) || stationCode.equals("null")) {
				stationCode = "";
			}

			double distance = 0;
			if (latLng != null) {
				// An unparsable coordinate throws NumberFormatException from Double.valueOf here.
				double latitude = Double.valueOf(bikeQueryResult.getLatitude());
				double longitude = Double.valueOf(bikeQueryResult
						.getLongitude());
				LatLng lat = new LatLng(latitude, longitude);
				endlatLng = lat;
				distance = DistanceUtil.getDistance(latLng, lat);
			}

			sb1.append(" 可借" + bikeCountForLend + "辆");
			sb1.append("  可还" + emptyPlaceCount + "辆\n");
			sb1.append(" 站点：" + title + "\n");
			sb1.append(" 编号：" + stationCode + "\n");
			sb1.append(" 地址：" + stationAddress + "\n");

			if (latLng != null) {
				// A distance of 0 or less prints as 0; other values go through df, so 1234.56
				// becomes 1234.6.
				if (distance <= 0) {
					sb1.append(" 距离：" + 0 + "米\n");
				} else {
					sb1.append(" 距离：" + df.format(distance) + "米\n");
				}
			}

			endAddress = title;

			tv_msg.setText(sb1.toString());

		}


	}


	/**
	 * Location updates run only when isFromMap.
	 */
	@Override
	protected void onPause() {
		if (isFromMap) {
			MapUtils.stopBaiduLocation(mBaiduMap, mLocationClient, myListener);
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restarts location only while no fix has been taken; after the first fix, isLoc keeps it
		// off on later resumes.
		if (isFromMap && !isLoc) {
			MapUtils.initBaiduLocation(mBaiduMap, mLocationClient, myListener);
		}
	}

	/**
	 * Releases both search objects and removes this activity from activityList, which
	 * DemoRoutePlanListener scans.
	 */
	@Override
	protected void onDestroy() {
		if (isFromMap) {
			MapUtils.stopBaiduLocation(mBaiduMap, mLocationClient, myListener);
		}
		if (routePlanSearch != null) {
			routePlanSearch.destroy();
		}
		if (mSearch != null) {
			mSearch.destroy();
		}
		activityList.remove(this);
		super.onDestroy();
	}

	/**
	 * Each accepted fix becomes the start point. The city and address are stored, the location
	 * marker and map center move to it, and stations around it are queried when isFromMap.
	 * Exceptions thrown while handling a fix are swallowed.
	 */
	class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Location fixes are dropped while a station query is pending. isQueryPoiInfo is
			// cleared when the query returns.
			if (location == null || isQueryPoiInfo) {
				return;
			}

			if (location != null) {
				try {
					if (mMapView != null) {
						// A city reported as "null" or empty is stored as empty for transit
						// searches.
						if (!"null".equals(location.getCity())
								&& !"".equals(location.getCity())) {
							city = location.getCity();
						} else {
							city = "";
						}
						String address = location.getAddrStr();

						latitude = location.getLatitude();
						longitude = location.getLongitude();
						startAddress = address;

						MyLocationData locData = new MyLocationData.Builder()
								.accuracy(location.getRadius())
								// 此处设置开发者获取到的方向信息，顺时针0-360
								.direction(100).latitude(latitude)
								.longitude(longitude).build();

						mBaiduMap.setMyLocationData(locData);

						latLng = new LatLng(latitude, longitude);// 起点
						MyLog.i("location ："+ latitude + " : " + longitude);

						MapStatusUpdate u = MapStatusUpdateFactory
								.newLatLng(latLng);
						mBaiduMap.animateMapStatus(u);

						// From here on, onResume no longer restarts location updates.
						isLoc = true;

						if (isFromMap) {
							doQuery(longitude, latitude);
						}

					}
				} catch (Exception e) {

				}
			}
		}
	}

	/**
	 * Reverse geocoder for the map center after a drag; its results go to MySearchListener.
	 */
	private GeoCoder mSearch;

	/**
	 * On any failure the panel returns to station view and dragging is enabled again. An ambiguous
	 * address stops there. On success the first route line is drawn, marker clicks go to the
	 * overlay and the map zooms to fit the route.
	 */
	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			img_location.setVisibility(View.VISIBLE);
			drive_liner.setVisibility(View.GONE);
			rl_msg.setVisibility(View.VISIBLE);
			lay_navigation.setVisibility(View.GONE);
			iscanclenav = true;
			Toast.makeText(this, "没有驾驶路线", Toast.LENGTH_SHORT).show();
		}
		if (result == null || result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			// Set once a driving route is drawn. Once it is set, a failed transit, walking or
			// biking search only shows a toast and leaves the route panel as it is.
			isdriveRoult = true;
			nodeIndex = -1;
			DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(mBaiduMap);
			routeOverlay = overlay;
			// The route overlay takes over marker clicks until cancel restores the station marker
			// handler set in initView.
			mBaiduMap.setOnMarkerClickListener(overlay);
			// Only the first of the returned route lines is drawn.
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
		}

	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {

		// Unlike driving, a failure here resets the panel only if no driving route has been drawn
		// yet; the toast shows either way.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			if (!isdriveRoult) {
				img_location.setVisibility(View.VISIBLE);
				drive_liner.setVisibility(View.GONE);
				rl_msg.setVisibility(View.VISIBLE);
				lay_navigation.setVisibility(View.GONE);
				iscanclenav = true;
			}
			Toast.makeText(this, "没有公交换乘路线", Toast.LENGTH_SHORT).show();
		}
		if (result == null || result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			nodeIndex = -1;
			TransitRouteOverlay overlay = new MyTransitRouteOverlay(mBaiduMap);
			mBaiduMap.setOnMarkerClickListener(overlay);
			routeOverlay = overlay;
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();

			TransitRouteLine routeLine = result.getRouteLines().get(0);
			List<TransitRouteLine.TransitStep> all = routeLine.getAllStep();
			bus_content.setVisibility(View.GONE);

			// The instructions of every step of the first route are joined with no separator and
			// shown below the map; a route with no steps leaves that text hidden.
			if (all != null && all.size() > 0) {
				transitTxt = "";
				for (int i = 0; i < all.size(); i++) {
					transitTxt += all.get(i).getInstructions();
				}
				bus_content.setVisibility(View.VISIBLE);
				bus_content.setText(transitTxt);
			}

		}

	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {

		// Handles failure the same way as transit: the panel is reset only while isdriveRoult is
		// false.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			if (!isdriveRoult) {
				img_location.setVisibility(View.VISIBLE);
				drive_liner.setVisibility(View.GONE);
				rl_msg.setVisibility(View.VISIBLE);
				lay_navigation.setVisibility(View.GONE);
				iscanclenav = true;
			}
			Toast.makeText(this, "没有步行路线", Toast.LENGTH_SHORT).show();
		}
		if (result == null || result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			nodeIndex = -1;
			WalkingRouteOverlay overlay = new MyWalkingRouteOverlay(mBaiduMap);
			mBaiduMap.setOnMarkerClickListener(overlay);
			routeOverlay = overlay;
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();

		}

	}

	/**
	 * Set by the first successful driving result and never cleared in this class.
	 */
	private boolean isdriveRoult = false;

	/**
	 * The four route overlays differ only in route type; each picks its start and end icons from
	 * the shared useDefaultIcon.
	 */
	private class MyBikingRouteOverlay extends BikingRouteOverlay {
		public MyBikingRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			// Within this class useDefaultIcon stays false, so both marker getters here return
			// null.
			if (useDefaultIcon) {
				return BitmapDescriptorFactory
						.fromResource(R.drawable.icon_st);
			}
			return null;
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			if (useDefaultIcon) {
				return BitmapDescriptorFactory
						.fromResource(R.drawable.icon_en);
			}
			return null;
		}
	}

	/**
	 * Reset to -1 by each successful route result.
	 */
	int nodeIndex = -1; // 节点索引,供浏览节点时使用

	/**
	 * The overlay of the latest drawn route.
	 */
	OverlayManager routeOverlay = null;
	boolean useDefaultIcon = false;
	private int routeDistance = 0;
	private int duration = 0;

	@Override
	public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
		// Biking failure follows transit and walking: the panel is reset only while no driving
		// route has been drawn.
		if (bikingRouteResult == null
				|| bikingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
			if (!isdriveRoult) {
				img_location.setVisibility(View.VISIBLE);
				drive_liner.setVisibility(View.GONE);
				rl_msg.setVisibility(View.VISIBLE);
				lay_navigation.setVisibility(View.GONE);
				iscanclenav = true;
			}
			Toast.makeText(this, "没有骑行路线", Toast.LENGTH_SHORT).show();
		}
		if (bikingRouteResult == null
				|| bikingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			return;
		}

		if (bikingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
			nodeIndex = -1;
			BikingRouteOverlay overlay = new MyBikingRouteOverlay(mBaiduMap);
			routeOverlay = overlay;
			mBaiduMap.setOnMarkerClickListener(overlay);
			overlay.setData(bikingRouteResult.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();

		}

	}

	private class MyDrivingRouteOverlay extends DrivingRouteOverlay {

		public MyDrivingRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			if (useDefaultIcon) {
				return BitmapDescriptorFactory
						.fromResource(R.drawable.icon_st);
			}
			return null;
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			if (useDefaultIcon) {
				return BitmapDescriptorFactory
						.fromResource(R.drawable.icon_en);
			}
			return null;
		}
	}

	private class MyTransitRouteOverlay extends TransitRouteOverlay {

		public MyTransitRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			if (useDefaultIcon) {
				return BitmapDescriptorFactory
						.fromResource(R.drawable.icon_st);
			}
			return null;
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			if (useDefaultIcon) {
				return BitmapDescriptorFactory
						.fromResource(R.drawable.icon_en);
			}
			return null;
		}
	}

	private class MyWalkingRouteOverlay extends WalkingRouteOverlay {

		public MyWalkingRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			if (useDefaultIcon) {
				return BitmapDescriptorFactory
						.fromResource(R.drawable.icon_st);
			}
			return null;
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			if (useDefaultIcon) {
				return BitmapDescriptorFactory
						.fromResource(R.drawable.icon_en);
			}
			return null;
		}
	}

	String transitTxt = "";

	/**
	 * Forward geocoding results are not used beyond the error check. A reverse result moves latLng
	 * to the geocoded location and recenters the map. The first nearby POI name becomes
	 * startAddress, and location updates stop so a later fix does not replace the point chosen by
	 * dragging. A failed lookup shows a toast.
	 */
	class MySearchListener implements OnGetGeoCoderResultListener {

		@Override
		public void onGetGeoCodeResult(GeoCodeResult result) {
			if (result == null
					|| result.error != SearchResult.ERRORNO.NO_ERROR) {
				return;
			}

		}

		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

			if (result != null
					&& result.error == SearchResult.ERRORNO.NO_ERROR) {
				latLng = result.getLocation();
				setCenter(latLng);

				List<PoiInfo> listpoi = result.getPoiList();
				if (listpoi != null && listpoi.size() > 0) {
					startAddress = listpoi.get(0).name;
				}
				MapUtils.stopBaiduLocation(mBaiduMap, mLocationClient,
						myListener);
			} else {
				Toast.makeText(BikeMsgShowActivity.this, "抱歉，未能找到结果", Toast.LENGTH_LONG)
						.show();
			}
		}

	}

	/**
	 * Bundle key under which the start node is passed to BNDemoGuideActivity.
	 */
	public static final String ROUTE_PLAN_NODE = "routePlanNode";

	/**
	 * Holds the start node given by routeplanToNavi and passes it to the guide screen once the
	 * route is ready.
	 */
	public class DemoRoutePlanListener implements BaiduNaviManager.RoutePlanListener {

		private BNRoutePlanNode mBNRoutePlanNode = null;

		public DemoRoutePlanListener(BNRoutePlanNode node) {
			mBNRoutePlanNode = node;
		}

		@Override
		public void onJumpToNavigator() {
			// 导航页已打开时不再重复启动
			for (Activity ac : activityList) {

				// An entry in activityList whose class name ends with BNDemoGuideActivity stops a
				// second guide screen from opening; only activities in that static list are
				// checked.
				if (ac.getClass().getName().endsWith("BNDemoGuideActivity")) {

					return;
				}
			}
			Intent intent = new Intent(BikeMsgShowActivity.this,
					BNDemoGuideActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable(ROUTE_PLAN_NODE, mBNRoutePlanNode);
			intent.putExtras(bundle);
			startActivity(intent);

		}

		/**
		 * A failed route computation only shows a toast.
		 */
		@Override
		public void onRoutePlanFailed() {
			Toast.makeText(BikeMsgShowActivity.this, "算路失败", Toast.LENGTH_SHORT).show();
		}

	}

}
