/*
 * Password recovery screen. The user enters an account, a worker thread posts it to the server,
 * and reHandler shows the result in an alert on the main thread: either the server's info text or
 * a generic error. The progress dialog is created before the thread starts, so the handler can
 * dismiss it. The alert's OK button closes the screen only when the reply reports success.
 */
package com.torvaren.fscx.login;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torvaren.util.BaseActivity;
import com.torvaren.util.NetworkUtil;
import com.solvano.travel.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 找回密码
 */
public class RetrievePasswordActivity extends BaseActivity {
	
	/*****************************Layout*******************************/
	private Button loginBtn;
	private EditText accountEt;
	
	/*****************************Retrieve Password*******************************/
	private ProgressDialog progressDialog;
	/**
	 * Created while the activity is constructed on the main thread, so its messages are handled
	 * there.
	 */
	private RetrievePasswordHandler reHandler = new RetrievePasswordHandler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String comeFrom = getIntent().getStringExtra("comeFrom");
		// The comeFrom extra picks the layout: "company" gives the enterprise one, and null, empty
		// or any other value gives the standard one.
		if (comeFrom == null || comeFrom.equals("")) {
			setContentView(R.layout.retrieve_password);
		} else if (comeFrom.equals("company")) {
			setContentView(R.layout.enterprise_retrieve_password);
		} else {
			setContentView(R.layout.retrieve_password);
		}
		this.accountEt = (EditText)this.findViewById(R.id.login_account_input);
		this.loginBtn = (Button)this.findViewById(R.id.login_btn);

		this.loginBtn.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {				
				// Blank or whitespace-only input only shows a toast; no request is sent.
				if (accountEt.getText().toString().trim().equals("")) {
					Toast.makeText(RetrievePasswordActivity.this, "请输入您待找回帐号!", 
					    Toast.LENGTH_LONG).show();
				} else {
					progressDialog = ProgressDialog.show(
						RetrievePasswordActivity.this, "请稍等...", "正在找回中...", true);
					progressDialog.setCancelable(true);
					
					new Thread(new Runnable() {
						public void run() {
							try {
								retrievePasswordSubmit();
							} catch (Exception e) {
								e.printStackTrace();
								// Any exception becomes what 1 with no payload, which the handler
								// shows as the generic error.
								reHandler.sendEmptyMessage(1);
							}
						}
					}).start();
				}
			}
		});
	}
	
	/**
	 * 提交请求方法
	 */
	private void retrievePasswordSubmit() {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("account", this.accountEt.getText().toString().trim());
		// what starts at 0 and obj at null; only the branches below change them.
		Message ms = new Message();

		Map<String, String> resultMap = NetworkUtil.sendHttpPost(
			NetworkUtil.getHttpUrl(NetworkUtil.retrievePasswordAction), paramsMap);
		if (resultMap != null && resultMap.get("RESULT_CODE") == "0") {
			String reqResult = resultMap.get("REQ_RESULT");
			// If the code check passes but REQ_RESULT is null, the message keeps what 0 with no
			// obj, and the handler still shows the generic text.
			if (reqResult != null) {
				ms.what = 0;
				ms.obj = JSON.parseObject(reqResult);
			}
		} else {
			ms.what = 1;
		}
		reHandler.sendMessage(ms);
	}

	/**
	 * 对请求后的接收结果的消息处理类
	 */
	class RetrievePasswordHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			progressDialog.dismiss();
			JSONObject jsonObj = (JSONObject) msg.obj;
			// 请求失败时没有返回结果
			boolean success = jsonObj != null && jsonObj.getBoolean("success");
			AlertDialog.Builder alert = new AlertDialog.Builder(RetrievePasswordActivity.this);
			alert.setTitle("提示");
			alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// success comes from the reply; with no reply, or with success false, OK only
					// closes the alert.
					if (success) {
						finish();
					}
				}
			});
			// The server's info text, with "!" appended, is shown only for what 0 with a parsed
			// reply.
			if (msg.what == 0 && jsonObj != null) {
				alert.setMessage(jsonObj.getString("info") + "!");
			} else {
				alert.setMessage("登录未成功，请检查您的网络或手机设置!");
			}
			alert.show();
		}

	}
}
