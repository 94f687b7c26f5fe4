/*
 * Shows a driving route between two points on a Baidu map, lets the user re-plan it under a
 * different policy, and hands the route to Baidu turn-by-turn navigation. onCreateView seeds
 * resultList with the route held by ETApplication and wires the radio group so that a selection
 * sets type, shows a loading dialog and calls toSelectDrivingRoute. The search answers in
 * onGetDrivingRouteResult, which refills resultList and posts updateUIRunnable so that drawMap
 * redraws entry 0 and closes the dialog. The navigation button either launches navigation at once
 * or first asks, through navDialog, to replace the start with the device location. The navigation
 * engine is initialised only when the external storage folder is available, and the host activity
 * is kept in a static list so that onJumpToNavigator can avoid opening a second guide screen.
 */
package com.zk.tripPlanning;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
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
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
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
import com.torvaren.fscx.commonSet.CommonSettingLxMap;
import com.torvaren.fscx.component.BaiduMapTools;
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
 * 功能：自驾Fragment布局
 *
 */
public class SelfMapFragment extends Fragment implements
        BaiduMap.OnMapLoadedCallback, View.OnClickListener, OnGetRoutePlanResultListener {
    /**
     * Root view inflated in onCreateView; every widget lookup in that method goes through it.
     */
    private View view;
    private RadioGroup selfMethodGroup;
    // 自驾方式（1：最短路程 2最短时间  3.最少计费）
    private int type = 0;
    /**
     * Search client created in onCreateView with this fragment as its result listener; it is
     * destroyed and nulled in onDestroy.
     */
    private RoutePlanSearch routePlanSearch;

    /**
     * Candidate routes; drawMap reads only entry 0, so the order of the search result decides
     * which route is shown.
     */
    private List<DrivingRouteLine> resultList;
    private TextView titleTv;
    private TextView contentTv;
    private RelativeLayout bottomRL;
    private Button sectionBtn;
    private TextView detailsBtnTv;
    private Button navBtn;
    /**
     * Route currently shown; drawMap and setTsr set it, and the details click passes it to the
     * listener together with type.
     */
    private DrivingRouteLine tsr;

    /**
     * Loading dialog for a running search; drawMap and a failed result dismiss it and set it to
     * null, so the next radio selection builds a fresh one.
     */
    private Dialog dialog;

    private ETApplication application;
    private MapView mapView;
    private BaiduMap mBaidumap;
    private Context context;
    private Button btn_negative;// 否
    private Button btn_positive;// 是
    // 详情按钮点击监听事件
    private DetailsOnClick listener;
    /**
     * Start point read from the fragment arguments; its name and location are overwritten with the
     * device location when the user accepts that in navDialog.
     */
    private PoiInfoBaidu startPoi;
    private ArrayList<RecAllData> rcdList;
    private PoiInfoBaidu endPoi;
    private Dialog useBigNavdialog;
    private Dialog navDialog;
    private Button yesBtn;
    private Button noBtn;

    private Button downLoadBtn;
    private Button noDownBtn;
    private Dialog downNavDialog;
    /**
     * Created in the field initializer, so it posts to the looper of the thread that constructs
     * the fragment; redraws and the download-screen launch go through it.
     */
    private Handler handler = new Handler();
    /**
     * Overlay now on the map, kept so that the next drawMap can remove it before adding a new one.
     */
    private OverlayManager routeOverlay = null;
    /**
     * When true, the route overlay uses icon_st and icon_en for its end markers; when false, both
     * marker getters return null.
     */
    private boolean useDefaultIcon = true;

    // 百度导航
    private boolean mIsEngineInitSuccess = false;
    /**
     * Folder created under the external storage root and passed, with that root, to the navigation
     * engine init.
     */
    private static final String APP_FOLDER_NAME = "SelfDrivingListFragment";
    /**
     * External storage root, or null when storage is not mounted; in that case initDirs fails and
     * navigation is never initialised.
     */
    private String mSDCardPath = null;
    /**
     * Authentication message written in onAuthResult and read by the runnable it posts to the UI
     * thread.
     */
    String authinfo = null;

    // 注册百度导航
    public static List<Activity> activityList = new LinkedList<Activity>();
    // 传算路成功的路线
    public static final String ROUTE_PLAN_NODE = "routePlanNode";

    /**
     * All setup runs inside one try block, so if any step throws, the steps after it are skipped,
     * the stack trace is printed, and the partly wired view is still returned; navigation init
     * runs after the try block either way.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The host activity is added once to this shared static list and removed in onDestroy.
        if (!activityList.contains(getActivity())) {
            activityList.add(getActivity());
        }
        view = inflater.inflate(R.layout.self_driving_map_layout, container,
                false);
        try {
            application = (ETApplication) getActivity().getApplication();
            // Entry 0 starts as the route already planned and held by ETApplication. drawMap draws
            // entry 0.
            resultList = new ArrayList<DrivingRouteLine>();
            resultList.add(application.getDrivingRouteLine());
            // tsr starts as the same seeded route, so a details click before any redraw still has
            // a route to pass.
            tsr = application.getDrivingRouteLine();
            mapView = (MapView) view.findViewById(R.id.glmap);
            mBaidumap = mapView.getMap();

            // The BaiduMapTools instance is not stored anywhere.
            new BaiduMapTools(getActivity(), view, mapView);
            context = getActivity();
            // The first drawMap runs from onMapLoaded, once the map reports that it has loaded.
            mapView.getMap().setOnMapLoadedCallback(this);
            // Destroys a client left from an earlier view creation before a new one replaces it,
            // so only one client holds this listener.
            if (routePlanSearch != null) {
                routePlanSearch.destroy();
            }
            routePlanSearch = RoutePlanSearch.newInstance();
            routePlanSearch.setOnGetRoutePlanResultListener(this);
            Bundle bl = getArguments();
            startPoi = (PoiInfoBaidu) bl.getSerializable("startPoi");
            // A start named "我的位置" gets its coordinates from the application's current location;
            // LatLngBaidu takes longitude first, then latitude.
            if (startPoi.getName().equals("我的位置")) {
                BDLocation bdLoc = application.getLonLat();
                LatLngBaidu lb = new LatLngBaidu(
                        bdLoc.getLongitude(), bdLoc.getLatitude());
                startPoi.setLocation(lb);
            }
            endPoi = (PoiInfoBaidu) bl.getSerializable("endPoi");
            selfMethodGroup = (RadioGroup) view
                    .findViewById(R.id.subway_method_group);
            selfMethodGroup
                    .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group,
                                                     int checkedId) {
                            // Every radio text is reset to the default colour first, so only the
                            // newly checked button keeps the highlight colour.
                            for (int i = 0; i < group.getChildCount(); i++) {
                                RadioButton radio = (RadioButton) group
                                        .getChildAt(i);
                                radio.setTextColor(context.getResources()
                                        .getColor(
                                                R.color.poi_button_text_color));
                            }
                            RadioButton selfMethodBtn = (RadioButton) selfMethodGroup
                                    .findViewById(selfMethodGroup
                                            .getCheckedRadioButtonId());
                            selfMethodBtn.setTextColor(context.getResources()
                                    .getColor(R.color.radio_text_color));
                            // The button tag holds the policy number that toSelectDrivingRoute
                            // matches: 1 distance, 2 time, 3 fee.
                            type = Integer.parseInt(selfMethodBtn.getTag()
                                    .toString());
                            // A hidden existing dialog is shown again; when there is none, or the
                            // current one is already showing, a new loading dialog is created and
                            // replaces the reference.
                            if (dialog != null && !dialog.isShowing()) {
                                dialog.show();
                            } else {
                                LoadingDialog loadDialog = LoadingDialog
                                        .getInstance(context);
                                dialog = loadDialog.createLoadingDialog("正在加载数据");
                                dialog.show();
                            }
                            // The search is asynchronous; its result arrives in
                            // onGetDrivingRouteResult.
                            toSelectDrivingRoute();
                        }
                    });
            titleTv = (TextView) view.findViewById(R.id.poi_title_tv);
            contentTv = (TextView) view.findViewById(R.id.poi_content_tv);
            bottomRL = (RelativeLayout) view
                    .findViewById(R.id.rl_buslinedetail_top);
            bottomRL.setVisibility(View.GONE);
            sectionBtn = (Button) view.findViewById(R.id.section_view_btn);
            sectionBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // SectionActivity receives the start and end points under the same keys the
                    // fragment arguments use.
                    Intent intent = new Intent(context,
                            SectionActivity.class);
                    Bundle bl = new Bundle();
                    bl.putSerializable("startPoi", startPoi);
                    bl.putSerializable("endPoi", endPoi);
                    intent.putExtras(bl);
                    startActivity(intent);
                }
            });
            navBtn = (Button) view.findViewById(R.id.nav_btn);
            navBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A start that is not the device location first asks, through navDialog,
                    // whether to use the device location; navigation then starts from the yesBtn
                    // branch of onClick.
                    if (!startPoi.getName().equals("我的位置")) {
                        showNavDialog();
                    } else {
                        //使用 百度导航
                        startNavi();
                    }
                }
            });
            detailsBtnTv = (TextView) view.findViewById(R.id.details_btn);
            detailsBtnTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener stays null until setDetailsListener is called, so clicks before
                    // that do nothing.
                    if (listener != null) {
                        listener.detailsClick(type, tsr);
                    }
                }
            });
            // 获取自驾radio 按钮
            DisplayMetrics dis = ScreenUtil.getScreenSize(getActivity());
            RadioButton priorSubwayRadio = (RadioButton) view
                    .findViewById(R.id.prior_dis_radio);
            // Measuring with both specs 0 (UNSPECIFIED) gives the button's natural width before
            // layout has run.
            priorSubwayRadio.measure(0, 0);
            int radioBtnWidth = priorSubwayRadio.getMeasuredWidth();
            // Spacing for three buttons and five gaps, e.g. a 1080 px screen with 200 px buttons
            // gives (1080 - 600) / 5 = 96 px; only prior_dis_radio receives this margin, on both
            // sides.
            int div = (dis.widthPixels - radioBtnWidth * 3) / 5;
            RadioGroup.LayoutParams radioBtnParams = new RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            // 设置margin属性
            radioBtnParams.setMargins(div, 0, div, 0);
            priorSubwayRadio.setLayoutParams(radioBtnParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Navigation engine init is attempted only when external storage is mounted and the app
        // folder exists or was created.
        if (initDirs()) {
            initNavi();
        }

        return view;
    }

    /**
     * Returns false when storage is not mounted or mkdir throws; an already existing folder
     * returns true without any change.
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
     * Posts the toast through runOnUiThread, so it can be called from a non-UI thread while the
     * fragment is attached.
     */
    public void showToastMsg(final String msg) {
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Starts the navigation engine with the storage path and folder name; status 0 in onAuthResult
     * counts as key success, and initSuccess applies initSetting, so settings are set only after a
     * successful init.
     */
    private void initNavi() {
        BaiduNaviManager.getInstance().init(getActivity(), mSDCardPath, APP_FOLDER_NAME,
                new BaiduNaviManager.NaviInitListener() {
                    @Override
                    public void onAuthResult(int status, String msg) {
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
                        Toast.makeText(getActivity(),
                                "百度导航引擎初始化成功", Toast.LENGTH_SHORT).show();
                        initSetting();
                    }

                    public void initStart() {
                        Toast.makeText(getActivity(),
                                "百度导航引擎初始化开始", Toast.LENGTH_SHORT).show();
                    }

                    public void initFailed() {
                        Toast.makeText(getActivity(),
                                "百度导航引擎初始化失败", Toast.LENGTH_SHORT).show();
                    }
                }, null, ttsHandler, null);

    }

    /**
     * Passed to the navigation init as its TTS handler; handleMessage returns on every message
     * without acting.
     */
    private Handler ttsHandler = new Handler() {
        public void handleMessage(Message msg) {
            int type = msg.what;
            switch (type) {
                default:
                    return;
            }
        }
    };

    /**
     * Posted through handler by setTsr and by the search callback, so drawMap runs on the
     * handler's thread rather than inside the caller.
     */
    Runnable updateUIRunnable = new Runnable() {

        @Override
        public void run() {
            drawMap();
        }
    };

    /**
     * Runs only from initSuccess, after the engine reports a successful initialisation.
     */
    private void initSetting() {
        BNaviSettingManager.setDayNightMode(2);
        BNaviSettingManager.setShowTotalRoadConditionBar(1); // 显示路况条
        BNaviSettingManager.setVoiceMode(1);
        // 省电模式设置
        BNaviSettingManager.setPowerSaveMode(2);
        BNaviSettingManager.setRealRoadCondition(1);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Draws resultList entry 0, makes it the current tsr, fills the title and summary, replaces
     * the previous overlay and fits the camera to the route; an empty or null list leaves the map
     * and the dialog untouched.
     */
    private void drawMap() {
        if (resultList != null && resultList.size() > 0) {

            // Only entry 0 is drawn. That is the route seeded from ETApplication in onCreateView
            // until a search succeeds; a successful search replaces the list with its routes.
            DrivingRouteLine info = resultList.get(0);
            tsr = info;
            titleTv.setText(startPoi.getName() + " 到 " + endPoi.getName());
            // Distance is shown as returned; duration is divided by 60 with integer division, so
            // 1830 becomes 30 minutes.
            contentTv.setText("共"
                    + info.getDistance()
                    + "米，"
                    + "预计"
                    + info.getDuration()
                    / 60 + "分钟");
            // Without this removal each redraw would stack another route overlay on the map.
            if (routeOverlay != null) {
                routeOverlay.removeFromMap();
            }
            MyDrivingRouteOverlay overlay = new MyDrivingRouteOverlay(
                    mBaidumap);
            routeOverlay = overlay;
            // The overlay itself handles marker clicks on the map.
            mBaidumap.setOnMarkerClickListener(overlay);
            overlay.setData(info);
            overlay.addToMap();
            overlay.zoomToSpan();

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                // Nulling the field makes the next radio selection create a new loading dialog.
                dialog = null;
            }
        }
    }

    public void setDetailsListener(DetailsOnClick listener) {
        this.listener = listener;
    }

    /**
     * 路线规划后的方式配置好
     *
     * @param type
     * @param tsr
     */
    public void setTsr(int type, DrivingRouteLine tsr) {
        // Needs onCreateView to have run, because selfMethodGroup is read; checking a different
        // radio fires the group's change listener, which starts a new search.
        this.tsr = tsr;
        this.type = type;
        // Types other than 1, 2 or 3 leave the radio selection unchanged.
        switch (type) {
            case 1:
                RadioButton checkedBtn = (RadioButton) selfMethodGroup
                        .findViewById(R.id.prior_dis_radio);
                checkedBtn.setChecked(true);
                break;
            case 2:
                checkedBtn = (RadioButton) selfMethodGroup
                        .findViewById(R.id.prior_speed_radio);
                checkedBtn.setChecked(true);
                break;
            case 3:
                checkedBtn = (RadioButton) selfMethodGroup
                        .findViewById(R.id.prior_cost_radio);
                checkedBtn.setChecked(true);
                break;
        }
        // The posted redraw shows resultList entry 0 and sets tsr back to it, replacing the route
        // passed in.
        handler.post(updateUIRunnable);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The Baidu MapView has to receive the host lifecycle calls.
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the host activity from the shared list that onJumpToNavigator scans, and
        // releases the search client.
        activityList.remove(getActivity());
        if (routePlanSearch != null) {
            routePlanSearch.destroy();
            routePlanSearch = null;
        }
        mapView.onDestroy();
    }

    /**
     * 详情跳转
     */
    public interface DetailsOnClick {
        /**
         * Receives the current policy type and the route now on screen.
         */
        void detailsClick(int type, DrivingRouteLine tsr);
    }

    /**
     * Lets outside code open the section screen as if the button were pressed; it does nothing
     * before the view exists.
     */
    public void sectionClick() {
        if (sectionBtn != null) {
            sectionBtn.performClick();
        }
    }

    // 是否使用大数据导航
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

    // 需要先下载相关离线包
    private void showDownDialog() {
        // A new dialog is built on each call; both buttons are handled by this fragment's onClick.
        downNavDialog = new Dialog(context, R.style.MyDialogStyle);
        downNavDialog.setContentView(R.layout.nav_data_dialog);
        downLoadBtn = (Button) downNavDialog
                .findViewById(R.id.downloadBtn);
        noDownBtn = (Button) downNavDialog.findViewById(R.id.noDownBtn);
        downLoadBtn.setOnClickListener(this);
        noDownBtn.setOnClickListener(this);
        downNavDialog.show();
    }

    /**
     * Handles the buttons of the dialogs built in showDialg, showDownDialog and showNavDialog,
     * matched by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.positiveButton:
                Intent intent = new Intent(context,
                        MapNavActivity.class);
                Bundle bl = (Bundle) v.getTag();
                // The positive button sends isUsed false and the negative one sends isUsed true;
                // both open MapNavActivity with the tagged Bundle.
                bl.putBoolean("isUsed", false);
                intent.putExtras(bl);
                useBigNavdialog.dismiss();
                startActivity(intent);
                break;
            case R.id.negativeButton:
                intent = new Intent(context,
                        MapNavActivity.class);
                bl = (Bundle) v.getTag();
                bl.putBoolean("isUsed", true);
                intent.putExtras(bl);
                useBigNavdialog.dismiss();
                startActivity(intent);
                break;
            case R.id.downloadBtn:
                // rcdList is a new empty list; the thread only posts back to handler, which opens
                // CommonSettingLxMap with the list under "hubList".
                rcdList = new ArrayList<RecAllData>();
                downNavDialog.dismiss();
                new Thread(new Runnable() {

                    public void run() {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(context,
                                        CommonSettingLxMap.class);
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
                bl = new Bundle();
                bl.putSerializable("endPoi", endPoi);
                // PoiRcd stores longitude as X and latitude as Y.
                PoiRcd tmpPoi = new PoiRcd();
                tmpPoi.strPoiName = "我的位置";
                BDLocation bdLoc = application.getLonLat();
                tmpPoi.setPoiCoorX(bdLoc.getLongitude());
                tmpPoi.setPoiCoorY(bdLoc.getLatitude());
                bl.putSerializable("startPoi", tmpPoi);
                // Renaming the start to "我的位置" makes later navigation clicks call startNavi
                // directly, without this dialog.
                startPoi.setName("我的位置");
                LatLngBaidu lb = new LatLngBaidu(
                        bdLoc.getLongitude(), bdLoc.getLatitude());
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

    private void showNavDialog() {
        // A new dialog is built on each call, and yesBtn and noBtn are reassigned to its buttons.
        navDialog = new Dialog(context, R.style.MyDialogStyle);
        navDialog.setContentView(R.layout.nav_dialog);
        yesBtn = (Button) navDialog.findViewById(R.id.yesBtn);
        noBtn = (Button) navDialog.findViewById(R.id.noBtn);
        yesBtn.setOnClickListener(this);
        noBtn.setOnClickListener(this);
        navDialog.show();
    }

    /**
     * Route overlay whose start and end markers come from useDefaultIcon and the app's own
     * drawables.
     */
    private class MyDrivingRouteOverlay extends DrivingRouteOverlay {
        public MyDrivingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @SuppressWarnings("deprecation")
        @Override
        public BitmapDescriptor getStartMarker() {
            if (useDefaultIcon) {
                return BitmapDescriptorFactory
                        .fromResource(R.drawable.icon_st);
            }
            return null;
        }

        @SuppressWarnings("deprecation")
        @Override
        public BitmapDescriptor getTerminalMarker() {
            if (useDefaultIcon) {
                return BitmapDescriptorFactory
                        .fromResource(R.drawable.icon_en);
            }
            return null;
        }
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        // A null result or any error shows a toast and closes the loading dialog; the block below
        // then decides whether to redraw.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(getActivity(), "抱歉，未找到结果", Toast.LENGTH_SHORT)
                    .show();
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
        }
        // A null result or an ambiguous-address error only closes the loading dialog. Every other
        // result, failed ones included, schedules a redraw after 500 ms. Only a NO_ERROR result
        // replaces the list with its route lines.
        if (result == null || result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
        } else {
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                // The routes of this search replace all earlier ones, so its first route becomes
                // the one drawMap shows; an empty route list leaves resultList empty and drawMap
                // draws nothing.
                List<DrivingRouteLine> list = result.getRouteLines();
                resultList.clear();
                resultList.addAll(list);
            }
            // The redraw is delayed by 500 ms and runs through updateUIRunnable.
            handler.postDelayed(updateUIRunnable, 500);
        }
    }

    /**
     * Required by the listener interface; only driving results are handled.
     */
    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {
    }

    @Override
    public void onMapLoaded() {
        drawMap();
    }

    /**
     * 查询自驾路线
     */
    public void toSelectDrivingRoute() {
        PlanNode stNode = PlanNode.withLocation(new LatLng(startPoi
                .getLocation().getLatitude(), startPoi.getLocation()
                .getLongitude()));
        PlanNode enNode = PlanNode.withLocation(new LatLng(endPoi.getLocation()
                .getLatitude(), endPoi.getLocation().getLongitude()));
        // 用时优先
        if (type == 2) {
            routePlanSearch
                    .drivingSearch((new DrivingRoutePlanOption())
                            .from(stNode)
                            .to(enNode)
                            .policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_TIME_FIRST));
        }
        // 路程优先
        else if (type == 1) {
            routePlanSearch
                    .drivingSearch((new DrivingRoutePlanOption())
                            .from(stNode)
                            .to(enNode)
                            .policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST));
        }
        // 费用优先
        else if (type == 3) {
            routePlanSearch
                    .drivingSearch((new DrivingRoutePlanOption())
                            .from(stNode)
                            .to(enNode)
                            .policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_FEE_FIRST));
        }
    }

    /**
     * Builds start and end nodes in BD09LL coordinates (longitude first) and asks the navigation
     * manager to plan and launch; the listener keeps the start node for the guide screen.
     */
    private void startNavi() {
        BNRoutePlanNode sNode = new BNRoutePlanNode(startPoi.getLocation()
                .getLongitude(), startPoi.getLocation().getLatitude(),
                startPoi.getName(), null, BNRoutePlanNode.CoordinateType.BD09LL);
        BNRoutePlanNode eNode = new BNRoutePlanNode(endPoi.getLocation()
                .getLongitude(), endPoi.getLocation().getLatitude(),
                endPoi.getName(), null, BNRoutePlanNode.CoordinateType.BD09LL);

        if (sNode != null && eNode != null) {
            List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
            list.add(sNode);
            list.add(eNode);
            BaiduNaviManager.getInstance().launchNavigator(getActivity(), list, 1, true,
                    new DemoRoutePlanListener(sNode));
        }
    }

    /**
     * Receives the navigation plan outcome: on success it opens BNDemoGuideActivity with the start
     * node, and on failure it shows a toast.
     */
    public class DemoRoutePlanListener implements
            BaiduNaviManager.RoutePlanListener {

        private BNRoutePlanNode mBNRoutePlanNode = null;

        public DemoRoutePlanListener(BNRoutePlanNode node) {
            mBNRoutePlanNode = node;
        }

        @Override
        public void onJumpToNavigator() {
            // 已经在导航过程中，就不要再启动一次activity
            for (Activity ac : activityList) {
                // activityList is public and static, so activities added elsewhere are checked
                // too; any class name ending in BNDemoGuideActivity stops a second launch.
                if (ac.getClass().getName()
                        .endsWith("BNDemoGuideActivity")) {

                    return;
                }
            }
            Intent intent = new Intent(getActivity(), BNDemoGuideActivity.class);
            Bundle bundle = new Bundle();
            // The guide activity reads the start node under ROUTE_PLAN_NODE.
            bundle.putSerializable(ROUTE_PLAN_NODE, mBNRoutePlanNode);
            intent.putExtras(bundle);
            startActivity(intent);
        }

        @Override
        public void onRoutePlanFailed() {
            Toast.makeText(getActivity(), "算路失败", Toast.LENGTH_SHORT)
                    .show();
        }
    }


    /**
     * Returns the external storage root only when its state matches MEDIA_MOUNTED, compared
     * case-insensitively; any other state, such as read-only, returns null.
     */
    private String getSdcardDir() {
        if (Environment.getExternalStorageState().equalsIgnoreCase(
                Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }

    /**
     * Required by the listener interface; biking results are ignored.
     */
    @Override
    public void onGetBikingRouteResult(BikingRouteResult result) {
    }

}
