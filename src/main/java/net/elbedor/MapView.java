/*
 * Hosts a native map engine inside an Android view group: a GL surface draws the map, a second
 * surface stacked above it draws overlay layers and a compass, and popup views are pinned to
 * geographic points on top of both. Map state lives on the native side, reached through JNIMap
 * with the id owned by the GL surface, so that surface must exist before any native call. The
 * first layout with a non-empty area applies the initial scale and fires the load callback, and
 * every layout resizes the native map and places the children. Touches go to the native engine,
 * the graphics layers, the controller's zoom, multi-touch and gesture handlers, then the overlay
 * layers and the compass. mapChanged posts to a main-thread handler that redraws both surfaces and
 * re-projects popups, while a background thread delivers ITS refresh callbacks.
 */
package net.elbedor;

import android.content.Context;
import android.content.res.Configuration;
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
import net.elbedor.jni.JNIMap;
import net.elbedor.layer.GraphicsLayer;
import net.elbedor.layer.Layer;
import net.elbedor.layer.OverLayer;
import net.elbedor.location.MapLocationManager;
import net.elbedor.navimap.ViewLayer;
import net.elbedor.util.FileUtil;
import net.elbedor.util.Log;
import net.elbedor.util.MapDataService;

public class MapView extends ViewGroup {
	private static final String TAG = "showmap";
	/**
	 * These codes are handled by the background handler mHandler, and being package-private they
	 * can be posted by other classes in this package.
	 */
	final static int MSG_ITS_REFRESH_START = 1002;
	final static int MSG_ITS_REFRESH_END = 1003;
	private static final int BASE_MSG = 1000;
	/**
	 * Evaluates to 1004 and is handled only by the main-thread handler, where it triggers a redraw
	 * plus popup re-projection.
	 */
	private static final int MSG_REGRESH_MAP = BASE_MSG + 4;
	/**
	 * Set by the first onLayout with a non-empty area; until then getScale, setScale and
	 * zoomToScale read or store mScale instead of calling the native map.
	 */
	private boolean mInit = false;
	private int mWidth = 0;
	private int mHeight = 0;
	/**
	 * Root folder for map data, assigned by openMapConfig; it stays null when neither root path is
	 * found, and then no native config is opened.
	 */
	public static String map_path =null;
	public static final int LAYER_SATELLITE = 1;
	public static final int LAYER_2D = 2;
	public static final int LAYER_3D = 3;
	private MapGLSurfaceView mapGLSurfaceView;
	private MapSurfaceView mapSurfaceView;
	private MapManager mapManager;
	public boolean layerVisible = true;	
	/**
	 * While true, a finger lift does not report postPointerUp to the pan listener;
	 * beginMoveGeometry and endMoveGeometry toggle it.
	 */
	public boolean mMoveGeometry = false;
	/**
	 * When true, every touch shows the zoom controller; the constructor sets it false and
	 * showScaleControl changes it.
	 */
	private boolean mShowScaleControl = true;
	private boolean mCompassVisible = true;

	/**
	 * Graphics layers registered with the native map through addLayer(GraphicsLayer), kept in
	 * insertion order; overlay layers live separately in mapSurfaceView.layers with their z-orders
	 * in mapSurfaceView.zOrders.
	 */
	public List<Layer> layers = new ArrayList<Layer>();
	
	private boolean mFirstCreate = true;
	/**
	 * Zero means no pending scale, in which case 10 is used both by getScale and by onCreate.
	 */
	private float mScale = 0;	// 待设置的比例尺
	private int densityDPI = 0;
	/**
	 * refreshMap compares the native scale factor and center against these three values and
	 * notifies the status listener only when one differs, so repeated redraws of an unchanged view
	 * stay silent.
	 */
	private double lastPix2Mecartor = -0.1;
	private int lastCenterX = -1;
	private int lastCenterY = -1;

	private HandlerThread mHandlerThread;
	/**
	 * Static, so each new MapView overwrites it; its looper belongs to mHandlerThread, so ITS
	 * listener callbacks run off the main thread.
	 */
	public static Handler mHandler;
	/**
	 * Created with the no-argument Handler constructor, so it binds to the looper of the thread
	 * that builds the view, and refreshMap runs there.
	 */
	public Handler handler;
	private MapController mapController;
	public List<ViewLayer> subViews = new ArrayList<ViewLayer>();
	/**
	 * Window offset captured at first layout; it is null before that, and toScreenPoint needs it.
	 */
	private int[] mLocation;
	
