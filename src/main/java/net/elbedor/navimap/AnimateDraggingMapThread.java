/*
 * Runs zoom and tilt animations for the navigation MapView on a background thread, one at a time.
 * startThreadAnimating stops and joins any running animation before starting the next. Each
 * animation loop eases from start to target with an AccelerateInterpolator and pushes intermediate
 * values into the MapController. The loop ends when the target is passed or stopped is set.
 */
package net.elbedor.navimap;

import android.os.SystemClock;
import android.view.animation.AccelerateInterpolator;

/**
 * 导航地图的缩放、俯视角动画，与net.elbedor.AnimateDraggingMapThread的同名方法相同
 */
public class AnimateDraggingMapThread {
	/**
	 * Cleared by the animation thread itself in a finally block, which is what lets the join loop
	 * end.
	 */
	private volatile Thread currentThread = null;
	private volatile boolean stopped;

	private static final float DOUBLETAP_ANIMATION_TIME = 400;
	private static final float OVERLOOK_ANIMATION_TIME = 30;
	private final static int DEFAULT_SLEEP_TO_REDRAW = 20;
	private final MapView mapView;

	protected AnimateDraggingMapThread(final MapView mapView) {
		this.mapView = mapView;
	}

	protected void stopAnimating() {
		stopped = true;
	}

	private void startThreadAnimating(final Runnable runnable) {
		stopped = true;
		Thread thread;
		// Re-reads the field after each join, and a swallowed interrupt just retries, so the
		// caller blocks until the previous thread has cleared it.
		while ((thread = currentThread) != null) {
			try {
				thread.join();
			} catch (InterruptedException e) {
			}
		}
		stopped = false;
		currentThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					runnable.run();
				} finally {
					currentThread = null;
				}
			}
		}, "Animating Thread");
		currentThread.start();
	}

	/**
	 * 缩放动画：从当前比例尺到目标级别，每个级别400毫秒
	 */
	protected void startZooming(final double start_scale, final int dest_scale) {
		startThreadAnimating(new Runnable() {
			@Override
			public void run() {
				// Equal values would give a zero duration and an infinite or NaN input below.
				if (dest_scale == start_scale)
					return;
				AccelerateInterpolator interpolator = new AccelerateInterpolator();
				long start = SystemClock.uptimeMillis();
				// 400 ms per zoom level, e.g. 10.5 to 12 takes 600 ms. The interpolator returns
				// the input squared, so speed rises toward the end, and inputs past 1 overshoot
				// the target and end the loop.
				final double animationTime = DOUBLETAP_ANIMATION_TIME * Math.abs(dest_scale - start_scale);
				MapController controller = mapView.getMapController();
				controller.set_zooming_map(true);
				while (!stopped) {
					float input = (float) ((SystemClock.uptimeMillis() - start) / animationTime);
					final long startZoom = System.currentTimeMillis();
					double temp_scale = start_scale + interpolator.getInterpolation(input) * (dest_scale - start_scale);
					if (dest_scale > start_scale ? temp_scale >= dest_scale : temp_scale <= dest_scale) {
						controller.set_zooming_map(false);
						controller.setZoom(dest_scale);
						mapView.mapChanged();
						break;
					}
					mapView.mapChanged();
					controller.set_pix_to_mecartor_param(controller.get_pix_by_scale(temp_scale));
					if (mapView.getOnMapEventListener() != null)
						mapView.getOnMapEventListener().onZooming();
					final long preDrawTime = System.currentTimeMillis() - startZoom;
					// Pads each frame to about 20 ms; an interrupt sets stopped so the loop exits.
					if (preDrawTime < DEFAULT_SLEEP_TO_REDRAW) {
						try {
							Thread.sleep(DEFAULT_SLEEP_TO_REDRAW - preDrawTime);
						} catch (InterruptedException e) {
							stopped = true;
						}
					}
				}
				// Reached after a stop as well, so a stopped animation also clears the zooming
				// flag.
				controller.set_zooming_map(false);
			}
		});
	}

	/**
	 * 俯视角动画，每度30毫秒
	 */
	protected void startOverlookingAnimation(final int start_overLook, final int dest_overLook) {
		startThreadAnimating(new Runnable() {
			@Override
			public void run() {
				if (dest_overLook == start_overLook)
					return;
				AccelerateInterpolator interpolator = new AccelerateInterpolator();
				long start = SystemClock.uptimeMillis();
				// 30 ms per degree, e.g. tilting from 0 to 45 lasts 1350 ms, sampled roughly every
				// 100 ms.
				final double animationTime = OVERLOOK_ANIMATION_TIME * Math.abs(dest_overLook - start_overLook);
				MapController controller = mapView.getMapController();
				while (!stopped) {
					float input = (float) ((SystemClock.uptimeMillis() - start) / animationTime);
					final long startFrame = System.currentTimeMillis();
					int temp_overLook = start_overLook
							- (int) ((start_overLook - dest_overLook) * interpolator.getInterpolation(input));
					if (dest_overLook > start_overLook ? temp_overLook >= dest_overLook : temp_overLook <= dest_overLook) {
						controller.setOverlooking(dest_overLook);
						break;
					}
					controller.setOverlooking(temp_overLook);
					final long preDrawTime = System.currentTimeMillis() - startFrame;
					if (preDrawTime < 100) {
						try {
							Thread.sleep(100 - preDrawTime);
						} catch (InterruptedException e) {
							stopped = true;
						}
					}
				}
			}
		});
	}
}
