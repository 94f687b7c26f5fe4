/*
 * Serializable record that links a repair enterprise, by reId, to a vehicle brand, holding the
 * brand's id and name and a creation time.
 */
package com.torvaren.fscx.epairEnterpriseManagement;

import java.io.Serializable;
import java.util.Date;

/**
 * 维修企业对应车种类实体类
 */
public class TRepairEnterpriseCar implements Serializable {
	private String recId;
	private String reId;
	private String vehBarndId;
	private String vehBarndName;
	/**
	 * This Date is stored and returned as given, so a change made through any reference to it
	 * shows up in this object.
	 */
	private Date createTime;

	public TRepairEnterpriseCar() {
		super();
	}

	/**
	 * Fills every field except recId, which stays null until setRecId is called.
	 */
	public TRepairEnterpriseCar(String reId, String vehBarndId,
			String vehBarndName, Date createTime) {
		super();
		this.reId = reId;
		this.vehBarndId = vehBarndId;
		this.vehBarndName = vehBarndName;
		this.createTime = createTime;
	}

	public String getRecId() {
		return recId;
	}

	public void setRecId(String recId) {
		this.recId = recId;
	}

	public String getReId() {
		return reId;
	}

	public void setReId(String reId) {
		this.reId = reId;
	}

	public String getVehBarndId() {
		return vehBarndId;
	}

	public void setVehBarndId(String vehBarndId) {
		this.vehBarndId = vehBarndId;
	}

	public String getVehBarndName() {
		return vehBarndName;
	}

	public void setVehBarndName(String vehBarndName) {
		this.vehBarndName = vehBarndName;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}


	
}
