/*
 * Shows a map that holds either POI search markers, one bus line (its stops and route), or bus
 * stop search results, and loads the lines that pass through a tapped stop. The public draw
 * methods are called from outside the fragment and redraw the graphics layers. Bus line and stop
 * lookups run on HandlerThread-backed handlers that register themselves as application.extHandler
 * before each search. Results are posted to frontHandler and finished by updateRun or
 * updateUIRunnable, which dismiss the shared loading dialog and switch between the line panel and
 * the stop panel. Which panel updateRun shows depends on whether xlBus or resultList was set last.
 */
package com.torvaren.fscx.busTrip;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvaren.fscx.component.LoadingDialog;
import com.torvaren.fscx.component.MapTools;
import com.torvaren.util.MapImage;
import com.solvano.travel.R;
import com.solvano.travel.app.ETApplication;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.elbedor.GeoPoint;
import net.elbedor.Graphic;
import net.elbedor.MapUtil;
import net.elbedor.MapView;
import net.elbedor.event.OnMapViewListener;
import net.elbedor.event.OnSingleTapListener;
import net.elbedor.geometry.Point;
import net.elbedor.geometry.Polygon;
import net.elbedor.layer.GraphicsLayer;
import net.elbedor.search.PoiRcd;
import net.elbedor.service.st.BusLine;
import net.elbedor.service.st.BusStop;
import net.elbedor.service.st.BusStopFuzzySearchResult;
import net.elbedor.service.st.BusStopSearchResult;
import net.elbedor.service.st.PlanLine;
import net.elbedor.service.st.PlanNode;
import net.elbedor.symbol.PictureMarkerSymbol;
import net.elbedor.symbol.SimpleLineSymbol;

/**
 * Listens to map load and tap events and to view clicks, and keeps three graphics layers: glayer
 * for markers that can be tapped, gSelected for route lines and highlighted POIs, and
 * pointSelected for the red marker of a selected stop.
 */
