/*
 * Holds one common-problem entry: title, a Date, a source and a count, with getters and setters.
 * The four-argument constructor fills everything except problemId, which stays null until
 * setProblemId. CommonSettingAdapter reads only the title when it shows these in a list.
 */
package com.torvaren.fscx.commonSet;

import java.io.Serializable;
import java.util.Date;

/**
 * <dl>
 *   <blockquote><font face="微软雅黑,宋体" size="2">
 *  常见问题的data model
 *       </dl>
 */
public class CommonProblem implements Serializable{
	private String problemId;
	private String problemTitle;
	/**
	 * Despite its name, this holds a java.util.Date.
	 */
	private Date problemData;
	private String problemSource;
	/**
	 * The count is a String, so any arithmetic on it needs parsing first.
	 */
	private String problemCount;

	public CommonProblem(){

	}
	/**
	 * Leaves problemId unset, so an entry created here has a null id.
	 */
	public CommonProblem(String problemTitle,Date problemData, String problemSource,  String problemCount) {
		this.problemTitle = problemTitle;
		this.problemData = problemData;
		this.problemSource = problemSource;
		this.problemCount = problemCount;
	}

	public String getProblemId() {
		return problemId;
	}
	public void setProblemId(String problemId) {
		this.problemId = problemId;
	}
	public String getProblemTitle() {
		return problemTitle;
	}
	public void setProblemTitle(String problemTitle) {
		this.problemTitle = problemTitle;
	}
	public Date getProblemData() {
		return problemData;
	}
	public void setProblemData(Date problemData) {
		this.problemData = problemData;
	}
	public String getProblemSource() {
		return problemSource;
	}
	public void setProblemSource(String problemSource) {
		this.problemSource = problemSource;
	}
	public String getProblemCount() {
		return problemCount;
	}
	public void setProblemCount(String problemCount) {
		this.problemCount = problemCount;
	}
}
