/*
 * Shows a driving route between two points passed in the arguments, lists its steps, and lets the
 * user re-plan by policy or start turn-by-turn navigation. onCreateView reads the start and end
 * points and fills the step list from the application's cached route line. It also creates a
 * RoutePlanSearch whose driving callback stores the first returned route in tsr and schedules
 * updateUIRunnable, which rewrites the header and refills the shared routeList in place. Radio
 * buttons pick the policy through their tag, which also becomes the type handed to the map
 * listener. The navigation button either navigates from the current location or asks first, and
 * the navigation engine is initialised only after an external storage folder is available.
 */
package com.zk.tripPlanning;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteLine.DrivingStep;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.navi.sdkdemo.BNDemoGuideActivity;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BNaviSettingManager;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.baidu.navisdk.adapter.BaiduNaviManager.NaviInitListener;
import com.baidu.navisdk.adapter.BaiduNaviManager.RoutePlanListener;
import com.torvaren.fscx.commonSet.CommonSettingLxMap;
import com.torvaren.fscx.component.LoadingDialog;
import com.torvaren.fscx.mapPlanning.pojo.LatLngBaidu;
import com.torvaren.fscx.mapPlanning.pojo.PoiInfoBaidu;
import com.torvaren.util.ScreenUtil;
import com.solvano.travel.R;
import com.solvano.travel.app.ETApplication;
import com.zk.indoor.RecAllData;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.elbedor.search.PoiRcd;

/**
 * The fragment is the click listener for every dialog button it builds and the result listener for
 * its RoutePlanSearch, so both callbacks dispatch on ids or result types.
 */
public class SelfDrivingListFragment extends Fragment implements android.view.View.OnClickListener, OnGetRoutePlanResultListener {
	/**
	 * Static and shared by every instance: onCreateView adds the host activity, onDestroyView
	 * removes it, and onJumpToNavigator scans it so a second guide screen is not launched.
	 */
	public static List<Activity> activityList = new LinkedList<Activity>();
	private ArrayList<RecAllData> rcdList;
	private Dialog downNavDialog;
	private Button downLoadBtn;
	private Button noDownBtn;
	private Context context; // 上下文对象
	private RadioGroup selfMethodGroup; // 自驾方式 
	private RoutePlanSearch routePlanSearch; // 路径规划对象
	private TextView poiTitleTv; // POI名称	
	private TextView poiContentTv; // POI描述
	/**
	 * Current route line; set from the application cache, the search callback, setTsr or a handler
	 * message, and read by updateUIRunnable and the map button.
	 */
	private DrivingRouteLine tsr;
	private Button navBtn; // 导航
	private Dialog dialog;
	/**
	 * Bound to the Looper of the thread that constructs the fragment; UI updates are posted here
	 * from callbacks and worker threads.
	 */
	private Handler handler = new Handler();
	private ETApplication application;
	private Button btn_negative;
	private Button btn_positive;
	private Dialog useBigNavdialog;
	private Dialog navDialog;
	private Button yesBtn;
	private Button noBtn;
	private RouteSearchHandler routeHandler;
	private MapOnClick listener;
	private List<DrivingStep> routeList;
	private SelfDrivingAdapter selfDrivingAdapter;
	private PoiInfoBaidu startPoi;//出发地
	private PoiInfoBaidu endPoi;//目的地
	private RelativeLayout bottomRL;//底部的按钮
	/**
	 * Route policy taken from the radio tags: 1 shortest distance, 2 shortest time, 3 lowest fee;
	 * 0 until one is chosen.
	 */
	private int type=0;
	public static final String ROUTE_PLAN_NODE = "routePlanNode";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activityList.add(getActivity());
		View view = inflater.inflate(R.layout.self_list_fragment, container, false); // 自驾路线列表布局
		context = getActivity();
		application = (ETApplication) getActivity().getApplication();
		// The fragment instance can outlive its view, so a search left from an earlier view is
		// destroyed before a new one is made.
		if (routePlanSearch != null) {
			routePlanSearch.destroy();
		}
		routePlanSearch = RoutePlanSearch.newInstance(); // 路径规划对象
		routePlanSearch.setOnGetRoutePlanResultListener(this); // 设置监听
		Bundle bl = getArguments();
		tsr = application.getDrivingRouteLine();
		//出发地
		startPoi = (PoiInfoBaidu) bl.getSerializable("startPoi");
		// A start named "我的位置" gets its coordinates replaced by the current location held by the
		// application; the constructor here takes longitude first, then latitude.
		if(startPoi.getName().equals("我的位置")){
			BDLocation bdLoc = application.getLonLat();
			LatLngBaidu lb = new LatLngBaidu(bdLoc.getLongitude(), bdLoc.getLatitude());
			startPoi.setLocation(lb);
		}

