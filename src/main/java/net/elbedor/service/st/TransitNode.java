/*
 * Mutable serializable record of one transfer step. Its id is a string, unlike the int ids of the
 * other records. x and y stay at 0 unless set, so check type2 before using them as a position.
 */
package net.elbedor.service.st;

import java.io.Serializable;

/**
 * 换乘方案的一步：编号、类型、方式（type2为1时有坐标）、说明、坐标（经纬度×1000000）
 */
public class TransitNode implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private int type;
	private int type2;
	private String content;
	private int x;
	private int y;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType2() {
		return type2;
	}

	public void setType2(int type2) {
		this.type2 = type2;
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
