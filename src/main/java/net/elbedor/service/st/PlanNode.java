/*
 * One shape point with an index and integer coordinates, held in a PlanLine's node list and
 * serialized with it.
 */
package net.elbedor.service.st;

import java.io.Serializable;

/**
 * 线路形状的点：序号、坐标（经纬度×1000000）
 */
public class PlanNode implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private int x;
	private int y;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}
}
