/*
 * Native route planning: set start and end points, plan the route, then read NaviPlanDistane. No
 * library load here.
 */
package net.elbedor.jni;

public class JNIRoutePlan {
	
	public static native int setRouteStartPoint(double x,double y);
	public static native int setRouteEndPoint(double x,double y);
	public static native int routePlanning();

	public static native int NaviPlanDistane();
}
