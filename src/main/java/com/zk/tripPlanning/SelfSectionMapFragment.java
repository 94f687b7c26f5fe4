/*
 * Shows a driving route held by the application object on a Baidu map and lets the user step
 * through its steps one at a time. When the map finishes loading, onMapLoaded draws the route
 * overlay and then acts as if next were pressed, so the first step is shown at once. Each previous
 * or next click goes through onClick, which calls nodeClick to move nodeIndex and show that step,
 * then drawSegment to hide whichever button has no step beyond it. nodeIndex is the one piece of
 * navigation state these methods share.
 */
package com.zk.tripPlanning;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.torvaren.fscx.component.BaiduMapTools;
import com.solvano.travel.R;
import com.solvano.travel.app.ETApplication;

public class SelfSectionMapFragment extends Fragment implements View.OnClickListener, BaiduMap.OnMapLoadedCallback{	
	
	private View view; // 当前布局
	private MapView mapView; // 地图的view
	private BaiduMap mBaidumap = null;
	private ETApplication application; // 全局的应用类
	private ImageView mBtnPre;// 上一个节点
	private ImageView mBtnNext;// 下一个节点
	private TextView routeInfo;// 经典模式的导引TextView
	private Context context;
	/**
	 * -1 means no step has been shown yet; the first next step (the simulated one in onMapLoaded)
	 * moves it to 0, the first step.
	 */
	private int nodeIndex = -1;// 节点索引,供浏览节点时使用
	private DrivingRouteLine drivingRouteLine;//线路
	private LinearLayout topLL;//顶部所有布局
	private RelativeLayout bottomRL;
	private ImageView turnImg;
	
