/*
 * Serializable bean for one post on the interactive platform, holding its id, title, body,
 * poster's name and publish time; every field is null until set.
 */
package com.torvaren.fscx.carRepair.pojo;

import java.io.Serializable;
import java.util.Date;

/**
 * 功能：（业务类）互动平台的帖子：标题、内容、发布人、发布时间
 */
public class TInteractivePlatform implements Serializable {
	/**
	 * Fixed, so serialized posts stay readable while the fields are unchanged.
	 */
	private static final long serialVersionUID = 1L;
	/** ID */
	private String ipId;
	/** 标题 */
	private String ipTitle;
	/** 内容 */
	private String publishContent;
	/** 发布人名字 */
	private String publishPersonName;
	/** 发布时间 */
	private Date publishTime;

	public String getIpId() {
		return ipId;
	}

	public void setIpId(String ipId) {
		this.ipId = ipId;
	}

	public String getIpTitle() {
		return ipTitle;
	}

	public void setIpTitle(String ipTitle) {
		this.ipTitle = ipTitle;
	}

	public String getPublishContent() {
		return publishContent;
	}

	public void setPublishContent(String publishContent) {
		this.publishContent = publishContent;
	}

	public String getPublishPersonName() {
		return publishPersonName;
	}

	public void setPublishPersonName(String publishPersonName) {
		this.publishPersonName = publishPersonName;
	}

	/**
	 * Returns the stored Date object itself, so changes made through it reach this post.
	 */
	public Date getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(Date publishTime) {
		this.publishTime = publishTime;
	}
}
