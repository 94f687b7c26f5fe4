/*
 * Serializable envelope for a server reply. It holds a success flag and a message, plus whichever
 * payload fields the reply fills: a single object, fastjson rows, paging data, evaluation figures
 * or a keyed map.
 */
package com.torvaren.fscx.carRepair.pojo;

import com.alibaba.fastjson.JSONObject;
import com.torvaren.util.FlipPageFscx;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 服务器返回信息：是否成功、提示信息、数据、数据列表及分页
 */
public class ReturnInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private boolean success;// 是否成功
	private String info;// 提示信息
	private Object data;// 单个数据
	/**
	 * Rows stay as fastjson JSONObject, so the caller converts them to its own types.
	 */
	private List<JSONObject> dataList;// 数据列表
	/**
	 * Typed as the base FlipPageFscx, while fpi holds the FlipPageInfo subclass. The two fields
	 * are independent, so a caller must read the one its reply uses.
	 */
	private FlipPageFscx fsFpi;// 分页数据
	private FlipPageInfo fpi;// 分页数据
	/**
	 * Boxed, so it stays null rather than 0 when the reply leaves it out.
	 */
	private Integer evalCount;// 评价人数
	private TEvaluate evaluate;// 最新的评价
	private Map<String, Object> dataMap;// 按编号的数据，如帖子的评论数

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public List<JSONObject> getDataList() {
		return dataList;
	}

	public void setDataList(List<JSONObject> dataList) {
		this.dataList = dataList;
	}

	public FlipPageFscx getFsFpi() {
		return fsFpi;
	}

	public void setFsFpi(FlipPageFscx fsFpi) {
		this.fsFpi = fsFpi;
	}
	public FlipPageInfo getFpi() {
		return fpi;
	}
	public void setFpi(FlipPageInfo fpi) {
		this.fpi = fpi;
	}

	public Integer getEvalCount() {
		return evalCount;
	}

	public void setEvalCount(Integer evalCount) {
		this.evalCount = evalCount;
	}

	public TEvaluate getEvaluate() {
		return evaluate;
	}

	public void setEvaluate(TEvaluate evaluate) {
		this.evaluate = evaluate;
	}

	public Map<String, Object> getDataMap() {
		return dataMap;
	}

	public void setDataMap(Map<String, Object> dataMap) {
		this.dataMap = dataMap;
	}
}
