/*
 * Runs a two-step phone registration screen. The code button checks the form on the device, then
 * posts a URL-encoded JSON payload to the "ns-callregiste" method. A Status of "1" sets clickAble
 * so the register button starts working. The register button posts the phone and entered code to
 * "ns-registe". On success it saves the user name, starts registerSubmit on a background thread,
 * shows a toast and closes the screen. Dialogs, toasts and the sex buttons are driven through
 * numbered messages to the anonymous handler, and the shared json field carries the last parsed
 * reply to message 2.
 */
package com.melreria.it.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.torvaren.fscx.login.TUser;
import com.torvaren.util.AndroidUtil;
import com.torvaren.util.NetworkUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melreria.it.util.AsyncHttpRequestUtil;
import com.melreria.it.util.MD5Util;
import com.melreria.it.util.SharePreferUtil;
import com.melreria.it.view.base.MemberBaseActivity;
import com.solvano.travel.R;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类注释：注册
 */
public class RegisterActivity extends MemberBaseActivity implements View.OnClickListener {

	/**
	 * xing holds the name typed by the user. It is sent as LastName in the code request and as
	 * name in registerSubmit.
	 */
	private EditText et_regist_username, et_regist_password,
			et_regist_verification_code, et_regist_password2, xing;
	private Button nan, nv, btn_regist, yan;
	private String username, code, phone;
	private TUser user;
	private Context context;
	/**
	 * Overwritten by every parsed reply from either request. Message 2 reads its "Message" key, so
	 * a failure shows the text of whichever reply was parsed last. If none was parsed, the lookup
	 * throws inside case 2's catch and no toast appears.
	 */
	private JSONObject json;
	/**
	 * Stays 0 until a code request returns Status "1". While it is 0, taps on btn_regist are
	 * ignored.
	 */
	private int clickAble = 0;

	private LinearLayout clxx_linearlayout;
	private LinearLayout ll;
	private LinearLayout accountLl;
	private EditText emailEt;

	private AccountUniqueHandler accountUniqueHandler = new AccountUniqueHandler();

	private RegisterHandler reHandler = new RegisterHandler();

	private ProgressDialog progressDialog; // 圆形进度条

	/**
	 * Changed only by handler messages 4 and 5. It is read when the code-request JSON is built, so
	 * the choice must be made before tapping the code button.
	 */
	private int sex = 0; // 性别：0：男 1：女

	@Override
	public void setView() {
		setContentView(R.layout.acticity_registration);
		context = this;
	}

