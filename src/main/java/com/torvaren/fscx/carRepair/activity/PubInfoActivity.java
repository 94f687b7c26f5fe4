/*
 * Lets a signed-in user publish a post with a title and content. onCreate reads the user's id and
 * account from UserUtil. The submit button checks that neither field is blank, then posts both
 * fields and the user data on a background DataThread. The reply comes back through dataHandler,
 * which is built with this activity as its listener, into dataFail or dataSuccess; each of these
 * closes the progress dialog opened on submit. A successful reply renames the title bar, sets
 * RESULT_OK and shows a dialog whose button closes the activity.
 */
package com.torvaren.fscx.carRepair.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.torvaren.fscx.carRepair.pojo.ReturnInfo;
import com.torvaren.fscx.component.CustomTitleBar;
import com.torvaren.util.BaseActivity;
import com.torvaren.util.DataHandler;
import com.torvaren.util.DataThread;
import com.torvaren.util.NetworkUtil;
import com.torvaren.util.UserUtil;
import com.solvano.travel.R;

import java.util.HashMap;
import java.util.Map;

public class PubInfoActivity extends BaseActivity implements DataHandler.DataHandlerListener{
	
	private Context context;
	private TextView title_input;
	private TextView content_input;
	private DataHandler dataHandler;
	private ProgressDialog progressDialog;
	private String userName;
	private String userId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wxhdpt_pub_info);
		context = this;
		// Any exception during setup is only printed, so views after the failing step stay
		// unwired.
		try{
			userId = UserUtil.getInstance(this).getUserId();
			userName = UserUtil.getInstance(this).getUserAccount();
			dataHandler = new DataHandler(this);
			title_input =(TextView) findViewById(R.id.title_input);
			content_input =(TextView) findViewById(R.id.content_input);
			Button selectBtn = (Button) findViewById(R.id.submit_btn);
			selectBtn.setVisibility(View.VISIBLE);
			selectBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Map<String,String> paramsMap = new HashMap<String,String>();
					// trim() makes a title of only spaces count as empty, so it shows the toast
					// and nothing is sent.
					if (title_input.getText().toString() == null || title_input.getText().toString().trim().equals("")){
						Toast.makeText(context, "请输入标题!", Toast.LENGTH_LONG).show();
					}
					else if (content_input.getText().toString() == null || content_input.getText().toString().trim().equals("")){
						Toast.makeText(context, "请输入内容!", Toast.LENGTH_LONG).show();
					}
					else {
						paramsMap.put("title", title_input.getText().toString());
						paramsMap.put("content", content_input.getText().toString());
						paramsMap.put("userId", userId);
						paramsMap.put("userName", userName);
						paramsMap.put("publishPersonFrom", "2");
						// The dialog is assigned before the request starts so that the dataFail
						// and dataSuccess callbacks have a dialog to dismiss.
						progressDialog = ProgressDialog.show(PubInfoActivity.this, "请稍等...", "正在发布信息...", true);
						progressDialog.setCancelable(true);
						DataThread dataThread = new DataThread(context, NetworkUtil.getHttpUrl(
								NetworkUtil.saveDataToInteractivePlatformAction), paramsMap, dataHandler);
						Thread thread = new Thread(dataThread);
						thread.start();
					}
				}
			});
		}catch (Exception e) { 
			e.printStackTrace();
		}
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
		// A null or empty reply, or one whose isSuccess() is false, only closes the progress
		// dialog and shows nothing else.
		if (restr != null && !restr.equals("")) {
			ReturnInfo ri = JSON.parseObject(restr, ReturnInfo.class);
			if(ri.isSuccess()) {
				//更改标题栏
				CustomTitleBar ctb = (CustomTitleBar) findViewById(R.id.titleLayout2);
				ctb.setTitleName(getResources().getString(R.string.submit_result_title));
				AlertDialog.Builder alert = new AlertDialog.Builder(this);
				alert.setTitle("提示");
				alert.setMessage(ri.getInfo()+"!");
				// Not cancelable, so the OK button is the dialog's only way out, and that button
				// finishes the activity.
				alert.setCancelable(false);
				alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						PubInfoActivity.this.finish();
					}
				});
				alert.show();
				// The result is set while the dialog is still open, so the caller gets RESULT_OK
				// with the launching intent once OK finishes the activity.
				Intent intent=getIntent();
				setResult(RESULT_OK,intent);
			}
		}
	}
}
