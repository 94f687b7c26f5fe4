/*
 * Shows six CxdtChildTrafficFragment pages in a ViewPager, each given its own fixed "orgId"
 * argument, under a row of six TextView tabs that stay in step with the pager. onCreateView finds
 * the views, wires and colours the tabs, then starts a DataThread that asks the server for a
 * district name. Both DataHandler callbacks end in initViewPager, so the pages are built only
 * after that request answers. If the reply names one of six known districts, that page opens
 * first; otherwise page 0 opens. Tab clicks only move the pager, and onPageSelected alone moves
 * the highlight, tracked in curr_btn.
 */
package com.zk.traffic.conditions;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.torvaren.fscx.carRepair.pojo.ReturnInfo;
import com.torvaren.util.DataHandler;
import com.torvaren.util.DataThread;
import com.torvaren.util.NetworkUtil;
import com.solvano.travel.R;
import com.zk.carRepair.PagerAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;

public class CxdtTrafficFragment extends Fragment {

	private ImageView imageView;// 动画图片
	private TextView szgdl_btn,sdq_btn,gmq_btn,tcq_btn,nhq_btn,ssq_btn;// 各区域标签按钮
	private ViewPager viewPager;// 页卡内容
	private List<Fragment> fragList; // Tab页面列表
	/**
	 * The tab now drawn in the checked colours; initTextView starts it at szgdl_btn and
	 * onPageSelected replaces it, so exactly one tab is highlighted at a time.
	 */
	private TextView curr_btn;

	/**
	 * Keys are pager positions 0 to 5, not ids; this order (szgdl, tcq, nhq, sdq, ssq, gmq) must
	 * match the TabOnClickListener indices and the order pages are added in initViewPager.
	 */
	private Map<Integer, TextView> btnToIndexMap;

	private Context context;
	/**
	 * Gets the DataThread reply; both paths call initViewPager, so the pager has no adapter until
	 * one of them runs.
	 */
	private DataHandler handler;
	/**
	 * Set only from a successful reply and read once by initViewPager to choose the first page.
	 */
	private String city;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = getLayoutInflater(savedInstanceState).inflate(
				R.layout.traffic_cxdt_main_tab, null);
		// 本页面中包含的各个按钮和画面显示
		imageView = (ImageView) view.findViewById(R.id.cursor);
		szgdl_btn = (TextView) view.findViewById(R.id.szgdl_btn);
		sdq_btn = (TextView) view.findViewById(R.id.sdq_btn);
		gmq_btn = (TextView) view.findViewById(R.id.gmq_btn);
		tcq_btn = (TextView) view.findViewById(R.id.tcq_btn);
		nhq_btn = (TextView) view.findViewById(R.id.nhq_btn);
		ssq_btn = (TextView) view.findViewById(R.id.ssq_btn);

		viewPager = (ViewPager) view.findViewById(R.id.vPager);

		btnToIndexMap = new HashMap<Integer, TextView>();
		btnToIndexMap.put(0, szgdl_btn);
		btnToIndexMap.put(1, tcq_btn);
		btnToIndexMap.put(2, nhq_btn);
		btnToIndexMap.put(3, sdq_btn);
		btnToIndexMap.put(4, ssq_btn);
		btnToIndexMap.put(5, gmq_btn);

		// initImageView has an empty body, so the cursor image stays hidden and only the tab
		// colours mark the current page.
		imageView.setVisibility(View.GONE);
		// 初始化图片滚动条
		initImageView();
		// 按钮参数设定与监听处理
		initTextView();

		// Kept for the Toast in dataFail, which runs after onCreateView has returned.
		context = getActivity();

