/*
 * Plain serializable holder for one road section's traffic fields, all kept as strings.
 * LkycChildTrafficFragment fills it through the setters while parsing a reply. Saved orders of
 * this type are keyed there by road id joined with section id.
 */
package com.zk.traffic.conditions;

import java.io.Serializable;

public class ShishiTraffic implements Serializable{
	/**
	 * A fixed version id keeps serialized instances readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = -7060210544600464481L;
	
	private String roadId; //道路id
	private String roadName; //道路名称
	private String endnodename;//终点名称
	private String startnodename;//起点
	private String speed;//车速
	private String congestion;//交通流状况
	private String secid;//路段编号
	private String date;//发布时间
	/**
	 * The parser sets this to the fragment's category, zgf or wgf.
	 */
	private String orderType;//类别
	
	
	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public String getRoadId() {
		return roadId;
	}

	public void setRoadId(String roadId) {
		this.roadId = roadId;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * Leaves roadId, date and orderType null; the parser uses the no-argument constructor and sets
	 * every field instead.
	 */
	public ShishiTraffic(String roadName, String endnodename,
			String startnodename, String speed, String congestion, String secid) {
		super();
		this.roadName = roadName;
		this.endnodename = endnodename;
		this.startnodename = startnodename;
		this.speed = speed;
		this.congestion = congestion;
		this.secid = secid;
	}
	
	public ShishiTraffic() {
	}
	
	public String getRoadName() {
		return roadName;
	}
	public void setRoadName(String roadName) {
		this.roadName = roadName;
	}
	public String getEndnodename() {
		return endnodename;
	}
	public void setEndnodename(String endnodename) {
		this.endnodename = endnodename;
	}
	public String getStartnodename() {
		return startnodename;
	}
	public void setStartnodename(String startnodename) {
		this.startnodename = startnodename;
	}
	public String getSpeed() {
		return speed;
	}
	public void setSpeed(String speed) {
		this.speed = speed;
	}
	public String getCongestion() {
		return congestion;
	}
	public void setCongestion(String congestion) {
		this.congestion = congestion;
	}
	public String getSecid() {
		return secid;
	}
	public void setSecid(String secid) {
		this.secid = secid;
	}
	
	
}
