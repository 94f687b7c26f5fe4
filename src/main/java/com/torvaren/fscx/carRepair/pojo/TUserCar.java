/*
 * Links a user to one car by number plate and brand, stored as a serializable bean. The
 * five-argument constructor fills every field except userCarId, so a car built that way has no id
 * until setUserCarId is called.
 */
package com.torvaren.fscx.carRepair.pojo;

import java.io.Serializable;
import java.util.Date;

public class TUserCar  implements Serializable{
	public TUserCar() {

	}

	/**
	 * Parameter order is userId, numPlate, vehBrandId, vehBrandName, createTime; the first four
	 * are all Strings, so the compiler cannot catch a swap.
	 */
	public TUserCar(String userId, String numPlate, String vehBrandId,String vehBrandName,Date createTime) {
		this.userId = userId;
		this.numPlate = numPlate;
		this.vehBrandId = vehBrandId;
		this.vehBrandName = vehBrandName;
		this.createTime = createTime;
	}
	/**
	 * Not set by either constructor; remains null until setUserCarId.
	 */
	private String userCarId;
	private String userId;
	private String numPlate;
	private String  vehBrandId;
	private String vehBrandName;
	private Date createTime;
	public String getUserCarId() {
		return userCarId;
	}
	public void setUserCarId(String userCarId) {
		this.userCarId = userCarId;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getNumPlate() {
		return numPlate;
	}
	public void setNumPlate(String numPlate) {
		this.numPlate = numPlate;
	}
	public Date getCreateTime() {
		return createTime;
	}
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
	public String getVehBrandId() {
		return vehBrandId;
	}
	public void setVehBrandId(String vehBrandId) {
		this.vehBrandId = vehBrandId;
	}
	public String getVehBrandName() {
		return vehBrandName;
	}
	public void setVehBrandName(String vehBrandName) {
		this.vehBrandName = vehBrandName;
	}

}
