/*
 * Runs the waiting screen shown after a taxi or special car (type 2) has been requested, until a
 * driver answers or the request is cancelled. onCreate starts two Handler loops on the main
 * thread: a one-second tick that shows elapsed mm:ss, and a 2.5-second poll that plays a sound,
 * reloads nearby vehicles onto the Baidu map and asks the server for the order's status by the
 * guid kept in preferences. When the status reports an answered order, the poll callback forwards
 * the incoming Intent to CallDriverActivity. A cancel can come from the cancel button, the back
 * key, the back view or the four-minute timeout; all of them go through httpCancelOrder, whose
 * callback stops both loops and returns to TaxiMainActivity.
 */
package com.zk.taxi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MapViewLayoutParams;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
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
import com.solvano.travel.entity.SpecialCar;
import com.solvano.travel.entity.SpecialOrderInfo;
import com.solvano.travel.entity.TaxiInfo;
import com.solvano.travel.entity.UserCallDriver;
import com.solvano.travel.entity.UserCallDriverSpecial;
import com.solvano.travel.entity.UserInfo;
import com.solvano.travel.iface.TaxiHttpRequest;
import com.solvano.travel.tools.DateUtils;
import com.solvano.travel.tools.MyLog;
import com.solvano.travel.tools.PreferenceUtil;
import com.solvano.travel.tools.ToastUtil;
import com.zk.main.BaseActivity;
import com.zk.utils.Utils;

import java.lang.ref.SoftReference;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

/**
 * 等待叫车
 */
