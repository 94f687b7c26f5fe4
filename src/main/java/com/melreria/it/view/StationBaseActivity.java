/*
 * Shows basic information for one station, named by the "station_name" extra of the launching
 * intent. onCreate calls getDate, which builds a JSON body from that name, signs one parameter set
 * with MD5 and posts a second set asynchronously. The response callbacks never touch views
 * directly; they post numbered messages to handler, which on the main thread shows or dismisses
 * the progress dialog, shows a failure toast or calls getView. getView fills getData from the
 * stored json via setDate and binds it to the list through StationAdapter.
 */
package com.melreria.it.view;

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
 * 站点基本信息页面
 */ 
public class StationBaseActivity extends Activity implements View.OnClickListener {
	private View back;// 返回按钮
	private ListView listview;// 内容显示
	private StationAdapter adapter;// 适配器
	private Context context;
	// 请求过来的json
	private JSONObject json;
	// 请求过来的data
	private JSONArray jsonArray;
	private List<Map<String, Object>> getData;
	private String name = "";// 从上一页面传来的站点名字
	// 联网圆圈
	private ProgressDialog progressDialog;
	// 消息机制控制
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 加入圆圈
				progressDialog = ProgressDialog.show(context, "", "正在查询，请稍后");
				break;
			case 1:// 去除圆圈
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				break;
			case 2:// 获取失败
				Toast.makeText(context, "查询失败", Toast.LENGTH_SHORT).show();
				break;
			case 3:// 获取数据成功
				getView();
				break;
			case 4:// 刷新页面
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.station_base);
		Intent intent = getIntent();
		// If the intent carries no extras at all, getExtras() returns null and this line throws.
		name = intent.getExtras().getString("station_name");// 传过来的名字
		context = this;
		// getData must exist before the request starts, since setDate appends rows to it.
		getData = new ArrayList<Map<String, Object>>();
		back = findViewById(R.id.bt_station_back);
		listview = (ListView) findViewById(R.id.listview_station);
		getDate();// 获取网络查询数据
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
	 * 联网获取站点基本信息
	 */
	private void getDate() {
		String temp = getStringJson();
		Log.v("tag", "请求参数====" +temp);
		try {
			// The JSON body is URL-encoded once; the signing set below uses a lower-cased copy
			// while the sent set uses it unchanged.
			String data = URLEncoder.encode(temp, "utf-8").toString();
			// The signing set differs from the sent set: lower-cased postdata, lower-case method
			// name, and user_id as userId joined to the stored token. For userId "7" and token
			// "ab" it signs "7ab" but sends only "7".
			RequestParams params = new RequestParams();
			params.add("appid", "YOUR_APP_ID");
			params.add("methodname", "ns-tkgetstationbase");
			params.add("postdata", data.toLowerCase());// 转为小写
			params.add("user_id",
					SharePreferUtil.getString(context, "userId").toString()+
					SharePreferUtil.getString(context, "Tokens").toString());// 用户ID+Token，仅用于签名
			// The digest is taken over RequestParams.toString(), so the order and exact values
			// added above decide the signature.
			String sign = MD5Util.string2MD5(params.toString());// md5签名
			RequestParams params1 = new RequestParams();
			params1.add("appid", "YOUR_APP_ID");
			params1.add("methodname","ns-TKgetStationBase" );
			params1.add("sign", sign);
			params1.add("user_id",
					SharePreferUtil.getString(context, "userId"));
			params1.add("postdata", data);
			Log.v("tag", "请求参数===params1=" +params1.toString());
			// Shows the dialog before the post starts; the failure paths below send 2 then 1 so
			// the toast appears and the dialog closes.
			handler.sendEmptyMessage(0);
			AsyncHttpRequestUtil.post("http://webapi.app.example:8081/clientapp/default.ashx", params1,
					new AsyncHttpResponseHandler() {
						@Override
						public void onFailure(final int statusCode,
								final Throwable error, final String content) {
							super.onFailure(statusCode, error, content);
							Log.v("tag", "----==" + content);
							handler.sendEmptyMessage(2);
							handler.sendEmptyMessage(1);
						}
						@Override
						public void onSuccess(int statusCode, String content) {
							super.onSuccess(statusCode, content);
							Log.v("tag", "result==未解码数据==" + content);
							if (content != null) {
								try {
									String mess = URLDecoder.decode(content,
											"utf-8");//解码
									Log.v("tag", "result====签名返回===" + mess);
									json = new JSONObject(mess);
									// Status "1" means success: the dialog is dismissed first,
									// then message 3 reads the Data array from the json field kept
									// here.
									if ("1".equals(json.getString("Status"))) {//Status为1请求成功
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

	/**
	 * 获取视图
	 */
	private void getView() {
		setDate();// 获取所需数据
		ImageLoader.getInstance().init(
				ImageLoaderConfiguration.createDefault(context));
		adapter = new StationAdapter(this, getData);
		listview.setAdapter(adapter);
	}

	/**
	 * 获取所需数据
	 */
	private void setDate() {
		try {
			// Each Data element becomes a map with keys name, address, tell and img taken from
			// StationName, Address, Phone and PicUrl. A missing field throws inside the loop,
			// keeping rows already added and skipping the rest; an empty array only shows a toast.
			jsonArray = json.getJSONArray("Data");
			if (jsonArray.length() == 0) {
				Toast.makeText(context, "未找到相关信息", Toast.LENGTH_SHORT).show();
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
	 * 获取请求数据
	 */
	private String getStringJson() {
		// Builds {"StationName": name}. On a JSONException category stays null, URLEncoder.encode
		// in getDate then throws, and its outer catch ends the call without sending a request.
		JSONObject jsonobject = new JSONObject();
		String category = null;
		try {
			// 请求参数
			jsonobject.put("StationName", name);
			category = jsonobject.toString();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return category;
	}

}
