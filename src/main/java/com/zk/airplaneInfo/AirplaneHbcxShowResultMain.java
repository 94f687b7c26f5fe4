/*
 * Splits the flight list passed in the intent into two groups by wangfan type and shows each in
 * its own AirplaneHbcxShowResultFragment inside a two-page ViewPager. Two tab titles and a sliding
 * cursor image sit above the pager. A tab click sets the pager page, and every page change then
 * runs onPageSelected, which recolors the tab titles and slides the cursor. The three init methods
 * must run in the order onCreate calls them, because the page listener reads the cursor sizes when
 * it is built.
 */
package com.zk.airplaneInfo;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvaren.util.BaseActivity;
import com.solvano.travel.R;
import com.zk.airplaneInfo.vo.AirplaneDetailInfo;
import com.zk.carRepair.PagerAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AirplaneHbcxShowResultMain extends BaseActivity {
	
	/**
	 * Same key string as the fragment's SER_KEY, so it names both the intent extra read here and
	 * the bundle entry each fragment reads.
	 */
	public static final String SER_KEY= "com.torvaren.fscx.cxdt.ser";
	private ViewPager viewPager;
	private List<Fragment> fragList;
	private ImageView imageView;
	/**
	 * Index of the last selected page; the next cursor animation starts from it.
	 */
	private int currIndex = 0;
	/**
	 * bmpW is the slider bitmap width and offset is the left margin that centres the cursor under
	 * the first tab; both are set in initImageView.
	 */
	private int bmpW,offset = 0;
	private TextView go_btn,back_btn;
	private TextView curr_btn;
	/**
	 * Maps page index 0 and 1 to the tab title that gets highlighted when that page is selected.
	 */
	private Map<Integer,TextView> btnToIndexMap;
	
	private LinearLayout ll_hengxian,ll_yeqian;
	
	private List<AirplaneDetailInfo> goResultList,backResultList;
	private String fhsj="";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.airplane_info_hbcx_tab);
		Intent intent = getIntent();

		fhsj = intent.getStringExtra("fhsj");
		goResultList = new ArrayList<AirplaneDetailInfo>();
		backResultList=new ArrayList<AirplaneDetailInfo>();
		
		ll_yeqian=(LinearLayout)findViewById(R.id.ll_yeqian);
		ll_hengxian=(LinearLayout)findViewById(R.id.ll_hengxian);
		// The extra must hold a non-null list, or the loop below throws; each record's wangfan
		// type must also be non-null, since equals is called on it.
		List<AirplaneDetailInfo> selectAirplaneInfoList = (List<AirplaneDetailInfo>)intent.getSerializableExtra(SER_KEY);
		
		//把航班信息按往返类型的不同分成两组
		for(AirplaneDetailInfo info:selectAirplaneInfoList){
			// Only the exact string "0" goes to the first group; any other value, whatever it is,
			// falls into the second.
			if(info.getWangfanType().equals("0")){
				goResultList.add(info);//去程
				
			}
			else{
				backResultList.add(info);//返程
			}
		}
		
		// initImageView must run before initViewPager, because the page listener built there
		// computes its step width from offset and bmpW when it is created; reversed, that width
		// would be computed from zeros.
		initImageView();
		initTextView();
		initViewPager();
		
		btnToIndexMap = new HashMap<Integer,TextView>();
		btnToIndexMap.put(0, go_btn);
		btnToIndexMap.put(1, back_btn);
	
	}
     /**
      * 初始化动画（添加游标）
      */
     private void initImageView(){
    	 
    	 imageView = (ImageView)this.findViewById(R.id.cursor);
    	 
    	 bmpW = BitmapFactory.decodeResource(getResources(),R.drawable.tab_slider).getWidth();
    	 
    	 DisplayMetrics dm = new DisplayMetrics();
    	 
    	 getWindowManager().getDefaultDisplay().getMetrics(dm);
    	 
         int screenW = dm.widthPixels;
         
         // Centres the cursor inside the left half of the screen with integer division, e.g.
         // screenW 1080 and bmpW 200 give (540 - 200) / 2 = 170.
         offset = (screenW/2-bmpW)/2;
         
         Matrix matrix = new Matrix();
         
         matrix.postTranslate(offset, 0);
         
         imageView.setImageMatrix(matrix);
     } 
     /**
      * 初始化头标
      */
    private void initTextView(){
    	go_btn = (TextView)findViewById(R.id.go_btn);
    	back_btn = (TextView)findViewById(R.id.back_btn);
    	// The first tab starts highlighted and curr_btn remembers it, so the first page change can
    	// reset its color.
    	go_btn.setText("去程航班");
    	back_btn.setText("返程航班");
    	go_btn.setOnClickListener(new TabOnClickListener(0));
    	back_btn.setOnClickListener(new TabOnClickListener(1));
    	go_btn.setTextColor(getResources().getColor(R.color.sqdb_color2));
    	curr_btn = go_btn;
    }
    /**
     * 初始化viewpager
     */
    private void initViewPager(){
    	viewPager = (ViewPager)findViewById(R.id.vPager);
    	fragList = new ArrayList<Fragment>();
    	
    	AirplaneHbcxShowResultFragment goFragment = new AirplaneHbcxShowResultFragment();
    	Bundle goBundle = new Bundle();
    	// The cast works because both lists were created as ArrayList in onCreate; each fragment
    	// reads its list back under the same key.
    	goBundle.putSerializable(SER_KEY,(Serializable) goResultList);
    	goFragment.setArguments(goBundle);
    	fragList.add(goFragment);
    	
    	AirplaneHbcxShowResultFragment backFragment = new AirplaneHbcxShowResultFragment();
    	Bundle backBundle = new Bundle();
    	backBundle.putSerializable(SER_KEY,(Serializable) backResultList);
    	backFragment.setArguments(backBundle);
    	fragList.add(backFragment);
    	// Only the tab strip and its line are hidden; the pager still holds both pages.
    	if(fhsj==null||fhsj.toString().equals("")){ //单程航班，隐藏页签
    		ll_yeqian.setVisibility(View.GONE);
    		ll_hengxian.setVisibility(View.GONE);
    	}
    	PagerAdapter pa = new PagerAdapter(getSupportFragmentManager(),fragList);
    	viewPager.setAdapter(pa);
    	viewPager.setCurrentItem(0);
    	viewPager.setOnPageChangeListener(new PageOnPageChangeListener());
    }
    /*****************************页卡切换******************************/
    public class PageOnPageChangeListener implements ViewPager.OnPageChangeListener {
    	/**
    	 * Step between tab positions, e.g. offset 170 and bmpW 200 give 170 * 2 + 200 = 540, half
    	 * of a 1080 screen; it is computed once, when the listener is constructed.
    	 */
    	int one = offset * 2 + bmpW;
		int two = one * 2;
		@Override
		public void onPageScrollStateChanged(int position) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			
			// Resets the previously highlighted title before the new one is colored.
			if(curr_btn!=null){
				 curr_btn.setTextColor(getResources().getColor(R.color.tab_title_color));
			}
			TextView checkBtn = btnToIndexMap.get(position);
			if(checkBtn!=null){
				checkBtn.setTextColor(getResources().getColor(R.color.sqdb_color2));
				curr_btn = checkBtn;
			}
			
			// Slides from the old page's position to the new one, e.g. page 0 to 1 moves 0 to 540;
			// currIndex is updated only after this, so the start uses the previous page, and
			// setFillAfter keeps the cursor where it lands.
			Animation animation = new TranslateAnimation(one * currIndex, one * position, 0, 0);
			currIndex = position;
			animation.setFillAfter(true);
			animation.setDuration(300);
			imageView.startAnimation(animation);
		}
	}
    /**
     * Only moves the pager; the color change and cursor slide come from onPageSelected.
     */
    private class TabOnClickListener implements View.OnClickListener{
    	private int index=0;
    	public TabOnClickListener(int i){
    		index=i;
    	}
		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(index);
		}
    }
    
    
}
