/*
 * An Android view group that stacks a plain surface view over the native OpenGL map, feeds touch
 * gestures to that map, and overlays text labels for POIs. Construction creates the native map,
 * points it at config and data folders, opens the model named in IndoorMapManager and adds a label
 * for each POI of type 2. Each label keeps a world point; refreshOverLayerItems converts that
 * point to a screen position and shows only labels on the current floor, and onLayout then places
 * them. mapChange queues that refresh through the handler.
 */
package net.elbedor.indoornavi;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.elbedor.geometry.Point;
import net.elbedor.jni.JNIIndoorMap;
import net.elbedor.navimap.MapProvider;
import net.elbedor.navimap.ViewLayer;
import net.elbedor.util.FileUtil;

public class IndoorMapView extends ViewGroup
{
	private Context context;

	/**
	 * Handles message 1 by refreshing the labels on the thread that created this view; mapChange
	 * is the sender.
	 */
	public Handler handler;

	private IndoorGLSurfaceView glSurfaceView;

	private IndoorSurfaceView surfaceView;

	private MultiTouchSupport multiTouchSupport;

	private GestureDetector gestureDetector;

	/**
	 * Guards onIndoorInit so the listener hears it once, at the first layout with positive width
	 * and height.
	 */
	private boolean isInit = false;

	private boolean bRotationGesturesEnabled = true;

	private boolean bZoomGesturesEnabled = true;

	private OnIndoorMapListener onIndoorMapListener;

	public boolean isShowView = false;

	/**
	 * Label overlays; each entry's view is also a child of this group, and removeAllViewLayer
	 * removes both.
	 */
	public List<ViewLayer> subViews = new ArrayList<ViewLayer>();

	boolean isAdd = false;

	public IndoorMapView(Context context)
	{
		super(context);
		initIndoorView(context);
	}

