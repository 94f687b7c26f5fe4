/*
 * Mutable, Serializable request body confirming a taxi order: order guid, request time, pickup
 * address, taxi type as an int and the customer's name and phone, each with a plain getter and
 * setter.
 */
package com.solvano.travel.entity;

import java.io.Serializable;

/**
 * 确认出租车订单（转为JSON发送）
 */
public class ConfirmOrder implements Serializable {
	/**
	 * Fixed serial version keeps serialized instances readable across compatible changes.
	 */
	private static final long serialVersionUID = 1L;
	private String guid;
	private String requestTime;
	private String taxiAddress;
	/**
	 * An int, unlike the text taxiType in CallDriverHistory; unset it stays 0.
	 */
	private int taxiType;
	private String customerName;
	/**
	 * Renaming a field or its accessors can change the JSON keys sent.
	 */
	private String customerTel;

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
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

	public int getTaxiType() {
		return taxiType;
	}

	public void setTaxiType(int taxiType) {
		this.taxiType = taxiType;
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
}
