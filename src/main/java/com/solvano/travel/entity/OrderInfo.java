/*
 * Serializable, read-only state of a taxi order with no setters or constructor, so its values come
 * only from parsing or deserialization.
 */
package com.solvano.travel.entity;

import java.io.Serializable;

/**
 * 出租车订单状态：乘客、车牌、车载电话，taxiResult 为 "1" 时已有司机应答
 */
public class OrderInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String customerName;
	private String taxiCard;
	private String taxiSim;
	/**
	 * A String, so the answered case is the text "1"; comparing with a number never matches.
	 */
	private String taxiResult;

	public String getCustomerName() {
		return customerName;
	}

	public String getTaxiCard() {
		return taxiCard;
	}

	public String getTaxiSim() {
		return taxiSim;
	}

	public String getTaxiResult() {
		return taxiResult;
	}
}
