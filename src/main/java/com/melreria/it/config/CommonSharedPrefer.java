/*
 * Reads device and app facts and stores simple values in Android shared preferences. The device ID
 * and both MAC lookups keep their first usable result in the default preferences under fixed keys
 * ("dev_id", "dev_mac", "dev_mac_complete"), so later calls return that stored value instead of
 * asking the system again. The put and get helpers use the same default store. delProperties
 * clears a separate named file, so it removes neither the cached IDs nor the values written by the
 * put helpers.
 */
package com.melreria.it.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

/**
 * 获取一些软件的信息，存放在SharedPreferences中
 */
public class CommonSharedPrefer {
	/**
	 * 删除SharedPreferences的所以信息
	 */
	public static boolean delProperties(Context context) {
		SharedPreferences settings = context.getSharedPreferences(CommonConfig.PREFS_NAME, Context.MODE_PRIVATE);
		// commit writes synchronously and returns false if the cleared state could not be saved,
		// and that flag is the method's result.
		return settings.edit().clear().commit();
	}

	/**
	 * 获取软件的versionName
	 */
	public static String getVersion(Context context) {
		// versionName starts as null, so both a null versionName from the package and any
		// exception during the lookup end in DEFAULT_VERSION_NAME. The result is therefore never
		// null.
		String versionName = null;
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			versionName = info.versionName;
			if (versionName == null) {
				versionName = CommonConfig.DEFAULT_VERSION_NAME;
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (versionName == null) {
				versionName = CommonConfig.DEFAULT_VERSION_NAME;
			}
		}
		return versionName;
	}

	/**
	 * Returns the cached "dev_id". On the first call it tries the telephony device ID, then a UUID
	 * derived from ANDROID_ID, then a random UUID, and stores whichever it gets.
	 */
	public static String getDeviceID(Context context) {
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor mEditor = preference.edit();
		String mIdentity = preference.getString("dev_id", null);

		if (null == mIdentity) {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			mIdentity = tm.getDeviceId();
			// A missing or blank telephony ID, including one made only of spaces, moves on to the
			// ANDROID_ID fallback.
			if (null == mIdentity || mIdentity.trim().length() == 0) {
				final String androidID = Settings.Secure.getString(context.getContentResolver(),
						Settings.Secure.ANDROID_ID);
				try {
					// 跳过部分设备共用的固定ANDROID_ID
					if (androidID != null && !"9774d56d682e549c".equals(androidID)) {
						// nameUUIDFromBytes is deterministic, so the same ANDROID_ID always yields
						// the same UUID string.
						UUID uuid = UUID.nameUUIDFromBytes(androidID.getBytes("UTF-8"));
						mIdentity = uuid.toString();
					} else {
						// A random UUID stays stable only because it is stored below. Clearing the
						// default preferences would produce a new one on the next call.
						mIdentity = UUID.randomUUID().toString();
					}
				} catch (UnsupportedEncodingException e) {
					// Every Java platform must support UTF-8, so this wrap only satisfies the
					// checked exception.
					throw new RuntimeException(e);
				}
			}

			// Reached on every first-call path, including a usable telephony ID, so later calls
			// skip all of the lookups above.
			mEditor.putString("dev_id", mIdentity);
			mEditor.commit();
		}
		return mIdentity;
	}

	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * putString、getString、putInt、getInt、putBoolean、getBoolean 分别用是用来存放一些值（基本结构的值）
	 */

	public static void putString(Context context, String key, String value) {
		// Each put helper commits synchronously on the calling thread, and the getters below read
		// the same default store.
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor mEditor = preference.edit();
		mEditor.putString(key, value);
		mEditor.commit();
	}

	public static void putInt(Context context, String key, int value) {
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor mEditor = preference.edit();
		mEditor.putInt(key, value);
		mEditor.commit();
	}

	public static void putBoolean(Context context, String key, boolean value) {
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor mEditor = preference.edit();
		mEditor.putBoolean(key, value);
		mEditor.commit();
	}

	public static String getString(Context context, String key) {
		@SuppressWarnings("static-access")
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
		// The three getters return "", 0 and false for keys that are absent, so a stored value
		// equal to that default cannot be told apart from a key that was never written.
		return preference.getString(key, "");
	}

	public static int getInt(Context context, String key) {
		@SuppressWarnings("static-access")
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
		return preference.getInt(key, 0);
	}

	public static boolean getBoolean(Context context, String key) {
		@SuppressWarnings("static-access")
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
		return preference.getBoolean(key, false);
	}

	/**
	 * Returns the Wi-Fi MAC address without colons and caches it under "dev_mac".
	 */
	public static String getMacAddress(Context context) {
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor mEditor = preference.edit();
		String mMacAddress = preference.getString("dev_mac", null);
		if (null == mMacAddress) {
			WifiManager mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			if (null != mWifiManager) {
				WifiInfo mWifiInfo = mWifiManager.getConnectionInfo();
				if (mWifiInfo != null) {
					mMacAddress = mWifiInfo.getMacAddress();
					if (mMacAddress != null && mMacAddress.length() > 0) {
						// A 17-character colon-separated address loses its five colons and becomes
						// 12 characters, which passes the length check below.
						mMacAddress = mMacAddress.replace(":", "");
					}
				}
			}
		}
		// Only a 12-character value is stored. A cached value also passes this check and is
		// written again. Anything else, null included, returns the fixed fallback without storing
		// it, so the next call asks the system again.
		if (null != mMacAddress && mMacAddress.length() == 12) {
			mEditor.putString("dev_mac", mMacAddress);
			mEditor.commit();
		} else {
			mMacAddress = "ec89f53de362";
		}
		return mMacAddress;
	}

	/**
	 * Follows the same flow as getMacAddress but keeps the separators, so the accepted length is
	 * 17 (six pairs plus five separators), and it caches under "dev_mac_complete".
	 */
	public static String getCompleteMacAddress(Context context) {
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor mEditor = preference.edit();
		String mMacAddress = preference.getString("dev_mac_complete", null);
		if (null == mMacAddress) {
			WifiManager mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			if (null != mWifiManager) {
				WifiInfo mWifiInfo = mWifiManager.getConnectionInfo();
				if (mWifiInfo != null) {
					mMacAddress = mWifiInfo.getMacAddress();
				}
			}
		}
		if (null != mMacAddress && mMacAddress.length() == 17) {
			mEditor.putString("dev_mac_complete", mMacAddress);
			mEditor.commit();
		} else {
			// The fallback separates its pairs with dashes, so callers cannot rely on a single
			// separator character.
			mMacAddress = "ec-89-f5-3d-e3-62";
		}
		return mMacAddress;
	}

}
