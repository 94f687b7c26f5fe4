/*
 * Read-only details of one special car and its driver, all text, with picture and logo held as
 * strings rather than image data.
 */
package com.solvano.travel.entity;

/**
 * 专车详情：司机、性别（"0" 为男）、公司、车牌、车型、颜色、车辆照片和公司标志
 */
public class SpecialCarInfo {
	/**
	 * Unlike the other entities it is not Serializable, so it cannot be put into a Bundle as a
	 * Serializable.
	 */
	private String driverName;
	/**
	 * A string, so the male case is the text "0".
	 */
	private String driverSex;
	private String companyName;
	private String taxiCard;
	private String taxiType;
	private String taxiColor;
	private String taxiPic;
	private String companyLogo;

	public String getDriverName() {
		return driverName;
	}

	public String getDriverSex() {
		return driverSex;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getTaxiCard() {
		return taxiCard;
	}

	public String getTaxiType() {
		return taxiType;
	}

	public String getTaxiColor() {
		return taxiColor;
	}

	public String getTaxiPic() {
		return taxiPic;
	}

	public String getCompanyLogo() {
		return companyLogo;
	}
}
