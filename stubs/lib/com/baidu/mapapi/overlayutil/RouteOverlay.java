// Part of the Baidu overlay stand-ins (not the SDK's): a route line drawn as a line through its
// steps with a marker at each end.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.ArrayList;
import java.util.List;

abstract class RouteOverlay extends OverlayManager {
    private RouteLine<? extends RouteStep> line;

    RouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    void setLine(RouteLine<? extends RouteStep> line) {
        this.line = line;
    }

    public BitmapDescriptor getStartMarker() {
        return null;
    }

    public BitmapDescriptor getTerminalMarker() {
        return null;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<OverlayOptions>();
        if (line == null) return options;
        List<LatLng> points = new ArrayList<LatLng>();
        for (RouteStep step : line.getAllStep()) {
            points.add(step.getEntrance().getLocation());
            points.add(step.getExit().getLocation());
        }
        options.add(new PolylineOptions().points(points));
        // A null icon stays null here, whereas the SDK's route overlays fall back to built-in
        // start and terminal images.
        options.add(new MarkerOptions().position(line.getStarting().getLocation()).icon(getStartMarker()));
        options.add(new MarkerOptions().position(line.getTerminal().getLocation()).icon(getTerminalMarker()));
        return options;
    }
}
