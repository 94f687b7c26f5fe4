// Stand-in for the Baidu search SDK (not served by any registry).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

public class BikingRouteLine extends RouteLine<BikingRouteLine.BikingStep> {
    public static class BikingStep extends RouteStep {
        BikingStep(RouteNode entrance, RouteNode exit, int distance, int duration, String instructions) {
            super(entrance, exit, distance, duration, instructions);
        }
    }
}
