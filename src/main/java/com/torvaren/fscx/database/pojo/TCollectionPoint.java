/*
 * Plain data holder for a saved route. It has a start point and an end point, each with a name, an
 * address and a longitude and latitude, plus a count of repeat searches. Values only pass in and
 * out through getters and setters, with no checks, so any field may be null.
 */
package com.torvaren.fscx.database.pojo;

/**
 * 收藏点
 */
public class TCollectionPoint{
	private Integer id;//ID
	private String startPoiName;//起点名称
	private String startPoiAddr;//起点地址
	/**
	 * Coordinates are kept as text, not numbers, so any parsing into doubles is left to whoever
	 * reads them.
	 */
	private String startPoiLon;//起点经度
	private String startPoiLat;//起点纬度
	private String endPoiName;//终点名称
	private String endPoiAddr;//终点地址
	private String endPoiLon;//终点经度
	private String endPoiLat;//终点纬度
	/**
	 * This is a boxed Integer, so it is null until set, and a caller adding to it must handle null
	 * first.
	 */
	private Integer researchCount;//再次查询次数
	
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public String getStartPoiName() {
		return startPoiName;
	}
	public void setStartPoiName(String startPoiName) {
		this.startPoiName = startPoiName;
	}
	public String getStartPoiAddr() {
		return startPoiAddr;
	}
	public void setStartPoiAddr(String startPoiAddr) {
		this.startPoiAddr = startPoiAddr;
	}
	public String getStartPoiLon() {
		return startPoiLon;
	}
	public void setStartPoiLon(String startPoiLon) {
		this.startPoiLon = startPoiLon;
	}
	public String getStartPoiLat() {
		return startPoiLat;
	}
	public void setStartPoiLat(String startPoiLat) {
		this.startPoiLat = startPoiLat;
	}
	public String getEndPoiName() {
		return endPoiName;
	}
	public void setEndPoiName(String endPoiName) {
		this.endPoiName = endPoiName;
	}
	public String getEndPoiAddr() {
		return endPoiAddr;
	}
	public void setEndPoiAddr(String endPoiAddr) {
		this.endPoiAddr = endPoiAddr;
	}
	public String getEndPoiLon() {
		return endPoiLon;
	}
	public void setEndPoiLon(String endPoiLon) {
		this.endPoiLon = endPoiLon;
	}
	public String getEndPoiLat() {
		return endPoiLat;
	}
	public void setEndPoiLat(String endPoiLat) {
		this.endPoiLat = endPoiLat;
	}
	public Integer getResearchCount() {
		return researchCount;
	}
	public void setResearchCount(Integer researchCount) {
		this.researchCount = researchCount;
	}

}