	/**
	 * 跳转地图展示
	 */
	public interface DetailsOnClick {
		// 跳转地图展示
		void detailsClick(int position, DrivingRouteLine route);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.self_driving_map_layout, container,false);
		// Any failure while wiring the views is only logged, so the view is still returned,
		// possibly with some fields left null.
		try {
			mapView = (MapView)view.findViewById(R.id.glmap);
			mapView.getMap().setOnMapLoadedCallback(this);
			mBaidumap = mapView.getMap();
			// 初始化地图工具
			new BaiduMapTools(this.getActivity(), view, mapView);
			context = this.getActivity();
			application = (ETApplication) getActivity().getApplication();
			// May be null; drawMap then draws nothing and nodeClick returns at its guard.
			drivingRouteLine = application.getDrivingRouteLine();
			getArguments();// 接收参数
			topLL = (LinearLayout)view.findViewById(R.id.top_layout);
			bottomRL = (RelativeLayout)view.findViewById(R.id.rl_buslinedetail_top);
			topLL.setVisibility(View.GONE);
			bottomRL.setVisibility(View.VISIBLE);
			
			routeInfo = (TextView) view.findViewById(R.id.tv_buslinedetail_map_route_info);
			mBtnPre = (ImageView) view.findViewById(R.id.btn_buslinedetail_map_pre_step);
			mBtnPre.setOnClickListener(this);// 前一步单击事件
			mBtnNext = (ImageView) view.findViewById(R.id.btn_buslinedetail_map_next_step);
			mBtnNext.setOnClickListener(this);// 后一步单击事件
			// The screen starts on the first step, which has no previous step; drawSegment keeps
			// the buttons in step after that.
			mBtnPre.setVisibility(View.INVISIBLE);// 隐藏上一步按钮
			mBtnNext.setVisibility(View.VISIBLE);
			turnImg = (ImageView) view.findViewById(R.id.iv_buslinedetail_map_route_type);// 转向图标
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return view;
	}
	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * 节点浏览器事件
	 */
	public void nodeClick(View v) {

		// Leaves at once when there is no route or step list, or when nodeIndex has drifted
		// outside -1..size.
		if (nodeIndex < -1 || drivingRouteLine == null || null == drivingRouteLine.getAllStep() 
				|| nodeIndex > drivingRouteLine.getAllStep().size()){
			return;
		}
		// Next may raise the index up to size, and previous never takes it below 0; an index of
		// size shows nothing, because of the range check below.
		if (v.getId() == R.id.btn_buslinedetail_map_next_step
				&& nodeIndex <= drivingRouteLine.getAllStep().size()-1){
			nodeIndex++;
		}else if (v.getId() == R.id.btn_buslinedetail_map_pre_step
				&& nodeIndex >= 1){
			nodeIndex--;
		}
		
		if (nodeIndex >= 0 && nodeIndex < drivingRouteLine.getAllStep().size()) {
			// 移动节点至中心
			LatLng nodeLocation = null;
			String nodeTitle = null;// 节点标题
			Object step = drivingRouteLine.getAllStep().get(nodeIndex);// 取得每一个点
			
			// Step distance in metres; e.g. 2345 gives 2.345, then round(23.45)=23, so "2.3公里后";
			// exactly 1000 stays "1000米后" because the test is strictly greater.
			int num = ((DrivingRouteLine.DrivingStep) step).getDistance();
			String titleStr = "";
			if ( num > 1000) {
				float num1 = ((float)num)/1000;
				num1 = Math.round(num1*10)/10.0f;
				titleStr = num1 +"公里后,";
			}else {
				titleStr = num+"米后,";
			}
			titleStr = "行驶"+titleStr;
			
			// Only driving steps get a turn icon; walking and transit steps hide it, and any other
			// step type leaves location and title null.
			if (step instanceof DrivingRouteLine.DrivingStep) {
				int d = calArray((DrivingRouteLine.DrivingStep) step);
				turnImg.setImageResource(d);
				turnImg.setVisibility(View.VISIBLE);
				nodeLocation = ((DrivingRouteLine.DrivingStep) step).getEntrance().getLocation();
				nodeTitle = titleStr
						+ ((DrivingRouteLine.DrivingStep) step).getInstructions();
				
			} else if (step instanceof WalkingRouteLine.WalkingStep) {
				nodeLocation = ((WalkingRouteLine.WalkingStep) step).getEntrance().getLocation();
				nodeTitle = titleStr
						+ ((WalkingRouteLine.WalkingStep) step).getInstructions();
				turnImg.setVisibility(View.INVISIBLE);
			} else if (step instanceof TransitRouteLine.TransitStep) {
				nodeLocation = ((TransitRouteLine.TransitStep) step).getEntrance().getLocation();
				nodeTitle = titleStr
						+ ((TransitRouteLine.TransitStep) step).getInstructions();
				turnImg.setVisibility(View.INVISIBLE);
			}

			// Without both a position and a text there is nothing to center on or label, so the
			// map and info window stay as they were.
			if (nodeLocation == null || nodeTitle == null) {
				return;
			}
			
			// Centering is done before the info window is built, so the window opens over the
			// centered step.
			mBaidumap.setMapStatus(MapStatusUpdateFactory.newLatLng(nodeLocation));
			// 更新内容
			// 消息框
			LayoutInflater inflater = LayoutInflater.from(context);
			View layout = inflater.inflate(R.layout.info_window_layout, null, false);
			TextView tv = (TextView)layout.findViewById(R.id.poi_name_tv);
			ImageView iv = (ImageView)layout.findViewById(R.id.panorama_ico);
			View vv = layout.findViewById(R.id.divier);
			iv.setVisibility(View.GONE);
			vv.setVisibility(View.GONE);
			// Multi-line text at a fixed width of 200 and at most 10 lines keeps long instructions
			// from making the window as wide as the map.
			tv.setSingleLine(false);
			tv.setText(nodeTitle);
			tv.setWidth(200);
			tv.setMaxLines(10);
			LatLng ll= nodeLocation;
			
			// Projects the step position to screen pixels and back, so the window is anchored at
			// the point the current projection gives for it; the 0 below is the vertical offset.
			Point p = mBaidumap.getProjection().toScreenLocation(ll);
			LatLng llInfo = mBaidumap.getProjection().fromScreenLocation(p);
			// 启动InfoWindow
			final InfoWindow  infoWindow= new InfoWindow(layout, llInfo, 0);
			mBaidumap.showInfoWindow(infoWindow);
			// The same text also goes into the guide line at the top of the screen, so it stays
			// readable after the info window is closed.
			routeInfo.setText(nodeTitle);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	public void onDestroyView() {
		// The map view is released before the fragment's own view teardown.
		mapView.onDestroy();
		super.onDestroyView();
	}

	@Override
	public void onClick(final View v) {
		/**
		 * 导航
		 */
		switch (v.getId()) {
		case R.id.btn_buslinedetail_map_pre_step://上一个
			nodeClick(v);
			drawSegment();
			break;
		case R.id.btn_buslinedetail_map_next_step://下一个
			// Only the next path catches exceptions; an exception on the previous path propagates
			// out of the click handler.
			try {
				nodeClick(v);
				drawSegment();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 根据导引文字选择转向图标
	 * @param route
	 * @return
	 */
	private int calArray(DrivingRouteLine.DrivingStep route) {
		// Matches keywords in the instruction text in order and the first hit wins, so "靠右进入" is
		// chosen before "右转"; text with no keyword keeps the straight-ahead icon.
		int a = R.drawable.up;
		if (route.getInstructions().indexOf("起点") != -1) {
			a = R.drawable.up;
		} else if (route.getInstructions().indexOf("靠右进入") != -1) {
			a = R.drawable.up_right;
		} else if (route.getInstructions().indexOf("右转") != -1) {
			a = R.drawable.right_2;
		} else if (route.getInstructions().indexOf("左转") != -1) {
			a = R.drawable.left_1;
		} else if (route.getInstructions().indexOf("靠左进入") != -1) {
			a = R.drawable.up_left;
		} else if (route.getInstructions().indexOf("右后方转") != -1) {
			a = R.drawable.down_right;
		} else if (route.getInstructions().indexOf("左后方转") != -1) {
			a = R.drawable.down_left;
		} else if (route.getInstructions().indexOf("掉头") != -1) {
			a = R.drawable.left_turn;
		}
		return a;
	}
	/**
	 * 根据当前节点更新上一步、下一步按钮的显示
	 */
	private void drawSegment() {
		// Hides next on the last step and previous on the first step; on any other step both are
		// shown.
		if (nodeIndex == drivingRouteLine.getAllStep().size()-1){
			mBtnNext.setVisibility(View.INVISIBLE);
		}else {
			mBtnNext.setVisibility(View.VISIBLE);
		}
		if (nodeIndex == 0){
			mBtnPre.setVisibility(View.INVISIBLE);
		}else{
			mBtnPre.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onMapLoaded() {
		drawMap();
		// Passing the next button makes nodeClick advance from -1 to 0, but drawSegment is not
		// called here, so the buttons keep the states set in onCreateView.
		nodeClick(mBtnNext);
	}
	
	/**
	 * 绘画地图
	 */
	private void drawMap() {
		if (drivingRouteLine != null) {
			// The overlay also takes marker clicks, and zoomToSpan fits the camera to the whole
			// route after the route is added.
			DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(mBaidumap);
			mBaidumap.setOnMarkerClickListener(overlay);
			overlay.setData(drivingRouteLine);
			overlay.addToMap();
			overlay.zoomToSpan();
		}
	}
	/**
	 * 自定义起点和终点图标
	 */
	private class MyDrivingRouteOverlay extends DrivingRouteOverlay {
		/**
		 * Only the start and end icons are replaced; everything else is drawn by
		 * DrivingRouteOverlay.
		 */
		public MyDrivingRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
		}

		@Override
		public BitmapDescriptor getTerminalMarker() {
			return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
		}
	}
}
