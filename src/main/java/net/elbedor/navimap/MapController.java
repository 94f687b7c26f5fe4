/*
 * Translates touch gestures, zoom-button presses and calls from other code into calls on the
 * native map engine for the view's map id, then asks the view to redraw through mapChanged.
 * Gestures reach the inner listener classes through a GestureDetector (wrapped by MapExplorer), a
 * ZoomButtonsController and MultiTouchSupport, and those listeners call back into the controller's
 * zoom, move and rotate methods. Larger zoom and tilt changes are handed to
 * AnimateDraggingMapThread, while small ones are applied at once. Rotation and overlook are cached
 * here, and the isZoom flag and startDownTime are shared between the gesture listeners and
 * dragToAnimate.
 */
package net.elbedor.navimap;

import android.graphics.PointF;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ZoomButtonsController;

import net.elbedor.LonLatPoint;
import net.elbedor.jni.JNIMap;
import net.elbedor.jni.JNIMapNavi;

public class MapController {
	// ===========================================================
	// Fields
	// ===========================================================

	private MapView mapView;
	private ZoomButtonsController mapZoomController;
	private GestureDetector gestureDetector;
	public MultiTouchSupport multiTouchSupport;
	public AnimateDraggingMapThread animatedDraggingThread;

	private Projection projection;
	private MapProvider mapProvider;
	/**
	 * Cached rotation, seeded from the engine in the constructor. setRotation compares against it
	 * to skip the native call when the angle is unchanged.
	 */
	private int nRotate = 0;
	/**
	 * Cached tilt that starts at 0 and is not read from the engine. A setOverlooking call with the
	 * cached value therefore makes no native call.
	 */
	private int nOverlook = 0;
	private boolean bRotationGesturesEnabled = true;

	/**
	 * Set when a pinch ends, so that onScroll ignores the next scroll event and then clears the
	 * flag.
	 */
	private boolean isZoom = false;
	/**
	 * Reference time for throttling moves. It is set on touch down and again each time
	 * dragToAnimate sends a move to the engine.
	 */
	private long startDownTime = 0;// 按下的时间
	private long lastMsgTime = 0;// 上次发消息给引擎call的时间

	public boolean isMultiTouch = false;
	// ===========================================================
	// Constructors
	// ===========================================================

