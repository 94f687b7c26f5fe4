/*
 * Shows two pages of QuickServerGrabASingleFragment in a ViewPager. One page is built with
 * orderSort "0" and the other with "1", and each gets its own copy of the intent extras. Tapping a
 * title only moves the pager; the pager's selection callback then recolors the titles and slides
 * the cursor image. The view-order button opens the appointment details with the same extras, and
 * a result of 1 from it is passed back to this activity's caller. initImageView must run before
 * initViewPager, because the page listener reads offset and bmpW when it is constructed.
 */
package com.zk.carRepair;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvaren.util.BaseActivity;
import com.solvano.travel.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuickServerGrabASingleActivity extends BaseActivity{

	/**
	 * Index of the page the cursor image currently sits under; onPageSelected uses it as the
	 * animation's start position.
	 */
	private int currIndex = 0;//当前页卡编号
	private int bmpW;//动画图片宽度
	private ViewPager viewPager;//页卡内容
	private ImageView imageView;
	/**
	 * Left margin that centres the cursor image inside the first half of the screen.
	 */
	private int offset = 0;//动画图片偏移量
	private List<Fragment> fragList;
	private TextView cwmoeBtn;
	private TextView aeBtn;
	private TextView curr_btn;
	/**
	 * Maps a page index to its title, so onPageSelected can find which title to highlight.
	 */
	private Map<Integer, TextView> btnToIndexMap = new HashMap<Integer, TextView>();
	/**
	 * The intent extras; they are copied into both page fragments and forwarded unchanged to the
	 * details screen, so they must not be null.
	 */
	private Bundle bl;
	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quick_server_grab_a_single);
		context=QuickServerGrabASingleActivity.this;
		bl = getIntent().getExtras();
		initImageView();
		initTextView();
		initViewPager();
		Button viewOrderBtn = (Button)findViewById(R.id.view_order_btn);
		viewOrderBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, CarRepairAppointmentDetailsActivity.class);
				intent.putExtras(bl);
				startActivityForResult(intent, 22);
			}
		});
	}

	public interface ToUpdateCancerInfoListListener{
		public void startUpdateInfoList();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result of 1 from the details screen (request 22) closes this screen, and the same
		// result is passed on to the caller.
		if(requestCode == 22 && resultCode == 1 ){
			setResult(1);
			finish();
		}
	}
	
	private void initImageView(){
		imageView = (ImageView)findViewById(R.id.cursor);
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.tab_slider).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// Centres the slider in one half of the screen. For example, screenW 1080 and bmpW 200
		// give (540 - 200) / 2 = 170.
		offset = ((screenW/2) - bmpW)/2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		imageView.setImageMatrix(matrix);
	}
	/**
	 * 初始化标题栏按钮
	 */
	private void initTextView(){
		cwmoeBtn = (TextView)findViewById(R.id.consistent_with_models_of_enterprise_btn);
		aeBtn = (TextView)findViewById(R.id.all_enterprise_btn);
		
		// Each listener only calls setCurrentItem; the highlight and cursor are updated later in
		// onPageSelected.
		cwmoeBtn.setOnClickListener(new TabOnClickListener(0));
		aeBtn.setOnClickListener(new TabOnClickListener(1));
		
		cwmoeBtn.setTextColor(getResources().getColor(R.color.tab_checked_title_color));
		// Starts with the first title marked as current, to match the setCurrentItem(0) call
		// below.
		curr_btn = cwmoeBtn;
		
		btnToIndexMap.put(0, cwmoeBtn);
		btnToIndexMap.put(1, aeBtn);
		
	}
	/**
	 * 初始化页卡内容
	 */
	private void initViewPager(){
		viewPager =(ViewPager)findViewById(R.id.vPager);
		fragList = new ArrayList<Fragment>();
		Fragment qualifiedEnterprisesFragment = new QuickServerGrabASingleFragment();//符合企业
		// The Bundle is copied so that setting orderSort on one page does not change the other
		// page or bl.
		Bundle pfBl = new Bundle(bl);
		pfBl.putString("orderSort", "0");
		qualifiedEnterprisesFragment.setArguments(pfBl);
		fragList.add(qualifiedEnterprisesFragment);
		Fragment allEnterprisesFragment = new QuickServerGrabASingleFragment();//所有企业
		Bundle jlBl = new Bundle(bl);
		jlBl.putString("orderSort", "1");
		allEnterprisesFragment.setArguments(jlBl);
		fragList.add(allEnterprisesFragment);
		
		PagerAdapter pa = new PagerAdapter(getSupportFragmentManager(),fragList);
		viewPager.setAdapter(pa);
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new PageOnPageChangeListener());
	}
	
	/**
	 * Switches the pager to the fixed page index given when the listener was created.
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

		/**
		 * The width of one tab step is the slider plus its margin on both sides. With offset 170
		 * and bmpW 200 this is 540, which is half of a 1080-pixel screen. It is computed when the
		 * listener is built, so initImageView must already have run.
		 */
		int one = offset * 2 + bmpW;
		int two = one * 2;
		
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Removes the highlight from the old title before marking the new one, so that only
			// one title is colored.
			if(curr_btn !=null){
				curr_btn.setTextColor(getResources().getColor(R.color.tab_title_color));
			}
			TextView checkBtn = btnToIndexMap.get(position);
			if(checkBtn != null){
				checkBtn.setTextColor(getResources().getColor(R.color.tab_checked_title_color));
				curr_btn = checkBtn;
			}
			// The animation runs from the old page's x position to the new one. For example, going
			// from page 0 to page 1 with one = 540 moves the slider from 0 to 540.
			Animation animation = new TranslateAnimation(one*currIndex, one*position, 0, 0);
			currIndex = position;
			// setFillAfter keeps the image at the end position, because the translation is not
			// applied to the view's layout.
			animation.setFillAfter(true);
			animation.setDuration(300);
			imageView.startAnimation(animation);
		}
	}
}
