/*
 * Background login check. onPreExecute shows a cancelable spinner. doInBackground asks the server
 * whether the session is valid and, if it is not, tries a fresh login with the stored account.
 * onPostExecute then dismisses the spinner and reports to the listener: a TUser result means
 * success and null means failure. The context must be able to show a dialog.
 */
package com.torvaren.fscx.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torvaren.util.NetworkUtil;
import com.torvaren.util.UserUtil;

import java.util.HashMap;
import java.util.Map;

/** 登录验证 
 * */
public class LoginValid extends AsyncTask<Void, Void, TUser> {

	
	private ProgressDialog progess;
	private Context context;
	private LoginValidLister lv;
	
	
	/**
	 * Optional; with no listener set, the result is dropped once the dialog is dismissed.
	 */
	public void setLoginValidLister(LoginValidLister lv){
		this.lv = lv;
	}
	
	public LoginValid(Context context) {
		super();
		this.context = context;
	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#onPreExecute()
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progess = new ProgressDialog(this.context);
		progess.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progess.setTitle("登录验证");
		progess.setMessage("正在验证中，请稍后...");
		progess.setIndeterminate(false);
		progess.setCancelable(true);
		progess.show();
	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected void onPostExecute(TUser user) {
		super.onPostExecute(user);
		progess.dismiss();
		if(lv != null){
			if(user != null){
				lv.loginValidSuccess(user);
			}else{
				lv.loginValidFailure();
			}
		}
	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected TUser doInBackground(Void... params) {		
		Map<String,String> resultMap = NetworkUtil.sendHttpPost(NetworkUtil.getHttpUrl(NetworkUtil.loginValidAction), null);		
		// Proceeds only when a map came back and its RESULT_CODE check against "0" passes; every
		// other path ends at the final return null.
		if(resultMap != null && resultMap.get("RESULT_CODE") == "0"){
			String reqResult = resultMap.get("REQ_RESULT");			
			JSONObject jsonObj = JSON.parseObject(reqResult);					 
			// Valid session: the user is built from the JSON string held under loginJson.
			if(jsonObj.getBoolean("success")){
				return JSON.parseObject(jsonObj.getString("loginJson"), TUser.class);
			}else{
							
				// Fallback login, tried only when the stored state is online, using the stored
				// account, password and user type.
				UserUtil userUtil = UserUtil.getInstance(context);				
				if(userUtil.getLoginState() == UserUtil.LOGIN_STATE_ONLINE){
					
					final String userAccount = userUtil.getUserAccount();
					final String password = userUtil.getUserPassword();
					
					Map<String, String> paramsMap = new HashMap<String, String>();
					paramsMap.put("account", userAccount);
					paramsMap.put("password", password);
					paramsMap.put("userType", userUtil.getUserType().toString());
					
					Map<String, String> resultLoginMap = NetworkUtil.sendHttpPost(NetworkUtil.getHttpUrl(NetworkUtil.loginAction), paramsMap);
					if (resultLoginMap != null && resultLoginMap.get("RESULT_CODE") == "0") 
					{
						String loginStr = resultLoginMap.get("REQ_RESULT");
						if (loginStr != null)
						{
							JSONObject loginObj = JSON.parseObject(loginStr);
							// A null parse counts as failure instead of throwing.
							if ((loginObj == null) ? false
									: loginObj.getBoolean("success")) 
							{	
								// Takes the first dataList entry as the user.
								return JSON.toJavaObject(loginObj.getJSONArray("dataList").getJSONObject(0), TUser.class);	
								
							}
						}
					}
				}
			}
	}
		return null;
	}
}
