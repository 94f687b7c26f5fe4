/*
 * Background service that polls the device location through the Baidu LocationClient and raises an
 * arrival alarm. On each fix, the listener reads the target coordinates, trigger distance,
 * vibration flag and sound setting from the default SharedPreferences. When a fix falls within the
 * distance, it starts Activity_DownWarnAlarm, clears the stored target and stops itself, and
 * onDestroy then releases the location client.
 */
package com.telmelia.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.telmelia.view.fragment.circuit.Activity_DownWarnAlarm;

/**
 * 用来监听定位，如果定位到，启动Activity_DownWarnAlarm
 * 停止此service然后清空相的数据
 * 
 */
public class DownWarnService extends Service {
	/** 来自SharedPreferences 的变量 **/
	// 提醒时是否执行振动
	private  Boolean isVibrator;
	private  String uri;
	/**
	 * dist, lon and lat are refreshed from preferences on each fix and are only used for the
	 * distance check.
	 */
	private  int dist;
	private  double lon;
	private  double lat;
	private SharedPreferences spf ;
	// 定位相关
	private LocationClient mLocClient;
	private MyLocationListenner myLocationListenner ;
	@Override
	public void onCreate() {
		super.onCreate();
	};
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 用来获取保存的提醒数据
	spf = PreferenceManager
				.getDefaultSharedPreferences(this);
		/** 定位 。。 每5s定位一次，并在MyLocationListenner中监听**/
		if (mLocClient != null) {
			// A repeated start stops the previous client and drops its listener first, so only one
			// listener keeps receiving fixes.
			mLocClient.unRegisterLocationListener(myLocationListenner);
			mLocClient.stop();
		}
		myLocationListenner = new MyLocationListenner();
		mLocClient = new LocationClient(getApplicationContext());
		mLocClient.registerLocationListener(myLocationListenner);
		
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(5000);
		mLocClient.setLocOption(option);
		
		mLocClient.start();
		mLocClient.requestLocation();
		return super.onStartCommand(intent, flags, startId);
	}
	/**
	 * 启动Activity_DownWarnAlarm
	 */
	private void text() {
		new Thread() {
			public void run() {
				Intent t = new Intent(DownWarnService.this,
						Activity_DownWarnAlarm.class);
				// Required because the activity is started from a service context, which has no
				// task of its own.
				t.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				t.putExtra("isVibrator", isVibrator);

				t.putExtra("uri", uri);

				startActivity(t);
			};
		}.start();
	}
	@Override
	public void onDestroy() {
		// mLocClient is only assigned in onStartCommand, which must have run before this.
		mLocClient.unRegisterLocationListener(myLocationListenner);
		myLocationListenner = null;
		mLocClient.stop();
		mLocClient = null;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}

	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				//获取保存的提醒数据
				isVibrator = spf.getBoolean("shake", false);

				uri = spf.getString("one", "");

				dist = spf.getInt("dist", 100);
				// The target must be saved as numeric strings before the service starts. An empty
				// value means no target is set, and the fix is ignored.
				String lonStr = spf.getString("lon", "");
				String latStr = spf.getString("lat", "");
				if (lonStr.length() == 0 || latStr.length() == 0) {
					return;
				}
				// Double.parseDouble throws NumberFormatException for any non-empty value that is
				// not a number.
				lon = Double.parseDouble(lonStr);
				lat = Double.parseDouble(latStr);

				//计算距离，如果小于设置的距离，启动提醒
				LatLng p1LL = new LatLng(location.getLatitude(),
						location.getLongitude());
				// LatLng takes latitude first, so the stored pair is put back into that order
				// here.
				LatLng p2LL = new LatLng(lat, lon);
				double dd = DistanceUtil.getDistance(p1LL, p2LL);

				if (dd < dist) {
					text();
					//清空数据
					SharedPreferences.Editor ee = spf.edit();
					ee.putString("lon", "");
					ee.putString("lat", "");
					ee.putString("clockName", "");
					// Clearing lon and lat makes any fix delivered before the service stops return
					// early at the empty check.
					ee.commit();

					stopSelf();
					
				}

			}
		}
	}
}
