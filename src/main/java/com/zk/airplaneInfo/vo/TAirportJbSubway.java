package com.zk.airplaneInfo.vo;

import java.io.Serializable;

/**
 * <p>
 * 
 * 描述：机场-交通-周边地铁实体类
 * </p>
 **************************************************
 */
public class TAirportJbSubway implements Serializable {
	/**
	 * Not a constructor parameter; it stays null until setId is called.
	 */
	private String id;

	private String lineId; // 来源表重要键

	private String subwayStation; // 地铁站名

	private String subwayWtyxlFirst; // 距机场目的第一次乘坐的一号线

	private String subwayWjcnFirst; // 距离第一次乘坐车内所需时间

	private String subwayWtyxlEnd; // 距离机场目的终点乘坐的一号线

	private String subwayWjcnEnd; // 距离机场目的的终点站 车内时间

	private String subwayWjhwgEnd; // 距机场目的的终点站 徒步换乘

	/**
	 * Boxed, so it may be null, and unboxing a null throws NullPointerException.
	 */
	private Integer orderNum;

	private String jl;

	private String xq;

	private String fq;

	private String sjd;

	private String sjjg;

	private String dataType;

	/**
	 * Leaves every field null.
	 */
	public TAirportJbSubway() {
		super();
	}

	/**
	 * 
	 * 构造函数
	 * 
	 * @param lineId
	 * @param subwayStation
	 * @param subwayWtyxlFirst
	 * @param subwayWjcnFirst
	 * @param subwayWtyxlEnd
	 * @param subwayWjcnEnd
	 * @param subwayWjhwgEnd
	 * @param orderNum
	 * @param jl
	 * @param xq
	 * @param fq
	 * @param sjd
	 * @param sjjg
	 * @param dataType
	 */
	public TAirportJbSubway(String lineId, String subwayStation,
			String subwayWtyxlFirst, String subwayWjcnFirst,
			String subwayWtyxlEnd, String subwayWjcnEnd, String subwayWjhwgEnd,
			Integer orderNum, String jl, String xq, String fq, String sjd,
			String sjjg, String dataType) {
		// All parameters except orderNum are Strings, so swapping two of them still compiles and
		// silently stores values in the wrong fields.
		super();
		this.lineId = lineId;
		this.subwayStation = subwayStation;
		this.subwayWtyxlFirst = subwayWtyxlFirst;
		this.subwayWjcnFirst = subwayWjcnFirst;
		this.subwayWtyxlEnd = subwayWtyxlEnd;
		this.subwayWjcnEnd = subwayWjcnEnd;
		this.subwayWjhwgEnd = subwayWjhwgEnd;
		this.orderNum = orderNum;
		this.jl = jl;
		this.xq = xq;
		this.fq = fq;
		this.sjd = sjd;
		this.sjjg = sjjg;
		this.dataType = dataType;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(String id) {
		this.id = id;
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
	 * @return the subwayStation
	 */
	public String getSubwayStation() {
		return subwayStation;
	}

	/**
	 * @param subwayStation
	 *            the subwayStation to set
	 */
	public void setSubwayStation(String subwayStation) {
		this.subwayStation = subwayStation;
	}

	/**
	 * @return the subwayWtyxlFirst
	 */
	public String getSubwayWtyxlFirst() {
		return subwayWtyxlFirst;
	}

	/**
	 * @param subwayWtyxlFirst
	 *            the subwayWtyxlFirst to set
	 */
	public void setSubwayWtyxlFirst(String subwayWtyxlFirst) {
		this.subwayWtyxlFirst = subwayWtyxlFirst;
	}

	/**
	 * @return the subwayWjcnFirst
	 */
	public String getSubwayWjcnFirst() {
		return subwayWjcnFirst;
	}

	/**
	 * @param subwayWjcnFirst
	 *            the subwayWjcnFirst to set
	 */
	public void setSubwayWjcnFirst(String subwayWjcnFirst) {
		this.subwayWjcnFirst = subwayWjcnFirst;
	}

	/**
	 * @return the subwayWtyxlEnd
	 */
	public String getSubwayWtyxlEnd() {
		return subwayWtyxlEnd;
	}

	/**
	 * @param subwayWtyxlEnd
	 *            the subwayWtyxlEnd to set
	 */
	public void setSubwayWtyxlEnd(String subwayWtyxlEnd) {
		this.subwayWtyxlEnd = subwayWtyxlEnd;
	}

	/**
	 * @return the subwayWjcnEnd
	 */
	public String getSubwayWjcnEnd() {
		return subwayWjcnEnd;
	}

	/**
	 * @param subwayWjcnEnd
	 *            the subwayWjcnEnd to set
	 */
	public void setSubwayWjcnEnd(String subwayWjcnEnd) {
		this.subwayWjcnEnd = subwayWjcnEnd;
	}

	/**
	 * @return the subwayWjhwgEnd
	 */
	public String getSubwayWjhwgEnd() {
		return subwayWjhwgEnd;
	}

	/**
	 * @param subwayWjhwgEnd
	 *            the subwayWjhwgEnd to set
	 */
	public void setSubwayWjhwgEnd(String subwayWjhwgEnd) {
		this.subwayWjhwgEnd = subwayWjhwgEnd;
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
	 * @return the jl
	 */
	public String getJl() {
		return jl;
	}

	/**
	 * @param jl
	 *            the jl to set
	 */
	public void setJl(String jl) {
		this.jl = jl;
	}

	/**
	 * @return the xq
	 */
	public String getXq() {
		return xq;
	}

	/**
	 * @param xq
	 *            the xq to set
	 */
	public void setXq(String xq) {
		this.xq = xq;
	}

	/**
	 * @return the fq
	 */
	public String getFq() {
		return fq;
	}

	/**
	 * @param fq
	 *            the fq to set
	 */
	public void setFq(String fq) {
		this.fq = fq;
	}

	/**
	 * @return the sjd
	 */
	public String getSjd() {
		return sjd;
	}

	/**
	 * @param sjd
	 *            the sjd to set
	 */
	public void setSjd(String sjd) {
		this.sjd = sjd;
	}

	/**
	 * @return the sjjg
	 */
	public String getSjjg() {
		return sjjg;
	}

	/**
	 * @param sjjg
	 *            the sjjg to set
	 */
	public void setSjjg(String sjjg) {
		this.sjjg = sjjg;
	}

	/**
	 * @return the dataType
	 */
	public String getDataType() {
		return dataType;
	}

	/**
	 * @param dataType
	 *            the dataType to set
	 */
	public void setDataType(String dataType) {
		this.dataType = dataType;
	}
}
