/*
 * Runs the taxi-hailing map screen: it finds the user's position, treats the map centre as the
 * pickup point, turns that point into an address and a list of nearby places, plots nearby taxis
 * and creates an order. The centre lives in mLatLng (with mLatitude and mLongitude beside it) and
 * is moved by location fixes, map drags and chosen addresses. Each move starts a reverse geocode
 * in MySearchListener, whose result starts a nearby place search in mPoiListener, and a taxi query
 * whose markers carry TaxiInfo for the marker click listener. The resulting mPoiAddress list and
 * mPoiAddr are handed to the address screens. A confirmed address comes back through
 * onActivityResult, which creates the order; its callback saves the order key and opens the
 * waiting screen.
 */
package com.solvano.travel.ui.taxi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.utils.DistanceUtil;
import com.midalio.plugin.widget.ExImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melreria.it.view.LoginActivity;
import com.solvano.travel.R;
import com.solvano.travel.action.user.UserManager;
import com.solvano.travel.app.ETApplication;
import com.solvano.travel.common.AppData;
import com.solvano.travel.entity.CommonEntity;
import com.solvano.travel.entity.CommonListEntity;
import com.solvano.travel.entity.CreateOrder;
import com.solvano.travel.entity.PoiAddress;
import com.solvano.travel.entity.TaxiInfo;
import com.solvano.travel.entity.UserCallDriver;
import com.solvano.travel.entity.UserInfo;
import com.solvano.travel.iface.TaxiHttpRequest;
import com.solvano.travel.tools.DateUtils;
import com.solvano.travel.tools.MapUtils;
import com.solvano.travel.tools.MyLog;
import com.solvano.travel.tools.PreferenceUtil;
import com.solvano.travel.tools.ToastUtil;
import com.solvano.travel.ui.BaseActivity;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles all its own button clicks through onClick; the map, location, search and HTTP callbacks
 * are kept in fields and inner classes.
 */
