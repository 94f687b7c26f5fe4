// Stand-in for the Baidu map SDK (not served by any registry): screen <-> map coordinates of the
// map's current status (a plain equirectangular scale, 256 px a world at zoom 0).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
    private final MapStatus status;

    Projection(BaiduMap map) {
        status = map.getMapStatus();
    }

    private double pixelsPerDegree() {
        return 256 * Math.pow(2, status.zoom) / 360.0;
    }

    public Point toScreenLocation(LatLng point) {
        double k = pixelsPerDegree();
        return new Point((int) Math.round(status.targetScreen.x + (point.longitude - status.target.longitude) * k),
                (int) Math.round(status.targetScreen.y - (point.latitude - status.target.latitude) * k));
    }

    public LatLng fromScreenLocation(Point point) {
        double k = pixelsPerDegree();
        return new LatLng(status.target.latitude - (point.y - status.targetScreen.y) / k,
                status.target.longitude + (point.x - status.targetScreen.x) / k);
    }
}