	private MapLocationManager mapLocationManager;
	public MapView(Context context, AttributeSet attrs){
		super(context, attrs);
		STApplication.context = context;
		// The GL surface must come first because getMapId reads its id, and openMapConfig already
		// makes native calls with that id.
		mapGLSurfaceView = new MapGLSurfaceView(context, attrs, this);
		// Sets up the data path that openMapConfig then reads through FileUtil.getRootPath.
		FileUtil.initMapDataPath(context);
        openMapConfig(context);
		mapSurfaceView = new MapSurfaceView(context, attrs, this);
		
		mapLocationManager = new MapLocationManager(context);
		
		// The map surface sits at index 0 and the overlay surface at index 1, and
		// bringChildToFront makes sure overlays draw above the map.
		addView(mapGLSurfaceView, 0);
		addView(mapSurfaceView, 1);
		bringChildToFront(mapSurfaceView);
		mShowScaleControl = false;
		
		// getMapController creates the controller lazily; rotation gestures start disabled.
		getMapController().setRotationGesturesEnabled(false);
		DisplayMetrics dMetrics = getResources().getDisplayMetrics(); 
		// Kept so that onLayout can pass the density to JNIMap.onInit on every layout.
		densityDPI = dMetrics.densityDpi;
		Log.e(TAG, "densityDPI = " + densityDPI);
		
		mHandlerThread = new HandlerThread(TAG);
		mHandlerThread.start();
		mHandler = new Handler(mHandlerThread.getLooper()){
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){
				case MSG_ITS_REFRESH_START:
					if(onMapRefreshITSListener != null){
						onMapRefreshITSListener.onRefreshItsStart((String)msg.obj);
					}
					break;
				case MSG_ITS_REFRESH_END:
					if(onMapRefreshITSListener != null){
						// Concatenates text rather than adding numbers, so an arg1 of 7 yields the
						// string "207".
						onMapRefreshITSListener.onRefreshITSEnd("20" + msg.arg1);
					}
					break;
				}
			}
		};
		handler = new Handler(){
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Posted by mapChanged; redraws first so that refreshOverLayerItems projects
				// popups against the updated native view.
				case MSG_REGRESH_MAP:
					refreshMap();
					refreshOverLayerItems();
					break;
				}
			};
		};
	}
    public MapView(Context context){
    	// Delegates with null attributes, so both surfaces are built without XML attributes.
    	this(context, null);
        getDrawingCache();
    }
    
	private void openMapConfig(Context context){
		// The density is read here separately because the constructor assigns the densityDPI field
		// only after this method returns.
		DisplayMetrics dMetrics = getResources().getDisplayMetrics(); 
		int densityDPI = dMetrics.densityDpi;
		JNIMap.set_device_dpi(getMapId(), densityDPI);
		// Prefers the provider's root; if it is missing, falls back to a second root with a fixed
		// subfolder chain, and if that is missing too, returns before the web base URL is set. For
		// a provider root of /sdcard this gives data path /sdcard/<provider>/data/ and config path
		// /sdcard/<provider>/stconfig/.
		String strRootPathString = FileUtil.getRootPath(MapProvider.PROVIDER_NAME_SHOWMAP);
		if(strRootPathString == null) {
			strRootPathString = FileUtil.getRootPath("ShowNavi");
			if(strRootPathString == null)
				return;
		    map_path = strRootPathString + "/" + "ShowNavi" + "/"  + "ShowNaviMap" +"/bk/";
		} else {
		    map_path = strRootPathString + "/" + MapProvider.PROVIDER_NAME_SHOWMAP + "/";
		}
		if(map_path!=null){
			String data_path = map_path + "data" + "/";
			String config_path = map_path + "stconfig" + "/";
			// Shares the same data folder with MapDataService so downloads and native reads agree.
			MapDataService.mapDataPath = map_path + "data" + "/";
			JNIMap.open_map_config(getMapId(), config_path, data_path);
		}
		// Reached only when a root path was found, because the fallback failure returns early.
		JNIMap.set_web_map_base_url(getMapId(), MapDataService.getStmapServer());
	}
	
    /**
     * 绑定视图后，经常回调这部分代码
     */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
    	// Setup runs once, and only when the bounds are non-empty; the window location is captured
    	// before onCreate, and the size is recorded once, so getExtent, getResolution and
    	// getMapCache keep using the first layout's size.
    	Log.i(TAG,"onLayout" + l + "," + t + "," +  r + "," + b);
    	if (mInit == false && r > l && b > t) {
    		// 初始化onCreate()
    		mLocation = new int[2];
    		this.getLocationInWindow(mLocation);
    		onCreate();
    		
    		mWidth = (r - l);
    		mHeight = (b - t);
    		mInit = true;
    	}
    	// Runs on every layout so the native viewport follows the current bounds; both surfaces
    	// fill the whole area, and popups are placed from coordinates computed earlier.
    	JNIMap.onInit(getMapId(), r - l, b - t, densityDPI);
		mapSurfaceView.layout(l, t, r, b);
		mapGLSurfaceView.layout(l, t, r, b);
		subViewsLayout();
	}
    
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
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
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Masking with 0xff strips the pointer index bits; on the first finger down the parent is
		// asked not to intercept, so a scrolling parent cannot take over a map drag.
		if ((ev.getAction()&0xff) == MotionEvent.ACTION_DOWN) {
			getParent().requestDisallowInterceptTouchEvent(true);
		} 
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Repeats the request on cancel so the parent keeps leaving later events to the map.
		if ((ev.getAction()&0xff) == MotionEvent.ACTION_CANCEL) {
			getParent().requestDisallowInterceptTouchEvent(true);
		} 
		return super.onInterceptTouchEvent(ev);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// getAction is compared unmasked here, so secondary-pointer down and up events, which
		// carry index bits, do not reach the native onDown and onUp calls.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			JNIMap.onDown(getMapId(), (int) event.getX(), (int) event.getY());
			LonLatPoint smdPoint = translateScreen2LonLat(
					(int) event.getX(), (int) event.getY());
			if (onMapEventListener != null) {
				onMapEventListener.onDragDown(smdPoint.getLon(), smdPoint.getLat());
			}
			// 这里只拦截了一个触点事件？为什么？
			getMapController().getAnimateDraggingMapThread().stopAnimating();
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			JNIMap.onUp(getMapId(), (int) event.getX(), (int) event.getY());
			LonLatPoint smdPoint = translateScreen2LonLat(
					(int) event.getX(), (int) event.getY());
			if (onMapEventListener != null) {
				onMapEventListener.onDragUp(smdPoint.getLon(), smdPoint.getLat());
			}
		}
		// 重置地图缩放状态为false
		getMapController().set_zooming_map(false);
		if (mShowScaleControl) {
			getMapController().getMapZoomController().setVisible(true);
		}
		// A visible zoom controller gets the event first; if it consumes it, none of the layer,
		// gesture or compass handling below runs.
		if (!getMapController().getMapZoomController().isVisible() || !getMapController().getMapZoomController().onTouch(this, event)) {
			int size = layers.size();
			// Graphics layers are visited last-added first, and their return values are ignored,
			// so every layer sees the event.
			for (int i = size - 1; i>= 0; i--) {
				Layer temp = layers.get(i);
				temp.onTouchEvent(event);
			}
			// The multi-touch handler goes first; when it consumes the event, the single-finger
			// gesture detector and the pan listener's pointer-up callback are skipped.
			if (!getMapController().getMultiTouchSupport().onTouchEvent(event)) {
				getMapController().getGestureDetector().onTouchEvent(event);
				if (event.getAction() == MotionEvent.ACTION_UP && !mMoveGeometry) {
					LonLatPoint smdPoint = translateScreen2LonLat(
							(int) event.getX(), (int) event.getY());
					if (getOnPanListener() != null) {
						getOnPanListener().postPointerUp(smdPoint.getLon(), smdPoint.getLat());
					}
				}
			}
			// Overlay layers are kept in ascending z order, so walking backward asks the topmost
			// first, and the first one that returns true ends handling before the compass.
			size = mapSurfaceView.layers.size();
			for (int i = size - 1; i >= 0; i--) {
				Layer temp = mapSurfaceView.layers.get(i);
				if (temp.onTouchEvent(event)) {
					return true;
				}
			}
			if (mapSurfaceView.onCompassTouchEvent(event)) {
				return true;
			}
			
			// Every branch returns true, so the view keeps receiving the rest of the gesture.
			return true;
		}
		return true;
	}
	
    /*
	 * 轨迹球事件
     */
    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        return super.onTrackballEvent(event);
    }

	public void refreshMap() {
		// Re-raises the overlay surface before redrawing so it stays above the GL surface.
		bringChildToFront(mapSurfaceView);
		mapGLSurfaceView.refreshMap();
		mapSurfaceView.refreshMap(true);
		if (onStatusChangedListener != null) {
			double dTemp = JNIMap.get_pix_to_mecartor_param(getMapId());
			int tempX = JNIMap.getX(getMapId());
			int tempY = JNIMap.getY(getMapId());
			// For example, a pan that changes only the native X center still fires the listener
			// once, and then updates the stored values so that the next identical redraw does not
			// fire it.
			if (lastPix2Mecartor != dTemp || tempX != lastCenterX 
					|| tempY != lastCenterY) {
				lastPix2Mecartor = dTemp;
				lastCenterX = tempX;
				lastCenterY = tempY;
				onStatusChangedListener.onStatusChanged();
			}
		}
	}
	
	public void refresh() {
		JNIMap.refresh(getMapId());
	}
	public void mapChanged(){
		// Sending through the handler defers the redraw and popup re-projection to the handler's
		// thread instead of running them in the caller.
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
	
	public MapController getMapController() {
		// Created on first use; the constructor triggers this before the handlers exist.
		if (mapController == null) {
			mapController = new MapController(this);
		}
		return mapController;
	}
	
	public Projection getProjection() {
		return getMapController().getProjection();
	}
	
	public MapProvider getMapProvider() {
		return getMapController().getMapProvider();
	}
	
	public GeoPoint getMapCenter() {
		return getProjection().transformGeoPoint(getMapController().getCenter(), 1);
	}
	
	public int getMinZoomLevel() {
		return JNIMap.getMinScale(getMapId());
	}
	
	public int getMaxZoomLevel() {
		return JNIMap.getMaxScale(getMapId());
	}
	
	public int getZoomLevel() {
		return JNIMap.getScale(getMapId());
	}
	
	// 添加叠加层
	private void addLayer(Layer layer, int zOrder) {
		// Inserts after every layer whose z is less than or equal to zOrder, keeping the list
		// ascending and equal z values in insertion order; for example, adding z 3 to [1,3,3,5]
		// places it at index 3, giving [1,3,3,3,5].
		layer.setIndex(zOrder);
		int i;
		for (i = 0; i < mapSurfaceView.layers.size(); i++) {
			if (mapSurfaceView.zOrders.get(mapSurfaceView.layers.get(i)) <= zOrder) {
				continue;
			}
			break;
		}
		mapSurfaceView.layers.add(i, layer);
		mapSurfaceView.zOrders.put(layer, zOrder);
	}
	
	//添加覆盖层
	public void addOverLayer(OverLayer overlayer, int zIndex) {
		addLayer(overlayer, zIndex);
	}
	
	public void addLayer(GraphicsLayer layer) {
		// The native map allocates the layer and returns its id, which getLayerByID and
		// removeLayer later match on.
		int result = JNIMap.add_graphics_layer(getMapId());
		layer.setId(result);
		layers.add(layer);
	}
	
	public GraphicsLayer getLayer(int index) {
		int size = layers.size();
		// Returns null for an index at or past the end.
		if (index < size) {
			return (GraphicsLayer) layers.get(index);
		}
		return null;
	}
	
	public GraphicsLayer getLayerByID(int layerID)
	{
		int size = layers.size();
		for (int i = 0; i < size; i++) {
			if (layerID == layers.get(i).getId()) {
				return (GraphicsLayer)layers.get(i);
			}
		}
		return null;
	}
	
	public GraphicsLayer[] getLayers() {
		return layers.toArray(new GraphicsLayer[0]);
	}
	
	// 重设覆盖层Z索引，重新排序
	public void updateOverLayer(OverLayer layer, int zOrder) {
		// Removes the layer from both structures and reinserts it with the same ordering rule as
		// addLayer; unlike addLayer, it does not call setIndex.
		mapSurfaceView.layers.remove(layer);
		mapSurfaceView.zOrders.remove(layer);
		int i;
		for (i = 0; i < mapSurfaceView.layers.size(); i++) {
			if (mapSurfaceView.zOrders.get(mapSurfaceView.layers.get(i)) <= zOrder) {
				continue;
			}
			break;
		}
		mapSurfaceView.layers.add(i, layer);  
		mapSurfaceView.zOrders.put(layer, zOrder);
	}
	
	// 移除覆盖层
	public void removeOverLayer(OverLayer layer) {
		// Removes the layer from both structures before destroyLayer is called on it.
		mapSurfaceView.layers.remove(layer);
		mapSurfaceView.zOrders.remove(layer);
		layer.destroyLayer();
	}
	
	public List<OverLayer> getOverLayers() {
		List<OverLayer> list = new ArrayList<OverLayer>();
		// 筛选图层为OverLayer的数据
		for (Layer lr : mapSurfaceView.layers) {
			if (lr instanceof OverLayer) {
				list.add((OverLayer) lr);
			}
		}
		return list;
	}
	
	public int getOverLayerZIndex(OverLayer layer) {
		// The layer must currently be added, because the value from the z-order map is unboxed to
		// int.
		return mapSurfaceView.zOrders.get(layer);
	}
	
	// 获取指定类型图层
	public List<OverLayer> getOverLayersByType(String type) {
		List<OverLayer> list = new ArrayList<OverLayer>();
		for (Layer lr : mapSurfaceView.layers) {
			// Compares fully qualified class names exactly, so subclasses of the named type are
			// not matched.
			if (lr.getClass().getName().equals(type)) {
				list.add((OverLayer) lr);
			}
		}
		return list;
	}
	
	// 获取指定id的图层
	public OverLayer getOverLayerById(int id) {
		for (Layer lr : mapSurfaceView.layers) {
			if (lr.getId() == id) {
				return (OverLayer)lr;
			}
		}
		return null;
	}
	
	// 获取指定名称的图层
	public List<OverLayer> getOverLayersByName(String name) {
		List<OverLayer> list = new ArrayList<OverLayer>();
		for (Layer l : mapSurfaceView.layers) {
			if (l.getName() != null && l.getName().equals(name)) {
				list.add((OverLayer) l);
			}
		}
		return list;
	}
	
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		// 手机自动按照横屏或竖屏跳转地图中心位置
		super.onConfigurationChanged(newConfig);
		// Moves to the current center again so the map re-centers after a rotation or size change.
		getMapController().moveTo(getMapCenter());
	}
	
	public double getDistance(GeoPoint startGeo, GeoPoint endGeo) {
		return MapUtil.getInstance(this).CalLength(getProjection().transformGeoPoint(
				startGeo, 1), getProjection()
				.transformGeoPoint(endGeo, 1));
	}
	
	public GeoPoint transformScreenPointToLonLat(int x, int y) {
		// Offsets the point from the screen center, rotates the offset by the native angle in
		// degrees, scales it by the pixel-to-Mercator factor, then subtracts it on x and adds it
		// on y. For example, at angle 0 on a 1080-wide view, a tap at x=640 gives dx=-100 and
		// therefore x = center + 100 * factor.
		double dx = getWidth() / 2 - x;
		double dy = getHeight() / 2 - y;
		double dRotateZ = JNIMap.getAngle(getMapId());
		double px = Math.cos((float) (Math.PI * dRotateZ / 180)) * dx
				- Math.sin((float) (Math.PI * dRotateZ / 180)) * dy;
		double py = Math.sin(Math.PI * dRotateZ / 180) * dx
				+ Math.cos(Math.PI * dRotateZ / 180) * dy;
		Projection tempProjection = new Projection(this);
		GeoPoint centerGeoPoint = tempProjection.transformGeoPoint(getMapCenter(),
				2);
		GeoPoint tempGeoPoint = new GeoPoint(2);
		double pixtoMer = getPixToMercator();
		tempGeoPoint.setX(centerGeoPoint.getX() - pixtoMer * px);
		tempGeoPoint.setY(centerGeoPoint.getY() + pixtoMer * py);
		return tempProjection.transformGeoPoint(tempGeoPoint,
				1);
	}
	public Point toMapScreenPoint(Point pLonLat){
		// The native result reuses LonLatPoint, with its lon and lat fields carrying the screen x
		// and y.
		LonLatPoint temp = JNIMap.translate_lonlat_to_screen(getMapId(), pLonLat.getX(), pLonLat.getY());
		return new Point(temp.lon,temp.lat);
	}
	public Point toScreenPoint(Point src) {
		Point screenPoint = toMapScreenPoint(src);
		// Adds the window offset captured at first layout, so this is valid only after the view
		// has been laid out.
		return new Point(screenPoint.getX()+mLocation[0],screenPoint.getY()+mLocation[1]);
	}
	public double getPixToMercator() {
		return JNIMap.get_pix_to_mecartor_param(getMapId());
	}
	
	public void initMapManager(MapManager manager) {
		// Redraws immediately so the new manager's content is shown.
		mapManager = manager;
		refreshMap();
	}
	
	/*
	 * Map Event
	 */
	
	public OnZoomListener onZoomListener;
	public OnPanListener onPanListener;
	public OnStatusChangedListener onStatusChangedListener;
	public OnMapEventListener onMapEventListener;
	public OnMapRefreshITSListener onMapRefreshITSListener;
	public OnMapViewListener mMapViewListener;
	public OnSingleTapListener onSingleTapListener;
	public OnLongPressListener onLongPressistener;
	public OnMapLocationListener onMapLocationListener;
	
	public void setOnMapViewListener(OnMapViewListener listener){
		mMapViewListener = listener;
	}
	
	public void setOnSingleTapListener(OnSingleTapListener onSingleTapListener) {
		this.onSingleTapListener = onSingleTapListener;
	}
	
	public OnSingleTapListener getOnSingleTapListener() {
		return this.onSingleTapListener;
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

	public void setOnStatusChangedListener(OnStatusChangedListener onStatusChangedListener) {
		this.onStatusChangedListener = onStatusChangedListener;
	}
	
	public void setOnMapEventListener(OnMapEventListener onMapEventListener) {
		this.onMapEventListener = onMapEventListener;
	}
	
	public OnMapEventListener getOnMapEventListener() {
		return onMapEventListener;
	}
	
	public void setOnMapRefreshITSListener(OnMapRefreshITSListener onMapRefreshITSListener) {
		this.onMapRefreshITSListener = onMapRefreshITSListener;
	}
	
	public void beginMoveGeometry() {
		mMoveGeometry = true;
	}
	
	public void endMoveGeometry() {
		mMoveGeometry  = false;
	}
	
	public void centerAt(Point centerPt, boolean animated) {
		// Builds the center from the point's x and y and hands it to the controller.
		GeoPoint point = new GeoPoint(centerPt.getX(), centerPt.getY());
		getMapController().setCenter(point);
	}
	
	public void getMapCache() {
		// Uses the size recorded at first layout.
		mapGLSurfaceView.getBitmap(0 , 0 , mWidth , mHeight);
	}
	
	public void getMapCache(float x ,float y , int w , int h){
		mapGLSurfaceView.getBitmap(x, y, w, h);
	}
	
	public Polygon getExtent() {
		Polygon polygon = new Polygon();
		// Projects the four screen corners clockwise from the top-left into a polygon.
		GeoPoint geoPoint = getProjection().transformScreenPointToLonLat(0, 0);
		Point point = new Point(geoPoint.getX(), geoPoint.getY());
		polygon.addPoint(point);
		geoPoint = getProjection().transformScreenPointToLonLat(mWidth, 0);
		Point point1 = new Point(geoPoint.getX(), geoPoint.getY());
		polygon.addPoint(point1);
		geoPoint = getProjection().transformScreenPointToLonLat(mWidth, mHeight);
		Point point2 = new Point(geoPoint.getX(), geoPoint.getY());
		polygon.addPoint(point2);
		geoPoint = getProjection().transformScreenPointToLonLat(0, mHeight);
		Point point3 = new Point(geoPoint.getX(), geoPoint.getY());
		polygon.addPoint(point3);
		return polygon;
	}

	public double getScale() {
		// Before init, returns the pending scale, or 10 if none is set, matching what onCreate
		// will apply.
		if (mInit) {
			return JNIMap.getScale(getMapId());
		} else {
			if (mScale == 0) {
				return 10;
			} else {
				return mScale;
			}
		}
	}
	
	public void setScale(double scale) {
		// Before init, the value is stored and applied by onCreate at first layout.
		if (mInit) {
			getMapController().setZoom((float)scale);
		} else {
			mScale = (float) scale;
		}
	}
	
	public boolean isLoaded() {
		return mInit;
	}
	
	public void removeAll() {
		layers.clear();
	}
	
	public void removeLayer(int index) {
		layers.remove(index);
	}
	
	public void removeLayer(GraphicsLayer layer) {
		int size = layers.size();
		// Walks backward so a removal does not shift entries not yet visited, and removes every
		// layer with the given id.
		for (int i = size - 1; i >= 0; i--) {
			if (layer.getId() == layers.get(i).getId()) {
				layers.remove(i);
			}
		}
	}
	
	public Point toMapPoint(float screenx, float screeny) {
		GeoPoint geoPoint = getProjection().transformScreenPointToLonLat((int)screenx, (int)screeny);
		return new Point(geoPoint.getX(), geoPoint.getY());
	}
	
	public Point toMapPoint(Point src) {
		return toMapPoint((float) src.getX(), (float) src.getY());
	}

	public void zoomTo(Point centerPt, float factor) {
		centerAt(centerPt, false);
		// Divides the current scale by the factor; a scale of 12 with factor 2 becomes 6, which is
		// stored as pending if the view is not yet laid out.
		float scale = (float) (getScale() / factor);
		setScale(scale);
	}
	
	public void zoomToScale(Point point, float scale) {
		centerAt(point, false);
		if (mInit) {
			getMapController().setZoom(scale);
		} else {
			mScale = scale;
		}
	}
	
	public void zoomin() {
		getMapController().zoomIn();
	}
	
	public void zoomout() {
		getMapController().zoomOut();
	}
	
	public double getResolution() {
		// Measures the distance across the top edge and divides it by the width; for example, 2000
		// over 1000 pixels gives 2. With a zero width the result stays 0.
		GeoPoint geoPoint = getProjection().transformScreenPointToLonLat(0, 0);
		Point pointLT = new Point(geoPoint.getX(), geoPoint.getY());
		geoPoint = getProjection().transformScreenPointToLonLat(mWidth, 0);
		Point pointRT = new Point(geoPoint.getX(), geoPoint.getY());
		double length = getDistance(new GeoPoint(pointLT.getX(), pointLT.getY()), new GeoPoint(pointRT.getX(), pointRT.getY()));
		double resolution = 0;
		if (mWidth != 0) {
			resolution = length / mWidth;
		}
		return resolution;
	}
	
	public double getMinResolution() {
		// Returns the native zoom level bounds directly.
		return getMinZoomLevel();
	}
	
	public double getMaxResolution() {
		return getMaxZoomLevel();
	}
	
	public void zoomToResolution(Point centerPt, double res) {
		centerAt(centerPt, false);
		getMapController().setZoom((float)res);
	}
	
	public void showScaleControl(boolean show) {
		mShowScaleControl = show;
	}
	
	/**
	 * 首次布局时设置初始比例尺并通知地图加载完成
	 */
	private void onCreate() {
		// mFirstCreate makes this run once; a pending scale is truncated to int, so 12.7 is
		// applied as 12.
		if (mFirstCreate) {
			if (mScale == 0) {
				JNIMap.setScale(getMapId(), 10);
			} else {
				JNIMap.setScale(getMapId(), (int)mScale);
			}
			
			if (mMapViewListener != null) {
				mMapViewListener.onMapLoadFinish();
			}
			mFirstCreate = false;
		}
    }
	
	public void onPause() {
		JNIMap.pause_map(getMapId());
	}

	public void onResume() {
		JNIMap.resume_map(getMapId());
	}
	
	public void onDestory() {
		Log.e(TAG, "onDestory");
		// Deletes the native map first, then releases the overlay surface and stops the background
		// thread.
		JNIMap.delete_map(getMapId());
		mapSurfaceView.release();
		mHandlerThread.quit();
	}
	
	public boolean getCompassVisible() {
		return mCompassVisible;
	}
	
	public void setCompassVisible(boolean visible) {
		mCompassVisible = visible;
		// Triggers a redraw so the compass change shows.
		mapChanged();
	}
	
	public int[] getLocationInWindow() {
		return mLocation;
	}
	
	/*
	 * POI功能相关接口
	 */
	public String select_ext_poi(double lonX,double lonY)	{
		return JNIMap.select_ext_poi(getMapId(), lonX, lonY);
	}
	
	public void set_ext_poi_icon_info(int edtType , String strPicColorInfo) {
		JNIMap.set_ext_poi_icon_info(getMapId(), edtType, strPicColorInfo);
	}
	
	public int getMapId() {
		// The id is owned by the GL surface, and every JNIMap call in this class is keyed on it.
		return mapGLSurfaceView.getMapId();
	}
	
	public void setExtBKDataDisplay(int nDataType,	boolean bFlag) {
        JNIMap.set_ext_bk_data_display(getMapId(), nDataType, bFlag);
	}
	
    public boolean getExtBKDataDisplay(int nDataType) {
        return JNIMap.get_ext_bk_data_display(getMapId(), nDataType);
    }
    
    public void setExtTxDataDisplay(int nDataType,boolean bFlag) {
        JNIMap.set_ext_tx_data_display(getMapId(), nDataType,  bFlag);
    }
    
    public boolean getExtTxDataDisplay(int nDataType) {
    	return JNIMap.get_ext_tx_data_display(getMapId(), nDataType);
    }
    
    public void setExtBKColor(int type, String strColorInfo) {
    	JNIMap.set_ext_bk_color(getMapId(), type, strColorInfo);
    }
    
    public String select_ext_bk(double lonX, double lonY) {
		return JNIMap.select_ext_bk(getMapId(), lonX, lonY);
    }
    
    /**
     * 屏幕坐标->地图坐标
     */
	protected LonLatPoint translateScreen2LonLat(int x, int y) {
		return JNIMap.translate_screen_to_lonlat(getMapId(), x, y);
	}
	
	public Point translateScreenToLonLat(int x,int y){
		LonLatPoint pLonLat = translateScreen2LonLat(x, y);
		return new Point(pLonLat.lon,pLonLat.lat);
	}
	
	public void setOnMapLocationListener(OnMapLocationListener onMapLocationListener){
		this.onMapLocationListener = onMapLocationListener;
	}
	
	public MapLocationManager getMapLocationManager(){
		return mapLocationManager;
	}
	
	/**
	 * 放入
	 */
	public void addViewLayer(ViewLayer viewLayer){
		// Projects the popup's lon/lat before it is added so subViewsLayout has a position, then
		// mapChanged re-projects it and triggers layout.
		Point pCoodinate = toMapScreenPoint(viewLayer.getpLonLat());
		viewLayer.setpCoodinate(pCoodinate);
		subViews.add(viewLayer);
		addView(viewLayer.getPopuView());
		mapChanged();
	}
	
	public void removeAllViewLayer(){
		// Detaches every popup from the view hierarchy, then empties the list.
		int count = subViews.size();
		if (count > 0) {
			for (int i = 0;i < count; i ++) {
				removeView(subViews.get(i).getPopuView());
			}
			subViews.clear();
		}
	}
	
	public void removeViewLayerID(int viewID){
		int count = subViews.size();
		if (count > 0) {
			int temp = -1;
			// Scans every entry and detaches each popup with a matching ID, then removes from
			// subViews the entry at the last matching index.
			for (int i = 0;i < count; i ++) {
				int ID = subViews.get(i).getID();
				if (ID == viewID) {
					removeView(subViews.get(i).getPopuView());
					temp = i;
				}				
			}
			if (temp >= 0) {
				subViews.remove(temp);
			}
		}
	}
	
	/**
	 * 刷新ViewLayer
	 */
    private void refreshOverLayerItems() {
    	// Recomputes each popup's screen point from the current native view; requestLayout leads
    	// to onLayout, which calls subViewsLayout to move them.
    	for (int i = 0; i < subViews.size(); i ++) {
    		ViewLayer viewLayer = subViews.get(i);
    		Point pCoodinate = toMapScreenPoint(viewLayer.getpLonLat());
    		viewLayer.setpCoodinate(pCoodinate);
    		this.requestLayout();
    	}
	}
    
    /**
     * 布局ViewLayer
     */
    private void subViewsLayout(){
    	// Each popup is measured unconstrained and anchored by its bottom center to its point; a
    	// point (300,500) with a 100x40 view is laid out at (250,460,350,500), and bringToFront
    	// keeps it above both surfaces.
    	for (int i = 0; i < subViews.size(); i++) {
    		ViewLayer viewLayer = subViews.get(i);
    		View view = viewLayer.getPopuView();
    		Point pCoodinate = viewLayer.getpCoodinate();
    		int width = View.MeasureSpec.makeMeasureSpec(0, 
					View.MeasureSpec.UNSPECIFIED);
    		int height = View.MeasureSpec.makeMeasureSpec(0, 
					View.MeasureSpec.UNSPECIFIED);
    		view.measure(width, height);
    		int w = view.getMeasuredWidth();
    		int h = view.getMeasuredHeight();
    		view.layout((int)pCoodinate.getX() - w / 2, (int)pCoodinate.getY()-h, 
        			(int)pCoodinate.getX() + w / 2, (int)pCoodinate.getY());
    		view.bringToFront();
    	}
    }
}
