/*
 * Lists the signed-in member's saved contacts fetched from the server, and opens screens to add or
 * edit them. Each onResume empties getData and, when the network check passes, getDate posts the
 * request. Its callbacks reach the UI only through handler messages: 0 opens the progress dialog,
 * 1 closes it and 2 runs show(). The parsed reply waits in the json field between the callback and
 * show(), which turns its Data array into rows for a new ContactsAdapter. Tapping a row hands that
 * contact's four fields to ModifyCommContactActivity.
 */
package com.zk.user;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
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
import com.melreria.it.util.Network;
import com.melreria.it.util.SharePreferUtil;
import com.melreria.it.view.AddContactActivity;
import com.melreria.it.view.ModifyCommContactActivity;
import com.melreria.it.view.adapter.ContactsAdapter;
import com.melreria.it.view.base.MemberBaseActivity;
import com.solvano.travel.R;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommContactActivity extends MemberBaseActivity implements
		View.OnClickListener {

	private TextView tv_commonly_user_current_username,
			tv_commonly_user_current_userphone,
			tv_commonly_user_current_useridcard;

	private ListView lv_commonly_user_other;

	private ContactsDao mContactsDao;// 查询联系人dao

	private ContactsBean mContactsBean;// 联系人BEAN

	private MemberDao mMemberDao;// 查询会员dao

	private MemberBean mMemberBean;// 查询会员BEAN

	private String userName;// 当前会员姓名
	private ProgressDialog progressDialog;
	private JSONArray jsonArray;
	private List<ContactsBean> contactsList;
	private SharedPreferences preferences;
	/**
	 * Rows shown in the list, one map per contact keyed Name, PhoneNumber, CreNo and ContactId.
	 * The item click listener reads them by list position, so this list must stay in the same
	 * order as the adapter's rows.
	 */
	private List<Map<String, Object>> getData;
	private ContactsAdapter mContactsAdapter;
	private JSONObject json;
	private Context context;
	/**
	 * Created as a field, so it is bound to the thread that builds the activity, and the HTTP
	 * callbacks' messages are handled there. Case 0 needs context, which setView assigns.
	 */
	private Handler handler = new Handler() {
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
			}
		};
	};

	@Override
	public void setView() {
		this.setContentView(R.layout.activity_commonly_user);
		context = this;
	}

	@Override
	public void initParam() {
		getData = new ArrayList<Map<String, Object>>();
	}

	@SuppressLint("NewApi")
	@Override
	public void initView() {

		tv_ass_center_top_title.setText("常用联系人");
		btn_ass_center_top_right.setText("添加");

		// 姓名电话身份证
		tv_commonly_user_current_username = (TextView) findViewById(R.id.tv_commonly_user_current_username);
		tv_commonly_user_current_userphone = (TextView) findViewById(R.id.tv_commonly_user_current_userphone);
		tv_commonly_user_current_useridcard = (TextView) findViewById(R.id.tv_commonly_user_current_useridcard);
		// 其他常用用户列表
		lv_commonly_user_other = (ListView) findViewById(R.id.lv_commonly_user_other);

	}

	@Override
	public void initAction() {
		btn_ass_center_top_back.setOnClickListener(this);
		btn_ass_center_top_right.setOnClickListener(this);
		lv_commonly_user_other
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The four extras are read back by key from the tapped row's map and
						// trimmed before they are passed on.
						Intent intent = new Intent();
						intent.setClass(CommContactActivity.this,
								ModifyCommContactActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("Name", getData.get(position)
								.get("Name").toString().trim());
						bundle.putString("PhoneNumber",
								getData.get(position).get("PhoneNumber")
										.toString().trim());
						bundle.putString("CreNo", getData.get(position)
								.get("CreNo").toString().trim());
						bundle.putString("ContactId",
								getData.get(position).get("ContactId")
										.toString().trim());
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
		case R.id.btn_ass_center_top_right:
			Intent intent = new Intent();
			intent.setClass(CommContactActivity.this, AddContactActivity.class);
			// Request code 1. The list is refreshed anyway, because coming back from the add
			// screen runs onResume again.
			startActivityForResult(intent, 1);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing before the reload keeps rows from doubling, since show() appends to getData.
		// Notifying an existing adapter blanks the old list while the request is pending. With no
		// network the list simply stays empty.
		getData.clear();
		if (mContactsAdapter != null) {
			mContactsAdapter.notifyDataSetChanged();
		}
		if (Network.checkNetwork(context)) {
			getDate();
		}
	}

	private void getDate() {
		try {

			RequestParams params = new RequestParams();
			params.add("appid", "YOUR_APP_ID");
			params.add("methodname", "tkgetallcontact");
			params.add("postdata", null);
			// The signing set joins the stored userId and Tokens into one user_id value; for
			// example "42" and "abc" give "42abc". The MD5 of that set's string form becomes sign.
			params.add("user_id",
					SharePreferUtil.getString(context, "userId").toString()
							+ SharePreferUtil.getString(context, "Tokens")
									.toString());
			// 签名
			String sign = MD5Util.string2MD5(params.toString());
			// Only this second set is posted. It carries sign and the bare userId, and the token
			// itself is not among its values.
			RequestParams params1 = new RequestParams();

			params1.add("appid", "YOUR_APP_ID");
			params1.add("methodname", "TKGetAllContact");
			params1.add("sign", sign);
			params1.add("user_id",
					SharePreferUtil.getString(context, "userId"));
			params1.add("postdata", null);
			Log.v("tag", "请求参数===params1=" + params1.toString());
			// Shows the dialog before posting. The failure, non-success and parse-error paths
			// below each send 1 to close it.
			handler.sendEmptyMessage(0);
			AsyncHttpRequestUtil.post("http://api.travel.example:8081/clientapp/default.ashx", params1,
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
									// The body arrives URL-encoded and is decoded as UTF-8 before
									// parsing. Success needs Status to be the string "1".
									String mess = URLDecoder.decode(content,
											"utf-8");
									Log.v("tag", "result====mess===" + mess);
									json = new JSONObject(mess);
									if (("1").equals(json.getString("Status"))) {

										// Dismiss is queued ahead of show, and the handler runs
										// messages in order, so the list is built after the dialog
										// closes. json is already set by the time message 2 runs.
										handler.sendEmptyMessage(1);
										handler.sendEmptyMessage(2);

									} else {
										// 失败做的事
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

	private void show() {
		try {
			// Rows are appended to getData. An empty Data array only shows a toast. A missing
			// field throws and is caught, which keeps the rows added so far but builds no new
			// adapter.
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
				// A new adapter is built over the same getData list on each load and then attached
				// to the ListView.
				mContactsAdapter = new ContactsAdapter(this, getData);
				mContactsAdapter.notifyDataSetChanged();
				lv_commonly_user_other.setAdapter(mContactsAdapter);
			} else {
				Toast.makeText(context, "当前没有联系人信息", Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
