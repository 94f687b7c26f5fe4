/*
 * A two-tab page nested inside a parent activity's pager. Two tabs switch a child ViewPager
 * between two AirplaneFragment instances, one created with category "in" and one with "out". Tab
 * clicks only set the pager item, and the page-change callback swaps background and text colours
 * from the old tab to the new one. The slider image is kept hidden. A result with request code 99
 * and non-null data is passed on to the listener set through setUpdateListener, which AirplaneMain
 * uses to refresh its order page.
 */
package com.zk.airplaneInfo;

import android.content.Intent;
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

public class AirplaneTabFragment extends Fragment {
	private ViewPager viewPager;
	private TextView zgf_btn,wgf_btn;
	private ImageView imageView;
	private List<Fragment> fragList;
	private Fragment inFragment;
	private Fragment outFragment;
	private int bmpW;
	private int currIndex = 0;
	private int offset = 0;
	private Map<Integer,TextView> btnToIndexMap;
	private TextView curr_btn;

	/**
	 * Set by the host through setUpdateListener; while it is null, matching results are ignored.
	 */
	private AirplaneInfoDetailsActivity.ToOrderAirplaneInfoListener listener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);		
		// The layout is inflated with no parent, and the returned view becomes the fragment's
		// root.
		View view = getLayoutInflater(savedInstanceState).inflate(R.layout.airplane_info_main_tab, null);
		
		imageView = (ImageView)view.findViewById(R.id.cursor);
		imageView.setVisibility(View.GONE);
		
		zgf_btn = (TextView)view.findViewById(R.id.zgf_btn);
		wgf_btn = (TextView)view.findViewById(R.id.wgf_btn);
		viewPager = (ViewPager) view.findViewById(R.id.vPager);
		btnToIndexMap = new HashMap<Integer, TextView>();
		// Keys match the pager positions 0 and 1, the order in which inFragment and outFragment
		// are added.
		btnToIndexMap.put(0, zgf_btn);
		btnToIndexMap.put(1, wgf_btn);
		
		initImageView();
		initTextView();
		initViewPager();
		
		return view;
	}
	
	
	private void initImageView(){
	}
	
	private void initTextView(){
		zgf_btn.setOnClickListener(new TabOnClickListener(0));
		wgf_btn.setOnClickListener(new TabOnClickListener(1));
		
		zgf_btn.setBackgroundColor(getResources().getColor(R.color.tab_checked_title_color));
		zgf_btn.setTextColor(getResources().getColor(R.color.white));
		
		// curr_btn is the tab reset on the next page change; the first tab starts checked because
		// the pager starts at item 0.
		curr_btn = zgf_btn;
	}
	
	private void initViewPager(){
		fragList = new ArrayList<Fragment>();
		
		inFragment = new AirplaneFragment();
		Bundle b0 = new Bundle();
		// The category argument is the only difference between the two pages.
		b0.putSerializable("category", "in");
		inFragment.setArguments(b0);
		fragList.add(inFragment);
		
		outFragment  = new AirplaneFragment();
		Bundle b1 = new Bundle();
		b1.putSerializable("category", "out");
		outFragment.setArguments(b1);
		fragList.add(outFragment);
		
		// The child fragment manager is used because these pages live inside this fragment rather
		// than directly in the activity.
		PagerAdapter pa = new PagerAdapter(getChildFragmentManager(), fragList);
		viewPager.setAdapter(pa);
		viewPager.setCurrentItem(0);
		// A limit of 2 keeps both pages alive while switching.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setOnPageChangeListener(new PageOnPageChangeListener());
	}
	
	public class PageOnPageChangeListener implements ViewPager.OnPageChangeListener{
		@Override
		public void onPageSelected(int position) {
			// The old tab is reset before the new one is highlighted; a position with no mapped
			// tab leaves curr_btn unchanged.
			if(curr_btn!=null){
				curr_btn.setBackgroundColor(getResources().getColor(R.color.tab_bg_color));
				curr_btn.setTextColor(getResources().getColor(R.color.tab_title_color));
			}
			
			TextView checkBtn = btnToIndexMap.get(position);
			if(checkBtn!=null){
				checkBtn.setBackgroundColor(getResources().getColor(R.color.tab_checked_title_color));
				checkBtn.setTextColor(getResources().getColor(R.color.white));
				curr_btn = checkBtn;
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}	
	}
	
	private class TabOnClickListener implements View.OnClickListener {
		private int index=0;
		public TabOnClickListener(int position) {
			index = position;
		}
		@Override
	  	public void onClick(View v) {
				viewPager.setCurrentItem(index);
		}	
	}
	
	public  void setUpdateListener(AirplaneInfoDetailsActivity.ToOrderAirplaneInfoListener listener){
		this.listener = listener;
	}
	


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==99&&data!=null){
			if(listener!=null){
				listener.startUpdateAirplaneInfoList();
			} 
		}
	}
}
