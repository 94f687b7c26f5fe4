/*
 * Static helpers that post a form to one endpoint for bike station queries, app update checks,
 * client info reports and bike rules. Each call builds its JSON payload by string concatenation,
 * sends it as postdata together with appid and methodname through a new FinalHttp, and hands the
 * raw response text to the caller's AjaxCallBack, which parses Status and Data itself.
 */
package com.solvano.travel.iface;

import com.solvano.travel.entity.Constant;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 公共自行车、应用更新和客户端信息的接口：与 TaxiHttpRequest 相同的 clientapp 接口（appid、methodname、postdata），
 * 应答为 {"Status": ..., "Data": ...}，Status 为 DEF_STATUS_SUCCESS 时成功
 */
public class DataManagers {
	public static final String URL_BASE = "http://api.example:8081/clientapp/default.ashx";
	public static final String DEF_STATUS_SUCCESS = "0";

	/**
	 * A fresh FinalHttp per call; the request runs asynchronously and the result arrives only
	 * through callback.
	 */
	private static void post(String method, String postdata, AjaxCallBack<String> callback) {
		AjaxParams params = new AjaxParams();
		params.put("appid", Constant.appid);
		params.put("methodname", method);
		params.put("postdata", postdata);
		new FinalHttp().post(URL_BASE, params, callback);
	}

	/** 按站名（可为空）及区查询站点，第 page 页 */
	public static void queryBike(String name, int page, int district, AjaxCallBack<String> callback) {
		// Null becomes an empty name: name null, page 2, district 4 gives
		// {"stationname":"","pageindex":2,"districtid":4}.
		post("ns-bike.query", "{\"stationname\":\"" + (name == null ? "" : name) + "\",\"pageindex\":" + page
				+ ",\"districtid\":" + district + "}", callback);
	}

	/** 查询某站点（stationId 不为空时）或某点附近的站点，按距离排序，第 page 页 */
	public static void queryBikeFine(String stationId, int page, double longitude, double latitude, int districtId,
			AjaxCallBack<String> callback) {
		// Doubles are written with Java's default formatting: stationId null, page 1, longitude
		// 113.1, latitude 23.0, district 2 gives
		// {"stationid":"","pageindex":1,"longitude":113.1,"latitude":23.0,"districtid":2}.
		post("ns-bike.queryfine", "{\"stationid\":\"" + (stationId == null ? "" : stationId) + "\",\"pageindex\":" + page
				+ ",\"longitude\":" + longitude + ",\"latitude\":" + latitude + ",\"districtid\":" + districtId + "}", callback);
	}

	/** 查询最新的应用版本：Data 为 ClientSoftWareVerNo、ClientSoftWareName、UpdateInfo、FileName */
	public static void updateApp(AjaxCallBack<String> callback) {
		// Only the app id is sent; nothing here compares versions.
		post("ns-appupdate", "{\"AppID\":\"" + Constant.appid + "\"}", callback);
	}

	/** 上报客户端信息 */
	public static void postClientInfo(AjaxCallBack<String> callback) {
		// ClientType is fixed to Android.
		post("ns-postclientinfo", "{\"AppID\":\"" + Constant.appid + "\",\"ClientType\":\"Android\"}", callback);
	}

	/** 查询一个区的租车规则 */
	public static void queryBikeRule(String districtId, AjaxCallBack<String> callback) {
		// districtId goes out as a quoted string, while the bike queries send districtid as a bare
		// number.
		post("ns-bike.rule", "{\"districtid\":\"" + districtId + "\"}", callback);
	}
}
