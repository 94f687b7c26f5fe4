/*
 * Collects app-wide constants that other classes read directly: server and help-page endpoints,
 * the app id, the preferences file name, storage paths, a fallback version name, the HTTP timeout
 * and a debug flag. It also holds one mutable static, isLogin, which starts false and is shared by
 * every reader, so any class that changes it changes it for all.
 */
package com.melreria.it.config;

/**
 * 配置文件，可以存放应用的一些配置信息。
 */
public class CommonConfig {
	public static final String URL = "http://webapi.example:8081/clientapp/default.ashx";
	public static final String NOTIFY_URL = "http://webapi.example:8081/ClientApp/notify.ashx";
	public static final String APPID = "YOUR_APP_ID";
	public static final String TICKETNOTICE = "http://webapi.example:8081/AppIntroduce/TicketingCenter/TicketNotice.aspx";// 购票须知
	public static final String URLHELPCENTER = "http://webapi.example:8081/AppIntroduce/TicketingCenter/HelpCenter.aspx";// 帮助中心
	public static final String URLDISCLAIMER = "http://webapi.example:8081/AppIntroduce/TicketingCenter/Disclaimer.aspx";// 免责申明
	public static final String URLABOUT = "http://webapi.example:8081/AppIntroduce/TicketingCenter/AboutUs.aspx";// 关于我们
	public static final String URLUSERGUIDE = "http://webapi.example:8081/AppIntroduce/TicketingCenter/UserGuide.aspx";// 用户指南
	public static final String URLNOTE = "http://webapi.example:8081/AppIntroduce/TicketingCenter/UserGuide.aspx";// 使用说明

	public static final int DEFAULT_PHONE_SYSTEM = 0;
	/**
	 * Named preferences file that CommonSharedPrefer.delProperties clears. The other helpers in
	 * that class use the default shared preferences, so this file holds different data from
	 * theirs.
	 */
	public static final String PREFS_NAME = "internet_ticket_spf";
	/**
	 * 用户是否登录
	 */
	public static boolean isLogin = false;
	/**
	 * 返回解析错误信息
	 */
	public static final String ERROR_MESSAGE = "数据加载失败，请稍后再试";

	/**
	 * 系统存放路径
	 */
	public static final String DEFAULT_BASE_PATH = "InternetTicket/";
	/**
	 * DEFAULT_BASE_PATH ends in a slash, so joining the two strings gives "InternetTicket/cache"
	 * with no separator needed.
	 */
	public static final String DEFAULT_CACHE_PATH = "cache";

	/**
	 * 版本名称，获取版本信息失败时使用的默认值
	 */
	public static final String DEFAULT_VERSION_NAME = "1.0.0.0";

	/**
	 * 默认的超时时间
	 */
	public static final int DEFAULT_HTTP_TIMEOUT = 10000; // 10s

	/**
	 * 是否为调试模式,默认为true
	 */
	public static final boolean DEFAULT_DEBUG = true;

}
