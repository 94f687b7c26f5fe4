/*
 * Opens EditHistory.db at version 1 and creates the single EditHistory table the first time the
 * database is created.
 */
package com.telmelia.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 搜索历史库：表 EditHistory(item, city, type)
 */
public class EditHistory extends SQLiteOpenHelper {

	public EditHistory(Context context) {
		super(context, "EditHistory.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The table has no key or unique constraint, so a repeated row is stored once for each
		// insert.
		db.execSQL("CREATE TABLE EditHistory (item TEXT, city TEXT, type TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
