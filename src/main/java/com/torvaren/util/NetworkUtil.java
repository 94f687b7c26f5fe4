/*
 * Central network helper: keeps the server hosts, ports and relative action paths as public
 * statics, turns an action into a full URL with getHttpUrl or getHttpUrlHt, reports connectivity
 * through ConnectivityManager, and sends form-encoded POSTs with sendHttpPost. The hosts are read
 * from the system property travel.server.host with a built-in default, so setting that one
 * property retargets ip, ht_ip and xt_ip together. sendHttpPost keeps one piece of state across
 * calls, SESSION_ID: the first Set-Cookie header of a 200 response is stored and sent back as the
 * Cookie header on every later post. Callers learn the outcome from the returned map, because
 * exceptions are caught inside.
 */
package com.torvaren.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class NetworkUtil {
	

	//java图片 
	public static	String	image_ip	=	"www.images.example"	;
	public static	Integer	image_port	=	80	;

	/**
	 * Read once, during class initialization, from the travel.server.host system property, with
	 * the literal as fallback; the field is public and non-final, so assigning it later changes
	 * what getHttpUrlHt builds from then on.
	 */
	public static	String	ht_ip	=	System.getProperty("travel.server.host", "203.0.113.10")	;
	/**
	 * Port used only by getHttpUrlHt, together with ht_ip.
	 */
	public static	Integer	ht_port	=	9002	;
		
	//正式IP
	public static	String	ip	=	System.getProperty("travel.server.host", "203.0.113.10")	;
	/**
	 * Primary API port; getHttpUrl reads ip and this port at each call, so reassigning either
	 * public field redirects every URL it builds afterwards.
	 */
	public static	Integer	port	=	9001	;
	
	//int地址
	public static	String	xt_ip	=	System.getProperty("travel.server.host", "203.0.113.10")	;
	/**
	 * Port paired with xt_ip, whose host follows the same travel.server.host property as ip and
	 * ht_ip.
	 */
	public static	Integer	xt_port	=	6001	;	
	
	//itsip
	public static	String	getITSByRoad	=	"http://"+ip+":6008/TrafficServer/TServer"	;
	public static	String	getDzzpByStationOrRoad	=	"/front/getBusLineAction.do"	;
	public static	String	queryBusByUidAction	=	"/front/queryBusByUidAction.do"	;
	public static	String	queryBusStationDazpAction	=	"/front/queryBusStationDazpAction.do"	;
	public static	String	queryStationTjLine	=	"/front/queryStationTjLine.do"	;
	public static	String	queryMoreStationTjCar	=	"/front/queryMoreStationTjCar.do"	;
	public static	String	cx2q_ggtp	=	"/frontAdvertisementAction/getPicAddrAction.do"	;
	public static	String	jtsjAction	=	"/front/moreJtsj.do"	;			//获取交通事件
	public static	String	newsAction	=	"/front/android/jtxwOfIndex.do"	;			//获取新闻
	public static	String	commonSettingEvaluation	=	"/commonSetting/saveEvaluation.do"	;			//保存评价
	public static	String	commonSettingProblem	=	"/commonSetting/getProblemList.do"	;			//疑难解答
	public static	String	commonSettingVersionUpdate	=	"/commonSetting/getAndroidAppVersionOnNew.do"	;			//版本更新
	public static	String	loginAction	=	"/login/loginAction.do"	;			//登陆
	public static	String	retrievePasswordAction	=	"/login/retrievePasswordAction.do"	;			//找回密码
	public static	String	registerAction	=	"/login/registerAction.do"	;			//注册用户
	public static	String	accountUniqueAction	=	"/login/accountUniqueAction.do"	;			//验证用户名是否存在
	public static	String	loginValidAction	=	"/login/loginValidAction.do"	;			//验证登陆状态
	public static	String	loginOutAction	=	"/login/loginOutAction.do"	;
	
	
	
	public static	String	url_szsdl	=	"f71107f53ea7cc44013ea7cd64680002.json"	;
	public static	String	url_ccq	=	"2c90c6da3b72d4fe013b74158be10008.json"	;
	public static	String	url_nhq	=	"2c90c6da3b72d4fe013b7415d2dd000a.json"	;
	public static	String	url_ssq	=	"2c90c6da3b72d4fe013b741e226f0018.json"	;
	public static	String	url_sdq	=	"2c90c6da3b72d4fe013b741d73350016.json"	;
	public static	String	url_gmq	=	"2c90c6da3b72d4fe013b741e818b001a.json"	;
	public static	String	url_dtcx_skb	=	"/front/html/dtcx_skb.json"	;
	public static	String	url_dtcx_jcjg	=	"/front/html/dtcx_xcjg.json"	;
	public static	String	url_dtcx_dths_xlzd	=	"/front/html/dtcx_dths_xlzd.json"	;	
	public static	String	getAirplaneInfo	=	"/front/android/getAirplaneInfo.do"	;	//航班查询
	public static	String	getAirplaneInfoById	=	"/front/android/getAirplaneInfoById.do"	;	//航班查询
	public static	String	newspicAction	=	"/front/android/jtxwpicOfIndex.do"	;			//获取轮播图新闻
	public static	String	getCityAction	=	"/front/android/getCityInfo.do"	;			//获取城市
	public static	String	getJbLineInfo	=	"/front/getJbLineInfo.do"	;
	public static	String	getSqdbByLine	=	"/front/getSqdbByLine.do"	;
	public static	String	getCjdbByLine	=	"/front/getCjdbByLine.do"	;
	public static	String	getSubWayByLine	=	"/front/getSubWayByLine.do"	;			//获取地铁信息
	public static	String	getHkzsList	=	"/front/getHkzsList.do"	;			//获取航空信息
	public static	String	getGsjtsjList	=	"/front/freewayEvent.do"	;			//获取高速交通事件
	public static	String	getCxdtList	=	"/front/dynamicTravel.do"	;			//获取出行动态
	public static	String	getTrafficDynamicDistrictName	=	"/front/getTrafficDynamicDistrictName.do"	;			//获取市下属区县
	
	//交互平台
	public static	String	getInteractivePlatformDataAction	=	"/carRepair/getInteractivePlatformDataAction.do"	;			//查询不同类型的数据
	public static	String	saveDataToInteractivePlatformAction	=	"/carRepair/saveDataToInteractivePlatformAction.do"	;			//保存不同类型的数据
	public static	String	getInteractivePlatformByIdAction	=	"/carRepair/getInteractivePlatformByIdAction.do"	;			//查询详情
	public static	String	getRepairEnterpriseEvaluateListAction	=	"/carRepair/getRepairEnterpriseEvaluateListAction.do"	;			//查询企业评价
	public static	String	saveCommentToInteractivePlatformAction	=	"/carRepair/saveCommentToInteractivePlatformAction.do"	;			//保存评论
	public static	String	savaCarAction	=	"/login/savaCarAction.do"	;			//保存车辆
	/**
	 * This path and the next few lack the /front or /carRepair prefix, so they resolve directly
	 * under the server root.
	 */
	public static	String	getEnterpriseByUserAction	=	"/getEnterpriseByUserAction.do"	;
	public static	String	toSelectCtkyDate	=	"/toSelectCtkyDate.do"	;			//车次查询
	public static	String	toSelectCtkyDateOnLineBooking	=	"/toSelectCtkyDateOnLineBooking.do"	;			//车次查询
	public static	String	getSelectConByCity	=	"/getSelectConByCity.do"	;			//车次查询
	public static	String	getCity	=	"/getCity.do"	;			//获取所有城市
	public static	String	getTrainCityAction	=	"/front/trainPlaceQueryAppAction.do"	;			//获取客站
	public static	String	getServiceDate	=	"/front/android/getServiceDate.do"	;			//获取服务器时间
	//汽车保养
	public static	String	getVehBrandAction	=	"/carRepair/getVehBrandAction.do"	;			//获取车品牌
	//飞机
	public static	String	selectAirplaneDetail	=	"/front/queryFlightHigh.do"	;			//航班详情查询
	//保养站维修站
	public static	String	getRepairEnterpriseOnPageAction	=	"/carRepair/getRepairEnterpriseOnPageAction.do"	;			//保养站列表
	public static	String	getRepairEnterpriseOnListMapAction	=	"/carRepair/getRepairEnterpriseOnListMapAction.do"	;			//保养站列表
	public static	String	select_Dtcx_dths_xlzd	=	"/front/subwayLine.do"	;			//地铁线路站点实图
	public static	String	select_Dtcx_dths_xlzd_map	=	"/front/subwayLineMap.do"	;			//地铁线路站点实图
	//客运
	public static	String	select_Tlxx_zwd	=	"/front/trainZwdAppAction.do"	;			//高铁动查询
	public static	String	select_Tlxx_zwd_cc	=	"/front/trainZwdCcAppAction.do"	;			//高铁动查询车次获取
	public static	String	select_Tlxx_cc	=	"/front/trainCcAppAction.do"	;			//高铁动车次查询
	public static	String	select_Tlxx_kpdsd_qys	=	"/front/kpdsdQySAppAction.do"	;			//普通动站获取
	public static	String	select_Tlxx_kpdsd	=	"/front/kpdsdAppAction.do"	;			//普通动车次查询
	//修车能人
	public static	String	getRepairAppointAboutListAction	=	"/carRepair/getRepairAppointAboutListAction.do"	;
	public static	String	getRepairEnterpriseEvalAction	=	"/carRepair/getRepairEnterpriseEvalAction.do"	;
	public static	String	saveRepairEnterpriseOrderAction	=	"/carRepair/saveRepairEnterpriseOrderAction.do"	;			//修车orderid
	public static	String	getUserCarListAction	=	"/carRepair/getUserCarListAction.do"	;			//获取车
	public static	String	removeUserCarAction	=	"/carRepair/removeUserCarAction.do"	;			//删除车
	public static	String	findOrderDetailAction	=	"/carRepair/findOrderDetailAction.do"	;			//获取订单详情
	public static	String	cancOrderAction	=	"/carRepair/cancOrderAction.do"	;			//取消修车
	public static	String	getRepairEnterpriseOnSingleAction	=	"/carRepair/getRepairEnterpriseOnSingleAction.do"	;			//根据车型查询企业
	public static	String	saveEvelAction	=	"/carRepair/saveEvelAction.do"	;			//评价保存
	public static	String	getRepairOrderEnterpriseOnPageAction	=	"/carRepair/getRepairOrderEnterpriseOnPageAction.do"	;			//订单列表
	public static	String	getWeather	=	"/front/android/weatherLifeInfo2APP.do"	;			//天气
	public static	String	getYhxxAction	=	"/carRepair/getEnterpriseSaleListAction.do"	;			//获取优惠信息
	public static	String	saveYhxxAction	=	"/front/saveTSaleAction.do"	;			//保存优惠信息
	public static	String	deleteYhxxAction	=	"/carRepair/deleteTSaleAction.do"	;			//删除优惠信息
	//交通信息得到维修信息
	public static	String	getJxkxqdAction	=	"/carRepair/getRepairAppointAboutListAction.do"	;			//维修预约信息
	public static	String	saveJxkxqdAction	=	"/front/setTRepairOrderFlagAction.do"	;			//保存维修预约信息
	public static	String	saveTRepairOrderSmAction	=	"/front/saveTRepairOrderSmAction.do"	;			//保存备注
	//获取待办
	public static	String	getBacklogNumAction	=	"/carRepair/getBacklogNumAction.do"	;		
	//访问统计
	public static	String	saveAppDownloadAnalysisAction	=	"/carRepair/saveAppDownloadAnalysisAction.do"	;		
	public static	String	saveColumnFocusingAnalysisAction	=	"/carRepair/saveColumnFocusingAnalysisAction.do"	;		
	public static	String	saveTrafficFocusingAnalysisAction	=	"/carRepair/saveTrafficFocusingAnalysisAction.do"	;	
	//视频地址
	public static	String	getDataVideoInfoAction	=	"/front/getDataVideoInfo.do"	;	
	
	
	/**
	 * 返回拼接之后的URL
	 * @param action
	 */
	public static String getHttpUrl(String action){
		StringBuilder builder = new StringBuilder();
		builder.append("http://");
		builder.append(ip);
		builder.append(":");
		builder.append(port);		
		builder.append("/");
		builder.append(action);
		
		return builder.toString();
	}

	/**
	 * 返回拼接之后的url
	 * @param action
	 */
	public static String getHttpUrlHt(String action){
		StringBuilder builder = new StringBuilder();
		builder.append("http://");
		builder.append(ht_ip);
		builder.append(":");
		builder.append(ht_port);		
		builder.append("/");
		builder.append(action);
		
		return builder.toString();
	}

	
	/**
	 * 返回网络信息
	 * 
	 * @param context
	 *            上下文信息
	 * @return 是否连接状态
	 */
	public static boolean isNetworkConnected(Context context) {
		// A null context returns false without touching system services; the Wi-Fi and mobile
		// checks below behave the same way.
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// getActiveNetworkInfo returns null when there is no default network, which also falls
			// through to false.
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				// isAvailable reports whether connectivity is possible on that network, a
				// different flag from isConnected, so true here does not by itself mean a link is
				// established.
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	/**
	 * 返回Wi_Fi信息
	 * 
	 * @param context
	 *            上下文信息
	 * @return 是否连接状态
	 */
	public static boolean isWifiConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Asks for the Wi-Fi type specifically, whether or not it is the active network; a
			// device without that type yields null and therefore false.
			NetworkInfo mWiFiNetworkInfo = mConnectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (mWiFiNetworkInfo != null) {
				return mWiFiNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	/**
	 * 返回移动网络信息
	 * 
	 * @param context
	 *            上下文信息
	 * @return 是否连接状态
	 */
	public static boolean isMobileConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Same lookup for the mobile data type, so this method and isWifiConnected can both
			// return true while only one of those networks is active.
			NetworkInfo mMobileNetworkInfo = mConnectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (mMobileNetworkInfo != null) {
				return mMobileNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	// 会话Cookie
	private static String SESSION_ID = null;

	// 设置常量
	public static final String REQ_SUCCESS = "0";

	/**
	 * Value of RESULT_CODE whenever sendHttpPost got a status other than 200 or caught an
	 * exception; success is the string "0".
	 */
	public static final String RES_FAILURE = "1";

	/**
	 * Map key under which sendHttpPost stores the response body; it is present only together with
	 * the success code.
	 */
	public static final String REQ_RESULT = "REQ_RESULT";

	/**
	 * Map key for the outcome code; every map returned by sendHttpPost contains it.
	 */
	public static final String RESULT_CODE = "RESULT_CODE";

	
	/**
	 * 访问网络
	 * 
	 * @param url
	 *            请求地址
	 * @param paramsMap
	 *            请求参数
	 * @return 返回的信息，注意判断RESULT_CODE，如果为0则成功，如果为1则失败。返回的报文从REQ_RESULT中获取
	 */
	public static Map<String, String> sendHttpPost(String url,
			Map<String, String> paramsMap) {
		Map<String, String> returnMap = new HashMap<String, String>();
		// Declared outside the try so the finally block can shut it down; it stays null if setup
		// throws before the client is constructed.
		HttpClient httpClient = null;
		try {
			HttpParams parms = new BasicHttpParams();
			// 设置文字内容的字符集
			parms.setParameter("charset", HTTP.UTF_8);
			// 设置连接超时和请求超时
			HttpConnectionParams.setConnectionTimeout(parms, 30000);
			// Both the connect timeout and the socket-read timeout are 30000 ms, so a silent
			// server can block the call for up to 30 seconds in each phase before the catch
			// reports failure.
			HttpConnectionParams.setSoTimeout(parms, 30000);
			// A new client is built for every call and shut down in finally, so connections are
			// never reused between calls even though a Keep-Alive header is sent.
			httpClient = new DefaultHttpClient(parms);
			HttpPost httpPost = new HttpPost(url);
			// Turns off the Expect: 100-continue handshake, so the form body is sent at once
			// instead of waiting for an interim response from the server.
			httpPost.getParams().setBooleanParameter(
					"http.protocol.expect-continue", false);
			httpPost.addHeader("Content-type",
					"application/x-www-form-urlencoded");
			httpPost.addHeader("User-Agent",
					"Mozilla/5.0 (compatible; MSIE 10.0; Windows NT 6.1; Trident/6.0)");
			httpPost.addHeader("charset", "UTF-8");
			httpPost.addHeader("Connection", "Keep-Alive");
			// 使用相同的session
			if (SESSION_ID != null) {
				// SESSION_ID holds the raw value of the first Set-Cookie header from an earlier
				// successful call and is shared by every caller in the process; it is sent back
				// verbatim, including any attributes after the name=value pair.
				httpPost.addHeader("Cookie", SESSION_ID);
			}

			// 设置参数
			List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
			// A null or empty map leaves the list empty, and an empty form entity is still
			// attached below.
			if (paramsMap != null && !paramsMap.isEmpty()) {
				// 遍历Map
				Set<String> set = paramsMap.keySet();
				// Parameter order follows the map's iteration order, which for a HashMap is
				// unspecified; a key mapped to null is still added as a pair.
				for (String key : set) {
					paramsList.add(new BasicNameValuePair(key, paramsMap
							.get(key)));
				}
			}
			// Encodes the pairs as application/x-www-form-urlencoded in UTF-8; for example, a=x y
			// is sent as a=x+y.
			httpPost.setEntity(new UrlEncodedFormEntity(paramsList,
					HTTP.UTF_8));
			// 获取反馈结果
			HttpResponse response = httpClient.execute(httpPost);
			// Only status 200 counts as success; any other status, including other 2xx codes,
			// returns code "1" without reading the body or touching the session cookie.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// Only the first Set-Cookie header is kept and it replaces the previous session
				// value; a 200 response without this header leaves the old value in place.
				if (response.getHeaders("Set-Cookie").length > 0) {
					SESSION_ID = response.getHeaders("Set-Cookie")[0]
							.getValue();
				}
				// 返回的数据
				String rev = EntityUtils.toString(response.getEntity(),
						"UTF-8");

				// The body is stored before the success code, and both keys are set only on this
				// path.
				returnMap.put(REQ_RESULT, rev);
				returnMap.put(RESULT_CODE, REQ_SUCCESS);
			} else {
				returnMap.put(RESULT_CODE, RES_FAILURE);
			}
		} catch (Exception e) {
			// Any exception while building, sending or reading the request, such as a timeout or
			// an unreachable host, ends here and forces the code to "1"; REQ_RESULT is then
			// absent, because it is put only after the body has been read in full.
			if (returnMap.containsKey(RESULT_CODE)) {
				returnMap.remove(RESULT_CODE);
			}
			returnMap.put(RESULT_CODE, RES_FAILURE);
		} finally {
			if (httpClient != null) {
				// Releases the client's connections whether the call succeeded, returned a failure
				// code or threw.
				httpClient.getConnectionManager().shutdown();
			}
		}
		// Callers check RESULT_CODE first: "0" means REQ_RESULT holds the body decoded as UTF-8,
		// and "1" means there is no body.
		return returnMap;
	}
	
	

}
