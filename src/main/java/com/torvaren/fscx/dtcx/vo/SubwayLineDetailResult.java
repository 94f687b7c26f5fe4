/*
 * Holds one subway line as its name and its station list; the setter keeps the list reference it
 * is given, so the caller and this object share the same list.
 */
package com.torvaren.fscx.dtcx.vo;

import java.util.List;

/**
 * 地铁线路及其站点
 */
public class SubwayLineDetailResult {
	private String lineName;// 线路名称
	private List<SubwayStationInfo> stationList;// 站点

	public String getLineName() {
		return lineName;
	}

	public void setLineName(String lineName) {
		this.lineName = lineName;
	}

	public List<SubwayStationInfo> getStationList() {
		return stationList;
	}

	public void setStationList(List<SubwayStationInfo> stationList) {
		this.stationList = stationList;
	}
}
