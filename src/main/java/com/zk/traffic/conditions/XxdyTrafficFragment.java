/*
 * Hosts three traffic tabs in a ViewPager: a "sslk" page of XxdyChildTrafficFragmentCopy and "zgf"
 * and "wgf" pages of XxdyChildTrafficFragment, each told its category through its arguments. Three
 * text buttons serve as tab headers. A click moves the pager, and the page-change listener
 * recolours the headers, with curr_btn tracking the highlighted one. startUpdate routes a refresh
 * request to the child page that matches the given name. setUpdateListener has to be called before
 * onCreateView, because the listener is handed to the children as they are built.
 */
package com.zk.traffic.conditions;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvano.travel.R;
import com.zk.carRepair.PagerAdapter;
import com.zk.traffic.conditions.XxdyAdapter.ToUpdateTrafficListListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XxdyTrafficFragment  extends Fragment {
	
	private ViewPager viewPager;
	private List<Fragment> fragList;
	
	/**
	 * Keys are page positions 0 to 2, mapped to that page's header; onPageSelected uses it to find
	 * which header to highlight.
	 */
	private Map<Integer, TextView> btnToIndexMap;
	private ImageView imageView; 
	private int bmpW; 
	private int offset = 0; 
	private int currIndex = 0;
	/**
	 * The header drawn with the selected colours; it starts as sslk_btn, matching page 0.
	 */
	private TextView curr_btn;
	
	private TextView sslk_btn;
	private TextView zgf_btn;
	private TextView wgf_btn;
	
	private XxdyChildTrafficFragmentCopy szgdlFragment;
	private XxdyChildTrafficFragment zgfFragment;
	private XxdyChildTrafficFragment wgfFragment;
	
	@Override
	public View onCreateView( LayoutInflater inflater,  ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.traffic_xxdy_main_tab, null);
		
		/*** 分割线 **/
		imageView = (ImageView) view.findViewById(R.id.cursor);
		imageView.setVisibility(View.GONE);
		
		/*** 文字按钮 **/
		sslk_btn = (TextView) view.findViewById(R.id.sslk_btn);
		zgf_btn = (TextView) view.findViewById(R.id.zgf_btn);
		wgf_btn = (TextView) view.findViewById(R.id.wgf_btn);
		
		/*** btnToIndexMap **/
		btnToIndexMap = new HashMap<Integer, TextView>();
		// These positions must match the order in which initViewPager adds the pages to fragList.
		btnToIndexMap.put(0, sslk_btn);
		btnToIndexMap.put(1, zgf_btn);
		btnToIndexMap.put(2, wgf_btn);
		
		/*** viewPager **/
		
		viewPager = (ViewPager) view.findViewById(R.id.vfPager);
		
		initImageView();
		initTextView();
		// Runs after the headers and pager have been looked up, since these methods use those
		// fields.
		initViewPager();
		
		return view;
	}

	/**
	 * init ImageView.
	 */
	private void initImageView() { 
	}
	
	/**
	 * init TextView.
	 */
	private void initTextView() {
		sslk_btn.setOnClickListener(new TabOnClickListener(0));
		zgf_btn.setOnClickListener(new TabOnClickListener(1));
		wgf_btn.setOnClickListener(new TabOnClickListener(2));
		
		// Page 0 is highlighted here by hand because setCurrentItem(0) on a new pager is not a
		// page change.
		sslk_btn.setBackgroundColor(getResources().getColor(R.color.tab_checked_title_color));
		sslk_btn.setTextColor(getResources().getColor(R.color.white));
		curr_btn = sslk_btn;
		
		zgf_btn.setBackgroundColor(getResources().getColor(R.color.tab_bg_color));
		zgf_btn.setTextColor(getResources().getColor(R.color.tab_title_color));
		wgf_btn.setBackgroundColor(getResources().getColor(R.color.tab_bg_color));
		wgf_btn.setTextColor(getResources().getColor(R.color.tab_title_color));
		
	}
	
	
	/**
	 * init ViewPager.
	 */
	private void initViewPager() { 
		fragList = new ArrayList<Fragment>();
		szgdlFragment = new XxdyChildTrafficFragmentCopy();
		Bundle szgdlBundleArray = new Bundle();
		szgdlBundleArray.putString("category", "sslk");
		szgdlFragment.setArguments(szgdlBundleArray);
		// Passes whatever listener is set at this moment; a listener set later does not reach the
		// children.
		szgdlFragment.setUpdateListener(listener);
		fragList.add(szgdlFragment);
		
		zgfFragment = new XxdyChildTrafficFragment();
		Bundle bundleArray2 = new Bundle();
		bundleArray2.putString("category", "zgf");
		zgfFragment.setArguments(bundleArray2);
		zgfFragment.setUpdateListener(listener);
		fragList.add(zgfFragment);
		
		wgfFragment = new XxdyChildTrafficFragment();
		Bundle bundleArray3 = new Bundle();
		bundleArray3.putString("category", "wgf");
		wgfFragment.setArguments(bundleArray3);
		wgfFragment.setUpdateListener(listener);
		fragList.add(wgfFragment);
		
		// Uses the child fragment manager because the pages are nested inside this fragment.
		PagerAdapter fragmentPagerAdapter = new PagerAdapter(getChildFragmentManager(), fragList);
		viewPager.setAdapter(fragmentPagerAdapter);
		viewPager.setCurrentItem(0);
		// With three pages, a limit of 3 keeps every page alive, so startUpdate can reach a page
		// while another page is shown.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setOnPageChangeListener(new PageOnPageChangeListener());
		 
	}
	
	/**
	 * Start update.
	 * 开始刷新
	 */
	public void startUpdate(String fromFragment, String flag, ShishiTraffic info){
	
		// A null name is ignored, and so is any name not matched below.
		if(fromFragment == null){
			return;
		}
		
		// Both "jtsk" and "sslk" refresh the first page.
		if(fromFragment.equals("jtsk")||fromFragment.equals("sslk")){
			szgdlFragment.startUpdate();
		} else if(fromFragment.equals("zgf")){
			zgfFragment.startUpdate();
		} else if(fromFragment.equals("wgf")){
			wgfFragment.startUpdate();
		}
	}
	
	
	private ToUpdateTrafficListListener listener;
	/*
	 *  设置fragment 刷新监听器
	 * */
	public void setUpdateListener(ToUpdateTrafficListListener listener){
		this.listener=listener;
	}
	
	  
