/*
 * Abstract base for overlay layers that provides hit-testing geometry in screen pixels. It offers
 * the distance from a point to a segment, a stroke-width test built on that distance, and a
 * polygon containment test built on both. The polygon test uses the inherited paint's stroke width
 * as its tolerance for edges.
 */
package net.elbedor.layer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import net.elbedor.MapView;

/**
 * OverLayer作为所有Overlayer图层的超类，提供每个图层都符合的功能扩展
 */
public abstract class OverLayer extends Layer {


	public OverLayer(MapView mapView) {
		super(mapView);
	}

	public OverLayer(MapView mapView, int ID, String name) {
		super(mapView,ID, name);
	}

	public OverLayer(MapView mapView, int ID, String name, Paint paint) {
		super(mapView,ID, name, paint);
	}

	@Override
	public boolean drawInScreen() {
		return false;
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Draws nothing itself. The early return only leaves this method, so a subclass calling
		// super.onDraw keeps running.
		if(!visible)
			return;


	}

	/**
	 * 判断点是否在多边形内，点在边上也算在内
	 * 说明：点是否在不封闭的线段上，方法请调用isPointInLineSegment
	 * @param point  点
	 * @param vertexPointFs 多边形的每顶点，首尾默认封闭
	 * @return
	 */
	protected boolean isPolygonContainPoint(PointF point, PointF[] vertexPointFs){
		// Casts a ray from the point towards +x and counts the edges it crosses; an odd count
		// means inside. For the square (0,0), (10,0), (10,10), (0,10) and the point (5,5), only
		// the edge at x = 10 is crossed to the right. That gives a count of 1, so the point is
		// inside.
		boolean isTestHit = true;
		int counts = 0;
		for(int i=0;i<vertexPointFs.length;i++){
			PointF p1 = vertexPointFs[i];
			PointF p2 = vertexPointFs[(i + 1) % vertexPointFs.length];
		// A point within stroke width of any edge is reported as inside at once.
		if(isPointInLineSegment(p1, p2, point, paint.getStrokeWidth())){
			return isTestHit;
		}

		//如果两个顶点在一条平行x轴的直线上，不做过多判断
		if(p1.y == p2.y){
			continue;
		}

		PointF p = new PointF();
		p.y = point.y;
		// This is the x where the edge's line meets the horizontal line through the point.
		// Horizontal edges were already skipped, so the divisor is never zero.
		p.x = (point.y - p1.y) * (p2.x - p1.x)/(p2.y - p1.y) + p1.x;

		// A crossing that lands exactly on a vertex counts only for the edge whose other end has
		// the smaller y. So a vertex shared by two edges is not counted twice.
		if(p.x == p1.x && p.y == p1.y){
			if(p1.y > p2.y && p.x > point.x){
				counts++;
			}

		}else if(p.x == p2.x && p.y == p2.y){
			if(p2.y > p1.y && p.x > point.x){
				counts++;
			}
		}

		else if( p.x > point.x
				&& p.y > Math.min(p1.y, p2.y) && p.y < Math.max(p1.y, p2.y)){
			counts++;
		}

		}

		if(counts%2 == 1){
			return isTestHit;
		}else{
			return false;
		}

	}

	/**
	 * 判断点到线段的最小距离是否不超过线宽
	 */
	protected boolean isPointInLineSegment(PointF p1, PointF p2, PointF point, float strokewidth) {
		float disMin = minDistanceOfPointToLineSegment(p1, p2, point);
		if (disMin <= strokewidth){
			return true;
		}
		else{
			return false;
		}
	}

	/**
	 * 点到线段最小距离
	 * @param p1
	 * @param p2
	 * @param point
	 * @return
	 */
	protected float minDistanceOfPointToLineSegment(PointF p1, PointF p2, PointF point){
		PointF p0p1 = new PointF(p2.x-p1.x,p2.y-p1.y);
		PointF p0p = new PointF(point.x-p1.x,point.y-p1.y);
		// Projects the point onto the segment. A negative dot product means it lies before p1, and
		// one above the squared length means it lies past p2. Otherwise the foot is at fraction
		// dot/length² along the segment. For p1 (0,0), p2 (10,0) and point (4,3): dot 40, length²
		// 100, foot (4,0), distance 3.
		float dotProduct = p0p1.x*p0p.x + p0p1.y*p0p.y;
		if(dotProduct < 0){
			return (float) Math.sqrt(p0p.x * p0p.x + p0p.y * p0p.y);
		}else{
			float squareLengthP0P1= p0p1.x*p0p1.x+ p0p1.y*p0p1.y;
			if(dotProduct>squareLengthP0P1){
				return (float) Math.sqrt((point.x-p2.x)*(point.x-p2.x)+(point.y-p2.y)*(point.y-p2.y));
			}
			else{
				PointF p1p2 = new PointF();
				p1p2.x = p1.x + ((dotProduct/squareLengthP0P1))*(p0p1.x);
				p1p2.y = p1.y + ((dotProduct/squareLengthP0P1))*(p0p1.y);
				return (float) Math.sqrt((point.x -p1p2.x) * (point.x -p1p2.x) + (point.y-p1p2.y) * (point.y-p1p2.y));
			}
		}
	}
}
