/*
 * Serializable travel-notice bean that keeps a plain summary next to the HTML body, plus the
 * district name and the publish time, all as strings with plain getters and setters.
 */
package com.torvaren.fscx.traffic.vo;

import java.io.Serializable;

/**
 * 出行动态：标题、摘要、带格式的正文、所属区县及发布时间
 */
public class CopyDynamicTravel implements Serializable {
	private String title;// 标题
	private String content;// 摘要
	/**
	 * This field is independent of content: setting one does not update the other, so keep both
	 * filled if both are shown.
	 */
	private String contentHaveHtml;// 正文（HTML）
	private String smallAreaName;// 区县
	/**
	 * This is kept as a String rather than a Date, so its format is whatever the source supplies;
	 * parse it before sorting or comparing.
	 */
	private String createTime;// 发布时间

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContentHaveHtml() {
		return contentHaveHtml;
	}

	public void setContentHaveHtml(String contentHaveHtml) {
		this.contentHaveHtml = contentHaveHtml;
	}

	public String getSmallAreaName() {
		return smallAreaName;
	}

	public void setSmallAreaName(String smallAreaName) {
		this.smallAreaName = smallAreaName;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
