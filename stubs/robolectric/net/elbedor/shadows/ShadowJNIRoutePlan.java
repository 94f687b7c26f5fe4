// Stand-in for the native car route planner (net.elbedor.jni.JNIRoutePlan, in library shownavi),
// which can't be had: it keeps the two ends; a plan succeeds (0) when both are set.
package net.elbedor.shadows;

import net.elbedor.jni.JNIRoutePlan;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(JNIRoutePlan.class)
public class ShadowJNIRoutePlan {
    static double[] start, end;

    @Implementation
    protected static int setRouteStartPoint(double x, double y) {
        start = new double[] { x, y };
        return 0;
    }

    @Implementation
    protected static int setRouteEndPoint(double x, double y) {
        end = new double[] { x, y };
        return 0;
    }

    @Implementation
    protected static int routePlanning() {
        return start != null && end != null ? 0 : -1;
    }
}
