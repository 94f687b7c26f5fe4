// Stand-in for the Baidu search SDK (not served by any registry): one step of a route line.
package com.baidu.mapapi.search.core;

public class RouteStep {
    private final RouteNode entrance, exit;
    private final int distance, duration;
    private final String instructions;

    public RouteStep(RouteNode entrance, RouteNode exit, int distance, int duration, String instructions) {
        this.entrance = entrance;
        this.exit = exit;
        this.distance = distance;
        this.duration = duration;
        this.instructions = instructions;
    }

    public RouteNode getEntrance() { return entrance; }
    public RouteNode getExit() { return exit; }
    public int getDistance() { return distance; }
    public int getDuration() { return duration; }
    public String getInstructions() { return instructions; }
}
