/*
 * Draws repair enterprises as numbered markers on a map and shows a details panel for the one
 * tapped. On view creation it starts a background DataThread that sends the device location to the
 * server. The handler parses the reply into TRepairEnterprise objects and passes them to drawMap,
 * which the activity can also reach through setReList. drawMap keeps two graphics layers: one with
 * a marker per enterprise, each carrying the enterprise and its list index, and one holding the
 * single highlighted marker. A tap finds the marker under the point, redraws it as highlighted and
 * fills POIDetails from the enterprise stored on it.
 */
package com.torvaren.fscx.carRepair.enterprise;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.torvaren.fscx.carRepair.pojo.ReturnInfo;
import com.torvaren.fscx.carRepair.pojo.TRepairEnterprise;
import com.torvaren.fscx.component.MapTools;
import com.torvaren.util.AndroidUtil;
import com.torvaren.util.DataHandler;
import com.torvaren.util.DataThread;
import com.torvaren.util.FlipPageFscx;
import com.torvaren.util.MapImage;
import com.torvaren.util.NetworkUtil;
import com.solvano.travel.R;
import com.solvano.travel.app.ETApplication;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.elbedor.GeoPoint;
import net.elbedor.Graphic;
import net.elbedor.MapUtil;
import net.elbedor.MapView;
import net.elbedor.event.OnSingleTapListener;
import net.elbedor.geometry.Point;
import net.elbedor.layer.GraphicsLayer;
import net.elbedor.symbol.PictureMarkerSymbol;

