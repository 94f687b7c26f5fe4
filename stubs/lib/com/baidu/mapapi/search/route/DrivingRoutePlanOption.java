// Stand-in for the Baidu search SDK (not served by any registry).
package com.baidu.mapapi.search.route;

public class DrivingRoutePlanOption {
    PlanNode from, to;
    /**
     * Ignored by this stub's search, unlike the SDK's route planning.
     */
    DrivingPolicy policy = DrivingPolicy.ECAR_TIME_FIRST;

    public DrivingRoutePlanOption from(PlanNode from) { this.from = from; return this; }
    public DrivingRoutePlanOption to(PlanNode to) { this.to = to; return this; }
    public DrivingRoutePlanOption policy(DrivingPolicy policy) { this.policy = policy; return this; }

    public enum DrivingPolicy {
        ECAR_AVOID_JAM, ECAR_TIME_FIRST, ECAR_DIS_FIRST, ECAR_FEE_FIRST
    }
}
