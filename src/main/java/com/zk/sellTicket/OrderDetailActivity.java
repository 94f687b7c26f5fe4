/*
 * Shows the details of one ticket order fetched from a remote endpoint by transaction ID, and lets
 * the user attach a local star rating and text. initParam reads the ID, initView starts the
 * request, and the request callbacks post numbered messages to the handler: 0 shows the progress
 * dialog, 1 dismisses it, 2 shows the failure toast and 3 renders the response. The parsed
 * response is kept in the json field so getView can read it when message 3 arrives. initView uses
 * the context assigned in setView, so setView must run first.
 */
package com.zk.sellTicket;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melreria.it.util.AsyncHttpRequestUtil;
import com.melreria.it.util.MD5Util;
import com.melreria.it.util.Network;
import com.melreria.it.util.SharePreferUtil;
import com.melreria.it.view.EvaluationDialog;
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

public class OrderDetailActivity extends MemberBaseActivity implements View.OnClickListener {
	private TextView userName;// 联系人姓名
	private TextView userCardID;// 联系人身份证号码
	private TextView userPhone;// 联系人手机号码
	private TextView orderNum;// 订单号
	private TextView orderTime;// 创建时间
	private TextView busType;// 类型
	private TextView orderDate;// 乘车日期
	private TextView fromP;// 从哪
	private TextView fromC;
	private TextView toP;// 到哪
	private TextView toC;
	private TextView busTime;// 发车时间
	private TextView distance;// 距离
	private TextView price;
	private TextView fare;// 总票价
	private TextView num;// 乘车张数
	private TextView from_txt, to_txt;
	private TextView evaluation;
	private Context context;
	/**
	 * One map per ticket row in the response; the screen shows only the first row, and the row
	 * count gives the ticket total.
	 */
	private List<Map<String, Object>> getData;
	private RatingBar ratingBar;
	private View scrollView;
	private ProgressDialog progressDialog;
	/**
	 * Written by the HTTP success callback and read later by getView on the handler, which is how
	 * the response reaches the renderer.
	 */
	private JSONObject json;
	private JSONArray jsonArray;
	EvaluationDialog dialog;
	private String transID = "";

	@Override
	public void setView() {
		setContentView(R.layout.activity_order_detail);
		context = this;

	}

	@Override
	public void initParam() {
		Intent intent = getIntent();
		// The launching Intent must carry extras; if it has none, getExtras returns null and this
		// line throws.
		transID = intent.getExtras().getString("TransID");
	}

