/*
 * Runs the taxi and special-car booking screen: a map whose centre is the pickup point, nearby-car
 * markers, address search and order submission. Location updates, map drags, reverse geocoding and
 * the nearby POI and suggestion searches all write the shared centre mLatLng and the shared
 * candidate list mPoiAddress, which the popup's adapter reads directly. The type field, 1 for taxi
 * and 2 for special car, selects which nearby-car query, marker card and order request run. Server
 * replies arrive in AjaxCallBack fields that URL-decode the body, require Status "1" in both the
 * raw JSON and the Gson entity, then draw markers, show a car card or open the wait screen.
 * onCreate must run initMap before location starts, because initMap creates the location client
 * and geocoder that the later callbacks use.
 */
package com.zk.taxi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.baidu.mapapi.map.MapPoi;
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
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.DistanceUtil;
import com.midalio.plugin.widget.ExImageView;
import com.midalio.plugin.widget.ExLinearLayout;
import com.midalio.plugin.widget.ExRelativeLayout;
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
import com.solvano.travel.entity.CreateOrderSpecial;
import com.solvano.travel.entity.PoiAddress;
import com.solvano.travel.entity.SpecialCar;
import com.solvano.travel.entity.SpecialCarInfo;
import com.solvano.travel.entity.TaxiInfo;
import com.solvano.travel.entity.UserCallDriver;
import com.solvano.travel.entity.UserCallDriverSpecial;
import com.solvano.travel.entity.UserInfo;
import com.solvano.travel.iface.TaxiHttpRequest;
import com.solvano.travel.tools.DateUtils;
import com.solvano.travel.tools.MapUtils;
import com.solvano.travel.tools.MyLog;
import com.solvano.travel.tools.PreferenceUtil;
import com.solvano.travel.tools.ToastUtil;
import com.zk.main.BaseActivity;
import com.zk.timepicker.TimePickerDialog;
import com.zk.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that one onClick switch handles every button registered in
 * initwidgetEvent and initView.
 */
public class TaxiMainActivity extends BaseActivity implements View.OnClickListener{
	private final String TAG = TaxiMainActivity.class.getSimpleName();

	/**
	 * Set to this in onCreate and used as the Context for inflation, preferences and FinalBitmap
	 * inside the anonymous callbacks.
	 */
	private Activity mActivity;

	private TextView backTV;
	private ImageButton refreshIB;
	private ProgressBar refreshAddressPB;
	/**
	 * 叫司机信息栏
	 */
	private LinearLayout callDriverInfoRL;
	/**
	 * 地图布局
	 */
	private RelativeLayout mMapRL;

	/**
	 * 拖动地图时显示的位标
	 */
	private ImageView dragMapMarkIV;
	/**
	 * 车牌号码
	 */
	private TextView callDriverSucCarPaiTV;

	/**
	 * 定位按钮
	 */
	private ExImageView mLocationBtn;
	/**
	 * 展开地图按钮
	 */
	private ExImageView mexpandBtn;

	/**
	 * 用户登陆标志
	 */
	private ExLinearLayout mUserLoginRL;
	/**
	 * 用户的信息布局
	 */
	private RelativeLayout mUserInfoRL;
	/**
	 * 用户信息
	 */
	private TextView userInfoTV;
	/**
	 * 修改用户信息按钮
	 */
	private LinearLayout userInfoModifyBtn;
	/**
	 * 定位的地址按钮
	 */
	private LinearLayout useCurrentAddrBtn;
	/**
	 * 使用其它地址按钮
	 */
	private LinearLayout useotherAddrBtn;
	/**
	 * 历史叫车按钮
	 */
	private ExRelativeLayout callDriverHistoryBtn;
	/**
	 * 输入地址存放EditText
	 */
	private EditText addressEditET;
	/**
	 * 选择地址按钮
	 */
	private LinearLayout callDriverAddsSelectBtn;

	/**
	 * Tapping this layout submits the order for the current type, but only once a user is logged
	 * in.
	 */
	private RelativeLayout mCallDriverRL;

	private Button btn_taxi; // taxi

	// 专车
	private Button btn_about_the_car;

	private LinearLayout taxi_pull_list;

	/**
	 * Shows either the immediate-booking string or a picked time; creatSpecialOrderDialog compares
	 * it with that string to decide the request time.
	 */
	private TextView taxi_time_txt;

	/**
	 * Special-car options, shown when the special-car button is tapped and hidden again by the
	 * taxi button.
	 */
	private ExRelativeLayout taxi_about_the_car;

	// 指定地点

	private ExRelativeLayout special_destination_lay;

	/**
	 * Destination text for special-car orders, filled from the popup in destination mode or from a
	 * 10005 activity result.
	 */
	private EditText special_destination;

	private LinearLayout special_destination_btn;

	private LinearLayout lay_top_lan;

	private ProgressDialog dialog;

	/**
	 * Nearby POI search; its replies go to mPoiListener, which rebuilds mPoiAddress.
	 */
	private PoiSearch mPoiSearch;

	/**
	 * Reverse geocoder fed by map movements; its replies go to MySearchListener, which sets the
	 * pickup address.
	 */
	private GeoCoder mSearch;

	/**
	 * Keyword suggestion search used by the address popup; its replies go to listener.
	 */
	private SuggestionSearch mSuggestionSearch;

	public LocationClient mLocationClient = null; // 定位对象

	public BDLocationListener myListener = new MyLocationListener(); // 定位监听对象

	private boolean isFirstLoc = true; // 进入首页时，是否第一次定位

	private MySearchListener mMySearchListener = null; // 百度反编码监听对象

	private boolean isExpandMapView = false; // 是否展开地图

	/**
	 * Starting coordinates used until a location update, a drag or a chosen address replaces them;
	 * the map-status callbacks and the location listener keep them in step with mLatLng.
	 */
	private double mLatitude = 23.027778; // 纬度

	private double mLongitude = 113.128995; // 经度

	/**
	 * Current pickup centre shared by most callbacks: the map-status listener, location listener
	 * and reverse geocoder replace it, and distance calculations and nearby-car queries read it.
	 */
	private LatLng mLatLng = new LatLng(mLatitude, mLongitude); // 地图中心点经纬度

	private boolean isLoc = false; // 百度定位是否成功

	/**
	 * True only between a refresh tap and the next click; while true, an incoming location update
	 * hides the refresh progress bar.
	 */
	private boolean isRefreshAddres = false; // 是否为点击刷新定位地址

	/**
	 * Set by the other-address button and cleared by the current-address button; while set,
	 * several actions show again the drag marker that onClick hides first.
	 */
	private boolean isUserOtherAddress = false; // 是否使用其它地址

	private List<TaxiInfo> mTaxiInfoList = null;

	private List<SpecialCar> mSpecialList = null;

	/**
	 * Candidate address list shared by the POI, suggestion and reverse-geocode listeners, the
	 * activity results and the popup adapter; the listeners clear and refill it in place, so the
	 * adapter sees new contents after notifyDataSetChanged.
	 */
	private List<PoiAddress> mPoiAddress = null; // 兴趣地址集合

	/**
	 * Pickup point used by both order requests; set by reverse geocoding, by a popup pick in start
	 * mode or by a 10001 result while type is 1.
	 */
	private PoiAddress mPoiAddr = null; // 兴趣点

	/**
	 * Set from a 10001 result while type is 2; only its address text is shown.
	 */
	private PoiAddress mPoiAddrsp = null; // 指定地点的兴趣点

	/**
	 * Destination for special-car orders; creatSpecialOrder refuses to submit while it is null.
	 */
	private PoiAddress mdesPoiAddr = null; // 目的地兴趣点兴趣点

	private List<SoftReference<View>> taxiViewOnMapList = null; // 定位的出租车图标集合

	/**
	 * Reused for every reverse-geocode request; only its location is changed before each call.
	 */
	private ReverseGeoCodeOption mReverseGeoCodeOption = null; // 反地理编码的选项对象

	/**
	 * Search radius, in metres, for every nearby POI search in this screen.
	 */
	private final int POI_RADIUS = 300;

	/**
	 * Non-null only while a drag refresh is pending; onMapStatusChangeStart creates it and the
	 * timer task or onMapStatusChangeFinish clears it.
	 */
	private Timer mTimer = null; // 定时器，用于检测地图移动或者拖动结束间隔时间

	/**
	 * 1 for taxi, 2 for special car; selects the nearby-car query, the marker-click card and the
	 * order path.
	 */
	private int type = 1; // 当前叫车类型

	/**
	 * Holds the requested type during a switch-button click so it can be compared with type before
	 * type is overwritten.
	 */
	private int typetemp = 1; // 当前叫车类型

