/*
 * Record of one public-bike station from a query, every value kept as text as received; the
 * constructor takes all sixteen values in a fixed order, there are no setters, and only ten have
 * getters, so station id, city id, description, total places, order value and record count are
 * stored but not readable here.
 */
package com.solvano.travel.entity;

import java.io.Serializable;

/**
 * 公共自行车站点查询结果（数量、坐标等均为文本）
 */
public class BikeQueryResult implements Serializable {
	private String stationID;// 编号
	private String stationName;// 名称
	private String stationAddress;// 地址
	private String longitude;// 经度
	private String latitude;// 纬度
	private String commonCityID;// 城市编号
	private String commonDistrictID;// 区编号
	private String commonDistrictName;// 区名称
	private String description;// 说明
	private String totalPlaceCount;// 车位总数
	private String bikeCountForLend;// 可借车辆数
	private String emptyPlaceCount;// 空车位数
	private String orderField;// 排序值
	private String pageCount;// 总页数
	private String recordCount;// 总记录数
	private String stationCode;// 站点代码

	/**
	 * Arguments are positional strings with no checks: swapping two neighbours such as Longitude
	 * and Latitude compiles and stores wrong data, and null is stored as given.
	 */
	public BikeQueryResult(String StationID, String StationName, String StationAddress, String Longitude, String Latitude, String CommonCityID, String CommonDistrictID, String CommonDistrictName, String Description, String TotalPlaceCount, String BikeCountForLend, String EmptyPlaceCount, String OrderField, String PageCount, String RecordCount, String StationCode) {
		this.stationID = StationID;
		this.stationName = StationName;
		this.stationAddress = StationAddress;
		this.longitude = Longitude;
		this.latitude = Latitude;
		this.commonCityID = CommonCityID;
		this.commonDistrictID = CommonDistrictID;
		this.commonDistrictName = CommonDistrictName;
		this.description = Description;
		this.totalPlaceCount = TotalPlaceCount;
		this.bikeCountForLend = BikeCountForLend;
		this.emptyPlaceCount = EmptyPlaceCount;
		this.orderField = OrderField;
		this.pageCount = PageCount;
		this.recordCount = RecordCount;
		this.stationCode = StationCode;
	}

	public String getStationName() {
		return stationName;
	}

	public String getStationCode() {
		return stationCode;
	}

	public String getStationAddress() {
		return stationAddress;
	}

	public String getCommonDistrictID() {
		return commonDistrictID;
	}

	public String getCommonDistrictName() {
		return commonDistrictName;
	}

	/**
	 * Counts are strings, so callers parse them before arithmetic; a non-numeric value fails
	 * there, not here.
	 */
	public String getBikeCountForLend() {
		return bikeCountForLend;
	}

	public String getEmptyPlaceCount() {
		return emptyPlaceCount;
	}

	/**
	 * Coordinates are text too and need parsing before use as numbers.
	 */
	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	/**
	 * Stored on every station row, so any row gives the page count for the whole query.
	 */
	public String getPageCount() {
		return pageCount;
	}
}
