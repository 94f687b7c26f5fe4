/*
 * Transparent View that draws each visible layer from the public layers list, in list order, onto
 * the canvas. zOrders is kept alongside the list and is cleared together with it by release.
 */
package net.elbedor;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.elbedor.layer.Layer;

/**
 * 地图上层的透明视图：按z序绘制覆盖层（OverLayer）
 */
public class MapSurfaceView extends View {
	public List<Layer> layers = new ArrayList<Layer>();
	public Map<Layer, Integer> zOrders = new HashMap<Layer, Integer>();

	public MapSurfaceView(Context context, AttributeSet attrs, MapView mapView) {
		this(context, attrs);
	}

	protected MapSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 重绘覆盖层
	 */
	public void refreshMap(boolean redraw) {
		if (redraw) {
			// postInvalidate may be called from any thread; with redraw false the call does
			// nothing.
			postInvalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Iterating a copy lets a layer's onDraw change layers without a
		// ConcurrentModificationException.
		for (Layer layer : new ArrayList<Layer>(layers)) {
			if (layer.isVisible()) {
				layer.onDraw(canvas);
			}
		}
	}

	/**
	 * 指南针的触摸事件
	 * @return 是否处理
	 */
	public boolean onCompassTouchEvent(MotionEvent event) {
		return false;
	}

	public void release() {
		layers.clear();
		zOrders.clear();
	}
}
