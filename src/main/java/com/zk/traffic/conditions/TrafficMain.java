/*
 * Hosts six fragment pages in a ViewPager under a horizontally scrolling strip of six tab
 * TextViews, with a slider image that animates beneath the selected tab. onCreate measures the
 * strip, then sets up the cursor, the tabs and the pager in that order. That order matters because
 * initViewPager ends by calling onPageSelected(0), which needs the tab map and buttons from
 * initTextView. The activity listens to the real-time, forecast and subscription fragments. A
 * subscription change goes first to the subscription fragment and then back to the list it came
 * from, chosen by source name.
 */
package com.zk.traffic.conditions;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvaren.fscx.database.DataHelper;
import com.torvaren.fscx.database.FscxAndroidDB;
import com.torvaren.fscx.database.dao.OrderTrafficDAO;
import com.torvaren.util.BaseActivity;
import com.solvano.travel.R;
import com.zk.carRepair.PagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrafficMain extends BaseActivity implements TrafficAdapter.ToChooseLkycListener,
	JtskAdapter.ToChooseJtskListener,XxdyAdapter.ToUpdateTrafficListListener{
	private List<Fragment> fragList;
	private TextView jtsk_btn,lkyc_btn,dyxx_btn,jtzs_btn,gsjtsj_btn,cxdtxx_btn;
	private ImageView imageView;
	private int bmpW;//图片宽度
	private int currIndex = 0;//当前页卡编号

	private int offset = 0;//移动偏移量
	private ViewPager viewPager;//页卡内容
	private HorizontalScrollView hs_view;
	private int screenW;
	private TextView curr_btn;
	private int horizontalScrollViewWidth;
	
	//实时路况
	private JtskTrafficFragment jtskFragment;
	//订阅信息
	private XxdyTrafficFragment xxdyFragment;
	//路况预测
	private LkycTrafficFragment lkycFragment;
	
	//设置每个按钮对应的索引
	private Map<Integer,TextView> btnToIndexMap;
	/**
	 * Per-tab slider offsets filled by getOffset; slotsBefore reads entries from the start of the
	 * list.
	 */
	private List<Integer> btnToOffsetList;
	private int xOffset = -1;
	/**
	 * Bound to the looper of the thread that constructs the activity, so moveRun runs there.
	 */
	private Handler handlerScroll = new Handler();
	/**
	 * Reads xOffset when it runs, not when posted, so several selections within the delay all
	 * scroll to the latest target.
	 */
	Runnable moveRun = new Runnable() {
		
		@Override
		public void run() {
			hs_view.smoothScrollTo(xOffset, 0);
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.traffic_tab);
		try{
			hs_view = (HorizontalScrollView)findViewById(R.id.hs_view);
			// Measured with unspecified specs before initImageView, which divides this width by
			// six.
			hs_view.measure(0, 0);
			horizontalScrollViewWidth = hs_view.getMeasuredWidth();
			btnToIndexMap = new HashMap<Integer, TextView>();
			btnToOffsetList = new ArrayList<Integer>();
			
			initImageView();
			initTextView();
			initViewPager();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**初始化滑动光标，按6个标题均分滚动区宽度计算初始偏移量*/
	private void initImageView(){
		try{
			DisplayMetrics dm = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getMetrics(dm);
			screenW = dm.widthPixels;//屏幕宽度
			
			imageView = (ImageView)findViewById(R.id.cursor);	
			bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.tab_slider).getWidth();// 获取图片宽度
			// Centers the slider in one sixth of the strip, with integer division: a 600-pixel
			// strip and a 40-pixel slider give (100 - 40) / 2 = 30.
			offset = (horizontalScrollViewWidth/6 - bmpW)/2;
			
			Matrix matrix = new Matrix();
			matrix.postTranslate(offset, 0);
			imageView.setImageMatrix(matrix);// 设置动画初始位置   
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**初始化头标*/
	private void initTextView(){
		jtsk_btn = (TextView)findViewById(R.id.jtsk_btn);
		lkyc_btn = (TextView)findViewById(R.id.lkyc_btn);
		dyxx_btn = (TextView)findViewById(R.id.dyxx_btn);
		jtzs_btn = (TextView)findViewById(R.id.jtzs_btn);
		gsjtsj_btn = (TextView)findViewById(R.id.gsjtsj_btn);
		cxdtxx_btn = (TextView)findViewById(R.id.cxdtxx_btn);

		jtsk_btn.setTextColor(getResources().getColor(R.color.tab_checked_title_color));
		curr_btn = jtsk_btn;
		
		btnToIndexMap.put(0, jtsk_btn);
		btnToIndexMap.put(1, lkyc_btn);
		btnToIndexMap.put(2, dyxx_btn);
		btnToIndexMap.put(3, jtzs_btn);
		btnToIndexMap.put(4, gsjtsj_btn);
		btnToIndexMap.put(5, cxdtxx_btn);
		
		jtsk_btn.setOnClickListener(new TabOnClickListener(0));
		lkyc_btn.setOnClickListener(new TabOnClickListener(1));
		dyxx_btn.setOnClickListener(new TabOnClickListener(2));
		jtzs_btn.setOnClickListener(new TabOnClickListener(3));
		gsjtsj_btn.setOnClickListener(new TabOnClickListener(4));
		cxdtxx_btn.setOnClickListener(new TabOnClickListener(5));
	}
	
	/** The summed widths of the tabs before index, which is where the cursor stands under it. */
	private int slotsBefore(int index){
		int width = 0;
		for(int i=0;i<index;i++){
			// Each tab's width is rebuilt as offset*2+bmpW: with offsets 40 and 30 and bmpW 40,
			// index 2 gives 120 + 100 = 220.
			width += btnToOffsetList.get(i)*2+bmpW;
		}
		return width;
	}

	/**获取各个Tab的偏移量,并把光标移到当前Tab*/
	private void getOffset(int currIndex){
		Log.i("currIndex", currIndex+"");
		//以第一个Tab为基础offset值
		int offset1 = (jtsk_btn.getMeasuredWidth()-bmpW)/2;
		btnToOffsetList.add(offset1);
		//以第二个Tab为基础offset值
		int offset2 = (lkyc_btn.getMeasuredWidth()-bmpW)/2;
		btnToOffsetList.add(offset2);
		int offset3 = (dyxx_btn.getMeasuredWidth()-bmpW)/2;
		btnToOffsetList.add(offset3);
		int offset4 = (jtzs_btn.getMeasuredWidth()-bmpW)/2;
		btnToOffsetList.add(offset4);
		int offset5 = (gsjtsj_btn.getMeasuredWidth()-bmpW)/2;
		btnToOffsetList.add(offset5);
		int offset6 = (cxdtxx_btn.getMeasuredWidth()-bmpW)/2;
		btnToOffsetList.add(offset6);
		
		// Only indexes 0 to 5 change offset; any other keeps the previous value.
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
		}else if(currIndex==5){
			offset = offset6;
		}
		
		// Sets the slider's resting position inside the ImageView; the animation in onPageSelected
		// then moves the whole view.
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		imageView.setImageMatrix(matrix);// 设置动画初始位置 
	}
	
	/**初始化ViewPager*/
	private void initViewPager(){
		try{
			viewPager = (ViewPager)findViewById(R.id.vPager);
			fragList = new ArrayList<Fragment>();
			
			//实时路况
			jtskFragment = new JtskTrafficFragment();
			jtskFragment.setUpdateListener(TrafficMain.this);
			fragList.add(jtskFragment);			
			//路况预测
			lkycFragment = new LkycTrafficFragment();
			lkycFragment.setUpdateListener(TrafficMain.this);
			fragList.add(lkycFragment);
			//订阅信息
			xxdyFragment = new XxdyTrafficFragment();
			xxdyFragment.setUpdateListener(TrafficMain.this);
			fragList.add(xxdyFragment);
			
			JtzsTrafficFragment jbjtxxFragment = new JtzsTrafficFragment();
			fragList.add(jbjtxxFragment);
			GsjtsjTrafficFragment gsjtsjFragment = new GsjtsjTrafficFragment();
			fragList.add(gsjtsjFragment);
			CxdtTrafficFragment cxdtxxFragment = new CxdtTrafficFragment();
			fragList.add(cxdtxxFragment);
			
			// Runs the DAO's onCreate on the database before any page is attached.
			createTable();
			
			PagerAdapter pa = new PagerAdapter(this.getSupportFragmentManager() , fragList);
			viewPager.setAdapter(pa);
			viewPager.setCurrentItem(0);
			viewPager.setOnPageChangeListener(new TrafficMain.PageOnPageChangeListener());
			// A limit of six keeps every page alive, since six pages leave at most five off
			// screen, so the fragments that get forwarded updates stay in place.
			viewPager.setOffscreenPageLimit(6);
			
			// The listener is registered after setCurrentItem(0), so that call reports nothing;
			// this direct call highlights the first tab and places the slider, and the class has
			// no state, so a fresh instance acts like the registered one.
			PageOnPageChangeListener pp = new PageOnPageChangeListener();
			pp.onPageSelected(0);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void createTable(){
    	FscxAndroidDB fscxHelper = DataHelper.getInstance(this);
    	SQLiteDatabase db = fscxHelper.getWritableDatabase();
    	OrderTrafficDAO infoBrandDAO = new OrderTrafficDAO();
    	infoBrandDAO.onCreate(db);
    	db.close();
    }
	
	/**分别处理两个fragment上的订阅事件*/
	@Override
	public void startUpdateXxdy(String fromFragment, String flag,ShishiTraffic info) {
		//更新订阅信息列表
		xxdyFragment.startUpdate(fromFragment, flag, info);
		//同步更新路况列表
		startUpdateTrafficList(fromFragment, info, flag);
	}
	
	/**
	 * Same routing as startUpdateXxdy, for JtskAdapter events: the subscription list is updated
	 * before the source list.
	 */
	@Override
	public void startUpdateXxdyJtsk(String fromFragment, String flag,ShishiTraffic info) {
		//更新订阅信息列表
		xxdyFragment.startUpdate(fromFragment, flag, info);
		//同步更新路况列表
		startUpdateTrafficList(fromFragment, info, flag);
	}
	
	/**
	 * Sources jtsk and sslk go to the real-time fragment; any other source, such as an adapter's
	 * category, goes to the forecast fragment along with its name.
	 */
	@Override
	public void startUpdateTrafficList(String fromFragment,
			ShishiTraffic updateInfo, String flag) {
		if(fromFragment.equals("jtsk") || fromFragment.equals("sslk")){
			//更新实时路况
			jtskFragment.startUpdate(updateInfo, flag);
		}else{
			//更新路况预测
			lkycFragment.startUpdate(fromFragment, updateInfo, flag);
		}	
	}
	
	/**
	 * Only page selection is handled; the scroll callbacks are empty.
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
			// getOffset runs first so the slider's resting matrix is set before it is animated.
			getOffset(arg0);
			
			// Unselects the previous tab; curr_btn is first set in initTextView.
			if(curr_btn!=null){
				curr_btn.setTextColor(getResources().getColor(R.color.tab_title_color));
			}
			TextView checkBtn = btnToIndexMap.get(arg0);
			if(checkBtn!=null){
				checkBtn.setTextColor(getResources().getColor(R.color.tab_checked_title_color));
				curr_btn = checkBtn;
			}
			int toTal = slotsBefore(arg0);
			// The scroll target is the same, so the chosen tab comes to the strip's left edge.
			xOffset = toTal;
			// Each selection posts another run without removing earlier ones.
			handlerScroll.postDelayed(moveRun, 500);
			
			// The start is read before currIndex changes, so the animation begins at the previous
			// tab's slot: the summed width of the tabs before it.
			Animation animation = new TranslateAnimation(slotsBefore(currIndex), toTal, 0, 0);
			currIndex = arg0;
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			imageView.startAnimation(animation);
		}
	}
	
	/**
	 * Each tab maps to a fixed page index; the page change it causes, not the click, drives
	 * highlighting and the slider.
	 */
	private class TabOnClickListener implements View.OnClickListener{
		private int index = 0;
		public TabOnClickListener(int tabIndex){
			index = tabIndex;
		}
		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(index);
		}
	}
}
