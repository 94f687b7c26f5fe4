/*
 * Hosts an indoor map screen where the user sets a navigation start and end point, then asks the
 * native map to draw a route between them. A point can come from tapping the map in overlook view
 * or from a POI picked on a search screen. Once the map reports it is ready, a POI search is
 * started; the result is cached and grouped per floor for the search screen, and the raw array is
 * handed to the traffic screen. Each side's state is kept in three places that move together: the
 * IndoorPOI, the Point, and the label in the route popup. The popup views are built in onCreate,
 * so every later handler can use them.
 */
package com.zk.indoor;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvaren.fscx.component.CustomTitleBar;
import com.torvaren.util.BaseActivity;
import com.solvano.travel.R;
import com.solvano.travel.app.ETApplication;

import java.util.ArrayList;
import java.util.HashMap;

import net.elbedor.geometry.Point;
import net.elbedor.indoornavi.IndoorController;
import net.elbedor.indoornavi.IndoorMapView;
import net.elbedor.indoornavi.IndoorPOI;
import net.elbedor.jni.JNIIndoorMap;

/**
 * Acts as its own listener for clicks, map gestures and map init, the title bar's route button,
 * and controller search results; all of these are registered in onCreate.
 */
public class IndoorActivity extends BaseActivity implements View.OnClickListener, IndoorMapView.OnIndoorMapListener, CustomTitleBar.RouteListener, IndoorController.OnSearchPOIListener {

	private IndoorMapView mapView;
	private ImageButton mapChangeBtn;
	private ImageButton mapClearRouteBtn;
	private CustomTitleBar custonTitleBar;
	private ImageView changePoiPositionBtn;

	private ImageButton btnTraffic;
	private LinearLayout layoutTraffic;
	private TextView busTraffic, subwayTraffic, passengerTraffic;
	private TextView titleTv;
	private Drawable closeDrawable, openDrawable;
	/**
	 * Floor selector, given the native floor count and the map view in onCreate.
	 */
	private Floor lvFloor;

	// 导航路线
	private TextView startLocationBtn;
	private TextView endLocationBtn;
	private Button routeBtn;
	private RelativeLayout categoryLayout;
	/**
	 * Built once in onCreate; routePop rebuilds it only if it is null.
	 */
	private PopupWindow routePopWin;
	/**
	 * Kept apart from startPoint and endPoint so the swap button can re-apply both sides after
	 * removeRoute(false) has cleared the points.
	 */
	private IndoorPOI startIndoorPoi;
	private IndoorPOI endIndoorPoi;
	/**
	 * Latest search result; it reaches TrafficActivity through the static ETApplication.poisInfo
	 * field, not through the intent bundle.
	 */
	private IndoorPOI[] poiInfo;
	/**
	 * Used as request codes, so onActivityResult can tell which side a picked POI fills.
	 */
	public static final int startFlag = 0;
	public static final int endFlag = 1;

	/**
	 * Non-null only while the native engine has accepted the point. onSingleTap sets it first and
	 * resets it to null if the native call fails.
	 */
	private Point startPoint;
	private Point endPoint;
	/**
	 * Only the initializer sets this to false; it becomes true after the first clearing tap or a
	 * route draw.
	 */
	private boolean isRemove = false;

