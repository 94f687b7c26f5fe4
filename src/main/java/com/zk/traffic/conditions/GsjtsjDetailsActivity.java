/*
 * Shows one BlockInfo sent by GsjtsjTrafficFragment under its SER_KEY extra: the title, the
 * formatted update time and the content.
 */
package com.zk.traffic.conditions;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.torvaren.fscx.jtsj.BlockInfo;
import com.torvaren.util.AndroidUtil;
import com.torvaren.util.BaseActivity;
import com.solvano.travel.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GsjtsjDetailsActivity extends BaseActivity{
	private TextView news_detail_title_text;
	private TextView news_detail_content;
	private TextView news_detail_pub_time_text;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.traffic_gsjtsj_detail);
		Intent intent = getIntent();
		news_detail_title_text = (TextView)findViewById(R.id.news_detail_title);
		news_detail_content = (TextView)findViewById(R.id.news_detail_content);
		news_detail_pub_time_text = (TextView)findViewById(R.id.news_detail_pub_time);
		// Minute-precision format, such as a date shown as year-month-day then hours:minutes.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		BlockInfo info = (BlockInfo)intent.getSerializableExtra(GsjtsjTrafficFragment.SER_KEY);
		// Without the extra, the views keep whatever text the layout gives them.
		if(info != null){
			news_detail_title_text.setText(info.getTitle());
			if(info.getCreateDate() != null){
				Date date = info.getCreateDate();
				// The date is passed through AndroidUtil.convertDate before formatting, and the
				// line is shown only when a create date exists.
				news_detail_pub_time_text.setText("更新时间："+sdf.format(AndroidUtil.convertDate(date)));
			}
			String content = info.getBlockContent();
			news_detail_title_text.setText(info.getTitle());
			// Two full-width spaces indent the first line of the content.
			news_detail_content.setText("　　" + content);
		}
	}
}