public class TaxiMainActivity extends BaseActivity implements
		View.OnClickListener {

	private final String TAG = "TaxiMainActivity";

	/**
	 * Stays null until initMap creates it, so initMap has to run before location is started in
	 * onCreate.
	 */
	public LocationClient mLocationClient = null;
	/**
	 * Receives every location fix; passed to MapUtils both to start and to stop location.
	 */
	public BDLocationListener myListener = new MyLocationListener();

	private boolean isFirstLoc = true;
	private Activity mActivity;
	private MySearchListener mMySearchListener = null;

	// 折叠/伸缩地图

	private boolean isExpandMapView = false;

	/**
	 * Starting centre used until a fix, a drag or a chosen address replaces it; goToWaitCallDriver
	 * sends these two values rather than mLatLng.
	 */
	private double mLatitude = 23.027778;
	private double mLongitude = 113.128995;

	/**
	 * Shared map centre, read by the debounce timer, the reverse geocode, the taxi query and the
	 * place search, and overwritten by each of them or by their callbacks.
	 */
	private LatLng mLatLng = new LatLng(mLatitude, mLongitude);

	// 地图移动后延时刷新数据
	private Timer mTimer;

	/*
	 * 是否已定位
	 */
	private boolean isLoc = false;

	// 是否刷新地址
	private boolean isRefreshAddres = false;

	// 是否选择其他地址
	private boolean isUserOtherAddress = false;

	// TaxiInfo 列表
	private List<TaxiInfo> mTaxiInfoList = null;
	
	// Poi地址信息列表
	private List<PoiAddress> mPoiAddress = null;
	
	// Poi地址信息
	private PoiAddress mPoiAddr = null;

	// 地图上的的士位置View
	private List<SoftReference<View>> taxiViewOnMapList = null;

	// 反向地理编码检索，地图位置改变，获取当前地址
	private ReverseGeoCodeOption mReverseGeoCodeOption = null;

	// 范围半径
	private final int POI_RADIUS = 300;

	/*
	 * 返回操作
	 */
	private TextView backTV;
	/*
	 * 刷新操作
	 */
	private ImageButton refreshIB;
	/*
	 * 刷新进度
	 */
	private ProgressBar refreshAddressPB;

	/*
	 * 显示打车框
	 **/
	private LinearLayout callDriverInfoRL;

	/*
	 * 地图视图
	 **/
	private RelativeLayout mMapRL;

	/*
	 * 地图中间Mark
	 */
	private ImageView dragMapMarkIV;

	/*
	 * 打车成功后显示的车牌号码
	 */
	private TextView callDriverSucCarPaiTV;

	/*
	 * 定位操作
	 */
	private ExImageView mLocationBtn;

	/*
	 * 放大操作
	 */
	private ExImageView mexpandBtn;

	/*
	 * 电话状态监听
	 */
	private TelephonyManager mTelephonyManager;

	/*
	 * 用户登录
	 */
	private RelativeLayout mUserLoginRL;

	/*
	 * 登录按钮
	 */
	private Button userLoginBtn;

	/*
	 * 用户信息
	 */
	private RelativeLayout mUserInfoRL;

	/*
	 * 信息
	 */
	private TextView userInfoTV;

	/*
	 * 修改用户信息
	 */
	private Button userInfoModifyBtn;

	/*
	 * 使用当前地址
	 */
	private Button useCurrentAddrBtn;

	/*
	 * 使用其他地址
	 */
	private Button useotherAddrBtn;

	/*
	 * 历史呼人
	 */
	private Button callDriverHistoryBtn;

	/*
	 * 地址文本位置
	 */
	private EditText addressEditET;

	/*
	 * 用户选择地址
	 */
	private Button callDriverAddsSelectBtn;

	/*
	 * 招的士
	 */
	private RelativeLayout mCallDriverRL;

	private ProgressDialog dialog;

	/**
	 * Sends the current coordinates and mPoiAddr to the waiting screen and finishes this activity,
	 * so Back from there does not return to this map.
	 */
	private void goToWaitCallDriver() {
		Intent intent = new Intent();
		// 跳转到等待打的士界面
		mLatLng = new LatLng(mLatitude, mLongitude);
		intent.putExtra("latitude", mLatitude);
		intent.putExtra("longitude", mLongitude);
		intent.putExtra("poi_address", mPoiAddr);
		intent.setClass(mActivity, WaitCallDriverActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * The order matters: initMap creates mLocationClient and mSearch before location starts,
	 * initView must find the views before initwidgetEvent binds them, and mPoiSearch has to exist
	 * before onResume runs doBusiness, which may search at once.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		setContentView(R.layout.taxi_main_activity);
		initMap();
		initView();

		initwidgetEvent();

		// 开始定位
		MapUtils.initBaiduLocation(mBaiduMap, mLocationClient, myListener);

		/*
		 * 地址检索
		 */
		// 创建PoiSearch实例
		mPoiSearch = PoiSearch.newInstance();
		// 设置poi检索监听者
		mPoiSearch.setOnGetPoiSearchResultListener(mPoiListener);

		// 初始化反向地理编码检索选项
		mReverseGeoCodeOption = new ReverseGeoCodeOption();

		// The listener registered here only logs call states; onDestroy removes it with
		// LISTEN_NONE.
		mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		mTelephonyManager.listen(mPhoneStateListener,
				PhoneStateListener.LISTEN_CALL_STATE);

	}

	/*
	 * 地址检索
	 */
	private PoiSearch mPoiSearch;
	// poi检索监听者
	private OnGetPoiSearchResultListener mPoiListener = new OnGetPoiSearchResultListener() {
		// Rebuilds mPoiAddress from a nearby search. The list is reset only when the result holds
		// places, so an empty result keeps the previous list, including the single address that
		// MySearchListener put there. Only POITYPE.POINT entries are kept.
		@Override
		public void onGetPoiResult(PoiResult result) {

			if (result != null) {
				List<PoiInfo> poiList = result.getAllPoi();
				if (poiList != null && poiList.size() > 0) {
					if (mPoiAddress == null) {
						mPoiAddress = new ArrayList<PoiAddress>();
					} else {
						mPoiAddress.clear();
					}
					for (PoiInfo poiInfo : poiList) {
						if (poiInfo != null
								&& poiInfo.type == PoiInfo.POITYPE.POINT) {
							PoiAddress poiAddress = new PoiAddress();
							poiAddress.setAddress(poiInfo.name);
							poiAddress.setLon(poiInfo.location.longitude);
							poiAddress.setLat(poiInfo.location.latitude);

							// Metres from the current centre, cut to whole metres, so a place
							// 125.7 m away is stored as 125.
							int distance = (int) DistanceUtil.getDistance(
									mLatLng, poiInfo.location);

							poiAddress.setDistance(distance);

							mPoiAddress.add(poiAddress);

							MyLog.i(TAG, "mPoiListener address:"
									+ poiInfo.address + ",latlng:"
									+ poiInfo.location + "," + poiInfo.name);
						}
					}

				}
			}

		}

		// Detail results are not requested by this screen, so nothing is done here.
		public void onGetPoiDetailResult(PoiDetailResult result) {
		}

	};

	/*
	 * 初始化mMapView
	 */
	@Override
	public void initMap() {
		// Map setup is inherited; the call has to come before mBaiduMap is used below.
		initMap(R.id.taxi_main_mapview);

		mBaiduMap
				.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

					@Override
					public void onMapStatusChangeStart(MapStatus mapStatus) {
						// Guards the check-and-create of mTimer so that one drag starts only one
						// pending refresh.
						synchronized (mBaiduMap) {

							// A timer starts only when none is pending and the centre has really
							// moved, so a tap that leaves the centre alone does not requery.
							if (mTimer == null
									&& !mLatLng.equals(mapStatus.target)) {
								/*
								 * 移动停止后，再0.8s后刷新数据，如果此时，又移动地图，则中断当前刷新任务，重新开始
								 */

								mTimer = new Timer();
								// Fires 800 ms after the drag starts. If onMapStatusChangeFinish
								// arrives first, it cancels and clears mTimer, so this task never
								// runs and the refresh happens only once.
								mTimer.schedule(new TimerTask() {

									@Override
									public void run() {
										// The map, the search and mTimer belong to the UI
										// thread, so the refresh runs there.
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												setCenter(mLatLng);
												mReverseGeoCodeOption.location(mLatLng);
												mSearch.reverseGeoCode(mReverseGeoCodeOption);
												httpQueryNearTaxi(mLatLng);

												if (mTimer != null) {
													mTimer.cancel();
												}
												mTimer = null;
											}
										});
										// Cancels this TimerTask itself; the Timer object is
										// cancelled and cleared on the UI thread above.
										cancel();
									}
								}, 800);
							}
						}
						MyLog.i("onMapStatusChangeStart()");
					}

					@Override
					public void onMapStatusChange(MapStatus mapStatus) {
						// Keeps the three centre fields current during the drag, so the delayed
						// task reads the latest position and not the one at drag start.
						mLatLng = mapStatus.target;
						mLatitude = mLatLng.latitude;
						mLongitude = mLatLng.longitude;
						MyLog.i("onMapStatusChange() ：" + mLatitude + " : "
								+ mLongitude);
					}

					@Override
					public void onMapStatusChangeFinish(MapStatus mapStatus) {
						// When the move ends, the centre is taken from the final map status, the
						// address is reverse geocoded and taxis are queried. Clearing mTimer
						// afterwards lets the next drag start a fresh timer.
						mLatLng = mapStatus.target;
						mLatitude = mLatLng.latitude;
						mLongitude = mLatLng.longitude;
						setCenter(mLatLng);
						mReverseGeoCodeOption.location(mLatLng);
						mSearch.reverseGeoCode(mReverseGeoCodeOption);
						httpQueryNearTaxi(mLatLng);

						if (mTimer != null) {
							mTimer.cancel();
							mTimer = null;
						}
						
						MyLog.i("onMapMoveFinish ：" + mLatitude + " : "
								+ mLongitude);
					}
				});

		/**
		 * 地图点击事件处理，覆盖物点击事件
		 * 
		 */
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(final Marker marker) {

				// 获取覆盖物数据
				// 绑定对应的覆盖物数据到view
				// 显示View
				final TaxiInfo taxiInfo = (TaxiInfo) marker.getExtraInfo()
						.get("taxi_info");

				View view = mActivity.getLayoutInflater().inflate(
						R.layout.taxi_driver_info, null);

				TextView driverNameTV = (TextView) view
						.findViewById(R.id.taxi_driver_name_tv);
				String driverName = taxiInfo.getDriverName();
				if (TextUtils.isEmpty(driverName)) {
					driverName = "";
				}
				// An empty or null driver name is replaced with "" so the format string never
				// shows null text.
				driverName = getString(R.string.taxi_driver_name, driverName);
				driverNameTV.setText(driverName);

				TextView carPaiCompanyTV = (TextView) view
						.findViewById(R.id.taxi_driver_car_pai_company_tv);
				String carPai = taxiInfo.getTaxiCard();
				String company = taxiInfo.getCompanyName();
				if (TextUtils.isEmpty(company)) {
					company = getString(R.string.taxi_driver_companey);
				}
				// Plate and company are joined with no separator; a missing company falls back to
				// a string resource.
				carPaiCompanyTV.setText(carPai + company);

				ImageView phoneIV = (ImageView) view
						.findViewById(R.id.taxi_driver_phone_icon);
				phoneIV.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 拨打电话
						Intent intent = new Intent(Intent.ACTION_CALL, Uri
								.parse("tel:" + taxiInfo.getTaxiSIM()));// 直接拨打
						startActivity(intent);
					}
				});

				LinearLayout levelContainer = (LinearLayout) view
						.findViewById(R.id.taxi_driver_level_ll);
				// When the star value is empty, three stars are shown. Otherwise its whole stars
				// are added as icons, for example "5" gives five icons and "4.5" gives four.
				int level = 3;
				if (!TextUtils.isEmpty(taxiInfo.getDriverStar())) {
					level = (int) Double.parseDouble(taxiInfo.getDriverStar());
				}
				for (int i = 0; i < level; i++) {
					ImageView leveIV = new ImageView(mActivity);
					leveIV.setImageResource(R.drawable.taxi_driver_level_iocn);
					leveIV.setAdjustViewBounds(true);
					leveIV.setFocusable(false);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

					params.gravity = Gravity.CENTER;
					leveIV.setLayoutParams(params);
					levelContainer.addView(leveIV);
				}

				LatLng latLng = new LatLng(taxiInfo.getLat(), taxiInfo.getLon());

				// The window is anchored at the taxi's own coordinates, not at the marker object,
				// and the third argument is the vertical offset.
				InfoWindow mInfoWindow = new InfoWindow(view, latLng, -47);
				mBaiduMap.showInfoWindow(mInfoWindow);

				// Returning true marks the click as handled by this listener.
				return true;
			}
		});

		// Built with the application context rather than the activity.
		mLocationClient = new LocationClient(ETApplication.getInstance());

		/*
		 * 地址检索
		 */
		mSearch = GeoCoder.newInstance();
		mMySearchListener = new MySearchListener();
		mSearch.setOnGetGeoCodeResultListener(mMySearchListener);

	}

	/**
	 * 初始化View
	 */
	public void initView() {

		// Fields stay null until this runs, and initwidgetEvent and doBusiness both need them.
		backTV = (TextView) findViewById(R.id.taxi_back_tv);

		refreshIB = (ImageButton) findViewById(R.id.taxi_refresh);

		refreshAddressPB = (ProgressBar) findViewById(R.id.taxi_progress3);

		callDriverInfoRL = (LinearLayout) findViewById(R.id.taxi_zhaoche_location_info_ll);

		mMapRL = (RelativeLayout) findViewById(R.id.taxi_map_rl);

		dragMapMarkIV = (ImageView) findViewById(R.id.taxi_location_mark_iv);

		callDriverSucCarPaiTV = (TextView) findViewById(R.id.taxi_car_number_tv);

		mLocationBtn = (ExImageView) findViewById(R.id.taxi_location_ib);

		mexpandBtn = (ExImageView) findViewById(R.id.taxi_expand_ib);

		mUserLoginRL = (RelativeLayout) findViewById(R.id.taxi_user_login_rl);

		userLoginBtn = (Button) findViewById(R.id.taxi_user_login_btn);

		mUserInfoRL = (RelativeLayout) findViewById(R.id.taxi_user_info_rl);

		userInfoTV = (TextView) findViewById(R.id.taxi_login_user_info_tv);

		userInfoModifyBtn = (Button) findViewById(R.id.taxi_user_modify_btn);

		useCurrentAddrBtn = (Button) findViewById(R.id.taxi_location_address_btn);

		useotherAddrBtn = (Button) findViewById(R.id.taxi_select_address_btn);

		callDriverHistoryBtn = (Button) findViewById(R.id.taxi_history_call_driver_btn);

		addressEditET = (EditText) findViewById(R.id.taxi_address_text_et);

		callDriverAddsSelectBtn = (Button) findViewById(R.id.taxi_address_select_btn);

		mCallDriverRL = (RelativeLayout) findViewById(R.id.taxi_zhaohe_rl);
	}

	/**
	 * Runs on every resume. It refreshes the login area, then re-centres on an address from the
	 * intent or on mPoiAddr, stops location updates so a new fix cannot pull the map away, and
	 * starts a nearby place search for that address.
	 */
	private void doBusiness() {
		
		UserInfo userInfo = UserManager.getInstance().getUserInfo();
		if (userInfo == null) {
			mUserLoginRL.setVisibility(View.VISIBLE);
			mUserInfoRL.setVisibility(View.GONE);
		} else {
			String usernmae = userInfo.getLast_name();
			// Sex 1 gets the woman label and any other value the man label; the mobile number
			// follows the closing bracket with no space.
			if (userInfo.getSex() == 1) {
				usernmae = usernmae + "(" + getString(R.string.taxi_user_woman)
						+ ")";
			} else {
				usernmae = usernmae + "(" + getString(R.string.taxi_user_man)
						+ ")";
			}
			usernmae = usernmae + userInfo.getMobile();
			userInfoTV.setText(usernmae);
			mUserLoginRL.setVisibility(View.GONE);
			mUserInfoRL.setVisibility(View.VISIBLE);
		}

		// 显示传入的车牌号，并定位到传入的地址
		Intent intent = getIntent();
		// The plate number passed in is shown once and stays visible for later resumes as well.
		if (intent != null) {
			String taxiCard = intent.getStringExtra("taxi_card");
			if (!TextUtils.isEmpty(taxiCard)) {
				callDriverSucCarPaiTV.setText(taxiCard);
				callDriverSucCarPaiTV.setVisibility(View.VISIBLE);
			}
			// An address passed in the intent takes precedence at the first resume; it is then
			// taken out of the intent, so later resumes restore an address chosen here. Location
			// updates are stopped so a later fix cannot move the map away from it, and the early
			// return skips the mPoiAddr branch below.
			PoiAddress poiAddress = (PoiAddress) intent.getSerializableExtra("poi_address");
			if (poiAddress != null) {
				intent.removeExtra("poi_address");
				MapUtils.stopBaiduLocation(mBaiduMap, mLocationClient, myListener);

				mLatLng = new LatLng(poiAddress.getLat(), poiAddress.getLon());
				
				if (isUserOtherAddress) {
					dragMapMarkIV.setVisibility(View.VISIBLE);
				}
				setCenter(mLatLng);
				addressEditET.setText(poiAddress.getAddress());

				PoiNearbySearchOption poiNearbySearchOption = new PoiNearbySearchOption();
				poiNearbySearchOption.keyword(poiAddress.getAddress());
				poiNearbySearchOption.location(mLatLng);
				poiNearbySearchOption.radius(POI_RADIUS);
				// 发起查询请求
				mPoiSearch.searchNearby(poiNearbySearchOption);
				
				return ;
			} 
		}
		
		// mPoiAddr is set by the address picker, by the confirm screen and by every successful
		// reverse geocode, so after the first geocoded position any later resume stops location
		// and restores that address.
		if (mPoiAddr != null) {
			MapUtils.stopBaiduLocation(mBaiduMap, mLocationClient, myListener);
			
			if (isUserOtherAddress) {
				dragMapMarkIV.setVisibility(View.VISIBLE);
			}
			mLatLng = new LatLng(mPoiAddr.getLat(), mPoiAddr.getLon());
			setCenter(mLatLng);
			addressEditET.setText(mPoiAddr.getAddress());

			PoiNearbySearchOption poiNearbySearchOption = new PoiNearbySearchOption();
			poiNearbySearchOption.keyword(mPoiAddr.getAddress());
			poiNearbySearchOption.location(mLatLng);
			poiNearbySearchOption.radius(POI_RADIUS);
			// 发起查询请求
			mPoiSearch.searchNearby(poiNearbySearchOption);
		}
	}

	/**
	 * Every control is routed to onClick, which tells them apart by view id.
	 */
	private void initwidgetEvent() {
		backTV.setOnClickListener(this);
		refreshIB.setOnClickListener(this);
		mLocationBtn.setOnClickListener(this);
		mexpandBtn.setOnClickListener(this);
		userLoginBtn.setOnClickListener(this);
		mUserLoginRL.setOnClickListener(this);
		userInfoModifyBtn.setOnClickListener(this);
		useCurrentAddrBtn.setOnClickListener(this);
		useotherAddrBtn.setOnClickListener(this);
		callDriverAddsSelectBtn.setOnClickListener(this);
		callDriverHistoryBtn.setOnClickListener(this);
		mCallDriverRL.setOnClickListener(this);
	}

	/**
	 * Calling doBusiness here, not in onCreate, lets the login area update after returning from
	 * LoginActivity.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		doBusiness();
	}

	/**
	 * Listener, location, both searches and the pending timer are all released before the
	 * superclass tears down the map.
	 */
	@Override
	protected void onDestroy() {
		// 页面关闭后停止电话监听、定位、检索和定时器
		mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
		MapUtils.stopBaiduLocation(mBaiduMap, mLocationClient, myListener);
		mPoiSearch.destroy();
		mSearch.destroy();
		if (mTimer != null) {
			mTimer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Every click first clears the refresh flag and hides the centre mark; cases that keep
		// "other address" mode show the mark again.
		isRefreshAddres = false;
		dragMapMarkIV.setVisibility(View.GONE);
		Intent intent = new Intent();
		switch (v.getId()) {

		case R.id.taxi_back_tv:// 返回
			finish();
			break;
		case R.id.taxi_refresh:// 刷新当前地址
			// The progress bar shown here is hidden by MyLocationListener on the next fix, which
			// checks isRefreshAddres.
			isRefreshAddres = true;
			refreshAddressPB.setVisibility(View.VISIBLE);
			addressEditET.setText("");
			isFirstLoc = true;
			MapUtils.initBaiduLocation(mBaiduMap, mLocationClient, myListener);
			break;
		case R.id.taxi_location_ib:// 当前地址
			if (isUserOtherAddress) {
				dragMapMarkIV.setVisibility(View.VISIBLE);
			}
			isFirstLoc = true;
			MapUtils.initBaiduLocation(mBaiduMap, mLocationClient, myListener);
			break;
		case R.id.taxi_expand_ib:

			if (isUserOtherAddress) {
				dragMapMarkIV.setVisibility(View.VISIBLE);
			}

			// Toggles between a full-height map and a map with the pickup panel below it, swapping
			// the button icon to match.
			if (!isExpandMapView) {
				isExpandMapView = true;
				callDriverInfoRL.setVisibility(View.GONE);
				mexpandBtn.setImageResource(R.drawable.icon_reduce);
			} else {
				isExpandMapView = false;
				callDriverInfoRL.setVisibility(View.VISIBLE);
				mexpandBtn.setImageResource(R.drawable.icon_expand);
			}
			break;
		// Opens the login screen only when nobody is logged in; the modify button below opens it
		// in all cases.
		case R.id.taxi_user_login_rl:
			if (UserManager.getInstance().getUserInfo() == null) {
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.taxi_user_login_btn:
			if (UserManager.getInstance().getUserInfo() == null) {
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.taxi_user_modify_btn:// 修改用户信息
			intent.setClass(this, LoginActivity.class);
			startActivity(intent);
			break;
		case R.id.taxi_location_address_btn:// 使用当前地址
			// Returns to following the device position and leaves "other address" mode.
			isFirstLoc = true;
			MapUtils.initBaiduLocation(mBaiduMap, mLocationClient, myListener);
			dragMapMarkIV.setVisibility(View.GONE);
			isUserOtherAddress = false;
			break;
		case R.id.taxi_select_address_btn:// 选择其它地址
			// In this mode the centre mark stays visible and dragging the map chooses the pickup
			// address.
			dragMapMarkIV.setVisibility(View.VISIBLE);
			isUserOtherAddress = true;
			break;
		case R.id.taxi_history_call_driver_btn:// 历史呼人
			intent.setClass(this, CallDriverHistoryActivity.class);
			startActivity(intent);
			break;
		case R.id.taxi_address_select_btn:// 输入地址
			if (mPoiAddress != null) {
				// The cast holds because mPoiAddress is only ever created as an ArrayList here.
				intent.putExtra("poi_address_list", (Serializable)mPoiAddress);
			}
			intent.setClass(this, ChangPOIActivity.class);
			startActivityForResult(intent, 1001);
			break;
		case R.id.taxi_zhaohe_rl:// 呼叫接人
			// 判读该用户是否登录 1、没登录 2、登录成功

			UserInfo tmpUser = UserManager.getInstance().getUserInfo();
			// Ordering needs a logged-in user; the confirm screen gets the current place list, and
			// its result creates the order.
			if (tmpUser != null) {// 登录成功
				if (mPoiAddress != null) {
					intent.putExtra("poi_address_list", (Serializable)mPoiAddress);
				}
				intent.setClass(this, ConfirmAddressPOIActivity.class);
				startActivityForResult(intent, 10002);
			} else {// 没登录
				showToast(null, R.string.taxi_user_not_login_hint);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Branches on resultCode, not requestCode: 10001 carries an address picked from the list
		// and 1002 a confirmed address that creates an order.
		super.onActivityResult(requestCode, resultCode, data);
		// 选择地址后返回
		if (resultCode == 10001) {
			if (data != null) {
				mPoiAddr = (PoiAddress) data.getSerializableExtra("poi_address");
				// Only the map centre and address text change here; mPoiAddr keeps the pick, so
				// the next resume re-centres on it.
				LatLng latLng = new LatLng(mPoiAddr.getLat(), mPoiAddr.getLon());
				setCenter(latLng);
				addressEditET.setText(mPoiAddr.getAddress());
			}
		} else if (resultCode == 1002) { // 确认地址后返回，创建订单
			if (data != null) {
				// The progress dialog is hidden by mCreateOrderCallBack in both onSuccess and
				// onFailure.
				showDialog(getString(R.string.title_create_order));
				mPoiAddr = (PoiAddress) data.getSerializableExtra("poi_address");
				MyLog.i(TAG, "PoiAddress:" + mPoiAddr.toString());
				LatLng latLng = new LatLng(mPoiAddr.getLat(), mPoiAddr.getLon());
				setCenter(latLng);
				
				UserInfo tmpUser = UserManager.getInstance().getUserInfo();
				if (tmpUser != null) {
					// A new order gets the current time for both creation and request time, empty
					// destination and direction, flow type 1, status 0 and taxi type 0, with the
					// confirmed coordinates and address.
					CreateOrder createOrder = new CreateOrder();
					// 创建时间
					createOrder.setCreateTime(DateUtils.getNow());
					// 客户名称
					createOrder.setCustomerName(tmpUser.getUser_name());
					// 电话
					createOrder.setCustomerTel(tmpUser.getMobile());
					// 性别
					createOrder.setSex(tmpUser.getSex());
					// 目的地
					createOrder.setDestination("");
					// 方向
					createOrder.setDirection("");
					// 订单来源，固定填1
					createOrder.setFlowType(1);
					// 经度
					createOrder.setLon(latLng.longitude);
					// 纬度
					createOrder.setLat(latLng.latitude);
					// 请求时间
					createOrder.setRequestTime(DateUtils.getNow());
					// 地址
					createOrder.setTaxiAddress(mPoiAddr.getAddress());
					// 单状态，新单写0
					createOrder.setStatus(0);
					// 车型
					createOrder.setTaxiType(0);
					
					addressEditET.setText(mPoiAddr.getAddress());
					TaxiHttpRequest.createOrder(tmpUser.getUser_id(), createOrder, mCreateOrderCallBack);
				}
			}
		}
	}
	
	/*
	 * ========================== HTTP REQEUST ==========================
	 */
	private void httpQueryNearTaxi(LatLng latLng) {
		// 查询附近的士
		UserCallDriver userCallDriver = new UserCallDriver();
		userCallDriver.setLat(latLng.latitude);
		userCallDriver.setLon(latLng.longitude);
		userCallDriver.setRequestTime(DateUtils.format(
				new Date(), DateUtils.FORMAT_LONG));
		// 用户信息
		UserInfo userInfo = UserManager.getInstance().getUserInfo();
		if (userInfo != null) {
			userCallDriver.setCustomerName(userInfo.getUser_name());
			userCallDriver.setCustomerTel(userInfo.getMobile());
		}
		TaxiHttpRequest.nearTaxiInfo(userCallDriver, nearTaxiCallback);
	}

	/*
	 * 地址检索
	 */
	private GeoCoder mSearch = null; // 搜索模块，也可去掉地图模块独立使用

	/**
	 * Handles results of mSearch; only reverse geocoding is requested, so the forward result
	 * method does nothing.
	 */
	class MySearchListener implements OnGetGeoCoderResultListener {

		public void onGetGeoCodeResult(GeoCodeResult result) {
			if (result != null
					&& result.error != SearchResult.ERRORNO.NO_ERROR) {
			}
		}

		/**
		 * A successful result restarts mPoiAddress with one entry, the district and street of the
		 * point, and makes it mPoiAddr. A nearby search on the street name then follows, and
		 * mPoiListener replaces the list when it finds places.
		 */
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			if (result != null
					&& result.error == SearchResult.ERRORNO.NO_ERROR) {
				if (mPoiAddress == null) {
					mPoiAddress = new ArrayList<PoiAddress>();
				} else {
					mPoiAddress.clear();
				}

				mLatLng = result.getLocation();

				setCenter(mLatLng);

				PoiAddress addressInfo = new PoiAddress();
				addressInfo.setAddress(result.getAddressDetail().district
						+ result.getAddressDetail().street);
				addressInfo.setLat(mLatLng.latitude);
				addressInfo.setLon(mLatLng.longitude);
				// mLatLng was just set to result.getLocation(), so this distance is 0 and the
				// entry is stored with distance 0.
				double distance = DistanceUtil.getDistance(mLatLng,
						result.getLocation());

				addressInfo.setDistance((int) distance);

				mPoiAddr = addressInfo;

				mPoiAddress.add(addressInfo);
				addressEditET.setText(result.getAddressDetail().district
						+ result.getAddressDetail().street);

				PoiNearbySearchOption poiNearbySearchOption = new PoiNearbySearchOption();

				poiNearbySearchOption.keyword(result.getAddressDetail().street);
				poiNearbySearchOption.location(mLatLng);
				poiNearbySearchOption.radius(POI_RADIUS);
				// 发起查询请求
				mPoiSearch.searchNearby(poiNearbySearchOption);

			} else {
				// Failure leaves the previous list, address text and centre untouched.
				Toast.makeText(mActivity, "抱歉，未能找到结果", Toast.LENGTH_LONG)
						.show();
			}
		};
	}

	/*
	 * ========================== 定位 ==========================
	 */

	/**
	 * 定位SDK监听函数
	 */
	class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {

			// On each fix the real coordinates go to mLatitude and mLongitude and to the
			// my-location dot, while mLatLng drives the centre, the place search and the taxi
			// query.
			try {
				if (location == null)
					return;

				if (location != null && mMapView != null) {
					mLatitude = location.getLatitude();
					mLongitude = location.getLongitude();
					// 构造定位数据
					MyLocationData locData = new MyLocationData.Builder()
							.accuracy(location.getRadius())
							.latitude(mLatitude).longitude(mLongitude).build();
					// 设置定位数据
					mBaiduMap.setMyLocationData(locData);

					// 获取district+street
					String address = location.getDistrict() + location.getStreet();
					MyLog.i(TAG, "onReceiveLocation address:" + address);
					if (!TextUtils.isEmpty(address)) {
						addressEditET.setText(address);
					}

					mLatLng = new LatLng(mLatitude, mLongitude);

					if (!AppData.is_release) {// 测试服务器，使用测试地址
						mLatLng = new LatLng(22.970440, 113.090100);
					}

					setCenter(mLatLng);

					PoiNearbySearchOption poiNearbySearchOption = new PoiNearbySearchOption();

					poiNearbySearchOption.keyword(location.getStreet());
					poiNearbySearchOption.location(mLatLng);
					poiNearbySearchOption.radius(POI_RADIUS);
					// 发起查询请求
					mPoiSearch.searchNearby(poiNearbySearchOption);

					// 查询附近的士
					httpQueryNearTaxi(mLatLng);

					// The map is first set to the new centre and then animated to the same status.
					MapStatusUpdate msu = MapStatusUpdateFactory
							.newLatLng(mLatLng);
					mBaiduMap.setMapStatus(msu);
					mBaiduMap.animateMapStatus(msu);

					isLoc = true;
					// Ends the refresh started by the refresh button; other location requests
					// leave the bar alone.
					if (isRefreshAddres) {
						refreshAddressPB.setVisibility(View.GONE);
					}
				}
			} catch (Exception e) {
			}
		}
	}

	/*
	 * 自动登录回调
	 */
	private AjaxCallBack<String> mLoginCallback = new AjaxCallBack<String>() {

		@Override
		public void onSuccess(String response) {
			super.onSuccess(response);

			try {
				String json = URLDecoder.decode(response, "UTF-8");
				MyLog.i("LoginCallback json:" + json);
				if (!TextUtils.isEmpty(json)) {
					JSONObject jsonObject = new JSONObject(json);

					String data = jsonObject.optString("Data");
					String status = jsonObject.optString("Status");
					jsonObject.optString("Message");

					MyLog.i("LoginCallback Data:" + data + ",status:" + status);

					if (!TextUtils.isEmpty(data) && status.equals("1")) {
						Gson gson = new Gson();
						Type commonType = new TypeToken<UserInfo>() {
						}.getType();
						UserInfo userInfoTmp = gson.fromJson(data, commonType);

						// 保存密码
						UserInfo userInfo = UserManager.getInstance()
								.getUserInfo();
						userInfoTmp.setPassword(userInfo.getPassword());

						MyLog.i(TAG, "mLoginCallback " + userInfoTmp);

						UserManager.getInstance().setUserInfo(userInfoTmp);
					} else {
						userInfoTV.setText("");
						mUserLoginRL.setVisibility(View.VISIBLE);
						mUserInfoRL.setVisibility(View.GONE);
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);

			userInfoTV.setText("");
			mUserLoginRL.setVisibility(View.VISIBLE);
			mUserInfoRL.setVisibility(View.GONE);
		}
	};

	@SuppressWarnings("unused")
	private void httpLogin() {
		UserInfo userInfo = UserManager.getInstance().getUserInfo();
		if (userInfo != null) {
			MyLog.i(TAG, "uerInfo:" + userInfo);
			TaxiHttpRequest.login(userInfo.getMobile(), userInfo.getPassword(),
					mLoginCallback);
		}

	}

	/**
	 * Creates the order reply handler. Status is checked twice, once on the raw JSON and once
	 * after Gson parsing, and the Data string is the order key saved as "guid".
	 */
	private AjaxCallBack<String> mCreateOrderCallBack = new AjaxCallBack<String>() {

		@Override
		public void onSuccess(String response) {
			super.onSuccess(response);

			try {
				String jsonString = URLDecoder.decode(response, "UTF-8");
				MyLog.i("mCreateOrderCallBack json:" + jsonString);

				if (!TextUtils.isEmpty(jsonString)) {

					try {
						JSONObject jsonObject = new JSONObject(jsonString);
						String statusStr = jsonObject.optString("Status");
						String msg = jsonObject.optString("Message");
						if ("1".equals(statusStr)) {

							Gson gson = new Gson();
							Type commonType = new TypeToken<CommonEntity<String>>() {
							}.getType();
							CommonEntity<String> commonEntity = gson.fromJson(
									jsonString, commonType);

							String status = commonEntity.getStatus();
							if ("1".equals(status)) {
								// 获取 订单SN
								String data = commonEntity.getData();
								if (!TextUtils.isEmpty(data)) {
									PreferenceUtil.setStringPref(mActivity,
											"guid", data);
								}

								// 跳转到等待接车界面
								MyLog.i("mCreateOrderCallBack ："
										+ mLatitude + " : " + mLongitude);

								// Runs only when both status checks give "1", after the key is
								// stored.
								goToWaitCallDriver();

							} else {
								// 错误提示
								ToastUtil.show(commonEntity.getMessage());
							}

						} else {
							// 错误提示
							ToastUtil.show(msg);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} finally {
				// The dialog shown in onActivityResult is hidden on every success path, including
				// decode and JSON errors.
				hideDialog();
			}
		}
		
		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			// Network failure hides the dialog, logs the error code and shows a generic network
			// error toast.
			hideDialog();
			MyLog.e(TAG, "创建订单失败" + "errorNo"+ errorNo+",strMsg:"+strMsg);
			
			showToast("", R.string.app_network_error);
		}
	};
	
	/**
	 * Replaces mTaxiInfoList with the server list and draws it. An empty or null list leaves the
	 * old list and old markers in place, since nearTaxiOnMap is not called.
	 */
	private AjaxCallBack<String> nearTaxiCallback = new AjaxCallBack<String>() {

		@Override
		public void onSuccess(String response) {
			super.onSuccess(response);

			try {
				String json = URLDecoder.decode(response, "UTF-8");
				MyLog.i(TAG, "nearTaxiCallback json:" + json);
				if (!TextUtils.isEmpty(json)) {

					JSONObject jsonObject = new JSONObject(json);
					String statusStr = jsonObject.optString("Status");
					String msg = jsonObject.optString("Message");
					if ("1".equals(statusStr)) {

						Gson gson = new Gson();
						Type commonType = new TypeToken<CommonListEntity<TaxiInfo>>() {
						}.getType();
						CommonListEntity<TaxiInfo> commonListEntity = gson
								.fromJson(json, commonType);

						String status = commonListEntity.getStatus();
						if ("1".equals(status)) {
							if (commonListEntity.getData() != null) {
								mTaxiInfoList = commonListEntity.getData();

								if (mTaxiInfoList != null
										&& mTaxiInfoList.size() > 0) {
									// 在地图上显示的士位置
									nearTaxiOnMap(mTaxiInfoList);
								}
							}
						} else {
							// 错误提示
							ToastUtil.show(commonListEntity.getMessage());
						}

					} else {
						// 错误提示
						ToastUtil.show(msg);
					}

				}

			} catch (Exception e) {
				// Any decode, JSON or Gson error is only logged, so the map keeps its previous
				// taxis.
				e.printStackTrace();
				MyLog.e(TAG, e.getMessage());
			}

		}
		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			// A failed request shows a network error toast and leaves the map unchanged.
			showToast("", R.string.app_network_error);
		}
	};

	private void nearTaxiOnMap(List<TaxiInfo> taxiInfos) {
		if (taxiInfos != null) {
			MyLog.i("TaxiInfo List:" + taxiInfos);
			// Clearing removes all previous overlays first, so each reply shows only the taxis it
			// lists.
			mBaiduMap.clear();
			for (TaxiInfo taxiInfo : taxiInfos) {
				LatLng latLng = new LatLng(taxiInfo.getLat(), taxiInfo.getLon());
				BitmapDescriptor bitmap = BitmapDescriptorFactory
						.fromResource(R.drawable.taxi_icon_new_1);
				OverlayOptions option = new MarkerOptions().position(latLng)
						.icon(bitmap);
				// 在地图上标记的士位置
				Marker marker = (Marker) mBaiduMap.addOverlay(option);
				Bundle bundle = new Bundle();
				// Stored for the marker click listener, which reads it back under the same key.
				bundle.putSerializable("taxi_info", taxiInfo);
				marker.setExtraInfo(bundle);

			}
		}
	}

	/**
	 * Only prints each call state change to standard output; it is registered in onCreate and
	 * removed in onDestroy.
	 */
	private PhoneStateListener mPhoneStateListener = new PhoneStateListener() {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				System.out.println("挂断");
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				System.out.println("接听");
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				System.out.println("响铃:来电号码" + incomingNumber);
				// 输出来电号码
				break;
			}
		}
	};
}
