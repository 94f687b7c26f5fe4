/*
 * Lets a signed-in member send free-text feedback to the server. A click on the submit button
 * wraps the text and the app version name in JSON and URL-encodes it. The request is signed with
 * an MD5 over a lower-cased copy of the parameters that also carries the stored token, then posted
 * asynchronously. The handler reports progress and the result by message number, and a response
 * whose Status is "1" closes the screen.
 */
package com.melreria.it.view;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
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

import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class FeedActivity extends MemberBaseActivity implements View.OnClickListener {

	private Context context;

	private EditText mess;
	private Button ok;
	private ProgressDialog progressDialog;
	private JSONObject json;

	/**
	 * Message codes: 0 opens the progress dialog, 1 dismisses it, 2 toasts the server's Message
	 * from json, and 3 toasts success. All of them use context, which setView assigns.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				progressDialog = ProgressDialog.show(context, "", "正在提交数据，请稍后");
				break;
			case 1:
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				break;
			case 2:
				if (json != null) {
					try {
						Toast.makeText(context, json.getString("Message"),
								Toast.LENGTH_SHORT).show();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				break;
			case 3:
				Toast.makeText(context, "意见反馈成功", Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		};
	};

	@Override
	public void setView() {
		setContentView(R.layout.activity_feed);
		context = this;
		mess = (EditText) findViewById(R.id.feed_mess);
		ok = (Button) findViewById(R.id.bt_feed);
		ok.setOnClickListener(this);
	}

	@Override
	public void initParam() {

	}

	@Override
	public void initView() {
		tv_ass_center_top_title.setText("意见反馈");
		btn_ass_center_top_right.setVisibility(View.GONE);
	}

	@Override
	public void initAction() {
		btn_ass_center_top_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ass_center_top_back:
			onBackPressed();
			break;
		case R.id.bt_feed:
			String ms = mess.getText().toString().trim();
			// The text is trimmed first, so feedback made only of whitespace is refused here and
			// never sent.
			if ("".equals(ms)) {
				Toast.makeText(context, "反馈内容不能为空", Toast.LENGTH_SHORT).show();
			} else {
				send(ms);
			}
			break;
		default:
			break;
		}
	}

	private void send(String mess) {
		String temp = getStringJson(mess);
		Log.v("tag", "请求参数====" + temp);
		try {
			// If encoding fails, the outer catch runs before message 0 is sent, so no progress
			// dialog is left open.
			String data = URLEncoder.encode(temp, "utf-8").toString();
			RequestParams params = new RequestParams();
			params.add("appid", "YOUR_APP_ID");
			params.add("methodname", "tkaddfeedback");
			// Lower-casing also changes the percent escapes and the content letters. For example,
			// '{' encodes as %7B and becomes %7b, but only in this signing copy.
			params.add("postdata", data.toLowerCase());
			// The token is appended to the user id only in this signing copy. With userId 42 and
			// token abc, the hash covers 42abc while the request itself sends just 42.
			params.add("user_id", SharePreferUtil.getString(context, "userId")
					.toString()
					+ SharePreferUtil.getString(context, "Tokens").toString());

			// The sign is the MD5 of the lower-cased parameters including the token
			String sign = MD5Util.string2MD5(params.toString());

			RequestParams params1 = new RequestParams();
			params1.add("appid", "YOUR_APP_ID");
			params1.add("methodname", "TKAddFeedback");
			params1.add("sign", sign);
			params1.add("user_id",
					SharePreferUtil.getString(context, "userId"));
			// The request carries the mixed-case method name and the data that was not
			// lower-cased, so only the sign reflects the lower-cased values.
			params1.add("postdata", data);
			Log.v("tag", "请求参数===params1=" + params1.toString());
			handler.sendEmptyMessage(0);
			AsyncHttpRequestUtil.post("http://api.example:8081/clientapp/default.ashx", params1,
					new AsyncHttpResponseHandler() {
						@Override
						public void onFailure(int statusCode, Throwable error,
								String content) {
							super.onFailure(statusCode, error, content);
							Log.v("tag", "----==" + content);
							// Message 2 shows a toast only when json holds a parsed response, so a
							// failure before any reply just dismisses the dialog.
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
									// The body is URL-decoded before parsing. It is kept in the
									// json field so that message 2 can show its Message.
									json = new JSONObject(mess);
									if ("1".equals(json.getString("Status"))) {
										handler.sendEmptyMessage(1);
										handler.sendEmptyMessage(3);
										finish();
									} else {
										handler.sendEmptyMessage(2);
										handler.sendEmptyMessage(1);
									}

								} catch (Exception e) {
									e.printStackTrace();
									// A decode or JSON error only closes the progress dialog and
									// shows no toast.
									handler.sendEmptyMessage(1);
								}
							}
						}

					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null if building the JSON fails. The app version becomes TK_android_null when
	 * getVersionName returns null.
	 */
	private String getStringJson(String content) {
		JSONObject jsonobject = new JSONObject();
		String result = null;
		try {
			jsonobject.put("AppVersion", "TK_android_" + getVersionName());
			jsonobject.put("Content", content);
			result = jsonobject.toString();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return result;
	}

	private String getVersionName() {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		PackageInfo packInfo;
		String version = null;
		try {
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			version = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

}
