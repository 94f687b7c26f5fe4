/*
 * Puts the base transparent view under this package; the constructor passes only context and
 * attributes up and does not store the MapView argument.
 */
package net.elbedor.navimap;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 导航地图上层的透明视图，与net.elbedor.MapSurfaceView相同
 */
public class MapSurfaceView extends net.elbedor.MapSurfaceView {
	public MapSurfaceView(Context context, AttributeSet attrs, MapView mapView) {
		super(context, attrs);
	}
}
