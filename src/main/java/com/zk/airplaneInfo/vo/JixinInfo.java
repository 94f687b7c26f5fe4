/*
 * Serializable name-value pair; both parts are strings, so a numeric value must be parsed by the
 * caller.
 */
package com.zk.airplaneInfo.vo;

import java.io.Serializable;

/**
 * 航班舱位价格表的一项：名称及值
 */
public class JixinInfo implements Serializable {
	private String keyName;// 名称
	private String keyValue;// 值

	public String getKeyName() {
		return keyName;
	}

	public void setKeyName(String keyName) {
		this.keyName = keyName;
	}

	public String getKeyValue() {
		return keyValue;
	}

	public void setKeyValue(String keyValue) {
		this.keyValue = keyValue;
	}
}
