/*
 * Carries the same sixteen timetable fields as TrainInfo, plus a trainFlag string, as a separate
 * serializable bean. No method here converts between the two types. Any copy between them
 * therefore goes field by field through getters and setters, and a field added to one class has to
 * be added to the other by hand.
 */
package com.zk.tlxx.vo;

import java.io.Serializable;

public class TrainInfoVo implements Serializable{

	/**
	 * The one field TrainInfo lacks; neither constructor sets it, so it is null until setTrainFlag
	 * runs.
	 */
	private String trainFlag;
	/**
	 * Likewise left null by the parameterised constructor.
	 */
	private String trainId;//主键id
	private String trainCode;//列车顺序码
	/**
	 * Boxed, so null is possible, and values must be compared with equals, not ==.
	 */
	private Long stationNum;//站序
	private String stationName;//站名
	/**
	 * Stored as text with no parsing or checks.
	 */
	private String inTime;//进站时间
	private Long stopDuration;//停靠时长
	private String outTime;//出站时间
	/**
	 * Boxed Double; unboxing a null value throws NullPointerException.
	 */
	private Double mileage;//里程(公里)
	private String runTime;//运行时间
	private String startStation;//始发站
	private String endStation;//终到站
	/**
	 * Whole-run total, kept on each row next to the per-stop mileage.
	 */
	private Double totalMileage;//总里程(公里)
	private String totalDuration;//总历时
	private String trainType;//列车类型
	/**
	 * Free text beside trainType; nothing here ties the two together.
	 */
	private String trainTypeStr;//动车组类型
	private String belongToCity;//所属城市  
	
	public String getTrainFlag() {
		return trainFlag;
	}
	public void setTrainFlag(String trainFlag) {
		this.trainFlag = trainFlag;
	}
	/**
	 * Leaves all seventeen fields null.
	 */
	public TrainInfoVo(){
		
	}
	
	
	/**
	 * Same fifteen parameters in the same order as the TrainInfo constructor, so a call can be
	 * moved between the two unchanged; trainId and trainFlag are left null.
	 */
	public TrainInfoVo(String trainCode, Long stationNum, String stationName,
			String inTime, Long stopDuration, String outTime, Double mileage,
			String runTime, String startStation, String endStation,
			Double totalMileage, String totalDuration, String trainType,
			String trainTypeStr, String belongToCity) {
		super();
		this.trainCode = trainCode;
		this.stationNum = stationNum;
		this.stationName = stationName;
		this.inTime = inTime;
		this.stopDuration = stopDuration;
		this.outTime = outTime;
		this.mileage = mileage;
		this.runTime = runTime;
		this.startStation = startStation;
		this.endStation = endStation;
		this.totalMileage = totalMileage;
		this.totalDuration = totalDuration;
		this.trainType = trainType;
		this.trainTypeStr = trainTypeStr;
		this.belongToCity = belongToCity;
	}


	public String getTrainId() {
		return trainId;
	}
	public void setTrainId(String trainId) {
		this.trainId = trainId;
	}
	public String getTrainCode() {
		return trainCode;
	}
	public void setTrainCode(String trainCode) {
		this.trainCode = trainCode;
	}
	public Long getStationNum() {
		return stationNum;
	}
	public void setStationNum(Long stationNum) {
		this.stationNum = stationNum;
	}
	public String getStationName() {
		return stationName;
	}
	public void setStationName(String stationName) {
		this.stationName = stationName;
	}
	public String getInTime() {
		return inTime;
	}
	public void setInTime(String inTime) {
		this.inTime = inTime;
	}
	public Long getStopDuration() {
		return stopDuration;
	}
	public void setStopDuration(Long stopDuration) {
		this.stopDuration = stopDuration;
	}
	public String getOutTime() {
		return outTime;
	}
	public void setOutTime(String outTime) {
		this.outTime = outTime;
	}
	public Double getMileage() {
		return mileage;
	}
	public void setMileage(Double mileage) {
		this.mileage = mileage;
	}
	public String getRunTime() {
		return runTime;
	}
	public void setRunTime(String runTime) {
		this.runTime = runTime;
	}
	public String getStartStation() {
		return startStation;
	}
	public void setStartStation(String startStation) {
		this.startStation = startStation;
	}
	public String getEndStation() {
		return endStation;
	}
	public void setEndStation(String endStation) {
		this.endStation = endStation;
	}
	public Double getTotalMileage() {
		return totalMileage;
	}
	public void setTotalMileage(Double totalMileage) {
		this.totalMileage = totalMileage;
	}
	public String getTotalDuration() {
		return totalDuration;
	}
	public void setTotalDuration(String totalDuration) {
		this.totalDuration = totalDuration;
	}
	public String getTrainType() {
		return trainType;
	}
	public void setTrainType(String trainType) {
		this.trainType = trainType;
	}
	public String getTrainTypeStr() {
		return trainTypeStr;
	}
	public void setTrainTypeStr(String trainTypeStr) {
		this.trainTypeStr = trainTypeStr;
	}
	public String getBelongToCity() {
		return belongToCity;
	}
	public void setBelongToCity(String belongToCity) {
		this.belongToCity = belongToCity;
	}  
	
	
	
}
