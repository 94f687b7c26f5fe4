/*
 * Shows the contact and vehicle form for a repair booking, checks it, and posts the booking to the
 * server on a worker thread. On success it switches the screen to a success view. onCreate reads
 * the intent extras from the previous step (enterprise, checked services, date, orType) into
 * fields, and the submit method later turns those fields into request parameters. Two Handler
 * subclasses bring worker-thread results back to the UI: OrderHandler for the booking post and
 * UserCarHandler for the user's car list, which opens a car picker whose result fills the plate
 * and car fields. An orType of "2" switches the titles, layout, request parameters and return
 * target to the quick-service variant.
 */
package com.zk.carRepair;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torvaren.fscx.carRepair.pojo.ReturnInfo;
import com.torvaren.fscx.carRepair.pojo.TRepairEnterprise;
import com.torvaren.fscx.carRepair.pojo.TUserCar;
import com.torvaren.fscx.component.CustomTitleBar;
import com.torvaren.util.AndroidUtil;
import com.torvaren.util.BaseActivity;
import com.torvaren.util.NetworkUtil;
import com.torvaren.util.UserUtil;
import com.solvano.travel.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;

/**
 * 车辆维修车俩信息页面
 */
public class CarRepairCarDetailsActivity extends BaseActivity {
	private LinearLayout appointmentLayout;
	
	private LinearLayout quickServerLayout;
	private TextView appointmentDescTv;
	
