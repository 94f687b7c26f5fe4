/*
 * Serializable holder for a vehicle brand's id and name, with nothing more than accessors.
 */
package com.torvaren.fscx.database.pojo;

import java.io.Serializable;

public class TVehBrand implements Serializable{
	private String vehBrandId;
	private String vehBrandName;
	
	
	public TVehBrand() {
		super();
	}
	/**
	 * Sets only the name; the id stays null until setVehBrandId is called.
	 */
	public TVehBrand(String vehBrandName) {
		super();
		this.vehBrandName = vehBrandName;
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
