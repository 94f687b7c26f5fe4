/*
 * Application singleton that starts Baidu location updates and keeps the newest fix, and sets up a
 * MapSearchST whose service URLs all point at the address in NetworkUtil, acting as its listener.
 * Each search callback packs its result into a Bundle under a fixed key and posts it with a fixed
 * what code to extHandler, which callers set before searching; nothing is sent while it is null.
 * It also holds one DrivingRouteLine through its setter and getter, and static indoor POIs.
 */
package com.solvano.travel.app;

import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.torvaren.util.NetworkUtil;

import net.elbedor.indoornavi.IndoorPOI;
import net.elbedor.search.PoiRcd;
import net.elbedor.service.st.BusLine;
import net.elbedor.service.st.BusLineBrief;
import net.elbedor.service.st.BusStopFuzzySearchResult;
import net.elbedor.service.st.BusStopSearchResult;
import net.elbedor.service.st.MapSearchListenerST;
import net.elbedor.service.st.MapSearchST;
import net.elbedor.service.st.POI;
import net.elbedor.service.st.RouteResult;
import net.elbedor.service.st.TransitSearchResult;
import net.elbedor.util.MapDataService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用程序：全局实例，启动百度定位并保存最新的定位结果；持有地图检索 MapSearchST（服务在地图数据服务器上），
 * 把每个检索结果以消息交给调用方设置的 extHandler；保存交给分段浏览的驾车路线
 */
public class ETApplication extends Application implements MapSearchListenerST {
	/**
	 * Set in onCreate, so getInstance returns null only before the application has been created.
	 */
	private static ETApplication instance;
	/** 当前室内图的地点，室内图交给公交换乘界面 */
	public static IndoorPOI[] poisInfo;
	private LocationClient locationClient;
	private BDLocation lonLat;// 最新定位
	/** 接收检索结果的 Handler，每次检索前由调用方设置 */
	public Handler extHandler;
	private MapSearchST mapSearchST;
	/**
	 * Written only by setDrivingRouteLine; null until then.
	 */
	private DrivingRouteLine drivingRouteLine;

