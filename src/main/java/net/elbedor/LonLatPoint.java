/*
 * A pair of doubles fixed at construction, whose public fields can also be written directly.
 */
package net.elbedor;

/**
 * 引擎返回的坐标点（经度、纬度，或屏幕x、y）
 */
public class LonLatPoint {
	public double lon;
	public double lat;

	public LonLatPoint(double lon, double lat) {
		this.lon = lon;
		this.lat = lat;
	}

	public double getLon() {
		return lon;
	}

	public double getLat() {
		return lat;
	}
}
