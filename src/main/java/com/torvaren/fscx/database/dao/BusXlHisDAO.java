/*
 * Records line search history in BUS_HIS_XL, one row per keyword with a search count and no type
 * column. isPoiResearchResultExist finds a keyword's ID or null. Depending on that result, a
 * caller either inserts the keyword at count 1 or increments the count by that ID.
 * selectCollectionPoint returns every keyword by rising count. onUpgrade drops the table without
 * recreating it, so onCreate has to follow.
 */
package com.torvaren.fscx.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class BusXlHisDAO implements BaseDAO {

	// 表名称
	private final String TABLE_NAME = "BUS_HIS_XL";
	// 列名称
	private final String COLUMN_ID = "ID";
	/**
	 * selectCollectionPoint reads this column by index 1, which relies on the CREATE order ID,
	 * KEY_WORD, RESEARCH_COUNT.
	 */
	private final String COLUMN_XL_NAME = "KEY_WORD";
	private final String COLUMN_COUNT = "RESEARCH_COUNT";
	
	public BusXlHisDAO(){
		
	}
	
	public void onCreate(SQLiteDatabase db) {
		StringBuilder sql = new StringBuilder();
		sql.append("CREATE TABLE IF NOT EXISTS BUS_HIS_XL (ID INTEGER primary key AUTOINCREMENT, KEY_WORD VARCHAR,RESEARCH_COUNT INTEGER);");
		db.execSQL(sql.toString());
	}

	public void onDropTable(SQLiteDatabase db) {
		StringBuilder sql = new StringBuilder();
		sql.append("DROP TABLE IF EXISTS BUS_HIS_XL");
		db.execSQL(sql.toString());
	}

	public void onUpgrade(SQLiteDatabase db) {
		this.onDropTable(db);
	}

	
	/**
	 * 添加一条数据
	 */
	public void insertSingleData(SQLiteDatabase db , String name){
		// Only KEY_WORD and RESEARCH_COUNT are written. ID comes from AUTOINCREMENT, and the count
		// starts at 1.
		db.execSQL("INSERT INTO " + TABLE_NAME + 
				"("+COLUMN_XL_NAME+","+COLUMN_COUNT+") values (?,?)", new Object[]{ name , 1});
	}

	/**
	 * 查询具体记录是否存在
	 * @return 存在时返回记录ID，不存在时返回null
	 */
	public Integer isPoiResearchResultExist(SQLiteDatabase db , String keyWord){
		Integer ret = null;		
		String sql =  "SELECT "+COLUMN_ID+" FROM "+TABLE_NAME+" where 1=1 ";
		sql = sql + " and "+COLUMN_XL_NAME+" = ? ";
		// A null keyword is bound as the text "null" by String.valueOf, so it cannot match a NULL
		// column value.
		Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(keyWord)});
		// With duplicate keywords the last row's ID is returned; no match returns null.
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
		// Numeric id is appended to the SQL text; null gives "ID = null" and updates no row.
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
		
		String sql =  " DELETE FROM "+TABLE_NAME+" WHERE "+COLUMN_XL_NAME+" = ?";
		// Removes every row with this keyword, duplicates included.
		db.execSQL(sql, new Object[]{String.valueOf(poiName)});
	}
	
	/**
	 * 查询全部记录
	 */
	public List<String> selectCollectionPoint(SQLiteDatabase db){
		List<String> list = new ArrayList<String>();
		// Without a WHERE clause the whole table is returned, lowest RESEARCH_COUNT first.
		String sql =  "SELECT * FROM "+TABLE_NAME+" ORDER BY "+COLUMN_COUNT+"";
		Cursor cursor = db.rawQuery(sql, null);
		while(cursor.moveToNext()){
			list.add(cursor.getString(1));
		}
		cursor.close();
		return list;
	}
	
}
