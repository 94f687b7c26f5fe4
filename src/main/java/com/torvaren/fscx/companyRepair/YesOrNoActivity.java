/*
 * Confirmation screen that shows the message from the count extra and returns the user's choice as
 * a result code. Yes gives 100 when the btn extra is "1" and 111 otherwise, and no gives 110. With
 * btn "1" the no button is hidden, leaving a single-button notice.
 */
package com.torvaren.fscx.companyRepair;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvaren.util.BaseActivity;
import com.solvano.travel.R;

public class YesOrNoActivity extends BaseActivity{
	private TextView countText;
	private LinearLayout carListLayout;
	public static int CLOSE_PARENT_CODE=0;
	private String btnNum; //控制按钮的显示
	/**
	 * UI组件初始化与事件绑定
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yes_or_no_layout);
		Intent intent=this.getIntent();
		String count=intent.getStringExtra("count");
		btnNum=intent.getStringExtra("btn");
		countText=(TextView)findViewById(R.id.tsnr_tv);
		Button yesbtn=(Button)findViewById(R.id.yhxx_yes_btn);
		yesbtn.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				Intent intent=new Intent();
				if(btnNum!=null && btnNum.equals("1")){
					YesOrNoActivity.this.setResult(100, intent);
				}else{
					YesOrNoActivity.this.setResult(111, intent);
				}
				YesOrNoActivity.this.finish();
			}
		});
		Button nobtn=(Button)findViewById(R.id.yhxx_no_btn);
		nobtn.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				Intent intent=new Intent();
				YesOrNoActivity.this.setResult(110,intent);
				YesOrNoActivity.this.finish();
			}
		});
		// A null or empty count leaves the layout's own text in place.
		if(count!=null && count.length()>0){
			countText.setText(count);
		}
		if(btnNum!=null && btnNum.equals("1")){
			nobtn.setVisibility(View.GONE);
		}
	}
}
