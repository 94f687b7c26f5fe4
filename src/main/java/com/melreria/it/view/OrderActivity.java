/*
 * Shows a coach trip passed in through intent extras, lets the user choose how many tickets to buy
 * (from one up to the remaining count) and collects the passenger's name, phone and ID number. The
 * pay button checks those fields and the network, then calls lock(). lock() sends a signed,
 * URL-encoded JSON request and parses the reply into getData. On success it opens PayActivity with
 * the returned order number, fare and total. send() builds a commit request from the TransID that
 * lock() stored, so it depends on a successful lock having run first. The HTTP callbacks drive the
 * progress dialog and toasts only through integer codes posted to the handler.
 */
package com.melreria.it.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melreria.it.entity.OrdersBean;
import com.melreria.it.entity.TicketsBean;
import com.melreria.it.sqlite.dao.OrdersDao;
import com.melreria.it.util.AsyncHttpRequestUtil;
import com.melreria.it.util.MD5Util;
import com.melreria.it.util.Network;
import com.melreria.it.util.SharePreferUtil;
import com.melreria.it.view.adapter.ListSearchAdapter;
import com.solvano.travel.R;

import java.math.BigDecimal;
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
 * The ticket count, the passenger fields and the response rows are all instance state, shared
 * between the click listeners, the JSON builders and the HTTP callbacks.
 */
public class OrderActivity extends Activity {

