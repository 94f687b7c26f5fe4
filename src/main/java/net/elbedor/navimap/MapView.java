/*
 * Hosts a native map engine inside an Android ViewGroup: a GL surface that draws the base map and
 * supplies the native map id, a second surface for overlay layers and a compass, and popup views
 * pinned to longitude/latitude points. The constructor resolves map data paths, sets up coordinate
 * conversion, the GPS feed and two handlers. The first layout pass with a non-empty size
 * initializes the engine and applies any scale stored earlier, after which isLoaded reports true.
 * Touches pass to the native engine, zoom control, graphics layers, gesture handling, overlay
 * layers and compass in turn. mapChanged posts a refresh that redraws both surfaces, reports
 * status changes and repositions the popups.
 */
package net.elbedor.navimap;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import net.elbedor.GenTexture;
import net.elbedor.LonLatPoint;
import net.elbedor.STApplication;
import net.elbedor.event.OnLongPressListener;
import net.elbedor.event.OnMapEventListener;
import net.elbedor.event.OnMapLocationListener;
import net.elbedor.event.OnMapRefreshITSListener;
import net.elbedor.event.OnMapViewListener;
import net.elbedor.event.OnPanListener;
import net.elbedor.event.OnSingleTapListener;
import net.elbedor.event.OnStatusChangedListener;
import net.elbedor.event.OnZoomListener;
import net.elbedor.geometry.Point;
import net.elbedor.geometry.Polygon;
import net.elbedor.jni.JNIMapCoor;
import net.elbedor.jni.JNIMapNavi;
import net.elbedor.layer.Layer;
import net.elbedor.layer.OverLayer;
import net.elbedor.location.MapLocationListener;
import net.elbedor.location.MapLocationManager;
import net.elbedor.util.FileUtil;
import net.elbedor.util.Log;
import net.elbedor.util.MapDataService;

public class MapView extends ViewGroup {

	private static final String TAG = "showmap";

	/**
	 * Package-visible so other classes in this package can post them to the static mHandler. The
	 * end message carries its value in arg1 rather than obj.
	 */
	static final int MSG_ITS_REFRESH_START = 1002;
	static final int MSG_ITS_REFRESH_END = 1003;

	/**
	 * Posted only through mapChanged to the handler created on the constructing thread.
	 */
	private static final int MSG_REGRESH_MAP = 1004;
	private static final int BASE_MSG = 1000;
	private static final int BASE_MSG_LONGPRESS = BASE_MSG + 1;

	/**
	 * Background looper thread that backs mHandler; it is quit in onDestory, after which posted
	 * ITS messages are no longer handled.
	 */
	private HandlerThread mHandlerThread;
	/**
	 * Static, so each newly constructed MapView replaces it. ITS listener callbacks therefore run
	 * on the background thread, not the UI thread.
	 */
	public static Handler mHandler;
	/**
	 * Bound to the looper of the thread that ran the constructor, normally the UI thread, so
	 * refreshMap and popup repositioning run there.
	 */
	public Handler handler;

	/**
	 * 地图路径
	 */
	public static String map_path = null;

	private MapGLSurfaceView mapGLSurfaceView;
	private MapSurfaceView mapSurfaceView;
	/**
	 * 地图底图类型常量：2D地图
	 */
	public static final int LAYER_2D = 2;
	/**
	 * 地图底图类型常量：3D地图
	 */
	public static final int LAYER_3D = 3;
	/**
	 * 地图底图类型常量：卫星地图
	 */
	public static final int LAYER_SATELLITE = 1;

	/**
	 * Flipped to true exactly once, in the first onLayout with a non-empty size. Before that,
	 * scale setters only store mScale for onCreate to apply.
	 */
	private boolean mInit = false;

	private int mWidth = 0;
	private int mHeight = 0;

	public boolean layerVisible = true; // 底图是否显示

	public boolean mMoveGeometry = false;

	// 设置是否显示放大缩小控件
	private boolean mShowScaleControl = true;

	/**
	 * Not read in the shown code.
	 */
	private boolean pauseFlag = false;

	/**
	 * Graphics layers registered with the native engine; kept separate from the overlay layers
	 * held by mapSurfaceView.
	 */
	public List<Layer> layers = new ArrayList<Layer>();

	private MapController mapController;
	private MapManager mapManager;
	private boolean mFirstCreate = true;
	public OnMapViewListener mMapViewListener;
	public OnSingleTapListener onSingleTapListener;
	public OnLongPressListener onLongPressistener;
	public OnZoomListener onZoomListener;
	public OnStatusChangedListener onStatusChangedListener;
	public OnPanListener onPanListener;
	public OnMapLocationListener onMapLocationListener;
	public OnMapEventListener onMapEventListener;
	public OnMapRefreshITSListener onMapRefreshITSListener;

	private MapLocationManager mapLocationManager;

	/**
	 * 比例尺
	 */
	private float mScale = 0;

	/**
	 * Last values reported through onStatusChangedListener. The starting values -0.1 and -1 make
	 * the first refresh with real engine values count as a change.
	 */
	private double lastPix2Mecartor = -0.1;
	private int lastCenterX = -1;
	private int lastCenterY = -1;

	private Rect mapViewRect;
	/**
	 * Not read in the shown code.
	 */
	private double pauseCenterX;
	private double pauseCenterY;
	private double pauseScale;
	private int[] mLocation; // if mInit mLocation!=null

