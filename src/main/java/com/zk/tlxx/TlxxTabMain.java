/*
 * Shows four railway-information pages in a ViewPager under a scrollable strip of four title tabs,
 * with a sliding cursor image under the selected tab. Tab clicks and page swipes both go through
 * setCurrentItem and onPageSelected, which recolours the titles, animates the cursor and scrolls
 * the strip. Cursor and scroll positions come from the tabs' measured widths: getOffset records
 * each tab's centering offset in btnToOffsetList, and slotsBefore sums those into an x position.
 * onCreate must create both collections before initTextView and initViewPager fill and read them.
 */
package com.zk.tlxx;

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

/**
 * 铁路信息大Tab界面
 */
public class TlxxTabMain extends BaseActivity {

	private List<Fragment> fragList;
	private ImageView imageView; // 动画图片
	private TextView zwdText,cxText,kpdsdText,tlcxText,curr_btn; // 指代txt
	private int currIndex = 0; // 当前页卡编号
	private int bmpW; // 动画图片宽度
	private int offset = 0; // 动画图片偏移量
	private ViewPager viewPager; // 页卡内容
	/**
	 * Target x scroll of the tab strip; -1 means no tab has been selected yet, so the layout
	 * listener leaves the strip alone.
	 */
	private int xOffset = -1;
	private Handler handler = new Handler();
	private HorizontalScrollView hs_view;
	//top btn index
	private Map<Integer, TextView> btnToIndexMap;
	//top btn IndexOffset
	private List<Integer> btnToOffsetList;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.tlxx_tabhost_main);
		hs_view = (HorizontalScrollView)findViewById(R.id.hs_view);
		// Measures with both specs 0, which is MeasureSpec.UNSPECIFIED, so measured sizes are set
		// before the first layout pass, when getOffset first reads tab widths.
		hs_view.measure(0, 0);
		ViewTreeObserver vto = hs_view.getViewTreeObserver();
		// Every layout pass re-applies the last selected tab's scroll, so a relayout after a
		// selection keeps the strip at that position.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
			@Override
			public void onGlobalLayout() {
				if (xOffset != -1)
					hs_view.smoothScrollTo(xOffset, 0);
			}            
         });
		// Both must exist before the init calls below: initTextView fills btnToIndexMap, and the
		// manual onPageSelected(0) in initViewPager appends to btnToOffsetList.
		btnToIndexMap = new HashMap<Integer, TextView>();
		btnToOffsetList = new ArrayList<Integer>();
		try {
			initImageView();
			initTextView();
			initViewPager();
		} catch ( Exception e) {
			e.printStackTrace();
		}

		
	}

	
	/**
	 * 初始化动画
	 */
	private void initImageView() {
		try {
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			imageView = (ImageView) findViewById(R.id.cursor);
			// Only the slider's width is kept; it is the cursor width used in every offset and
			// slot calculation.
			bmpW = BitmapFactory.decodeResource(getResources(),
					R.drawable.tab_slider).getWidth();
		} catch ( Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化textView
	 */
	private void initTextView() {
		zwdText = (TextView) findViewById(R.id.tlxx_zwd_text);
		cxText = (TextView) findViewById(R.id.tlxx_tc_text);
		kpdsdText = (TextView) findViewById(R.id.tlxx_kpdsd_text);
		tlcxText = (TextView) findViewById(R.id.tlxx_tlcx_text);
		zwdText
				.setTextColor(getResources().getColor(R.color.tab_checked_title_color));
		//title text click listener
		curr_btn = zwdText;
		// Keys 0..3 match the page order in initViewPager, so onPageSelected can look up the title
		// for a page position.
		btnToIndexMap.put(0, zwdText);
		btnToIndexMap.put(1, cxText);
		btnToIndexMap.put(2, kpdsdText);
		btnToIndexMap.put(3, tlcxText);
		zwdText.setOnClickListener(new TabOnClickListener(0));
		cxText.setOnClickListener(new TabOnClickListener(1));
		kpdsdText.setOnClickListener(new TabOnClickListener(2));
		tlcxText.setOnClickListener(new TabOnClickListener(3));
	}

	/** The summed widths of the tabs before index, which is where the cursor stands under it. */
	private int slotsBefore(int index)
	{
		int width = 0;
		for(int i = 0; i < index; i++)
		{
			// Each slot is offset*2 + bmpW, the tab width less any odd pixel lost to integer
			// division; e.g. tabs 120 and 100 wide with bmpW 40 give offsets 40 and 30, so
			// slotsBefore(2) = 120 + 100 = 220. Only the first index entries of the list are read.
			width = width + (btnToOffsetList.get(i) * 2 + bmpW);
		}
		return width;
	}

	/**
	 * get the bar move offset
	 * @param currIndex
	 */
	private void getOffset(int currIndex)
	{
		// Appends all four tabs' centering offsets ((width - bmpW) / 2) to btnToOffsetList on each
		// call, then shifts the cursor image by the selected tab's offset; added to the
		// animation's slot x, this centres the cursor under the tab. A position outside 0..3 keeps
		// the previous offset.
		Log.i("currIndex",currIndex+"");
		try {
			int offset1 = (zwdText.getMeasuredWidth() - bmpW)/2;
			btnToOffsetList.add(offset1);
			int offset2 = (cxText.getMeasuredWidth() - bmpW)/2;
			btnToOffsetList.add(offset2);
			int offset3 = (kpdsdText.getMeasuredWidth() - bmpW)/2;
			btnToOffsetList.add(offset3);
			int offset4 = (tlcxText.getMeasuredWidth() - bmpW)/2;
			btnToOffsetList.add(offset4);
			if(currIndex == 0){
				offset = offset1;
			
			}else if(currIndex == 1){
				offset = offset2;
				
			}else if(currIndex == 2){
				offset = offset3;	
			}else if(currIndex == 3){
				offset = offset4;	
			}
			Matrix matrix = new Matrix();
			matrix.postTranslate(offset, 0);
			imageView.setImageMatrix(matrix);// 设置动画初始位置
		} catch ( Exception e) {
			e.printStackTrace();
		}
	
	}
	
	/**
	 * 初始化ViewPager
	 */
	private void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.vPager);
		fragList = new ArrayList<Fragment>();
		// Page order here must match the tab indices 0..3 used in initTextView.
		TlxxZwdcxFragment zwdFragment = new TlxxZwdcxFragment();
		fragList.add(zwdFragment);
		TlxxCccxFragment cccxFragment = new TlxxCccxFragment();
		fragList.add(cccxFragment);
		TlxxKpdsdcxFragment kpdsdFragment = new TlxxKpdsdcxFragment();
		fragList.add(kpdsdFragment);
		TlxxTlcxzsFragment tlcxFragment = new TlxxTlcxzsFragment();
		fragList.add(tlcxFragment);
		PagerAdapter pa = new PagerAdapter(getSupportFragmentManager(), fragList);
		viewPager.setAdapter(pa);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new PageOnPageChangeListener());
		// With four pages, a limit of 4 keeps every page's fragment alive when switching.
		viewPager.setOffscreenPageLimit(4);
		
		//由于ViewPage首次不主动调用setOnPageChangeListener,所以先手动调用一次
		PageOnPageChangeListener ss = new PageOnPageChangeListener();
		// currIndex is still 0 here, so this colours tab 0, records the offsets, places the cursor
		// and sets xOffset to 0, with an animation from 0 to 0.
		ss.onPageSelected(0);
	}

	/**
	 * 页卡切换监听
	 */
	public class PageOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) 
		{
			// Sets the cursor image's matrix offset before the slot animation below.
			getOffset(position);
			if(curr_btn != null)
			{
				//repaint the origin btn color
				curr_btn.setTextColor(getResources().getColor(R.color.tab_title_color));
			}
			//paint the current btn color
			TextView checkBtn = btnToIndexMap.get(position);
			if(checkBtn != null){
				checkBtn.setTextColor(getResources().getColor(R.color.tab_checked_title_color));	
				curr_btn = checkBtn;
			}
			// Sum of the slot widths left of the selected tab, used as the animation's end x.
			int toTal = slotsBefore(position);
			// The same sum is the selected tab's x within the strip.
			xOffset = toTal;
			// The strip scrolls 500 ms later, after the 300 ms cursor animation has finished.
			handler.postDelayed(moveRun,500);
			// Built before currIndex is overwritten, so it starts at the previously selected tab's
			// slot; e.g. going from tab 0 to tab 2 with the widths above animates x from 0 to 220.
			Animation animation = new TranslateAnimation(slotsBefore(currIndex), toTal, 0, 0);
			currIndex = position;
			animation.setFillAfter(true);// true:图片停在动画结束位置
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

	/**
	 * Reads xOffset when it runs, so if another tab is selected within the delay, that later
	 * position is used.
	 */
	Runnable moveRun = new Runnable()
	{
			public void run()
			{
				hs_view.smoothScrollTo(xOffset, 0);
			}
	};
	private class TabOnClickListener implements View.OnClickListener
	{
		private int index = 0;
		public TabOnClickListener(int i) {
			index = i;
		}
		@Override
		public void onClick(View v) {
			// Goes through the ViewPager so clicks and swipes share the onPageSelected path.
			viewPager.setCurrentItem(index);		
		}
		
	};
}
