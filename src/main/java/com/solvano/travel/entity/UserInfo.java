/*
 * Serializable member record: getters for id, user name, last name, mobile, password and sex,
 * setters only for last name, password and sex, and no accessors at all for nick_name and Token.
 */
package com.solvano.travel.entity;

import java.io.Serializable;

/**
 * 会员信息（平台登录接口返回的Data）
 */
public class UserInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * A long, so ids beyond int range fit.
	 */
	private long user_id;
	private String user_name;
	private String nick_name;
	private String last_name;
	private String mobile;
	private String password;
	private int sex;
	/**
	 * Capitalised Token, unlike the snake_case fields; name-based parsing matches the key only in
	 * that exact case.
	 */
	private String Token;

	public long getUser_id() {
		return user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getLast_name() {
		return last_name;
	}

	public void setLast_name(String last_name) {
		this.last_name = last_name;
	}

	public String getMobile() {
		return mobile;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}
}
