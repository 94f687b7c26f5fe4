/*
 * Waiting screen shown after a ride is ordered, either as a taxi or, when the intent carries type
 * 2, as a special car. For a taxi it shows the tip text and the driver's phone, and starts a
 * one-second countdown on mHandler that advances a progress ring. It also posts a confirmation
 * request whose callback may leave early; either way it forwards the incoming intent, with order,
 * address and plate, to TaxiMainActivity and finishes. For a special car it shows driver name,
 * phone, plate and trip distance, runs no countdown, and leaves only when the submit button is
 * tapped.
 */
package com.zk.taxi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.midalio.plugin.widget.ExLinearLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvano.travel.R;
import com.solvano.travel.action.taxi.SoundPlay;
import com.solvano.travel.action.user.UserManager;
import com.solvano.travel.entity.CommonEntity;
import com.solvano.travel.entity.ConfirmOrder;
import com.solvano.travel.entity.OrderInfo;
import com.solvano.travel.entity.PoiAddress;
import com.solvano.travel.entity.SpecialOrderInfo;
import com.solvano.travel.entity.UserInfo;
import com.solvano.travel.iface.TaxiHttpRequest;
import com.solvano.travel.tools.DateUtils;
import com.solvano.travel.tools.MyLog;
import com.solvano.travel.tools.PreferenceUtil;
import com.solvano.travel.tools.ToastUtil;
import com.zk.main.BaseActivity;
import com.zk.view.CircleProgress;

import java.lang.reflect.Type;
import java.net.URLDecoder;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

public class CallDriverActivity extends BaseActivity implements View.OnClickListener {

	private final String TAG = CallDriverActivity.class.getSimpleName();

	/**
	 * 叫车等待时间
	 */
	private Integer mCountdown = 60;

	/**
	 * 进度条增长值
	 */
	private Integer mProgressCount = 0;

	/**
	 * 精度条
	 */
	private CircleProgress mCircleProgress;

	/**
	 * 提示信息
	 */
	private TextView mTaxiTipsTV;

	/**
	 * 倒计时时间
	 */
	private TextView mCallTaxiCountTimeTV;

	/**
	 * 拨打司机电话按钮
	 */
	private Button mCallDriverBtn;

	/**
	 * 司机电话号码
	 */
	private TextView mDriverlPhoneTV;

	private Intent mIntent;

	/**
	 * mOrderInfo is the taxi order and orderInfo the special-car order; initData reads both from
	 * the intent, and either may stay null.
	 */
	private OrderInfo mOrderInfo = null;

	private SpecialOrderInfo orderInfo = null;

	private PoiAddress mPoiAddress;

	private TextView drive_name;
	private TextView drive_phone;
	private TextView drive_distance;
	private TextView drive_plate;

	/**
	 * Stays 0 unless a "type" extra is present; 2 selects the special-car layout and skips both
	 * the countdown and the order confirmation.
	 */
	private int type; // 接收传递过来的标志

	/**
	 * The what-code for the one-second tick; onDestroy removes it so no tick fires after the
	 * screen is gone.
	 */
	private final int COUNT_DOWN = 1001;

	private LinearLayout lay_special;
	private ExLinearLayout lay_taxi;
	private Button sumbit_special_btn; // 首页按钮
	private TextView call_special;

	private Activity mActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		mActivity = this;
		setContentView(R.layout.taxi_call_driver);

		if (getIntent().hasExtra("type")) { // 专车时将标识带过来，专车是2
			type = getIntent().getIntExtra("type", 0);
		}

