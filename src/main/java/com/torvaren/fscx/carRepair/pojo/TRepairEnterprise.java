/*
 * Holds one repair enterprise in a Serializable object. The map fragment places each marker at
 * reLon and reLat and shows reName, evaluate, reAddr and reTel in the details panel. Besides its
 * own fields it carries a sale, the newest TEvaluate with an evaluation count, a distance, the
 * supported car types and offer text. Every field is a nullable reference with a plain getter and
 * setter.
 */
package com.torvaren.fscx.carRepair.pojo;

import com.torvaren.fscx.epairEnterpriseManagement.TRepairEnterpriseCar;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 功能：维修企业 实体类
 */
public class TRepairEnterprise implements Serializable {	
	
	/** 编号 */
	private String reId;
	/** 企业Logo */
	private String reLogo;
	/** 企业名称 */
	private String reName;
	/** 企业简介 */
	private String reIntro;
	/** 维修地址 */
	private String reAddr;
	/** 维修电话 */
	private String reTel;
	/** 预估费用 */
	private Double reCost;
	/** 维修企业经度 */
	private Double reLon;
	/** 维修企业纬度 */
	private Double reLat;
	/** 创建时间 */
	private Date createTime;
	/** 用户ID */
	private String userId;
	/** 用户账户 */
	private String userAccount;
	/** 区域ID */
	private String districtId;
	/** 区域名称 */
	private String districtName;
	/** 评价等级 */
	private Integer evaluate;
	
	/** 销售 */
	private TSale sale;
	
	/** 新评价 */
	private TEvaluate newEvaluate;
	/** 评价数 */
	private Long evaluateCount;
	
	/** 距离 */
	private Integer distance;
	
	/** 车辆类型 */
	private List<TRepairEnterpriseCar> enterpriseCarList;
	
	/** 优惠信息*/
	private String offer;
		
	/**
	 * Allows an empty instance that is then filled through the setters.
	 */
	public TRepairEnterprise() {
	}
	
	/**
	 * This constructor leaves reId, evaluate, sale, newEvaluate, evaluateCount, distance,
	 * enterpriseCarList and offer null.
	 */
	public TRepairEnterprise(String reLogo, String reName, String reIntro,
			String reAddr, String reTel, Double reCost, Double reLon,
			Double reLat, Date createTime, String userId, String userAccount,
			String districtId, String districtName) {
		this.reLogo = reLogo;
		this.reName = reName;
		this.reIntro = reIntro;
		this.reAddr = reAddr;
		this.reTel = reTel;
		this.reCost = reCost;
		this.reLon = reLon;
		this.reLat = reLat;
		this.createTime = createTime;
		this.userId = userId;
		this.userAccount = userAccount;
		this.districtId = districtId;
		this.districtName = districtName;
	}

	public String getReId() {
		return reId;
	}

	public void setReId(String reId) {
		this.reId = reId;
	}

	public String getReLogo() {
		return reLogo;
	}

	public void setReLogo(String reLogo) {
		this.reLogo = reLogo;
	}

	public String getReName() {
		return reName;
	}

	public void setReName(String reName) {
		this.reName = reName;
	}

	public String getReIntro() {
		return reIntro;
	}

	public void setReIntro(String reIntro) {
		this.reIntro = reIntro;
	}

	public String getReAddr() {
		return reAddr;
	}

	public void setReAddr(String reAddr) {
		this.reAddr = reAddr;
	}

	public String getReTel() {
		return reTel;
	}

	public void setReTel(String reTel) {
		this.reTel = reTel;
	}

	public Double getReCost() {
		return reCost;
	}

	public void setReCost(Double reCost) {
		this.reCost = reCost;
	}

	/**
	 * The map fragment passes longitude first and latitude second when it builds a marker point.
	 */
	public Double getReLon() {
		return reLon;
	}

	public void setReLon(Double reLon) {
		this.reLon = reLon;
	}

	public Double getReLat() {
		return reLat;
	}

	public void setReLat(Double reLat) {
		this.reLat = reLat;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserAccount() {
		return userAccount;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	public String getDistrictId() {
		return districtId;
	}

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}

	public String getDistrictName() {
		return districtName;
	}

	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}

	/**
	 * The details panel shows this value on its star rating bar.
	 */
	public Integer getEvaluate() {
		return evaluate;
	}

	public void setEvaluate(Integer evaluate) {
		this.evaluate = evaluate;
	}

	public TSale getSale() {
		return sale;
	}

	public void setSale(TSale sale) {
		this.sale = sale;
	}

	/**
	 * Only one evaluation is held here, next to the total in evaluateCount.
	 */
	public TEvaluate getNewEvaluate() {
		return newEvaluate;
	}

	public void setNewEvaluate(TEvaluate newEvaluate) {
		this.newEvaluate = newEvaluate;
	}

	public Long getEvaluateCount() {
		return evaluateCount;
	}

	public void setEvaluateCount(Long evaluateCount) {
		this.evaluateCount = evaluateCount;
	}

	
	public Integer getDistance() {
		return distance;
	}

	public void setDistance(Integer distance) {
		this.distance = distance;
	}
	
	/**
	 * The stored list itself is returned, so a caller that changes it also changes this object's
	 * list.
	 */
	public List<TRepairEnterpriseCar> getEnterpriseCarList() {
		return enterpriseCarList;
	}

	public void setEnterpriseCarList(
			List<TRepairEnterpriseCar> enterpriseCarList) {
		this.enterpriseCarList = enterpriseCarList;
	}

	public String getOffer() {
		return offer;
	}
	
	public void setOffer(String offer){
		this.offer = offer;
	}
}
