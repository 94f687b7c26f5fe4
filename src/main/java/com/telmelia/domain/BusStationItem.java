/*
 * Plain holder for a bus stop's numeric id, name and coordinates; lat and lon stay 0.0 until set.
 */
package com.telmelia.domain;

/**
 * 公交站点：编号、名称及经纬度
 */
public class BusStationItem {
	private int id;
	private String name;
	private double lat;
	private double lon;

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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
}
