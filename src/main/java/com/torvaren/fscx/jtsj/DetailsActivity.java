/*
 * Shows one item's full text. It reads the title, update time and body from the launching Intent's
 * extras and puts them into views. The body goes into a separately inflated layout, which is then
 * added to the ViewFlipper.
 */
package com.torvaren.fscx.jtsj;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.torvaren.util.BaseActivity;
import com.solvano.travel.R;

public class DetailsActivity extends BaseActivity {
	private ViewFlipper mNewsBody;
    private LayoutInflater inflater;
    private View mView;
    private TextView mNewsTitle;
    private TextView mNewsContent;
    private TextView mNewsDayTime;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jtsj_detail);
		mNewsBody = (ViewFlipper) findViewById(R.id.news_body_veiw);
		inflater = getLayoutInflater();
		// Inflated with no parent, so the body view is not on screen until the addView at the end
		// of onCreate.
		mView = inflater.inflate(R.layout.news_body, null);
		mNewsTitle = (TextView) findViewById(R.id.jtsj_title);
		mNewsContent = (TextView) mView.findViewById(R.id.buttom_content);
		mNewsDayTime = (TextView) findViewById(R.id.news_detail_scrollview_newsdaytime);
		Intent intent = getIntent();
		String blockId = intent.getStringExtra("blockId");
		String blockTitle = intent.getStringExtra("blockTitle");
		String blockTime = intent.getStringExtra("blockTime");
		String blockContent = intent.getStringExtra("blockContent");
		mNewsTitle.setText(blockTitle);
		// Puts an update-time label in front of the date string, which the caller has already
		// formatted.
		mNewsDayTime.setText("更新时间：" + blockTime);
		mNewsContent.setText(blockContent);
		mNewsBody.addView(mView);
	}

}
