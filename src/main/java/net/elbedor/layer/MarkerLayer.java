/*
 * Draws a marker icon at a geo position, with an optional caption centred under it, and reports
 * taps on the icon. onDraw projects the point to the screen and, when the map controller reports a
 * rotation, rotates it about the projected map centre. It then puts icon and text together in a
 * new bitmap and draws that with its bottom centre on the point. The same pass stores a screen
 * rectangle in rect, which the tap, long-press and touch handlers test against. Nothing can be hit
 * until the first draw.
 */
package net.elbedor.layer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;

import java.io.IOException;

import net.elbedor.GeoPoint;
import net.elbedor.MapView;
import net.elbedor.util.FileUtil;

/**
 * marker图层,marker图层用于在地图上渲染Drawable<br>
 * marker 可以自定义文字
 */
public class MarkerLayer extends OverLayer {
	
	/**
	 * 图标
	 */
	private Drawable drawable = null;
	
	/**
	 * geo 坐标
	 */
	private GeoPoint geoPoint;
	
	/**
	 * Drawable的绘制区域，屏幕坐标
	 */
	private RectF rect;
	
	private String text;
	
	/**
	 * Kept as a separate reference to the map passed in. It supplies the rotation, the map centre
	 * and the Context used when drawing.
	 */
	private MapView mMapView;

