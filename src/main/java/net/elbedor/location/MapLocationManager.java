/*
 * Bridges Android location updates to a single MapLocationListener. setLocationInfo registers this
 * object with the system LocationManager, and each fix arriving in onLocationChanged is passed on
 * if a listener is set; fixes that arrive before that are dropped.
 */
package net.elbedor.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * 定位管理：通过系统GPS定位，把位置交给MapLocationListener
 */
public class MapLocationManager implements LocationListener {
	private final LocationManager locationManager;
	private MapLocationListener mapLocationListener;

	public MapLocationManager(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * 设置定位方式，1为GPS定位
	 */
	public void setLocationInfo(int type) {
		if (type == 1) {
			// Asks for GPS fixes at most once per 1000 ms with no minimum distance; any type other
			// than 1 registers nothing. The call needs location permission and uses the calling
			// thread's Looper.
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this);
		}
	}

	public void setMapLocationListener(MapLocationListener mapLocationListener) {
		this.mapLocationListener = mapLocationListener;
	}

	@Override
	public void onLocationChanged(Location location) {
		if (mapLocationListener != null) {
			mapLocationListener.onLocationChanged(location);
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
