/*
 * Mutable coordinate pair that serves as the point kind of Geometry, copied by createInstance and
 * tagged Type.POINT.
 */
package net.elbedor.geometry;

import java.io.Serializable;

/**
 * 点状地图元素的数据结构类（x为经度，y为纬度）
 */
public class Point extends Geometry implements Serializable {
	private static final long serialVersionUID = 1;

	private double x;
	private double y;

	public Point() {
	}

	public Point(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public double getX() {
		return x;
	}

	public void setX(double x) {
		this.x = x;
	}

	public double getY() {
		return y;
	}

	public void setY(double y) {
		this.y = y;
	}

	/**
	 * 坐标是否有效（(0,0)表示没有坐标）
	 */
	public boolean isRight() {
		// Exactly (0,0) counts as absent, so a point at that coordinate reads as invalid.
		return x != 0 || y != 0;
	}

	@Override
	protected Geometry createInstance() {
		return new Point(x, y);
	}

	@Override
	public Type getType() {
		return Type.POINT;
	}
}
