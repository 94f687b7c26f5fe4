// Stand-in for the Baidu location SDK (not served by any registry): one location fix.
package com.baidu.location;

public class BDLocation {
    private double latitude;
    private double longitude;
    private float radius;
    private float direction;
    private String city;
    private String district;
    private String street;
    private String addrStr;

    public BDLocation(double latitude, double longitude, String city, String district, String street, String addrStr) {
        this.latitude = latitude;
        this.longitude = longitude;
        // Every fix in this stub reports a radius of 30 and a direction of 0, while the SDK
        // reports the measured values of the fix.
        this.radius = 30f;
        this.city = city;
        this.district = district;
        this.street = street;
        this.addrStr = addrStr;
    }

    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public float getRadius() { return radius; }
    public float getDirection() { return direction; }
    public String getCity() { return city; }
    public String getDistrict() { return district; }
    public String getStreet() { return street; }
    public String getAddrStr() { return addrStr; }
}
