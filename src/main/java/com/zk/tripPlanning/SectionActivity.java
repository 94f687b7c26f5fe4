/*
 * Hosts one SelfSectionMapFragment and passes it the intent extras as its arguments. The fragment
 * is added only on a fresh start; after recreation the fragment manager restores the old one, so
 * adding it again would stack a duplicate.
 */
package com.zk.tripPlanning;

import android.os.Bundle;

import com.torvaren.util.BaseActivity;
import com.solvano.travel.R;

/**
 * 驾车路线的分段浏览：承载 SelfSectionMapFragment，传入的出发地、目的地交给它
 */
public class SectionActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.section_activity);
		if (savedInstanceState == null) {
			SelfSectionMapFragment fragment = new SelfSectionMapFragment();
			fragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(R.id.section_content, fragment).commit();
		}
	}
}
