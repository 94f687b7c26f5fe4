/*
 * Callback that SNRouteGuide calls with the latest guidance info on each cross-update event.
 */
package net.elbedor.navi.routeguide;

public interface SNRouteGuideListener {
	abstract public void updateGuide(SNRouteGuideInfo retObj);
}
