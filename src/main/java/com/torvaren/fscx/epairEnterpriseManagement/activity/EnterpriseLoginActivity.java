/*
 * Enterprise login screen. It checks the account and password fields, then posts them on a worker
 * thread with a fixed user type, and hands the parsed reply to LoginHandler. The handler closes
 * the progress dialog and shows an alert with either the server's info text, a network message or
 * a server error. On success it also saves the user through EnterpriseUtil and refreshes the tip
 * count. Pressing OK on a success alert returns the user as the "tuser" extra and finishes the
 * screen; the other two links open password retrieval and registration.
 */
package com.torvaren.fscx.epairEnterpriseManagement.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torvaren.fscx.login.RetrievePasswordActivity;
import com.torvaren.fscx.login.TUser;
import com.torvaren.util.BaseActivity;
import com.torvaren.util.EnterpriseUtil;
import com.torvaren.util.NetworkUtil;
import com.torvaren.util.TipUtil;
import com.solvano.travel.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 企业登录
 */
public class EnterpriseLoginActivity extends BaseActivity implements View.OnClickListener {
	private EditText accountEt; // 帐号输入框
	private EditText passwordEt; // 密码输入框
	private Button loginBtn; // 登录按钮
	private TextView retrievePasswordBtn; // 找回密码按钮
	private TextView userRegisterBtn; // 用户注册按钮
	private ProgressDialog progressDialog; // 登录进度框
	private TUser user;

	/**
	 * Created while the activity object is built, so the handler's messages run on that thread and
	 * may safely touch views and dialogs.
	 */
	private LoginHandler loginHandler = new LoginHandler();
	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.enterprise_login);
		context = this;
		
		initView();
	}

	private void initView() {
		accountEt = (EditText) findViewById(R.id.login_account_input);
		
		EnterpriseUtil enterpriseUtil = EnterpriseUtil.getInstance(context);
		// Prefills the last saved account so the user usually only has to type a password.
		if(enterpriseUtil.getUserAccount() != null){
			accountEt.setText(enterpriseUtil.getUserAccount());
		}
		passwordEt = (EditText) findViewById(R.id.login_password_input);
		loginBtn = (Button) findViewById(R.id.login_btn);
		retrievePasswordBtn = (TextView) findViewById(R.id.retrieve_password_btn);	// 找回密码
		userRegisterBtn = (TextView) findViewById(R.id.user_register); // 用户注册
		
		loginBtn.setOnClickListener(this);
		retrievePasswordBtn.setOnClickListener(this);
		userRegisterBtn.setOnClickListener(this);
	}

	class LoginHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			progressDialog.dismiss();
			
			// msg.obj is set only when what is 0; for other codes it is null, which makes success
			// false.
			JSONObject jsonObj = (JSONObject) msg.obj;
			final boolean success = jsonObj == null ? false : jsonObj.getBoolean("success");
			if(success){
				user = JSON.toJavaObject(jsonObj.getJSONArray("dataList")
							.getJSONObject(0), TUser.class);
			}
			
			AlertDialog.Builder alert = new AlertDialog.Builder(EnterpriseLoginActivity.this);
			alert.setTitle("提示");
			alert.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (success) {
								EnterpriseLoginActivity activity = (EnterpriseLoginActivity) context;
								Intent intent = activity.getIntent();
								if(intent != null){
									intent.putExtra("tuser", user);
									// The launching Intent is reused as the result carrier, so the
									// caller receives RESULT_OK with the user attached.
									setResult(RESULT_OK, intent);
								}
								finish();
							}
						}
					});
			// Codes: 0 means the server returned a body, 1 means no network, and any other value
			// means a failed request or an exception thrown in loginSubmit.
			if(msg.what == 0){
				alert.setMessage(jsonObj.getString("info") + "!");
			}else if(msg.what == 1){
				alert.setMessage("登录未成功，请检查您的网络或手机设置!");
			}else{
				alert.setMessage("服务器异常请稍后重试!");
			}
			
			// Saving happens while the alert is built, before the user presses OK.
			if(success){
				// 保存用户信息
				EnterpriseUtil enterpriseUtil = EnterpriseUtil.getInstance(context);
				enterpriseUtil.saveUser(user);
				
				// 刷新温馨提示数
				TipUtil tipUtil = TipUtil.getInstance();
				// Tips are refreshed for the logged-in user's reId.
				tipUtil.refreshTipCount(context, 1, user.getReId());
			}
			alert.show();
		}
	}

	
	/**
	 * Runs on the worker thread started in onClick and does blocking network work, ending by
	 * posting a message to loginHandler with what set to 0, 1 or 2.
	 */
	private void loginSubmit() {
		boolean flag = NetworkUtil.isNetworkConnected(this);
		Message ms = new Message();
		if (flag) {
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("account", accountEt.getText().toString().trim());
			paramsMap.put("password", passwordEt.getText().toString().trim());
			paramsMap.put("userType", "2");

			Map<String, String> resultMap = NetworkUtil.sendHttpPost(
					NetworkUtil.getHttpUrl(NetworkUtil.loginAction), paramsMap);

			if (resultMap != null && resultMap.get("RESULT_CODE") == "0") {
				String str = resultMap.get("REQ_RESULT");
				if(str != null){
					ms.what = 0;
					ms.obj = JSON.parseObject(str);
				} else {
					ms.what = 2;
				}
			} else {
				ms.what = 2;
			}
		} else {
			ms.what = 1;
		}
		loginHandler.sendMessage(ms);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn: // 点击登录
			if (accountEt.getText().toString().trim().equals("")) {
				Toast.makeText(EnterpriseLoginActivity.this, "请输入您的帐号!", Toast.LENGTH_LONG).show();
				break;
			}
			if (passwordEt.getText().toString().trim().equals("")) {
				Toast.makeText(EnterpriseLoginActivity.this, "请输入您的密码!", Toast.LENGTH_LONG).show();
				break;
			}
			if (passwordEt.getText().toString().trim().length() < 5) {
				Toast.makeText(EnterpriseLoginActivity.this, "您输入的密码少于6位，请重新输入!", Toast.LENGTH_LONG).show();
				break;
			}
			// The dialog is created before the thread starts, so handleMessage always has a dialog
			// to dismiss.
			progressDialog = ProgressDialog.show(EnterpriseLoginActivity.this, "请稍等...", "正在登录中...", true);
			progressDialog.setCancelable(true);
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						loginSubmit();
					} catch (Exception e) {
						e.printStackTrace();
						// An exception in loginSubmit becomes code 2, so the progress dialog still
						// closes and the server-error alert is shown.
						loginHandler.sendEmptyMessage(2);
					}
				}
			}).start();
			break;

		case R.id.retrieve_password_btn: // 找回密码
			Intent intent = new Intent(this, RetrievePasswordActivity.class);
			// The comeFrom extra tells the retrieval screen that the request came from the
			// enterprise login.
			intent.putExtra("comeFrom", "company");
			startActivity(intent);
			break;
			
		case R.id.user_register: // 用户注册
			Intent iRegister = new Intent(this, EnterpriseRegisterActivity.class);
			startActivity(iRegister);
			break;
		}
	}


	

}
