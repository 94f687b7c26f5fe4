// Stand-in for the Baidu search SDK (not served by any registry).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;

public class PoiNearbySearchOption {
    String keyword;
    LatLng location;
    int radius = 1000;
    /**
     * No pageCapacity setter here, unlike the SDK; pages stay at 10.
     */
    int pageNum, pageCapacity = 10;

    public PoiNearbySearchOption keyword(String keyword) { this.keyword = keyword; return this; }
    public PoiNearbySearchOption location(LatLng location) { this.location = location; return this; }
    public PoiNearbySearchOption radius(int radius) { this.radius = radius; return this; }
    public PoiNearbySearchOption pageNum(int pageNum) { this.pageNum = pageNum; return this; }
}
