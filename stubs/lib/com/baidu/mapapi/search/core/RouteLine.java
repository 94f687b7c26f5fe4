// Stand-in for the Baidu search SDK (not served by any registry): a route from its start to its
// terminal with its steps.
package com.baidu.mapapi.search.core;

import java.util.ArrayList;
import java.util.List;

public class RouteLine<T extends RouteStep> {
    private RouteNode starting, terminal;
    private int distance, duration;
    private List<T> steps = new ArrayList<T>();

    /** Fills the line (the stand-in's route planning). */
    public void set(RouteNode starting, RouteNode terminal, int distance, int duration, List<T> steps) {
        this.starting = starting;
        this.terminal = terminal;
        this.distance = distance;
        this.duration = duration;
        this.steps = steps;
    }

    public RouteNode getStarting() { return starting; }
    public RouteNode getTerminal() { return terminal; }
    public int getDistance() { return distance; }
    public int getDuration() { return duration; }
    public List<T> getAllStep() { return steps; }
}
