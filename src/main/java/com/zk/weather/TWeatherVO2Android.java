/*
 * Serializable holder for one weather forecast entry. Every field is a String, including the
 * minimum and maximum temperatures, so callers must parse those before comparing or doing
 * arithmetic. There is no logic beyond plain getters and setters.
 */
package com.zk.weather;

import java.io.Serializable;

/**
 * 天气预报：发布日、天气、风向风力、最低最高气温和天气图标地址
 */
public class TWeatherVO2Android implements Serializable {
	/**
	 * Fixed at 1 so deserialization does not depend on a computed class hash.
	 */
	private static final long serialVersionUID = 1L;
	private String minTem;
	private String maxTem;
	private String imagePath;
	private String pubDate;
	private String weather;
	private String wind;
	private String winds;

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

	public String getPubDate() {
		return pubDate;
	}

	public void setPubDate(String pubDate) {
		this.pubDate = pubDate;
	}

	public String getWeather() {
		return weather;
	}

	public void setWeather(String weather) {
		this.weather = weather;
	}

	public String getWind() {
		return wind;
	}

	public void setWind(String wind) {
		this.wind = wind;
	}

	public String getWinds() {
		return winds;
	}

	public void setWinds(String winds) {
		this.winds = winds;
	}
}
