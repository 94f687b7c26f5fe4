/*
 * Shows the details of one ticket order, looked up by the TransID passed in the launching Intent.
 * When the network check passes, initView calls getOrderDetail, which signs and posts the request.
 * The response callback stores the parsed reply in json and sends numbered messages to handler.
 * handler shows or dismisses the progress dialog, shows a failure toast, or calls getView to fill
 * the hidden scroll view from the reply's Data array. The view fields, json and getData are shared
 * between these steps and are touched only from handler and the lifecycle callbacks.
 */
package com.melreria.it.view;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melreria.it.util.AsyncHttpRequestUtil;
import com.melreria.it.util.MD5Util;
import com.melreria.it.util.Network;
import com.melreria.it.util.SharePreferUtil;
import com.melreria.it.view.base.MemberBaseActivity;
import com.solvano.travel.R;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情页
 * 
 */
public class OrderDetailActivity extends MemberBaseActivity implements
		View.OnClickListener {

	private TextView fromP, fromC, toP, toC;
	private TextView userName, userCardID, userPhone, orderNum, orderTime,
			busType, orderDate, busTime, distance, num, price, fare;

	/**
	 * Parsed reply from the last successful request; written in onSuccess before message 3 is
	 * sent, so getView reads it afterwards.
	 */
	private JSONObject json;
	private JSONArray jsonArray;
	private Context context;
	/**
	 * Order key sent to the server; empty until initParam copies it from the Intent extras.
	 */
	private String transID = "";
	private ProgressDialog progressDialog;
	private View scrollView;
	@Override
	public void setView() {
		setContentView(R.layout.activity_order_detail);
		// Later steps such as the network check, dialogs and toasts use this context, so setView
		// must run before them.
		context = OrderDetailActivity.this;
	}

	@Override
	public void initParam() {
		Intent i = this.getIntent();
		// Reads the "TransID" extra; an Intent with no extras makes getExtras() return null, and
		// this line then throws.
		transID = i.getExtras().getString("TransID");
	}

	@Override
	public void initView() {
		tv_ass_center_top_title.setText("订单详情");
		btn_ass_center_top_right.setVisibility(View.GONE);
		scrollView = findViewById(R.id.order_detail_scroll_view);
		// Kept invisible but still laid out until getView has real data to show.
		scrollView.setVisibility(View.INVISIBLE);
		userName = (TextView) findViewById(R.id.tv_order_detail_ticket_contacts_name);
		userCardID = (TextView) findViewById(R.id.tv_order_detail_ticket_contacts_idcard);
		userPhone = (TextView) findViewById(R.id.tv_order_detail_ticket_contacts_phone_number);
		orderNum = (TextView) findViewById(R.id.tv_order_detail_order_number);
		orderTime = (TextView) findViewById(R.id.tv_order_detail_order_time);
		busType = (TextView) findViewById(R.id.tv_order_detail_vehicle_type);
		orderDate = (TextView) findViewById(R.id.tv_order_detail_vehicle_date);
		fromP = (TextView) findViewById(R.id.tv_order_detail_origin);
		fromC = (TextView) findViewById(R.id.tv_order_detail_origin2);
		toP = (TextView) findViewById(R.id.tv_order_detail_destination);
		toC = (TextView) findViewById(R.id.tv_order_detail_destination2);
		busTime = (TextView) findViewById(R.id.tv_order_detail_departure_time);
		distance = (TextView) findViewById(R.id.tv_order_detail_distance);
		price = (TextView) findViewById(R.id.tv_order_detail_carfare);
		fare = (TextView) findViewById(R.id.tv_order_detail_carfare_total);
		num = (TextView) findViewById(R.id.tv_order_detail_ballot);

		// Must exist before any reply is handled, because getView appends one map per ticket to
		// it.
		getData = new ArrayList<Map<String, Object>>();
		if (Network.checkNetwork(context)) {
			getOrderDetail();
		}
	}

	@Override
	public void initAction() {
		btn_ass_center_top_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ass_center_top_back:
			finish();
			break;
		}
	}

	private void getOrderDetail() {
		// The body is a JSON object holding only TransID, for example {"TransID":"abc"}, which is
		// URL-encoded before it is sent.
		String postJson = getStringJson();
		Log.v("tag", "请求参数====" + postJson);
		try {
			String postData = URLEncoder.encode(postJson, "utf-8").toString();
			// parameters used only to compute the request signature
			RequestParams tempParams = new RequestParams();
			tempParams.add("appid", "YOUR_APP_ID");
			tempParams.add("methodname", "tkgetorderdetail");
			tempParams.add("postdata", postData.toLowerCase());
			tempParams.add("user_id",
					SharePreferUtil.getString(context, "userId").toString()
							+ SharePreferUtil.getString(context, "Tokens")
									.toString());
			// MD5 of the signing set's query-string form becomes the "sign" parameter.
			String str = MD5Util.string2MD5(tempParams.toString());
			RequestParams paramsF = new RequestParams();
			paramsF.add("appid", "YOUR_APP_ID");
			paramsF.add("methodname", "TKGetOrderDetail");
			paramsF.add("sign", str);
			paramsF.add("user_id",
					SharePreferUtil.getString(context, "userId"));
			paramsF.add("postdata", postData);
			Log.v("tag", "请求参数===paramsF=" + paramsF.toString());
			// Message 0 opens the progress dialog before the request starts, so every outcome
			// below sends message 1 to close it.
			handler.sendEmptyMessage(0);
			AsyncHttpRequestUtil.post("http://webapi.app.example:8081/clientapp/default.ashx", paramsF,
					new AsyncHttpResponseHandler() {

						@Override
						public void onFailure(int statusCode, Throwable error,
								String content) {
							super.onFailure(statusCode, error, content);
							Log.v("tag", "----==" + content);
							// On failure a toast is shown and the dialog is closed.
							handler.sendEmptyMessage(2);
							handler.sendEmptyMessage(1);
						}

						@Override
						public void onSuccess(int statusCode, String content) {
							super.onSuccess(statusCode, content);
							Log.v("tag", "result==未解码数据==" + content);
							if (content != null) {
								try {
									String message = URLDecoder.decode(content,
											"utf-8");
									Log.v("tag", "result====签名返回===" + message);
									json = new JSONObject(message);
									// Only a Status of "1" counts as success: the dialog is closed
									// first and then the details are rendered. Any other status, a
									// null body or a parse error gets the failure toast instead.
									if ("1".equals(json.getString("Status"))) {
										handler.sendEmptyMessage(1);
										handler.sendEmptyMessage(3);
									} else {
										handler.sendEmptyMessage(2);
										handler.sendEmptyMessage(1);
									}

								} catch (Exception e) {
									e.printStackTrace();
									handler.sendEmptyMessage(2);
									handler.sendEmptyMessage(1);
								}

							} else {
								handler.sendEmptyMessage(2);
								handler.sendEmptyMessage(1);
							}
						}
					});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Messages: 0 opens the progress dialog, 1 closes it if it exists, 2 shows a failure toast,
	 * and 3 renders the stored reply. This handler is created with the activity, so the messages
	 * run on the UI thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				progressDialog = ProgressDialog.show(context, "", "正在查询，请稍后");
				break;
			case 1:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				break;
			case 2:
				Toast.makeText(context, "查询失败", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				getView();
				break;
			default:
				break;
			}
		}
	};
	private List<Map<String, Object>> getData;

	@SuppressLint("SimpleDateFormat")
	private void getView() {
		try {
			jsonArray = json.getJSONArray("Data");
			// An empty Data array only shows a toast, and the scroll view stays hidden.
			if (jsonArray.length() == 0) {
				Toast.makeText(context, "订单没有描述", Toast.LENGTH_SHORT).show();
			} else {
				for (int i = 0; i < jsonArray.length(); i++) {
					// Each array element is one ticket. All text fields are filled from the first
					// one, and the array length gives the ticket count.
					JSONObject jsons = (JSONObject) jsonArray.opt(i);
					Map<String, Object> items = new HashMap<String, Object>();
					items.put("OrderNo", jsons.getString("OrderNo"));
					// SchTime is split after its first two characters, so "0830" becomes "08:30".
					items.put(
							"SchTime",
							jsons.getString("SchTime").substring(0, 2)
									+ ":"
									+ jsons.getString("SchTime").substring(2,
											jsons.getString("SchTime").length()));
					items.put("Mileage", jsons.getString("Mileage"));

					items.put("Fare", jsons.getString("Fare"));
					items.put("SchDate", jsons.getString("SchDate"));
					// 班车级别
					items.put("VehicleLevel", jsons.getString("VehicleLevel"));
					items.put("FromProvince", jsons.getString("FromProvince"));
					items.put("FromCityCounty",
							jsons.getString("FromCityCounty"));
					items.put("ToProvince", jsons.getString("ToProvince"));
					items.put("ToCityCounty", jsons.getString("ToCityCounty"));
					// 出票时间
					items.put("CreateTime", jsons.getString("TicketingDateTime"));
					items.put("UserName", jsons.getString("UserName"));
					items.put("CerNo", jsons.getString("CerNo"));
					items.put("PassengerTel", jsons.getString("PassengerTel"));
					getData.add(items);
				}
				scrollView.setVisibility(View.VISIBLE);
				userName.setText(getData.get(0).get("UserName").toString()
						.trim());
				userCardID.setText(getData.get(0).get("CerNo").toString().trim());
				userPhone.setText(getData.get(0).get("PassengerTel").toString()
						.trim());
				orderNum.setText(getData.get(0).get("OrderNo").toString().trim());
				// TicketingDateTime is expected as at least 14 digits and is cut 4-2-2-2-2-2 into
				// year-month-day hour:minute:second. A shorter value throws and ends in the
				// failure toast.
				String temp = getData.get(0).get("CreateTime").toString()
						.trim();
				orderTime.setText(temp.substring(0, 4) + "-"
						+ temp.substring(4, 6) + "-" + temp.substring(6, 8)
						+ "  " + temp.substring(8, 10) + ":"
						+ temp.substring(10, 12) + ":"
						+ temp.substring(12, 14));
				busType.setText(getData.get(0).get("VehicleLevel").toString()
						.trim());
				// SchDate is parsed only to find the weekday, so its first 8 characters must form
				// a valid yyyy-MM-dd date.
				SimpleDateFormat spl = new SimpleDateFormat("yyyy-MM-dd");
				String dateStr = getData.get(0).get("SchDate").toString().trim();
				Date d = spl.parse(dateStr.substring(0, 4) + "-"
						+ dateStr.substring(4, 6) + "-"
						+ dateStr.substring(6, 8));
				String riQi = getWeekStr(d);
				orderDate.setText(dateStr.substring(0, 4) + "-"
						+ dateStr.substring(4, 6) + "-"
						+ dateStr.substring(6, 8) + " " + riQi);
				fromP.setText(getData.get(0).get("FromProvince").toString()
						.trim());
				fromC.setText(getData.get(0).get("FromCityCounty").toString()
						.trim());
				toP.setText(getData.get(0).get("ToProvince").toString().trim());
				toC.setText(getData.get(0).get("ToCityCounty").toString()
						.trim());
				busTime.setText("发车  "
						+ getData.get(0).get("SchTime").toString().trim());
				distance.setText(getData.get(0).get("Mileage").toString().trim()
						+ "km");
				// Going through Float means a whole fare like "35" shows as "￥35.0".
				price.setText("￥"
						+ Float.valueOf(getData.get(0).get("Fare").toString()
								.trim()));

				// Total is the unit fare times the ticket count, for example 35.5 × 3 = 106.5,
				// shown with one decimal as "￥106.5".
				fare.setText(String.format("￥%.1f", Float.valueOf(getData.get(0)
						.get("Fare").toString().trim())
						* jsonArray.length()));
				num.setText((jsonArray.length()) + "张");
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context, "查询失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returns null if the JSON object cannot be built.
	 */
	private String getStringJson() {
		JSONObject jsonobject = new JSONObject();
		String postJson = null;
		try {
			jsonobject.put("TransID", transID);
			postJson = jsonobject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return postJson;
	}

	private String getWeekStr(Date dt) {
		String[] weeks = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
		Calendar cal = Calendar.getInstance();
		cal.setTime(dt);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives an index into
		// weeks, with Sunday first.
		int index = cal.get(Calendar.DAY_OF_WEEK);
		return weeks[index - 1];

	}
}
