/*
 * Callbacks that layers invoke to report a tap, long press or touch together with the layer
 * itself, and map changes.
 */
package net.elbedor.layer;

import android.graphics.PointF;
import android.view.MotionEvent;

public interface LayerEventListener {
	public void onLongPressEvent(PointF point, Layer layer);
	
	public void onTapEvent(PointF point, Layer layer);
	
	public void onTouchEvent(MotionEvent event, Layer layer);
	
	public void onMapChanged();
}
