/*
 * Mutable, Serializable taxi-call order converted to JSON: customer name, phone and sex, pickup
 * address and coordinates, destination and direction, two times and four integer codes, each with
 * a plain getter and setter.
 */
package com.solvano.travel.entity;

import java.io.Serializable;

/**
 * 出租车叫车订单（转为JSON发送）
 */
public class CreateOrder implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * createTime and requestTime are separate text fields; nothing here derives one from the
	 * other.
	 */
	private String createTime;
	private String customerName;
	private String customerTel;
	/**
	 * sex, flowType, status and taxiType take any int with no range check, and unset ones stay 0.
	 */
	private int sex;
	/**
	 * The destination is text only; unlike CreateOrderSpecial there are no destination
	 * coordinates.
	 */
	private String destination;
	private String direction;
	private int flowType;
	/**
	 * Coordinates default to 0.0, so an order built without setLon and setLat carries the point
	 * 0,0.
	 */
	private double lon;
	private double lat;
	private String requestTime;
	private String taxiAddress;
	private int status;
	private int taxiType;

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getCustomerTel() {
		return customerTel;
	}

	public void setCustomerTel(String customerTel) {
		this.customerTel = customerTel;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public int getFlowType() {
		return flowType;
	}

	public void setFlowType(int flowType) {
		this.flowType = flowType;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public String getRequestTime() {
		return requestTime;
	}

	public void setRequestTime(String requestTime) {
		this.requestTime = requestTime;
	}

	public String getTaxiAddress() {
		return taxiAddress;
	}

	public void setTaxiAddress(String taxiAddress) {
		this.taxiAddress = taxiAddress;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getTaxiType() {
		return taxiType;
	}

	public void setTaxiType(int taxiType) {
		this.taxiType = taxiType;
	}
}
