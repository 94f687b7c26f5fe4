// Stand-in for the Baidu map SDK (not served by any registry): keeps the map's status, overlays,
// info window, location data and listeners, and answers what callers read back. It draws nothing.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    final MapView mapView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final UiSettings uiSettings = new UiSettings();
    private LatLng target = new LatLng(39.9150, 116.4040); // the SDK starts on Beijing until moved
    private float zoom = 12;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean trafficEnabled;
    private boolean myLocationEnabled;
    private MyLocationData locationData;
    private InfoWindow infoWindow;
    private OnMapClickListener onMapClickListener;
    private OnMapLongClickListener onMapLongClickListener;
    private OnMapStatusChangeListener onMapStatusChangeListener;
    private OnMarkerClickListener onMarkerClickListener;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    public void setMapType(int mapType) { this.mapType = mapType; }
    public void setTrafficEnabled(boolean enabled) { trafficEnabled = enabled; }
    public boolean isTrafficEnabled() { return trafficEnabled; }
    public void setMyLocationEnabled(boolean enabled) { myLocationEnabled = enabled; }
    public void setMyLocationData(MyLocationData data) { locationData = data; }
    public UiSettings getUiSettings() { return uiSettings; }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    void removeOverlay(Overlay overlay) { overlays.remove(overlay); }


    public void clear() {
        overlays.clear();
        infoWindow = null;
    }

    public void showInfoWindow(InfoWindow infoWindow) { this.infoWindow = infoWindow; }
    public void hideInfoWindow() { infoWindow = null; }

    public MapStatus getMapStatus() {
        return new MapStatus(target, zoom, new android.graphics.Point(mapView.getWidth() / 2, mapView.getHeight() / 2));
    }

    /** Moves the map; the status listener hears of it only when the centre or the zoom changed. */
    public void setMapStatus(MapStatusUpdate update) {
        LatLng oldTarget = target;
        float oldZoom = zoom;
        if (update.target != null) target = update.target;
        if (update.zoom != null) zoom = update.zoom;
        zoom = Math.max(3, Math.min(21, zoom + update.zoomBy));
        final MapStatus status = getMapStatus();
        final OnMapStatusChangeListener listener = onMapStatusChangeListener;
        boolean changed = zoom != oldZoom || (target == null ? oldTarget != null : !target.equals(oldTarget));
        if (listener != null && changed) {
            // All three status callbacks arrive together in one task posted to the main looper,
            // each with the final status, whereas the SDK reports the movement as it happens.
            handler.post(new Runnable() {
                public void run() {
                    listener.onMapStatusChangeStart(status);
                    listener.onMapStatusChange(status);
                    listener.onMapStatusChangeFinish(status);
                }
            });
        }
    }

    /**
     * There is no animation here: animateMapStatus moves the map at once, exactly like
     * setMapStatus.
     */
    public void animateMapStatus(MapStatusUpdate update) { setMapStatus(update); }

    public Projection getProjection() { return new Projection(this); }

    public void setOnMapClickListener(OnMapClickListener l) { onMapClickListener = l; }
    public void setOnMapLongClickListener(OnMapLongClickListener l) { onMapLongClickListener = l; }
    public void setOnMapStatusChangeListener(OnMapStatusChangeListener l) { onMapStatusChangeListener = l; }
    public void setOnMarkerClickListener(OnMarkerClickListener l) { onMarkerClickListener = l; }

    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        // The loaded callback runs on the next main-looper turn after it is set, because this stub
        // loads nothing.
        handler.post(new Runnable() {
            public void run() {
                callback.onMapLoaded();
            }
        });
    }


    public interface OnMapClickListener {
        void onMapClick(LatLng point);
        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);
        void onMapStatusChange(MapStatus status);
        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }
}
