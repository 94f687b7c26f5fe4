/*
 * Static constants shared by the screens and DataManagers.
 */
package com.solvano.travel.entity;

import com.solvano.travel.R;

/**
 * 常量：接口的应用编号，公共自行车查询的区（下拉列表的顺序对应所发送的区编号 2、4、3），
 * 首页五项（公交、打车、售票、会员、更多）和“更多”四项（软件更新、用户指南、联网售票须知、关于）的图标与名称，
 * 首页可打开的外部应用（包名与下载地址）
 */
public class Constant {
	/**
	 * Sent as appid with every DataManagers request, and inside the update and client-info
	 * payloads.
	 */
	public static final String appid = "YOUR_APP_ID";
	public static final String[] DISTRICTS = {"禅城区", "顺德区", "南海区"};
	/**
	 * Parallel to itemNames by index 0 to 4, so both must change together; moreImage with moreText
	 * and packageNames with packageUrls follow the same rule.
	 */
	public static final int[] itemImageIds = {R.drawable.menu_gjcx, R.drawable.menu_sjdc, R.drawable.menu_lwsp,
			R.drawable.menu_hyzx, R.drawable.menu_tysz};
	public static final String[] itemNames = {"公交查询", "手机打车", "联网售票", "会员中心", "更多"};
	public static final String[] packageNames = {"com.telmelia"};
	public static final String[] packageUrls = {"http://webapi.example:8081/download/bus.apk"};
	public static final int[] moreImage = {R.drawable.feedback_icon, R.drawable.opinion_icon, R.drawable.recommend_icon,
			R.drawable.about_icon};
	public static final String[] moreText = {"软件更新", "用户指南", "联网售票须知", "关于APP"};
}
