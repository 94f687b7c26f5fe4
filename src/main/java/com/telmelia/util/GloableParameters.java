/*
 * Holds app-wide constants and mutable static state shared by the screens and helpers, such as the
 * current city that EditHistoryDao filters by. Many mutable fields start as null, zero or an empty
 * string until other code assigns them, and nothing here guards concurrent access.
 */
package com.telmelia.util;

import android.content.Context;

import com.baidu.mapapi.search.route.TransitRouteLine;
import com.telmelia.domain.BusStationItem;
import com.telmelia.view.fragment.LeftCategoryFragment;
import com.umeng.socialize.controller.UMSocialService;

import java.util.HashMap;

/**
 * 为了统一，所有的全局变量在此
 * 
 */
public class GloableParameters {
	// App内容判断正确
	public static final String PHONE_REGEX = "^[0-9]{4}-[0-1]{1}[0-9]-[0-3]{1}[0-9]{1}$";// 日期(yyyy-MM-dd)
	/**
	 * The domain part is either dot-terminated labels or a bracketed prefix of three numeric
	 * groups, then a final part of 2 to 4 letters or 1 to 3 digits, with an optional closing
	 * bracket.
	 */
	public static final String EMAIL_REGEX = "^([\\w-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([\\w-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";// 邮箱
	/**
	 * Anchored at both ends, so the whole input must be 6 to 16 characters from the class.
	 */
	public static final String USERNAME_REGEX = "^[\\w|_]{6,16}$";// 用户名
	// 文件存储相
	public static final String DIR_PATH = "/mnt/sdcard/syc/";

	public static final String SEARCH_CITY_NAME = "佛山";
	// 百度地图sdk密钥
	public static  String BaiduMapKey = "YOUR_BAIDU_MAP_KEY";
	// Points用来保存首页中的按钮位置,WIN_W旋转主页面功能后防止画面抖动
	public static int Points;
	public static int WIN_W ;
	// bus_leftCategoryFragment用于切换公车界面切换路线公车信息
	public static LeftCategoryFragment bus_leftCategoryFragment;
	// isMenuCloseing表示公车界面的slidingMenu是否在滑动中
	public static boolean isMenuCloseing = false;
	// bus_selected_position用于公车界面滑动中的fragment选中的位置
	public static int bus_selected_position = 0;
	/***
	 * 用于公车中公交查询，查询到道站点的标识 true--到哪里去,false--从哪儿来
	 */
	public static boolean isSite_ToOrCome = false;
	//循环显示时候，全局context
	public static Context context;
	//线路S
	public static HashMap<Integer, BusStationItem> line2site;
	//当前城市
	public static String cityName = "";
	/** 友盟分享所用变量 **/
	public static UMSocialService mController;
	/** 在公交查询中需要的算路结果(大部分无用) **/
	public static TransitRouteLine Plan = null;
	/** 到底开启轨迹了没的标识 **/
	public static boolean isCircuitShow = false;
	/** 代理IP **/
	public static String PROXY_IP = "";
	/** 代理Port **/
	public static int PROXY_PORT = 0;
	/** 数据库版本 **/
	public static  String version = "3";
}
