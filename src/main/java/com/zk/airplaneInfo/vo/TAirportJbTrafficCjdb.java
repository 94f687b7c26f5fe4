/*
 * Serializable bean for one intercity coach route: table number, stations, departure times, fare,
 * run time and phone number, all kept as strings as received.
 */
package com.zk.airplaneInfo.vo;

import java.io.Serializable;

/**
 * 机场-交通-城际到达实体类
 */
public class TAirportJbTrafficCjdb implements Serializable {
	private String tableNum;// 线路表号
	private String startStation;// 始发站
	/**
	 * Split on the literal tag to get each time: "08:00<lxy>09:30" gives two entries; String.split
	 * takes a regex, but these characters have no special meaning in it.
	 */
	private String startTime;// 发车时间，多个以<lxy>分隔
	private String endStation;// 终点站
	private String toStation;// 乘车点
	/**
	 * A String, so any currency text stays as it is; parse it before doing arithmetic.
	 */
	private String price;// 票价
	private String runTime;// 单向全程行驶时间
	private String tel;// 咨询电话

	public String getTableNum() {
		return tableNum;
	}

	public void setTableNum(String tableNum) {
		this.tableNum = tableNum;
	}

	public String getStartStation() {
		return startStation;
	}

	public void setStartStation(String startStation) {
		this.startStation = startStation;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndStation() {
		return endStation;
	}

	public void setEndStation(String endStation) {
		this.endStation = endStation;
	}

	public String getToStation() {
		return toStation;
	}

	public void setToStation(String toStation) {
		this.toStation = toStation;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getRunTime() {
		return runTime;
	}

	public void setRunTime(String runTime) {
		this.runTime = runTime;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}
}
