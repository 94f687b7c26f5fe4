/*
 * Plain holder for a long-distance coach city with its id, name and type, all kept as strings.
 */
package com.torvaren.fscx.ctky.vo;

/**
 * 长途客运城市：编号、名称及类型（1 目的地，2 出发城市）
 */
public class TLongDistanceTransportCity {
	private String cityId;// 编号
	private String cityName;// 名称
	/**
	 * Stored as a string, so checks against type codes are string comparisons.
	 */
	private String cityType;// 类型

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

	public String getCityType() {
		return cityType;
	}

	public void setCityType(String cityType) {
		this.cityType = cityType;
	}
}
