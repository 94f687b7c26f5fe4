/*
 * Displays one record received under SER_KEY and offers to edit or delete it. Edit opens
 * YhxxAddUpdateActivity with request code 1, and the "info" it returns replaces the shown record.
 * Delete first asks for confirmation in YesOrNoActivity; result code 111 starts deleteEvaluate on
 * a worker thread. PjHandler shows the delete outcome on the UI thread. Pressing back returns the
 * current record to the caller with result code 11.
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
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvaren.fscx.carRepair.pojo.TSale;
import com.torvaren.util.AndroidUtil;
import com.torvaren.util.BaseActivity;
import com.torvaren.util.NetworkUtil;
import com.solvano.travel.R;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**企业优惠查询界面 Activity
 *
 */
public class YhxxSelActivety extends BaseActivity {
	private TextView thxx_sel_title_text,thxx_sel_time_text,thxx_sel_count_text; 
	private LinearLayout btnLayout;
	private Context context;
    private PjHandler pjHandler = new PjHandler();
	private ProgressDialog progressDialog = null;

    public static final String SER_KEY = "com.torvaren.fscx.cxdt.ser";
    /**
     * Record currently shown; replaced after a successful edit, so back press and delete both use
     * the latest version.
     */
    public TSale info;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.yhxx_sel);
		context = this;
		thxx_sel_title_text = (TextView) findViewById(R.id.thxx_sel_title);
		thxx_sel_time_text  = (TextView) findViewById(R.id.thxx_sel_time);
		thxx_sel_count_text = (TextView) findViewById(R.id.thxx_sel_count);
			 info=(TSale)getIntent().getSerializableExtra(SER_KEY);
		WebView view = (WebView) findViewById(R.id.news_detail_content);
		if(info!=null){
				setTextView(info);
		}
		 btnLayout = (LinearLayout) findViewById(R.id.appointment_btn_layout);
		Button btn = (Button) findViewById(R.id.yhxx_update_btn);
		// The edit screen gets the current record under the same key, so it opens in update mode.
		btn.setOnClickListener(new View.OnClickListener() {
  	        public void onClick(View arg0) {
  	        	 Intent in = new Intent(YhxxSelActivety.this, YhxxAddUpdateActivity.class);
  	        	 Bundle mBundle=new Bundle();
					mBundle.putSerializable(SER_KEY, info);
					in.putExtras(mBundle);
  	             int code = 1;
  	             if(in!=null){
  						startActivityForResult(in, code);
  				  }
  	        }
  	    });
		Button btndelete = (Button) findViewById(R.id.yhxx_delete_btn);
		// No request is sent here; the delete waits for YesOrNoActivity to come back through
		// onActivityResult.
		btndelete.setOnClickListener(new View.OnClickListener() {
  	        public void onClick(View arg0) {
  	        	Intent intent = new Intent(YhxxSelActivety.this,YesOrNoActivity.class);
 				startActivityForResult(intent, 11);
  	        }
  	    });
	}
    //显示优惠信息的标题、日期和内容
	public void setTextView(TSale info){
		// The creation time is converted by AndroidUtil.convertDate and shown in a year–month–day
		// pattern with Chinese unit characters.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
	    String publishDate = sdf.format(AndroidUtil.convertDate(info.getCreateTime()));
		thxx_sel_title_text.setText(info.getSaleTitle());
		thxx_sel_time_text.setText(publishDate);
		thxx_sel_count_text.setText(info.getSaleContent());
	}
	@Override
	protected void onActivityResult(int requestCode, int arg1, Intent arg2) {
		super.onActivityResult(requestCode, arg1, arg2);
		if(arg2!=null)
    	{
			TSale info = (TSale)arg2.getSerializableExtra("info");
    		if(requestCode==1){
        		this.info=info;
        		setTextView(info);
        	}else if(arg1==111){
        		progressDialog = ProgressDialog.show(context, "请稍等...",
    					"正在删除您的优惠信息...",true);
    			progressDialog.setCancelable(true);
    			new Thread(new Runnable() {
    		  		@Override
    		  		public void run() {
    		  			//调用删除接口
    		  			try {
    		  				deleteEvaluate();
    		  				
    		  			} catch (Exception e) {
    		  				e.printStackTrace();
    		  				// On an exception the worker sends code 1, so PjHandler still
    		  				// dismisses the progress dialog and shows the failure alert.
    		  				pjHandler.sendEmptyMessage(1);
    		  			}
    		  		}
    		  	}).start();
        	}
    	}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is handled here; repeats from a held key fall through to the
		// default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)&& event.getRepeatCount() == 0) {
			Intent intent=new Intent();
			Bundle mBundle=new Bundle();
			mBundle.putSerializable("info", info);
			intent.putExtras(mBundle);
			// The caller gets result code 11 with the possibly edited record under "info".
			setResult(11, intent);
			finish();
        	return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Runs on a worker thread and sends info's saleId as "sId"; REQ_RESULT "0" gives code 0, while
	 * a request that does not come back with RESULT_CODE "0" gives 1.
	 */
	private void deleteEvaluate() {
		Map<String, String> paramsMap = new HashMap<String, String>();
		if(info!=null){
			paramsMap.put("sId", info.getSaleId());
		}
		Message ms = new Message();
		Map<String, String> resultMap = NetworkUtil.sendHttpPost(NetworkUtil.getHttpUrl(NetworkUtil.deleteYhxxAction),paramsMap);
		if(resultMap!=null&&resultMap.get("RESULT_CODE")=="0"){
			String str = resultMap.get("REQ_RESULT");
			if(str!=null){
				ms.what = Integer.parseInt(str);
	        }
		}
		else{
			ms.what =1;
		}
		
		pjHandler.sendMessage(ms);
		
	}
	/**
	 * On code 0 a toast is shown and the record is returned with result code 1 before the screen
	 * finishes; any other code shows an alert whose OK button also finishes the screen.
	 */
	class PjHandler extends Handler {
		
		@Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
	        //更新UI
			progressDialog.dismiss();
	        AlertDialog.Builder alert = new AlertDialog.Builder(context);
	        alert.setTitle("提示");
	        alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
	        if(msg.what==0){
	        	Toast.makeText(context.getApplicationContext(), "优惠信息删除成功!", Toast.LENGTH_SHORT).show();
	        	Intent intent=new Intent();
				Bundle mBundle=new Bundle();
				mBundle.putSerializable("info", info);
				intent.putExtras(mBundle);
				setResult(1, intent);
				finish();
	        }
	        else{
	        	alert.setMessage("优惠信息删除未成功，请检查您的网络或手机设置!");
	        	
	        	alert.show();
	        }
		}
	}
	 
}
