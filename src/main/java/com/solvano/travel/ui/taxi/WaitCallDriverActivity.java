/*
 * Shows the waiting screen after a taxi call: it keeps an mm:ss elapsed-time counter, and every
 * 2.5 seconds plays a sound, asks the server for nearby taxis and polls the order status by the
 * guid stored in preferences. Both loops are self-reposting Handler messages that onCreate and
 * onRestart start and onStop removes. Nearby taxis are drawn as popup views on the Baidu map, and
 * each reply replaces the previous set. A driver's acceptance forwards to CallDriverActivity. A
 * confirmed cancel returns to TaxiMainActivity, whether it came from the back key, the back view,
 * the cancel button or the four-minute limit.
 */
package com.solvano.travel.ui.taxi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MapViewLayoutParams;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvano.travel.R;
import com.solvano.travel.action.taxi.SoundPlay;
import com.solvano.travel.action.user.UserManager;
import com.solvano.travel.entity.CommonEntity;
import com.solvano.travel.entity.CommonListEntity;
import com.solvano.travel.entity.ConfirmOrder;
import com.solvano.travel.entity.OrderInfo;
import com.solvano.travel.entity.PoiAddress;
import com.solvano.travel.entity.TaxiInfo;
import com.solvano.travel.entity.UserCallDriver;
import com.solvano.travel.entity.UserInfo;
import com.solvano.travel.iface.TaxiHttpRequest;
import com.solvano.travel.tools.DateUtils;
import com.solvano.travel.tools.MyLog;
import com.solvano.travel.tools.PreferenceUtil;
import com.solvano.travel.tools.ToastUtil;
import com.solvano.travel.ui.BaseActivity;

import java.lang.ref.SoftReference;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

public class WaitCallDriverActivity extends BaseActivity implements View.OnClickListener {

	private Activity mActivity;
	private Button mTimeShowBtn;
	private Button mCancelBtn;
	private final String TAG = "WaitCallDriverActivity";

	/**
	 * Two-digit minute and second text shown on the timer button as mm:ss; each tick rebuilds them
	 * from mMinute and mSecond.
	 */
	private String mMin = "00";
	private String mSec = "00";
	private Intent mIntent;

	private int mSecond = 0;
	private int mMinute = 0;
	/**
	 * Handler message codes: COUNT_TIME drives the one-second timer, QUERY_TAXI the 2.5-second
	 * polling of nearby taxis and order status.
	 */
	private final int COUNT_TIME = 0x100;
	private final int QUERY_TAXI = 0x101;
	private PoiAddress mPoiAddress;
	/**
	 * Fallback coordinates; initData replaces them with the PoiAddress from the intent.
	 */
	private double mLatitude = 23.027778;// 纬度
	private double mLongitude = 113.128995;// 经度
	/**
	 * Pickup point reused by every QUERY_TAXI poll; set in initData.
	 */
	private LatLng mLatLng;
	private List<TaxiInfo> mTaxiInfoList = null;

	private List<SoftReference<View>> taxiViewOnMapList = null; // 保存显示地图上Taxi的View的数据列表
	private ViewFlipper mCallDriverHintVF;
	/**
	 * Set once a driver accepts, so that later overlapping status replies do not start
	 * CallDriverActivity a second time.
	 */
	private boolean isCallDriverSuccess = false;

	private final int DELAY = 2500; // 每2.5秒，查询周边的Taxi信息

	private final int COUNT_DELAY = 1000; // 每秒计时器