	private View bt_back, bt_pay, bt_addcontact;
	private TextView piaoZhong, tv_ticket_num, tv_tick_num, tv_from_father,
			tv_to_father, tv_from_son, tv_to_son, tv_data, tv_starttime,
			tv_distance, yuPiao, tv_bustype, tv_price, tv_oneprice,
			tv_allprice, tv_count;
	private View bt_add, bt_reduction;
	private EditText et_truename, et_phonenum, et_idcard;
	private TicketsBean ticketsBean;
	private OrdersBean ordersBean;
	private OrdersDao ordersDao;
	private static ArrayList<OrdersBean> itemOrderbean = new ArrayList<OrdersBean>();
	private String type, time, start, end, endP, data, distance, overplusTicket,
			price;
	private String systemSchCode, startStationName, dstNode, startStationCode;
	private String name, phone, cellID, riQi;
	/**
	 * Number of tickets chosen. It starts at 1 and the add and reduce buttons keep it between 1
	 * and overplusTicket. It is sent as TicketCount and multiplies the unit price for every total
	 * shown or passed on.
	 */
	private int a = 1;
	private Context context;
	private Intent intent;
	private JSONObject json;
	private ProgressDialog progressDialog;
	/**
	 * getData holds one map per row of the lock reply (TransID, OrderNo, Fare). Row 0 supplies the
	 * order number and fare, and getSendJson reads its TransID. getData1 holds the OrderNo rows of
	 * the commit reply.
	 */
	private List<Map<String, Object>> getData, getData1;
	private SharedPreferences preferences;
	private ListSearchAdapter adapter;
	/**
	 * Message codes: 0 shows the progress dialog, 1 dismisses it, 2 toasts the String in msg.obj,
	 * and 3 to 6 toast fixed texts for the lock error, lock success, commit failure and price
	 * change. Posting codes here keeps dialog and toast work on the main looper.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Each code 0 replaces the stored dialog, so a later code 1 dismisses only the
				// most recent one.
				progressDialog = ProgressDialog.show(context, "", "正在锁票，请稍后");
				break;
			case 1:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				break;
			case 2:
				Toast.makeText(context, (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(context, "锁票异常", Toast.LENGTH_SHORT).show();
				break;
			case 4:
				Toast.makeText(context, "锁票成功", Toast.LENGTH_SHORT).show();
				break;
			case 5:
				Toast.makeText(context, "订单提交失败", Toast.LENGTH_SHORT).show();
				break;
			case 6:
				Toast.makeText(context, "价格改变，需要使用最新价格进行支付操作。", Toast.LENGTH_SHORT)
						.show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order);
		context = this;

		tv_count = (TextView) findViewById(R.id.tv_count);

		bt_back = findViewById(R.id.bt_back);
		tv_bustype = (TextView) findViewById(R.id.tv_bustype);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_from_father = (TextView) findViewById(R.id.tv_from_father);
		tv_to_father = (TextView) findViewById(R.id.tv_to_father);
		tv_from_son = (TextView) findViewById(R.id.tv_from_son);
		tv_to_son = (TextView) findViewById(R.id.tv_to_son);
		tv_data = (TextView) findViewById(R.id.tv_data);
		tv_starttime = (TextView) findViewById(R.id.tv_starttime);
		tv_distance = (TextView) findViewById(R.id.tv_distance);
		tv_ticket_num = (TextView) findViewById(R.id.tv_ticket_num);
		tv_tick_num = (TextView) findViewById(R.id.tv_tick_num);
		tv_oneprice = (TextView) findViewById(R.id.tv_oneprice);
		tv_allprice = (TextView) findViewById(R.id.tv_allprice1);
		piaoZhong = (TextView) findViewById(R.id.TextView05);
		bt_pay = findViewById(R.id.bt_pay);
		bt_add = (ImageButton) findViewById(R.id.bt_add);
		bt_reduction = (ImageButton) findViewById(R.id.bt_reduction);
		bt_addcontact = (ImageButton) findViewById(R.id.bt_addcontact);
		et_truename = (EditText) findViewById(R.id.et_truename);
		et_phonenum = (EditText) findViewById(R.id.et_phonenum);
		et_idcard = (EditText) findViewById(R.id.et_idcard);

		ordersBean = new OrdersBean();
		ordersDao = new OrdersDao(this);
		ticketsBean = new TicketsBean();
		intent = getIntent();
		// Every extra is read by key as the previous screen supplied it, including the "Distence"
		// spelling. overplusTicket and price must be numeric strings, because they are parsed
		// below and in the click listeners.
		Bundle bundle = intent.getExtras();
		type = bundle.getString("Type");
		time = bundle.getString("Time");
		start = bundle.getString("Start");
		end = bundle.getString("End");
		endP = bundle.getString("EndP");
		data = bundle.getString("Data");
		distance = bundle.getString("Distence");
		overplusTicket = bundle.getString("overplusTicket");
		String ticketType = bundle.getString("TicketType");
		price = bundle.getString("Price");

		systemSchCode = bundle.getString("SystemSchCode");
		dstNode = bundle.getString("DstNode");
		startStationCode = bundle.getString("StartStationCode");
		startStationName = bundle.getString("StartStationName");

		tv_bustype.setText(type);
		tv_starttime.setText("发车  " + time);
		tv_from_son.setText(start);
		tv_to_father.setText(endP);
		tv_to_son.setText(end);
		tv_distance.setText(distance + "km");
		tv_price.setText("￥" + price);
		tv_oneprice.setText("车票单价:￥" + price);
		// Parses the "yyyy-MM-dd" trip date only to find its weekday label. If parsing fails, the
		// date label stays unset and riQi stays null, and that null later goes into the "riqi"
		// extra.
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date date = sdf.parse(data);
			riQi = getWeekStr(date);
			tv_data.setText(data + "  " + riQi);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// The first total assumes one ticket and goes through Float. A price of "25" therefore
		// shows as 25.0 here, while later totals use BigDecimal.
		tv_allprice.setText("￥" + Float.valueOf(price));
		piaoZhong.setText("票种：" + ticketType);
		// The remaining-ticket label already subtracts the one ticket selected by default. For
		// example, an overplusTicket of "10" shows 9.
		tv_ticket_num.setText((Integer.parseInt(overplusTicket) - 1) + "张");
		getData = new ArrayList<Map<String, Object>>();
		getData1 = new ArrayList<Map<String, Object>>();
		bt_add.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Increments only while the count is below the tickets left. With overplusTicket
				// "3", a goes 1→2→3 and further taps do nothing. The total uses BigDecimal, so a
				// price of "12.5" with a=3 shows 37.5.
				int count = Integer.parseInt(overplusTicket);
				if (count > a) {
					a++;
					tv_ticket_num.setText((count - a) + "张");
					tv_tick_num.setText("票张数:" + a + "张");
					tv_allprice.setText("￥" + new BigDecimal(price).multiply(BigDecimal.valueOf(a)).toPlainString());
					tv_count.setText("购买" + a + "张");
				}
			}
		});
		bt_reduction.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// One ticket is the floor. The labels are recomputed from overplusTicket minus a,
				// just as in the add listener.
				if (a > 1) {
					a--;
					tv_ticket_num.setText((Integer.parseInt(overplusTicket) - a)
							+ "张");
					tv_tick_num.setText("票张数:" + a + "张");
					tv_allprice.setText("￥" + new BigDecimal(price).multiply(BigDecimal.valueOf(a)).toPlainString());
					tv_count.setText("购买" + a + "张");
				}
			}
		});
		bt_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				OrderActivity.this.finish();
			}
		});
		bt_addcontact.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(OrderActivity.this,
						ContactActivity.class);
				startActivity(intent);
			}
		});
		bt_pay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The trimmed values are stored in the fields rather than in locals, because
				// getStringJson and getInfoList read name, phone and cellID when lock() builds its
				// request.
				name = et_truename.getText().toString().trim();
				phone = et_phonenum.getText().toString().trim();
				cellID = et_idcard.getText().toString().trim();
				if (name.length() != 0 && !"".equals(name)) {
					if (phone.length() != 0 && !"".equals(phone)) {
						if (cellID.length() != 0 && !"".equals(cellID)) {
							// lock() runs only when all three fields are non-empty and
							// Network.checkNetwork returns true. If the network check fails, this
							// listener shows nothing.
							if (Network.checkNetwork(context)) {
								lock();
							}
						} else {
							Toast.makeText(OrderActivity.this, "取票人真实姓名不能为空！",
									1000).show();
						}
					} else {
						Toast.makeText(OrderActivity.this, "取票人真实姓名不能为空！",
								1000).show();
					}
				} else {
					Toast.makeText(OrderActivity.this, "取票人真实姓名不能为空！", 1000)
							.show();
				}
			}
		});
	}

	/**
	 * Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and the array starts with the
	 * Sunday label. w-1 therefore indexes it directly: a Wednesday gives 4, which is index 3.
	 */
	private String getWeekStr(Date date) {
		String[] weekStr = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		int w = calendar.get(Calendar.DAY_OF_WEEK);
		return weekStr[w - 1];
	}

