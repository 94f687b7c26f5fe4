package net.elbedor.layer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.MotionEvent;

import net.elbedor.GeoPoint;
import net.elbedor.MapView;

/**
 * 图层基类
 * 
 * */

public abstract class Layer {
	/** 最顶层, layer index */
	public static final int LAYER_INDEX_TOP = 999999;
	
	/** 最底层, layer index */
	public static final int LAYER_INDEX_BOTTOM = 1;
	
	/**
	 * These constants hold the fully qualified class names of the layer types.
	 */
	public static final String LAYER_CIRCLE = net.elbedor.layer.CircleLayer.class
			.getName();
	public static final String LAYER_AREA = net.elbedor.layer.AreaLayer.class
			.getName();
	public static final String LAYER_LINE = net.elbedor.layer.LineLayer.class
			.getName();
	public static final String LAYER_MARKER = net.elbedor.layer.MarkerLayer.class
			.getName();
	public static final String LAYER_POINT = net.elbedor.layer.PointLayer.class
			.getName();
	
	protected MapView mapView;
	/**
	 * Most handlers shown return false while no listener is set.
	 */
	protected LayerEventListener listener;
	protected String name;
	protected int id;
	protected boolean visible;
	protected int index;
	protected String description;
	/**
	 * Null unless passed in; subclasses that draw set their own.
	 */
	protected Paint paint;

	/**
	 * constructor
	 * @param mapView
	 * */
	public Layer(MapView mapView) {
		// id stays 0 and name null until set; layers start visible.
		this.mapView = mapView;
		name = null;
		id = 0;
		paint = null;
		visible = true;
	}

	/**
	 * constructor
	 * @param mapView
	 * @param id layer id
	 * @param name layer's name
	 * */
	public Layer(MapView mapView, int id, String name) {
		this.mapView = mapView;
		this.id = id;
		this.name = name;
		paint = null;
		visible = true;
	}

	/**
	 * constructor
	 * @param mapView
	 * @param id layer id
	 * @param name layer's name
	 * @param p paint to draw
	 * */
	public Layer(MapView mapView, int id, String name, Paint p) {
		this.mapView = mapView;
		this.id = id;
		this.name = name;
		this.paint = p;
		visible = true;
	}

	/**
	 * get layer visible
	 * 
	 * @return layer's visible
	 * */
	public boolean isVisible() {
		return visible;
	}

	/**
	 * set layer visible
	 * 
	 * @param isVisible layer's visible
	 * */
	public void setVisible(boolean isVisible) {
		// Only the Java flag changes. GraphicsLayer overrides this to hide the native layer, and
		// BaseMapLayer ignores it in isVisible.
		visible = isVisible;
	}

	/**
	 * get layer's name
	 * 
	 * @return layer's name
	 * */
	public String getName() {
		return name;
	}

	/**
	 * set layer's name
	 * @param name layer's name
	 * */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * get layer's id
	 * 
	 * @return layer's id
	 * */
	public int getId() {
		return id;
	}

	/**
	 * set layer's id
	 * @param id layer's id
	 * */
	public void setId(int id) {
		// GraphicsLayer passes this id to every native call as the layer key.
		this.id = id;
	}

	/**
	 * set Paint to draw
	 * 
	 * @param p Paint
	 * */
	public void setPaint(Paint p) {
		paint = p;
	}
	
	/**
	 * set mapView to layer
	 * 
	 * @param mapView MapView
	 * */
	public void setMapView(MapView mapView) {
		this.mapView = mapView;
	}

	/**
	 * set layer's index
	 * 
	 * @param index layer index
	 * */
	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * get layer's index
	 * 
	 * @return layer index
	 * */
	public int getIndex() {
		return index;
	}

	/**
	 * set Description
	 * 
	 * @param description
	 * */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * get Description
	 * 
	 * @return description
	 * */
	public String getDescription() {
		return description;
	}

	/**
	 * set listener
	 * @param listener
	 * */
	public void setEventListener(LayerEventListener listener) {
		this.listener = listener;
	}
	
	/**
	 * remove listener
	 * */
	public void removeEventListener() {
		// After removal, layers treat events as having no listener.
		listener = null;
	}

	/**
	 * move to the given point
	 * @param gp
	 * */
	public abstract void moveTo(GeoPoint gp);

	/**
	 * 在Layer上侦察所指定的屏幕点
	 * 
	 * @param point
	 *            待侦察的对象
	 * @return 是否有被选择
	 */
	public abstract boolean onSingleTap(PointF point);

	/**
	 * 
	 * @param point
	 *            待侦察的对象
	 * @return 是否有被选择
	 */
	public abstract boolean onLongPressEvent(PointF point);

	/**
	 * 在Layer上处理所指定的触摸事件
	 * 
	 * @param event
	 *            待处理的对象
	 * @return 是否有被选择
	 */
	public abstract boolean onTouchEvent(MotionEvent event);

	/**
	 * 将指定的图层绘制在Canvas上
	 * 
	 * @param canvas
	 *            要绘制的画布
	 */
	public abstract void onDraw(Canvas canvas);

	/**
	 * 当地图的显示区域发生改变时影响的事件
	 */
	public abstract void onMapChanged();

	/**
	 * 返回图层是在地图上还是在屏幕上绘制
	 * 
	 * @return 是否在屏幕上绘制内容
	 */
	public abstract boolean drawInScreen();

	/**
	 * 当地图需要退出时时调用此方法，以便释放相关的资源
	 */
	public abstract void destroyLayer();
}
