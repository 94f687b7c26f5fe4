/*
 * Hosts a three-tab screen of appointment lists, each tab an AppointmentFragment told by its
 * arguments which list to show, plus a button that opens MakeAnAppointmentOneActivity. In onCreate
 * the activity registers with the TipUtil singleton and, for a logged-in user, asks it to refresh
 * counts. Counts arrive in onTipCountChange and become badges on the accepted and cancelled tabs.
 * The untreated and accepted fragments report back through startUpdateInfoList, which makes the
 * cancelled tab reload. onDestroy removes the tip listener.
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

/**
 * 预约界面的选项卡主界面。
 * 分为未处理，已处理，已取消三部分。 
 */
public class MakeAnAppointmentActivity extends BaseActivity implements QuickServerGrabASingleActivity.ToUpdateCancerInfoListListener, TipUtil.OnTipListener{
	/**
	 * Tab strip that owns the three fragments; onTipCountChange also uses it to find badge views
	 * by tab title.
	 */
	private CommonTab commonTab;
	private Button makeAnAppointmentBtn;
	private Fragment untreateFragment;
	private Fragment acceptedFragment;
	/**
	 * Kept so startUpdateInfoList can ask the cancelled tab to reload.
	 */
	private Fragment cancFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_repair_make_an_appointment_main);
		
		initWeiget();
		
		makeAnAppointmentBtn = (Button)this.findViewById(R.id.make_an_appointment_btn);
		makeAnAppointmentBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MakeAnAppointmentActivity.this, MakeAnAppointmentOneActivity.class);
				MakeAnAppointmentActivity.this.startActivity(intent);
			}
		});
		
		TipUtil tipUtil = TipUtil.getInstance();
		
		// This registration stays paired with the removal in onDestroy, so count callbacks stop
		// once the activity is gone.
		tipUtil.addOnTipListener(this);
		
		UserUtil userUtil = UserUtil.getInstance(this);
        
        // Counts are only requested for a logged-in user; otherwise no refresh starts here and no
        // badges are set.
        if(userUtil.getLoginState() == UserUtil.LOGIN_STATE_ONLINE)
        {
        	tipUtil.refreshTipCount(this, 0, userUtil.getUserId());
        }
	}
	
	/**
	 * 初始化选项卡.
	 */
	private void initWeiget()
	{
		List<String> tabItemList = new ArrayList<String>();
		List<Fragment> tabContentList = new ArrayList<Fragment>();
		
		tabItemList.add(this.getResources().getString(R.string.untreated_make_an_appointment_title));
		tabItemList.add(this.getResources().getString(R.string.accepted_make_an_appointment_title));
		tabItemList.add(this.getResources().getString(R.string.canc_make_an_appointment_title));
		
		//---未处理
		untreateFragment = new AppointmentFragment();
		
		Bundle untreatedBundle = new Bundle();
		
		// All three tabs share APPOINTMENT_TYPE "1"; only APPOINTMENT differs: "1" untreated, "2"
		// accepted, "3" cancelled, in the same order as the titles.
		untreatedBundle.putString("APPOINTMENT_TYPE", "1");
		untreatedBundle.putString("APPOINTMENT", "1");
		
		untreateFragment.setArguments(untreatedBundle);
		
		((AppointmentFragment)untreateFragment).setToUpdateCancerInfoListListener(this);
		
		tabContentList.add(untreateFragment); 
		//---
		
		//---已处理
		acceptedFragment = new AppointmentFragment();
		
		Bundle acceptedBundle = new Bundle();
		
		acceptedBundle.putString("APPOINTMENT_TYPE", "1");
		acceptedBundle.putString("APPOINTMENT", "2");
		
		acceptedFragment.setArguments(acceptedBundle);
		
		((AppointmentFragment)acceptedFragment).setToUpdateCancerInfoListListener(this);
		
		tabContentList.add(acceptedFragment);
		//---
		
		//---已取消
		cancFragment = new AppointmentFragment();
		
		Bundle cancBundle = new Bundle();
		
		cancBundle.putString("APPOINTMENT_TYPE", "1");
		cancBundle.putString("APPOINTMENT", "3");
		
		cancFragment.setArguments(cancBundle);
		
		tabContentList.add(cancFragment);
		//---

		commonTab = (CommonTab)this.findViewById(R.id.repair_tab);

		// Titles and fragments go in as parallel lists, so entry i of one must belong to entry i
		// of the other.
		commonTab.addTab(getSupportFragmentManager(), tabItemList, tabContentList);
	}

	/**
	 * Called by the untreated and accepted fragments; reloads only the cancelled tab so its list
	 * reflects a change another tab reported.
	 */
	@Override
	public void startUpdateInfoList() {
		((AppointmentFragment)cancFragment).startUpdateDate();
	}

	@Override
	public void onTipCountChange(Backlog backLog) {
		// The untreated tab gets no badge. Each badge is found by its title string, so the title
		// must equal the one added in initWeiget. A null count leaves that badge untouched and a
		// count of 0 hides it; for example, getUserState3() of 4 shows "4" on the cancelled tab.
		if(backLog != null)
		{
			TextView tipView = null;
			
			if(backLog.getUserState2() != null)
			{
				tipView = this.commonTab.getTabTipView(this.getResources().getString(R.string.accepted_make_an_appointment_title));
				
				if(tipView != null)
				{
					tipView.setText("" + backLog.getUserState2());
					
					if(backLog.getUserState2().longValue() != 0L)
					{
						tipView.setVisibility(View.VISIBLE);
					}
					else
					{
						tipView.setVisibility(View.GONE);
					}
				}
			}
			
			if(backLog.getUserState3() != null)
			{
				tipView = this.commonTab.getTabTipView(this.getResources().getString(R.string.canc_make_an_appointment_title));
				
				if(tipView != null)
				{
					tipView.setText("" + backLog.getUserState3());
					
					if(backLog.getUserState3().longValue() != 0L)
					{
						tipView.setVisibility(View.VISIBLE);
					}
					else
					{
						tipView.setVisibility(View.GONE);
					}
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
}
