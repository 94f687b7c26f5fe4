/*
 * Holds the event code SNRouteGuide registers with SNaviEngineManager to receive guidance updates.
 */
package net.elbedor.navi.routeguide;

public class SNRouteGuideMessage {
	public final static int ME_SF_GUIDE_INFO_UPDATA_CROSS = 4097;
}
