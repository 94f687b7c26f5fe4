/*
 * Hosts the long-distance coach screen as three swipeable pages under a row of tab labels with a
 * sliding highlight bar. onCreate measures the tab strip and calls initImageView, initTextView and
 * initViewPager, in that order, because the slider and listener code reads the measured width and
 * the tab views. Selecting a page recolours its label, animates the bar between tab start
 * positions derived from per-tab centring offsets, and scrolls the strip after a delay. After the
 * pages are set up, createTLongDistanceTransportAreaTable prepares the area and station tables on
 * a shared database field. It then chains two background loads into them and, when no saved
 * history of type "555" exists, fetches cities to seed it.
 */
package com.torvaren.fscx.ctky;

import android.content.Context;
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
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torvaren.fscx.carRepair.pojo.ReturnInfo;
import com.torvaren.fscx.ctky.vo.TLongDistanceTransportArea;
import com.torvaren.fscx.ctky.vo.TLongDistanceTransportCity;
import com.torvaren.fscx.ctky.vo.TLongTransportStation;
import com.torvaren.fscx.database.DataHelper;
import com.torvaren.fscx.database.FscxAndroidDB;
import com.torvaren.fscx.database.dao.CtqcHisCityDAO;
import com.torvaren.fscx.database.dao.TLongDistanceTransportAreaDAO;
import com.torvaren.fscx.database.dao.TLongTransportStationDAO;
import com.torvaren.fscx.database.pojo.CtqcHisCity;
import com.torvaren.util.AndroidUtil;
import com.torvaren.util.BaseActivity;
import com.torvaren.util.DataHandler;
import com.torvaren.util.DataThread;
import com.torvaren.util.NetworkUtil;
import com.solvano.travel.R;
import com.zk.carRepair.PagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 
 * 长途客运 父界面 
 * @ClassName: CtkyMain 
 *  
 */
