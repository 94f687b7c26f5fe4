package com.solvano.travel.app;

import android.app.Application;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

import net.elbedor.indoornavi.IndoorPOI;
import net.elbedor.util.MapDataService;

/**
 * 应用程序：全局实例，启动百度定位并保存最新的定位结果
 */
public class ETApplication extends Application {
	private static ETApplication instance;
	/** 当前室内图的地点，室内图交给公交换乘界面 */
	public static IndoorPOI[] poisInfo;
	private LocationClient locationClient;
	private BDLocation lonLat;// 最新定位

	public static ETApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		MapDataService.setContext(this);
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location != null) {
					lonLat = location;
				}
			}
		});
		locationClient.start();
	}

	/**
	 * 最新的定位结果，尚未定位时为null
	 */
	public BDLocation getLonLat() {
		return lonLat;
	}
}
