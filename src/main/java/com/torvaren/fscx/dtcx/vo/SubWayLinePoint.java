/*
 * Serializable point on a subway line drawing, with a station id, a station name and a
 * longitude/latitude pair.
 */
package com.torvaren.fscx.dtcx.vo;

import java.io.Serializable;

/**
 * 线路图上的一点：所属站点编号（线路号在百位）、站名及坐标；换乘站在前后两段中各出现一次
 */
public class SubWayLinePoint implements Serializable {
	private String id;// 站点编号
	private String stationName;// 站名
	/**
	 * A boxed Double, so x and y can be null when no coordinate was set.
	 */
	private Double x;// 经度
	private Double y;// 纬度

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStationName() {
		return stationName;
	}

	public void setStationName(String stationName) {
		this.stationName = stationName;
	}

	public Double getX() {
		return x;
	}

	public void setX(Double x) {
		this.x = x;
	}

	public Double getY() {
		return y;
	}

	public void setY(Double y) {
		this.y = y;
	}
}
