/*
 * Mutable, Serializable position sent as JSON when looking for special cars: only latitude and
 * longitude, both 0.0 until set.
 */
package com.solvano.travel.entity;

import java.io.Serializable;

/**
 * 找专车时的用户位置（转为JSON发送）
 */
public class UserCallDriverSpecial implements Serializable {
	private static final long serialVersionUID = 1L;
	private double lat;
	private double lon;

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
