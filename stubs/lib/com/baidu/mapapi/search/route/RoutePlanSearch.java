// Stand-in for the Baidu search SDK (not served by any registry): a route is its two ends (a
// place name is looked up in the stand-in's place data), the straight-line distance between
// them, and a time from that distance at the mode's speed.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.Deliver;
import com.baidu.mapapi.search.core.PlaceData;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

public class RoutePlanSearch {
    private OnGetRoutePlanResultListener listener;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
    }

    /** The node's point, looked up by name when it has none; null when not found. */
    private static RouteNode resolve(PlanNode node, String city) {
        if (node == null) return null;
        if (node.location != null) return new RouteNode(node.location, null);
        List<PlaceData> found = PlaceData.find(node.city != null ? node.city : city, node.name);
        return found.isEmpty() ? null : new RouteNode(found.get(0).poi.location, found.get(0).poi.name);
    }

    /** Fills the line from its ends and sets the result's error when an end is not found. */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    private static void plan(SearchResult result, List lines, RouteLine line, PlanNode from, PlanNode to, String city,
            double kmPerHour, String way) {
        RouteNode a = resolve(from, city), b = resolve(to, city);
        if (a == null || b == null) {
            // Only not-found is reported here; the SDK also reports cases such as start and end
            // being too near.
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            return;
        }
        int distance = (int) Math.round(DistanceUtil.getDistance(a.getLocation(), b.getLocation()));
        // Time is distance over a fixed speed: 40 km/h driving is 11.1 m/s, so 1000 m gives 90 s;
        // the SDK uses real travel times.
        int duration = (int) Math.round(distance / (kmPerHour / 3.6));
        String text = way + (b.getTitle() != null ? b.getTitle() : "终点");
        List steps = new ArrayList();
        // Each line here gets exactly one step from start to end, while the SDK splits a route
        // into many steps.
        if (line instanceof DrivingRouteLine) steps.add(new DrivingRouteLine.DrivingStep(a, b, distance, duration, text));
        else if (line instanceof TransitRouteLine) steps.add(new TransitRouteLine.TransitStep(a, b, distance, duration, text));
        else if (line instanceof WalkingRouteLine) steps.add(new WalkingRouteLine.WalkingStep(a, b, distance, duration, text));
        else steps.add(new BikingRouteLine.BikingStep(a, b, distance, duration, text));
        line.set(a, b, distance, duration, steps);
        lines.add(line);
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        final DrivingRouteResult result = new DrivingRouteResult();
        plan(result, result.lines, new DrivingRouteLine(), option.from, option.to, null, 40, "驾车前往");
        final OnGetRoutePlanResultListener l = listener;
        Deliver.post(new Runnable() { public void run() { if (l != null) l.onGetDrivingRouteResult(result); } });
        return true;
    }

    public boolean transitSearch(TransitRoutePlanOption option) {
        final TransitRouteResult result = new TransitRouteResult();
        plan(result, result.lines, new TransitRouteLine(), option.from, option.to, option.city, 20, "乘公交前往");
        final OnGetRoutePlanResultListener l = listener;
        Deliver.post(new Runnable() { public void run() { if (l != null) l.onGetTransitRouteResult(result); } });
        return true;
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        final WalkingRouteResult result = new WalkingRouteResult();
        plan(result, result.lines, new WalkingRouteLine(), option.from, option.to, null, 5, "步行前往");
        final OnGetRoutePlanResultListener l = listener;
        Deliver.post(new Runnable() { public void run() { if (l != null) l.onGetWalkingRouteResult(result); } });
        return true;
    }

    public boolean bikingSearch(BikingRoutePlanOption option) {
        final BikingRouteResult result = new BikingRouteResult();
        plan(result, result.lines, new BikingRouteLine(), option.from, option.to, null, 15, "骑行前往");
        final OnGetRoutePlanResultListener l = listener;
        Deliver.post(new Runnable() { public void run() { if (l != null) l.onGetBikingRouteResult(result); } });
        return true;
    }
}
