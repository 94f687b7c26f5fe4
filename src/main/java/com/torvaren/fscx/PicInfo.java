/*
 * Plain holder that pairs an image's address with the address of the page it opens.
 */
package com.torvaren.fscx;

/**
 * 首页广告图片：图片地址与点击打开的网页地址
 */
public class PicInfo {
	private String imagePath;// 图片地址
	private String webUrl;// 网页地址

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getWebUrl() {
		return webUrl;
	}

	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}
}
