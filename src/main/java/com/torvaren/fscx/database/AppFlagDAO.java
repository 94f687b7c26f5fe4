/*
 * Keeps a per-keyword counter in the APP_FLAG SQLite table, running each statement on a database
 * the caller passes in. insertSingleData adds a keyword with count 1, isPoiResearchResultExist
 * finds its row ID, updatePoiResearchResult raises that row's count by one, and
 * selectCollectionPoint lists keywords ordered by count.
 */
package com.torvaren.fscx.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvaren.fscx.database.dao.BaseDAO;

import java.util.ArrayList;
import java.util.List;

/**
 * APP标志 管理表访问接口 对应表 TABLE APP_FLAG
 * 
 */
public class AppFlagDAO implements BaseDAO {
	

    private final String TABLE_NAME = "APP_FLAG";

    private final String COLUMN_ID = "ID";

    private final String  COLUMN_XL_NAME = "KEY_WORD";
    private final String  COLUMN_COUNT = "RESEARCH_COUNT";

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = " CREATE TABLE IF NOT EXISTS APP_FLAG ("
				+ "ID INTEGER primary key AUTOINCREMENT, " 
				+ "KEY_WORD VARCHAR," 
				+ "RESEARCH_COUNT INTEGER"
				+ ");";
		db.execSQL(sql);
	}

	@Override
	public void onDropTable(SQLiteDatabase db) {
		String sql = "DROP TABLE IF EXISTS APP_FLAG";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db) {
		onDropTable(db);
	}
	
	public void insertSingleData(SQLiteDatabase db,String keyWord) {
		db.execSQL("INSERT INTO APP_FLAG(KEY_WORD,RESEARCH_COUNT) values (?,?)",new Object[]{keyWord,1});
	}
	
	public Integer isPoiResearchResultExist(SQLiteDatabase db,String keyWord) {
		Integer  id = null;
		String sql = "SELECT ID FROM " + TABLE_NAME +" where 1=1 ";
		sql += " and KEY_WORD = ? ";
		// String.valueOf turns a null keyword into the text "null", so a null argument matches
		// only rows storing that text.
		Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(keyWord)});
		// If several rows share the keyword, the loop keeps the last row's ID; with none, null is
		// returned.
		while (cursor.moveToNext()) {
			id = cursor.getInt(0);
		}
		cursor.close();
		return id;
	}
	
	public void updatePoiResearchResult(SQLiteDatabase db,Integer id) {
		String sql = " UPDATE " + TABLE_NAME;
		sql += " SET RESEARCH_COUNT = RESEARCH_COUNT+1 ";
		// The ID is concatenated into the SQL; a null id yields "ID = null", which matches no row.
		sql += " WHERE ID = " + id;
		db.execSQL(sql);
		
	}
	
	public void delAllPoiResearchResult(SQLiteDatabase db) {
		String sql = " DELETE FROM " + TABLE_NAME;
		db.execSQL(sql);
	}
	
	public void delPoiResult(SQLiteDatabase db,String keyWord) {
		String sql = " DELETE FROM " + TABLE_NAME;
		sql += " WHERE KEY_WORD = ?";
		db.execSQL(sql, new Object[]{String.valueOf(keyWord)});
	}
	
	public List<String> selectCollectionPoint(SQLiteDatabase db) {
		List<String> list = new ArrayList<String>();
		// No direction is given, so lowest counts come first; column 1 of SELECT * is KEY_WORD,
		// following the create order.
		String sql = "SELECT * FROM " + TABLE_NAME + " ORDER BY " + COLUMN_COUNT ;
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			list.add(cursor.getString(1));
		}
		cursor.close();
		return list;
	}
}
