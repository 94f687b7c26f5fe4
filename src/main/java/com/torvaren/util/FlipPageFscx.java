/*
 * Serializable paging wrapper for one page of server results; page and pages are plain ints with
 * no bounds checks.
 */
package com.torvaren.util;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * 翻页组件：当前页、总页数及当前页数据
 */
public class FlipPageFscx<T> implements Serializable {
	private static final long serialVersionUID = 1L;
	private int page;// 当前页
	private int pages;// 总页数
	/**
	 * Holds raw fastjson objects whatever T is; AndroidUtil.transList(data, clazz) turns them into
	 * typed items.
	 */
	private List<JSONObject> data;// 当前页数据

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getPages() {
		return pages;
	}

	public void setPages(int pages) {
		this.pages = pages;
	}

	public List<JSONObject> getData() {
		return data;
	}

	public void setData(List<JSONObject> data) {
		this.data = data;
	}
}
