/*
 * Holds one evaluation of a repair enterprise in a Serializable object: the grade, the comment,
 * its time and the enterprise and user it links. TRepairEnterprise carries one of these as its
 * newest evaluation.
 */
package com.torvaren.fscx.carRepair.pojo;

import java.io.Serializable;
import java.util.Date;

/**
 * 功能：我的评价
 */
public class TEvaluate implements Serializable {

	/** 编号 */
	private String evaluateId;
	/** 维修企业 */
	private String reId;
	/** 用户账户 */
	private String userAccount;
	/** 用户ID */
	private String userId;
	/** 评价等级 */
	private Integer evalGrade;
	/** 评价内容 */
	private String evalComment;
	/** 评价时间 */
	private Date createTime;
	
	public String getUserAccount() {
		return userAccount;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}	

	/**
	 * Allows an empty instance that is then filled through the setters.
	 */
	public TEvaluate() {
	}
	
	/**
	 * This constructor leaves evaluateId and userAccount null, so they have to be set afterwards
	 * if needed.
	 */
	public TEvaluate(String reId, String userId, Integer evalGrade,
			String evalComment, Date createTime) {
		this.reId = reId;
		this.userId = userId;
		this.evalGrade = evalGrade;
		this.evalComment = evalComment;
		this.createTime = createTime;
	}

	public String getEvaluateId() {
		return evaluateId;
	}

	public void setEvaluateId(String evaluateId) {
		this.evaluateId = evaluateId;
	}

	public String getReId() {
		return reId;
	}

	public void setReId(String reId) {
		this.reId = reId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * The grade is an Integer wrapper and may be null when not set.
	 */
	public Integer getEvalGrade() {
		return evalGrade;
	}

	public void setEvalGrade(Integer evalGrade) {
		this.evalGrade = evalGrade;
	}

	public String getEvalComment() {
		return evalComment;
	}

	public void setEvalComment(String evalComment) {
		this.evalComment = evalComment;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
	
}
