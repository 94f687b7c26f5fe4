/*
 * Static fields shared between screens for the checkbox state, the chosen contact index, and the
 * order's contact, price and ticket details; they start as false, -1 or empty.
 */
package com.melreria.it.util;

/**
 * 公用数据
 */
public class PubInfo {
	
	//判断CheckBox是否点击
	public static boolean cbchecked = false;
	//判断存储联系人的list下标
	public static int position = -1;
	//定制机票，提交订单，联系人名字
	public static String Loginname = "";
	public static String allprice = "";
	public static String ticketnum = "";
	//存储联系人，联系方式
	public static String Phonenum = "";
	//存储联系人证件号码
	public static String Cardid = "";

}
