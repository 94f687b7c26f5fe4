/*
 * Runs map animations (zoom by level, double-tap scale zoom, fling drag, overlook tilt and
 * rotation) on one background thread, stepping a value over time and pushing each step to the map
 * view's controller. Every start goes through startThreadAnimating, which first stops and joins
 * any running animation and then launches a new thread that clears currentThread when it finishes.
 * Each loop polls the volatile stopped flag, so stopAnimating ends the current animation after its
 * current frame. startZooming(int, boolean) records the destination zoom and the map center as
 * target values, and the drag, move and rotate starts reset targetZoom to 0, so callers can read
 * where a zoom is heading.
 */
package net.elbedor;

import android.os.SystemClock;
import android.view.VelocityTracker;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;

/**
 * 缩放放大执行动画的类
 */
public class AnimateDraggingMapThread {

	/**
	 * The running animation thread, or null when none; it is set by the starter and cleared by the
	 * animation thread itself, hence volatile.
	 */
	private volatile Thread currentThread = null;

	/**
	 * Polled by every animation loop; it is set true to end the loop, either by stopAnimating or
	 * by a loop whose sleep was interrupted.
	 */
	private volatile boolean stopped;

	/**
	 * Milliseconds per zoom level in animatingZoomInThread; zooming from level 3 to 5 takes 2 ×
	 * 800 = 1600 ms.
	 */
	private static final float ZOOM_ANIMATION_TIME = 800;
	/**
	 * Milliseconds per unit of scale difference for the double-tap zoom; going from scale 2 to 4
	 * takes 800 ms.
	 */
	private static final float DOUBLETAP_ANIMATION_TIME = 400;
	/**
	 * Milliseconds per degree for overlook and rotation; tilting from 0 to 45 gives 45 × 30 = 1350
	 * ms.
	 */
	private static final float OVERLOOK_ANIMATION_TIME = 30;
	private final MapView mapView;
	/**
	 * Pause between frames, in milliseconds.
	 */
	private final static int DEFAULT_SLEEP_TO_REDRAW = 20;
	/**
	 * Fixed length of a fling in startDragging and startMoveing, whatever the velocity.
	 */
	private static final float DRAGGING_ANIMATION_TIME = 400;
	

	protected AnimateDraggingMapThread(final MapView mapView) {
		this.mapView = mapView;
	}

	protected void stopAnimating() {
		stopped = true;
	}

	/**
	 * A thread still finishing its last frame after stopAnimating already counts as not animating.
	 */
	protected boolean isAnimating() {
		return currentThread != null && !stopped;
	}

	protected void stopAnimatingSync() {
		stopped = true;
		// 读取到局部变量，避免动画线程结束时将currentThread置空
		Thread thread;
		// Keeps joining until the thread's finally block has cleared currentThread; an interrupted
		// join is swallowed and retried. Calling this from the animation thread itself would wait
		// on its own end and never return.
		while ((thread = currentThread) != null) {
			try {
				thread.join();
			} catch (InterruptedException e1) {
			}
		}
	}

