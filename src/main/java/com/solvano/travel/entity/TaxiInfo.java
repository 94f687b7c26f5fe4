/*
 * Serializable, read-only record of one nearby taxi: coordinates, driver name, plate, company,
 * in-car phone and star rating, with getters only.
 */
package com.solvano.travel.entity;

import java.io.Serializable;

/**
 * 附近的出租车：位置、司机、车牌、公司、车载电话和星级
 */
public class TaxiInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private double lat;
	private double lon;
	private String driverName;
	private String taxiCard;
	private String companyName;
	/**
	 * Spelled taxiSIM here but taxiSim in OrderInfo and SpecialOrderInfo; keep it exact when
	 * matching incoming data.
	 */
	private String taxiSIM;
	/**
	 * Star rating is text; parse it before numeric use.
	 */
	private String driverStar;

	public double getLat() {
		return lat;
	}

	public double getLon() {
		return lon;
	}

	public String getDriverName() {
		return driverName;
	}

	public String getTaxiCard() {
		return taxiCard;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getTaxiSIM() {
		return taxiSIM;
	}

	public String getDriverStar() {
		return driverStar;
	}
}
