/*
 * Shows the bus departures for a chosen route and day. It reads the route and date from the
 * launching intent and queries local ticket records to count matches. It then posts a signed query
 * to a remote endpoint and lists the departures that come back. All screen updates go through a
 * Handler keyed by message codes. The last successful JSON reply, held in json, is the one source
 * that every list rebuild re-parses. Sorting by fare or time and filtering by departure period
 * each clear getData, re-fill it through setDate and then ask the adapter to refresh.
 */
package com.zk.sellTicket;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melreria.it.entity.TicketsBean;
import com.melreria.it.sqlite.dao.TicketsDao;
import com.melreria.it.util.AsyncHttpRequestUtil;
import com.melreria.it.util.MD5Util;
import com.melreria.it.util.Network;
import com.melreria.it.util.SharePreferUtil;
import com.melreria.it.view.adapter.ListSearchAdapter;
import com.melreria.it.view.base.MemberFragmentActivity2;
import com.solvano.travel.R;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReservationActivity extends MemberFragmentActivity2 {
	private Button bt_before, bt_after, btn_price, btn_time;
	private Button bt_choose;
	private View bt_back; // 返回
	private TextView tv_fromto; // 出发城市-目的城市
	private TextView day1; // 日期
	private TextView tv_msgnum; // 信息条数
	private ProgressDialog progressDialog;
	private ListSearchAdapter adapter;
	/**
	 * Rows the list adapter currently shows. The adapter is built over this same list object, so
	 * sorting or filtering it in place and sending message 4 is enough to redraw.
	 */
	private List<Map<String, Object>> getData; // 发车列表数据
	/**
	 * Scratch list for the period filters: matching rows are gathered here, then copied back into
	 * getData.
	 */
	private List<Map<String, Object>> getData1; // 发车列表数据
	private ListView lv_reservation; // 发车
	private int year = 0;
	private int month = 0;
	private int day = 0;
	private Intent intent; // 跳转
	private String from, toP, toC, toZ, date; // 请求参数
	private String monthStr, dayStr;
	private JSONArray jsonArray;// json 发车
	/**
	 * The last reply whose Status was "1". setDate re-parses its Data array on every rebuild, and
	 * it stays null until such a reply arrives.
	 */
	private JSONObject json;
	private Context context;
	/**
	 * Direction toggles: true means the next press sorts from high to low or from late to early,
	 * and each press flips the flag.
	 */
	private boolean isClickPrice = true;
	private boolean isClickTime = true;
	/**
	 * Filled from the local database in getItemData only to show a count; the displayed list comes
	 * from the network reply instead.
	 */
	private List<TicketsBean> ticketsBeanList;
	private TicketsBean ticketsBean;
	private TicketsDao ticketsDao;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Reads the route and date from the launching intent and fills the header. Date must hold at
	 * least eight digits in year, month, day order, or substring or parseInt throws. TabType then
	 * picks which local query supplies the count.
	 */
	private void getItemData() {
		intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		from = bundle.getString("From"); // 出发城市
		toP = bundle.getString("ToP"); // 目的省份
		toC = bundle.getString("ToC"); // 目的城市
		toZ = bundle.getString("ToZ"); // 目的区县
		date = bundle.getString("Date"); // 日期
		String tabType = bundle.getString("TabType");// 页面类型
		String stationName = bundle.getString("StationName");// 站点名称
		year = Integer.parseInt(date.substring(0, 4));
		month = Integer.parseInt(date.substring(4, 6));
		day = Integer.parseInt(date.substring(6, 8));
		// The parse-then-pad round trip keeps two digits: a month substring "03" parses to 3 and
		// is padded back to "03", while "11" stays "11".
		if (month < 10) {
			monthStr = "0" + month;
		} else {
			monthStr = "" + month;
		}
		if (day < 10) {
			dayStr = "0" + day;
		} else {
			dayStr = "" + day;
		}
		tv_fromto.setText(from + "-" + toC);
		day1.setText(year + "年" + monthStr + "月" + dayStr + "日");
		// tabType is dereferenced directly, so the intent must carry TabType; any value other than
		// the three handled ones leaves ticketsBeanList unset.
		if (tabType.equals("YD")) {// 预定
			ticketsBeanList = ticketsDao.queryTicketsByStartAndEndAndDate(from,
					toC, date);
			tv_msgnum.setText("信息" + ticketsBeanList.size() + "条");
			Log.v("tag", "from====" + ticketsBeanList.size());
			Log.v("tag", "from====" + from);
			Log.v("tag", "toC====" + toC);
			Log.v("tag", "date====" + date);
		} else if (tabType.equals("SKB")) {// 时刻表
			ticketsBeanList = ticketsDao.queryTicketsByStartAndEnd(from, toC);
			tv_msgnum.setText("信息" + ticketsBeanList.size() + "条");
		} else if (tabType.equals("ZD")) {// 站点
			// For the station tab, an empty StationName skips the query and leaves the route
			// header in place.
			if (!stationName.equals("")) {
				ticketsBeanList = ticketsDao.queryTicketsByCity(stationName);
				tv_msgnum.setText("信息" + ticketsBeanList.size() + "条");
				tv_fromto.setText(stationName);
			}

		}
	}

	@Override
	public void setView() {
		setContentView(R.layout.reservation);
		context = this;
	}

	@Override
	public void initParam() {
	}

	@Override
	public void initView() {
		// Order matters here. ticketsDao and the views must exist before getItemData queries the
		// database and writes to them, and both lists must exist before any reply can reach
		// setDate.
		ticketsDao = new TicketsDao(this);
		bt_choose = (Button) findViewById(R.id.bt_choose);
		tv_msgnum = (TextView) findViewById(R.id.tv_msgnum);
		// The count label is hidden here, so the texts getItemData writes to it stay off screen.
		tv_msgnum.setVisibility(View.GONE);
		tv_fromto = (TextView) findViewById(R.id.tv_from_to);
		day1 = (TextView) findViewById(R.id.tv_reservation_date);
		bt_back = findViewById(R.id.bt_back);
		bt_before = (Button) findViewById(R.id.bt_before);
		bt_after = (Button) findViewById(R.id.bt_after);
		btn_price = (Button) findViewById(R.id.bt_price);
		btn_time = (Button) findViewById(R.id.bt_time);
		lv_reservation = (ListView) findViewById(R.id.lv_reservation);

		bt_before.setClickable(true);
		bt_before.setFocusable(true);
		bt_after.setClickable(true);
		bt_after.setFocusable(true);

		getItemData();
		getData = new ArrayList<Map<String, Object>>();
		getData1 = new ArrayList<Map<String, Object>>();

		// Without a connection no request is sent, json stays null and the list is never built.
		if (Network.checkNetwork(context)) {
			// 访问网络请求。
			sreachTicket();
		}
	}

	@Override
	public void initAction() {
		lv_reservation.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// Only departures whose TicketingStatus is "2" can be booked online; any other
				// value shows a toast and stops here.
				if (!getData.get(arg2).get("TicketingStatus").toString().trim()
						.equals("2")) {
					Toast.makeText(ReservationActivity.this,
							"非常抱歉！选中班次不支持网络售票，请前往车站购买",
							Toast.LENGTH_SHORT).show();
					;
					return;
				} else {
					// RemainingTicketCount is parsed as an integer, and zero or less blocks the
					// booking.
					int s = Integer.parseInt(getData.get(arg2)
							.get("RemainingTicketCount").toString().trim());
					if (s < 1) {
						Toast.makeText(ReservationActivity.this,
								"非常抱歉！选中班次余票为0", Toast.LENGTH_SHORT).show();
						return;
					}
				}

				// Passes the tapped departure's fields on as strings. The date is rebuilt as
				// year-month-day from the padded parts, so month 3 and day 5 go out as "03" and
				// "05".
				intent = new Intent();
				intent.setClass(ReservationActivity.this, OrderActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("Start", from); // 出发城市
				bundle.putString("End", toC); // 目的城市
				bundle.putString("EndP", toP); // 目的省份
				bundle.putString("Type", getData.get(arg2).get("VehicleLevel")
						.toString().trim()); // 车次类型
				bundle.putString("Time", getData.get(arg2).get("SchTime")
						.toString().trim());
				bundle.putString("Data", year + "-" + monthStr + "-" + dayStr);
				bundle.putString("Distence", getData.get(arg2).get("Mileage")
						.toString().trim());
				bundle.putString("Price", getData.get(arg2).get("FullFare")
						.toString().trim());
				bundle.putString("overplusTicket",
						getData.get(arg2).get("RemainingTicketCount")
								.toString().trim());
				bundle.putString("TicketType",
						getData.get(arg2).get("TicketType").toString().trim());
				bundle.putString("SystemSchCode",
						getData.get(arg2).get("SystemSchCode").toString()
								.trim());
				bundle.putString("DstNode", getData.get(arg2).get("DstNode")
						.toString().trim());
				bundle.putString("StartStationCode", getData.get(arg2)
						.get("StartStationCode").toString().trim());
				bundle.putString("StartStationName", getData.get(arg2)
						.get("StartStationName").toString().trim());
				bundle.putString("EndStationCode", getData.get(arg2)
						.get("EndStationCode").toString().trim());
				bundle.putString("EndStationName", getData.get(arg2)
						.get("EndStationName").toString().trim());
				intent.putExtras(bundle);
				startActivityForResult(intent, 0);
			}
		});
		bt_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		bt_before.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(ReservationActivity.this, "前一天",
						Toast.LENGTH_LONG).show();
			}
		});
		bt_after.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(ReservationActivity.this, "后一天",
						Toast.LENGTH_LONG * 1000).show();
			}
		});

		// Reads the period index saved under "menuItem" when the side menu closes. 0 reloads every
		// departure, and 1 to 3 keep only the morning, afternoon or evening ones; other values
		// change nothing.
		menu.setOnClosedListener(new SlidingMenu.OnClosedListener() {
			@Override
			public void onClosed() {
				// 关闭侧滑菜单时按选中的时段筛选
				Log.v("tag", "66666==");
				int s = SharePreferUtil.getInt(context, "menuItem");
				if (s == 0) {// 全天预定
					// Cleared first because setDate appends to getData instead of replacing it.
					getData.clear();
					setDate();
					handler.sendEmptyMessage(4);
				} else if (1 == s) {// 6-12发车
					getSixToT();
				} else if (2 == s) {// 12-18
					getTwToE();
				} else if (3 == s) {// 18-24发车
					getEigToT();
				}
			}
		});
		btn_price.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each press re-parses the whole reply, so any period filter in force is dropped
				// before sorting.
				getData.clear();
				getData1.clear();
				setDate();
				if (isClickPrice) {// 从高到低
					// Exchange sort. For each slot i, every later row with a higher fare is
					// swapped into i and its fare becomes the value to beat, so slot i ends up
					// with the maximum. Fares 12, 30, 18 become 30, 12, 18 after i=0, then 30, 18,
					// 12.
					for (int i = 0; i < getData.size(); i++) {
						float l = Float.valueOf(getData.get(i).get("FullFare")
								.toString());
						for (int j = i + 1; j < getData.size(); j++) {
							float nl = Float.valueOf(getData.get(j)
									.get("FullFare").toString());
							if (l < nl) {
								l = nl;
								Map<String, Object> map = getData.get(j);
								getData.set(j, (HashMap<String, Object>) getData
										.get(i));
								getData.set(i, (HashMap<String, Object>) map);
							}
						}
					}
					handler.sendEmptyMessage(4);
					isClickPrice = false;
				} else {// 从低到高
					// The same exchange sort with the comparison reversed, so the lowest fare ends
					// up first.
					for (int i = 0; i < getData.size(); i++) {
						float l = Float.valueOf(getData.get(i).get("FullFare")
								.toString());
						for (int j = i + 1; j < getData.size(); j++) {
							float nl = Float.valueOf(getData.get(j)
									.get("FullFare").toString());
							if (l > nl) {
								l = nl;
								Map<String, Object> map = getData.get(j);
								getData.set(j, (HashMap<String, Object>) getData
										.get(i));
								getData.set(i, (HashMap<String, Object>) map);
							}
						}
					}
					handler.sendEmptyMessage(4);
					isClickPrice = true;
				}
			}
		});
		btn_time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getData.clear();
				getData1.clear();
				setDate();
				if (isClickTime) {// 从晚到早
					// Times are compared as integers after the colon is removed, so "08:30"
					// becomes 830 and "17:05" becomes 1705. The first press puts the latest
					// departure on top.
					for (int i = 0; i < getData.size(); i++) {
						int l = Integer.parseInt(getData.get(i).get("SchTime")
								.toString().replace(":", ""));
						for (int j = i + 1; j < getData.size(); j++) {
							int nl = Integer.parseInt(getData.get(j)
									.get("SchTime").toString().replace(":", ""));
							if (l < nl) {
								l = nl;
								Map<String, Object> map = getData.get(j);
								getData.set(j, (HashMap<String, Object>) getData
										.get(i));
								getData.set(i, (HashMap<String, Object>) map);
							}
						}
					}
					handler.sendEmptyMessage(4);
					isClickTime = false;
				} else {// 从早到晚
					// Reversed comparison, putting the earliest departure on top.
					for (int i = 0; i < getData.size(); i++) {
						int l = Integer.parseInt(getData.get(i).get("SchTime")
								.toString().replace(":", ""));
						for (int j = i + 1; j < getData.size(); j++) {
							int nl = Integer.parseInt(getData.get(j)
									.get("SchTime").toString().replace(":", ""));
							if (l > nl) {
								l = nl;
								Map<String, Object> map = getData.get(j);
								getData.set(j, (HashMap<String, Object>) getData
										.get(i));
								getData.set(i, (HashMap<String, Object>) map);
							}
						}
					}
					handler.sendEmptyMessage(4);
					isClickTime = true;
				}
			}
		});
	}

	// 6-12发车
	private void getSixToT() {
		// Rebuilds all rows from the reply and copies those in range into getData1. It then
		// refills getData from getData1, so the list object the adapter holds stays the same.
		getData.clear();
		getData1.clear();
		setDate();
		for (int i = 0; i < getData.size(); i++) {
			int l = Integer.parseInt(getData.get(i).get("SchTime").toString()
					.replace(":", ""));
			// "06:00" gives 600 and is kept, while "12:00" gives 1200 and falls into the next
			// period.
			if (l >= 600 && l < 1200) {// 时间格式
				Map<String, Object> map = getData.get(i);
				getData1.add((HashMap<String, Object>) map);
			}
		}
		getData.clear();
		for (int i = 0; i < getData1.size(); i++) {
			getData.add(getData1.get(i));
		}
		handler.sendEmptyMessage(4);
	}

	// 12-18发车
	private void getTwToE() {
		getData.clear();
		getData1.clear();
		setDate();
		for (int i = 0; i < getData.size(); i++) {
			int l = Integer.parseInt(getData.get(i).get("SchTime").toString()
					.replace(":", ""));
			// 1200 up to 1759 are kept; "18:00" moves to the evening period.
			if (l >= 1200 && l < 1800) {// 时间格式
				Map<String, Object> map = getData.get(i);
				getData1.add((HashMap<String, Object>) map);
			}
		}
		getData.clear();
		for (int i = 0; i < getData1.size(); i++) {
			getData.add(getData1.get(i));
		}
		handler.sendEmptyMessage(4);
	}

	// 18-24发车
	private void getEigToT() {
		getData.clear();
		getData1.clear();
		setDate();
		for (int i = 0; i < getData.size(); i++) {
			int l = Integer.parseInt(getData.get(i).get("SchTime").toString()
					.replace(":", ""));
			// The upper bound is inclusive at 2359, the last minute of the day. Times below 600
			// belong to no period and drop out under every filter.
			if (l >= 1800 && l <= 2359) {// 时间格式
				Map<String, Object> map = getData.get(i);
				getData1.add((HashMap<String, Object>) map);
			}
		}
		getData.clear();
		for (int i = 0; i < getData1.size(); i++) {
			getData.add(getData1.get(i));
		}
		handler.sendEmptyMessage(4);
	}

	// 预定票访问网络
	private void sreachTicket() {
		// getStringJson builds the query JSON, which is URL-encoded as UTF-8 before it is sent.
		String temp = getStringJson(from, toP, toC, toZ, date);// 请求参数
		Log.v("tag", "请求参数====" + temp);
		try {
			// utf-8 编码
			String s = URLEncoder.encode(temp, "utf-8").toString();
			RequestParams params = new RequestParams();
			params.add("appid", "YOUR_APP_ID");
			params.add("methodname", "tkschquerystationfromcenter");
			params.add("postdata", s.toLowerCase());
			params.add(
					"user_id",
					SharePreferUtil.getString(this, "userId").toString()
							+ SharePreferUtil.getString(this, "Tokens")
									.toString());

			// 组成参数串进行md5签名
			String sign = MD5Util.string2MD5(params.toString());

			// The sign is an MD5 of the first parameter set, which uses a lowercase method name,
			// lowercased postdata and a user_id made of the stored userId and Tokens joined. The
			// set actually sent carries that sign with the mixed-case method name, the encoded
			// postdata as is and the userId alone.
			RequestParams params1 = new RequestParams();
			params1.add("appid", "YOUR_APP_ID");
			params1.add("methodname", "TKSchQueryStationFromCenter");
			params1.add("sign", sign);
			params1.add("user_id",
					SharePreferUtil.getString(this, "userId"));
			params1.add("postdata", s);
			Log.v("tag", "请求参数===params1=" + params1.toString());

			// Message 0 shows the progress dialog before the asynchronous post starts; each
			// callback path below sends 1 to dismiss it.
			handler.sendEmptyMessage(0);
			AsyncHttpRequestUtil
					.post("http://webapi.example:8081/clientapp/default.ashx",
							params1, new AsyncHttpResponseHandler() {
								@Override
								public void onFailure(int statusCode,
										Throwable error, String content) {
									super.onFailure(statusCode, error, content);
									Log.v("tag", "----==" + content);
									// On failure the error toast is posted before the dialog is
									// dismissed.
									handler.sendEmptyMessage(2);
									handler.sendEmptyMessage(1);
								}

								@Override
								public void onSuccess(int statusCode,
										String content) {
									super.onSuccess(statusCode, content);
									Log.v("tag", "result==未解码数据==" + content);
									try {
										if (content != null) {
											// The body is URL-decoded as UTF-8 before it is parsed
											// as JSON. A body that is not valid JSON or lacks
											// Status lands in the catch, which only dismisses the
											// dialog.
											String mess = URLDecoder.decode(
													content, "utf-8");
											Log.v("tag", "result====签名返回==="
													+ mess);
											json = new JSONObject(mess);
											// 返回值 1 代表成功，其他为不成功
											if ("1".equals(json
													.getString("Status"))) {
												// Success dismisses the dialog and then sends 3,
												// which builds the list from json; the handler runs
												// both in that order.
												handler.sendEmptyMessage(1);
												handler.sendEmptyMessage(3);
											} else {
												handler.sendEmptyMessage(2);
												handler.sendEmptyMessage(1);
											}
										} else {
											// A null body dismisses the dialog with no toast and
											// no list.
											handler.sendEmptyMessage(1);
										}
									} catch (Exception e) {
										e.printStackTrace();
										handler.sendEmptyMessage(1);
									}
								}

							});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 显示数据
	private void getView() {
		setDate();
		adapter = new ListSearchAdapter(ReservationActivity.this, getData);
		lv_reservation.setAdapter(adapter);
	}

	// 添加数据
	private void setDate() {
		try {
			jsonArray = json.getJSONArray("Data");
			if (jsonArray.length() == 0) {
				Toast.makeText(context, "当前没有可发班次",
						Toast.LENGTH_SHORT).show();
			} else {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsons = (JSONObject) jsonArray.opt(i);
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("Form", from); // 出发城市
					map.put("ToCity", jsons.getString("ToCity"));
					// SchTime is read as digits and a colon is inserted after the first two, so
					// "0830" becomes "08:30". A value shorter than two characters throws.
					String time = jsons.getString("SchTime").substring(0, 2)
							+ ":"
							+ jsons.getString("SchTime")
									.substring(2, jsons.getString("SchTime")
											.length());
					map.put("SchTime", time); // 时间
					map.put("Mileage", jsons.getString("Mileage")); // 距离
					map.put("FullFare", jsons.getString("FullFare")); // 价格
					map.put("VehicleLevel", jsons.getString("VehicleLevel")); // 车型等级
					map.put("RemainingTicketCount",
							jsons.getString("RemainingTicketCount")); // 余票
					// Every row is labelled as a full-fare ticket.
					map.put("TicketType", "全票"); // 车票类型
					map.put("SystemSchCode", jsons.getString("SystemSchCode"));
					map.put("DstNode", jsons.getString("DstNode"));
					map.put("StartStationCode",
							jsons.getString("StartStationCode"));
					map.put("StartStationName",
							jsons.getString("StartStationName"));
					map.put("DstNodeName", jsons.getString("DstNodeName"));

					map.put("TicketingStatus",
							jsons.getString("TicketingStatus"));
					map.put("EndStationCode", jsons.getString("EndStationCode"));
					map.put("EndStationName", jsons.getString("EndStationName"));
					getData.add(map);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 车票请求参数Json
	private String getStringJson(String fromCity, String toProvince,
			String toCity, String toZone, String schDate) {
		JSONObject jsonobject = new JSONObject();
		String category = null;
		try {
			jsonobject.put("requester", "");
			jsonobject.put("fromcity", fromCity);
			jsonobject.put("toprovince", toProvince);
			// A non-empty destination district replaces the city in tocity; a null or empty one
			// falls back to toCity.
			if ("".equals(toZone) || toZone == null) {
				jsonobject.put("tocity", toCity);
			} else {
				jsonobject.put("tocity", toZone);
			}
			jsonobject.put("schdate", schDate);
			jsonobject.put("tocounty", "");
			jsonobject.put("startstation", "");
			jsonobject.put("waitstationcode", "");
			jsonobject.put("opaddress", "");
			jsonobject.put("dstnode", "");
			jsonobject.put("seattype", "");
			jsonobject.put("schtimestart", "");
			jsonobject.put("schtimeend", "");
			jsonobject.put("opermode", "");
			jsonobject.put("schcode", "");
			jsonobject.put("fromcounty", "");
			category = jsonobject.toString();

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return category;
	}

	/**
	 * Codes: 0 shows the progress dialog, 1 dismisses it, 2 shows a failure toast, 3 builds the
	 * list and 4 refreshes an existing adapter. The HTTP callbacks and click handlers update views
	 * only by sending these codes.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				progressDialog = ProgressDialog.show(context, "", "正在查询，请稍后");
				break;
			case 1:
				if (progressDialog != null)
					progressDialog.dismiss();
				break;
			case 2:
				Toast.makeText(context, "查询失败", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				getView();
				break;
			// Before a successful reply the adapter has not been created yet, so the refresh is
			// skipped.
			case 4:
				// 查询未成功时列表尚未创建
				if (adapter != null)
					adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		};
	};
}