public class CtkyMain extends BaseActivity{
	private Context context;
	private ViewPager viewPager;//页卡内容 
	private TextView curr_btn,bccx_btn,zxgp_btn,kycxzs_btn;
	private ImageView imageView;
	private int currIndex = 0;//当前页卡编号
	private int offset = 0;//偏移量
	private int bmpW; //highlight的宽度
	private int screenW; //屏幕宽度
	/**
	 * Key is the page index and value the tab label for that page; onPageSelected looks up the
	 * label to highlight here.
	 */
	private Map<Integer, TextView> btnToIndexMap;//三个按钮跟index对照
	/**
	 * Per-tab centring offsets in tab order; getOffset appends three entries per call, and
	 * slotsBefore and xOffset read only indices below the selected position.
	 */
	private List<Integer> btnToOffsetList;
	private List<Fragment> fragList;//Fragment列表
	private HorizontalScrollView hs_view;//按钮所在的viewGroup
	private int horizontalScrollViewWidth ;//按钮所在的viewGroup的宽度(不包括滚动过去的部分)
	private SQLiteDatabase db;
	private DataHandler handler,handlerStation;
	private DataHandler dataHandlerDate; 
	private TLongDistanceTransportAreaDAO infoBrandDAO;
	private TLongTransportStationDAO stationDAO;
	private String type;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ctky_tab);
		context = this;
		hs_view = (HorizontalScrollView) findViewById(R.id.hs_view);
		 // A zero spec is MeasureSpec.UNSPECIFIED with size 0, so the strip reports its content
		 // width before layout has run.
		 hs_view.measure(0, 0);  
		horizontalScrollViewWidth = hs_view.getMeasuredWidth();//不包括滚动过去的部分
		btnToIndexMap = new HashMap<Integer, TextView>();
		btnToOffsetList  = new ArrayList<Integer>();
		initImageView();
		initTextView();
        initViewPager();
	}
	/**
	 * 初始化头标
	 */
	private void initImageView() {
		 try {
	        	DisplayMetrics   dm   =   new   DisplayMetrics(); 
	    		getWindowManager().getDefaultDisplay().getMetrics(dm); 
	    		screenW = dm.widthPixels;
	            imageView = (ImageView) findViewById(R.id.cursor);
	            bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.tab_slider).getWidth();//获取图片宽度
	            // Starting position only, until getOffset replaces it: centres the bar in one
	            // sixth of the strip, e.g. width 720 and bmpW 40 give (120 - 40) / 2 = 40.
	            offset = (horizontalScrollViewWidth /6-bmpW)/2;
	            Matrix matrix = new Matrix();
	            matrix.postTranslate(offset, 0);
	            imageView.setImageMatrix(matrix);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	}
	/**
	 * 初始化标头，为每个标头设置点击事件
	 */
	private void initTextView() {
		bccx_btn = (TextView) findViewById(R.id.bccx_btn);
		zxgp_btn = (TextView) findViewById(R.id.zxgp_btn);
		kycxzs_btn = (TextView) findViewById(R.id.kycxzs_btn);
		bccx_btn.setTextColor(getResources().getColor(R.color.tab_checked_title_color));
		curr_btn = bccx_btn;
		btnToIndexMap.put(0, bccx_btn);
		btnToIndexMap.put(1, zxgp_btn);
		btnToIndexMap.put(2, kycxzs_btn);
		bccx_btn.setOnClickListener(new TabOnClickListener(0));
		zxgp_btn.setOnClickListener(new TabOnClickListener(1));
		kycxzs_btn.setOnClickListener(new TabOnClickListener(2));
	}
	private class TabOnClickListener implements View.OnClickListener {
		private int index=0;
		public TabOnClickListener(int i) {
			index  = i;
		 }
		public void onClick(View v) {
			// ViewPager fires onPageSelected when the item changes, which moves the bar; tapping
			// the already selected tab changes nothing.
			viewPager.setCurrentItem(index);
		}
	};
	/** 
	 * @param currIndex
	 */
	private void getOffset(int currIndex) {
		Log.i("currIndex", currIndex+"");
		// Centring offset for this tab: e.g. width 120 and bmpW 40 give 40, so the bar sits 40 px
		// in from the tab's left edge.
		int bccxOffset = (bccx_btn.getMeasuredWidth() - bmpW ) / 2;
		btnToOffsetList.add(bccxOffset);
		int zxgpOffset = (zxgp_btn.getMeasuredWidth() - bmpW ) / 2;
		btnToOffsetList.add(zxgpOffset);
		int kycxzsOffset = (kycxzs_btn.getMeasuredWidth() - bmpW ) / 2;
		btnToOffsetList.add(kycxzsOffset);
		if(currIndex == 0){
			offset = bccxOffset;
		}else if(currIndex == 1){
			offset = zxgpOffset;
		}else if(currIndex == 2){
			offset = kycxzsOffset;
		}
        // The matrix keeps the bar centred inside whichever tab it sits under; the translate
        // animation adds that tab's start position on top.
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        imageView.setImageMatrix(matrix);
	}
	 /**
     * 初始化ViewPager
     */
    private void initViewPager(){
        viewPager = (ViewPager) findViewById(R.id.vPager);
        fragList = new ArrayList<Fragment>();//长途汽车
        BccxTrafficFragment bccxFragment = new BccxTrafficFragment();
        fragList.add(bccxFragment);//班次查询  
        OnLineBookingTrafficFragment zxgpFragment = new OnLineBookingTrafficFragment();
        fragList.add(zxgpFragment);//在线购票  
        CtkyKycxFragment kycxzsFragment = new CtkyKycxFragment();
        fragList.add(kycxzsFragment);//客运出行知识  
        
        PagerAdapter pa=new PagerAdapter(getSupportFragmentManager(),fragList);
        viewPager.setAdapter(pa);
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new PageOnPageChangeListener());
        // The listener is attached after setCurrentItem(0), so no callback fires for the first
        // page; this direct call highlights tab 0 and computes the offsets.
        PageOnPageChangeListener ss = new PageOnPageChangeListener();
        ss.onPageSelected(0);
        
        // 创建表和获取数据
        createTLongDistanceTransportAreaTable();
    }
   
    /** The summed widths of the tabs before index, which is where the slider stands under it. */
    private int slotsBefore(int index){
        int width = 0;
        for(int i=0;i<index;i++){
            // 2 * offset + bmpW restores each tab's width, e.g. widths 120 and 100 with bmpW 40
            // give slotsBefore(2) = 220; an odd width loses one pixel to integer division.
            width = width + (btnToOffsetList.get(i))*2+bmpW;
        }
        return width;
    }

    /**
     * 页卡切换监听
     */
    public class PageOnPageChangeListener implements ViewPager.OnPageChangeListener{
        public void onPageSelected(int position){
        	getOffset(position);
        		if(curr_btn!=null){
        			curr_btn.setTextColor(getResources().getColor(R.color.tab_title_color));
        		}
        		TextView checkBtn =btnToIndexMap.get(position);
        		if(checkBtn!=null){
        			checkBtn.setTextColor(getResources().getColor(R.color.tab_checked_title_color));
        			curr_btn = checkBtn;
        		 }
        		// Target x for the bar's animation, measured from the left edge of the first tab.
        		int toTal = slotsBefore(position);//总共移动的距离

    			int[] location = new int[2];
        		curr_btn.getLocationOnScreen(location);
    			// Screen x of the chosen label plus twice each earlier tab's offset; the first tab
    			// scrolls the strip back to 0.
    			xOffset = position>0 ? location[0] : 0;
    			for(int i=0;i<position;i++){
    				xOffset = xOffset + (btnToOffsetList.get(i))*2;
    			}
    			//textView在屏幕可视区域能看的全   因为有两边边距的
    				handlerScroll.postDelayed(moveRun,500);//这里有延时效果，可以改进
	            // The animation starts from the old page's slot because currIndex is updated only
	            // after this line, and fill-after keeps the bar at its target.
	            Animation animation = new TranslateAnimation(slotsBefore(currIndex),toTal, 0, 0);//显然这个比较简洁，只有一行代码。   
	    		currIndex = position;  
	            animation.setFillAfter(true);//True:图片停在动画结束位置  
	            animation.setDuration(300);  
	            imageView.startAnimation(animation); //移动下划线    
        }
        
        public void onPageScrolled(int arg0, float arg1, int arg2) {}

        public void onPageScrollStateChanged(int arg0){}

    }
    /**
     * Written in onPageSelected and read by moveRun; -1 is overwritten before moveRun first runs.
     */
    private int xOffset = -1;//减速移动到指定位置
    private Handler handlerScroll = new Handler();
    Runnable moveRun = new Runnable() {
		public void run() {
			hs_view.smoothScrollTo(xOffset, 0);
		}
	};
	/**
	 * Both DAOs run onCreate and delAllData on one writable handle, which is closed before the
	 * loads start; each insert callback later opens its own handle on the shared db field.
	 */
	public void createTLongDistanceTransportAreaTable(){
		try {
			FscxAndroidDB fscxHelper = DataHelper.getInstance(this);
			db = fscxHelper.getWritableDatabase();
			infoBrandDAO = new TLongDistanceTransportAreaDAO();
			infoBrandDAO.onCreate(db);
			infoBrandDAO.delAllData(db);
			stationDAO = new TLongTransportStationDAO();
			stationDAO.onCreate(db);
			stationDAO.delAllData(db);
			db.close();
			
			// Only the area request starts here; the station request is started from the area
			// callback, so the two loads run one after the other.
			getDate("area");
			setCfCityDate();
			
			
		}catch(Exception e){
			e.printStackTrace();
		} 
	}
	/**
	 * @description 添加数据到表 
	 * @param typeName area 类型    station 站别
	 */
	public void getDate(final String typeName) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("type", typeName);
		handler = new DataHandler(new DataHandler.DataHandlerListener() {
			@Override
			public void dataSuccess(String restr) {
				// An empty body or a response whose success flag is not set inserts nothing, but
				// the station load below still starts.
				if(restr!=null&&!restr.equals("")){
					ReturnInfo ri = JSON.parseObject(restr,ReturnInfo.class);
					if(ri.isSuccess()){
						List<TLongDistanceTransportArea> areaInfoList =  AndroidUtil.transList(ri.getDataList(), TLongDistanceTransportArea.class);
						if(areaInfoList != null && areaInfoList.size() > 0){
							FscxAndroidDB fscxHelper = DataHelper.getInstance(context);
							db = fscxHelper.getWritableDatabase();
							infoBrandDAO.insertBatchData(db, areaInfoList);
							db.close();
						}
					}
				 }
				// Reached only when dataSuccess fires; dataFail shows the message and the station
				// table gets no rows.
				getDateStation("station");
			}
			@Override
			public void dataFail(String msg) {
			 Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
			}
		});
	
		// Area and station data come from the same endpoint and differ only in the type parameter.
		DataThread dataThread = new DataThread(this, NetworkUtil.getHttpUrl(NetworkUtil.getSelectConByCity), paramsMap, handler);
		Thread thread = new Thread(dataThread);
		thread.start();
	}
	public void getDateStation(final String typeName) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("type", typeName);
		
		handlerStation = new DataHandler(new DataHandler.DataHandlerListener() {
			@Override
			public void dataSuccess(String restr) {
				// Last link of the chain: station rows are inserted only for a successful,
				// non-empty list.
				if(restr!=null&&!restr.equals("")){
					ReturnInfo ri = JSON.parseObject(restr,ReturnInfo.class);
					if(ri.isSuccess()){
						List<TLongTransportStation> infoList =  AndroidUtil.transList(ri.getDataList(), TLongTransportStation.class);
						if(infoList != null && infoList.size() > 0){
							FscxAndroidDB fscxHelper = DataHelper.getInstance(context);
							db = fscxHelper.getWritableDatabase();
							stationDAO.insertBatchData(db, infoList);
							db.close();
						}
					}
				 }
				
			}
			@Override
			public void dataFail(String msg) {
				Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
			}
		});
	
		DataThread dataThread = new DataThread(this, NetworkUtil.getHttpUrl(NetworkUtil.getSelectConByCity), paramsMap, handlerStation);
		Thread thread = new Thread(dataThread);
		thread.start();
	}
	
	private void setCfCityDate() {
		FscxAndroidDB fscxHelper = DataHelper.getInstance(context);
		db = fscxHelper.getWritableDatabase();
		CtqcHisCityDAO hisDao = new CtqcHisCityDAO();
		hisDao.onCreate(db);
		// History rows of type "555" mark the saved city list; an empty result triggers a one-time
		// seed below.
		List<CtqcHisCity> hisList = hisDao.selectDateByType(db,"555");
		if(hisList==null||hisList.size()<=0){//如果历史记录为空  添加当前位置
			// Closed before the request starts, so the callback opens its own handle to insert.
			db.close();
			dataHandlerDate = new DataHandler(new DataHandler.DataHandlerListener() {
				@Override
				public void dataSuccess(String reStr) {
					try {
						if(reStr!=null){
							ReturnInfo ri = JSON.parseObject(reStr,ReturnInfo.class);
							if(ri.isSuccess()){
								CtqcHisCityDAO ctqcDao = new CtqcHisCityDAO();
								List<TLongDistanceTransportCity> infoList =  AndroidUtil.transList(ri.getDataList(), TLongDistanceTransportCity.class);
								// An empty list still opens and closes a handle and inserts
								// nothing; any parse or insert error is caught and printed, so the
								// callback never throws.
								if(infoList!=null){
									FscxAndroidDB fscxHelper = DataHelper.getInstance(context);
									db = fscxHelper.getWritableDatabase();
									for(TLongDistanceTransportCity city:infoList){
										CtqcHisCity cityDate = new CtqcHisCity();
										cityDate.setCityId(city.getCityId());
										cityDate.setCityName(city.getCityName());
										// Each fetched city is stored under type "555", so the
										// next launch finds history and skips this request.
										cityDate.setCityType("555");
										ctqcDao.insertSingleData(db, cityDate);
									}
									db.close();
								}
							 }
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
				@Override
				public void dataFail(String msg) {
					Toast.makeText(context,msg,Toast.LENGTH_LONG).show();;
				}});
			Map<String, String> paramsMap = new HashMap<String, String>();
			// Cities are requested with type "2" from the getCity endpoint.
			paramsMap.put("type", "2");
			DataThread dataThread = new DataThread(this, NetworkUtil.getHttpUrl(NetworkUtil.getCity), paramsMap, dataHandlerDate);
			Thread thread = new Thread(dataThread);
			thread.start();
		}else{
			// Existing history is left unchanged, and no request is made.
			db.close();
		}
		
	}
}
