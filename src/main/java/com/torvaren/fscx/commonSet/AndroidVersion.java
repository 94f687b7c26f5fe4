/*
 * Plain holder for the newest Android release the server knows of: numeric version code, display
 * name, update notes and download address.
 */
package com.torvaren.fscx.commonSet;

/**
 * 服务器上最新的Android版本：版本号、版本名、更新说明和下载地址
 */
public class AndroidVersion {
	/**
	 * A primitive int, so it reads 0 when never set, while the string fields read null.
	 */
	private int versionCode;
	private String versionName;
	private String updateInfo;
	private String downloadUrl;

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getUpdateInfo() {
		return updateInfo;
	}

	public void setUpdateInfo(String updateInfo) {
		this.updateInfo = updateInfo;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
}
