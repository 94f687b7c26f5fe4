// Stand-in for the Baidu map SDK (not served by any registry): a line on the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class Polyline extends Overlay {
    private final List<LatLng> points;
    private final int width;
    private final int color;

    Polyline(List<LatLng> points, int width, int color) {
        this.points = new ArrayList<LatLng>(points);
        this.width = width;
        this.color = color;
    }

    public List<LatLng> getPoints() { return points; }
    public int getWidth() { return width; }
    public int getColor() { return color; }
}
