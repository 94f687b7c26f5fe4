/*
 * Sends each client request to one server handler as a form POST, with the server method chosen by
 * a name parameter. Every public method builds a fresh FinalHttp client and AjaxParams. It puts
 * appid and methodname, sometimes user_id, then a JSON string under postdata, and hands the
 * caller's AjaxCallBack to post. Any reply reaches the caller only through that callback, so
 * nothing is returned here. JSON is either concatenated by hand for a few scalar fields or
 * produced by Gson from an entity object, and calls share nothing but the static constants.
 */
package com.solvano.travel.iface;

import com.google.gson.Gson;
import com.solvano.travel.entity.ConfirmOrder;
import com.solvano.travel.entity.Constant;
import com.solvano.travel.entity.CreateOrder;
import com.solvano.travel.entity.CreateOrderSpecial;
import com.solvano.travel.entity.UserCallDriver;
import com.solvano.travel.entity.UserCallDriverSpecial;
import com.solvano.travel.tools.MyLog;

import java.net.URLEncoder;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class TaxiHttpRequest {
	private static final String TAG = "TaxiHttpRequest";
	/**
	 * Every method in this class posts to this address, so changing it redirects every request at
	 * once.
	 */
	public static final String URL_BASE = "http://api.example:8081/clientapp/default.ashx";
	public static final String URL_BASE_TEST = "http://test.example:8085/ClientApp/default.ashx";
	/**
	 * Copied from Constant.appid when this class initializes, and sent as the appid field on every
	 * request.
	 */
	public static final String DEF_APPID = Constant.appid;
	
	/**
	 * Form field names shared by every request: which server method to run, the calling app, and
	 * the JSON payload.
	 */
	public static final String BASE_METHODNAME = "methodname";
	public static final String BASE_APPID = "appid";
	public static final String BASE_POSTDATA = "postdata";
	
	public static final String METHOD_REGISTE = "ns-registe";
	public static final String METHOD_CALLREGISTE = "ns-callregiste";
	public static final String METHOD_LOGIN = "ns-login";
	public static final String METHOD_SEND_VERFITYCODE = "ns-sendverfitycode";
	
	/**
	 * Method names used by the special-car requests. Four of the five methods that use them
	 * URL-encode postdata first; querySpecialOrderStatusByGuid is the one that sends plain JSON.
	 */
	public static final String NS_TAXI_NEARBYSPECIALCAR = "ns-taxi.nearbyspecialcar";
	public static final String NS_TAXI_DETAIL = "ns-taxi.detail";
	public static final String NS_TAXI_CREATEORDER = "ns-taxi.createorder";
	public static final String NS_ORDER_CANCEL = "ns-order.cancel";
	public static final String NS_ORDER_DETAIL = "ns-order.detail";
	
	
	/**
	 * Written as the logintype field in the registe, login and sendverfitycode payloads;
	 * callRegiste writes the literal 1, which matches this value.
	 */
	public static final int LOGIN_TYPE = 1;
	public static final String LOGIN_PASSWORD = "LOGIN_PASSWORD_PLACEHOLDER";
	
	/**
	 * The two result-code pairs give "0" opposite meanings: DATA_SUCCESS is "0" and so is FAILURE.
	 * A check must compare against the constant from the matching pair rather than the raw digit.
	 */
	public static final String DATA_SUCCESS = "0";
	public static final String DATA_FAILURE = "1";
	
	public static final String FAILURE = "0";
	public static final String SUCCESS = "1";
	/**
	 * ns-externaltaxirecord is the name createOrder sends; ns-taxi.createorder is used by
	 * createSpecialOrder instead.
	 */
	public static final String METHOD_QUERYDETAILTAXISTATUS = "ns-querydetailtaxistatus" ;
	public static final String METHOD_UERYCALLORDERSTATUS = "ns-querycallorderstatus";
	public static final String METHOD_QUERYCALLORDERHISTORY = "ns-querycallorderhistory";
	public static final String METHOD_CONFIRMTAXIORDER = "ns-confirmtaxiorder";
	public static final String METHOD_CANCELTAXIORDER = "ns-canceltaxiorder";
	public static final String METHOD_EXTERNALTAXIRECORD = "ns-externaltaxirecord";
	
	/**
	 * @param phone
	 * @param vcode
	 * @param callback<String>
	 */
	public static void registe(String phone,String vcode,AjaxCallBack<String> callback){
		// The phone and vcode strings are placed between quotes as they are, so phone "123" and
		// vcode "9" give {"loginkey":"123","logintype":1,"vcode":"9"}. The second log line runs
		// right after post is handed the callback, so it records the request, not a response.
		FinalHttp finalHttp = new FinalHttp();
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put(BASE_APPID, DEF_APPID);
		ajaxParams.put(BASE_METHODNAME, METHOD_REGISTE);
		String json = "{\"loginkey\":\""+phone+"\",\"logintype\":"+LOGIN_TYPE+",\"vcode\":\""+vcode+"\"}";
		MyLog.i(TAG,"postdate:"+json) ;
		ajaxParams.put(BASE_POSTDATA, json);
		finalHttp.post(URL_BASE, ajaxParams, callback);
		MyLog.i(TAG,"registe : "+URL_BASE + "?" + ajaxParams.getParamString()) ;
	}
	
	/**
	 * @param phone
	 * @param password
	 * @param sex
	 * @param lastName
	 * @param callback<String>
	 */
	public static void callRegiste(String phone,String password,int sex,String lastName,AjaxCallBack<String> callback){
		FinalHttp finalHttp = new FinalHttp();
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put(BASE_APPID, DEF_APPID);
		ajaxParams.put(BASE_METHODNAME, METHOD_CALLREGISTE);
		// sex is written unquoted as a JSON number, and the name key is spelled LastName with a
		// capital L, unlike the lower-case keys beside it.
		String json = "{\"loginkey\":\""+phone+"\",\"logintype\":1,\"loginpassword\":\"" + password + "\",\"sex\":" + sex + ",\"LastName\":\"" + lastName + "\"}";
		// the post data carries the password, so only the login key is logged
		MyLog.i(TAG,"postdate: loginkey="+phone) ;
		ajaxParams.put(BASE_POSTDATA, json);
		finalHttp.post(URL_BASE, ajaxParams, callback);
		// Only the URL is logged here, since getParamString would print the postdata field holding
		// the password.
		MyLog.i(TAG,"callRegiste : "+URL_BASE) ;
	}
	
	/**
	 * @param phone
	 * @param password
	 * @param callback<String>
	 */
	public static void login(String phone,String password,AjaxCallBack<String> callback){
		FinalHttp finalHttp = new FinalHttp();
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put(BASE_APPID, DEF_APPID);
		ajaxParams.put(BASE_METHODNAME, METHOD_LOGIN);
		// Sends the same loginkey and logintype pair as registe plus loginpassword. Whether the
		// reply means success is decided by the callback, not here.
		String json = "{\"loginkey\":\""+phone+"\",\"logintype\":"+LOGIN_TYPE+",\"loginpassword\":\"" + password + "\"}";
		// the post data carries the password, so only the login key is logged
		MyLog.i(TAG,"postdate: loginkey="+phone) ;
		ajaxParams.put(BASE_POSTDATA, json);
		finalHttp.post(URL_BASE, ajaxParams, callback);
		MyLog.i(TAG,"login : "+URL_BASE) ;
	}
	
	/**
	 * @param phone
	 * @param callback<String>
	 */
	public static void sendverfitycode(String phone,AjaxCallBack<String> callback){
		FinalHttp finalHttp = new FinalHttp();
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put(BASE_APPID, DEF_APPID);
		ajaxParams.put(BASE_METHODNAME, METHOD_SEND_VERFITYCODE);
		// Only loginkey and logintype are sent, so phone "123" gives
		// {"loginkey":"123","logintype":1}.
		String json = "{\"loginkey\":\""+phone+"\",\"logintype\":"+LOGIN_TYPE+"}";
		MyLog.i(TAG,"sendverfitycode postdate:"+json) ;
		ajaxParams.put(BASE_POSTDATA, json);
		finalHttp.post(URL_BASE, ajaxParams, callback);
		MyLog.i(TAG,"sendverfitycode : "+URL_BASE + "?" + ajaxParams.getParamString()) ;
	}
	
	
	/**
	 * @param user_id
	 * @param userCallDriverSp
	 * @param callback<String>
	 */
	public static void nearSpecialInfo(long user_id,UserCallDriverSpecial userCallDriverSp,AjaxCallBack<String> callback){
		FinalHttp finalHttp = new FinalHttp();
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put(BASE_APPID, DEF_APPID);
		ajaxParams.put(BASE_METHODNAME, NS_TAXI_NEARBYSPECIALCAR);
		// user_id goes as its own form field, formatted by String.valueOf, outside the JSON
		// payload.
		ajaxParams.put("user_id",String.valueOf(user_id));
		Gson gson = new Gson();
		// Gson serializes the entity's fields, then the one-argument URLEncoder.encode
		// percent-encodes the JSON with the platform default charset. The server therefore
		// receives text starting %7B%22 rather than raw braces and quotes.
		String json = URLEncoder.encode(gson.toJson(userCallDriverSp));
		MyLog.i(TAG,"postdate:"+json) ;
		ajaxParams.put(BASE_POSTDATA, json);
		finalHttp.post(URL_BASE, ajaxParams, callback);
		MyLog.i(TAG,"nearSpecialInfo : "+URL_BASE + "?" + ajaxParams.getParamString()) ;
	}
	
	/**
	 * @param userCallDriver
	 * @param callback<String>
	 */
	public static void nearTaxiInfo(UserCallDriver userCallDriver,AjaxCallBack<String> callback){
		FinalHttp finalHttp = new FinalHttp();
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put(BASE_APPID, DEF_APPID);
		ajaxParams.put(BASE_METHODNAME, METHOD_QUERYDETAILTAXISTATUS);
		Gson gson = new Gson();
		// Unlike nearSpecialInfo, the Gson output goes into postdata without URL encoding.
		String json = gson.toJson(userCallDriver);
		MyLog.i(TAG,"postdate:"+json) ;
		ajaxParams.put(BASE_POSTDATA, json);
		finalHttp.post(URL_BASE, ajaxParams, callback);
		MyLog.i(TAG,"nearTaxiInfo : "+URL_BASE + "?" + ajaxParams.getParamString()) ;
	}
	
	/**
	 * @param guid
	 * @param callback<String>
	 */
	public static void queryOrderStatusByGuid(String guid,AjaxCallBack<String> callback){
		FinalHttp finalHttp = new FinalHttp();
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put(BASE_APPID, DEF_APPID);
		ajaxParams.put(BASE_METHODNAME, METHOD_UERYCALLORDERSTATUS);
		// The key is Guid with a capital G, and the guid string is inserted between quotes
		// unchanged.
		String json = "{\"Guid\":\""+guid+"\"}";
		MyLog.i(TAG,"queryOrderStatusByGuid postdate:"+json) ;
		ajaxParams.put(BASE_POSTDATA, json);
		finalHttp.post(URL_BASE, ajaxParams, callback);
		MyLog.i(TAG,"queryOrderStatusByGuid : "+URL_BASE + "?" + ajaxParams.getParamString()) ;
	}
	
	/**
	 * 得到历史订单
	 * @param userId
	 * @param customerTel
	 * @param pageIndex
	 * @param pagesize
	 * @param callback<String>
	 */
	public static void queryHistoryOrder(long userId,String customerTel,int  pageIndex,
								int pagesize,AjaxCallBack<String> callback){
		FinalHttp finalHttp = new FinalHttp();
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put(BASE_APPID, DEF_APPID);
		ajaxParams.put("user_id", String.valueOf(userId));
		ajaxParams.put(BASE_METHODNAME, METHOD_QUERYCALLORDERHISTORY);
		// CustomerTel is written without quotes, so its value appears as a bare token. customerTel
		// "123", pageIndex 1 and pagesize 10 give {"CustomerTel":123,"pageIndex":1,"pagesize":10}.
		// pageIndex and pagesize pass through without range checks.
		String json = "{\"CustomerTel\":"+customerTel+",\"pageIndex\":"+pageIndex+",\"pagesize\":"+pagesize+"}";
		MyLog.i(TAG,"queryHistoryOrder postdate:"+json) ;
		ajaxParams.put(BASE_POSTDATA, json);
		finalHttp.post(URL_BASE, ajaxParams, callback);
		MyLog.i(TAG,"queryHistoryOrder : "+URL_BASE + "?" + ajaxParams.getParamString()) ;
	}
	
	/**
	 * 确认订单
	 * @param userId
	 * @param confirmOrder
	 * @param callback<String>
	 */
	public static void confirmOrder(long userId,ConfirmOrder confirmOrder,AjaxCallBack<String> callback){
		FinalHttp finalHttp = new FinalHttp();
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("user_id", String.valueOf(userId));
		ajaxParams.put(BASE_APPID, DEF_APPID);
		ajaxParams.put(BASE_METHODNAME, METHOD_CONFIRMTAXIORDER);
		Gson gson = new Gson();
		// The whole ConfirmOrder object becomes the payload. cancelOrder sends the same entity
		// type under the cancel method name, so one object can drive both calls.
		String json = gson.toJson(confirmOrder);
		MyLog.i(TAG,"confirmOrder postdate:"+json) ;
		ajaxParams.put(BASE_POSTDATA, json);
		finalHttp.post(URL_BASE, ajaxParams, callback);
		MyLog.i(TAG,"confirmOrder : "+URL_BASE + "?" + ajaxParams.getParamString()) ;
	}
	
	/**
	 * @param userId
	 * @param confirmOrder
	 * @param callback<String>
	 */
	public static void cancelOrder(long userId,ConfirmOrder confirmOrder,AjaxCallBack<String> callback){
		FinalHttp finalHttp = new FinalHttp();
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("user_id", String.valueOf(userId));
		ajaxParams.put(BASE_APPID, DEF_APPID);
		ajaxParams.put(BASE_METHODNAME, METHOD_CANCELTAXIORDER);
		Gson gson = new Gson();
		String json = gson.toJson(confirmOrder);
		MyLog.i(TAG,"postdate:"+json) ;
		ajaxParams.put(BASE_POSTDATA, json);
		finalHttp.post(URL_BASE, ajaxParams, callback);
		MyLog.i(TAG,"cancelOrder : "+URL_BASE + "?" + ajaxParams.getParamString()) ;
	}
	
	/**
	 * @param userId
	 * @param createOrder
	 * @param callback<String>
	 */
	public static void createOrder(long userId,CreateOrder createOrder,AjaxCallBack<String> callback){
		FinalHttp finalHttp = new FinalHttp();
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("user_id", String.valueOf(userId));
		ajaxParams.put(BASE_APPID, DEF_APPID);
		ajaxParams.put(BASE_METHODNAME, METHOD_EXTERNALTAXIRECORD);
		Gson gson = new Gson();
		// Posts a CreateOrder entity under ns-externaltaxirecord; the ns-taxi.createorder name
		// belongs to createSpecialOrder, which sends a different entity.
		String json = gson.toJson(createOrder);
		MyLog.i(TAG,"postdate:"+json) ;
		ajaxParams.put(BASE_POSTDATA, json);
		finalHttp.post(URL_BASE, ajaxParams, callback);
		MyLog.i(TAG,"createOrder : "+URL_BASE + "?" + ajaxParams.getParamString()) ;
	}
	
	/**
	 * @param user_id
	 * @param taxiguid
	 * @param callback<String>
	 */
	public static void queryCarInfo(long user_id,String taxiguid,AjaxCallBack<String> callback){
		FinalHttp finalHttp = new FinalHttp();
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put(BASE_APPID, DEF_APPID);
		ajaxParams.put(BASE_METHODNAME, NS_TAXI_DETAIL);
		ajaxParams.put("user_id",String.valueOf(user_id));
		String json = "{\"taxiguid\":\""+taxiguid+"\"}";
		// Encoding {"taxiguid":"A1"} yields %7B%22taxiguid%22%3A%22A1%22%7D. That encoded text,
		// not the JSON, is both logged and sent.
		String postdata = URLEncoder.encode(json);
		MyLog.i(TAG,"postdate:"+postdata) ;
		ajaxParams.put(BASE_POSTDATA, postdata);
		finalHttp.post(URL_BASE, ajaxParams, callback);
		MyLog.i(TAG,"queryCarInfo : "+URL_BASE + "?" + ajaxParams.getParamString()) ;
	}
	
	/**
	 * @param userId
	 * @param orderSpecial
	 * @param callback<String>
	 */
	public static void createSpecialOrder(long userId,CreateOrderSpecial orderSpecial,AjaxCallBack<String> callback){
		FinalHttp finalHttp = new FinalHttp();
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("user_id", String.valueOf(userId));
		ajaxParams.put(BASE_APPID, DEF_APPID);
		ajaxParams.put(BASE_METHODNAME, NS_TAXI_CREATEORDER);
		Gson gson = new Gson();
		// Same serialize-then-encode sequence as nearSpecialInfo, so the logged postdate is
		// already percent-encoded.
		String json = URLEncoder.encode(gson.toJson(orderSpecial));
		MyLog.i(TAG,"postdate:"+json) ;
		ajaxParams.put(BASE_POSTDATA, json);
		finalHttp.post(URL_BASE, ajaxParams, callback);
		MyLog.i(TAG,"createSpecialOrder : "+URL_BASE + "?" + ajaxParams.getParamString()) ;
	}
	
	/**
	 * @param orderid
	 * @param userId
	 * @param callback<String>
	 */
	public static void cancelSpecialOrder(String orderid,long userId,AjaxCallBack<String> callback){
		FinalHttp finalHttp = new FinalHttp();
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("user_id", String.valueOf(userId));
		ajaxParams.put(BASE_APPID, DEF_APPID);
		ajaxParams.put(BASE_METHODNAME, NS_ORDER_CANCEL);
		// orderid is quoted into the JSON unchanged and then encoded the same way as in
		// queryCarInfo.
		String json = "{\"orderid\":\""+orderid+"\"}";
		String postdata = URLEncoder.encode(json);
		MyLog.i(TAG,"postdate:"+postdata) ;
		ajaxParams.put(BASE_POSTDATA, postdata);
		finalHttp.post(URL_BASE, ajaxParams, callback);
		MyLog.i(TAG,"cancelSpecialOrder : "+URL_BASE + "?" + ajaxParams.getParamString()) ;
	}
	
	/**
	 * @param userId
	 * @param orderid
	 * @param callback<String>
	 */
	public static void querySpecialOrderStatusByGuid(long userId,String orderid,AjaxCallBack<String> callback){
		FinalHttp finalHttp = new FinalHttp();
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put(BASE_APPID, DEF_APPID);
		ajaxParams.put(BASE_METHODNAME, NS_ORDER_DETAIL);
		ajaxParams.put("user_id",String.valueOf(userId));
		// Same {"orderid":...} shape as cancelSpecialOrder but left unencoded, so these two
		// requests carry the order id in different forms.
		String json = "{\"orderid\":\""+orderid+"\"}";
		MyLog.i(TAG,"querySpecialOrderStatusByGuid postdate:"+json) ;
		ajaxParams.put(BASE_POSTDATA, json);
		finalHttp.post(URL_BASE, ajaxParams, callback);
		MyLog.i(TAG,"querySpecialOrderStatusByGuid : "+URL_BASE + "?" + ajaxParams.getParamString()) ;
	}
}
