/*
 * Holds one repair order as a serializable bean of plain fields with getters and setters. The
 * fields cover the customer, the vehicle, the repair shop, the reservation and acceptance or
 * cancellation. There is no logic beyond storing values, so any field can be null. Two fields,
 * orId and offer, are filled only through their setters, because neither constructor assigns them.
 */
package com.torvaren.fscx.carRepair.pojo;

import java.io.Serializable;
import java.util.Date;

/**
 * Every wrapper-typed field, such as Long, Double or Date, starts as null, so callers that unbox
 * orType, orState or roadHaul must check for null first or risk a NullPointerException.
 */
public class TRepairOrder implements Serializable{
	/**
	 * Set only through setOffer; the full constructor leaves it null.
	 */
	private String offer;
	public String getOffer() {
		return offer;
	}
	public void setOffer(String offer) {
		this.offer = offer;
	}
	/**
	 * Neither constructor assigns this, so a new order has a null orId until setOrId is called.
	 */
	private String orId;
	private Date createTime;
	/**
	 * orType and orState are boxed Longs, so code comparing them with == against another Long
	 * compares references, not values, outside the small cached range.
	 */
	private Long orType;
	private Long orState;
	private String userId;
	private String userName;
	private String userTelphone;
	private String vehBrandId;
	private String vehBrandName;
	private String vehModel;
	private String numPlate;
	/**
	 * A boxed Double, so a missing mileage is null rather than 0.0.
	 */
	private Double roadHaul;
	private String reId;
	private String reName;
	private Date reservationsDate;
	private String reservationsServer;
	private String supplementDescribe;
	private Date reAcceptTime;
	private Date reCancelTime;
	private String reCancelContent;

	/**
	 * Leaves every field null; values are then filled in one by one through the setters.
	 */
	public TRepairOrder() {
		super();
	}

	/**
	 * Fills every field except orId and offer, in the declared parameter order. Because most
	 * parameters share the type String or Date, swapping two arguments compiles silently.
	 */
	public TRepairOrder(Date createTaime, Long orType, Long orState, String userId, String userName,
			String userTelphone, String vehBrandId, String vehBrandName, String vehModel, String numPlate,
			Double roadHaul, String reId, String reName, Date reservationsDate, String reservationsServer,
			String supplementDescribe, Date reAcceptTime, Date reCancelTime, String reCancelContent) {

		// The parameter createTaime is stored in createTime; the spelling differs only in the
		// parameter name.
		this.createTime = createTaime;
		this.orType = orType;
		this.orState = orState;
		this.userId = userId;
		this.userName = userName;
		this.userTelphone = userTelphone;
		this.vehBrandId = vehBrandId;
		this.vehBrandName = vehBrandName;
		this.vehModel = vehModel;
		this.numPlate = numPlate;
		this.roadHaul = roadHaul;
		this.reId = reId;
		this.reName = reName;
		this.reservationsDate = reservationsDate;
		this.reservationsServer = reservationsServer;
		this.supplementDescribe = supplementDescribe;
		this.reAcceptTime = reAcceptTime;
		this.reCancelTime = reCancelTime;
		this.reCancelContent = reCancelContent;

	}

	public String getOrId() {
		return orId;
	}

	public void setOrId(String orId) {
		this.orId = orId;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Long getOrType() {
		return orType;
	}

	public void setOrType(Long orType) {
		this.orType = orType;
	}

	public Long getOrState() {
		return orState;
	}

	public void setOrState(Long orState) {
		this.orState = orState;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserTelphone() {
		return userTelphone;
	}

	public void setUserTelphone(String userTelphone) {
		this.userTelphone = userTelphone;
	}

	public String getVehBrandId() {
		return vehBrandId;
	}

	public void setVehBrandId(String vehBrandId) {
		this.vehBrandId = vehBrandId;
	}

	public String getVehBrandName() {
		return vehBrandName;
	}

	public void setVehBrandName(String vehBrandName) {
		this.vehBrandName = vehBrandName;
	}

	public String getVehModel() {
		return vehModel;
	}

	public void setVehModel(String vehModel) {
		this.vehModel = vehModel;
	}

	public String getNumPlate() {
		return numPlate;
	}

	public void setNumPlate(String numPlate) {
		this.numPlate = numPlate;
	}

	public Double getRoadHaul() {
		return roadHaul;
	}

	public void setRoadHaul(Double roadHaul) {
		this.roadHaul = roadHaul;
	}

	public String getReId() {
		return reId;
	}

	public void setReId(String reId) {
		this.reId = reId;
	}

	public String getReName() {
		return reName;
	}

	public void setReName(String reName) {
		this.reName = reName;
	}

	public Date getReservationsDate() {
		return reservationsDate;
	}

	public void setReservationsDate(Date reservationsDate) {
		this.reservationsDate = reservationsDate;
	}

	public String getReservationsServer() {
		return reservationsServer;
	}

	public void setReservationsServer(String reservationsServer) {
		this.reservationsServer = reservationsServer;
	}

	public String getSupplementDescribe() {
		return supplementDescribe;
	}

	public void setSupplementDescribe(String supplementDescribe) {
		this.supplementDescribe = supplementDescribe;
	}

	public Date getReAcceptTime() {
		return reAcceptTime;
	}

	public void setReAcceptTime(Date reAcceptTime) {
		this.reAcceptTime = reAcceptTime;
	}

	public Date getReCancelTime() {
		return reCancelTime;
	}

	public void setReCancelTime(Date reCancelTime) {
		this.reCancelTime = reCancelTime;
	}

	public String getReCancelContent() {
		return reCancelContent;
	}

	public void setReCancelContent(String reCancelContent) {
		this.reCancelContent = reCancelContent;
	}



}
