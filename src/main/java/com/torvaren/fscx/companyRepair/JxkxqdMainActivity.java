/*
 * Quick-repair grab screen with four tabs. Each tab holds a list fragment whose arguments pair
 * APPOINTMENT_TYPE "2" with a distinct APPOINTMENT value: "4", "5", "6" or "7". It registers with
 * TipUtil and, while the enterprise is online, requests fresh counts, which onTipCountChange
 * writes onto tab badges located by tab title. When a child screen returns result code 1, all four
 * fragments reload.
 */
package com.torvaren.fscx.companyRepair;

import android.content.Intent;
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

public class JxkxqdMainActivity extends BaseActivity implements TipUtil.OnTipListener{
	
	private CommonTab commonTab;
	/**
	 * The fragments are kept in fields so onActivityResult can reload them after a child screen
	 * reports a change.
	 */
	private jxkxqdQd5Fragment acceptedFragment;
	private jxkxqdQd6Fragment complateFragment;//已完成
	private jxkxqdQdFragment untreateFragment;//未参与
	private jxkxqdQdFragment3 untreateFragment3;//其他未参与抢单
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jxkxqd_main);
		initWeiget();
		
		TipUtil tipUtil = TipUtil.getInstance();
		tipUtil.addOnTipListener(this);
		EnterpriseUtil enterpriseUtil = EnterpriseUtil.getInstance(this);
		if(enterpriseUtil.getLoginState()==EnterpriseUtil.LOGIN_STATE_ONLINE){
			tipUtil.refreshTipCount(this,1,enterpriseUtil.getRId());
		}
	}
	
	/**
	 * Titles and fragments are added in matching order, so the first title goes with the "4"
	 * fragment and so on. onTipCountChange later finds badges by these same title strings.
	 */
	private void initWeiget(){
		List<String> tabItemList = new ArrayList<String>();
		List<Fragment> tabContentList = new ArrayList<Fragment>();
		tabItemList.add(getResources().getString(R.string.not_scramble_alone_str));
		tabItemList.add(getResources().getString(R.string.already_scramble_alone_str));
		tabItemList.add(getResources().getString(R.string.complate_scramble_alone_str));
		tabItemList.add(getResources().getString(R.string.not_scramble_alone_str_1));
		
		untreateFragment = new jxkxqdQdFragment();
		Bundle bl = new Bundle();
		bl.putString("APPOINTMENT_TYPE", "2");
		bl.putString("APPOINTMENT", "4");
		untreateFragment.setArguments(bl);
		tabContentList.add(untreateFragment);
		// 已抢单
		acceptedFragment = new jxkxqdQd5Fragment();
		Bundle bl2 = new Bundle();
		bl2.putString("APPOINTMENT_TYPE", "2");
		bl2.putString("APPOINTMENT", "5");
		acceptedFragment.setArguments(bl2);
		tabContentList.add(acceptedFragment);
		// 已完成
		complateFragment = new jxkxqdQd6Fragment();
		Bundle bl3 = new Bundle();
		bl3.putString("APPOINTMENT_TYPE", "2");
		bl3.putString("APPOINTMENT", "6");
		complateFragment.setArguments(bl3);
		tabContentList.add(complateFragment);
		// 未参与
		untreateFragment3 = new jxkxqdQdFragment3();
		Bundle bl4 = new Bundle();
		bl4.putString("APPOINTMENT_TYPE", "2");
		bl4.putString("APPOINTMENT", "7");
		untreateFragment3.setArguments(bl4);
		tabContentList.add(untreateFragment3);
		
		commonTab = (CommonTab) this.findViewById(R.id.quick_repair_tab);
		commonTab.addTab(getSupportFragmentManager(), tabItemList, tabContentList);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code is ignored, so result code 1 from any child started here reloads all
		// four tabs. untreateFragment is always created in onCreate; any exception during the
		// reload is only printed.
		if(resultCode==1){
			try {
				untreateFragment.refulsh();
				if(acceptedFragment!=null) acceptedFragment.refulsh();//已参与
				if(complateFragment!=null) complateFragment.refulsh();//已完成
				if(untreateFragment3!=null) untreateFragment3.refulsh();//未参与
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Only the tabs for states 4, 6 and 7 get badges; the "5" tab is never updated here. For
	 * example, getReState6() returning 2 shows "2" on the completed tab, and 0 hides that badge.
	 */
	@Override
	public void onTipCountChange(Backlog backLog) {
		TextView tipView;
		if(backLog!=null){
			if(backLog.getReState4()!=null){
				tipView = commonTab.getTabTipView(getResources().getString(R.string.not_scramble_alone_str));
				if(tipView!=null){
					tipView.setText(""+backLog.getReState4());
					if(backLog.getReState4()!=0){
						tipView.setVisibility(View.VISIBLE);
					}else {
						tipView.setVisibility(View.GONE);
					}
				}
			}
			if(backLog.getReState6()!=null){
				tipView = commonTab.getTabTipView(getResources().getString(R.string.complate_scramble_alone_str));
				if(tipView!=null){
					tipView.setText(""+backLog.getReState6());
					if(backLog.getReState6()!=0){
						tipView.setVisibility(View.VISIBLE);
					}else {
						tipView.setVisibility(View.GONE);
					}
				}
			}
			if(backLog.getReState7()!=null){
				tipView = commonTab.getTabTipView(getResources().getString(R.string.not_scramble_alone_str_1));
				if(tipView!=null){
					tipView.setText(""+backLog.getReState7());
					if(backLog.getReState7()!=0){
						tipView.setVisibility(View.VISIBLE);
					}else {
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
