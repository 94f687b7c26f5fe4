/*
 * Holds one comment on the interactive platform in a Serializable object: the text and time, the
 * item it belongs to, and who wrote it and from which kind of account. It has plain getters and
 * setters and a constructor for a new comment.
 */
package com.torvaren.fscx.carRepair.pojo;

import java.io.Serializable;
import java.util.Date;

/**
 * 功能：（业务类）互动平台实体类
 */
public class TInteractivePlatformEvaluat implements Serializable {
	
	/** ID */
	private String evalId;
	
	/** （接口表id）ID */
	private String ipId;
	
	/** 评论内容*/
	private String evalContent;
	
	/** 评论时间*/
	private Date evalTime;
	
	/** （接口表ID）评论人ID*/
	private String evalPersonId;	
	
	/** 评论人名字*/
	private String evalPersonName;	
	
	/** 评论人 0 TWxn_User  1 维修企业 2 管理员*/
	private Long evalPersonFrom;
	
	public TInteractivePlatformEvaluat() {		
	}
	
	/**
	 * The constructor never sets evalId, so a new comment has no ID until setEvalId is called.
	 */
	public TInteractivePlatformEvaluat(String ipId,
			String evalContent, Date evalTime, String evalPersonId,
			String evalPersonName, Long evalPersonFrom) {
		this.ipId = ipId;
		this.evalContent = evalContent;
		this.evalTime = evalTime;
		this.evalPersonId = evalPersonId;
		this.evalPersonName = evalPersonName;
		this.evalPersonFrom = evalPersonFrom;
	}


	public String getEvalId() {
		return evalId;
	}

	public void setEvalId(String evalId) {
		this.evalId = evalId;
	}

	public String getIpId() {
		return ipId;
	}

	public void setIpId(String ipId) {
		this.ipId = ipId;
	}

	public String getEvalContent() {
		return evalContent;
	}

	public void setEvalContent(String evalContent) {
		this.evalContent = evalContent;
	}

	public Date getEvalTime() {
		return evalTime;
	}

	public void setEvalTime(Date evalTime) {
		this.evalTime = evalTime;
	}
	
	public String getEvalPersonId() {
		return evalPersonId;
	}

	public void setEvalPersonId(String evalPersonId) {
		this.evalPersonId = evalPersonId;
	}

	public String getEvalPersonName() {
		return evalPersonName;
	}

	public void setEvalPersonName(String evalPersonName) {
		this.evalPersonName = evalPersonName;
	}
	
	/**
	 * The account-kind code is a nullable Long, so callers comparing it to 0, 1 or 2 must handle
	 * null.
	 */
	public Long getEvalPersonFrom() {
		return evalPersonFrom;
	}

	public void setEvalPersonFrom(Long evalPersonFrom) {
		this.evalPersonFrom = evalPersonFrom;
	}
	
}
