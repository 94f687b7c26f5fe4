/*
 * Adds a frequently used contact on the server. A click on the save button checks that name, phone
 * and ID number are filled in. send then builds a JSON body, signs the request with an MD5 over a
 * separate parameter set, and posts it. Response callbacks drive the UI only by sending numbered
 * messages to handler, which shows or dismisses the progress dialog and shows toasts; on success
 * the screen finishes.
 */
package com.melreria.it.view;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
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
import com.melreria.it.util.SharePreferUtil;
import com.melreria.it.view.base.MemberBaseActivity;
import com.solvano.travel.R;

import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加常用联系人
 */
public class AddContactActivity extends MemberBaseActivity implements View.OnClickListener {

	private EditText et_add_commonly_userName;// 输入姓名
	private EditText et_add_commonly_user_phone;// 输入手机号码
	private EditText et_add_commonly_user_idcard;// 输入身份证号
	private Button btn_add_commonly_user;// 保存输入框输入的信息
	private JSONObject json;
	private ProgressDialog progressDialog;
	private Context context;
	private ContactsBean mContactsBean;
	private ContactsDao mContactsDao;

	/**
	 * Message codes: 0 shows the progress dialog, 1 dismisses it, 2 toasts the Message field of
	 * the last parsed response, and 3 toasts success. The Handler is created with the activity on
	 * the main thread, so these UI steps run there.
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
					try {
						// json is null until a response has been parsed, so before that, code 2
						// shows nothing.
						if (json != null) {
							Toast.makeText(context, json.getString("Message"), Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case 3:
					Toast.makeText(context, "添加联系人成功", Toast.LENGTH_SHORT).show();
					break;
			}
		}
	};

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.btn_ass_center_top_back:

				finish();
				break;
			case R.id.btn_add_commonly_user:
				String userName = et_add_commonly_userName.getText().toString().trim();
				String userPhoneNumber = et_add_commonly_user_phone.getText().toString().trim();
				String userIdCard = et_add_commonly_user_idcard.getText().toString().trim();
				// The fields are trimmed first, so input made only of spaces counts as empty.
				if (userName.isEmpty() || userPhoneNumber.isEmpty() || userIdCard.isEmpty()) {
					Toast.makeText(this, "亲，有空值，请输入···", Toast.LENGTH_SHORT).show();
				} else {
					send(userName, userPhoneNumber, userIdCard);
				}
				break;
		}
	}

	/**
	 * 保存添加联系人
	 * 
	 * @param userName
	 * @param userPhoneNumber
	 * @param userIdCard
	 */
	private void send(String userName, String userPhoneNumber, String userIdCard) {
		String postdata = getStringJson(userName, userPhoneNumber, userIdCard);
		Log.v("tag", "请求参数====" + postdata);
		try {
			// The body is URL-encoded as UTF-8 once; the signed set uses a lower-cased copy of
			// this text, while the sent set uses it unchanged.
			String asString = URLEncoder.encode(postdata, "utf-8").toString();
			RequestParams params = new RequestParams();
			params.add("appid", "YOUR_APP_ID");
			params.add("methodname", "tkaddcontact");
			params.add("postdata", asString.toLowerCase());
			// 签名原文：user_id 后拼接 Tokens
			params.add("user_id", SharePreferUtil.getString(context, "userId").toString() + SharePreferUtil.getString(context, "Tokens").toString());
			// The sign is the MD5 of this first set's string form, and that set is never sent. The
			// method name, the postdata case and user_id differ from the second set, and any
			// change to a key or value here changes the sign.
			String Value = MD5Util.string2MD5(params.toString());

			RequestParams params1 = new RequestParams();
			params1.add("appid", "YOUR_APP_ID");
			params1.add("methodname", "TKAddContact");
			params1.add("sign", Value);
			params1.add("user_id", SharePreferUtil.getString(context, "userId"));
			params1.add("postdata", asString);
			Log.v("tag", "请求参数===params1=" + params1.toString());
			// The dialog is shown only after the parameters are built, so an exception while
			// building them sends nothing and leaves no dialog open.
			handler.sendEmptyMessage(0);
			AsyncHttpRequestUtil.post("http://api.example:8081/clientapp/default.ashx", params1, new AsyncHttpResponseHandler() {
				@Override
				public void onFailure(int statusCode, Throwable error, String content) {
					super.onFailure(statusCode, error, content);
					Log.v("tag", "----==" + content);
					// The error toast is queued before the dismiss, and both run in that order on
					// the main thread.
					handler.sendEmptyMessage(2);
					handler.sendEmptyMessage(1);
				}

				@Override
				public void onSuccess(int httpBackCode, String backMsg) {
					super.onSuccess(httpBackCode, backMsg);
					Log.v("tag", "result====" + backMsg);
					if (backMsg != null) {
						try {
							// The reply is URL-decoded before it is parsed as JSON; a Status of
							// "1" counts as success.
							String mess = URLDecoder.decode(backMsg, "utf-8");
							Log.v("tag", "result====mess===" + mess);
							json = new JSONObject(mess);
							if ("1".equals(json.getString("Status"))) {
								handler.sendEmptyMessage(1);
								handler.sendEmptyMessage(3);
								// finish runs at once, while codes 1 and 3 are handled afterwards
								// on the main thread.
								finish();
							} else {
								handler.sendEmptyMessage(2);
								handler.sendEmptyMessage(1);
							}
						} catch (Exception e) {
							e.printStackTrace();
							// A decoding or parsing failure only dismisses the dialog, with no
							// toast.
							handler.sendEmptyMessage(1);
						}
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void setView() {
		setContentView(R.layout.activity_add_commonly_user);
		// context stays null until setView runs, and both handler and send use it.
		this.context = this;
	}

	@Override
	public void initParam() {
		mContactsBean = new ContactsBean();
		mContactsDao = new ContactsDao(this);
	}

	@Override
	public void initView() {
		tv_ass_center_top_title.setText("添加联系人");
		btn_ass_center_top_right.setVisibility(View.GONE);
		et_add_commonly_userName = (EditText) findViewById(R.id.et_add_commonly_username);
		et_add_commonly_user_phone = (EditText) findViewById(R.id.et_add_commonly_user_phone);
		et_add_commonly_user_idcard = (EditText) findViewById(R.id.et_add_commonly_user_idcard);

		btn_add_commonly_user = (Button) findViewById(R.id.btn_add_commonly_user);
	}

	@Override
	public void initAction() {
		btn_ass_center_top_back.setOnClickListener(this);
		btn_add_commonly_user.setOnClickListener(this);

	}

	/**
	 * 创建json字符串
	 */
	private String getStringJson(String userName, String userPhoneNumber, String userIdCard) {
		// The keys Name, PhoneNumber and CreNo, plus an empty Note, form the request body. If
		// building fails the result is null, so encoding it in send throws and no request is made.
		JSONObject jsonobject = new JSONObject();
		String TKAddContactString = null;
		try {
			jsonobject.put("Name", userName);
			jsonobject.put("PhoneNumber", userPhoneNumber);
			jsonobject.put("CreNo", userIdCard);
			jsonobject.put("Note", "");
			TKAddContactString = jsonobject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return TKAddContactString;
	}
}
