/*
 * Draws a polyline through a list of geo points and checks taps against it. onDraw projects each
 * geo point to a screen position and caches it in points. It builds a Path from those points and
 * strokes it with rounded corners. The tap, long-press and touch handlers test against that cache,
 * so they only see positions from the most recent draw. setLine swaps the source list and resizes
 * the cache, and the next onDraw refills it.
 */
package net.elbedor.layer;

import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.MotionEvent;

import java.util.List;

import net.elbedor.GeoPoint;
import net.elbedor.MapView;

/**
 * 利用OverLayer图层来绘制一条路径
 */
public class LineLayer extends OverLayer {
	
	/**
	 * 线数组
	 */
	private List<GeoPoint> line;

	/**
	 * 屏幕线数组
	 */
	private PointF[] points;

	/**
	 * 按照线的geo点创建图层，使用红色画笔
	 * @param mapView
	 * @param line
	 */
	public LineLayer(MapView mapView, List<GeoPoint> line) {
		super(mapView);
		this.line = line;
		// The screen cache is sized once from the list's length, so the list must be non-null
		// here. A list whose size changes later needs setLine, or onDraw's indexes will not fit
		// the cache.
		points = new PointF[line.size()];
		this.paint = PaintConstants.PAINT_RED;
	}

	/**
	 * 绘制线图层
	 * @param canvas 要完成绘制的canvas
	 */
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(line != null){
			
			int pointNum = line.size();

			GeoPoint point;

			Path path = new Path();
			
			for(int i=0; i< pointNum; i++){
				// Two projection transforms in sequence turn the geo point into the screen
				// position stored in points[i]. The first point starts the path and each later one
				// adds a straight segment.
				point = mapView.getProjection().transformGeoPoint(line.get(i), 1);
				point = mapView.getProjection().transformGeoPoint(point, 3);
				points[i] = new PointF((float) point.getX(), (float) point
						.getY());
				if (i == 0) {
					path.moveTo(points[i].x, points[i].y);

				} else {
					path.lineTo(points[i].x, points[i].y);
				}

			}
			// Corners where segments meet are rounded with a radius of 10 pixels.
			paint.setPathEffect(new CornerPathEffect(10));
			canvas.drawPath(path, paint);
		}
	}

	/**
	 * 设置线的坐标点
	 * @param line
	 */
	public void setLine(List<GeoPoint> line) {
		this.line = line;
		// 屏幕点数组随线的点数重新分配
		points = new PointF[line != null ? line.size() : 0];
	}

	/**
	 * 返回线的geo点
	 * @return
	 */
	public List<GeoPoint> getLineGeoPoints() {
		return line;
	}

	/**
	 * 销毁图层
	 */
	@Override
	public void destroyLayer() {

	}

	/**
	 * 地图焦点变化的时候调用
	 */
	@Override
	public void onMapChanged() {

	}

	/**
	 * 是否渲染图片自己管理
	 * @return
	 */
	@Override
	public boolean drawInScreen() {
		return false;
	}

	/**
	 * 移动到指定点
	 * @param toPoint 到达的点
	 */
	@Override
	public void moveTo(GeoPoint toPoint) {
		
	}

	@Override
	public boolean onSingleTap(PointF point) {
		boolean isTestHit = false;
		if(listener != null){
			if (points.length == 0){
				return isTestHit;
			}
			// The loop stops before the last index, so the modulo never wraps. Only the open
			// segments between consecutive points are tested. With the red paint's width of 3, a
			// tap counts when it lies within 3 pixels of any segment.
			for (int i = 0; i < points.length - 1; i++) {
				PointF p1 = points[i];
				PointF p2 = points[(i + 1) % points.length];
				if (isPointInLineSegment(p1, p2, point, paint.getStrokeWidth())) {
					isTestHit = true;
					break;
				}
			}
			if(isTestHit){
				listener.onTapEvent(point,this);
			}
		}
		return isTestHit;
	}

	@Override
	public boolean onLongPressEvent(PointF point) {
		boolean isTestHit = false;
		if(listener != null){
			if (points.length == 0){
				return isTestHit;
			}
			// This loop runs to the last index, where (i + 1) % length wraps to 0. So a segment
			// from the last point back to the first is tested as well.
			for (int i = 0; i < points.length; i++) {
				PointF p1 = points[i];
				PointF p2 = points[(i + 1) % points.length];
				if (isPointInLineSegment(p1, p2, point, paint.getStrokeWidth())) {
					isTestHit = true;
					break;
				}
			}
			if(isTestHit){
				listener.onLongPressEvent(point,this);
			}
		}
		return isTestHit;
	}

	/**
	 * 所有touch事件的监听
	 * @param event
	 * @return 
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean isTestHit = false;
		if(listener != null){
			if (points.length == 0){
				return isTestHit;
			}
			// The raw event position is tested against the segments in the same way. On a hit the
			// listener gets the whole MotionEvent, whatever its action, and true is returned.
			PointF point = new PointF(event.getX(), event.getY());
			for (int i = 0; i < points.length; i++) {
				PointF p1 = points[i];
				PointF p2 = points[(i + 1) % points.length];
				if (isPointInLineSegment(p1, p2, point, paint.getStrokeWidth())) {
					isTestHit = true;
					break;
				}
			}
			if(isTestHit){
				listener.onTouchEvent(event,this);
			}
		}
		return isTestHit;
	}

}
