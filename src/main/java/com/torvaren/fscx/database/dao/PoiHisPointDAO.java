/*
 * Keeps a history of searched keywords in POI_HIS_POINT, one row per keyword with a search count
 * and the time of the last search in epoch milliseconds. Callers look a keyword up with
 * isPoiResearchResultExist. They then either raise its count with updatePoiResearchResult or add
 * it with insertSingleData. selectCollectionPoint lists keywords newest first.
 */
package com.torvaren.fscx.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PoiHisPointDAO implements BaseDAO
{
	private final String TABLE_NAME = "POI_HIS_POINT";
	private final String COLUMN_ID = "ID";
	private final String COLUMN_POI_NAME = "KEY_WORD";
	private final String COLUMN_COUNT = "RESEARCH_COUNT";
	private final String COLUMN_INSERT_TIME = "INSERT_TIME";
	
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		String sqlStr = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" (" +
				COLUMN_ID+" INTEGER primary key AUTOINCREMENT, "+
				COLUMN_POI_NAME+" VARCHAR,"+
				COLUMN_COUNT+" INTEGER," +
				COLUMN_INSERT_TIME+" INTEGER);";
		db.execSQL(sqlStr);
	}

	@Override
	public void onDropTable(SQLiteDatabase db)
	{
		String sqlStr = "DROP TABLE IF EXISTS "+TABLE_NAME;
		db.execSQL(sqlStr);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db) {
		onDropTable(db);
	}
	
	public void insertSingleData(SQLiteDatabase db, String keyWord)
	{
		String sqlStr = "INSERT INTO "+TABLE_NAME+
				"("+COLUMN_POI_NAME+","+COLUMN_COUNT+","+COLUMN_INSERT_TIME+")"+
				" values (?,?,?)";
		// A new keyword starts with a count of 1 and the current time.
		db.execSQL(sqlStr, new Object[]{keyWord, 1, new Date().getTime()});
	}
	
	/**
	 * 根据关键字查询记录ID
	 * @param db
	 * @param keyWord
	 * @return
	 */
	public Integer isPoiResearchResultExist(SQLiteDatabase db, String keyWord){
		Integer id = null;
		String sqlStr = "SELECT "+COLUMN_ID+" FROM "+TABLE_NAME+" where 1=1 ";
		sqlStr += " and " +COLUMN_POI_NAME+" = ? ";
		// String.valueOf turns a null keyword into the text "null". If several rows share the
		// keyword, the loop keeps the id of the last row read; with no match the result stays
		// null.
		Cursor cursor = db.rawQuery(sqlStr, new String[]{String.valueOf(keyWord)});
		// 遍历
		while(cursor.moveToNext()){
			id = cursor.getInt(0);
		}
		cursor.close();
		return id;
	}
	public void updatePoiResearchResult(SQLiteDatabase db,Integer id)
	{
		// The count is increased inside the SQL statement itself. The id is pasted into the text,
		// so a null id gives ID = null, which matches no row.
		String sqlStr = " UPDATE " + TABLE_NAME+" SET "+COLUMN_COUNT+" = "+COLUMN_COUNT+"+1,"+COLUMN_INSERT_TIME+" = ? WHERE ID = "+id;
		db.execSQL(sqlStr, new Object[]{new Date().getTime()});
	}
	public void delAllPoiResearchResult(SQLiteDatabase db){
		String sqlStr = " DELETE FROM " + TABLE_NAME;
		db.execSQL(sqlStr);
	}
	
	public void delPoiResult(SQLiteDatabase db, String keyWord)
	{
		String sqlStr = " DELETE FROM " + TABLE_NAME + " WHERE "+COLUMN_POI_NAME+" = ?";
		db.execSQL(sqlStr, new Object[]{String.valueOf(keyWord)});
	}

	// 按插入时间倒序
	public List<String> selectCollectionPoint(SQLiteDatabase db) {
		List<String>  list = new ArrayList<String>();
		String sqlStr = "SELECT * FROM "+TABLE_NAME+" ORDER BY "+COLUMN_INSERT_TIME+" DESC";
    
		Cursor cursor = db.rawQuery(sqlStr, null);
		// 遍历
		while(cursor.moveToNext()){
			// Index 1 is KEY_WORD, because SELECT * returns columns in the order onCreate declares
			// them.
			list.add(cursor.getString(1));
		}
		cursor.close();
		
		return list;
	}
}
