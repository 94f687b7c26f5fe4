/*
 * Serializable record of one station's first and last train times on a line, in the up direction,
 * the "dowm" direction and one other direction. It is exposed as bean properties. SkbFragment
 * builds these from JSON with fastjson and groups them by lineName, so property names must match
 * the response keys.
 */
package com.zk.dtcx;

import java.io.Serializable;

public class SubwayStationTime implements Serializable {
	private String ssId;
	private String stationName;
	private String upDirection;
	private String upFirstTime;
	private String upLastTime;
	/**
	 * Property names keep the "dowm" spelling, which fastjson matches against JSON keys of the
	 * same spelling.
	 */
	private String dowmDirection;
	private String dowmFirstTime;
	private String dowmLastTime;
	/**
	 * Grouping key in SkbFragment, where records with the same value must arrive next to each
	 * other.
	 */
	private String lineName;
	/**
	 * The other direction carries only a last time, with no first-time field.
	 */
	private String otherDirection;
	private String otherLastTime;
	/**
	 * Boxed Short, so the sort order may be null when it is absent from the data.
	 */
	private Short ssSort;
	private String ssCode;

	/**
	 * fastjson creates each record through this constructor and then fills it with the setters.
	 */
	public SubwayStationTime() {

	}

	/**
	 * Sets every field except ssId, which stays null until setSsId is called.
	 */
	public SubwayStationTime(String stationName, String upDirection,
			String upFirstTime, String upLastTime, String dowmDirection,
			String dowmFirstTime, String dowmLastTime, String lineName,
			String otherDirection, String otherLastTime, Short ssSort,
			String ssCode) {
		this.stationName = stationName;
		this.upDirection = upDirection;
		this.upFirstTime = upFirstTime;
		this.upLastTime = upLastTime;
		this.dowmDirection = dowmDirection;
		this.dowmFirstTime = dowmFirstTime;
		this.dowmLastTime = dowmLastTime;
		this.lineName = lineName;
		this.otherDirection = otherDirection;
		this.otherLastTime = otherLastTime;
		this.ssSort = ssSort;
		this.ssCode = ssCode;
	}

	public String getSsId() {
		return ssId;
	}

	public void setSsId(String ssId) {
		this.ssId = ssId;
	}

	public String getStationName() {
		return stationName;
	}

	public void setStationName(String stationName) {
		this.stationName = stationName;
	}

	public String getUpDirection() {
		return upDirection;
	}

	public void setUpDirection(String upDirection) {
		this.upDirection = upDirection;
	}

	public String getUpFirstTime() {
		return upFirstTime;
	}

	public void setUpFirstTime(String upFirstTime) {
		this.upFirstTime = upFirstTime;
	}

	public String getUpLastTime() {
		return upLastTime;
	}

	public void setUpLastTime(String upLastTime) {
		this.upLastTime = upLastTime;
	}

	public String getDowmDirection() {
		return dowmDirection;
	}

	public void setDowmDirection(String dowmDirection) {
		this.dowmDirection = dowmDirection;
	}

	public String getDowmFirstTime() {
		return dowmFirstTime;
	}

	public void setDowmFirstTime(String dowmFirstTime) {
		this.dowmFirstTime = dowmFirstTime;
	}

	public String getDowmLastTime() {
		return dowmLastTime;
	}

	public void setDowmLastTime(String dowmLastTime) {
		this.dowmLastTime = dowmLastTime;
	}

	/**
	 * Read for every record during grouping and compared with equals against the previous record's
	 * name.
	 */
	public String getLineName() {
		return lineName;
	}

	public void setLineName(String lineName) {
		this.lineName = lineName;
	}

	public String getOtherDirection() {
		return otherDirection;
	}

	public void setOtherDirection(String otherDirection) {
		this.otherDirection = otherDirection;
	}

	public String getOtherLastTime() {
		return otherLastTime;
	}

	public void setOtherLastTime(String otherLastTime) {
		this.otherLastTime = otherLastTime;
	}

	public Short getSsSort() {
		return ssSort;
	}

	public void setSsSort(Short ssSort) {
		this.ssSort = ssSort;
	}

	public String getSsCode() {
		return ssCode;
	}

	public void setSsCode(String ssCode) {
		this.ssCode = ssCode;
	}

}
