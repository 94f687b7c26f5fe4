/*
 * Holder for the newest app version from the server, filled through setters.
 */
package com.solvano.travel.entity;

/**
 * 服务器上最新的应用版本：版本号、名称、更新说明和下载地址
 */
public class AppInfo {
	private String appVerName;
	private String appName;
	private String updateInfo;
	private String url;

	public String getAppVerName() {
		return appVerName;
	}

	public void setAppVerName(String appVerName) {
		this.appVerName = appVerName;
	}

	/**
	 * appName has a setter but no getter, so it is stored and never read back here.
	 */
	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getUpdateInfo() {
		return updateInfo;
	}

	public void setUpdateInfo(String updateInfo) {
		this.updateInfo = updateInfo;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
