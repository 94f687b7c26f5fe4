// Stand-in for the Baidu search SDK (not served by any registry).
package com.baidu.mapapi.search.route;

public class WalkingRoutePlanOption {
    PlanNode from, to;

    public WalkingRoutePlanOption from(PlanNode from) { this.from = from; return this; }
    public WalkingRoutePlanOption to(PlanNode to) { this.to = to; return this; }
}
