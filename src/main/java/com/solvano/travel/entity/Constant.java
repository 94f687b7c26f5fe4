package com.solvano.travel.entity;

/**
 * 常量：接口的应用编号，公共自行车查询的区（下拉列表的顺序对应所发送的区编号 2、4、3）
 */
public class Constant {
	public static final String appid = "YOUR_APP_ID";
	public static final String[] DISTRICTS = {"禅城区", "顺德区", "南海区"};
}