public class WaitCallDriverActivity extends BaseActivity implements
		View.OnClickListener {

	private final String TAG = "WaitCallDriverActivity";
	private Activity mActivity;
	private ViewFlipper mCallDriverHintVF;
	private Button mTimeShowBtn;
	private Button mCancelBtn;
	
	/**
	 * Zero-padded strings shown on mTimeShowBtn as mMin:mSec; they are rebuilt from the int
	 * counters below on each tick.
	 */
	private String mSec = "00";
	private String mMin = "00";
	/**
	 * mSecond counts ticks within the current minute and mMinute counts whole minutes; once
	 * mMinute reaches 4 the next tick cancels the order.
	 */
	private int mSecond = 0;
    private int mMinute = 0;

	/**
	 * Message codes for the two self-rescheduling loops in mHandler.
	 */
	private final int COUNT_TIME = 0x100;
	private final int QUERY_TAXI = 0x101;

	private PoiAddress mPoiAddress;
	/**
	 * Fallback coordinates, replaced by the pickup address in initData.
	 */
	private double mLatitude = 23.027778;
	private double mLongitude = 113.128995;
	private Intent mIntent;
	private LatLng mLatLng;
	private List<TaxiInfo> mTaxiInfoList = null;
	private List<SpecialCar> mSpecialList = null;
	/**
	 * Set once a driver's answer has been handled, so a later poll response cannot open
	 * CallDriverActivity a second time.
	 */
	private boolean isCallDriverSuccess = false;

	/**
	 * Poll interval for QUERY_TAXI in milliseconds; COUNT_DELAY is only the delay before the first
	 * timer tick, and later ticks use a literal 1000.
	 */
	private final int DELAY = 2500;
	private final int COUNT_DELAY = 1000;

	private int mSecondss = 0;
	private int type; // 2 专车，其他为出租车

	/**
	 * Each entry becomes one page of the ViewFlipper built in initView.
	 */
	private String[] hintMsg = {
			"您的召车信息正在持续发送给周边的司机。",
			"如有司机应召，请尽快联系确认。诚信召车，请勿失约。" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.taxi_wait_activity);

		mActivity = this;
		
		// Without the extra, type stays 0, so the screen works in taxi mode.
		if(getIntent().hasExtra("type")){
			type = getIntent().getIntExtra("type", 0);
		}

		// initView must run before initwidgetEvent because it is what looks up mCancelBtn.
		initView();

		initwidgetEvent();

		// Posting before initData is fine: the handler shares the main looper, so neither message
		// can run until onCreate returns, and by then mLatLng is set.
		mHandler.sendEmptyMessageDelayed(COUNT_TIME, COUNT_DELAY);
		mHandler.sendEmptyMessageDelayed(QUERY_TAXI, DELAY);
		initData();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key starts the same cancel request as the cancel button.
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

		// The back view is hidden, but it still gets the cancel listener in case it is shown
		// again.
		setBackVisibility(View.GONE);

        getBackView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(getString(R.string.title_cancel_order));
				httpCancelOrder();
			}
		});

		mCallDriverHintVF = (ViewFlipper) findViewById(R.id.taxi_wait_taxi_message_fliper);
		mCallDriverHintVF.setInAnimation(AnimationUtils.loadAnimation(mActivity,
				R.anim.push_left_in));
		mCallDriverHintVF.setOutAnimation(AnimationUtils.loadAnimation(
				mActivity, R.anim.push_left_out));
		// Each hint is inflated into its own TextView so that startFlipping can cycle through
		// them.
		for(int i = 0; i < hintMsg.length; i++) {
			TextView msgTV = (TextView) LayoutInflater.from(mActivity).inflate(
					R.layout.taxi_wait_message, null);
			msgTV.setText(hintMsg[i]);
			mCallDriverHintVF.addView(msgTV);
		}
		mCallDriverHintVF.startFlipping();

		mTimeShowBtn = (Button) findViewById(R.id.taxi_wait_taxi_time2_btn);
		mCancelBtn = (Button) findViewById(R.id.taxi_wait_taxi_cancel_btn);

	}

	private void initData() {
		// Shows 00:00 before the first tick arrives.
		mTimeShowBtn.setText(mMin + ":" + mSec);
		mIntent = this.getIntent();
		if (mIntent != null) {
			// The "poi_address" extra is required: it is dereferenced straight away to get the
			// pickup coordinates.
			mPoiAddress = (PoiAddress) mIntent.getSerializableExtra("poi_address");
			mLatitude = mPoiAddress.getLat();
			mLongitude = mPoiAddress.getLon();
			
			MyLog.i(TAG, "PoiAddress:" + mPoiAddress.toString());
			
			mLatLng = new LatLng(mLatitude, mLongitude);
			
			// The first nearby query is sent at once here; after that, the QUERY_TAXI loop repeats
			// it every DELAY ms.
			if (type == 2) {
				httpQueryNearSpecial(mLatLng);
			}else {
				httpQueryNearTaxi(mLatLng);
			}
			setCenter(mLatLng);

	        // The radar view's x and y are set to half of the map status's target screen point
	        // before it is anchored at the pickup location below.
	        Point point = mBaiduMap.getMapStatus().targetScreen;
	        
	        View view = LayoutInflater.from(this).inflate(R.layout.taxi_popup_radar, null);
	        view.setX(point.x / 2);
	        view.setY(point.y / 2);

	        ImageView radarImage = ((ImageView) view.findViewById(R.id.taxi_pop_iv));
	        Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_taxi_wait_progress);
	        radarImage.setAnimation(anim);
	        
			// The animated radar view is added as a map child view positioned by LatLng, so it
			// moves with the map.
			displayLocatoinOnMap(mMapView, mLatLng, view);  
		}
	}

	/**
	 * Both loops are stopped when the screen is hidden and started again when it returns.
	 */
	@Override
	protected void onStop() {
		mHandler.removeMessages(COUNT_TIME);
		mHandler.removeMessages(QUERY_TAXI);
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reposts both loops with their initial delays; the counters survive the stop, so the
		// clock carries on from where it paused.
		mHandler.sendEmptyMessageDelayed(COUNT_TIME, COUNT_DELAY);
		mHandler.sendEmptyMessageDelayed(QUERY_TAXI, DELAY);
	}

	private void initwidgetEvent() {
		mCancelBtn.setOnClickListener(this);
	}

	/**
	 * Handles the taxi order-status poll. The body is URL-decoded, its top-level "Status" is
	 * checked with JSONObject, and it is then parsed again with Gson into CommonEntity<OrderInfo>
	 * and its status checked a second time. Only a taxi result of "1" moves the flow on; every
	 * other case is simply ignored until the next poll.
	 */
	private AjaxCallBack<String> mOrderStatusByGuidCallback = new AjaxCallBack<String>() {
		@Override
		public void onSuccess(String data) {
			super.onSuccess(data);
			try {
				String json = URLDecoder.decode(data, "UTF-8");
				MyLog.i(TAG, "mOrderStatusByGuidCallback json:" + json);

				if (!TextUtils.isEmpty(json)) {
					JSONObject jsonObject = new JSONObject(json);
					String statusStr = jsonObject.optString("Status");
					// 成功
					if ("1".equals(statusStr)) {
						Gson gson = new Gson();
						Type type = new TypeToken<CommonEntity<OrderInfo>>() {
						}.getType();
						CommonEntity<OrderInfo> mJSONObject = gson.fromJson(
								json, type);
						String status = mJSONObject.getStatus();
						// 成功
						if ("1".equals(status)) {
							OrderInfo orderInfo = mJSONObject.getData();
							MyLog.i(TAG, "OrderInfo:" + orderInfo);

							// The flag check comes first so that responses already in flight after
							// the first success do nothing.
							if (!isCallDriverSuccess && orderInfo != null) {
								if ("1".equals(orderInfo.getTaxiResult())) {
									MyLog.i(TAG, "已经taxi应答");
									isCallDriverSuccess = true;

									// The incoming Intent is reused, so the extras it came with
									// (such as type) carry over; the two keys are removed and then
									// set again with the current values.
									mIntent.removeExtra("order_info");
									mIntent.removeExtra("poi_address");
									mIntent.putExtra("order_info", orderInfo);
									mIntent.putExtra("poi_address", mPoiAddress);
									mIntent.setClass(mActivity,
											CallDriverActivity.class);
									startActivity(mIntent);
									finish();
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
	 * Special-car version of the status poll: it parses SpecialOrderInfo and sends it under
	 * "order_info_special", with type forced to 2 for CallDriverActivity.
	 */
	private AjaxCallBack<String> mSpecialOrderStatusByGuidCallback = new AjaxCallBack<String>() {
		@Override
		public void onSuccess(String data) {
			super.onSuccess(data);
			try {
				String json = URLDecoder.decode(data, "UTF-8");
				MyLog.i(TAG, "mSpecialOrderStatusByGuidCallback json:"+json);
				
				if (!TextUtils.isEmpty(json)) {
					JSONObject jsonObject = new JSONObject(json);
					String statusStr = jsonObject.optString("Status");
					if ("1".equals(statusStr)) {
						Gson gson = new Gson();
						Type type = new TypeToken<CommonEntity<SpecialOrderInfo>>() {
						}.getType();
						CommonEntity<SpecialOrderInfo> mJSONObject = gson.fromJson(json, type);
						String status = mJSONObject.getStatus();
						// 成功
						if ("1".equals(status)) {
							SpecialOrderInfo orderInfo = mJSONObject.getData();
							MyLog.i(TAG, "OrderInfo:" + orderInfo);
							
							if (!isCallDriverSuccess && orderInfo != null) {
								// Appending "" turns whatever getTaxiResult returns into text, so
								// a number 1 and a string "1" both match.
								if ("1".equals(orderInfo.getTaxiResult()+"")) {
									MyLog.i(TAG, "已经taxi应答");
									isCallDriverSuccess = true;

									mIntent.removeExtra("order_info");
									mIntent.removeExtra("poi_address");
									mIntent.putExtra("order_info_special", orderInfo);
									mIntent.putExtra("poi_address",mPoiAddress);
									mIntent.putExtra("type", 2);
									mIntent.setClass(mActivity,CallDriverActivity.class);
									startActivity(mIntent);
									finish();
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
	 * Handles the nearby-taxi response. A non-empty list redraws the taxi views; an empty list
	 * removes the views drawn earlier; a null data field leaves the map as it is. A status other
	 * than "1" shows the server's message as a toast.
	 */
	private AjaxCallBack<String> nearTaxiCallback = new AjaxCallBack<String>() {
		@Override
		public void onSuccess(String data) {
			super.onSuccess(data);
			try {
				String json = URLDecoder.decode(data, "UTF-8");
				MyLog.i(TAG, "nearTaxiCallback json:" + json);

				if (!TextUtils.isEmpty(json)) {
					JSONObject jsonObject = new JSONObject(json);
					String statusStr = jsonObject.optString("Status");
					String msg = jsonObject.optString("Message");
					// 成功
					if ("1".equals(statusStr)) {
						Gson gson = new Gson();
						Type type = new TypeToken<CommonListEntity<TaxiInfo>>() {
						}.getType();
						CommonListEntity<TaxiInfo> mJSONObject = gson.fromJson(
								json, type);
						String status = mJSONObject.getStatus();
						// 成功
						if ("1".equals(status)) {
							if (mJSONObject.getData() != null) {
								mTaxiInfoList = mJSONObject.getData();
								if (mTaxiInfoList != null
										&& mTaxiInfoList.size() > 0) {
									nearTaxiOnMap(mTaxiInfoList);

								} else {
									// get() on a SoftReference can return null if the view has
									// been collected; the result is passed to removeView as it is.
									if(taxiViewOnMapList != null && taxiViewOnMapList.size() > 0) {
										for(SoftReference<View> srView : taxiViewOnMapList) {
											if(mMapView != null) {
												mMapView.removeView(srView.get());
											}
										}
									}
								}
							}

						} else {
							ToastUtil.show(mJSONObject.getMessage());
						}
					} else {
						// The message comes from the raw JSON, because the Gson parse is skipped
						// when the top-level status fails.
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
			WaitCallDriverActivity.this
					.showToast("", R.string.app_network_error);
		}
	};
	
	
	/**
	 * Special-car version of nearTaxiCallback. An empty list does nothing here, so the markers
	 * from the previous poll stay on the map.
	 */
	private AjaxCallBack<String> nearSpecialCallback = new AjaxCallBack<String>() {
		@Override
		public void onSuccess(String data) {
			super.onSuccess(data);
			try {
				String json = URLDecoder.decode(data, "UTF-8");
				MyLog.i(TAG, "SpecialCallback json:" + json);
				
				if (!TextUtils.isEmpty(json)) {
					JSONObject jsonObject = new JSONObject(json);
					String statusStr = jsonObject.optString("Status");
					String msg = jsonObject.optString("Message");
					// 成功
					if ("1".equals(statusStr)) {
						Gson gson = new Gson();
						Type type = new TypeToken<CommonListEntity<SpecialCar>>() {
						}.getType();
						CommonListEntity<SpecialCar> mJSONObject = gson.fromJson(json, type);
						String status = mJSONObject.getStatus();
						// 成功
						if ("1".equals(status)) {
							if(mJSONObject.getData() != null) {
								mSpecialList = mJSONObject.getData();
								if (mSpecialList != null && mSpecialList.size() > 0) {
									
									nearSpecialOnMap(mSpecialList);
									
								}
							} 
							
						} else {
							ToastUtil.show(mJSONObject.getMessage());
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
			WaitCallDriverActivity.this
			.showToast("", R.string.app_network_error);
		}
	};
	
	
	/**
	 * Draws each special car as a Baidu Marker overlay, unlike taxis, which are drawn as inflated
	 * child views.
	 */
	private void nearSpecialOnMap(List<SpecialCar> SpecialInfos) {
		if(SpecialInfos != null){
			MyLog.i("Special List:" + SpecialInfos);
		
			// Clears the map's overlays, which removes the previous poll's markers before the new
			// ones are added.
			mBaiduMap.clear();
			for (SpecialCar SpecialInfo : SpecialInfos) {
				// Special-car positions are converted from GPS into Baidu map coordinates; taxi
				// positions are drawn as received.
				CoordinateConverter converter = new CoordinateConverter();
				converter.from(CoordinateConverter.CoordType.GPS);
				converter.coord(new LatLng(SpecialInfo.getLat(), SpecialInfo.getLon()));
				LatLng latLng = converter.convert();
				BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.taxi_icon_new_1);
	
				OverlayOptions option = new MarkerOptions().position(latLng).icon(bitmap);
				
				Marker marker = (Marker) mBaiduMap.addOverlay(option);
				Bundle bundle = new Bundle();
				// The car is attached to its marker under "special_info" so that a marker listener
				// can read it back.
				bundle.putSerializable("special_info", SpecialInfo);
				marker.setExtraInfo(bundle);
			}
		}
	}

	/**
	 * Handles the taxi cancel response. Only a data value of "0" ends the wait; other values leave
	 * the screen and its loops running. hideDialog in finally also runs on the early returns and
	 * after caught exceptions.
	 */
	private AjaxCallBack<String> mCancelOrderCallback = new AjaxCallBack<String>() {
		@Override
		public void onSuccess(String data) {
			super.onSuccess(data);
			try {
				String json = URLDecoder.decode(data, "UTF-8");
				MyLog.i("CancelOrderCallback json:" + json);

				if (!TextUtils.isEmpty(json)) {
					JSONObject jsonObject = new JSONObject(json);
					String statusStr = jsonObject.optString("Status");
					String msg = jsonObject.optString("Message");
					// 成功
					if ("1".equals(statusStr)) {
						Gson gson = new Gson();
						Type type = new TypeToken<CommonEntity<String>>() {
						}.getType();
						CommonEntity<String> mJSONObject = gson.fromJson(json,type);
						String status = mJSONObject.getStatus();
						// 成功
						if ("1".equals(status)) {
							String str = mJSONObject.getData();
							if (str.equals("0")) {
								// Both loops are stopped before leaving, so that no tick or poll
								// fires while the activity finishes.
								mHandler.removeMessages(COUNT_TIME);
								mHandler.removeMessages(QUERY_TAXI);

								mIntent.removeExtra("poi_address");
								mIntent.putExtra("poi_address", mPoiAddress);
								mIntent.setClass(mActivity,TaxiMainActivity.class);
								startActivity(mIntent);
								finish();

							}
						} else {
							ToastUtil.show(mJSONObject.getMessage());
							return;
						}
					} else {
						ToastUtil.show(msg);
						return;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				hideDialog();
			}
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			hideDialog();
			WaitCallDriverActivity.this
					.showToast("", R.string.app_network_error);
		}
	};

	/**
	 * Special-car cancel response: unlike the taxi version, any successful status ends the wait,
	 * and the address goes back under "poi_address_special".
	 */
	private AjaxCallBack<String> mCancelSpecialOrderCallback = new AjaxCallBack<String>() {
		@Override
		public void onSuccess(String data) {
			super.onSuccess(data);
			try {
				String json = URLDecoder.decode(data, "UTF-8");
				MyLog.i("mCancelSpecialOrderCallback json:" + json);

				if (!TextUtils.isEmpty(json)) {
					JSONObject jsonObject = new JSONObject(json);
					String statusStr = jsonObject.optString("Status");
					String msg = jsonObject.optString("Message");
					// 成功
					if ("1".equals(statusStr)) {
						Gson gson = new Gson();
						Type type = new TypeToken<CommonEntity<String>>() {}.getType();
						CommonEntity<String> mJSONObject = gson.fromJson(json,type);
						String status = mJSONObject.getStatus();
						// 成功
						if ("1".equals(status)) {
							mHandler.removeMessages(COUNT_TIME);
							mHandler.removeMessages(QUERY_TAXI);

							mIntent.removeExtra("poi_address_special");
							mIntent.putExtra("poi_address_special", mPoiAddress);
							mIntent.setClass(mActivity,TaxiMainActivity.class);
							startActivity(mIntent);
							finish();

						} else {
							ToastUtil.show(mJSONObject.getMessage());
						}
					} else {
						ToastUtil.show(msg);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				hideDialog();
			}
		}
		
		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			hideDialog();
			WaitCallDriverActivity.this
			.showToast("", R.string.app_network_error);
		}
	};

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.taxi_wait_taxi_cancel_btn:
			showDialog(getString(R.string.title_cancel_order));
			httpCancelOrder();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the nearby-taxi request from the given position and the current time; name and phone
	 * are added only when a user is logged in.
	 */
	private void httpQueryNearTaxi(LatLng latLng) {
		UserCallDriver userCallDriver = new UserCallDriver();
		userCallDriver.setLat(latLng.latitude);
		userCallDriver.setLon(latLng.longitude);
		userCallDriver.setRequestTime(DateUtils.format(new Date(),DateUtils.FORMAT_LONG));
		
		UserInfo userInfo = UserManager.getInstance().getUserInfo();
		if (userInfo != null) {
			userCallDriver.setCustomerName(userInfo.getUser_name());
			userCallDriver.setCustomerTel(userInfo.getMobile());
		}
		TaxiHttpRequest.nearTaxiInfo(userCallDriver, nearTaxiCallback);
	}
	
	/**
	 * Reads the position from mLatLng, not from its parameter, and sends nothing when no user is
	 * logged in.
	 */
	private void httpQueryNearSpecial(LatLng latLng) {
		UserCallDriverSpecial userCallDriverSp = new UserCallDriverSpecial();
		userCallDriverSp.setLat(mLatLng.latitude);
		userCallDriverSp.setLon(mLatLng.longitude);
		
		UserInfo userInfo = UserManager.getInstance().getUserInfo();
		if(userInfo != null) {
			TaxiHttpRequest.nearSpecialInfo(userInfo.getUser_id(), userCallDriverSp, nearSpecialCallback);
		}
	}

	/**
	 * Picks the status endpoint by type. A null or empty guid only logs a warning, so polling
	 * keeps going without a status check.
	 */
	private void httpQueryOrderStausByGuid(String guid) {
		if (!TextUtils.isEmpty(guid)) {
			if (type == 2) {
				UserInfo userInfo = UserManager.getInstance().getUserInfo();
				if(userInfo != null) {
					TaxiHttpRequest.querySpecialOrderStatusByGuid(userInfo.getUser_id(), guid, mSpecialOrderStatusByGuidCallback);
				}
			} else {
				TaxiHttpRequest.queryOrderStatusByGuid(guid, mOrderStatusByGuidCallback);
			}
		} else {
			MyLog.w(TAG, "查询订单状态参数Guid有误" + guid);
		}
	}

	/**
	 * Cancels using the guid saved in preferences ("guid_sp" for special cars, "guid" for taxis).
	 * Without a guid or a logged-in user, no request is sent and neither cancel callback runs.
	 */
	private void httpCancelOrder() {
		
		if (type == 2) {
			String mGuid = PreferenceUtil.getStringPref(mActivity, "guid_sp",null);
			PreferenceUtil.getStringPref(mActivity,"taxi_address", null);
			
			UserInfo userInfo = UserManager.getInstance().getUserInfo();
			if (!TextUtils.isEmpty(mGuid) && userInfo != null) {
				if (!Utils.isEmpty(mGuid)) {
					
					UserInfo user = UserManager.getInstance().getUserInfo();
					if (user != null) {
						TaxiHttpRequest.cancelSpecialOrder(mGuid, user.getUser_id(), mCancelSpecialOrderCallback);
					}
				} else {
					MyLog.w(TAG, "查询订单状态参数有误" + mGuid);
				}
			}
		} else {
			String mGuid = PreferenceUtil.getStringPref(mActivity, "guid", null);
			String taxiAddress = PreferenceUtil.getStringPref(mActivity,"taxi_address", null);
			
			UserInfo userInfo = UserManager.getInstance().getUserInfo();
			if (!TextUtils.isEmpty(mGuid) && userInfo != null) {
				long uid = userInfo.getUser_id();
				// Fills the taxi cancel request with the guid, the current time, the saved taxi
				// address, taxi type 1 and the customer's name and phone.
				ConfirmOrder confirmOrder = new ConfirmOrder();
				confirmOrder.setGuid(mGuid);
				confirmOrder.setRequestTime(DateUtils.getNow());
				confirmOrder.setTaxiAddress(taxiAddress);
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
	}
    
    /** 
     * 在地图指定经纬度处添加View 
     *  
     * @param mapView 
     *            地图View 
     * @param latLng 
     *            经纬度的类 
     * @param view 
     *            所需添加的view 
     */  
	private void displayLocatoinOnMap(MapView mapView, LatLng latLng, View view) {  
		// 开始展示  
		MapViewLayoutParams mapviewLp = new MapViewLayoutParams.Builder()  
				.width(-2)  
				.height(-2)  
				.position(latLng)  
				.align(16, 32)  
				.layoutMode(MapViewLayoutParams.ELayoutMode.mapMode).build();  
		// Size -2 is WRAP_CONTENT, and mapMode keeps the view fixed to its geographic position as
		// the map pans or zooms.
		mapView.addView(view, mapviewLp);  
	}
	
	/**
	 * Views added by nearTaxiOnMap, held softly; it is created lazily on the first draw and is
	 * never cleared.
	 */
	private List<SoftReference<View>> taxiViewOnMapList = null;
	
	/**
	 * Removes every taxi view recorded earlier, then inflates one plate-labelled view per taxi and
	 * records it for the next redraw.
	 */
	private void nearTaxiOnMap(List<TaxiInfo>taxiInfos) {
		if(taxiViewOnMapList != null && taxiViewOnMapList.size() > 0) {
			for(SoftReference<View> srView : taxiViewOnMapList) {
				if(mMapView != null) {
					mMapView.removeView(srView.get());
				}
			}
		}
		
		for (TaxiInfo taxiInfo : taxiInfos) {
			View view = LayoutInflater.from(mActivity).inflate(R.layout.taxi_popup, null);
			TextView carNumTV = (TextView) view.findViewById(R.id.taxi_pop_taxi_tv);
			carNumTV.setText(taxiInfo.getTaxiCard());
			LatLng latLng = new LatLng(taxiInfo.getLat(), taxiInfo.getLon());
			displayTaxiOnMap(mMapView, latLng, view);
			if(taxiViewOnMapList == null) {
				taxiViewOnMapList = new ArrayList<SoftReference<View>>();
			}
			taxiViewOnMapList.add(new SoftReference<View>(view));
		}
	}
	
	/**
	 * Same layout as displayLocatoinOnMap, used for the taxi views.
	 */
	private void displayTaxiOnMap(MapView mapView, LatLng latLng, View view) {  
		// 开始展示  
		MapViewLayoutParams mapviewLp = new MapViewLayoutParams.Builder()  
				.width(-2)  
				.height(-2)  
				.position(latLng)  
				.align(16, 32)  
				.layoutMode(MapViewLayoutParams.ELayoutMode.mapMode).build();  
		mapView.addView(view, mapviewLp);  
	}

	/**
	 * Runs both loops on the main thread, and each message schedules its own next run. Example
	 * trace: at mMinute 0 and mSecond 59, the next tick gives 60, rolls over and shows 01:00. At
	 * mMinute 4 the following tick shows 04:01 and cancels instead of rescheduling.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case COUNT_TIME:
				mSecond = mSecond + 1;
				if (mSecond < 10) {
					mSec = "0" + String.valueOf(mSecond);

				} else {
					mSec = String.valueOf(mSecond);
				}

				// Checked after the increment, so the timeout fires one tick after 04:00 is shown,
				// and no further COUNT_TIME is posted.
				if (mMinute >= 4) {
					mSecond = 0;
					mTimeShowBtn.setText(mMin + ":" + mSec);
					mHandler.removeMessages(COUNT_TIME);

					// 发送取消订单请求
					httpCancelOrder();
				} else {
					// Only values up to 59 are ever shown: at 60 the minute rolls over before the
					// text is set. "0" + mMinute gives two digits only because the minute never
					// exceeds 4.
					if ((mSecond > 59)) {
						mSecond = 0;
						mMinute = mMinute + 1;
						mMin = "0" + mMinute;
						mSec = "00";
					}

					mHandler.sendEmptyMessageDelayed(COUNT_TIME, 1000);
					mTimeShowBtn.setText(mMin + ":" + mSec);

				}

				break;
			case QUERY_TAXI:
				// Each poll plays the calling sound, then reloads nearby vehicles and checks
				// whether a driver has answered.
				SoundPlay.play(R.raw.zhaoche);

				if (type == 2) {
					httpQueryNearSpecial(mLatLng);
					
					String mGuid;
					mGuid = PreferenceUtil.getStringPref(mActivity, "guid_sp",null);
					httpQueryOrderStausByGuid(mGuid);
				} else {
					httpQueryNearTaxi(mLatLng);
					
					String mGuid;
					mGuid = PreferenceUtil.getStringPref(mActivity, "guid",null);
					httpQueryOrderStausByGuid(mGuid);
				}

				// Rescheduled on every poll whatever the responses are; only the cancel callbacks
				// and onStop remove it.
				mHandler.sendEmptyMessageDelayed(QUERY_TAXI, DELAY);
				break;
			default:
				break;
			}
		}
	};
}
