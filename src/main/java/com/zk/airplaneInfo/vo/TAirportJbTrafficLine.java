package com.zk.airplaneInfo.vo;

import java.io.Serializable;

/**
 * 
 * *************************************************
 * <p>
 * 描述：机场-交通-线路信息(jb)
 * 
 * </p>
 **************************************************
 */
public class TAirportJbTrafficLine implements Serializable {
	
	/**
	 * The constructor does not take this; it stays null until setLineId, and any lookup by line id
	 * needs it set.
	 */
	private String lineId;
	
	private String lineName; // 名称

	private String lineStation; // 站名

	private String lineType; // 类型

	private String lineDesc; // 具体情况

	/**
	 * Boxed, so it may be null; unboxing a null throws NullPointerException.
	 */
	private Integer orderNum; // 顺序

	public TAirportJbTrafficLine() {
		super();
	}

	/**
	 * 构造函数
	 * 
	 * @param lineName
	 * @param lineStation
	 * @param lineType
	 * @param lineDesc
	 * @param orderNum
	 */
	public TAirportJbTrafficLine(String lineName, String lineStation,
			String lineType, String lineDesc, Integer orderNum) {
		// Four String parameters in a row; their order must match the fields, because a swap still
		// compiles.
		super();
		this.lineName = lineName;
		this.lineStation = lineStation;
		this.lineType = lineType;
		this.lineDesc = lineDesc;
		this.orderNum = orderNum;
	}

	/**
	 * @return the lineId
	 */
	public String getLineId() {
		return lineId;
	}

	/**
	 * @param lineId the lineId to set
	 */
	public void setLineId(String lineId) {
		this.lineId = lineId;
	}

	/**
	 * @return the lineName
	 */
	public String getLineName() {
		return lineName;
	}

	/**
	 * @param lineName
	 *            the lineName to set
	 */
	public void setLineName(String lineName) {
		this.lineName = lineName;
	}

	/**
	 * @return the lineStation
	 */
	public String getLineStation() {
		return lineStation;
	}

	/**
	 * @param lineStation
	 *            the lineStation to set
	 */
	public void setLineStation(String lineStation) {
		this.lineStation = lineStation;
	}

	/**
	 * @return the lineType
	 */
	public String getLineType() {
		return lineType;
	}

	/**
	 * @param lineType
	 *            the lineType to set
	 */
	public void setLineType(String lineType) {
		this.lineType = lineType;
	}

	/**
	 * @return the lineDesc
	 */
	public String getLineDesc() {
		return lineDesc;
	}

	/**
	 * @param lineDesc
	 *            the lineDesc to set
	 */
	public void setLineDesc(String lineDesc) {
		this.lineDesc = lineDesc;
	}

	/**
	 * @return the orderNum
	 */
	public Integer getOrderNum() {
		return orderNum;
	}

	/**
	 * @param orderNum
	 *            the orderNum to set
	 */
	public void setOrderNum(Integer orderNum) {
		this.orderNum = orderNum;
	}
}
