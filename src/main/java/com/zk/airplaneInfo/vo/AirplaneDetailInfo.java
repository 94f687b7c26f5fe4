/*
 * Serializable value object for one flight: names, times, prices and type as strings, plus a list
 * of JixinInfo key/value entries. It has a no-arg constructor and one that sets every field, and
 * each field has a plain getter and setter. The list adapter uses airplaneNum as the key for a
 * row's expanded state, lowPrice for the price text and jixinInfoList for the detail table.
 */
package com.zk.airplaneInfo.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * *************************************************
 *<p>
 *描述：一个航次详情的信息
 *
 *</p>
 **************************************************
 */
public class AirplaneDetailInfo implements Serializable{
	private String airportNameArrive;	//到达机场名称			--
	/**
	 * Used by the adapter as the map key for expanded rows, so records sharing a number share that
	 * state.
	 */
	private String airplaneNum;			//航班号				--
	private String airplaneTyle;		//航班类型			--
	private String airportName;			//航空公司名称			--
	private String jjcPrice;			//经济舱价格			--
	private String tdcPrice;			//头等舱价格			--
	private String startTime;			//出发时间				--
	private String endTime;				//到达时间				--
	private String gwcPrice;			//公务舱价格			--
	private String wangfanType;			//往返类型				--
	private String airportNameStart;	//始发机场名称			--
	/**
	 * A null or empty value is shown by the adapter as a blank price.
	 */
	private String lowPrice;			//最低价				--
	/**
	 * Null or empty gives an empty detail table in the adapter.
	 */
	private List<JixinInfo> jixinInfoList;//机型列表				--
	
	/**
	 * Arrival airport comes first and departure airport eleventh; all are Strings, so swapped
	 * arguments still compile. The list reference is stored as given.
	 */
	public AirplaneDetailInfo(String airportNameArrive, String airplaneNum,
			String airplaneTyle, String airportName, String jjcPrice,
			String tdcPrice, String startTime, String endTime, String gwcPrice,
			String wangfanType, String airportNameStart, String lowPrice, 
			List<JixinInfo> jixinInfoList) {
		super();
		this.airportNameArrive = airportNameArrive;
		this.airplaneNum = airplaneNum;
		this.airplaneTyle = airplaneTyle;
		this.airportName = airportName;
		this.jjcPrice = jjcPrice;
		this.tdcPrice = tdcPrice;
		this.startTime = startTime;
		this.endTime = endTime;
		this.gwcPrice = gwcPrice;
		this.wangfanType = wangfanType;
		this.airportNameStart = airportNameStart;
		this.lowPrice = lowPrice;
		this.jixinInfoList = jixinInfoList;
	}
	public String getLowPrice() {
		return lowPrice;
	}
	public void setLowPrice(String lowPrice) {
		this.lowPrice = lowPrice;
	}
	public String getGwcPrice() {
		return gwcPrice;
	}
	public void setGwcPrice(String gwcPrice) {
		this.gwcPrice = gwcPrice;
	}
	public String getWangfanType() {
		return wangfanType;
	}
	public void setWangfanType(String wangfanType) {
		this.wangfanType = wangfanType;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public String getAirportNameStart() {
		return airportNameStart;
	}
	public void setAirportNameStart(String airportNameStart) {
		this.airportNameStart = airportNameStart;
	}
	public String getAirportNameArrive() {
		return airportNameArrive;
	}
	public void setAirportNameArrive(String airportNameArrive) {
		this.airportNameArrive = airportNameArrive;
	}
	public String getAirplaneNum() {
		return airplaneNum;
	}
	public void setAirplaneNum(String airplaneNum) {
		this.airplaneNum = airplaneNum;
	}
	public String getAirplaneTyle() {
		return airplaneTyle;
	}
	public void setAirplaneTyle(String airplaneTyle) {
		this.airplaneTyle = airplaneTyle;
	}
	public String getAirportName() {
		return airportName;
	}
	public void setAirportName(String airportName) {
		this.airportName = airportName;
	}
	public String getJjcPrice() {
		return jjcPrice;
	}
	public void setJjcPrice(String jjcPrice) {
		this.jjcPrice = jjcPrice;
	}
	public String getTdcPrice() {
		return tdcPrice;
	}
	public void setTdcPrice(String tdcPrice) {
		this.tdcPrice = tdcPrice;
	}
	/**
	 * Returns the stored list itself, so changes made through it appear the next time the adapter
	 * builds the table.
	 */
	public List<JixinInfo> getJixinInfoList() {
		return jixinInfoList;
	}
	public void setJixinInfoList(List<JixinInfo> jixinInfoList) {
		this.jixinInfoList = jixinInfoList;
	}
	/**
	 * Leaves every field null.
	 */
	public AirplaneDetailInfo() {
		super();
	}
	
}
