/*
 * Implements GestureDetector's gesture callbacks by forwarding each of them unchanged to a
 * delegate listener and returning that delegate's result.
 */
package net.elbedor.navimap;

import android.view.GestureDetector;
import android.view.MotionEvent;

class MapExplorer implements GestureDetector.OnGestureListener {

	private MapView mapView;
	/**
	 * Supplied by the caller, and the receiver of every callback. It must not be null, because
	 * each callback calls it directly.
	 */
	private GestureDetector.OnGestureListener onGestureListener;

	protected MapExplorer(MapView mapView,
			GestureDetector.OnGestureListener onGestureListener) {
		super();
		this.mapView = mapView;
		this.onGestureListener = onGestureListener;
	}

	public boolean onDown(MotionEvent e) {
		return onGestureListener.onDown(e);
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return onGestureListener.onFling(e1, e2, velocityX, velocityY);
	}

	public void onLongPress(MotionEvent e) {
		onGestureListener.onLongPress(e);
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return onGestureListener.onScroll(e1, e2, distanceX, distanceY);
	}

	public void onShowPress(MotionEvent e) {
		onGestureListener.onShowPress(e);
	}

	public boolean onSingleTapUp(MotionEvent e) {
		return onGestureListener.onSingleTapUp(e);
	}

}
