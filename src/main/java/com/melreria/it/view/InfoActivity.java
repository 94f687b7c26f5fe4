/*
 * Lets the user choose sex and edit the last name, sends both to the web API, and on success
 * writes them into the UserInfo held by UserManager before finishing with RESULT_OK. setView must
 * run before initAction, which reads userInfo, and initView before initAction, which uses the
 * buttons. commit posts the request, and the callbacks only send handler messages: 0 shows the
 * dialog, 1 applies the success, 2 reports failure.
 */
package com.melreria.it.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melreria.it.util.AsyncHttpRequestUtil;
import com.melreria.it.view.base.MemberBaseActivity;
import com.solvano.travel.R;
import com.solvano.travel.action.user.UserManager;
import com.solvano.travel.entity.UserInfo;

import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONObject;

public class InfoActivity extends MemberBaseActivity implements View.OnClickListener{
	/**
	 * 性别
	 */
	private Button nan;
	
	/**
	 * 性别
	 */
	private Button nv;
	
	/**
	 * 提交按钮
	 */
	private Button btnCommit;
	private EditText xing;//姓
	private Context context;
	/**
	 * 0 when the nan button was last chosen, 1 for nv; onClick sets it and commit sends it as Sex.
	 */
	private int sex;
	private UserInfo userInfo;
	
	private ProgressDialog progressDialog;
	
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// Message 0 is sent just before the post, so this dialog exists before message 1
				// or 2 can dismiss it.
				progressDialog = ProgressDialog.show(context, "", "正在提交，请稍后");
				break;
			case 1:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				Toast.makeText(context, "提交成功", Toast.LENGTH_SHORT).show();
				// The local user is changed only after the server reports success; the last name
				// is read again from the field, not taken from the value that was sent.
				userInfo.setSex(sex);
				userInfo.setLast_name(xing.getText().toString().trim());
				UserManager.getInstance().setUserInfo(userInfo);
				setResult(RESULT_OK);
				finish();
				break;
			case 2:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				Toast.makeText(context, "提交失败", Toast.LENGTH_SHORT).show();
				break;
				
			}
		};
	};
	
	/**
	 * 自定义方法，编写视图
	 */
	@Override
	public void setView() {
		setContentView(R.layout.activity_info);
		context = this;
		userInfo = UserManager.getInstance().getUserInfo();
	}

	@Override
	public void initParam() {
	}

	/**
	 * 自定义方法，初始化视图
	 */
	@Override
	public void initView() {
		tv_ass_center_top_title.setText("基本信息");
		btn_ass_center_top_right.setVisibility(View.GONE);
		
		nan = (Button) findViewById(R.id.bt_nan);
		nv = (Button) findViewById(R.id.bt_nv);
		btnCommit = (Button) findViewById(R.id.btn_commit);
		
		xing = (EditText) findViewById(R.id.et_xing);
	}

	/**
	 * 自定义方法，处理事件
	 */
	@Override
	public void initAction() {
		btn_ass_center_top_back.setOnClickListener(this);
		btn_ass_center_top_right.setOnClickListener(this);
		nan.setOnClickListener(this);
		nv.setOnClickListener(this);
		btnCommit.setOnClickListener(this);
		// Calls onClick to apply both the button styling and the sex field from the stored value;
		// any stored value other than 0 selects nv.
		if(userInfo.getSex() == 0){
			onClick(nan);
		}else{
			onClick(nv);
		}
		xing.setText(userInfo.getLast_name());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_nan:
			nan.setBackgroundResource(R.drawable.nan);
			nan.setTextColor(getResources().getColor(R.color.white));
			nv.setBackgroundResource(R.drawable.nv);
			nv.setTextColor(getResources().getColor(R.color.black));
			sex = 0;
			break;
		case R.id.bt_nv:
			nan.setBackgroundResource(R.drawable.nan1);
			nan.setTextColor(getResources().getColor(R.color.black));
			nv.setBackgroundResource(R.drawable.nv1);
			nv.setTextColor(getResources().getColor(R.color.white));
			sex = 1;
			break;
		case R.id.btn_ass_center_top_back:
			finish();
			break;
		case R.id.btn_commit:
			// Trimmed before the empty check, so a name of only spaces is rejected and never sent.
			String name = xing.getText().toString().trim();
			if(TextUtils.isEmpty(name)){
				Toast.makeText(this, "姓氏不能为空", Toast.LENGTH_SHORT).show();
			}else{
				commit(sex, name);
			}
			break;
		default:
			break;
		}
	}
	
	private void commit(int s,String name){
		
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("Sex", s);
			jsonObject.put("UserLastName", name);
			
			// The JSON payload is URL-encoded into postdata, mirroring the decoding of the reply
			// at 400.
			String data = URLEncoder.encode(jsonObject.toString(), "utf-8");
			RequestParams params = new RequestParams();
			params.add("appid", "YOUR_APP_ID");
			params.add("user_id", String.valueOf(userInfo.getUser_id()));
			params.add("methodname", "ns-edituserinfo");
			params.add("postdata", data);
			handler.sendEmptyMessage(0);
			AsyncHttpRequestUtil.post("http://webapi.app.example:8081/clientapp/default.ashx", params, new AsyncHttpResponseHandler(){

				@Override
				public void onFailure(int statusCode, Throwable error,
						String content) {
					super.onFailure(statusCode, error, content);
					handler.sendEmptyMessage(2);
				}

				@Override
				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
					if(content!=null){
						try {
							String mess = URLDecoder.decode(content, "utf-8");
							JSONObject jsonObject = new JSONObject(mess);
							// Status "1" means success; any other status, a null body or a parse
							// error each send message 2, so the dialog is always closed.
							if("1".equals(jsonObject.getString("Status"))){
								handler.sendEmptyMessage(1);
							}else{
								handler.sendEmptyMessage(2);
							}
						} catch (Exception e) {
							e.printStackTrace();
							handler.sendEmptyMessage(2);
						}
					}else{
						handler.sendEmptyMessage(2);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
