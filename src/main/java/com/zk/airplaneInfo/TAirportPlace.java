/*
 * Serializable airport-city row with four string fields; the city picker matches on and returns
 * placeName and placeCate, while placeCode and placeType are not read there.
 */
package com.zk.airplaneInfo;

import java.io.Serializable;

/**
 * 机场城市：代码、名称、分类（查询时发送的代码）及类型
 */
public class TAirportPlace implements Serializable {
	private String placeCode;// 代码
	private String placeName;// 名称
	private String placeCate;// 分类
	private String placeType;// 类型

	public String getPlaceCode() {
		return placeCode;
	}

	public void setPlaceCode(String placeCode) {
		this.placeCode = placeCode;
	}

	public String getPlaceName() {
		return placeName;
	}

	public void setPlaceName(String placeName) {
		this.placeName = placeName;
	}

	public String getPlaceCate() {
		return placeCate;
	}

	public void setPlaceCate(String placeCate) {
		this.placeCate = placeCate;
	}

	public String getPlaceType() {
		return placeType;
	}

	public void setPlaceType(String placeType) {
		this.placeType = placeType;
	}
}
