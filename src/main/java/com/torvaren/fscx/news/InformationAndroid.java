/*
 * Serializable news item held as plain fields; NewsDetailActivety receives it through an Intent
 * extra, shows the title and date, and renders content as HTML in a WebView.
 */
package com.torvaren.fscx.news;

import java.io.Serializable;
import java.util.Date;

/**
 * 交通新闻：标题、正文（HTML）、图片地址、是否图片新闻（1 是）及发布时间
 */
public class InformationAndroid implements Serializable {
	private String title;// 标题
	private String content;// 正文（HTML）
	private String picUrl;// 图片地址
	private int isPicNews;// 是否图片新闻
	/**
	 * NewsDetailActivety shifts this to Beijing time before formatting it; when it is null, the
	 * date view is left unchanged.
	 */
	private Date publishDate;// 发布时间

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

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public int getIsPicNews() {
		return isPicNews;
	}

	public void setIsPicNews(int isPicNews) {
		this.isPicNews = isPicNews;
	}

	public Date getPublishDate() {
		return publishDate;
	}

	public void setPublishDate(Date publishDate) {
		this.publishDate = publishDate;
	}
}