		//目的地
		endPoi = (PoiInfoBaidu) bl.getSerializable("endPoi");
		
		poiTitleTv = (TextView) view.findViewById(R.id.poi_title_tv);
		poiContentTv = (TextView) view.findViewById(R.id.poi_content_tv);
		poiTitleTv.setText(startPoi.getName()+" 到 "+endPoi.getName());
		
		// routeList is created once and later cleared and refilled in place, because the adapter
		// keeps this same list object.
		if (tsr != null) {
			// Duration is divided by 60 with integer division, so 1830 shows as 30 minutes;
			// distance is shown unchanged with the 米 unit.
			poiContentTv.setText("共" + tsr.getDistance() + "米，预计" + tsr.getDuration() / 60 + "分钟");
			routeList = new ArrayList<DrivingStep>(tsr.getAllStep());
		} else {
			routeList = new ArrayList<DrivingStep>();
		}
		selfDrivingAdapter = new SelfDrivingAdapter(getActivity(),R.layout.bus_single_route_item_layout,routeList);
		ListView lv = (ListView) view.findViewById(R.id.route_list);
		lv.setAdapter(selfDrivingAdapter);
		TextView detailsBtnTv = (TextView) view.findViewById(R.id.details_btn);
		detailsBtnTv.setVisibility(View.GONE);
		bottomRL = (RelativeLayout) view.findViewById(R.id.rl_buslinedetail_top);
		bottomRL.setVisibility(View.GONE);
		TextView mapBtnTv = (TextView) view.findViewById(R.id.map_btn);
		mapBtnTv.setVisibility(View.VISIBLE);
		mapBtnTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is set only through setMapListener, so a click before that does
				// nothing.
				if(null!=listener){
					listener.mapOnClick(type, tsr);
				}				
			}
		});

		// This worker looper backs routeHandler and is quit in onDestroyView; a new thread is
		// started each time the view is created.
		HandlerThread handlerThread = new HandlerThread("poi search intent "); // 搜索参数处理线程
		handlerThread.start();
		routeHandler = new RouteSearchHandler(handlerThread.getLooper());
		//自驾方式
		selfMethodGroup = (RadioGroup) view.findViewById(R.id.subway_method_group);
		selfMethodGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// All buttons are reset to the normal text colour first so that only the checked
				// one keeps the highlight colour.
				int count = group.getChildCount();
				for (int i = 0; i < count; i++) {//重置所有radioButton的颜色
					RadioButton radio = (RadioButton) group.getChildAt(i);
					radio.setTextColor(context.getResources().getColor(R.color.poi_button_text_color));
				}
				//根据checkedId来获取RadioButton的引用
				RadioButton sdmb = (RadioButton) selfMethodGroup.findViewById(selfMethodGroup.getCheckedRadioButtonId());
				sdmb.setTextColor(context.getResources().getColor(R.color.radio_text_color));
				//dialog对话框
				type = Integer.parseInt(sdmb.getTag().toString());
				// A hidden dialog is reused; otherwise a new loading dialog is created. The result
				// callback dismisses it and sets it to null.
				if (dialog != null && !dialog.isShowing()) {
					dialog.show();
				} else {
					LoadingDialog loadDialog = LoadingDialog
							.getInstance(context);
					dialog = loadDialog.createLoadingDialog("正在加载数据");
					dialog.show();
				}
				// PlanNode takes a LatLng built latitude first, the reverse order of LatLngBaidu.
				PlanNode stNode = PlanNode.withLocation(new LatLng(startPoi.getLocation().getLatitude(), startPoi.getLocation().getLongitude())); // 出发地
				PlanNode enNode = PlanNode.withLocation(new LatLng(endPoi.getLocation().getLatitude(), endPoi.getLocation().getLongitude())); // 目的地
				// Tags 2, 1 and 3 map to time-first, distance-first and fee-first driving
				// searches; any other tag starts no search.
				if(type==2){//时间最短
					routePlanSearch.drivingSearch(new DrivingRoutePlanOption().from(stNode).to(enNode).policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_TIME_FIRST));
				}else if(type==1){//距离最短
					routePlanSearch.drivingSearch(new DrivingRoutePlanOption().from(stNode).to(enNode).policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST));
				}else if(type==3){//费用最少
					routePlanSearch.drivingSearch(new DrivingRoutePlanOption().from(stNode).to(enNode).policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_FEE_FIRST));
				}
			
			}
		});

		Button sectionBtn = (Button) view.findViewById(R.id.section_view_btn);
		sectionBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts SectionActivity with an empty extras bundle.
				Intent intent=new Intent(context,SectionActivity.class);
				Bundle bl=new Bundle();
				intent.putExtras(bl);
				startActivity(intent);
			}
		});

		// 点击导航
		navBtn = (Button) view.findViewById(R.id.nav_btn);
		navBtn.setOnClickListener(new OnClickListener() { // 导航按钮监听事件
					public void onClick(View arg0) {
						// A start other than the current location prompts the user to navigate
						// from the current location instead; otherwise navigation starts at once.
						if(!startPoi.getName().equals("我的位置")){
							showNavDialog();
						}else{
							startNavi();
						}
						
					}
				});
		//根据屏幕宽度计算单选按钮的间距
		DisplayMetrics dis=ScreenUtil.getScreenSize(getActivity());
		// measure(0, 0) passes UNSPECIFIED specs, so the measured width is the button's natural
		// width.
		RadioButton priorSubwayRadio = (RadioButton) view.findViewById(R.id.prior_dis_radio);
		priorSubwayRadio.measure(0, 0);
		int radioBtnWidth=priorSubwayRadio.getMeasuredWidth();
		// The space left beside three buttons is split into five parts: a 1080-pixel screen with
		// 200-pixel buttons gives (1080 - 600) / 5 = 96.
		int div=(dis.widthPixels-radioBtnWidth*3)/5;
		 //设置与左右的间距   
		RadioGroup.LayoutParams radioBtnParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,RadioGroup.LayoutParams.WRAP_CONTENT);  
		// The same margin is applied left and right, but only to the distance button.
		radioBtnParams.setMargins(div, 0, div, 0);  
		priorSubwayRadio.setLayoutParams(radioBtnParams); 		
		// initNavi needs mSDCardPath, which initDirs sets, so the engine is initialised only when
		// the folder step succeeds.
		if (initDirs()) {
			initNavi();
		}
		return view;
	}

	@Override
	public void onDestroyView() {
		// The looper is quit here so the worker thread started in onCreateView ends with the view.
		activityList.remove(getActivity());
		if (routeHandler != null) {
			routeHandler.getLooper().quit();
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// The search object lives with the fragment, not the view, so it is released here and set
		// to null.
		if (routePlanSearch != null) {
			routePlanSearch.destroy();
			routePlanSearch = null;
		}
		super.onDestroy();
	}
	
	
	
	
	private String getSdcardDir() {
		// Returns null when external storage is not mounted, which initDirs treats as failure.
		if (Environment.getExternalStorageState().equalsIgnoreCase(
				Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory().toString();
		}
		return null;
	}

	private String mSDCardPath = null;

	private static final String APP_FOLDER_NAME = "SelfDrivingListFragment";

	/**
	 * Returns false when storage is not mounted or when creating the folder throws; otherwise
	 * true, with mSDCardPath set for initNavi.
	 */
	private boolean initDirs() {
		mSDCardPath = getSdcardDir();
		if (mSDCardPath == null) {
			return false;
		}
		File f = new File(mSDCardPath, APP_FOLDER_NAME);
		if (!f.exists()) {
			try {
				f.mkdir();
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}

		return true;
	}

	/**
	 * Written in onAuthResult, then read by the runnable posted to the UI thread.
	 */
	String authinfo = null;

	/**
	 * Posts the toast to the UI thread so it can be called from callbacks running on other
	 * threads.
	 */
	public void showToastMsg(final String msg) {
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();

			}
		});
	}

	/**
	 * The engine uses the storage path and folder name from initDirs; initSuccess goes on to apply
	 * the navigation settings.
	 */
	private void initNavi() {
		BaiduNaviManager.getInstance().init(getActivity(), mSDCardPath,
				APP_FOLDER_NAME, new NaviInitListener() {
					@Override
					public void onAuthResult(int status, String msg) {
						// A status of 0 is treated as successful key validation; any other value
						// shows the message from the callback.
						if (0 == status) {
							authinfo = "key校验成功!";
						} else {
							authinfo = "key校验失败, " + msg;
						}
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(getActivity(), authinfo,
										Toast.LENGTH_LONG).show();
							}
						});
					}

					public void initSuccess() {
						Toast.makeText(getActivity(), "百度导航引擎初始化成功",
								Toast.LENGTH_SHORT).show();
						initSetting();
					}

					public void initStart() {
						Toast.makeText(getActivity(), "百度导航引擎初始化开始",
								Toast.LENGTH_SHORT).show();
					}

					public void initFailed() {
						Toast.makeText(getActivity(), "百度导航引擎初始化失败",
								Toast.LENGTH_SHORT).show();
					}

				}, null, ttsHandler, null);

	}

	/**
	 * No-op handler given to the engine's init call; messages sent to it are ignored.
	 */
	private Handler ttsHandler = new Handler() {
		public void handleMessage(Message msg) {
		}
	};

	/**
	 * Sets day display, the full road-condition bar, veteran voice mode, no power saving and live
	 * traffic data.
	 */
	private void initSetting() {
		BNaviSettingManager.setDayNightMode(BNaviSettingManager.DayNightMode.DAY_NIGHT_MODE_DAY);
		
		BNaviSettingManager.setShowTotalRoadConditionBar(BNaviSettingManager.PreViewRoadCondition.ROAD_CONDITION_BAR_SHOW_ON);
		
		BNaviSettingManager.setVoiceMode(BNaviSettingManager.VoiceMode.Veteran);
		
		BNaviSettingManager.setPowerSaveMode(BNaviSettingManager.PowerSaveMode.DISABLE_MODE);
		
		BNaviSettingManager.setRealRoadCondition(BNaviSettingManager.RealRoadCondition.NAVI_ITS_ON);
	}
	
	/**
	 * Both buttons are sent to onClick, where downloadBtn opens the offline-map screen and
	 * noDownBtn only closes the dialog.
	 */
	private void showDownDialog(){
		downNavDialog = new Dialog(context, R.style.MyDialogStyle);
		downNavDialog.setContentView(R.layout.nav_data_dialog);

		downLoadBtn = (Button) downNavDialog.findViewById(R.id.downloadBtn);

		noDownBtn = (Button) downNavDialog.findViewById(R.id.noDownBtn);

		downLoadBtn.setOnClickListener(this);

		noDownBtn.setOnClickListener(this);

		downNavDialog.show();
		
	}
	public void setMapListener(MapOnClick mapOnClick){
		this.listener=mapOnClick;
	}
	/**
	 * Needs the view to exist, since it uses selfMethodGroup and getView. Checking a radio that
	 * was not already checked fires the group listener, which starts a new search for that policy.
	 */
	public void setTsr(int type,DrivingRouteLine tsr) {
		this.tsr = tsr;
		this.type = type;
		switch (type) {//动态改变radiobutton的选中项
		case 1:
			RadioButton checkedBtn = (RadioButton) selfMethodGroup.findViewById(R.id.prior_dis_radio);
			checkedBtn.setChecked(true);
			break;
		case 2:
			 checkedBtn = (RadioButton) selfMethodGroup.findViewById(R.id.prior_speed_radio);
			checkedBtn.setChecked(true);
			break;
		case 3:
			 checkedBtn = (RadioButton) selfMethodGroup.findViewById(R.id.prior_cost_radio);
			checkedBtn.setChecked(true);
			break;
		default:
			break;
		}
		getView().setBackgroundColor(getResources().getColor(R.color.poi_search_his_bg));//初始化背景颜色
	}
	
	/**
	 * 弹出选择导航方式的dialog
	 * @param bl 导航参数
	 */
	private void showDialg(Bundle bl) {
		// Both buttons carry the same Bundle as their tag, and onClick reads it back to build the
		// MapNavActivity intent.
		useBigNavdialog = new Dialog(context, R.style.MyDialogStyle);
		useBigNavdialog.setContentView(R.layout.use_big_nav_dialog);

		btn_negative = (Button) useBigNavdialog.findViewById(R.id.negativeButton);
		btn_negative.setTag(bl);
		btn_positive = (Button) useBigNavdialog.findViewById(R.id.positiveButton);
		btn_positive.setTag(bl);
		btn_negative.setOnClickListener(this);
		btn_positive.setOnClickListener(this);
		useBigNavdialog.show();
	}

	@Override
	public void onClick(View view) {
		// All dialog buttons share this listener, so the case is chosen by view id.
		switch (view.getId()) {
		// Positive sets isUsed to false and negative sets it to true on the same tagged bundle
		// before starting MapNavActivity.
		case R.id.positiveButton:
			Intent intent = new Intent(context, MapNavActivity.class);
			Bundle bl = (Bundle) view.getTag();
			bl.putBoolean("isUsed", false);
			intent.putExtras(bl);
			useBigNavdialog.dismiss();
			startActivity(intent);
			break;
		case R.id.negativeButton:
			intent = new Intent(context, MapNavActivity.class);
			bl = (Bundle) view.getTag();
			bl.putBoolean("isUsed", true);
			intent.putExtras(bl);			
			useBigNavdialog.dismiss();
			startActivity(intent);
			break;
			
		case R.id.downloadBtn:
			// The list is created empty and posted through the main handler from a new thread,
			// then passed as hubList to CommonSettingLxMap.
			rcdList = new ArrayList<RecAllData>();
			downNavDialog.dismiss();
			
			new Thread(new Runnable() {

				public void run() {
					handler.post(new Runnable() {						

						public void run() {
							
							Intent intent = new Intent(context, CommonSettingLxMap.class);
							Bundle bl = new Bundle();
							bl.putSerializable("hubList", rcdList);
							intent.putExtras(bl);
							startActivity(intent);
						}
					});

				}
			}).start();
			
			break;
			
		case R.id.noDownBtn:
			downNavDialog.dismiss();
			break;
			
		case R.id.yesBtn:
			// startPoi is rewritten as the current location, so both navigation and later header
			// updates use it.
			Bundle bundle = new Bundle();
			bundle.putSerializable("endPoi", endPoi);
			PoiRcd tmpPoi=new PoiRcd();
			tmpPoi.strPoiName="我的位置";
			BDLocation bdLoc = application.getLonLat();
			tmpPoi.setPoiCoorX(bdLoc.getLongitude());
			tmpPoi.setPoiCoorY(bdLoc.getLatitude());
			bundle.putSerializable("startPoi", tmpPoi);
			startPoi.setName("我的位置");
			LatLngBaidu lb = new LatLngBaidu(bdLoc.getLongitude(), bdLoc.getLatitude());
			startPoi.setLocation(lb);
			navDialog.dismiss();
			startNavi();
			break;
			
		case R.id.noBtn:
			navDialog.dismiss();
			break;
		
		default:
			break;
		}
	}

	/**
	 * 驾车路线规划结果
	 */

	@Override
	public void onGetDrivingRouteResult(final DrivingRouteResult result) {
		// A null result or any error shows a toast and closes the loading dialog; only a null
		// result returns here.
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(getActivity(), "抱歉，未找到结果",
					Toast.LENGTH_SHORT).show();
			if (dialog != null && dialog.isShowing()) {// 设置进度条消失
				dialog.dismiss();
				dialog = null;
			}
			if (result == null) {
				return;
			}
		}
		// An ambiguous address stops here without updating tsr or the list.
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			//起终点或途经点地址有岐义，通过以下接口获取建议查询信息
			//result.getSuggestAddrInfo()
			if (dialog != null && dialog.isShowing()) {// 设置进度条消失
				dialog.dismiss();
				dialog = null;
			}
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			
			// Only the first of the returned route lines is kept.
			tsr = result.getRouteLines().get(0);
			if (dialog != null && dialog.isShowing()) {// 设置进度条消失
				dialog.dismiss();
				dialog = null;
			}
		}
		// Every non-null result that gets past the ambiguity check posts the update after 500 ms;
		// after an error the runnable redraws whatever tsr already holds.
		handler.postDelayed(updateUIRunnable, 500);
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult arg0) {
		
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult arg0) {
		
	}
	
	/**
	 * Both nodes use BD09LL coordinates, longitude first, and are passed to the navigator as a
	 * two-element list, start then end.
	 */
	private void startNavi() {

		// 构建 导航起点参数类
		BNRoutePlanNode sNode = new BNRoutePlanNode(startPoi.getLocation()
				.getLongitude(), startPoi.getLocation().getLatitude(), startPoi
				.getName(), null, BNRoutePlanNode.CoordinateType.BD09LL);

		// 构建 导航终点参数类
		BNRoutePlanNode eNode = new BNRoutePlanNode(endPoi.getLocation()
				.getLongitude(), endPoi.getLocation().getLatitude(), endPoi
				.getName(), null, BNRoutePlanNode.CoordinateType.BD09LL);

		if (sNode != null && eNode != null) {
			List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
			list.add(sNode);
			list.add(eNode);
			BaiduNaviManager.getInstance().launchNavigator(getActivity(), list,
					1, true, new DemoRoutePlanListener(sNode));
		}
	}
	
	/**
	 * Opens the guide screen once the navigator has planned a route, passing the start node along.
	 */
	public class DemoRoutePlanListener implements RoutePlanListener {

		private BNRoutePlanNode mBNRoutePlanNode = null;

		public DemoRoutePlanListener(BNRoutePlanNode node) {
			mBNRoutePlanNode = node;
		}

		@Override
		public void onJumpToNavigator() {
			// 导航界面已打开时不再重复启动
			for (Activity ac : activityList) {

				// Any open activity whose class name ends in BNDemoGuideActivity counts as an open
				// guide screen, and no new one is launched.
				if (ac.getClass().getName().endsWith("BNDemoGuideActivity")) {

					return;
				}
			}
			// The start node travels under ROUTE_PLAN_NODE for the guide screen to read.
			Intent intent = new Intent(getActivity(), BNDemoGuideActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable(ROUTE_PLAN_NODE,
					mBNRoutePlanNode);
			intent.putExtras(bundle);
			startActivity(intent);

		}

		@Override
		public void onRoutePlanFailed() {
			Toast.makeText(getActivity(), "算路失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Does nothing while tsr is null; otherwise it refreshes the header and replaces the list
	 * contents in place before notifying the adapter.
	 */
	Runnable updateUIRunnable = new Runnable() {
		public void run() {
			if (tsr == null) {
				return;
			}
			poiTitleTv.setText(startPoi.getName()+" 到 "+endPoi.getName()); // POI名称
			poiContentTv.setText("共"+ tsr.getDistance() + "米，预计"
					+ tsr.getDuration() / 60  + "分钟");
			routeList.clear();
			routeList.addAll(tsr.getAllStep());
			selfDrivingAdapter.notifyDataSetChanged();			
		}
	};


	/**
	 * mapOnClick is called by the map button with the current policy type and route line.
	 */
	public interface MapOnClick {
	    public void mapOnClick(int type,DrivingRouteLine tsr);
	    
	    public void sectionOnClick(int type,DrivingRouteLine tsr);
	}
	
	/**
	 * 提示以我的位置为起点开始导航
	 */
	private void showNavDialog(){
		// Its yes and no buttons are handled in onClick: yes navigates from the current location
		// and no only closes the dialog.
		navDialog = new Dialog(context, R.style.MyDialogStyle);
		navDialog.setContentView(R.layout.nav_dialog);

		yesBtn = (Button) navDialog.findViewById(R.id.yesBtn);

		noBtn = (Button) navDialog.findViewById(R.id.noBtn);

		yesBtn.setOnClickListener(this);

		noBtn.setOnClickListener(this);

		navDialog.show();
	}

	@Override
	public void onGetBikingRouteResult(BikingRouteResult arg0) {
		
	}
	
	/**
	 * 路线搜索结果处理
	 */
	private class RouteSearchHandler extends Handler { // 异步处理类

		/**
		 * Runs on the worker looper, so handleMessage posts updateUIRunnable to the main handler
		 * instead of touching views directly.
		 */
		public RouteSearchHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 1016 carries the route as a parcelable under route_result; other message
			// codes are ignored.
			case 1016:
				if (dialog != null && dialog.isShowing()) {// 设置进度条消失
					dialog.dismiss();
					dialog = null;
				}
				Bundle bl = msg.getData();
				
				tsr =bl.getParcelable("route_result"); // 搜索结果	
				//更新UI
				handler.post(updateUIRunnable);
				
				break;
			default:
				break;
			}
		}
	}
	
}
