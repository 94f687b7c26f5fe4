/*
 * Collects a star rating with name, phone, email and feedback text, checks them, and posts them to
 * the evaluation endpoint on a background thread. onCreate fills in and locks the contact fields
 * from the enterprise login or, failing that, the personal login. onClick copies the widget values
 * into fields, checks them in order, locks the form behind a progress dialog and runs
 * submitEvaluate on a new thread. submitEvaluate, or the thread's catch, posts a Message to
 * PjHandler, which shows a result alert whose button finishes the activity; a what of 0 means
 * success.
 */
package com.torvaren.fscx.commonSet;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import com.torvaren.util.AndroidUtil;
import com.torvaren.util.BaseActivity;
import com.torvaren.util.EnterpriseUtil;
import com.torvaren.util.NetworkUtil;
import com.torvaren.util.UserUtil;
import com.solvano.travel.R;

import java.util.HashMap;
import java.util.Map;

public class CommonSettingEvaluate extends BaseActivity implements
		View.OnClickListener {

	private Context context;
	/**
	 * Created while the activity is constructed on the main thread, so its messages are handled
	 * there and it may touch views.
	 */
	private PjHandler pjHandler = new PjHandler();
	private ProgressDialog progressDialog = null;
	private RatingBar rb;
	private Button btn;
	private EditText name;
	private EditText tel;
	private EditText email;
	private EditText option;
	private Float rbFloat;
	private String nameStr;
	private String telStr;
	private String emailStr;
	private String optionStr;
	private String eId;
	private String eName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_setting_three);
		context = this;

		rb = (RatingBar) this.findViewById(R.id.ratingBar);
		name = (EditText) this.findViewById(R.id.xtsz_pj_name_input);
		tel = (EditText) this.findViewById(R.id.xtsz_pj_tel_input);
		email = (EditText) this.findViewById(R.id.xtsz_pj_email_input);
		option = (EditText) this.findViewById(R.id.xtsz_pj_option_input);

		// A login state of 0 selects that account's data, and the enterprise account is checked
		// first. If neither is 0, eId and eName stay null and the contact fields stay editable.
		if (EnterpriseUtil.getInstance(context).getLoginState() == 0) {
			eId = EnterpriseUtil.getInstance(context).getRId();
			eName = EnterpriseUtil.getInstance(context).getUserAccount();
			name.setText(EnterpriseUtil.getInstance(context).getUserName());
			tel.setText(EnterpriseUtil.getInstance(context).getTel());
			email.setText(EnterpriseUtil.getInstance(context).getMail());
			name.setFocusable(false);
			tel.setFocusable(false);
			email.setFocusable(false);
		} else if (UserUtil.getInstance(context).getLoginState() == 0) {
			eId = UserUtil.getInstance(context).getUserId();
			eName = UserUtil.getInstance(context).getUserAccount();
			name.setText(UserUtil.getInstance(context).getUserName());
			tel.setText(UserUtil.getInstance(context).getTel());
			email.setText(UserUtil.getInstance(context).getMail());
			name.setFocusable(false);
			tel.setFocusable(false);
			email.setFocusable(false);
		}

		btn = (Button) this.findViewById(R.id.xtsz_pj_btn);
		btn.setOnClickListener(this);
	}

	private void submitEvaluate() {
		Map<String, String> paramsMap = new HashMap<String, String>();
		// The rating captured in onClick is sent as text, e.g. 3.5 stars becomes "3.5".
		paramsMap.put("statLevel", "" + rbFloat);
		paramsMap.put("name", nameStr);
		paramsMap.put("tel", telStr);
		paramsMap.put("email", emailStr);
		paramsMap.put("option", optionStr);
		paramsMap.put("eId", eId);
		paramsMap.put("eName", eName);
		paramsMap.put("apptypeEn", "1");
		paramsMap.put("apptypeCn", "Android");
		// A new Message has what 0, so any branch that leaves it unset reports success.
		Message ms = new Message();
		Map<String, String> resultMap = NetworkUtil.sendHttpPost(
				NetworkUtil
						.getHttpUrl(NetworkUtil.commonSettingEvaluation),
				paramsMap);
		// Only a non-null result with RESULT_CODE "0" uses REQ_RESULT as the outcome code. A
		// non-numeric REQ_RESULT makes parseInt throw, and the thread's catch then sends 1.
		if (resultMap != null
				&& resultMap.get("RESULT_CODE") == "0") {
			String str = resultMap.get("REQ_RESULT");
			if (str != null) {
				ms.what = Integer.parseInt(str);
			}
		} else {
			ms.what = 1;
		}
		pjHandler.sendMessage(ms);
	}

	@Override
	public void onClick(View v) {
		// These fields hold a snapshot of the form that submitEvaluate reads later on the worker
		// thread.
		rbFloat = rb.getRating();
		nameStr = name.getText().toString().trim();
		telStr = tel.getText().toString().trim();
		emailStr = email.getText().toString().trim();
		optionStr = option.getText().toString().trim();
		// Checks run in order and the first failure only shows a toast, so nothing is sent. Input
		// is trimmed, so an all-space name counts as empty.
		if (nameStr == null || nameStr.equals("")) {
			Toast.makeText(context, "请输入您的姓名!", Toast.LENGTH_LONG).show();
		} else {
			boolean mobileflag = AndroidUtil.isMobileNO(telStr);
			if (!mobileflag) {
				Toast.makeText(context, "请输入正确的联系电话!", Toast.LENGTH_LONG).show();
			} else {
				boolean emailflag = AndroidUtil.isEmail(emailStr);
				if (!emailflag) {
					Toast.makeText(context, "请输入正确的邮箱地址!", Toast.LENGTH_LONG).show();

				} else {
					if (optionStr == null || optionStr.equals("")) {
						Toast.makeText(context, "请填写您的宝贵意见!", Toast.LENGTH_LONG)
								.show();
					} else {
						// The form is locked and the button hidden so the same feedback cannot be
						// sent twice while the request runs. PjHandler unlocks it on failure.
						rb.setFocusable(false);
						name.setFocusable(false);
						tel.setFocusable(false);
						email.setFocusable(false);
						option.setFocusable(false);
						btn.setVisibility(View.GONE);
						progressDialog =
								ProgressDialog.show(context, "请稍等...",
										"正在上传您的评价数据...", true);
						// Cancelling the dialog does not stop the thread, so PjHandler still runs
						// when the request ends.
						progressDialog.setCancelable(true);
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									submitEvaluate();
								} catch (Exception e) {
									e.printStackTrace();
									// Any exception, including a failed parse, is reported as
									// failure code 1.
									pjHandler.sendEmptyMessage(1);
								}
							}
						}).start();
					}
				}
			}
		}
	}

	class PjHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			progressDialog.dismiss();
			AlertDialog.Builder alert = new AlertDialog.Builder(context);
			alert.setTitle("提示");
			alert.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							CommonSettingEvaluate.this.finish();
						}
					});

			// Both outcomes show the alert, and its button closes the screen even after a failure.
			if (msg.what == 0)
				alert.setMessage("感谢您的评价!");
			else {
				// 评价没成功，恢复窗口
				rb.setFocusable(true);
				name.setFocusable(true);
				tel.setFocusable(true);
				email.setFocusable(true);
				option.setFocusable(true);
				btn.setVisibility(View.VISIBLE);

				alert.setMessage("评价未成功，请检查您的网络或手机设置!");
			}
			alert.show();
		}
	}

}