		// type is read before initView because initView uses it to pick the layout, and initView
		// must run before initData, which writes into the views it binds.
		initView();
		initwidgetEvent();
		initData();
		setTitle(R.string.notify_msg_title_running);
		httpConfireOrder(); // 确认订单接口
	}

	/**
	 * 控件绑定
	 */
	private void initView() {
		mCircleProgress = (CircleProgress) findViewById(R.id.taxi_roundBar4);
		mCircleProgress.setMainProgress(0);
		mTaxiTipsTV = (TextView) findViewById(R.id.call_taxi_tips);
		mCallTaxiCountTimeTV = (TextView) findViewById(R.id.taxi_call_taxi_text);
		mCallDriverBtn = (Button) findViewById(R.id.taxi_call_driver_btn);
		mDriverlPhoneTV = (TextView) findViewById(R.id.taxi_call_driver_phone);

		call_special = (TextView) this.findViewById(R.id.call_special);
		call_special.setVisibility(View.GONE); // 隐藏
		lay_special = (LinearLayout) findViewById(R.id.lay_special); // 专车布局默认隐藏
		lay_special.setVisibility(View.GONE); // 隐藏
		lay_taxi = (ExLinearLayout) findViewById(R.id.lay_taxi);
		lay_taxi.setVisibility(View.VISIBLE);
		sumbit_special_btn = (Button) this.findViewById(R.id.sumbit_special_btn); // 监听按钮
		sumbit_special_btn.setOnClickListener(this);

		if (type == 2) { // 专车时
			call_special.setVisibility(View.VISIBLE); // 显示
			lay_special.setVisibility(View.VISIBLE); // 显示
			lay_taxi.setVisibility(View.GONE);
		}

		drive_name = (TextView) findViewById(R.id.drive_name);
		drive_phone = (TextView) findViewById(R.id.drive_phone);
		drive_plate = (TextView) findViewById(R.id.drive_plate);
		drive_distance = (TextView) findViewById(R.id.drive_distance);
	}

	/**
	 * 设置数据
	 */
	private void initData() {
		// Plays the calling sound once before the first tick; every later tick that is not the
		// last plays it again.
		SoundPlay.play(R.raw.zhaoched);

		mIntent = getIntent();
		MyLog.i(TAG, "getIntent():" + mIntent);
		if (mIntent != null) {
			mOrderInfo = (OrderInfo) mIntent
					.getSerializableExtra("order_info");
			// 专车
			orderInfo = (SpecialOrderInfo) mIntent
					.getSerializableExtra("order_info_special");
			mPoiAddress = (PoiAddress) mIntent.getSerializableExtra("poi_address");
			if (mOrderInfo != null) {
				String hint = getString(R.string.taxi_tips_call_driver,
						mOrderInfo.getCustomerName(), mOrderInfo.getTaxiCard(),
						mOrderInfo.getTaxiSim());
				// The tip is formatted from customer name, plate and driver SIM, then parsed as
				// HTML before display.
				Spanned hintSpanned = Html.fromHtml(hint);
				mTaxiTipsTV.setText(hintSpanned);
				mDriverlPhoneTV.setText(mOrderInfo.getTaxiSim());
			}

			if (orderInfo != null) { // 专车时...
				String str = "";
				drive_name.setText(getString(R.string.drive_name)
						+ orderInfo.getDriverName() 
						+ getString(R.string.drive_name_a) + str); // 姓名和性别
																	
				drive_phone.setText(getString(R.string.drive_phone)
						+ orderInfo.getTaxiSim()); // 电话
				drive_plate.setText(getString(R.string.drive_plate)
						+ orderInfo.getTaxiCard());// 车牌号码
				LatLng sourceLatLng = new LatLng(orderInfo.getSLat(),
						orderInfo.getSLon());
				LatLng endLatLng = new LatLng(orderInfo.getELat(),
						orderInfo.getELon());
				// Straight-line distance between the order's start and end coordinates, truncated
				// to an int (1234.8 becomes 1234); zero, as when both points coincide, hides the
				// row.
				int distance = (int) DistanceUtil.getDistance(sourceLatLng,
						endLatLng); // 计算坐标点距离

				if (distance > 0) {
					drive_distance.setVisibility(View.VISIBLE);
					drive_distance.setText(getString(R.string.drive_distance)
							+ distance + getString(R.string.drive_distance_mi));
				} else {
					drive_distance.setVisibility(View.GONE);
				}
			}
		}
		// Only taxi orders start the countdown; special orders wait for the submit button.
		if (type != 2) {
			mHandler.sendEmptyMessage(COUNT_DOWN);
		}
	}

	@Override
	protected void onDestroy() {
		mHandler.removeMessages(COUNT_DOWN);
		super.onDestroy();
	}

	/**
	 * 初始化界面事件
	 */
	private void initwidgetEvent() {
		mCallDriverBtn.setOnClickListener(this);
	}

	// 确认订单
	private void httpConfireOrder() {
		// A taxi order is confirmed only when a guid is stored and UserManager has a user.
		// Otherwise nothing is sent and the countdown alone decides when to leave.
		if (type != 2) {
			String guid = PreferenceUtil.getStringPref(mActivity,
					"guid", null);
			String address = PreferenceUtil.getStringPref(mActivity,
					"taxi_address", null);
			UserInfo userInfo = UserManager.getInstance().getUserInfo();

			if (!TextUtils.isEmpty(guid) && userInfo != null) {
				long uid = userInfo.getUser_id();
				ConfirmOrder confirmOrder = new ConfirmOrder();
				confirmOrder.setGuid(guid);
				confirmOrder.setRequestTime(DateUtils.getNow());
				confirmOrder.setTaxiAddress(address);
				// The request carries the stored guid, the current time, the stored taxi address,
				// taxi type 1, and the user's name and mobile.
				confirmOrder.setTaxiType(1);
				confirmOrder.setCustomerName(userInfo.getUser_name());
				confirmOrder.setCustomerTel(userInfo.getMobile());
				if (confirmOrder != null) {
					TaxiHttpRequest.confirmOrder(uid, confirmOrder,
							mConfirmOrderCallback);
				} else {
					MyLog.w(TAG, "查询订单状态参数有误" + uid + "," + confirmOrder);
				}
			}
		}
	}

	// 请求接口回调方法
	private AjaxCallBack<String> mConfirmOrderCallback = new AjaxCallBack<String>() {

		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);

			try {
				String json = URLDecoder.decode(t, "UTF-8");
				MyLog.i(TAG, "mConfirmOrderCallback json:" + json);
				if (!TextUtils.isEmpty(json)) {
					// 解析状态和提示信息，错误则弹出错误信息
					JSONObject jsonObject = new JSONObject(json);
					// Status is checked twice: first with a plain JSONObject, so a failure can
					// show Message, then again after Gson maps the whole body into
					// CommonEntity<String>.
					String statusStr = jsonObject
							.optString("Status");
					String msg = jsonObject.optString("Message");

					if ("1".equals(statusStr)) {
						// 将json端转为需要的集合
						Gson gson = new Gson();
						// Inside this callback, this local type hides the activity's type field.
						Type type = new TypeToken<CommonEntity<String>>() {
						}.getType();
						CommonEntity<String> commonEntity = gson.fromJson(json,
								type);
						String status = commonEntity.getStatus();
						if ("1".equals(status)) {
							String data = commonEntity.getData();
							MyLog.i(TAG, "mConfirmOrderCallback data:" + data);
							if (!TextUtils.isEmpty(data)) {
								// Data "0" leaves the waiting screen early with the same extras
								// the expired countdown sends. Any other Data keeps the countdown
								// running.
								if (data.equals("0")) {
									if (mIntent != null) {
										mIntent.setClass(mActivity,
												TaxiMainActivity.class);
										mIntent.removeExtra("poi_address");
										mIntent.removeExtra("order_info");
										mIntent.putExtra("order_info",
												mOrderInfo);
										mIntent.putExtra("poi_address",
												mPoiAddress);
										// mOrderInfo must be non-null here, because its plate is
										// read directly.
										mIntent.putExtra("taxi_card",mOrderInfo.getTaxiCard());
										startActivity(mIntent);
										finish();
									}
								}
							}
						}
					} else {
							ToastUtil.show(msg);
					}

				} else {
					ToastUtil.show(R.string.taxi_confirm_order_failed);
					MyLog.w(TAG, "确认订单失败，请重新点击已和司机按钮");
				}
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.show(R.string.taxi_confirm_order_failed);
			}

		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			ToastUtil.show(R.string.taxi_confirm_order_failed);

		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.taxi_call_driver_btn:
			if (mOrderInfo != null) {
				// Only a taxi order has a number to dial; with no order the tap does nothing.
				// ACTION_CALL places the call directly and needs the call-phone permission.
				String number = mOrderInfo.getTaxiSim();
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
						+ number));
				startActivity(intent);
			}
			break;
		case R.id.sumbit_special_btn:
			
			// Reuses the incoming intent, so its other extras travel on. The address read from
			// "poi_address" is put again under "poi_address_special".
			mIntent.setClass(mActivity,TaxiMainActivity.class);
			mIntent.removeExtra("poi_address_special");
			mIntent.removeExtra("order_info");
			mIntent.putExtra("poi_address_special",mPoiAddress);
			startActivity(mIntent);
			finish();
			break;
		default:
			break;
		}
	}

	private final Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case COUNT_DOWN:
				// 做UI更新操作
				mHandler.removeMessages(COUNT_DOWN);

				mCallTaxiCountTimeTV.setText("" + mCountdown);
				mCircleProgress.setMainProgress(mProgressCount++);
				// 指定间隔发送延迟消息
				if (mCountdown > 0) {
					Message message = mHandler.obtainMessage(COUNT_DOWN);
					mHandler.sendMessageDelayed(message, 1000);
					mCountdown--;
					SoundPlay.play(R.raw.zhaoched);
					// The test runs after the decrement, so the ring turns red from the tick that
					// shows 11 onward.
					if (mCountdown <= 10) {
						mCircleProgress.getCircleAttribute().setPaintColor(
								0xFFD03529); // 颜色改变成红色
					}
				} else {
					// 跳转到打车主页面
					mCountdown = 60;
					mIntent.setClass(mActivity, TaxiMainActivity.class);
					mIntent.removeExtra("poi_address");
					mIntent.removeExtra("order_info");
					mIntent.putExtra("order_info", mOrderInfo);
					mIntent.putExtra("poi_address", mPoiAddress);
					mIntent.putExtra("taxi_card",mOrderInfo.getTaxiCard());
					startActivity(mIntent);
					finish();
				}
				break;
			default:
				break;
			}
		}
	};
}
