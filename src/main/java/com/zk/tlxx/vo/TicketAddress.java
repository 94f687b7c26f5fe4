/*
 * Holds one ticket office record: its name, address, opening time and window count, its province,
 * city and district, and a map link. Every value is a String and nothing is validated, so each
 * format is whatever the code filling the object supplies.
 */
package com.zk.tlxx.vo;

import java.io.Serializable;

/**
 * 售票点地址表
 * 
 */

public class TicketAddress implements Serializable {
	
    /**
     * Identifier, set only through setId; neither constructor assigns it.
     */
    private String id;
    private String ticketName; //售票点名称
    private String ticketAddress;//售票点地址
    /**
     * Kept as text rather than a time type, so comparing or sorting these values needs parsing
     * first.
     */
    private String startServiceTime;//开始服务时间 
    /**
     * Also text; numeric use needs Integer.parseInt, which throws NumberFormatException on null or
     * non-digit input.
     */
    private String windowNumber;//窗口数量
    private String cityType;//地级市
    private String provinceType;//省份
    private String county;//区
    private String mapUrl;//地图地址
    
	/**
	 * Leaves every field null until its setter runs.
	 */
	public TicketAddress(){}
	
    /**
     * Fills every field except id, in the order the fields are declared above; id stays null.
     */
    public TicketAddress(String ticketName, String ticketAddress,
			String startServiceTime, String windowNumber, String cityType,
			String provinceType, String county, String mapUrl) {
		super();
		this.ticketName = ticketName;
		this.ticketAddress = ticketAddress;
		this.startServiceTime = startServiceTime;
		this.windowNumber = windowNumber;
		this.cityType = cityType;
		this.provinceType = provinceType;
		this.county = county;
		this.mapUrl = mapUrl;
	}

	public String getId() {
		return id;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public String getTicketName() {
		return ticketName;
	}
	
	public void setTicketName(String ticketName) {
		this.ticketName = ticketName;
	}
	
	public String getTicketAddress() {
		return ticketAddress;
	}
	
	public void setTicketAddress(String ticketAddress) {
		this.ticketAddress = ticketAddress;
	}
	
	public String getStartServiceTime() {
		return startServiceTime;
	}
	
	public void setStartServiceTime(String startServiceTime) {
		this.startServiceTime = startServiceTime;
	}
	
	public String getWindowNumber() {
		return windowNumber;
	}
	
	public void setWindowNumber(String windowNumber) {
		this.windowNumber = windowNumber;
	}
	
	public String getCityType() {
		return cityType;
	}
	
	public void setCityType(String cityType) {
		this.cityType = cityType;
	}
	
	public String getProvinceType() {
		return provinceType;
	}
	
	public void setProvinceType(String provinceType) {
		this.provinceType = provinceType;
	}
	
	public String getCounty() {
		return county;
	}
	
	public void setCounty(String county) {
		this.county = county;
	}
	
	public String getMapUrl() {
		return mapUrl;
	}
	public void setMapUrl(String mapUrl) {
		this.mapUrl = mapUrl;
	}
	
}
