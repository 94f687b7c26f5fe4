package com.torvaren.fscx.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torvaren.fscx.database.dao.BaseDAO;
import com.torvaren.fscx.database.dao.CarBrandDAO;
import com.torvaren.fscx.database.dao.CtqcHisCityDAO;

/**
 * Helper for fscx.db. Each DAO creates its own table (CREATE TABLE IF NOT EXISTS); the helper
 * creates them all at once, so callers that skip a DAO's onCreate find the table there.
 */
public class FscxAndroidDB extends SQLiteOpenHelper {

	public FscxAndroidDB(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	private BaseDAO[] daos() {
		return new BaseDAO[] { new AppFlagDAO(), new CarBrandDAO(), new CtqcHisCityDAO() };
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (BaseDAO dao : daos()) {
			dao.onCreate(db);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (BaseDAO dao : daos()) {
			dao.onUpgrade(db);
			dao.onCreate(db);
		}
	}
}
