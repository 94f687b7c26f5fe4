/*
 * Takes a TAirportJbTrafficLine from the intent and POSTs its lineId on a worker thread to fetch
 * the shuttle timetable. The entries are grouped by table number and shown as at most two
 * ViewPager pages, with two tab buttons and a sliding cursor. onCreate starts the thread and then
 * runs initImageView and initTextView at once, before any data has arrived. After refreshData
 * returns or throws, updateUi is posted and builds the pager on the main thread. The lists, titles
 * and keyList are written by the worker and read only after that post.
 */
package com.zk.airplaneInfo;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.torvaren.fscx.component.CustomTitleBar;
import com.torvaren.util.BaseActivity;
import com.torvaren.util.NetworkUtil;
import com.solvano.travel.R;
import com.zk.airplaneInfo.vo.TAirportJbTrafficCjdb;
import com.zk.airplaneInfo.vo.TAirportJbTrafficLine;
import com.zk.carRepair.PagerAdapter;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public class AirplaneInfoJbCjdbMain extends BaseActivity {
	
	public static final String SER_KEY = "com.torvaren.fscx.cxdt.ser";
	
	// offset为偏移 cursor初始化后的位移
	private int offset = 0;
	
	// 导航动画作用的背景
	private ImageView imageView;

	/**
	 * Pixel width of the tab_slider drawable; together with offset it sets how far the cursor
	 * moves per page.
	 */
	private int bmpW;
	
	private TextView back_btn;
	private TextView go_btn;
		
	// viewPager 填充的fragList
	private List<Fragment> fragList;
	
	/** viewPager 控制并动态切换上面的fragment 变量*/
	private ViewPager viewPager;
	private LinearLayout ll_yeqian;
	private LinearLayout ll_hengxian;
	// 当前tabHost位置
	private int currIndex = 0;
	// 多线程更改界面
	private Handler handler;
	// 数据加载完成后在主线程刷新界面
	Runnable updateUi = new Runnable() {
		@Override
		public void run() {
			onItemChange();
		}
	};
	
	// 当前点击按钮
	private TextView curr_btn;
	
	// 页签定义
	private String titleA ;
	private String titleB ;
	// 维护页面跳转控件和对应页签索引
	private Map<Integer, TextView> btnToIndexMap;
	/**
	 * refreshData dereferences this, so a missing extra makes it throw; the exception is caught
	 * and printed in the worker.
	 */
	private TAirportJbTrafficLine info;
	
	private List<TAirportJbTrafficCjdb> tableListOne;
	private List<TAirportJbTrafficCjdb> tableListTwo;
	/**
	 * Maps table number to its entries. keyList keeps the numbers in first-seen order, because
	 * HashMap iteration order is not defined.
	 */
	private Map<String, List<TAirportJbTrafficCjdb>> tableMap;
	
	private List<String> keyList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.airplane_info_hbcx_tab);

		Intent intent = getIntent();
		
		go_btn = (TextView) findViewById(R.id.go_btn);
		back_btn = (TextView) findViewById(R.id.back_btn);
		ll_yeqian = (LinearLayout) findViewById(R.id.ll_yeqian);
		ll_hengxian = (LinearLayout) findViewById(R.id.ll_hengxian);
		
		tableListOne = new ArrayList<TAirportJbTrafficCjdb>();
		tableListTwo = new ArrayList<TAirportJbTrafficCjdb>();
		tableMap = new HashMap<String, List<TAirportJbTrafficCjdb>>();
		keyList = new ArrayList<String>();
		
		btnToIndexMap = new HashMap<Integer, TextView>();
		btnToIndexMap.put(0, go_btn);
		btnToIndexMap.put(1, back_btn);
		
		info = (TAirportJbTrafficLine) intent.getSerializableExtra(SER_KEY);
		handler = new Handler();
		// 开始交通接驳车地点信息查询
		new Thread(new Runnable() {
			public void run() {
				try {
					refreshData();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The Handler was created on the main thread in onCreate, so the post runs
				// updateUi there, where views may be touched.
				handler.post(updateUi);
			}
		}).start();
		
		initImageView();
		initTextView();
	}
	

	/**
	 * 初始化viewPaper各项
	 */
	public void onItemChange() {
		initViewPager();
	}

	/**
	 * 初始化图像窗口 blue_block
	 */
	private void initImageView() {

		imageView = (ImageView) findViewById(R.id.cursor);
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.tab_slider).getWidth();

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// Centres the slider in half the screen width. With screenW 1080 and bmpW 100, offset =
		// (540 - 100) / 2 = 220.
		offset = (screenW / 2 - bmpW) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		imageView.setImageMatrix(matrix);

	}

	/**
	 * 初始化页签按钮
	 */
	private void initTextView() {
		go_btn = (TextView) findViewById(R.id.go_btn);
		back_btn = (TextView) findViewById(R.id.back_btn);
		
		// The titles may still be unset here because loading runs concurrently. initViewPager sets
		// them again once the data is in.
		go_btn.setText(titleA);
		back_btn.setText(titleB);
		
		go_btn.setOnClickListener(new TabOnClickListener(0));
		back_btn.setOnClickListener(new TabOnClickListener(1));
		
		go_btn.setTextColor(getResources().getColor(R.color.sqdb_color2));
		
		curr_btn = go_btn;
	}

	/**
	 * 处理viewPager页面切换
	 * 
	 */
	private void initViewPager() {
		
		viewPager = (ViewPager) findViewById(R.id.vPager);
		fragList = new ArrayList<Fragment>();
		
		CustomTitleBar titleBar = (CustomTitleBar) findViewById(R.id.titleLayout2);
		if (info != null) {
			titleBar.setTitleName(info.getLineName());
		}
		
		AirplaneInfoJbCjdbFragment goFragment = new AirplaneInfoJbCjdbFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable(SER_KEY, (Serializable) tableListOne);
		goFragment.setArguments(bundle);
		fragList.add(goFragment);
		go_btn.setText(titleA);
		
		// A second page is added when there are two or more table numbers.
		if (keyList != null && keyList.size() >= 2) {
			AirplaneInfoJbCjdbFragment backFragment = new AirplaneInfoJbCjdbFragment();
			Bundle bundle2 = new Bundle();
			bundle2.putSerializable(SER_KEY, (Serializable) tableListTwo);
			backFragment.setArguments(bundle2);
			back_btn.setText(titleB);
			fragList.add(backFragment);
		}
		
		// With exactly one table number, the tab strip and its underline are hidden. With none,
		// they stay visible above a single empty page.
		if (keyList != null && keyList.size() == 1) {
			ll_yeqian.setVisibility(View.GONE);
			ll_hengxian.setVisibility(View.GONE);
		}

		com.zk.carRepair.PagerAdapter pa = new com.zk.carRepair.PagerAdapter(getSupportFragmentManager(), fragList);
		viewPager.setAdapter(pa);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new PageOnPageChangeListener());
	}
	
	
	private void refreshData() throws ClientProtocolException, IOException, JSONException {

		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("lineId", info.getLineId());

		Map<String, String> resultMap = NetworkUtil.sendHttpPost(NetworkUtil.getHttpUrl(NetworkUtil.getCjdbByLine),
				paramMap);

		// Only RESULT_CODE "0" counts as success; any other result, or a null map, leaves both
		// lists empty.
		if ((resultMap != null) && "0".equals(resultMap.get("RESULT_CODE"))) {
			// 获取查询结果
			String str = resultMap.get("REQ_RESULT");
			// 获取result以后需要转为fastjson的 JSONObject 或者 JSONArray
			if (str != null) {
				// 把字符串转为对象列表
				List<TAirportJbTrafficCjdb> jsonArr = JSON.parseArray(str, TAirportJbTrafficCjdb.class);
				
				if (jsonArr != null) {
					for (TAirportJbTrafficCjdb info : jsonArr) {
						// The first entry seen for a table number creates its list and records the
						// key, so keyList holds each key once. Later entries append to that same
						// list.
						List<TAirportJbTrafficCjdb> list = tableMap.get(info.getTableNum());
						if (list == null) {
							list = new ArrayList<TAirportJbTrafficCjdb>();
							keyList.add(info.getTableNum());
						}
						list.add(info);
						tableMap.put(info.getTableNum(), list);
					}
				}
				
				// Index 0 fills tableListOne and titleA. Every later index appends to tableListTwo
				// and overwrites titleB. With keys "1", "2", "3", page two shows tables 2 and 3
				// together under the title "线路3".
				for (int i= 0; i<keyList.size(); i++) {
					String img = keyList.get(i);
					if (i == 0) {
						List<TAirportJbTrafficCjdb> list = tableMap.get(img);
						for (TAirportJbTrafficCjdb info: list) {
							titleA = "线路" + info.getTableNum();
							tableListOne.add(info);
						}
					} else {
						List<TAirportJbTrafficCjdb> list = tableMap.get(img);
						for (TAirportJbTrafficCjdb info: list) {
							titleB = "线路" + info.getTableNum();
							tableListTwo.add(info);
						}
					}
				}
				
			}
		}
	}
	
	/**
	 * 实现导航按钮监听的类
	 * 
	 */
	private class TabOnClickListener implements View.OnClickListener {

		private int index = 0;

		public TabOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// Selecting the page triggers onPageSelected, which recolours the tabs and moves the
			// cursor.
			viewPager.setCurrentItem(index);

		}

	}

	/**
	 * viewPaper和tabHost 滑块格式设置
	 * 
	 */
	public class PageOnPageChangeListener implements ViewPager.OnPageChangeListener {

		// 动画中的标签的偏移量
		int one = offset * 2 + bmpW;
		int two = one * 2;

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int selectIndex) {
			// 设置选中文字颜色
			if(curr_btn!=null){
				// Returns the previously selected tab to the normal colour before the newly
				// selected one, looked up by page index in btnToIndexMap, is highlighted.
				curr_btn.setTextColor(getResources().getColor(R.color.tab_title_color));
			}
			TextView checkBtn = btnToIndexMap.get(selectIndex);
			if(checkBtn!=null){
				checkBtn.setTextColor(getResources().getColor(R.color.sqdb_color2));
				curr_btn = checkBtn;
			}
			// The cursor moves one step of offset * 2 + bmpW per page. With offset 220 and bmpW
			// 100 that is 540, half the screen, so it slides from one * currIndex to one *
			// selectIndex. The step is computed when the listener is built, after initImageView
			// has set offset.
			Animation animation = new TranslateAnimation(one * currIndex, one * selectIndex, 0, 0);
			currIndex = selectIndex;
			// Fill-after keeps the cursor at its end position instead of snapping back once the
			// 300 ms animation ends.
			animation.setFillAfter(true);
			animation.setDuration(300);
			imageView.startAnimation(animation);
		}
	}

	
}
