/*
 * Copies a search-core PoiInfo into a Serializable subclass that keeps the location as two plain
 * Double fields, lat and lng, next to the inherited address, name and other fields.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;

import java.io.Serializable;

public class BaiduPoiInfo extends PoiInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    public Double lat;
    public Double lng;

    public BaiduPoiInfo() {
        super();
    }

    public BaiduPoiInfo(PoiInfo poiInfo) {
        super();
        this.address = poiInfo.address;
        this.city = poiInfo.city;
        this.hasCaterDetails = poiInfo.hasCaterDetails;
        this.isPano = poiInfo.isPano;
        // Requires a non-null location; a PoiInfo without one throws NullPointerException here.
        this.lat = poiInfo.location.latitude;
        this.lng = poiInfo.location.longitude;
        this.name = poiInfo.name;
        this.phoneNum = poiInfo.phoneNum;
        this.postCode = poiInfo.postCode;
        this.type = poiInfo.type;
        this.uid = poiInfo.uid;
    }
}
