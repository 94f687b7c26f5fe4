/*
 * Shows the assigned driver's details while a 60-second countdown runs. It moves on to
 * TaxiMainActivity either when the countdown ends or when the server's confirm call answers with
 * data "0". onCreate binds the views, starts the countdown through mHandler, reads order_info and
 * poi_address from the intent, then sends an order confirmation built from saved preferences and
 * the logged-in user. Both exits reuse the received intent, replacing its order and address extras
 * and adding taxi_card. The call button dials the driver's SIM number from the order.
 */
package com.solvano.travel.ui.taxi;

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
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvano.travel.R;
import com.solvano.travel.action.taxi.SoundPlay;
import com.solvano.travel.action.user.UserManager;
import com.solvano.travel.entity.CommonEntity;
import com.solvano.travel.entity.ConfirmOrder;
import com.solvano.travel.entity.OrderInfo;
import com.solvano.travel.entity.PoiAddress;
import com.solvano.travel.entity.UserInfo;
import com.solvano.travel.iface.TaxiHttpRequest;
import com.solvano.travel.tools.DateUtils;
import com.solvano.travel.tools.MyLog;
import com.solvano.travel.tools.PreferenceUtil;
import com.solvano.travel.tools.ToastUtil;
import com.solvano.travel.ui.BaseActivity;
import com.solvano.travel.ui.widget.CircleProgress;

import java.lang.reflect.Type;
import java.net.URLDecoder;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

