/*
 * Edits a saved contact on the server. initParam reads the contact's name, phone, ID number and id
 * from the launching Intent's extras, and initView prefills the three editable fields. The submit
 * button validates the fields and calls send, which wraps them in a JSON string, URL-encodes it,
 * signs it with MD5 and posts it asynchronously. The response callbacks report back only through
 * handler messages, which drive the progress dialog and the toasts, and the activity closes once
 * the server answers with Status "1".
 */
package com.melreria.it.view;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melreria.it.entity.ContactsBean;
import com.melreria.it.sqlite.dao.ContactsDao;
import com.melreria.it.util.AsyncHttpRequestUtil;
import com.melreria.it.util.MD5Util;
import com.melreria.it.util.Network;
import com.melreria.it.util.SharePreferUtil;
import com.melreria.it.view.base.MemberBaseActivity;
import com.solvano.travel.R;

import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/*****
 * 修改常用联系人
 *****/
public class ModifyCommContactActivity extends MemberBaseActivity implements
		View.OnClickListener {
	private Button btn_modify_commonly_user;
	private EditText et_modify_commonly_user_name;
	private EditText et_modify_commonly_user_phone;
	private EditText et_modify_commonly_user_idcard;
	private ProgressDialog progressDialog;
	private ContactsDao mContactsDao;
	private ContactsBean mContactsBean;
	private Context context;
	private String name;
	private String phone;
	private String cre;
	private String id;

	/**
	 * Created on the main thread, so each message runs on the UI thread in the order it was sent:
	 * 0 shows the progress dialog, 1 dismisses it, 2 shows the failure toast and 3 the success
	 * toast. Every response path in send posts 1, so the dialog is closed whatever the outcome.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				progressDialog = ProgressDialog.show(context, "", "正在添加，请稍后");
				break;
			case 1:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				break;
			case 2:
				Toast.makeText(context, "联系人修改失败", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(context, "联系人修改成功", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	public void setView() {
		setContentView(R.layout.activity_modify_commonly_user);
		context = this;
	}

	@Override
	public void initParam() {
		// The extra keys match the JSON keys that getStringJson writes. ContactId is never shown
		// to the user and is sent back unchanged to identify the record.
		Bundle bunde = getIntent().getExtras();
		name = bunde.getString("Name");
		phone = bunde.getString("PhoneNumber");
		cre = bunde.getString("CreNo");
		id = bunde.getString("ContactId");
	}

	@Override
	public void initView() {
		tv_ass_center_top_title.setText("添加联系人");
		btn_ass_center_top_right.setVisibility(View.GONE);
		et_modify_commonly_user_name = (EditText) findViewById(R.id.et_modify_commonly_user_name);
		et_modify_commonly_user_phone = (EditText) findViewById(R.id.et_modify_commonly_user_phone);
		et_modify_commonly_user_idcard = (EditText) findViewById(R.id.et_modify_commonly_user_idcard);
		btn_modify_commonly_user = (Button) findViewById(R.id.btn_modify_commonly_user);
		et_modify_commonly_user_name.setText(name);
		et_modify_commonly_user_phone.setText(phone);
		et_modify_commonly_user_idcard.setText(cre);
	}

	@Override
	public void initAction() {
		btn_ass_center_top_back.setOnClickListener(this);
		btn_modify_commonly_user.setOnClickListener(this);
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ass_center_top_back:
			finish();
			break;
		case R.id.btn_modify_commonly_user:
			String userName = et_modify_commonly_user_name.getText().toString();
			String userPhoneNumber = et_modify_commonly_user_phone.getText()
					.toString();
			String userIdCard = et_modify_commonly_user_idcard.getText()
					.toString();

			// All three fields are required, and a blank one only shows a toast. When
			// Network.checkNetwork returns false, nothing is sent.
			if (userName.isEmpty() || userPhoneNumber.isEmpty()
					|| userIdCard.isEmpty()) {
				Toast.makeText(this, "亲，有空值，请输入···", Toast.LENGTH_SHORT).show();
			} else {
				if (Network.checkNetwork(context)) {
					send(userName, userPhoneNumber, userIdCard, id);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Builds, signs and posts the update. Any exception thrown while encoding or building the
	 * request is printed and swallowed.
	 */
	private void send(final String userName, final String userPhone,
			final String userIdCard, final String id) {
		String temp = getStringJson(userName, userPhone, userIdCard, id);

		Log.v("tag", "请求参数====" + temp);
		try {
			// The JSON is URL-encoded as UTF-8. The posted postdata is this encoded string as it
			// is, while the signed copy below uses its lowercase form.
			String data = URLEncoder.encode(temp, "utf-8").toString();
			// The signature is the MD5 of the lowercased request with the
			// user's token appended to the user id
			RequestParams params = new RequestParams();
			params.add("appid", "YOUR_APP_ID");
			params.add("methodname", "tkupdatecontact");
			params.add("postdata", data.toLowerCase());
			params.add(
					"user_id",
					SharePreferUtil.getString(context, "userId").toString()
							+ SharePreferUtil.getString(context, "Tokens")
									.toString());
			// params only feeds the signature. Its string form, which holds the lowercase method
			// name, the lowercased postdata and the user id with the stored token appended, is
			// hashed. The token itself is not added to the posted request.
			String sign = MD5Util.string2MD5(params.toString());
			// params1 is the request actually posted. It carries the same app id, the mixed-case
			// method name, the hash, the bare user id and the postdata without lowercasing.
			RequestParams params1 = new RequestParams();
			params1.add("appid", "YOUR_APP_ID");
			params1.add("methodname", "TKUpdateContact");
			params1.add("sign", sign);
			params1.add("user_id",
					SharePreferUtil.getString(context, "userId"));
			params1.add("postdata", data);
			Log.v("tag", "请求参数===params1=" + params1.toString());

			// Shows the dialog before the post starts, and each callback below closes it with
			// message 1.
			handler.sendEmptyMessage(0);

			AsyncHttpRequestUtil.post(
					"http://api.travel-service.example:8081/clientapp/default.ashx", params1,
					new AsyncHttpResponseHandler() {
						@Override
						public void onFailure(int statusCode, Throwable error,
								String content) {
							super.onFailure(statusCode, error, content);
							Log.v("tag", "----==" + content);
							// The failure toast is queued before the dismissal, so both run on the
							// UI thread in that order.
							handler.sendEmptyMessage(2);
							handler.sendEmptyMessage(1);
						}

						@Override
						public void onSuccess(int statusCode, String content) {
							super.onSuccess(statusCode, content);
							Log.v("tag", "result====" + content);

							if (content != null) {
								String mess;
								try {
									// The body is URL-decoded before it is parsed. If decoding
									// throws, only the dialog is dismissed and no toast is shown.
									mess = URLDecoder.decode(content, "utf-8");
									Log.v("tag", "result====mess===" + mess);

									boolean codeBoolean = false;
									JSONObject json;
									try {
										json = new JSONObject(mess);
										// Only a Status of exactly "1" counts as success. Any
										// other value leads to the failure toast, and so does a
										// missing Status key, which makes getString throw.
										if ("1".equals(json.getString("Status"))) {
											codeBoolean = true;
										}

										if (codeBoolean) {
											handler.sendEmptyMessage(1);
											handler.sendEmptyMessage(3);
											// The activity closes only on success. On failure it
											// stays open with the entered values so the user can
											// try again.
											finish();
										} else {
											handler.sendEmptyMessage(2);
											handler.sendEmptyMessage(1);
										}

									} catch (Exception e) {
										e.printStackTrace();
										handler.sendEmptyMessage(2);
										handler.sendEmptyMessage(1);
									}
								} catch (Exception e1) {
									e1.printStackTrace();
									handler.sendEmptyMessage(1);
								}

							} else {
								// A null body is treated like a rejected update.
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
	 * Serializes the edit with keys Name, PhoneNumber, CreNo, Note (always empty) and ContactId.
	 * It returns null if building the object throws.
	 */
	private String getStringJson(String userName, String userPhone,
			String userIdCard, String id) {
		String category = null;
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("Name", userName);
			jsonobject.put("PhoneNumber", userPhone);
			jsonobject.put("CreNo", userIdCard);
			jsonobject.put("Note", "");
			jsonobject.put("ContactId", id);
			category = jsonobject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return category;
	}

}
