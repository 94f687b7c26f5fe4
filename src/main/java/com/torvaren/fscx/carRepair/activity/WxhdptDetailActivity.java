/*
 * Shows one interactive-platform post, passed in the intent's "info" extra together with its
 * comment count, and lets the user add a comment. The submit image runs a LoginValid check with
 * this activity as listener. On success, loginValidSuccess sends the trimmed comment and the user
 * fields on a DataThread; on failure, a login prompt offers UserLoginActivity, and a RESULT_OK
 * return from it calls loginValidSuccess again. queryFlag is set to "1" in loginValidSuccess and
 * gates the success dialog in dataSuccess, which then returns RESULT_OK and closes the activity.
 * The title bar's comment button and the comment-count text both open WxhdptPingjiaMainActivity
 * with the post id as "infoId".
 */
package com.torvaren.fscx.carRepair.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.torvaren.fscx.carRepair.pojo.ReturnInfo;
import com.torvaren.fscx.carRepair.pojo.TInteractivePlatform;
import com.torvaren.fscx.component.CustomTitleBar;
import com.torvaren.fscx.component.PingJiaListener;
import com.torvaren.fscx.login.LoginValid;
import com.torvaren.fscx.login.LoginValidLister;
import com.torvaren.fscx.login.TUser;
import com.torvaren.fscx.login.UserLoginActivity;
import com.torvaren.util.BaseActivity;
import com.torvaren.util.DataHandler;
import com.torvaren.util.DataThread;
import com.torvaren.util.NetworkUtil;
import com.torvaren.util.UserUtil;
import com.solvano.travel.R;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class WxhdptDetailActivity extends BaseActivity implements DataHandler.DataHandlerListener, PingJiaListener, LoginValidLister, View.OnClickListener {
	private Context context;
	private TInteractivePlatform info;
	private EditText pubcomment;
	private ProgressDialog progressDialog;
	private CustomTitleBar ctb;
	private DataHandler dataHandler;
	private Dialog dialogAlert;
	private Button btn_negative;
	private Button btn_positive;
	private TextView message;
	/**
	 * Stays "0" until loginValidSuccess runs, so a successful reply that comes before any comment
	 * submission shows no dialog.
	 */
	private String queryFlag = "0";
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.wxhdpt_detail);
		context = this;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		// The title, publisher, time and content below are all read from info, and the click
		// handlers read its id later.
		info = (TInteractivePlatform) getIntent().getSerializableExtra("info");
		String commentCount = (String) getIntent().getSerializableExtra("commentCount");
		EditText pubcomment_input = (EditText) findViewById(R.id.pubcomment_input);
		pubcomment_input.setFocusableInTouchMode(true);
		TextView pingjia_num_tv = (TextView) this.findViewById(R.id.pingjia_num_tv);
		pingjia_num_tv.setText("共"+commentCount+"条评论");
		// The count text opens the comment list only when the extra is present and not "0";
		// otherwise it is greyed text with no listener.
		if (commentCount != null && !commentCount.equals("0")) {
			pingjia_num_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, WxhdptPingjiaMainActivity.class);
					Bundle bl = new Bundle();
					bl.putString("infoId", info.getIpId());
					intent.putExtras(bl);
					startActivity(intent);
				}
			});
		}
		else{
			pingjia_num_tv.setTextColor(getResources().getColor(R.color.grey2_color));
		}
		ctb = (CustomTitleBar) findViewById(R.id.titleLayout2);
		// A dialog exists from the start, so dataFail and dataSuccess can dismiss it;
		// loginValidSuccess later replaces it with a dialog that is shown.
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(true);
		ctb.setOnPingjiaListener(this);
		TextView title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(info.getIpTitle());
		TextView pubuser_tv = (TextView) findViewById(R.id.pubuser_tv);
		pubuser_tv.setText("发布人："+info.getPublishPersonName());
		TextView pubdata_tv = (TextView) findViewById(R.id.pubdata_tv);
		// The publish time is rendered with the year-month-day pattern built above.
		pubdata_tv.setText("发布时间："+sdf.format(info.getPublishTime()));
		TextView content_tv = (TextView) findViewById(R.id.content_tv);
		content_tv.setText("　　"+info.getPublishContent());
		pubcomment = (EditText) findViewById(R.id.pubcomment_input);
		dataHandler = new DataHandler(this);
		ImageView selectBtn = (ImageView) findViewById(R.id.submit_btn);
		selectBtn.setOnClickListener(this);
	}
	
	/**
	 * Builds request parameters for this post: its ipId plus category "4".
	 */
	public Map<String,String> setParamsMap(){
		Map<String,String> paramsMap = new HashMap<String,String>();
		paramsMap.put("ipId", info.getIpId());
		paramsMap.put("category", "4");
		return paramsMap;
		
	}
	/**
	 * 服务器返回数据失败
	 */
	@Override
	public void dataFail(String msg) {
		progressDialog.dismiss();
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * 服务器返回数据成功
	 */
	@Override
	public void dataSuccess(String restr) {
		progressDialog.dismiss();
		if (restr != null && !restr.equals("")) {
			ReturnInfo ri = JSON.parseObject(restr, ReturnInfo.class);
			// Both conditions must hold: the reply reports success, and it follows a comment
			// submission.
			if(ri.isSuccess() && queryFlag.equals("1")) {	
				AlertDialog.Builder alert = new AlertDialog.Builder(this);
				alert.setTitle("提示");
				alert.setMessage(ri.getInfo()+"!");
				alert.setPositiveButton("确定", null);
				AlertDialog shown = alert.create();
				// Dismissing the dialog, by its OK button or otherwise, sets RESULT_OK with the
				// launching intent and finishes the activity.
				shown.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface d) {
						Intent intent=getIntent();
						setResult(RESULT_OK,intent);
						WxhdptDetailActivity.this.finish();
					}
				});
				shown.show();
			}
		}
	}

	/**
	 * 点击“去评价”按钮后的动作
	 */
	@Override
	public void pingjiaClicked(Button toPingjiaBtn) {
		Intent intent = new Intent(this, WxhdptPingjiaMainActivity.class);
		Bundle bl = new Bundle();
		bl.putString("infoId", info.getIpId());
		intent.putExtras(bl);
		startActivity(intent);
	}
	@Override
	public void loginValidSuccess(TUser user) {
		Map<String,String> paramsMap = new HashMap<String,String>();
		// The flag is set before the blank check, so it is "1" even when the comment is rejected
		// and nothing is sent.
		queryFlag = "1";
		// The user parameter is not read, because the id and account come from UserUtil; this is
		// what lets onActivityResult call this method with null.
		String comment_userId = UserUtil.getInstance(context).getUserId();
		String comment_userName = UserUtil.getInstance(context).getUserAccount();
		// Input made only of whitespace counts as empty and only shows a toast.
		if (pubcomment.getText().toString() == null || pubcomment.getText().toString().trim().equals("")){
			Toast.makeText(context, "请输入评论!", Toast.LENGTH_LONG).show();
		}
		else {
			paramsMap.put("ipId", info.getIpId());
			paramsMap.put("pubcomment", pubcomment.getText().toString().trim());
			paramsMap.put("comment_userId", comment_userId);
			paramsMap.put("comment_userName", comment_userName);
			paramsMap.put("evalPersonFrom", "2");
			progressDialog = ProgressDialog.show(this, "请稍等...", "正在发布评论...", true);
			progressDialog.setCancelable(true);
			DataThread dataThread = new DataThread(this, NetworkUtil.getHttpUrl(
					NetworkUtil.saveCommentToInteractivePlatformAction), paramsMap, dataHandler);
			Thread thread = new Thread(dataThread);
			thread.start();
		}
	}

	@Override
	public void loginValidFailure() {
		showDialog();
	}
	private void showDialog() {
		// The dialog and its buttons are built once and reused on later login failures; only the
		// message is set again each time.
		if (dialogAlert == null) {
			dialogAlert = new Dialog(context, R.style.MyDialogStyle);
			dialogAlert.setContentView(R.layout.use_big_nav_dialog);
			message = (TextView) dialogAlert.findViewById(R.id.message);
			btn_negative = (Button) dialogAlert.findViewById(R.id.negativeButton);
			// The button with id negativeButton is labelled login and positiveButton is labelled
			// cancel; onClick maps them by id, so negativeButton opens the login screen and
			// positiveButton only closes the dialog.
			btn_negative.setText("登录");
			btn_positive = (Button) dialogAlert.findViewById(R.id.positiveButton);
			btn_positive.setText("取消");
			btn_negative.setOnClickListener(this);
			btn_positive.setOnClickListener(this);
		}
		message.setText("您必须登录才能使用该评论功能?");
		dialogAlert.show();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit_btn:
			LoginValid lv = new LoginValid(context);
			lv.setLoginValidLister(this);
			// Each tap starts a new validation, whose result arrives at loginValidSuccess or
			// loginValidFailure.
			lv.execute();
			break;
		case R.id.positiveButton:
			this.dialogAlert.dismiss();
			break;
		case R.id.negativeButton:
			this.dialogAlert.dismiss();
			Intent intent = new Intent(context, UserLoginActivity.class);
			startActivityForResult(intent, 03);
			break;
	}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		  // The request code is not checked, so a RESULT_OK from any activity started for a result
		  // resubmits the comment.
		  if (resultCode == RESULT_OK ) {
		        //这里是为了验证和登录后的调用一致，在下面的回调方法中传入的为空
		        loginValidSuccess(null); 
		  }
	}
}
