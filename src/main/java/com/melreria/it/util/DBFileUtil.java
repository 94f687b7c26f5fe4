/*
 * Checks whether the local database file itsqlite.db exists, and creates it through DBOpenHelper
 * when asked.
 */
package com.melreria.it.util;

import android.content.Context;

import com.melreria.it.sqlite.util.DBOpenHelper;

/**
 * 本地数据库文件 itsqlite.db：是否已有，没有时建立（表由 DBOpenHelper 建）
 */
public class DBFileUtil {
	private final Context context;

	public DBFileUtil(Context context) {
		this.context = context;
	}

	/** 数据库文件是否已存在 */
	public boolean checkDataBase() {
		return context.getDatabasePath("itsqlite.db").exists();
	}

	/** 建立数据库文件 */
	public void copyDataBase() throws java.io.IOException {
		// Asking DBOpenHelper for a writable database is what creates the file; it is closed at
		// once so no handle stays open.
		new DBOpenHelper(context).getWritableDatabase().close();
	}
}