	@Override
	public void initView() {
		tv_ass_center_top_title.setText("订单详情");
		// The rating button is set up here but left GONE; its click path in onClick opens the
		// evaluation dialog.
		btn_ass_center_top_right.setVisibility(View.GONE);
		 btn_ass_center_top_right.setText("评价");
		 btn_ass_center_top_right.setOnClickListener(this);
		scrollView = findViewById(R.id.order_detail_scroll_view);
		// The details stay hidden until getView has filled them from a non-empty response.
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
		from_txt = (TextView) findViewById(R.id.tv_order_detail_origin_txt);
		to_txt = (TextView) findViewById(R.id.tv_order_detail_destination_txt);
		ratingBar = (RatingBar) findViewById(R.id.ratingBar);
		ratingBar.setVisibility(View.GONE);
		evaluation=(TextView) findViewById(R.id.txt_evaluation);
		evaluation.setText("暂无评价");
		getData = new ArrayList<Map<String, Object>>();
		// Without a network connection no request is made, so the details remain invisible.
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
		case R.id.btn_ass_center_top_right:
			String[] star={"差评","有待提升","一般","满意","非常满意"};
			// An open dialog is shown again; otherwise a new one is built with five labels ordered
			// from worst to best.
			if(dialog!=null&&dialog.isShowing()){
				
				dialog.show();
			
			}
			else{
				dialog=new EvaluationDialog(this, "评价", new ArrayList<String>(), star);
				dialog.setClickItemListen(new EvaluationDialog.OnClickItemListen() {
					@Override
					public void subimtClick(float ratings, String edttxt) {
					 // The submitted rating and text only update this screen's views; the shown
					 // code sends nothing to the server.
					 updateEva(ratings, edttxt);
						dialog.dismiss();
					}
					
					@Override
					public void RatingChangedClick() {
						
					}
				});
			}
		
			break;
		default:
			break;
		}
	}

	/** 获取订单详情 */
	private void getOrderDetail() {
		String temp = getStringJson();
		Log.v("tag", "请求参数====" + temp);
		try {
			// The JSON is URL-encoded, for example {"TransID":"42"} becomes
			// %7B%22TransID%22%3A%2242%22%7D. The same encoded string is lowercased for the
			// signature but sent unchanged.
			String data = URLEncoder.encode(temp, "utf-8").toString();
			// 签名用的参数：postdata 转小写，user_id 后拼接令牌
			RequestParams params = new RequestParams();
			params.add("appid", "YOUR_APP_ID");
			params.add("methodname", "tkgetorderdetail");
			params.add("postdata", data.toLowerCase());
			params.add("user_id", SharePreferUtil.getString(context, "userId")
					.toString()
					+ SharePreferUtil.getString(context, "Tokens")
							.toString());
			// The MD5 covers the serialized first parameter set, which contains the lowercase
			// method name and the user ID joined with the token. The token itself is never sent;
			// it only enters through this signature.
			String sign = MD5Util.string2MD5(params.toString());
			RequestParams params1 = new RequestParams();
			params1.add("appid", "YOUR_APP_ID");
			params1.add("methodname", "TKGetOrderDetail");
			params1.add("sign", sign);
			params1.add("user_id", SharePreferUtil.getString(context,
					"userId"));
			params1.add("postdata", data);
			Log.v("tag", "请求参数===params1=" + params1.toString());
			// The progress dialog opens before the post, so every outcome below must send message
			// 1 to close it.
			handler.sendEmptyMessage(0);
			AsyncHttpRequestUtil.post("http://api.example:8081/clientapp/default.ashx", params1,
					new AsyncHttpResponseHandler() {
						@Override
						public void onFailure(int statusCode, Throwable error,
								String content) {
							super.onFailure(statusCode, error, content);
							Log.v("tag", "----==" + content);
							handler.sendEmptyMessage(2);
							handler.sendEmptyMessage(1);
						}

						@Override
						public void onSuccess(int statusCode, String content) {

							super.onSuccess(statusCode, content);
							Log.v("tag", "result==未解码数据==" + content);
							// A null body sends no message at all, so the progress dialog stays
							// open.
							if (content != null) {
								try {
									String mess = URLDecoder.decode(content,
											"utf-8");
									Log.v("tag", "result====签名返回===" + mess);
									json = new JSONObject(mess);
									// Status "1" closes the progress dialog and then renders the
									// data. Any other status, or a decode or parse error, shows
									// the failure toast and closes the dialog.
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
							}
						}
					});

		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	@SuppressLint("SimpleDateFormat")
	private void getView() {
		try {
			jsonArray = json.getJSONArray("Data");
			if (jsonArray.length() != 0) {

				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsons = (JSONObject) jsonArray.opt(i);
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("OrderNo", jsons.getString("OrderNo"));
					// SchTime is split after two characters, so "0830" becomes "08:30". A string
					// shorter than two characters throws and ends in the catch below.
					map.put(
							"SchTime",
							jsons.getString("SchTime").substring(0, 2)
									+ ":"
									+ jsons.getString("SchTime").substring(2,
											jsons.getString("SchTime").length()));
					map.put("Mileage", jsons.getString("Mileage"));
					map.put("Fare", jsons.getString("Fare"));
					map.put("SchDate", jsons.getString("SchDate"));
					map.put("VehicleLevel",
							jsons.getString("VehicleLevel"));
					map.put("FromProvince", jsons.getString("FromProvince"));
					map.put("FromCityCounty",
							jsons.getString("FromCityCounty"));
					map.put("ToProvince", jsons.getString("ToProvince"));
					map.put("ToCityCounty", jsons.getString("ToCityCounty"));
					map.put("CreateTime",
							jsons.getString("TicketingDateTime"));
					map.put("UserName", jsons.getString("UserName"));
					map.put("CerNo", jsons.getString("CerNo"));
					map.put("PassengerTel",
							jsons.getString("PassengerTel"));
					map.put("StartStationName",jsons.getString("StartStationName"));
					map.put("DstNodeName", jsons.getString("DstNodeName"));
					getData.add(map);
				}
				// The view is made visible before the fields are formatted. A malformed value
				// thrown from below therefore leaves the screen partly filled, and the failure
				// toast is shown.
				scrollView.setVisibility(View.VISIBLE);
				userName.setText(getData.get(0).get("UserName").toString()
						.trim());
				userCardID.setText(getData.get(0).get("CerNo").toString().trim());
				userPhone.setText(getData.get(0).get("PassengerTel").toString()
						.trim());
				orderNum.setText(getData.get(0).get("OrderNo").toString().trim());
				String str = getData.get(0).get("CreateTime").toString().trim();
				// CreateTime must have at least 14 characters, read as 4-2-2 date digits and 2-2-2
				// time digits separated for display.
				orderTime.setText(str.substring(0, 4) + "-" + str.substring(4, 6) + "-" + str.substring(6, 8) + "  " + str.substring(8, 10) + ":" + str.substring(10, 12) + ":"
						+ str.substring(12, 14));
				busType.setText(getData.get(0).get("VehicleLevel").toString().trim());
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				String dateS = getData.get(0).get("SchDate").toString().trim();
				// SchDate's first eight digits are reformatted to yyyy-MM-dd and parsed, only to
				// find the weekday label appended on the next line.
				Date date = sdf.parse(dateS.substring(0, 4) + "-" + dateS.substring(4, 6) + "-" + dateS.substring(6, 8));
				String riQi = getWeekStr(date);
				orderDate.setText(dateS.substring(0, 4) + "-" + dateS.substring(4, 6) + "-" + dateS.substring(6, 8) + " " + riQi);
				fromP.setText(getData.get(0).get("FromProvince").toString().trim());
				fromC.setText(getData.get(0).get("FromCityCounty").toString().trim());
				toP.setText(getData.get(0).get("ToProvince").toString().trim());
				toC.setText(getData.get(0).get("ToCityCounty").toString().trim());
				busTime.setText("发车  " + getData.get(0).get("SchTime").toString().trim());

				distance.setText(getData.get(0).get("Mileage").toString()
						.trim()
						+ "km");
				// Float's string form is used here, so a Fare of "45.5" shows as ￥45.5.
				price.setText("￥" + Float.valueOf(getData.get(0).get("Fare").toString().trim()));
				// The total is the first row's fare times the number of rows, with one decimal
				// place. For example, 45.5 with 2 rows gives ￥91.0.
				fare.setText(String.format("￥%.1f",Float.valueOf(Float.valueOf(getData.get(0).get("Fare").toString().trim()) * (float) jsonArray.length())));
				num.setText(jsonArray.length() + "张");
				from_txt.setText(getData.get(0).get("StartStationName").toString().trim());
				to_txt.setText(getData.get(0).get("DstNodeName").toString().trim());
			} else {
				Toast.makeText(context, "订单没有描述", Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Only the toast is needed here, because the progress dialog was already dismissed
			// before message 3 was sent.
			handler.sendEmptyMessage(2);
		}

	}

	// 请求参数
	private String getStringJson() {
		// If put fails, null is returned, URLEncoder.encode then throws in getOrderDetail, and no
		// request is sent.
		JSONObject jsonobject = new JSONObject();
        String category = null;
		try {
			jsonobject.put("TransID",transID);
			category=jsonobject.toString();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		return category;
	}

	/**
	 * The no-argument Handler binds to the thread that creates the activity. The network callbacks
	 * therefore touch views only through these messages, on the UI thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				progressDialog = ProgressDialog.show(context, "",
						"正在查询，请稍后");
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
			}
		};
	};

	private String getWeekStr(Date date) {
        String[] weekDays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar cal = Calendar.getInstance(); 
        cal.setTime(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes weekDays
        // from 0 to 6.
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;  

        return weekDays[w];
	}

	private void updateEva(float rating,String text) {
		ratingBar.setVisibility(View.VISIBLE);
		ratingBar.setRating(rating);
		// Empty or null text clears the label, replacing the initial no-evaluation text rather
		// than keeping it.
		if(text!=null&&!"".equals(text)){
			evaluation.setText(text);
		}else{
			evaluation.setText("");
		}
		
	}
}
