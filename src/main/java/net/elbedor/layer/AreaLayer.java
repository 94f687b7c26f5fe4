/*
 * Draws a translucent filled polygon from a list of geographic boundary points and reports taps,
 * long presses and touches that fall inside it to the layer's listener. onDraw projects each
 * boundary point to screen coordinates and caches the result in points. The hit tests read that
 * cache, so they match the polygon as it was last drawn. The cache is resized whenever the
 * boundary list is set, so it always has one slot per point.
 */
package net.elbedor.layer;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.MotionEvent;

import java.util.List;

import net.elbedor.GeoPoint;
import net.elbedor.MapView;

/**
 * 区域图层
 * */

public class AreaLayer extends OverLayer {
	private List<GeoPoint> area;
	/**
	 * Screen positions from the last onDraw, one per entry of area, in the same order; the hit
	 * tests use these rather than the geographic points.
	 */
	private PointF[] points;
	/**
	 * 构造函数
	 * @param mapView 地图
	 * @param area 区域边界点
	 * */
	public AreaLayer(MapView mapView, List<GeoPoint> area) {
		super(mapView);
		this.area = area;
		paint = PaintConstants.PAINT_FILL_BLUE;
		// area must be non-null here, because its size fixes the length of the screen-point cache.
		points = new PointF[area.size()];
	}

	/**
	 * 图层绘制
	 * @param canvas
	 * */
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (area != null) {
			int size = area.size();
			// Alpha 50 out of 255 keeps the fill see-through over the map; it is reapplied on
			// every draw.
			paint.setAlpha(50);
			Path path = new Path();
			
			// area needs at least one point here, because the first point is read before the loop
			// starts.
			GeoPoint startGeoPoint = area.get(0);
			// Projects in two steps, through system 1 and then system 3, and uses the final X and
			// Y as canvas pixels; every vertex below goes through the same chain.
			GeoPoint startPoint = mapView.getProjection().transformGeoPoint(
					mapView.getProjection().transformGeoPoint(startGeoPoint, 1), 3);
			path.moveTo((float) startPoint.getX(), (float) startPoint.getY());
			points[0] = new PointF((float) startPoint.getX(), (float) startPoint.getY());
			for (int i = 1; i < size; i++) {
				GeoPoint endGeoPoint = area.get(i);
				GeoPoint endPoint = mapView.getProjection().transformGeoPoint(
						mapView.getProjection().transformGeoPoint(endGeoPoint, 1), 3);
				path.lineTo((float) endPoint.getX(), (float) endPoint.getY());
				points[i] = new PointF((float) endPoint.getX(), (float) endPoint.getY());
			}
			// Returns to the first vertex so the outline is closed before it is filled.
			path.lineTo((float) startPoint.getX(), (float) startPoint.getY());
			canvas.drawPath(path, paint);
		}
	}

	/**
	 * 设置边界点
	 * @param area 边界点集合
	 * */
	public void setArea(List<GeoPoint> area) {
		this.area = area;
		// 屏幕点数组需与边界点数量一致
		points = new PointF[area == null ? 0 : area.size()];
	}
	
	public List<GeoPoint> getArea() {
		return area;
	}

	@Override
	public void destroyLayer() {
		
	}

	@Override
	public boolean onSingleTap(PointF point) {
		// An empty cache means area was null or empty when last set, so this returns false without
		// testing the point.
		if (listener == null || points.length == 0)
			return false;
		if (isPolygonContainPoint(point, points)) {
			listener.onTapEvent(point, this);
			return true;
		} else
			return false;
	}

	@Override
	public boolean onLongPressEvent(PointF point) {
		if (listener == null || points.length == 0)
			return false;
		if (isPolygonContainPoint(point, points)) {
			listener.onLongPressEvent(point, this);
			return true;
		} else
			return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (listener == null || points.length == 0)
			return false;
		// Touches are tested with the event's view coordinates against the same cached screen
		// polygon as taps.
		PointF point = new PointF(event.getX(), event.getY());
		if (isPolygonContainPoint(point, points)) {
			listener.onTouchEvent(event, this);
			return true;
		} else
			return false;
	}

	@Override
	public void moveTo(GeoPoint gp) {
	}

	@Override
	public void onMapChanged() {
	}
}
