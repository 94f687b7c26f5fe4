/*
 * Handles sign-in. The login button checks that the username and password are both non-empty and
 * at least 6 characters, then starts two independent requests. isLogin posts a URL-encoded JSON
 * body through AsyncHttpRequestUtil; when the decoded reply has Status "1", it saves login
 * details, gives the parsed Data to UserManager and finishes with RESULT_OK. A worker thread runs
 * loginSubmit, which posts to NetworkUtil's login action and hands the parsed reply to
 * LoginHandler, which saves a TUser and marks the user online. The anonymous handler drives the
 * progress dialog and the failure toast.
 */
package com.melreria.it.view;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.torvaren.fscx.login.TUser;
import com.torvaren.util.EnterpriseUtil;
import com.torvaren.util.NetworkUtil;
import com.torvaren.util.UserUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melreria.it.util.AsyncHttpRequestUtil;
import com.melreria.it.util.MD5Util;
import com.melreria.it.util.SharePreferUtil;
import com.melreria.it.view.base.MemberBaseActivity;
import com.solvano.travel.R;
import com.solvano.travel.action.user.UserManager;
import com.solvano.travel.entity.UserInfo;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends MemberBaseActivity implements View.OnClickListener {
	private Button btn_login;
	private EditText et_login_password, et_login_username;
	private CheckBox cb_login_remmber_pass;
	private TextView tv_login_forget_pass;

	/**
	 * Written by isLogin on the UI thread and by loginSubmit on the worker thread, both from the
	 * same EditTexts. The onSuccess callback reads them later when saving preferences.
	 */
	private String userName, password;

	private Context context;
	private ProgressDialog progressDialog;

	@Override
	public void setView() {
		setContentView(R.layout.acticity_login);
	}

	@Override
	public void initParam() {
		// The preference reads in initView use context, so this assignment must happen before
		// initView runs.
		context = this;

	}

	@Override
	public void initView() {
		tv_ass_center_top_title.setText("登录");
		btn_ass_center_top_right.setText("注册");

		et_login_username = (EditText) findViewById(R.id.et_login_username);
		et_login_password = (EditText) findViewById(R.id.et_login_password);
		cb_login_remmber_pass = (CheckBox) findViewById(R.id.cb_login_remmber_pass);
		tv_login_forget_pass = (TextView) findViewById(R.id.tv_login_forget_pass);
		btn_login = (Button) findViewById(R.id.btn_login);

		// With remPass true, both fields are filled from preferences. Otherwise only the username
		// is filled; for example, a saved "abcdef" appears with an empty password field.
		boolean b = SharePreferUtil.getBoolean(context, "remPass");
		if (b) {
			cb_login_remmber_pass.setChecked(true);
			if (SharePreferUtil.getString(context, "userName") != null) {
				et_login_username.setText(SharePreferUtil.getString(context, "userName"));
			}
			if (SharePreferUtil.getString(context, "password") != null) {
				et_login_password.setText(SharePreferUtil.getString(context, "password"));
			}
		} else {
			if (SharePreferUtil.getString(context, "userName") != null)
				et_login_username.setText(SharePreferUtil.getString(context, "userName"));
		}
	}

	@Override
	public void initAction() {
		btn_ass_center_top_back.setOnClickListener(this);
		btn_ass_center_top_right.setOnClickListener(this);
		tv_login_forget_pass.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		// The flag is saved as soon as the box is toggled, whatever the login outcome. The
		// password is saved only after a successful ns-login while the box is checked.
		cb_login_remmber_pass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					SharePreferUtil.putBoolean(context, "remPass", true);
				} else
					SharePreferUtil.putBoolean(context, "remPass", false);

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ass_center_top_back:
			onBackPressed();
			break;

		case R.id.btn_ass_center_top_right:
			Intent registerIntent = new Intent();
			registerIntent.setClass(this, RegisterActivity.class);
			// Registration opens without finishing this screen, so back returns here.
			startActivity(registerIntent);
			break;

		case R.id.tv_login_forget_pass:
			Intent forgetPassIntent = new Intent();
			forgetPassIntent.setClass(this, ForgetPassActivity.class);
			startActivity(forgetPassIntent);

			break;

		case R.id.btn_login:
			// 提交登录
			isLogin();
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					try {
						loginSubmit();
					} catch (Exception e) {
						// Any exception here is printed and no message reaches LoginHandler.
						e.printStackTrace();
					}
				}
			}).start();
			
			break;

		default:
			break;
		}
	}

	/**
	 * Created with the no-argument Handler constructor, so it is bound to the looper of the thread
	 * that builds the activity, even though sendMessage is called from the worker thread.
	 */
	private LoginHandler loginHandler = new LoginHandler();

	/**
	 * 提交登陆信息
	 */
	private void loginSubmit() {
		userName = et_login_username.getText().toString();
		password = et_login_password.getText().toString();
		
		// These rules match isLogin. For example, a 5-character username "abc12" returns here
		// without sending any message.
		if(userName.isEmpty() || password.isEmpty()){
			return;
		}else if(userName.length()<6||password.length()<6){
			return;
		}
		
		// 网络是否可用
		boolean flag = NetworkUtil.isNetworkConnected(this);
		// A new Message has what 0 and obj null. If RESULT_CODE is "0" but REQ_RESULT is null, the
		// message goes out unchanged with a null obj.
		Message ms = new Message();
		if(flag){
			Map<String,String> paramsMap = new HashMap<String, String>();
			paramsMap.put("account", userName);
			// This endpoint receives the MD5Util digest of the password rather than the typed
			// text.
			paramsMap.put("password", MD5Util.string2MD5(password));
			paramsMap.put("userType", "1");
			Map<String,String> resultMap =  NetworkUtil.sendHttpPost(NetworkUtil.getHttpUrl(NetworkUtil.loginAction), paramsMap);
			if(resultMap!=null&&"0".equals(resultMap.get("RESULT_CODE"))){
				String str = resultMap.get("REQ_RESULT");
				if(str!=null){
					ms.what = 0;
					ms.obj = JSON.parseObject(str);
				}
				
			}else{
				ms.what = 2;
			}
		}else{
			// LoginHandler never reads what. It acts only on obj, so this case and the failure
			// case above do nothing there.
			ms.what = 1;
		}
		loginHandler.sendMessage(ms);
	}

	class LoginHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			com.alibaba.fastjson.JSONObject jsonObj = (com.alibaba.fastjson.JSONObject) msg.obj;
			boolean success = false;
			if(jsonObj==null){
				success = false;
			}else{
				// The decision rests only on the reply's "success" field.
				success = jsonObj.getBoolean("success");
			}
			if(success){
				// Only the first element of dataList is mapped to TUser and kept in the user field
				// for saving below.
				user = JSON.toJavaObject(jsonObj.getJSONArray("dataList").getJSONObject(0), TUser.class);
				EnterpriseUtil enterpriseUtil = EnterpriseUtil.getInstance(context);
				//登录成功，更改为在线状态
				enterpriseUtil.modifyUserState(EnterpriseUtil.LOGIN_STATE_ONLINE);
			}
			// 登陆成功，保存用户信息
			if(success){
				UserUtil userUtil = UserUtil.getInstance(context);
				userUtil.saveUser(user);
			}
		}
	}
	private TUser user;
	@Override
	public void onBackPressed() {
		Intent memberCenterIntent = new Intent();
		// The caller gets result code 2 from a back press, compared with RESULT_OK after a
		// successful ns-login. setResult must come before super.onBackPressed, which finishes the
		// activity.
		setResult(2, memberCenterIntent);
		super.onBackPressed();
	}

	@SuppressLint("NewApi")
	private void isLogin() {
		userName = et_login_username.getText().toString();
		password = et_login_password.getText().toString();

		// The checks run in order. A username "abc" with an empty password shows the empty-value
		// toast, not the length one.
		if (userName.isEmpty() || password.isEmpty())
			Toast.makeText(this, "亲，有空值，请输入···", Toast.LENGTH_SHORT).show();
		else if (userName.length() < 6)
			Toast.makeText(this, "亲，用户名不能小于6位···", Toast.LENGTH_SHORT).show();
		else if (password.length() < 6)
			Toast.makeText(this, "亲，密码不能小于6位···", Toast.LENGTH_SHORT).show();
		else {
			// Keys here are lowercase, unlike the verification-code request. For example:
			// {"loginkey":"abcdef","logintype":1,"loginpassword":"123456"}.
			String temp = getStringJson(userName, password);
			try {
				String data;
				data = URLEncoder.encode(temp, "utf-8").toString();

				RequestParams params = new RequestParams();
				params.add("appid", "YOUR_APP_ID");
				params.add("methodname", "ns-login");
				params.add("postdata", data);

				// The dialog is shown before the request starts; messages 1 and 2 from the
				// callbacks close it or report failure.
				handler.sendEmptyMessage(0);
				AsyncHttpRequestUtil.post("http://webapi.app.example:8081/clientapp/default.ashx", params,
						new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Throwable error, String content) {
						super.onFailure(statusCode, error, content);
						Log.v("tag", "----==" + content);
						handler.sendEmptyMessage(2);
						handler.sendEmptyMessage(1);
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						if (content != null) {

							try {
								String mess = URLDecoder.decode(content, "utf-8");
								JSONObject json = new JSONObject(mess);
								if ("1".equals(json.getString("Status"))) {
									// Logined and userName are always saved on Status "1". The
									// password is saved only if the box is checked when the reply
									// arrives.
									SharePreferUtil.putBoolean(context, "Logined", true);
									SharePreferUtil.putString(context, "userName", userName);
									if (cb_login_remmber_pass.isChecked())
										SharePreferUtil.putString(context, "password", password);

									// "Data" is itself JSON text. Every two-apostrophe sequence is
									// removed before parsing, so "O''Neil" becomes "ONeil".
									String data = json.getString("Data").replace("''", "");
									JSONObject json1 = new JSONObject(data);
									// nick_name, Token and user_id must all be present. A missing
									// one makes getString throw into the catch, and preferences
									// written before the throw are kept.
									Log.v("tag", "result====nick_name===" + json1.getString("nick_name"));

									SharePreferUtil.putString(context, "nickName",
											json1.getString("nick_name"));
									SharePreferUtil.putString(context, "Tokens", json1.getString("Token"));
									SharePreferUtil.putString(context, "userId", json1.getString("user_id"));

									Gson gson = new Gson();
									// Gson parses the same cleaned Data text into UserInfo for the
									// UserManager singleton.
									UserInfo userInfoTmp = gson.fromJson(data, UserInfo.class);
									UserManager.getInstance().setUserInfo(userInfoTmp);
									// The dialog is dismissed before the RESULT_OK result is set
									// and the activity finishes.
									handler.sendEmptyMessage(1);
									setResult(RESULT_OK);
									finish();
								} else {
									handler.sendEmptyMessage(2);
									handler.sendEmptyMessage(1);
								}
							} catch (Exception e) {
								// Decode or parse errors show the failure toast, then dismiss the
								// dialog.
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
	}

	/**
	 * Returns the JSON text, or null if put throws JSONException.
	 */
	private String getStringJson(String loginName, String password2) {
		String category = null;
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("loginkey", loginName);
			jsonobject.put("logintype", 1);
			jsonobject.put("loginpassword", password2);
			category = jsonobject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return category;
	}

	/**
	 * Codes: 0 shows the progress dialog, 1 dismisses it if one exists, and 2 shows the
	 * login-failed toast.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				progressDialog = ProgressDialog.show(context, "", "正在登录，请稍后");
				break;
			case 1:
				if (progressDialog != null)
					progressDialog.dismiss();
				break;
			case 2:
				Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
}
