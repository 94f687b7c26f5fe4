/*
 * Carries one data item's id, title, first time and two read flags as a serializable bean. It has
 * getters and setters and no other logic.
 */
package com.torvaren.fscx.carRepair.pojo;

import java.io.Serializable;

public class TReturnData implements Serializable{
	private String dataId;
	private String dataTitle;
	/**
	 * Kept as a String, not a Date, so no parsing or formatting happens here.
	 */
	private String firstTime;
	/**
	 * isEpReaded and isUserReaded are separate boxed Integer flags, so either can be null, which
	 * is distinct from any numeric value.
	 */
	private Integer isEpReaded;
	private Integer isUserReaded;
	public Integer getIsUserReaded() {
		return isUserReaded;
	}
	public void setIsUserReaded(Integer isUserReaded) {
		this.isUserReaded = isUserReaded;
	}
	public String getDataId() {
		return dataId;
	}
	public void setDataId(String dataId) {
		this.dataId = dataId;
	}
	public String getFirstTime() {
		return firstTime;
	}
	public void setFirstTime(String firstTime) {
		this.firstTime = firstTime;
	}
	public String getDataTitle() {
		return dataTitle;
	}
	public void setDataTitle(String dataTitle) {
		this.dataTitle = dataTitle;
	}
	public Integer getIsEpReaded() {
		return isEpReaded;
	}
	public void setIsEpReaded(Integer isEpReaded) {
		this.isEpReaded = isEpReaded;
	}


}
