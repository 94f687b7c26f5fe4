// Stand-in for the Baidu search SDK (not served by any registry).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> implements java.io.Serializable {
    public static class TransitStep extends RouteStep {
        TransitStep(RouteNode entrance, RouteNode exit, int distance, int duration, String instructions) {
            super(entrance, exit, distance, duration, instructions);
        }
    }
}