	protected void startThreadAnimating(final Runnable runnable) {
		// The old loop must be fully finished before stopped is reset to false; otherwise it could
		// see false again and keep running alongside the new thread.
		stopAnimatingSync();
		stopped = false;
		currentThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					runnable.run();
				} finally {
					// Runs even if the animation throws, so isAnimating and stopAnimatingSync
					// never wait on a thread that has died.
					currentThread = null;
				}
			}
		}, "Animating Thread");
		currentThread.start();
	}

	/**
	 * Moves the zoom linearly from zoomStart to zoomEnd every 20 ms, sending fractional levels to
	 * the controller, then settles on a whole level. When start equals end the duration is 0, and
	 * the first input is NaN (0/0) or infinite, so the loop exits at once and nothing is sent.
	 */
	private void animatingZoomInThread(final int zoomStart, final int zoomEnd, final float animationTime, final boolean notifyListener) {
		float curZoom = zoomStart;
		float duration =animationTime* Math.abs(zoomEnd-zoomStart);
		LinearInterpolator interpolator = new LinearInterpolator();
		long start = SystemClock.uptimeMillis();
		while (!stopped) {
			float elapsed = SystemClock.uptimeMillis() - start;
			float input = elapsed / duration;
			// Written as a negation so that a NaN input also leaves the loop.
			if (!(input <= 1)) {
				break;
			} else {
				float interpolation = interpolator.getInterpolation(input);
				curZoom = zoomStart + (zoomEnd - zoomStart) * interpolation;
				mapView.getMapController().zoomToAnimate(curZoom, notifyListener);
				try {
					Thread.sleep(DEFAULT_SLEEP_TO_REDRAW);
				} catch (InterruptedException e) {
					stopped = true;
				}
			}
		}
		// Only a fractional last level is corrected. Stopped early at 4.6 on the way from 2 to 10,
		// it is 5.4 from the end, so it is rounded up to 5. A finish at 9.7 jumps straight to 10.
		if (curZoom != Math.round(curZoom)) {
			if (Math.abs(curZoom - zoomEnd) > 2) {
				// try to reach faster the end
				if (zoomStart > zoomEnd) {
					curZoom = (float) Math.floor(curZoom);
				} else {
					curZoom = (float) Math.ceil(curZoom);
				}
				mapView.getMapController().zoomToAnimate(curZoom, notifyListener);
			} else {
				mapView.getMapController().zoomToAnimate(zoomEnd, notifyListener);
			}
		}
	}

	/**
	 * 以动画方式缩放到指定级别
	 * 
	 * @param zoomEnd
	 * @param notifyListener
	 */
	protected void startZooming(final int zoomEnd, final boolean notifyListener) {
		startThreadAnimating(new Runnable() {
			@Override
			public void run() {
				int zoomStart = mapView.getZoomLevel();
				// The targets are stored before animating, so getTargetZoom reports the
				// destination while the zoom is still running.
				setTargetValues(zoomEnd, mapView.getMapCenter().getX(), mapView.getMapCenter().getY());
				animatingZoomInThread(zoomStart, zoomEnd, ZOOM_ANIMATION_TIME, notifyListener);
			}
		});
		
	}
	
	/**
	 * Fling from (endX, endY): each frame moves by velocity × (1 − t) × Δt, where t is the
	 * fraction of 400 ms elapsed. The steps add up to about half the velocity; velocityX 1000
	 * moves about 500 units. startX and startY take no part.
	 */
	protected void startDragging(final float velocityX,final float velocityY,
			final float startX, final float startY, final float endX, 
			final float endY, final boolean notifyListener)
	{
		clearTargetValues();
		startThreadAnimating(new Runnable() {
			@Override
			public void run() {
				float curPanX = endX;
				float curPanY = endY;
				LinearInterpolator interpolator = new LinearInterpolator();
				long start = SystemClock.uptimeMillis();
				float prev = 0;
				while (!stopped) {
					float elapsed = SystemClock.uptimeMillis() - start;
					float input = elapsed / DRAGGING_ANIMATION_TIME;
					if (input >= 1) {
						break;
					} else {
						float interpolation = interpolator.getInterpolation(input);
						// On the first frame prev is 0, so the step covers all the time since
						// start.
						float nextPanX = curPanX + velocityX * (1 - interpolation) * (input-prev);
						float nextPanY = curPanY + velocityY * (1 - interpolation ) * (input-prev);
						mapView.getMapController().dragToAnimate(curPanX, curPanY, nextPanX, nextPanY, notifyListener);
						curPanX = nextPanX;
						curPanY = nextPanY;
						prev = input;
					}
					try {
						Thread.sleep(DEFAULT_SLEEP_TO_REDRAW);
					} catch (InterruptedException e) {
						stopped = true;
					}
				}
			}
		});
	}

	/**
	 * Runs the same loop as startDragging, but with both velocities fixed at 0, so every frame for
	 * 400 ms passes the same from and to point to dragToAnimate.
	 */
	protected void startMoveing(float startX, float startY, final float endX, final float endY, final boolean notifyListener) {
		VelocityTracker.obtain();
		
		final float velocityX=0;
		final float velocityY=0;
		
		clearTargetValues();
		startThreadAnimating(new Runnable() {
			@Override
			public void run() {
				float curPanX = endX;
				float curPanY = endY;
				LinearInterpolator interpolator = new LinearInterpolator();
				long start = SystemClock.uptimeMillis();
				float prev = 0;
				while (!stopped) {
					float elapsed = SystemClock.uptimeMillis() - start;
					float input = elapsed / DRAGGING_ANIMATION_TIME;
					if (input >= 1) {
						break;
					} else {
						float interpolation = interpolator.getInterpolation(input);
						float nextPanX = curPanX + velocityX * (1 - interpolation) * (input-prev);
						float nextPanY = curPanY + velocityY * (1 - interpolation ) * (input-prev);
						mapView.getMapController().dragToAnimate(curPanX, curPanY, nextPanX, nextPanY, notifyListener);
						curPanX = nextPanX;
						curPanY = nextPanY;
						prev = input;
					}
					try {
						Thread.sleep(DEFAULT_SLEEP_TO_REDRAW);
					} catch (InterruptedException e) {
						stopped = true;
					}
				}
			}
		});
	}

	/**
	 * Eases the scale from cur_scale to dest_scale with AccelerateInterpolator (t²). Going from 2
	 * to 4 lasts 800 ms, and at 400 ms the scale is 2 + 0.25 × 2 = 2.5. Each frame converts the
	 * scale to a pixel-to-mercator factor, redraws and fires onZooming.
	 */
	protected void startZooming(double cur_scale,final int dest_scale) {
		final double start_scale = cur_scale;
		startThreadAnimating(new Runnable() {
			@Override
			public void run() {
				if (dest_scale == start_scale)
					return;
				AccelerateInterpolator interpolator = new AccelerateInterpolator();
				long start = SystemClock.uptimeMillis();
				final double animationTime = DOUBLETAP_ANIMATION_TIME * Math.abs(dest_scale - start_scale);
				mapView.getMapController().set_zooming_map(true);
				while (!stopped) {
					float elapsed = SystemClock.uptimeMillis() - start;
					float input = (float) (elapsed / animationTime);
					float interpolation = interpolator.getInterpolation(input);
					// The frame's own work time is subtracted from the sleep, so frames start
					// about 20 ms apart.
					final long startZoom = System.currentTimeMillis();
					double temp_scale = start_scale + interpolation * (dest_scale - start_scale);
					if (dest_scale > start_scale) {
						// The loop ends only once the eased value passes the destination, and then
						// the exact dest_scale is applied through setZoom instead of the
						// overshoot.
						if (temp_scale >= dest_scale) {
							mapView.getMapController().set_zooming_map(false);
							mapView.getMapController().setZoom(dest_scale);
							mapView.mapChanged();
							break;
						}
					} else {
						if (temp_scale <= dest_scale) {
							mapView.getMapController().set_zooming_map(false);
							mapView.getMapController().setZoom(dest_scale);
							mapView.mapChanged();
							break;
						}
					}
					final double temp_pix_to_mecartor = mapView.getMapController().get_pix_by_scale(temp_scale);
					mapView.mapChanged();
					mapView.getMapController().set_pix_to_mecartor_param(temp_pix_to_mecartor);
					if(mapView.getOnMapEventListener()!=null)
					mapView.getOnMapEventListener().onZooming();
					final long preDrawTime = System.currentTimeMillis() - startZoom;
					if (preDrawTime < DEFAULT_SLEEP_TO_REDRAW) {
						try {
							Thread.sleep(DEFAULT_SLEEP_TO_REDRAW - preDrawTime);
						} catch (InterruptedException e) {
							mapView.getMapController().set_zooming_map(false);
							stopped = true;
						}
					}
				}
				// Also reached when the loop is stopped or interrupted, so the zooming flag is
				// always cleared on exit.
				mapView.getMapController().set_zooming_map(false);

			}
		});
	}

	/**
	 * 开始俯视角动画
	 * 
	 * @param cur_overLook
	 * @param dest_overLook
	 */
	protected void startOverlookingAnimation(int cur_overLook, final int dest_overLook) {
		// Eases the tilt with t² over 30 ms per degree, with frames about 100 ms apart. For 0 to
		// 40 the time is 1200 ms, and at 600 ms the tilt is 0 − (int)(−40 × 0.25) = 10; the int
		// cast truncates toward zero.
		final int start_overLook = cur_overLook;
		startThreadAnimating(new Runnable() {
			@Override
			public void run() {
				if (dest_overLook == start_overLook)
					return;
				AccelerateInterpolator interpolator = new AccelerateInterpolator();
				long start = SystemClock.uptimeMillis();
				final double animationTime = OVERLOOK_ANIMATION_TIME * Math.abs(dest_overLook - start_overLook);
				while (!stopped) {
					float elapsed = SystemClock.uptimeMillis() - start;
					float input = (float) (elapsed / animationTime);
					float interpolation = interpolator.getInterpolation(input);
					final long startZoom = System.currentTimeMillis();

					int temp_overLook = start_overLook - (int) ((start_overLook - dest_overLook) * interpolation);
					if (dest_overLook > start_overLook) {

						if (temp_overLook >= dest_overLook) {
							mapView.getMapController().setOverlooking(dest_overLook);
							break;
						}
					} else {
						if (temp_overLook <= dest_overLook) {
							mapView.getMapController().setOverlooking(dest_overLook);
							break;
						}
					}
					mapView.getMapController().setOverlooking(temp_overLook);
					final long preDrawTime = System.currentTimeMillis() - startZoom;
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

	/**
	 * Destination values for callers; targetLatitude and targetLongitude hold the map center's X
	 * and Y captured by startZooming, and targetRotate stores a rotation requested while busy.
	 */
	private double targetRotate = 0;
	private double targetLatitude = 0;
	private double targetLongitude = 0;
	private int targetZoom = 0;

	/**
	 * reset all target params
	 */
	private void clearTargetValues() {
		// Resets only targetZoom; the latitude, longitude and rotate targets keep their last
		// values.
		targetZoom = 0;
	}

	private void setTargetValues(int zoomTarget, double latTarget, double lonTarget) {
		this.targetZoom = zoomTarget;
		this.targetLatitude = latTarget;
		this.targetLongitude = lonTarget;
	}

	/**
	 * Only starts a rotation when idle; while another animation runs, the angle is just stored in
	 * targetRotate. Starting from rotation 10, the angle begins at −10, and rotate −30 takes four
	 * frames (−15, −20, −25, −30). A rotate above the start angle is reached on the first frame.
	 */
	protected void startRotate(float rotate) {
		if (!isAnimating()) {
			clearTargetValues();
			startThreadAnimating(new Runnable() {
				@Override
				public void run() {
					// The angle drops by 5 each frame and is clamped at rotate. Once the angle
					// reaches rotate, it is applied a last time and the loop ends.
					int angle = 0 -mapView.getMapController().getRotation();
					while (!stopped) {
						angle -= 5;
						if (angle < rotate) {
							angle = (int) rotate;
						}
						mapView.getMapController().setRotation(angle);
						if (angle == (int) rotate) {
							break;
						}
						try {
							Thread.sleep(DEFAULT_SLEEP_TO_REDRAW);
						} catch (InterruptedException e) {
							stopped = true;
						}
					}
				}
			});
		} else {
			this.targetRotate = rotate;
		}
	}

	/**
	 * 开始旋转地图
	 * 
	 * @param cur_rotation
	 * @param dest_rotation
	 */
	protected void startRotationAnimation(int cur_rotation, final int dest_rotation) {
		final int start_rotation = cur_rotation;
		startThreadAnimating(new Runnable() {
			@Override
			public void run() {
				if (dest_rotation == start_rotation)
					return;
				AccelerateInterpolator interpolator = new AccelerateInterpolator();
				long start = SystemClock.uptimeMillis();
				final double animationTime = OVERLOOK_ANIMATION_TIME * Math.abs(dest_rotation - start_rotation);
				while (!stopped) {
					float elapsed = SystemClock.uptimeMillis() - start;
					float input = (float) (elapsed / animationTime);
					float interpolation = interpolator.getInterpolation(input);
					final long startZoom = System.currentTimeMillis();

					int temp_overLook = start_rotation - (int) ((start_rotation - dest_rotation) * interpolation * 20);
					if (dest_rotation > start_rotation) {

						if (temp_overLook >= dest_rotation) {
							mapView.getMapController().setRotation(dest_rotation);
							break;
						}
					} else {
						if (temp_overLook <= dest_rotation) {
							mapView.getMapController().setRotation(dest_rotation);
							break;
						}
					}
					mapView.getMapController().setRotation(temp_overLook);
					final long preDrawTime = System.currentTimeMillis() - startZoom;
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

	/**
	 * The zoom passed to the last startZooming(int, boolean), or 0 after a drag, move or rotate
	 * start.
	 */
	protected int getTargetZoom() {
		return targetZoom;
	}

	protected double getTargetLatitude() {
		return targetLatitude;
	}

	protected double getTargetLongitude() {
		return targetLongitude;
	}

}
