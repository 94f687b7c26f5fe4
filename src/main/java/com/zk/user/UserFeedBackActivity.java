/*
 * Collects free-text feedback and posts it to a web API with an MD5 signature. On a submit click,
 * PostFeedBack checks the trimmed length and wraps the app version code and the text in JSON,
 * which it then URL-encodes. It signs one parameter set that includes the stored user ID and
 * token, then posts a second set that carries the sign in place of the token. The HTTP callbacks
 * report back only through the handler, with 0 for failure and 1 for success. Success shows a
 * toast and closes the screen.
 */
package com.zk.user;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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
import com.melreria.it.util.MD5Util;
import com.melreria.it.util.SharePreferUtil;
import com.melreria.it.view.base.MemberBaseActivity;
import com.solvano.travel.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class UserFeedBackActivity extends MemberBaseActivity implements
		View.OnClickListener {
	
	private EditText et_feedback;
	private Button bt_feedback;
    private Context context;
    private PackageManager manager;
    private PackageInfo info;
    public String AppVersion ;
    private String content ;
	private JSONObject json;

	/**
	 * Created on the main thread along with the activity, so the toasts and finish run there;
	 * setView must already have set context before any message arrives.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 0:
				Toast.makeText(context, "提交失败", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				Toast.makeText(context, "提交成功", Toast.LENGTH_SHORT).show();
				finish();
				break;
			}
		}
	};
	
	@Override
	public void setView() {
		setContentView(R.layout.activity_user_feedback);
		// Stored here because the handler and the request code use this field rather than the
		// activity itself.
		context = this;
		setTitle("意见反馈");
	}

	@Override
	public void initParam() {

		
	}

	@Override
	public void initView() {
		
		et_feedback = (EditText) findViewById(R.id.et_user_feedback);
		bt_feedback = (Button) findViewById(R.id.bt_user_feedback);
		btn_ass_center_top_right.setVisibility(View.GONE);
	}

	@Override
	public void initAction() {
		bt_feedback.setOnClickListener(this);
		btn_ass_center_top_back.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.btn_ass_center_top_back:
			finish();
			break;
			
		case R.id.bt_user_feedback:
			PostFeedBack();
			break;
		}

	}

	private void PostFeedBack() {
		content = et_feedback.getText().toString().trim();
		// Length is counted after trimming, so spaces at either end do not count: "  too short  "
		// becomes 9 characters and is rejected.
		if(content.length() < 10){
			Toast.makeText(context, "亲~请不要少于10个字", Toast.LENGTH_SHORT).show();
		}else{
			AppVersion =  getVersion()+"";
			String temp = getStringJson(AppVersion,content);
			Log.v("tag", "请求参数===="+temp);
			try {
				String data = URLEncoder.encode(temp, "utf-8").toString();
				RequestParams params=new RequestParams();
				params.add("appid", "YOUR_APP_ID");
				params.add("methodname", "TKAddFeedback");
				// The signed set uses the encoded data in lower case and appends the token to the
				// user ID. The server must rebuild exactly this text to check the sign, so
				// changing any of these keys or values changes the signature.
				params.add("postdata", data.toLowerCase());
				// The signed parameters include the token, so they are not logged
				params.add("user_id", SharePreferUtil.getString(context, "userId").toString()+SharePreferUtil.getString(context, "Tokens").toString());
				
				String sign = MD5Util.string2MD5(params.toString());
				
				RequestParams params1 = new RequestParams();
				params1.add("appid", "YOUR_APP_ID");
				params1.add("methodname", "TKAddFeedback");
				params1.add("sign", sign);
				params1.add("user_id", SharePreferUtil.getString(context, "userId"));
				// The sent set carries the encoded data in its original case and the user ID
				// without the token.
				params1.add("postdata", data);
				Log.v("tag", "请求参数===params1="+params1.toString());
				AsyncHttpRequestUtil.post("http://webapi.example:8081/clientapp/default.ashx", params1, new AsyncHttpResponseHandler(){
					public void onFailure(int statusCode, Throwable error,
										  String content) {
						super.onFailure(statusCode, error, content);
						Log.v("tag", "----=="+content);
						handler.sendEmptyMessage(0);
					}
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						Log.v("tag","result==未解码数据==" + content);
						// A null body sends no message, so the user sees neither toast.
						if (content != null) { 
							try { 
								String mess = URLDecoder.decode(content, "utf-8");
								Log.v("tag", "result====签名返回===" + mess);
								json = new JSONObject(mess);
								// Only a Status of "1" counts as success; any other value, a
								// missing field or unparsable JSON leads to the failure toast.
								if("1".equals(json.getString("Status"))){
									handler.sendEmptyMessage(1);
								}else{
									handler.sendEmptyMessage(0);
								}
							} catch (Exception e) {
								e.printStackTrace(); 
								handler.sendEmptyMessage(0); 
							} 
						}
					}
				});
			} catch (UnsupportedEncodingException e) {
				// An encoding error is only logged, so no request is sent and no toast is shown.
				e.printStackTrace();
			}
		}
	}

	/*获取到的反馈内容*/
	private String getStringJson(String appVersion,String feedbackContent) {
		// Stays null if building the JSON fails.
		String category = null;
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("AppVersion", appVersion);
			jsonobject.put("Content", feedbackContent);
			category = jsonobject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return category;
	}
	
	
	private int getVersion() {
		manager = getPackageManager();
		try {
			info = manager.getPackageInfo(context.getPackageName(), 0x00004000);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return info.versionCode;
	}
}
