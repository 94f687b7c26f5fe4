/*
 * Polygon geometry that keeps its vertices in an ordered list and appends each new vertex at the
 * end.
 */
package net.elbedor.geometry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 面状地图元素的数据结构类
 * 
 */
public final class Polygon extends Geometry implements Serializable {
	/**
	 * The version id for Serializable
	 */
	private static final long serialVersionUID = 1;

	private ArrayList<Point> mArrPoints = new ArrayList<Point>();

	/**
	 * This returns the internal list itself, so any change made through it changes the polygon.
	 */
	public List<Point> getPolygon() {
		return mArrPoints;
	}

	@Override
	protected Geometry createInstance() {
		return new Polygon();
	}

	@Override
	public Type getType() {
		return Type.POLYGON;
	}

	/**
	 * 向当前面类型添加坐标点。
	 * 
	 * @param pt
	 */
	public void addPoint(Point pt) {
		mArrPoints.add(pt);
	}

	/**
	 * 获取面类型地理坐标的数目。
	 * 
	 * @return
	 */
	public int getPointCount() {
		return mArrPoints.size();
	}

	/**
	 * 获取指定下标的坐标点。
	 * 
	 * @return Point
	 */
	public Point getPoint(int i) {
		// Valid indices run from 0 to getPointCount() - 1; any other index makes the list throw
		// IndexOutOfBoundsException.
		return mArrPoints.get(i);
	}

}