	int minMoveLength = 20;
	int mLastEventX, mLastEventY, mCount;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Created first because getMapId delegates to it, and openMapConfig just below already
		// needs the map id.
		mapGLSurfaceView = new MapGLSurfaceView(context, attrs, this);

		STApplication.context = context;
		this.openMapConfig(context);
		mapSurfaceView = new MapSurfaceView(context, attrs, this);
		mapLocationManager= new MapLocationManager(context);
		mapLocationManager.setLocationInfo(1);
		// Converts each GPS fix with JNIMapCoor.rc_transcoord. The converted position, bearing,
		// time, speed and altitude are stored in GenTexture's static fields only when neither
		// coordinate is 0. The location listener is told the converted point even when it is 0.
		mapLocationManager.setMapLocationListener(new MapLocationListener() {
			
			@Override
			public void onLocationChanged(Location location) {
				Log.w("showmap", "onLocationChanged");
				if (location != null) {
					double lon = location.getLongitude();
					double lat = location.getLatitude();
					LonLatPoint pLonLat = JNIMapCoor.rc_transcoord(lon,
							lat);
					if (pLonLat.lon != 0 && pLonLat.getLat() != 0) {
						GenTexture.lon = pLonLat.lon;
						GenTexture.lat = pLonLat.lat;
						GenTexture.bearing = location.getBearing();
						GenTexture.time = location.getTime();
						GenTexture.speed = location.getSpeed();
						GenTexture.altitude = location.getAltitude();
					}
					
					if (onMapLocationListener != null) {
						onMapLocationListener
								.onMapLocationChange(pLonLat.lon, pLonLat.lat);
					}

				}
			}
			
		});
		mapViewRect = new Rect();

		// The GL surface goes at index 0 and the overlay surface at index 1, then the overlay
		// surface is raised so layers and compass draw above the base map.
		addView(mapGLSurfaceView, 0);
		addView(mapSurfaceView, 1);
		
		bringChildToFront(mapSurfaceView);
		mShowScaleControl = false;
		// getMapController lazily creates the controller here, so rotation gestures start
		// disabled.
		this.getMapController().setRotationGesturesEnabled(false);

		mHandlerThread = new HandlerThread(TAG);
		mHandlerThread.start();