	/**
	 * Runs on every resume, including the return from ContactActivity. Any non-empty saved value
	 * under the keys Un, Pn or Cn overwrites both the text the user typed and the matching field.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		String un = SharePreferUtil.getString(context, "Un");
		String pn = SharePreferUtil.getString(context, "Pn");
		String cn = SharePreferUtil.getString(context, "Cn");
		if (un != null && !"".equals(un)) {
			name = un;
			et_truename.setText(name);
		}
		if (pn != null && !"".equals(pn)) {
			phone = pn;
			et_phonenum.setText(phone);
		}
		if (cn != null && !"".equals(cn)) {
			cellID = cn;
			et_idcard.setText(cellID);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			if (resultCode == 0 && data != null) {
				Bundle b = data.getExtras();
				String name = b.getString("name");
				System.out.println(name + "asdasdasdasdasdasdasd");
				et_truename.setText("小李");
				et_phonenum.setText("12345678999");
				et_idcard.setText("121354488556555");
			}
			break;
		}
	}

	/**
	 * The JSON is URL-encoded once and that encoded form is used twice. The signing set uses the
	 * lowercase method name, the lowercased postdata, and the user id joined with the token. Its
	 * RequestParams.toString() output is hashed with MD5 to give sign. The set actually posted
	 * carries the mixed-case method name, the postdata as encoded, and the bare user id. Adding or
	 * reordering entries in the signing set changes the hashed string and so the sign.
	 */
	private void lock() {
		String temp = getStringJson();
		Log.v("tag", "temp===" + temp);
		try {
			String data1 = URLEncoder.encode(temp, "utf-8").toString();
			RequestParams params = new RequestParams();
			params.add("appid", "YOUR_APP_ID");
			params.add("methodname", "tklock");
			params.add("postdata", data1.toLowerCase());
			params.add(
					"user_id",
					SharePreferUtil.getString(context, "userId").toString()
							+ SharePreferUtil.getString(context, "Tokens")
									.toString());

			String sign = MD5Util.string2MD5(params.toString());
			RequestParams params1 = new RequestParams();
			params1.add("appid", "YOUR_APP_ID");
			params1.add("methodname", "TKLock");
			params1.add("sign", sign);
			params1.add("user_id",
					SharePreferUtil.getString(context, "userId"));
			params1.add("postdata", data1);
			Log.v("tag", "请求参数===params1=" + params1.toString());
			// The dialog is shown before the post. The failure callback, both Status branches and
			// the parse-error catch send code 1 to dismiss it; a null body sends no code.
			handler.sendEmptyMessage(0);
			AsyncHttpRequestUtil.post(
					"http://api.example:8081/clientapp/default.ashx",
					params1, new AsyncHttpResponseHandler() {
						@Override
						public void onFailure(int statusCode, Throwable error,
								String content) {
							super.onFailure(statusCode, error, content);
							Log.v("tag", "----==" + content);
							handler.sendEmptyMessage(3);
							handler.sendEmptyMessage(1);
						}

						@Override
						public void onSuccess(int statusCode, String content) {
							super.onSuccess(statusCode, content);
							Log.v("tag", "result==未解码数据==" + content);
							// The body is URL-decoded and then read as JSON. Status "1" means
							// success, with rows in Data; any other status carries Message and
							// ErrorCode.
							if (content != null) {
								try {
									String mess = URLDecoder.decode(content,
											"utf-8");
									Log.v("tag", "result====签名返回===" + mess);
									json = new JSONObject(mess);
									if ("1".equals(json.getString("Status"))) {
										handler.sendEmptyMessage(1);
										JSONArray jsonArray = json
												.getJSONArray("Data");
										if (jsonArray.length() == 0) {
											handler.sendEmptyMessage(3);
										} else {
											// The list is cleared before it is refilled, so get(0)
											// below always refers to this reply's first row and
											// not to a row from an earlier tap.
											getData.clear();
											for (int i = 0; i < jsonArray
													.length(); i++) {
												JSONObject jsons = (JSONObject) jsonArray
														.opt(i);
												Map<String, Object> map = new HashMap<String, Object>();
												map.put("TransID",
														jsons.getString("TransID"));
												map.put("OrderNo",
														jsons.getString("OrderNo"));
												map.put("Fare",
														jsons.getString("Fare"));
												getData.add(map);
											}
											handler.sendEmptyMessage(4);
											// The fare is compared with the intent price as text,
											// so "25" and "25.00" count as different and trigger
											// code 6. Either way the flow continues, and
											// PayActivity receives the returned fare.
											String mPrice = getData.get(0)
													.get("Fare").toString()
													.trim();
											if (!price.equals(mPrice)) {
												handler.sendEmptyMessage(6);
											}
											intent = new Intent();
											intent.setClass(OrderActivity.this,
													PayActivity.class);
											Bundle bundle = new Bundle();
											bundle.putString("OrderNo",
													getData.get(0).get("OrderNo").toString()
															.trim());
											bundle.putString("type", type);
											bundle.putString("riqi", data
													+ " " + riQi);
											bundle.putString("start", start);
											bundle.putString("end", end);
											bundle.putString("endP", endP);
											bundle.putString("time", time);
											bundle.putString("distance",
													distance);
											bundle.putString("price", mPrice);
											bundle.putString("num", ""
													+ a);
											// The total is the returned fare times the count, for
											// example "12.5" × 2 = "25.0" through toPlainString.
											bundle.putString("countMoney", new BigDecimal(mPrice)
													.multiply(BigDecimal.valueOf(a)).toPlainString());
											intent.putExtras(bundle);
											startActivity(intent);
										}
									} else {
										// The server's message and error code are joined into one
										// string and passed as msg.obj for code 2.
										String msg = json.getString("Message")
												+ "\n错误代码："
												+ json.getString("ErrorCode");
										handler.obtainMessage(2, msg)
												.sendToTarget();
										handler.sendEmptyMessage(1);
									}
								} catch (Exception e) {
									e.printStackTrace();
									handler.sendEmptyMessage(1);
								}
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 订单提交
	private void send() {
		String temp = getSendJson();
		Log.v("tag", "temp===" + temp);
		try {
			String postData = URLEncoder.encode(temp, "utf-8").toString();
			RequestParams params = new RequestParams();
			params.add("appid", "YOUR_APP_ID");
			params.add("methodname", "tkcommit");
			params.add("postdata", postData.toLowerCase());
			params.add(
					"user_id",
					SharePreferUtil.getString(context, "userId").toString()
							+ SharePreferUtil.getString(context, "Tokens")
									.toString());

			String sign = MD5Util.string2MD5(params.toString());
			RequestParams params1 = new RequestParams();
			params1.add("appid", "YOUR_APP_ID");
			params1.add("methodname", "TKCommit");
			params1.add("sign", sign);
			params1.add("user_id",
					SharePreferUtil.getString(context, "userId"));
			params1.add("postdata", postData);
			Log.v("tag", "请求参数===params1=" + params1.toString());
			AsyncHttpRequestUtil.post(
					"http://api.example:8081/clientapp/default.ashx",
					params1, new AsyncHttpResponseHandler() {
						@Override
						public void onFailure(int statusCode, Throwable error,
								String content) {
							super.onFailure(statusCode, error, content);
							Log.v("tag", "----==" + content);
							handler.sendEmptyMessage(5);
							handler.sendEmptyMessage(1);
						}

						@Override
						public void onSuccess(int statusCode, String content) {
							super.onSuccess(statusCode, content);
							Log.v("tag", "result==未解码数据==" + content);
							if (content != null) {
								try {
									String mess = URLDecoder.decode(content,
											"utf-8");
									Log.v("tag", "result====签名返回===" + mess);
									json = new JSONObject(mess);
									if ("1".equals(json.getString("Status"))) {
										handler.sendEmptyMessage(1);
										JSONArray jsonArray = json
												.getJSONArray("Data");
										if (jsonArray.length() == 0) {
											handler.sendEmptyMessage(3);
										} else {
											// Only OrderNo is kept from the commit reply. Unlike
											// lock(), the bundle below carries the original intent
											// price rather than a returned fare.
											getData1.clear();
											for (int i = 0; i < jsonArray
													.length(); i++) {
												JSONObject jsons = (JSONObject) jsonArray
														.opt(i);
												Map<String, Object> map = new HashMap<String, Object>();
												map.put("OrderNo",
														jsons.getString("OrderNo"));
												getData1.add(map);
											}
											intent = new Intent();
											intent.setClass(OrderActivity.this,
													PayActivity.class);
											Bundle bundle = new Bundle();
											bundle.putString("OrderNo",
													getData1.get(0)
															.get("OrderNo")
															.toString().trim());
											bundle.putString("type", type);
											bundle.putString("riqi", data
													+ " " + riQi);
											bundle.putString("start", start);
											bundle.putString("end", end);
											bundle.putString("endP", endP);
											bundle.putString("time", time);
											bundle.putString("distance",
													distance);
											bundle.putString("price", price);
											bundle.putString("num", ""
													+ a);
											bundle.putString("countMoney", new BigDecimal(price)
													.multiply(BigDecimal.valueOf(a)).toPlainString());
											intent.putExtras(bundle);
											startActivity(intent);
										}
									} else {
										handler.sendEmptyMessage(5);
										handler.sendEmptyMessage(1);
									}
								} catch (Exception e) {
									e.printStackTrace();
									handler.sendEmptyMessage(1);
								}
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the commit payload. TransID comes from row 0 of getData, so a lock reply must already
	 * have filled it. TransTime is the current local time as 14 digits in yyyyMMddHHmmss form. The
	 * method returns null if a JSONException occurs.
	 */
	private String getSendJson() {
		JSONObject jsonobject = new JSONObject();
		String category = null;
		try {
			jsonobject.put("StartStation", startStationCode);
			jsonobject.put("Requester", "");
			jsonobject.put("OpAddress", "");
			jsonobject.put("OperCode", "");
			jsonobject.put("OperName", "");
			jsonobject.put("TransID",
					getData.get(0).get("TransID").toString().trim());
			jsonobject.put("PayType", "");
			jsonobject.put("PaySn", "");
			Date date = new Date(System.currentTimeMillis());
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyyMMddHHmmss");
			String dataStr = dateFormat.format(date);
			jsonobject.put("TransTime", dataStr);
			jsonobject.put("Notes", "");
			jsonobject.put("ExtendedInfo", "");

			category = jsonobject.toString();

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return category;
	}

	/**
	 * Builds the lock payload from the trip extras and the passenger fields. SchDate removes the
	 * dashes, so "yyyy-MM-dd" becomes eight digits. FromProvince is fixed.
	 */
	private String getStringJson() {
		JSONObject jsonobject = new JSONObject();
		String category = null;
		try {
			jsonobject.put("StartStation", startStationCode);
			jsonobject.put("WaitStationCode", "");
			jsonobject.put("Requester", "");
			jsonobject.put("OpAddress", "");
			jsonobject.put("SchDate", data.replace("-", ""));
			jsonobject.put("SchCode", systemSchCode);
			jsonobject.put("OperCode", "");
			jsonobject.put("OperName", "");
			jsonobject.put("CustTel", phone);
			jsonobject.put("CustName", name);
			jsonobject.put("CustCerType", "1");
			jsonobject.put("CustCerNo", cellID);
			jsonobject.put("DstNode", dstNode);
			jsonobject.put("OrderNo", "");
			jsonobject.put("BllType", "");
			jsonobject.put("TransID", "");
			jsonobject.put("StartStationName", startStationName);
			jsonobject.put("VehicleLevel", type);
			jsonobject.put("Mileage", distance);
			jsonobject.put("FromProvince", "广东");
			jsonobject.put("FromCityCounty", start);
			jsonobject.put("ToProvince", endP);
			jsonobject.put("ToCityCounty", end);
			// The passenger list is put as a String built from brackets and the getInfoList text.
			// JSONObject therefore serializes it as a quoted, escaped string, not as a nested
			// array.
			jsonobject.put("PsgTicketInfoList", "[" + getInfoList() + "]");

			category = jsonobject.toString();

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return category;
	}

	/**
	 * A single passenger entry covers the whole purchase: one name and ID number, with TicketCount
	 * set to a, and certificate and ticket types fixed at "1". The method returns null if a
	 * JSONException occurs.
	 */
	private String getInfoList() {
		JSONObject jsonobject = new JSONObject();
		String category = null;
		try {
			jsonobject.put("PsgName", name);
			jsonobject.put("PsgCerType", "1");
			jsonobject.put("PsgCerNo", cellID);
			jsonobject.put("TicketType", "1");
			jsonobject.put("TicketCount", a);
			jsonobject.put("SeatList", "");
			jsonobject.put("FreeTicketCount", "");
			category = jsonobject.toString();

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return category;
	}

}
