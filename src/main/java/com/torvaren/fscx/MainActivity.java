/*
 * Runs the home screen: a paged grid of feature icons built from resource arrays, a road traffic
 * index line, and an auto-rotating ad carousel. onCreate loads the icon arrays, intiPager measures
 * the fixed areas and splits iconList into GridView pages, then network fetches start on worker
 * threads and report back through DataHandler callbacks and PjHandler. A global-layout listener
 * resizes the menu pager and, for app type "0", rebuilds its pages when the screen height changes.
 * A Timer refreshes imgList, and upDataImgNews rebuilds views1 for the carousel adapter. intiPager
 * must run before addImgNews, because it assigns bottomBar, which the carousel is added to.
 */
package com.torvaren.fscx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.torvaren.fscx.carRepair.pojo.Backlog;
import com.torvaren.fscx.component.CustomTitleBar;
import com.torvaren.fscx.database.AppFlagDAO;
import com.torvaren.fscx.database.DataHelper;
import com.torvaren.fscx.database.FscxAndroidDB;
import com.torvaren.fscx.database.dao.CtqcHisCityDAO;
import com.torvaren.fscx.traffic.vo.Jtzs;
import com.torvaren.util.AndroidUtil;
import com.torvaren.util.BaseActivity;
import com.torvaren.util.DataHandler;
import com.torvaren.util.DataThread;
import com.torvaren.util.EnterpriseUtil;
import com.torvaren.util.ImageManager;
import com.torvaren.util.NetworkUtil;
import com.torvaren.util.ScreenUtil;
import com.torvaren.util.TipUtil;
import com.torvaren.util.UserUtil;
import com.solvano.travel.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.client.ClientProtocolException;
import org.xmlpull.v1.XmlPullParser;

/**
 * @类功能说明 主页面
 */
