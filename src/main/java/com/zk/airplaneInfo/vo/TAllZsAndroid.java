package com.zk.airplaneInfo.vo;

import java.io.Serializable;

/**
 * <p>
 * 
 * 描述：机场-全部知晓(手机端)
 * </p>
 **************************************************
 */
public class TAllZsAndroid implements Serializable {
	/**
	 * Not a constructor parameter; it stays null until setId.
	 */
	private String id;

	private String zsCategory; // 知晓分类

	private String zsChildCategory; // 知晓子分类

	private String zsTitle; // 知晓标题

	private String zsContent; // 知晓内容

	/**
	 * Leaves every field null.
	 */
	public TAllZsAndroid() {
		super();
	}

	/**
	 * 构造函数
	 * 
	 * @param zsCategory
	 * @param zsChildCategory
	 * @param zsTitle
	 * @param zsContent
	 */
	public TAllZsAndroid(String zsCategory, String zsChildCategory,
			String zsTitle, String zsContent) {
		// All four parameters are Strings in the order category, child category, title, content; a
		// swap still compiles.
		super();
		this.zsCategory = zsCategory;
		this.zsChildCategory = zsChildCategory;
		this.zsTitle = zsTitle;
		this.zsContent = zsContent;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return the zsCategory
	 */
	public String getZsCategory() {
		return zsCategory;
	}

	/**
	 * @param zsCategory
	 *            the zsCategory to set
	 */
	public void setZsCategory(String zsCategory) {
		this.zsCategory = zsCategory;
	}

	/**
	 * @return the zsChildCategory
	 */
	public String getZsChildCategory() {
		return zsChildCategory;
	}

	/**
	 * @param zsChildCategory
	 *            the zsChildCategory to set
	 */
	public void setZsChildCategory(String zsChildCategory) {
		this.zsChildCategory = zsChildCategory;
	}

	/**
	 * @return the zsTitle
	 */
	public String getZsTitle() {
		return zsTitle;
	}

	/**
	 * @param zsTitle
	 *            the zsTitle to set
	 */
	public void setZsTitle(String zsTitle) {
		this.zsTitle = zsTitle;
	}

	/**
	 * @return the zsContent
	 */
	public String getZsContent() {
		return zsContent;
	}

	/**
	 * @param zsContent
	 *            the zsContent to set
	 */
	public void setZsContent(String zsContent) {
		this.zsContent = zsContent;
	}
}
