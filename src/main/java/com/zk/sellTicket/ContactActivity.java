/*
 * Loads the signed-in user's contacts from the web API, shows them in a list, and returns the
 * login name to the caller when the radio button is checked and OK is pressed. onCreate starts the
 * request through getDate. The HTTP callbacks only post numbered messages to handler, which shows
 * or dismisses the progress dialog and calls show to build the list on the main thread. The parsed
 * response waits in the json field between the callback and show, so show relies on getDate having
 * stored it first.
 */
package com.zk.sellTicket;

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
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melreria.it.entity.ContactsBean;
import com.melreria.it.entity.MemberBean;
import com.melreria.it.sqlite.dao.ContactsDao;
import com.melreria.it.sqlite.dao.MemberDao;
import com.melreria.it.util.AsyncHttpRequestUtil;
import com.melreria.it.util.MD5Util;
import com.melreria.it.util.PubInfo;
import com.melreria.it.util.SharePreferUtil;
import com.melreria.it.view.adapter.GetContactsAdapter;
import com.solvano.travel.R;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContactActivity extends  Activity{
	private ListView lv_contacts;
	private GetContactsAdapter adapter;
	/**
	 * 列表数据源
	 */
	private List<Map<String, Object>> getData;
	/** 获取联系人的数据库 */
	private ContactsDao contactsDao;
	private SharedPreferences preferences;
	private Context context;
	private TextView tv_currentuser_phonenum;
	private View bt_ok;
	private TextView tv_currentusercard_id;
	/**
	 * 选择联系人
	 */
	private RadioButton cb_currentuser_cb;

	private ProgressDialog progressDialog;

	private JSONObject json;

	private JSONArray jsonArray;

	private View back;
	/** bean对象 */
	private MemberBean memberBean;
	/** 查询会员信息数据库 */
	private MemberDao memberDao;
	/** 所有联系人的集合 */
	private List<ContactsBean> list;

	/**
	 * Message codes: 0 opens the progress dialog, 1 dismisses it, and 2 fills the list from json.
	 * Codes are handled in the order they were sent, so 1 followed by 2 closes the dialog before
	 * the list is built.
	 */
	private Handler handler = new Handler() {
		// 负责处理消息
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				progressDialog = ProgressDialog.show(context, "", "正在获取数据，请稍后");
				break;
			case 1:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				break;
			case 2:
				show();
				break;

			default:
				break;
			}

		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.contact);
		context = ContactActivity.this;
		lv_contacts = (ListView) findViewById(R.id.lv_contacts);
		tv_currentuser_phonenum = (TextView) findViewById(R.id.tv_currentuser_phonenum);
		bt_ok =  findViewById(R.id.bt_ok);
		tv_currentusercard_id = (TextView) findViewById(R.id.tv_currentusercard_id);
		cb_currentuser_cb = (RadioButton) findViewById(R.id.cb_currentuser_cb);
		back = findViewById(R.id.bt_back);
		// Rows for the list adapter, one map per contact keyed Name, PhoneNumber, CreNo and
		// ContactId. The list is created once here, and show only ever appends to it.
		getData = new ArrayList<Map<String, Object>>();
		getDate();
		
		cb_currentuser_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				cb_currentuser_cb.setChecked(isChecked);
			}
		});
		
		bt_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the current user can be picked here. The result carries PubInfo.Loginname
				// under "name" with result code 0, and the activity then closes. If the button is
				// not checked, a toast asks for a selection instead.
				if (cb_currentuser_cb.isChecked()) {
					Bundle bundle = new Bundle();
					bundle.putString("name", PubInfo.Loginname);
					Intent intent = new Intent();
					intent.putExtras(bundle);
					setResult(0, intent);
					finish();
				}else {
					Toast.makeText(ContactActivity.this, "请先选择联系人！", 1000).show();
				}
			}
		});
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}
	@Override
	public void onBackPressed() {
		finish();
	}
	/**
	 * Builds two parameter sets. The first has a lowercase method name, a null postdata, and a
	 * user_id made of the stored userId followed by the stored token; it is used only to compute
	 * an MD5 sign over its string form. The second is the set actually posted: it carries the
	 * mixed-case method name, that sign and the bare userId, so the token is not among the posted
	 * parameters.
	 */
	private void getDate() {
		try {
			// 先用带令牌的参数计算签名，再随实际请求参数一起提交
			RequestParams params = new RequestParams();
			params.add("appid", "YOUR_APP_ID");
			params.add("methodname", "tkgetallcontact");
			params.add("postdata", null);
			params.add("user_id", SharePreferUtil.getString(context, "userId").toString()+SharePreferUtil.getString(context, "Tokens").toString());
			String sign = MD5Util.string2MD5(params.toString());
			RequestParams params1 = new RequestParams();
			params1.add("appid", "YOUR_APP_ID");
			params1.add("methodname", "TKGetAllContact");
			params1.add("sign", sign);
			params1.add("user_id", SharePreferUtil.getString(context, "userId"));
			params1.add("postdata", null);
			Log.v("tag", "请求参数===params1="+params1.toString());
			// Opens the progress dialog before posting. onFailure and each outcome of parsing a
			// non-null body send code 1 to close it.
			handler.sendEmptyMessage(0);
			AsyncHttpRequestUtil.post(
					"http://webapi.app.example:8081/clientapp/default.ashx",
					params1, new AsyncHttpResponseHandler() {
						@Override
						public void onFailure(int statusCode, Throwable error,
								String content) {
							super.onFailure(statusCode, error, content);
							Log.v("tag", "----==" + content);
							handler.sendEmptyMessage(1);
						}
						@Override
						public void onSuccess(int statusCode, String content) {
							super.onSuccess(statusCode, content);
							Log.v("tag", "result====" + content);
							if (content != null) {
								try {
									// The body is URL-decoded as UTF-8 before JSON parsing. A
									// Status of "1" means success, and the parsed object stays in
									// json for show to read.
									String mess = URLDecoder.decode(content, "utf-8");
									Log.v("tag", "result====mess===" + mess);									
									json = new JSONObject(mess);
									if ("1".equals(json.getString("Status"))) {
										handler.sendEmptyMessage(1);
										handler.sendEmptyMessage(2);
									} else {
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
	 * Reads the Data array from json, appends one map per element to getData, then sets a new
	 * GetContactsAdapter on the list; an empty array shows a toast instead. If any element lacks a
	 * key, the lookup throws and the error is logged. No new adapter is set in that case, but maps
	 * added before the failing element stay in getData.
	 */
	private void show() {
		try {
			jsonArray = json.getJSONArray("Data");
			if (jsonArray.length() != 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsons = (JSONObject) jsonArray.opt(i);
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("Name", jsons.getString("Name"));
					map.put("PhoneNumber", jsons.getString("PhoneNumber"));
					map.put("CreNo", jsons.getString("CreNo"));
					map.put("ContactId", jsons.getString("ContactId"));
					getData.add(map);
				}
				adapter = new GetContactsAdapter(ContactActivity.this, getData);

				lv_contacts.setAdapter(adapter);

			} else {
				Toast.makeText(ContactActivity.this, "没有联系人", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
