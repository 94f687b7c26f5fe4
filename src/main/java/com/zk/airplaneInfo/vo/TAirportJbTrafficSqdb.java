package com.zk.airplaneInfo.vo;

import java.io.Serializable;

/**
 * 
 * *************************************************
 * <p>
 * 描述：机场-交通-市区到达实体类
 * </p>
 **************************************************
 */
public class TAirportJbTrafficSqdb implements Serializable {
	/**
	 * Not set by the constructor; it stays null until setId.
	 */
	private String id;
	
	private String stationName; // 站名
	
	private String stationLocation; // 站点位置
	
	private String jbTraffic; // 到达某地的交通
	
	private String stationDesc; // 地点具体描述
	
	/**
	 * Stored as given, with no check of its format.
	 */
	private String stationPicUrl; // 图片路径
	
	private String lineId; // jb_traffic_line表中的line_id
	
	/**
	 * Boxed, so it may be null; unboxing a null throws NullPointerException.
	 */
	private Integer orderNum; // 顺序
	
	private String lineName;
	
	private String lineNameDesc;

	public TAirportJbTrafficSqdb() {
		super();
	}

	/**
	 * 构造函数
	 * @param stationName
	 * @param stationLocation
	 * @param jbTraffic
	 * @param stationDesc
	 * @param stationPicUrl
	 * @param lineId
	 * @param orderNum
	 * @param lineName
	 * @param lineNameDesc
	 */
	public TAirportJbTrafficSqdb(String stationName, String stationLocation,
			String jbTraffic, String stationDesc, String stationPicUrl,
			String lineId, Integer orderNum, String lineName,
			String lineNameDesc) {
		// Seven of the nine parameters are Strings; swapping any two still compiles and stores
		// them in the wrong fields.
		super();
		this.stationName = stationName;
		this.stationLocation = stationLocation;
		this.jbTraffic = jbTraffic;
		this.stationDesc = stationDesc;
		this.stationPicUrl = stationPicUrl;
		this.lineId = lineId;
		this.orderNum = orderNum;
		this.lineName = lineName;
		this.lineNameDesc = lineNameDesc;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return the stationName
	 */
	public String getStationName() {
		return stationName;
	}

	/**
	 * @param stationName the stationName to set
	 */
	public void setStationName(String stationName) {
		this.stationName = stationName;
	}

	/**
	 * @return the stationLocation
	 */
	public String getStationLocation() {
		return stationLocation;
	}

	/**
	 * @param stationLocation
	 *            the stationLocation to set
	 */
	public void setStationLocation(String stationLocation) {
		this.stationLocation = stationLocation;
	}

	/**
	 * @return the jbTraffic
	 */
	public String getJbTraffic() {
		return jbTraffic;
	}

	/**
	 * @param jbTraffic
	 *            the jbTraffic to set
	 */
	public void setJbTraffic(String jbTraffic) {
		this.jbTraffic = jbTraffic;
	}

	/**
	 * @return the stationDesc
	 */
	public String getStationDesc() {
		return stationDesc;
	}

	/**
	 * @param stationDesc
	 *            the stationDesc to set
	 */
	public void setStationDesc(String stationDesc) {
		this.stationDesc = stationDesc;
	}

	/**
	 * @return the stationPicUrl
	 */
	public String getStationPicUrl() {
		return stationPicUrl;
	}

	/**
	 * @param stationPicUrl the stationPicUrl to set
	 */
	public void setStationPicUrl(String stationPicUrl) {
		this.stationPicUrl = stationPicUrl;
	}

	/**
	 * @return the lineId
	 */
	public String getLineId() {
		return lineId;
	}

	/**
	 * @param lineId
	 *            the lineId to set
	 */
	public void setLineId(String lineId) {
		this.lineId = lineId;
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

	/**
	 * @return the lineName
	 */
	public String getLineName() {
		return lineName;
	}

	/**
	 * @param lineName the lineName to set
	 */
	public void setLineName(String lineName) {
		this.lineName = lineName;
	}

	/**
	 * @return the lineNameDesc
	 */
	public String getLineNameDesc() {
		return lineNameDesc;
	}

	/**
	 * @param lineNameDesc
	 *            the lineNameDesc to set
	 */
	public void setLineNameDesc(String lineNameDesc) {
		this.lineNameDesc = lineNameDesc;
	}
}
