/*
 * Serializable coordinate pair with no setters, so its values are fixed at construction; pass
 * longitude before latitude, because swapping them silently misplaces the point.
 */
package com.torvaren.fscx.mapPlanning.pojo;

import java.io.Serializable;

/**
 * 可序列化的百度经纬度：构造时经度在前
 */
public class LatLngBaidu implements Serializable {
	private double longitude;// 经度
	private double latitude;// 纬度

	public LatLngBaidu(double longitude, double latitude) {
		this.longitude = longitude;
		this.latitude = latitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
