/*
 * Hosts a WxhdptFragment in wxhdpt_layout and adds it only on first creation, so a restored
 * activity keeps the fragment the system re-creates instead of stacking a second one.
 */
package com.torvaren.fscx.carRepair.activity;

import android.os.Bundle;

import com.torvaren.util.BaseActivity;
import com.solvano.travel.R;
import com.zk.carRepair.WxhdptFragment;

public class WxhdptMainActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.setContentView(R.layout.wxhdpt_main);
		WxhdptFragment qsgasFrag = new WxhdptFragment();
		if (bundle == null) {
			this.getSupportFragmentManager().beginTransaction().add(R.id.wxhdpt_layout, qsgasFrag).commit();
		}
	}
}
