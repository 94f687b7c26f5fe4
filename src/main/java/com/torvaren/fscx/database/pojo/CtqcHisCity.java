/*
 * Plain holder for one saved coach city; CtkyGetCityActivity loads the cities of type "555" and
 * returns their cityName.
 */
package com.torvaren.fscx.database.pojo;

/**
 * 长途汽车常去城市（CTQC_HIS_CITY表）
 */
public class CtqcHisCity {
	private String cityId;// 类型加编号
	/**
	 * The value handed back as returnName.
	 */
	private String cityName;
	private String cityType;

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
