/*
 * Plain holder for one long-distance coach station. It carries the station's own id, name and
 * code, together with the ids and names of its district and city.
 */
package com.torvaren.fscx.ctky.vo;

/**
 * 长途客运车站
 */
public class TLongTransportStation {
	private String stationId;// 编号
	/**
	 * Shown as the list entry in SelectConSelectedActivity's station mode.
	 */
	private String stationName;// 站名
	/**
	 * Sent back with the picked name as the "stationCode" extra by SelectConSelectedActivity.
	 */
	private String stationCode;// 车站代码（查询时发送）
	private String areaId;// 区县编号
	private String cityId;// 城市编号
	private String cityName;// 城市名称
	private String areaName;// 区县名称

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

	public String getStationCode() {
		return stationCode;
	}

	public void setStationCode(String stationCode) {
		this.stationCode = stationCode;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
}
