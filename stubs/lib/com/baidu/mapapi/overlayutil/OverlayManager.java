// Stand-in for the Baidu map SDK's overlay helpers (not served by any registry): adds a group of
// overlays to the map, removes them, and centres the map on them.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
    protected BaiduMap mBaiduMap;
    private final List<Overlay> overlays = new ArrayList<Overlay>();

    public OverlayManager(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
    }

    public abstract List<OverlayOptions> getOverlayOptions();

    public final void addToMap() {
        removeFromMap();
        for (OverlayOptions options : getOverlayOptions()) {
            overlays.add(mBaiduMap.addOverlay(options));
        }
    }

    public final void removeFromMap() {
        for (Overlay overlay : overlays) {
            overlay.remove();
        }
        overlays.clear();
    }

    /**
     * Only re-centres on the mean of the overlay points and keeps the zoom, unlike the SDK helper,
     * which fits their bounds.
     */
    public void zoomToSpan() {
        List<LatLng> points = new ArrayList<LatLng>();
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker) points.add(((Marker) overlay).getPosition());
            if (overlay instanceof Polyline) points.addAll(((Polyline) overlay).getPoints());
        }
        if (points.isEmpty()) return;
        double lat = 0, lng = 0;
        for (LatLng p : points) {
            lat += p.latitude;
            lng += p.longitude;
        }
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(lat / points.size(), lng / points.size())));
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return overlays.contains(marker);
    }
}
