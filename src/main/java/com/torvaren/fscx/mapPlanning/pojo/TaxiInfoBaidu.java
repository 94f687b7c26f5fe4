/*
 * Serializable class with no fields, only a no-argument constructor.
 */
package com.torvaren.fscx.mapPlanning.pojo;

import java.io.Serializable;

/**
 * 出租车路线规则信息的封装类。（百度）
 */
public class TaxiInfoBaidu implements Serializable {

	
	public TaxiInfoBaidu(){
		
	}
}
