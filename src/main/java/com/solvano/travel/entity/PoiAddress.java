/*
 * Serializable call address: a name, latitude, longitude and distance, with getters, setters and a
 * readable toString.
 */
package com.solvano.travel.entity;

import java.io.Serializable;

/**
 * 叫车地址：名称、坐标和离中心点的距离（米）
 */
public class PoiAddress implements Serializable {
	private static final long serialVersionUID = 1L;
	private String address;
	private double lat;
	private double lon;
	/**
	 * An int, so the distance is whole metres.
	 */
	private int distance;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	@Override
	public String toString() {
		// Formats as name(lat,lon): address "Station" at 23.0, 113.1 gives "Station(23.0,113.1)";
		// a null address prints "null".
		return address + "(" + lat + "," + lon + ")";
	}
}
