/*
 * Shows the details of one repair order, named by the "orderId" extra, and lets the user cancel it
 * or open its repair enterprise. onCreate shows a loading dialog and starts a thread that posts
 * the order lookup; OrderHandler gets the result on the main thread, stores it in order and fills
 * the views. Both buttons do nothing until order is set; each runs its request on a new thread and
 * posts the outcome to its own handler. Every handler closes the shared loading dialog that
 * openDialog put in the dialog field before it reacts.
 */
package com.zk.carRepair;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torvaren.fscx.carRepair.pojo.ReturnInfo;
import com.torvaren.fscx.carRepair.pojo.TRepairEnterprise;
import com.torvaren.fscx.carRepair.pojo.TRepairOrder;
import com.torvaren.fscx.component.CustomTitleBar;
import com.torvaren.fscx.component.LoadingDialog;
import com.torvaren.util.AndroidUtil;
import com.torvaren.util.BaseActivity;
import com.torvaren.util.NetworkUtil;
import com.solvano.travel.R;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 预约订单详细信息界面
 *
 */
public class CarRepairAppointmentDetailsActivity extends BaseActivity{
	
	/**预约订单编号*/
	private String orderId;
	/**预约订单实体*/
	private TRepairOrder order;
	/**标题*/
	private CustomTitleBar customTitleBar;
	/**客户姓名*/
	private TextView personEt;
	/**联系方式*/
	private TextView telEt;
	/**车辆品牌*/
	private TextView brandEt;
	/**车牌号*/
	private TextView plateNumEt;
	/**车辆公里数*/
	private TextView mileageEt;
	/**维修企业*/
	private TextView enterpriseEt;
	/**预约时间*/
	private TextView timeEt;
	/**预约服务*/
	private TextView serverEt;
	/**补充描述*/
	private TextView descEt;
	
	/**
	 * Divider above the mileage row; it is hidden together with mileageLayout for quick service
	 * orders (type 2).
	 */
	private View mileageDiver;
	
	private RelativeLayout mileageLayout;
	/**快速服务订单详情*/
	private LinearLayout quickServerLayout;
	/**预约服务订单详情*/
	private LinearLayout appointmentLayout;
	/**快速服务订单描述*/
	private TextView quickServerEt;
	/**撤销预约订单*/
	private Button cancBtn;
	
	/**
	 * Opens the enterprise details screen; for quick service orders it is hidden unless the order
	 * state is 6.
	 */
	private Button viewEnterpriseBtn;
	/**进度对话框*/
	private Dialog dialog;
	/**订单handler*/
	private OrderHandler orderHandler = new OrderHandler();
	/**更新订单信息*/
	private UpdateOrderHandler updateHandler = new UpdateOrderHandler();
	