	/**
	 * One PoiFloor per distinct floor index, in first-seen order. poiMap maps the same indexes to
	 * their POIs.
	 */
	private ArrayList<PoiFloor> poiFloorList;
	private HashMap<Integer, ArrayList<IndoorPOI>> poiMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.indoor_layout);

		lvFloor = (Floor) this.findViewById(R.id.lv_floor);
		// The floor count comes from the native map before the map view is attached to the
		// selector.
		lvFloor.setFloorCount(JNIIndoorMap.get_floor_count());

		mapView = (IndoorMapView) this.findViewById(R.id.glmap_indoor);
		lvFloor.setMapView(mapView);
		mapView.setOnIndoorMapListener(this);
		mapView.setRotationGesturesEnabled(true); //设置旋转手势功能可用
		// The controller is a singleton, so onDestroy sets this listener back to null to stop
		// results reaching a destroyed activity.
		IndoorController.getInstance().setOnSearchPOIListener(this);

		// 地图层变换按钮
		mapChangeBtn = (ImageButton) this.findViewById(R.id.map_layer_change_btn);
		mapChangeBtn.setOnClickListener(this);

		// 地图路线清除按钮
		mapClearRouteBtn = (ImageButton) this.findViewById(R.id.map_clear_btn);
		mapClearRouteBtn.setOnClickListener(this);

		categoryLayout = (RelativeLayout) this.findViewById(R.id.category_layout);

		// 顶部的关于城市以及路线推荐的布局
		custonTitleBar = (CustomTitleBar) this.findViewById(R.id.poi_details_layout);
		custonTitleBar.setRouteListener(this);

		titleTv = (TextView) custonTitleBar.findViewById(R.id.AppName);
		titleTv.setCompoundDrawablePadding(5);
		titleTv.setCompoundDrawables(null, null, openDrawable, null);
		titleTv.setOnClickListener(this);

		btnTraffic = (ImageButton) this.findViewById(R.id.trafficInfo);
		btnTraffic.setOnClickListener(this);
		layoutTraffic = (LinearLayout) this.findViewById(R.id.trafficLayout);
		busTraffic = (TextView) this.findViewById(R.id.bus);
		busTraffic.setOnClickListener(this);
		subwayTraffic = (TextView) this.findViewById(R.id.subway);
		subwayTraffic.setOnClickListener(this);
		passengerTraffic = (TextView) this.findViewById(R.id.passenger);
		passengerTraffic.setOnClickListener(this);

		// Built here so that startLocationBtn, endLocationBtn and routeBtn exist before any tap,
		// search result or removeRoute call touches them.
		routePopWindowSet();
	}

	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (routePopWin != null && routePopWin.isShowing()) {
			routePopWin.dismiss();
		}
		IndoorController.getInstance().setOnSearchPOIListener(null);
		mapView.onDestory();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}

	// -----------------------------------------------------------------------
	// android 各方法重载
	// -----------------------------------------------------------------------

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.map_layer_change_btn: // 地图切换按钮
			// Toggles the native view type: 1 becomes 2, and any other value becomes 1. mapChange
			// then updates the view.
			if (JNIIndoorMap.get_view_type() == 1) {
				JNIIndoorMap.set_view_type(2);
			} else {
				JNIIndoorMap.set_view_type(1);
			}
			if (mapView != null)
				mapView.mapChange();
			break;

		case R.id.map_clear_btn: // 地图删除按钮
			removeRoute(true);
			break;

		case R.id.trafficInfo: { // 地图交通按钮
			// The title is taken from the bus label. Nothing opens until a non-empty search result
			// has arrived.
			String trafficTitle = busTraffic.getText().toString();
			if (poiInfo != null && poiInfo.length > 0) {
				Intent trafficIntent = new Intent(this, TrafficActivity.class);
				Bundle trafficBl = new Bundle();
				ETApplication.poisInfo = poiInfo;
				trafficBl.putCharSequence("title", trafficTitle);
				trafficIntent.putExtras(trafficBl);
				startActivity(trafficIntent);
			}
			break;
		}

		case R.id.bus: // 公交车
			String title = busTraffic.getText().toString();
			if (poiInfo != null && poiInfo.length > 0) {
				Intent intent = new Intent(this, TrafficActivity.class);
				Bundle bl = new Bundle();
				ETApplication.poisInfo = poiInfo;
				bl.putCharSequence("title", title);
				intent.putExtras(bl);
				startActivity(intent);
			}
			break;

		// Swapping start A and end B gives start B and end A. removeRoute(false) clears the
		// markers, labels and points but keeps both POIs, which are then re-sent to the native
		// map. The end side is applied last, so the camera finishes on the end POI. A route is
		// drawn only if both sides were accepted.
		case R.id.change_poi_position_btn: // 交换起点与终点
			IndoorPOI tempIndoorPOI = startIndoorPoi;
			startIndoorPoi = endIndoorPoi;
			endIndoorPoi = tempIndoorPOI;
			removeRoute(false);
			if (startIndoorPoi != null) {
				boolean Tag = JNIIndoorMap.set_navi_start(startIndoorPoi.n_FloorIndex, startIndoorPoi.n_x, startIndoorPoi.n_y);
				if (Tag) {
					startLocationBtn.setText(startIndoorPoi.n_arrName);
					startPoint = new Point(startIndoorPoi.n_x, startIndoorPoi.n_y);
					JNIIndoorMap.set_curfloor(startIndoorPoi.n_FloorIndex);
					JNIIndoorMap.moveToPt(startIndoorPoi.n_x, startIndoorPoi.n_y);

				} else {
					startPoint = null;
				}
			}
			if (endIndoorPoi != null) {
				boolean Tag = JNIIndoorMap.set_navi_end(endIndoorPoi.n_FloorIndex, endIndoorPoi.n_x, endIndoorPoi.n_y);
				if (Tag) {
					endLocationBtn.setText(endIndoorPoi.n_arrName);
					endPoint = new Point(endIndoorPoi.n_x, endIndoorPoi.n_y);
					JNIIndoorMap.set_curfloor(endIndoorPoi.n_FloorIndex);
					JNIIndoorMap.moveToPt(endIndoorPoi.n_x, endIndoorPoi.n_y);

				} else {
					endPoint = null;
				}
			}
			if (startPoint != null && endPoint != null) {
				routeBtn.performClick();
			}
			break;

		// Checks the start first, then the end, and rejects identical coordinates. Otherwise it
		// removes old navigation overlays before drawing; the native return value is only logged.
		case R.id.route_btn: // 开始导航按钮
			if (startPoint != null) {
				if (endPoint != null) {
					if (startPoint.getX() == endPoint.getX() && startPoint.getY() == endPoint.getY()) {
						Toast.makeText(this, "起点，终点位置不能相同!", Toast.LENGTH_SHORT).show();
					} else {
						isRemove = true;
						mapView.removeAllNavi();
						int nrSuccess = JNIIndoorMap.draw_route_plan();
						Log.i("dsdf", nrSuccess + "---");
					}
				} else {
					Toast.makeText(this, "请输入终点!", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "请输入起点!", Toast.LENGTH_SHORT).show();
			}
			break;

		// Passes the cached floor list and POI map. These are still null if no search result has
		// arrived yet.
		case R.id.start_location_btn: // 起点按钮
			Intent intentS = new Intent(this, IndoorPoiSearchActivity.class);
			Bundle blS = new Bundle();
			blS.putSerializable("poiFloorList", poiFloorList);
			blS.putSerializable("poiMap", poiMap);
			intentS.putExtras(blS);
			// The start and end requests open the same search screen; only the request code
			// differs.
			startActivityForResult(intentS, IndoorActivity.startFlag);
			break;

		case R.id.end_location_btn: // 终点按钮
			Intent intentE = new Intent(this, IndoorPoiSearchActivity.class);
			Bundle blE = new Bundle();
			blE.putSerializable("poiFloorList", poiFloorList);
			blE.putSerializable("poiMap", poiMap);
			intentE.putExtras(blE);
			startActivityForResult(intentE, IndoorActivity.endFlag);
			break;
		}
	}

	@Override
	public void onDoubleTap(double x, double y) {

	}

	@Override
	public void onIndoorInit() { // 加载全部POI
		// Runs the search that later calls onSearchResult, which fills poiInfo, poiFloorList and
		// poiMap.
		IndoorController.getInstance().searchPOI("");
	}

	@Override
	public void onSingleTap(double x, double y) { // 设置起点和终点方法
		// The first tap, made while nothing is set and nothing has been cleared yet, wipes
		// leftover navigation once.
		if (!isRemove && startPoint == null && endPoint == null) {
			removeRoute(true);
			isRemove = true;
		}
		int curFloor = JNIIndoorMap.get_curfloor_index();
		IndoorMapView.ViewType type = mapView.getIndoorCurViewType();
		// Taps only count in overlook view. The first tap sets the start, and the second sets the
		// end and triggers routing. Further taps do nothing until removeRoute clears the points.
		if (type == IndoorMapView.ViewType.overlook) {
			if (startPoint == null) {
				startPoint = new Point(x, y);
				// The point is stored before the native call and set back to null if the call
				// fails, so a rejected tap leaves the start unset.
				boolean Tag = JNIIndoorMap.set_navi_start(curFloor, x, y);
				if (Tag) {
					startIndoorPoi = new IndoorPOI();
					startIndoorPoi.n_FloorIndex = JNIIndoorMap.get_curfloor_index();
					startIndoorPoi.n_arrFloorName = JNIIndoorMap.get_floor_name(JNIIndoorMap.get_curfloor_index());
					startIndoorPoi.n_arrName = "点选位置";
					startIndoorPoi.n_x = x;
					startIndoorPoi.n_y = y;
					startLocationBtn.setText("点选位置");
				} else {
					startPoint = null;
				}
			} else {
				if (endPoint == null) {
					endPoint = new Point(x, y);
					boolean Tag = JNIIndoorMap.set_navi_end(curFloor, x, y);
					if (Tag) {
						endIndoorPoi = new IndoorPOI();
						endIndoorPoi.n_FloorIndex = JNIIndoorMap.get_curfloor_index();
						endIndoorPoi.n_arrFloorName = JNIIndoorMap.get_floor_name(JNIIndoorMap.get_curfloor_index());
						endIndoorPoi.n_arrName = "点选位置";
						endIndoorPoi.n_x = x;
						endIndoorPoi.n_y = y;
						endLocationBtn.setText("点选位置");
						// Drawing happens through the route button's click path, so the same-point
						// and missing-point checks still apply.
						routeBtn.performClick();
					} else {
						endPoint = null;
					}
				}
			}
		}
	}

	@Override
	public void onZoomIn() {
		// Zoom gestures move the camera only in view type 1; in other view types they are ignored.
		if (JNIIndoorMap.get_view_type() == 1)
			JNIIndoorMap.move_camera('W');
	}

	@Override
	public void onZoomOut() {
		if (JNIIndoorMap.get_view_type() == 1)
			JNIIndoorMap.move_camera('S');
	}

	/**
	 * 清除起点、终点及路线
	 */
	public void removeRoute(boolean isClear) {
		if (mapView.isHasSetNaviStart()) {
			mapView.removeNaviStart();
		}
		if (mapView.isHasSetNaviEnd()) {
			mapView.removeNaviEnd();
		}
		startLocationBtn.setText("");
		endLocationBtn.setText("");
		if (isClear) {
			startIndoorPoi = null;
			endIndoorPoi = null;
		}
		startPoint = null;
		endPoint = null;
		mapView.removeAllNavi();
	}

	// ----------------------------------------------------------------------
	// 弹出框部分
	// ----------------------------------------------------------------------

	// 首页顶部导航pop
	@Override
	public void routePop(View v) {
		// Only rebuilds the popup if it is null; the shown code builds it once in onCreate.
		if (routePopWin == null) {
			routePopWindowSet();
		}
		routePopWin.showAsDropDown(custonTitleBar);
	}

	public void routePopWindowSet() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.route_layout, null);
		startLocationBtn = (TextView) view.findViewById(R.id.start_location_btn);
		startLocationBtn.setOnClickListener(this);
		endLocationBtn = (TextView) view.findViewById(R.id.end_location_btn);
		endLocationBtn.setOnClickListener(this);
		routeBtn = (Button) view.findViewById(R.id.route_btn);
		routeBtn.setOnClickListener(this);
		changePoiPositionBtn = (ImageView) view.findViewById(R.id.change_poi_position_btn);
		changePoiPositionBtn.setOnClickListener(this);

		// The popup spans the full width and drops below the title bar. Its background drawable
		// and outside-touch settings let a tap outside it close it.
		routePopWin = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		routePopWin.setOutsideTouchable(true);
		routePopWin.setAnimationStyle(android.R.style.Animation_Dialog);
		routePopWin.update();
		routePopWin.setTouchable(true);
		routePopWin.setBackgroundDrawable(new BitmapDrawable());
		routePopWin.setOutsideTouchable(true);
	}

	/**
	 * 当搜索到poi地点是返回数据处理操作
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result code of 1 is the only one handled; the request code picks the side. The old
		// marker is removed before the new point is set. If the native map rejects the point, only
		// the Point is cleared, and the label and IndoorPOI keep their earlier values.
		if (IndoorActivity.startFlag == requestCode && 1 == resultCode) {// 起点
			if (data != null) {
				Bundle bl = data.getExtras();
				if (bl != null && bl.getSerializable("indoorPoi") != null) {
					IndoorPOI indoorPoi = (IndoorPOI) bl.getSerializable("indoorPoi");
					if (mapView.isHasSetNaviStart()) {
						mapView.removeNaviStart();
					}
					boolean Tag = JNIIndoorMap.set_navi_start(indoorPoi.n_FloorIndex, indoorPoi.n_x, indoorPoi.n_y);
					if (Tag) {
						startIndoorPoi = indoorPoi;
						startLocationBtn.setText(indoorPoi.n_arrName);
						startPoint = new Point(indoorPoi.n_x, indoorPoi.n_y);
						JNIIndoorMap.set_curfloor(indoorPoi.n_FloorIndex);
						JNIIndoorMap.moveToPt(indoorPoi.n_x, indoorPoi.n_y);
					} else {
						startPoint = null;
					}
				}
			}
		} else if (IndoorActivity.endFlag == requestCode && 1 == resultCode) {// 终点
			if (data != null) {
				Bundle bl = data.getExtras();
				if (bl != null && bl.getSerializable("indoorPoi") != null) {
					IndoorPOI indoorPoi = (IndoorPOI) bl.getSerializable("indoorPoi");
					if (mapView.isHasSetNaviEnd()) {
						mapView.removeNaviEnd();
					}
					boolean Tag = JNIIndoorMap.set_navi_end(indoorPoi.n_FloorIndex, indoorPoi.n_x, indoorPoi.n_y);
					if (Tag) {
						endIndoorPoi = indoorPoi;
						endLocationBtn.setText(indoorPoi.n_arrName);
						endPoint = new Point(indoorPoi.n_x, indoorPoi.n_y);
						JNIIndoorMap.set_curfloor(indoorPoi.n_FloorIndex);
						JNIIndoorMap.moveToPt(indoorPoi.n_x, indoorPoi.n_y);
					} else {
						endPoint = null;
					}
				}
			}
		}
	}

	@Override
	public void onSearchResult(IndoorPOI[] poiArr) {
		// Rebuilds the grouping from scratch on every result. For example, POIs on floors 2, 0, 2
		// give poiFloorList [2, 0] and poiMap {2: [p1, p3], 0: [p2]}, with each floor's name taken
		// from its first POI. A null array leaves both collections empty.
		poiInfo = poiArr;
		poiFloorList = new ArrayList<PoiFloor>();
		poiMap = new HashMap<Integer, ArrayList<IndoorPOI>>();
		if (poiArr != null) {
			IndoorPOI indoorPoi;
			for (int i = 0; i < poiArr.length; i++) {
				indoorPoi = poiArr[i];
				ArrayList<IndoorPOI> list = null;
				if (poiMap.containsKey(new Integer(indoorPoi.n_FloorIndex))) {
					list = poiMap.get(indoorPoi.n_FloorIndex);
				} else {
					PoiFloor poiFloor = new PoiFloor();
					poiFloor.setIndex(indoorPoi.n_FloorIndex);
					poiFloor.setName(indoorPoi.n_arrFloorName);
					poiFloorList.add(poiFloor);
					list = new ArrayList<IndoorPOI>();
				}
				list.add(indoorPoi);
				// Putting the list back is a no-op for an existing floor, but it is needed to
				// store a newly created list.
				poiMap.put(new Integer(indoorPoi.n_FloorIndex), list);
			}
		}
	}

	/**
	 * 以平移动画显示或隐藏控件（1：纵向，2：横向）
	 */
	protected void showLayout(boolean result, View v, int direction) {
		Animation a = null;
		if (direction == 1) {
			if (result) {
				a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f);
				a.setDuration(500);
				v.startAnimation(a);
				v.setVisibility(View.VISIBLE);
			} else {
				a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f);
				a.setDuration(500);
				v.startAnimation(a);
				v.setVisibility(View.INVISIBLE);
			}
		} else if (direction == 2) {
			if (result) {
				a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 2f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
				a.setDuration(500);
				v.startAnimation(a);
				v.setVisibility(View.VISIBLE);
			} else {
				a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 2f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
				a.setDuration(500);
				v.startAnimation(a);
				v.setVisibility(View.GONE);
			}
		}
	}
}
