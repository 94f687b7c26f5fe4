/*
 * Enterprise repair home screen. On create it checks the enterprise login; a failure opens the
 * login screen (request 2), and a success fetches the user's enterprise on a background thread. If
 * that enterprise has at least one car, the menu grid is built; otherwise the register screen
 * opens (request 3), and an OK result from it builds the menu. Building the menu also registers
 * this screen with the shared TipUtil and schedules a badge refresh one second later. The listener
 * is removed again in onDestroy.
 */
package com.torvaren.fscx.companyRepair;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torvaren.fscx.IconItem;
import com.torvaren.fscx.MenuItemAdapter;
import com.torvaren.fscx.PageInfo;
import com.torvaren.fscx.carRepair.pojo.Backlog;
import com.torvaren.fscx.carRepair.pojo.TRepairEnterprise;
import com.torvaren.fscx.epairEnterpriseManagement.EnterpriseLoginValid;
import com.torvaren.fscx.epairEnterpriseManagement.TRepairEnterpriseCar;
import com.torvaren.fscx.epairEnterpriseManagement.activity.EnterpriseLoginActivity;
import com.torvaren.fscx.epairEnterpriseManagement.activity.EnterpriseRegisterActivity;
import com.torvaren.fscx.login.LoginValidLister;
import com.torvaren.fscx.login.TUser;
import com.torvaren.util.BaseActivity;
import com.torvaren.util.DataHandler;
import com.torvaren.util.DataThread;
import com.torvaren.util.EnterpriseUtil;
import com.torvaren.util.NetworkUtil;
import com.torvaren.util.ScreenUtil;
import com.torvaren.util.TipUtil;
import com.solvano.travel.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompanyRepairMain extends BaseActivity implements MenuItemAdapter.ItemClickListener,LoginValidLister,TipUtil.OnTipListener{
	String[] iconNames;
	TypedArray iconImg;
	String[] iconClasses;
	private List<IconItem> iconList = new ArrayList<IconItem>();
	private TextView wxTip;
	private TextView kxTip;
	private MenuItemAdapter menuAdapter;
	private Context context;
	private DataHandler dataHandlerDate;
	private TRepairEnterprise enterprise;
	private TUser user;

	/**
	 * Posted by initView with a one-second delay. It asks TipUtil for fresh counts only while the
	 * enterprise login state is online, so an offline session gets no badge update.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			EnterpriseUtil enterpriseUtil = EnterpriseUtil.getInstance(context);
			TipUtil tipUtil = TipUtil.getInstance();
			if(enterpriseUtil.getLoginState()==EnterpriseUtil.LOGIN_STATE_ONLINE){
				tipUtil.refreshTipCount(context,1,enterpriseUtil.getRId());
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_repair_main_activety);
		context = this;
		EnterpriseLoginValid loginValid = new EnterpriseLoginValid(this);
		loginValid.setLoginValidLister(this);
		loginValid.execute();
	}
	
	@Override
	public void itemClick(IconItem ii) {
        Intent intent = new Intent(this,ii.getToClass());
        startActivity(intent);
	}

	@Override
	public void loginValidFailure() {
		Intent intent = new Intent(this,EnterpriseLoginActivity.class);
		startActivityForResult(intent, 2);
	}

	@Override
	public void loginValidSuccess(TUser user) {
		this.user= user;
		getEnterpriseByUser();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 2 is the login screen. An OK result carries the user under "tuser" and re-enters
		// the same path as a successful login check. Any other result finishes this screen,
		// because nothing can be shown without a user.
		if(requestCode==2){
			if(resultCode==RESULT_OK){
				user = (TUser) data.getSerializableExtra("tuser");
				loginValidSuccess(user);
			}else{
				finish();
			}
		}
		// Request 3 is the register screen. An OK result means the enterprise can now use the
		// menu.
		if(requestCode==3&&resultCode==RESULT_OK){
			initView();
		}
	}
	
	/**
	 * The three resource arrays are read by the same index i, so the image and class arrays must
	 * have at least as many entries as the name array. Items are appended to iconList, which is
	 * never cleared here.
	 */
	private void initView() {
        iconNames = getResources().getStringArray(R.array.company_repair_icon_name_arr);
        //获取图标图片数组
        iconImg = getResources().obtainTypedArray(R.array.company_repair_icon_img_arr);
        iconClasses = getResources().getStringArray(R.array.company_repair_icon_class_arr);
        
        for(int i=0; i<iconNames.length; i++){
            //实例化一个IconItem
            IconItem icon = new IconItem();
            //为文字赋值
            icon.setIconText(iconNames[i]);
            //为图片赋值
            icon.setIconDraw(iconImg.getDrawable(i));
            Class<?> cls = null;
			try {
				// A class name that cannot be loaded is only printed, and that item keeps a null
				// target class.
				cls = Class.forName(iconClasses[i]);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			icon.setToClass(cls);
            //将此IconItem添加到iconList中
            iconList.add(icon);
        }
        // Recycled only after the loop, because every getDrawable(i) call needs the TypedArray to
        // still be open.
        iconImg.recycle();
        GridView view = (GridView) this.findViewById(R.id.menuGrid);
		int vs = ScreenUtil.dip2px(this, 15);
		view.setVerticalSpacing(vs);
		PageInfo pageInfo = new PageInfo();
		pageInfo.setPage(0);
		pageInfo.setPageCount(9);
		pageInfo.setPages(1);
		menuAdapter = new MenuItemAdapter(this, iconList,pageInfo);
		view.setAdapter(menuAdapter);
		/*注册提示数监听*/
		TipUtil tipUtil = TipUtil.getInstance();
		// TipUtil is a shared singleton, so this registration is undone in onDestroy to stop it
		// holding this activity.
		tipUtil.addOnTipListener(this);
		/*刷新提示Tip*/
		Handler handler = new Handler();
		handler.postDelayed(runnable, 1000);
    }

	/**
	 * Badge views are looked up by menu label text on first use and then cached. A null count
	 * leaves its badge untouched; for example a count of 3 shows "3", and a count of 0 hides the
	 * badge.
	 */
	@Override
	public void onTipCountChange(Backlog backLog) {
		if(backLog!=null){
			if(backLog.getReRepairAppoint()!=null){
				if(wxTip==null){
					wxTip = getTipView("维修保养预约");
				}
				wxTip.setText(""+backLog.getReRepairAppoint());
				if(backLog.getReRepairAppoint()!=0){
					wxTip.setVisibility(View.VISIBLE);
				}else {
					wxTip.setVisibility(View.GONE);
				}
			}
			if(backLog.getReQuickRepair()!=null){
				if(kxTip==null){
					kxTip = getTipView("快修抢单");
				}
				kxTip.setText(""+backLog.getReQuickRepair());
				if(backLog.getReQuickRepair()!=0){
					kxTip.setVisibility(View.VISIBLE);
				}else {
					kxTip.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		TipUtil tipUtil = TipUtil.getInstance();
		tipUtil.removeOnTipListener(this);
	}
	
	/**
	 * Returns the adapter's badge view for the given label, or null when no menu item has that
	 * label.
	 */
	private TextView getTipView(String txt){
		TextView tipView = null;
		if(menuAdapter.getTipView(txt)!=null){
			tipView = menuAdapter.getTipView(txt);
		}
		return tipView;
	}
	
	/**
	 * Sends the userId to the enterprise lookup action on a new thread. The reply comes back
	 * through the DataHandler listener as a JSON envelope. enterprise is set only when "success"
	 * is true.
	 */
	private void getEnterpriseByUser(){
		dataHandlerDate = new DataHandler(new DataHandler.DataHandlerListener() {
			
			@Override
			public void dataSuccess(String reStr) {
				if(reStr!=null){
					JSONObject obj = JSON.parseObject(reStr);
					if(obj.getBoolean("success")){
						enterprise = JSON.parseObject(obj.getString("data"), TRepairEnterprise.class);
					}
					if(enterprise!=null){
						List<TRepairEnterpriseCar> clplList = enterprise.getEnterpriseCarList();
						// A null or empty car list sends the user to the register screen with
						// "tuser" attached; its OK result is handled under request 3.
						if(clplList!=null&&clplList.size()>0){
							initView();
						}else{
							Intent intent = new Intent(CompanyRepairMain.this,EnterpriseRegisterActivity.class);
							Bundle bl = new Bundle();
							bl.putSerializable("tuser", user);
							intent.putExtras(bl);
							startActivityForResult(intent, 3);
						}
					}
				}
			}
			
			@Override
			public void dataFail(String msg) {
				Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
			}
		});
		
		Map<String,String> paramMap = new HashMap<String,String>();
		paramMap.put("userId", user.getUserId());
		DataThread dataThread = new DataThread(CompanyRepairMain.this,NetworkUtil.getHttpUrl(NetworkUtil.getEnterpriseByUserAction),paramMap,dataHandlerDate);
		Thread thread = new Thread(dataThread);
		thread.start();
	}
}
