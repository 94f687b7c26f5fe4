/*
 * Builds the car-repair home screen as a grid of menu items from three parallel resource arrays,
 * holding names, icons and target class names, and opens the chosen screen. The appointment and
 * quick-repair items first run a LoginValid check. A failed check, or a nonzero enterprise login
 * state, shows a dialog that can open UserLoginActivity with request code 2. A successful login
 * result re-enters the same success path. The screen also registers with the TipUtil singleton so
 * the two login-gated items can show pending-count badges, and it unregisters in onDestroy.
 */
package com.zk.carRepair;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.torvaren.fscx.IconItem;
import com.torvaren.fscx.MenuItemAdapter;
import com.torvaren.fscx.PageInfo;
import com.torvaren.fscx.carRepair.pojo.Backlog;
import com.torvaren.fscx.login.LoginValid;
import com.torvaren.fscx.login.LoginValidLister;
import com.torvaren.fscx.login.TUser;
import com.torvaren.fscx.login.UserLoginActivity;
import com.torvaren.util.BaseActivity;
import com.torvaren.util.EnterpriseUtil;
import com.torvaren.util.TipUtil;
import com.torvaren.util.UserUtil;
import com.solvano.travel.R;

import java.util.ArrayList;
import java.util.List;

public class CarRepairMain extends BaseActivity implements MenuItemAdapter.ItemClickListener,LoginValidLister,TipUtil.OnTipListener,View.OnClickListener{
	private Context context;
	private List<IconItem> iconList = new ArrayList<IconItem>();
	/**
	 * Set by itemClick before the login check starts, because showDialog and loginValidSuccess
	 * both read it afterwards and would fail on null otherwise.
	 */
	private IconItem loginIcon;//登陆验证之前暂存的图标对象
	private TUser user;
	
	private TextView wxTip;
	private TextView kxTip;
	
	private MenuItemAdapter menuAdapter;
	