	/**
	 * Hint texts cycled by the ViewFlipper built in initView.
	 */
	private String hintMsg[] = { "您的召车信息正在持续发送给周边的司机。", "如有司机应召，请尽快联系确认。诚信召车，请勿失约。" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taxi_wait_activity);
		mActivity = this;
		initView();
		initwidgetEvent();
		// Both first messages are delayed, so initData below has already set mLatLng before any
		// QUERY_TAXI handling reads it.
		mHandler.sendEmptyMessageDelayed(COUNT_TIME, COUNT_DELAY);
		mHandler.sendEmptyMessageDelayed(QUERY_TAXI, DELAY);
		initData();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the cancel dialog and sends the cancel request; the screen closes only when
		// the server confirms, in mCancelOrderCallback.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showDialog(getString(R.string.title_cancel_order));
			httpCancelOrder();
		}
		return false;
	}

	private void initView() {
		initMap(R.id.taxi_wait_mv);
		setTitle(R.string.notify_msg_title_running);
		setActionBarRightBtnVisibility(View.GONE);
		setBackVisibility(View.GONE);

		getBackView().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog(getString(R.string.title_cancel_order));
				httpCancelOrder();
			}
		});
		mCallDriverHintVF = (ViewFlipper) findViewById(R.id.taxi_wait_taxi_message_fliper);
		mCallDriverHintVF.setInAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.push_left_in));
		mCallDriverHintVF.setOutAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.push_left_out));

		// One inflated TextView per hint, so the flipper alternates between the two messages.
		for (int i = 0; i < hintMsg.length; i++) {
			TextView msgTV = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.taxi_wait_message, null);
			msgTV.setText(hintMsg[i]);
			mCallDriverHintVF.addView(msgTV);
		}
		mCallDriverHintVF.startFlipping();

		mTimeShowBtn = (Button) findViewById(R.id.taxi_wait_taxi_time2_btn);
		mCancelBtn = (Button) findViewById(R.id.taxi_wait_taxi_cancel_btn);

	}

	private void initData() {
		// Shows 00:00 before the first tick.
		mTimeShowBtn.setText(mMin + ":" + mSec);
		mIntent = getIntent();

		if (mIntent != null) {
			// The poi_address extra must be present, because its coordinates are read without a
			// null check.
			mPoiAddress = (PoiAddress) mIntent.getSerializableExtra("poi_address");
			mLatitude = mPoiAddress.getLat();
			mLongitude = mPoiAddress.getLon();
			MyLog.i(TAG, "PoiAddress:" + mPoiAddress.toString());
			mLatLng = new LatLng(mLatitude, mLongitude);

			// The first nearby-taxi query runs at once; later ones come from QUERY_TAXI.
			httpQueryNearTaxi(mLatLng);

			setCenter(mLatLng);
			Point point = mBaiduMap.getMapStatus().targetScreen;

			View view = LayoutInflater.from(this).inflate(R.layout.taxi_popup_radar, null);
			// The radar view is given half the map's target screen point as its position, then
			// added at the pickup LatLng by displayLocatoinOnMap.
			view.setX(point.x / 2);
			view.setY(point.y / 2);

			ImageView radarImage = (ImageView) view.findViewById(R.id.taxi_pop_iv);
			Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_taxi_wait_progress);
			radarImage.setAnimation(anim);

			displayLocatoinOnMap(mMapView, mLatLng, view);
		}

	}

	@Override
	protected void onStop() {
		// Both loops stop when the screen is no longer visible. onRestart posts them again, so
		// the timer and polling resume on return.
		mHandler.removeMessages(COUNT_TIME);
		mHandler.removeMessages(QUERY_TAXI);
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		mHandler.sendEmptyMessageDelayed(COUNT_TIME, COUNT_DELAY);
		mHandler.sendEmptyMessageDelayed(QUERY_TAXI, DELAY);
	}

	private void initwidgetEvent() {
		mCancelBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.taxi_wait_taxi_cancel_btn:
			showDialog(getString(R.string.title_cancel_order));
			httpCancelOrder();
			break;

		default:
			break;
		}
	}

	/**
	 * 请求周边正在营运的taxi
	 * 
	 * @param latLng
	 */
	private void httpQueryNearTaxi(LatLng latLng) {
		// The request carries the pickup point and the current time in DateUtils.FORMAT_LONG; name
		// and phone are filled only when a user is logged in.
		UserCallDriver userCallDriver = new UserCallDriver();
		userCallDriver.setLat(latLng.latitude);
		userCallDriver.setLon(latLng.longitude);
		userCallDriver.setRequestTime(DateUtils.format(new Date(), DateUtils.FORMAT_LONG));

		UserInfo userInfo = UserManager.getInstance().getUserInfo();
		if (userInfo != null) {
			userCallDriver.setCustomerName(userInfo.getUser_name());
			userCallDriver.setCustomerTel(userInfo.getMobile());
		}
		TaxiHttpRequest.nearTaxiInfo(userCallDriver, nearTaxiCallback);
	}

	private void httpQueryOrderStausByGuid(String guid) {
		// A null or empty guid, for example before one is stored in preferences, only logs a
		// warning and sends nothing.
		if (!TextUtils.isEmpty(guid)) {
			TaxiHttpRequest.queryOrderStatusByGuid(guid, mOrderStatusByGuidCallback);
		} else {
			MyLog.w(TAG, "查询订单状态参数Guid有误" + guid);
		}
	}

	private AjaxCallBack<String> mOrderStatusByGuidCallback = new AjaxCallBack<String>() {

		@Override
		public void onSuccess(String json) {
			super.onSuccess(json);

			try {
				// The response body arrives URL-encoded, so it is decoded before parsing.
				json = URLDecoder.decode(json, "UTF-8");
				MyLog.i(TAG, "mOrderStatusByGuidCallback json:" + json);

				if (!TextUtils.isEmpty(json)) {
					JSONObject jsonObj = new JSONObject(json);
					// Status is checked on the raw JSON first, then again on the Gson-parsed
					// CommonEntity.
					String statusStr = jsonObj.optString("Status");
					if ("1".equals(statusStr)) {
						Gson gson = new Gson();
						Type type = new TypeToken<CommonEntity<OrderInfo>>() {
						}.getType();
						CommonEntity<OrderInfo> commonEntity = gson.fromJson(json, type);
						String status = commonEntity.getStatus();
						if ("1".equals(status)) {
							OrderInfo orderInfo = commonEntity.getData();
							MyLog.i(TAG, "OrderInfo:" + orderInfo);
							if (!isCallDriverSuccess) {
								if (orderInfo != null) {
									// TaxiResult "1" means a driver has taken the order; the same
									// intent is reused, with its old extras removed first, to
									// carry the order and pickup address on.
									if ("1".equals(orderInfo.getTaxiResult())) {
										isCallDriverSuccess = true;
										MyLog.i(TAG, "已经taxi应答");
										mIntent.removeExtra("order_info");
										mIntent.removeExtra("poi_address");

										mIntent.putExtra("order_info", orderInfo);
										mIntent.putExtra("poi_address", mPoiAddress);
										mIntent.setClass(mActivity, CallDriverActivity.class);
										startActivity(mIntent);
										// finish() leads to onStop, which removes the pending
										// timer and poll messages.
										finish();
									}
								}
							}
						}
					} else {
						MyLog.i(TAG, "根据guid查询订单状态失败");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
		}

	};

	/**
	 * 用户取消订单
	 */
	private void httpCancelOrder() {
		// Guid and taxi address come from preferences; without a guid or a logged-in user no
		// request is sent.
		String guid = PreferenceUtil.getStringPref(mActivity, "guid", null);
		String address = PreferenceUtil.getStringPref(mActivity, "taxi_address", null);
		UserInfo userInfo = UserManager.getInstance().getUserInfo();
		if (!TextUtils.isEmpty(guid) && userInfo != null) {
			long uid = userInfo.getUser_id();
			ConfirmOrder confirmOrder = new ConfirmOrder();
			confirmOrder.setGuid(guid);
			confirmOrder.setRequestTime(DateUtils.getNow());
			confirmOrder.setTaxiAddress(address);
			confirmOrder.setTaxiType(1);
			confirmOrder.setCustomerName(userInfo.getUser_name());
			confirmOrder.setCustomerTel(userInfo.getMobile());
			if (confirmOrder != null) {
				TaxiHttpRequest.cancelOrder(uid, confirmOrder, mCancelOrderCallback);
			} else {
				MyLog.w(TAG, "查询订单状态参数有误" + uid + "," + confirmOrder);
			}
		}
	}

	/**
	 * 取消订单
	 */
	private AjaxCallBack<String> mCancelOrderCallback = new AjaxCallBack<String>() {

		@Override
		public void onSuccess(String json) {
			super.onSuccess(json);
			try {
				json = URLDecoder.decode(json, "UTF-8");
				MyLog.i("CancelOrderCallback json:" + json);
				if (TextUtils.isEmpty(json)) {
					return;
				}
				JSONObject jsonObj = new JSONObject(json);
				String statusStr = jsonObj.optString("Status");
				String msg = jsonObj.optString("Message");
				// Any Status other than "1" shows the server's Message and leaves the screen as it
				// is; the finally block still hides the dialog.
				if (!"1".equals(statusStr)) {
					ToastUtil.show(msg);
					return;
				}
				Gson gson = new Gson();
				Type type = new TypeToken<CommonEntity<String>>() {
				}.getType();
				CommonEntity<String> commonEntity = gson.fromJson(json, type);
				String status = commonEntity.getStatus();
				if (!"1".equals(status)) {
					ToastUtil.show(commonEntity.getMessage());
					return;
				}

				String data = commonEntity.getData();
				// Data "0" is the only reply that ends the wait: both loops stop and the user
				// returns to TaxiMainActivity with the same pickup address.
				if (data.equals("0")) {
					mHandler.removeMessages(COUNT_TIME);
					mHandler.removeMessages(QUERY_TAXI);
					mIntent.removeExtra("poi_address");

					mIntent.putExtra("poi_address", mPoiAddress);
					mIntent.setClass(mActivity, TaxiMainActivity.class);
					startActivity(mIntent);
					finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Runs on every path, early returns and exceptions included, so the dialog the
				// caller opened is dismissed once a reply arrives.
				hideDialog();
			}

		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			hideDialog();
			showToast("", R.string.app_network_error);
		}

	};

	/**
	 * The no-argument Handler binds to the thread that builds the activity, the UI thread, so
	 * handleMessage can touch views directly; each case reposts its own message, forming two
	 * independent loops.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case COUNT_TIME:
				// Example: at 03:59 the next tick makes mSecond 60 and rolls over to 04:00; one
				// tick later mMinute is 4, so 04:01 is shown, the timer stops and the order is
				// cancelled.
				mSecond++;
				if (mSecond < 10) {
					mSec = "0" + mSecond;
				} else {
					mSec = String.valueOf(mSecond);
				}

				if (mMinute >= 4) { // 四分钟还未接单，则取消订单
					mSecond = 0;
					mTimeShowBtn.setText(mMin + ":" + mSec);
					// No repost happens on this path, so the timer stays stopped even if the
					// cancel request fails.
					removeMessages(COUNT_TIME);
					httpCancelOrder();
					return;
				}

				if (mSecond > 59) {
					mSecond = 0;
					mSec = "00";
					mMinute++;
					// Single-digit padding is enough because the four-minute stop keeps mMinute
					// below 10.
					mMin = "0" + mMinute;
				}
				sendEmptyMessageDelayed(COUNT_TIME, COUNT_DELAY);
				mTimeShowBtn.setText(mMin + ":" + mSec);
				break;
			case QUERY_TAXI:
				// Each poll plays the call sound, refreshes nearby taxis and checks the order; the
				// replies arrive asynchronously and can overlap with the next poll.
				SoundPlay.play(R.raw.zhaoche);

				httpQueryNearTaxi(mLatLng);
				String guid = PreferenceUtil.getStringPref(mActivity, "guid", null);
				httpQueryOrderStausByGuid(guid);
				sendEmptyMessageDelayed(QUERY_TAXI, DELAY);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 正在召车 ，查询taxi的callback
	 */
	private AjaxCallBack<String> nearTaxiCallback = new AjaxCallBack<String>() {

		@Override
		public void onSuccess(String json) {
			super.onSuccess(json);
			try {
				json = URLDecoder.decode(json, "UTF-8");
				MyLog.i(TAG, "nearTaxiCallback json:" + json);

				if (!TextUtils.isEmpty(json)) {
					JSONObject jsonObj = new JSONObject(json);
					String statusStr = jsonObj.optString("Status");
					String msg = jsonObj.optString("Message");
					if ("1".equals(statusStr)) {
						Gson gson = new Gson();
						Type type = new TypeToken<CommonListEntity<TaxiInfo>>() {
						}.getType();
						CommonListEntity<TaxiInfo> commonListEntity = gson.fromJson(json, type);
						String status = commonListEntity.getStatus();
						if ("1".equals(status)) {

							// A null data list leaves the current markers untouched; an empty list
							// removes every tracked marker from the map.
							if (commonListEntity.getData() != null) {
								mTaxiInfoList = commonListEntity.getData();
								if (mTaxiInfoList != null) {
									if (mTaxiInfoList.size() > 0) {
										nearTaxiOnMap(mTaxiInfoList);
									} else {
										if (taxiViewOnMapList != null) {
											if (taxiViewOnMapList.size() > 0) {
												Iterator<SoftReference<View>> srViewIter = taxiViewOnMapList
														.iterator();
												while (srViewIter.hasNext()) {
													View view = srViewIter.next().get();
													if (mMapView != null) {
														mMapView.removeView(view);
													}
												}
											}
										}
									}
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
	 * 在地图上展示地图位置
	 * 
	 * @param mapView
	 * @param latLng
	 * @param view
	 */
	private void displayLocatoinOnMap(MapView mapView, LatLng latLng, View view) {

		// -2 matches Android's WRAP_CONTENT value; mapMode with position ties the view to the
		// geographic point, so it moves with the map.
		MapViewLayoutParams mapviewLp = new MapViewLayoutParams.Builder().width(-2)
				.height(-2).position(latLng)
				.align(16, 32)
				.layoutMode(MapViewLayoutParams.ELayoutMode.mapMode).build();
		mapView.addView(view, mapviewLp);
	}

	private void nearTaxiOnMap(List<TaxiInfo> taxiInfos) {

		// Views from earlier refreshes are taken off the map first, so only the latest reply's
		// taxis are shown.
		if (taxiViewOnMapList != null) {
			if (taxiViewOnMapList.size() > 0) {
				Iterator<SoftReference<View>> srViewIter = taxiViewOnMapList.iterator();
				while (srViewIter.hasNext()) {
					View view = srViewIter.next().get();
					if (mMapView != null) {
						mMapView.removeView(view);
					}
				}
			}
		}

		Iterator<TaxiInfo> iterator = taxiInfos.iterator();
		while (iterator.hasNext()) {
			// One popup per taxi, labelled with its taxi card and placed at its reported
			// coordinates.
			View view = LayoutInflater.from(mActivity).inflate(R.layout.taxi_popup, null);
			TaxiInfo taxiInfo = iterator.next();
			TextView carNumTV = (TextView) view.findViewById(R.id.taxi_pop_taxi_tv);
			carNumTV.setText(taxiInfo.getTaxiCard());
			LatLng latLng = new LatLng(taxiInfo.getLat(), taxiInfo.getLon());
			displayTaxiOnMap(mMapView, latLng, view);

			if (taxiViewOnMapList == null) {
				taxiViewOnMapList = new ArrayList<SoftReference<View>>();
			}
			// A SoftReference lets the garbage collector reclaim the view under memory pressure,
			// after which get() returns null.
			taxiViewOnMapList.add(new SoftReference<View>(view));

		}

	}

	/**
	 * 在地图上展示地图Taxi信息
	 * 
	 * @param mapView
	 * @param latLng
	 * @param view
	 */
	private void displayTaxiOnMap(MapView mapView, LatLng latLng, View view) {

		// Same layout parameters as displayLocatoinOnMap, so taxi popups track their coordinates
		// as the map moves.
		MapViewLayoutParams mapviewLp = new MapViewLayoutParams.Builder().width(-2)
				.height(-2).position(latLng)
				.align(16, 32)
				.layoutMode(MapViewLayoutParams.ELayoutMode.mapMode).build();
		mapView.addView(view, mapviewLp);
	}

}
