/*
 * One district's bike-rental rule with id, title and text, set once in the constructor.
 */
package com.solvano.travel.entity;

/**
 * 一个区的公共自行车租车规则
 */
public class BikeRule {
	/**
	 * ruleId has no getter, so only title and description are readable.
	 */
	private String ruleId;// 规则编号
	private String ruleTitle;// 标题
	private String description;// 内容

	public BikeRule(String ruleId, String ruleTitle, String description) {
		this.ruleId = ruleId;
		this.ruleTitle = ruleTitle;
		this.description = description;
	}

	public String getRuleTitle() {
		return ruleTitle;
	}

	public String getDescription() {
		return description;
	}
}
