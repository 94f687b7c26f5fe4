/*
 * Shows one travel notice passed from CcqFragment: title, time, area name and content, with the
 * content rendered as HTML.
 */
package com.torvaren.fscx.cxdt;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.torvaren.fscx.traffic.vo.CopyDynamicTravel;
import com.torvaren.util.BaseActivity;
import com.solvano.travel.R;

public class CxdtShowActivity   extends BaseActivity{
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CopyDynamicTravel travel = null;
		Intent intent = getIntent();
		// If the extra is missing, travel is null and every field below stays an empty string.
		travel =(CopyDynamicTravel) intent.getSerializableExtra(CcqFragment.SER_KEY);//获取列表中相应的查询信息
		String title = "";
		String content = "";
		String smallAreaName = "";
		String createTime = "";
		// Each null field falls back to "", so setText never receives null.
		if (travel != null) {
			if (travel.getTitle() != null) {
				title = travel.getTitle();
			}
			if (travel.getContent() != null) {
				content = travel.getContent();
			}
			if (travel.getSmallAreaName() != null) {
				smallAreaName = travel.getSmallAreaName();
			}
			if (travel.getCreateTime() != null) {
				createTime = travel.getCreateTime();
			}
		}
		setContentView(R.layout.cxdt_show);
		TextView textbt = (TextView) findViewById(R.id.textbt);
		textbt.setText(title);
		TextView textsj = (TextView) findViewById(R.id.textsj);
		textsj.setText(createTime);
		TextView textly = (TextView) findViewById(R.id.textly);
		textly.setText(smallAreaName);
		TextView textnr = (TextView)findViewById(R.id.textnr); 
		// Html.fromHtml turns tags into styled text; empty content skips it, leaving textnr as the
		// layout defines it.
		if (content != null && (!content.equals(""))) {
			CharSequence charSequence = Html.fromHtml(content);
			textnr.setText(charSequence);
		}
	}
}
