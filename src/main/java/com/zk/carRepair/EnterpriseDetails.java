/*
 * Shows one repair enterprise, received as the "repairEnterprise" intent extra, and switches
 * between three modes by the "pf" extra: 0 opens a rating and comment form, 1 shows a button that
 * submits the enterprise for an order, and any other value shows the appointment button. Network
 * work runs on plain threads that post a Message with what 0 (result), 1 (no network) or 2
 * (failure) to an inner Handler, which updates the views on the UI thread. The select request
 * instead goes through DataThread and DataHandler, which call back dataSuccess or dataFail. Both
 * submit paths share one progress dialog, and the comment count loaded in the background decides
 * what tapping the count opens.
 */
package com.zk.carRepair;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.torvaren.fscx.carRepair.pojo.ReturnInfo;
import com.torvaren.fscx.carRepair.pojo.TRepairEnterprise;
import com.torvaren.fscx.companyRepair.YesOrNoActivity;
import com.torvaren.fscx.component.CustomTitleBar;
import com.torvaren.util.BaseActivity;
import com.torvaren.util.DataHandler;
import com.torvaren.util.DataThread;
import com.torvaren.util.ImageManager;
import com.torvaren.util.NetworkUtil;
import com.torvaren.util.UserUtil;
import com.solvano.travel.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;

/**
 * Implements DataHandlerListener so that the result of the DataThread started by the select button
 * arrives in dataSuccess or dataFail.
 */
