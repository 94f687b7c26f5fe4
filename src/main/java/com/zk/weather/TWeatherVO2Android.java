package com.zk.weather;

import java.io.Serializable;

/**
 * 天气预报：最低、最高气温和天气图标地址
 */
public class TWeatherVO2Android implements Serializable {
	private static final long serialVersionUID = 1L;
	private String minTem;
	private String maxTem;
	private String imagePath;

	public String getMinTem() {
		return minTem;
	}

	public void setMinTem(String minTem) {
		this.minTem = minTem;
	}

	public String getMaxTem() {
		return maxTem;
	}

	public void setMaxTem(String maxTem) {
		this.maxTem = maxTem;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
}
