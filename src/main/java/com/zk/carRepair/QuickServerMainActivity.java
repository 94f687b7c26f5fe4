/*
 * Main screen for quick-service orders, with four AppointmentFragment tabs. Each tab has
 * APPOINTMENT_TYPE "2" and an APPOINTMENT value from "4" to "7". The activity registers with the
 * TipUtil singleton and keeps the badges on two tabs in sync with the counts it reports, removing
 * itself in onDestroy. The first three fragments get this activity as their update listener, and a
 * callback from any of them reloads the fourth (cancel) tab. The add-order button opens the
 * car-details screen with orType "2".
 */
package com.zk.carRepair;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torvaren.fscx.carRepair.pojo.Backlog;
import com.torvaren.fscx.component.CommonTab;
import com.torvaren.util.BaseActivity;
import com.torvaren.util.TipUtil;
import com.torvaren.util.UserUtil;
import com.solvano.travel.R;

import java.util.ArrayList;
import java.util.List;

public class QuickServerMainActivity extends BaseActivity implements QuickServerGrabASingleActivity.ToUpdateCancerInfoListListener,TipUtil.OnTipListener{

	private Button addOrderBtn;
	private CommonTab commonTab;
	/**
	 * Kept as fields so that startUpdateInfoList and the badges can reach these fragments after
	 * setup.
	 */
	private Fragment untreateFragment;
	private Fragment acceptedFragment;
	private Fragment complateFragment;
	private Fragment cancalFragment;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.quick_service_main);
		initWeiget();
		addOrderBtn = (Button)findViewById(R.id.add_order_btn);
		addOrderBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(QuickServerMainActivity.this,CarRepairCarDetailsActivity.class);
				intent.putExtra("orType", "2");
				startActivity(intent);
			}
		});
		
		TipUtil tipUtil = TipUtil.getInstance();
        // The listener added here is removed in onDestroy, so the singleton does not keep holding
        // a finished activity.
        tipUtil.addOnTipListener(this);
        
        UserUtil userUtil = UserUtil.getInstance(QuickServerMainActivity.this);
        // Tip counts are only requested for a logged-in user; otherwise the badges stay as the
        // layout sets them.
        if(userUtil.getLoginState() == UserUtil.LOGIN_STATE_ONLINE){
        	tipUtil.refreshTipCount(QuickServerMainActivity.this, 0, userUtil.getUserId());
        }
	}
	
	/**
	 * 初始化组件
	 */
	private void initWeiget(){
		try{
			// Titles and fragments are matched by list position, so both lists must be added in
			// the same order.
			List<String> tabItemList = new ArrayList<String>();
			List<Fragment> tabContentList = new ArrayList<Fragment>();
			tabItemList.add(getResources().getString(R.string.not_scramble_alone_str));
			tabItemList.add(getResources().getString(R.string.already_scramble_alone_str));
			tabItemList.add(getResources().getString(R.string.complate_scramble_alone_str));
			tabItemList.add(getResources().getString(R.string.cancal_scramble_alone_str));
			untreateFragment = new AppointmentFragment();
			Bundle bl = new Bundle();
			bl.putString("APPOINTMENT_TYPE", "2");
			bl.putString("APPOINTMENT", "4");
			untreateFragment.setArguments(bl);
			((AppointmentFragment)untreateFragment).setToUpdateCancerInfoListListener(this);
			tabContentList.add(untreateFragment);
			acceptedFragment = new AppointmentFragment();
			Bundle acceptedBl = new Bundle();
			acceptedBl.putString("APPOINTMENT_TYPE", "2");
			acceptedBl.putString("APPOINTMENT", "5");
			acceptedFragment.setArguments(acceptedBl);
			((AppointmentFragment)acceptedFragment).setToUpdateCancerInfoListListener(this);
			tabContentList.add(acceptedFragment);
			complateFragment = new AppointmentFragment();
			Bundle comBl = new Bundle();
			comBl.putString("APPOINTMENT_TYPE", "2");
			comBl.putString("APPOINTMENT", "6");
			complateFragment.setArguments(comBl);
			((AppointmentFragment)complateFragment).setToUpdateCancerInfoListListener(this);
			tabContentList.add(complateFragment);
			cancalFragment = new AppointmentFragment();
			Bundle canBl = new Bundle();
			canBl.putString("APPOINTMENT_TYPE", "2");
			canBl.putString("APPOINTMENT", "7");
			cancalFragment.setArguments(canBl);
			// The cancel fragment is the one that gets refreshed, so it is not given the update
			// listener.
			tabContentList.add(cancalFragment);
			commonTab = (CommonTab)findViewById(R.id.quick_repair_tab);
			commonTab.addTab(getSupportFragmentManager(), tabItemList, tabContentList);
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	public void startUpdateInfoList() {
		((AppointmentFragment)cancalFragment).startUpdateDate();
	}

	@Override
	public void onTipCountChange(Backlog backLog) {
		if(backLog != null){
			if(backLog.getUserState5()!=null){
				TextView tipView = commonTab.getTabTipView(getResources().getString(R.string.already_scramble_alone_str));
				if(tipView!=null){
					tipView.setText(backLog.getUserState5()+"");
					if(backLog.getUserState5()!=0){
						tipView.setVisibility(TextView.VISIBLE);
					}else{
						tipView.setVisibility(TextView.GONE);
					}	
				}
			}
			
			if(backLog.getUserState7()!=null){
				TextView tipView = commonTab.getTabTipView(getResources().getString(R.string.cancal_scramble_alone_str));
				if(tipView!=null){
					tipView.setText(backLog.getUserState7()+"");
					if(backLog.getUserState7()!=0){
						tipView.setVisibility(TextView.VISIBLE);
					}else{
						tipView.setVisibility(TextView.GONE);
					}	
				}
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		 // Matches the addOnTipListener call in onCreate.
		 TipUtil tipUtil = TipUtil.getInstance();
	     tipUtil.removeOnTipListener(this);
	}

}
