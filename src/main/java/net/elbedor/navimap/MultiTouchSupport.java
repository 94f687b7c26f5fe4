/*
 * Puts the base gesture helper under this package, passing the context and listener through
 * unchanged.
 */
package net.elbedor.navimap;

import android.content.Context;

/**
 * 导航地图的双指手势，与net.elbedor.MultiTouchSupport相同
 */
public class MultiTouchSupport extends net.elbedor.MultiTouchSupport {
	public MultiTouchSupport(Context context, MultiTouchZoomListener listener) {
		super(context, listener);
	}
}
