// Stand-in for the Baidu map SDK (not served by any registry).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class PolylineOptions extends OverlayOptions {
    private int width = 5;
    private int color;
    private List<LatLng> points;

    public PolylineOptions width(int width) { this.width = width; return this; }
    public PolylineOptions color(int color) { this.color = color; return this; }
    public PolylineOptions points(List<LatLng> points) { this.points = points; return this; }

    @Override
    Overlay createOverlay() {
        // This accepts fewer than two points, which the SDK throws on.
        return new Polyline(points, width, color);
    }
}