	private CustomTitleBar ctb;
	private Context context;
	private TextView appointmentSuccessTvOne;
	private TextView txtTv;
	private TRepairEnterprise re;
	private ArrayList<String> checkArr;
	private String date;
	private String userId;
	private EditText personEt;
	private EditText telEt;
	private EditText plateNumEt;
	private EditText mileageEt;
	private EditText descEt;
	private EditText appointmentPlateNumEt;
	private EditText carBrandEt;
	private EditText carInfoEt;
	private Button appointmentBtn;
	private Button returnBtn;
	private ScrollView appointmentSubmit;
	private ScrollView appointmentSuccessS;
	private ProgressDialog progressDialog;
	/**
	 * Created along with the activity, so it is bound to the main thread's looper and its
	 * handleMessage may touch views.
	 */
	private OrderHandler orderHandler = new OrderHandler();
	/**
	 * Overwritten in onCreate by getStringExtra, which returns null when the extra is absent, so
	 * every check tests for null before comparing.
	 */
	private String orType = "";
	private String vehBrand;
	private String vehBrandNumPlate;
	/**
	 * Filled by UserCarHandler and passed to the car picker as a serializable extra.
	 */
	private ArrayList<TUserCar> userCarList;
	private UserCarHandler userCarHandler = new UserCarHandler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_repair_car_details);
		context = this;
		orType = getIntent().getStringExtra("orType");
		vehBrand = getIntent().getStringExtra("vehBrand");
		vehBrandNumPlate = getIntent().getStringExtra("vehBrandNumPlate");
		
		// Quick-service mode hides the appointment block, shows the quick-service block and
		// relabels the title and the description.
		if(orType != null && orType.equals("2")){
			CustomTitleBar customTitleBar = (CustomTitleBar)findViewById(R.id.titleLayout2);
			customTitleBar.setTitleName(getResources().getString(R.string.quick_server_order_enterprise_title));
			appointmentLayout = (LinearLayout)findViewById(R.id.appointment_layout);
			appointmentLayout.setVisibility(View.GONE);
			quickServerLayout = (LinearLayout)findViewById(R.id.quick_server_layout);
			quickServerLayout.setVisibility(View.VISIBLE);
			appointmentDescTv = (TextView) findViewById(R.id.appointment_desc_tv);
			appointmentDescTv.setText(getResources().getString(R.string.car_damage_desc_str));
		}
		
		carInfoEt = (EditText)findViewById(R.id.car_info_et);
		// Tapping the car field loads the user's cars off the main thread; the reply reaches
		// UserCarHandler, which then opens the picker.
		carInfoEt.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				new Thread(new Runnable() {
					public void run() {
						try {
							getUserCarList();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		});
		
		appointmentSuccessTvOne = (TextView)findViewById(R.id.appointment_success_tv_one);
		
		UserUtil userUtil = UserUtil.getInstance(this);
		// The enterprise is only read when submitting outside quick-service mode.
		re = (TRepairEnterprise) this.getIntent().getExtras().getSerializable("enterprise");
		checkArr = this.getIntent().getExtras().getStringArrayList("checkArr");
		date = this.getIntent().getExtras().getString("date");
		userId = userUtil.getUserId();
		appointmentSubmit = (ScrollView)findViewById(R.id.appointment_submit);
		appointmentSuccessS = (ScrollView)findViewById(R.id.appointment_success_s);
		carBrandEt = (EditText)findViewById(R.id.car_brand_et);
		SharedPreferences settings = getSharedPreferences("login_file", Context.MODE_PRIVATE);
		// Prefills the brand with the name saved in the "login_file" preferences, or an empty
		// string when none is saved.
		carBrandEt.setText(settings.getString("BRANDNAME", ""));
		appointmentPlateNumEt = (EditText)findViewById(R.id.appointment_plate_num_et);
		
		if(vehBrandNumPlate != null && !vehBrandNumPlate.equals("")){
			appointmentPlateNumEt.setText(vehBrandNumPlate);
		}
		
		personEt = (EditText)findViewById(R.id.appointment_person_et);
		personEt.setText(userUtil.getUserName());
		telEt = (EditText)findViewById(R.id.appointment_tel_et);
		telEt.setText(userUtil.getTel());
		// Uses the same view id as appointmentPlateNumEt, so the prefilled or picked plate is what
		// gets validated and sent.
		plateNumEt = (EditText)findViewById(R.id.appointment_plate_num_et);
		mileageEt = (EditText)findViewById(R.id.appointment_mileage_et);
		descEt = (EditText)findViewById(R.id.appointment_desc_et);
		appointmentBtn = (Button)findViewById(R.id.appointment_btn);
		appointmentBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Checks run in order: name, phone present, phone format, plate present, plate
				// format. Only the first failure is shown, and the request is sent only when all
				// of them pass.
				if(personEt.getText().toString().trim().equals("")){
					Toast.makeText(CarRepairCarDetailsActivity.this,"请输入联系人姓名!", Toast.LENGTH_LONG).show();
				}else if(telEt.getText().toString().trim().equals("")){
					Toast.makeText(CarRepairCarDetailsActivity.this,"请输入联系电话!", Toast.LENGTH_LONG).show();
				}else {
					boolean mobileflag = AndroidUtil.isMobileNO(telEt.getText().toString().trim());
					if(!mobileflag){
						Toast.makeText(CarRepairCarDetailsActivity.this,"请输入正确的联系电话!", Toast.LENGTH_LONG).show();
					}else {
						
						if(plateNumEt.getText().toString().trim().equals("")){
							Toast.makeText(CarRepairCarDetailsActivity.this,"请输入车牌号!", Toast.LENGTH_LONG).show();
						}else{
							boolean plateNumFlag = AndroidUtil.isPlateNum(plateNumEt.getText().toString().trim());
							if(!plateNumFlag){
								Toast.makeText(CarRepairCarDetailsActivity.this,"请输入正确的车牌号!", Toast.LENGTH_LONG).show();
							}else{
								// Kept in a field because OrderHandler dismisses it when the reply
								// arrives.
								progressDialog = ProgressDialog.show(CarRepairCarDetailsActivity.this, "请稍等...", "预约订单正在提交中...", true);
			        			progressDialog.setCancelable(true);
			        			
								new Thread(new Runnable() {
									public void run() {
										try {
											carRepairAppointMentSubmit();
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}).start();
							}
						}
					}
				}
			}
		});
		ctb = (CustomTitleBar)findViewById(R.id.titleLayout2);
		returnBtn = (Button)findViewById(R.id.appointment_return_btn);
		returnBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Quick-service mode returns to QuickServerMainActivity and other modes return to
				// MakeAnAppointmentActivity, clearing the activities above the target.
				if(orType!= null && orType.equals("2")){
					Intent intent = new Intent(CarRepairCarDetailsActivity.this,QuickServerMainActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}else {
					Intent intent = new Intent(CarRepairCarDetailsActivity.this,MakeAnAppointmentActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			}
		});
		
		txtTv = (TextView)findViewById(R.id.appointment_success_tv);
	}

	/**
	 * Runs on a worker thread. It builds the POST parameters from the fields and form, sends them,
	 * and posts what 0 with the parsed JSON object, or what 1, to OrderHandler.
	 */
	private void carRepairAppointMentSubmit(){
		Map<String,String> paramsMap = new HashMap<String, String>();
		// Quick-service bookings send only orType; other bookings send the enterprise id and name
		// instead.
		if(orType!=null && orType.equals("2")){
			paramsMap.put("orType",orType);
		}else{
			paramsMap.put("rId",re.getReId());
			paramsMap.put("rName",re.getReName());
		}
		String carServer = "";
		// Joins the checked services with commas, so ["A","B","C"] gives "A,B,C". A null or empty
		// list leaves carServer empty.
		if(checkArr != null){
			boolean flag = true;
			for(String server: checkArr){
				if(flag){
					carServer = carServer + server;
					flag = false;
				}else {
					carServer = carServer + "," + server;
				}
			}
		}
		
		SharedPreferences settings = getSharedPreferences("login_file", Context.MODE_PRIVATE);
		paramsMap.put("userId",userId);
		// Brand id and name are null when nothing is saved under those preference keys.
		paramsMap.put("brandId",settings.getString("BRANDID", null));
		paramsMap.put("brandName",settings.getString("BRANDNAME", null));
		paramsMap.put("carServer",carServer);
		paramsMap.put("appointmentDate",date);
		paramsMap.put("personName",personEt.getText().toString().trim());
		paramsMap.put("tel",telEt.getText().toString().trim());
		paramsMap.put("plateNum",plateNumEt.getText().toString().trim());
		paramsMap.put("millages",mileageEt.getText().toString().trim());
		paramsMap.put("appointMentDesc",descEt.getText().toString().trim());
		
		Message ms = new Message();
		Map<String,String> resultMap = NetworkUtil.sendHttpPost(NetworkUtil.getHttpUrl(NetworkUtil.saveRepairEnterpriseOrderAction), paramsMap);
		// Reports success only when the result map passes the RESULT_CODE check against "0" and
		// carries a non-null REQ_RESULT body; anything else becomes what 1.
		if(resultMap != null && resultMap.get("RESULT_CODE") == "0"){
			String str = resultMap.get("REQ_RESULT");
			if(str!= null){
				ms.what = 0;
				ms.obj = JSON.parseObject(str);
			}else {
				ms.what = 1;
			}
		}else {
			ms.what = 1;
		}
		orderHandler.sendMessage(ms);
	}
	
	/**
	 * Worker-thread fetch of the current user's cars. It checks connectivity first, then posts to
	 * UserCarHandler: what 0 with the parsed ReturnInfo, 1 when offline, and 2 when the request
	 * gives no usable result.
	 */
	private void getUserCarList() throws ClientProtocolException,IOException {
		boolean flag = NetworkUtil.isNetworkConnected(this);	
		Message ms = new Message();
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("userId", UserUtil.getInstance(this).getUserId());
		if (flag) {
			Map<String,String> resultMap = NetworkUtil.sendHttpPost(NetworkUtil.getHttpUrl(NetworkUtil.getUserCarListAction), paramMap);
			if(resultMap != null && resultMap.get("RESULT_CODE") == "0"){
				String str = resultMap.get("REQ_RESULT");
				if(str != null){
					ReturnInfo ri = JSON.parseObject(str, ReturnInfo.class);
					ms.what = 0;
					ms.obj = ri;
				}else {
					ms.what = 2;
				}
			}else {
				ms.what = 2;
			}
		} else {
			ms.what = 1;
		}
		userCarHandler.sendMessage(ms);

	}
	
	/**
	 * Opens the car picker with request code 99 and orType "2". Any flag other than 0 also passes
	 * the fetched userCarList, while 0 opens it without a list.
	 */
	private void showDialogActivity(int flag) {
		if (flag == 0) {
			Intent intent = new Intent(this,
					CarSelectedPopActivity.class);
			Bundle bl = new Bundle();
			bl.putString("orType", "2");
			intent.putExtras(bl);
			this.startActivityForResult(intent, 99);
		} else {
			Intent intent = new Intent(this,
					CarSelectedPopActivity.class);
			Bundle bl = new Bundle();
			bl.putSerializable("userCarList", userCarList);

			bl.putString("orType", "2");
			intent.putExtras(bl);
			this.startActivityForResult(intent, 99);
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a picker reply with QUERY_BEGIN and non-null data fills the fields. The plate field
		// gets the bare number, and a brand "X" with plate "Y" shows as "X（Y）".
		if (requestCode == 99) {
			if (resultCode == CarSelectedPopActivity.QUERY_BEGIN && data != null) {
				Bundle bl = data.getExtras();
				bl.getString("vehBrandId");
				String vehBrand = bl.getString("vehBrand");
				String carNum = bl.getString("carNum");

				plateNumEt.setText(carNum);
				carInfoEt.setText(vehBrand + "（" + carNum + "）");

			}
		}
	}
	
	/**
	 * Handles the booking reply on the main thread and always dismisses the progress dialog first.
	 * A what of 0 with success true swaps to the success view and hides the submit and title back
	 * buttons. A what of 0 with success false shows the server's info text. Any other what shows a
	 * network error.
	 */
	class OrderHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			progressDialog.dismiss();
			JSONObject jsonObj = (JSONObject)msg.obj;
			// no result object when the request failed
			boolean success = jsonObj != null && jsonObj.getBoolean("success");
			AlertDialog.Builder alert = new AlertDialog.Builder(CarRepairCarDetailsActivity.this);
			alert.setTitle("提示");
			alert.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			if(msg.what == 0){
				if(success){
					appointmentSubmit.setVisibility(View.GONE);
					appointmentSuccessS.setVisibility(View.VISIBLE);
					appointmentBtn.setVisibility(View.GONE);
					ctb.setReturnBtnVisible(false);
					// Quick-service success replaces the success texts and the return button
					// label; other modes keep the layout's defaults.
					if(orType != null && orType.equals("2")){
						appointmentSuccessTvOne.setText(R.string.quick_order_success_desc_one);
						txtTv.setText(R.string.quick_order_success_desc);
						returnBtn.setText(R.string.return_order_str);
					}
					
					returnBtn.setVisibility(View.VISIBLE);
				}else {
					alert.setMessage(jsonObj.getString("info") + "!");
					alert.show();
				}
			}else {
				alert.setMessage("登录未成功，请检查您的网络或手机设置!");
    			alert.show();
			}
		}
	}
	
	/**
	 * On what 0 with a successful ReturnInfo, converts the data list to TUserCar objects. A
	 * non-empty list opens the picker with it (flag 2), and a null or empty list opens it without
	 * one (flag 0). A failed ReturnInfo shows its info text; what 1 shows a network error and any
	 * other what shows a server error.
	 */
	class UserCarHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			AlertDialog.Builder alert = new AlertDialog.Builder(context);
			alert.setTitle("提示");
			alert.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			if(msg.what == 0){
				ReturnInfo ri = (ReturnInfo) msg.obj;
				if(ri.isSuccess()){
					userCarList = (ArrayList<TUserCar>)AndroidUtil.transList(ri.getDataList(), TUserCar.class);
					if (userCarList != null && userCarList.size() > 0) {
						showDialogActivity(2);
					} else {
						showDialogActivity(0);
					}
				}else {
					alert.setMessage(ri.getInfo());
					alert.show();
				}
			}else if(msg.what == 1){
				alert.setMessage("请检查您的网络或手机设置!");
				alert.show();
			}else {
				alert.setMessage("服务器异常请稍后重试!");
				alert.show();
			}
		}
	}
}