/*** 自定义事件 **/
	/**
	 * page change listener
	 *
	 */
	public class PageOnPageChangeListener implements OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int position) {
			// Example: moving from page 0 to page 2 resets sslk_btn to the unselected colours,
			// then paints wgf_btn as selected and makes it curr_btn.
			if(curr_btn != null)
			{
				curr_btn.setBackgroundColor(getResources().getColor(R.color.tab_bg_color));
				curr_btn.setTextColor(getResources().getColor(R.color.tab_title_color));
			}
			
			TextView checkBtn = btnToIndexMap.get(position);
			// A position with no map entry leaves no header highlighted and curr_btn unchanged.
			if(checkBtn != null)
			{
				checkBtn.setBackgroundColor(getResources().getColor(R.color.tab_checked_title_color));
				checkBtn.setTextColor(getResources().getColor(R.color.white));
				curr_btn = checkBtn;
			}
			
		}
		
	}
	
	/**
	 * TabOnClickListener 
	 */
	private class TabOnClickListener implements View.OnClickListener {
		/**
		 * The pager position this header selects.
		 */
		private int index = 0;
		public TabOnClickListener(int i) {
			index = i;
		}
		
		public void onClick(View v) {
			// Moving the pager fires onPageSelected, which does the recolouring; clicking the page
			// already shown changes nothing.
			viewPager.setCurrentItem(index);
		}
	};
}
