/*
 * Loads the signed-in user's saved contacts from the web API into a list, and lets the user
 * confirm the current user as the selection, which goes back to the caller as the login name.
 * onCreate binds the views and calls getDate, which posts a signed request. The async callback
 * stores the parsed reply in the shared json field and posts messages to handler, so the dialog
 * and the list change only on the handler's thread. Message 0 shows a progress dialog, 1 dismisses
 * it, and 2 runs show, which reads the Data array from json. Because of this, show must only run
 * after a reply with Status "1" has set json.
 */
package com.melreria.it.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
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

public class ContactActivity extends Activity {
	private ListView lv_contacts;// 常用联系人展示
	private View bt_ok;//底部确认按钮
	private TextView tv_currentuser_phonenum;// 当前用户电话
	private TextView tv_currentusercard_id;// 当前用户身份证号
	private RadioButton cb_currentuser_cb;// 当前用户选择按钮
	private View back;//返回按钮
	
	private ContactsDao contactsDao;//本地缓存常用联系人
	private List<ContactsBean> list;// 全部常用联系人列表
	private MemberDao memberDao;// 当前用户对象
	private MemberBean memberBean;// 当前用户
	private Context context;//上下文对象
	private SharedPreferences preferences;//偏好设置
	
	private JSONObject json;//请求返回的json对象
	private JSONArray jsonArray;//返回结果中的联系人数组

	/**
	 * Holds one map per contact with keys Name, PhoneNumber, CreNo and ContactId; show appends to
	 * it and gives it to the adapter.
	 */
	private List<Map<String, Object>> getData;//缓存用
	private GetContactsAdapter adapter;//列表适配器

	private ProgressDialog progressDialog;
	
	/**
	 * Created without a Looper, so it binds to the thread that constructs the activity; the HTTP
	 * callbacks go through it for every UI change.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				progressDialog = ProgressDialog.show(context, "","正在获取数据，请稍后");
				break;
			case 1:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				break;
			case 2:
				show();
				break;
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact);
		context = this;

		lv_contacts = (ListView) findViewById(R.id.lv_contacts);
		tv_currentuser_phonenum = (TextView) findViewById(R.id.tv_currentuser_phonenum);
		bt_ok = findViewById(R.id.bt_ok);
		tv_currentusercard_id = (TextView) findViewById(R.id.tv_currentusercard_id);
		cb_currentuser_cb = (RadioButton) findViewById(R.id.cb_currentuser_cb);
		back = findViewById(R.id.bt_back);
		getData = new ArrayList<Map<String, Object>>();
		
		getDate();

		// 设置当前用户的选择状态
		cb_currentuser_cb
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						cb_currentuser_cb.setChecked(isChecked);
					}
				});

		// 点击了确定按钮
		bt_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the current-user choice produces a result; the contacts in the list play no
				// part in what is returned.
				if (cb_currentuser_cb.isChecked()) {
					Bundle bundle = new Bundle();
					bundle.putString("name", PubInfo.Loginname);

					Intent intent = new Intent();
					intent.putExtras(bundle);
					// The caller gets result code 0, which is the value of RESULT_CANCELED, so it
					// must read the "name" extra rather than test for RESULT_OK.
					setResult(0, intent);// 返回一个int结果
					finish();
				} else {
					Toast.makeText(ContactActivity.this, "请先选择联系人！", 1000)
							.show();
				}
			}
		});

		//点击了返回键
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	public void onBackPressed() {
		finish();
	};
	private void getDate() {
		try {
			RequestParams params = new RequestParams();
			params.add("appid", "YOUR_APP_ID");
			params.add("methodname", "tkgetallcontact");
			params.add("postdata", null);
			// The signed set sends user_id as userId with Tokens appended, for example "42" +
			// "abc" gives "42abc", so the token goes into the signature.
			params.add("user_id", SharePreferUtil.getString(context, "userId").toString() + SharePreferUtil.getString(context, "Tokens").toString());
			// 签名由带令牌的参数串计算
			String sign = MD5Util.string2MD5(params.toString());
			
			// This is the set actually sent: it carries the plain userId and the sign, but not the
			// token itself.
			RequestParams params1 = new RequestParams();
			params1.add("appid", "YOUR_APP_ID");
			params1.add("methodname", "TKGetAllContact");
			params1.add("sign", sign);
			params1.add("user_id", SharePreferUtil.getString(context, "userId"));
			params1.add("postdata", null);
			Log.v("tag", "请求参数===params1=" + params1.toString());
			// Queued before the post, so the dialog is shown before any callback can post message
			// 1 to dismiss it.
			handler.sendEmptyMessage(0);
			AsyncHttpRequestUtil.post("http://webapi.app.example:8081/clientapp/default.ashx", params1,
					new AsyncHttpResponseHandler() {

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
							// The body is URL-encoded JSON and is decoded before parsing; any
							// parse error lands in the catch, which only closes the dialog.
							String mess = URLDecoder.decode(content, "utf-8");
							Log.v("tag", "result====mess===" + mess);
							json = new JSONObject(mess);
							// Status "1" means success. Messages 1 and 2 are handled in order on
							// the same queue, so the dialog is gone before show builds the list
							// from the json field.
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
	 * Turns each Data element into a contact map. An empty array only shows a toast and sets no
	 * adapter. If an element lacks one of the four keys, getString throws, and the catch leaves
	 * earlier maps in getData but sets no adapter.
	 */
	private void show() {
		try {
			jsonArray = json.getJSONArray("Data");
			if(jsonArray.length() == 0){
				Toast.makeText(this, "没有联系人", Toast.LENGTH_SHORT).show();
			}else{
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsons = (JSONObject)jsonArray.opt(i);
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("Name", jsons.getString("Name"));
					map.put("PhoneNumber",  jsons.getString("PhoneNumber"));
					map.put("CreNo",  jsons.getString("CreNo"));
					map.put("ContactId",  jsons.getString("ContactId"));
					getData.add(map);
				}
				// A new adapter is made on each call, over the same growing getData list.
				adapter = new GetContactsAdapter(this, getData);
				lv_contacts.setAdapter(adapter);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
