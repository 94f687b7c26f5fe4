/*
 * Read-only city pair with no setters; the constructor takes a short code and widens it into the
 * int field.
 */
package net.elbedor.search;

/**
 * 城市：行政区编码和名称
 */
public class CityInfo {
	private int cityCode;
	private String cityName;

	public CityInfo(short cityCode, String cityName) {
		this.cityCode = cityCode;
		this.cityName = cityName;
	}

	public int getCityCode() {
		return cityCode;
	}

	public String getCityName() {
		return cityName;
	}
}
