/*
 * Describes a shape as a numeric type flag plus a list of points, with a radius for circles. Each
 * shape setter clears the list, sets the flag and adds that shape's points, so one Geometry holds
 * one shape at a time.
 */
package net.elbedor;

import java.util.ArrayList;

public class Geometry {

	// 类型：1点 2线 3多边形 4圆 5外包矩形
	private int flag = 0;
	// 一个点集合
	private ArrayList<GeoPoint> arrPoints = null;
	// 圆的半径
	private int radius = 0;

	public Geometry() {
		// The flag stays 0 until a shape setter runs.
		setFlag(0);
		arrPoints = null;
		arrPoints = new ArrayList<GeoPoint>();
	}

	public void setPoint(GeoPoint mGeoPoint) {
		setFlag(1);
		arrPoints.clear();
		arrPoints.add(mGeoPoint);

	}

	/**
	 * A null array leaves both the flag and the points unchanged; an empty array gives flag 2 with
	 * no points.
	 */
	public void setPolyLine(GeoPoint[] mGeoPoint) {
		if (mGeoPoint!=null) {
			arrPoints.clear();
			setFlag(2);
			for (int i = 0; i < mGeoPoint.length; i++) {
				arrPoints.add(mGeoPoint[i]);
			}
		}
	}

	public void setPolygon(GeoPoint[] mGeoPoint) {
		if (mGeoPoint!=null) {
			arrPoints.clear();
			setFlag(3);
			for (int i = 0; i < mGeoPoint.length; i++) {
				arrPoints.add(mGeoPoint[i]);
			}
		}
	}

	public void setCircle(GeoPoint mGeoPoint, int mRadius) {
		setFlag(4);
		arrPoints.clear();
		arrPoints.add(mGeoPoint);
		// Only setCircle writes radius, so it keeps its value after a later switch to another
		// shape.
		radius = mRadius;
	}

	public int getRadius() {
		return radius;
	}

	public void setEnvelope(GeoPoint mGeoPoint1, GeoPoint mGeoPoint2) {
		setFlag(5);
		arrPoints.clear();
		arrPoints.add(mGeoPoint1);
		arrPoints.add(mGeoPoint2);
	}

	/**
	 * Returns the live list, so changes made by the caller alter this geometry.
	 */
	public ArrayList<GeoPoint> getArrPoints() {
		return arrPoints;
	}

	/**
	 * Replaces the list without touching the flag; after a null list, the shape setters would
	 * throw NullPointerException.
	 */
	public void setArrPoints(ArrayList<GeoPoint> arrPoints) {
		this.arrPoints = arrPoints;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

}
