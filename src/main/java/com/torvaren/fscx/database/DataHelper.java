/*
 * Hands out one lazily created FscxAndroidDB per process; getInstance is synchronized so
 * concurrent first calls cannot build two.
 */
package com.torvaren.fscx.database;

import android.content.Context;

/**
 * 数据库辅助类获取类
 * 
 */
public class DataHelper {
	private static FscxAndroidDB fscxDB = null;
	private static final String DATABASE_NAME = "fscx.db";
	private static final int DATABASE_VERSION = 1;

	private DataHelper() {
	}

	public static synchronized FscxAndroidDB getInstance(Context context) {
		
		if (fscxDB == null) {
			fscxDB = new FscxAndroidDB(context, DATABASE_NAME, null,
					DATABASE_VERSION);
		}
		return fscxDB;

	}

}
