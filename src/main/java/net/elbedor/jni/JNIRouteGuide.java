/*
 * Static native route-guidance calls with no static initializer. They link only if a library
 * already loaded by this class's loader exports them; otherwise each call throws
 * UnsatisfiedLinkError.
 */
package net.elbedor.jni;

import net.elbedor.navi.routeguide.SNRouteGuideInfo;

public class JNIRouteGuide {
	public static native int naviStart(boolean is_simulate);
	public static native SNRouteGuideInfo getRouteGuideInfo();
	public static native void NaviRotateFixed();
	public static native void NaviRotateAuto();
	public static native void NaviSpeedUp();
	public static native void NaviSpeedDown();
	public static native void NaviEnd();
	public static native int NaviStartTrue();
	public static native int Navi_get_map_status();
    public static native void setNaviType(int type);	
    public static native void Navi_set_map_status(int map_status);
    public static native void setNaviUrl(String naviUrl);
    
}