	/**
	 * 按照geo坐标和文字创建图层
	 * @param mapView
	 * @param markerGeo
	 * @param text
	 */
	public MarkerLayer(MapView mapView, GeoPoint markerGeo, String text ) {
		super(mapView);
		mMapView = mapView;
		this.geoPoint = markerGeo ;
		this.text = text;
		// Each marker builds its own paint. Its blue colour and text size of 18 style the caption
		// drawn under the icon.
		paint = new Paint() ;
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.BLUE);
		paint.setStrokeWidth(0.8f);
		paint.setTextSize(18);
		paint.setAntiAlias(true);
	}
	/**
	 * 带drawable
	 * @param mapView
	 * @param markerGeo
	 * @param text
	 * @param drawable
	 */
	public MarkerLayer(MapView mapView, GeoPoint markerGeo, String text, Drawable drawable) {
		this(mapView, markerGeo, text);
		this.drawable = drawable ;
	}
	
	
	/**
	 * 实现图层的渲染
	 * @param canvas 画布 
	 */
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (geoPoint == null)
			return;
		if ( ! visible)
			return;
		//转化坐标
		GeoPoint projectGeo ;
		Log.i("MarkerLayer", "geoPoint=" + geoPoint.getX() + "," + geoPoint.getY()  );
		projectGeo = mapView.getProjection().transformGeoPoint(geoPoint, 3);
		Log.i("MarkerLayer", "point=" + projectGeo.getX() + "," + projectGeo.getY()  );
		int angle = mMapView.getMapController().getRotation();
		// The screen offset from the map centre is rotated by -angle degrees. For angle 90 and an
		// offset of (10, 0), cos is 0 and sin is -1, giving x = 0 and y = -10. The point moves
		// from right of the centre to above it.
		if (angle != 0) {
			// 绕地图中心点旋转
			GeoPoint angleGeo = mapView.getProjection().transformGeoPoint(mMapView.getMapCenter(), 3);
			Log.i("MarkerLayer", "centerPoint:" + angleGeo.getX() + "," + angleGeo.getY()  );
			double px = projectGeo.getX() - angleGeo.getX(); //需旋转的变化
			double py = projectGeo.getY() - angleGeo.getY();
			Log.i("MarkerLayer", "px=" +px + ",py=" + py + "angle=" + angle);
			double x, y;
			x = Math.cos(-angle*Math.PI/180)*px - Math.sin(-angle*Math.PI/180)*py;
			y = Math.sin(-angle*Math.PI/180)*px	+ Math.cos(-angle*Math.PI/180)*py;
			Log.i("MarkerLayer", "x=" +x + ",y=" + y + "angle=" + angle);
			projectGeo.setX(angleGeo.getX() + x);
			projectGeo.setY(angleGeo.getY() + y);
			Log.i("MarkerLayer", "point===" +projectGeo.getX() + "," + projectGeo.getY() + "angle=" + angle );
		}

		//默认图标
		if (null == drawable) {
			// With no drawable given, the bundled asset is decoded and cached in the field. If
			// decoding throws, drawable stays null, nothing is drawn, and the load is tried again
			// on the next draw.
			try {
				drawable = new BitmapDrawable(
						FileUtil.decodeAsset(mMapView.getContext(), "marker_green.png"));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (drawable != null) {

			int dw = drawable.getIntrinsicWidth();
			int dh = drawable.getIntrinsicHeight();
			int textW = 0;
			Rect rt = new Rect();
			if(text != null){
				paint.getTextBounds(text, 0, text.length(), rt );
				textW = rt.width();
			}
			// The bitmap is as wide as the wider of icon and text, and as tall as the two stacked.
			// When text is null, rt stays empty and adds no height. For a 32x40 icon and a 50x14
			// caption the bitmap is 50x54, and the icon spans x 9 to 41.
			int maxW = 0;
			if (textW > dw) {
				maxW = textW;
			} else {
				maxW = dw;
			}
			int bmpW = maxW;
			int bmpH = dh + rt.height();
			Bitmap bmp = Bitmap.createBitmap(bmpW, bmpH, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(bmp);
			drawable.setBounds(bmpW/2 - dw/2,0,bmpW/2 + dw/2, dh);
			drawable.draw(c);
			if(text != null){
				// The caption is centred across the bitmap, shifted by its bounds' left edge. Its
				// baseline sits 2 pixels above the bitmap's bottom.
				c.drawText(text, bmpW/2-textW/2- rt.left, bmpH-2, paint);
			}

			// The hit rectangle is dw by dh pixels, centred horizontally on the projected point
			// with its bottom on it. Its size does not depend on the caption.
			rect = new RectF();
			rect.top = (float) projectGeo.getY() - dh;
			rect.left = (float) projectGeo.getX() - dw / 2;
			rect.bottom = rect.top + dh;
			rect.right = rect.left + dw;
			// The top-left corner is placed so that the bitmap's bottom centre lands on the
			// projected point.
			canvas.drawBitmap(bmp, (float) projectGeo.getX()- bmpW/2, (float) projectGeo.getY()-bmpH , paint); //x,y 均是左上角

		}
	}
	
	/**
	 * 设置mark点的geo坐标
	 * @param markerGeo1 
	 */
	public void setMarkerGeo(GeoPoint markerGeo1){
		this.geoPoint = markerGeo1 ;
	}
	
	/**
	 * 获取mark点的geo坐标
	 */
	public GeoPoint getMarkerGeo(){
		return geoPoint ;
	}
	
	public void setText(String text1){
		text = text1;
	}
	
	/**
	 * 获取文字
	 */
	public String getText(){
		return text ;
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
	 */
	@Override
	public boolean drawInScreen() {
		
		return false;
	}
	
	@Override
	public void moveTo(GeoPoint toPoint) {
		
	}
	
	@Override
	public boolean onSingleTap(PointF point) {
		if (listener != null) {
			// Only a point inside the rectangle from the last draw counts. With no listener,
			// nothing is consumed.
			if (rect != null && rect.contains(point.x, point.y)) {
				listener.onTapEvent( point,this);
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onLongPressEvent(PointF point) {
		if (listener != null) {
			if (rect != null && rect.contains(point.x, point.y)) {
				listener.onLongPressEvent(point,this);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 所有touch事件的监听
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (listener != null) {
			if (rect != null && rect.contains(ev.getX(), ev.getY())) {
				listener.onTouchEvent(ev,this);
				return true;
			}
		}
		return false;
	}
}
