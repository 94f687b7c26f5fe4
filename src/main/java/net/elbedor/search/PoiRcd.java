/*
 * Holds one POI record as JNISearch.get_result_by_page returns it in pages: district, name,
 * address, phone, coordinates, a key-position byte array, distance, ID and two free slots. The
 * fields are public and also have getters and setters, so both routes read and write the same
 * values.
 */
package net.elbedor.search;

import java.io.Serializable;

/**
 * Poi记录结构
 */
public class PoiRcd implements Serializable{

	/**
	 * Fixed at 1, so serialized records stay readable only while the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	
	public int DistrictCode;
	public String strDistrictName;
	public String strPoiName;
	public String strPoiAddress;
	public String strPoiPhone;
	public double PoiCoorX;
	public double PoiCoorY;
	/**
	 * The getter and setter hand over this array itself, not a copy, so changing it changes the
	 * record.
	 */
	public byte[] arrKeyPos;
	public int PoiDistance;
	public String strPoiID;
	public String tempString;
	/**
	 * Serializing a record throws NotSerializableException if this holds an object that is not
	 * Serializable.
	 */
	public Object tempObject;

	public int getDistrictCode() {
		return DistrictCode;
	}

	public void setDistrictCode(int districtCode) {
		DistrictCode = districtCode;
	}

	public String getStrDistrictName() {
		return strDistrictName;
	}

	public void setStrDistrictName(String strDistrictName) {
		this.strDistrictName = strDistrictName;
	}

	public String getStrPoiName() {
		return strPoiName;
	}

	public void setStrPoiName(String strPoiName) {
		this.strPoiName = strPoiName;
	}

	public String getStrPoiAddress() {
		return strPoiAddress;
	}

	public void setStrPoiAddress(String strPoiAddress) {
		this.strPoiAddress = strPoiAddress;
	}

	public String getStrPoiPhone() {
		return strPoiPhone;
	}

	public void setStrPoiPhone(String strPoiPhone) {
		this.strPoiPhone = strPoiPhone;
	}

	public double getPoiCoorX() {
		return PoiCoorX;
	}

	public void setPoiCoorX(double poiCoorX) {
		PoiCoorX = poiCoorX;
	}

	public double getPoiCoorY() {
		return PoiCoorY;
	}

	public void setPoiCoorY(double poiCoorY) {
		PoiCoorY = poiCoorY;
	}

	public byte[] getArrKeyPos() {
		return arrKeyPos;
	}

	public void setArrKeyPos(byte[] arrKeyPos) {
		this.arrKeyPos = arrKeyPos;
	}
	
	public int getPoiDistance() {
		return PoiDistance;
	}

	public void setPoiDistance(int poiDistance) {
		PoiDistance = poiDistance;
	}

	/**
	 * Reads strPoiID.
	 */
	public String getPoiID() {
		return strPoiID;
	}

	public void setPoiID(String strPoiID) {
		this.strPoiID = strPoiID;
	}
	
	public String getTempString() {
		return tempString;
	}

	public void setTempString(String tempString) {
		this.tempString = tempString;
	}
	public Object getTempObject() {
		return tempObject;
	}

	public void setTempObject(Object tempObject) {
		this.tempObject = tempObject;
	}

}