	public IndoorMapView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initIndoorView(context);
	}

	private void initIndoorView(Context context)
	{
		handler = new Handler()
		{
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
					case 1:
						refreshOverLayerItems();
						break;
				}
			}
		};
		this.context = context;
		// The GL view's constructor creates the native map, so it runs before open_data and
		// set_device_dpi, which both call into that map.
		surfaceView = new IndoorSurfaceView(context);
		glSurfaceView = new IndoorGLSurfaceView(context);
		open_data();
		DisplayMetrics dMetrics = getResources().getDisplayMetrics();
		int densityDPI = dMetrics.densityDpi;
		JNIIndoorMap.set_device_dpi(densityDPI);
		// The plain surface view is added first and then raised above the GL view, so it sits on
		// top of the map.
		addView(surfaceView);
		addView(glSurfaceView);
		bringChildToFront(surfaceView);
		multiTouchSupport = new MultiTouchSupport(context,
				new MapTileViewMultiTouchZoomListener());
		gestureDetector = new GestureDetector(context,
				new MapTileViewOnGestureListener());
		gestureDetector.setIsLongpressEnabled(true);
		gestureDetector
				.setOnDoubleTapListener(new MapTileViewOnDoubleTapListener());
		// Labels are added here once, and isAdd keeps the first window focus from adding them again.
		addViewOnMap();
		isAdd = true;
	}

	/**
	 * Looks for stconfig/ and indoordata/ under the provider's root, falling back to a
	 * ShowNavi/ShowNaviMap/bk tree, and returns without opening a model if neither root exists.
	 * Paths reach the native map only when both folders exist, but the model is opened either way.
	 * Example: after IndoorMapManager.setIModel("Foo") it opens "Foo.stm"; with no name set it
	 * opens the fixed default.
	 */
	private void open_data()
	{
		String strRootPathString = FileUtil
				.getRootPath(MapProvider.PROVIDER_NAME_SHOWMAP);
		String config_path, data_path;

		if (strRootPathString == null)
		{
			strRootPathString = FileUtil.getRootPath("ShowNavi");
			if (strRootPathString == null)
				return;
			config_path = strRootPathString + "/" + "ShowNavi"
					+ "/ShowNaviMap/bk/" + "stconfig/";
			data_path = strRootPathString + "/" + "ShowNavi"
					+ "/ShowNaviMap/bk/" + "indoordata/";
			File config_file = new File(config_path);
			File data_file = new File(data_path);
			if (config_file.exists() && data_file.exists())
			{
				JNIIndoorMap.set_config_path(config_path);
				JNIIndoorMap.set_data_path(data_path);
			}
		}
		else
		{
			config_path = strRootPathString + "/"
					+ MapProvider.PROVIDER_NAME_SHOWMAP + "/" + "stconfig/";
			data_path = strRootPathString + "/"
					+ MapProvider.PROVIDER_NAME_SHOWMAP + "/" + "indoordata/";
			File config_file = new File(config_path);
			File data_file = new File(data_path);
			if (config_file.exists() && data_file.exists())
			{
				JNIIndoorMap.set_config_path(config_path);
				JNIIndoorMap.set_data_path(data_path);
			}
		}

		String iModel = IndoorMapManager.getIModel();

		if (iModel != null)
		{

			JNIIndoorMap.open_indoormap(iModel + ".stm");

		}
		else
		{
			String iModel1 = "GCSubway";

			JNIIndoorMap.open_indoormap(iModel1 + ".stm");

		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus)
	{
		super.onWindowFocusChanged(hasWindowFocus);
		if (hasWindowFocus)
		{
			if (!isAdd)
			{
				addViewOnMap();
				isAdd = true;
			}
		}
	}

	/**
	 * Reinitialises the native map with the current size on every layout, not just the first, and
	 * stretches both surfaces over the whole view. For example, bounds 0,0,1080,1920 give 1080 by
	 * 1920. Labels are then placed at their last computed screen points.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{

		if (isInit == false && r > l && b > t)
		{
			isInit = true;
			if (onIndoorMapListener != null)
			{
				onIndoorMapListener.onIndoorInit();
			}
		}
		JNIIndoorMap.init_indoormap(r - l, b - t);
		surfaceView.layout(0, 0, r - l, b - t);
		glSurfaceView.layout(0, 0, r - l, b - t);
		subViewsLayout();
	}

	/**
	 * Multi-touch handling gets the first claim, and the gesture detector sees only events it
	 * didn't consume. Down and up always go to the native map with raw view coordinates, and
	 * returning true keeps the rest of each gesture coming here.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (!multiTouchSupport.onTouchEvent(event))
		{
			gestureDetector.onTouchEvent(event);
		}

		double x = event.getX(), y = event.getY();
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				JNIIndoorMap.on_down(x, y);
				break;
			case MotionEvent.ACTION_MOVE:
				break;
			case MotionEvent.ACTION_UP:
				JNIIndoorMap.on_up(x, y);
				break;
			default:
				break;
		}

		return true;
	}

	/**
	 * Fetches every POI through an empty search and turns only those with n_type 2 into
	 * white-on-dark-blue labels keyed by floor index. A null result adds nothing and skips the
	 * refresh.
	 */
	private void addViewOnMap()
	{
		IndoorPOI[] pois = JNIIndoorMap.search_poi("");
		if (pois != null)
		{

			for (int i = 0; i < pois.length; i++)
			{
				IndoorPOI poi = pois[i];
				if (poi.n_type == 2)
				{

					Point point = new Point(poi.n_x, poi.n_y);
					TextView tv = new TextView(context);
					tv.setText(poi.n_arrName);
					tv.setTextColor(Color.argb(255, 255, 255, 255));
					tv.setBackgroundColor(Color.argb(255, 0, 0, 122));

					ViewLayer viewItem = new ViewLayer(tv, point,
							poi.n_FloorIndex);
					addViewLayer(viewItem);
				}
			}
			refreshOverLayerItems();
		}
		else
		{
			return;
		}
	}

	/**
	 * Queues the label refresh instead of running it, so gesture callbacks can call it freely; the
	 * refresh runs later on the handler's thread.
	 */
	public void mapChange()
	{
		Message msg = handler.obtainMessage();
		msg.what = 1;
		handler.sendMessage(msg);
	}

	public void setRotation(float angle)
	{
		JNIIndoorMap.set_angle_z(angle);
	}

	public float getRotation()
	{
		return JNIIndoorMap.get_angle_z();
	}

	public void onPause()
	{

		JNIIndoorMap.pause_indoormap();
	}

	public void onDestory()
	{

		JNIIndoorMap.delete_map();
	}

	public void onResume()
	{

		JNIIndoorMap.resume_indoormap();
	}

	// / <summary>
	// / 获取或设置是否允许旋转手势
	// / </summary>
	public boolean isRotationGesturesEnabled()
	{
		return bRotationGesturesEnabled;
	}

	public void setRotationGesturesEnabled(boolean bRotationGesturesEnabled)
	{
		this.bRotationGesturesEnabled = bRotationGesturesEnabled;
	}

	// /// <summary>
	// /// 获取是否支持缩放手势
	// /// </summary>
	public boolean isZoomGesturesEnabled()
	{
		return bZoomGesturesEnabled;
	}

	public void setZoomGesturesEnabled(boolean bZoomGesturesEnabled)
	{
		this.bZoomGesturesEnabled = bZoomGesturesEnabled;
	}

	public void setOnIndoorMapListener(OnIndoorMapListener onIndoorMapListener)
	{
		this.onIndoorMapListener = onIndoorMapListener;
	}

	public void setNaviStart(int index)
	{

		JNIIndoorMap.set_poi_start(index);

	}

	public void setNaviEnd(int index)
	{

		JNIIndoorMap.set_poi_end(index);

	}

	public int drawRoutePlan()
	{

		return JNIIndoorMap.draw_route_plan();
	}

	public boolean setNaviStart(int nFloor, double x, double y)
	{

		return JNIIndoorMap.set_navi_start(nFloor, x, y);
	}

	public boolean setNaviEnd(int nFloor, double x, double y)
	{

		return JNIIndoorMap.set_navi_end(nFloor, x, y);
	}

	public boolean isHasSetNaviStart()
	{

		return JNIIndoorMap.is_start_valid();
	}

	public boolean isHasSetNaviEnd()
	{

		return JNIIndoorMap.is_end_valid();
	}

	public void removeNaviStart()
	{

		JNIIndoorMap.remove_start();
	}

	public void removeNaviEnd()
	{

		JNIIndoorMap.remove_end();
	}

	public void removeAllNavi()
	{

		JNIIndoorMap.remove_all_navi_line();
	}

	public void setSearchResultHighLight()
	{

		JNIIndoorMap.set_search_highlight();
	}

	public double[] toMapPoint(double x, double y)
	{
		return JNIIndoorMap.get_world_coor(x, y);
	}

	/**
	 * Native view type 1 maps to indoorlook; every other value maps to overlook.
	 */
	public ViewType getIndoorCurViewType()
	{
		return JNIIndoorMap.get_view_type() == 1 ? ViewType.indoorlook
				: ViewType.overlook;

	}

	public void setViewType(int type)
	{

		JNIIndoorMap.set_view_type(type);
		// Labels depend on the view type, so a refresh is queued right after the change.
		mapChange();
	}

	private Point worldToScreen(double x, double y)
	{

		double[] pCoordinates = JNIIndoorMap.worldToScreen(x, y);
		return new Point(pCoordinates[0], pCoordinates[1]);
	}

	public static enum ViewType
	{

		overlook(1), indoorlook(2);

		public final int value;

		private ViewType(int value)
		{
			this.value = value;
		}

		public int getValue()
		{
			return value;
		}
	}

	/**
	 * Measures each label without limits and places it so its bottom centre sits on its screen
	 * point. For example, point (200,300) with an 80 by 30 view gives bounds 160,270,240,300.
	 */
	private void subViewsLayout()
	{

		for (int i = 0; i < subViews.size(); i++)
		{
			ViewLayer viewLayer = subViews.get(i);
			View view = viewLayer.getPopuView();
			Point pCoodinate = viewLayer.getpCoodinate();
			view.measure(View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
					.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			int w = view.getMeasuredWidth();
			int h = view.getMeasuredHeight();
			view.layout((int) pCoodinate.getX() - w / 2, (int) pCoodinate
					.getY()
					- h, (int) pCoodinate.getX() + w / 2, (int) pCoodinate
					.getY());
			view.bringToFront();
		}
	}

	/**
	 * In view type 1 every label is hidden. Otherwise each label's screen point is recomputed from
	 * its world point, and the label is shown only if its ID equals the current floor index.
	 * Layout is requested once per label, so with no labels no layout is requested.
	 */
	public void refreshOverLayerItems()
	{

		if (JNIIndoorMap.get_view_type() == 1)
		{

			for (int i = 0; i < subViews.size(); i++)
			{
				ViewLayer viewLayer = subViews.get(i);
				viewLayer.getPopuView().setVisibility(View.INVISIBLE);
				requestLayout();
			}

		}
		else
		{
			int curFloorIndex = JNIIndoorMap.get_curfloor_index();

			for (int i = 0; i < subViews.size(); i++)
			{
				ViewLayer viewLayer = subViews.get(i);
				Point pLonLat = viewLayer.getpLonLat();
				Point pCoodinate = worldToScreen(pLonLat.getX(), pLonLat.getY());
				viewLayer.setpCoodinate(pCoodinate);
				if (viewLayer.getID() == curFloorIndex)
				{

					viewLayer.getPopuView().setVisibility(View.VISIBLE);
				}
				else
				{

					viewLayer.getPopuView().setVisibility(View.INVISIBLE);
				}

				requestLayout();
			}
		}
	}

	/**
	 * Removes each label's child view, then empties the list; an empty list is left untouched.
	 */
	public void removeAllViewLayer()
	{

		int count = subViews.size();

		if (count > 0)
		{

			for (int i = 0; i < count; i++)
			{
				removeView(subViews.get(i).getPopuView());
			}

			subViews.clear();

		}
	}

	/**
	 * Computes the screen point at once, so the label can be laid out before the next refresh. Its
	 * visibility stays unchanged until refreshOverLayerItems runs.
	 */
	public void addViewLayer(ViewLayer viewLayer)
	{

		Point pLonLat = viewLayer.getpLonLat();
		Point pCoodinate = worldToScreen(pLonLat.getX(), pLonLat.getY());
		viewLayer.setpCoodinate(pCoodinate);
		subViews.add(viewLayer);
		addView(viewLayer.getPopuView());
	}

	public static interface OnIndoorMapListener
	{
		void onIndoorInit();

		void onSingleTap(double x, double y);

		void onDoubleTap(double x, double y);

		void onZoomIn();

		void onZoomOut();
	}

	/**
	 * Pinch zoom divides the scale captured at zoom start by the spread ratio, so a start of 2.0
	 * with fingers twice as far apart gives 1.0. The listener hears zoom in or out, judged by
	 * comparing the current and starting distances, even while zoom gestures are disabled.
	 */
	public class MapTileViewMultiTouchZoomListener implements
			MultiTouchSupport.MultiTouchZoomListener
	{

		@Override
		public void onGestureInit(float x1, float y1, float x2, float y2)
		{

		}

		private float startDistance;

		@Override
		public void onZoomStarted(float distance, PointF centerPoint)
		{

			initPixToMecartor = JNIIndoorMap.get_pix_to_mecartor_param();
			startDistance = distance;
		}

		private double initPixToMecartor;

		@Override
		public void onZooming(float distance, float relativeToStart)
		{

			if (bZoomGesturesEnabled)
			{
				double pix_to_mecartor = initPixToMecartor
						/ (double) relativeToStart;
				JNIIndoorMap.set_pix_to_mecartor_param(pix_to_mecartor);
				mapChange();
			}
			if (onIndoorMapListener != null)
			{
				if (startDistance > distance)
				{

					onIndoorMapListener.onZoomOut();
				}
				else
				{

					onIndoorMapListener.onZoomIn();
				}
			}

		}

		@Override
		public void onZoomEnded(float distance, float relativeToStart,
				float screenX, float screenY)
		{

		}

		/**
		 * Captured only while rotation is enabled; otherwise onRotating keeps using the previously
		 * stored angle.
		 */
		private float initialMultiTouchAngle;

		@Override
		public void onRotateStart(int nRotateAngle_)
		{

			if (bRotationGesturesEnabled)
			{
				initialMultiTouchAngle = getRotation();
			}
		}

		@Override
		public void onRotating(int nRotateAngle_)
		{

			if (bRotationGesturesEnabled)
			{
				// Java's % keeps the sign, so 350 plus 20 gives 10, while 10 plus -30 stays -20.
				setRotation((initialMultiTouchAngle + nRotateAngle_) % 360);
				mapChange();
			}
		}

		@Override
		public void onRotateEnd(int nRotateAngle_)
		{

		}

	}

	/**
	 * Reports every tap and double-tap event as unhandled and does nothing with it.
	 */
	public class MapTileViewOnDoubleTapListener implements
			GestureDetector.OnDoubleTapListener
	{

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e)
		{

			return false;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e)
		{

			return false;
		}

		@Override
		public boolean onDoubleTapEvent(MotionEvent e)
		{

			return false;
		}

	}

	public class MapTileViewOnGestureListener implements GestureDetector.OnGestureListener
	{

		@Override
		public boolean onDown(MotionEvent e)
		{

			return false;
		}

		@Override
		public void onShowPress(MotionEvent e)
		{

		}

		/**
		 * Converts the tap to map coordinates before notifying the listener, and reports the tap
		 * as unhandled.
		 */
		@Override
		public boolean onSingleTapUp(MotionEvent e)
		{
			double x = e.getX();
			double y = e.getY();
			double[] pCoordinate = toMapPoint(x, y);
			if (onIndoorMapListener != null)
			{
				onIndoorMapListener.onSingleTap(pCoordinate[0], pCoordinate[1]);
			}
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY)
		{

			double toX = e2.getX();
			double toY = e2.getY();

			// Moves only while multi-touch support flags a scroll, passing the native map the
			// current finger position rather than the distance. The queued refresh runs after
			// on_move returns.
			if (multiTouchSupport.isScroll)
			{
				mapChange();
				JNIIndoorMap.on_move(toX, toY);
			}
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e)
		{

		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY)
		{

			return false;
		}

	}
}
