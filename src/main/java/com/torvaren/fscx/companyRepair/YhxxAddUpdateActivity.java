/*
 * Creates a new record with a title and content, or edits one passed in under the shared
 * serializable key. onCreate prefills the two inputs when a TSale arrives. onClick validates the
 * inputs, locks the form and starts a worker thread that runs submitEvaluate. submitEvaluate posts
 * the fields and sends the server's numeric result to PjHandler. PjHandler is created with the
 * activity, so it handles that message on the UI thread. On success the edited record is returned
 * to the caller; on failure the form is unlocked again.
 */
package com.torvaren.fscx.companyRepair;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.torvaren.fscx.carRepair.pojo.TSale;
import com.torvaren.util.AndroidUtil;
import com.torvaren.util.BaseActivity;
import com.torvaren.util.EnterpriseUtil;
import com.torvaren.util.NetworkUtil;
import com.solvano.travel.R;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**优惠信息添加修改页面 Activity
 *
 */
public class YhxxAddUpdateActivity extends BaseActivity implements View.OnClickListener{
	private Float rbFloat;
	 private Context context;
	 private PjHandler pjHandler = new PjHandler();
	 private ProgressDialog progressDialog = null;
	 private Button btn;
	 private EditText title ,count  ;
	 private String  titleStr,countStr; 
	 /**
	  * Record being edited, read from the intent; null when the screen was opened to create a new
	  * entry.
	  */
	 private TSale info;
	 
	  @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.yhxx_add_update);
	        context = this;
		    // The key string matches SER_KEY in the list and detail screens, which both send the
		    // record under it.
		    info = (TSale) getIntent().getSerializableExtra("com.torvaren.fscx.cxdt.ser");
		    
		    title = (EditText) findViewById(R.id.yhxx_title_input);
			count = (EditText) findViewById(R.id.yhxx_count_input);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
			 if(info!=null){
				 sdf.format(AndroidUtil.convertDate(info.getCreateTime()));
				 title.setText(info.getSaleTitle());
			     count.setText(info.getSaleContent());
			 }
			 btn =  (Button) findViewById(R.id.yhxx_save_btn);
			 btn.setOnClickListener(this);
	  }
	  /**
	   * Runs on the worker thread and reads titleStr and countStr, which onClick sets just before
	   * starting that thread.
	   */
	  private void submitEvaluate() {
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("saleTitle", titleStr);
			paramsMap.put("saleContent", countStr);
			// An existing record is updated in place as well as sent with its saleId, so
			// PjHandler's success branch returns the edited object to the caller.
			if(info!=null){
			   	   info.setSaleTitle(titleStr);
					 info.setSaleContent(countStr);
					 paramsMap.put("saleId", info.getSaleId());
			
					 paramsMap.put("reId", info.getReId());
			}
			// 保存企业的id
			paramsMap.put("reId", EnterpriseUtil.getInstance(this).getRId());
			// ms.what carries REQ_RESULT parsed as an int: "0" becomes 0, which PjHandler treats
			// as success; a request that does not come back with RESULT_CODE "0" sets 1.
			Message ms = new Message();
			Map<String, String> resultMap = NetworkUtil.sendHttpPost(NetworkUtil.getHttpUrl(NetworkUtil.saveYhxxAction),paramsMap);
			if(resultMap!=null&&resultMap.get("RESULT_CODE")=="0"){
				String str = resultMap.get("REQ_RESULT");
				if(str!=null){
					ms.what = Integer.parseInt(str);
		        }
			}
			else{
				ms.what =1;
			}
			// Handing the message to pjHandler moves the result from the worker thread back to the
			// UI thread.
			pjHandler.sendMessage(ms);
		}
  
	@Override
	public void onClick(View v) {
		 // Trimming means input made only of spaces counts as empty and gets the matching toast.
		 titleStr =title.getText().toString().trim();
		 countStr =count.getText().toString().trim();
		if (titleStr!= null&&!titleStr.equals("")) {
			if (countStr != null&&!countStr.equals("")) {	
				// Removing focus and hiding the button stops a second submission while the thread
				// runs; PjHandler's failure branch restores all three.
				title.setFocusable(false);
				count.setFocusable(false);
				btn.setVisibility(View.GONE);
				progressDialog = ProgressDialog.show(context, "请稍等...",
						"正在上传您的优惠信息...",true);
				progressDialog.setCancelable(true);
				// The HTTP call must not run on the UI thread, so it goes to a plain thread; an
				// exception from submitEvaluate is only printed.
				new Thread(new Runnable() {
			  		@Override
			  		public void run() {
			  			//调用保存接口
			  			try {
			  				submitEvaluate();
			  				
			  			} catch (Exception e) {
			  				e.printStackTrace();
			  			}
			  		}
			  	}).start();
			}else{
				Toast.makeText(context, "请填写优惠信息内容!", Toast.LENGTH_LONG).show();
			}
		} 		else {
			Toast.makeText(context, "请输入标题!", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Handles the single result message on the UI thread and always dismisses the progress dialog
	 * that onClick opened.
	 */
	class PjHandler extends Handler {
		
		@Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
	        //更新UI
			progressDialog.dismiss();
	        AlertDialog.Builder alert = new AlertDialog.Builder(context);
	        alert.setTitle("提示");
	        // The OK button closes the whole screen, in both the success and the failure case.
	        alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
	        // On 0 the record goes back under "info" with result code 1 and the activity finishes;
	        // any other code re-enables the form and shows the failure text.
	        if(msg.what==0){
	        	alert.setMessage("优惠信息保存成功!");
	        	Intent intent=new Intent();
				Bundle mBundle=new Bundle();
				mBundle.putSerializable("info", info);
				intent.putExtras(mBundle);
				setResult(1, intent);
				finish();
	        }
	        else{
	        	title.setFocusable(true);
				count.setFocusable(true);
	        	btn.setVisibility(View.VISIBLE);
	        	alert.setMessage("优惠信息保存未成功，请检查您的网络或手机设置!");
	        }
	        alert.show();
		}
	}
}
