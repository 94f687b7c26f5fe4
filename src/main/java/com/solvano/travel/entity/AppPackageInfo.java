/*
 * Holds the installed package's version name, set and read through its accessors.
 */
package com.solvano.travel.entity;

/**
 * 本应用安装包的信息：版本号
 */
public class AppPackageInfo {
	private String versionName;

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}
}
