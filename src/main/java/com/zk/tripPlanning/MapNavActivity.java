/*
 * Runs turn-by-turn navigation to the POI passed in the launching intent under "endPoi". onCreate
 * builds a main-thread Handler, then initView binds the widgets and initGuide registers this
 * activity with SNRouteGuide. initGuide also sets the route end point and, when a device location
 * is available, the start point, then plans the route on a background thread. Guide updates arrive
 * through updateGuide, go to the handler and are drawn by refresGuideView. The start button begins
 * guidance only after planning has returned 0, and the back paths open a confirmation dialog whose
 * buttons onClick handles.
 */
package com.zk.tripPlanning;

import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvaren.util.AndroidUtil;
import com.torvaren.util.BaseActivity;
import com.torvaren.util.NetworkUtil;
import com.solvano.travel.R;

import net.elbedor.LonLatPoint;
import net.elbedor.event.OnMapLocationListener;
import net.elbedor.geometry.Point;
import net.elbedor.jni.JNIMapCoor;
import net.elbedor.navi.routeguide.SNRouteGuide;
import net.elbedor.navi.routeguide.SNRouteGuideInfo;
import net.elbedor.navi.routeguide.SNRouteGuideListener;
import net.elbedor.navi.routeplan.SNRoutePlan;
import net.elbedor.navimap.GeoPoint;
import net.elbedor.navimap.MapView;
import net.elbedor.search.PoiRcd;

public class MapNavActivity extends BaseActivity implements View.OnClickListener,SNRouteGuideListener, OnMapLocationListener{

	private RelativeLayout barLayout;
	private LinearLayout naviInfoLayout;
	private TextView mNextDist;
	private TextView mNextRoad;
	private AlwaysMarqueeTextView mRemainTotalTime;
	private AlwaysMarqueeTextView mRemainTotalDist;
	private ImageView mTurnIcon;
	
	private ImageButton itsBtn;
	private ImageButton btnExit;
	
	
	private Handler handler;
	
	private Dialog dialog;
	private Button btn_positive, btn_negative;
	private MapView mapView;
	private LinearLayout startNavi;
	private ImageView btnBack,zoomIn,zoomOut,naviRotateAuto;
	
	/**
	 * Set to 0 for local planning, or to 1 when the intent's isUsed flag selects navi type 1 with
	 * the network URL; requestRoutePlan reads it.
	 */
	private int TAGNAVI = -1;
	/**
	 * Stays -1 until routePlanning returns; only 0 lets full view toggle, guidance start and
	 * naviEnd run.
	 */
	private int nRoutePlanResult = -1;
	/**
	 * Set to 1 once setRouteStartPoint succeeds, so the start button does not set the start point
	 * and plan a second time.
	 */
	private int nSetStartPoint = 0;
	private Point destPoint;
	private Point startPoint;
	private Intent intent;
	