	@Override
	public void initParam() {

		// The optional "phone" extra only pre-fills the phone field in initAction.
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				phone = bundle.getString("phone");
			}
		}

		// When a TUser is passed, registerSubmit sends its user id as uuid. RegisterHandler then
		// keeps the screen open and locks the account fields instead of finishing.
		if (getIntent().hasExtra("tuser")) {
			user = (TUser) getIntent().getSerializableExtra("tuser");
		}
	}

	@Override
	public void initView() {
		tv_ass_center_top_title.setText("注册");
		btn_ass_center_top_right.setVisibility(View.GONE);
		et_regist_username = (EditText) findViewById(R.id.et_regist_username);
		et_regist_verification_code = (EditText) findViewById(R.id.et_regist_verification_code);
		xing = (EditText) findViewById(R.id.et_regist_xing);
		et_regist_password = (EditText) findViewById(R.id.et_regist_password);
		et_regist_password2 = (EditText) findViewById(R.id.et_regist_password2);
		nan = (Button) findViewById(R.id.bt_nan);
		nv = (Button) findViewById(R.id.bt_nv);
		yan = (Button) findViewById(R.id.btn_yan);
		btn_regist = (Button) findViewById(R.id.btn_regist);
		clxx_linearlayout = (LinearLayout) findViewById(R.id.clxx_linearlayout);
		// The clxx section is always hidden on this screen.
		clxx_linearlayout.setVisibility(View.GONE);

		ll = (LinearLayout) findViewById(R.id.account_info_ll);
		accountLl = (LinearLayout) findViewById(R.id.account_ll);

		emailEt = (EditText) findViewById(R.id.register_email_input);

	}

	@Override
	public void initAction() {
		if (phone != null && !"".equals(phone)) {
			et_regist_username.setText(phone);
		}
		btn_ass_center_top_back.setOnClickListener(this);
		btn_regist.setOnClickListener(this);
		nan.setOnClickListener(this);
		nv.setOnClickListener(this);
		yan.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ass_center_top_back:
			finish();
			break;
		case R.id.bt_nan:
			// Selecting sex goes through the handler. Message 4 highlights the male button and
			// sets sex to 0; message 5 does the reverse and sets 1.
			handler.sendEmptyMessage(4);
			break;
		case R.id.bt_nv:
			handler.sendEmptyMessage(5);
			break;
		case R.id.btn_yan: // 获得验证码
			isRegister();
			break;
		case R.id.btn_regist:
			// Phone and code are read again here, so the phone can differ from the one the code
			// was sent to. The code is not trimmed, so a code made only of spaces passes the empty
			// check.
			if (1 == clickAble) {
				username = et_regist_username.getText().toString().trim();
				code = et_regist_verification_code.getText().toString();

				if ("".equals(username)) {
					Toast.makeText(RegisterActivity.this, "手机号不能为空",
							Toast.LENGTH_SHORT).show();
					break;
				}
				if ("".equals(code)) {
					Toast.makeText(RegisterActivity.this, "验证码不能为空",
							Toast.LENGTH_SHORT).show();
					break;
				}
				registerYan(username, code);
			}
			break;
		}
	}

	/**
	 * Checks run in a fixed order and the first failure shows its toast and stops. Example: phone
	 * "1380013" (7 characters) is rejected for being under 11, and password "abc12" (5 characters)
	 * for being under 6. Only minimum lengths are checked. The second password is not checked for
	 * emptiness on its own, but an empty one fails the match check whenever the first is set.
	 */
	@SuppressLint("NewApi")
	private void isRegister() {
		username = et_regist_username.getText().toString().trim();
		String xingStr = xing.getText().toString().trim(); // 姓名
		String pass = et_regist_password.getText().toString().trim();
		String pass2 = et_regist_password2.getText().toString().trim();

		if (username.isEmpty() || xingStr.isEmpty() || pass.isEmpty()) {
			Toast.makeText(RegisterActivity.this, "亲，有空值，请输入···",
					Toast.LENGTH_SHORT).show();
		} else if (username.length() < 11) {
			Toast.makeText(RegisterActivity.this, "亲，用户名不能小于11位···",
					Toast.LENGTH_SHORT).show();
		} else if (pass.length() < 6) {
			Toast.makeText(RegisterActivity.this, "亲，密码不能小于6位···",
					Toast.LENGTH_SHORT).show();
		} else if (!pass.equals(pass2)) {
			Toast.makeText(RegisterActivity.this, "亲，两次密码不一致···",
					Toast.LENGTH_SHORT).show();
		} else {
			// 验证邮箱
			if (emailEt.getText().toString().trim().equals("")) {
				Toast.makeText(RegisterActivity.this, "请输入您的Email地址!",
						Toast.LENGTH_LONG).show();
				return;
			} else {
				// The email is checked only for format here. It is not part of the code request
				// and is sent later by registerSubmit.
				boolean emailflag = AndroidUtil.isEmail(emailEt.getText()
						.toString().trim());
				if (!emailflag) {
					Toast.makeText(RegisterActivity.this, "请输入正确的邮箱地址!",
							Toast.LENGTH_LONG).show();
					return;
				}

			}

			// getStringJson returns null if building the JSON fails. URLEncoder.encode then
			// throws, the outer catch logs it, and no request is sent.
			String temp = getStringJson(username, pass, xingStr);
			try {
				// The whole JSON string travels URL-encoded in the postdata parameter. The reply
				// is URL-decoded in the same way before it is parsed.
				String data = URLEncoder.encode(temp, "utf-8").toString();
				RequestParams params = new RequestParams();
				params.add("appid", "APP_ID_PLACEHOLDER");
				params.add("methodname", "ns-callregiste");
				params.add("postdata", data);

				// Message 6 shows the "getting code" progress dialog. The callbacks below send 1
				// to dismiss it.
				handler.sendEmptyMessage(6);
				AsyncHttpRequestUtil.post(
						"http://webapi.app.example:8081/clientapp/default.ashx",
						params, new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode, String content) {
								super.onSuccess(statusCode, content);
								Log.v("tag", "result====" + content);
								if (content != null) {
									try {
										String mess = URLDecoder.decode(
												content, "utf-8");
										Log.v("tag", "result====mess===" + mess);
										json = new JSONObject(mess);
										// Only the string "1" counts as success. Any other Status
										// shows the server's Message through message 2.
										if ("1"
												.equals(json.getString("Status"))) {
											clickAble = 1;
											handler.sendEmptyMessage(7);
											// 隐藏清除进度条
											handler.sendEmptyMessage(1);
										} else {
											handler.sendEmptyMessage(2);
											// 隐藏清除进度条
											handler.sendEmptyMessage(1);
										}
									} catch (Exception e) {
										// 隐藏清除进度条
										e.printStackTrace();
										// A reply that fails to decode or parse only hides the
										// dialog. No toast is shown.
										handler.sendEmptyMessage(1);
									}

								}
							}

							@Override
							public void onFailure(int statusCode,
									Throwable error, String content) {
								super.onFailure(statusCode, error, content);
								Log.v("tag", "----==" + content);
								// Network or HTTP failure reuses message 2, which shows the
								// Message from the last parsed reply, if any.
								handler.sendEmptyMessage(2);
								// 隐藏清除进度条
								handler.sendEmptyMessage(1);
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Second step: it confirms the phone and code pair with the server and only then sends the
	 * full profile.
	 */
	private void registerYan(String account, String verificationCode) {
		String temp = getYanJson(account, verificationCode);
		Log.v("tag", "请求参数====" + temp);
		try {
			String data = URLEncoder.encode(temp, "utf-8").toString();
			RequestParams params = new RequestParams();
			params.add("appid", "APP_ID_PLACEHOLDER");
			params.add("methodname", "ns-registe");
			params.add("postdata", data);
			Log.v("tag", "请求参数====" + params.toString());

			// Message 0 shows the "registering" dialog, replacing the reference stored by message
			// 6.
			handler.sendEmptyMessage(0);
			AsyncHttpRequestUtil.post(
					"http://webapi.app.example:8081/clientapp/default.ashx",
					params, new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, String content) {
							super.onSuccess(statusCode, content);
							Log.v("tag", "result====" + content);
							if (content != null) {
								try {
									String mess = URLDecoder.decode(content,
											"utf-8");
									Log.v("tag", "result====mess===" + mess);
									json = new JSONObject(mess);
									if ("1".equals(json.getString("Status"))) {
										// username here is the field set in onClick, not the
										// account argument. Both hold the same trimmed phone.
										SharePreferUtil.putString(context,
												"userName", username);
										// 验证码通过后注册，提交用户信息到服务器
										new Thread(new Runnable() {
											// registerSubmit makes a network call and reads the
											// EditTexts directly, so it runs on its own thread.
											// The activity is finished right after the thread
											// starts.
											@Override
											public void run() {
												try {
													registerSubmit();
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										}).start();
										// 隐藏清除进度条
										handler.sendEmptyMessage(1);
										// Toast 3 is shown even though registerSubmit's outcome is
										// still unknown.
										handler.sendEmptyMessage(3);
										finish();
									} else {
										handler.sendEmptyMessage(2);
										// 隐藏清除进度条
										handler.sendEmptyMessage(1);
									}
								} catch (Exception e) {
									// 隐藏清除进度条
									e.printStackTrace();
									handler.sendEmptyMessage(1);
								}

							}
						}

						@Override
						public void onFailure(int statusCode, Throwable error,
								String content) {
							super.onFailure(statusCode, error, content);
							Log.v("tag", "----==" + content);
							handler.sendEmptyMessage(2);
							// 隐藏清除进度条
							handler.sendEmptyMessage(1);
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 获取当前时间
	private String getNowTime() {
		// Uses the device's default locale and time zone with a 24-hour clock. The result is
		// always 19 characters.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis()); // 获取当前时间
		return formatter.format(curDate);
	}

	/**
	 * @param account
	 *            手机号码
	 * @param password
	 *            密码
	 * @param lastName
	 *            姓名
	 * @return
	 */
	private String getStringJson(String account, String password,
			String lastName) {
		// Builds the code-request body. logintype is always 1 and the password is sent as typed.
		// Returns null if any put fails.
		JSONObject jsonobject = new JSONObject();
		String category = null;
		try {
			jsonobject.put("loginkey", account);
			jsonobject.put("logintype", 1);
			jsonobject.put("loginpassword", password);
			// Reflects the last sex button tapped, 0 by default.
			jsonobject.put("sex", sex); // 0 男 ，1 女
			jsonobject.put("LastName", lastName);
			category = jsonobject.toString();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		return category;
	}

	/**
	 * Builds the confirmation body from the phone and the typed code, with logintype fixed at 1.
	 * Returns null if a put fails.
	 */
	private String getYanJson(String account, String verificationCode) {
		JSONObject jsonobject = new JSONObject();
		String category = null;
		try {
			jsonobject.put("loginkey", account);
			jsonobject.put("logintype", 1);
			jsonobject.put("vcode", verificationCode);

			category = jsonobject.toString();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		return category;
	}

	/**
	 * 验证帐号名是否重复
	 * 
	 * @param flag
	 */
	private void accountOnlySubmit(int flag) {
		// Posts the trimmed phone as account to the account-uniqueness action through NetworkUtil.
		// The outcome goes into a local Message: what 0 with REQ_RESULT parsed into obj, what 1
		// when resultMap is null or the code check fails, and arg1 set to flag.
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("account", et_regist_username.getText().toString().trim());
		Message ms = new Message();
		Map<String, String> resultMap = NetworkUtil.sendHttpPost(
				NetworkUtil.getHttpUrl(NetworkUtil.accountUniqueAction),
				paramsMap);

		if (resultMap != null
				&& resultMap.get("RESULT_CODE") == "0") {
			String str = resultMap.get("REQ_RESULT");
			if (str != null) {
				ms.what = 0;
				ms.obj = JSON.parseObject(str);
			}
		} else {
			ms.what = 1;
		}
		ms.arg1 = flag;
	}

	/**
	 * 注册，提交用户信息到服务器
	 * */
	private void registerSubmit() {
		// Both password fields are hashed with MD5Util.string2MD5 before sending. The trimmed
		// phone is sent as both account and phone, and userType is always "1".
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("account", et_regist_username.getText().toString().trim());
		paramsMap.put("password", MD5Util.string2MD5(et_regist_password
				.getText().toString().trim())); // 密码MD5加密
		paramsMap.put("rePassword", MD5Util.string2MD5(et_regist_password2
				.getText().toString().trim())); // rePassword密码MD5加密
		paramsMap.put("name", xing.getText().toString().trim());
		paramsMap.put("phone", et_regist_username.getText().toString().trim());
		paramsMap.put("email", emailEt.getText().toString().trim());
		// uuid is added only for a caller that passed a TUser.
		if (user != null) {
			paramsMap.put("uuid", user.getUserId());
		}
		paramsMap.put("userType", "1");
		Message ms = new Message();
		Map<String, String> resultMap = NetworkUtil.sendHttpPost(
				NetworkUtil.getHttpUrl(NetworkUtil.registerAction), paramsMap);

		if (resultMap != null
				&& resultMap.get("RESULT_CODE") == "0") {
			String str = resultMap.get("REQ_RESULT");
			if (str != null) {
				ms.what = 0;
				ms.obj = JSON.parseObject(str);
			}
		} else {
			ms.what = 1;
		}
	}

	/**
	 * 帐号名是否重复id处理
	 * */
	class AccountUniqueHandler extends Handler {
		/**
		 * A null obj means no usable reply, so a plain network alert is shown. Otherwise "success"
		 * is read and a what of 0 shows the server's info text.
		 */
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			JSONObject jsonObj = (JSONObject) msg.obj;
			if (jsonObj == null) {
				AlertDialog.Builder alert = new AlertDialog.Builder(
						RegisterActivity.this);
				alert.setMessage("注册未成功，请检查您的网络或手机设置!");
				alert.show();
			} else {
				try {
					final boolean success = jsonObj.getBoolean("success");
					AlertDialog.Builder alert = new AlertDialog.Builder(
							RegisterActivity.this);
					if (msg.what == 0) {
						alert.setMessage(jsonObj.getString("info") + "!");
						alert.setTitle("提示");
						alert.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
									}
								});
					} else {
						alert.setMessage("登录未成功，请检查您的网络或手机设置!");
					}
					// Example: arg1 0 always shows the alert. arg1 1 with success true starts
					// registerSubmit without an alert. Any other arg1 with success true does
					// nothing.
					if (msg.arg1 == 0 || !success) {
						alert.show();
					} else {
						if (msg.arg1 == 1 && success) {
							new Thread(new Runnable() {
								@Override
								public void run() {
									try {
										registerSubmit();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}).start();
						}
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		}
	}

	/**
	 * 注册处理
	 * */
	class RegisterHandler extends Handler {
		/**
		 * The alert's OK button acts only when success is true. Without a user it closes the
		 * screen. With a user it hides both account layouts and makes the email field uneditable.
		 */
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			JSONObject jsonObj = (JSONObject) msg.obj;

			try {
				final boolean success = jsonObj.getBoolean("success");
				AlertDialog.Builder alert = new AlertDialog.Builder(
						RegisterActivity.this);
				alert.setTitle("提示");
				alert.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (success) {
									if (user == null) {
										finish();
									} else {
										if (user != null) {
											ll.setVisibility(LinearLayout.GONE);
											accountLl
													.setVisibility(LinearLayout.GONE);
											emailEt.setFocusable(false);
											emailEt.setFocusableInTouchMode(false);
										}
									}
								}

							}
						});

				// what 0 shows the server's info text; any other value shows a generic network
				// message.
				if (msg.what == 0) {
					alert.setMessage(jsonObj.getString("info") + "!");
				} else {
					alert.setMessage("登录未成功，请检查您的网络或手机设置!");
				}

				alert.show();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Created while the activity is being constructed, so it runs on the main thread. Network
	 * callbacks route UI changes through it by message number.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				// 显示注册进度条
				progressDialog = ProgressDialog.show(context, "", "正在注册，请稍后");
				break;
			case 1:
				// 隐藏进度条
				if (progressDialog != null) {

					progressDialog.dismiss();

				}
				break;

			case 2:
				try {

					// The text comes from the shared json field, filled by whichever reply was
					// parsed last.
					Toast.makeText(context, json.getString("Message"),
							Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;

			case 3:
				Toast.makeText(context, "注册成功", Toast.LENGTH_SHORT).show();
				break;

			case 4:
				// Male selected: nan gets its highlighted background and white text, while nv
				// falls back to black text. Case 5 swaps the drawables to nan1 and nv1.
				nan.setBackgroundResource(R.drawable.nan);
				nan.setTextColor(getResources().getColor(R.color.white));
				nv.setBackgroundResource(R.drawable.nv);
				nv.setTextColor(getResources().getColor(R.color.black));
				sex = 0;
				break;

			case 5:
				nan.setBackgroundResource(R.drawable.nan1);
				nan.setTextColor(getResources().getColor(R.color.black));
				nv.setBackgroundResource(R.drawable.nv1);
				nv.setTextColor(getResources().getColor(R.color.white));
				sex = 1;
				break;
			case 6:
				progressDialog = ProgressDialog.show(context, "", "正在获取验证码，请稍后");
				break;
			case 7:
				Toast.makeText(context, "验证码已发送，请注意查收", Toast.LENGTH_SHORT)
						.show();
				break;
			}
		}
	};
}
