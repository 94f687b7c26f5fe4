/*
 * Holds one flight's display data as plain fields with getters and setters and no other logic. It
 * implements Serializable, and every field is a String or a Date, so instances can be put into
 * intent extras and bundles.
 */
package com.zk.airplaneInfo;

import java.io.Serializable;
import java.util.Date;

public class AirplaneInfo implements Serializable{
	
	/**
	 * Not set by either constructor, so it stays null until setInfoId is called.
	 */
	private String infoId;
	private String arrivalTime;
	private String companyName;
	private String companyNum;
	private String arrivalIn;
	private String arrivalOut;
	private String luggageBelt;
	private String arrivalInArea;
	private String airplaneState;
	private String isArrival;
	private String startOffTime;
	private String checkInCounter;
	private String gate;
	/**
	 * These four fields are Date objects while the other times are Strings, so code that reads
	 * times has to know which type each one uses.
	 */
	private Date grabTime;
	private String outOrIn;
	private Date planTime;
	private Date estimateTime;
	private Date actualTime;
	
	/**
	 * Leaves every field null; callers fill it through the setters.
	 */
	public AirplaneInfo(){
		super();
	}
	/**
	 * Sets every field except infoId, in parameter order; since many adjacent parameters are
	 * Strings, swapped arguments compile without error.
	 */
	public AirplaneInfo(String arrivalTime, String companyName,
			String companyNum, String arrivalIn, String arrivalOut,
			String luggageBelt, String arrivalInArea, String airplaneState,
			String isArrival, String startOffTime, String checkInCounter,
			String gate, Date grabTime, String outOrIn, Date planTime,
			Date estimateTime, Date actualTime) {
		super();
		this.arrivalTime = arrivalTime;
		this.companyName = companyName;
		this.companyNum = companyNum;
		this.arrivalIn = arrivalIn;
		this.arrivalOut = arrivalOut;
		this.luggageBelt = luggageBelt;
		this.arrivalInArea = arrivalInArea;
		this.airplaneState = airplaneState;
		this.isArrival = isArrival;
		this.startOffTime = startOffTime;
		this.checkInCounter = checkInCounter;
		this.gate = gate;
		// The Date references are stored as given, not copied, so later changes to those objects
		// show through the getters; the same holds for the Date setters.
		this.grabTime = grabTime;
		this.outOrIn = outOrIn;
		this.planTime = planTime;
		this.estimateTime = estimateTime;
		this.actualTime = actualTime;
	}
	
	public String getInfoId() {
		return infoId;
	}
	public void setInfoId(String infoId) {
		this.infoId = infoId;
	}
	public String getArrivalTime() {
		return arrivalTime;
	}
	public void setArrivalTime(String arrivalTime) {
		this.arrivalTime = arrivalTime;
	}
	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public String getCompanyNum() {
		return companyNum;
	}
	public void setCompanyNum(String companyNum) {
		this.companyNum = companyNum;
	}
	public String getArrivalIn() {
		return arrivalIn;
	}
	public void setArrivalIn(String arrivalIn) {
		this.arrivalIn = arrivalIn;
	}
	public String getArrivalOut() {
		return arrivalOut;
	}
	public void setArrivalOut(String arrivalOut) {
		this.arrivalOut = arrivalOut;
	}
	public String getLuggageBelt() {
		return luggageBelt;
	}
	public void setLuggageBelt(String luggageBelt) {
		this.luggageBelt = luggageBelt;
	}
	public String getArrivalInArea() {
		return arrivalInArea;
	}
	public void setArrivalInArea(String arrivalInArea) {
		this.arrivalInArea = arrivalInArea;
	}
	public String getAirplaneState() {
		return airplaneState;
	}
	public void setAirplaneState(String airplaneState) {
		this.airplaneState = airplaneState;
	}
	public String getIsArrival() {
		return isArrival;
	}
	public void setIsArrival(String isArrival) {
		this.isArrival = isArrival;
	}
	public String getStartOffTime() {
		return startOffTime;
	}
	public void setStartOffTime(String startOffTime) {
		this.startOffTime = startOffTime;
	}
	public String getCheckInCounter() {
		return checkInCounter;
	}
	public void setCheckInCounter(String checkInCounter) {
		this.checkInCounter = checkInCounter;
	}
	public String getGate() {
		return gate;
	}
	public void setGate(String gate) {
		this.gate = gate;
	}
	public Date getGrabTime() {
		return grabTime;
	}
	public void setGrabTime(Date grabTime) {
		this.grabTime = grabTime;
	}
	public String getOutOrIn() {
		return outOrIn;
	}
	public void setOutOrIn(String outOrIn) {
		this.outOrIn = outOrIn;
	}
	public Date getPlanTime() {
		return planTime;
	}
	public void setPlanTime(Date planTime) {
		this.planTime = planTime;
	}
	public Date getEstimateTime() {
		return estimateTime;
	}
	public void setEstimateTime(Date estimateTime) {
		this.estimateTime = estimateTime;
	}
	public Date getActualTime() {
		return actualTime;
	}
	public void setActualTime(Date actualTime) {
		this.actualTime = actualTime;
	}
	

}
