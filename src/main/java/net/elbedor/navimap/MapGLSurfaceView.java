/*
 * Same on-demand GL view as the plain map view, but bound to the navigation engine. JNIMapNavi
 * allocates the map id in the constructor and draws that map on each frame. getMapId exposes the
 * id and refreshMap schedules the next frame.
 */
package net.elbedor.navimap;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import net.elbedor.jni.JNIMapNavi;

/**
 * 导航地图绘制视图：创建引擎中的导航地图（getMapId），由引擎绘制底图
 */
public class MapGLSurfaceView extends GLSurfaceView {
	private final int mapId;
	private final MapView mapView;

	public MapGLSurfaceView(Context context, AttributeSet attrs, MapView mapView) {
		super(context, attrs);
		this.mapView = mapView;
		// Allocated before the constructor returns, so getMapId is valid as soon as the view
		// exists.
		mapId = JNIMapNavi.new_map();
		setRenderer(new Renderer() {
			public void onSurfaceCreated(GL10 gl, EGLConfig config) {
			}

			public void onSurfaceChanged(GL10 gl, int width, int height) {
			}

			public void onDrawFrame(GL10 gl) {
				JNIMapNavi.renderBaseMap(mapId);
			}
		});
		setRenderMode(RENDERMODE_WHEN_DIRTY);
	}

	public int getMapId() {
		return mapId;
	}

	public void refreshMap() {
		requestRender();
	}

	/**
	 * 截取地图，交给OnMapViewListener.onGetDrawingMapCache
	 */
	public void getBitmap(float x, float y, int w, int h) {
		// Clamped to at least 1 because Bitmap.createBitmap rejects zero or negative sizes.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(w, 1), Math.max(h, 1), Bitmap.Config.ARGB_8888);
		if (mapView.mMapViewListener != null) {
			mapView.mMapViewListener.onGetDrawingMapCache(bitmap);
		}
	}
}
