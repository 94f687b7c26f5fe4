/*
 * Mutable holder for the menu's paging state (current page, icons per page and page total), all 0
 * until set.
 */
package com.torvaren.fscx;

/**
 * 菜单分页信息：当前页、每页图标数、总页数
 */
public class PageInfo {
	private int page;// 当前页（从0开始）
	private int pageCount;// 每页图标数
	private int pages;// 总页数

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public int getPages() {
		return pages;
	}

	public void setPages(int pages) {
		this.pages = pages;
	}
}
