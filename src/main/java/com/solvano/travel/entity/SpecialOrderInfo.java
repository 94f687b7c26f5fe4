/*
 * Serializable, read-only state of a special-car order: driver name, phone, plate, two coordinate
 * pairs and the answer result.
 */
package com.solvano.travel.entity;

import java.io.Serializable;

/**
 * 专车订单状态：司机、电话、车牌、起点和终点，taxiResult 为 1 时已有司机应答
 */
public class SpecialOrderInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String driverName;
	private String taxiSim;
	private String taxiCard;
	/**
	 * Coordinates stay 0.0 when absent from the parsed data.
	 */
	private double sLat;
	private double sLon;
	private double eLat;
	private double eLon;
	/**
	 * A String, so the answered case is the text "1", not the number.
	 */
	private String taxiResult;

	public String getDriverName() {
		return driverName;
	}

	public String getTaxiSim() {
		return taxiSim;
	}

	public String getTaxiCard() {
		return taxiCard;
	}

	public double getSLat() {
		return sLat;
	}

	public double getSLon() {
		return sLon;
	}

	public double getELat() {
		return eLat;
	}

	public double getELon() {
		return eLon;
	}

	public String getTaxiResult() {
		return taxiResult;
	}
}
