/*
 * Serializable floor entry with an int index and a display name, using plain getters and setters.
 */
package com.zk.indoor;

import java.io.Serializable;

/**
 * 室内图的一层：楼层序号及名称
 */
public class PoiFloor implements Serializable {
	private int index;// 楼层序号
	private String name;// 楼层名称

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
