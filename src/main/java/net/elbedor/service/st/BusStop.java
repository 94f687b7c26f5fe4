/*
 * Mutable serializable record of one stop, with plain getters and setters and no checks. Any field
 * can stay at its default of 0 or null. The fixed serialVersionUID keeps the same stream version
 * when fields change.
 */
package net.elbedor.service.st;

import java.io.Serializable;

/**
 * 公交站点：编号、类型、站名、坐标（经纬度×1000000）
 */
public class BusStop implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private int type;
	private String content;
	private int x;
	private int y;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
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
