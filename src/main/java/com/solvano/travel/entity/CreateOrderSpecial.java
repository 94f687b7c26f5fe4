/*
 * Mutable, Serializable special-car order converted to JSON: customer details, pickup text with
 * coordinates, destination text with coordinates, request time and a delayed flag, all through
 * plain getters and setters.
 */
package com.solvano.travel.entity;

import java.io.Serializable;

/**
 * 专车订单：起终点、用车时间、是否预约（转为JSON发送）
 */
public class CreateOrderSpecial implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Field names are all lowercase, such as customername and taxiaddress, where CreateOrder uses
	 * camel case; the two orders are separate shapes, so keep each spelling when editing.
	 */
	private String customername;
	private String customertel;
	/**
	 * sex is an int with no range check.
	 */
	private int sex;
	private String taxiaddress;
	private String requesttime;
	/**
	 * delayed is text, not a boolean, so it holds whatever string the caller sets.
	 */
	private String delayed;
	/**
	 * slon and slat, and elon and elat, are two coordinate pairs that default to 0.0 when unset.
	 */
	private double slon;
	private double slat;
	private String destination;
	private double elon;
	private double elat;

	public String getCustomername() {
		return customername;
	}

	public void setCustomername(String customername) {
		this.customername = customername;
	}

	public String getCustomertel() {
		return customertel;
	}

	public void setCustomertel(String customertel) {
		this.customertel = customertel;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getTaxiaddress() {
		return taxiaddress;
	}

	public void setTaxiaddress(String taxiaddress) {
		this.taxiaddress = taxiaddress;
	}

	public String getRequesttime() {
		return requesttime;
	}

	public void setRequesttime(String requesttime) {
		this.requesttime = requesttime;
	}

	public String getDelayed() {
		return delayed;
	}

	public void setDelayed(String delayed) {
		this.delayed = delayed;
	}

	public double getSlon() {
		return slon;
	}

	public void setSlon(double slon) {
		this.slon = slon;
	}

	public double getSlat() {
		return slat;
	}

	public void setSlat(double slat) {
		this.slat = slat;
	}

	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public double getElon() {
		return elon;
	}

	public void setElon(double elon) {
		this.elon = elon;
	}

	public double getElat() {
		return elat;
	}

	public void setElat(double elat) {
		this.elat = elat;
	}
}
