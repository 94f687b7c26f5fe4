/*
 * Shows a driving route between two points of interest on a Baidu map, lets the user replan it by
 * distance, time or fee, and launches turn-by-turn navigation. The start and end points come from
 * the fragment arguments, and the first route comes from the application object. Picking a radio
 * button sets type, shows a loading dialog and starts an asynchronous search.
 * onGetDrivingRouteResult replaces resultList and posts updateUIRunnable, which runs drawMap to
 * draw element 0 and dismiss the dialog. The navigation button either asks whether to start from
 * the current location or calls startNavi directly, and startNavi turns type into a navigator
 * route preference.
 */
package com.torvaren.fscx.mapPlanning;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.navisdk.BNaviEngineManager;
import com.baidu.navisdk.BNaviPoint;
import com.baidu.navisdk.BaiduNaviManager;
import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.navisdk.comapi.routeplan.IRouteResultObserver;
import com.baidu.navisdk.model.NaviDataEngine;
import com.baidu.navisdk.model.RoutePlanModel;
import com.baidu.navisdk.util.common.PreferenceHelper;
import com.baidu.navisdk.util.verify.BNKeyVerifyListener;
import com.torvaren.fscx.commonSet.CommonSettingLxMap;
import com.torvaren.fscx.component.BaiduMapTools;
import com.torvaren.fscx.component.LoadingDialog;
import com.torvaren.fscx.indoor.RecAllData;
import com.torvaren.fscx.mapPlanning.pojo.LatLngBaidu;
import com.torvaren.fscx.mapPlanning.pojo.PoiInfoBaidu;
import com.torvaren.util.ScreenUtil;
import com.solvano.travel.R;
import com.solvano.travel.app.ETApplication;

import java.util.ArrayList;
import java.util.List;

import net.elbedor.search.PoiRcd;

/**
 * 自驾路线规划与导航
 */
public class SelfMapFragment extends Fragment implements BaiduMap.OnMapLoadedCallback,View.OnClickListener,OnGetRoutePlanResultListener {
	private MapView mapView;// 地图view
	private View view;
	private TextView detailsBtnTv;
	private TextView titleTv;
	private TextView contentTv;
	private RelativeLayout bottomRL;
	private BaiduMap mBaidumap;

	/**
	 * Both are read from the arguments in onCreateView; startPoi's location is replaced by the
	 * current fix whenever its name is "我的位置".
	 */
	private PoiInfoBaidu startPoi, endPoi;
	private Context context;
	/**
	 * Loading dialog shown during a replan; it is set to null after dismissal, so the next radio
	 * change builds a new one.
	 */
	private Dialog dialog;

	private RadioGroup selfMethodGroup;
	/**
	 * Starts at 0; values 1, 2 and 3 select the distance, time and fee policies in
	 * toSelectDrivingRoute and startNavi, and any other value makes toSelectDrivingRoute send no
	 * search.
	 */
	private int type = 0;
	private Handler handler = new Handler();
	private DetailsOnClick listener;
	private RoutePlanSearch routePlanSearch;
	/**
	 * Candidate routes; only element 0 is drawn and shown by drawMap.
	 */
	private List<DrivingRouteLine> resultList;
	private OverlayManager routeOverlay = null;
	/**
	 * Never changed in this class, so the overlay's start and end markers always use the icon_st
	 * and icon_en drawables.
	 */
	private boolean useDefaultIcon = true;
	/**
	 * Route handed to the details listener; drawMap resets it to resultList's first element.
	 */
	private DrivingRouteLine tsr;
	private Button sectionBtn;

	private Button navBtn;
	private Dialog navDialog;
	private Button yesBtn,noBtn;
	private ETApplication application;
	private Dialog useBigNavdialog;
	private Button btn_positive,btn_negative;
	private Dialog downNavDialog;
	private Button downLoadBtn,noDownBtn;
	private ArrayList<RecAllData> rcdList;

