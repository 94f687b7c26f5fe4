package com.zk.traffic.conditions;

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

/**
 * 交通拥堵指数
 * 
 */
public class JtzsTrafficFragment extends Fragment {
	/**
	 * Three tabs, each a JtzsChildTrafficFragment for its own area code.
	 */
	private ViewPager viewPager;
	private List<Fragment> fragList;
	/**
	 * Maps page position to its tab button. Keys must match the order of fragList: 0 zxcq, 1 rdqy,
	 * 2 zddl.
	 */
	private Map<Integer, TextView> btnToIndexMap;
	private TextView curr_btn;
	private TextView zxcq_btn, wgf_btn, zdld_btn;

	private ImageView imageView;// 动画图片
	private int offset = 0;// 动画图片偏移量
	private int currIndex = 0;// 当前页卡编号
	private int bmpW;// 动画图片宽度

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View v = getLayoutInflater(savedInstanceState).inflate(R.layout.traffic_jtzs_main_tab,
				null);
		imageView = (ImageView) v.findViewById(R.id.cursor);
		imageView.setVisibility(View.GONE);
		zxcq_btn = (TextView) v.findViewById(R.id.zxcq_btn);
		wgf_btn = (TextView) v.findViewById(R.id.wgf_btn);
		zdld_btn= (TextView) v.findViewById(R.id.zdld_btn);
		btnToIndexMap = new HashMap<Integer, TextView>();
		btnToIndexMap.put(0, zxcq_btn);
		btnToIndexMap.put(1, wgf_btn);
		btnToIndexMap.put(2, zdld_btn);
		viewPager = (ViewPager) v.findViewById(R.id.vPager);

		initImageView();
		initTextView();
		initViewPager();
		return v;
	}

	private void initImageView() {
	}

	/**
	 * 初始化标题，并实现点击切换效果
	 */
	private void initTextView() {
		zxcq_btn.setOnClickListener(new TabOnClickListener(0));
		wgf_btn.setOnClickListener(new TabOnClickListener(1));
		zdld_btn.setOnClickListener(new TabOnClickListener(2));
		// Tab 0 is highlighted by hand because the pager opens on page 0. No page-change callback
		// fires for that first page.
		zxcq_btn.setBackgroundColor(getResources().getColor(R.color.tab_checked_title_color));
		zxcq_btn.setTextColor(getResources().getColor(R.color.white));
		curr_btn = zxcq_btn;
		wgf_btn.setBackgroundColor(getResources().getColor(R.color.tab_bg_color));
		wgf_btn.setTextColor(getResources().getColor(R.color.tab_title_color));
		zdld_btn.setBackgroundColor(getResources().getColor(R.color.tab_bg_color));
		zdld_btn.setTextColor(getResources().getColor(R.color.tab_title_color));
	}

	

	/**
	 * 初始化Fragment
	 */
	private void initViewPager() {
		fragList = new ArrayList<Fragment>();

		JtzsChildTrafficFragment szgdlFragment = new JtzsChildTrafficFragment();
		Bundle bl = new Bundle();
		bl.putString("orgId", "zxcq");
		szgdlFragment.setArguments(bl);

		fragList.add(szgdlFragment);

		JtzsChildTrafficFragment sdqFragment = new JtzsChildTrafficFragment();
		Bundle rdqybl = new Bundle();
		rdqybl.putString("orgId", "rdqy");
		sdqFragment.setArguments(rdqybl);
		fragList.add(sdqFragment);
		
		
		JtzsChildTrafficFragment sdqFragment1 = new JtzsChildTrafficFragment();
		Bundle sdqbl = new Bundle();
		sdqbl.putString("orgId", "zddl");
		sdqFragment1.setArguments(sdqbl);
		fragList.add(sdqFragment1);
		
		

		// The child fragment manager keeps the pages nested in this fragment's lifecycle.
		PagerAdapter adapter = new PagerAdapter(this.getChildFragmentManager(),
				fragList);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0);
		// Attached after setCurrentItem(0), so the initial selection does not trigger
		// onPageSelected.
		viewPager.setOnPageChangeListener(new PageOnPageChangeListener());
	}

	/**
	 * ViewPager页切换监听
	 * 
	 */
	public class PageOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			
			// Clears the previous highlight first. A position with no button leaves no tab
			// highlighted and curr_btn unchanged.
			if(curr_btn !=null){
				 curr_btn.setBackgroundColor(getResources().getColor(R.color.tab_bg_color));
				 curr_btn.setTextColor(getResources().getColor(R.color.tab_title_color));	
			}
			TextView checkBtn=btnToIndexMap.get(arg0);
			if(checkBtn !=null){
				checkBtn.setBackgroundColor(getResources().getColor(R.color.tab_checked_title_color));
				checkBtn.setTextColor(getResources().getColor(R.color.white));
				curr_btn=checkBtn;
			}
			
		}

	}

	/**
	 * 标题点击监听器
	 * 
	 */
	private class TabOnClickListener implements View.OnClickListener {
		private int index = 0;

		public TabOnClickListener(int i) {

			index = i;

		}

		@Override
		public void onClick(View v) {
			// Only moves the pager. The highlight is updated by onPageSelected.
			viewPager.setCurrentItem(index);
		}

	};
}
