/*
 * Detail screen for one quick-repair order, taking orderId and orState from the intent extras. For
 * states "5", "6" and "7" it hides the quote input and button and shows the stored quote
 * read-only; any other state shows the input. Order details load on a background thread and reach
 * the UI through OrderHandler. Submitting a quote also runs off the UI thread and reports through
 * PjHandler, which sets result code 1 so the list screen reloads.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torvaren.fscx.carRepair.pojo.ReturnInfo;
import com.torvaren.fscx.carRepair.pojo.TRepairOrder;
import com.torvaren.util.BaseActivity;
import com.torvaren.util.EnterpriseUtil;
import com.torvaren.util.NetworkUtil;
import com.solvano.travel.R;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class JxkxqdShowActivity extends BaseActivity implements View.OnClickListener{
	private TextView jxkxqd_yqsj;
	private TextView jxkxqd_xlnr;
	private TextView jxkxqd_bxr;
	private TextView jxkxqd_lxdh;
	private TextView jxkxqd_clpp;
	private TextView jxkxqd_cphm;
	private EditText jxkxqd_bj;
	private RelativeLayout layout_bj;
	private RelativeLayout layout_bj_sel;
	private LinearLayout layout_qd;
	private TextView jxkxqd_bj_sel;
	
	private Button cancBtn;
	private String orState;
	private TRepairOrder order;
	private String orderId;
	
	private Context context;
	private ProgressDialog progressDialog;
	/**
	 * These Handlers are created with the activity on the main thread, so their handleMessage runs
	 * there and may update views posted from background threads.
	 */
	private OrderHandler orderHandler = new OrderHandler();
	private PjHandler pjHandler = new PjHandler();
	
	private JxkxqdRefresh jxListener;
	public void setJxkxqdRefreshListener(JxkxqdRefresh listener){
		this.jxListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jxkxqd_show);
		context = this;
		Bundle bl = getIntent().getExtras();
		orderId = bl.getString("orderId");
		orState = bl.getString("orState");
		
		jxkxqd_yqsj = (TextView)this.findViewById(R.id.jxkxqd_yqsj_v);
		jxkxqd_xlnr = (TextView)this.findViewById(R.id.jxkxqd_xlnr_v);
		jxkxqd_bxr = (TextView)this.findViewById(R.id.jxkxqd_bxr_v);
		jxkxqd_lxdh = (TextView)this.findViewById(R.id.jxkxqd_lxdh_v);
		jxkxqd_clpp = (TextView)this.findViewById(R.id.jxkxqd_clpp_v);
		jxkxqd_cphm = (TextView)this.findViewById(R.id.jxkxqd_cphm_v);
		jxkxqd_bj_sel = (TextView)this.findViewById(R.id.jxkxqd_bj_sel_v);
		layout_bj_sel = (RelativeLayout)this.findViewById(R.id.jxkxqd_bj_layout_sel);
		layout_bj = (RelativeLayout)this.findViewById(R.id.jxkxqd_bj_layout);
		jxkxqd_bj = (EditText)this.findViewById(R.id.jxkxqd_bj_v);
		// Tapping the quote field makes it focusable again in touch mode; the empty-quote path in
		// onClick does the same.
		jxkxqd_bj.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jxkxqd_bj.setFocusableInTouchMode(true);
				jxkxqd_bj.setFocusable(true);
			}
		});
		layout_qd = (LinearLayout)this.findViewById(R.id.appointment_btn_layout);
		cancBtn = (Button)findViewById(R.id.jxkxqd_yqsj);
		cancBtn.setOnClickListener(this);
		
		if(orState.equals("5")||orState.equals("6")||orState.equals("7")){
			layout_bj.setVisibility(View.GONE);
			layout_qd.setVisibility(View.GONE);
			layout_bj_sel.setVisibility(View.VISIBLE);
		}else{
			layout_bj.setVisibility(View.VISIBLE);
			layout_qd.setVisibility(View.VISIBLE);
		}
		// The cancelable progress dialog is dismissed by OrderHandler. An exception in the worker
		// sends what=1 with no object, which ends in the generic failure alert.
		progressDialog = ProgressDialog.show(this, "请稍等...", "正在获取您的订单详情...", true);
		progressDialog.setCancelable(true);
		new Thread(new Runnable(){
			@Override
			public void run() {
				try {
					findOrderDetails();
				} catch (Exception e) {
					e.printStackTrace();
					orderHandler.sendEmptyMessage(1);
				}
			}}).start();
	}
	
	@Override
	public void onClick(View v) {
		// Only the submit button uses this listener. The button is hidden while the request runs
		// and is shown again by PjHandler on failure. A blank quote after trim shows a toast
		// instead of sending.
		String bj = jxkxqd_bj.getText().toString().trim();
		if(bj!=null&&!bj.equals("")){
			cancBtn.setVisibility(View.GONE);
			progressDialog = ProgressDialog.show(context, "请稍等...", "正在上传您的抢单信息...", true);
			progressDialog.setCancelable(true);
			new Thread(new Runnable(){
				@Override
				public void run() {
					try {
						submitEvaluate();
					} catch (Exception e) {
						e.printStackTrace();
						pjHandler.sendEmptyMessage(1);
					}
				}}).start();
		}else{
			Toast.makeText(context, "请填写报价!", Toast.LENGTH_LONG).show();
			jxkxqd_bj.setFocusableInTouchMode(true);
			jxkxqd_bj.setFocusable(true);
		}
	}
	
	/**
	 * Posts orderId, order type "2", new state "5", this enterprise's rId and the untrimmed quote
	 * text. ms.what starts at 1 and becomes 0 only when the response parses to a ReturnInfo whose
	 * isSuccess is true.
	 */
	private void submitEvaluate(){
		Map<String,String> paramsMap = new HashMap<String,String>();
 		if(orderId!=null){
 			//提交订单报价
 			paramsMap.put("orderId", orderId);
 			paramsMap.put("orderType", "2");
 			paramsMap.put("orderState", "5");
 			paramsMap.put("acceptReId", EnterpriseUtil.getInstance(this).getRId());
 			paramsMap.put("quoteContent", jxkxqd_bj.getText().toString());
 		}
 		Message ms = new Message();
 		ms.what = 1;
 		Map<String,String> resultMap = NetworkUtil.sendHttpPost(NetworkUtil.getHttpUrl(NetworkUtil.cancOrderAction), paramsMap);
 		if(resultMap!=null&&resultMap.get("RESULT_CODE")=="0"){
 			String str = resultMap.get("REQ_RESULT");
 			if(str!=null){
 				ReturnInfo ri = JSON.parseObject(str,ReturnInfo.class);
 				if(ri!=null){
 					if(ri.isSuccess()){
 						ms.what = 0;
 					}
 				}
 			}
 		}else{
 			ms.what = 1;
 		}
 		pjHandler.sendMessage(ms);
	}
	
	/**
	 * ms.what defaults to 0. If REQ_RESULT is null, the message still has what 0 but no obj, and
	 * OrderHandler then falls through to the generic alert because reInfo is null.
	 */
	private void findOrderDetails(){
 		Map<String,String> paramsMap = new HashMap<String,String>();
 		paramsMap.put("orderId", orderId);
 		paramsMap.put("rId", EnterpriseUtil.getInstance(this).getRId());
 		Message ms = new Message();
 		Map<String,String> resultMap = NetworkUtil.sendHttpPost(NetworkUtil.getHttpUrl(NetworkUtil.findOrderDetailAction), paramsMap);
 		if(resultMap!=null&&resultMap.get("RESULT_CODE")=="0"){
 			String str = resultMap.get("REQ_RESULT");
 			if(str!=null){
 				ms.what = 0;
 				ms.obj = JSON.parseObject(str,ReturnInfo.class);
 			}
 		}else{
 			ms.what = 1;
 		}
 		orderHandler.sendMessage(ms);	
 	}
	
	/**
	 * Three outcomes: a successful ReturnInfo fills the views, a failed ReturnInfo shows its own
	 * info text, and a missing reply or what 1 shows the generic alert. The alert button only
	 * closes the dialog.
	 */
	class OrderHandler extends Handler{
		 @Override
		 public void handleMessage(Message msg) {
			 super.handleMessage(msg);
			 progressDialog.dismiss();
			 ReturnInfo reInfo = (ReturnInfo)msg.obj;
			 boolean rs = reInfo!=null&&reInfo.isSuccess();
			 
			 AlertDialog.Builder alert = new AlertDialog.Builder(JxkxqdShowActivity.this);
			 alert.setTitle("提示");
			 alert.setPositiveButton("确定",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int which) {
				}});
			 if(msg.what==0&&reInfo!=null){//获取订单详情成功，填充界面
				 if(rs){
					 JSONObject jsonStr = (JSONObject)reInfo.getData();
					 // The data field is cast to JSONObject before mapping, so the reply must
					 // carry an object there. The reservation date is formatted as year-month-day
					 // hour:minute:second.
					 order = JSON.toJavaObject(jsonStr, TRepairOrder.class);
					 
					 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					 jxkxqd_yqsj.setText(sdf.format(order.getReservationsDate()));
					 if(order.getSupplementDescribe()!=null){
						 jxkxqd_xlnr.setText(order.getSupplementDescribe()==null?"":order.getSupplementDescribe());
					 }
					 jxkxqd_bxr.setText(order.getUserName());
					 jxkxqd_lxdh.setText(order.getUserTelphone());
					 jxkxqd_clpp.setText(order.getVehBrandName());
					 jxkxqd_cphm.setText(order.getNumPlate());
					 // The offer is filled for every state but is visible only in the read-only
					 // layout used for states 5 to 7.
					 jxkxqd_bj_sel.setText(order.getOffer());
					 
				 }else{
					 alert.setMessage(reInfo.getInfo()+"!");
					 alert.show();
				 }
			 }else{
				 alert.setMessage("登录未成功，请检查您的网络或手机设置!");
				 alert.show();
			 }
		 }
	}
	
	/**
	 * On success, confirming the dialog finishes the screen. On failure, the button listener is
	 * replaced with null, so confirming just closes the dialog and the screen stays open for
	 * another try.
	 */
	class PjHandler extends Handler{
		 @Override
		 public void handleMessage(Message msg) {
			 super.handleMessage(msg);
			 progressDialog.dismiss();
			 AlertDialog.Builder alert = new AlertDialog.Builder(context);
			 alert.setTitle("提示");
			 alert.setPositiveButton("确定",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int which) {
					finish();
				}});
			if(msg.what==0){
				alert.setMessage("抢单成功!");
			}else{
				cancBtn.setVisibility(View.VISIBLE);
				alert.setPositiveButton("确定", null);
				alert.setMessage("抢单未成功，请检查您的网络或手机设置!");
			}
			alert.show();
			
			// Result code 1 makes JxkxqdMainActivity refresh every tab. It is set on both success
			// and failure, and the screen closes when the success dialog is confirmed.
			Intent intent = new Intent();
			setResult(1, intent);
		 }
	}
	
	public interface JxkxqdRefresh{
		void jxkxRefresh();
	}
}