	protected MapController(final MapView osmv) {
		this.mapView = osmv;
		// Seeds the cache so that getRotation reports the engine's angle before any setRotation
		// call.
		this.nRotate = JNIMapNavi.getAngle(osmv.getMapId());

		this.animatedDraggingThread = new AnimateDraggingMapThread(
				this.mapView);

		this.mapZoomController = new ZoomButtonsController(this.mapView);
		this.mapZoomController
				.setOnZoomListener(new MapViewZoomListener());

		// MapExplorer passes every callback straight on to MapTileViewOnGestureListener.
		this.gestureDetector = new GestureDetector(this.mapView.getContext(),
				new MapExplorer(mapView,
						new MapTileViewOnGestureListener()));
		this.gestureDetector
				.setOnDoubleTapListener(new MapTileViewOnDoubleTapListener());
		this.gestureDetector.setIsLongpressEnabled(true);
		this.multiTouchSupport = new MultiTouchSupport(osmv.getContext(),
				new MapTileViewMultiTouchZoomListener());

	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	/**
	 * 将mapview和projection联系起来
	 * @return mapview类对应的坐标类
	 */

	protected Projection getProjection() {
		// Created lazily on first use and reused for the controller's lifetime.
		if (this.projection == null) {
			this.projection = new Projection(this.mapView);
		}
		return this.projection;
	}

	/**
	 * 将mapview地图类型映射到引擎中的地图类型
	 * @return 引擎中的地图类型
	 */
	protected MapProvider getMapProvider() {
		// Lazily obtains the provider that supplies zoom limits, projection and resolution.
		if (this.mapProvider == null) {
			this.mapProvider = MapProvider.getInstance(
					MapProvider.PROVIDER_NAME_SHOWMAP, this.mapView);
		}
		return this.mapProvider;
	}

	/**
	 * 设置中心点.
	 * @param transformPixel 要设置到中心点的坐标，如果是屏幕坐标，需要转领取图坐标
	 */
	public void setCenter(final GeoPoint transformPixel) {
		// 转成引擎坐标
		GeoPoint tempPoint = getProjection().transformGeoPoint(transformPixel,
				1);
		// The engine takes integer millionths, so 116.397 becomes 116397000. The cast truncates
		// toward zero.
		int x = (int) (tempPoint.getX() * 1e6);
		int y = (int) (tempPoint.getY() * 1e6);
		JNIMapNavi.setCenter(this.mapView.getMapId(), x, y);
		this.mapView.mapChanged();
	}

	/**
	 * 获取屏幕中心点所在的地理位置
	 * @return geoPoint 地理位置坐标
	 */
	public GeoPoint getCenter() {
		int x = JNIMapNavi.getX(this.mapView.getMapId());
		int y = JNIMapNavi.getY(this.mapView.getMapId());
		// Reverses the millionths encoding used by setCenter.
		return new GeoPoint(x / 1e6, y / 1e6, 1);
	}

	/**
	 * 设置并改变图比例尺
	 * @param zoom 新的比例尺
	 */
	public void setZoom(final float zoom) {
		// Out-of-range levels are ignored without feedback. The unrounded value is checked, so
		// with a maximum of 18 a request of 18.3 is rejected, while 17.6 passes and rounds to 18.
		if (zoom > mapView.getMaxZoomLevel() || zoom < mapView.getMinZoomLevel())
			return;
		// Stops any running animation so it cannot overwrite the scale set below.
		this.animatedDraggingThread.stopAnimating();
		// Zoom listeners get the center and scale before the change here and after it below.
		if (mapView.getOnZoomListener() != null) {
			mapView.getOnZoomListener().preAction(getCenter().getX(),
					getCenter().getY(), mapView.getScale());
		}
		// Math.round sends 12.5 to 13.
		JNIMapNavi.setScale(this.mapView.getMapId(), Math.round(zoom));
		if (mapView.getOnZoomListener() != null) {
			mapView.getOnZoomListener().postAction(getCenter().getX(),
					getCenter().getY(), mapView.getScale());
		}
		// Button state follows the scale the engine actually holds after the change.
		checkZoomButtons((int) this.getZoom());
		this.mapView.mapChanged();
	}

	/**
	 * 获取当前比例尺
	 * @return zooming 当前比例尺
	 */
	public float getZoom() {
		return JNIMapNavi.getScale(this.mapView.getMapId());
	}

	/**
	 * 设置旋转角度.
	 * @param rotate 角度
	 */
	public void setRotation(int rotate) {
		// Makes no native call and no redraw when the angle is unchanged.
		if (rotate != this.nRotate) {
			this.nRotate = rotate;
			JNIMapNavi.setAngle(this.mapView.getMapId(), nRotate);
			this.mapView.mapChanged();
		}
	}

	/**
	 * 获取旋转角度.
	 * @return 旋转角度
	 */
	public int getRotation() {
		return nRotate;
	}

	/**
	 * 设置俯视角度.
	 * @param overlook 俯视角度
	 */
	public void setOverlooking(int overlook) {
		if (overlook != this.nOverlook) {
			this.nOverlook = overlook;
			JNIMapNavi.setAngleX(this.mapView.getMapId(), nOverlook);
			this.mapView.mapChanged();
		}
	}

	/**
	 * 获取俯视角度.
	 * @return 俯视角度
	 */
	public int getOverlooking() {
		return nOverlook;
	}

	protected ZoomButtonsController getMapZoomController() {
		return this.mapZoomController;
	}

	protected GestureDetector getGestureDetector() {
		return this.gestureDetector;
	}

	protected MultiTouchSupport getMultiTouchSupport() {
		return this.multiTouchSupport;
	}

	protected AnimateDraggingMapThread getAnimateDraggingMapThread() {
		return this.animatedDraggingThread;
	}

	public boolean canZoomIn(int nzoom) {
		final int maxZoomLevel = this.mapView.getMaxZoomLevel();
		// The check is strict, so zoom-in is disabled once the maximum level is reached.
		return nzoom < maxZoomLevel;
	}

	public boolean canZoomOut(int nzoom) {
		final int minZoomLevel = this.mapView.getMinZoomLevel();
		return nzoom > minZoomLevel;
	}

	/**
	 * 检查放大缩小按钮，最大最小级别控制
	 * @param nzoom 需要改变到的级别
	 */
	public void checkZoomButtons(int nzoom) {
		this.mapZoomController.setZoomInEnabled(this.canZoomIn(nzoom));
		this.mapZoomController.setZoomOutEnabled(this.canZoomOut(nzoom));
	}

	/**
	 * 改变图比例尺
	 * @param newZoom 新的比例尺
	 */
	public void changeZoom(int newZoom) {

		// Integer entry point to setZoom. Levels outside the view's range are dropped before any
		// listener is notified.
		if (newZoom > mapView.getMaxZoomLevel()
				|| newZoom < mapView.getMinZoomLevel())
			return;
		this.setZoom(newZoom);
		this.checkZoomButtons((int) this.getZoom());
	}

	/**
	 * 动态拖动
	 * @param fromX 起始x坐标
	 * @param fromY 起始y坐标
	 * @param toX 结束x坐标
	 * @param toY 结束y坐标
	 * @param bAnimate 是否需要动画
	 */
	protected void dragToAnimate(final float fromX, final float fromY,
			final float toX, final float toY, final boolean bAnimate) {
		// Throttles moves to one native onMove per 30 ms. With a down at 1000 ms, a scroll at 1020
		// is skipped, one at 1035 is sent, and 1035 becomes the new reference.
		lastMsgTime = SystemClock.uptimeMillis();
		if (lastMsgTime - startDownTime > 30) {
			// 经过30毫秒执行一次响应
			JNIMapNavi.onMove(this.mapView.getMapId(), (int) toX, (int) toY);
			startDownTime = lastMsgTime;
		}
		// Redraw is requested even when the move was throttled.
		this.mapView.mapChanged();
	}

	/**
	 * 放大一级
	 * @return 是否成功
	 */
	public boolean zoomIn() {
		// The fractional scale is used so the next whole level can be derived.
		double cur_scale = JNIMapNavi.get_cur_scale(this.mapView.getMapId());
		// Steps to the next whole level above the current one: 12.3 gives 13, and 12.0 gives 13.
		int dScale = (int) (1 + cur_scale);
		if (dScale > mapView.getMaxZoomLevel())
			dScale = mapView.getMaxZoomLevel();
		// Targets within 0.2 are set directly. For example, at maximum 18 from 17.9 the target is
		// clamped to 18 and applied without animation. Anything further is animated.
		if (Math.abs(dScale - cur_scale) <= 0.2) {
			setZoom(dScale);
		} else {
			animatedDraggingThread.startZooming(cur_scale, dScale);
		}
		return true;
	}

	/**
	 * 放大到一个指定的比例尺
	 * @param dScale 指定的比例尺
	 */
	public void zoomTodScale(int dScale) {
		double cur_scale = JNIMapNavi.get_cur_scale(this.mapView.getMapId());
		// Only the maximum is enforced here. A request within 0.2 of the current scale is applied
		// directly, and any other is animated.
		if (dScale > mapView.getMaxZoomLevel())
			dScale = mapView.getMaxZoomLevel();
		if (Math.abs(dScale - cur_scale) <= 0.2) {
			setZoom(dScale);
		} else {
			animatedDraggingThread.startZooming(cur_scale, dScale);
		}
	}

	/**
	 * 缩小一级
	 * @return 是否成功
	 */
	public boolean zoomOut() {
		double cur_scale = JNIMapNavi.get_cur_scale(this.mapView.getMapId());
		// Truncation means a scale of 12.7 drops to 11, not 12. A scale of 12.0 gives 11.
		int dScale = (int) (cur_scale - 1);
		if (dScale < mapView.getMinZoomLevel())
			dScale = mapView.getMinZoomLevel();
		if (Math.abs(dScale - cur_scale) <= 0.2) {
			setZoom(dScale);
		} else {
			animatedDraggingThread.startZooming(cur_scale, dScale);
		}
		return true;
	}

	/**
	 * 动态放大缩小地图
	 * @param zoom 缩小放大的比例尺
	 * @param animate 是否需要动画
	 */
	protected void zoomToAnimate(final float zoom, final boolean animate) {

		// Checks the provider's zoom limits. setZoom then checks the view's limits as well.
		if (this.getMapProvider().getMaxZoomLevel() >= zoom
				&& this.getMapProvider().getMinZoomLevel() <= zoom) {
			this.setZoom(zoom);
			this.checkZoomButtons((int) this.getZoom());
			this.mapView.mapChanged();
		}

	}

	/**
	 * 移动距离dx dy
	 * @param dx x坐标移动距离
	 * @param dy y坐标移动距离
	 */
	public void moveTo(final float dx, final float dy) {

		// Pixel offsets are truncated to int before going to the engine.
		JNIMapNavi.move(this.mapView.getMapId(), (int) dx, (int) dy);
		this.mapView.mapChanged();
	}

	/**
	 * 移动到指定的地理位置
	 * @param pGeoPoint 指定的地理位置
	 */
	public void moveTo(final GeoPoint pGeoPoint) {

		// Converts the current center and the target into the same coordinate form, so that their
		// difference can be passed to the pixel move.
		GeoPoint engine_current = getProjection().transformGeoPoint(
				getProjection().transformGeoPoint(getCenter(), 1), 3);
		GeoPoint engine_new = getProjection().transformGeoPoint(pGeoPoint, 3);

		// Subtracts the target from the current center. A current x of 500 and a target x of 520
		// give dlX = -20.
		float dlX = (float) engine_current.getX() - (float) engine_new.getX();
		float dlY = (float) engine_current.getY() - (float) engine_new.getY();
		this.moveTo(dlX, dlY);
	}

	protected double get_cur_scale() {
		return JNIMapNavi.get_cur_scale(mapView.getMapId());
	}

	public void set_pix_to_mecartor_param(final double dPixToMecartor) {
		JNIMapNavi.set_pix_to_mecartor_param(this.mapView.getMapId(),
				dPixToMecartor);
	}

	protected double get_pix_by_scale(double dScale) {
		return JNIMapNavi
				.get_pix_by_scale(this.mapView.getMapId(), dScale);
	}

	protected void set_zooming_map(final boolean bZooming) {
		JNIMapNavi.set_zooming_map(this.mapView.getMapId(), bZooming);
	}

	// ===========================================================
	// Methods
	// ===========================================================

	public boolean isRotationGesturesEnabled() {
		return bRotationGesturesEnabled;
	}

	/**
	 * 设置地图的展示模式
	 * @param type 1 2D平普模式，2 3D地图模式
	 */
	public void setMapMode(int type) {
		// Reads the engine's current tilt before switching, so mode 2 can animate back from it.
		int cur_overLook = JNIMap.getAngleX(mapView.getMapId());

		switch (type) {
		// Flat mode: resets the cached and engine tilt to 0 and selects engine layer 1.
		case 1:
			this.setOverlooking(0);
			JNIMap.changMapLayer(mapView.getMapId(), 1);
			break;
		case 2:// 三维地图
			JNIMap.changMapLayer(mapView.getMapId(), 0);
			// Both 0 and 360 are treated as level, so no tilt animation runs for them.
			if (cur_overLook != 0 && cur_overLook != 360) {
				animatedDraggingThread.startOverlookingAnimation(cur_overLook,
						0);
			}
			break;
		case 3:
			// Tilts from 0 to -30 through the animation thread. Any type other than 1, 2 or 3 only
			// triggers the redraw.
			animatedDraggingThread.startOverlookingAnimation(0, -30);
			break;
		}
		mapView.mapChanged();
	}

	/**
	 * 添加瓦片地图
	 * @param strUrlBase 瓦片地址前缀
	 * @param nDrawOrder 显示顺序
	 * @param nTileFormat 瓦片格式类型
	 * @return 添加的瓦片图层的图层id
	 */
	public int add_tile_layer(final String strUrlBase, final int nDrawOrder,
			final int nTileFormat) {
		// The returned engine layer id is the handle that the display and remove methods below
		// expect.
		return JNIMapNavi.add_tile_layer(this.mapView.getMapId(),
				strUrlBase, nDrawOrder, nTileFormat);
	}

	/**
	 * 设置瓦片图层显示
	 * @param nLayerID 图层的ID号
	 * @param bDisplay 是否显示该瓦片图层
	 */
	public void set_tile_layer_display(final int nLayerID,
			final boolean bDisplay) {
		JNIMapNavi.set_tile_layer_display(this.mapView.getMapId(), nLayerID,
				bDisplay);
	}

	/**
	 * 移除瓦片图层
	 * @param nLayerID 图层的ID号
	 */
	public void remove_tile_layer(int nLayerID) {
		JNIMapNavi.remove_tile_layer(this.mapView.getMapId(), nLayerID);
	}

	/**
	 * 移除所有瓦片图层
	 */
	public void remove_all_tile_layer() {
		JNIMapNavi.remove_all_tile_layer(this.mapView.getMapId());
	}

	/**
	 * 获取地图的样式，引擎中纯矢量地图还是瓦片地图
	 * @return map_config 矢量地图是0x00,瓦片地图是0x01
	 */
	public int get_map_config() {
		return JNIMapNavi.get_map_config(mapView.getMapId());
	}

	/**
	 * 设置地图的样式，引擎中纯矢量地图还是瓦片地图
	 * @param map_configID 矢量地图是0x00,瓦片地图是0x01
	 */
	public void set_map_config(int map_configID) {
		JNIMapNavi.set_map_config(mapView.getMapId(), map_configID);
	}

	/**
	 * 获取矢量地图显示的时候是否显示交通路况
	 * @return 是否显示交通路况
	 */
	public boolean get_its_display() {
		return JNIMapNavi.get_its_display(this.mapView.getMapId());
	}

	/**
	 * 设置矢量地图显示交通路况
	 * @param isDisplay 是否显示交通路况
	 */
	public void set_its_display(boolean isDisplay) {
		JNIMapNavi.set_its_display(this.mapView.getMapId(), isDisplay);
	}

	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================
	private class MapViewZoomListener implements
			ZoomButtonsController.OnZoomListener {
		public void onVisibilityChanged(final boolean visible) {

		}

		public void onZoom(final boolean zoomIn) {
			if (zoomIn)
				MapController.this.zoomIn();
			else
				MapController.this.zoomOut();

			// Re-enables the buttons from the engine's scale at this moment, which may be before
			// an animated zoom finishes.
			MapController.this.checkZoomButtons(JNIMapNavi
					.getScale(MapController.this.mapView.getMapId()));
		}
	}

	private class MapTileViewOnGestureListener implements
			GestureDetector.OnGestureListener {

		public boolean onDown(final MotionEvent e) {
			// Converts the touch point to lon/lat for the pan listener, which is skipped while
			// geometry is being moved.
			LonLatPoint smdPoint = mapView.translateScreen2LonLat(
					(int) e.getX(), (int) e.getY());

			// 交给扩展方法
			if (!mapView.mMoveGeometry && mapView.getOnPanListener() != null) {
				mapView.getOnPanListener().prePointerDown(smdPoint.getLon(),
						smdPoint.getLat());
			}
			// Starts the 30 ms throttle window used by dragToAnimate.
			startDownTime = SystemClock.uptimeMillis();
			return false;
		}

		public boolean onFling(final MotionEvent e1, final MotionEvent e2,
				final float velocityX, final float velocityY) {
			// Flings are consumed without moving the map, so there is no inertial motion.
			return true;
		}

		public void onLongPress(final MotionEvent e) {
			if (mapView.getOnLongPressListener() != null) {
				LonLatPoint smdPoint = mapView.translateScreen2LonLat(
						(int) e.getX(), (int) e.getY());
				mapView.getOnLongPressListener().onLongPress(
						smdPoint.getLon(), smdPoint.getLat());
			}
		}

		public boolean onScroll(final MotionEvent e1, final MotionEvent e2,
				final float distanceX, final float distanceY) {

			// Both the gesture's start point and its current point are converted, because the pan
			// listener receives both.
			LonLatPoint lonLatpoint1 = mapView.translateScreen2LonLat(
					(int) e1.getX(), (int) e1.getY());
			LonLatPoint lonLatpoint2 = mapView.translateScreen2LonLat(
					(int) e2.getX(), (int) e2.getY());
			// disable if more than 1 finger on touchpad
			if (multiTouchSupport.isScroll && !mapView.mMoveGeometry) {
				// 交给扩展方法
				if (mapView.getOnPanListener() != null) {
					mapView.getOnPanListener().prePointerMove(
							lonLatpoint1.getLon(), lonLatpoint1.getLat(),
							lonLatpoint2.getLon(), lonLatpoint2.getLat());
				}

				if (MapController.this.isZoom) {// 放缩之后跳过第一次滑动
					MapController.this.isZoom = false;
				} else {
					// The first pair of arguments rebuilds the previous finger position (current
					// position plus distance), but only the current position is used to move the
					// map.
					dragToAnimate(e2.getX() + distanceX, e2.getY() + distanceY,
							e2.getX(), e2.getY(), true);
					if (mapView.getOnMapEventListener() != null) {
						mapView.getOnMapEventListener().onMapMove();
					}
					if (mapView.getOnPanListener() != null) {
						mapView.getOnPanListener().postPointerMove(
								lonLatpoint1.getLon(), lonLatpoint1.getLat(),
								lonLatpoint2.getLon(), lonLatpoint2.getLat());
					}
				}
			}
			return true;
		}

		public void onShowPress(final MotionEvent e) {
			// none intention for this touch event action
		}

		public boolean onSingleTapUp(final MotionEvent e) {
			// Taps are reported as lon/lat to the single-tap listener, except while geometry is
			// being moved.
			if (!mapView.mMoveGeometry
					&& mapView.getOnSingleTapListener() != null) {
				LonLatPoint smdPoint = mapView.translateScreen2LonLat(
						(int) e.getX(), (int) e.getY());
				mapView.getOnSingleTapListener().onSingleTap(
						smdPoint.getLon(), smdPoint.getLat());
			}
			return true;
		}
	}

	private class MapTileViewOnDoubleTapListener implements
			GestureDetector.OnDoubleTapListener {

		public boolean onDoubleTap(final MotionEvent e) {

			// Zooms in one level only while the scale lies within the view's limits and no
			// geometry is being moved.
			if (!mapView.mMoveGeometry
					&& mapView.getScale() <= mapView.getMaxZoomLevel()
					&& mapView.getScale() >= mapView.getMinZoomLevel()) {
				MapController.this.zoomIn();
			}
			return true;
		}

		public boolean onDoubleTapEvent(final MotionEvent e) {
			return false;
		}

		public boolean onSingleTapConfirmed(final MotionEvent e) {
			return false;
		}
	}

	private class MapTileViewMultiTouchZoomListener implements
			MultiTouchSupport.MultiTouchZoomListener {

		private PointF initialMultiTouchCenterPoint;
		private GeoPoint initialMultiTouchLocation;
		private double initPixToMecartor;
		private double minPixToMecartor;
		private double maxPixToMecartor;
		private int initialMultiTouchAngle;

		public void onZoomEnded(final float distance,
				final float relativeToStart) {
			// 放大结束
			isZoom = true;
			MapController.this.mapView.layerVisible = true;
			MapController.this.mapView.mapChanged();
		}

		public void onGestureInit(final float x, final float y,
				final float x1, final float y1) {
			// 双指初始化
			isMultiTouch = true;
		}

		public void onZoomStarted(final float distance,
				final PointF centerPoint) {
			// Captures the pinch center and its geographic location. onZooming relies on this
			// callback having run first.
			this.initialMultiTouchCenterPoint = centerPoint;
			this.initialMultiTouchLocation = MapController.this
					.getProjection().transformGeoPoint(
							new GeoPoint(centerPoint.x, centerPoint.y, 3), 1);

			this.initialMultiTouchLocation = MapController.this
					.getProjection().transformGeoPoint(
							this.initialMultiTouchLocation,
							MapController.this.getMapProvider()
									.getProjection());

			// The starting ratio and its engine limits are fixed for the whole pinch. Every
			// onZooming step is derived from them.
			this.initPixToMecartor = JNIMapNavi
					.get_pix_to_mecartor_param(MapController.this.mapView
							.getMapId());
			this.minPixToMecartor = JNIMapNavi
					.get_min_pix_to_mecartor(MapController.this.mapView
							.getMapId());
			this.maxPixToMecartor = JNIMapNavi
					.get_max_pix_to_mecarotr(MapController.this.mapView
							.getMapId());

		}

		public void onZooming(final float distance,
				final float relativeToStart) {
			// 放缩级别处理
			double pix_to_mecartor = this.initPixToMecartor / relativeToStart;
			// Steps outside the engine's limits are dropped whole, with no clamping and no
			// callbacks.
			if (pix_to_mecartor < this.minPixToMecartor
					|| pix_to_mecartor > this.maxPixToMecartor)
				return;

			if (mapView.getOnZoomListener() != null) {
				mapView.getOnZoomListener().preAction(getCenter().getX(),
						getCenter().getY(), mapView.getScale());
			}
			JNIMapNavi.set_pix_to_mecartor_param(
					MapController.this.mapView.getMapId(), pix_to_mecartor);
			// 放缩的时候回调
			if (MapController.this.mapView.getOnMapEventListener() != null) {
				MapController.this.mapView.getOnMapEventListener().onZooming();
			}

			// Button state follows the view's scale, truncated to int.
			MapController.this.checkZoomButtons((int) MapController.this.mapView
					.getScale());
			// Hidden during the pinch; the zoom end and rotate handlers set it visible again.
			MapController.this.mapView.layerVisible = false;
			MapController.this.mapView.mapChanged();

			if (mapView.getOnZoomListener() != null) {
				mapView.getOnZoomListener().postAction(getCenter().getX(),
						getCenter().getY(), mapView.getScale());
			}
		}

		private void zoomPositionChanged(final float calcZoom) {
			// Offset in pixels of the initial pinch center from the view center. With a width of
			// 800, a center x of 500 gives dX = 100.
			final float dX = this.initialMultiTouchCenterPoint.x
					- MapController.this.mapView.getWidth() / 2;
			final float dY = this.initialMultiTouchCenterPoint.y
					- MapController.this.mapView.getHeight() / 2;
			GeoPoint geoPoint1 = new GeoPoint(MapController.this
					.getMapProvider().getProjection());
			// The pixel offset is scaled by the provider resolution. It is subtracted in X and
			// added in Y, because the Y sign is flipped relative to X. moveTo then shifts the map
			// to the resulting point.
			geoPoint1.setX(this.initialMultiTouchLocation.getX() - dX
					* MapController.this.getMapProvider().getReslution());
			geoPoint1.setY(this.initialMultiTouchLocation.getY() + dY
					* MapController.this.getMapProvider().getReslution());
			MapController.this.moveTo(geoPoint1);
		}

		public void onRotating(final int nAngle) {
			if (bRotationGesturesEnabled) {
				// Adds the gesture angle to the rotation captured at the start, modulo 360. A
				// start of 350 plus 20 gives 10. A negative sum stays negative, so -30 stays -30.
				setRotation((this.initialMultiTouchAngle + nAngle) % 360);
			}
		}

		public void onRotateStart(final int initAngle) {
			if (bRotationGesturesEnabled) {
				mapView.layerVisible = true;
				// Captures the base angle that onRotating adds to.
				this.initialMultiTouchAngle = getRotation();
			}
		}

		public void onRotateEnd(final int finiAnlge) {
			if (bRotationGesturesEnabled) {
				mapView.layerVisible = true;
				mapView.mapChanged();
			}
		}
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	public void setRotationGesturesEnabled(
			final boolean bRotationGesturesEnabled) {
		// Affects only the three rotate callbacks. Pinch zoom and panning are unaffected.
		this.bRotationGesturesEnabled = bRotationGesturesEnabled;
	}

}
