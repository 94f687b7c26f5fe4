/*
 * Shows one CopyDynamicTravel item received as an Intent extra under
 * CxdtChildTrafficFragment.SER_KEY. Its title, creation time and small-area name go into text
 * views, and its HTML body into a WebView.
 */
package com.zk.traffic.conditions;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.torvaren.fscx.traffic.vo.CopyDynamicTravel;
import com.torvaren.util.BaseActivity;
import com.solvano.travel.R;

public class CxdtDetailsActivity extends BaseActivity {

	private TextView news_detail_title_text;
	private TextView news_detail_pub_time_text;
	private TextView info_source;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.traffic_cxdt_detail);

		news_detail_title_text = (TextView) findViewById(R.id.news_detail_title);
		news_detail_pub_time_text = (TextView) findViewById(R.id.news_detail_pub_time);
		info_source = (TextView) findViewById(R.id.info_source);

		Intent it = getIntent();
		// Null when the extra is missing; then only the WebView is set up, and the text views keep
		// their layout values.
		CopyDynamicTravel info = (CopyDynamicTravel) it.getSerializableExtra(CxdtChildTrafficFragment.SER_KEY);

		WebView news_detail_content = (WebView) findViewById(R.id.news_detail_content);
		news_detail_content.getSettings().setDefaultTextEncodingName("UTF-8");
		news_detail_content.setBackgroundColor(getResources().getColor(R.color.poi_search_his_bg));
		if (info != null) {

			String publishDate = info.getCreateTime();

			news_detail_title_text.setText(info.getTitle());
			news_detail_pub_time_text.setText(publishDate);
			info_source.setText("来源：" + info.getSmallAreaName());
			
			String content = info.getContentHaveHtml();
			// Prefixes two full-width spaces to the HTML as an indent; the MIME type carries the
			// charset, and the encoding argument is null.
			news_detail_content.loadData("　　" + content, "text/html; charset=UTF-8", null);
			
		}
	}
}
