/*
 * Serializable holder for one life index entry: a title, a short description and a detail text,
 * each a plain string with a getter and setter.
 */
package com.zk.weather;

import java.io.Serializable;

/**
 * 生活指数：名称、简述和详细说明
 */
public class TLifeVO2Android implements Serializable {
	private static final long serialVersionUID = 1L;
	private String title;
	private String descStr;
	private String detail;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescStr() {
		return descStr;
	}

	public void setDescStr(String descStr) {
		this.descStr = descStr;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}
}
