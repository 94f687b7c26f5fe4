/*
 * Serializable class with no fields, only a no-argument constructor.
 */
package com.torvaren.fscx.mapPlanning.pojo;

import java.io.Serializable;

/**
 * 路线节点对象。（百度）
 */
public class RouteNodeBaidu implements Serializable{

	
	public RouteNodeBaidu(){
		
	}
}
