/*
 * Shows the user's orders, fetched from the web API, in a list and opens OrderDetailActivity for a
 * tapped order. onResume calls getOrderList whenever a network is available, so the list is
 * fetched again each time the screen returns to the front. The HTTP callbacks only post codes to
 * handler. On success the response is kept in json, and getView turns its Data array into row
 * maps, a MyOrderAdapter, and the choice between showing the list and the no-order text. Item
 * clicks read TransID from getData by position; this matches the rows because the adapter is built
 * from that same list.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melreria.it.entity.OrdersBean;
import com.melreria.it.entity.TicketsBean;
import com.melreria.it.sqlite.dao.OrdersDao;
import com.melreria.it.sqlite.dao.TicketsDao;
import com.melreria.it.util.AsyncHttpRequestUtil;
import com.melreria.it.util.MD5Util;
import com.melreria.it.util.Network;
import com.melreria.it.util.SharePreferUtil;
import com.melreria.it.view.adapter.MyOrderAdapter;
import com.melreria.it.view.base.MemberFragmentActivity;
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

public class MyOrderActivity extends MemberFragmentActivity implements
		View.OnClickListener {
		/**声明ListView*/
	private ListView lv_my_order;
		/**声明OrdersDao*/
	private OrdersDao mOrdersDao;
	
	private TicketsDao mTicketsDao;
		/**声明MyOrderAdapter*/
	private MyOrderAdapter mMyOrderAdapter;
	
	private List<TicketsBean> ticketsList;
	
	private List<OrdersBean> orderList;
	/** 列表数据源 */
	private List<Map<String, Object>> getData;
	
	private Context context;
	
	private JSONObject json;
	
	private JSONArray jsonArray;
	
	/**
	 * Date range sent as StartDateTime and EndDateTime in postdata. Nothing in this class changes
	 * either value from an empty string.
	 */
	private  String startDateTime = "";
	private  String endDateTime= "";
	
	private ProgressDialog progressDialog;
	
	private TextView tv_no_order;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public void setView() {
		setContentView(R.layout.activity_my_order);
		// 将当前Activity的对象赋给本地的Activity
		context = this;
	}
	
	@Override
	public void initParam() {
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Ensures getData is not null before the first response arrives. getView replaces it with
		// a fresh list on each successful load.
		if (getData == null) {
			getData = new ArrayList<Map<String, Object>>();
			getData.clear();
		}
		if(Network.checkNetwork(context)){
			getOrderList();
		}
	}

	@Override
	public void initView() {
		tv_ass_center_top_title.setText("我的订单");
		btn_ass_center_top_right.setText("筛选");
		btn_ass_center_top_right.setVisibility(View.GONE);
		// 获得初始化对象
		lv_my_order = (ListView) findViewById(R.id.lv_my_order);
		tv_no_order = (TextView) findViewById(R.id.tv_no_order);
	}

	@Override
	public void initAction() {
		// 为相应的组建添加事件监听器
		btn_ass_center_top_back.setOnClickListener(this);
		lv_my_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent();
				intent.setClass(MyOrderActivity.this, OrderDetailActivity.class);
				Bundle bundle = new Bundle();
				// arg2 is the tapped position, used as an index into getData, whose maps hold
				// TransID as a string.
				bundle.putString("TransID", getData.get(arg2).get("TransID").toString().trim());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ass_center_top_back:
			finish();
			break;
		}
	}
	/**
	 * postdata is the date-range JSON, URL-encoded as UTF-8. The MD5 sign is computed over a
	 * parameter set with the lowercase method name, the encoded postdata lowercased (for example
	 * "%7B" becomes "%7b"), and the userId followed by the stored token. The posted set carries
	 * the mixed-case method name, that sign, the bare userId and the encoded postdata unchanged.
	 */
	private void getOrderList(){
		String temp = getStringJson(startDateTime, endDateTime);
		Log.v("tag", "请求参数===="+temp);
		String data;
		try {
			data = URLEncoder.encode(temp,"utf-8").toString();
			// 先用带令牌的参数计算签名，再随实际请求参数一起提交
			RequestParams params = new RequestParams();
			params.add("appid", "YOUR_APP_ID");
			params.add("methodname", "tkgetorderlist");
			params.add("postdata", data.toLowerCase());
			params.add("user_id", SharePreferUtil.getString(context, "userId").toString()+SharePreferUtil.getString(context, "Tokens").toString());
			String sign = MD5Util.string2MD5(params.toString());
			RequestParams params1 = new RequestParams();
			params1.add("appid", "YOUR_APP_ID");
			params1.add("methodname", "TKGetOrderList");
			params1.add("sign", sign);
			params1.add("user_id", SharePreferUtil.getString(context, "userId"));
			params1.add("postdata", data);
			Log.v("tag", "请求参数===params1="+params1.toString());
			// Opens the progress dialog. Failures and statuses other than "1" send 2 before 1, so
			// the failure toast appears and then the dialog closes.
			handler.sendEmptyMessage(0);
			AsyncHttpRequestUtil.post("http://webapi.app.example:8081/clientapp/default.ashx", params1, 
				  new AsyncHttpResponseHandler(){

					@Override
					public void onFailure(int statusCode, Throwable error,
							String content) {
						super.onFailure(statusCode, error, content);
						Log.v("tag", "----=="+content);
						handler.sendEmptyMessage(2);
						handler.sendEmptyMessage(1);
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						Log.v("tag", "result==未解码数据=="+content);
						if(content!=null){
							try {
								String mess =URLDecoder.decode(content,"utf-8");
								Log.v("tag", "result====签名返回==="+mess);
								json = new JSONObject(mess);
								// Status "1" closes the dialog, and code 3 then builds the list
								// from the json stored just above.
								if ("1".equals(json.getString("Status"))) {
								   handler.sendEmptyMessage(1);
								   handler.sendEmptyMessage(3);
								} else{
								   handler.sendEmptyMessage(2);
								   handler.sendEmptyMessage(1);
								}
							} catch (Exception e) {
								e.printStackTrace();
								// A decoding or JSON error only closes the dialog; no failure
								// toast is shown.
								handler.sendEmptyMessage(1);
							}
						}else{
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
	 * Starts a new getData for every load, so rows from an earlier response are not kept. Each
	 * Data element becomes one map; PayPlatformConfirmPay is stored as a Boolean and every other
	 * field as a string.
	 */
	private void getView() {
		try {
		   jsonArray = json.getJSONArray("Data");
		   getData = new ArrayList<Map<String, Object>>();
			if (jsonArray.length() != 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsons = (JSONObject) jsonArray.opt(i);
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("TransID", jsons.getString("TransID"));
					map.put("OrderNo", jsons.getString("OrderNo"));
					// SchTime is split after its first two characters to insert a colon: for
					// example, "0830" becomes "08:30". A value shorter than two characters throws,
					// the catch below logs it, and the list keeps whatever adapter it already had.
					map.put("SchTime", jsons.getString("SchTime").substring(0, 2)+":"+jsons.getString("SchTime").substring(2, jsons.getString("SchTime").length()));
					map.put("Mileage", jsons.getString("Mileage"));
					map.put("Fare", jsons.getString("Fare"));
					map.put("SchDate", jsons.getString("SchDate"));
					map.put("VehicleLevel", jsons.getString("VehicleLevel"));
					map.put("TicketCount", jsons.getString("TicketCount"));
					map.put("FromProvince", jsons.getString("FromProvince"));
					map.put("FromCityCounty", jsons.getString("FromCityCounty"));
					map.put("ToProvince", jsons.getString("ToProvince"));
					map.put("ToCityCounty",jsons.getString("ToCityCounty"));
					map.put("StartStationName",jsons.getString("StartStationName"));
					map.put("EndStationName", jsons.getString("EndStationName"));
					map.put("Status", jsons.getString("Status"));
					map.put("PayPlatformConfirmPay", jsons.getBoolean("PayPlatformConfirmPay"));
					getData.add(map);
				}
				mMyOrderAdapter = new MyOrderAdapter(this, getData);
				//用于判断当前是否没有订单
				if (getData.size() < 1) {
					tv_no_order.setVisibility(View.VISIBLE);
					lv_my_order.setVisibility(View.GONE);
					return;
				}
				tv_no_order.setVisibility(View.GONE);
				lv_my_order.setVisibility(View.VISIBLE);
				lv_my_order.setAdapter(mMyOrderAdapter);
			}else{
				tv_no_order.setVisibility(View.VISIBLE);
				lv_my_order.setVisibility(View.GONE);
				Toast.makeText(context, "当前没有订单", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Builds the postdata JSON object from the two date strings. Returns null if a JSONException
	 * is raised.
	 */
	private String getStringJson(String startDateTime, String endDateTime) {
		JSONObject jsonobject = new JSONObject();
		String category = null;
		try {
			jsonobject.put("StartDateTime", startDateTime);
			jsonobject.put("EndDateTime",endDateTime);
			category = jsonobject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return category;
	}
	/**
	 * Message codes: 0 shows the progress dialog, 1 dismisses it, 2 shows a failure toast, and 3
	 * calls getView. They are handled on the thread that created the activity, in the order they
	 * were sent.
	 */
	private Handler handler = new Handler() {
		// 负责处理消息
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
				// 显示订单列表
                getView();
				break;
			default:
				break;
			}

		};
	};
	
}
