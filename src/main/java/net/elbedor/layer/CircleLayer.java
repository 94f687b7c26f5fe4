/*
 * Draws a translucent circle around a geographic center, with an optional drawable marking the
 * center, and reports taps, long presses and touches on either one to the listener. onDraw
 * converts the radius to pixels, draws the circle, and caches its screen center and pixel radius
 * in cpoint and r. The hit tests use that cache, so they match the circle as it was last drawn.
 */
package net.elbedor.layer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import net.elbedor.GeoPoint;
import net.elbedor.MapView;

/**
 * 圆形图层
 * */

public class CircleLayer extends OverLayer {
	private GeoPoint center;
	/**
	 * Radius in the units of coordinate system 2, because onDraw adds it to an X value in that
	 * system.
	 */
	private double radius;
	private Drawable drawableCenter;
	/**
	 * Screen center and pixel radius from the last onDraw. They stay null and 0 until the first
	 * draw, so no circle hit can match before then.
	 */
	private PointF cpoint;
	private float r;
	
	public CircleLayer(MapView mapView, GeoPoint center, double radius) {
		super(mapView);
		this.center = center;
		this.radius = radius;
		paint = PaintConstants.PAINT_RED;
	}
	
	public CircleLayer(MapView mapView, GeoPoint center, double radius, Drawable drawableCenter) {
		this(mapView, center, radius);
		this.drawableCenter = drawableCenter;
	}

	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (center != null) {
			// Applies the radius in system 2: it moves the center there, shifts it along X by
			// radius, and takes that edge point back to system 1. Both the center and the edge
			// point then go to screen system 3.
			GeoPoint geo1 = new GeoPoint(2);
			GeoPoint geo0 = mapView.getProjection().transformGeoPoint(center, 2);
			geo1.setX(geo0.getX() + radius);
			geo1.setY(geo0.getY());
			geo1 = mapView.getProjection().transformGeoPoint(geo1, 1);

			GeoPoint p0 = mapView.getProjection().transformGeoPoint(
					mapView.getProjection().transformGeoPoint(center, 1), 3);
			GeoPoint p1 = mapView.getProjection().transformGeoPoint(geo1, 3);
			// Pixel radius is the screen distance from the center to the edge point. For example,
			// a center at (100,200) and an edge point at (130,240) give dx=-30, dy=-40 and r=50.
			double dx = p0.getX() - p1.getX();
			double dy = p0.getY() - p1.getY();
			double r = Math.sqrt(dx * dx + dy * dy);

			paint.setStyle(Paint.Style.FILL);
			paint.setAlpha(50);
			canvas.drawCircle((float)p0.getX(), (float)p0.getY(), (float)r, paint);
			// Caches the drawn circle for the hit tests; setCenter and setRadius change nothing
			// here until the next draw.
			cpoint = new PointF((float)p0.getX(), (float)p0.getY());
			this.r = (float) r;
			
			if (drawableCenter != null) {
				int dw = drawableCenter.getIntrinsicWidth();
		        int dh = drawableCenter.getIntrinsicHeight();
				// Places the drawable's bottom center on the circle center. For example, a 20x30
				// drawable at (100,200) gets the bounds (90,170)-(110,200).
				drawableCenter.setBounds((int) p0.getX() - dw / 2, (int) p0.getY() - dh, (int) p0.getX() + dw / 2,
						(int) p0.getY());
				drawableCenter.draw(canvas);
			}
		}
	}
	
	public void setCenter(GeoPoint gp) {
		center = gp;
	}
	
	public GeoPoint getCenter() {
		return center;
	}
	
	public void setRadius(double radius) {
		this.radius= radius;
	}
	
	public double getRadius() {
		return radius;
	}

	@Override
	public void destroyLayer() {
		
	}

	@Override
	public boolean onSingleTap(PointF point) {
		boolean isOnInfoLayer = false;
		if(listener != null) {
			// The drawable's bounds are tested before the circle, so a point inside both still
			// fires only one callback.
			if (drawableCenter != null && drawableCenter.getBounds().contains((int)point.x,(int) point.y)) {
				listener.onTapEvent(point, this);
				isOnInfoLayer = true;
			} else if(cpoint != null) {
				// Compares the squared distance with the squared radius to avoid a square root, so
				// points exactly on the edge count as inside.
				if ((point.x - cpoint.x) * (point.x - cpoint.x) + 
						(point.y - cpoint.y) * (point.y - cpoint.y) <= r * r) {
					listener.onTapEvent(point, this);
					isOnInfoLayer = true;
				}
			}
		}
		return isOnInfoLayer;
	}

	@Override
	public boolean onLongPressEvent(PointF point) {
		boolean isOnInfoLayer = false;
		if(listener != null) {
			if (drawableCenter != null && drawableCenter.getBounds().contains((int)point.x,(int) point.y)) {
				listener.onTapEvent(point, this);
				isOnInfoLayer = true;
			} else if(cpoint != null) {
				if ((point.x - cpoint.x) * (point.x - cpoint.x) + 
						(point.y - cpoint.y) * (point.y - cpoint.y) <= r * r) {
					listener.onLongPressEvent(point, this);
					isOnInfoLayer = true;
				}
			}
		}
		return isOnInfoLayer;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean isOnInfoLayer = false;
		if(listener != null) {
			PointF point = new PointF(event.getX(), event.getY());
			if (drawableCenter != null && drawableCenter.getBounds().contains((int)point.x,(int) point.y)) {
				listener.onTouchEvent(event, this);
				isOnInfoLayer = true;
			} else if(cpoint != null) {
				if ((point.x - cpoint.x) * (point.x - cpoint.x) + 
						(point.y - cpoint.y) * (point.y - cpoint.y) <= r * r) {
					listener.onTouchEvent(event, this);
					isOnInfoLayer = true;
				}
			}
		}
		return isOnInfoLayer;
	}

	@Override
	public void moveTo(GeoPoint gp) {
	}

	@Override
	public void onMapChanged() {
	}

	@Override
	public boolean drawInScreen() {
		// Returns false, unlike BaseMapLayer's handlers, and does not depend on whether a listener
		// is set.
		return false;
	}

}
