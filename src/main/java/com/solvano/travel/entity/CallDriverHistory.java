/*
 * Mutable record of one taxi call, every value text with a getter and setter, and Serializable so
 * it can travel in an Intent or Bundle.
 */
package com.solvano.travel.entity;

import java.io.Serializable;

/**
 * 一条叫车记录
 */
public class CallDriverHistory implements Serializable {
	/**
	 * Fixed serial version keeps serialized instances readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Time is kept as text, so any ordering by it depends on the string format.
	 */
	private String taxiTime;
	private String taxiAddress;
	private String taxiDestination;
	private String taxiResult;
	private String taxiCard;
	private String taxiSim;
	/**
	 * taxiType is text here, while ConfirmOrder and CreateOrder hold it as an int.
	 */
	private String taxiType;

	public String getTaxiTime() {
		return taxiTime;
	}

	public void setTaxiTime(String taxiTime) {
		this.taxiTime = taxiTime;
	}

	public String getTaxiAddress() {
		return taxiAddress;
	}

	public void setTaxiAddress(String taxiAddress) {
		this.taxiAddress = taxiAddress;
	}

	public String getTaxiDestination() {
		return taxiDestination;
	}

	public void setTaxiDestination(String taxiDestination) {
		this.taxiDestination = taxiDestination;
	}

	public String getTaxiResult() {
		return taxiResult;
	}

	public void setTaxiResult(String taxiResult) {
		this.taxiResult = taxiResult;
	}

	public String getTaxiCard() {
		return taxiCard;
	}

	public void setTaxiCard(String taxiCard) {
		this.taxiCard = taxiCard;
	}

	public String getTaxiSim() {
		return taxiSim;
	}

	public void setTaxiSim(String taxiSim) {
		this.taxiSim = taxiSim;
	}

	public String getTaxiType() {
		return taxiType;
	}

	public void setTaxiType(String taxiType) {
		this.taxiType = taxiType;
	}
}