		// ITS refresh notifications arrive here on the background thread. For the end message the
		// listener gets "20" followed by arg1's digits; for example arg1 = 7 gives "207".
		mHandler = new Handler(mHandlerThread.getLooper()) {

			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {

				case MSG_ITS_REFRESH_START:
					if (onMapRefreshITSListener != null) {
						onMapRefreshITSListener
								.onRefreshItsStart((String) msg.obj);
					}
					break;

				case MSG_ITS_REFRESH_END:
					if (onMapRefreshITSListener != null) {
						onMapRefreshITSListener.onRefreshITSEnd("20"
								+ msg.arg1);
					}
					break;

				}
			}

		};
		
		// Handles only MSG_REGRESH_MAP. It redraws before repositioning popups, so the popups use
		// the screen transform of the new frame.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_REGRESH_MAP:
					refreshMap();
					refreshOverLayerItems();
					break;
				}
			}
		};

	}

	public MapView(Context context) {
		this(context, null);
		// Forces a drawing-cache build and discards the result.
		this.getDrawingCache();

	}

	/**
	 * Tries the ShowMap provider root first and falls back to a ShowNavi root, where the map data
	 * sits under ShowNaviMap/bk/. If neither root exists it returns early, so the map config, the
	 * coordinate conversion table and the online map base URL are all left unset. The device dpi
	 * is passed to the engine before any of that.
	 */
	private void openMapConfig(Context context) {
		DisplayMetrics dMetrics = getResources().getDisplayMetrics();
		int densityDPI = dMetrics.densityDpi;
		JNIMapNavi.set_device_dpi(this.getMapId(), densityDPI);

		String MAP_NAVI_PATH;

		String strRootPathString = FileUtil.getRootPath(MapProvider.PROVIDER_NAME_SHOWMAP);
		String path;
		if (strRootPathString == null) {// 不存在ShowMap目录，去ShowNavi目录下获取
			strRootPathString = FileUtil.getRootPath("ShowNavi");
			if (strRootPathString == null) {
				return;
			}
			MAP_NAVI_PATH = strRootPathString + "/" + "ShowNavi" + "/";
			map_path = strRootPathString + "/" + "ShowNavi" + "/"
					+ "ShowNaviMap/bk/";
		} else {
			MAP_NAVI_PATH = strRootPathString + "/" + "ShowNavi" + "/";
			map_path =strRootPathString + "/" +  MapProvider.PROVIDER_NAME_SHOWMAP + "/";
		}

		path = map_path;
		if (path != null) {

			// Shared with MapDataService, which reads map data from the data/ folder under the
			// chosen map path.
			MapDataService.mapDataPath = path + "data/";
			// 读取配置文件设置地图数据路径
			JNIMapNavi.open_map_config(getMapId(), MAP_NAVI_PATH, path);

			// 初始化坐标转换
			String coor_path = MAP_NAVI_PATH + "/" + "ShowNaviEngine/coor.dat";
			// Initializes reverse coordinate conversion from coor.dat; the GPS listener's
			// rc_transcoord calls depend on this table.
			JNIMapCoor.rc_initialize_rev(coor_path);

		}

		// 设置在线Stmap的URL
		String url = MapDataService.getStmapServer();
		JNIMapNavi.set_web_map_base_url(this.getMapId(), url);

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		// 首次获得有效尺寸时初始化地图
		if (!mInit && r > l && b > t) {
			mapViewRect.set(l, t, r, b);

			DisplayMetrics dMetrics = getResources().getDisplayMetrics();

			int densityDPI = dMetrics.densityDpi;
			mLocation = new int[2];
			// The window offset is captured once here and used by toScreenPoint. Until this runs,
			// mLocation is null.
			getLocationInWindow(mLocation);
			JNIMapNavi.onInit(getMapId(), r - l, b - t, densityDPI);

			mapSurfaceView.layout(l, t, r, b);
			mapGLSurfaceView.layout(l, t, r, b);

			mWidth = r - l;
			mHeight = b - t;

			mInit = true;

			// onCreate runs after mInit is set, so its scale handling sees an initialized engine.
			onCreate();
		}
		
		// Runs on every layout pass, including those started by refreshOverLayerItems, so popups
		// follow the map.
		subViewsLayout();
	}

	@Override
	protected void onMeasure(int widthSize, int heightSize) {
		super.onMeasure(widthSize, heightSize);
	}

	@Override
	protected void onDetachedFromWindow() {
		getMapController().getMapZoomController().setVisible(false);
		// GPS updates that a caller turned on through the location manager end with the view.
		((LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE)).removeUpdates(mapLocationManager);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// On each new gesture it stops ancestors such as scroll containers from taking over, so
		// drags and pinches stay with the map.
		if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_CANCEL) {
			this.getParent().requestDisallowInterceptTouchEvent(true);
		}// 事件被取消时发送
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Down and up are passed to the native engine first and reported to onMapEventListener
		// with the converted longitude/latitude. A down also stops any running fling animation so
		// the map halts under the finger.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			JNIMapNavi.onDown(getMapId(), (int) event.getX(), (int) event.getY());
			LonLatPoint smdPoint = translateScreen2LonLat(
					(int) event.getX(), (int) event.getY());
			if (onMapEventListener != null) {
				onMapEventListener.onDragDown(smdPoint.getLon(), smdPoint.getLat());
			}
			getMapController().getAnimateDraggingMapThread().stopAnimating();
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			JNIMapNavi.onUp(getMapId(), (int) event.getX(), (int) event.getY());
			LonLatPoint smdPoint = translateScreen2LonLat(
					(int) event.getX(), (int) event.getY());
			if (onMapEventListener != null) {
				onMapEventListener.onDragUp(smdPoint.getLon(), smdPoint.getLat());
			}
		}
		
		// Each touch event clears the controller's zooming flag before any gesture code runs.
		getMapController().set_zooming_map(false);
		
		if (this.mShowScaleControl) {
			getMapController().getMapZoomController().setVisible(true);
		}

		// The zoom control gets the event first and ends handling when it consumes it; it is shown
		// on touch only when showScaleControl(true) was set.
		if (getMapController().getMapZoomController().isVisible()
				&& getMapController().getMapZoomController().onTouch(this, event)) {
			return true;
		}
        // Graphics layers see the event from last-added to first, and their return values are
        // ignored, so all of them always receive it.
        for (int i = layers.size()-1;i >= 0 ;i--){
                layers.get(i).onTouchEvent(event);
        }

		// Single-finger gestures go to the gesture detector only when multi-touch handling does
		// not take the event. A pointer-up outside geometry-move mode is reported to the pan
		// listener as longitude/latitude.
		if (!getMapController().getMultiTouchSupport().onTouchEvent(event)) {
			getMapController().getGestureDetector().onTouchEvent(event);
			if (event.getAction() == MotionEvent.ACTION_UP && !mMoveGeometry) {
				LonLatPoint smdPoint = translateScreen2LonLat(
						(int) event.getX(), (int) event.getY());
				if (getOnPanListener() != null)
					getOnPanListener().postPointerUp(smdPoint.getLon(), smdPoint.getLat());
			}
		}
        // Overlay layers are sorted by ascending z-order, so iterating backwards offers the event
        // to the topmost layer first. The first one that returns true stops the rest, including
        // the compass.
        for (int i = mapSurfaceView.layers.size()-1;i >= 0 ;i--){
			if (mapSurfaceView.layers.get(i).onTouchEvent(event)) {
				return true;
			}
	    }
		if (mapSurfaceView.onCompassTouchEvent(event)) {
			return true;
		}
		
		// The event is reported as consumed whether or not any layer or the compass handled it.
		return true;
	}

	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		return super.onTrackballEvent(event);
	}

	/**
	 * Redraws both surfaces, then compares the engine's pixel-to-Mercator factor and center X/Y
	 * with the last reported values. onStatusChanged fires only when at least one of them differs,
	 * so repeated refreshes with no pan or zoom stay silent.
	 */
	public void refreshMap() {
		bringChildToFront(mapSurfaceView);
		mapGLSurfaceView.refreshMap();
		mapSurfaceView.refreshMap(true);
		
		if (onStatusChangedListener != null) {
			double dTemp = JNIMapNavi.get_pix_to_mecartor_param(getMapId());
			int tempX = JNIMapNavi.getX(getMapId());
			int tempY = JNIMapNavi.getY(getMapId());
			
			if ((lastPix2Mecartor != dTemp) || (tempX != lastCenterX)
					|| (tempY != lastCenterY)) {
				lastPix2Mecartor = dTemp;
				lastCenterX = tempX;
				lastCenterY = tempY;
				
				onStatusChangedListener.onStatusChanged();
			}
		}
	}

	public void refresh() {
		JNIMapNavi.refresh(getMapId());
	}

	/**
	 * Can be called from any thread; the redraw and popup update run later on the handler's
	 * thread.
	 */
	protected void mapChanged() {
		Message msgMessage = handler.obtainMessage();
		msgMessage.what = MSG_REGRESH_MAP;
		handler.sendMessage(msgMessage);
	}

	protected MapGLSurfaceView getMapGLSurfaceView() {
		return mapGLSurfaceView;
	}

	protected MapSurfaceView getMapSurfaceView() {
		return mapSurfaceView;
	}

	/**
	 * 获取地图控制器
	 * 
	 * @return
	 */
	public MapController getMapController() {
		// Lazily created on first use. The constructor makes the first call, so by the time the
		// view exists the controller does too.
		if (mapController == null) {
			mapController = new MapController(this);
		}
		return mapController;
	}

	/**
	 * 获取投影
	 * 
	 * @return
	 */
	public Projection getProjection() {

		return getMapController().getProjection();
	}

	/**
	 * 获取地图提供者
	 * 
	 * @return
	 */
	public MapProvider getMapProvider() {
		return getMapController().getMapProvider();
	}

	/**
	 * 获取地图中心点
	 * 
	 * @return
	 */

	public GeoPoint getMapCenter() {
		// Converts the controller's center into coordinate form 1.
		return getProjection().transformGeoPoint(
				getMapController().getCenter(),
				1);
	}

	/**
	 * 获取地图最小缩放级别
	 * 
	 * @return
	 */
	public int getMinZoomLevel() {
		return JNIMapNavi.getMinScale(this.getMapId());
	}

	/**
	 * 获取地图最大缩放级别
	 * 
	 * @return
	 */
	public int getMaxZoomLevel() {
		return JNIMapNavi.getMaxScale(this.getMapId());
	}

	/**
	 * 获取地图当前缩放比例
	 * 
	 * @return
	 */
	public int getZoomLevel() {
		return JNIMapNavi.getScale(this.getMapId());
	}

	/**
	 * 按层级顺序添加一个图层
	 * 
	 * @param layer
	 * @param zOrder
	 */
	private void addLayer(Layer layer, int zOrder) {
		layer.setIndex(zOrder);

		int i = 0;
		while (i < mapSurfaceView.layers.size()
				&& mapSurfaceView.zOrders.get(mapSurfaceView.layers.get(i)) <= zOrder)
			i++;
		mapSurfaceView.layers.add(i, layer);
		mapSurfaceView.zOrders.put(layer, zOrder);
	}

	/**
	 * 添加一个叠加层
	 * 
	 * @param overlayer
	 * @param zIndex
	 */
	public void addOverLayer(OverLayer overlayer, int zIndex) {
		addLayer(overlayer, zIndex);
	}

	/**
	 * 添加一个图形层
	 * 
	 * @param layer
	 */
	public void addLayer(GraphicsLayer layer) {
		// The engine allocates the graphics layer and returns its id. getLayerByID and removeLayer
		// match layers by that id.
		int result = JNIMapNavi.add_graphics_layer(this.getMapId());
		layer.setId(result);

		layers.add(layer);
	}

	/**
	 * 根据索引获取图层
	 * 
	 * @param index
	 * @return
	 */
	public GraphicsLayer getLayer(int index) {
		int size = layers.size();
		// Any index at or beyond the list size returns null.
		if (index < size) {
			return (GraphicsLayer) layers.get(index);
		} else
			return null;
	}

	/**
	 * 根据图层ID获取图层
	 * 
	 * @param layerID
	 *            图层ID
	 * @return 图层，未找到时返回null
	 */
	public GraphicsLayer getLayerByID(int layerID) {
		int size = layers.size();
		for (int i = 0; i < size; i++) {
			if (layerID == layers.get(i).getId()) {
				return (GraphicsLayer) layers.get(i);
			}
		}
		return null;
	}

	public GraphicsLayer[] getLayers() {
		// Array elements are typed GraphicsLayer, so every entry of layers must be one.
		return layers.toArray(new GraphicsLayer[0]);
	}

	/**
	 * 更新叠加层
	 * 
	 * @param layer
	 * @param zOrder
	 */
	public void updateOverLayer(OverLayer layer, int zOrder) {
		mapSurfaceView.layers.remove(layer);
		mapSurfaceView.zOrders.remove(layer);

		int i = 0;
		while (i < mapSurfaceView.layers.size()
				&& mapSurfaceView.zOrders.get(mapSurfaceView.layers.get(i)) <= zOrder)
			i++;
		mapSurfaceView.layers.add(i, layer);
		mapSurfaceView.zOrders.put(layer, zOrder);
	}

	/**
	 * 移除叠加层
	 * 
	 * @param layer
	 */
	public void removeOverLayer(OverLayer layer) {
		mapSurfaceView.layers.remove(layer);
		mapSurfaceView.zOrders.remove(layer);

		// Removal is followed by destroyLayer, so the layer object should not be added again
		// afterwards.
		layer.destroyLayer();
	}

	/**
	 * 获取所有的叠加层
	 * 
	 * @return 返回叠加层列表
	 */
	public List<OverLayer> getOverLayers() {
		// Returns a fresh list in ascending z-order; changing it does not affect the map.
		List<OverLayer> list = new ArrayList<OverLayer>();
		for (Layer lr : mapSurfaceView.layers) {
			if (lr instanceof OverLayer)
				list.add((OverLayer) lr);
		}

		return list;
	}

	public int getOverLayerZIndex(OverLayer layer) {
		// The stored Integer is unboxed, so the layer must have been added through addOverLayer or
		// updateOverLayer.
		return mapSurfaceView.zOrders.get(layer);
	}

	/**
	 * 根据类名获取该类型的叠加层列表
	 * 
	 * @param type
	 *            类名
	 * @return 叠加层列表
	 */
	public List<OverLayer> getOverLayersByType(String type) {
		List<OverLayer> list = new ArrayList<OverLayer>();
		for (Layer lr : mapSurfaceView.layers) {
			// Matches the exact runtime class name, so subclasses of the requested type are not
			// included.
			if (lr.getClass().getName().equals(type))
				list.add((OverLayer) lr);
		}
		return list;
	}

	/**
	 * 根据叠加层ID获取叠加层
	 * 
	 * @param id
	 *            ID
	 * @return 叠加层
	 */
	public OverLayer getOverLayerById(int id) {
		for (Layer lr : mapSurfaceView.layers) {
			// Returns the first match in ascending z-order when several layers share an id.
			if (lr.getId() == id)
				return (OverLayer) lr;
		}
		return null;
	}

	/**
	 * 根据叠加层名字获取同名的叠加层列表
	 * 
	 * @param name
	 *            图层名
	 * @return 返回叠加层列表
	 */
	public List<OverLayer> getOverLayersByName(String name) {
		List<OverLayer> list = new ArrayList<OverLayer>();
		for (Layer l : mapSurfaceView.layers) {
			if (l.getName() != null && l.getName().equals(name))
				list.add((OverLayer) l);
		}
		return list;
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
	}

	/**
	 * 计算两个地理点之间的距离
	 * 
	 * @param startGeo
	 *            起始点
	 * @param endGeo
	 *            结束点
	 * @return 距离
	 */
	public double getDistance(GeoPoint startGeo, GeoPoint endGeo) {
		// Both points are first converted to form 1 before MapUtil measures the length between
		// them.
		return MapUtil.getInstance(this).CalLength(
				getProjection().transformGeoPoint(startGeo, 1),
				getProjection().transformGeoPoint(endGeo, 1));
	}

	/**
	 * 将一个屏幕点转换为大地坐标
	 * 
	 * @param x
	 *            x坐标值
	 * @param y
	 *            y坐标值
	 * @return 地理点
	 */
	public GeoPoint transformScreenPointToLonLat(int x, int y) {

		// Measures the offset from the view's center, with positive dy above center. It rotates
		// that offset by the engine's map angle in degrees, scales it by the pixel-to-Mercator
		// factor and applies it to the center in form 2, then converts back to form 1. For
		// example, with width 800, angle 0 and x = 600: dx = -200, px = -200, and the new X is
		// centerX + 200 * factor. Width and height are halved with integer division.
		double dx = this.getWidth() / 2 - x;
		double dy = this.getHeight() / 2 - y;
		double dRotateZ = JNIMapNavi.getAngle(getMapId());
		double px = Math.cos((float) (Math.PI * dRotateZ / 180)) * dx
				- Math.sin((float) (Math.PI * dRotateZ / 180)) * dy;
		double py = Math.sin(Math.PI * dRotateZ / 180) * dx
				+ Math.cos(Math.PI * dRotateZ / 180) * dy;

		Projection tempProjection = new Projection(this);
		GeoPoint centerGeoPoint = tempProjection.transformGeoPoint(
				getMapCenter(), 2);
		GeoPoint tempGeoPoint = new GeoPoint(2);
		double pixtoMer = GetPixToMercator();
		tempGeoPoint.setX(centerGeoPoint.getX() - pixtoMer * px);
		tempGeoPoint.setY(centerGeoPoint.getY() + pixtoMer * py);

		return tempProjection.transformGeoPoint(tempGeoPoint, 1);
	}

	/**
	 * 将一个大地坐标转换为地图屏幕坐标
	 * 
	 * @param pLonLat
	 *            经纬度点
	 * @return
	 */
	public Point toMapScreenPoint(Point pLonLat) {
		LonLatPoint temp = JNIMapNavi.translate_lonlat_to_screen(getMapId(),
				pLonLat.getX(), pLonLat.getY());
		return new Point(temp.lon, temp.lat);
	}

	/*
	 * 将一个大地坐标转换为窗口可见屏幕坐标
	 */
	public Point toScreenPoint(Point src) {
		Point screenPoint = toMapScreenPoint(src);
		// Adds the window offset captured at initialization, so it needs isLoaded to be true.
		return new Point(screenPoint.getX() + mLocation[0],
				screenPoint.getY() + mLocation[1]);
	}

	/**
	 * 获取屏幕像素转换为墨卡托的比例
	 * 
	 * @return 比例值
	 */
	public double GetPixToMercator() {
		// Also sampled by refreshMap to detect zoom changes.
		return JNIMapNavi.get_pix_to_mecartor_param(getMapId());
	}

	/**
	 * 初始化地图管理器，并刷新地图
	 * 
	 * @param manager
	 */
	public void initMapManager(MapManager manager) {
		mapManager = manager;
		refreshMap();
	}

	/**
	 * 注册地图监听接口
	 * <blockquote>
	 * 
	 * <pre>
	 * 
	 * mapView.setOnMapViewListener(new OnMapViewListener() {
	 * 
	 * 	&#064;Override
	 * 	public void onMapLoadFinish() {
	 * 		//在此处执行地图加载完成后的一些操作
	 * 	}
	 * });
	 * </pre>
	 * 
	 * </blockquote>
	 * 
	 * @param listener
	 *            {@link OnMapViewListener}接口
	 */
	public void setOnMapViewListener(OnMapViewListener listener) {
		mMapViewListener = listener;
	}

	/**
	 * The single-tap, long-press and zoom listeners are stored here and read through their getters
	 * by code elsewhere; this class does not call them itself.
	 */
	public void setOnSingleTapListener(OnSingleTapListener onSingleTapListener) {
		this.onSingleTapListener = onSingleTapListener;

	}

	public OnSingleTapListener getOnSingleTapListener() {
		return onSingleTapListener;
	}

	public void setOnLongPressListener(OnLongPressListener onLongPressistener) {
		this.onLongPressistener = onLongPressistener;

	}

	public OnLongPressListener getOnLongPressListener() {
		return this.onLongPressistener;
	}

	public void setOnZoomListener(OnZoomListener onZoomListener) {
		this.onZoomListener = onZoomListener;
	}

	public OnZoomListener getOnZoomListener() {
		return this.onZoomListener;
	}

	public OnPanListener getOnPanListener() {
		return onPanListener;
	}

	public void setOnPanListener(OnPanListener onPanListener) {
		this.onPanListener = onPanListener;

	}

	public void setOnStatusChangedListener(
			OnStatusChangedListener onStatusChangedListener) {
		this.onStatusChangedListener = onStatusChangedListener;
	}


	/**
	 * 设置地图拖动等事件监听
	 * 
	 * @param OnMapEventListener
	 *            接口
	 */
	public void setOnMapEventListener(OnMapEventListener onMapEventListener) {
		this.onMapEventListener = onMapEventListener;
	}

	/**
	 * 获取地图拖动等事件监听
	 * 
	 * @return
	 */
	public OnMapEventListener getOnMapEventListener() {
		return this.onMapEventListener;
	}

	public void setOnMapRefreshITSListener(
			OnMapRefreshITSListener onMapRefreshITSListener) {
		this.onMapRefreshITSListener = onMapRefreshITSListener;
	}

	/**
	 * 开始图层移动
	 */
	public void beginMoveGeometry() {
		// While set, a pointer-up is not reported to the pan listener, so dragging geometry does
		// not count as a map pan.
		mMoveGeometry = true;
	}

	/**
	 * 结束图层移动
	 */
	public void endMoveGeometry() {
		mMoveGeometry = false;
	}

	/**
	 * 地图中心点
	 * 
	 * @param centerPt
	 *            中心点
	 * @param animated
	 *            是否需要动画
	 */
	public void centerAt(Point centerPt, boolean animated) {
		// 动画未指定
		GeoPoint point = new GeoPoint(centerPt.getX(), centerPt.getY());
		// The point's X/Y are passed to the controller as the new center.
		getMapController().setCenter(point);
	}

	public void getMapCache() {
		// Captures the whole map area using the size recorded at initialization.
		mapGLSurfaceView.getBitmap(0, 0, mWidth, mHeight);
	}

	public void getMapCache(float x, float y, int width, int height) {
		mapGLSurfaceView.getBitmap(x, y, width, height);
	}

	/**
	 * 获得地图视野范围
	 * 
	 * @return
	 */
	public Polygon getExtent() {
		// Corners are added clockwise from the top-left: top-left, top-right, bottom-right,
		// bottom-left. They use mWidth/mHeight, which stay 0 before initialization.
		Polygon polygon = new Polygon();
		GeoPoint geoPoint = this.getProjection().transformScreenPointToLonLat(
				0, 0);
		Point point = new Point(geoPoint.getX(), geoPoint.getY());
		polygon.addPoint(point);

		geoPoint = this.getProjection().transformScreenPointToLonLat(mWidth, 0);
		Point point1 = new Point(geoPoint.getX(), geoPoint.getY());
		polygon.addPoint(point1);

		geoPoint = this.getProjection().transformScreenPointToLonLat(mWidth,
				mHeight);
		Point point2 = new Point(geoPoint.getX(), geoPoint.getY());
		polygon.addPoint(point2);

		geoPoint = this.getProjection().transformScreenPointToLonLat(0, mHeight);
		Point point3 = new Point(geoPoint.getX(), geoPoint.getY());
		polygon.addPoint(point3);

		return polygon;
	}

	public double getScale() {
		double scale;
		// After initialization this is the engine's integer scale. Before it, it is the stored
		// mScale, or 10 when none was set.
		if (mInit)
			scale = JNIMapNavi.getScale(this.getMapId());
		else {
			if (this.mScale == 0)
				scale = 10;
			else
				scale = this.mScale;
		}
		return scale;
	}

	/**
	 * 设置地图比例尺
	 * 
	 * @param scale
	 */
	public void setScale(double scale) {
		// Before initialization the value is only stored; onCreate later applies it truncated to
		// int, so 12.7 becomes 12.
		if (mInit)
			getMapController().setZoom((float) scale);
		else
			this.mScale = (float) scale;
	}

	/**
	 * 是否地图控件载入完成
	 * 
	 * @return
	 */
	public boolean isLoaded() {
		return mInit;
	}

	public void removeAll() {
		layers.clear();
	}

	public void removeLayer(int index) {
		layers.remove(index);

	}

	/**
	 * 删除对象
	 * 
	 * @param GraphicsLayer
	 *            layer
	 */
	public void removeLayer(GraphicsLayer layer) {
		// Removes every entry with the same id, not just the first. Stepping i and size back after
		// each removal keeps adjacent matches from being skipped.
		int size = layers.size();
		for (int i = 0; i < size; i++) {
			if (layer.getId() == layers.get(i).getId()) {
				layers.remove(i);
				i--;
				size--;
			}
		}

	}

	/**
	 * 将在屏幕上的点，转换为地图上的点
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	public Point toMapPoint(float x, float y) {
		GeoPoint geoPoint = this.getProjection().transformScreenPointToLonLat(
				(int) x, (int) y);
		return new Point(geoPoint.getX(), geoPoint.getY());
	}

	public Point toMapPoint(Point src) {
		return toMapPoint((float) src.getX(), (float) src.getY());
	}

	/**
	 * 按指定点及比例(基于原有的比例)缩放地图
	 * 
	 * @param centerPt
	 *            地图中心点
	 * @param factor
	 *            比例系数
	 */
	public void zoomTo(Point centerPt, float factor) {
		// Recenters first, then divides the current scale by factor; for example, scale 10 with
		// factor 2 sets 5.
		centerAt(centerPt, false);
		float scale = (float) (getScale() / factor);
		setScale(scale);
	}

	/**
	 * 指定地图比例尺
	 * 
	 * @param point
	 * @param scale
	 */
	public void zoomToScale(Point point, int scale) {
		centerAt(point, false);
		// Before initialization the requested scale is stored as the pending scale.
		if (mInit)
			getMapController().zoomTodScale(scale);
		else
			this.mScale = (float) scale;
	}

	public void zoomToScale(int scale) {
		if (mInit)
			getMapController().zoomTodScale(scale);
		else
			this.mScale = (float) scale;
	}

	/**
	 * 地图放大
	 */
	public void zoomin() {
		getMapController().zoomIn();
	}

	/**
	 * 地图缩小
	 */
	public void zoomout() {
		getMapController().zoomOut();
	}

	/**
	 *  获得当前分辨率，即轴上每一像素表示多少个地图单位
	 *  如果地图单位是mercator则表示相邻的两个像素点之间的距离(米)
	 * @return 
	 */
	public double getResolution() {
		  // Measures the distance between the top-left and top-right screen corners and divides it
		  // by the width in pixels. For example, 4000 across 800 pixels gives 5. Before
		  // initialization mWidth is 0 and the result is 0.
		  GeoPoint geoPoint = this.getProjection().transformScreenPointToLonLat(0, 0);
		  Point pointLT =new Point(geoPoint.getX(), geoPoint.getY());
		  
		  geoPoint = this.getProjection().transformScreenPointToLonLat(mWidth, 0);
		  Point pointRT=new Point(geoPoint.getX(), geoPoint.getY());
		  
		  double length=getDistance(new GeoPoint(pointLT.getX(),pointLT.getY())
		 		 ,new GeoPoint(pointRT.getX(),pointRT.getY()));

		return 0 == mWidth ? 0 : (length/mWidth);
	}

	/**
	 * 获取最小分辨率
	 * @return
	 */

	public double getMinResolution() {

		// Returns the engine's minimum zoom level as a double.
		return getMinZoomLevel();
	}

	/**
	 * 获取最大分辨率
	 * @return
	 */
	public double getMaxResolution() {
		return getMaxZoomLevel();
	}

	/**
	 * 按分辨率缩放地图
	 * @param centerPt
	 *            地图中心
	 * @param res
	 *           分辨率
	 */
	public void zoomToResolution(Point centerPt, double res) {
		centerAt(centerPt, false);
		// The value is handed to the controller as a zoom level, just as setScale does after
		// initialization.
		getMapController().setZoom((float) res);
	}

	/**
	 * 设置 是否显示地图控制器
	 * 
	 * @param show
	 */

	public void showScaleControl(boolean show) {
		mShowScaleControl = show;
	}

	private void onCreate() {
		// Runs its body only once per view. It applies the pending scale (10 when none was stored)
		// and then tells mMapViewListener the map is loaded, so a listener must be registered
		// before the first layout to hear it.
		if (this.mFirstCreate) {
			if (mScale == 0)
				JNIMapNavi.setScale(getMapId(), 10);
			else
				JNIMapNavi.setScale(getMapId(), (int) mScale);
			if (mMapViewListener != null) {
				mMapViewListener.onMapLoadFinish();
			}
			this.mFirstCreate = false;
		}
	}

	public void onPause() {
		JNIMapNavi.pause_map(this.getMapId());
	}

	public void onResume() {
		JNIMapNavi.resume_map(this.getMapId());
	}

	/**
	 * Releases the native map, the overlay surface and the background thread; the view is not
	 * usable after this call.
	 */
	public void onDestory() {
		Log.e(TAG, "onDestory");
		JNIMapNavi.delete_map(getMapId());

		this.mapSurfaceView.release();
		mHandlerThread.quit();

	}

	public Rect getMapRect() {
		return mapViewRect;
	}

	public int[] getLocationInWindow() {
		return mLocation;
	}

	/**
	 * 泛POI数据选取
	 * 
	 * @param lonX
	 * @param lonY
	 */
	public String select_ext_poi(double lonX, double lonY) {
		return JNIMapNavi.select_ext_poi(this.getMapId(), lonX, lonY);
	}


	/**
	 * 设置泛POI图标与颜色。
	 * 
	 * @param edtType
	 *      - 泛POI数据大类
	 * @param strPicColorInfo
	 *      - 泛POI图片、颜色信息
	 */
	public void set_ext_poi_icon_info(int edtType, String strPicColorInfo) {
		JNIMapNavi.set_ext_poi_icon_info(this.getMapId(), edtType, strPicColorInfo);
	}

	public int getMapId() {
		// The native map id belongs to the GL surface, and every engine call here goes through it.
		return mapGLSurfaceView.getMapId();
	}

	/**
	 * 泛化数据的显示与不显示
	 * 
	 * @param nDataType
	 *            - 背景数据泛化类型
	 * @param bFlag
	 *            - 是否显示；true为显示，false为不显示
	 */
	public void setExtBKDataDisplay(int nDataType, boolean bFlag) {
		JNIMapNavi.set_ext_bk_data_display(this.getMapId(), nDataType, bFlag);
	}

	/**
	 * 判断泛化数据是否显示
	 * 
	 * @param nDataType
	 *            - 背景数据泛化类型
	 * @return {@link boolean} true为显示，false为不显示
	 */
	public boolean getExtBKDataDisplay(int nDataType) {
		return JNIMapNavi.get_ext_bk_data_display(this.getMapId(), nDataType);
	}

	/**
	 * 注记字泛化数据的显示与不显示设置
	 * 
	 */
	public void setExtTxDataDisplay(int nDataType, boolean bFlag) {
		JNIMapNavi.set_ext_tx_data_display(this.getMapId(), nDataType, bFlag);
	}

	/**
	 * 取得注记字泛化数据的显示与不显示设置
	 * 
	 */
	public boolean getExtTxDataDisplay(int nDataType) {
		return JNIMapNavi.get_ext_tx_data_display(this.getMapId(), nDataType);
	}

	/**
	 * 更改泛化数据数据类型颜色
	 * 
	 * @param type
	 *            - 泛化数据类型
	 * @param strColorInfo
	 *            - 颜色字符串，${male_color;female_color;transparent_color}
	 */
	public void setExtBKColor(int type, String strColorInfo) {
		JNIMapNavi.set_ext_bk_color(this.getMapId(), type, strColorInfo);
	}

	/**
	 * 背景泛化数据选取
	 * 
	 * @param lonX
	 * @param lonY
	 */
	public String select_ext_bk(double lonX, double lonY) {
		return JNIMapNavi.select_ext_bk(this.getMapId(), lonX, lonY);
	}

	/**
	 * 通过屏幕xy坐标得到经纬度
	 * @param nScreenX
	 * @param nScreenY
	 * @return
	 */
	public LonLatPoint translateScreen2LonLat(int nScreenX, int nScreenY) {
		return JNIMapNavi.translate_screen_to_lonlat(this.getMapId(),
				nScreenX, nScreenY);
	}

	public void setOnMapLocationListener(
			OnMapLocationListener onMapLocationListener) {
		this.onMapLocationListener = onMapLocationListener;
	}


	public MapLocationManager getMapLocationManager() {
		return mapLocationManager;
	}
	

	// 随地图移动显示的子视图
	public List<ViewLayer> subViews = new ArrayList<ViewLayer>();
	
	public void addViewLayer(ViewLayer viewLayer) {
		
		// The screen point is computed before the view is added, so the first layout can place it.
		// mapChanged then schedules a full refresh.
		Point pCoodinate=toMapScreenPoint(viewLayer.getpLonLat());
		viewLayer.setpCoodinate(pCoodinate);
		
		subViews.add(viewLayer);
		addView(viewLayer.getPopuView());
		mapChanged();
		
	}
	
	public void removeAllViewLayer() {
		
		int count = subViews.size();
		// Each popup view is detached from this ViewGroup before the list is cleared, so no orphan
		// children remain.
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				removeView(subViews.get(i).getPopuView());
			}
			subViews.clear();
		}
		
	}
	/**
	 * Removes every popup whose ID matches, adjusting i and count after each removal so
	 * neighbouring matches are still checked.
	 */
	public void removeViewLayerID(int viewID) {
		int count = subViews.size();
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				int ID=subViews.get(i).getID();
				if (ID==viewID) {
					removeView(subViews.get(i).getPopuView());
					subViews.remove(i);
					i--;
					count--;
				}
			}
		}
		
	}
	
	/**
	 * Recomputes each popup's screen point from its longitude/latitude after the map moves, then
	 * requests a layout so subViewsLayout places them. Nothing is requested when there are no
	 * popups.
	 */
	private void refreshOverLayerItems(){
		for(int i=0;i<subViews.size();i++){
			ViewLayer viewLayer=subViews.get(i);
			Point pCoodinate=toMapScreenPoint(viewLayer.getpLonLat());
			viewLayer.setpCoodinate(pCoodinate);
			requestLayout();
		}
		
	}

	// 子视图以其屏幕坐标为底边中点进行布局
	private void subViewsLayout() {
		for(int i=0;i<subViews.size();i++){
			ViewLayer viewLayer=subViews.get(i);
			View view=viewLayer.getPopuView();
			Point pCoodinate=viewLayer.getpCoodinate();
			// Measured with no constraints, so each popup takes its natural size.
			view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int w = view.getMeasuredWidth();
			int h = view.getMeasuredHeight();
			// Places the popup above its anchor with its bottom edge centered there. For example,
			// a 100x40 view at (300, 500) spans left 250, top 460, right 350, bottom 500.
			view.layout((int)pCoodinate.getX()- w/2, (int)pCoodinate.getY()-h,(int)pCoodinate.getX() + w/2,(int) pCoodinate.getY());
			// Raises each popup above the map surfaces in the child order.
			view.bringToFront();
		}
		
	}

}
