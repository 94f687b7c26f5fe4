/*
 * Holds counts of pending items in a Serializable object, in two groups: counts for the user side
 * and counts for the repair-enterprise side. Each count is a nullable Long with a plain getter and
 * setter.
 */
package com.torvaren.fscx.carRepair.pojo;

import java.io.Serializable;

/**
 * 功能：待办
 */
public class Backlog implements Serializable {
	/**
	 * Fixing the serial version keeps serialized instances readable as long as their fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	// 用户端
	/** 调用智能网联，用于自动维修(自动维修) */
	private Long userAutoRepair;
	/** 维修预约(维修预约) */
	private Long userRepairAppoint;
	/** 紧急救援(紧急救援) */
	private Long userQuickRepair;
	/** 待支付(待支付) */
	private Long userState2;
	/** 待取车(待取车) */
	private Long userState3;
	/** 待评价(待评价) */
	private Long userState5;
	/** 进场(进场) */
	private Long userState7;
	// 维修企业端
	/** 报价管理 */
	private Long reRepairManage;
	/** 维修预约 */
	private Long reRepairAppoint;
	/** 紧急救援 */
	private Long reQuickRepair;
	/** 待确定报价 */
	private Long reState1;
	/** 待接车 */
	private Long reState3;
	/** 待维修 */
	private Long reState4;
	/** 待支付 */
	private Long reState6;
	/** 进场 */
	private Long reState7;

	/**
	 * Each count is a Long object, so a count that was never set stays null rather than 0, and
	 * callers must check for null before unboxing.
	 */
	public Long getUserAutoRepair() {
		return userAutoRepair;
	}

	public void setUserAutoRepair(Long userAutoRepair) {
		this.userAutoRepair = userAutoRepair;
	}

	public Long getUserRepairAppoint() {
		return userRepairAppoint;
	}

	public void setUserRepairAppoint(Long userRepairAppoint) {
		this.userRepairAppoint = userRepairAppoint;
	}

	public Long getUserQuickRepair() {
		return userQuickRepair;
	}

	public void setUserQuickRepair(Long userQuickRepair) {
		this.userQuickRepair = userQuickRepair;
	}

	/**
	 * The numbered user-state counts keep their numbers as they stand, with gaps between 2, 3, 5
	 * and 7.
	 */
	public Long getUserState2() {
		return userState2;
	}

	public void setUserState2(Long userState2) {
		this.userState2 = userState2;
	}

	public Long getUserState3() {
		return userState3;
	}

	public void setUserState3(Long userState3) {
		this.userState3 = userState3;
	}

	public Long getUserState5() {
		return userState5;
	}

	public void setUserState5(Long userState5) {
		this.userState5 = userState5;
	}

	public Long getUserState7() {
		return userState7;
	}

	public void setUserState7(Long userState7) {
		this.userState7 = userState7;
	}

	/**
	 * The counts with the re prefix belong to the repair-enterprise side and sit next to user
	 * counts of the same kind, such as appointments and rescue.
	 */
	public Long getReRepairManage() {
		return reRepairManage;
	}

	public void setReRepairManage(Long reRepairManage) {
		this.reRepairManage = reRepairManage;
	}

	public Long getReRepairAppoint() {
		return reRepairAppoint;
	}

	public void setReRepairAppoint(Long reRepairAppoint) {
		this.reRepairAppoint = reRepairAppoint;
	}

	public Long getReQuickRepair() {
		return reQuickRepair;
	}

	public void setReQuickRepair(Long reQuickRepair) {
		this.reQuickRepair = reQuickRepair;
	}

	public Long getReState1() {
		return reState1;
	}

	public void setReState1(Long reState1) {
		this.reState1 = reState1;
	}

	public Long getReState3() {
		return reState3;
	}

	public void setReState3(Long reState3) {
		this.reState3 = reState3;
	}

	public Long getReState4() {
		return reState4;
	}

	public void setReState4(Long reState4) {
		this.reState4 = reState4;
	}

	public Long getReState6() {
		return reState6;
	}

	public void setReState6(Long reState6) {
		this.reState6 = reState6;
	}

	public Long getReState7() {
		return reState7;
	}

	public void setReState7(Long reState7) {
		this.reState7 = reState7;
	}

}
