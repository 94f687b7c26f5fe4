/*
 * Keeps a search history in BUS_CX_HIS, one row per keyword and type pair with a use count. The
 * methods fit a look-up, then insert-or-increment flow: isPoiResearchResultExist returns the row
 * ID or null, insertSingleData adds a row at count 1, and updatePoiResearchResult raises the count
 * by ID. selectCollectionPoint lists the keywords of one type. onUpgrade only drops the table, so
 * the table is gone until onCreate runs again. Every method works on the open database the caller
 * supplies.
 */
package com.torvaren.fscx.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 提供对BUS_CX_HIS表进行对应操作的类
 * @see BaseDAO
 *
 */
public class BusCxHisDAO implements BaseDAO {

	// 表名称
	private final String TABLE_NAME = "BUS_CX_HIS";
	// 列名称
	private final String COLUMN_ID = "ID";
	/**
	 * Column positions matter: selectCollectionPoint reads index 1, which is KEY_WORD given the
	 * CREATE order ID, KEY_WORD, KEY_TYPE, RESEARCH_COUNT.
	 */
	private final String COLUMN_NAME = "KEY_WORD";
	private final String COLUMN_TYPE = "KEY_TYPE";
	private final String COLUMN_COUNT = "RESEARCH_COUNT";
	
	public BusCxHisDAO(){
		
	}

	public void onCreate(SQLiteDatabase db) {
		StringBuilder sql = new StringBuilder();
		sql.append("CREATE TABLE IF NOT EXISTS BUS_CX_HIS (ID INTEGER primary key AUTOINCREMENT, KEY_WORD VARCHAR,KEY_TYPE VARCHAR,RESEARCH_COUNT INTEGER);");
		db.execSQL(sql.toString());
	}

	public void onDropTable(SQLiteDatabase db) {
		StringBuilder sql = new StringBuilder();
		sql.append("DROP TABLE IF EXISTS BUS_CX_HIS");
		db.execSQL(sql.toString());
	}

	public void onUpgrade(SQLiteDatabase db) {
		this.onDropTable(db);
	}
	
	/**
	 * 添加一条数据
	 */
	public void insertSingleData(SQLiteDatabase db , String name ,String type){
		// New rows start with RESEARCH_COUNT 1, and AUTOINCREMENT fills ID. Nothing here prevents
		// a duplicate keyword/type pair; isPoiResearchResultExist is the check for that.
		db.execSQL("INSERT INTO " + TABLE_NAME + 
				"("+COLUMN_NAME+","+COLUMN_COUNT+","+COLUMN_TYPE+") values (?,?,?)", new Object[]{ name , 1 , type});
	}

	/**
	 * 查询具体记录是否存在
	 * @return 存在时返回记录ID，不存在时返回null
	 */
	public Integer isPoiResearchResultExist(SQLiteDatabase db , String keyWord,String keyType){
		Integer ret = null;		
		String sql =  "SELECT "+COLUMN_ID+" FROM "+TABLE_NAME+" where 1=1 ";
		sql = sql + " and "+COLUMN_NAME+" = ? and " + COLUMN_TYPE + " = ?";
		// String.valueOf turns a null argument into the text "null", so a null keyword matches
		// only a stored "null" string, never SQL NULL.
		Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(keyWord), String.valueOf(keyType)});
		// If several rows match, the loop keeps the ID of the last row returned; with no rows ret
		// stays null.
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
		// The id is concatenated into the SQL text; a null id yields "WHERE ID = null", which
		// matches no row, so nothing changes.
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
		
		String sql =  " DELETE FROM "+TABLE_NAME+" WHERE "+COLUMN_NAME+" = ?";
		// Only the keyword is compared, so the matching rows of every type are removed.
		db.execSQL(sql, new Object[]{String.valueOf(poiName)});
	}
	
	/**
	 * 查询指定类型的全部记录
	 */
	public List<String> selectCollectionPoint(SQLiteDatabase db ,String keyType){
		List<String> list = new ArrayList<String>();
		// ORDER BY with no direction sorts ascending, so the least-searched keywords come first in
		// the list.
		String sql =  "SELECT * FROM "+TABLE_NAME+" WHERE "+COLUMN_TYPE+" = ? ORDER BY "+COLUMN_COUNT+"";
		Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(keyType)});
		while(cursor.moveToNext()){
			list.add(cursor.getString(1));
		}
		cursor.close();
		return list;
	}
	
}
