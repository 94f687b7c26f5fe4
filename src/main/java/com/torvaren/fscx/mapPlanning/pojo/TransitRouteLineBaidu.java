package com.torvaren.fscx.mapPlanning.pojo;

import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.TaxiInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 公交路线信息封装类（百度）
 */
public class TransitRouteLineBaidu implements Serializable{
	/**距离*/
    private Integer distance;
    /**耗时*/
	private Integer duration;
    /**标题*/
    private String title;
    
	/**经过的所有站点：“步行”“上车站”“下车站”“步行”*/
    private List<TransitStepBaidu> allSteps;
    
    /**起点*/
    private RouteNode starting;
	/**始发站出租车信息*/
	private TaxiInfo taxitInfo;
    /**终点*/
	private RouteNode terminal;
    
	
	/**
	 * Leaves every field null, so getDistance and getDuration return null and unboxing them throws
	 * until they are set.
	 */
	public TransitRouteLineBaidu(){
		
	}

	/**
	 * Stores each argument as given. The steps list is kept by reference, so later changes to the
	 * caller's list show here too.
	 */
	public TransitRouteLineBaidu(Integer distance, Integer duration,
			String title, List<TransitStepBaidu> allSteps, RouteNode starting,  TaxiInfo taxitInfo, RouteNode terminal) {
		super();
		this.distance = distance;
		this.duration = duration;
		this.title = title;
		this.allSteps = allSteps;
		this.starting = starting;
		this.taxitInfo = taxitInfo;
		this.terminal = terminal;
	}
	/**
	* @return distance   
	*/
	public Integer getDistance() {
		return distance;
	}
	/**
	* @param distance the distance to set   
	*/
	public void setDistance(Integer distance) {
		this.distance = distance;
	}
	/**
	* @return duration   
	*/
	public Integer getDuration() {
		return duration;
	}
	/**
	* @param duration the duration to set   
	*/
	public void setDuration(Integer duration) {
		this.duration = duration;
	}
	/**
	* @return title   
	*/
	public String getTitle() {
		return title;
	}
	/**
	* @param title the title to set   
	*/
	public void setTitle(String title) {
		this.title = title;
	}
	/**
	* @return allSteps   
	*/
	public List<TransitStepBaidu> getAllSteps() {
		return allSteps;
	}
	/**
	* @param allSteps the allSteps to set   
	*/
	public void setAllSteps(List<TransitStepBaidu> allSteps) {
		// Keeps the caller's list itself, not a copy.
		this.allSteps = allSteps;
	}
	/**
	* @return starting   
	*/
	public RouteNode getStarting() {
		return starting;
	}
	/**
	* @param starting the starting to set   
	*/
	public void setStarting(RouteNode starting) {
		this.starting = starting;
	}
	/**
	* @return terminal   
	*/
	public RouteNode getTerminal() {
		return terminal;
	}
	/**
	* @param terminal the terminal to set   
	*/
	public void setTerminal(RouteNode terminal) {
		this.terminal = terminal;
	}
	/**
	* @return taxitInfo   
	*/
	public TaxiInfo getTaxitInfo() {
		return taxitInfo;
	}
	/**
	* @param taxitInfo the taxitInfo to set   
	*/
	public void setTaxitInfo(TaxiInfo taxitInfo) {
		this.taxitInfo = taxitInfo;
	}

}
