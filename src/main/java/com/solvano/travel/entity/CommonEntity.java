/*
 * Gson target for one API response: Status, Message and Data map to fields through
 * @SerializedName, and T is the data's type.
 */
package com.solvano.travel.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Web API 返回的单个对象：状态（"1" 为成功）、提示信息和数据
 */
public class CommonEntity<T> {
	@SerializedName("Status")
	private String status;
	@SerializedName("Message")
	private String message;
	/**
	 * T is erased at runtime, so parsing needs a TypeToken with the concrete type, or Data comes
	 * back as Gson's default map.
	 */
	@SerializedName("Data")
	private T data;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public T getData() {
		return data;
	}
}
