/*
 * Hosts four subway fragments in a ViewPager, below a horizontally scrollable row of four tab
 * titles with a slider image under them. onCreate wires the scroll strip, reads the slider width,
 * maps page indexes to titles and click listeners, then builds the pages. Every page change,
 * whether from a swipe or a title tap, runs through onPageSelected. That method recolours the
 * titles, measures per-tab offsets, animates the slider and stores xOffset, which moveRun and the
 * layout listener then scroll to. Picker results come back through onActivityResult and go to the
 * transfer fragment as start or destination station.
 */
package com.zk.dtcx;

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

/**
 * 地铁乘车
 */
public class DtcxTabMain extends BaseActivity{
	private TextView xltBtn,dthsBtn,skbBtn,xcjgBtn;
	private ImageView imageView;
	private ViewPager viewPager;
	private List<Fragment> fragList; 
	private int currIndex = 0;
	private int bmpW;
	private int offset = 0;
	private TextView curr_btn;
	private List<Integer> btnToOffsetList;
	private Map<Integer, TextView> btnToIndexMap;//viewpage 页面对应的 index ,title
	private HorizontalScrollView hs_view;
	private DthsFragment 	dthsFragment;
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.dtcx_tabhost_main);
		
		hs_view = (HorizontalScrollView) findViewById(R.id.hs_view);
		// Measuring with 0,0 passes UNSPECIFIED specs, so the strip gets its content size before
		// the first layout pass.
		hs_view.measure(0, 0);
		// On each global layout pass this re-applies the last chosen scroll target; -1 means no
		// tab position has been computed yet, so nothing scrolls.
		hs_view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
			
			@Override
			public void onGlobalLayout() {
				// 移动到xOffset位置处
				if (xOffset != -1) {
					hs_view.smoothScrollTo(xOffset, 0);
				}
			}
		});
		// Both collections must exist before initTextView fills the map and getOffset appends
		// offsets.
		btnToIndexMap=new HashMap<Integer, TextView>();
		btnToOffsetList=new ArrayList<Integer>();
		// The order matters because the manual onPageSelected(0) inside initViewPager needs bmpW,
		// the title views and the index map. An exception in any step is only printed, so the
		// screen can be left partly wired.
		try {
			initImageView();
			initTextView();
			initViewPager();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 计算游标
	 */
	private void initImageView() { 
		DisplayMetrics dm = new DisplayMetrics(); 
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		imageView = (ImageView)findViewById(R.id.cursor);
		// bmpW is the width of the decoded slider bitmap; every offset and slot width below is
		// computed from it.
		bmpW =  BitmapFactory.decodeResource(getResources(), R.drawable.tab_slider).getWidth();
	} 
	
	/** 
	* 初始化头标 
	*/
	private void initTextView() { 
		xltBtn = (TextView)findViewById(R.id.dtcx_xlt_btn); 
		dthsBtn = (TextView)findViewById(R.id.dtcx_dths_btn); 
		skbBtn = (TextView)findViewById(R.id.dtcx_skb_btn);
		xcjgBtn=(TextView)findViewById(R.id.dtcx_xcjg_btn); 
		
		xltBtn.setTextColor(getResources().getColor(R.color.tab_checked_title_color));
		// curr_btn remembers the highlighted title, so the next selection can return it to the
		// normal colour.
		curr_btn=xltBtn;
		btnToIndexMap.put(0, xltBtn);
		btnToIndexMap.put(1, dthsBtn);
		btnToIndexMap.put(2, skbBtn);
		btnToIndexMap.put(3, xcjgBtn);
        
        xltBtn.setOnClickListener(new TabOnClickListener(0)); 
        dthsBtn.setOnClickListener(new TabOnClickListener(1)); 
        skbBtn.setOnClickListener(new TabOnClickListener(2)); 
        xcjgBtn.setOnClickListener(new TabOnClickListener(3));
	} 
	
	/** The summed widths of the tabs before index, which is where the cursor stands under it. */
	private int slotsBefore(int index){
		int width = 0;
		for(int i=0;i<index;i++){
			width += btnToOffsetList.get(i)*2+bmpW;
		}
		return width;
	}

	private void getOffset(int currIndex){
		Log.i("currIndex", currIndex+"");
		try {
			// Each offset centres the slider under its title as (title width − slider width) / 2.
			// For example, a 200px title with a 60px slider gives 70.
			int offset0=(xltBtn.getMeasuredWidth()-bmpW)/2;
			// Entries are appended in tab order 0 to 3. slotsBefore reads only indexes below the
			// tab index, so only the first four entries, added by the first call, are ever used.
			btnToOffsetList.add(offset0);
			int offset1=(dthsBtn.getMeasuredWidth()-bmpW)/2;
			btnToOffsetList.add(offset1);
			int offset2=(skbBtn.getMeasuredWidth()-bmpW)/2;
			btnToOffsetList.add(offset2);
			int offset3=(xcjgBtn.getMeasuredWidth()-bmpW)/2;
			btnToOffsetList.add(offset3);
			
			if(currIndex ==0){
				offset=offset0;
			}else if(currIndex ==1){
				offset=offset1;
			}else if(currIndex ==2){
				offset=offset2;
			}else if(currIndex ==3){
				offset=offset3;
			}
			// The matrix shifts the slider image by the chosen offset; an index outside 0 to 3
			// keeps the previous offset.
			Matrix matrix = new Matrix();
			matrix.postTranslate(offset, 0);
			imageView.setImageMatrix(matrix);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	private void initViewPager() { 
		viewPager = (ViewPager) findViewById(R.id.vPager); 
		fragList = new ArrayList<Fragment>(); 
		XltFragment xltFragment=new XltFragment();
		fragList.add(xltFragment);
		dthsFragment=new DthsFragment();
		fragList.add(dthsFragment);
		
		SkbFragment skbFragment=new SkbFragment();
		fragList.add(skbFragment);
		XcjgFragment xcjgFragment=new XcjgFragment();
		fragList.add(xcjgFragment);
		
		// The order of fragments in fragList defines page indexes 0 to 3, which must match the
		// title indexes in btnToIndexMap.
		PagerAdapter pa = new PagerAdapter(this.getSupportFragmentManager(), fragList);
		viewPager.setAdapter(pa); 
		viewPager.setCurrentItem(0); 
		viewPager.setOnPageChangeListener(new PageOnPageChangeListener()); 
		// A limit of 5 exceeds the page count, so all four pages are kept alive once created.
		viewPager.setOffscreenPageLimit(5);
		// setCurrentItem(0) ran before any listener was attached, so the selection of page 0 is
		// applied by hand through a separate listener instance.
		PageOnPageChangeListener ss = new PageOnPageChangeListener();
		ss.onPageSelected(0);
	} 
	
	/** 
	* 头标点击监听 
	*/
	private class TabOnClickListener implements View.OnClickListener { 
		private int index = 0; 
		
		public TabOnClickListener(int i) { 
			index = i; 
		} 
		
		public void onClick(View v) { 
			// A tap only moves the pager; the highlight, slider and scroll follow through
			// onPageSelected.
			viewPager.setCurrentItem(index); 
		} 
	}
	
	/** 
	* 页卡切换监听 
	*/
	public class PageOnPageChangeListener implements ViewPager.OnPageChangeListener { 
		
		public void onPageScrollStateChanged(int arg0) {} 
                
    	public void onPageScrolled(int arg0, float arg1, int arg2) {} 
    	
                
        public void onPageSelected(int arg0) {
        	getOffset(arg0);
        	if(curr_btn!=null){
        		 curr_btn.setTextColor(getResources().getColor(R.color.tab_title_color));
        	}
            TextView btn=btnToIndexMap.get(arg0);
            if(btn !=null){
            	btn.setTextColor(getResources().getColor(R.color.tab_checked_title_color));
            	curr_btn=btn;
            }
            // For example, with a 60px slider and first offsets 70 and 50, slotsBefore(2) =
            // (70*2+60) + (50*2+60) = 200 + 160 = 360.
            int toTal = slotsBefore(arg0);
            // The scroll target is the same, so the chosen tab comes to the strip's left edge.
            xOffset = toTal;

            // The strip scrolls after a 500 ms delay, and the layout listener re-applies the same
            // xOffset on later layout passes.
            handler.postDelayed(moveRun, 500);
            
            // The start is read before currIndex changes, so the animation begins at the previous
            // tab's slot: the summed width of the tabs before it.
            Animation animation = new TranslateAnimation(slotsBefore(currIndex),toTal, 0, 0);//表示平移的动画
            currIndex = arg0;
            animation.setFillAfter(true);//true表示图片停在动画结束位置
            animation.setDuration(300);//设置动画时间为300毫秒
            imageView.startAnimation(animation);//是用ImageView来显示动画的  
        } 
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null result intent is skipped. Request code 1 sets the start station and 2 the
		// destination, both from the "id" and "name" extras.
		if (data != null) {
			String name = data.getStringExtra("name");
			String id = data.getStringExtra("id");
			if (requestCode == 1) {
				dthsFragment.setCfz(id, name);
			} else if (requestCode == 2) {
				dthsFragment.setMdz(id, name);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	 /**
	    * 标签栏延时滚动到xOffset位置
	    */
	private int xOffset = -1;
	/**
	 * The Handler is created with the activity on the UI thread, so moveRun scrolls the strip on
	 * that thread.
	 */
	private Handler handler = new Handler();
	Runnable moveRun = new Runnable() {
		@Override
		public void run() {
			hs_view.smoothScrollTo(xOffset, 0);
		}
	};
	
}
