/*
 * Serializable bean holding a user's account, contact, identity and type fields, with a getter and
 * setter for each field. LoginValid fills it from server JSON through fastjson and hands it to
 * LoginValidLister.loginValidSuccess.
 */
package com.torvaren.fscx.login;

import java.io.Serializable;
import java.util.Date;

/**
 * 用户实体类
 */
public class TUser implements Serializable{
	
	private String userId;
	private String userAccount;
	private String userPw;
	private String userRealName;
	private String userTelphone;
	private String userMail;
	private String userIdCard;
	private Date createTime;
	/**
	 * Boxed, so it stays null when nothing sets it.
	 */
	private Long userType;
	
	/**
	 * Has no constructor parameter; it is set only through setReId or JSON binding.
	 */
	private String reId;

	public String getReId() {
		return reId;
	}

	public void setReId(String reId) {
		this.reId = reId;
	}
	
	/**
	 * The no-arg constructor gives fastjson a way to create instances before filling the fields
	 * through the setters.
	 */
	public TUser() {
		
	}
	
	/**
	 * Leaves userId and reId null; callers set them separately.
	 */
	public TUser(String userAccount, String userPw, String userRealName,
			String userTelphone, String userMail, String userIdCard,
			Date createTime, Long userType) {
		super();
		this.userAccount = userAccount;
		this.userPw = userPw;
		this.userRealName = userRealName;
		this.userTelphone = userTelphone;
		this.userMail = userMail;
		this.userIdCard = userIdCard;
		this.createTime = createTime;
		this.userType = userType;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserAccount() {
		return userAccount;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	public String getUserPw() {
		return userPw;
	}

	public void setUserPw(String userPw) {
		this.userPw = userPw;
	}

	public String getUserRealName() {
		return userRealName;
	}

	public void setUserRealName(String userRealName) {
		this.userRealName = userRealName;
	}

	public String getUserTelphone() {
		return userTelphone;
	}

	public void setUserTelphone(String userTelphone) {
		this.userTelphone = userTelphone;
	}

	public String getUserMail() {
		return userMail;
	}

	public void setUserMail(String userMail) {
		this.userMail = userMail;
	}

	public String getUserIdCard() {
		return userIdCard;
	}

	public void setUserIdCard(String userIdCard) {
		this.userIdCard = userIdCard;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Long getUserType() {
		return userType;
	}

	public void setUserType(Long userType) {
		this.userType = userType;
	}
	
	
}