public class EnterpriseDetails extends BaseActivity implements DataHandler.DataHandlerListener{
	private Context context;
	private EditText editComment;
	private Button logoBtn;
	private TextView evalTv;
	/**
	 * Read from the intent in onCreate and used by every listener and request; if the extra is
	 * missing, the first dereference throws inside onCreate's try, and the remaining views are
	 * never set up.
	 */
	private TRepairEnterprise re; //当前维修企业
	/**
	 * Created while the activity is constructed, so it is bound to the main thread's looper and
	 * can touch views when the worker thread posts to it.
	 */
	private RepairHandler repairHandler = new RepairHandler();//获取维修企业评论信息
	private SaveEvalHandler saveEvalHandler = new SaveEvalHandler(); //保存维修企业评论信息
	private TextView evalDetialTv;
	private RatingBar ratingBar;
	private TextView ratingbarTv;
	private Button evalBtn;
	private DataHandler dataHandler;
 	/**
 	 * Shown by whichever submit button was pressed and dismissed by SaveEvalHandler, dataFail or
 	 * dataSuccess, which all assume it was shown first.
 	 */
 	private ProgressDialog progressDialog; //弹出窗口
 	/**
 	 * 0 means rating mode, 1 means select mode, and the default -1 or any other value means plain
 	 * viewing.
 	 */
 	private int pfFlag = -1; //要修改的评分标识
 	/**
 	 * Stays 0 until RepairHandler receives an evaluation object; while it is 0, tapping the count
 	 * opens a notice instead of the comment list.
 	 */
 	private int pjNum = 0; //评价的人数
 	private String vehBrandNumPlate;
	private String vehBrand;
 	private String orderId; //订单编号
 	private String userId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_repair_enterprise_details);
		this.context = this; //设置当前的上下文
		try {
			//获取用户信息
			UserUtil uu = UserUtil.getInstance(this);
			String mobile = uu.getUserId();
			userId = mobile;
			//获取企业信息
			re = (TRepairEnterprise)getIntent().getSerializableExtra("repairEnterprise");
			orderId = getIntent().getStringExtra("orderId"); //订单编号
			pfFlag = getIntent().getIntExtra("pf", -1); //评分标识
			vehBrandNumPlate = getIntent().getStringExtra("vehBrandNumPlate");
			vehBrand = getIntent().getStringExtra("vehBrand");
			dataHandler = new DataHandler(this);
			// Only rating mode reveals the grade and comment area.
			if (pfFlag == 0){
				findViewById(R.id.grad_comment_ll).setVisibility(View.VISIBLE);
			}else if (pfFlag ==1){
				Button selectBtn = (Button)findViewById(R.id.select_btn);
				selectBtn.setVisibility(View.VISIBLE);
				selectBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
				    	//发送请求
				    	Map<String, String> paramsMap = new HashMap<String, String>();
				    	paramsMap.put("orderId", orderId);
				    	paramsMap.put("orderState", "6"); //订单状态
				    	paramsMap.put("orderType", "2"); //订单类型
				    	paramsMap.put("reId", re.getReId());
				    	paramsMap.put("reName", re.getReName());
				    	progressDialog = ProgressDialog.show(EnterpriseDetails.this, "请稍等...", "正在提交您的快修订单...", true);
				    	progressDialog.setCancelable(true);
						// DataThread posts the map to cancOrderAction and reports through
						// dataHandler, whose callbacks dismiss the dialog shown just above.
						DataThread dataThread = new DataThread(context,NetworkUtil.getHttpUrl(NetworkUtil.cancOrderAction), paramsMap, dataHandler);
						Thread thread = new Thread(dataThread);
						thread.start();		
					}
					
				});
			}
			//基本信息
			TextView nameTv = (TextView)this.findViewById(R.id.enterprise_name);
			nameTv.setText(this.re.getReName());
			this.logoBtn = (Button)findViewById(R.id.logoBtn);
			ImageManager im = ImageManager.from(context);
			// The logo URL is the server path "/enterpriseLogo/" plus the enterprise's logo name,
			// with the noimage drawable used as the fallback.
			im.displayImage(logoBtn, NetworkUtil.getHttpUrl("/enterpriseLogo/"+re.getReLogo()),
					R.drawable.noimage);
			//加载报价信息
			//报价：没有订单编号时不显示
			LinearLayout bj_ll = (LinearLayout)findViewById(R.id.baojia_linearlayout);
			TextView qybj_details = (TextView)findViewById(R.id.qybj_details);
			// The leading full-width spaces indent the text the way the other paragraphs on this
			// screen are indented.
			qybj_details.setText(re.getOffer() == null ? "　　暂无" : "　　" + re.getOffer());
			// Runs after the pf branch, so with no order number the select button is hidden again
			// even in mode 1, together with the offer section.
			if (orderId == null  || orderId.equals("")){
				bj_ll.setVisibility(View.GONE);
				Button selectBtn = (Button)findViewById(R.id.select_btn);
				selectBtn.setVisibility(View.GONE);
			}
			//添加基本信息
			TextView introTv = (TextView) findViewById(R.id.enterprise_instr);
			introTv.setText(re.getReIntro()== null ? "　　暂无简介" : "　　" + re.getReIntro());
			TextView addrTv = (TextView)findViewById(R.id.enterprise_addr);
			addrTv.setText(re.getReAddr()+"");
			TextView telTv = (TextView)findViewById(R.id.enterprise_tel);
			telTv.setText(re.getReTel()==null? "暂无" : re.getReTel());
			//加载评论
			evalTv = (TextView)this.findViewById(R.id.eval_count_tv);
			evalDetialTv = (TextView)this.findViewById(R.id.eval_details);
			// Loading comments blocks on HTTP, so it runs off the UI thread and reports back only
			// through repairHandler; an exception is printed and no message is sent.
			new Thread(new Runnable(){
				@Override
				public void run() {
					try {
						getServiceList();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}				
			}).start();			
			//查看评价详情
			evalTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					//处理事件
					if (pjNum == 0) {
						//提示还没有评价
						Intent in = new Intent(EnterpriseDetails.this,YesOrNoActivity.class);
						// Opens the shared notice screen with the text to display and "btn" set to
						// "1".
						in.putExtra("count", "该企业暂无评论信息！");
						in.putExtra("btn", "1");
						startActivity(in);
					}
					else{
						Intent in = new Intent(EnterpriseDetails.this,EnterprisePlxxActivity.class);
						in.putExtra("eId", re.getReId()); //企业ID
						//启动一个Activity 来实现。
						startActivity(in);
					}
					
				}
				
			});
			//优惠信息
			//如果没有，就不显示
			TextView saleTitleTv = (TextView)findViewById(R.id.sale_details_title);
			TextView more_sale_tv = (TextView)findViewById(R.id.more_sale_tv);
			TextView saleContentTv = (TextView)findViewById(R.id.sale_details_content);
			// The title and content are each filled only when present, and the content view
			// becomes visible only when there is content.
			if (re.getSale() != null){
				if (re.getSale().getSaleTitle()!=null){
					saleTitleTv.setText(re.getSale().getSaleTitle());
				}
				if (re.getSale().getSaleContent() !=null){
					//添加保存的内容
					saleContentTv.setText("　　" + re.getSale().getSaleContent());
					saleContentTv.setVisibility(View.VISIBLE);
				}
			}
			//查看更多优惠
			more_sale_tv.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View view) {
					Intent in = new Intent(EnterpriseDetails.this,EnterpriseYhxxActivity.class);
					in.putExtra("eId", re.getReId()); //企业ID
					//启动一个Activity 来实现。
					startActivity(in);					
				}				
			});
			//通过电话访问
			Button telBtn = (Button)findViewById(R.id.tel_right_btn);
			// Only the icon changes here; the click handler checks the phone number again and
			// shows a toast instead of dialing.
			if (re.getReTel() == null){ //企业电话为空，显示无电话图标
				telBtn.setBackgroundResource(R.drawable.ic_no_telephone_green);
			}
			telBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					//通过电话访问
					if (re.getReTel() != null){
						// ACTION_CALL dials directly, so the app needs the CALL_PHONE permission
						// for this to start.
						Intent phoneIntent = new Intent("android.intent.action.CALL", 
							Uri.parse("tel:" +re.getReTel()));
						context.startActivity(phoneIntent);
					} else{
						Toast.makeText(context, "无此企业电话!", Toast.LENGTH_LONG).show();
					}
				}
				
			});
			//查看位置信息
			Button mapBtn = (Button)findViewById(R.id.addr_map_right_btn);
			//访问地图
			mapBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					//在地图上显示企业位置
					Intent mapIntent = new Intent(EnterpriseDetails.this, MapActivity.class);
					mapIntent.putExtra("enterprise", re);
					context.startActivity(mapIntent);
				}
				
			});
			Button appointMentBtn = (Button)findViewById(R.id.appointment_btn);
			appointMentBtn.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(EnterpriseDetails.this,CarRepairItemActivity.class);
					intent.putExtra("repairEnterprise", re);
					intent.putExtra("vehBrandNumPlate", vehBrandNumPlate);
					intent.putExtra("vehBrand", vehBrand);
					startActivity(intent);
				}				
			});
			//评分或选择时不显示预约按钮
			if (pfFlag == 0){
				appointMentBtn.setVisibility(View.GONE);
				//提交评价：调用后台服务 传递参数
				evalBtn = (Button)findViewById(R.id.eval_submit_btn);
				evalBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) { 
						// The dialog is shown on the UI thread before the worker starts, because
						// SaveEvalHandler dismisses it when the result arrives.
						progressDialog = ProgressDialog.show(EnterpriseDetails.this, "请稍等...", "评价信息提交中...", true);
						progressDialog.setCancelable(true);
						//启动线程 调用web 服务
						new Thread(new Runnable(){
							@Override
							public void run() {
								try {
									saveEnterpriseEval();
								} catch (Exception e) {
									e.printStackTrace();
									// Sending 2 on an exception still closes the dialog and shows
									// the failure alert instead of leaving the spinner running.
									saveEvalHandler.sendEmptyMessage(2);
								}
							}							
						}).start();
					}	
				});
			}
			else if (pfFlag ==1){
				appointMentBtn.setVisibility(View.GONE);
			}
			//显示评分信息：可以修改
			ratingBar = (RatingBar)findViewById(R.id.ratingBar);
			ratingbarTv = (TextView)findViewById(R.id.ratingbar_tv);
			// The label starts at 6 whatever the bar shows and follows the bar only after the
			// first change; the listener doubles the stars, so 3.5 stars reads as 7.0.
			ratingbarTv.setText(String.format(context.getResources().getString(R.string.count_ratingbar),6f));
			ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener(){

				@Override
				public void onRatingChanged(RatingBar ratingBar, float rating,
						boolean fromUser) {
					//修改成绩
					ratingbarTv.setText(String.format(context.getResources().getString(R.string.count_ratingbar),rating * 2));						
				}
				
			});
			editComment = (EditText)findViewById(R.id.appointment_desc_et);

		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
	
	/**
	 * 获取服务企业评价
	 */
	private void getServiceList()throws ClientProtocolException, IOException{
		// Message codes: 1 when there is no network, 2 when the post returns nothing or fails the
		// result-code test, and 0 with the parsed ReturnInfo when REQ_RESULT is present.
		boolean flag = NetworkUtil.isNetworkConnected(context);
		Message ms = new Message();
		String str = null;
		Map<String, String> resultMap = null;
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("rId", re.getReId());//查找评论信息，不需要保存到本地
		if (flag) {
			resultMap = NetworkUtil.sendHttpPost(NetworkUtil.getHttpUrl(NetworkUtil.getRepairEnterpriseEvalAction),paramMap);
			if (resultMap != null && resultMap.get("RESULT_CODE")=="0") { //RESULT_CODE = 0 表明有查询结果
				str = resultMap.get("REQ_RESULT");
				if (str != null) {
					// REQ_RESULT holds JSON that fastjson maps onto ReturnInfo, which carries the
					// count and the newest evaluation.
					ReturnInfo ri = JSON.parseObject(str, ReturnInfo.class);
					ms.what = 0;
					ms.obj = ri;
				}
			}else{
				//服务器故障或其他未知错误
				ms.what = 2;
			}
		} else {
			//没有网络
			ms.what = 1;
		}
		// Sent in every path that does not throw, so RepairHandler always gets one message per
		// load.
		repairHandler.sendMessage(ms);
	}
	/**
	 * 保存服务企业评价：根据用户
	 */
	private void saveEnterpriseEval() throws ClientProtocolException, IOException{
		// Runs on a worker thread but reads the current RatingBar and EditText values once, when
		// the request map is built.
		boolean flag = NetworkUtil.isNetworkConnected(context);
		String str = null;
		Message ms = new Message();
		Map<String, String> resultMap = null;
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("rId", re.getReId());//企业ID
		paramMap.put("userId", userId);
		// The grade is sent as the raw star count, for example "3.5", not the doubled value shown
		// in the label.
		paramMap.put("grade", ratingBar.getRating() +"");
		paramMap.put("comment", editComment.getText().toString());
		if (flag) {
			resultMap = NetworkUtil.sendHttpPost(NetworkUtil.getHttpUrl(NetworkUtil.saveEvelAction),paramMap);
			if (resultMap != null && resultMap.get("RESULT_CODE")=="0") { //RESULT_CODE = 0 表明有查询结果
				str = resultMap.get("REQ_RESULT");
				if (str != null) {
					ReturnInfo ri = JSON.parseObject(str, ReturnInfo.class);
					ms.what = 0;
					ms.obj = ri;
				}
			}else{
				//服务器故障或其他未知错误
				ms.what = 2;
			}
		} else {
			//没有网络
			ms.what = 1;
		}
		// Also sent when there is no network or the server fails, so the progress dialog is always
		// dismissed.
		saveEvalHandler.sendMessage(ms);
	}
    /**
     * 访问维修企业的Handler
     * 
     */
	class RepairHandler extends Handler{
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			//接收消息: 评论信息
			if (msg.what == 0) { //接收成功
				ReturnInfo ri = (ReturnInfo)msg.obj;
				// Only a successful reply updates the count; pjNum changes only when an evaluation
				// object comes with it, so a count without an evaluation still leads to the
				// notice.
				if (ri.isSuccess()){
					//显示有效的评论信息
					//分析返回的信息 
					//1、评论人数
					//2、是否有评价信息
					evalTv.setText(String.format(context.getResources().getString(R.string.eval_count),
							ri.getEvalCount()));
					if (ri.getEvaluate() != null){
						// A missing comment text shows as an empty indented line, not as "null".
						evalDetialTv.setText("　　"+ (ri.getEvaluate().getEvalComment() == null ? "":ri.getEvaluate().getEvalComment()));
						pjNum = ri.getEvalCount();
					}			
					else{
						evalDetialTv.setText("　　暂无评价信息!");
					}
				}
				else{
					evalDetialTv.setText("　　暂无评价信息!");
				}
			}
			else if (msg.what ==1){
				//没有联网【无联网】
				evalDetialTv.setText("　　暂无评价信息!");
			}
			else{
				// Server failure and unknown codes show the same placeholder as no network.
				evalDetialTv.setText("　　暂无评价信息!");
			}
		}
	}
	
	/**
	 * 访问保存评论信息的Handler
	 * 
	 */
	class SaveEvalHandler extends Handler{
		@Override
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			// Closes the dialog opened by the rating submit button before building the alert.
			progressDialog.dismiss();
	        ReturnInfo jsonObj = (ReturnInfo)msg.obj;
	        AlertDialog.Builder alert = new AlertDialog.Builder(EnterpriseDetails.this);
	        alert.setTitle("提示");
	        // The OK button finishes the activity whether the save worked or not.
	        alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	            	EnterpriseDetails.this.finish();
	            }
	        });
	        // A reply is shown only when the code is 0 and an object came with it; every other
	        // case shows the fixed network message.
	        if (msg.what == 0 && jsonObj != null){
	        	alert.setMessage(jsonObj.getInfo()+"!");
	        	alert.show();
	        }
	        else{
	        	 alert.setMessage("登录未成功，请检查您的网络或手机设置!");
	        	 alert.show();
	        }
		}
		
	}

	@Override
	public void dataFail(String msg) {
    	// Shows the message from DataHandler after closing the select request's dialog.
    	progressDialog.dismiss();
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}
   
	@Override
	public void dataSuccess(String restr) {
    	progressDialog.dismiss();
		// A null or empty reply only closes the dialog; a successful ReturnInfo replaces the
		// details with the success layout, retitles the bar, and hides the bottom buttons.
		if (restr!=null && !restr.equals("")) {
			ReturnInfo ri = JSON.parseObject(restr, ReturnInfo.class);      	
        	if (ri.isSuccess()) {
				ScrollView svLayout = (ScrollView)findViewById(R.id.submit_success_layout);
		    	svLayout.setVisibility(View.VISIBLE);
		    	ScrollView contentSv = (ScrollView)findViewById(R.id.content_scroll);
		    	contentSv.setVisibility(View.GONE);
		    	CustomTitleBar ctb = (CustomTitleBar)findViewById(R.id.titleLayout2);
		    	ctb.setTitleName(getResources().getString(R.string.submit_result_title));
		       	LinearLayout bottomLayout = (LinearLayout)findViewById(R.id.bottom_layout);
		       	bottomLayout.setVisibility(View.GONE);
				Button reBtn = (Button)findViewById(R.id.return_btn);
				reBtn.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View view) {
				    	Intent intent = new Intent(context, QuickServerMainActivity.class);
				    	//清除其上的所有Activity
				        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				    	startActivity(intent);			
					}
				});
				
        	}
		}
	}
}
