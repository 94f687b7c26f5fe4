/*
 * Draws a filled green circle at one geo position and reports taps inside it. onDraw projects the
 * point to screen coordinates and caches them in cpoint. All three event handlers compare against
 * cpoint, so nothing can be hit before the first draw.
 */
package net.elbedor.layer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.MotionEvent;

import net.elbedor.GeoPoint;
import net.elbedor.MapView;

public class PointLayer extends OverLayer {

	private GeoPoint geoPoint;

	/**
	 * 绘制点坐标 
	 */
	private PointF cpoint;
	
	/**
	 * Radius in pixels, used both for drawing the circle and as the hit distance.
	 */
	private float r=8f;

	/**
	 * 创建点图层，使用绿色画笔
	 * @param mapView
	 * @param pointGeo
	 */
	public PointLayer(MapView mapView, GeoPoint pointGeo ) {
		super(mapView);
		this.geoPoint = pointGeo ;
		// A copy is made so that switching to fill style in onDraw leaves the shared green paint
		// unchanged.
		this.paint = new Paint(PaintConstants.PAINT_GREEN) ;
	}

	/**
	 * 绘制点
	 * canvas 要完成绘制的canvas
	 */
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(geoPoint != null){
			// This switches this layer's own copy of PAINT_GREEN to fill style and full opacity.
			paint.setStyle(Paint.Style.FILL);
			paint.setAlpha(255);
			GeoPoint point;
			// Two projection steps, as in LineLayer, produce the screen centre that is cached for
			// hit tests.
			point = mapView.getProjection().transformGeoPoint(geoPoint, 1);
			point = mapView.getProjection().transformGeoPoint(point, 3);
			cpoint = new PointF((float) point.getX(), (float) point
					.getY());

			canvas.drawCircle(cpoint.x, cpoint.y, r, paint) ;
		}
	}
	
	/**
	 * 设置点的坐标
	 */
	public void setPointGeo (GeoPoint pointGeo1){
		this.geoPoint = pointGeo1 ;
	}
	
	/**
	 * 返回点的geo点
	 * return
	 */
	public GeoPoint getPointGeo(){
		return geoPoint ;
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
	 * @return 是否渲染图片自己管理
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
			if(cpoint != null){
				// Compares the squared distance with r², so no square root is needed. A tap 6
				// pixels off in both x and y gives 72, which is over 64, and misses.
				if((point.x - cpoint.x) * (point.x - cpoint.x) + (point.y - cpoint.y)* (point.y - cpoint.y) <= r*r){
					isTestHit = true;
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
			if(cpoint != null){
				if((point.x - cpoint.x) * (point.x - cpoint.x) + (point.y - cpoint.y)* (point.y - cpoint.y) <= r*r){
					isTestHit = true;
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
	 * @param ev
	 * @return
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean isTestHit = false;
		if(listener != null){
			// Returns true for any action inside the circle. The listener hears about it only on
			// ACTION_UP, and as a tap rather than a touch.
			PointF point = new PointF(ev.getX(), ev.getY());
			if(cpoint != null){
				if((point.x - cpoint.x) * (point.x - cpoint.x) + (point.y - cpoint.y)* (point.y - cpoint.y) <= r*r){
					isTestHit = true;
				}
			}
			if(isTestHit && ev.getAction() == MotionEvent.ACTION_UP){
				listener.onTapEvent(point,this);
			}
		}
		return isTestHit;
	}

}
