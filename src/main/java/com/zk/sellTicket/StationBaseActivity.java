/*
 * Shows a list of service stations matching the station name passed in the launching intent.
 * onCreate starts getDate, which wraps the name in a JSON body, signs it with an MD5 digest and
 * posts it asynchronously. The response callbacks never touch views themselves; they post numbered
 * messages to handler instead. Message 3 runs getView, which has setDate copy the decoded json's
 * Data array into getData and then binds a StationAdapter over that list. The fields json and
 * getData are the state shared between the callback and the handler.
 */
package com.zk.sellTicket;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.melreria.it.util.AsyncHttpRequestUtil;
import com.melreria.it.util.MD5Util;
import com.melreria.it.util.SharePreferUtil;
import com.melreria.it.view.adapter.StationAdapter;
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

/**
 * 服务网点
 * 
 */
public class StationBaseActivity extends Activity implements View.OnClickListener {
	/**
	 * 网点姓名
	 */
	private String name = "";
	/**
	 * 返回按钮
	 */
	private View back;
	private StationAdapter adapter;
	private ListView listview;
	/**
	 * Holds one map per station, with the keys name, address, tell and img, filled by setDate and
	 * handed to StationAdapter. json keeps the last decoded response so setDate can read it after
	 * the handler switches to message 3.
	 */
	private List<Map<String, Object>> getData;
	private JSONObject json;
	private Context context;
	private JSONArray jsonArray;
	private ProgressDialog progressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.station_base);
		Intent intent = getIntent();
		// Requires a "station_name" extra, which becomes the StationName filter in the request
		// body. An intent with no extras at all makes getExtras() return null and this line throw.
		name = intent.getExtras().getString("station_name");
		context = this;
		getData = new ArrayList<Map<String, Object>>();
		back = this.findViewById(R.id.bt_station_back);
		listview = (ListView) this.findViewById(R.id.listview_station);
		// The request only starts here; the list is filled later from the handler, not during
		// onCreate.
		getDate();
		back.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_station_back:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 加载网络数据
	 */
	private void getDate() {
		
	
		String temp = getStringJson();
		
		
		Log.v("tag", "请求参数===="+temp);
		try {
			// The JSON body is form-encoded once; the same string is posted unchanged as postdata
			// and, lowercased, goes into the signature.
			String data = URLEncoder.encode(temp,"utf-8").toString();
			//签名
			RequestParams params = new RequestParams() ;
			params.add("appid", "YOUR_APP_ID");
			params.add("methodname", "ns-tkgetstationbase");
			params.add("postdata",data.toLowerCase());
			params.add("user_id", SharePreferUtil.getString(context,"userId").toString() + SharePreferUtil.getString(context,"Tokens").toString());
			
			String sign = MD5Util.string2MD5(params.toString());
			//正文
			RequestParams params1 = new RequestParams() ;
			params1.add("appid", "YOUR_APP_ID");
			params1.add("methodname", "ns-TKgetStationBase");
			// 填充要请求的参数
			params1.add("sign", sign);
			params1.add("user_id",SharePreferUtil.getString(context,"userId"));
			params1.add("postdata", data);
			
			Log.v("tag", "请求参数===params1="+params1.toString());
			
			// Message 0 opens the progress dialog; every callback path below sends 1 to dismiss
			// it.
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

							if (null != content) {
								try {
									String mess = URLDecoder.decode(content, "utf-8");
									Log.v("tag", "result====签名返回===" + mess);
									json = new JSONObject(mess);
									// Status "1" dismisses the dialog and then builds the list
									// through message 3; any other status shows the failure toast
									// before dismissing.
									if ("1".equals(json.getString("Status"))) {
										handler.sendEmptyMessage(1);
										handler.sendEmptyMessage(3);
									}else {
										handler.sendEmptyMessage(2);
										handler.sendEmptyMessage(1);
									}

								} catch (Exception e1) {
									e1.printStackTrace();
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
	private void getView() {
		// setDate runs first so the adapter is created over an already filled list; the image
		// loader gets its default configuration before the adapter exists.
		setDate();
		ImageLoader.getInstance().init(
				ImageLoaderConfiguration.createDefault(context));
		adapter = new StationAdapter(this, getData);
		listview.setAdapter(adapter);

	}

	/**
	 * 数据填充
	 */
	private void setDate() {
		try {
			// An empty Data array only shows a toast and leaves getData empty. A missing field in
			// any element throws, is caught below, and keeps only the rows added before it: with
			// three stations where the second lacks Phone, only the first is shown.
			jsonArray = json.getJSONArray("Data");
			if (jsonArray.length() == 0) {
				Toast.makeText(context, "未找到相关信息",Toast.LENGTH_SHORT).show();
				 
			} else {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsons = (JSONObject) jsonArray.opt(i);
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("name", jsons.getString("StationName"));
					map.put("address", jsons.getString("Address"));
					map.put("tell", jsons.getString("Phone"));
					map.put("img", jsons.getString("PicUrl"));
					getData.add(map);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 获取Json
	 * @return
	 */
	private String getStringJson() {
		String cityName = null;
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("StationName", name);
			// Produces {"StationName": name}; on JSONException the method returns null.
			cityName = jsonobject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return cityName;
	}
	private Handler handler = new Handler() {

		// Codes: 0 opens the dialog, 1 dismisses it if it exists, 2 shows the failure toast, 3
		// fills and attaches the list, 4 refreshes the adapter. The handler belongs to the thread
		// that created the activity, so the HTTP callbacks post here to reach the views.
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case 1:
				if (progressDialog !=null) {
					progressDialog.dismiss();
				}
				break;
			case 2:
				Toast.makeText(context, "查询失败", Toast.LENGTH_SHORT).show();
				break;
			
			case 3:
				getView();
				break;
			case 4:
				adapter.notifyDataSetChanged();
				break;
			case 0:
				progressDialog = ProgressDialog.show(context, "",
						"正在查询，请稍后");

				break;
			
			
			}
		};
	};
}
