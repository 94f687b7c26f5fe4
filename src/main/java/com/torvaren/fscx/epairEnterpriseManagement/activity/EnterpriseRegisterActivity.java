/*
 * Shows a form that either registers a new repair enterprise or, when a logged-in user arrives in
 * the intent, shows and edits that user's enterprise. onCreate binds the views and sets up the
 * click listeners. In edit mode it also hides the account and password sections, locks the fields
 * and starts getEnterpriseByUser to fill them. Requests run on plain threads and post a Message to
 * one of three Handlers, each of which dismisses the shared progressDialog and shows the server's
 * info text. A new registration first checks that the account is unique with flag 1, and only a
 * successful check goes on to registerSubmit; edit mode calls registerSubmit directly.
 */
package com.torvaren.fscx.epairEnterpriseManagement.activity;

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
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torvaren.fscx.MainActivity;
import com.torvaren.fscx.carRepair.pojo.TRepairEnterprise;
import com.torvaren.fscx.epairEnterpriseManagement.TRepairEnterpriseCar;
import com.torvaren.fscx.login.TUser;
import com.torvaren.util.AndroidUtil;
import com.torvaren.util.BaseActivity;
import com.torvaren.util.DataHandler;
import com.torvaren.util.DataThread;
import com.torvaren.util.EnterpriseUtil;
import com.torvaren.util.NetworkUtil;
import com.solvano.travel.R;
import com.zk.carRepair.CarBrandSelectedActivity;
import com.zk.tripPlanning.MapSelectedActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.elbedor.search.PoiRcd;

/**
 * 企业用户注册页面
 * 
 */
public class EnterpriseRegisterActivity extends BaseActivity {
	private EditText emailEt, passEt, rePassEt, lxdzEt, qyjjEt, ssqyTv;
	private EditText accountEt, nameEt, phoneEt;
	private TextView clpp_input, xzwz;
	private Button registerBtn, updateBtn, saveBtn, exitBtn;
	private TextView checkAccountBtn;
	private LinearLayout clppLL, ll, accountLl;

	/**
	 * These handlers are built with the activity, so handleMessage runs on the main thread; worker
	 * threads post results here so the UI is touched only from that thread.
	 */
	private RegisterHandler reHandler = new RegisterHandler();
	private AccountUniqueHandler accountUniqueHandler = new AccountUniqueHandler();
	private ExitHandler exitHandler = new ExitHandler();

	private Context context;

	/**
	 * Filled either by the map picker or from the loaded enterprise, with coordinates scaled by
	 * 1E06. Registration is refused while this is null.
	 */
	private PoiRcd startPoi; // 地图上的点
	/**
	 * Null means a new registration; non-null switches the whole screen into view/edit mode for
	 * that user's enterprise.
	 */
	private TUser user;
	/**
	 * Shared by the check, register and exit requests; each handler dismisses it, so every handler
	 * message is expected to follow a show.
	 */
	private ProgressDialog progressDialog;

	/**
	 * Comma-separated brand names and their ids from the brand picker; both stay null until the
	 * picker returns RESULT_OK, and registerSubmit sends them as they are.
	 */
	private String vehBrand, vehBrandId;

	/**
	 * One shared listener keeps the last tapped index. It is reset to 0 each time the district
	 * dialog opens, so confirming without tapping uses item 0, which the dialog shows as checked.
	 */
	private ButtonOnClick buttonOnClick = new ButtonOnClick(0);
	/**
	 * Positions here are the dialog item indices that ButtonOnClick stores; registerSubmit maps
	 * the chosen name, not the index, to a district id.
	 */
	private String[] province = { "禅城区", "顺德区", "三水区", "高明区", "南海区" };

