/*
 * Shows one news article: it reads the serialized InformationAndroid from the launching Intent,
 * fills the title and publish-date views, and renders the HTML body in a WebView.
 */
package com.torvaren.fscx.news;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.torvaren.util.AndroidUtil;
import com.torvaren.util.BaseActivity;
import com.solvano.travel.R;

import java.text.SimpleDateFormat;

/**
 * 新闻详情：extra "com.tutor.objecttran.ser" 中的新闻，显示标题、发布日期及正文（HTML）
 */
public class NewsDetailActivety extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detail);
		// The launcher must put an InformationAndroid under this exact key, because info is used
		// below without a null check.
		InformationAndroid info = (InformationAndroid) getIntent().getSerializableExtra("com.tutor.objecttran.ser");
		((TextView) findViewById(R.id.news_detail_title)).setText(info.getTitle());
		// The date is shifted to GMT+8 by AndroidUtil.convertDate and then formatted in the
		// default time zone, so the day shown is Beijing's day.
		if (info.getPublishDate() != null) {
			((TextView) findViewById(R.id.news_detail_pub_time)).setText(
					new SimpleDateFormat("yyyy-MM-dd").format(AndroidUtil.convertDate(info.getPublishDate())));
		}
		WebView content = (WebView) findViewById(R.id.news_detail_content);
		content.getSettings().setDefaultTextEncodingName("UTF-8");
		// The charset in the MIME type, together with the default encoding set above, makes the
		// WebView decode the body as UTF-8.
		content.loadData(info.getContent(), "text/html; charset=UTF-8", null);
	}
}