public class BusMapSearchMainFragment extends Fragment implements
		OnMapViewListener, View.OnClickListener,OnSingleTapListener {

	private EditText searchEt;
	private MapView mapView;
	private TextView poiTitleTv, poiAddrTv;
	private TextView zdNameBtn, zdLineBtn;
	private LinearLayout xlxqFrameLayout;
	private FrameLayout xlFrameLayout;
	private FrameLayout zdFrameLayout;
	private LinearLayout searchBoxLayout;
	private LinearLayout confirmLayout;
	private Button poiListBtn;
	/**
	 * Only graphics on this layer are hit-tested in onSingleTap.
	 */
	private GraphicsLayer glayer;
	private GraphicsLayer gSelected; // 搜索结果层
	private GraphicsLayer pointSelected; // 点击结果层
	/**
	 * Created with the fragment, so it is bound to the looper of the thread that built the
	 * fragment; it runs the delayed updateRun and drowPointRun.
	 */
	private Handler handler = new Handler();
	/**
	 * Search handlers post their results here so that views change on this thread and not on a
	 * search thread.
	 */
	private Handler frontHandler = new Handler();
	private Context context;
	private String keyWord;
	private List<PoiRcd> poiList;
	private PoiRcd selPoi;
	private Double lon, lat;
	private Integer page;
	private String poiName;
	private Dialog dialog;
	/**
	 * Created the first time a line is picked from the stop list and reused after that.
	 */
	private XlxxSearchHandler xxzdHandler;
	/**
	 * xlId is the id sent with the line search; xlName is the line name shown in the panels and on
	 * zdLineBtn.
	 */
	private String xlId, xlName;
	/**
	 * String form of the idx attribute of the tapped stop marker, sent with the stop search.
	 */
	private String zdId;
	private BusPoiSearch listener;

	private Bundle favBl;
	private BusZdXlSearchNameAdapter zdXlAdapter;
	/**
	 * Backing list of zdXlAdapter; it is only cleared and refilled inside a frontHandler post,
	 * followed by a notifyDataSetChanged.
	 */
	private List<BusStopSearchResult> zdLineList = new ArrayList<BusStopSearchResult>();

	/**
	 * curStopList and curPLine keep the line loaded from the stop list, so bus_zd_line_text can
	 * draw it again.
	 */
	private List<BusStop> stopList, curStopList;
	private List<PlanLine> curPLine;
	/**
	 * Set by drawZdMap and onActivityResult and cleared when a line is drawn; paired with xlBus,
	 * it tells updateRun which mode is active.
	 */
	private List<BusStopFuzzySearchResult> resultList;
	private BusLine xlBus;
	private ListView zdXlresultListView;
	private ETApplication application;
	private Graphic oldGr;
	
	/**
	 * Sentinel meaning no marker has been hidden yet in onSingleTap.
	 */
	private int oldIndex = -10000;
	/**
	 * Stop that drowPointRun taps after locationZd has drawn results.
	 */
	private BusStop zhandianPoint;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Wires the map listeners, panels and stop-line list; any exception is printed and the
		// inflated view is still returned.
		View view = inflater.inflate(R.layout.bus_map_search_main_fragment,
				container, false);
		try {
			mapView = (MapView) view.findViewById(R.id.glmap);
			mapView.setOnMapViewListener(this);
			mapView.setOnSingleTapListener(this);
			context = this.getActivity();
			MapTools mapTools = new MapTools(context, view, mapView);
			RelativeLayout poiSearchLayout = (RelativeLayout) view
					.findViewById(R.id.poi_search_layout);
			// measure(0, 0) measures with unspecified specs, so the search bar height is known
			// before the first layout pass.
			poiSearchLayout.measure(0, 0);
			// 设置popwin距离搜索框的距离加上搜索框的高度为自身高度
			mapTools.setPopWinoffsetHeight(poiSearchLayout.getMeasuredHeight());
			searchEt = (EditText) view.findViewById(R.id.tv_searchbox_home_text);
			// The box takes no keyboard focus on touch, so a tap reaches onClick, which asks the
			// listener to open the POI search.
			searchEt.setFocusableInTouchMode(false);
			searchEt.setOnClickListener(this);
			poiTitleTv = (TextView) view.findViewById(R.id.bus_xl_name_text);
			poiAddrTv = (TextView) view.findViewById(R.id.bus_xl_time_text);
			xlxqFrameLayout = (LinearLayout) view
					.findViewById(R.id.bus_xl_xq_layout);
			xlxqFrameLayout.setOnClickListener(this);
			xlFrameLayout = (FrameLayout) view
					.findViewById(R.id.xl_details_layout);
			xlFrameLayout.setVisibility(View.GONE);
			zdFrameLayout = (FrameLayout) view
					.findViewById(R.id.zd_details_layout);
			zdFrameLayout.setVisibility(View.GONE);
			// The stop panel spans the full screen width and one third of its height; on a
			// 1080x1920 display that is 1080x640.
			DisplayMetrics metrics = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay()
					.getMetrics(metrics);
			int width = metrics.widthPixels;
			int height = metrics.heightPixels;
			zdFrameLayout.setLayoutParams(new FrameLayout.LayoutParams(width,
					height / 3));
			zdNameBtn = (TextView) view.findViewById(R.id.bus_zd_name_text);
			zdLineBtn = (TextView) view.findViewById(R.id.bus_zd_line_text);
			zdLineBtn.setOnClickListener(this);

			zdXlresultListView = (ListView) view.findViewById(R.id.bus_xl_list);
			zdXlAdapter = new BusZdXlSearchNameAdapter(context,
					R.layout.bus_xl_item_layout_0, zdLineList);
			zdXlresultListView.setAdapter(zdXlAdapter);
			// Picking a line that passes through the selected stop loads that line on a background
			// thread (what 1007) and draws it when the result arrives.
			zdXlresultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					BusStopSearchResult busLine = zdLineList.get(arg2);

					xlId = busLine.getBusLine().getId();
					keyWord = busLine.getBusLine().getLinename();
					xlName = busLine.getBusLine().getLinename();
					// A hidden dialog is shown again; in every other case a new loading dialog is
					// created and shown.
					if (dialog != null && !dialog.isShowing()) {
						dialog.show();
					} else {
						LoadingDialog loadDialog = LoadingDialog.getInstance(context);
						dialog = loadDialog.createLoadingDialog("正在加载数据");
						dialog.show();
					}
					Message msg = new Message();
					msg.what = 1007;
					// The HandlerThread is started before its looper is read, so the handler is
					// bound to the new thread and the search runs off the main thread.
					if (xxzdHandler == null) {
						HandlerThread handlerThread = new HandlerThread("公交出行检索");
						handlerThread.start();
						xxzdHandler = new XlxxSearchHandler(
								handlerThread.getLooper());
					}
					xxzdHandler.sendMessage(msg);

				}
			});

			poiListBtn = (Button) view.findViewById(R.id.poi_list_btn);
			poiListBtn.setOnClickListener(this);
			poiListBtn.setVisibility(View.GONE);
			searchBoxLayout = (LinearLayout) view
					.findViewById(R.id.v_searchbox_home_line);
			confirmLayout = (LinearLayout)view.findViewById(R.id.confirm_layout);
			// Launch extras are drawn in onMapLoadFinish, once the map has loaded.
			favBl = getActivity().getIntent().getExtras();
			
			// The stop search handler is created here once and reused when the view is created
			// again; onSingleTap creates one only if this step did not run.
			if (zdxxHandler == null) {
				HandlerThread handlerThread = new HandlerThread("公交出行检索");
				handlerThread.start();
				zdxxHandler = new PoiZdxxSearchHandler(handlerThread.getLooper());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	/**
	 * Starts a stop search for the current zdId; zdxxHandler must already exist, which
	 * onCreateView makes sure of.
	 */
	private void dianji() {
		Message msg = new Message();
		msg.what = 1011;
		zdxxHandler.sendMessage(msg);
	}

	private PoiZdxxSearchHandler zdxxHandler;

	/**
	 * Runs the stop search on its own thread; message 1011 starts the search and message 1012
	 * carries the list of lines through the stop.
	 */
	private class PoiZdxxSearchHandler extends Handler {

		public PoiZdxxSearchHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1011:
				// Registered before the search so that results come back to this handler.
				application.extHandler = this;
				application.getMapSearchST().busStopSearch("440600", zdId);
				break;
			case 1012:
				// The list is read from the message bundle under the key BusStopSearchResult.
				final List<BusStopSearchResult> poiRcds = (List<BusStopSearchResult>) msg
						.getData().getSerializable("BusStopSearchResult");
				// frontHandler was created with the fragment, so the list update and
				// updateUIRunnable run on that thread and not on the search thread.
				frontHandler.post(new Runnable() {
					public void run() {
						zdLineList.clear();
						zdLineList.addAll(poiRcds);
						updateUIRunnable.run();
					}
				});

				break;
			default:
				break;
			}
		}

	}

	/**
	 * Closes the loading dialog, refreshes the list of lines through the stop and shows the stop
	 * panel in place of the line panel.
	 */
	Runnable updateUIRunnable = new Runnable() {
		public void run() {

			try {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					dialog = null;
				}
				// 更新界面
				zdXlAdapter.notifyDataSetChanged();
				xlFrameLayout.setVisibility(View.GONE);
				zdFrameLayout.setVisibility(View.VISIBLE);
				// The button that goes back to the line panel is only shown once a line name is
				// known.
				if (xlName != null && xlName.length() > 0)
					zdLineBtn.setVisibility(View.VISIBLE);
				else
					zdLineBtn.setVisibility(View.GONE);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	/**
	 * Runs the bus line search; message 1007 starts it for xlId and message 1008 carries the found
	 * BusLine under the key busline.
	 */
	private class XlxxSearchHandler extends Handler {
		public XlxxSearchHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1007:
				application.extHandler = this;
				application.getMapSearchST().busLineSearch("440600", xlId);
				break;
			case 1008:
				final BusLine poiRcds = (BusLine) msg.getData().getParcelable(
						"busline");
				// A null result draws nothing and leaves the view as it was.
				if (poiRcds != null) {
					// The result is drawn on the thread of frontHandler, not on this search thread.
					frontHandler.post(new Runnable() {
						public void run() {
							// Clearing resultList while setting xlBus puts the fragment in line
							// mode, so updateRun opens the line panel.
							resultList = null;
							xlBus = poiRcds;
							stopList = xlBus.getBusStops();
							List<PlanLine> pline = xlBus.getPlanlines();
							// Saved copies used later by the bus_zd_line_text click to draw this
							// line again.
							curStopList = stopList;
							curPLine = pline;
							location(stopList);
							addPolyLine(pline);
							if (application == null)
								application = (ETApplication) getActivity()
										.getApplication();
							// The 500 ms delay lets the map redraw before updateRun changes the
							// panels.
							handler.postDelayed(updateRun, 500);
						}
					});
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onGetDrawingMapCache(Bitmap cache) {
		
	}

	@Override
	public void onGetExtent(Polygon extent) {
		
	}

	@Override
	public void onMapLoadFinish() {
		// favBl holds the launch extras read in onCreateView; POI results passed in at launch are
		// drawn only here, once the map can be sized and centred.
		if (favBl != null) {
			try {
				poiName = favBl.getString("poiName");
				String keyWord = favBl.getString("keyWord");
				// Bundle returns 0.0 for a missing double and 0 for a missing int, so lon, lat and
				// page are never null after this step.
				lon = favBl.getDouble("lon");
				lat = favBl.getDouble("lat");
				page = favBl.getInt("page");
				List<PoiRcd> poiList = (List<PoiRcd>) favBl
						.getSerializable("poiList");

				drawPoiMap(keyWord, poiName, poiList);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onMoveGeometry(int point, int value) {
		
	}

	/**
	 * Closes the loading dialog, puts the current keyword in the search box and, in line mode
	 * (xlBus set, resultList null), fills the line panel through onXlSingleTap.
	 */
	Runnable updateRun = new Runnable() {
		public void run() {

			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
				dialog = null;
			}
			// 更新界面
			searchEt.setText(keyWord);
			if (xlBus != null && resultList == null) {
				onXlSingleTap(0, 0);
			}
			if (resultList != null && xlBus == null) {
			}

		}
	};

	/**
	 * Dispatches clicks on the search box, the POI list button, the line detail panel and the stop
	 * panel's line button.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_searchbox_home_text:
			if (listener != null) {
				zdFrameLayout.setVisibility(View.GONE);
				xlFrameLayout.setVisibility(View.GONE);
				listener.busCallPoiSearch();
			}
			break;
		case R.id.poi_list_btn:// 列表
			Intent intent = new Intent(context, BusPoiSearchListActivity.class);
			Bundle bl = new Bundle();
			bl.putSerializable("poi_list", (ArrayList<PoiRcd>) poiList);
			bl.putString("keyWord", keyWord);
			// lon, lat and page are boxed values; the checks skip a missing value instead of
			// unboxing null.
			if (lon != null)
				bl.putDouble("lon", lon);
			if (lat != null)
				bl.putDouble("lat", lat);
			if (page != null)
				bl.putInt("page", page);
			bl.putString("poiName", poiName);
			intent.putExtras(bl);
			startActivity(intent);
			break;
		case R.id.bus_xl_xq_layout:// 线路详情
			intent = new Intent(context, BusXlTextShowActivity.class);
			bl = new Bundle();
			// The line name comes from xlBus when it has one and from xlName otherwise; text from
			// the first "(" on is dropped, so "K5(North)" becomes "K5".
			String linename;
			if (xlBus != null && xlBus.getLinename() != null
					&& xlBus.getLinename().length() > 0)
				linename = xlBus.getLinename();
			else
				linename = xlName;
			int num = linename.indexOf("(");
			if (num != -1)
				linename = linename.substring(0, num);
			bl.putSerializable("name", linename);
			bl.putSerializable("stopList", (Serializable) stopList);
			intent.putExtras(bl);
			// The detail screen's result comes back in onActivityResult, which does not look at
			// the request code.
			startActivityForResult(intent, 2);
			break;
		// Hides the stop panel and draws again the line saved by the last line search from the
		// stop list, then refreshes the line panel.
		case R.id.bus_zd_line_text:
			zdFrameLayout.setVisibility(View.GONE);
			xlFrameLayout.setVisibility(View.VISIBLE);
			if (curStopList != null && curPLine != null) {
				location(curStopList);
				addPolyLine(curPLine);
				if (application == null)
					application = (ETApplication) getActivity().getApplication();
				handler.postDelayed(updateRun, 500);
			}
		default:
			break;
		}
	}

	/**
	 * The listener is called when the search box is tapped; without one, the tap does nothing.
	 */
	public void setOnCallPoiSearch(BusPoiSearch listener) {
		this.listener = listener;

	}

	/**
	 * Draws POI results as numbered markers on glayer and fits the map to them, or centres on the
	 * POI whose name equals poiName.
	 */
	public void drawPoiMap(String keyWord, String poiName, List<PoiRcd> poiList) {
		this.keyWord = keyWord;
		if (poiList != null) {
			this.poiList = poiList;
			if (glayer == null) {
				glayer = new GraphicsLayer(mapView);
				mapView.addLayer(glayer);
			}
			if (gSelected == null) {
				gSelected = new GraphicsLayer(mapView);
				mapView.addLayer(gSelected);
			}
			// Only glayer is cleared here; gSelected keeps its graphics and gets the highlighted
			// copy added.
			glayer.removeAll();
			Graphic graphic = null;
			List<Point> pointList = new ArrayList<Point>();
			selPoi = null;
			for (int i = 0; i < poiList.size(); i++) {
				PoiRcd poi = poiList.get(i);
				Map<String, Object> attrMap = new HashMap<String, Object>();
				attrMap.put("poi", poi);
				attrMap.put("idx", i);
				// Stored coordinates are integers scaled by one million; 113250000 becomes 113.25.
				Point point = new Point(poi.getPoiCoorX() / 1000000.0,
						poi.getPoiCoorY() / 1000000.0);
				pointList.add(point);
				PictureMarkerSymbol markSymbol = new PictureMarkerSymbol(context
						.getResources().getDrawable(
								MapImage.markSymbol[i < 10 ? i : 10]));
				// The POI whose name matches is drawn twice: highlighted on gSelected and with its
				// normal icon on glayer.
				if (poiName != null && poiName.equals(poi.getStrPoiName())) {
					PictureMarkerSymbol selectedMarkSymbol = new PictureMarkerSymbol(
							context.getResources().getDrawable(
									MapImage.markSelectedSymbol[i < 10 ? i : 10]));
					graphic = new Graphic(point, selectedMarkSymbol, attrMap);
					gSelected.addGraphic(graphic);
					selPoi = poi;
				}
				graphic = new Graphic(point, markSymbol, attrMap);
				glayer.addGraphic(graphic);
			}
			// pointList is never null here, so with no matched POI the map fits every point; with
			// a match it fits only that point.
			if (pointList != null && selPoi == null) {
				// The string is split on commas: index 0 is the resolution, indexes 1 and 2 the
				// centre coordinates.
				String info[] = MapUtil.getScaleAndCenterList(pointList,
						mapView.getWidth(), mapView.getHeight()).split(",");
				// The resolution is cut to two decimal places by rounding down, so 3.4567 becomes
				// 3.45.
				BigDecimal bg = new BigDecimal(Double.parseDouble(info[0]));// 设置地图初比例尺
				// 在屏幕中心设置分辨率。分辨率决定了地图的放大缩小，数值越大，地图越小。
				mapView.getMapController().set_pix_to_mecartor_param(
						bg.setScale(2, BigDecimal.ROUND_DOWN).doubleValue());
				// 设置中心点的坐标
				mapView.getMapController().setCenter(
						new GeoPoint(Double.parseDouble(info[1]), Double
								.parseDouble(info[2])));
			} else if (selPoi != null) {
				pointList.clear();
				Point point = new Point(selPoi.getPoiCoorX() / 1000000.0,
						selPoi.getPoiCoorY() / 1000000.0);
				pointList.add(point);
				String info[] = MapUtil.getScaleAndCenterList(pointList,
						mapView.getWidth(), mapView.getHeight()).split(",");
				BigDecimal bg = new BigDecimal(Double.parseDouble(info[0]));// 设置地图初比例尺
				// 在屏幕中心设置分辨率。分辨率决定了地图的放大缩小，数值越大，地图越小。
				mapView.getMapController().set_pix_to_mecartor_param(
						bg.setScale(2, BigDecimal.ROUND_DOWN).doubleValue());
				// 设置中心点的坐标
				mapView.getMapController().setCenter(
						new GeoPoint(Double.parseDouble(info[1]), Double
								.parseDouble(info[2])));
			}
			mapView.refresh();
		}
		// Runs even when poiList is null, so the search box text is still updated.
		handler.postDelayed(updateRun, 500);
	}

	/**
	 * Shows a line given from outside: its stops with start and end icons, and its route. xlBus
	 * must not be null; curStopList and curPLine are left unchanged.
	 */
	public void drawXlMap(String keyWord, String xlName, BusLine poiList) {
		this.keyWord = keyWord;
		this.xlName = xlName;
		resultList = null;
		xlBus = poiList;
		stopList = xlBus.getBusStops();
		List<PlanLine> pline = xlBus.getPlanlines();
		location(stopList);
		addPolyLine(pline);
		if (application == null)
			application = (ETApplication) getActivity().getApplication();
		handler.postDelayed(updateRun, 500);
	}

	/**
	 * The tap coordinates are not used; this only fills the line panel from xlName and the first
	 * and last departure times of xlBus, which must be set.
	 */
	public void onXlSingleTap(double x, double y) {
		zdFrameLayout.setVisibility(View.GONE);
		xlFrameLayout.setVisibility(View.VISIBLE);
		poiTitleTv.setText(xlName);
		zdLineBtn.setText(xlName);
		poiAddrTv.setText("首末班时间  " + xlBus.getStarttime() + "-"
				+ xlBus.getEndtime());
	}

	/**
	 * Shows stop search results; when isClearMapData is "yes", the map is cleared and the stops
	 * become markers that can be tapped.
	 */
	public void drawZdMap(String keyWord, String poiName,
			List<BusStopFuzzySearchResult> poiList, String isClearMapData) {
		this.keyWord = keyWord;
		xlBus = null;
		resultList = poiList;
		locationZd(resultList, isClearMapData);
		if (application == null)
			application = (ETApplication) getActivity().getApplication();
		handler.postDelayed(updateRun, 500);
	}

	/**
	 * Only hides the line panel; the coordinates are not used.
	 */
	public void onZdSingleTap(double x, double y) {
		xlFrameLayout.setVisibility(View.GONE);
	}
	
	/**
	 * 地图单击事件，绘制小图标与调用接口
	 */
	@Override
	public void onSingleTap(double x, double y) {
		if (glayer != null) {
			int graphicsIndx = glayer.getGraphic(x, y); // 获取图层中选中的Graphic的ID
			// 如果图层ID存在
			if (graphicsIndx > 0) {
				Graphic gr = glayer.getGraphic(graphicsIndx);// 获取Graphic信息 ID
				if (pointSelected == null) {
					pointSelected = new GraphicsLayer(mapView);
					mapView.addLayer(pointSelected);
				}
				pointSelected.removeAll();
				// 选择的图标存在
				if (gr != null && gr.getAttributeValue("PoiName") != null) {
					// The marker hidden on the last tap is shown again, and the tapped one is
					// hidden while a red copy is drawn on pointSelected in its place.
					if (oldIndex != -10000) {
						glayer.setGraphicVisible(oldIndex, true);
						oldIndex = graphicsIndx;
					} else {
						oldIndex = graphicsIndx;
					}
					glayer.setGraphicVisible(graphicsIndx, false);
					// The idx attribute holds the stop id stored by location or locationZd.
					Integer idx = (Integer) gr.getAttributeValue("idx");
					zdId = idx.toString();
					String zdName = gr.getAttributeValue("PoiName").toString();
					zdNameBtn.setText(zdName + "途经线路");
					// Unlike the list click, a dialog that is already showing is left as it is
					// instead of being replaced.
					if (dialog != null) {
						if (!dialog.isShowing())
							dialog.show();
					} else {
						LoadingDialog loadDialog = LoadingDialog.getInstance(context);
						dialog = loadDialog.createLoadingDialog("正在加载数据");
						dialog.show();
					}
					Message msg = new Message();
					msg.what = 1011;
					if (zdxxHandler == null) {
						HandlerThread handlerThread = new HandlerThread(
								"公交出行检索");
						handlerThread.start();
						zdxxHandler = new PoiZdxxSearchHandler(
								handlerThread.getLooper());
					}
					zdxxHandler.sendMessage(msg);

					// 地图上选择搜索的图标
					Point checkedPoint = (Point) gr.getAttributeValue("pCoordiates");
					// 搜索到结果的名称
					String pointName = (String) gr.getAttributeValue("PoiName");
					Integer pointId = (Integer) gr.getAttributeValue("idx");
					PictureMarkerSymbol checkedMarkSymbol = new PictureMarkerSymbol(
							getResources().getDrawable(R.drawable.line_red_bus));
					// 存储地图上点击搜索到结果的属性，可以通过这些属性查找搜索到的扩展信息。
					Map<String, Object> checkedAttributes = new HashMap<String, Object>();
					checkedAttributes.put("PoiName", pointName);
					checkedAttributes.put("idx", pointId);
					checkedAttributes.put("PoiAddress", "");
					checkedAttributes.put("PoiDistance", "");
					checkedAttributes.put("pCoordiates", new Point(checkedPoint
							.getX(), checkedPoint.getY()));
					// 创建图标，绘制到地图的点击结果层上
					Graphic graphic = new Graphic(new Point(checkedPoint.getX(),
							checkedPoint.getY()), checkedMarkSymbol,
							checkedAttributes);
					pointSelected.addGraphic(graphic);
				} 
			}
		}
	}


	/**
	 * 通过站点绘制地图数据
	 */
	protected void locationZd(List<BusStopFuzzySearchResult> stopList,
			String isClearMapDate) {
		if (glayer == null) {
			glayer = new GraphicsLayer(mapView);
			mapView.addLayer(glayer);
		}
		if (gSelected == null) {
			gSelected = new GraphicsLayer(mapView);
			mapView.addLayer(gSelected);
		}
		if (pointSelected == null) {
			pointSelected = new GraphicsLayer(mapView);
			mapView.addLayer(pointSelected);
		}
		pointSelected.removeAll();
		if (isClearMapDate != null && isClearMapDate.equals("yes")) {
			glayer.removeAll();
			gSelected.removeAll();
		}
		if (stopList != null && stopList.size() > 0) {
			Graphic graphic = null;
			List<Point> pointList = new ArrayList<Point>();
			for (int i = 0; i < stopList.size(); i++) {
				BusStopFuzzySearchResult result = stopList.get(i);
				// Each result is placed at its first stop, so every result needs at least one
				// stop.
				BusStop point = result.getStops().get(0);
				Point pCoordinate = new Point(point.getX() / 1000000.0,
						point.getY() / 1000000.0);
				pointList.add(pCoordinate);

				PictureMarkerSymbol markSymbol = new PictureMarkerSymbol(
						getResources().getDrawable(R.drawable.line_red_bus));
				Map<String, Object> attributes = new HashMap<String, Object>();
				attributes.put("PoiName", result.getStopname());
				attributes.put("idx", point.getId());
				attributes.put("PoiAddress", "");
				attributes.put("PoiDistance", "");
				attributes.put("pCoordiates", new Point(point.getX() / 1000000.0,
						point.getY() / 1000000.0));

				graphic = new Graphic(pCoordinate, markSymbol, attributes);
				if (isClearMapDate != null && isClearMapDate.equals("yes")) {
					glayer.addGraphic(graphic);
					zhandianPoint = point;
					// Each result posts drowPointRun again, and zhandianPoint is overwritten each
					// time, so every run taps the last result's stop.
					handler.postDelayed(drowPointRun, 500);
				} else {
					pointSelected.addGraphic(graphic);
				}
			}
			if (pointList != null) {
				String info[] = MapUtil.getScaleAndCenterList(pointList,
						mapView.getWidth(), mapView.getHeight()).split(",");

				// 在屏幕中心设置分辨率。分辨率决定了地图的放大缩小，数值越大，地图越小。
				mapView.getMapController().set_pix_to_mecartor_param(
						Double.parseDouble(info[0]));
				// 设置中心点的坐标
				mapView.getMapController().setCenter(
						new GeoPoint(Double.parseDouble(info[1]), Double
								.parseDouble(info[2])));
			}
		}
		mapView.refresh();
	}
	/**
	 * Simulates a tap on zhandianPoint so its lines load without a real tap; nothing happens when
	 * it is null.
	 */
	Runnable drowPointRun = new Runnable() {

		@Override
		public void run() {
			if (zhandianPoint != null) {
				onSingleTap(zhandianPoint.getX()/1000000.0, zhandianPoint.getY()/1000000.0);
			}
		}
	};
	/**
	 * Draws every route segment as a line through its nodes in list order, in an opaque colour,
	 * after clearing gSelected and the selected-stop marker.
	 */
	public void addPolyLine(List<PlanLine> stopList) {
		if (gSelected == null) {
			gSelected = new GraphicsLayer(mapView);
			mapView.addLayer(gSelected);
		}
		gSelected.removeAll();
		if (pointSelected != null)
			pointSelected.removeAll();
		if (stopList != null && stopList.size() > 0) {
			Graphic graphic = null;
			for (int i = 0; i < stopList.size(); i++) {
				Polygon polygon = new Polygon();
				PlanLine point = stopList.get(i);
				List<PlanNode> nodeList = point.getNodes();

				for (int j = 0; j < nodeList.size(); j++) {
					PlanNode node = nodeList.get(j);
					polygon.addPoint(new Point(node.getX() / 1000000.0, node
							.getY() / 1000000.0));
				}
				SimpleLineSymbol symbol = new SimpleLineSymbol(
						Color.argb(255, 73, 129, 162), 8,
						0, 16);
				graphic = new Graphic(polygon, symbol);
				gSelected.addGraphic(graphic);
			}
		}
		mapView.refresh();
	}

	/**
	 * 通过线路绘制地图数据
	 */
	protected void location(List<BusStop> stopList) {
		if (glayer == null) {
			glayer = new GraphicsLayer(mapView);
			mapView.addLayer(glayer);
		}
		if (gSelected == null) {
			gSelected = new GraphicsLayer(mapView);
			mapView.addLayer(gSelected);
		}
		glayer.removeAll();
		if (stopList != null && stopList.size() > 0) {
			Graphic graphic = null;
			List<Point> pointList = new ArrayList<Point>();
			for (int i = 0; i < stopList.size(); i++) {
				BusStop point = stopList.get(i);
				if (i == 0) {
					Point pCoordinate = new Point(point.getX() / 1000000.0,
							point.getY() / 1000000.0);
					pointList.add(pCoordinate);

					PictureMarkerSymbol markSymbol = new PictureMarkerSymbol(
							getResources().getDrawable(R.drawable.ic_start));
					Map<String, Object> attributes = new HashMap<String, Object>();
					attributes.put("PoiName", point.getContent());
					attributes.put("idx", point.getId());
					attributes.put("PoiAddress", "");
					attributes.put("PoiDistance", "");
					attributes.put("pCoordiates", new Point(point.getX() / 1000000.0,
							point.getY() / 1000000.0));

					graphic = new Graphic(pCoordinate, markSymbol, attributes);
					glayer.addGraphic(graphic);

				} else if (i == stopList.size() - 1) {
					Point pCoordinate = new Point(point.getX() / 1000000.0,
							point.getY() / 1000000.0);
					pointList.add(pCoordinate);

					PictureMarkerSymbol markSymbol = new PictureMarkerSymbol(
							getResources().getDrawable(R.drawable.ic_end));
					Map<String, Object> attributes = new HashMap<String, Object>();
					attributes.put("PoiName", point.getContent());
					attributes.put("idx", point.getId());
					attributes.put("PoiAddress", "");
					attributes.put("PoiDistance", "");
					attributes.put("pCoordiates", new Point(point.getX() / 1000000.0,
							point.getY() / 1000000.0));
					graphic = new Graphic(pCoordinate, markSymbol, attributes);
					glayer.addGraphic(graphic);

				} else {
					Point pCoordinate = new Point(point.getX() / 1000000.0,
							point.getY() / 1000000.0);
					pointList.add(pCoordinate);

					PictureMarkerSymbol markSymbol = new PictureMarkerSymbol(
							getResources().getDrawable(R.drawable.line_bus));
					Map<String, Object> attributes = new HashMap<String, Object>();
					attributes.put("PoiName", point.getContent());
					attributes.put("idx", point.getId());
					attributes.put("PoiAddress", "");
					attributes.put("PoiDistance", "");
					attributes.put("pCoordiates", new Point(point.getX() / 1000000.0,
							point.getY() / 1000000.0));
					graphic = new Graphic(pCoordinate, markSymbol, attributes);
					glayer.addGraphic(graphic);

				}
			}
			if (pointList != null) {
				String info[] = MapUtil.getScaleAndCenterList(pointList,
						mapView.getWidth(), mapView.getHeight()).split(",");

				// 在屏幕中心设置分辨率。分辨率决定了地图的放大缩小，数值越大，地图越小。
				mapView.getMapController().set_pix_to_mecartor_param(
						Double.parseDouble(info[0]));
				// 设置中心点的坐标
				mapView.getMapController().setCenter(
						new GeoPoint(Double.parseDouble(info[1]), Double
								.parseDouble(info[2])));
			}
		}
		mapView.refresh();
	}

	/**
	 * Resets the paging state, so the next POI list opens at page 1 without a centre point.
	 */
	public void clearLonAndLat() {
		lon = null;
		lat = null;
		page = 1;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null && resultCode == Activity.RESULT_OK) {
			
			keyWord = data.getStringExtra("keyWord");
			xlBus = null;
			List<BusStop> stopList = (List<BusStop>) data
					.getSerializableExtra("stopList");
			BusStop stop = stopList.get(0);
			// The first stop is added again at the end of the list; locationZd places the result
			// only by its first stop.
			stopList.add(stop);
			if(resultList == null)
				resultList = new ArrayList<BusStopFuzzySearchResult>();
			else
				resultList.clear();
			BusStopFuzzySearchResult serResult = new BusStopFuzzySearchResult();
			serResult.setId(stop.getId());
			serResult.setStopname(stop.getContent());
			serResult.setStops(stopList);
			resultList.add(serResult);
			// A null flag keeps the drawn line and puts the stop on pointSelected, where
			// onSingleTap does not look.
			locationZd(resultList, null);
			if (application == null)
				application = (ETApplication) getActivity().getApplication();
			handler.postDelayed(updateRun, 500);
		}
	}
	
	/**
	 * Implemented by the host to open the POI search when the search box is tapped.
	 */
	public interface BusPoiSearch {
		abstract void busCallPoiSearch();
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
	
	/**
	 * Returns the first graphic in layer ID order whose screen position lies less than 50 pixels
	 * from the given screen point; an offset of (30, 40) gives exactly 50 and does not match. Any
	 * exception, such as a graphic whose geometry is not a point, gives null.
	 */
	private Graphic GetGraphicsFromLayer(double xScreen, double yScreen,
			GraphicsLayer layer) {
		Graphic result = null;
		try {
			int idsArr[] = layer.getGraphicIDs();

			double x = xScreen;
			double y = yScreen;
			for (int i = 0; i < idsArr.length; i++) {
				Graphic gpVar = layer.getGraphic(idsArr[i]);
				if (gpVar != null) {
					Point pointVar = (Point) gpVar.getGeometry();
					pointVar = mapView.toScreenPoint(pointVar);
					double x1 = pointVar.getX();
					double y1 = pointVar.getY();
					if (Math.sqrt((x - x1) * (x - x1) + (y - y1) * (y - y1)) < 50) {
						result = gpVar;
						break;
					}
				}

			}
		} catch (Exception ex) {
			result = null;
		}
		return result;
	}

}
