/*
 * A five-tab screen in which a row of text tabs inside a horizontal scroll strip drives a
 * ViewPager of five fragments, with a slider image moved under the selected tab. Clicks only set
 * the pager's current item, and the pager's page-selected callback does the rest. It recolours the
 * tabs, measures tab widths to place the slider, animates the slider from the old tab's position
 * to the new one, and scrolls the strip after a delay. currIndex, curr_btn and xOffset carry the
 * last selection between callbacks. The activity also acts as the first page's update listener,
 * and a result with request code 99 refreshes the order page.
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
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvaren.util.BaseActivity;
import com.solvano.travel.R;
import com.zk.carRepair.PagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AirplaneMain extends BaseActivity implements AirplaneInfoDetailsActivity.ToOrderAirplaneInfoListener {
	private ViewPager viewPager;
	private TextView hbdt_btn,hbcx_btn,dzxx_btn,jbjtxx_btn,hkzs_btn;
	private ImageView imageView;
	private List<Fragment> fragList;
	
	/**
	 * Width in pixels of the tab_slider bitmap; every slider margin and slot width is computed
	 * from it.
	 */
	private int bmpW;
	private int currIndex = 0;
	private int offset = 0;
	private int screenW;
	private MyAirplaneInfoOrderFragment myAirplaneInfoOrderFragment;
	private AirplaneTabFragment airplaneFragment;
	private HorizontalScrollView hs_view;	
	/**
	 * Scroll target of the tab strip; -1 until a page has been selected, which keeps the layout
	 * listener from scrolling before then.
	 */
	private int xOffset = -1;
	private int horizontalScrollViewWidth;
	private Map<Integer,TextView> btnToIndexMap;
	/**
	 * Per-tab margin (button width minus bmpW, halved), appended in tab order by getOffset.
	 */
	private List<Integer> btnToOffsetList;
	private TextView curr_btn;
	private Handler handler = new Handler(); 
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.airplane_tab);
		hs_view = (HorizontalScrollView)findViewById(R.id.hs_view);
		// Measuring with unspecified size specs gives the strip's natural width before it has been
		// laid out.
		hs_view.measure(0,0);
		horizontalScrollViewWidth =hs_view.getMeasuredWidth();
		hs_view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Each layout pass re-applies the last scroll target, so a relayout does not leave
				// the strip somewhere else.
				if(xOffset != -1){
					hs_view.smoothScrollTo(xOffset, 0);
				}
			}
		});
		btnToIndexMap = new HashMap<Integer, TextView>();
		btnToOffsetList = new ArrayList<Integer>();
		try {
			initImageView();
			initTextView();
			initViewPager();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	
	private void initImageView(){
		try {
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			screenW = dm.widthPixels;
			
			imageView = (ImageView) findViewById(R.id.cursor);
			
			bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.tab_slider).getWidth();
			
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	private void initTextView(){
		hbdt_btn 	= (TextView)findViewById(R.id.hbdt_btn);
		hbcx_btn 	= (TextView)findViewById(R.id.hbcx_btn);
		dzxx_btn		= (TextView)findViewById(R.id.dzxx_btn);
		jbjtxx_btn	= (TextView)findViewById(R.id.jbjtxx_btn);
		hkzs_btn	= (TextView)findViewById(R.id.hkzs_btn);
		
		hbdt_btn.setTextColor(getResources().getColor(R.color.tab_checked_title_color));
		curr_btn = hbdt_btn;
		// Keys are pager positions, so onPageSelected can look up the tab to highlight from its
		// position alone.
		btnToIndexMap.put(0, hbdt_btn);
		btnToIndexMap.put(1, hbcx_btn);
		btnToIndexMap.put(2, dzxx_btn);
		btnToIndexMap.put(3, jbjtxx_btn);
		btnToIndexMap.put(4, hkzs_btn);
		
		hbdt_btn.setOnClickListener(new TabOnClickListener(0));
		hbcx_btn.setOnClickListener(new TabOnClickListener(1));
		dzxx_btn.setOnClickListener(new TabOnClickListener(2));
		jbjtxx_btn.setOnClickListener(new TabOnClickListener(3));
		hkzs_btn.setOnClickListener(new TabOnClickListener(4));
		
	}
	
	/** The summed slot widths of the tabs before index, which is where the cursor stands under it. */
	private int slotsBefore(int index){
		int width = 0;
		for(int i=0;i<index;i++){
			// A slot is a margin on each side plus the slider width; with bmpW 40 and margins 20
			// and 30, index 2 gives (20*2+40)+(30*2+40) = 180.
			width += btnToOffsetList.get(i)*2 + bmpW;
		}
		return width;
	}

	private void getOffset(int currIndex){
		Log.i("currIndex",currIndex+"");
		try {
			// Centres the slider under the tab: a 120 px tab with a 40 px slider gives (120-40)/2
			// = 40.
			int offset1 = (hbdt_btn.getMeasuredWidth() - bmpW)/2;
			btnToOffsetList.add(offset1);
			int offset2 = (hbcx_btn.getMeasuredWidth() - bmpW)/2;
			btnToOffsetList.add(offset2);
			int offset3 = (dzxx_btn.getMeasuredWidth() - bmpW)/2;
			btnToOffsetList.add(offset3);
			int offset4 = (jbjtxx_btn.getMeasuredWidth() - bmpW)/2;
			btnToOffsetList.add(offset4);
			int offset5 = (hkzs_btn.getMeasuredWidth() - bmpW)/2;
			btnToOffsetList.add(offset5);
			
			// Only indices 0 to 4 change offset; any other index keeps the previous value.
			if(currIndex==0){
				offset = offset1;
			}else if(currIndex==1){
				offset = offset2;
			}else if(currIndex==2){
				offset = offset3;
			}else if(currIndex==3){
				offset = offset4;
			}else if(currIndex==4){
				offset = offset5;
			}
			
			Matrix matrix = new Matrix();
			// The matrix shifts the slider image inside its view by the selected tab's margin; the
			// slot positions added by the animation come on top of this.
			matrix.postTranslate(offset, 0);
			imageView.setImageMatrix(matrix);
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void initViewPager() {
		viewPager = (ViewPager)findViewById(R.id.vPager);
		fragList = new ArrayList<Fragment>();
		airplaneFragment = new AirplaneTabFragment();
		airplaneFragment.setUpdateListener(this);
		fragList.add(airplaneFragment);
		AirplaneHbcxFragment airplaneHbcxFragment = new AirplaneHbcxFragment();
		fragList.add(airplaneHbcxFragment);
		myAirplaneInfoOrderFragment = new MyAirplaneInfoOrderFragment();
		fragList.add(myAirplaneInfoOrderFragment);
		
		AirplaneInfoJbFragment jbjtxxFragment = new AirplaneInfoJbFragment();
		fragList.add(jbjtxxFragment);
		
		AirplaneInfoHkzsFragment  hkzsFragment= new AirplaneInfoHkzsFragment();
		fragList.add(hkzsFragment);
		
		PagerAdapter pa = new PagerAdapter(getSupportFragmentManager(), fragList);
		viewPager.setAdapter(pa);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new PageOnPageChangeListener());
		// A limit of 5 keeps all five pages alive, so switching tabs does not recreate their
		// fragments.
		viewPager.setOffscreenPageLimit(5);

		// The page-change listener is attached after setCurrentItem(0), so the starting page is
		// applied by calling onPageSelected(0) directly on a fresh listener.
		PageOnPageChangeListener ss  = new PageOnPageChangeListener();
		ss.onPageSelected(0);
	}
	
	public class PageOnPageChangeListener implements ViewPager.OnPageChangeListener{
		@Override
		public void onPageSelected(int position) {
			getOffset(position);
			
			if(curr_btn!=null){
				curr_btn.setTextColor(getResources().getColor(R.color.tab_title_color));
			}
			
			TextView checkBtn = btnToIndexMap.get(position);
			if(checkBtn!=null){
				checkBtn.setTextColor(getResources().getColor(R.color.tab_checked_title_color));
				curr_btn = checkBtn;
			}
			
			int toTal = slotsBefore(position);
			// The strip scrolls by the same amount, so the chosen tab comes to its left edge.
			xOffset = toTal;
			// moveRun reads xOffset when it runs, so after several quick selections each pending
			// post scrolls to the latest target.
			handler.postDelayed(moveRun, 500);
			
			// The start position is the sum of the slot widths of the tabs before the old one.
			// currIndex is updated only after this line because the start needs the old index.
			Animation animation = new TranslateAnimation(slotsBefore(currIndex) , toTal, 0,0);
			currIndex = position;
			// Fill-after keeps the slider at its end position when the 300 ms animation finishes
			// instead of letting it snap back.
			animation.setFillAfter(true);
			animation.setDuration(300);
			imageView.startAnimation(animation);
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
	  	public void onClick(View v) {
	  		// Highlighting and slider movement follow from the pager's page-change callback.
	  		viewPager.setCurrentItem(index);
		}	
	}
	
	Runnable moveRun = new Runnable(){ 
		public void run(){ 
			hs_view.smoothScrollTo(xOffset, 0);
		} 
	}; 
	
	@Override
	public void startUpdateAirplaneInfoList() {
		myAirplaneInfoOrderFragment.startUpdate();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// AirplaneOrderInfoDetailsActivity returns its starting intent as data, so its results
		// pass the non-null check.
		if(requestCode==99&&data!=null){
			startUpdateAirplaneInfoList();
		}
	}
}
