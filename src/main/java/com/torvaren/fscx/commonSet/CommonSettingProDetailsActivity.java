/*
 * Shows the title and text of the CommonProblem passed in the "data" extra by the problem list
 * screen.
 */
package com.torvaren.fscx.commonSet;

import android.os.Bundle;
import android.widget.TextView;

import com.torvaren.util.BaseActivity;
import com.solvano.travel.R;

import java.text.SimpleDateFormat;

/**
 * 通用设置--常见问题详细介绍界面
 * 
 */
public class CommonSettingProDetailsActivity extends BaseActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_setting_pro_details);
		SimpleDateFormat sim=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The extras must be present and hold a CommonProblem, or this line throws.
		CommonProblem cp=(CommonProblem)this.getIntent().getExtras().getSerializable("data");
		TextView titleTv=(TextView)findViewById(R.id.pro_title);
		titleTv.setText(cp.getProblemTitle());
		TextView contentTv=(TextView)findViewById(R.id.pro_content);
		// The text is prefixed with two full-width spaces to indent its first line.
		contentTv.setText("　　"+cp.getProblemCount());
	}
	
}