		handler = new DataHandler(new DataHandler.DataHandlerListener() {
			@Override
			public void dataSuccess(String restr) {
				if (restr != null && !restr.equals("")) {
					ReturnInfo ri = JSON.parseObject(restr, ReturnInfo.class);
					// Only a successful reply sets city; a null, empty or unsuccessful reply
					// builds the pager at its first page.
					if (ri.isSuccess()) {
						// The reply's data is used in its string form and compared against the six
						// district names in initViewPager.
						city = ri.getData().toString();
					}
				}
				// 初始化页卡
				initViewPager();
			}

			@Override
			public void dataFail(String msg) {
				// city is left as it was, so the pager still gets built, normally at page 0.
				Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
				initViewPager();
			}
		});
		// updateNewsData only starts a thread, so an exception here comes from building the
		// request; it is printed and no callback may follow.
		try {
			updateNewsData();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	/** 初始化图片滚动条 */
	private void initImageView() {
	}

	/** 顶部按钮的监听处理 */
	private void initTextView() {
		// Each index is a pager position; clicking calls setCurrentItem, and the colour change
		// then comes from onPageSelected.
		szgdl_btn.setOnClickListener(new TabOnClickListener(0));
		tcq_btn.setOnClickListener(new TabOnClickListener(1));
		nhq_btn.setOnClickListener(new TabOnClickListener(2));
		sdq_btn.setOnClickListener(new TabOnClickListener(3));
		ssq_btn.setOnClickListener(new TabOnClickListener(4));
		gmq_btn.setOnClickListener(new TabOnClickListener(5));
		// The first tab starts checked to match the pager's default page 0; the other five are set
		// to the unchecked colours below.
		szgdl_btn.setBackgroundColor(getResources().getColor(
				R.color.tab_checked_title_color));
		szgdl_btn.setTextColor(getResources().getColor(R.color.white));
		curr_btn = szgdl_btn;

		sdq_btn.setBackgroundColor(getResources().getColor(
				R.color.tab_bg_color));
		sdq_btn.setTextColor(getResources().getColor(R.color.tab_title_color));
		gmq_btn.setBackgroundColor(getResources().getColor(
				R.color.tab_bg_color));
		gmq_btn.setTextColor(getResources().getColor(R.color.tab_title_color));
		tcq_btn.setBackgroundColor(getResources().getColor(
				R.color.tab_bg_color));
		tcq_btn.setTextColor(getResources().getColor(R.color.tab_title_color));
		nhq_btn.setBackgroundColor(getResources().getColor(
				R.color.tab_bg_color));
		nhq_btn.setTextColor(getResources().getColor(R.color.tab_title_color));
		ssq_btn.setBackgroundColor(getResources().getColor(
				R.color.tab_bg_color));
		ssq_btn.setTextColor(getResources().getColor(R.color.tab_title_color));
	}

	/** 初始化页卡内容区 */
	private void initViewPager() {
		// A fresh list and adapter are built on each call; position in this list is the pager
		// position.
		fragList = new ArrayList<Fragment>();

		CxdtChildTrafficFragment szgdlFragment = new CxdtChildTrafficFragment();
		Bundle szgdlBundle = new Bundle();
		// Each child page is told which organisation to show only through this "orgId" argument.
		szgdlBundle.putSerializable("orgId", "f71107f53ea7cc44013ea7cd64680002");
		szgdlFragment.setArguments(szgdlBundle);
		fragList.add(szgdlFragment);

		CxdtChildTrafficFragment gsjtsjFragment = new CxdtChildTrafficFragment();
		Bundle gsjtsjBundle = new Bundle();
		gsjtsjBundle.putSerializable("orgId", "2c90c6da3b72d4fe013b74158be10008");
		gsjtsjFragment.setArguments(gsjtsjBundle);
		fragList.add(gsjtsjFragment);

		CxdtChildTrafficFragment nhqFragment = new CxdtChildTrafficFragment();
		Bundle nhqBundle = new Bundle();
		nhqBundle.putSerializable("orgId", "2c90c6da3b72d4fe013b7415d2dd000a");
		nhqFragment.setArguments(nhqBundle);
		fragList.add(nhqFragment);

		CxdtChildTrafficFragment sdqFragment = new CxdtChildTrafficFragment();
		Bundle sdqBundle = new Bundle();
		sdqBundle.putSerializable("orgId", "2c90c6da3b72d4fe013b741d73350016");
		sdqFragment.setArguments(sdqBundle);
		fragList.add(sdqFragment);

		CxdtChildTrafficFragment ssqFragment = new CxdtChildTrafficFragment();
		Bundle ssqBundle = new Bundle();
		ssqBundle.putSerializable("orgId", "2c90c6da3b72d4fe013b741e226f0018");
		ssqFragment.setArguments(ssqBundle);
		fragList.add(ssqFragment);

		CxdtChildTrafficFragment gmqFragment = new CxdtChildTrafficFragment();
		Bundle gmqBundle = new Bundle();
		gmqBundle.putSerializable("orgId", "2c90c6da3b72d4fe013b741e818b001a");
		gmqFragment.setArguments(gmqBundle);
		fragList.add(gmqFragment);

		// The child fragment manager is used because these pages live inside this fragment.
		PagerAdapter pagerAdapter = new PagerAdapter(getChildFragmentManager(), fragList);
		viewPager.setAdapter(pagerAdapter);
		// The listener is attached before setCurrentItem, so a starting page other than 0 also
		// moves the tab highlight. For example, city "顺德区" gives setCurrentItem(3), then
		// onPageSelected(3) highlights sdq_btn.
		viewPager.setOnPageChangeListener(new PageOnPageChangeListener());
		// A non-empty city that matches none of the six names makes no setCurrentItem call.
		if(city!= null && !city.equals("")){
			if(city.equals("市直管道路")){
				viewPager.setCurrentItem(0);
			}else if(city.equals("禅城区")){
				viewPager.setCurrentItem(1);
			}else if(city.equals("南海区")){
				viewPager.setCurrentItem(2);
			}else if(city.equals("顺德区")){
				viewPager.setCurrentItem(3);
			}else if(city.equals("三水区")){
				viewPager.setCurrentItem(4);
			}else if(city.equals("高明区")){
				viewPager.setCurrentItem(5);
			}
		}else{
			viewPager.setCurrentItem(0);
		}
	}

	/** 页卡事件监听 */
	public class PageOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * Fires for swipes and for setCurrentItem calls from tab clicks or initViewPager; the
		 * other two callbacks do nothing.
		 */
		@Override
		public void onPageSelected(int arg0) {
			// 重置
			if (curr_btn != null) {
				curr_btn.setBackgroundColor(getResources().getColor(
						R.color.tab_bg_color));
				curr_btn.setTextColor(getResources().getColor(
						R.color.tab_title_color));
			}
			// A position with no entry gives null, which leaves the old tab reset and curr_btn
			// unchanged.
			TextView checkBtn = btnToIndexMap.get(arg0);
			if (checkBtn != null) {
				checkBtn.setBackgroundColor(getResources().getColor(
						R.color.tab_checked_title_color));
				checkBtn.setTextColor(getResources().getColor(R.color.white));
				curr_btn = checkBtn;
			}
		}

	}

	/** 点击按钮时的监听处理 */
	private class TabOnClickListener implements View.OnClickListener {
		/**
		 * The pager position this tab selects, fixed when the listener is built in initTextView.
		 */
		private int index = 0;

		public TabOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(index);
		}
	}

	private void updateNewsData() throws ClientProtocolException,
			IOException {
		// Runs the request on a new thread with no parameters; the answer reaches the fragment
		// only through handler.
		DataThread dataThread = new DataThread(
				getActivity(),
				NetworkUtil
						.getHttpUrl(NetworkUtil.getTrafficDynamicDistrictName),
				null, handler);
		Thread thread = new Thread(dataThread);
		thread.start();
	}
}
