// Stand-in for the Baidu map SDK (not served by any registry): keeps the gesture switches.
package com.baidu.mapapi.map;

public class UiSettings {
    boolean overlooking = true, scroll = true, zoom = true;

    public void setOverlookingGesturesEnabled(boolean enabled) { overlooking = enabled; }
    public void setScrollGesturesEnabled(boolean enabled) { scroll = enabled; }
    public void setZoomGesturesEnabled(boolean enabled) { zoom = enabled; }
}
