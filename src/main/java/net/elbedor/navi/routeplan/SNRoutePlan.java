/*
 * Singleton wrapper that passes route start and end coordinates (longitude first, then latitude)
 * and planning requests straight to JNIRoutePlan, returning its int results unchanged.
 */
package net.elbedor.navi.routeplan;

import net.elbedor.jni.JNIRoutePlan;

public class SNRoutePlan {
	private static SNRoutePlan mInstance = null;

	public static SNRoutePlan getInstance() {
		if (null == mInstance) {
			mInstance = new SNRoutePlan();
		}
		return mInstance;
	}
	
	public int setRouteStartPoint(double lon,double lat) {
		return JNIRoutePlan.setRouteStartPoint(lon, lat);
	}
	
	public int setRouteEndPoint(double lon, double lat) {
		return JNIRoutePlan.setRouteEndPoint(lon, lat);
	}
	
	public int routePlanning() {
		return JNIRoutePlan.routePlanning();
	}
	
	public int routePlanningByDistance() {
		// Calls the distance-based planning entry point rather than the one routePlanning uses.
		return JNIRoutePlan.NaviPlanDistane();
	} 
}
