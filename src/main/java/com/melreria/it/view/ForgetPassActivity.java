/*
 * Resets a forgotten password by phone number in two steps: a request for a verification code,
 * then a submission of that code with the new password typed twice. Each step builds JSON from the
 * phone number held in userName, URL-encodes it as postdata and posts it asynchronously. The
 * handler turns numbered messages into progress dialogs and toasts. A successful code request
 * disables the code view, and a successful reset closes the screen.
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
import com.melreria.it.util.AsyncHttpRequestUtil;
import com.melreria.it.util.Network;
import com.melreria.it.view.base.MemberBaseActivity;
import com.solvano.travel.R;

import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPassActivity extends MemberBaseActivity implements
		View.OnClickListener {

	private EditText phone;
	private EditText yan;
	private EditText et_change_pass_new_pass;
	private EditText et_change_pass_new_pass2;
	private Button btn_change_pass_true;
	private Context context;
	private ProgressDialog progressDialog;
	private JSONObject json5;
	private String userName;

	/**
	 * Message codes: 0 and 6 open the progress dialog for the code and reset requests, 1 dismisses
	 * it, 2 and 3 report code failure or success, 4 and 5 report reset success or failure, 7 shows
	 * the server Message from json5, and 8 asks for a phone number.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				progressDialog = ProgressDialog
						.show(context, "", "正在获取验证码，请稍后");
				break;
			case 1:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				break;
			case 2:
				Toast.makeText(context, "验证码获取失败", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(context, "验证码已发送，请注意查收", Toast.LENGTH_SHORT)
						.show();
				break;
			case 4:
				Toast.makeText(context, "密码重置成功", Toast.LENGTH_SHORT).show();
				break;
			case 5:
				Toast.makeText(context, "密码重置失败", Toast.LENGTH_SHORT).show();
				break;
			case 6:
				progressDialog = ProgressDialog
						.show(context, "", "正在重置密码，请稍后");
				break;
			case 7:
				try {
					Toast.makeText(context, json5.getString("Message"),
							Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
			case 8:
				Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show();

				break;
			}
		};
	};

	@Override
	public void setView() {
		setContentView(R.layout.activity_forget_password);
		context = this;
	}

	@Override
	public void initParam() {

	}

	@Override
	public void initView() {
		tv_ass_center_top_title.setText("忘记密码");
		btn_ass_center_top_right.setText("获取验证码");
		// The top-right button is given a label but hidden. The code is requested through the
		// et_change_code view instead.
		btn_ass_center_top_right.setVisibility(View.INVISIBLE);

		this.phone = ((EditText) this.findViewById(R.id.change_phone));
		this.yan = ((EditText) this.findViewById(R.id.et_change_yan));
		findViewById(R.id.et_change_code).setOnClickListener(this);
		this.et_change_pass_new_pass = ((EditText) this
				.findViewById(R.id.et_change_pass_new_pass));
		this.et_change_pass_new_pass2 = ((EditText) this
				.findViewById(R.id.et_change_pass_new_pass2));
		this.btn_change_pass_true = (Button) this
				.findViewById(R.id.btn_change_pass_true);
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
		switch (v.getId()) {
		case R.id.btn_ass_center_top_back:
			finish();
			break;
		case R.id.et_change_code:
			if (Network.checkNetwork(context)) {
				// 获取验证码
				this.getYan();
			}
			break;
		case R.id.btn_change_pass_true:
			String yanStr = this.yan.getText().toString();
			String newPass = this.et_change_pass_new_pass.getText().toString();
			String newPass2 = this.et_change_pass_new_pass2.getText()
					.toString();
			// Emptiness is checked on the untrimmed text, so spaces count as input. The two
			// passwords must also match exactly before any request is sent.
			if (!yanStr.isEmpty() && !newPass.isEmpty() && !newPass2.isEmpty()) {
				if (!newPass.equals(newPass2)) {
					Toast.makeText(context, "亲，两次密码不一致···", Toast.LENGTH_SHORT)
							.show();
				} else {
					// Both requests are sent only when Network.checkNetwork reports true.
					// Otherwise the click has no visible effect here.
					if (Network.checkNetwork(context)) {
						this.changePass(newPass, yanStr);
					}
				}
			} else {
				Toast.makeText(context, "亲，有空值，请输入···", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		}

	}

	private void getYan() {
		// userName is the shared input for getStringJson and getChangeJson, so it must be set
		// before either of them builds its JSON.
		userName = phone.getText().toString().trim();
		if ((userName == null) || "".equals(userName)) {
			handler.sendEmptyMessage(8);
		} else {
			String temp = getStringJson();
			Log.v("tag", "请求参数====" + temp);
			try {
				String data = URLEncoder.encode(temp, "utf-8").toString();
				RequestParams params = new RequestParams();
				params.add("appid", "YOUR_APP_ID");
				params.add("methodname", "ns-sendfindpasswordverfitycode");
				params.add("postdata", data);
				Log.v("tag", "请求参数====" + params.toString());
				// This is sent only after encoding succeeds, so an encoding failure leaves no
				// progress dialog open.
				handler.sendEmptyMessage(0);
				AsyncHttpRequestUtil.post("http://api.example:8081/clientapp/default.ashx", params,
						new AsyncHttpResponseHandler() {
							@Override
							public void onFailure(int statusCode,
									Throwable error, String content) {
								super.onFailure(statusCode, error, content);
								Log.v("tag", "----==" + content);
								handler.sendEmptyMessage(2);
								handler.sendEmptyMessage(1);
							}

							@Override
							public void onSuccess(int statusCode, String result) {
								super.onSuccess(statusCode, result);
								Log.v("tag", "result====" + result);
								if (result != null) {
									try {
										String mess = URLDecoder.decode(result,
												"utf-8");
										Log.v("tag", "result====mess===" + mess);
										JSONObject json = new JSONObject(mess);
										if ("1".equals(json.getString("Status"))) {
											// The dismissal runs before the toast, in send order.
											// The code view is then made unclickable, so the code
											// cannot be requested again on this screen.
											handler.sendEmptyMessage(1);
											handler.sendEmptyMessage(3);
											findViewById(R.id.et_change_code)
													.setClickable(false);
										} else {
											handler.sendEmptyMessage(2);
											handler.sendEmptyMessage(1);
										}

									} catch (Exception e) {
										e.printStackTrace();
										// A decode or parse error only closes the progress dialog
										// and shows no toast.
										handler.sendEmptyMessage(1);
									}
								}
							}

						});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void changePass(String newPass, String code) {
		// The phone is read again at submit time, so an edit made after the code was requested
		// changes the loginkey sent with the reset.
		userName = phone.getText().toString().trim();
		if ((userName == null) || "".equals(userName)) {
			handler.sendEmptyMessage(8);
		} else {
			String temp = getChangeJson(newPass, code);
			try {
				String data = URLEncoder.encode(temp, "utf-8").toString();
				RequestParams params = new RequestParams();
				params.add("appid", "YOUR_APP_ID");
				params.add("methodname", "ns-modifyposswordbyphone");
				params.add("postdata", data);
				// Message 6 reuses the same progressDialog field as message 0, and message 1 later
				// dismisses it.
				handler.sendEmptyMessage(6);
				AsyncHttpRequestUtil.post("http://api.example:8081/clientapp/default.ashx", params,
						new AsyncHttpResponseHandler() {
							@Override
							public void onFailure(int statusCode,
									Throwable error, String content) {
								super.onFailure(statusCode, error, content);
								Log.v("tag", "----==" + content);
								handler.sendEmptyMessage(5);
								handler.sendEmptyMessage(1);
							}

							@Override
							public void onSuccess(int statusCode, String result) {
								super.onSuccess(statusCode, result);
								Log.v("tag", "result====" + result);
								if (result != null) {
									try {
										String mess = URLDecoder.decode(result,
												"utf-8");
										Log.v("tag", "result====mess===" + mess);
										// Stored in a field rather than a local variable because
										// message 7 reads its Message after this callback returns.
										json5 = new JSONObject(mess);
										if ("1".equals(json5
												.getString("Status"))) {
											handler.sendEmptyMessage(1);
											handler.sendEmptyMessage(4);
											finish();
										} else {
											// The toast with the server's own Message is queued
											// before the dismissal.
											handler.sendEmptyMessage(7);
											handler.sendEmptyMessage(1);
										}

									} catch (Exception e) {
										e.printStackTrace();
										// Unlike the code request, a parse error here also shows
										// the reset-failure toast.
										handler.sendEmptyMessage(5);
										handler.sendEmptyMessage(1);
									}
								}
							}

						});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private String getStringJson() {
		JSONObject jsonobject = new JSONObject();
		String result = null;
		try {
			jsonobject.put("loginkey", this.userName);
			// logintype 1 is sent with both requests, alongside the phone number as loginkey.
			jsonobject.put("logintype", 1);
			result = jsonobject.toString();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns the reset payload, with the phone, the login type, the new password and the code
	 * under Vcode, or null if the JSON cannot be built.
	 */
	private String getChangeJson(String newPass, String code) {
		JSONObject jsonobject = new JSONObject();
		String result = null;
		try {
			jsonobject.put("loginkey", this.userName);
			jsonobject.put("logintype", 1);
			jsonobject.put("loginnewpassword", newPass);
			jsonobject.put("Vcode", code);
			result = jsonobject.toString();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return result;
	}
}
