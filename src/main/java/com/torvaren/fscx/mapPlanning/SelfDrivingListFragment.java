/*
 * Shows a planned driving route as a step list with its total distance and time, lets the user
 * re-plan it by distance, time or fee policy, and launches turn-by-turn navigation. The first
 * route comes from the application object. Checking a radio button sends a new search to
 * RoutePlanSearch. Its callback stores the first returned line in tsr and posts updateUIRunnable,
 * which refreshes the header and the list backed by routeList. The host activity gets the map
 * switch through MapOnClick and pushes a route in through setTsr. The type field picks both the
 * search policy and the navigator's route mode.
 */
package com.torvaren.fscx.mapPlanning;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteLine.DrivingStep;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption.DrivingPolicy;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.navisdk.BNaviPoint;
import com.baidu.navisdk.BNaviPoint.CoordinateType;
import com.baidu.navisdk.BaiduNaviManager;
import com.baidu.navisdk.util.common.PreferenceHelper;
import com.torvaren.fscx.commonSet.CommonSettingLxMap;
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

public class SelfDrivingListFragment extends Fragment implements
		OnClickListener, OnGetRoutePlanResultListener {

	private PoiInfoBaidu startPoi;
	private PoiInfoBaidu endPoi;
	private SelfDrivingAdapter selfDrivingAdapter;
	/**
	 * Backing list given to the adapter. It is cleared and refilled in place rather than replaced,
	 * so the adapter sees the new steps after notifyDataSetChanged.
	 */
	private List<DrivingStep> routeList;
	/**
	 * Route line currently shown. It is replaced by successful search results, by
	 * RouteSearchHandler and by setTsr.
	 */
	private DrivingRouteLine tsr;
	private RoutePlanSearch routePlanSearch;
	/**
	 * Bound to the looper of the thread that builds the fragment, the main thread when built in an
	 * activity's onCreate, so work posted here may touch views.
	 */
	private Handler handler = new Handler();
	/**
	 * Needs a non-null tsr and must run on the main thread. getDuration is divided by 60 with
	 * integer division, so 1250 gives "20" minutes and the remainder is dropped.
	 */
	Runnable updateUIRunnable = new Runnable() {
		@Override
		public void run() {
			poiTitleTv.setText(startPoi.getName() + " 到 " + endPoi.getName());
			poiContentTv.setText("共" + tsr.getDistance() + "米，预计"
					+ (tsr.getDuration()) / 60 + "分钟");
			routeList.clear();
			routeList.addAll(tsr.getAllStep());
			selfDrivingAdapter.notifyDataSetChanged();
		}
	};
	private TextView poiTitleTv;
	private TextView poiContentTv;
	private RadioGroup selfMethodGroup;
	private Context context;
	private Dialog useBigNavdialog;
	private Button btn_negative;
	private Button btn_positive;
	private Dialog dialog;
	private ArrayList<RecAllData> rcdList;
	private Button downLoadBtn;
	private Button noDownBtn;
	private Dialog downNavDialog;
	private ETApplication application;
	private Button yesBtn;
	private Button noBtn;
	private Dialog navDialog;
	private RelativeLayout bottomRL;
	private MapOnClick listener;
	private RouteSearchHandler routeHandler;
	private HandlerThread handlerThread;
	private Button navBtn;
	/**
	 * Policy code: 1 distance first, 2 time first, 3 fee first, matching the radio tags and
	 * setTsr. It stays 0 until one is chosen.
	 */
	private int type = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = null;
		view = inflater.inflate(R.layout.self_list_fragment, container, false);
		this.context = getActivity();
		this.application = (ETApplication)getActivity().getApplication();
		// Destroys any searcher left from an earlier view creation before a fresh one is bound to
		// this listener.
		if (routePlanSearch != null) {
			routePlanSearch.destroy();
		}
		routePlanSearch = RoutePlanSearch.newInstance();
		routePlanSearch.setOnGetRoutePlanResultListener(this);
		// The arguments must hold startPoi and endPoi as PoiInfoBaidu. A missing bundle fails here
		// with a NullPointerException.
		Bundle bl = getArguments();
		tsr = application.getDrivingRouteLine();
		startPoi = (PoiInfoBaidu) bl.getSerializable("startPoi");
		// A start with this exact name is given the application's current BDLocation as its
		// location, overwriting what it held.
		if (startPoi.getName().equals("我的位置")) {
			BDLocation bdLoc = application.getLonLat();
			LatLngBaidu lb = new LatLngBaidu(bdLoc.getLongitude(),
					bdLoc.getLatitude());
			startPoi.setLocation(lb);
		}
		endPoi = (PoiInfoBaidu) bl.getSerializable("endPoi");

		poiTitleTv = ((TextView) view.findViewById(R.id.poi_title_tv));
		poiContentTv = ((TextView) view.findViewById(R.id.poi_content_tv));

		poiTitleTv.setText(startPoi.getName() + " 到 " + endPoi.getName());
		// Without an application route, the header keeps only the title and the list stays empty
		// until a search result arrives.
		if (tsr != null) {
			poiContentTv.setText("共" + tsr.getDistance() + "米，预计"
					+ (tsr.getDuration()) / 60 + "分钟");
			// The adapter is given a copy of the route's step list.
			routeList = new ArrayList<DrivingStep>(tsr.getAllStep());
		} else {
			routeList = new ArrayList<DrivingStep>();
		}

		
		selfDrivingAdapter = new SelfDrivingAdapter(getActivity(),
				R.layout.bus_single_route_item_layout, routeList);
		ListView lv = (ListView) view.findViewById(R.id.route_list);
		lv.setAdapter(selfDrivingAdapter);
		TextView detailsBtnTv = ((TextView) view.findViewById(R.id.details_btn));
		detailsBtnTv.setVisibility(View.GONE);
		
		bottomRL = (RelativeLayout) view
				.findViewById(R.id.rl_buslinedetail_top);
		bottomRL.setVisibility(View.GONE);
		
		TextView mapBtnTv = ((TextView) view.findViewById(R.id.map_btn));
		mapBtnTv.setVisibility(View.VISIBLE);
		mapBtnTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.mapOnClick(type, tsr);
				}
			}
		});
		
		// Gives RouteSearchHandler a background looper, which is quit in onDestroyView. Each view
		// creation starts a new thread.
		handlerThread = new HandlerThread("poi search intent ");
		handlerThread.start();
		routeHandler = new RouteSearchHandler(handlerThread.getLooper());
		
		selfMethodGroup = (RadioGroup) view
				.findViewById(R.id.subway_method_group);
		selfMethodGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Resets every child's text color and then highlights only the checked
						// one. Every child of the group must be a RadioButton or the cast fails.
						for (int i = 0; i < group.getChildCount(); i++) {
							RadioButton radio = (RadioButton) group.getChildAt(i);
							radio.setTextColor(context.getResources().getColor(
									R.color.poi_button_text_color));
						}
						RadioButton selfMethodBtn = (RadioButton) selfMethodGroup.findViewById(selfMethodGroup.getCheckedRadioButtonId());
						selfMethodBtn.setTextColor(context.getResources()
								.getColor(R.color.radio_text_color));
						// Each radio button's tag must be an integer string. For example, tag "3"
						// gives type 3 and a fee-first search.
						type = Integer.parseInt(selfMethodBtn.getTag()
								.toString());
						// Reuses the loading dialog when one exists and is hidden. Otherwise a new
						// one is built and shown.
						if (dialog != null && !dialog.isShowing()) {
							dialog.show();
						} else {
							LoadingDialog loadDialog = LoadingDialog
									.getInstance(context);
							dialog = loadDialog.createLoadingDialog("正在加载数据");
							dialog.show();
						}
						// Both POIs must already have a location, or building these nodes fails.
						PlanNode stNode = PlanNode.withLocation(new LatLng(
								startPoi.getLocation().getLatitude(), startPoi
										.getLocation().getLongitude()));
						PlanNode enNode = PlanNode.withLocation(new LatLng(
								endPoi.getLocation().getLatitude(), endPoi
										.getLocation().getLongitude()));
						// Types outside 1 to 3 send no search.
						if (type == 2) {
							routePlanSearch
									.drivingSearch((new DrivingRoutePlanOption())
											.from(stNode)
											.to(enNode)
											.policy(DrivingPolicy.ECAR_TIME_FIRST));
						} else if (type == 1) {
							routePlanSearch
									.drivingSearch((new DrivingRoutePlanOption())
											.from(stNode)
											.to(enNode)
											.policy(DrivingPolicy.ECAR_DIS_FIRST));
						} else if (type == 3) {
							routePlanSearch
									.drivingSearch((new DrivingRoutePlanOption())
											.from(stNode)
											.to(enNode)
											.policy(DrivingPolicy.ECAR_FEE_FIRST));
						}
					}
				});
		Button sectionBtn = (Button) view.findViewById(R.id.section_view_btn);
		sectionBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) { 
				// Opens SectionActivity with an empty bundle.
				Intent intent=new Intent(context,SectionActivity.class);
				Bundle bl=new Bundle();
				intent.putExtras(bl);
				startActivity(intent);
			}
		});
		
		navBtn = (Button) view
				.findViewById(R.id.nav_btn);
		navBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) { 
				// For a start other than the current position, nav_dialog asks first, and its yes
				// button switches the start before navigating. Otherwise the preference flag is
				// cleared and navigation starts at once.
				if (!startPoi.getName()
						.equals("我的位置")) {
							showNavDialog();
						} else {
							PreferenceHelper
									.getInstance(
											context)
									.putBoolean(
											"track_locate_guide",
											false);
							startNavi(true);
						} 
			}
		});
		DisplayMetrics dis = ScreenUtil.getScreenSize(getActivity());
		RadioButton priorSubwayRadio = (RadioButton) view
				.findViewById(R.id.prior_dis_radio);
		// measure(0, 0) uses UNSPECIFIED specs, so the measured width is the button's natural
		// width.
		priorSubwayRadio.measure(0, 0);
		int radioBtnWidth = priorSubwayRadio.getMeasuredWidth();
		// Splits the width left after three buttons into five gaps. For example, a 1080 px screen
		// with 200 px buttons gives (1080 - 600) / 5 = 96 px. Only this one button gets the
		// margins, div on each side.
		int div = (dis.widthPixels - radioBtnWidth * 3) / 5;
		RadioGroup.LayoutParams radioBtnParams = new RadioGroup.LayoutParams(
				RadioGroup.LayoutParams.WRAP_CONTENT,
				RadioGroup.LayoutParams.WRAP_CONTENT);
		radioBtnParams.setMargins(div, 0, div, 0);
		priorSubwayRadio.setLayoutParams(radioBtnParams);
		return view;
	}

	/**
	 * Builds a new nav_data_dialog on each call. Its two buttons are routed to this fragment's
	 * onClick.
	 */
	private void showDownDialog() {
		downNavDialog = new Dialog(context, R.style.MyDialogStyle);
		downNavDialog.setContentView(R.layout.nav_data_dialog);
		downLoadBtn = (Button) downNavDialog.findViewById(R.id.downloadBtn);
		noDownBtn = (Button) downNavDialog.findViewById(R.id.noDownBtn);
		downLoadBtn.setOnClickListener(this);
		noDownBtn.setOnClickListener(this);
		downNavDialog.show();
	}

	/**
	 * Implemented by the host activity. The map button calls mapOnClick with the current type and
	 * tsr.
	 */
	public interface MapOnClick {
		public void mapOnClick(int type, DrivingRouteLine tsr);
		public void sectionOnClick(int type, DrivingRouteLine tsr);
	}

	public void setMapListener(MapOnClick mapOnClick) {
		this.listener = mapOnClick;
	}

	/**
	 * Called by the host when switching from the map, after this view exists, since it uses
	 * selfMethodGroup and getView(). Checking a different radio fires the checked-change listener,
	 * which runs a fresh search and redraws. Setting tsr alone does not redraw the list, and types
	 * outside 1 to 3 check nothing.
	 */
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
		default:
			break;
		}
		getView().setBackgroundColor(
				getResources().getColor(R.color.poi_search_his_bg));
	}

	/**
	 * Runs on handlerThread's looper. For what 1016 it reads a Parcelable route from
	 * "route_result" and posts the redraw to the main-thread handler, because views can't be
	 * touched on this thread.
	 */
	private class RouteSearchHandler extends Handler {
		public RouteSearchHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1016:
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					dialog = null;
				}
				Bundle bl = msg.getData();
				tsr = bl.getParcelable("route_result");
				handler.post(updateUIRunnable);
				break;
			}
		}

	}

	/**
	 * Both buttons carry the same bundle as their tag. onClick adds the isUsed flag to that bundle
	 * before opening MapNavActivity.
	 */
	private void showDialg(Bundle bl) {
		useBigNavdialog = new Dialog(context, R.style.MyDialogStyle);
		useBigNavdialog.setContentView(R.layout.use_big_nav_dialog);
		btn_negative = (Button) useBigNavdialog
				.findViewById(R.id.negativeButton);
		btn_negative.setTag(bl);
		btn_positive = (Button) useBigNavdialog
				.findViewById(R.id.positiveButton);
		btn_positive.setTag(bl);
		btn_negative.setOnClickListener(this);
		btn_positive.setOnClickListener(this);
		useBigNavdialog.show();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// The positive button sends isUsed false, and the negative button sends isUsed true. Each
		// dismisses the dialog before starting the activity.
		case R.id.positiveButton:
			Intent intent = new Intent(context, MapNavActivity.class);
			Bundle bl = (Bundle) view.getTag();
			bl.putBoolean("isUsed", false);
			intent.putExtras(bl);
			useBigNavdialog.dismiss();
			startActivity(intent);
			break;
		case R.id.negativeButton:
			Intent intent2 = new Intent(context, MapNavActivity.class);
			Bundle bl2 = (Bundle) view.getTag();
			bl2.putBoolean("isUsed", true);
			intent2.putExtras(bl2);
			useBigNavdialog.dismiss();
			startActivity(intent2);
			break;
		// The worker thread only posts the launch back to the main handler, so startActivity runs
		// on the main thread, with the empty list as hubList.
		case R.id.downloadBtn:
			rcdList = new ArrayList<RecAllData>();// 为空
			downNavDialog.dismiss();
			new Thread(new Runnable() {
				@Override
				public void run() {
					handler.post(new Runnable() {
						@Override
						public void run() {
							Intent intent3 = new Intent(context,CommonSettingLxMap.class);
							Bundle bl3 = new Bundle();
							bl3.putSerializable("hubList", rcdList);
							intent3.putExtras(bl3);
							startActivity(intent3);
						}
					});
				}
			}).start();
			break;
		case R.id.noDownBtn:
			downNavDialog.dismiss();
			break;
		// Replaces the start with the current location, giving it the same name and coordinates
		// onCreateView uses for the current position. It then clears the preference flag and
		// starts navigation.
		case R.id.yesBtn:
			Bundle yesBl = new Bundle();
			yesBl.putSerializable("endPoi", endPoi);
			PoiRcd tmpPoi = new PoiRcd();
			tmpPoi.strPoiName = "我的位置";
			BDLocation bdLoc = application.getLonLat();
			tmpPoi.setPoiCoorX(bdLoc.getLongitude());
			tmpPoi.setPoiCoorY(bdLoc.getLatitude());
			yesBl.putSerializable("startPoi", tmpPoi);
			startPoi.setName("我的位置");
			LatLngBaidu lb = new LatLngBaidu(bdLoc.getLongitude(),
					bdLoc.getLatitude());
			startPoi.setLocation(lb);
			navDialog.dismiss();
			PreferenceHelper.getInstance(context).putBoolean(
					"track_locate_guide", false);
			startNavi(true);
			break;
		case R.id.noBtn:
			navDialog.dismiss();
			break;
		}
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		// A null result shows the toast and returns. A non-null result with an error also shows
		// the toast and dismisses the dialog, but goes on to the checks below.
		if (result == null || result.error != ERRORNO.NO_ERROR) {
			Toast.makeText(getActivity(), "抱歉，未找到结果", Toast.LENGTH_SHORT)
					.show();
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
				dialog = null;
			}
			if (result == null) {
				return;
			}
		}
		// An ambiguous address only closes the loading dialog, and the shown route is left
		// unchanged.
		if (result.error == ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
				dialog = null;
			}
		} else {
			// Only the first route line is shown. For other errors tsr keeps its previous value
			// and, if set, is redrawn after the 500 ms delay.
			if (result.error == ERRORNO.NO_ERROR) {
				tsr = result.getRouteLines().get(0);
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					dialog = null;
				}
			}
			if (tsr != null) {
				handler.postDelayed(updateUIRunnable, 500);
			}
		}

	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult arg0) {

	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult arg0) {

	}

	private void startNavi(boolean isReal) {
		// The start point is given longitude first as GCJ02. The end point below is given longitude
		// first as BD09_MC.
		BNaviPoint startPoint = new BNaviPoint(startPoi.getLocation()
				.getLongitude(), startPoi.getLocation().getLatitude(),
				startPoi.getName(), CoordinateType.GCJ02);
		BNaviPoint endPoint = new BNaviPoint(endPoi.getLocation().getLongitude(),
				endPoi.getLocation().getLatitude(), endPoi.getName(),
				CoordinateType.BD09_MC);
		// Maps the policy to the navigator's mode: type 2 gives 2, type 1 gives 4 and type 3 gives
		// 8. Any other type, such as 0 before a choice, keeps 1.
		int carType = 1;
		if (this.type == 2) {
			carType = 2;
		} else if (this.type == 1) {
			carType = 4;
		} else if (this.type == 3) {
			carType = 8;
		}
		BaiduNaviManager
				.getInstance()
				.launchNavigator(
						getActivity(),
						startPoint,
						endPoint,
						carType,
						true, // 真实导航
						1,
						new BaiduNaviManager.OnStartNavigationListener() {
							// 跳转监听
							@Override
							public void onJumpToNavigator(Bundle configParams) {
								// The navigator supplies the config bundle, and it is passed on
								// unchanged to BNavigatorActivity.
								Intent intent = new Intent(getActivity(),
										BNavigatorActivity.class);
								intent.putExtras(configParams);
								startActivity(intent);
							}

							@Override
							public void onJumpToDownloader() {
							}
						});
	}

	/**
	 * Builds a new nav_dialog on each call. Its yes and no buttons are handled in onClick.
	 */
	private void showNavDialog() {
		navDialog = new Dialog(context, R.style.MyDialogStyle);
		navDialog.setContentView(R.layout.nav_dialog);
		yesBtn = (Button) navDialog.findViewById(R.id.yesBtn);
		noBtn = (Button) navDialog.findViewById(R.id.noBtn);
		yesBtn.setOnClickListener(this);
		noBtn.setOnClickListener(this);
		navDialog.show();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the search looper started in onCreateView. routePlanSearch outlives the view and
		// is destroyed only in onDestroy.
		if (handlerThread != null) {
			handlerThread.quit();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (routePlanSearch != null) {
			routePlanSearch.destroy();
			// Nulling the field lets a later onCreateView skip the destroy check and create a
			// fresh searcher.
			routePlanSearch = null;
		}
	}

}
