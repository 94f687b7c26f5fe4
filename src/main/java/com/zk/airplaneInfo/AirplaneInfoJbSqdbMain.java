/*
 * Shows the route pictures and stop lists for a line received as an intent extra, on one or two
 * swipeable pages with a sliding cursor under the tab labels. onCreate starts a background thread
 * that posts the line id, groups the returned records by station picture URL and splits the groups
 * into two lists. Once the request ends, successfully or not, the thread posts updateUi, which
 * builds the ViewPager on the main thread. The tab click listeners, page listener and cursor
 * animation share currIndex, curr_btn, offset and bmpW; initImageView sets the last two before the
 * page listener is created.
 */
package com.zk.airplaneInfo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.torvaren.fscx.component.CustomTitleBar;
import com.torvaren.util.BaseActivity;
import com.torvaren.util.NetworkUtil;
import com.solvano.travel.R;
import com.zk.airplaneInfo.vo.TAirportJbTrafficLine;
import com.zk.airplaneInfo.vo.TAirportJbTrafficSqdb;
import com.zk.carRepair.PagerAdapter;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public class AirplaneInfoJbSqdbMain extends BaseActivity {
	/**
	 * Intent extra key for the line object read in onCreate, and also the argument key under which
	 * each page fragment gets its record list.
	 */
	public static final String SER_KEY = "com.torvaren.fscx.cxdt.ser";
	private ViewPager viewPager;
	private List<Fragment> fragList;
	/**
	 * Records grouped by station picture URL, while keyList keeps those URLs in first-seen order.
	 */
	private Map<String, List<TAirportJbTrafficSqdb>> tableMap;
	private List<TAirportJbTrafficSqdb> tableListOne;
	private List<TAirportJbTrafficSqdb> tableListTwo;
	private List<String> keyList;
	private Handler handler;
	private TAirportJbTrafficLine info;
	/**
	 * Page index to tab label, so onPageSelected can recolor the label of the page that became
	 * current.
	 */
	private Map<Integer, TextView> btnToIndexMap;
	private int currIndex = 0; // 当前页卡编号
	private LinearLayout ll_yeqian, ll_hengxian;
	private TextView curr_btn;
	private TextView go_btn;
	private TextView back_btn;
	private ImageView imageView;
	/**
	 * Left margin in pixels that centers the cursor image within half the screen width.
	 */
	private int offset = 0;
	private int bmpW;

	@SuppressLint("UseSparseArrays")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.airplane_info_hbcx_tab);
        Intent intent = this.getIntent();
        go_btn = (TextView) this.findViewById(R.id.go_btn);
		back_btn = (TextView) this.findViewById(R.id.back_btn);
		ll_yeqian = (LinearLayout) this.findViewById(R.id.ll_yeqian);
		ll_hengxian = (LinearLayout) this.findViewById(R.id.ll_hengxian);
		tableListOne = new ArrayList<TAirportJbTrafficSqdb>();
		tableListTwo = new ArrayList<TAirportJbTrafficSqdb>();
		tableMap = new HashMap<String, List<TAirportJbTrafficSqdb>>();
		keyList = new ArrayList<String>();
		btnToIndexMap = new HashMap<Integer, TextView>();
		btnToIndexMap.put(0, go_btn);
		btnToIndexMap.put(1, back_btn);
		// Both refreshData, which needs the line id, and initViewPager, which needs the title,
		// depend on this object.
		info = (TAirportJbTrafficLine) intent.getSerializableExtra(SER_KEY);
		handler = new Handler();
		// The network call runs off the main thread, and the UI is only touched through the
		// handler. If refreshData throws, a notice is shown and the ViewPager is still built.
		Thread thread = new Thread(new Runnable(){
			@Override
			public void run(){
				try {
					refreshData();
					handler.post(updateUi);
				}catch (Exception e) {
					e.printStackTrace();
					handler.post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(AirplaneInfoJbSqdbMain.this, "数据加载失败", Toast.LENGTH_SHORT).show();
						}
					});
					handler.post(updateUi);
				}
			}
		});
		thread.start();
		// These run on the main thread at once, before the data arrives, so offset and bmpW are
		// set before initViewPager creates the page listener.
		initImageView();
		initTextView();
	}

	Runnable updateUi=new Runnable() {
		@Override
		public void run() {
			onItemChange();
	    }
	};
	public void onItemChange() {
		initViewPager();
	}
	
	/** 初始化头标 */
	private void initImageView() {
		imageView = (ImageView) findViewById(R.id.cursor);
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.tab_slider).getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// Example: screenW 1080 and bmpW 200 give (540 - 200) / 2 = 170, so the cursor starts
		// centered in the left half.
		offset = (screenW / 2 - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		imageView.setImageMatrix(matrix);// 设置动画初始位置
	}

	private void initTextView() {
		go_btn = (TextView) this.findViewById(R.id.go_btn);
		back_btn = (TextView) this.findViewById(R.id.back_btn);
		go_btn.setOnClickListener(new TabOnClickListener(0));
		back_btn.setOnClickListener(new TabOnClickListener(1));
		go_btn.setTextColor(this.getResources().getColor(
				R.color.sqdb_color2));
		// Page 0 is shown first, so its label starts highlighted and curr_btn points at it for the
		// first recolor.
		curr_btn = go_btn;
	}

	/** 初始化ViewPager */
	private void initViewPager() {
		// Each fragment's bundle holds the list filled by refreshData, so this must run only after
		// the background thread has finished.
		viewPager = (ViewPager) this.findViewById(R.id.vPager);
		fragList = new ArrayList<Fragment>();
		CustomTitleBar titleBar = (CustomTitleBar) this.findViewById(R.id.titleLayout2);
		titleBar.setTitleName(info.getLineName());
		Fragment goFragment = new AirplaneInfoJbSqdbFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable(SER_KEY,(Serializable)tableListOne);
		goFragment.setArguments(bundle);
		fragList.add(goFragment);
		if(tableListOne != null && tableListOne.size() > 0){
			TAirportJbTrafficSqdb sqdb = tableListOne.get(0);
			// When lineNameDesc contains 快线 and, after it, 行车示意图, the tab shows only the text
			// between them.
			String desc = sqdb.getLineNameDesc();
			int start = desc.indexOf("快线"), end = desc.indexOf("行车示意图");
			// Example: for 机场快线东线行车示意图, start is 2 and end is 6, so the label becomes 东线.
			if (start >= 0 && end >= start + 2)
				go_btn.setText(desc.substring(start + 2, end));
		}
		// A second page is added when two or more picture groups came back. With one group,
		// the tab strip is hidden.
		if(keyList != null && keyList.size() >= 2){
			Fragment backFragment = new AirplaneInfoJbSqdbFragment();
			Bundle bundle1 = new Bundle();
			bundle1.putSerializable(SER_KEY,(Serializable)tableListTwo);
			backFragment.setArguments(bundle1);
			if(tableListTwo != null && tableListTwo.size() > 0){
				TAirportJbTrafficSqdb sqdb = tableListTwo.get(0);
				// Applies the same 快线…行车示意图 extraction to the first record of the second list.
				back_btn.setText(sqdb.getLineNameDesc().substring(sqdb.getLineNameDesc().indexOf("快线")+2,sqdb.getLineNameDesc().indexOf("行车示意图")));
			}
			fragList.add(backFragment);
		}
		if(keyList != null && keyList.size() == 1){
			ll_yeqian.setVisibility(View.GONE);
			ll_hengxian.setVisibility(View.GONE);
		}
		PagerAdapter pa = new PagerAdapter(getSupportFragmentManager(), fragList);
		viewPager.setAdapter(pa);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new PageOnPageChangeListener());
	}

	/** ViewPager切换监听方法 */
	public class PageOnPageChangeListener implements OnPageChangeListener {
		/**
		 * Distance between the cursor positions of adjacent tabs: the margin on both sides plus
		 * the image width. With the example above, 170 * 2 + 200 = 540.
		 */
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		int two = one * 2;// 页卡1 -> 页卡3 偏移量

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			if (curr_btn != null)
				curr_btn.setTextColor(AirplaneInfoJbSqdbMain.this
						.getResources().getColor(R.color.tab_title_color));
			TextView checkBtn = btnToIndexMap.get(arg0);
			if (checkBtn != null) {
				checkBtn.setTextColor(AirplaneInfoJbSqdbMain.this
						.getResources().getColor(R.color.sqdb_color2));
				curr_btn = checkBtn;
			}
			// Moves from the previous tab's position to the new one. currIndex is updated
			// afterwards, so the next move starts where this one ends. For example, going from
			// page 0 to page 1 moves the cursor from 0 to 540.
			Animation animation = new TranslateAnimation(one * currIndex, one * arg0, 0, 0);
			currIndex = arg0;
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			imageView.startAnimation(animation);
		}
	}

	/** 头标点击监听 */
	private class TabOnClickListener implements View.OnClickListener {
		private int index = 0;

		public TabOnClickListener(int tabIndex) {
			index = tabIndex;
		}

		@Override
		public void onClick(View v) {
			// Only changes the page; recoloring and the cursor move happen in onPageSelected.
			viewPager.setCurrentItem(index);
		}
	};
	
	/**
	 * Runs on the background thread. When the result is null or RESULT_CODE is not "0", it returns
	 * with every list still empty, and initViewPager then shows a single empty page.
	 */
	private void refreshData()throws ClientProtocolException, IOException, JSONException {
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("lineId", info.getLineId());
		Map<String, String> resultMap = NetworkUtil.sendHttpPost(NetworkUtil.getHttpUrl(NetworkUtil.getSqdbByLine), paramMap);
		if (resultMap == null || !"0".equals(resultMap.get("RESULT_CODE"))){
			return;
		}
		String str = resultMap.get("REQ_RESULT");
		if (str != null) {
			List<TAirportJbTrafficSqdb> jsonArr = JSON.parseArray(str, TAirportJbTrafficSqdb.class);
			if(jsonArr != null){
				for (TAirportJbTrafficSqdb info : jsonArr) {
					// A URL is added to keyList only the first time it appears, so keyList holds
					// each URL once, in response order.
					List<TAirportJbTrafficSqdb> list = tableMap.get(info.getStationPicUrl());
					if (list == null) {
						list = new ArrayList<TAirportJbTrafficSqdb>();
						keyList.add(info.getStationPicUrl());
					}
					list.add(info);
					tableMap.put(info.getStationPicUrl(), list);
				}
			}
			// Example: with keys A, B and C, A's records go to tableListOne, and B's and C's are
			// both appended to tableListTwo.
			for(int i=0;i<keyList.size();i++){
				String img = keyList.get(i);
				if(i == 0){
					List<TAirportJbTrafficSqdb> list = tableMap.get(img);
					for(TAirportJbTrafficSqdb info : list){
						tableListOne.add(info);
					}
				}else{
					List<TAirportJbTrafficSqdb> list = tableMap.get(img);
					for(TAirportJbTrafficSqdb info : list){
						tableListTwo.add(info);
					}
				}
			}
		}
	}
}
