/*
 * Hosts two tabs in a ViewPager, each a LkycChildTrafficFragment for one category: zgf on page 0
 * and wgf on page 1. onCreateView finds the views, maps each page index to its tab button, sets
 * the starting colors and builds the pager. Tab clicks turn pages, and page changes move the
 * highlight. The listener given to setUpdateListener is passed to both children when the pager is
 * built, and startUpdate forwards an update to the child whose category matches.
 */
package com.zk.traffic.conditions;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvano.travel.R;
import com.zk.carRepair.PagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class LkycTrafficFragment extends Fragment{
	private ViewPager viewPager;
	private TextView zgf_btn,wgf_btn;
	private TextView curr_btn;
	private ImageView imageView;
	private LkycChildTrafficFragment sdqFragment,szgdlFragment;
	/**
	 * Page index to tab button; it must match the order of fragList so that a selected page
	 * highlights its own tab.
	 */
	private Map<Integer,TextView> btnToIndexMap;
	
	private List<Fragment> fragList;
	/**
	 * Handed to both children only inside initViewPager, so setUpdateListener has to be called
	 * before onCreateView.
	 */
	private TrafficAdapter.ToChooseLkycListener listener; 

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = getLayoutInflater(savedInstanceState).inflate(R.layout.traffic_lkyc_main_tab, null);

		imageView = (ImageView)view.findViewById(R.id.cursor);
		imageView.setVisibility(View.GONE);
		zgf_btn = (TextView) view.findViewById(R.id.zgf_btn);
		wgf_btn = (TextView) view.findViewById(R.id.wgf_btn);
		viewPager = (ViewPager)view.findViewById(R.id.vPager);
		btnToIndexMap = new HashMap<Integer, TextView>();
		btnToIndexMap.put(0, zgf_btn);
		btnToIndexMap.put(1, wgf_btn);
		
		// initTextView runs before initViewPager, so curr_btn is already set before any page
		// change callback.
		initImageView();
		initTextView();
		initViewPager();
		
		return view;
	}

	private void initImageView() {
	}

	private void initTextView() {
		zgf_btn.setOnClickListener(new TabOnClickListener(0));
		wgf_btn.setOnClickListener(new TabOnClickListener(1));
		
		// The starting colors mark the zgf tab as checked, matching page 0 chosen in
		// initViewPager.
		zgf_btn.setBackgroundColor(getResources().getColor(R.color.tab_checked_title_color));
		zgf_btn.setTextColor(getResources().getColor(R.color.white));
		curr_btn = zgf_btn;
		
		wgf_btn.setBackgroundColor(getResources().getColor(R.color.tab_bg_color));
		wgf_btn.setTextColor(getResources().getColor(R.color.tab_title_color));
	}

	private void initViewPager() {
		fragList = new ArrayList<Fragment>();
		szgdlFragment = new LkycChildTrafficFragment();
		Bundle senderBundle = new Bundle();
		// This category string is what startUpdate later matches to find this child.
		senderBundle.putSerializable("category", "zgf");
		szgdlFragment.setArguments(senderBundle);
		
		szgdlFragment.setUpdateListener(listener);
		fragList.add(szgdlFragment);
		
		sdqFragment = new LkycChildTrafficFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("category", "wgf");
		sdqFragment.setArguments(bundle);
		sdqFragment.setUpdateListener(listener);
		fragList.add(sdqFragment);
		
		// List order fixes the page index: szgdlFragment is page 0 and sdqFragment is page 1.
		PagerAdapter pa = new PagerAdapter(getChildFragmentManager(), fragList);
		viewPager.setAdapter(pa);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new PageOnPageChangeListener());
	}

	/**
	 * 适配器监听，传给两个子页面
	 * @param listener
	 */
	public void setUpdateListener(TrafficAdapter.ToChooseLkycListener listener){
		this.listener = listener;
	}
	
	/**
	 * 通知对应的子页面更新并刷新路况列表
	 * @param fromFragment 发出更新需求的子页面类别，即 zgf 或 wgf
	 * @param order 当前路段
	 * @param prev 传给适配器的标记
	 */
	public void startUpdate(String fromFragment,ShishiTraffic order,String prev){
		// A null or unknown category does nothing. The chosen child must already have built its
		// view, because its update works on that child's adapter.
		if (fromFragment!=null) {
			if (fromFragment.equals("zgf")) {
				szgdlFragment.startUpdateTrafficList(order,prev);
			} else if(fromFragment.equals("wgf")){
				sdqFragment.startUpdateTrafficList(order,prev);
			}
		}
	}


	/**
	 * Tab按钮监听（给textView添加）
	 */
	private class TabOnClickListener implements View.OnClickListener{
		private int index = 0;

		public TabOnClickListener(int i){
			index = i;
		}

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(index);
		}
	}

	public class PageOnPageChangeListener implements ViewPager.OnPageChangeListener{
		@Override
		public void onPageScrollStateChanged(int arg0) {}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {}

		@Override
		public void onPageSelected(int arg0) {
			// The old tab is reset first; for an index with no button it stays reset, and curr_btn
			// keeps pointing at it.
			if (curr_btn!=null) {
				curr_btn.setBackgroundColor(getResources().getColor(R.color.tab_bg_color));
				curr_btn. setTextColor(getResources().getColor(R.color.tab_title_color));
			}
			TextView checkBtn = btnToIndexMap.get(arg0);
			if (checkBtn!=null) {
				checkBtn.setBackgroundColor(getResources().getColor(R.color.tab_checked_title_color));
				checkBtn.setTextColor(getResources().getColor(R.color.white));
				curr_btn = checkBtn;
			}
		}
	}
}
