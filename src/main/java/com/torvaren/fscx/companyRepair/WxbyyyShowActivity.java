/*
 * Shows one repair appointment order and lets the viewer accept or cancel it. onCreate reads
 * orderId and orState from the launching intent, wires the two buttons, shows a loading dialog and
 * fetches the order on a worker thread. Each network method posts a Message to its own Handler,
 * which runs on the main thread, dismisses the shared loading dialog and then updates the views or
 * shows an alert. Accepting and cancelling both post to the cancel-order action with different
 * orderState values, then report back to the caller through result codes 2 and 3 before finishing.
 */
package com.torvaren.fscx.companyRepair;

import android.app.AlertDialog;
import android.app.Dialog;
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
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torvaren.fscx.carRepair.pojo.ReturnInfo;
import com.torvaren.fscx.carRepair.pojo.TRepairEnterprise;
import com.torvaren.fscx.carRepair.pojo.TRepairOrder;
import com.torvaren.fscx.component.LoadingDialog;
import com.torvaren.util.BaseActivity;
import com.torvaren.util.EnterpriseUtil;
import com.torvaren.util.NetworkUtil;
import com.solvano.travel.R;
import com.zk.carRepair.EnterpriseDetails;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class WxbyyyShowActivity extends BaseActivity {

	private Context context;
	private String orderId;
	private String orState;
	/**
	 * Loading dialog shared by all requests: createDialog shows it before a worker starts, and the
	 * handler that receives the result dismisses it and resets it to null.
	 */
	private Dialog dialog;
	private TRepairOrder order;
	private TextView personEt;
	private TextView telEt;
	private TextView brandEt;
	private TextView plateNumEt;
	private TextView mileageEt;
	private TextView timeEt;
	private TextView serverEt;
	private TextView descEt;
	private TextView enterpriseEt;
	private LinearLayout btnLayout;
	private Button viewEnterpriseBtn;
	private Button cancBtn;
	/**
	 * Cancellation reason from the cancel dialog; it is written on the main thread before the
	 * worker that reads it in submitEvaluate is started.
	 */
	private String content;

	/**
	 * Handler() binds to the Looper of the constructing thread; these fields are set when the
	 * activity object is created on the main thread, so handleMessage may touch views.
	 */
	private OrderHandler orderHandler = new OrderHandler();
	private UpdateOrderHandler updateHandler = new UpdateOrderHandler();
	private PjHandler pjHandler = new PjHandler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wxbyyy_show);
		context = this;
		Bundle bl = getIntent().getExtras();
		// The intent must carry extras with orState, because a missing bundle or a missing orState
		// makes this line or the equals check below throw.
		orderId = bl.getString("orderId");
		orState = bl.getString("orState");
		personEt = (TextView) findViewById(R.id.appointment_person_et);
		telEt = (TextView) findViewById(R.id.appointment_tel_et);
		brandEt = (TextView) findViewById(R.id.appointment_brand_et);
		plateNumEt = (TextView) findViewById(R.id.appointment_plate_num_et);
		mileageEt = (TextView) findViewById(R.id.appointment_mileage_et);
		timeEt = (TextView) findViewById(R.id.appointment_time_et);
		serverEt = (TextView) findViewById(R.id.appointment_server_et);
		descEt = (TextView) findViewById(R.id.appointment_desc_et);
		enterpriseEt = (TextView) findViewById(R.id.carrepair_enterprise_et);
		btnLayout = (LinearLayout) findViewById(R.id.appointment_btn_layout);
		// Orders in state 2 or 3 get no action buttons; any other value, such as "1", leaves
		// accept and cancel visible.
		if (orState.equals("2") || orState.equals("3")) {
			btnLayout.setVisibility(View.GONE);
		} else {
			btnLayout.setVisibility(View.VISIBLE);
		}

		// 取消按钮
		cancBtn = (Button) findViewById(R.id.canc_btn);
		cancBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				final EditText e = new EditText(WxbyyyShowActivity.this);
				new AlertDialog.Builder(WxbyyyShowActivity.this)
						.setTitle("取消预约说明：").setIcon(null).setView(e)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								content = e.getText().toString();
								createDialog("正在取消预约中...");
								// The HTTP call runs off the main thread, and its outcome comes
								// back through pjHandler.
								new Thread(new Runnable() {
									@Override
									public void run() {
										try {
											submitEvaluate();
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}).start();
							}
						}).setNegativeButton("取消", null).show();
			}
		});
		// 接受预约按钮
		viewEnterpriseBtn = (Button) findViewById(R.id.view_enterprise_btn);
		viewEnterpriseBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				createDialog("订单正在接收中...");
				// Accepting sets the order state to 2 on the server, and the reply arrives in
				// updateHandler.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							updateOrderState();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		});

		this.createDialog("正在获取您的订单详情...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					findOrderDetails();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();

	}

	/**
	 * Posts orderId with the enterprise rId and hands the reply to orderHandler. what is 1 when
	 * the call fails. If the call succeeds but REQ_RESULT is null, what keeps its default 0 and
	 * obj stays null, which the handler treats as an unsuccessful lookup.
	 */
	private void findOrderDetails() {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("orderId", orderId);
		paramsMap.put("rId", EnterpriseUtil.getInstance(this).getRId());
		Message ms = new Message();
		Map<String, String> resultMap = NetworkUtil.sendHttpPost(NetworkUtil
				.getHttpUrl(NetworkUtil.findOrderDetailAction), paramsMap);
		if (resultMap != null
				&& resultMap.get("RESULT_CODE") == "0") {
			String reqResult = resultMap.get("REQ_RESULT");
			if (reqResult != null) {
				ms.what = 0;
				ms.obj = JSON.parseObject(reqResult, ReturnInfo.class);
			}
		} else {
			ms.what = 1;
		}
		orderHandler.sendMessage(ms);
	}
	/**
	 * Accepts by posting orderState 2 and orderType 1; the parsed ReturnInfo goes to
	 * updateHandler, or what 1 on failure.
	 */
	private void updateOrderState() {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("orderId", orderId);
		paramsMap.put("orderState", "2");
		paramsMap.put("orderType", "1");
		Message ms = new Message();
		Map<String, String> resultMap = NetworkUtil.sendHttpPost(NetworkUtil
				.getHttpUrl(NetworkUtil.cancOrderAction), paramsMap);
		if (resultMap != null
				&& resultMap.get("RESULT_CODE") == "0") {
			String reqResult = resultMap.get("REQ_RESULT");
			if (reqResult != null) {
				ms.what = 0;
				ms.obj = JSON.parseObject(reqResult, ReturnInfo.class);
			}
		} else {
			ms.what = 1;
		}
		updateHandler.sendMessage(ms);
	}
	/**
	 * Cancels with orderState 3, orderType 1 and the typed reason. isSuccess is checked here, so
	 * pjHandler needs only what.
	 */
	private void submitEvaluate() {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("orderId", orderId);
		paramsMap.put("orderState", "3");
		paramsMap.put("orderType", "1");
		paramsMap.put("cancDesc", content);
		Message ms = new Message();
		// 默认视为失败，仅在服务器确认成功时置为成功
		ms.what = 1;
		Map<String, String> resultMap = NetworkUtil.sendHttpPost(NetworkUtil
				.getHttpUrl(NetworkUtil.cancOrderAction), paramsMap);
		if (resultMap != null
				&& resultMap.get("RESULT_CODE") == "0") {
			String reqResult = resultMap.get("REQ_RESULT");
			if (reqResult != null) {
				ReturnInfo ri = JSON
						.parseObject(reqResult, ReturnInfo.class);
				if (ri != null && ri.isSuccess()) {
					ms.what = 0;
				}
			}
		} else {
			ms.what = 1;
		}
		pjHandler.sendMessage(ms);
	}

	/**
	 * Fills the detail views. success needs a non-null ReturnInfo whose isSuccess is true; what 0
	 * without success shows a lookup failure, and any other what shows the network alert.
	 */
	class OrderHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissDialog();
			ReturnInfo reInfo = (ReturnInfo) msg.obj;
			boolean success = reInfo != null && reInfo.isSuccess();
			AlertDialog.Builder alert = new AlertDialog.Builder(
					WxbyyyShowActivity.this);
			alert.setTitle("提示");
			alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
				}
			});
			if (msg.what == 0) {
				if (success) {
					// 查询到预约订单生成相关信息
					JSONObject jsonStr = (JSONObject) reInfo.getData();
					// The cast needs getData to be a fastjson JSONObject; the converted order is
					// kept in the order field.
					order = JSON.toJavaObject(jsonStr,
							TRepairOrder.class);
					personEt.setText(order.getUserName());
					telEt.setText(order.getUserTelphone());
					brandEt.setText(order.getVehBrandName());
					plateNumEt.setText(order.getNumPlate());
					// Mileage appears only when present, with the unit appended, so 1200 becomes
					// "1200公里".
					if(order.getRoadHaul()!=null){
						mileageEt.setText(order.getRoadHaul().toString() + "公里");
					}
					enterpriseEt
							.setText(order.getReName() == null ? "" : order
									.getReName());
					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm");
					// SimpleDateFormat.format throws on a null date, so the order must carry a
					// reservation date.
					timeEt.setText(sdf.format(order
							.getReservationsDate()));
					serverEt.setText(order.getReservationsServer());
					descEt.setText(order.getSupplementDescribe());
					// State 4 hides both action buttons, whatever the orState check in onCreate
					// decided.
					if (order.getOrState().longValue() == Long.parseLong("4")) {
						viewEnterpriseBtn.setVisibility(View.GONE);
						cancBtn.setVisibility(View.GONE);
						cancBtn.setText(R.string.canc_order_str);
					}

				} else {
					alert.setMessage("获取订单详情未成功!");
					alert.show();
				}
			} else {
				alert.setMessage("登录未成功，请检查您的网络或手机设置!");
				alert.show();
			}
		}
	}
	/**
	 * Pressing OK sets result code 2 and finishes, whether or not the accept succeeded.
	 */
	class UpdateOrderHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissDialog();
			ReturnInfo obj = (ReturnInfo) msg.obj;
			AlertDialog.Builder alert = new AlertDialog.Builder(
					WxbyyyShowActivity.this);
			alert.setTitle("提示");
			alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent();
					WxbyyyShowActivity.this.setResult(2, intent);
					WxbyyyShowActivity.this.finish();
				}
			});
			if (msg.what == 0) {
				alert.setMessage("接收预约成功!");
				alert.show();
			} else {
				alert.setMessage("登录未成功，请检查您的网络或手机设置!");
				alert.show();
			}
		}
	}
	/**
	 * Chooses the message from what alone, then sets result code 3 and calls finish after showing
	 * the alert; the OK button also calls finish.
	 */
	class PjHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissDialog();
			AlertDialog.Builder alert = new AlertDialog.Builder(context);
			alert.setTitle("提示");
			alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					WxbyyyShowActivity.this.finish();
				}
			});
			if (msg.what == 0) {
				alert.setMessage("取消预约成功!");
			} else {
				alert.setMessage("取消预约未成功，请检查您的网络或手机设置!");
			}
			alert.show();
			Intent intent = new Intent();
			WxbyyyShowActivity.this.setResult(3, intent);
			WxbyyyShowActivity.this.finish();
		}
	}

	/**
	 * On success it decodes the enterprise and opens EnterpriseDetails with it as the
	 * repairEnterprise extra and pf set to 0. It calls isSuccess without a null check, so the
	 * sender must set obj whenever what is 0. An unsuccessful reply shows the server's info text.
	 */
	class EnterpriseHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissDialog();
			ReturnInfo reInfo = (ReturnInfo) msg.obj;
			AlertDialog.Builder alert = new AlertDialog.Builder(
					WxbyyyShowActivity.this);
			alert.setTitle("提示");
			alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
				}
			});
			if (msg.what == 0) {
				if (reInfo.isSuccess()) {
					Intent intent=new Intent(WxbyyyShowActivity.this,EnterpriseDetails.class);
					JSONObject jsonStr = (JSONObject) reInfo.getData();
					TRepairEnterprise repairEnterprise = JSON.toJavaObject(
							jsonStr, TRepairEnterprise.class);
					intent.putExtra("repairEnterprise", repairEnterprise);
					intent.putExtra("pf", 0);
					startActivity(intent);
				} else {
					alert.setMessage(reInfo.getInfo() + "!");
					alert.show();
				}
			} else {
				alert.setMessage("登录未成功，请检查您的网络或手机设置!");
				alert.show();
			}
		}
	}

	// 对话框显示方法
	public void createDialog(String desc) {
		// A dialog that exists but is hidden is shown again with its earlier text, and desc is
		// ignored. Otherwise a new dialog is built with desc, replacing the reference to any
		// dialog still showing. Exceptions are only printed, so the caller's request still starts.
		try {
			if (dialog != null && !dialog.isShowing()) {
				dialog.show();
			} else {
				LoadingDialog loadDialog = LoadingDialog.getInstance(context);
				dialog = loadDialog.createLoadingDialog(desc);
				dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 对话框消失方法
	public void dismissDialog() {
		// Nulling the reference makes the next createDialog build a fresh dialog with its own
		// text.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
