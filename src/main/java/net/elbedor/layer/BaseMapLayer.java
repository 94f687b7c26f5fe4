/*
 * Base for map layers that pass every tap, long press and touch straight to the listener without
 * any hit test. Each handler returns true whenever a listener is set and false otherwise. The
 * layer always reports itself as visible and as not drawn in screen space, and it forwards map
 * changes to the listener.
 */
package net.elbedor.layer;

import android.graphics.PointF;
import android.view.MotionEvent;

import net.elbedor.GeoPoint;
import net.elbedor.MapView;

/**
 * baseMap图层
 * */

public abstract class BaseMapLayer extends Layer {
    public BaseMapLayer(MapView mapView) {
        super(mapView);
    }

    public BaseMapLayer(MapView mapView, int id, String name) {
        super(mapView, id, name);
    }

    @Override
    public boolean drawInScreen() {
        return false;
    }

    /**
     * Ignores the visible flag kept by Layer, so setVisible has no effect on what this returns.
     */
    public boolean isVisible() {
        return true;
    }

    @Override
    public boolean onSingleTap(PointF point) {
        if (listener == null) {
            return false;
        }
        listener.onTapEvent(point, this);
        return true;
    }

    @Override
    public boolean onLongPressEvent(PointF point) {
        if (listener == null) {
            return false;
        }
        listener.onLongPressEvent(point, this);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null) {
            return false;
        }
        listener.onTouchEvent(event, this);
        return true;
    }

    @Override
    public void moveTo(GeoPoint gp) {
    }

    @Override
    public void onMapChanged() {
        if (listener != null)
            listener.onMapChanged();
    }
}