	boolean routePlan = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_navi_map_n);
		nSetStartPoint = 0;
		intent = getIntent();
		// Created on the UI thread, so guide info posted from updateGuide is drawn on the UI
		// thread; only message what 1 is handled.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					refresGuideView(msg);
					break;
				}
			}
		};
		initView();
	}

	private void initView() {
		mapView = (MapView) this.findViewById(R.id.glmap_navi);
		mapView.setOnMapLocationListener(this);
		startNavi = (LinearLayout) findViewById(R.id.ll_start_navi);
		btnBack = (ImageView) findViewById(R.id.btn_back_icon);
		
		startNavi.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		barLayout = (RelativeLayout) findViewById(R.id.coustom_navi_route_bar);
		naviInfoLayout = (LinearLayout) findViewById(R.id.coustom_navi_route_info);

		mTurnIcon = (ImageView) findViewById(R.id.turn_icon);
		mNextDist = (TextView) findViewById(R.id.next_dist);
		mNextRoad = (TextView) findViewById(R.id.next_road);
		mRemainTotalDist = (AlwaysMarqueeTextView) findViewById(R.id.remain_total_dist);
		mRemainTotalTime = (AlwaysMarqueeTextView) findViewById(R.id.remain_total_time);
		
		zoomIn = (ImageView) findViewById(R.id.btn_zoom_in);
		zoomOut = (ImageView) findViewById(R.id.btn_zoom_out);
		naviRotateAuto = (ImageView) findViewById(R.id.btn_zoom_full_view);
		
		itsBtn = (ImageButton) findViewById(R.id.btn_its_switch);
		btnExit = (ImageButton) findViewById(R.id.location_btn);
		
		itsBtn.setOnClickListener(this);
		zoomIn.setOnClickListener(this);
		zoomOut.setOnClickListener(this);
		naviRotateAuto.setOnClickListener(this);
		btnExit.setOnClickListener(this);
		this.initGuide();
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	}

	private void initGuide(){
		SNRouteGuide.getInstance().regRouteGuideListener(this);
		boolean isused_big = intent.getBooleanExtra("isUsed", false);
		PoiRcd temp = (PoiRcd)intent.getSerializableExtra("endPoi");
		// POI coordinates are stored as integers scaled by one million; for example, a poiCoorX of
		// 113264000 becomes 113.264.
		destPoint = new Point(temp.getPoiCoorX()/1000000.0 , temp.getPoiCoorY()/1000000.0);
		if (isused_big) {
			TAGNAVI = 1;
			SNRouteGuide.getInstance().setNaviType(1);
			SNRouteGuide.getInstance().setNaviUrl("http://" + NetworkUtil.xt_ip + ":" + NetworkUtil.xt_port + "/fsits/fipfcgi.tfs?action=GetFTI");
		}else {
			TAGNAVI = 0;		    
		}
		int nRes = SNRoutePlan.getInstance().setRouteEndPoint(destPoint.getX(),destPoint.getY());
		// Only when the end point is accepted does the map center on it at scale 15 and try to set
		// a start point.
		if (nRes == 0) {
		  
			    GeoPoint geoPoint = new GeoPoint(destPoint.getX(),destPoint.getY());
				mapView.getMapController().setCenter(geoPoint);
				mapView.setScale(15.0);
				// Reset so that planning starts only if a start point is set below; with no
				// location, nRes stays -1 and planning waits for the start button.
				nRes = -1;
				Location location = AndroidUtil.getMobileLocation(this);
				if(location !=null){     					
					// The device longitude and latitude go through rc_transcoord before they are
					// used as the route start.
					LonLatPoint pLonLat = JNIMapCoor.rc_transcoord(location.getLongitude(),location.getLatitude());
					nRes = SNRoutePlan.getInstance().setRouteStartPoint(pLonLat.getLon(), pLonLat.getLat());
					if(nRes == 0){
						nSetStartPoint = 1;
					}
				}
				if (nRes == 0) {	
					// Planning runs off the UI thread; nRoutePlanResult stays -1 until it returns,
					// so pressing start before then shows the failure toast.
					new Thread(new Runnable(){
						@Override
						public void run() {
							nRoutePlanResult = SNRoutePlan.getInstance().routePlanning();
						}}
					).start();

					mapView.getMapController().setMapMode(3);
				}
		}		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.location_btn:
			showDialg();
			break;
		case R.id.btn_zoom_in:
			mapView.getMapController().zoomIn();
			break;
		case R.id.btn_zoom_out:
			mapView.getMapController().zoomOut();
			break;
		case R.id.btn_zoom_full_view:
			// Acts only when a route was planned: map status 1 switches to 5 and calls
			// NaviRotateAuto, and any other status returns to 1, each with its matching icon.
			if (this.nRoutePlanResult == 0)
			{
				int type = SNRouteGuide.getInstance().getNaviMapStatus();
				if (type == 1)
				{
					SNRouteGuide.getInstance().setNaviMapStatus(5);
					SNRouteGuide.getInstance().NaviRotateAuto();
					naviRotateAuto.setImageResource(R.drawable.bnav_common_ic_fullview_off);
				} 
				else 
				{
					SNRouteGuide.getInstance().setNaviMapStatus(1);
					naviRotateAuto.setImageResource(R.drawable.bnav_common_ic_fullview);					
				}
			}
			break;
		case R.id.btn_its_switch:
			// Flips the map controller's its display and shows the matching on or off icon.
			if (!mapView.getMapController().get_its_display()) {				
				mapView.getMapController().set_its_display(true);
				itsBtn.setImageDrawable(getResources().getDrawable(R.drawable.bnav_common_ic_map_its_on));				
			}
			else {
				mapView.getMapController().set_its_display(false);
				itsBtn.setImageDrawable(getResources().getDrawable(R.drawable.bnav_common_ic_map_its_off));
			}
			break;
		case R.id.btn_back_icon:
			this.showDialg();
			break;
		case R.id.ll_start_navi:
			{				
				// If initGuide could not set a start point, this retries with the current location
				// and plans synchronously on the UI thread.
				if (nSetStartPoint == 0) {
					Location location = AndroidUtil.getMobileLocation(this);
					if(location !=null){
						LonLatPoint pLonLat = JNIMapCoor.rc_transcoord(location.getLongitude(),location.getLatitude());
						int nRes = SNRoutePlan.getInstance().setRouteStartPoint(pLonLat.getLon(), pLonLat.getLat());
						if (nRes == 0) {
							nSetStartPoint = 1;
							nRoutePlanResult = SNRoutePlan.getInstance().routePlanning();
						}
					}
				}
				if (nRoutePlanResult != 0) {
					Toast.makeText(this, "路径规划失败", Toast.LENGTH_SHORT).show();
					return;
				}
				// Guidance starts only with a planned route; the bar is hidden and the info panel
				// shown, so the fields refresGuideView fills become visible.
				SNRouteGuide.getInstance().naviStartTrue();					
				barLayout.setVisibility(View.INVISIBLE);
				naviInfoLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.positiveButton:
			
			// On confirm, guidance is ended only if a route was planned, and then the activity
			// finishes.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			if (nRoutePlanResult == 0) {
				SNRouteGuide.getInstance().naviEnd();
				Toast.makeText(getApplicationContext(), "导航结束", 1000).show();
			}
			naviInfoLayout.setVisibility(View.INVISIBLE);
			this.finish();
			
			break;
		case R.id.negativeButton:
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			
			break;
		}
	}
	
	@Override
	public void updateGuide(SNRouteGuideInfo info) {
		// SNRouteGuide calls this; the info is handed to the handler as message 1 instead of being
		// written to views here.
		Message mes = handler.obtainMessage();
		mes.what = 1;
		mes.obj = info;
		handler.sendMessage(mes);
	}
	
	protected void refresGuideView(Message msg)
	{
		SNRouteGuideInfo info = (SNRouteGuideInfo) msg.obj;

		int staticID = info.mTurnType;
		// Turn types 1 to 8 each map to one icon; any other value falls back to the front icon.
		int trunIcon;
		if(staticID == 1) trunIcon = R.drawable.ic_turn_front;
		else if(staticID == 3) trunIcon = R.drawable.ic_turn_right;
		else if(staticID == 7) trunIcon = R.drawable.ic_turn_left;
		else if(staticID == 2) trunIcon = R.drawable.ic_turn_right_front;
		else if(staticID == 8) trunIcon = R.drawable.ic_turn_left_front;
		else if(staticID == 4) trunIcon = R.drawable.ic_turn_right_back;
		else if(staticID == 6) trunIcon = R.drawable.ic_turn_left_back;
		else if(staticID == 5) trunIcon = R.drawable.ic_turn_back;
		else trunIcon = R.drawable.ic_turn_front;
		
		mTurnIcon.setImageDrawable(getResources().getDrawable(trunIcon));
		
		// A null next road name is replaced by fixed placeholder text.
		if (info.mNextRoadName == null)
		{
			mNextRoad.setText("未知路");
		} 
		else 
		{
			mNextRoad.setText(info.mNextRoadName);
		}
		// NaviUtil formats the raw distance and time values from info for display.
		mNextDist.setText(NaviUtil.getDistance(info.mTurnDis));
		
		mRemainTotalTime.setText(NaviUtil.getTime(info.mTargetTime));
		
		mRemainTotalDist.setText(NaviUtil.getDistance(info.mTargetDis));
	}
	private void showDialg(){
		// A new dialog is built on each call and stored in the dialog field, which the positive
		// and negative cases in onClick dismiss.
		dialog = new Dialog(this, R.style.MyDialogStyle);	
		dialog.setContentView(R.layout.use_big_nav_dialog);
		
		TextView message = (TextView) dialog.findViewById(R.id.message);
		message.setText("是否退出导航");
		
		btn_negative = (Button) dialog.findViewById(R.id.negativeButton);
		btn_negative.setText("取消");
		btn_positive = (Button) dialog.findViewById(R.id.positiveButton);
		btn_positive.setText("确定");
		
		btn_negative.setOnClickListener(this);
		btn_positive.setOnClickListener(this);
		dialog.show();
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key opens the exit dialog instead of finishing directly; the method reports the
		// key as not handled.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			showDialg();
		}
		return false;
	}
	@Override
	public void onMapLocationChange(double x, double y) {
		Point start = new Point(x,y);
		if (start.isRight()) {
			if(routePlan == false){
			}
		}
	}
	private void requestRoutePlan(){
		// Plans synchronously for type 0 and on a new thread for type 1; neither result is stored
		// in nRoutePlanResult.
		switch(TAGNAVI){
		case 0:
			SNRoutePlan.getInstance().routePlanning();
			break;
		case 1:
			new Thread(new Runnable(){
				@Override
				public void run() {
					SNRoutePlan.getInstance().routePlanning();
				}}
			).start();
			break;
		default:
			break;
		}
		routePlan = false;
	}
	@Override
	protected void onPause() {
		// The map view is paused and resumed along with the activity.
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Unregisters this activity from SNRouteGuide before the map view is released.
		SNRouteGuide.getInstance().unregRouteGuideListener();
		mapView.onDestory();
		super.onDestroy();
	}
	
	
	

}
