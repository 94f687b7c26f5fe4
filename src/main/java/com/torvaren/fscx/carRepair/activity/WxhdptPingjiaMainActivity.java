/*
 * Hosts a WxhdptPingjiaFragment that receives this activity's intent extras, such as the "infoId"
 * post id, as its arguments.
 */
package com.torvaren.fscx.carRepair.activity;

import android.os.Bundle;

import com.torvaren.util.BaseActivity;
import com.solvano.travel.R;
import com.zk.carRepair.WxhdptPingjiaFragment;

public class WxhdptPingjiaMainActivity extends BaseActivity{
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.setContentView(R.layout.wxhdpt_main);
		// On re-creation the system restores the fragment, so adding another would duplicate it.
		if (bundle != null) return;
		WxhdptPingjiaFragment qsgasFrag = new WxhdptPingjiaFragment();
		Bundle bl = getIntent().getExtras();
		qsgasFrag.setArguments(bl);
		this.getSupportFragmentManager().beginTransaction().add(R.id.wxhdpt_layout, qsgasFrag).commit();
	}
}
