/*
 * Drives a screen that either registers a new account or shows and edits a signed-in user's
 * profile, chosen by whether a serialized user arrives in the intent under "tuser". Button clicks
 * validate input and start worker threads that post form fields to server actions through
 * NetworkUtil. Each worker packs the outcome into a Message for a Handler created on the UI
 * thread, which closes the shared loading dialog and shows the result. New registrations also talk
 * to a second endpoint through AsyncHttpRequestUtil, first to request a verification code and then
 * to submit it, with the anonymous handler driving the progress dialog and toasts. In profile mode
 * the user's cars are fetched into an adapter-backed list whose height is recomputed after each
 * load, and deleting a car triggers a fresh fetch.
 */
package com.torvaren.fscx.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torvaren.fscx.MainActivity;
import com.torvaren.fscx.carRepair.pojo.ReturnInfo;
import com.torvaren.fscx.carRepair.pojo.TUserCar;
import com.torvaren.fscx.component.LoadingDialog;
import com.torvaren.util.AndroidUtil;
import com.torvaren.util.BaseActivity;
import com.torvaren.util.NetworkUtil;
import com.torvaren.util.UserUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melreria.it.util.AsyncHttpRequestUtil;
import com.melreria.it.util.MD5Util;
import com.melreria.it.util.SharePreferUtil;
import com.solvano.travel.R;
import com.zk.carRepair.CarPlateNumAdapter;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;

/**
 * Implements the car adapter's delete listener and is attached to the adapter in onCreate.
 */
public class RegisterActivity extends BaseActivity implements CarPlateNumAdapter.ToDeleteInfoListener {

	private EditText nameEt, accountEt, emailEt, passEt, rePassEt;
	private EditText vercode;
	private Button sexbtnMen, sexbtnWomen;
	private Button registerBtn, exitBtn,updateBtn,saveBtn;
	private Button btnvercode;
	private Dialog dialog;
	private String username;
	/**
	 * All Handler fields are constructed along with the activity on the main thread, so their
	 * handleMessage runs on the UI thread even though messages come from worker threads.
	 */
	private RegisterHandler reHandler = new RegisterHandler();
	private AccountUniqueHandler accountUniqueHandler = new AccountUniqueHandler();
	private ExitHandler exitHandler = new ExitHandler();
	private UserCarHandler userCarHandler = new UserCarHandler();
	/**
	 * Backing list shared with carAdapter; it is only refilled in place (clear then addAll), so
	 * the adapter keeps seeing the same list object.
	 */
	private ArrayList<TUserCar> userCarList = new ArrayList<TUserCar>();
	private DeleteCarHandler deleteCarHandler = new DeleteCarHandler();
	private TextView checkAccountBtn;   
	/**
	 * Null puts the screen in registration mode; when set, its id is sent as uuid on save and as
	 * userId when fetching cars.
	 */
	private TUser user;   //判断是用户的请求是注册还是更新用户信息
	private LinearLayout ll,accountLl,clxx_linearlayout;   //刚开始用户信息没有显示出来，所以做成LinearLayout,在需要显示时才显示出来
	/**
	 * Sent as the sex field of the code-request JSON; it starts at 0, matching the men button.
	 */
	private int sex=0;   //0--nan  1--nv
	private TextView bianji_btn;//修改车辆信息
	private ListView cl_list;//车辆集合
	/**
	 * Set to 1 in the code request's success callback when the reply's Status is "1".
	 */
	private int clickAble = 0;  //1：用户可以注册
	private CarPlateNumAdapter carAdapter;
	/**
	 * Last decoded reply from the registration endpoint; written in the async callbacks and read
	 * by handler case 2, so it must be assigned before message 2 is sent.
	 */
	private JSONObject json;
	/**
	 * Holds this activity, used as the Context for toasts, dialogs and the exit intent inside
	 * inner classes where this would name the inner object.
	 */
	private Context context;
	
