/*
 * Subclass of net.elbedor.GeoPoint whose four constructors pass straight to the matching
 * superclass constructors; it adds no members.
 */
package net.elbedor.navimap;

/**
 * 导航地图的坐标点，与net.elbedor.GeoPoint相同
 */
public class GeoPoint extends net.elbedor.GeoPoint {
	public GeoPoint() {
		super();
	}

	public GeoPoint(double x, double y) {
		super(x, y);
	}

	public GeoPoint(double x, double y, int projection) {
		super(x, y, projection);
	}

	public GeoPoint(int projection) {
		super(projection);
	}
}
