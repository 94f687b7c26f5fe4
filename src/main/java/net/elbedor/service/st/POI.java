/*
 * Mutable serializable record of one point of interest, filled field by field through setters with
 * no validation. The coordinates are ints and every text field stays null until set.
 */
package net.elbedor.service.st;

import java.io.Serializable;

/**
 * 兴趣点：坐标（经纬度×1000000）、名称、类别、行政区、地址、电话、距离
 */
public class POI implements Serializable {
	private static final long serialVersionUID = 1L;
	private int x;
	private int y;
	private String name;
	private String type;
	private String distcode;
	private String distname;
	private String addr;
	private String tel;
	/**
	 * Kept as a float, unlike the integer coordinates. When it is never set it stays 0, which
	 * reads the same as a zero distance.
	 */
	private float dis;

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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDistcode() {
		return distcode;
	}

	public void setDistcode(String distcode) {
		this.distcode = distcode;
	}

	public String getDistname() {
		return distname;
	}

	public void setDistname(String distname) {
		this.distname = distname;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public float getDis() {
		return dis;
	}

	public void setDis(float dis) {
		this.dis = dis;
	}
}