	/**
	 * Names handed to the brand picker as its preselection; rebuilt from the loaded enterprise's
	 * car list until the user has picked once.
	 */
	private List<String> checkedList = new ArrayList<String>();
	/**
	 * Once true, the server's brand list is no longer copied into checkedList, so a second trip to
	 * the picker shows the user's last pick.
	 */
	private boolean isClear = false; // 是否已重新选择过车辆品牌
	/**
	 * Set only when the update button is pressed; for a new registration it stays null in the
	 * request.
	 */
	private String reId;
	/**
	 * Loaded asynchronously in edit mode and null until that load succeeds, which is why the
	 * picker listeners check it before use.
	 */
	private TRepairEnterprise enterprise;
	private DataHandler dataHandlerDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.enterprise_register);
		context = this;
		// The "tuser" extra decides the mode for everything below.
		user = (TUser) getIntent().getSerializableExtra("tuser");
		accountEt = (EditText) this.findViewById(R.id.resister_account_input);
		passEt = (EditText) this.findViewById(R.id.register_password_input);
		rePassEt = (EditText) this.findViewById(R.id.register_re_password_input);
		nameEt = (EditText) this.findViewById(R.id.register_name_input);
		emailEt = (EditText) this.findViewById(R.id.register_email_input);
		phoneEt = (EditText) this.findViewById(R.id.register_phone_input);
		registerBtn = (Button) this.findViewById(R.id.register_btn);
		checkAccountBtn = (TextView) this.findViewById(R.id.check_account_btn);
		lxdzEt = (EditText) this.findViewById(R.id.lxdz_input);
		ssqyTv = (EditText) this.findViewById(R.id.ssqy_tv);
		// In edit mode the district picker is attached only after the update button is pressed, so
		// the district cannot be changed while viewing.
		if (user == null) {
			ssqyTv.setOnClickListener(new OnClickListener() { // 所属区域

						public void onClick(View arg0) {
							showSingleChoiceButton();
						}
					});
		}
		qyjjEt = (EditText) this.findViewById(R.id.qyjj_input);
		clppLL = (LinearLayout) this.findViewById(R.id.clpp_ll);
		clpp_input = (TextView) this.findViewById(R.id.clpp_input);
		clpp_input.setOnClickListener(new OnClickListener() { // 车辆品牌

					public void onClick(View arg0) {
						// A visible update button means the read-only view; pickers ignore taps
						// until editing starts. updateBtn is looked up further down, but this is
						// only read at click time, after onCreate has finished.
						if (updateBtn.getVisibility() != View.VISIBLE) {
							Intent intent = new Intent(context,CarBrandSelectedActivity.class);
							// Preselect the server's brands only if the user has not yet returned
							// from the picker; e.g. a car list of two brands gives a checkedList
							// of those two names.
							if (enterprise != null && enterprise.getEnterpriseCarList() != null && enterprise.getEnterpriseCarList().size() > 0 && !isClear) {
								List<TRepairEnterpriseCar> list = enterprise.getEnterpriseCarList();
								checkedList.clear();
								for (TRepairEnterpriseCar car : list) {
									checkedList.add(car.getVehBarndName());
								}
							}
							Bundle bl = new Bundle();
							bl.putSerializable("carList",(Serializable) checkedList);
							intent.putExtras(bl);
							// Request code 1 is handled by the brand branch of onActivityResult.
							startActivityForResult(intent, 1);
						}
					}
				});
		xzwz = (TextView) this.findViewById(R.id.xzwz_input);
		xzwz.setOnClickListener(new OnClickListener() { // 选择位置

					public void onClick(View arg0) {
						if (updateBtn.getVisibility() != View.VISIBLE) {
							Intent intent = new Intent(context,MapSelectedActivity.class);
							PoiRcd info = new PoiRcd();
							if (enterprise != null && enterprise.getReLon() != null) {
								// Stored coordinates are multiplied by 1E06 for PoiRcd, e.g.
								// 113.12 becomes 113120000; registerSubmit divides them back.
								info.setPoiCoorX(enterprise.getReLon()* 1E06);
								info.setPoiCoorY(enterprise.getReLat()* 1E06);
								info.setStrPoiName("地图上的点");
								Bundle bl = new Bundle();
								bl.putSerializable("poiRcd", info);
								intent.putExtras(bl);
							}
							// Request code 2 is handled by the map branch of onActivityResult;
							// with no stored position the map starts without a preset point.
							startActivityForResult(intent, 2);
						}
					}
				});
		updateBtn = (Button) this.findViewById(R.id.update_btn);
		saveBtn = (Button) this.findViewById(R.id.save_btn);
		exitBtn = (Button) this.findViewById(R.id.exit_btn);
		ll = (LinearLayout) this.findViewById(R.id.account_info_ll);
		accountLl = (LinearLayout) this.findViewById(R.id.account_ll);
		// Edit mode: hide the account and password sections, show the account and email, lock the
		// fields and swap the register button for update and exit.
		if (user != null) {
			ll.setVisibility(View.GONE);
			accountLl.setVisibility(View.GONE);
			accountEt.setText(user.getUserAccount());
			emailEt.setText(user.getUserMail());
			noEdit(false);
			registerBtn.setVisibility(View.GONE);
			updateBtn.setVisibility(View.VISIBLE);
			exitBtn.setVisibility(View.VISIBLE);
		}
		updateBtn.setOnClickListener(new OnClickListener() { // 修改

					public void onClick(View arg0) {
						if (user != null) {
							// Kept so registerSubmit sends the enterprise id with the save.
							reId = user.getReId();
							ssqyTv.setOnClickListener(new OnClickListener() {

								public void onClick(View arg0) {
									showSingleChoiceButton();
								}
							});
							// Shows the password section again so a new password can be entered.
							ll.setVisibility(View.VISIBLE);
							noEdit(true);
							updateBtn.setVisibility(View.GONE);
							saveBtn.setVisibility(View.VISIBLE);
						} else {
							Toast.makeText(EnterpriseRegisterActivity.this,"抱歉，已注册企业才可进行修改操作!", Toast.LENGTH_LONG).show();
						}
					}
				});
		saveBtn.setOnClickListener(new OnClickListener() { // 保存

					public void onClick(View arg0) {
						// Saving reuses the whole register validation; performClick runs the
						// listener even though registerBtn is GONE in edit mode.
						registerBtn.performClick();
					}
				});
		exitBtn.setOnClickListener(new OnClickListener() { // 退出

					public void onClick(View arg0) {
						// Cancelable dialog; ExitHandler dismisses it when exitSubmit posts its
						// result.
						progressDialog = ProgressDialog.show(EnterpriseRegisterActivity.this,"请稍等...", "正在退出中...", true);
						progressDialog.setCancelable(true);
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
		checkAccountBtn.setOnClickListener(new OnClickListener() { // 验证账号是否已被使用

					public void onClick(View arg0) {
						// The account is trimmed before checks, so "abc " counts as 3 characters
						// and is rejected as too short.
						if (accountEt.getText().toString().trim().equals("")) {
							Toast.makeText(EnterpriseRegisterActivity.this,"请输入您的注册帐号!", Toast.LENGTH_LONG).show();
						} else if (accountEt.getText().toString().trim().length() < 4) {
							Toast.makeText(EnterpriseRegisterActivity.this,"您注册的账号字符过短，请不少于4个字符", Toast.LENGTH_LONG).show();
						} else {
							progressDialog = ProgressDialog.show(EnterpriseRegisterActivity.this,"请稍等...", "正在验证中...", true);
							progressDialog.setCancelable(true);
							new Thread(new Runnable() {
								public void run() {
									try {
										// Flag 0 means check only: AccountUniqueHandler just shows
										// the server's answer.
										accountOnlySubmit(0);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}).start();
						}
					}
				});
		registerBtn.setOnClickListener(new OnClickListener() { // 注册

					public void onClick(View arg0) {
						if (accountEt.getText().toString().trim().equals("")) {
							Toast.makeText(EnterpriseRegisterActivity.this,"请输入您的注册帐号!", Toast.LENGTH_LONG).show();
						} else if (accountEt.getText().toString().trim().length() < 4) {
							Toast.makeText(EnterpriseRegisterActivity.this,"您注册的账号字符过短，请不少于4个字符", Toast.LENGTH_LONG).show();
						} else {
							// In edit mode the password is optional: the two fields are compared
							// only when both are filled, so entering only one passes this step.
							if (user != null) {
								if (!passEt.getText().toString().trim().equals("") && !rePassEt.getText().toString().trim().equals("")) {
									if (!passEt.getText().toString().trim().equals(rePassEt.getText().toString().trim())) {
										Toast.makeText(EnterpriseRegisterActivity.this, "两次输入密码不一致，请重新输入!", Toast.LENGTH_LONG).show();
										return;
									}
								}
							} else if (passEt.getText().toString().trim().equals("")) {
								Toast.makeText(EnterpriseRegisterActivity.this, "请输入您的密码!", Toast.LENGTH_LONG).show();
								return;
							} else if (rePassEt.getText().toString().trim().equals("")) {
								Toast.makeText(EnterpriseRegisterActivity.this,"请再次输入您的密码!", Toast.LENGTH_LONG).show();
								return;
							} else if (!passEt.getText().toString().trim().equals(rePassEt.getText().toString().trim())) {
								Toast.makeText(EnterpriseRegisterActivity.this,"两次输入密码不一致，请重新输入!", Toast.LENGTH_LONG).show();
								return;
							}

							// Checks run in a fixed order and the first failing field shows a
							// toast and stops; nothing is sent until all pass.
							if (nameEt.getText().toString().trim().equals("")) {
								Toast.makeText(EnterpriseRegisterActivity.this,"请输入企业名称!", Toast.LENGTH_LONG).show();
							} else if (lxdzEt.getText().toString().trim().equals("")) {
								Toast.makeText(EnterpriseRegisterActivity.this,"请输入企业联系地址!", Toast.LENGTH_LONG).show();
							} else if (phoneEt.getText().toString().trim().equals("")) {
								Toast.makeText(EnterpriseRegisterActivity.this,"请输入企业联系电话!", Toast.LENGTH_LONG).show();
							} else if (emailEt.getText().toString().trim().equals("")) {
								Toast.makeText(EnterpriseRegisterActivity.this,"请输入您的Email地址!", Toast.LENGTH_LONG).show();
							} else {
								boolean emailflag = AndroidUtil.isEmail(emailEt.getText().toString().trim());
								if (!emailflag) {
									Toast.makeText(EnterpriseRegisterActivity.this,"请输入正确的邮箱地址!", Toast.LENGTH_LONG).show();
								} else if (ssqyTv.getText().toString().trim().equals("")) {
									Toast.makeText(EnterpriseRegisterActivity.this,"请输入企业所属区域!", Toast.LENGTH_LONG).show();
								} else {
									boolean mobileflag = AndroidUtil.isMobileNO(phoneEt.getText().toString().trim());
									if (!mobileflag) {
										Toast.makeText(EnterpriseRegisterActivity.this,"请输入正确的联系电话!", Toast.LENGTH_LONG).show();
									} else if (startPoi == null) {
										Toast.makeText(EnterpriseRegisterActivity.this,"请选择位置!", Toast.LENGTH_LONG).show();
									} else if (clpp_input.getText().toString().trim().equals("")) {
										Toast.makeText(EnterpriseRegisterActivity.this,"请至少选择一个车辆品牌!", Toast.LENGTH_LONG).show();
									} else {
										progressDialog = ProgressDialog.show(EnterpriseRegisterActivity.this, "请稍等...", "正在注册中...", true);
										progressDialog.setCancelable(true);
										new Thread(new Runnable() {
											public void run() {
												try {
													// Edit mode saves at once; a new registration goes
													// through the uniqueness check with flag 1, whose
													// handler chains registerSubmit.
													if (user != null) {
														registerSubmit();
													} else {
														accountOnlySubmit(1);
													}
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
		if (user != null) {
			getEnterpriseByUser();
			noEdit(false);
		}
	}


	/**
	 * 汽车品牌和地图选取回来
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null intent, such as leaving the picker with back, changes nothing.
		if (requestCode == 1 && data != null) { // 返回车辆品牌

			if (resultCode == RESULT_OK) {
				checkedList.clear();
				// From now on checkedList reflects this pick instead of the server's list.
				isClear = true;
				String returnName = data.getStringExtra("returnName");
				vehBrand = returnName;
				vehBrandId = data.getStringExtra("returnId");
				if (vehBrand != null && !vehBrand.equals("")) {
					// E.g. "A,B,C" gives three checked names and the label "共3个车辆品牌". An empty or
					// null name keeps the previous label while checkedList stays cleared.
					String[] arrays = vehBrand.split(",");
					for (int i = 0; i < arrays.length; i++) {
						checkedList.add(arrays[i]);
					}
					clpp_input.setText("共" + arrays.length + "个车辆品牌");
				}
				
				// Written even when the pick is empty, overwriting any earlier stored brands.
				saveBrand(vehBrandId,vehBrand);
			}
		} else if (requestCode == 2 && data != null) { // 返回地图
			// The map result is taken whatever the resultCode; only a non-null poi changes the
			// label and startPoi.
			PoiRcd poi = (PoiRcd) data.getExtras().getSerializable("poi");
			
			if (poi != null) {
				xzwz.setText(poi.getStrPoiName());
				startPoi = poi;
			}
		}
	}


	/**
	 * 保存车辆品牌
	 * @param brandId
	 * @param brandName
	 */
	private void saveBrand(String brandId, String brandName) {
		// Stored in the "login_file" preferences; commit writes synchronously on the calling
		// thread.
		SharedPreferences settings = context.getSharedPreferences("login_file", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = settings.edit();
		edit.putString("ENTERPRISE_BRANDID", brandId);
		edit.putString("ENTERPRISE_BRANDNAME", brandName);
		edit.commit();
	}
	

	/**
	 * 提交表单数据
	 */
	private void registerSubmit() {
		// Runs on a worker thread and reads the form fields directly; the handler later shows the
		// result.
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("account", accountEt.getText().toString().trim());
		paramsMap.put("password", passEt.getText().toString().trim());
		paramsMap.put("rePassword", rePassEt.getText().toString().trim());
		paramsMap.put("name", nameEt.getText().toString().trim());
		paramsMap.put("phone", phoneEt.getText().toString().trim());
		paramsMap.put("email", emailEt.getText().toString().trim());
		paramsMap.put("reId", reId);
		// districtId starts empty, so the test reduces to a non-empty name; each of the five names
		// in province maps to its fixed code, and any other text leaves the id empty.
		String districtId = "";
		String districtName = ssqyTv.getText().toString().trim();
		if ((districtId == null || districtId.equals(""))	&& (districtName != null && !districtName.equals(""))) {
			if (districtName.equals("禅城区")) {
				districtId = "440604";
			} else if (districtName.equals("南海区")) {
				districtId = "440605";
			} else if (districtName.equals("顺德区")) {
				districtId = "440606";
			} else if (districtName.equals("三水区")) {
				districtId = "440607";
			} else if (districtName.equals("高明区")) {
				districtId = "440608";
			}
		}
		paramsMap.put("lxdz", lxdzEt.getText().toString().trim());
		paramsMap.put("districtName", districtName);
		paramsMap.put("districtId", districtId);
		paramsMap.put("qyjj", qyjjEt.getText().toString().trim());
		paramsMap.put("clppName", vehBrand);
		paramsMap.put("clppId", vehBrandId);
		if (startPoi != null) {
			// Undo the 1E06 scaling, e.g. 113120000 becomes "113.12".
			paramsMap.put("lon",startPoi.getPoiCoorX() / 1E06 + "");
			paramsMap.put("lat", startPoi.getPoiCoorY() / 1E06 + "");
		}
		paramsMap.put("userType", "2");
		if (user != null) {
			paramsMap.put("uuid", user.getUserId());
		}

		// Defaults to failure; only a code of "0" with a REQ_RESULT body gives what 0 and the
		// parsed JSON in obj.
		Message ms = new Message();
		ms.what = 1;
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
	 * 提交验证用户账号是否被使用
	 */
	private void accountOnlySubmit(int flag) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("account", accountEt.getText().toString().trim());

		Message ms = new Message();
		Map<String, String> resultMap = NetworkUtil.sendHttpPost(NetworkUtil.getHttpUrl(NetworkUtil.accountUniqueAction), paramsMap);
		if (resultMap != null && resultMap.get("RESULT_CODE") == "0") {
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
	 * 帐号唯一性处理
	 * 
	 */
	class AccountUniqueHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			progressDialog.dismiss();

			final JSONObject jsonObj = (JSONObject) msg.obj;
			final boolean success = jsonObj != null && jsonObj.getBoolean("success");
			AlertDialog.Builder alert = new AlertDialog.Builder(EnterpriseRegisterActivity.this);
			if (msg.what == 0) {
				alert.setMessage(jsonObj.getString("info") + "!");
				alert.setTitle("提示");
				alert.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
			} else {
				// On failure the dialog has only this message, with no title or button.
				alert.setMessage("登录未成功，请检查您的网络或手机设置!");
			}
			// The dialog appears for a plain check or any failure; a successful flag-1 check shows
			// nothing here and starts the real registration instead.
			if (msg.arg1 == 0 || !success) {
				alert.show();
			} else if (msg.arg1 == 1 && success) {
				new Thread(new Runnable() {
					public void run() {
						try {
							registerSubmit();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
			}

		}
	}

	/**
	 * 退出登录
	 */
	private void exitSubmit() {
		// No form fields are sent; the request carries only what NetworkUtil adds.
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
	 * 退出结束处理
	 */
	class ExitHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			progressDialog.dismiss();

			final JSONObject jsonObj = (JSONObject) msg.obj;
			final boolean success = jsonObj != null && jsonObj.getBoolean("success");
			AlertDialog.Builder alert = new AlertDialog.Builder(EnterpriseRegisterActivity.this);
			if (msg.what == 0) {
				alert.setMessage(jsonObj.getString("info") + "!");
				alert.setTitle("提示");
				alert.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Only after the user confirms a successful logout: mark the
								// stored state as exited and return to MainActivity, clearing
								// activities above it.
								if (success) {
									EnterpriseUtil enterpriseUtil = EnterpriseUtil.getInstance(context);
									enterpriseUtil.modifyUserState(EnterpriseUtil.LOGIN_STATE_EXIT);
									Intent intent = new Intent(context,
											MainActivity.class);
									intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
								}
							}
						});
			} else {
				alert.setMessage("退出未成功，请检查您的网络或手机设置!");
			}
			alert.show();
		}
	}

	/**
	 * 处理注册信息
	 * 
	 */
	class RegisterHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			progressDialog.dismiss();

			final JSONObject jsonObj = (JSONObject) msg.obj;
			// Same success rule as the other handlers; the confirm button acts only when it holds.
			final boolean success = jsonObj != null && jsonObj.getBoolean("success");
			AlertDialog.Builder alert = new AlertDialog.Builder(EnterpriseRegisterActivity.this);
			alert.setTitle("提示");
			alert.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							// A new registration simply closes; an edit restores the read-only
							// layout, returns the user in the result intent with RESULT_OK and
							// closes.
							if (success) {
								if (user == null) {
									finish();
								} else {
									if (user != null) {
										ll.setVisibility(View.GONE);
										accountEt.setText(user.getUserAccount());
										noEdit(false);
										registerBtn.setVisibility(View.GONE);
										updateBtn.setVisibility(View.VISIBLE);
										saveBtn.setVisibility(View.GONE);
									}
									// context is this activity, so this is the intent that opened
									// the screen.
									EnterpriseRegisterActivity activity = (EnterpriseRegisterActivity) context;
									Intent intent = activity.getIntent();
									if (intent != null) {
										intent.putExtra("tuser", user);
										setResult(RESULT_OK, intent);
									}
									finish();
								}

							}
						}
					});
			if (msg.what == 0) {
				alert.setMessage(jsonObj.getString("info") + "!");
			} else {
				alert.setMessage("登录未成功，请检查您的网络或手机设置!");
			}
			alert.show();
		}
	}

	private class ButtonOnClick implements
			android.content.DialogInterface.OnClickListener {
		private int index; // 表示选项的索引

		public ButtonOnClick(int index) {
			this.index = index;
		}

		/**
		 * which is an item index (0 or more) for a tap and a negative constant for a button; the
		 * cancel button matches neither branch, so the district text stays unchanged.
		 */
		public void onClick(DialogInterface dialog, int which) {

			if (which >= 0) { // 表示选项的索引
				index = which;
			} else if (which == DialogInterface.BUTTON_POSITIVE) { // 点击确定
				ssqyTv.setText(province[index]);
			}
		}
	}

	/**
	 * 显示下拉框
	 */
	private void showSingleChoiceButton() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Reset so that confirming without tapping uses item 0, matching the checked item set
		// below.
		buttonOnClick.index = 0;
		builder.setTitle("请选择"); // 设置标题
		builder.setSingleChoiceItems(province, 0, buttonOnClick); // 单选框
		builder.setPositiveButton("确定", buttonOnClick); // 确定按钮
		builder.setNegativeButton("取消", buttonOnClick); // 取消按钮
		builder.show(); // 显示对话框
	}

	/**
	 * 根据用户查询企业信息
	 */
	private void getEnterpriseByUser() {
		// Called only in edit mode. dataSuccess fills the form from the returned enterprise and
		// leaves it as it is when "success" is false, since enterprise stays null.
		dataHandlerDate = new DataHandler(new DataHandler.DataHandlerListener() {
			@Override
			public void dataFail(String msg) {
				Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
			}

			@Override
			public void dataSuccess(String reStr) {
				if (reStr != null) {
					JSONObject obj = JSON.parseObject(reStr);
					if (obj.getBoolean("success")) {
						enterprise = JSON.parseObject(obj.getString("data"),TRepairEnterprise.class);
					}
					if (enterprise != null) {
						nameEt.setText(enterprise.getReName());
						lxdzEt.setText(enterprise.getReAddr());
						phoneEt.setText(enterprise.getReTel());
						qyjjEt.setText(enterprise.getReIntro());
						ssqyTv.setText(enterprise.getDistrictName());
						// The location label needs latitude, but startPoi is built only when
						// longitude is present too; without it registration asks for a location.
						if (enterprise.getReLat() != null) {
							xzwz.setText("地图上的点");
							if (enterprise.getReLon() != null) {
								startPoi = new PoiRcd();
								startPoi.setPoiCoorX(enterprise.getReLon() * 1E06);
								startPoi.setPoiCoorY(enterprise.getReLat() * 1E06);
								startPoi.setStrPoiName("地图上的点");
							}
						}
						List<TRepairEnterpriseCar> clplList = enterprise.getEnterpriseCarList();
						// An empty or missing car list leaves the brand label empty, so a save
						// requires picking brands first.
						if (clplList != null && clplList.size() > 0) {
							clpp_input.setText("共" + clplList.size() + "个车辆品牌");
						}
					}
				}
			}
		});

		// 建立连接
		Map<String, String> paramMap = new HashMap<String, String>();
		// Relies on user being non-null, which the onCreate guard ensures.
		paramMap.put("userId", user.getUserId());
		DataThread dataThread = new DataThread(this, NetworkUtil.getHttpUrl(NetworkUtil.getEnterpriseByUserAction), paramMap, dataHandlerDate);
		Thread thread = new Thread(dataThread);
		thread.start();
	}

	/**
	 * true unlocks and false locks the text fields by focus alone. ssqyTv is always left
	 * non-focusable so it changes only through the district dialog, and rePassEt is never toggled.
	 */
	private void noEdit(boolean flag) {
		nameEt.setFocusable(flag);
		nameEt.setFocusableInTouchMode(flag);
		phoneEt.setFocusable(flag);
		phoneEt.setFocusableInTouchMode(flag);
		emailEt.setFocusable(flag);
		emailEt.setFocusableInTouchMode(flag);
		accountEt.setFocusable(flag);
		accountEt.setFocusableInTouchMode(flag);
		passEt.setFocusable(flag);
		passEt.setFocusableInTouchMode(flag);
		lxdzEt.setFocusable(flag);
		lxdzEt.setFocusableInTouchMode(flag);
		ssqyTv.setFocusable(false);
		ssqyTv.setFocusableInTouchMode(false);
		qyjjEt.setFocusable(flag);
		qyjjEt.setFocusableInTouchMode(flag);
	}

}
