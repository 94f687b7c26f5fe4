/*
 * Lets the user change the password of the account named by the stored userName, using two server
 * calls: the top-right button asks for a verification code, and the confirm button sends the new
 * password together with that code. Both calls build a small JSON body, URL-encode it as the
 * postdata parameter and post it asynchronously; replies are URL-decoded, parsed as JSON and
 * counted as success only when Status is "1". All dialogs and toasts go through one Handler keyed
 * by integer codes, and a failed change shows the server's Message from the reply kept in json5.
 */
package com.zk.user;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melreria.it.util.AsyncHttpRequestUtil;
import com.melreria.it.util.Network;
import com.melreria.it.util.SharePreferUtil;
import com.melreria.it.view.base.MemberBaseActivity;
import com.solvano.travel.R;

import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码界面
 */
public class ChangePassActivity extends MemberBaseActivity implements
		View.OnClickListener {

	private Context context;
	/**
	 * Account key read from shared preferences; it is shown in the phone field and sent as
	 * loginkey in both requests.
	 */
	private String userName;
	private TextView phone;
	private EditText et_change_pass_new_pass;
	private EditText et_change_pass_new_pass2;

	private Button btn_change_pass_true;
	private EditText yan;
	/**
	 * Kept as a field because the handler's code 7 reads its Message after changePass has stored
	 * the failed reply here.
	 */
	private JSONObject json5;
	@Override
	public void setView() {
		setContentView(R.layout.activity_change_password);
		context = this;

	}

	@Override
	public void initParam() {
		userName = SharePreferUtil.getString(context, "userName");
	}

	@Override
	public void initView() {
		tv_ass_center_top_title.setText("密码修改");
		btn_ass_center_top_right.setText("获取验证码");
		phone = (TextView) findViewById(R.id.change_phone);
		yan = (EditText) findViewById(R.id.et_change_yan);
		et_change_pass_new_pass = (EditText) findViewById(R.id.et_change_pass_new_pass);
		et_change_pass_new_pass2 = (EditText) findViewById(R.id.et_change_pass_new_pass2);

		btn_change_pass_true = (Button) findViewById(R.id.btn_change_pass_true);

		phone.setText(userName);
	}

	@Override
	public void initAction() {

		btn_ass_center_top_back.setOnClickListener(this);

		btn_change_pass_true.setOnClickListener(this);
		btn_ass_center_top_right.setOnClickListener(this);
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		String yanStr;
		String pass;
		String pass2;
		switch (v.getId()) {
		case R.id.btn_ass_center_top_back:
			finish();
			break;
		case R.id.btn_ass_center_top_right:
			if (Network.checkNetwork(context)) {
				getYan();
			}

			break;

		case R.id.btn_change_pass_true:
			yanStr = yan.getText().toString();
			pass = et_change_pass_new_pass.getText().toString();
			pass2 = et_change_pass_new_pass2.getText().toString();
			// Checks run in this order: any empty field first, then a mismatch between the two
			// passwords; only input that passes both, with a network available, reaches the
			// server.
			if (yanStr.isEmpty() || pass.isEmpty() || pass2.isEmpty()) {
				Toast.makeText(this, "亲，有空值，请输入···", Toast.LENGTH_SHORT).show();
			} else if (!pass.equals(pass2)) {
				Toast.makeText(this, "亲，两次密码不一致···", Toast.LENGTH_SHORT).show();
			} else {
				if (Network.checkNetwork(context)) {
					changePass(pass, yanStr);
				}
				
			}
			break;
		default:
			break;
		}

	}

	private void getYan() {
		// If building the JSON fails this is null, encode then throws, and the outer catch only
		// logs, so no wait dialog and no request follow.
		String temp = getStringJson();
		Log.v("tag", "请求参数====" + temp);
		try {
			String data = URLEncoder.encode(temp, "utf-8").toString();
			RequestParams params = new RequestParams();

			params.add("appid", "YOUR_APP_ID");
			params.add("methodname", "ns-sendfindpasswordverfitycode");
			params.add("postdata", data);
			Log.v("tag", "请求参数====" + params.toString());
			// Code 0 opens the wait dialog; every path through the callbacks below sends code 1 to
			// close it, except a success with null content.
			handler.sendEmptyMessage(0);// 显示等待框
			AsyncHttpRequestUtil.post("http://webapi.example:8081/clientapp/default.ashx", params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onFailure(int statusCode, Throwable error,
								String content) {
							super.onFailure(statusCode, error, content);
							Log.v("tag", "----==" + content);
							// The error toast is queued before the dismiss, so both run on the
							// handler thread in that order.
							handler.sendEmptyMessage(2);
							handler.sendEmptyMessage(1);
						}

						@Override
						public void onSuccess(int statusCode, String content) {
							super.onSuccess(statusCode, content);
							Log.v("tag", "result====" + content);
							if (content != null) {
								try {
									String mess = URLDecoder.decode(content,
											"utf-8");
									Log.v("tag", "result====mess===" + mess);
									JSONObject json = new JSONObject(mess);
									if ("1".equals(json.getString("Status"))) {// 成功

										handler.sendEmptyMessage(1);
										handler.sendEmptyMessage(3);
										// After a code is sent, the request button stays disabled
										// for the rest of this screen's life.
										btn_ass_center_top_right
												.setClickable(false);
									} else {// 失败
										handler.sendEmptyMessage(2);
										handler.sendEmptyMessage(1);
									}
								} catch (Exception e) {
									e.printStackTrace();
									// A reply that cannot be decoded or parsed only closes the
									// dialog, with no toast.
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
	 * 密码修改
	 * 
	 * @param newPass
	 */
	private void changePass(String newPass, String vcode) {
		String temp = getChangeJson(newPass, vcode);
		// 请求数据含新密码和验证码，不写入日志
		Log.v("tag", "请求参数====ns-modifyposswordbyphone");
		try {
			String data = URLEncoder.encode(temp, "utf-8").toString();
			RequestParams params = new RequestParams();

			params.add("appid", "YOUR_APP_ID");
			params.add("methodname", "ns-modifyposswordbyphone");
			params.add("postdata", data);
			// Code 6 reuses the same progressDialog field as code 0, so code 1 dismisses whichever
			// dialog was opened last.
			handler.sendEmptyMessage(6);// 显示等待框
			AsyncHttpRequestUtil.post("http://webapi.example:8081/clientapp/default.ashx", params,
					new AsyncHttpResponseHandler() {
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
							Log.v("tag", "result====" + content);
							if (content != null) {
								try {
									String mess = URLDecoder.decode(content,
											"utf-8");
									Log.v("tag", "result====mess===" + mess);
									json5 = new JSONObject(mess);
									if ("1".equals(json5.getString("Status"))) {// 成功
										handler.sendEmptyMessage(1);
										handler.sendEmptyMessage(4);
										// The screen closes right after the success toast is
										// queued.
										finish();
									} else {// 失败
										// A rejected change shows the server's own Message (code
										// 7) rather than the generic failure toast, which is used
										// only for a transport failure (code 5).
										handler.sendEmptyMessage(7);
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

	private ProgressDialog progressDialog;
	/**
	 * Built when the activity is constructed, so messages run on the looper of that thread; the
	 * codes are 0 and 6 to open a wait dialog, 1 to close it, 2 to 5 for fixed toasts and 7 for
	 * the server message.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				progressDialog = ProgressDialog.show(context, "", "正在获取验证码，请稍后");
				break;
			case 1:
				// The guard covers a dismiss arriving before any dialog was opened.
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				break;
			case 2:
				Toast.makeText(context, "验证码获取失败", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(context, "验证码已发送，请注意查收", Toast.LENGTH_SHORT).show();
				break;
			case 4:
				Toast.makeText(context, "密码修改成功", Toast.LENGTH_SHORT).show();
				break;
			case 5:
				Toast.makeText(context, "密码修改失败", Toast.LENGTH_SHORT).show();
				break;
			case 6:
				progressDialog = ProgressDialog.show(context, "", "正在修改密码，请稍后");

				break;
			case 7:
				try {
					// Throws, and is only logged, if the reply had no Message key.
					Toast.makeText(context, json5.getString("Message"), Toast.LENGTH_SHORT)
							.show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};

	private String getStringJson() {
		JSONObject jsonobject = new JSONObject();
		String category = null;
		try {
			jsonobject.put("loginkey", userName);
			// logintype is always 1 in both request bodies built here.
			jsonobject.put("logintype", 1);
			category = jsonobject.toString();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return category;
	}

	private String getChangeJson(String newPass, String yan) {
		JSONObject jsonobject = new JSONObject();
		String category = null;
		try {
			jsonobject.put("loginkey", userName);
			jsonobject.put("logintype", 1);
			jsonobject.put("loginnewpassword", newPass);
			// The server expects this key with a capital V, unlike the other keys.
			jsonobject.put("Vcode", yan);
			category = jsonobject.toString();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return category;
	}


}
