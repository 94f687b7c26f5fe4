/*
 * Runs an enterprise login check in the background and reports either a TUser or a failure to a
 * LoginValidLister. It shows a spinner dialog first, then posts to the session validation action.
 * If the server answers but does not report success, it retries a full login using the account,
 * password and user type stored by EnterpriseUtil, but only when that stored state is online. The
 * listener must be set before execute for the outcome to reach anyone, and the dialog is dismissed
 * after the callback.
 */
package com.torvaren.fscx.epairEnterpriseManagement;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torvaren.fscx.login.LoginValidLister;
import com.torvaren.fscx.login.TUser;
import com.torvaren.util.EnterpriseUtil;
import com.torvaren.util.NetworkUtil;
import com.torvaren.util.UserUtil;

import java.util.HashMap;
import java.util.Map;

public class EnterpriseLoginValid extends AsyncTask<Void, Void, TUser> {

	private ProgressDialog progess;
	private Context context;
	private LoginValidLister lv;

	public EnterpriseLoginValid(Context context) {
		this.context = context;
	}

	public void setLoginValidLister(LoginValidLister lv) {
		this.lv = lv;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progess = new ProgressDialog(context);
		progess.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progess.setTitle("登录验证");
		progess.setMessage("正在验证中，请稍后...");
		progess.setIndeterminate(false);
		// Being cancelable lets the user close the dialog with back, but nothing here cancels the
		// background task when that happens.
		progess.setCancelable(true);
		progess.show();
	}

	@Override
	protected void onPostExecute(TUser user) {
		super.onPostExecute(user);
		// Without a listener the result is dropped, but the dialog is still dismissed below.
		if (lv != null) {
			if (user != null) {
				lv.loginValidSuccess(user);
			} else {
				lv.loginValidFailure();
			}
		}
		progess.dismiss();
	}

	@Override
	protected TUser doInBackground(Void... params) {
		// The validation post carries a null parameter map, unlike the fallback login below.
		Map<String, String> resultMap = NetworkUtil.sendHttpPost(
				NetworkUtil.getHttpUrl(NetworkUtil.loginValidAction), null);
		if (resultMap != null && resultMap.get("RESULT_CODE") == "0") {
			String str = resultMap.get("REQ_RESULT");
			JSONObject jsonObj = JSON.parseObject(str);
			if (jsonObj != null && Boolean.TRUE.equals(jsonObj.getBoolean("success"))) {
				// On success the user is read from the loginJson string field of the reply.
				return JSON.parseObject(jsonObj.getString("loginJson"), TUser.class);
			} else {
				// 验证失败，再通过自动登录验证
				EnterpriseUtil enterpriseUtil = EnterpriseUtil.getInstance(context);
				// The fallback is reached only after the first request returned a result whose
				// body was not a success. A failed first request skips straight to returning null.
				if (enterpriseUtil.getLoginState() == UserUtil.LOGIN_STATE_ONLINE) {
					String userAccount = enterpriseUtil.getUserAccount();
					String password = enterpriseUtil.getUserPassword();
					Long userType = enterpriseUtil.getUserType();
					Map<String, String> paramsMap = new HashMap<String, String>();
					paramsMap.put("account", userAccount);
					paramsMap.put("password", password);
					paramsMap.put("userType", userType.toString());
					Map<String, String> resultLoginMap = NetworkUtil
							.sendHttpPost(
									NetworkUtil.getHttpUrl(NetworkUtil.loginAction),
									paramsMap);
					if (resultLoginMap != null
							&& resultLoginMap.get("RESULT_CODE") == "0") {
						String loginStr = resultLoginMap
								.get("REQ_RESULT");
						if (loginStr != null) {
							JSONObject loginObj = JSON.parseObject(loginStr);

							boolean success = loginObj == null ? false
									: loginObj.getBoolean("success");
							if (success) {
								// A successful login reply carries the user as the first element
								// of dataList.
								return JSON.toJavaObject(
										loginObj.getJSONArray("dataList")
												.getJSONObject(0), TUser.class);
							}
						}
					}
				}
			}
		}
		// Null signals failure, which makes onPostExecute call loginValidFailure.
		return null;
	}

}
