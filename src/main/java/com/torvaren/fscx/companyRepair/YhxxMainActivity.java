/*
 * Shows a paged list of records for the current enterprise and drives creating, viewing and
 * deleting them. updateNewsData runs on worker threads started by refulsh, pull-to-refresh and
 * footer loading, and posts each page to RepairHandler, which fills newsList behind YhxxAdapter. A
 * long press stores the item in info and opens YesOrNoActivity. When that screen returns result
 * code 111, deleteEvaluate posts the delete on a worker thread, and PjHandler reports the outcome
 * by reopening YesOrNoActivity with a message. Any result that carries data also reloads page 1.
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
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.torvaren.fscx.carRepair.pojo.ReturnInfo;
import com.torvaren.fscx.carRepair.pojo.TSale;
import com.torvaren.fscx.component.CustomListView;
import com.torvaren.fscx.login.TUser;
import com.torvaren.util.AndroidUtil;
import com.torvaren.util.BaseActivity;
import com.torvaren.util.EnterpriseUtil;
import com.torvaren.util.FlipPageFscx;
import com.torvaren.util.NetworkUtil;
import com.torvaren.util.ScreenUtil;
import com.solvano.travel.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;

/**
 * 优惠信息列表  Activity
 *
 */
public class YhxxMainActivity extends BaseActivity {
	/**
	 * Backing list shared with YhxxAdapter; it is cleared and filled only inside RepairHandler, on
	 * the UI thread.
	 */
	private List<TSale> newsList = new ArrayList<TSale>();
	private TUser user;
	private Handler handler;
	private YhxxAdapter infoAdapter;
	private CustomListView lv;
	/**
	 * Page last requested: reset to 1 on refresh and incremented before each load-more request;
	 * RepairHandler clears newsList only when it equals 1.
	 */
	private int page = 1;
	private Context context;
	/**
	 * UP_REFRESH and DOWN_REFRESH are passed to updateNewsData to choose between resetting and
	 * advancing page.
	 */
	private int UP_REFRESH = 1;
	public static final String SER_KEY = "com.torvaren.fscx.cxdt.ser";
	private int DOWN_REFRESH = 2;
	/**
	 * Message codes from updateNewsData: 0 means a parsed ReturnInfo in obj, 1 means no network, 2
	 * means the request did not succeed.
	 */
	private static final int UP_LOAD_REFRESH = 0 ;
	private static final int DOWN_LOAD_REFRESH = 1 ;
	private TextView noss;
	private RepairHandler repairHandler = new RepairHandler();
	private ProgressDialog progressDialog = null;
	/**
	 * Item chosen by the last long press; deleteEvaluate sends its id and PjHandler returns it.
	 */
	private TSale info;
    private PjHandler pjHandler = new PjHandler();
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.yhxx_main);
		lv = (CustomListView) findViewById(R.id.ListFm);
		noss =  (TextView)findViewById(R.id.tlxx_no_sousuo_text);
		Button btn = (Button) findViewById(R.id.yhxx_sel_btn);
		btn.setOnClickListener(new View.OnClickListener() {
  	        public void onClick(View arg0) {
  	    		 // The add screen gets no extra here, so it creates a new record rather than
  	    		 // editing one.
  	    		 Intent in = new Intent(YhxxMainActivity.this, YhxxAddUpdateActivity.class);
  	        	 int code = 12;
  	             if(in!=null){
  						startActivityForResult(in, code);
  				  }
  	        }
  	    });
		
   		infoAdapter = new YhxxAdapter(this,R.layout.yhxx_list_item,newsList);
		lv.setAdapter(infoAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				//因为第一行是headerview,点击position要减1
				if(position != 0 ){
					// The header row shifts positions by one, e.g. tapping position 3 opens
					// newsList entry 2.
					TSale info =newsList.get(position-1);
					Intent in = new Intent(YhxxMainActivity.this, YhxxSelActivety.class);
					Bundle mBundle=new Bundle();
					mBundle.putSerializable(SER_KEY, info);
					in.putExtras(mBundle);
					int code = 11;
		            if(in!=null){
							startActivityForResult(in, code);
					}
				}
			}
		});
        lv .setOnItemLongClickListener(  new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int position, long arg3){
				//因为第一行是headerview,点击position要减1
				if(position == 0){
					return false;
				}
				// Kept in a field, not a local, because the delete runs later from
				// onActivityResult. Returning true consumes the long press.
				info =newsList.get(position-1);
				Intent intent = new Intent(YhxxMainActivity.this,YesOrNoActivity.class);
				startActivityForResult(intent, 11);
				return true;
			}
		});
        setListerner();
		// Initial load of page 1, started on a worker thread.
		refulsh();
	}
	public void refulsh() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 调用接口
				try {
					updateNewsData(UP_REFRESH);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	/**
	 * Runs on a worker thread. Example: after the first load page is 1; a footer load sends "2"
	 * and a later pull sends "1" again.
	 */
	private void updateNewsData(int up_down_load)
			throws ClientProtocolException, IOException {
		 // Connectivity is checked first; with no network, no request is sent and the handler gets
		 // code 1.
		 boolean flag = NetworkUtil.isNetworkConnected(context);
		 Message ms = new Message();
		 Map<String,String> paramMap = new HashMap<String,String>();
		 if(up_down_load == UP_REFRESH){
		   page = 1;
		 }else{
		   page++;
		 }
		 paramMap.put("page",page+"");
		 // The screen width in pixels is sent with each page request.
		 DisplayMetrics displayMetrics = ScreenUtil.getScreenSize(this) ;
		 int curScreenWidth = displayMetrics.widthPixels ;
		 paramMap.put("curScreenWidth", curScreenWidth+"");
		 // 保存企业的id
		paramMap.put("rId",  EnterpriseUtil.getInstance(this).getRId());
		 if(flag)
		 {
			 Map<String, String> resultMap = NetworkUtil.sendHttpPost(NetworkUtil.getHttpUrl(NetworkUtil.getYhxxAction),paramMap);
			 // Only a RESULT_CODE of "0" with a non-null REQ_RESULT leads to the JSON body being
			 // parsed with fastjson into a ReturnInfo.
			 if(resultMap!=null&&resultMap.get("RESULT_CODE")=="0"){
				 String str = resultMap.get("REQ_RESULT");
				 if(str!=null){
					ReturnInfo ri= JSON.parseObject(str,ReturnInfo.class);
					ms.what = UP_LOAD_REFRESH;
					ms.obj = ri;
				 }
			 }else{
				ms.what = 2;
			  }
		 }
		 else{
    	    ms.what = 1;
		 }
         // Sending to repairHandler moves the result onto the UI thread, where the list and views
         // may be changed.
         repairHandler.sendMessage(ms);
	}
	private void setListerner() {
		 // Pull-to-refresh and footer loading each start their own thread and differ only in the
		 // mode passed to updateNewsData.
		 lv.setOnRefreshListner(new CustomListView.OnRefreshListner() {
				
				@Override
				public void onRefresh() {
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							// 调用接口
							try {
								updateNewsData(UP_REFRESH);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}).start();
				}
			});
			
			// 得到 footView
			View.inflate(this, R.layout.footer, null);
			lv.setOnAddFootListener(new CustomListView.OnAddFootListener() {
				@Override
				public void addFoot() {
					// 添加footView
					lv.addFooterView(null);
				}
			});
			lv.setOnFootLoadingListener(new CustomListView.OnFootLoadingListener() {
				
				@Override
				public void onFootLoading() {
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							// 调用接口
							try {
							updateNewsData(DOWN_REFRESH) ;
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}).start();
				}
			});
			
	}
	/**
	 * Builds a fresh alert with a do-nothing OK button for each message; it is shown only on the
	 * error paths.
	 */
	class RepairHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			AlertDialog.Builder alert = new AlertDialog.Builder(context);
	        alert.setTitle("提示");
	        alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			// A successful reply replaces the whole list on refresh and appends to it on load-more,
			// then ends both the pull and the footer loading states.
			if(msg.what==UP_LOAD_REFRESH){
				ReturnInfo ri = (ReturnInfo)msg.obj;
				if(ri.isSuccess()){
					if(page == 1){
						newsList.clear();
					}
					FlipPageFscx fsFpi = ri.getFsFpi();
					// The page data is converted to TSale objects, and the page number and total
					// page count from the response are handed to the list view.
					List<TSale> triList = AndroidUtil.transList(fsFpi.getData(),TSale.class);
					if(triList!=null){
						for (TSale tri : triList) {
							newsList.add(tri);
						}
					}
					infoAdapter.notifyDataSetChanged();
					lv.setPage(fsFpi.getPage());
					lv.setPages(fsFpi.getPages());
					lv.onRefreshComplete();
					lv.onFootLoadingComplete();
					lv.removeFooterView(null);
				}else{
					// A reply that parsed but reports failure shows the server's own info text.
					alert.setMessage(ri.getInfo());
					alert.show();
				}
			}else if(msg.what==1){
				alert.setMessage("请检查您的网络或手机设置!");
				alert.show();
			}else if(msg.what==2){
				// Code 2 hides the list and shows the no-results text instead of an alert.
				lv.setVisibility(View.GONE);
				noss.setVisibility(View.VISIBLE);
			}else{
				alert.setMessage("服务器异常请稍后重试!");
				alert.show();
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent arg2) {
		super.onActivityResult(requestCode, resultCode, arg2);
		if(arg2!=null)
    	{
			if(resultCode==111){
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
    		  			}
    		  		}
    		  	}).start();
        	}
    		refulsh();
    	}
	}
	/**
	 * Runs on a worker thread and sends info's saleId as "sId"; the result follows the same rule
	 * as the save screen, with REQ_RESULT "0" meaning success.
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
	 * Reports the delete by reopening YesOrNoActivity with the message under "count" and "1" under
	 * "btn" (request code 11), so its return passes through onActivityResult again and reloads the
	 * list.
	 */
	class PjHandler extends Handler {
		
		@Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
	        //更新UI
			progressDialog.dismiss();
  
	        Intent in = new Intent(YhxxMainActivity.this, YesOrNoActivity.class);
	        String str;
	        // On success this activity's own result is also set to 1, with the deleted record
	        // attached.
	        if(msg.what==0){
	        	str="优惠信息删除成功！";
	        	Intent intent=new Intent();
				Bundle mBundle=new Bundle();
				mBundle.putSerializable("info", info);
				intent.putExtras(mBundle);
				setResult(1, intent);
	        }
	        else{
	        	str="优惠信息删除未成功，请检查您的网络或手机设置!";
	        	
	        }
	        in.putExtra("count", str);
			in.putExtra("btn", "1");
	        startActivityForResult(in, 11);
		}
	}
}