	// popup相关
	private EditText edt;

	private PopupWindow popupWindow;
	private citySearchAdapter citysearchAdapter;
	private FinalBitmap finalBitmap;
	private TextView search_null;
	private ListView listview;
	/**
	 * City from the last location update, or empty; suggestion requests are limited to it.
	 */
	private String city = "";

	private View content;
	private int poputype;// 1代表开始地址的popup 2代表指定地点的popup
	/**
	 * Card view inflated on a special-car marker tap and filled later by showInfoWindow.
	 */
	private View specialView;
	/**
	 * Map-coordinate position of the special car tapped last; showInfoWindow anchors the card
	 * there when the car-info reply arrives.
	 */
	private LatLng speciallatLng;

	private mTextWatcher mtextWatcher = new mTextWatcher();
	/**
	 * True when the picked time lies at least 30 minutes ahead; sent as the delayed flag and
	 * decides where the special-order reply leads.
	 */
	private boolean isdelay = false;

	/**
	 * 登录成功处理
	 */
	private AjaxCallBack<String> mLoginCallback = new AjaxCallBack<String>() {

		@Override
		public void onSuccess(String response) {
	
			super.onSuccess(response);
			try {
				// The response body is URL-encoded JSON and is decoded before parsing; any
				// exception while parsing is only printed.
				String json = URLDecoder.decode(response, "UTF-8");
				MyLog.i("LoginCallback json:" + json);
				if (!TextUtils.isEmpty(json)) {
					JSONObject jsonObj = new JSONObject(json);
					String data = jsonObj.optString("Data");
					String status = jsonObj.optString("Status");
					String message = jsonObj.optString("Message");
					MyLog.i("LoginCallback Data:" + data + ",status:" + status);
					// Success needs non-empty Data and Status "1"; any other reply switches the
					// header back to the login prompt.
					if (!TextUtils.isEmpty(data) && status.equals("1")) {
						Gson gson = new Gson();
						Type type = new TypeToken<UserInfo>() {
						}.getType();
						UserInfo userInfoTmp = gson.fromJson(data, type);
						UserInfo userInfo = UserManager.getInstance()
								.getUserInfo();
						// The parsed user replaces the stored one, so the locally held password is
						// copied onto it first; a stored user must already exist here.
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
			// A network failure also shows the login prompt and hides the user details.
			userInfoTV.setText("");
			mUserLoginRL.setVisibility(View.VISIBLE);
			mUserInfoRL.setVisibility(View.GONE);
			
		}
	};

	/**
	 * 地图兴趣点搜索监听
	 */
	private OnGetPoiSearchResultListener mPoiListener = new OnGetPoiSearchResultListener() {

		@Override
		public void onGetPoiResult(PoiResult result) {
			// The list is replaced only when the reply has entries; a null or empty reply leaves
			// mPoiAddress as it was, and the popup is still refreshed below.
			if (result != null) {
				List<PoiInfo> poiList = result.getAllPoi();
				if (poiList != null && poiList.size() > 0) {
					if (mPoiAddress == null) {
						mPoiAddress = new ArrayList<PoiAddress>();
					} else {
						mPoiAddress.clear();
					}
					for (PoiInfo poiInfo : poiList) {
						// Only POINT entries become candidates, with the distance in metres from
						// the current centre truncated to an int, so 152.8 m is stored as 152.
						if (poiInfo != null && poiInfo.type == PoiInfo.POITYPE.POINT) {
							PoiAddress poiAddress = new PoiAddress();
							poiAddress.setAddress(poiInfo.name);
							poiAddress.setLon(poiInfo.location.longitude);
							poiAddress.setLat(poiInfo.location.latitude);
							int distance = (int) DistanceUtil.getDistance(mLatLng, poiInfo.location);
							poiAddress.setDistance(distance);
							mPoiAddress.add(poiAddress);
							MyLog.i(TAG,"mPoiListener address:"+poiInfo.address+",latlng:"+poiInfo.location+","+poiInfo.name);
						}
						
					}
				}

			}
			
			// The popup views exist only after showPopuWindow has run once, so before that no list
			// is refreshed.
			if (content != null && popupWindow != null && listview != null) {
				if (mPoiAddress != null && mPoiAddress.size() >= 0) {
					search_null.setVisibility(View.GONE);
					listview.setVisibility(View.VISIBLE);
				} else {
					search_null.setVisibility(View.VISIBLE);
					listview.setVisibility(View.GONE);
				}
				if (citysearchAdapter == null) {
					citysearchAdapter = new citySearchAdapter();
				}
				// The adapter reads mPoiAddress directly, so this redraws an open list with the
				// new entries.
				citysearchAdapter.notifyDataSetChanged();
			} 

		}

		@Override
		public void onGetPoiDetailResult(PoiDetailResult result) {

		}
	};

	OnGetSuggestionResultListener listener = new OnGetSuggestionResultListener() {

		@Override
		public void onGetSuggestionResult(SuggestionResult res) {

			// Entries without a point, or with a latitude or longitude that is not above zero, are
			// dropped; the rest get their distance from mLatLng as POI results do.
			List<SuggestionResult.SuggestionInfo> infolist = res.getAllSuggestions();
			if (infolist != null && infolist.size() > 0) {

				if (mPoiAddress == null) {
					mPoiAddress = new ArrayList<PoiAddress>();
				} else {
					mPoiAddress.clear();
				}
				for (SuggestionResult.SuggestionInfo info : infolist) {
					LatLng latlng = info.pt;
					if (latlng != null && latlng.latitude > 0
							&& latlng.longitude > 0) {
						PoiAddress poiAddress = new PoiAddress();
						poiAddress.setAddress(info.key);
						poiAddress.setLon(latlng.longitude);
						poiAddress.setLat(latlng.latitude);
						int distance = (int) DistanceUtil.getDistance(mLatLng,
								latlng);
						poiAddress.setDistance(distance);
						mPoiAddress.add(poiAddress);
					}
				}
			}
			if (content != null && popupWindow != null && listview != null) {
				if (mPoiAddress != null && mPoiAddress.size() >= 0) {
					search_null.setVisibility(View.GONE);
					listview.setVisibility(View.VISIBLE);
				} else {
					search_null.setVisibility(View.VISIBLE);
					listview.setVisibility(View.GONE);
				}
				if (citysearchAdapter == null) {
					citysearchAdapter = new citySearchAdapter();
				}
				citysearchAdapter.notifyDataSetChanged();
			}  
		}

	};

	/**
	 * 创建出租车订单回调 返回guid
	 */
	private AjaxCallBack<String> mCreateOrderCallBack = new AjaxCallBack<String>() {

		@Override
		public void onSuccess(String response) {
			super.onSuccess(response);
			try {
				// Decoding and JSON errors are printed, and the finally block closes the progress
				// dialog whichever way this branch ends.
				String json = URLDecoder.decode(response, "UTF-8");
				MyLog.i("mCreateOrderCallBack json:" + json);
				if (!TextUtils.isEmpty(json)) {

					try {
						JSONObject jsonObj = new JSONObject(json);
						String statusStr = jsonObj.optString("Status");
						String msg = jsonObj.optString("Message");
						// Status is checked on the raw JSON first, then again on the Gson entity;
						// when either is not "1" its message is shown as a toast and the screen
						// stays.
						if ("1".equals(statusStr)) {
							Gson gson = new Gson();
							java.lang.reflect.Type type = new TypeToken<CommonEntity<String>>() {
							}.getType();
							CommonEntity<String> commonEntity = gson.fromJson(
									json, type);
							String status = commonEntity.getStatus();
							if ("1".equals(status)) {
								String data = commonEntity.getData();
								if (!TextUtils.isEmpty(data)) {
									// The order guid is saved under "guid" before leaving for the
									// wait screen; an empty Data skips the save but still
									// navigates.
									PreferenceUtil.setStringPref(mActivity,
											"guid", data); // 保存订单guid
								}
								MyLog.i("mCreateOrderCallBack ："
										+ mLatitude + " : " + mLongitude);
								goToWaitCallDriver();

							} else {
								ToastUtil.show(commonEntity.getMessage());
							}
						} else {
							ToastUtil.show(msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} finally {
				hideDialog();
			}

		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			// On a network failure the progress dialog is closed and a generic network error toast
			// is shown.
			hideDialog();
			MyLog.e("TaxiMainActivity", "创建订单失败errorNo" + errorNo + ",strMsg:"
					+ strMsg);
			showToast("", R.string.app_network_error);
		}
	};
	/**
	 * 创建专车订单回调 返回guid
	 */
	private AjaxCallBack<String> mCreateSpecialOrderCallBack = new AjaxCallBack<String>() {

		@Override
		public void onSuccess(String response) {
			super.onSuccess(response);
			try {
				String json = URLDecoder.decode(response, "UTF-8");
				MyLog.i("mCreateSpecialOrderCallBack json:" + json);
				if (!TextUtils.isEmpty(json)) {

					try {
						JSONObject jsonObj = new JSONObject(json);
						String statusStr = jsonObj.optString("Status");
						String msg = jsonObj.optString("Message");
						if ("1".equals(statusStr)) {
							Gson gson = new Gson();
							java.lang.reflect.Type type = new TypeToken<CommonEntity<String>>() {
							}.getType();
							CommonEntity<String> commonEntity = gson.fromJson(
									json, type);
							String status = commonEntity.getStatus();
							if ("1".equals(status)) {
								String data = commonEntity.getData();
								if (!TextUtils.isEmpty(data)) {
									// The guid is kept under "guid_sp", a key separate from taxi
									// orders, and the server message is shown only when a guid
									// came back.
									PreferenceUtil.setStringPref(mActivity,
											"guid_sp", data); // 保存订单guid
									ToastUtil.show(msg);
								}
								MyLog.i("mCreateSpecialOrderCallBack ："
										+ mLatitude + " : " + mLongitude);
								// A delayed booking stays on this screen behind a notice dialog;
								// an immediate one goes to the wait screen like a taxi order.
								if (isdelay) {
									
									noticeDialog();

								} else {
									
									goToWaitCallDriver();
								}

							} else {
								ToastUtil.show(commonEntity.getMessage());
							}
						} else {
							ToastUtil.show(msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} finally {
				hideDialog();
			}

		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			hideDialog();
			MyLog.e("TaxiMainActivity", "创建订单失败errorNo" + errorNo + ",strMsg:"
					+ strMsg);
			showToast("", R.string.app_network_error);
		}
	};

	/**
	 * Hands the pickup coordinates and mPoiAddr to WaitCallDriverActivity, adding type 2 only for
	 * special cars, then finishes this screen so it is removed from the back stack.
	 */
	private void goToWaitCallDriver() {

		Intent intent = new Intent(TaxiMainActivity.this,
				WaitCallDriverActivity.class);
		// Rebuilds mLatLng from the separate latitude and longitude fields, which the map
		// callbacks keep in step with it.
		mLatLng = new LatLng(mLatitude, mLongitude);
		intent.putExtra("latitude", mLatitude);
		intent.putExtra("longitude", mLongitude);
		intent.putExtra("poi_address", mPoiAddr);
		if(type == 2){
			intent.putExtra("type", 2);
		}
		startActivity(intent);
		finish();

	}
	
	
	/**
	 * 提示对话框
	 * 
	 */
	private void noticeDialog() {
		// Both buttons only dismiss the dialog; the activity stays open with the order already
		// created.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.delay_prompt));
		builder.setTitle(getString(R.string.determine_prompt));
		builder.setPositiveButton(getString(R.string.confirm),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.setNegativeButton(getString(R.string.cancel_img),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * 实时获取附近出租车信息回调
	 */
	private AjaxCallBack<String> nearTaxiCallback = new AjaxCallBack<String>() {

		@Override
		public void onSuccess(String response) {
			super.onSuccess(response);
			try {
				String json = URLDecoder.decode(response, "UTF-8");
				MyLog.i(TAG, "nearTaxiCallback json:" + json);
				if (!TextUtils.isEmpty(json)) {
					JSONObject jsonObj = new JSONObject(json);
					String statusStr = jsonObj.optString("Status");
					String msg = jsonObj.optString("Message");
					if ("1".equals(statusStr)) {
						Gson gson = new Gson();
						java.lang.reflect.Type type = new TypeToken<CommonListEntity<TaxiInfo>>() {
						}.getType();
						CommonListEntity<TaxiInfo> commonListEntity = gson
								.fromJson(json, type);
						String status = commonListEntity.getStatus();
						if ("1".equals(status)) {
							if (commonListEntity.getData() != null) {
								// The list is kept in the field even when it is not drawn.
								mTaxiInfoList = commonListEntity.getData();
								// A reply that arrives after the switch to special cars is not drawn.
								if (mTaxiInfoList != null
										&& mTaxiInfoList.size() > 0 && TaxiMainActivity.this.type == 1) {
									nearTaxiOnMap(mTaxiInfoList);
								}
							}
						} else {
							ToastUtil.show(commonListEntity.getMessage());
						}
					} else {
						ToastUtil.show(msg);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				MyLog.e(TAG, e.getMessage());
			}
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			showToast("", R.string.app_network_error);
		}
	};

	/**
	 * 实时获取附近专车信息回调
	 */
	private AjaxCallBack<String> nearSpecialCallback = new AjaxCallBack<String>() {

		@Override
		public void onSuccess(String response) {
			super.onSuccess(response);
			try {
				String json = URLDecoder.decode(response, "UTF-8");
				MyLog.i(TAG, "SpecialCallback json:" + json);
				if (!TextUtils.isEmpty(json)) {
					JSONObject jsonObj = new JSONObject(json);
					String statusStr = jsonObj.optString("Status");
					String msg = jsonObj.optString("Message");
					if ("1".equals(statusStr)) {
						Gson gson = new Gson();
						java.lang.reflect.Type type = new TypeToken<CommonListEntity<SpecialCar>>() {
						}.getType();
						CommonListEntity<SpecialCar> commonListEntity = gson
								.fromJson(json, type);
						String status = commonListEntity.getStatus();
						if ("1".equals(status)) {
							if (commonListEntity.getData() != null) {
								mSpecialList = commonListEntity.getData();
								// As with taxis, a reply is drawn only while type is still 2, so a
								// late reply after switching back to taxis is not drawn.
								if (mSpecialList != null
										&& mSpecialList.size() > 0 && TaxiMainActivity.this.type == 2) {
									nearSpecialOnMap(mSpecialList);
								}
							}
						} else {
							ToastUtil.show(commonListEntity.getMessage());
						}
					} else {
						ToastUtil.show(msg);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				MyLog.i(TAG, e.getMessage());
			}
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			showToast("", R.string.app_network_error);
		}
	};

	/**
	 * 电话状态监听
	 */

	private PhoneStateListener mPhoneStateListener = new PhoneStateListener() {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);
			// Call state changes are only printed to standard output; the listener is registered
			// in onCreate and removed in onDestroy.
			switch (state) {

			case TelephonyManager.CALL_STATE_IDLE:
				System.out.println("挂断");
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				System.out.println("接听");
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				System.out.println("响铃:来电号码" + incomingNumber);
				break;
			}
		}

	};

	private TelephonyManager mTelephonyManager;

	/**
	 * 查询专车信息回调
	 */
	private AjaxCallBack<String> queryCarInfoCallback = new AjaxCallBack<String>() {

		@Override
		public void onSuccess(String response) {
			super.onSuccess(response);
			try {
				String json = URLDecoder.decode(response, "UTF-8");
				MyLog.i(TAG, "queryCarInfoCallback json:" + json);
				if (!TextUtils.isEmpty(json)) {
					JSONObject jsonObj = new JSONObject(json);
					String statusStr = jsonObj.optString("Status");
					String msg = jsonObj.optString("Message");
					if ("1".equals(statusStr)) {
						Gson gson = new Gson();
						java.lang.reflect.Type type = new TypeToken<CommonEntity<SpecialCarInfo>>() {
						}.getType();
						CommonEntity<SpecialCarInfo> commonListEntity = gson
								.fromJson(json, type);
						String status = commonListEntity.getStatus();
						if ("1".equals(status)) {
							// A car-info reply opens the card for the special car tapped last, at
							// speciallatLng.
							if (commonListEntity.getData() != null) {
								SpecialCarInfo specialCarInfo = commonListEntity
										.getData();
								if (specialCarInfo != null) {
									showInfoWindow(specialCarInfo);
								}
							}
						} else {
							ToastUtil.show(commonListEntity.getMessage());
						}
					} else {
						ToastUtil.show(msg);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				MyLog.i(TAG, e.getMessage());
			}
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			showToast("", R.string.app_network_error);
		}
	};

	private int page = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		// initMap must run before MapUtils.initBaiduLocation because it creates mLocationClient,
		// the geocoder and its listener.
		setContentView(R.layout.taxi_main_activity);
		finalBitmap = FinalBitmap.create(mActivity);
		initMap(); // 初始化地图控件
		initView(); // 初始化页面控件
		initwidgetEvent(); // 初始化控件事件
		MapUtils.initBaiduLocation(mBaiduMap, mLocationClient, myListener); // 初始化百度定位
		// The POI search and the reverse-geocode option are created here; the map-status and
		// location callbacks use them, so they must exist before the first location update or drag
		// arrives.
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(mPoiListener);
		mReverseGeoCodeOption = new ReverseGeoCodeOption();

		mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// 监听电话呼叫
		mTelephonyManager
				.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		// Suggestion search backs the popup's text watcher and citySearch.
		mSuggestionSearch = SuggestionSearch.newInstance();
		mSuggestionSearch.setOnGetSuggestionResultListener(listener);
	}

	@Override
	public void initMap() {
		initMap(R.id.taxi_main_mapview);
		// Tapping bare map closes any open driver card; POI taps are not consumed.
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

			@Override
			public boolean onMapPoiClick(MapPoi arg0) {

				return false;
			}

			@Override
			public void onMapClick(LatLng arg0) {

				mBaiduMap.hideInfoWindow();
			}
		});
		mBaiduMap
				.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

					@Override
					public void onMapStatusChangeStart(MapStatus mapStatus) {
						// The lock is held on mBaiduMap while mTimer is checked and created. The
						// timer task clears mTimer on the UI thread.
						synchronized (mBaiduMap) {
							// A drag that starts away from the current centre starts one 800 ms
							// timer, and further start events while it is pending do nothing. When
							// it fires it refreshes the address and nearby cars with mLatLng,
							// which onMapStatusChange keeps updating, so a long drag also
							// refreshes once part-way through.
							if (mTimer == null && !mLatLng.equals(mapStatus.target)) {
								mTimer = new Timer();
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
												mTimer =  null;
											}
										});
										// Cancels this task; mTimer itself is cancelled and
										// cleared in the UI-thread runnable above.
										this.cancel(); 
									}
								}, 800);
							}
						}
						MyLog.i("onMapStatusChangeStart()");
					}

					@Override
					public void onMapStatusChange(MapStatus mapStatus) {
						// Each step of a movement only moves the centre fields, without any
						// network call.
						mLatLng = mapStatus.target;
						mLatitude = mLatLng.latitude;
						mLongitude = mLatLng.longitude;
						MyLog.i("onMapStatusChange() ："
								+ mLatitude + " : " + mLongitude);
					}

					@Override
					public void onMapStatusChangeFinish(MapStatus mapStatus) {
						// 地图移动结束时查询地图中心附近的车辆
						mLatLng = mapStatus.target;
						mLatitude = mLatLng.latitude;
						mLongitude = mLatLng.longitude;
						// At the end of a move the address, nearby POIs and nearby cars are
						// refreshed once, and a pending drag timer is cancelled so it does not
						// refresh again.
						setCenter(mLatLng);
						mReverseGeoCodeOption.location(mLatLng);
						mSearch.reverseGeoCode(mReverseGeoCodeOption);
						httpQueryNearTaxi(mLatLng);
						if (mTimer != null) {
							mTimer.cancel();
							mTimer = null;
						}

						MyLog.i("onMapMoveFinish ："
								+ mLatitude + " : " + mLongitude);
					}
				});

		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(final Marker marker) {

				// Marker extras carry the car object: taxi_info on type 1 markers, special_info on
				// type 2 markers, as put there by nearTaxiOnMap and nearSpecialOnMap.
				if (type == 1) {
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
					driverName = getString(R.string.taxi_driver_name, driverName);
					driverNameTV.setText(driverName);
					TextView carPaiCompanyTV = (TextView) view
							.findViewById(R.id.taxi_driver_car_pai_company_tv);
					String carPai = taxiInfo.getTaxiCard();
					String company = taxiInfo.getCompanyName();
					if (TextUtils.isEmpty(company)) {
						company = getString(R.string.taxi_driver_companey);
					}
					// An empty company name is replaced by a default string, and the plate is
					// joined to it without a separator.
					carPaiCompanyTV.setText(carPai + company);
					ImageView phoneIV = (ImageView) view
							.findViewById(R.id.taxi_driver_phone_icon);
					phoneIV.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// ACTION_CALL places the call to the driver's SIM number directly
							// rather than opening the dialler.
							Intent intent = new Intent(Intent.ACTION_CALL,
									Uri.parse("tel:" + taxiInfo.getTaxiSIM()));
							startActivity(intent);
						}
					});
					LinearLayout levelContainer = (LinearLayout) view
							.findViewById(R.id.taxi_driver_level_ll);
					// With no star value, three stars are shown. A fractional value shows its
					// whole stars, "4.5" gives four; a non-numeric value makes parseDouble throw.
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
					// The card is anchored at the taxi's own coordinates with a y offset of -47.
					InfoWindow mInfoWindow = new InfoWindow(view, latLng, -47);
					mBaiduMap.showInfoWindow(mInfoWindow);

					return true;
				} else {
					final SpecialCar specialCar = (SpecialCar) marker
							.getExtraInfo().get("special_info");

					// Special cars report GPS coordinates, which are converted to map coordinates
					// for the card; the card is filled only when queryCarInfoCallback returns.
					specialView = mActivity.getLayoutInflater().inflate(
							R.layout.taxi_driver_info_about, null);
					CoordinateConverter converter = new CoordinateConverter();
					converter.from(CoordinateConverter.CoordType.GPS);
					// sourceLatLng待转换坐标
					speciallatLng = new LatLng(specialCar.getLat(),
							specialCar.getLon());
					converter.coord(speciallatLng);
					LatLng desLatLng = converter.convert();
					speciallatLng = desLatLng;
					if (specialCar != null
							&& !Utils.isEmpty(specialCar.getTaxiGuid())) {
						httpQueryCarInfo(specialCar.getTaxiGuid());
					}
					return true;
				}

			}
		});

		// The location client and the reverse geocoder are created here, and onCreate starts
		// location only after this.
		mLocationClient = new LocationClient(ETApplication.getInstance());
		// 初始化地理反编码对象
		mSearch = GeoCoder.newInstance();
		// 初始化百度反编码监听器
		mMySearchListener = new MySearchListener();
		// 向地图设置反地理编码的监听
		mSearch.setOnGetGeoCodeResultListener(mMySearchListener); // 设置反地理经纬度坐标监听

	}

	public void initView() {
		backTV = (TextView) findViewById(R.id.taxi_back_tv);
		refreshIB = (ImageButton) findViewById(R.id.taxi_refresh);
		refreshAddressPB = (ProgressBar) findViewById(R.id.taxi_progress3);
		callDriverInfoRL = (LinearLayout) findViewById(R.id.taxi_zhaoche_location_info_ll);
		mMapRL = (RelativeLayout) findViewById(R.id.taxi_map_rl);
		dragMapMarkIV = (ImageView) findViewById(R.id.taxi_location_mark_iv);
		callDriverSucCarPaiTV = (TextView) findViewById(R.id.taxi_car_number_tv);
		mLocationBtn = (ExImageView) findViewById(R.id.taxi_location_ib);
		mexpandBtn = (ExImageView) findViewById(R.id.taxi_expand_ib);
		mUserLoginRL = (ExLinearLayout) findViewById(R.id.taxi_user_login_rl);
		mUserInfoRL = (RelativeLayout) findViewById(R.id.taxi_user_info_rl);
		userInfoTV = (TextView) findViewById(R.id.taxi_login_user_info_tv);
		userInfoModifyBtn = (LinearLayout) findViewById(R.id.taxi_user_modify_btn);
		useCurrentAddrBtn = (LinearLayout) findViewById(R.id.taxi_location_address_btn);
		useotherAddrBtn = (LinearLayout) findViewById(R.id.taxi_select_address_btn);
		callDriverHistoryBtn = (ExRelativeLayout) findViewById(R.id.taxi_history_call_driver_btn);
		addressEditET = (EditText) findViewById(R.id.taxi_address_text_et);
		callDriverAddsSelectBtn = (LinearLayout) findViewById(R.id.taxi_address_select_btn);
		mCallDriverRL = (RelativeLayout) findViewById(R.id.taxi_zhaohe_rl);

		btn_taxi = (Button) findViewById(R.id.btn_taxi);
		btn_about_the_car = (Button) findViewById(R.id.btn_about_the_car);

		taxi_pull_list = (LinearLayout) findViewById(R.id.taxi_pull_list);
		taxi_time_txt = (TextView) findViewById(R.id.taxi_time_txt);
		taxi_about_the_car = (ExRelativeLayout) findViewById(R.id.taxi_about_the_car);
		// 默认隐藏
		taxi_about_the_car.setVisibility(View.GONE);

		special_destination_lay = (ExRelativeLayout) findViewById(R.id.special_destination_lay);
		// The destination row and the top bar start hidden; the destination row appears with the
		// special-car options.
		special_destination_lay.setVisibility(View.GONE);
		special_destination = (EditText) findViewById(R.id.special_destination);
		special_destination_btn = (LinearLayout) findViewById(R.id.special_destination_btn);
		special_destination_btn.setOnClickListener(this);
		lay_top_lan = (LinearLayout) findViewById(R.id.lay_top_lan);
		lay_top_lan.setVisibility(View.GONE);
	}

	/**
	 * Runs on every resume: refreshes the login header, then restores a pickup point from the
	 * intent or from mPoiAddr.
	 */
	private void doBusiness() {

		UserInfo userInfo = UserManager.getInstance().getUserInfo();

		if (userInfo == null) {
			mUserLoginRL.setVisibility(View.VISIBLE);
			mUserInfoRL.setVisibility(View.GONE);

		} else {
			String usernmae = userInfo.getLast_name();
			// Sex 1 appends the woman label and any other value the man label, then the mobile
			// number follows directly; the login prompt and the user details are shown one at a
			// time.
			if (userInfo.getSex() == 1) {
				usernmae = usernmae + "(" + getString(R.string.taxi_user_woman)
						+ ")";
			} else {
				usernmae = usernmae + "(" + getString(R.string.taxi_user_man)
						+ ")";
			}

			usernmae += userInfo.getMobile();
			userInfoTV.setText(usernmae);
			mUserLoginRL.setVisibility(View.GONE);
			mUserInfoRL.setVisibility(View.VISIBLE);
		}
		Intent intent = getIntent();
		if (intent != null) {
			// A plate number passed in by the caller is shown on the map screen.
			String taxiCard = intent.getStringExtra("taxi_card");
			if (!TextUtils.isEmpty(taxiCard)) {
				callDriverSucCarPaiTV.setText(taxiCard);
				callDriverSucCarPaiTV.setVisibility(View.VISIBLE);
			}

			PoiAddress poiAddress = (PoiAddress) intent
					.getSerializableExtra("poi_address");
			// An address passed in the intent wins at the first resume, and is then taken out of
			// the intent so later resumes restore an address chosen here. Location updates are
			// stopped so a GPS fix cannot move the map away from that point. The method returns
			// before mPoiAddr is considered.
			if (poiAddress != null) {
				intent.removeExtra("poi_address");
				MapUtils
						.stopBaiduLocation(mBaiduMap, mLocationClient, myListener); // 停止百度定位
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
				mPoiSearch.searchNearby(poiNearbySearchOption);
				return;
			}
		}

		// Without an intent address, a pickup already chosen is re-centred and searched again, and
		// location updates are stopped so a new position does not replace it.
		if (mPoiAddr != null) {
			MapUtils.stopBaiduLocation(mBaiduMap, mLocationClient, myListener); // 停止百度定位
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
			mPoiSearch.searchNearby(poiNearbySearchOption);

		}

	}

	/**
	 * Every listener here points to this activity's onClick; special_destination_btn is registered
	 * in initView instead.
	 */
	private void initwidgetEvent() {
		backTV.setOnClickListener(this);
		refreshIB.setOnClickListener(this);
		mLocationBtn.setOnClickListener(this);
		mexpandBtn.setOnClickListener(this);
		mUserLoginRL.setOnClickListener(this);
		userInfoModifyBtn.setOnClickListener(this);
		useCurrentAddrBtn.setOnClickListener(this);
		useotherAddrBtn.setOnClickListener(this);
		callDriverAddsSelectBtn.setOnClickListener(this);
		callDriverHistoryBtn.setOnClickListener(this);
		mCallDriverRL.setOnClickListener(this);
		btn_taxi.setOnClickListener(this);
		btn_about_the_car.setOnClickListener(this);

		taxi_pull_list.setOnClickListener(this);
		taxi_time_txt.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// doBusiness runs on every resume, not only the first, so returning from the login screen
		// updates the header.
		doBusiness();
	}

	@Override
	protected void onDestroy() {
		// 页面关闭后停止电话监听、定位、检索和定时器
		mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
		MapUtils.stopBaiduLocation(mBaiduMap, mLocationClient, myListener);
		mPoiSearch.destroy();
		mSearch.destroy();
		mSuggestionSearch.destroy();
		// Cancelling the pending drag timer stops its task from posting work after the activity is
		// destroyed.
		if (mTimer != null) {
			mTimer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Every click first clears the refresh flag and hides the drag marker; the cases that need
		// the marker show it again.
		isRefreshAddres = false;
		dragMapMarkIV.setVisibility(View.GONE);
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.taxi_back_tv:
			finish();
			break;
		case R.id.taxi_refresh:
			// Refresh clears the address, shows the progress bar and restarts location; the next
			// location update hides the bar because this flag is set.
			isRefreshAddres = true;
			refreshAddressPB.setVisibility(View.VISIBLE);
			addressEditET.setText("");
			isFirstLoc = true;
			MapUtils.initBaiduLocation(mBaiduMap, mLocationClient, myListener);
			break;
		case R.id.btn_taxi:
			// Switching to taxi clears all markers and hides the special-car rows; a nearby-taxi
			// query goes out only when the type actually changes, compared through typetemp before
			// type is overwritten.
			mBaiduMap.clear();
			btn_taxi.setBackgroundResource(R.drawable.taxi_green_left);
			btn_taxi.setTextColor(getResources().getColor(R.color.white));
			btn_about_the_car
					.setBackgroundResource(R.drawable.taxi_white_right);
			btn_about_the_car.setTextColor(getResources().getColor(
					R.color.txt_color));
			taxi_about_the_car.setVisibility(View.GONE); // 隐藏专车选项
			special_destination_lay.setVisibility(View.GONE);
			typetemp = 1;
			if (typetemp != type) {

				UserCallDriver userCallDriver = new UserCallDriver();
				userCallDriver.setLat(mLatLng.latitude);
				userCallDriver.setLon(mLatLng.longitude);
				userCallDriver.setRequestTime(DateUtils.format(new Date(),
						DateUtils.FORMAT_LONG));
				UserInfo userInfo = UserManager.getInstance().getUserInfo();
				if (userInfo != null) {
					userCallDriver.setCustomerName(userInfo.getUser_name());
					userCallDriver.setCustomerTel(userInfo.getMobile());
				}
				// 获取附近的出租车

				TaxiHttpRequest.nearTaxiInfo(userCallDriver, nearTaxiCallback);

			}

			type = 1; // 出租车
			taxi_time_txt.setText(R.string.timely_about_car);
			// Switching type also resets any picked delay back to immediate booking.
			isdelay = false;

			break;
		case R.id.btn_about_the_car:
			// The special-car nearby query needs a logged-in user; without one only a hint is
			// shown, but type still becomes 2.
			mBaiduMap.clear();

			btn_taxi.setBackgroundResource(R.drawable.taxi_white_left);
			btn_taxi.setTextColor(getResources().getColor(R.color.txt_color));
			btn_about_the_car.setBackgroundResource(R.drawable.taxi_green_right);
			btn_about_the_car
					.setTextColor(getResources().getColor(R.color.white));
			taxi_about_the_car.setVisibility(View.VISIBLE); // 显示专车选项
			special_destination_lay.setVisibility(View.VISIBLE);

			typetemp = 2;

			if (typetemp != type) {
				UserCallDriverSpecial userCallDriverSp = new UserCallDriverSpecial();
				userCallDriverSp.setLat(mLatLng.latitude);
				userCallDriverSp.setLon(mLatLng.longitude);
				UserInfo userInfo = UserManager.getInstance().getUserInfo();
				if (userInfo != null) {
					TaxiHttpRequest.nearSpecialInfo(userInfo.getUser_id(),
							userCallDriverSp, nearSpecialCallback);
				} else {
					showToast(null, R.string.taxi_user_not_login_hint);
				}
			}
			type = 2; // 专车
			taxi_time_txt.setText(R.string.timely_about_car);
			isdelay = false;
			break;
		case R.id.taxi_location_ib:
			if (isUserOtherAddress) {
				dragMapMarkIV.setVisibility(View.VISIBLE);
			}
			// Restarts location updates so that the next update re-centres the map on the device.
			isFirstLoc = true;
			MapUtils.initBaiduLocation(mBaiduMap, mLocationClient, myListener);
			break;
		case R.id.taxi_expand_ib:
			if (isUserOtherAddress) {
				dragMapMarkIV.setVisibility(View.VISIBLE);
			}
			// Toggles between a full map and a map with the booking panel below it.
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
		case R.id.taxi_user_login_rl:
			// The login row opens LoginActivity only when nobody is logged in; the modify button
			// below opens it in any case.
			UserInfo tmpUser = UserManager.getInstance().getUserInfo();
			if (tmpUser == null) {
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.taxi_user_modify_btn:
			intent.setClass(this, LoginActivity.class);
			startActivity(intent);
			break;
		case R.id.taxi_time_txt:
			getTimePickerDialog();
			break;
		// Both the time label and the pull-down arrow open the same picker.
		case R.id.taxi_pull_list:
			getTimePickerDialog();
			break;
		// Returns to the device position and leaves other-address mode.
		case R.id.taxi_location_address_btn:
			isFirstLoc = true;
			MapUtils.initBaiduLocation(mBaiduMap, mLocationClient, myListener);
			dragMapMarkIV.setVisibility(View.GONE);
			isUserOtherAddress = false;
			break;
		// Other-address mode shows the centre marker so the user can drag the map to a point.
		case R.id.taxi_select_address_btn:
			dragMapMarkIV.setVisibility(View.VISIBLE);
			isUserOtherAddress = true;
			break;
		case R.id.taxi_address_select_btn:
			// poputype tells the shared popup which field a picked row fills.
			poputype = 1; // 开始地址的popup
			showPopuWindow();
			break;
		case R.id.special_destination_btn:
			poputype = 2; // 指定地点的popup
			showPopuWindow();
			break;
		case R.id.taxi_history_call_driver_btn:
			UserInfo tmpUsers = UserManager.getInstance().getUserInfo();
			if (tmpUsers != null) {
				intent.setClass(this, CallDriverHistoryActivity.class);
				startActivity(intent);
			} else {
				showToast(null, R.string.taxi_user_not_login_hint);
			}
			break;
		case R.id.taxi_zhaohe_rl:
			// Orders need a logged-in user; type picks the taxi or the special-car request.
			UserInfo tmpUser1 = UserManager.getInstance().getUserInfo();
			if (tmpUser1 != null) {

				if (type == 1) {
					createTaxiOrder();
				} else {
					creatSpecialOrder();
				}
			} else {
				showToast(null, R.string.taxi_user_not_login_hint);
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 10001 returns a start address and 10005 a destination, each as a serializable
		// poi_address extra. The picked item is also appended to mPoiAddress, so an earlier search
		// must already have created the list.
		if (resultCode == 10001) {
			if (data != null) {
				// For taxis the result becomes the pickup and the map re-centres; for special cars
				// it goes to mPoiAddrsp and only the text changes.
				if (type == 1) {
					mPoiAddr = (PoiAddress) data
							.getSerializableExtra("poi_address");
					LatLng latLng = new LatLng(mPoiAddr.getLat(),
							mPoiAddr.getLon());
					setCenter(latLng);
					addressEditET.setText(mPoiAddr.getAddress());
					mPoiAddress.add(mPoiAddr);
				} else {
					mPoiAddrsp = (PoiAddress) data
							.getSerializableExtra("poi_address");
					addressEditET.setText(mPoiAddrsp.getAddress());
					mPoiAddress.add(mPoiAddrsp);

				}
			}
		} else if (resultCode == 10005) {
			if (data != null) {
				mdesPoiAddr = (PoiAddress) data
						.getSerializableExtra("poi_address");
				Toast.makeText(this, mdesPoiAddr.getAddress(), 100).show();
				special_destination.setText(mdesPoiAddr.getAddress());

				mPoiAddress.add(mdesPoiAddr);

			}

		}

	}

	/**
	 * 创建订单 mPoiAddr为用户定位或者选择地址后的poi
	 */
	private void createTaxiOrder() {
		// No order is sent without a pickup point; the progress dialog opened next is closed by
		// mCreateOrderCallBack.
		if (mPoiAddr == null) {
			showToast(null, R.string.pl_start_address);
			return;
		}
		showDialog(getString(R.string.title_create_order));
		LatLng latLng = new LatLng(mPoiAddr.getLat(), mPoiAddr.getLon());
		setCenter(latLng);
		UserInfo tmpUser = UserManager.getInstance().getUserInfo();
		if (tmpUser != null) {
			// Creation and request time are both the current time, and destination and direction
			// are left empty.
			CreateOrder createOrder = new CreateOrder();
			createOrder.setCreateTime(DateUtils.getNow());
			createOrder.setCustomerName(tmpUser.getUser_name());
			createOrder.setCustomerTel(tmpUser.getMobile());
			createOrder.setSex(tmpUser.getSex());
			createOrder.setDestination("");
			createOrder.setDirection("");
			createOrder.setFlowType(1);
			createOrder.setLon(latLng.longitude);
			createOrder.setLat(latLng.latitude);
			createOrder.setRequestTime(DateUtils.getNow());
			createOrder.setTaxiAddress(mPoiAddr.getAddress());
			// The pickup text is also saved under taxi_address in preferences.
			PreferenceUtil.setStringPref(mActivity, "taxi_address", mPoiAddr.getAddress());
			createOrder.setStatus(0);
			createOrder.setTaxiType(0);

			addressEditET.setText(mPoiAddr.getAddress());
			TaxiHttpRequest.createOrder(tmpUser.getUser_id(), createOrder,
					mCreateOrderCallBack);
		}
	}

	/**
	 * 创建专车订单 mPoiAddr为用户定位或者选择地址后的poi
	 */
	private void creatSpecialOrder() {

		// Both a pickup and a destination are required before the request is built.
		if (mPoiAddr == null) {
			showToast(null, R.string.pl_start_address);
			return;
		}
		if (mdesPoiAddr == null) {
			showToast(null, R.string.pl_des_address);
			return;
		}
		addressEditET.setText(mPoiAddr.getAddress());
		special_destination.setText(mdesPoiAddr.getAddress());

		creatSpecialOrderDialog();

	}

	/**
	 * 显示进度框并提交专车订单
	 * 
	 */
	private void creatSpecialOrderDialog() {

		showDialog(getString(R.string.title_create_order));

		LatLng latLng = new LatLng(mPoiAddr.getLat(), mPoiAddr.getLon());

		setCenter(latLng);

		UserInfo tmpUser = UserManager.getInstance().getUserInfo();

		if (tmpUser != null) {

			CreateOrderSpecial orderSpecial = new CreateOrderSpecial();

			orderSpecial.setCustomertel(tmpUser.getMobile());
			orderSpecial.setSex(tmpUser.getSex());
			// With no last name, the sex label is sent as the customer name: sex 1 gives the woman
			// label, any other value the man label.
			if (Utils.isEmpty(tmpUser.getLast_name())) {
				if (tmpUser.getSex() == 1) {
					orderSpecial.setCustomername(getString(R.string.taxi_user_woman));
				} else {
					orderSpecial.setCustomername(getString(R.string.taxi_user_man));
				}

			} else {
				orderSpecial.setCustomername(tmpUser.getLast_name());
			}

			orderSpecial.setTaxiaddress(mPoiAddr.getAddress());
			// While the label still shows the immediate-booking text the request time is now;
			// otherwise the label is parsed and reformatted to DateUtils.FORMAT_LONG_TWO, and when
			// parsing fails no request time is set.
			if (getString(R.string.timely_about_car).equals(taxi_time_txt
					.getText().toString().trim())) {
				orderSpecial
						.setRequesttime(DateUtils.getNow(DateUtils.FORMAT_LONG_TWO));
			} else {
				String strDate = taxi_time_txt.getText().toString().trim();

				try {
					Date settime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
							.parse(strDate);
					SimpleDateFormat formatter = new SimpleDateFormat(
							DateUtils.FORMAT_LONG_TWO);
					orderSpecial.setRequesttime(formatter.format(settime));

				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			// The server receives the delay flag as the string "1" or "0": set by a time-picker
			// result, cleared when the label goes back to the immediate-booking text.
			if (isdelay) {
				orderSpecial.setDelayed("1");
			} else {
				orderSpecial.setDelayed("0");
			}

			// Start uses mPoiAddr and end uses mdesPoiAddr, both checked non-null by
			// creatSpecialOrder.
			orderSpecial.setSlon(mPoiAddr.getLon());
			orderSpecial.setSlat(mPoiAddr.getLat());
			orderSpecial.setDestination(mdesPoiAddr.getAddress());
			orderSpecial.setElon(mdesPoiAddr.getLon());
			orderSpecial.setElat(mdesPoiAddr.getLat());
			addressEditET.setText(mPoiAddr.getAddress());
			special_destination.setText(mdesPoiAddr.getAddress());
			TaxiHttpRequest.createSpecialOrder(tmpUser.getUser_id(),
					orderSpecial, mCreateSpecialOrderCallBack);
		}

	}

	/**
	 * 获取附近的车辆，type 1表示出租车 2表示专车
	 * 
	 * @param latLng 查询中心点经纬度
	 */
	private void httpQueryNearTaxi(LatLng latLng) {

		// Taxi queries go out even without a login, carrying the user's name and phone only when
		// known; special-car queries need a user id and are skipped without any message when there
		// is none.
		if (type == 1) {
			UserCallDriver userCallDriver = new UserCallDriver();
			userCallDriver.setLat(latLng.latitude);
			userCallDriver.setLon(latLng.longitude);
			userCallDriver.setRequestTime(DateUtils.format(new Date(),
					DateUtils.FORMAT_LONG));
			UserInfo userInfo = UserManager.getInstance().getUserInfo();
			if (userInfo != null) {
				userCallDriver.setCustomerName(userInfo.getUser_name());
				userCallDriver.setCustomerTel(userInfo.getMobile());
			}
			// 获取附近的出租车

			TaxiHttpRequest.nearTaxiInfo(userCallDriver, nearTaxiCallback);
		} else {

			UserCallDriverSpecial userCallDriverSp = new UserCallDriverSpecial();
			userCallDriverSp.setLat(latLng.latitude);
			userCallDriverSp.setLon(latLng.longitude);
			UserInfo userInfo = UserManager.getInstance().getUserInfo();
			if (userInfo != null) {
				TaxiHttpRequest.nearSpecialInfo(userInfo.getUser_id(),
						userCallDriverSp, nearSpecialCallback);
			}
		}

	}

	/**
	 * 查询专车信息
	 */

	private void httpQueryCarInfo(String TaxiGuid) {
		// Asks the server for one special car's details, shown later by queryCarInfoCallback; a
		// logged-in user is needed for the user id.
		UserInfo userInfo = UserManager.getInstance().getUserInfo();
		TaxiHttpRequest.queryCarInfo(userInfo.getUser_id(), TaxiGuid,
				queryCarInfoCallback);
	}

	/**
	 * 显示专车司机信息窗口
	 * 
	 * @param specialCarInfo
	 */
	private void showInfoWindow(SpecialCarInfo specialCarInfo) {
		// specialView is normally inflated by the marker tap; it is inflated here only if no tap
		// has done so.
		if (specialView == null) {
			specialView = mActivity.getLayoutInflater().inflate(
					R.layout.taxi_driver_info_about, null);
		}
		TextView taxi_name = (TextView) specialView
				.findViewById(R.id.taxi_name);
		String sex = "";
		;
		// Driver sex "0" shows the male label, any other value the female one.
		if ("0".equals(specialCarInfo.getDriverSex())) {
			sex = getString(R.string.special_man);
		} else {
			sex = getString(R.string.special_woman);
		}
		taxi_name.setText(specialCarInfo.getDriverName() + "" + getString(R.string.special_master) + "" + sex + "");
		TextView taxi_company = (TextView) specialView
				.findViewById(R.id.taxi_company);
		taxi_company.setText(specialCarInfo.getCompanyName());
		TextView car_plate = (TextView) specialView
				.findViewById(R.id.car_plate);
		car_plate.setText(specialCarInfo.getTaxiCard() + getString(R.string.sp_with) + specialCarInfo.getTaxiType() + getString(R.string.sp_with) + specialCarInfo.getTaxiColor());
		ImageView car_picture = (ImageView) specialView
				.findViewById(R.id.car_picture);
		ImageView company_logo = (ImageView) specialView
				.findViewById(R.id.company_logo);
		// FinalBitmap loads the car photo and the company logo into their views from the values in
		// the reply.
		finalBitmap.display(car_picture, specialCarInfo.getTaxiPic());
		finalBitmap.display(company_logo, specialCarInfo.getCompanyLogo());
		// The card is anchored at the converted position of the tapped car, with the same -47 y
		// offset as taxi cards.
		InfoWindow mInfoWindow = new InfoWindow(specialView, speciallatLng, -47);
		mBaiduMap.showInfoWindow(mInfoWindow);
	}

	/**
	 * 显示附近出租车
	 * 
	 * @param taxiInfos
	 */
	private void nearTaxiOnMap(List<TaxiInfo> taxiInfos) {
		if (taxiInfos != null) {
			MyLog.i("TaxiInfo List:" + taxiInfos);
			// Clearing the map first removes the old markers, so each reply replaces the previous
			// set.
			mBaiduMap.clear(); // 清除地图图标

			for (TaxiInfo taxiInfo : taxiInfos) {
				LatLng latLng = new LatLng(taxiInfo.getLat(),
						taxiInfo.getLon());
				// 构建Marker图标
				BitmapDescriptor bitmap = BitmapDescriptorFactory
						.fromResource(R.drawable.taxi_icon_new_1);
				// 构建MarkerOption，用于在地图上添加Marker
				OverlayOptions option = new MarkerOptions().position(latLng)
						.icon(bitmap);
				Marker marker = (Marker) mBaiduMap.addOverlay(option);
				// The car object rides on the marker in a Bundle so the marker-click listener can
				// read it back.
				Bundle bundle = new Bundle();
				bundle.putSerializable("taxi_info", taxiInfo);
				marker.setExtraInfo(bundle);
			}
		}
	}

	/**
	 * 显示附近的专车
	 * 
	 * @param SpecialInfos
	 */
	private void nearSpecialOnMap(List<SpecialCar> SpecialInfos) {
		if (SpecialInfos != null) {
			MyLog.i("Special List:" + SpecialInfos);
			mBaiduMap.clear(); // 清除地图图标
			// One converter is reused; each car's GPS position is converted to map coordinates
			// before its marker is placed.
			CoordinateConverter converter = new CoordinateConverter();
			converter.from(CoordinateConverter.CoordType.GPS);

			for (SpecialCar SpecialInfo : SpecialInfos) {
				LatLng sourceLatLng = new LatLng(SpecialInfo.getLat(),
						SpecialInfo.getLon());
				converter.coord(sourceLatLng);
				LatLng desLatLng = converter.convert();
				BitmapDescriptor bitmap = BitmapDescriptorFactory
						.fromResource(R.drawable.taxi_icon_new_1);
				// 构建MarkerOption，用于在地图上添加Marker
				OverlayOptions option = new MarkerOptions().position(desLatLng)
						.icon(bitmap);
				Marker marker = (Marker) mBaiduMap.addOverlay(option);
				Bundle bundle = new Bundle();
				bundle.putSerializable("special_info", SpecialInfo);
				marker.setExtraInfo(bundle);
			}
		}
	}

	/**
	 * Logs in again with the stored mobile and password; mLoginCallback then replaces the stored
	 * user.
	 */
	private void httpLogin() {
		UserInfo userInfo = UserManager.getInstance().getUserInfo();
		if (userInfo != null) {
			MyLog.i(TAG, "uerInfo:" + userInfo);
			TaxiHttpRequest.login(userInfo.getMobile(),
					userInfo.getPassword(), mLoginCallback); // 登录
		}
	}

	/**
	 * Opens the picker; the chosen time, in yyyy-MM-dd HH:mm form, is checked against now and sets
	 * isdelay and the time label.
	 */
	private void getTimePickerDialog() {
		TimePickerDialog dialog = new TimePickerDialog(this,
				new TimePickerDialog.OnConfrimListen() {

					@Override
					public void handlerTime(String time) {
						try {
							// Reset first so a rejected or unparsable pick never leaves an earlier
							// delayed flag, or the time that went with it, in place. The
							// special-order callback uses this flag to choose between the notice
							// dialog and the wait screen.
							isdelay = false;
							taxi_time_txt.setText(R.string.timely_about_car);
							Date settime = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm").parse(time);
							Date currenttime = new Date();
							String dateNowStr = "yyyy-MM-dd HH:mm";
							SimpleDateFormat sdf = new SimpleDateFormat(
									dateNowStr);

							// Times not after now are refused with a toast, and the label stays at
							// immediate booking.
							if (settime.getTime() <= currenttime.getTime()) {

								showToast("", R.string.more_than_current_time);

							} else {

								// The gap is split into whole days, leftover hours and leftover
								// minutes. For a pick 1 h 40 min ahead, ltime is 6,000,000 ms,
								// giving day 0, hour 1, min 40.
								long ltime = settime.getTime()
										- currenttime.getTime();
								long day = ltime / (24 * 60 * 60 * 1000);
								long hour = (ltime / (60 * 60 * 1000) - 24 * day);
								long min = ((ltime / (60 * 1000)) - 24 * day
										* 60 - 60 * hour);

								// More than two whole days ahead is refused; 53 hours ahead gives
								// day 2 and is still accepted.
								if (day > 2) {
									showToast("",
											R.string.current_time_forty_eight);
								} else {
									// Any whole day or hour, or at least 30 minutes, marks the
									// booking as delayed. For example 45 minutes ahead gives day
									// 0, hour 0, min 45 and sets the flag, while 20 minutes ahead
									// gives min 20 and leads to the thirty-minute hint.
									if (day > 0) {
										isdelay = true;
									}
									if (hour > 0) {
										isdelay = true;
									}
									if (min >= 30) {
										isdelay = true;
									}

								}

								// The label only changes to the picked time when it counts as
								// delayed. Otherwise it keeps the immediate-booking label set above.
								if (isdelay == true) {
									taxi_time_txt.setText(time);
								} else {
									showToast("", R.string.current_time_thirty);

								}

							}
						} catch (ParseException e) {
							e.printStackTrace();
						}

					}
				}, "");
		dialog.show();
	}

	/**
	 * Handles geocoder replies: forward geocode results are not used, and reverse results set the
	 * pickup address.
	 */
	class MySearchListener implements OnGetGeoCoderResultListener {

		// 处理地理编码回发监听
		@Override
		public void onGetGeoCodeResult(GeoCodeResult result) {

			if (result != null) {
				if (result.error == SearchResult.ERRORNO.NO_ERROR) {
				}
			}
		}

		/**
		 * 处理逆地理编码回发监听
		 * 
		 * @param result
		 */
		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			// A successful reverse geocode resets mPoiAddress to a single entry made from district
			// plus street, makes it the pickup mPoiAddr, re-centres and shows the text, then
			// starts a nearby POI search on the street name within POI_RADIUS. A non-empty POI
			// reply later replaces that single entry.
			if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {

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
				double distance = DistanceUtil
						.getDistance(mLatLng, result.getLocation());
				addressInfo.setDistance((int) distance);
				mPoiAddr = addressInfo;
				mPoiAddress.add(addressInfo);
				addressEditET.setText(result.getAddressDetail().district
						+ result.getAddressDetail().street);
				PoiNearbySearchOption poiNearbySearchOption = new PoiNearbySearchOption();
				poiNearbySearchOption.keyword(result.getAddressDetail().street);
				poiNearbySearchOption.location(mLatLng);
				poiNearbySearchOption.radius(POI_RADIUS);
				mPoiSearch.searchNearby(poiNearbySearchOption);

			} else {
				// A null or failed result only shows a toast; the pickup and the list stay
				// unchanged.
				Toast.makeText(mActivity, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * 定位监听
	 */
	class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {

			// Every location update, not only the first, re-centres the map, shows district and
			// street, starts a nearby POI search and queries nearby cars; any exception in here is
			// swallowed.
			try {

				if (location == null || location == null || mMapView == null) {
					return;
				}

				mLatitude = location.getLatitude();
				mLongitude = location.getLongitude();

				MyLocationData locData = new MyLocationData.Builder()
						.accuracy(location.getRadius()).latitude(mLatitude)
						.longitude(mLongitude).build();

				mBaiduMap.setMyLocationData(locData);
				// city is kept for suggestion requests and reset to empty when the update carries
				// none.
				if (!Utils.isEmpty(location.getCity())) {
					city = location.getCity();
				} else {
					city = "";
				}

					String address = location.getDistrict()
							+ location.getStreet();

					MyLog.i(TAG, "onReceiveLocation address:"
							+ address);
					if (!TextUtils.isEmpty(address)) {
						addressEditET.setText(address);
					}

					mLatLng = new LatLng(mLatitude, mLongitude);
					if (!AppData.is_release) {
						// 非正式版本使用固定坐标
						mLatLng = new LatLng(22.970440, 113.090100);
					}
					setCenter(mLatLng);

					PoiNearbySearchOption poiNearbySearchOption = new PoiNearbySearchOption();
					poiNearbySearchOption.keyword(location.getStreet());
					poiNearbySearchOption.location(mLatLng);
					poiNearbySearchOption.radius(POI_RADIUS);
					mPoiSearch.searchNearby(poiNearbySearchOption);

					httpQueryNearTaxi(mLatLng); // 获取附近的车辆信息

					MapStatusUpdate msu = MapStatusUpdateFactory
							.newLatLng(mLatLng);
					mBaiduMap.setMapStatus(msu);
					mBaiduMap.animateMapStatus(msu); // 调整地图中心为用户的位置

					// isLoc records that at least one update arrived; the refresh bar is hidden
					// only when this update followed a refresh tap.
					isLoc = true;
					if (isRefreshAddres) {
						refreshAddressPB.setVisibility(View.GONE);
					}
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Builds the address popup on first use and shows the same instance afterwards; poputype
	 * decides which field a pick fills.
	 */
	private void showPopuWindow() {

		// edt exists only after the first call, so prefilling from the current field text and the
		// suggestion request happen from the second opening on.
		if (edt != null) {
			edt.setText("");
			if (poputype == 1) { // 开始地点

				if (!Utils.isEmpty(addressEditET.getText().toString())) {
					edt.setText(addressEditET.getText().toString());
					citySearch();
				}

			} else {
				if (!Utils.isEmpty(special_destination.getText().toString())) {
					edt.setText(special_destination.getText().toString());
					citySearch();
				}
			}

		}
		// The popup content, its list and its listeners are built once and reused for every later
		// opening.
		if (content == null) {
			content = LayoutInflater.from(TaxiMainActivity.this).inflate(
					R.layout.taxi_select_address_popu, null);
			edt = (EditText) content.findViewById(R.id.input_condition);
			edt.addTextChangedListener(mtextWatcher);
			Button btn_cancle = (Button) content.findViewById(R.id.btn_cancle);
			btn_cancle.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					popupWindow.dismiss();

				}
			});

			search_null = (TextView) content.findViewById(R.id.search_null);

			listview = (ListView) content.findViewById(R.id.listview);

			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// The tapped position indexes mPoiAddress directly, the same list the adapter
					// shows, and fills the pickup or destination according to poputype.
					if (poputype == 1) {
						if (mPoiAddress != null && mPoiAddress.size() > 0) {
							addressEditET.setText(mPoiAddress.get(arg2)
									.getAddress());
							mPoiAddr = mPoiAddress.get(arg2);
						}
					} else if (poputype == 2) {
						if (mPoiAddress != null && mPoiAddress.size() > 0) {
							special_destination.setText(mPoiAddress.get(arg2)
									.getAddress());
							mdesPoiAddr = mPoiAddress.get(arg2);
						}
					}
					// Putting the chosen text into the search box also makes the text watcher send
					// a suggestion request.
					edt.setText(mPoiAddress.get(arg2).getAddress());
					popupWindow.dismiss();
				}
			});
		}

		if (mPoiAddress != null && mPoiAddress.size() >= 0) {
			search_null.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);
		} else {
			search_null.setVisibility(View.VISIBLE);
			listview.setVisibility(View.GONE);
		}

		if (citysearchAdapter == null) {
			citysearchAdapter = new citySearchAdapter();
		}
		// The adapter is set again on each opening so the list shows mPoiAddress as it is at that
		// moment.
		listview.setAdapter(citysearchAdapter);

		if (popupWindow == null) {
			// A full-screen focusable popup; the background drawable lets the outside-touch
			// setting take effect.
			popupWindow = new PopupWindow(content,
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT, true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
		}
		// Shown at the bottom of the root view with id main.
		popupWindow.showAtLocation((View) findViewById(R.id.main),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Lists the address text of each entry in mPoiAddress, read live, so it keeps no copy of its
	 * own.
	 */
	class citySearchAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null or empty list gives zero rows.
			return mPoiAddress != null && !mPoiAddress.isEmpty() ? mPoiAddress
					.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return mPoiAddress.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Row views are reused when the ListView passes one back.
			if (convertView == null) {
				convertView = LayoutInflater.from(mActivity).inflate(
						R.layout.city_search_item, null);
			}
			TextView name = (TextView) convertView.findViewById(R.id.point_name);
			name.setText(mPoiAddress.get(position).getAddress());
			return convertView;
		}
	}

	/**
	 * Requests keyword suggestions for the popup text within city; empty text sends nothing, and
	 * replies reach listener.
	 */
	private void citySearch() {
		if (city == null) {
			MapUtils.initBaiduLocation(mBaiduMap, mLocationClient, myListener);
		} else {
			if (!Utils.isEmpty(edt.getText().toString())) {
				mSuggestionSearch.requestSuggestion((new SuggestionSearchOption()).keyword(
						edt.getText().toString()).city(city));
			}
		}
	}

	/**
	 * Each non-empty text change in the popup box sends a suggestion request; clearing the box
	 * sends none.
	 */
	class mTextWatcher implements TextWatcher {
		private CharSequence temp;
		private final int charMaxNum = 30;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			temp = s;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (s.length() > 0) {
				citySearch();
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	}

}
