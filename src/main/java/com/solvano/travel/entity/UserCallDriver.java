/*
 * Mutable, Serializable query converted to JSON when looking for taxis: the user's coordinates,
 * request time and contact name and phone, set and read through plain accessors.
 */
package com.solvano.travel.entity;

import java.io.Serializable;

/**
 * 找出租车时的用户位置与联系人（转为JSON发送）
 */
public class UserCallDriver implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * lat and lon default to 0.0, so a request sent before they are set points at 0,0.
	 */
	private double lat;
	private double lon;
	/**
	 * Request time is text, in whatever format the caller writes.
	 */
	private String requestTime;
	private String customerName;
	private String customerTel;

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

	public String getRequestTime() {
		return requestTime;
	}

	public void setRequestTime(String requestTime) {
		this.requestTime = requestTime;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getCustomerTel() {
		return customerTel;
	}

	public void setCustomerTel(String customerTel) {
		this.customerTel = customerTel;
	}
}