public class CallDriverActivity extends BaseActivity implements
		View.OnClickListener {
	private final String TAG = "CallDriverActivity";
	private Activity mActivity;

	private Intent mIntent;

	private TextView mDriverlPhoneTV;

	private TextView mTaxiTipsTV;
	private TextView mCallTaxiCountTimeTV;
	private Button mCallDriverBtn;
	

	private CircleProgress mCircleProgress;
	/**
	 * Seconds shown in the countdown text; the handler lowers it by one per tick and resets it to
	 * 60 on timeout.
	 */
	private Integer mCountdown = 60;
	/**
	 * Value passed to the CircleProgress on each tick, rising by one from 0; it is never reset.
	 */
	private Integer mProgressCount = 0;

	private OrderInfo mOrderInfo = null;
	private PoiAddress mPoiAddress;

	/** 倒计时定时器 */
	private final int COUNT_DOWN = 1001;
	/**
	 * Created during activity construction on the main thread, so its messages run there and may
	 * write to views directly.
	 */
	private final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case COUNT_DOWN:
				// Clearing pending ticks first keeps a single COUNT_DOWN in flight even if one was
				// sent twice.
				mHandler.removeMessages(COUNT_DOWN);
				mCallTaxiCountTimeTV.setText("" + mCountdown);
				mCircleProgress.setMainProgress(mProgressCount++);
				
				// Trace: the first tick shows 60, schedules the next one second later and leaves
				// 59. The tick that shows 0 takes the else branch, so the timeout fires about 60
				// seconds after the start, after 61 displayed values. The sound plays on every
				// tick that schedules another.
				if (mCountdown > 0) {
					Message message = mHandler.obtainMessage(COUNT_DOWN);
					mHandler.sendMessageDelayed(message, 1000);
					mCountdown--;
					SoundPlay.play(R.raw.zhaoched);
					// 设置圆圈颜色 
					if(mCountdown <= 10){
						mCircleProgress.getCircleAttribute().setPaintColor(0xffd03529);
					}
				} else {
					// Timeout path, handled the same way as a "0" result from the confirm request.
					// The received intent is reused, so its other extras carry over. A missing
					// mOrderInfo forwards no taxi card.
					mCountdown = 60;
					mIntent.setClass(mActivity, TaxiMainActivity.class);
					mIntent.removeExtra("poi_address");
					mIntent.removeExtra("order_info");
					mIntent.putExtra("order_info", mOrderInfo);
					mIntent.putExtra("poi_address", mPoiAddress);
					mIntent.putExtra("taxi_card", mOrderInfo != null ? mOrderInfo.getTaxiCard() : null);
					startActivity(mIntent);
					finish();
					break;
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		setContentView(R.layout.taxi_call_driver);
		initView();
		initwidgetEvent();
		initData();
		setTitle(R.string.notify_msg_title_running);
		// 已经获取到司机的信息，直接给服务器发送隐式确认
		httpConfireOrder();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 页面关闭后停止倒计时
		mHandler.removeMessages(COUNT_DOWN);
	}

	private void initView() {
		mCircleProgress = (CircleProgress) findViewById(R.id.taxi_roundBar4);
		mCircleProgress.setMainProgress(0);

		mTaxiTipsTV = (TextView)findViewById(R.id.call_taxi_tips);
		mCallTaxiCountTimeTV = (TextView) findViewById(R.id.taxi_call_taxi_text);

		mCallDriverBtn = (Button) findViewById(R.id.taxi_call_driver_btn);
		mDriverlPhoneTV = (TextView) findViewById(R.id.taxi_call_driver_phone);
	}

	private void initData() {
		// Queued before the intent is read; the first tick is handled only after onCreate returns,
		// by which time initView has bound the views the handler writes to.
		mHandler.sendEmptyMessage(COUNT_DOWN);

		mIntent = getIntent();
		MyLog.i(TAG, "getIntent():" + mIntent);
		if (mIntent != null) {
			// Either extra may be missing; without an order the tips and phone views keep their
			// layout text and the call button does nothing.
			mOrderInfo = (OrderInfo) mIntent.getSerializableExtra("order_info");
			mPoiAddress = (PoiAddress) mIntent.getSerializableExtra("poi_address");
			if (mOrderInfo != null) {
				// The string resource is formatted with the customer name, taxi card and SIM, then
				// parsed as HTML so markup in the resource is rendered.
				String hint = getString(R.string.taxi_tips_call_driver, mOrderInfo.getCustomerName(), mOrderInfo.getTaxiCard(),
						mOrderInfo.getTaxiSim());
				Spanned hintSpanned = Html.fromHtml(hint);
				mTaxiTipsTV.setText(hintSpanned);
				mDriverlPhoneTV.setText(mOrderInfo.getTaxiSim());
			}
		}
	}

	private void initwidgetEvent() {
		mCallDriverBtn.setOnClickListener(this);
	}

	private void httpConfireOrder() {
		// Nothing is sent unless a non-empty guid preference exists and a user is logged in; when
		// either is missing nothing is reported, and the countdown still runs to its timeout.
		String guid = PreferenceUtil.getStringPref(mActivity, "guid", null);
		String address = PreferenceUtil.getStringPref(mActivity, "taxi_address", null);
		UserInfo userInfo = UserManager.getInstance().getUserInfo();
		if(!TextUtils.isEmpty(guid) && userInfo != null){
			long uid = userInfo.getUser_id();
			ConfirmOrder confirmOrder = new ConfirmOrder();
			confirmOrder.setGuid(guid);
			confirmOrder.setRequestTime(DateUtils.getNow());
			confirmOrder.setTaxiAddress(address);
			confirmOrder.setTaxiType(1);
			confirmOrder.setCustomerName(userInfo.getUser_name());
			confirmOrder.setCustomerTel(userInfo.getMobile());
			if(confirmOrder != null){
				TaxiHttpRequest.confirmOrder(uid, confirmOrder, mConfirmOrderCallback);
			}else {
				MyLog.w(TAG, "查询订单状态参数有误" + uid + "," + confirmOrder);
			}
		}
	}
	
	private AjaxCallBack<String> mConfirmOrderCallback = new AjaxCallBack<String>() {

		@Override
		public void onSuccess(String response) {
			super.onSuccess(response);
			try {
				// The body is URL-decoded as UTF-8 before JSON parsing.
				String json = URLDecoder.decode(response, "UTF-8");
				MyLog.i(TAG, "mConfirmOrderCallback json:" + json);
				if(!TextUtils.isEmpty(json)){
					JSONObject jsonObject = new JSONObject(json);
					String statusStr = jsonObject.optString("Status");
					String msg = jsonObject.optString("Message");
					// Status is read from the raw JSON to choose the error branch, then the same
					// body is mapped through Gson to CommonEntity to read Status and Data.
					if ("1".equals(statusStr)) {
						Gson gson = new Gson();
						Type commonType = new TypeToken<CommonEntity<String>>() {}.getType();  
						CommonEntity<String> commonEntity = gson.fromJson(json, commonType);  
						
						String status = commonEntity.getStatus();
						if("1".equals(status)){
							String data = commonEntity.getData();
							MyLog.i(TAG, "mConfirmOrderCallback data:" + data);
							if(!TextUtils.isEmpty(data)){
								// Only data "0" leaves early; any other value keeps the countdown
								// running. Example: Status "1" with Data "0" opens
								// TaxiMainActivity with this order's extras and closes this
								// screen.
								if(data.equals("0") && mIntent != null){
									mIntent.setClass(mActivity, TaxiMainActivity.class);
									mIntent.removeExtra("poi_address");
									mIntent.removeExtra("order_info");
									mIntent.putExtra("order_info", mOrderInfo);
									mIntent.putExtra("poi_address", mPoiAddress);
									mIntent.putExtra("taxi_card", mOrderInfo.getTaxiCard());
									startActivity(mIntent);
									finish();
								}
							}
						}
					} else {
						ToastUtil.show(msg);
					}
				}else {
					ToastUtil.show(R.string.taxi_confirm_order_failed);
					MyLog.w(TAG,"确认订单失败，请重新点击已和司机按钮");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			

		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			// A network failure only shows a toast; the countdown keeps running to its timeout.
			ToastUtil.show(R.string.taxi_confirm_order_failed);
		}
	};
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.taxi_call_driver_btn:
			if(mOrderInfo != null){
				String number = mOrderInfo.getTaxiSim();
				// ACTION_CALL places the call directly rather than opening the dialer, so the app
				// needs the CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
						+ number));
				startActivity(intent);
			}
			break;

		default:
			break;
		}
	}
}
