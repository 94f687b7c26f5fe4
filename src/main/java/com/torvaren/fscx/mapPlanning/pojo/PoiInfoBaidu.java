/*
 * Serializable named place; its location type is also Serializable, so the whole object,
 * coordinates included, can be serialized, for example into an Intent extra.
 */
package com.torvaren.fscx.mapPlanning.pojo;

import java.io.Serializable;

/**
 * 可序列化的地点：名称及百度经纬度
 */
public class PoiInfoBaidu implements Serializable {
	private String name;// 名称
	private LatLngBaidu location;// 位置

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public LatLngBaidu getLocation() {
		return location;
	}

	public void setLocation(LatLngBaidu location) {
		this.location = location;
	}
}
