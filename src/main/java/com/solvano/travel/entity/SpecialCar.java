/*
 * Serializable, read-only entry for one nearby special car: coordinates and taxiGuid, with no
 * setters, so values come only from parsing.
 */
package com.solvano.travel.entity;

import java.io.Serializable;

/**
 * 附近的专车：位置（GPS坐标）和车辆guid
 */
public class SpecialCar implements Serializable {
	private static final long serialVersionUID = 1L;
	private double lat;
	private double lon;
	private String taxiGuid;

	public double getLat() {
		return lat;
	}

	public double getLon() {
		return lon;
	}

	public String getTaxiGuid() {
		return taxiGuid;
	}
}
