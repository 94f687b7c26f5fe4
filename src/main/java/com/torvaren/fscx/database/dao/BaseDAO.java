/*
 * Table lifecycle contract: each implementing DAO creates, upgrades and drops its own SQLite table
 * on a database the caller passes in.
 */
package com.torvaren.fscx.database.dao;

import android.database.sqlite.SQLiteDatabase;

public interface BaseDAO {

	
	public void onCreate(SQLiteDatabase db);
	
	public void onUpgrade(SQLiteDatabase db);
	
	public void onDropTable(SQLiteDatabase db);
	
}
