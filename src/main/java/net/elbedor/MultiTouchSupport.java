/*
 * Turns a MotionEvent stream into a two-finger zoom and rotate gesture for a
 * MultiTouchZoomListener. A second pointer going down starts the gesture, and moves report the
 * distance ratio and the angle change measured from that start. A pointer going up ends it, and
 * isScroll tells single-finger handling to stand aside meanwhile. Only the pointers at index 0 and
 * 1 are measured.
 */
package net.elbedor;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * 双指手势：缩放与旋转。两指按下时开始，移动时回调缩放比例与旋转角度，抬起一指时结束。
 */
public class MultiTouchSupport {
	/** 单指滑动是否可用（双指手势进行中时为false） */
	public boolean isScroll = true;

	private final MultiTouchZoomListener listener;
	private boolean inZoomMode = false;
	private float zoomStartedDistance;
	private int angleStart;
	protected PointF centerPoint = new PointF();

	public MultiTouchSupport(Context context, MultiTouchZoomListener listener) {
		this.listener = listener;
	}

	/**
	 * 处理触摸事件
	 * @return 是否作为双指手势处理
	 */
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			isScroll = true;
			return false;
		}
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			isScroll = true;
			boolean was = inZoomMode;
			inZoomMode = false;
			// Reports whether a gesture was running, so the caller can swallow the final up event.
			return was;
		}
		if (event.getPointerCount() < 2) {
			return inZoomMode;
		}
		float x0 = event.getX(0), y0 = event.getY(0), x1 = event.getX(1), y1 = event.getY(1);
		float distance = (float) Math.hypot(x1 - x0, y1 - y0);
		// Integer degrees in -180..180 from atan2, truncated toward zero.
		int angle = (int) Math.toDegrees(Math.atan2(y1 - y0, x1 - x0));
		centerPoint = new PointF((x0 + x1) / 2, (y0 + y1) / 2);
		if (action == MotionEvent.ACTION_POINTER_DOWN && !inZoomMode) {
			inZoomMode = true;
			isScroll = false;
			// The floor of 1 keeps later ratios finite; e.g. a start of 200 px and a current
			// distance of 300 px gives 1.5.
			zoomStartedDistance = Math.max(distance, 1);
			angleStart = angle;
			listener.onGestureInit(x0, y0, x1, y1);
			listener.onZoomStarted(distance, centerPoint);
			listener.onRotateStart(angle);
		} else if (action == MotionEvent.ACTION_MOVE && inZoomMode) {
			listener.onZooming(distance, distance / zoomStartedDistance);
			listener.onRotating(normalizeAngle(angle - angleStart));
		} else if (action == MotionEvent.ACTION_POINTER_UP && inZoomMode) {
			inZoomMode = false;
			listener.onZoomEnded(distance, distance / zoomStartedDistance);
			listener.onRotateEnd(normalizeAngle(angle - angleStart));
		}
		return true;
	}

	/**
	 * Folds a difference into -180..180 so crossing the atan2 seam is not read as a near-full
	 * turn: going from 170 to -170 gives -340, then +360 = 20.
	 */
	private static int normalizeAngle(int delta) {
		delta %= 360;
		if (delta > 180) {
			delta -= 360;
		} else if (delta < -180) {
			delta += 360;
		}
		return delta;
	}

	public interface MultiTouchZoomListener {
		public void onGestureInit(float x, float y, float x1, float y1);

		public void onZoomStarted(float distance, PointF centerPoint);

		public void onZooming(float distance, float relativeToStart);

		public void onZoomEnded(float distance, float relativeToStart);

		public void onRotateStart(int angle);

		public void onRotating(int angle);

		public void onRotateEnd(int angle);
	}
}