	/**
	 * Receives the result of queryRepairEnterprise and starts EnterpriseDetails on success.
	 */
	private EnterpriseHandler enterpriseHandler = new EnterpriseHandler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_repair_appointment_details);
		
		//获取界面传递参数
		Bundle bundle = this.getIntent().getExtras();
		// The starting intent must carry extras, or getExtras() gives null and this line throws;
		// the id is sent by all three requests.
		orderId = bundle.getString("orderId");
		
		//查找界面组件
		customTitleBar = (CustomTitleBar)findViewById(R.id.titleLayout2);
		personEt = (TextView) findViewById(R.id.appointment_person_et);
		telEt = (TextView) findViewById(R.id.appointment_tel_et);
		brandEt = (TextView) findViewById(R.id.appointment_brand_et);
		plateNumEt = (TextView) findViewById(R.id.appointment_plate_num_et);
		mileageEt = (TextView) findViewById(R.id.appointment_mileage_et);
		enterpriseEt = (TextView) findViewById(R.id.carrepair_enterprise_et);
		timeEt = (TextView) findViewById(R.id.appointment_time_et);
		serverEt = (TextView) findViewById(R.id.appointment_server_et);
		descEt = (TextView) findViewById(R.id.appointment_desc_et);
		
		mileageDiver = this.findViewById(R.id.mileage_diver);
		mileageLayout = (RelativeLayout) findViewById(R.id.mileage_layout);
		quickServerLayout = (LinearLayout) findViewById(R.id.quick_server_layout);
		appointmentLayout = (LinearLayout) findViewById(R.id.appointment_layout);
		quickServerEt = (TextView) findViewById(R.id.quick_server_et);
		cancBtn = (Button) findViewById(R.id.canc_btn);
		cancBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// order is only set once OrderHandler has parsed a successful lookup, so taps
				// before that are ignored; updateOrderState reads order's type.
				if (order == null) {
					return;
				}
				openDialog("订单正在取消中...");
				//撤销订单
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
		
		viewEnterpriseBtn = (Button) this.findViewById(R.id.view_enterprise_btn);
		viewEnterpriseBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (order == null) {
					return;
				}
				openDialog("正在获取企业详情...");
				//查询维修企业详情
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							queryRepairEnterprise();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		});
		
		// The dialog opened here is closed by OrderHandler.
		openDialog("正在获取您的订单详细...");
		//查询订单详情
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
	 * 根据订单号查询获取订单详情
	 */
	private void findOrderDetails(){
		// 提交数据
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("orderId", orderId);

		Message ms = new Message();
		Map<String, String> resultMap = NetworkUtil.sendHttpPost(
				NetworkUtil.getHttpUrl(NetworkUtil.findOrderDetailAction),
				paramsMap);
		// ms.what is set to 1 when resultMap is null or the RESULT_CODE check fails, giving the
		// network error alert. If the check passes but REQ_RESULT is null, what keeps Message's
		// default 0 and obj stays null, so the handler still takes its error branch.
		if (resultMap != null
				&& resultMap.get("RESULT_CODE") == "0") {
			String str = resultMap.get("REQ_RESULT");
			if (str != null) {
				ms.what = 0;
				ms.obj = JSON.parseObject(str, ReturnInfo.class);
			}
		} else {
			ms.what = 1;
		}
		orderHandler.sendMessage(ms);
	}
	
	/**
	 * 根据订单编号和订单类型撤销订单操作
	 */
	private void updateOrderState(){
		// 提交数据
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("orderId", orderId);
		// Type 2 (quick service) is cancelled with state 7 and type "2"; any other type is sent as
		// an appointment, with state 3 and type "1".
		if(order.getOrType() == Long.parseLong("2")){
			//快速服务
			paramsMap.put("orderState", "7");
			paramsMap.put("orderType", "2");
		}else{
			//预约服务
			paramsMap.put("orderState", "3");
			paramsMap.put("orderType", "1");
		}

		Message ms = new Message();
		Map<String, String> resultMap = NetworkUtil.sendHttpPost(
				NetworkUtil.getHttpUrl(NetworkUtil.cancOrderAction),
				paramsMap);
		if (resultMap != null
				&& resultMap.get("RESULT_CODE") == "0") {
			String str = resultMap.get("REQ_RESULT");
			if (str != null) {
				ms.what = 0;
				ms.obj = JSON.parseObject(str, ReturnInfo.class);
			}
		} else {
			ms.what = 1;
		}
		updateHandler.sendMessage(ms);
	}
	
	/**
	 * 根据维修企业编号获取维修企业详情操作
	 */
	private void queryRepairEnterprise(){
		// 提交数据
		Map<String, String> paramsMap = new HashMap<String, String>();
		// Needs order to be loaded; the onClick guard makes sure it is not null before this thread
		// starts.
		paramsMap.put("rId", order.getReId());

		Message ms = new Message();
		Map<String, String> resultMap = NetworkUtil.sendHttpPost(
				NetworkUtil.getHttpUrl(NetworkUtil.getRepairEnterpriseOnSingleAction),
				paramsMap);
		if (resultMap != null
				&& resultMap.get("RESULT_CODE") == "0") {
			String str = resultMap.get("REQ_RESULT");
			if (str != null) {
				ms.what = 0;
				ms.obj = JSON.parseObject(str, ReturnInfo.class);
			}
		} else {
			ms.what = 1;
		}
		enterpriseHandler.sendMessage(ms);
	}
	
	/**
	 * 关闭进度对话框
	 */
	private void closeDialog() {
		// The field is cleared only when the dialog was showing; a hidden dialog stays referenced
		// and openDialog shows it again.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}

	/**
	 * 打开进度对话框
	 */
	private void openDialog(String desp) {
		try {
			// A dialog that exists but is hidden is shown again and keeps its old text, so desp is
			// ignored. Otherwise, including when one is already showing, a new dialog is built
			// with desp and replaces the field.
			if (dialog != null && dialog.isShowing() == false) {
				dialog.show();
			} else {
				LoadingDialog loadDialog = LoadingDialog
						.getInstance(CarRepairAppointmentDetailsActivity.this);
				dialog = loadDialog.createLoadingDialog(desp);
				dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * 订单信息Handler内部类
	 */
	class OrderHandler extends Handler {
		/**
		 * Handlers created with no Looper bind to the thread that builds them; these are built as
		 * fields while the activity is constructed, so handleMessage runs on the main thread and
		 * may touch views.
		 */
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			closeDialog();
			ReturnInfo reInfo = (ReturnInfo) msg.obj;
			// 网络失败时没有返回信息
			boolean success = reInfo != null && reInfo.isSuccess();
			AlertDialog.Builder alert = new AlertDialog.Builder(
					CarRepairAppointmentDetailsActivity.this);
			alert.setTitle("提示");
			alert.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
						}
					});
			// An alert shows only on failure: reInfo.getInfo() when the server reports failure,
			// the network message when what is 1 or obj is null.
			if (msg.what == 0 && reInfo != null) {
				if (success) {
					JSONObject jsonStr = (JSONObject) reInfo.getData();
					// order is set only here; from then on the cancel and enterprise buttons act.
					order = JSON.toJavaObject(jsonStr, TRepairOrder.class);
					
					personEt.setText(order.getUserName());
					telEt.setText(order.getUserTelphone());
					brandEt.setText(order.getVehBrandName());
					plateNumEt.setText(order.getNumPlate());
					// A null mileage shows as empty text; otherwise the value is followed by the
					// kilometre unit, e.g. 12000 gives "12000公里".
					mileageEt.setText(order.getRoadHaul() == null ? "" : order.getRoadHaul().toString() + "公里");
					
					enterpriseEt.setText(order.getReName());
					// The reservation date is shown to the minute with no seconds;
					// AndroidUtil.convertDate turns the order's date value into something the
					// formatter accepts.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
					timeEt.setText(sdf.format(AndroidUtil.convertDate(order.getReservationsDate())));
					serverEt.setText(order.getReservationsServer() == null ? "" : order.getReservationsServer());
					descEt.setText(order.getSupplementDescribe());
					
					// For quick service orders the mileage rows and appointment block are hidden,
					// the quick service block shows the supplement description, and both buttons
					// start hidden. Other types keep the visibility set by the layout.
					if(order.getOrType() == Long.parseLong("2")){
						//快速服务
						customTitleBar.setTitleName(getResources().getString(R.string.quick_server_order_enterprise_title));
						
						mileageDiver.setVisibility(View.GONE);
						mileageLayout.setVisibility(View.GONE);
						quickServerLayout.setVisibility(View.VISIBLE);
						appointmentLayout.setVisibility(View.GONE);
						
						quickServerEt.setText(order.getSupplementDescribe());
						
						cancBtn.setText(R.string.canc_order_str);
						viewEnterpriseBtn.setVisibility(View.GONE);
						cancBtn.setVisibility(View.GONE);
						// States 4 and 5 show only the cancel button.
						if(order.getOrState() == Long.parseLong("4") ||
								order.getOrState() == Long.parseLong("5")){
							cancBtn.setVisibility(View.VISIBLE);
						}
						
						// State 6 shows cancel and enterprise; e.g. type 2 with state 6 shows
						// both, while type 2 with state 7 shows neither.
						if(order.getOrState() == Long.parseLong("6")){
							cancBtn.setVisibility(View.VISIBLE);
							viewEnterpriseBtn.setVisibility(View.VISIBLE);
						}
					}
					
					// Runs for every order type, so state 3 hides cancel even on appointment
					// orders, whose buttons are otherwise left as the layout sets them.
					if(order.getOrState() == Long.parseLong("3")){
						cancBtn.setVisibility(View.GONE);
					}					
					
				} else {
					// Reached when the server answered but isSuccess() is false; its info text is
					// shown with "!" added.
					alert.setMessage(reInfo.getInfo() + "!");
					alert.show();
				}
			} else {
				alert.setMessage("登录未成功，请检查您的网络或手机设置!");
				alert.show();
			}
		}
	}
	
	/**
	 * 更新订单信息Handler内部类
	 */
	class UpdateOrderHandler extends Handler {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			closeDialog();
			ReturnInfo reInfo = (ReturnInfo) msg.obj;
			AlertDialog.Builder alert = new AlertDialog.Builder(CarRepairAppointmentDetailsActivity.this);
			alert.setTitle("提示");
			alert.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Sets result code 1 and finishes the screen on confirm, whether the
							// message reported success or a failure, so the caller can react to
							// the result code.
							setResult(1);
							CarRepairAppointmentDetailsActivity.this.finish();
						}
					});
			// isSuccess() is not checked here; the server's info text is shown in both cases.
			if (msg.what == 0 && reInfo != null) {
				alert.setMessage(reInfo.getInfo() + "!");
				alert.show();
			} else {
				alert.setMessage("登录未成功，请检查您的网络或手机设置!");
				alert.show();
			}
		}
	}
	
	/**
	 * 维修企业详情Handler内部类
	 */
	class EnterpriseHandler extends Handler {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			closeDialog();
			ReturnInfo reInfo = (ReturnInfo) msg.obj;
			AlertDialog.Builder alert = new AlertDialog.Builder(CarRepairAppointmentDetailsActivity.this);
			alert.setTitle("提示");
			alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}
			});
			if (msg.what == 0 && reInfo != null) {
				// The data object is converted to TRepairEnterprise and passed as an extra, so it
				// must be Serializable or Parcelable for putExtra to accept it.
				if(reInfo.isSuccess()){
					Intent intent = new Intent(CarRepairAppointmentDetailsActivity.this, EnterpriseDetails.class);
					JSONObject jsonStr = (JSONObject) reInfo.getData();
					TRepairEnterprise repairEnterprise = JSON.toJavaObject(jsonStr, TRepairEnterprise.class);
					intent.putExtra("repairEnterprise", repairEnterprise);
					// EnterpriseDetails gets "pf" as 0 along with the enterprise.
					intent.putExtra("pf", 0);
					startActivity(intent);
				}else{
					alert.setMessage(reInfo.getInfo() + "!");
					alert.show();
				}
			} else {
				alert.setMessage("登录未成功，请检查您的网络或手机设置!");
				alert.show();
			}
		}
	}
}