public class MainActivity extends BaseActivity implements MenuItemAdapter.ItemClickListener,
		DataHandler.DataHandlerListener, TipUtil.OnTipListener {

	/**
	 * Set to this in onCreate before intiPager runs; the layout listener, the helpers and
	 * PjHandler use it.
	 */
	private Context context;

	/**
	 * The four icon arrays are read by the same index i, so the id, image and class arrays need at
	 * least as many entries as iconNames.
	 */
	String[] iconNames;// 存放显示icon文字数组
	String[] iconIds;// 存放显示icon的id
	TypedArray iconImg;
	String[] iconClasses;// 存放要跳转的界面

	/**
	 * Icons per menu page; the default of 12 holds only until intiPager or the layout listener
	 * computes it from the available height.
	 */
	private int iconCount = 12;
	private LayoutInflater inflater;
	private List<IconItem> iconList = new ArrayList<IconItem>();
	int height = 0;
	/**
	 * Created while the activity is constructed, so messages sent from the statistics threads are
	 * handled on the thread that built it.
	 */
	private PjHandler pjHandler = new PjHandler();// 统计数据返回提示handler

	private ViewPager viewPager;
	private List<MenuItemAdapter> menuItemAdapterList = new ArrayList<MenuItemAdapter>();
	private List<PicInfo> imgList = new ArrayList<PicInfo>();// 图片内容
	/**
	 * Ad page number sent by updateNewsData; reset to 1 on a refresh (argument 0) and incremented
	 * otherwise.
	 */
	private int page = 1;
	private Handler scrollHandler = new Handler();// 轮播处理器
	/**
	 * Cleared while the carousel is being dragged; scrollImgUi advances only while it is true.
	 */
	private boolean isContinue = true;// 切换线程标记
	/**
	 * Height left for the menu pager; it stays 0 until intiPager sets it, and the layout listener
	 * does nothing while it is 0.
	 */
	private int screenHeight = 0;// 菜单分页区域高度
	private LinearLayout bottomBar;// 底部
	/**
	 * Sum of the bottom band, top area and page bar heights, subtracted from the screen height
	 * when the listener recomputes the pager height.
	 */
	private int otherLayoutHeight = 0;// 主要显示布局加上轮播图，路况指数的高度
	private TextView traIndexNumTv;
	/**
	 * Static, so returnDate works without an instance; it starts as device time and is replaced
	 * once the server time arrives.
	 */
	private static Date serviceDate = new Date();
	private IconItem ii;// 功能界面实体类

	private LinearLayout menuLayout;
	/**
	 * Natural height of one labelicon item, used as the row height when deciding how many rows fit
	 * on a page.
	 */
	private int iconHeight;
	private TextView autoRepair;
	private TextView reRepairManage;
	private int pageHeight;

	private ViewPager viewPager1;
	/**
	 * One GridView per menu page, kept in step with menuItemAdapterList so index i in both refers
	 * to page i.
	 */
	private List<View> views;
	private int bottomHeight1;
	private ImageGgPagerAdapter imagePagerAdapter;
	private boolean flag = false;// 布局变化处理标记
	/**
	 * Last screen height the listener acted on; only a change of more than 50 px triggers a
	 * relayout.
	 */
	private int oldHeight = 0;// 上一次获取到的高度
	private Timer navigationTimer;// 广告更新任务
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		final View rootView = (((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0)) ;
		// Global layout fires on every layout pass, so the height check filters out small changes.
		// Example: with a height of 1920 and otherLayoutHeight 700, screenHeight becomes 1220; for
		// app type "0", 65 dp (195 px at 3x density) is removed to give 1025, and with iconHeight
		// 300, floor(3.42+0.2)=3 rows gives 9 icons per page.
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			 @SuppressWarnings("deprecation")
			@Override
			    public void onGlobalLayout() {
					flag = true;
					DisplayMetrics curMetrics =ScreenUtil.getScreenSize(((Activity) context));  
				    if(flag && Math.abs(curMetrics.heightPixels - oldHeight)>50) {
				    	oldHeight = curMetrics.heightPixels;
				    	String appType = getResources().getString(R.string.app_type);
				    	if(screenHeight != 0 && appType.equals("1")){
				    		screenHeight = curMetrics.heightPixels - otherLayoutHeight;
							viewPager.setLayoutParams(new LinearLayout.LayoutParams(curMetrics.widthPixels,screenHeight));
				    	}else if (screenHeight != 0 && appType.equals("0")) {
				    		screenHeight = curMetrics.heightPixels - otherLayoutHeight;
							viewPager.setLayoutParams(new LinearLayout.LayoutParams(curMetrics.widthPixels,
									screenHeight-ScreenUtil.dip2px(context, 65)));
							screenHeight = screenHeight - ScreenUtil.dip2px(context, 65);
							iconCount = Math.max(3, (int) (3 * Math.floor((screenHeight*1.0/iconHeight)+0.2)));
							if (menuItemAdapterList != null) {
								// Pages are rebuilt from scratch: both lists are emptied and the
								// adapter is told, then insertPager refills them using the new
								// iconCount.
								menuItemAdapterList.clear();
								views.clear();
								viewPager.getAdapter().notifyDataSetChanged();
								// Ceiling division: 20 icons at 9 per page gives 2 full pages plus
								// 1 for the remainder, so 3 pages.
								int pages = iconList.size() / iconCount + (iconList.size() % iconCount == 0 ? 0 : 1);
								for (int i = 0; i < pages; i++) {
									insertPager(i, pages);
								}
								viewPager.getAdapter().notifyDataSetChanged();
							}
				    	}
				    }
				    flag = false;
			    }
			});
		 context = this;

		iconNames = this.getResources().getStringArray(R.array.icon_name_arr);
		iconIds = this.getResources().getStringArray(R.array.icon_id_arr);
		iconImg = this.getResources().obtainTypedArray(R.array.icon_img_arr);
		iconClasses = this.getResources().getStringArray(R.array.icon_class_arr);

		String appType = getResources().getString(R.string.app_type);

		// app_type 为 1 时使用另一套图标配置
		if (appType.equals("1")) {
			iconNames = this.getResources().getStringArray(R.array.icon_name_arr_1);
			iconIds = this.getResources().getStringArray(R.array.icon_id_arr_1);
			iconImg = getResources().obtainTypedArray(R.array.icon_img_arr_1);
			iconClasses = getResources().getStringArray(R.array.icon_class_arr_1);
			CustomTitleBar titleBar = (CustomTitleBar) findViewById(R.id.titleLayout2);
			titleBar.setToLogin();
		}

		// Each class name is resolved by reflection; a name that does not resolve is logged and
		// leaves that item's target class null.
		for (int i = 0; i < iconNames.length; i++) {
			IconItem icon = new IconItem();
			icon.setIconText(iconNames[i]);
			icon.setIconDraw(iconImg.getDrawable(i));
			icon.setIconIdText(iconIds[i]);
			Class<?> cls = null;
			try {
				cls = Class.forName(iconClasses[i]);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			icon.setToClass(cls);
			iconList.add(icon);
		}

		// Must be set before intiPager, because both intiPager and insertPager inflate with it.
		inflater = this.getLayoutInflater();
		intiPager();
		// 路况指数
		traIndexNumTv = (TextView) this.findViewById(R.id.menu_desc);
		// The road index line is shown only when the app type is not "1".
		if (!appType.equals("1")) {
			traIndexNumTv.setVisibility(View.VISIBLE);
		}
		trafficIndexNum();
		getServiceDate();
		// 初始创建表
		createTable();

		UserUtil userUtil = UserUtil.getInstance(this);
		EnterpriseUtil enterpriseUtil = EnterpriseUtil.getInstance(this);

		TipUtil tipUtil = TipUtil.getInstance();
		tipUtil.addOnTipListener(this);

		// App type "0" refreshes the tip count for a logged-in user (type 0); any other type
		// refreshes it for a logged-in enterprise (type 1). Nothing is refreshed when offline.
		if (getResources().getString(R.string.app_type).equals("0")) {
			if (userUtil.getLoginState() == UserUtil.LOGIN_STATE_ONLINE) {
				tipUtil.refreshTipCount(context, 0, userUtil.getUserId());
			}
		} else {
			if (enterpriseUtil.getLoginState() == EnterpriseUtil.LOGIN_STATE_ONLINE) {
				tipUtil.refreshTipCount(context, 1, enterpriseUtil.getRId());
			}
		}
		// The carousel pager and adapter exist before the timer's first result reaches
		// upDataImgNews.
		addImgNews();
		navigationTimer = new Timer();// 广告更新任务
		// The Timer thread only starts an AsyncTask: doInBackground fetches the ads, and
		// onPostExecute replaces imgList and rebuilds the carousel views.
		TimerTask navigationTask = new TimerTask() {
			@SuppressWarnings("unchecked")
			public void run() {
				new AsyncTask() {
					@Override
					protected Object doInBackground(Object... param) {
						List<PicInfo> resultArr = null;
						try {
							resultArr = updateNewsData(0);
						} catch (ClientProtocolException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
						return resultArr;
					}

					@Override
					protected void onPostExecute(Object arg0) {
						imgList.clear();
						// A failed fetch returns null, which leaves imgList empty, so
						// upDataImgNews falls back to the bundled asset images.
						if (arg0 != null) {
							for (PicInfo bi : (List<PicInfo>) arg0) {
								imgList.add(bi);
							}
						}
						upDataImgNews();
						super.onPostExecute(arg0);
					}
				}.execute();
			}
		};
		// 广告更新间隔时间
		navigationTimer.schedule(navigationTask, 0, Integer.parseInt(getResources().getString(R.string.app_gg_time)) * 60 * 1000);
	}

	/**
	 * 功能界面初始化
	 */
	private void intiPager() {
		// Measures the fixed areas to find the height left for icons, builds the pages, and adds
		// the page indicator dots.
		menuLayout = (LinearLayout) findViewById(R.id.menuPager);
		viewPager = new ViewPager(this);
		DisplayMetrics curMetrics = ScreenUtil.getScreenSize(this);
		views = new ArrayList<View>();
		try {
			View view = inflater.inflate(R.layout.labelicon, null);
			// measure(0,0) uses UNSPECIFIED for both dimensions, which gives each view's natural
			// height before any layout pass.
			view.measure(0, 0);
			iconHeight = view.getMeasuredHeight();
			LinearLayout vi = (LinearLayout) findViewById(R.id.main_top);
			vi.measure(0, 0);
			int top = vi.getMeasuredHeight();
			Button bottomBar1 = (Button) this.findViewById(R.id.main_bottom);
			// The bottom band is a third of the screen width minus 5 dp; a 1080 px width gives 360
			// px minus 5 dp.
			int bottmh = curMetrics.widthPixels * 1 / 3 - ScreenUtil.dip2px(context, 5);
			bottomHeight1 = curMetrics.widthPixels * 1 / 3 - ScreenUtil.dip2px(context, 5);
			bottomBar1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					bottmh));
			bottomBar = (LinearLayout) this.findViewById(R.id.advert_layout);
			int bottmh1 = curMetrics.widthPixels * 1 / 3 - ScreenUtil.dip2px(context, 5);
			bottomBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					bottmh1));
			vi = (LinearLayout) findViewById(R.id.pageBar);
			vi.measure(0, 0);
			int pbar = vi.getMeasuredHeight();
			// Example: a height of 1920 minus a 345 px band, a 400 px top and a 60 px page bar
			// leaves 1115 px for the menu pager.
			pageHeight = curMetrics.heightPixels - bottmh1 - top - pbar;
			otherLayoutHeight = (bottmh1 + top + pbar);
			// A nonzero screenHeight here is what lets the layout listener start resizing later.
			screenHeight = pageHeight;
			String appType = getResources().getString(R.string.app_type);
			if (appType.equals("1")) {
				bottomBar1.setVisibility(View.VISIBLE);
				bottomBar.setVisibility(View.GONE);
			} else {
				bottomBar.setVisibility(View.VISIBLE);
				bottomBar1.setVisibility(View.GONE);
				// App type "0" takes another 65 dp from the pager, the same amount the layout
				// listener subtracts.
				pageHeight = pageHeight - ScreenUtil.dip2px(context, 65);
			}
			viewPager.setLayoutParams(new LinearLayout.LayoutParams(curMetrics.widthPixels,
					pageHeight));
			menuLayout.addView(viewPager);
			// Same rule as the relayout listener: 3 icons per row, and a row counts when 0.8 of it
			// fits. At least one row is kept, so iconCount stays above zero.
			iconCount = Math.max(3, (int) (3 * Math.floor((pageHeight*1.0/iconHeight)+0.2)));
			int heightDiff = iconHeight - top - pbar - pageHeight;
		} catch (Exception e) {
			e.printStackTrace();
		}

		int pages = iconList.size() / iconCount + (iconList.size() % iconCount == 0 ? 0 : 1);

		for (int i = 0; i < pages; i++) {
			insertPager(i, pages);
		}
		// The adapter is set only after insertPager has filled views for every page.
		viewPager.setAdapter(new MenuPagerAdapter(this, views));
		viewPager.setCurrentItem(0);

		LinearLayout llc = (LinearLayout) this.findViewById(R.id.pageBar);
		// Dots are drawn only when there is more than one page, with the first one lit; with a
		// single page the bar is hidden.
		if (pages > 1) {
			llc.removeAllViews();
			for (int i = 0; i < pages; i++) {
				ImageView iv = new ImageView(this.getApplicationContext());
				if (i == 0)
					iv.setImageDrawable(this.getResources().getDrawable(R.drawable.spot_light));
				else
					iv.setImageDrawable(this.getResources().getDrawable(R.drawable.spot_default));
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				int margin = ScreenUtil.dip2px(this.context, 2);
				lp.setMargins(margin, margin, margin, margin);
				iv.setLayoutParams(lp);
				llc.addView(iv);
			}
		} else {
			llc.setVisibility(View.GONE);
		}

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int position) {
				// Lights the dot whose index equals the selected page and dims the rest.
				LinearLayout llc = (LinearLayout) findViewById(R.id.pageBar);
				for (int i = 0; i < llc.getChildCount(); i++) {
					ImageView iv = (ImageView) llc.getChildAt(i);
					if (i == position) {
						iv.setImageDrawable(MainActivity.this.getResources().getDrawable(
								R.drawable.spot_light));
					} else {
						iv.setImageDrawable(MainActivity.this.getResources().getDrawable(
								R.drawable.spot_default));
					}
				}
			}

			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * 插入分页图标
	 * 
	 * @param page
	 *            页数
	 * @param pages
	 *            总页数
	 */
	private void insertPager(int page, int pages) {
		// Each page gets its own adapter over the whole iconList, plus a PageInfo with its page
		// number, per-page count and total pages.
		GridView view = (GridView) inflater.inflate(R.layout.slidelistview, null);
		PageInfo pageInfo = new PageInfo();
		pageInfo.setPage(page);
		pageInfo.setPageCount(iconCount);
		pageInfo.setPages(pages);
		MenuItemAdapter menuAdapter = new MenuItemAdapter(this, iconList, pageInfo);
		view.setAdapter(menuAdapter);
		menuItemAdapterList.add(menuAdapter);
		views.add(view);
	}

	/**
	 * 功能选择监听
	 * 
	 */
	public void itemClick(IconItem iconItem) {
		// Kept in a field so the statistics thread below can read the clicked item.
		ii = iconItem;
		// The news activity shows a "正在建设中" toast instead of opening. Any other item starts its
		// activity and posts focus statistics in the background, except the item titled "通用设置".
		if (ii.getToClass().getName().equals("com.torvaren.fscx.news.NewsActivety")) {
			Toast.makeText(this, ii.getIconText() + "正在建设中...",
					Toast.LENGTH_LONG).show();
		} else {
			Intent intent = new Intent(this, ii.getToClass());
			startActivity(intent);
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						if(ii != null && !ii.getIconText().equals("通用设置"))
							submitColumnFocusingAnalysis(ii.getIconIdText(), ii.getIconText());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}

	/** 获取路网主干路路段实时指数 **/
	private void trafficIndexNum() {
		// DataThread fetches the GetIndex URL off the main thread and hands the result to
		// dataHandler, whose listener is this activity's dataSuccess/dataFail.
		dataHandler = new DataHandler(this);
		DataThread dataThread = new DataThread(this, new StringBuilder().append(NetworkUtil.getITSByRoad)
				.append("?action=GetIndex&indextype=zddl").toString(), null, dataHandler);
		Thread thread = new Thread(dataThread);
		thread.start();
	}

	private DataHandler dataHandler;
	private DataHandler dataHandlerDate;// 获取服务器时间

	public void dataFail(String msg) {
		Toast.makeText(this,msg,Toast.LENGTH_LONG).show();
	}

	public void dataSuccess(String reStr) {
		// Walks the XML and, for each feature element, appends its name and index with a colored
		// label. The bands are 0–2, (2,4], (4,6], (6,8] and (8,10]; for example, 5.3 falls in
		// (4,6] and gets "缓行". An index outside 0–10 appends only the name.
		XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
		Jtzs locTrafic = new Jtzs();// 交通指数
		String yongduDengJi = "";
		try {
			parser.setInput(AndroidUtil.getStringStream(reStr), "UTF-8");
			// 设置输入流 并指明编码方式
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					String name = parser.getName(); // 获取解析器当前指向的元素的名称
					if (name.equalsIgnoreCase("feature")) {
						parser.getAttributeValue(null, "featureid");
						yongduDengJi += parser.getAttributeValue(null, "name");
						// A missing or non-numeric index attribute throws here; the catch below
						// ends parsing and keeps whatever text was built so far.
						Float ff = Float.parseFloat(parser.getAttributeValue(null, "index"));
						if (ff >= 0 && ff <= 2) {
							yongduDengJi += " :<font color='#25ab5e'>" + ff + " 畅通</font>;  ";
						} else if (ff > 2 && ff <= 4) {
							yongduDengJi += " :<font color='#25ab5e'>" + ff + " 基本畅通</font>;  ";
						} else if (ff > 4 && ff <= 6) {
							yongduDengJi += " :<font color='#1893d2'>" + ff + " 缓行</font>;  ";
						} else if (ff > 6 && ff <= 8) {
							yongduDengJi += " :<font color='#e84c3d'>" + ff + " 轻度拥堵</font>;  ";
						} else if (ff > 8 && ff <= 10) {
							yongduDengJi += " :<font color='#e84c3d'>" + ff + " 拥堵</font>;  ";
						}
					}
				case XmlPullParser.END_TAG:
					break;
				}
				eventType = parser.next(); // 指向下一行的开头
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// No feature parsed means the placeholder text is shown instead of HTML.
		if (yongduDengJi.equals("")) {
			traIndexNumTv.setText("暂无交通指数信息");
		} else {
			traIndexNumTv.setText(Html.fromHtml(yongduDengJi));
		}

	}

	/** 获取服务器时间 **/
	private void getServiceDate() {
		// The response body is read as epoch milliseconds and replaces the static serviceDate; a
		// null body leaves the old value.
		dataHandlerDate = new DataHandler(new DataHandler.DataHandlerListener() {
			public void dataSuccess(String reStr) {
				if (reStr != null) {
					String time = reStr;
					serviceDate = new Date(Long.parseLong(time));
				}
			}

			public void dataFail(String msg) {
				Toast.makeText(context,msg,Toast.LENGTH_LONG).show();
			}
		});
		DataThread dataThread = new DataThread(this, NetworkUtil.getHttpUrl(NetworkUtil.getServiceDate),
				null, dataHandlerDate);
		Thread thread = new Thread(dataThread);
		thread.start();
	}

	public static Date returnDate() {
		return serviceDate;
	}
	/** 双击退出程序**/
    private long exitTime = 0;

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			// The first Back press records the time and shows a toast; a second press within 2000
			// ms exits. For example, a second press 1500 ms later exits, but one 2500 ms later
			// just shows the toast again.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				System.exit(0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 初始创建表 **/
	private void createTable() {
		// Creates both tables, then reports the install once. The flag row "1" is written before
		// the report, and PjHandler deletes it if the report fails, so the next launch tries
		// again.
		FscxAndroidDB fscxHelper = DataHelper.getInstance(this);
		SQLiteDatabase db = fscxHelper.getWritableDatabase();
		// 创建常去查询的城市表
		CtqcHisCityDAO ctqcDao = new CtqcHisCityDAO();
		ctqcDao.onCreate(db);
		// 创建下载标示表
		AppFlagDAO appDao = new AppFlagDAO();
		appDao.onCreate(db);
		Integer id = appDao.isPoiResearchResultExist(db, "1");
		if (id == null) {
			appDao.insertSingleData(db, "1");
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						submitAppDownloadAnalysis("1");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
		// The database is closed here; the background reports do not use this handle.
		db.close();
		// 页面加载统计信息
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The load report ("2") is sent on every creation, regardless of the install
					// flag.
					submitAppDownloadAnalysis("2");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();

	}

	/** 更新提示消息量 **/
	@Override
	public void onTipCountChange(Backlog backLog) {
		// Badge views are looked up lazily by label the first time a count arrives. A zero count
		// hides the badge, and a null count leaves that badge untouched.
		if (backLog != null) {
			if (backLog.getUserAutoRepair() != null) {
				if (autoRepair == null) {
					autoRepair = getTipView("汽车维修");
				}

				if (autoRepair != null) {
					autoRepair.setText("" + backLog.getUserAutoRepair());
					if (backLog.getUserAutoRepair() != 0) {
						autoRepair.setVisibility(View.VISIBLE);
					} else {
						autoRepair.setVisibility(View.GONE);
					}
				}
			}

			if (backLog.getReRepairManage() != null) {
				if (reRepairManage == null) {
					reRepairManage = getTipView("维修企业管理");
				}

				if (reRepairManage != null) {
					reRepairManage.setText("" + backLog.getReRepairManage());
					if (backLog.getReRepairManage() != 0) {
						reRepairManage.setVisibility(View.VISIBLE);
					} else {
						reRepairManage.setVisibility(View.GONE);
					}
				}
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		TipUtil tipUtil = TipUtil.getInstance();
		// Removing the listener, cancelling the timer and dropping the pending scroll callback
		// stop further callbacks into this destroyed activity; without removeCallbacks,
		// scrollImgUi would keep reposting itself.
		tipUtil.removeOnTipListener(this);
		if (navigationTimer != null) {
			navigationTimer.cancel();
		}
		scrollHandler.removeCallbacks(scrollImgUi);
	}

	/** 获取提示信息view **/
	private TextView getTipView(String txt) {
		TextView tipView = null;
		if (menuItemAdapterList != null) {
			// Every adapter is asked for the view; if several return one, the last adapter in the
			// list wins.
			for (MenuItemAdapter menuItemAdapter : menuItemAdapterList) {
				if (menuItemAdapter.getTipView(txt) != null) {
					tipView = menuItemAdapter.getTipView(txt);
				}
			}
			return tipView;
		} else {
			return tipView;
		}
	}

	/**
	 * 提交APP下载统计信息 flag 标志，【1：下载安装包】【2：加载】
	 * */
	private void submitAppDownloadAnalysis(String flag) {
		// Runs on a worker thread. what is REQ_RESULT when RESULT_CODE is "0", and 1 when the post
		// fails; obj carries the report flag, so PjHandler can tell an install report from a load
		// report.
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("visittype", flag);
		paramsMap.put("apptypeEn", "1"); // 0——IOS，1——Android
		paramsMap.put("apptypeCn", "Android");
		Message ms = new Message();
		ms.obj = flag;
		Map<String, String> resultMap = NetworkUtil.sendHttpPost(NetworkUtil
				.getHttpUrl(NetworkUtil.saveAppDownloadAnalysisAction), paramsMap);
		// A "0" result code with no REQ_RESULT leaves what at 0, which PjHandler treats as
		// success.
		if (resultMap != null && "0".equals(resultMap.get("RESULT_CODE"))) {
			String str = resultMap.get("REQ_RESULT");
			if (str != null) {
				ms.what = Integer.parseInt(str);
			}
		} else {
			ms.what = 1;
		}
		pjHandler.sendMessage(ms);
	}

	/** 提交模块关注度统计信息 **/
	private void submitColumnFocusingAnalysis(String visitmodenameId, String visitmodenameCn) {
		// Posts the clicked item's id and text, along with the same platform fields as the
		// download report.
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("visitmodenameId", visitmodenameId);
		paramsMap.put("visitmodenameCn", visitmodenameCn);
		paramsMap.put("apptypeEn", "1"); // 0——IOS，1——Android
		paramsMap.put("apptypeCn", "Android");
		Message ms = new Message();
		Map<String, String> resultMap = NetworkUtil.sendHttpPost(NetworkUtil
				.getHttpUrl(NetworkUtil.saveColumnFocusingAnalysisAction), paramsMap);
		if (resultMap != null && "0".equals(resultMap.get("RESULT_CODE"))) {
			String str = resultMap.get("REQ_RESULT");
			if (str != null) {
				ms.what = Integer.parseInt(str);
			}
		} else {
			ms.what = 1;
		}

	}

	/**
	 * 统计提交未成功时清除下载标示
	 * 
	 */
	class PjHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Both the install report ("1") and the load report ("2") end here; only a failed
			// install report clears the install flag.
			if (msg.what != 0 && "1".equals(msg.obj)) {
				// Deleting the flag rows makes createTable find no record on the next launch and
				// send the install report again.
				FscxAndroidDB fscxHelper = DataHelper.getInstance(context);
				SQLiteDatabase db = fscxHelper.getWritableDatabase();
				AppFlagDAO appDao = new AppFlagDAO();
				appDao.onCreate(db);
				appDao.delAllPoiResearchResult(db);
				db.close();
			}
		}
	}

	/**
	 * 调用更新图片广告新闻的方法同时清空历史数据
	 */
	Runnable updataImgNewsRun = new Runnable() {
		public void run() {
			upDataImgNews();
		}
	};

	/**
	 * 读入数据查询广告新闻
	 * 
	 * @param up_down_load
	 *            滑动控制0为状态下拉刷新 1为上拉加载更多
	 * @throws IOException
	 * @throws ClientProtocolException
	 */
	@SuppressWarnings("unchecked")
	private List<PicInfo> updateNewsData(int up_down_load) throws ClientProtocolException, IOException {
		// Called from the AsyncTask's background thread; network exceptions propagate to that
		// caller. Any non-success response, empty body or null parse yields an empty list rather
		// than null.
		List<PicInfo> relist = new ArrayList<PicInfo>();
		Map<String, String> paramMap = new HashMap<String, String>();
		if (up_down_load == 0)// 创建列表项时候用户设置为第一页;
			page = 1;
		else
			page++;
		paramMap.put("page", "" + page);
		// Requests 5 ads per page and sends the screen width along with the request.
		paramMap.put("size", "5");
		DisplayMetrics displayMetrics = ScreenUtil.getScreenSize(this);
		int curScreenWidth = displayMetrics.widthPixels;
		paramMap.put("curScreenWidth", "" + curScreenWidth);
		Map<String, String> resultMap = NetworkUtil.sendHttpPost(NetworkUtil.getHttpUrlHt(NetworkUtil.cx2q_ggtp),
				paramMap);
		if (resultMap != null && "0".equals(resultMap.get("RESULT_CODE"))) {
			String str = resultMap.get("REQ_RESULT");
			if (str != null && !str.equals("")) {
				// 字符串转换成对象集合
				List<PicInfo> jsonArr = JSON.parseArray(str, PicInfo.class);
				if (jsonArr != null) {
					for (PicInfo bi : jsonArr) {
						relist.add(bi);
					}
					return relist;
				}
			}
		}
		return relist;

	}

	/**
	 * 首页广告新闻方法 首页初始化的时候创建ViewPager 同时为ViewPager设置它的适配器.
	 */
	public void addImgNews() {
		// Creates the carousel pager inside bottomBar, so intiPager must already have assigned
		// bottomBar.
		final DisplayMetrics dis = ScreenUtil.getScreenSize(this);
		viewPager1 = new ViewPager(this);
		imagePagerAdapter = new ImageGgPagerAdapter(this, views1, imgList);
		viewPager1.setAdapter(imagePagerAdapter);
		// The height keeps a 256:75 aspect ratio; a 1080 px width gives 81000/256, which rounds
		// down to 316 px.
		viewPager1.setLayoutParams(new LinearLayout.LayoutParams(dis.widthPixels, dis.widthPixels*75/256));
		// Dragging pauses auto-rotation and lifting the finger resumes it; returning false lets
		// the pager still handle the swipe itself.
		viewPager1.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:// 按下
					break;
				case MotionEvent.ACTION_UP:// 抬起++自动滚动开始
					isContinue = true;
					break;
				case MotionEvent.ACTION_MOVE:
					isContinue = false;// 拖动时停止自动切换
					break;
				default:
					isContinue = true;
					break;
				}
				return false;
			}
		});
		bottomBar.addView(viewPager1);
		// The first auto-advance comes 5 s after setup; scrollImgUi then reschedules itself.
		scrollHandler.postDelayed(scrollImgUi, 5000);// 5秒钟之后系统会调用scrollImgUi一次
	}

	/**
	 * 首页广告新闻切换方法
	 */
	Runnable scrollImgUi = new Runnable() {
		@Override
		public void run() {
			if (isContinue) {// 不接触的时候自动切换view的内容
				// At the last item it wraps to 0; otherwise it advances by one. It reposts every 5
				// s whether or not it moved.
				if (viewPager1.getCurrentItem() + 1 == viewPager1.getAdapter().getCount()) {
					viewPager1.setCurrentItem(0);
				} else {
					viewPager1.setCurrentItem(viewPager1.getCurrentItem() + 1);
				}
			}
			scrollHandler.postDelayed(scrollImgUi, 5000);
		}
	};

	/**
	 * Carousel page views; upDataImgNews refills this list and then notifies imagePagerAdapter,
	 * which was built with it.
	 */
	private List<View> views1 = new ArrayList<View>();
	/**
	 * 更新广告版块 首页循环滚动广告版块的初始化方法 相应的所对应的圆点指示器，并将所属图片添加到views1 里面，最后将依赖空间view提供给适配器
	 */
	public void upDataImgNews() {
		try {
			// Must run on the UI thread because it inflates views and notifies the adapter; the
			// AsyncTask's onPostExecute provides that.
			DisplayMetrics dis = ScreenUtil.getScreenSize(this);
			ImageManager im = ImageManager.from(this);
			String layoutInflaterService = Context.LAYOUT_INFLATER_SERVICE;
			final LayoutInflater li = (LayoutInflater) this.getSystemService(layoutInflaterService);
			views1.clear();
			// Each page carries its own full row of dots. views1.size() equals the index of the
			// page being built, so page 2 of 3 lights dot 1.
			if(imgList.size() > 0){
				for (PicInfo imgInfo : imgList) {
					View view = li.inflate(R.layout.advert_img_item, null);
					Button btn = (Button) view.findViewById(R.id.news_img_btn);
					im.displayImage(btn, NetworkUtil.getHttpUrlHt(imgInfo.getImagePath()), R.drawable.actionbarbg);
					//循环创建底部的圆点指示器
					LinearLayout ll = (LinearLayout) view.findViewById(R.id.pageBar);
					for (int i = 0; i < imgList.size(); i++) {
						ImageView iv = new ImageView(this);
						if (views1.size() == i)
							iv.setImageDrawable(this.getResources().getDrawable(R.drawable.spot_light));
						else
							iv.setImageDrawable(this.getResources().getDrawable(R.drawable.spot_default));
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						lp.setMargins(2, 2, 2, 2);
						iv.setLayoutParams(lp);
						ll.addView(iv);
					}
					views1.add(view);
				}
			}else{
				// With no fetched ads, three images bundled in assets are shown instead.
				List<String> listInt = new ArrayList<String>();
				String imageName1 = "gg_1.png";
				String imageName2 = "gg_2.png";
				String imageName3 = "gg_3.png";
				listInt.add(imageName1);
				listInt.add(imageName2);
				listInt.add(imageName3);
				for (String imageName : listInt) {
					View view = li.inflate(R.layout.advert_img_item, null);
					Button btn = (Button) view.findViewById(R.id.news_img_btn);
					AssetManager assetManager = this.getAssets();
					InputStream imageStream =assetManager.open(imageName);  
					Drawable drawable = Drawable.createFromStream(imageStream, null);  
					imageStream.close();
					btn.setBackground(drawable);
					LinearLayout ll = (LinearLayout) view.findViewById(R.id.pageBar);
					for (int i = 0; i < listInt.size(); i++) {
						ImageView iv = new ImageView(this);
						if (views1.size() == i)
							iv.setImageDrawable(this.getResources().getDrawable(R.drawable.spot_light));
						else
							iv.setImageDrawable(this.getResources().getDrawable(R.drawable.spot_default));
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						lp.setMargins(2, 2, 2, 2);
						iv.setLayoutParams(lp);
						ll.addView(iv);
					}
					views1.add(view);
				}
				
			}
			// Any exception, such as a missing asset, skips this notify, so the adapter is not
			// told about the partly rebuilt list.
			imagePagerAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