public class RepairEnterpriseMapFragment extends Fragment implements
		OnSingleTapListener {

	private Context context;
	private MapView mapView;
	private GraphicsLayer gSelected;// 选中覆盖物
	private GraphicsLayer glayer;// 维修企业 覆盖物Layer
	/**
	 * Built in onCreateView and filled by onSingleTap from the tapped marker's enterprise.
	 */
	private POIDetails poiDetails;
	private DataHandler dataHandler;
	private ETApplication application;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		application = (ETApplication) getActivity().getApplication();
		View view = inflater.inflate(R.layout.map_fragment, container, false);

		mapView = (MapView) view.findViewById(R.id.glmap);
		mapView.setOnSingleTapListener(this);
		context = getActivity();

		new MapTools(context, view, mapView);// 添加地图右侧控制按钮
		// The request runs in the background; its result reaches drawMap through the handler's
		// callback.
		getRepairEnterpriseAndDraw();// 获取维修企业数据并在地图上显示

		poiDetails = new POIDetails(context, view);
		return view;
	}

	/**
	 * 查询维修企业，并在地图上显示
	 */
	private void getRepairEnterpriseAndDraw() {
		dataHandler = new DataHandler(new DataHandler.DataHandlerListener() {
			// call back
			@Override
			public void dataSuccess(String restr) {
				// A null, empty or unsuccessful reply leaves the map unchanged and shows no
				// message.
				if (restr != null && !restr.equals("")) {
					ReturnInfo ri = JSON.parseObject(restr, ReturnInfo.class);
					if (ri.isSuccess()) {
						FlipPageFscx fpi = ri.getFsFpi();
						List<JSONObject> jsonList = fpi.getData();
						// Converts each JSON object in the page data into a TRepairEnterprise,
						// keeping the server's order, which sets each marker's number.
						List<TRepairEnterprise> relist = AndroidUtil.transList(
								jsonList, TRepairEnterprise.class);
						drawMap(relist);// 显示维修企业
					}
				}
			}

			@Override
			public void dataFail(String msg) {
				// Any failure text from the data layer is shown as a long toast.
				Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
			}
		});
		DataThread dataThread = new DataThread(getActivity(),
				NetworkUtil.getHttpUrl(NetworkUtil.getRepairOrderEnterpriseOnPageAction),
				packParams(), dataHandler);
		// The network call runs off the UI thread; only the handler callbacks touch the map.
		Thread thread = new Thread(dataThread);
		thread.start();
	}

	private Map<String, String> packParams() {
		Map<String, String> paramsMap = new HashMap<String, String>();
		// 获取坐标
		BDLocation bdLoc = AndroidUtil.getBdLocation(application);
		// Coordinates are sent as strings made by appending to an empty string, so a longitude of
		// 113.5 is sent as "113.5".
		paramsMap.put("lon", bdLoc.getLongitude() + "");
		paramsMap.put("lat", bdLoc.getLatitude() + "");
		paramsMap.put("orderSort", "1");
		return paramsMap;
	}

	/**
	 * 地图单击事件
	 */
	@Override
	public void onSingleTap(double lon, double lat) {
		// getGraphicIDs works in screen pixels, so the tapped map coordinates are converted first;
		// the tolerance of 0 only matches markers directly under the point.
		Point point = mapView.toMapScreenPoint(new Point(lon, lat));
		// glayer stays null until the first drawMap call, so taps before the data arrives do
		// nothing.
		if (glayer != null) {
			int[] graphics = glayer.getGraphicIDs((float) point.getX(),
					(float) point.getY(), 0);
			if (graphics != null && graphics.length > 0) {
				// When markers overlap, only the first hit is used.
				Graphic gr = glayer.getGraphic(graphics[0]);
				if (gr != null) {
					Integer reIndex = (Integer) gr.getAttributeValue("reIndex");
					// gSelected is created together with glayer in drawMap, so it exists here;
					// clearing it keeps at most one highlighted marker.
					gSelected.removeAll();
					PictureMarkerSymbol symbol = new PictureMarkerSymbol(
							context.getResources().getDrawable(
									MapImage.markSelectedSymbol[reIndex < 10 ? reIndex : 10]));
					// 移动到该点为中心
					mapView.centerAt((Point) gr.getGeometry(), true);
					// 显示所点击点
					Graphic graphic = new Graphic((Point) gr.getGeometry(),
							symbol, gr.getAttributes());
					gSelected.addGraphic(graphic);
					mapView.refresh();
					// 显示所选维修企业详情
					TRepairEnterprise re = (TRepairEnterprise)gr.getAttributeValue("repairEnterprise");
					if(re != null){
						poiDetails.setEnterprise(re);// 设置企业信息
						poiDetails.setPoiDetailsShow(true);// 显示详情界面
						poiDetails.setDetailsBtn(true);// 设置详情按钮可用
						poiDetails.setTitle(re.getReName());// 显示企业名称
						poiDetails.setRatingBarValue(re.getEvaluate());// 设置评价星级
						poiDetails.setAddr(re.getReAddr());// 设置地址
						poiDetails.setTel(re.getReTel());// 设置电话号码
					}else{
						// A marker without an enterprise attribute hides the panel and disables
						// its details button.
						poiDetails.setPoiDetailsShow(false);
						poiDetails.setDetailsBtn(false);
					}
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The map view follows the fragment's lifecycle, and it is redrawn on resume.
		mapView.onResume();
		mapView.refresh();
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}
	
	/**
	 * Replaces all markers with the given list, following the same rules as the server reply.
	 */
	public void setReList(List<TRepairEnterprise> reList){
		drawMap(reList);
	}

	/**
	 * 根据获取的维修企业数据在地图上显示
	 * 
	 * @param relist
	 */
	private void drawMap(List<TRepairEnterprise> relist) {
		// A null list leaves the map as it was, while an empty list clears all markers and skips
		// the fit.
		if (relist != null) {
			// Each layer is created and added to the map only once and then reused on every
			// redraw.
			if (null == glayer) {
				glayer = new GraphicsLayer(mapView);
				mapView.addLayer(glayer);
			}
			if (null == gSelected) {
				gSelected = new GraphicsLayer(mapView);
				mapView.addLayer(gSelected);
			}
			// Clearing the highlight layer too means a marker selected from an older list does not
			// remain on screen.
			glayer.removeAll();
			gSelected.removeAll();
			List<Point> pointList = new ArrayList<Point>();
			for (int i = 0; i < relist.size(); i++) {
				TRepairEnterprise re = relist.get(i);
				Point rePoint = new Point(re.getReLon(), re.getReLat());
				PictureMarkerSymbol markSymbol = null;
				// The first ten enterprises get numbered symbols 0 to 9, and every later one
				// shares symbol 10.
				if (i < 10) {
					markSymbol = new PictureMarkerSymbol(context
							.getResources().getDrawable(MapImage.markSymbol[i]));
				} else {
					markSymbol = new PictureMarkerSymbol(context
							.getResources().getDrawable(MapImage.markSymbol[10]));
				}
				Map<String, Object> reMap = new HashMap<String, Object>();// 点标注的属性值（维修企业坐标对象）
				reMap.put("repairEnterprise", re);
				// onSingleTap reads this index back to choose the matching highlighted symbol.
				reMap.put("reIndex", i);// 标注值
				Graphic graphic = new Graphic(rePoint, markSymbol, reMap);
				glayer.addGraphic(graphic);
				pointList.add(rePoint);
			}
			// A final copy is needed so the anonymous layout listener below can use the point
			// list.
			final List<Point> points = pointList;
			// The fit needs the map's size: before its first layout, it waits for the layout.
			if (mapView.getWidth() > 0 && mapView.getHeight() > 0) {
				fitMap(points);
			} else {
				mapView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
					public void onLayoutChange(View v, int left, int top, int right, int bottom,
							int oldLeft, int oldTop, int oldRight, int oldBottom) {
						if (right > left && bottom > top) {
							// The listener removes itself after the first layout with a real size,
							// so later layout changes do not refit the map.
							v.removeOnLayoutChangeListener(this);
							fitMap(points);
							mapView.refresh();
						}
					}
				});
			}

			mapView.refresh();
		}
	}

	/** Scales and centres the map on the points, for the map's size. */
	private void fitMap(List<Point> pointList) {
		// With no points there is nothing to fit, and the map keeps its current scale and centre.
		if (pointList != null && pointList.size() > 0) {
			String info = MapUtil.getScaleAndCenterList(pointList,
					mapView.getWidth(), mapView.getHeight());
			// The helper returns one comma-separated string; part 0 is the scale, and parts 1 and
			// 2 become the centre's GeoPoint arguments in that order.
			String[] infos = info.split(",");
			// The scale is cut, not rounded, to two decimals, so 3.678 becomes 3.67.
			BigDecimal bg = new BigDecimal(Double.parseDouble(infos[0]));
			mapView.getMapController().set_pix_to_mecartor_param(
					bg.setScale(2, BigDecimal.ROUND_DOWN).doubleValue());
			mapView.getMapController().setCenter(
					new GeoPoint(Double.parseDouble(infos[1]), Double
							.parseDouble(infos[2])));
		}
	}
}
