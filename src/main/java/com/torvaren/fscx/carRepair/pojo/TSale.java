/*
 * Serializable bean for one sale offer from a repair company, with its saleId, reId, title,
 * content and creation time, all null until set.
 */
package com.torvaren.fscx.carRepair.pojo;

import java.io.Serializable;
import java.util.Date;

/**
 * 维修企业的优惠信息
 */
public class TSale implements Serializable {
	/**
	 * Fixed serial version, so stored or sent offers stay readable while the fields are unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private String saleId;
	private String reId;
	private String saleTitle;
	private String saleContent;
	/**
	 * Kept as a Date; formatting is left to callers.
	 */
	private Date createTime;

	public String getSaleId() {
		return saleId;
	}

	public void setSaleId(String saleId) {
		this.saleId = saleId;
	}

	public String getReId() {
		return reId;
	}

	public void setReId(String reId) {
		this.reId = reId;
	}

	public String getSaleTitle() {
		return saleTitle;
	}

	public void setSaleTitle(String saleTitle) {
		this.saleTitle = saleTitle;
	}

	public String getSaleContent() {
		return saleContent;
	}

	public void setSaleContent(String saleContent) {
		this.saleContent = saleContent;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
}