	public static ETApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Published first in onCreate, before location and search setup.
		instance = this;
		// MapDataService receives the application context before the search object is built.
		MapDataService.setContext(this);
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// Null fixes are ignored, so lonLat keeps the previous location.
				if (location != null) {
					lonLat = location;
				}
			}
		});
		// Starts requesting fixes; they arrive in the listener registered above.
		locationClient.start();
		// Base URL built from NetworkUtil.xt_ip and xt_port with the path /itsc/; each service
		// appends its own endpoint ending in "?".
		String server = "http://" + NetworkUtil.xt_ip + ":" + NetworkUtil.xt_port + "/itsc/";
		mapSearchST = new MapSearchST();
		// Registering this object routes every search result to the callbacks below.
		mapSearchST.setMapSearchListener(this);
		mapSearchST.setServiceServerBus(server + "tspbus.tfs?");
		mapSearchST.setServiceServerPoi(server + "tsppoi.tfs?");
		// City POI search uses the same endpoint as ordinary POI search.
		mapSearchST.setServiceServerPoiCity(server + "tsppoi.tfs?");
		mapSearchST.setServiceServerRp(server + "tsprp.tfs?");
	}

	public MapSearchST getMapSearchST() {
		return mapSearchST;
	}

	public DrivingRouteLine getDrivingRouteLine() {
		return drivingRouteLine;
	}

	public void setDrivingRouteLine(DrivingRouteLine drivingRouteLine) {
		this.drivingRouteLine = drivingRouteLine;
	}

	/** 把结果以 what、key 交给 extHandler */
	private void send(int what, String key, Serializable value) {
		// Message.obtain takes a message from the shared pool.
		Message msg = Message.obtain();
		msg.what = what;
		Bundle bundle = new Bundle();
		bundle.putSerializable(key, value);
		msg.setData(bundle);
		// The Bundle is built even with no handler set; the result is then dropped.
		if (extHandler != null) {
			extHandler.sendMessage(msg);
		}
	}

	/** 检索结果的地点换成 PoiRcd（坐标仍为 1e6 倍） */
	private ArrayList<PoiRcd> toPoiRcds(List<POI> pois) {
		// Returns an empty list when pois is null, so poi_list is never null for receivers.
		ArrayList<PoiRcd> rcds = new ArrayList<PoiRcd>();
		if (pois != null) {
			for (POI poi : pois) {
				PoiRcd rcd = new PoiRcd();
				rcd.setStrPoiName(poi.getName());
				rcd.setStrPoiAddress(poi.getAddr());
				rcd.setStrPoiPhone(poi.getTel());
				rcd.setStrDistrictName(poi.getDistname());
				rcd.setPoiCoorX(poi.getX());
				rcd.setPoiCoorY(poi.getY());
				// The distance is truncated to an int, so 12.9 becomes 12.
				rcd.PoiDistance = (int) poi.getDis();
				rcds.add(rcd);
			}
		}
		return rcds;
	}

	@Override
	public void onBusLineSearch(BusLine busLine, int errCode) {
		Message msg = Message.obtain();
		// The bus line goes out as a Parcelable under busline with what 1008, so send, which takes
		// a Serializable, is not used.
		msg.what = 1008;
		Bundle bundle = new Bundle();
		bundle.putParcelable("busline", busLine);
		msg.setData(bundle);
		if (extHandler != null) {
			extHandler.sendMessage(msg);
		}
	}

	@Override
	public void onBusLineFuzzySearch(List<BusLineBrief> busLineBriefs, int errCode) {
		// The cast needs the library's list to be Serializable, as an ArrayList is; errCode is not
		// forwarded, so receivers see only the data.
		send(1010, "buslines", (Serializable) busLineBriefs);
	}

	@Override
	public void onBusStopSearch(List<BusStopSearchResult> busStopSearchResults, int errCode) {
		send(1012, "BusStopSearchResult", (Serializable) busStopSearchResults);
	}

	@Override
	public void onBusStopFuzzySearch(List<BusStopFuzzySearchResult> busStopFuzzySearchResults, int errCode) {
		// what 1014 is also used by onLonlatTransitSearch, so a receiver tells the two apart by
		// bundle key.
		send(1014, "BusStopSearchResult1", (Serializable) busStopFuzzySearchResults);
	}

	@Override
	public void onPoiSearchNearBy(List<POI> pois, int errCode) {
		// Nearby searches report as 1020 and keyword searches as 1002; the Mec variants below
		// reuse those codes and the poi_list key, so receivers cannot tell them apart.
		send(1020, "poi_list", toPoiRcds(pois));
	}

	@Override
	public void onPoiSearchByKeywords(List<POI> pois, int errCode) {
		send(1002, "poi_list", toPoiRcds(pois));
	}

	@Override
	public void onMecPoiSearchByKeywords(List<POI> pois, int errCode) {
		send(1002, "poi_list", toPoiRcds(pois));
	}

	@Override
	public void onMecPoiSearchNearBy(List<POI> pois, int errCode) {
		send(1020, "poi_list", toPoiRcds(pois));
	}

	@Override
	public void onLonlatTransitSearch(List<TransitSearchResult> transitSearchResults, int errCode) {
		Message msg = Message.obtain();
		msg.what = 1014;
		Bundle bundle = new Bundle();
		// Copied into an ArrayList because putParcelableArrayList takes one; a null result stays
		// null.
		bundle.putParcelableArrayList("lonlattransitsearch", transitSearchResults == null ? null
				: new ArrayList<TransitSearchResult>(transitSearchResults));
		msg.setData(bundle);
		if (extHandler != null) {
			extHandler.sendMessage(msg);
		}
	}

	@Override
	public void onRoute(RouteResult routeResult, int errCode) {
		Message msg = Message.obtain();
		// Route results go out with what 1016 under route_result.
		msg.what = 1016;
		Bundle bundle = new Bundle();
		bundle.putParcelable("route_result", routeResult);
		msg.setData(bundle);
		if (extHandler != null) {
			extHandler.sendMessage(msg);
		}
	}

	/**
	 * 最新的定位结果，尚未定位时为null
	 */
	public BDLocation getLonLat() {
		return lonLat;
	}
}