	/**
	 * 导航引擎是否初始化成功
	 */
	private boolean mIsEngineInitSuccess = false;
	/**
	 * Filled by mRouteResultObserver when the navigation engine reports a successful plan.
	 */
	private RoutePlanModel mRoutePlanModel = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.self_driving_map_layout, container, false);

		// Any exception during setup is only printed, and the partly wired view is still returned.
		try {
			application=(ETApplication) getActivity().getApplication();
			resultList=new ArrayList<DrivingRouteLine>();
			// Seeds the list with the route already held by the application, so the first drawMap,
			// run from onMapLoaded, has something to show before any search.
			resultList.add(application.getDrivingRouteLine());
			tsr=application.getDrivingRouteLine();
			mapView = (MapView) view.findViewById(R.id.glmap);
			mBaidumap=mapView.getMap();
			//定位工具类
			new BaiduMapTools(getActivity(), view, mapView);
			context = getActivity();
			mapView.getMap().setOnMapLoadedCallback(this);

			//规划工具类
			if (routePlanSearch !=null) {
				routePlanSearch.destroy();
			}
			routePlanSearch =RoutePlanSearch.newInstance();
			routePlanSearch.setOnGetRoutePlanResultListener(this);

			Bundle bl = getArguments();   

			// The arguments must hold "startPoi" and "endPoi"; without them the calls below throw,
			// and the catch block ends setup early.
			startPoi = (com.torvaren.fscx.mapPlanning.pojo.PoiInfoBaidu)bl.getSerializable("startPoi");

			//自驾规划--起点为我的位置，获取我的位置作为起点
			if (startPoi.getName().equals("我的位置")) {
				BDLocation bdLoc = application.getLonLat();
				// LatLngBaidu takes longitude first and latitude second, which is the reverse of
				// LatLng's order in toSelectDrivingRoute.
				LatLngBaidu lb=new LatLngBaidu(bdLoc.getLongitude(), bdLoc.getLatitude());
				startPoi.setLocation(lb);
			}
			
			endPoi = (com.torvaren.fscx.mapPlanning.pojo.PoiInfoBaidu)bl.getSerializable("endPoi");

			selfMethodGroup = (RadioGroup) view.findViewById(R.id.subway_method_group);
			selfMethodGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {

					// Resets every button to the default color first, so that only the newly
					// checked button keeps the highlight color.
					for (int i = 0; i < group.getChildCount(); i++) {
						//设置默认颜色
						RadioButton radio = (RadioButton) group.getChildAt(i);
						radio.setTextColor( context.getResources().getColor(R.color.poi_button_text_color));
					}
					//设置选中后的颜色
					RadioButton selfMethodBtn = (RadioButton) selfMethodGroup.findViewById(selfMethodGroup.getCheckedRadioButtonId());
					selfMethodBtn.setTextColor( context.getResources().getColor(R.color.radio_text_color));
					// Each radio button's tag holds its policy number as text, such as "1", and
					// this becomes type for the search.
					type = Integer.parseInt(selfMethodBtn.getTag().toString());

					//显示对话框
					if (dialog != null) {
						dialog.show();
					} else {
						LoadingDialog loadDialog=LoadingDialog.getInstance(context);
						dialog=loadDialog.createLoadingDialog("正在加载数据");
						dialog.show();
					}

					toSelectDrivingRoute();
				}
			});
			titleTv = (TextView) view.findViewById(R.id.poi_title_tv);
			contentTv = (TextView) view.findViewById(R.id.poi_content_tv);
			bottomRL = (RelativeLayout) view.findViewById(R.id.rl_buslinedetail_top);
			bottomRL.setVisibility(View.GONE);
			sectionBtn = (Button) view.findViewById(R.id.section_view_btn);
			sectionBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, SectionActivity.class);

					Bundle bl = new Bundle();
					bl.putSerializable("startPoi", startPoi);
					bl.putSerializable("endPoi", endPoi);
					intent.putExtras(bl);
					startActivity(intent);
				}
			});
			// 初始化导航引擎
			BaiduNaviManager.getInstance().initEngine(getActivity(), getSdcardDir(), mNaviEngineInitListener,
					"YOUR_BAIDU_NAVI_KEY", mKeyVerifyListener);

			navBtn = (Button) view.findViewById(R.id.nav_btn);
			navBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With another start point, navDialog asks whether to navigate from the
					// current location, and its yes button takes the same route as the else
					// branch.
					if(!startPoi.getName().equals("我的位置")){
						showNavDialog();
					}else{
						// Both navigation paths store false under "track_locate_guide" before
						// startNavi runs.
						PreferenceHelper.getInstance(context).putBoolean("track_locate_guide", false);
						startNavi(true);
					}
				}
			});
			detailsBtnTv = (TextView) view.findViewById(R.id.details_btn);
			detailsBtnTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.detailsClick(type, tsr);
					}
				}
			});

			// Spreads three buttons of equal width across the screen. For example, a width of 1080
			// px and a button width of 200 give div = (1080 - 600) / 5 = 96 px, which is set as
			// the left and right margin of the distance button only.
			DisplayMetrics dis = ScreenUtil.getScreenSize(getActivity());
			RadioButton priorSubwayRadio = (RadioButton) view.findViewById(R.id.prior_dis_radio);
			// measure(0, 0) uses UNSPECIFIED specs, so getMeasuredWidth returns the button's
			// natural width before layout.
			priorSubwayRadio.measure(0, 0);
			// 得到布局的宽度
			int radioBtnWidth = priorSubwayRadio.getMeasuredWidth();
			//设置间距
			int div = (dis.widthPixels - radioBtnWidth * 3) / 5;
			RadioGroup.LayoutParams radioBtnParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,RadioGroup.LayoutParams.WRAP_CONTENT);
			radioBtnParams.setMargins(div, 0, div, 0);
			priorSubwayRadio.setLayoutParams(radioBtnParams);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Does nothing while resultList is empty, so the loading dialog then stays open; it is called
	 * from onMapLoaded and from updateUIRunnable.
	 */
	private void drawMap(){
		//如果结果不为空，且结果集大于0
		if (resultList != null && resultList.size() > 0){
			//默认选中第一条规划
			DrivingRouteLine info = resultList.get(0);
			tsr = info;

			titleTv.setText(startPoi.getName() + " 到 "+endPoi.getName());
			// Distance is shown in metres and duration in whole minutes, using integer division by
			// 60; a duration of 1850 seconds, for example, shows as 30 minutes.
			contentTv.setText("共"+info.getDistance()+"米，预计"+(info.getDuration() / 60)+"分钟");

			// Removes the previous route overlay so a replan does not leave the old route drawn
			// under the new one.
			if (routeOverlay != null) {
				routeOverlay.removeFromMap();
			}
			DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(mBaidumap);
			routeOverlay = overlay;
			// The overlay itself handles marker taps on the map.
			mBaidumap.setOnMarkerClickListener(overlay);
			overlay.setData(info);
			overlay.addToMap();
			overlay.zoomToSpan();

			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
				dialog = null;
			}
		}
	}

	//路线详情
	public interface DetailsOnClick {
		/**
		 * Called by the details button with the current type and tsr; it is only called when a
		 * listener has been set.
		 */
		public void detailsClick(int type, DrivingRouteLine line);
	}

	//设置单击详情回调事件
	public void setDetailsListener(DetailsOnClick listener) {
		this.listener = listener;
	}

	//设置规划结果
	public void setTsr(int type, DrivingRouteLine tsr) {
		this.tsr = tsr;
		this.type = type;

		switch (type) {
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
		}

		handler.post(updateUIRunnable);
	}

	/**
	 * Shared by setTsr, which posts it at once, and by onGetDrivingRouteResult, which posts it
	 * after a delay; both reach drawMap on the main thread.
	 */
	Runnable updateUIRunnable = new Runnable() {
		@Override
		public void run() {
			drawMap();
		}
	};

	@Override
	public void onPause() {
		// MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
		super.onPause();
		mapView.onPause();
	}

	@Override
	public void onResume() {
		// MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
		super.onResume();
		mapView.onResume();
	}

	@Override
	public void onDestroy() {
		// MapView的生命周期与Activity同步，当activity销毁时需调用MapView.destroy()
		super.onDestroy();
		mapView.onDestroy();
		// Releases the route search created in onCreateView.
		if (routePlanSearch != null) {
			routePlanSearch.destroy();
		}
	}

	public void sectionClick() {
		// Does nothing until onCreateView has found the section button; otherwise it opens
		// SectionActivity as a tap would.
		if (sectionBtn != null) {
			sectionBtn.performClick();
		}
	}
	
	/**
	 * 显示是否使用大图导航的提示框
	 */
	private void showDialg(Bundle bl) {
		// The same bundle is stored as the tag of both buttons, and onClick reads it back and adds
		// "isUsed" before starting MapNavActivity.
		useBigNavdialog  = new Dialog(context, R.style.MyDialogStyle);
		useBigNavdialog.setContentView(R.layout.use_big_nav_dialog);
		btn_negative=(Button) useBigNavdialog.findViewById(R.id.negativeButton);
		btn_negative.setTag(bl);

		btn_positive=(Button) useBigNavdialog.findViewById(R.id.positiveButton);
		btn_positive.setTag(bl);
		btn_negative.setOnClickListener(this);
		btn_positive.setOnClickListener(this);
		useBigNavdialog.show();
	}
	
	private void showDownDialog(){
		// Its two buttons are handled in onClick under downloadBtn and noDownBtn.
		downNavDialog = new Dialog(context, R.style.MyDialogStyle);
		downNavDialog.setContentView(R.layout.nav_data_dialog);
		downLoadBtn=(Button) downNavDialog.findViewById(R.id.downloadBtn);
		noDownBtn=(Button) downNavDialog.findViewById(R.id.noDownBtn);
		downLoadBtn.setOnClickListener(this);
		noDownBtn.setOnClickListener(this);
		downNavDialog.show();
	}

	@Override
	public void onClick(View view) {
		// One listener serves the buttons of the three dialogs, told apart by view id; each dialog
		// field must have been built by its show method before its buttons can fire.
		switch (view.getId()) {
		case R.id.positiveButton: {
			Intent intent = new Intent(context,MapNavActivity.class);
			Bundle bl = (Bundle) view.getTag();
			// The positive button sends isUsed false and the negative button sends isUsed true,
			// each adding to the bundle taken from the tag.
			bl.putBoolean("isUsed", false);
			intent.putExtras(bl);
			useBigNavdialog.dismiss();
			startActivity(intent);
			break;
		}
		case R.id.negativeButton: {
			Intent intent = new Intent(context,MapNavActivity.class);
			Bundle bl = (Bundle) view.getTag();
			bl.putBoolean("isUsed", true);
			intent.putExtras(bl);
			useBigNavdialog.dismiss();
			startActivity(intent);
			break;
		}
		case R.id.downloadBtn:
			rcdList=new ArrayList<RecAllData>();
			downNavDialog.dismiss();
			
			  // The worker thread only posts to handler, so the CommonSettingLxMap activity is
			  // started on the main thread; rcdList is a new list created just above and sent as
			  // "hubList".
			  new Thread(new Runnable() {
                  @Override
                  public void run() {

                      handler.post(new Runnable() {
                          @Override
                          public void run() {
                              /* UI操作 */
                          		Intent intent=new Intent(context,CommonSettingLxMap.class);
                    			Bundle bl=new Bundle();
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
		case R.id.yesBtn: {
			/*
			 * 以我的位置为起点开始导航
			 */
			Bundle bl=new Bundle();
			bl.putSerializable("endPoi", endPoi);
			PoiRcd tmpPoi=new PoiRcd();
			tmpPoi.strPoiName="我的位置";
			BDLocation bdLoc = application.getLonLat();
			tmpPoi.setPoiCoorX(bdLoc.getLongitude());
			tmpPoi.setPoiCoorY(bdLoc.getLatitude());
			bl.putSerializable("startPoi", tmpPoi);
			// startNavi reads startPoi, so its name and location are switched to the current fix
			// before navigation starts.
			startPoi.setName("我的位置");
			LatLngBaidu lb=new LatLngBaidu(bdLoc.getLongitude(), bdLoc.getLatitude());
			startPoi.setLocation(lb);
			navDialog.dismiss();
			PreferenceHelper.getInstance(context).putBoolean("track_locate_guide", false);
			startNavi(true);
			break;
		}
		case R.id.noBtn:
			navDialog.dismiss();
			break;
			

		default:
			break;
		}

	}
/**
 * 显示导航提示框
 */
private	void showNavDialog(){
	// Each call builds a new dialog; yesBtn and noBtn are handled in onClick.
	navDialog = new Dialog(context, R.style.MyDialogStyle);
	navDialog.setContentView(R.layout.nav_dialog);
	
	yesBtn=(Button) navDialog.findViewById(R.id.yesBtn);
	noBtn=(Button) navDialog.findViewById(R.id.noBtn);
	
	yesBtn.setOnClickListener(this);
	noBtn.setOnClickListener(this);
	navDialog.show();
	
}
	
	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		//获取规划结果，默认选中第一条路线
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(getActivity(), "抱歉，未找到结果", Toast.LENGTH_SHORT).show();

			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
				dialog = null;
			}
			if (result == null) {
				return;
			}
		}
		// An ambiguous address only closes the dialog. Other errors fall to the else branch, which
		// keeps the previous routes and redraws them after 500 ms.
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
				dialog = null;
			}

		} else {
			// The list is replaced by the new routes, so element 0, the one drawMap shows, is the
			// first new route.
			if (result.error == SearchResult.ERRORNO.NO_ERROR) {
				List<DrivingRouteLine> list = result.getRouteLines();

				resultList.clear();
				resultList.addAll(list);
			}

			//到目前为止已从接口获取到值，使用handler更新UI
			handler.postDelayed(updateUIRunnable, 500);
		}
	}

	/**
	 * Supplies the start and end marker icons for the route overlay.
	 */
	private  class MyDrivingRouteOverlay extends DrivingRouteOverlay {
		public MyDrivingRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			if (useDefaultIcon) {
				return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
			}
			return null;
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			if (useDefaultIcon) {
				return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
			}
			return null;
		}
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult arg0) {
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult arg0) {
	}

	@Override
	public void onMapLoaded() {
		//地图加载完成后绘制路线
		drawMap();
	}

	/**
	 * 规划线路，根据type 获取相应的交通模式
	 */
	public void toSelectDrivingRoute() {
		// LatLng takes latitude first. Only types 1, 2 and 3 issue a search, and its result
		// arrives asynchronously in onGetDrivingRouteResult.
		PlanNode stNode = PlanNode.withLocation(new LatLng(startPoi.getLocation().getLatitude(),startPoi.getLocation().getLongitude()));
		PlanNode enNode = PlanNode.withLocation(new LatLng(endPoi.getLocation().getLatitude(),endPoi.getLocation().getLongitude()));

		if(type == 2){
			routePlanSearch.drivingSearch((new DrivingRoutePlanOption()).from(stNode).to(enNode).policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_TIME_FIRST));
		}else if(type == 1){
			routePlanSearch.drivingSearch((new DrivingRoutePlanOption()).from(stNode).to(enNode).policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST));
		}else if(type == 3){
			routePlanSearch.drivingSearch((new DrivingRoutePlanOption()).from(stNode).to(enNode).policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_FEE_FIRST));
		}
	}

	private void startNavi(boolean isReal) {
		BNaviPoint startPoint = new BNaviPoint(startPoi.getLocation().getLongitude(), startPoi.getLocation().getLatitude(), startPoi.getName(),
				BNaviPoint.CoordinateType.GCJ02);
		BNaviPoint endPoint = new BNaviPoint(endPoi.getLocation().getLongitude(), endPoi.getLocation().getLatitude(), endPoi.getName(),
				BNaviPoint.CoordinateType.BD09_MC);

		// Maps type to the navigator's preference value: 2 becomes 2, 1 becomes 4, 3 becomes 8,
		// and any other type keeps 1.
		int carType=1;
		if(type == 2){
			carType = 2;
		}else if(type == 1){
			carType = 4;
		}else if(type == 3){
			carType = 8;
		}

		// When the navigator is ready, onJumpToNavigator starts BNavigatorActivity with the
		// configuration bundle; the downloader callback does nothing.
		BaiduNaviManager.getInstance().launchNavigator(getActivity(), startPoint, endPoint, carType,
				true, 1, new BaiduNaviManager.OnStartNavigationListener() {
					@Override
					public void onJumpToNavigator(Bundle configParams) {
						Intent intent = new Intent(getActivity(), BNavigatorActivity.class);
						intent.putExtras(configParams);
						startActivity(intent);
					}

					@Override
					public void onJumpToDownloader() {

					}
				});
	}

	/**
	 * 导航路线规划结果监听
	 */

	private IRouteResultObserver mRouteResultObserver = new IRouteResultObserver() {
		@Override
		public void onRoutePlanYawingSuccess() {
		}

		@Override
		public void onRoutePlanYawingFail() {

		}

		@Override
		public void onRoutePlanSuccess() {
			BNMapController.getInstance().setLayerMode(5);
			// Keeps the navigation engine's current route plan model for later use.
			mRoutePlanModel = (RoutePlanModel) NaviDataEngine.getInstance().getModel("RoutePlanModel");
		}

		@Override
		public void onRoutePlanFail() {

		}

		@Override
		public void onRoutePlanCanceled() {

		}

		@Override
		public void onRoutePlanStart() {

		}
	};

	/**
	 * Both callbacks of the key check are empty, so the verification result is not acted on here.
	 */
	private BNKeyVerifyListener mKeyVerifyListener = new BNKeyVerifyListener() {

		@Override
		public void onVerifySucc() {

		}

		@Override
		public void onVerifyFailed(int errCode, String arg1) {

		}
	};

	/**
	 * Returns the external storage root as a string only when the state is MEDIA_MOUNTED, and null
	 * in any other state.
	 */
	private String getSdcardDir() {
		String state = Environment.getExternalStorageState();

		if (state.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory().toString();
		}

		return null;
	}

	private BNaviEngineManager.NaviEngineInitListener mNaviEngineInitListener = new BNaviEngineManager.NaviEngineInitListener() {

		@Override
		public void engineInitStart() {

		}

		@Override
		public void engineInitSuccess() {
			// Set when BaiduNaviManager.initEngine in onCreateView finishes successfully; a
			// failure leaves it false.
			mIsEngineInitSuccess = true;
		}

		@Override
		public void engineInitFail() {

		}
	};

}
