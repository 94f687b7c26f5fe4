/*
 * Requests a verification code for a phone number, then opens RegisterActivity with that number.
 * The click handler wraps the number in a JSON body, URL-encodes it and posts it through
 * AsyncHttpRequestUtil. The reply is URL-decoded and parsed, and only a Status of "1" moves on to
 * registration. The handler turns message codes into UI changes: 0 shows the progress dialog, 1
 * dismisses it, 2 shows the failure toast and 3 shows the sent toast. Both the click path and the
 * HTTP callbacks drive the UI only through these codes.
 */
package com.melreria.it.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import com.melreria.it.view.base.MemberBaseActivity;
import com.solvano.travel.R;

import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取验证码
 */
public class GetVerificationCodeActivity extends MemberBaseActivity implements View.OnClickListener {
	private Button btn_verification_code_next;
	private EditText et_verification_code_mobile_num;

	/**
	 * Kept in a field because onSuccess reads it later to pass as the "phone" extra. A second
	 * click before the reply arrives overwrites it.
	 */
	private String phoneNumber;

	/**
	 * Created by message 0 and dismissed by message 1. It is null until the first request, which
	 * is why message 1 checks for null.
	 */
	private ProgressDialog progressDialog;
	private Context context;

	@Override
	public void setView() {
		setContentView(R.layout.acticity_verification_code);
	}

	@Override
	public void initParam() {

	}

	@Override
	public void initView() {
		tv_ass_center_top_title.setText("验证码");
		btn_ass_center_top_right.setVisibility(View.GONE);

		context = this;

		et_verification_code_mobile_num = (EditText) findViewById(R.id.et_verification_code_mobile_num);
		btn_verification_code_next = (Button) findViewById(R.id.btn_verification_code_next);
	}

	@Override
	public void initAction() {
		btn_ass_center_top_back.setOnClickListener(this);
		btn_verification_code_next.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ass_center_top_back:
			finish();
			break;

		case R.id.btn_verification_code_next:
			// trim strips leading and trailing spaces, so " 13800000000 " is sent as
			// "13800000000".
			phoneNumber = et_verification_code_mobile_num.getText().toString().trim();
			String stringJson = getStringJson(phoneNumber);
			try {
				String data;
				// The whole JSON text becomes one form value, so braces and quotes are
				// percent-encoded. If getStringJson returned null, encode throws and the outer
				// catch skips the request.
				data = URLEncoder.encode(stringJson, "utf-8").toString();
				RequestParams params = new RequestParams();
				params.add("appid", "YOUR_APP_ID");
				params.add("methodname", "ns-sendverfitycode");
				params.add("postdata", data);
				Log.v("tag", "请求参数====" + params.toString());
				// Sent before the request so that the dialog is showing while the call is in
				// flight.
				handler.sendEmptyMessage(0);
				AsyncHttpRequestUtil.post("http://webapi.app.example:8081/clientapp/default.ashx", params,
						new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Throwable error, String content) {
						super.onFailure(statusCode, error, content);
						Log.v("tag", "----==" + content);
						// The failure toast (2) is queued before the dismiss (1), and the same
						// handler processes them in that order.
						handler.sendEmptyMessage(2);
						handler.sendEmptyMessage(1);
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						Log.v("tag", "result====" + content);
						// A null body sends no message to the handler.
						if (content != null) {
							try {
								String mess = URLDecoder.decode(content, "utf-8");
								Log.v("tag", "mess====" + mess);

								JSONObject json = new JSONObject(mess);
								// Any value other than "1" takes the failure branch. A missing
								// "Status" key makes getString throw into the catch below.
								if ("1".equals(json.getString("Status"))) {
									Intent intent = new Intent();
									intent.setClass(GetVerificationCodeActivity.this, RegisterActivity.class);
									intent.putExtra("phone", phoneNumber);
									startActivity(intent);
									handler.sendEmptyMessage(3);
									handler.sendEmptyMessage(1);
									// The activity closes itself, so back from RegisterActivity
									// does not return here.
									finish();
								} else {
									handler.sendEmptyMessage(2);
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
			break;
		default:
			break;
		}
	}

	/**
	 * Produces text such as {"LoginKey":"13800000000","LoginType":1}. It returns null if put
	 * throws JSONException.
	 */
	private String getStringJson(String phoneNumber) {
		String category = null;
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("LoginKey", phoneNumber);
			jsonobject.put("LoginType", 1);
			category = jsonobject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return category;
	}

	/**
	 * Every UI change after a click goes through this handler, using the codes 0 to 3 described
	 * above.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				progressDialog = ProgressDialog.show(context, "", "正在获取验证码，请稍后");
				break;
			case 1:
				if (progressDialog != null)
					progressDialog.dismiss();
				break;
			case 2:
				Toast.makeText(context, R.string.getyan_failure, Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(context, "验证码已发送", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
}
