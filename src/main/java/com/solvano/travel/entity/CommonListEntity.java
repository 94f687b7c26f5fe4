/*
 * Same response shape as CommonEntity, but Data is a List<T>, mapped by Gson through
 * @SerializedName.
 */
package com.solvano.travel.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Web API 返回的列表：状态（"1" 为成功）、提示信息和数据列表
 */
public class CommonListEntity<T> {
	@SerializedName("Status")
	private String status;
	@SerializedName("Message")
	private String message;
	/**
	 * Null when the response has no Data field, so check before iterating.
	 */
	@SerializedName("Data")
	private List<T> data;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public List<T> getData() {
		return data;
	}
}
