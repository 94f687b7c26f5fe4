/*
 * Serializable value holder for one running-interval row of a subway line: the line, week, peak
 * value, time span, interval, crossing and sort order, each exposed through a getter and setter.
 */
package com.zk.dtcx;

import java.io.Serializable;

public class SubwayRunningInterval implements Serializable {
	private String sriId;
	private String lineName;
	private String lineWeek;
	private String peakValue;
	private String lineTime;
	private String lineTimeInterval;
	private String crossRoad;
	/**
	 * Boxed Short, so the sort order may be null when it is never set.
	 */
	private Short sriSort;

	/**
	 * No-argument constructor leaves every field null, for callers that fill the object through
	 * setters.
	 */
	public SubwayRunningInterval() {

	}

	/**
	 * Sets every field except sriId, which stays null until setSriId is called.
	 */
	public SubwayRunningInterval(String lineName, String lineWeek,
			String peakValue, String lineTime, String lineTimeInterval,
			String crossRoad, Short sriSort) {
		this.lineName = lineName;
		this.lineWeek = lineWeek;
		this.peakValue = peakValue;
		this.lineTime = lineTime;
		this.lineTimeInterval = lineTimeInterval;
		this.crossRoad = crossRoad;
		this.sriSort = sriSort;
	}

	public String getSriId() {
		return sriId;
	}

	public void setSriId(String sriId) {
		this.sriId = sriId;
	}

	public String getLineName() {
		return lineName;
	}

	public void setLineName(String lineName) {
		this.lineName = lineName;
	}

	public String getLineWeek() {
		return lineWeek;
	}

	public void setLineWeek(String lineWeek) {
		this.lineWeek = lineWeek;
	}

	public String getPeakValue() {
		return peakValue;
	}

	public void setPeakValue(String peakValue) {
		this.peakValue = peakValue;
	}

	public String getLineTime() {
		return lineTime;
	}

	public void setLineTime(String lineTime) {
		this.lineTime = lineTime;
	}

	public String getLineTimeInterval() {
		return lineTimeInterval;
	}

	public void setLineTimeInterval(String lineTimeInterval) {
		this.lineTimeInterval = lineTimeInterval;
	}

	public String getCrossRoad() {
		return crossRoad;
	}

	public void setCrossRoad(String crossRoad) {
		this.crossRoad = crossRoad;
	}

	public Short getSriSort() {
		return sriSort;
	}

	public void setSriSort(Short sriSort) {
		this.sriSort = sriSort;
	}

}