	/**
	 * Created by handler message 6 and dismissed by message 1; the null check there covers a
	 * dismissal before any code request.
	 */
	private ProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Every button is wired before and after the mode branch so the same listeners serve both
		// modes; visibility decides which ones the user can reach.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_register);
		context = this;
		// A missing extra yields null here and puts the screen in registration mode.
		user = (TUser) getIntent().getSerializableExtra("tuser");
		//获取注册信息输入框内容
		accountEt = (EditText) findViewById(R.id.et_regist_username);
		sexbtnMen = (Button)findViewById(R.id.bt_nan);
		sexbtnWomen = (Button)findViewById(R.id.bt_nv);
		sexbtnMen.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sexbtnMen.setBackgroundResource(R.drawable.nan);
				sexbtnMen.setTextColor(getResources().getColor(R.color.white));
				sexbtnWomen.setBackgroundResource(R.drawable.nv);
				sexbtnWomen.setTextColor(getResources().getColor(R.color.black));
				// The two sex buttons swap each other's drawables and text colours; sex is the
				// only state they change.
				sex=0;
			}
		});
		sexbtnWomen.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sexbtnMen.setBackgroundResource(R.drawable.nan1);
				sexbtnMen.setTextColor(getResources().getColor(R.color.black));
				sexbtnWomen.setBackgroundResource(R.drawable.nv1);
				sexbtnWomen.setTextColor(getResources().getColor(R.color.white));
				sex=1;
			}
		});
		passEt = (EditText) findViewById(R.id.et_regist_password);
		rePassEt = (EditText) findViewById(R.id.et_regist_password2);
		nameEt = (EditText) findViewById(R.id.et_regist_xing);
		emailEt = (EditText) findViewById(R.id.register_email_input);
		vercode = (EditText) findViewById(R.id.et_regist_verification_code);
		btnvercode = (Button) findViewById(R.id.btn_yan);
		// The code request applies its own checks (11-character account, 6-character password),
		// separate from the register button's checks.
		btnvercode.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				isRegister();// 校验输入并获取验证码
			}
		});
		registerBtn = (Button) findViewById(R.id.btn_regist);
		updateBtn = (Button) findViewById(R.id.update_btn);  //更新按钮
		saveBtn = (Button) findViewById(R.id.save_btn);     //保存按钮
		exitBtn = (Button) findViewById(R.id.exit_btn);
		bianji_btn = (TextView) findViewById(R.id.bianji_btn);
		cl_list = (ListView) findViewById(R.id.cl_list);
		//车辆集合
		carAdapter = new CarPlateNumAdapter(this,R.layout.car_selected_havedelete_item,userCarList);
		carAdapter.setToDeleteInfoListener(this);
		cl_list.setAdapter(carAdapter);
		ll = (LinearLayout) findViewById(R.id.account_info_ll);
		accountLl = (LinearLayout) findViewById(R.id.account_ll);
		clxx_linearlayout = (LinearLayout) findViewById(R.id.clxx_linearlayout);
		// Profile mode: account and password sections are hidden, name and email are filled in
		// read-only, and update and exit replace the register button.
		if(user != null){
			ll.setVisibility(View.GONE);
			accountLl.setVisibility(View.GONE);
			// 获取用户信息
			nameEt.setText(user.getUserRealName());
			accountEt.setText(user.getUserAccount());
			nameEt.setFocusable(false);
			emailEt.setFocusableInTouchMode(false);
			emailEt.setText(user.getUserMail());
			emailEt.setFocusable(false);
			emailEt.setFocusableInTouchMode(false);
			
			registerBtn.setVisibility(View.GONE);
			// 只有用户登录后才能点击退出登录按钮
			updateBtn.setVisibility(View.VISIBLE);
			exitBtn.setVisibility(View.VISIBLE);
			
			// 获取车辆列表
			new Thread(new Runnable() {
				public void run() {
					try {
						getUserCarList();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
			// The car section is shown at once; UserCarHandler hides it again if the fetch returns
			// no cars.
			clxx_linearlayout.setVisibility(View.VISIBLE);
		}else{
			clxx_linearlayout.setVisibility(View.GONE);
		}
		updateBtn.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				// Unlocks name and email and reveals the account info section, swapping update for
				// save; the register button stays hidden.
				ll.setVisibility(View.VISIBLE);
				nameEt.setFocusable(true);
				nameEt.setFocusableInTouchMode(true);
				emailEt.setFocusable(true);
				emailEt.setFocusableInTouchMode(true);
				updateBtn.setVisibility(View.GONE);
				saveBtn.setVisibility(View.VISIBLE);
			}
			
		});
		saveBtn.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
        		// Save reuses the register button's click path, whose user != null branches handle
        		// the update case.
        		registerBtn.performClick();//模拟点击的事件
			}
			
		});
		exitBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The loading dialog opened here is closed by ExitHandler when the logout reply
				// arrives.
				openDialog("正在退出中...");
				new Thread(new Runnable() {
					public void run() {
						try {
							exitSubmit();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
			}

		});
	
		registerBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// In profile mode the account must be non-empty and at least 4 characters after
				// trimming; e.g. "abc" is rejected.
				if(user!=null){
					if (accountEt.getText().toString().trim().equals("")) {
						Toast.makeText(RegisterActivity.this, "请输入您的注册帐号!", Toast.LENGTH_LONG).show();
						return;
					} else if (accountEt.getText().toString().trim().length() < 4) {
						Toast.makeText(RegisterActivity.this,"您注册的账号字符过短，请不少于4个字符", Toast.LENGTH_LONG).show();
						return;
					}
				}
				if(user!=null){
					// Passwords are optional on update: a mismatch is checked only when both
					// fields are non-empty, so leaving both blank passes.
					if (!passEt.getText().toString().trim().equals("") && !rePassEt.getText().toString().trim().equals("")) {
						if (!passEt.getText().toString().trim().equals(rePassEt.getText().toString().trim())) {
							Toast.makeText(RegisterActivity.this, "两次输入密码不一致，请重新输入!", Toast.LENGTH_LONG).show();
							return;
						}
					}
				}else{
					// Registration needs a number accepted by AndroidUtil.isMobileNO, at least 11
					// characters long, and two matching non-empty passwords.
					if (accountEt.getText().toString().trim().equals("")) {
						Toast.makeText(RegisterActivity.this, "请输入手机号!", Toast.LENGTH_LONG).show();
						return;
					} else if (!AndroidUtil.isMobileNO(accountEt
								.getText().toString().trim())) {
						Toast.makeText(RegisterActivity.this, "请输入正确的手机号!", Toast.LENGTH_LONG).show();
						return;
					}
					// Length here is taken from the untrimmed field text.
					if(accountEt.length()<11){
						Toast.makeText(RegisterActivity.this, "亲，用户名不能小于11位···", Toast.LENGTH_SHORT).show();
						return;
					}
					if (passEt.getText().toString().trim().equals("")) {
						Toast.makeText(RegisterActivity.this, "请输入您的密码!", Toast.LENGTH_LONG).show();
						return;
					}
					if (rePassEt.getText().toString().trim().equals("")) {
						Toast.makeText(RegisterActivity.this, "请再次输入您的密码!", Toast.LENGTH_LONG).show();
						return;
					}
					if (!passEt.getText().toString().trim().equals(rePassEt.getText().toString().trim())) {
						Toast.makeText(RegisterActivity.this, "两次输入密码不一致，请重新输入!", Toast.LENGTH_LONG).show();
						return;
					}
				}
				// Name is required in both modes; the verification code only when registering.
				if (nameEt.getText().toString().trim().equals("")) {
					Toast.makeText(RegisterActivity.this, "请输入您的姓名!", Toast.LENGTH_LONG).show();
				}else if(user == null && "".equals(vercode.getText().toString().trim())){
					Toast.makeText(RegisterActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                } else {
					if (emailEt.getText().toString().trim().equals("")) {
						Toast.makeText(RegisterActivity.this, "请输入您的Email地址!", Toast.LENGTH_LONG).show();
					} else {
						boolean emailflag;
						emailflag = AndroidUtil.isEmail(emailEt.getText().toString().trim());
						if (!emailflag) {
							Toast.makeText(RegisterActivity.this, "请输入正确的邮箱地址!", Toast.LENGTH_LONG).show();
						} else {
							// This dialog is shared: RegisterHandler, AccountUniqueHandler or
							// registerYan's failure callback may close it.
							openDialog("正在注册中...");
							new Thread(new Runnable() {
								public void run() {
									try {
										// Updates post straight to the register action with uuid;
										// new accounts first go through the uniqueness check with
										// flag 1, whose handler then starts the actual submit.
										if(user != null){
											//存在这个用户就更新用户信息
											registerSubmit();
										}else{
											//判断账户是否已存在
											accountOnlySubmit(1);
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}).start();
							// An update of the user sends no code check and no new registration.
							if(user != null){
								return;
							}
							//获取手机号
							username = accountEt.getText().toString().trim();

							// username is kept in the field because registerYan's success callback
							// stores it under "userName"; the code is taken untrimmed, though the
							// check above already rejected one that trims to empty.
							String code = vercode.getText().toString();


							// registerYan runs on the UI thread right after the uniqueness thread
							// starts, so the two requests proceed independently and their replies
							// may arrive in either order.
							if ("".equals(username)) {
								Toast.makeText(RegisterActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
							} else if ("".equals(code)) {
								Toast.makeText(RegisterActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
							}else{
								// 直接注册账户
								registerYan(username,code); 
								
							}
						}
					}

				}
			}
		});
	}
	/**
	 * 注册、更新提交
	 */
	private void registerSubmit() {
		// Runs on a worker thread; one action serves both registration and update, told apart by
		// the uuid parameter. The account text is sent as both account and phone, and both
		// password fields pass through MD5Util.string2MD5.
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("account",accountEt.getText().toString().trim());  //绑定的手机号账号一样
		paramsMap.put("password",MD5Util.string2MD5(passEt.getText().toString().trim()));  //登陆密码
		paramsMap.put("rePassword", MD5Util.string2MD5(rePassEt.getText().toString().trim()));  //二次登陆密码
		paramsMap.put("name", nameEt.getText().toString().trim());  //姓名
		paramsMap.put("phone", accountEt.getText().toString().trim()); //电话
		paramsMap.put("email", emailEt.getText().toString().trim()); //邮箱
		if(user != null){
			paramsMap.put("uuid",user.getUserId());	 //用用户ID判断是更新不是注册		
		}
		paramsMap.put("userType", "1");  //增加用户参数
		
		// what defaults to 0, so a usable RESULT_CODE with no REQ_RESULT still reports 0 with a
		// null obj, which RegisterHandler treats as a failure.
		Message ms = new Message();
		Map<String, String> resultMap = NetworkUtil.sendHttpPost(NetworkUtil.getHttpUrl(NetworkUtil.registerAction), paramsMap);
		if (resultMap != null && resultMap.get("RESULT_CODE") == "0") {
			String str = resultMap.get("REQ_RESULT");
			if (str != null) {
				ms.what = 0;
				ms.obj = JSON.parseObject(str);
			}
		} else {
			ms.what = 1;
		}
		reHandler.sendMessage(ms);
	}

	/**
	 * 用户名是否存在
	 */
	private void accountOnlySubmit(int flag) {
		// flag travels in arg1: 1 makes AccountUniqueHandler start registerSubmit when the account
		// is free, 0 only reports the check.
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("account",accountEt.getText().toString().trim());
		Message ms = new Message();
		Map<String, String> resultMap = NetworkUtil.sendHttpPost(
				NetworkUtil.getHttpUrl(NetworkUtil.accountUniqueAction), paramsMap);
		if (resultMap != null
				&& resultMap.get("RESULT_CODE") == "0") {
			String str = resultMap.get("REQ_RESULT");
			if (str != null) {
				ms.what = 0;
				ms.obj = JSON.parseObject(str);
			}
		} else {
			ms.what = 1;
		}
		ms.arg1 = flag;
		accountUniqueHandler.sendMessage(ms);
	}
	
	/**
	 * 退出登录提交
	 */
	private void exitSubmit() {
		// Logout posts an empty parameter map; ExitHandler signs out locally only if the parsed
		// reply reports success.
		Map<String, String> paramsMap = new HashMap<String, String>();
		Message ms = new Message();
		Map<String, String> resultMap = NetworkUtil.sendHttpPost(NetworkUtil.getHttpUrl(NetworkUtil.loginOutAction), paramsMap);
		if (resultMap != null && resultMap.get("RESULT_CODE") == "0") {
			String str = resultMap.get("REQ_RESULT");
			if (str != null) {
				ms.what = 0;
				ms.obj = JSON.parseObject(str);
			}
		} else {
			ms.what = 1;
		}
		exitHandler.sendMessage(ms);
	}
	
	/**
	 * 关闭Dialog
	 */
	private void closeDialog() {
		// Nulls the field after dismissal so the next openDialog builds a fresh dialog with its
		// own text; with nothing showing it does nothing, which lets several handlers call it in
		// turn.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}

	/**
	 * 打开Dialog
	 */
	private void openDialog(String desc) {
		// A dialog that exists but is hidden is shown again with its old text; desc is used only
		// when a new dialog is built.
		try {
			if (dialog != null && !dialog.isShowing()) {
				dialog.show();
			} else {
				LoadingDialog loadDialog = LoadingDialog.getInstance(this);
				dialog = loadDialog.createLoadingDialog(desc);
				dialog.show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取车辆信息
	 * @throws IOException 
	 * @throws ClientProtocolException 
	 */
	private void getUserCarList() throws ClientProtocolException, IOException{
		// Reads user's id, so it is called only in profile mode. Codes for UserCarHandler: 0 with
		// a parsed ReturnInfo, 1 no network, 2 failed or unusable HTTP reply.
		boolean flag = NetworkUtil.isNetworkConnected(this);
		Message ms = new Message();
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("userId", user.getUserId());
		if (flag) {
			Map<String, String> resultMap = NetworkUtil.sendHttpPost(NetworkUtil.getHttpUrl(NetworkUtil.getUserCarListAction), paramMap);
			if (resultMap != null && resultMap.get("RESULT_CODE") == "0") {
				String str = resultMap.get("REQ_RESULT");
				if (str != null) {
					ReturnInfo ri = JSON.parseObject(str,ReturnInfo.class);
					ms.what = 0;
					ms.obj = ri;
				}
			} else {
				ms.what = 2;
			}
		} else {
			ms.what = 1;
		}
		userCarHandler.sendMessage(ms);
	}
	
	/**
	 * Handles the register/update reply on the UI thread; confirming a successful registration
	 * closes the screen, while a successful update relocks the fields and brings back the update
	 * button.
	 */
	class RegisterHandler extends Handler {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			closeDialog();
			final JSONObject jsonObj = (JSONObject)msg.obj;
			// obj is null when the reply failed or lacked REQ_RESULT, and success then stays
			// false.
			final boolean success = jsonObj != null && jsonObj.getBoolean("success");
			AlertDialog.Builder alert = new AlertDialog.Builder(RegisterActivity.this);
			alert.setTitle("提示");
			alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if(success){
						if(user == null){
							finish();//注册成功后点击确定关闭注册页面
						}else if(user != null){
							//刚开始用户信息没有显示出来，所以做成LinearLayout,在需要显示时才显示出来
							ll.setVisibility(View.GONE);
							accountLl.setVisibility(View.GONE);
							// 获取用户信息
							accountEt.setText(user.getUserAccount());
							nameEt.setFocusable(false);
							nameEt.setFocusableInTouchMode(false);
							emailEt.setFocusable(false);
							emailEt.setFocusableInTouchMode(false);
							registerBtn.setVisibility(View.GONE);
							updateBtn.setVisibility(View.VISIBLE);
							saveBtn.setVisibility(View.GONE);
						}
					}
				}
			});
			// The server's info text is shown whenever a reply was parsed, even when success is
			// false.
			if (msg.what == 0 && jsonObj != null) {
				alert.setMessage(jsonObj.getString("info") +"!");
			} else {
				alert.setMessage("登录未成功，请检查您的网络或手机设置!");
			}
			alert.show();
		}
	}
	
	/**
	 * Shows the logout result; only a parsed successful reply, once confirmed, marks the stored
	 * login state as exited and returns to MainActivity with CLEAR_TOP, dropping activities above
	 * it.
	 */
	class ExitHandler extends Handler {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			closeDialog();
			final JSONObject jsonObj = (JSONObject)msg.obj;
			final boolean success = jsonObj != null && jsonObj.getBoolean("success");
			AlertDialog.Builder alert = new AlertDialog.Builder(RegisterActivity.this);
			if (msg.what == 0 && jsonObj != null) {
				alert.setMessage(jsonObj.getString("info") +"!");
				alert.setTitle("提示");
				alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if(success){
							UserUtil userUtil = UserUtil.getInstance(context);
							userUtil.modifyUserState(UserUtil.LOGIN_STATE_EXIT);
							Intent intent = new Intent(context,MainActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
						}
					}
				});
			}else{
				alert.setMessage("退出未成功，请检查您的网络或手机设置!");
			}
			alert.show();
		}
	}
	
	/**
	 * Receives the uniqueness check. With flag 1 and success, no alert appears and registerSubmit
	 * starts on a new thread; flag 1 with success false shows the server's info, and flag 0 always
	 * shows the alert.
	 */
	class AccountUniqueHandler extends Handler {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			closeDialog();
			final JSONObject jsonObj = (JSONObject)msg.obj;
			// No parsed reply, from a transport failure or an empty REQ_RESULT, ends the
			// registration here with a generic alert.
			if(jsonObj == null){
				AlertDialog.Builder alert = new AlertDialog.Builder(RegisterActivity.this);
				alert.setMessage("注册未成功，请检查您的网络或手机设置!");
				alert.show();
				return;
			}
			final boolean success = jsonObj.getBoolean("success");
			AlertDialog.Builder alert = new AlertDialog.Builder(RegisterActivity.this);
			if (msg.what == 0) {
				alert.setMessage(jsonObj.getString("info") +"!");
				alert.setTitle("提示");
				alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
			}else{
				alert.setMessage("登录未成功，请检查您的网络或手机设置!");
			}
			if(msg.arg1 != 0 && success){    //arg1 为 0 时只校验账号
				if(msg.arg1 == 1 && success){
					new Thread(new Runnable() {
						public void run() {
							try {
								registerSubmit();  //账号可用后提交注册
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}).start();
				}
			}else{
				alert.show();
			}
		}
	}
	
	/**
	 * 车辆信息处理
	 */
	class UserCarHandler extends Handler{
		/**
		 * Replies from getUserCarList: 0 with success refills userCarList and refreshes the
		 * adapter, 0 without success shows the server info, 1 means no network and anything else a
		 * server error.
		 */
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// The OK button only dismisses the alert.
			AlertDialog.Builder alert = new AlertDialog.Builder(RegisterActivity.this.context);
			alert.setTitle("提示");
			alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					
				}
			});
			if(msg.what == 0){
				ReturnInfo ri = (ReturnInfo)msg.obj;
				if(ri.isSuccess()){
					@SuppressWarnings("unchecked")
					List<TUserCar> carList = (ArrayList<TUserCar>)AndroidUtil.transList(ri.getDataList(), TUserCar.class);
					// Clearing before the null check means a null conversion leaves the list empty
					// rather than stale.
					userCarList.clear();
					if(carList != null){
						userCarList.addAll(carList);
					}
					carAdapter.notifyDataSetChanged();
					// 车辆信息为空时隐藏车辆信息区域
					if(carAdapter.getCount()==0){
						clxx_linearlayout.setVisibility(View.GONE);
					}
					// ListView 在 ScrollView 中自适应高度
					changeListViewHeight();
				}else{
					alert.setMessage(ri.getInfo());
					alert.show();
				}
				
			}else if(msg.what == 1){
				alert.setMessage("请检查您的网络或手机设置!");
				alert.show();
			}else{
				alert.setMessage("服务器异常请稍后重试!");
				alert.show();
			}
		}
	}
	// 让 ScrollView 中的 ListView 按条目总高度显示
	private void changeListViewHeight(){
		// Each row is built fresh through getView with no recycled view and measured with
		// measure(0, 0), so each contributes its natural height.
		int totalHeight = 0;
		for (int i = 0; i < carAdapter.getCount(); i++) {
			View listItem = carAdapter.getView(i, null, cl_list);
			listItem.measure(0, 0); 
			totalHeight += listItem.getMeasuredHeight(); 
		}
		// 分隔线数量为条目数减一
		int dbverticalspace = cl_list.getDividerHeight()*(carAdapter.getCount()-1);
		// 获取 ListView 对应的 LayoutParams
		android.view.ViewGroup.LayoutParams params = cl_list.getLayoutParams();
		// Rows plus one divider between each pair; e.g. 3 rows of 60 px with a 2 px divider give
		// 180 + 2×2 = 184 px.
		params.height = totalHeight + dbverticalspace;
		((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
		// The margin call needs the list's layout params to be MarginLayoutParams; margins are 10
		// px per side, and setLayoutParams applies the new height.
		cl_list.setLayoutParams(params);
	}
	/**
	 * 删除车辆信息
	 */
	public void startUpdateCarList(final String getUserCarId) {
		// Runs the deletion on a new thread so the network call stays off the calling thread.
		try {
			new Thread(new Runnable() {
				public void run() {
					try {
						deleteCarInfo(getUserCarId);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	
	
	/**
	 * Uses the same reply codes as getUserCarList (0 parsed, 1 no network, 2 HTTP failure) for
	 * DeleteCarHandler; an exception is printed and sends no message, so no alert appears.
	 */
	private void deleteCarInfo(final String getUserCarId) throws ClientProtocolException, IOException{
		try {
			boolean flag = NetworkUtil.isNetworkConnected(this);
			Message ms = new Message();
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("userCarId", getUserCarId);
			Log.i("getUserCarId", getUserCarId);
			if (flag) {
				Map<String, String> resultMap = NetworkUtil.sendHttpPost(NetworkUtil.getHttpUrl(NetworkUtil.removeUserCarAction), paramMap);
				if (resultMap != null && resultMap.get("RESULT_CODE") == "0") {
					String str = resultMap.get("REQ_RESULT");
					if (str != null) {
						ReturnInfo ri = JSON.parseObject(str,ReturnInfo.class);
						ms.what = 0;
						ms.obj = ri;
					}
				} else {
					ms.what = 2;
				}
			} else {
				ms.what = 1;
			}
			deleteCarHandler.sendMessage(ms);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * A successful delete toasts and refetches the car list on a new thread so UserCarHandler
	 * redraws it; failures show the server info, a network hint or a server error.
	 */
	class DeleteCarHandler extends Handler{
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			AlertDialog.Builder alert = new AlertDialog.Builder(RegisterActivity.this.context);
			alert.setTitle("提示");
			alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			if(msg.what == 0){
				ReturnInfo ri = (ReturnInfo)msg.obj;
				if(ri.isSuccess()){
					Toast.makeText(RegisterActivity.this.context, "您的车辆信息成功删除！", Toast.LENGTH_LONG).show();
					// 重新刷新
					new Thread(new Runnable(){
						public void run() {
							try {
								getUserCarList();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}).start();
				}else{
					alert.setMessage(ri.getInfo());
					alert.show();
				}
			}else if(msg.what == 1){
				alert.setMessage("请检查您的网络或手机设置!");
				alert.show();
			}else{
				alert.setMessage("服务器异常请稍后重试!");
				alert.show();
			}
		}
	}
	
	/**
	 * 校验注册信息并请求发送验证码
	 */
	private void isRegister() {

		// Checks run in order: account, name or password empty, account under 11 characters,
		// password under 6, then a mismatch; the first failure toasts and stops. E.g. an 11-digit
		// account with password "12345" fails only the 6-character rule.
		String username = accountEt.getText().toString().trim();
		String xingStr = nameEt.getText().toString().trim();
		String pass = passEt.getText().toString().trim();
		String pass2 = rePassEt.getText().toString().trim();

		if (username.isEmpty() || xingStr.isEmpty() || pass.isEmpty()) {
			Toast.makeText(this, "亲，有空值，请输入···", Toast.LENGTH_SHORT).show();
			return;
		}
		if (username.length() < 11) {
			Toast.makeText(this, "亲，用户名不能小于11位···", Toast.LENGTH_SHORT).show();
			return;
		}
		if (pass.length() < 6) {
			Toast.makeText(this, "亲，密码不能小于6位···", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!pass.equals(pass2)) {
			Toast.makeText(this, "亲，两次密码不一致···", Toast.LENGTH_SHORT).show();
			return;
		}

		// The JSON body is URL-encoded as UTF-8 and sent as postdata beside appid and methodname.
		String temp = getStringJson(username, pass, xingStr);
		try {

			String data = URLEncoder.encode(temp, "utf-8").toString();

			RequestParams params = new RequestParams();
			params.add("appid", "YOUR_APP_ID"); // 分配给ios,android,wp
			params.add("methodname", "ns-callregiste");// 接口方法名称
			params.add("postdata", data);// 接口参数data
			// Message 6 opens the progress dialog before the async post; the callbacks send 1 to
			// dismiss it.
			handler.sendEmptyMessage(6);
			AsyncHttpRequestUtil.post("http://api.registration.example:8081/clientapp/default.ashx",
					params, new AsyncHttpResponseHandler() {
						public void onFailure(int statusCode, Throwable error,
											  String content) {
							super.onFailure(statusCode, error, content);
							Log.v("tag", "----==" + content);
							Toast.makeText(context, "获取验证码失败，请检查您的网络或手机设置!", Toast.LENGTH_SHORT).show();
							handler.sendEmptyMessage(1);
						}

						public void onSuccess(int statusCode, String content) {
							super.onSuccess(statusCode, content);
							Log.v("tag", "result====" + content);
							String mess;
							if (content != null) {

								try {
									mess = URLDecoder.decode(content, "utf-8");// result：为获得结果集（json），格式UTF-8
									Log.v("tag", "result====mess===" + mess);
									// The decoded reply is kept in the json field so handler case
									// 2 can read its Message; Status "1" sets clickAble and queues
									// the sent-code toast (7) before dismissal (1).
									json = JSONObject.parseObject(mess);
									String ret = json.getString("Status");
									if ("1".equals(ret)) {

										clickAble = 1;
										handler.sendEmptyMessage(7);
										handler.sendEmptyMessage(1);
									} else {
										// Any other Status shows the reply's Message through case
										// 2, then dismisses.
										handler.sendEmptyMessage(2);
										handler.sendEmptyMessage(1);
									}
								} catch (Exception e) {
									e.printStackTrace();
									handler.sendEmptyMessage(1);
								}

							}

						}

					});

		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}


	/**
	 * Submits the account and verification code to the registration endpoint; called on the UI
	 * thread from the register click while the uniqueness check runs on its own thread.
	 */
	private void registerYan(String loginKey, String vcode){
		String temp = getYanJson(loginKey, vcode);
		try {

			String data = URLEncoder.encode(temp, "utf-8").toString();

			RequestParams params = new RequestParams();
			params.add("appid", "YOUR_APP_ID"); // 分配给ios,android,wp
			params.add("methodname", "ns-registe");// 接口方法名称
			params.add("postdata", data);// 接口参数data
			// Message 0 matches no case in handler, so the switch takes its default branch.
			handler.sendEmptyMessage(0);
			AsyncHttpRequestUtil.post("http://api.registration.example:8081/clientapp/default.ashx",
					params, new AsyncHttpResponseHandler() {
						public void onFailure(int statusCode, Throwable error,
											  String content) {
							super.onFailure(statusCode, error, content);
							Log.v("tag", "----==" + content);
							// Failure closes the shared loading dialog opened by the register
							// click.
							closeDialog();
							Toast.makeText(context, "注册未成功，请检查您的网络或手机设置!", Toast.LENGTH_SHORT).show();
						}

						public void onSuccess(int statusCode, String content) {
							super.onSuccess(statusCode, content);
							Log.v("tag", "result====" + content);
							String mess;
							if (content != null) {

								try {
									mess = URLDecoder.decode(content, "utf-8");// result：为获得结果集（json），格式UTF-8
									Log.v("tag", "result====mess===" + mess);
									json = JSONObject.parseObject(mess);
									String ret = json.getString("Status");				
									// On Status "1" the account held in the username field is
									// saved under "userName"; other statuses and parse errors
									// store nothing and show nothing.
									if ("1".equals(ret)) {
										SharePreferUtil.putString(context, "userName", username);	
									}
								} catch (Exception e) {
									e.printStackTrace();
								}

							}

						}

					});

		} catch (Exception e1) {
			e1.printStackTrace();
		}
	
	}

	/**
	 * Serves the code and registration callbacks, keyed by what: 1 dismisses the progress dialog,
	 * 2 toasts json's Message, 3 a registered toast, 6 opens the progress dialog, 7 a code-sent
	 * toast.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					if (progressDialog != null)
						progressDialog.dismiss();
					break;
				case 2:
					try {
						// Reads the json field the callback set just before sending 2; a missing
						// json is caught and printed.
						Toast.makeText(context, json.getString("Message"), Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 3:

					Toast.makeText(context, "注册成功", Toast.LENGTH_SHORT).show();

					break;
				case 6:
					progressDialog = ProgressDialog.show(context, "", "正在获取验证码，请稍后");
					break;
				case 7:

					Toast.makeText(context, "验证码已发送，请注意查收", Toast.LENGTH_SHORT).show();

					break;
				default:
					break;
			}


		}
	};

    /**
     * Builds the code-request body: account as loginkey, logintype 1, the password as typed, the
     * current sex value and the name as LastName.
     */
    private String getStringJson(String loginKey,  String loginPassword ,String lastName) {
        JSONObject jsonobject = new JSONObject();
        jsonobject.put("loginkey", loginKey);
        jsonobject.put("logintype",1);
        jsonobject.put("loginpassword", loginPassword);
        jsonobject.put("sex",sex);
        jsonobject.put("LastName",lastName);
        return jsonobject.toString();

    }

	/**
	 * Builds the code-submit body with the same loginkey and logintype as the request, plus the
	 * entered code as vcode.
	 */
	private String getYanJson(String loginKey, String vcode) {
		JSONObject jsonobject = new JSONObject();
		jsonobject.put("loginkey", loginKey);
		jsonobject.put("logintype",1);
		jsonobject.put("vcode",vcode);
		return jsonobject.toString();

	}
	
	
}
