/*
 * Plain holder for one district of a long-distance departure city, linking the area and its city
 * by id and by name.
 */
package com.torvaren.fscx.ctky.vo;

/**
 * 长途客运出发城市的区县
 */
public class TLongDistanceTransportArea {
	private String areaId;// 编号
	private String cityId;// 城市编号
	private String cityName;// 城市名称
	/**
	 * SelectConSelectedActivity lists this name after its leading "全部" entry.
	 */
	private String areaName;// 区县名称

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
