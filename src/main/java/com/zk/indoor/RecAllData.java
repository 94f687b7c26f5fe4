/*
 * Serializable value holder for one hub station record: an indoor model name, a data name, a
 * numeric type and its type name, each with a plain getter and setter.
 */
package com.zk.indoor;

import java.io.Serializable;

/**
 * 枢纽站点数据：室内图名称、数据名、类型和类型名（如SubwayStation）
 */
public class RecAllData implements Serializable {
	/**
	 * Fixed at 1 so deserialization does not depend on a computed class hash.
	 */
	private static final long serialVersionUID = 1L;
	private String modelName;
	private String dataName;
	private int type;
	private String typeName;

	public String getModelName() {
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public String getDataName() {
		return dataName;
	}

	public void setDataName(String dataName) {
		this.dataName = dataName;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
}
