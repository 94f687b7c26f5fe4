/*
 * Starts and stops Baidu location updates for a map. stopBaiduLocation undoes initBaiduLocation in
 * reverse order, so both calls need the same client and listener.
 */
package com.solvano.travel.tools;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;

/**
 * 百度定位：在地图上显示我的位置，定位结果交给监听器
 */
public class MapUtils {

	/** 开启定位（GPS，百度经纬度，每 5 秒一次） */
	public static void initBaiduLocation(BaiduMap baiduMap, LocationClient client, BDLocationListener listener) {
		baiduMap.setMyLocationEnabled(true);
		// The listener is registered before start(), so it receives the first fix.
		client.registerLocationListener(listener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		// Interval between fixes, in milliseconds.
		option.setScanSpan(5000);
		client.setLocOption(option);
		client.start();
	}

	/** 停止定位 */
	public static void stopBaiduLocation(BaiduMap baiduMap, LocationClient client, BDLocationListener listener) {
		client.unRegisterLocationListener(listener);
		client.stop();
		baiduMap.setMyLocationEnabled(false);
	}
}
