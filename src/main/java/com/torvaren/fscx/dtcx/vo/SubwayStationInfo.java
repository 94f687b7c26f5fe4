/*
 * Serializable bean pairing a station id with its display name; being Serializable, instances can
 * be put into a Bundle or Intent extra.
 */
package com.torvaren.fscx.dtcx.vo;

import java.io.Serializable;

/**
 * 地铁站点：编号及站名
 */
public class SubwayStationInfo implements Serializable {
	private String stationId;// 站点编号
	private String stationName;// 站名

	public String getStationId() {
		return stationId;
	}

	public void setStationId(String stationId) {
		this.stationId = stationId;
	}

	public String getStationName() {
		return stationName;
	}

	public void setStationName(String stationName) {
		this.stationName = stationName;
	}
}