	private Dialog dialog;
	private Button btn_negative;
	private Button btn_positive;
	private TextView message;
	// 需加载的图标文件字符数组
	String[] iconNames;
	TypedArray iconImg;
	String[] iconClasses;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_repair_main);
		context=this;
		initView();
	}

	@Override
	public void itemClick(IconItem ii) {
		// 维修保养预约和汽车快修需先验证登录
		if(ii.getIconText().equals(getResources().getString(R.string.car_repair_make_an_appointment_main_title))||
				ii.getIconText().equals(getResources().getString(R.string.quick_server_title))){
			loginIcon=ii;
			LoginValid lv=new LoginValid(this);
			lv.setLoginValidLister(this);
			lv.execute();
		}else{
			Intent intent = new Intent(this, ii.getToClass());
			startActivity(intent);
		}
	}
	@Override
	public void loginValidFailure() {
		showDialog();
	}
	@Override
	public void loginValidSuccess(TUser user) {
		this.user=user;
		// Only an enterprise login state of exactly 0 opens the pending item; any other value
		// falls back to the login dialog, even though the user check itself succeeded.
		EnterpriseUtil enterpriseUtil=EnterpriseUtil.getInstance(context);
		int state=enterpriseUtil.getLoginState();
		if(state==0){
			Intent intent = new Intent(this, loginIcon.getToClass());
			startActivity(intent);
		}else{
			showDialog();
		}
	}
	private void showDialog(){
		// The dialog is built once and reused; the message is set again on every call because the
		// pending item may differ between calls.
		if(dialog==null){
			dialog = new Dialog(this, R.style.MyDialogStyle);
			dialog.setContentView(R.layout.use_big_nav_dialog);
			message = (TextView) dialog.findViewById(R.id.message);
			btn_negative = (Button) dialog.findViewById(R.id.negativeButton);
			// The negative button carries the login action and the positive button carries cancel;
			// onClick dispatches on these same ids.
			btn_negative.setText("登录");
			btn_positive = (Button) dialog.findViewById(R.id.positiveButton);
			btn_positive.setText("取消");
			
			btn_negative.setOnClickListener(this);
			btn_positive.setOnClickListener(this);
		}
		message.setText("您必须登录才能使用"+loginIcon.getIconText()+"功能?");
		dialog.show();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 2 is the request started from the dialog's login button. An OK result with a
		// "tuser" extra goes back through loginValidSuccess, which re-checks the enterprise state.
		// Any non-OK result closes this activity, and an OK result without the extra does nothing.
		if(requestCode==2){
			if(resultCode==RESULT_OK){
				if (data != null && data.hasExtra("tuser")) {
					user = (TUser) data.getSerializableExtra("tuser");

					loginValidSuccess(user);

				}
			}else{
				finish();
			}
		}
	}

	private void initView() {
		// 从资源中获取菜单名称
		iconNames = getResources().getStringArray(
				R.array.car_repair_icon_name_arr);
		// 从资源中获取图标对象数组
		iconImg = getResources().obtainTypedArray(
				R.array.car_repair_icon_img_arr);

		// 从资源中获取跳转类名称
		iconClasses = getResources().getStringArray(
				R.array.car_repair_icon_class_arr);

		// Index i is read from all three arrays, so the icon and class arrays must be at least as
		// long as the name array.
		for (int i = 0; i < iconNames.length; i++) {
			IconItem icon = new IconItem();
			// 加载菜单名称
			icon.setIconText(iconNames[i]);
			// 加载名称对应的图标
			icon.setIconDraw(iconImg.getDrawable(i));
			// If the class name cannot be resolved, cls stays null and the item is still added
			// with that null target.
			Class<?> cls=null;
			try {
				cls = Class.forName(iconClasses[i]);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			icon.setToClass(cls);

			iconList.add(icon);
		}
		// Recycled only after every drawable has been read; the typed array must not be touched
		// after this.
		iconImg.recycle();

		GridView view = (GridView) findViewById(R.id.menuGrid);
		PageInfo pageInfo = new PageInfo();
		pageInfo.setPage(0);
		// One page of up to nine items starting at page 0; extra items beyond nine would not fit
		// this single page.
		pageInfo.setPageCount(9);// 分页时每页显示数量
		pageInfo.setPages(1);// 总页数
		menuAdapter = new MenuItemAdapter(this, iconList, pageInfo);// 要适配的数据
		
		view.setAdapter(menuAdapter);
		TipUtil tipUtil=TipUtil.getInstance();
		tipUtil.addOnTipListener(this);
		Handler handler=new Handler();
		// Runs once, one second after setup, and does not repeat.
		handler.postDelayed(runnable, 1*1000);
	}
	Runnable runnable=new Runnable() {
		@Override
		public void run() {
			UserUtil userUtil=UserUtil.getInstance(context);
			TipUtil tipUtil=TipUtil.getInstance();
			// Counts are refreshed only for an online user, using that user's id.
			if(userUtil.getLoginState()==UserUtil.LOGIN_STATE_ONLINE){
				tipUtil.refreshTipCount(context,0,userUtil.getUserId());
			}
		}
	};
	@Override
	public void onTipCountChange(Backlog backLog) {
		// A null count leaves that badge unchanged. Zero hides it, and any other value is shown as
		// text, so a count of 3 displays "3". The badge views are looked up lazily by the literal
		// menu labels, which must match the grid texts.
		if(backLog!=null){
			if(backLog.getUserRepairAppoint()!=null){
				if(wxTip==null){
					wxTip=getTipView("维修保养预约");
				}
				wxTip.setText(""+backLog.getUserRepairAppoint());
				if(backLog.getUserRepairAppoint()!=0l){
					wxTip.setVisibility(View.VISIBLE);
				}else{
					wxTip.setVisibility(View.GONE);
				}
			}
			if(backLog.getUserQuickRepair()!=null){
				if(kxTip==null){
					kxTip=getTipView("汽车快修");
				}
				kxTip.setText(""+backLog.getUserQuickRepair());
				if(backLog.getUserQuickRepair()!=0l){
					kxTip.setVisibility(View.VISIBLE);
				}else{
					kxTip.setVisibility(View.GONE);
				}
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		TipUtil tipUtil=TipUtil.getInstance();
		// Removes the listener added in initView from the singleton, so no further count updates
		// target this finished activity.
		tipUtil.removeOnTipListener(this);
	}
	private TextView getTipView(String txt){
		return menuAdapter.getTipView(txt);
	}
	@Override
	public void onClick(View view) {
		switch(view.getId()){
			case R.id.negativeButton:
				dialog.dismiss();
				Intent intent = new Intent(this, UserLoginActivity.class);
				startActivityForResult(intent,2);
				break;
			case R.id.positiveButton:
				dialog.dismiss();
				break;
		}
	}
}
