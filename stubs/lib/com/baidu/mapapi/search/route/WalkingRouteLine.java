// Stand-in for the Baidu search SDK (not served by any registry).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

public class WalkingRouteLine extends RouteLine<WalkingRouteLine.WalkingStep> {
    public static class WalkingStep extends RouteStep {
        WalkingStep(RouteNode entrance, RouteNode exit, int distance, int duration, String instructions) {
            super(entrance, exit, distance, duration, instructions);
        }
    }
}
