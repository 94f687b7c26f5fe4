/*
 * Shows two enterprise lists in a ViewPager (qualified and all) under two text tabs, with a cursor
 * image that slides beneath the selected tab. onCreate sets up the cursor, then the tabs, then the
 * pager. Tab clicks only change the pager page. PageOnPageChangeListener then recolours the tabs
 * and animates the cursor. The listener reads offset and bmpW when it is constructed, so the
 * cursor must be measured first.
 */
package com.zk.carRepair;

import android.annotation.SuppressLint;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvaren.util.BaseActivity;
import com.solvano.travel.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class MakeAnAppointmentOneActivity extends BaseActivity 
{
	private ViewPager viewPager;
	private List<Fragment> fragList;
	private TextView cwmoeBtn;
	private TextView aeBtn;
	/**
	 * Width in pixels of the slider bitmap, used for both the start offset and the tab step.
	 */
	private int bmpW;
	/**
	 * Page the cursor currently sits under; it is the start point of the next slide.
	 */
	private int currIndex = 0;
	/**
	 * Left margin that centres the cursor within half the screen.
	 */
	private int offset = 0;
	private ImageView imageView;
	private TextView curr_btn;
	/**
	 * Maps page index to its tab so onPageSelected can find the tab to highlight.
	 */
	private Map<Integer, TextView> btnToIndexMap;
	
	public MakeAnAppointmentOneActivity()
	{
		btnToIndexMap = new HashMap<Integer, TextView>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_repair_make_an_appointment_one);
		
        // Order matters: initViewPager builds the page listener, whose field initializers read
        // offset and bmpW set by initImageView.
        initImageView();
        initTextView();
        initViewPager();
	}	
	
	private void initImageView()
	{
		imageView = (ImageView)this.findViewById(R.id.cursor);
		
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.tab_slider).getWidth();
		
		DisplayMetrics displayMetrics = new DisplayMetrics();
		
		this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		
		int screenW = displayMetrics.widthPixels;
		
		// Example: screen width 720 and bitmap width 120 give (360 - 120) / 2 = 120, which centres
		// the cursor in the left half.
		offset = (screenW / 2 - bmpW) / 2;
		
		Matrix matrix = new Matrix();
		
		matrix.postTranslate(offset, 0);
		
		imageView.setImageMatrix(matrix);
	}
	
	private void initTextView()
	{
		cwmoeBtn = (TextView)this.findViewById(R.id.consistent_with_models_of_enterprise_btn);
		aeBtn = (TextView)this.findViewById(R.id.all_enterprise_btn);
		
		cwmoeBtn.setOnClickListener(new TabOnClickListener(0));
		aeBtn.setOnClickListener(new TabOnClickListener(1));
		
		cwmoeBtn.setTextColor(this.getResources().getColor(R.color.tab_checked_title_color));

		curr_btn = cwmoeBtn;
		
		btnToIndexMap.put(0, cwmoeBtn);
		btnToIndexMap.put(1, aeBtn);
	}
	
	private void initViewPager()
	{
		viewPager = (ViewPager)this.findViewById(R.id.vPager);
		fragList = new ArrayList<Fragment>();
		
		Fragment qualifiedEnterprisesFragment = new QualifiedEnterprisesFragment();
		
		fragList.add(qualifiedEnterprisesFragment);
		
		Fragment allEnterprisesFragment = new AllEnterprisesFragment();
		
		fragList.add(allEnterprisesFragment);

		PagerAdapter pagerAdapter = new PagerAdapter(getSupportFragmentManager(), fragList);
		
		viewPager.setAdapter(pagerAdapter);
		// Starting on page 0 matches the first tab highlighted in initTextView and currIndex 0.
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new PageOnPageChangeListener());
	}
	
	private class TabOnClickListener implements View.OnClickListener 
	{
		private int index = 0;
		
		public TabOnClickListener(int i) 
		{
			index = i;
		}
		
		@Override
		public void onClick(View v) 
		{
			// Only moves the pager; highlighting and the cursor move happen in onPageSelected.
			viewPager.setCurrentItem(index);
		}
	}
	
	public class PageOnPageChangeListener implements ViewPager.OnPageChangeListener
	{
		/**
		 * Distance between the two tab positions, equal to half the screen: with the numbers
		 * above, 120 * 2 + 120 = 360.
		 */
		int one = offset * 2 + bmpW;
		int two = one * 2;

		@Override
		public void onPageScrollStateChanged(int arg0) {}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {}

		@Override
		public void onPageSelected(int arg0) 
		{
			// Resets the previously selected tab to the normal colour before highlighting the new
			// one.
			if(curr_btn != null)
			{
				curr_btn.setTextColor(MakeAnAppointmentOneActivity.this.getResources().getColor(R.color.tab_title_color));
			}
			
			TextView checkBtn = btnToIndexMap.get(arg0);
			
			if(checkBtn != null)
			{
				checkBtn.setTextColor(MakeAnAppointmentOneActivity.this.getResources().getColor(R.color.tab_checked_title_color));
				
				curr_btn = checkBtn;
			}
			
			// Slides from the old page to the new one, e.g. page 0 to 1 moves from 0 to 360
			// pixels. currIndex is updated only after this line because the start point needs the
			// old index. Fill-after keeps the cursor at its end position.
			Animation animation = new TranslateAnimation(one*currIndex, one*arg0, 0, 0);
			
			currIndex = arg0;
			
			animation.setFillAfter(true);
			animation.setDuration(300);
			imageView.startAnimation(animation);
		}
	}
}
