/*
 * Shows one TAllZsAndroid entry in full, sent by AirplaneInfoHkzsFragment under its SER_KEY. The
 * title bar uses the optional "barTitle" extra only when it is non-empty. The entry's zsTitle goes
 * into a TextView and its zsContent is rendered as HTML in a WebView.
 */
package com.zk.airplaneInfo;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.torvaren.fscx.component.CustomTitleBar;
import com.torvaren.util.BaseActivity;
import com.solvano.travel.R;
import com.zk.airplaneInfo.vo.TAllZsAndroid;

public class AirplaneInfoHkzsDetailActivety extends BaseActivity {
	private TextView news_detail_title_text;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.airplane_info_hkzs_detail);
		news_detail_title_text = (TextView) findViewById(R.id.news_detail_title);
		final Intent in = getIntent();
		String barTitle = in.getStringExtra("barTitle");
		if(barTitle!=null&&!barTitle.equals("")){
			CustomTitleBar ct = (CustomTitleBar) findViewById(R.id.titleLayout2);
			ct.setTitleName(barTitle);
		}
		TAllZsAndroid allZs = (TAllZsAndroid) in.getSerializableExtra(AirplaneInfoHkzsFragment.SER_KEY);
		WebView news_detail_content=(WebView) findViewById(R.id.news_detail_content);
		// UTF-8 is set both as the WebView default and in the loadDataWithBaseURL call below, so
		// non-ASCII content is decoded consistently.
		news_detail_content.getSettings().setDefaultTextEncodingName("UTF-8");
		news_detail_content.setBackgroundColor(getResources().getColor(R.color.poi_search_his_bg));
		// If the extra is missing, both the title and the page stay empty.
		if(allZs!=null){
			String content = allZs.getZsContent();
			news_detail_title_text.setText(allZs.getZsTitle());
			news_detail_content.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
		}
	}
}
