/*
 * Holds stop search history in BUS_HIS_ZD with the same layout as the line history: keyword plus
 * search count. Callers look a keyword up with isPoiResearchResultExist and act on the result. A
 * null result means the keyword goes in through insertSingleData at count 1, and an ID means
 * updatePoiResearchResult adds one to that row. Reads return all keywords ordered by count.
 * Dropping in onUpgrade leaves no table until onCreate is called.
 */
package com.torvaren.fscx.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class BusZdHisDAO implements BaseDAO {

	// 表名称
	private final String TABLE_NAME = "BUS_HIS_ZD";
	// 列名称
	private final String COLUMN_ID = "ID";
	/**
	 * Read back at cursor index 1 in selectCollectionPoint, matching its place after ID in the
	 * CREATE statement.
	 */
	private final String COLUMN_ZD_NAME = "KEY_WORD";
	private final String COLUMN_COUNT = "RESEARCH_COUNT";
	
	public BusZdHisDAO(){
		
	}
	
	public void onCreate(SQLiteDatabase db) {
		StringBuilder sql = new StringBuilder();
		sql.append("CREATE TABLE IF NOT EXISTS BUS_HIS_ZD (ID INTEGER primary key AUTOINCREMENT, KEY_WORD VARCHAR,RESEARCH_COUNT INTEGER);");
		db.execSQL(sql.toString());
	}

	public void onDropTable(SQLiteDatabase db) {
		StringBuilder sql = new StringBuilder();
		sql.append("DROP TABLE IF EXISTS BUS_HIS_ZD");
		db.execSQL(sql.toString());
	}

	public void onUpgrade(SQLiteDatabase db) {
		this.onDropTable(db);
	}

	
	/**
	 * 添加一条数据
	 */
	public void insertSingleData(SQLiteDatabase db , String name){
		// The count column is seeded with 1 for a first search; ID is assigned by SQLite.
		db.execSQL("INSERT INTO " + TABLE_NAME + 
				"("+COLUMN_ZD_NAME+","+COLUMN_COUNT+") values (?,?)", new Object[]{ name , 1});
	}

	/**
	 * 查询具体记录是否存在
	 * @return 存在时返回记录ID，不存在时返回null
	 */
	public Integer isPoiResearchResultExist(SQLiteDatabase db , String keyWord){
		Integer ret = null;		
		String sql =  "SELECT "+COLUMN_ID+" FROM "+TABLE_NAME+" where 1=1 ";
		sql = sql + " and "+COLUMN_ZD_NAME+" = ? ";
		// String.valueOf makes a null keyword the literal "null", so it does not find NULL values.
		Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(keyWord)});
		// The loop overwrites ret on each row, so duplicates yield the last ID and an empty result
		// yields null.
		while (cursor.moveToNext()){
			ret = cursor.getInt(0);
		}
		cursor.close();
		return ret;
	}
	
	/**
	 * 将查询次数加一
	 */
	public void updatePoiResearchResult(SQLiteDatabase db , Integer id){
		// The id is joined into the statement as text; a null id makes the WHERE clause match
		// nothing.
		String sql =  " UPDATE "+TABLE_NAME+" SET RESEARCH_COUNT = RESEARCH_COUNT+1 " +
						"WHERE ID = " +id;
		db.execSQL(sql);
	}
	
	/**
	 * 删除全部数据
	 */
	public void delAllPoiResearchResult(SQLiteDatabase db){
		String sql =  " DELETE FROM "+TABLE_NAME+"";
		db.execSQL(sql);
	}
	
	/**
	 * 删除单个数据
	 */
	public void delPoiResult(SQLiteDatabase db , String poiName){
		
		String sql =  " DELETE FROM "+TABLE_NAME+" WHERE "+COLUMN_ZD_NAME+" = ?";
		// Every row carrying this keyword is deleted, not just one.
		db.execSQL(sql, new Object[]{String.valueOf(poiName)});
	}
	
	/**
	 * 查询全部记录
	 */
	public List<String> selectCollectionPoint(SQLiteDatabase db){
		List<String> list = new ArrayList<String>();
		// The query uses ascending ORDER BY by default, so rarely searched stops are listed before
		// frequent ones.
		String sql =  "SELECT * FROM "+TABLE_NAME+" ORDER BY "+COLUMN_COUNT+"";
		Cursor cursor = db.rawQuery(sql, null);
		while(cursor.moveToNext()){
			list.add(cursor.getString(1));
		}
		cursor.close();
		return list;
	}
	
}
