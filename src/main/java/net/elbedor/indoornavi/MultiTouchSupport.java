/*
 * Reuses the base two-finger gesture tracking but reports to a listener whose onZoomEnded also
 * takes a screen point. A private Forward adapter sits between the base class and the caller. It
 * passes every callback through and adds the gesture centre on zoom end.
 */
package net.elbedor.indoornavi;

import android.content.Context;
import android.graphics.PointF;

/**
 * 室内图的双指手势：缩放结束时另给出双指中心的屏幕坐标
 */
public class MultiTouchSupport extends net.elbedor.MultiTouchSupport {

	public MultiTouchSupport(Context context, final MultiTouchZoomListener listener) {
		this(context, new Forward(listener));
	}

	private MultiTouchSupport(Context context, Forward forward) {
		super(context, forward);
		// The back-reference can only be set after super returns, yet it is in place before any
		// touch event, since onTouchEvent needs a constructed object.
		forward.support = this;
	}

	private static class Forward implements net.elbedor.MultiTouchSupport.MultiTouchZoomListener {
		private final MultiTouchZoomListener listener;
		private MultiTouchSupport support;

		Forward(MultiTouchZoomListener listener) {
			this.listener = listener;
		}

		public void onGestureInit(float x, float y, float x1, float y1) {
			listener.onGestureInit(x, y, x1, y1);
		}

		public void onZoomStarted(float distance, PointF centerPoint) {
			listener.onZoomStarted(distance, centerPoint);
		}

		public void onZooming(float distance, float relativeToStart) {
			listener.onZooming(distance, relativeToStart);
		}

		public void onZoomEnded(float distance, float relativeToStart) {
			// The base class computes centerPoint from the same pointer-up event just before this
			// callback, so this is the midpoint of the two tracked fingers at release.
			listener.onZoomEnded(distance, relativeToStart, support.centerPoint.x, support.centerPoint.y);
		}

		public void onRotateStart(int angle) {
			listener.onRotateStart(angle);
		}

		public void onRotating(int angle) {
			listener.onRotating(angle);
		}

		public void onRotateEnd(int angle) {
			listener.onRotateEnd(angle);
		}
	}

	public interface MultiTouchZoomListener {
		public void onGestureInit(float x, float y, float x1, float y1);

		public void onZoomStarted(float distance, PointF centerPoint);

		public void onZooming(float distance, float relativeToStart);

		public void onZoomEnded(float distance, float relativeToStart, float screenX, float screenY);

		public void onRotateStart(int angle);

		public void onRotating(int angle);

		public void onRotateEnd(int angle);
	}
}
