package com.torvaren.fscx.companyRepair;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.torvaren.fscx.carRepair.pojo.Backlog;
import com.torvaren.fscx.component.CommonTab;
import com.torvaren.util.BaseActivity;
import com.torvaren.util.EnterpriseUtil;
import com.torvaren.util.TipUtil;
import com.solvano.travel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 维修预约
 * 
 */
public class WxbyyyMainActivity extends BaseActivity implements Wxbyyy1Fragment.WxbyyyRefresh, TipUtil.OnTipListener {
	
	/**
	 * The three tabs share type "1" and differ by state: 1, 2 and 3.
	 */
	private CommonTab commonTab;
	private Wxbyyy1Fragment untreateFragment; /* 未处理预约fragment */
	private Wxbyyy2Fragment acceptedFragment; /* 已接受预约fragment */
	private Wxbyyy3Fragment cancFragment; /* 已取消预约fragment */
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.wxbyyy_repair_make_an_appointment_main);
		
		initWeiget();

		TipUtil tipUtil = TipUtil.getInstance();
		tipUtil.addOnTipListener(this);
		
		EnterpriseUtil enterpriseUtil = EnterpriseUtil.getInstance(this);
		// The listener is registered either way, but counts are fetched only while the enterprise
		// login is online.
		if (enterpriseUtil.getLoginState() == EnterpriseUtil.LOGIN_STATE_ONLINE){
			tipUtil.refreshTipCount(this, 1, enterpriseUtil.getRId());
		}
	}
	
	private void initWeiget() {

		List<String> tabItemList = new ArrayList<String>();
		List<Fragment> tabContentList = new ArrayList<Fragment>();

		tabItemList.add(getResources().getString(R.string.untreated_make_an_appointment_title));
		tabItemList.add(getResources().getString(R.string.accepted_make_an_appointment_title));
		tabItemList.add(getResources().getString(R.string.canc_make_an_appointment_title));

		untreateFragment = new Wxbyyy1Fragment();
		// These keys must match the ones each fragment reads from its arguments.
		Bundle bl = new Bundle();
		bl.putString("APPOINTMENT_TYPE", "1");
		bl.putString("APPOINTMENT", "1");
		untreateFragment.setArguments(bl);
		// Only the untreated tab gets this callback. Through wxbyyyRefresh it can make the other
		// tabs reload.
		untreateFragment.setWxbyyyRefreshListener(this);

		tabContentList.add(untreateFragment);

		acceptedFragment = new Wxbyyy2Fragment();
		Bundle accBl = new Bundle();
		accBl.putString("APPOINTMENT_TYPE", "1");
		accBl.putString("APPOINTMENT", "2");
		acceptedFragment.setArguments(accBl);

		tabContentList.add(acceptedFragment);

		cancFragment = new Wxbyyy3Fragment();
		Bundle cancBl = new Bundle();
		cancBl.putString("APPOINTMENT_TYPE", "1");
		cancBl.putString("APPOINTMENT", "3");
		cancFragment.setArguments(cancBl);

		tabContentList.add(cancFragment);

		commonTab = (CommonTab) findViewById(R.id.quick_repair_tab);
		commonTab.addTab(getSupportFragmentManager(), tabItemList,tabContentList);

	}
	
	/**
	 * 2 reloads the accepted tab, 3 the cancelled tab. Other values are ignored.
	 */
	@Override
	public void wxbyyyRefresh(int refreshType) {
		if(refreshType == 2) {
		if(acceptedFragment != null) {
			acceptedFragment.refulsh();
		}
	}
	else if(refreshType == 3) {
		if (cancFragment != null){
			cancFragment.refulsh();
		}
	}
}

	@Override
	public void onTipCountChange(Backlog backLog) {
		if (backLog != null){
			TextView tipView;
			if (backLog.getReState1() != null){
				tipView = commonTab.getTabTipView(getResources().getString(R.string.untreated_make_an_appointment_title));
				if (tipView != null){
					tipView.setText("" + backLog.getReState1());
					if(backLog.getReState1() != 0){
						tipView.setVisibility(View.VISIBLE);
					}
					else{
						tipView.setVisibility(View.GONE);
					}
				}
			}
			if (backLog.getReState3() != null){
				tipView = commonTab.getTabTipView(getResources().getString(R.string.canc_make_an_appointment_title));
				if (tipView != null){
					tipView.setText("" + backLog.getReState3());
					if(backLog.getReState3() != 0){
						tipView.setVisibility(View.VISIBLE);
					}
					else{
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
		// Pairs with addOnTipListener in onCreate so TipUtil stops calling back into this activity
		// after it is destroyed.
		tipUtil.removeOnTipListener(this);
	}
}
