// Stand-in for the Baidu navigation SDK (not served by any registry): one end of a navigation.
package com.baidu.navisdk.adapter;

import java.io.Serializable;

public class BNRoutePlanNode implements Serializable {
    private final double longitude, latitude;
    private final String name, description;
    /**
     * Stored but unread here; the navigation SDK interprets the coordinates by this type.
     */
    private final CoordinateType coordinateType;

    public BNRoutePlanNode(double longitude, double latitude, String name, String description, CoordinateType coordinateType) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.name = name;
        this.description = description;
        this.coordinateType = coordinateType;
    }

    public double getLongitude() { return longitude; }
    public double getLatitude() { return latitude; }
    public String getName() { return name; }

    public enum CoordinateType {
        WGS84, GCJ02, BD09_MC, BD09LL
    }
}
