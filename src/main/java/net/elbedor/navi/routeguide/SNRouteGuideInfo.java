/*
 * Plain data holder for one route-guidance snapshot returned by JNIRouteGuide.getRouteGuideInfo.
 */
package net.elbedor.navi.routeguide;

public class SNRouteGuideInfo {
	public String mNextRoadName;
	
	public int mTurnType;
	
	public int mTargetDis;
	
	public int mTargetTime;
	
	public int mTurnDis;
	
	public String mCurRoadName;
	
}
