/*
 * Keeps a history of cities in CTQC_HIS_CITY, grouped by a type string. The primary key city_id
 * stores the type followed by the bare city id, so the same city id can exist once per type.
 * Writes and id lookups build that combined key, and every select strips the type prefix off
 * again. Results come back as CtqcHisCity lists filtered by type, by key or not at all.
 * insertBatchData wraps the single inserts in one transaction.
 */
package com.torvaren.fscx.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvaren.fscx.database.pojo.CtqcHisCity;

import java.util.ArrayList;
import java.util.List;

/**
 * 提供对CTQC_HIS_CITY表进行对应操作的类
 * @see BaseDAO
 *
 */
public class CtqcHisCityDAO implements BaseDAO {

	// 表名称
	private final String TABLE_NAME = "CTQC_HIS_CITY";
	// 列名称
	private final String COLUMN_CITY_ID = "city_id";
	private final String COLUMN_CITY_NAME = "city_name";
	private final String COLUMN_CITY_TYPE = "city_type";
	
	public CtqcHisCityDAO(){
		
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuilder sql = new StringBuilder();
		// Because city_id is the primary key, inserting the same type and id pair twice throws a
		// constraint exception.
		sql.append("CREATE TABLE IF NOT EXISTS CTQC_HIS_CITY (city_id VARCHAR primary key , city_name VARCHAR, city_type VARCHAR);");
		db.execSQL(sql.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db) {
		this.onDropTable(db);
	}

	@Override
	public void onDropTable(SQLiteDatabase db) {
		StringBuilder sql = new StringBuilder();
		sql.append("DROP TABLE IF EXISTS CTQC_HIS_CITY");
		db.execSQL(sql.toString());
	}
	
	public List<CtqcHisCity> selectAllTable(SQLiteDatabase db){
		List<CtqcHisCity> resultList = new ArrayList<CtqcHisCity>();
		
		// Explicit column order gives index 0 the stored key, 1 the name and 2 the type, which the
		// prefix stripping below depends on.
		Cursor cursor = db.rawQuery("SELECT "+ COLUMN_CITY_ID+","+COLUMN_CITY_NAME+","+COLUMN_CITY_TYPE+" FROM "+TABLE_NAME , null);
		while(cursor.moveToNext()){
			CtqcHisCity brand = new CtqcHisCity();
			// Here and in the other selects, the type prefix is taken off the stored key, so the
			// id reads back bare, as insertSingleData and deleteDataOnId take it.
			brand.setCityId(cursor.getString(0).substring(String.valueOf(cursor.getString(2)).length()));
			brand.setCityName(cursor.getString(1));
			brand.setCityType(cursor.getString(2));
			resultList.add(brand);
		}
		cursor.close();
		return resultList;
	}
	
	public List<CtqcHisCity> selectDateByType(SQLiteDatabase db , String type){
		List<CtqcHisCity> resultList = new ArrayList<CtqcHisCity>();
		
		// A null type cannot be bound here: rawQuery rejects null selection arguments with an
		// exception.
		Cursor cursor = db.rawQuery("SELECT "+ COLUMN_CITY_ID+","+COLUMN_CITY_NAME+","+COLUMN_CITY_TYPE+" FROM "+TABLE_NAME +" WHERE "+COLUMN_CITY_TYPE+" = ?" , new String[]{type});
		while(cursor.moveToNext()){
			CtqcHisCity brand = new CtqcHisCity();
			// A NULL city_type still round-trips. Java concatenation stores a null type as the
			// text "null" at the start of the key, and String.valueOf(null) also has length 4, so
			// those four characters are stripped.
			brand.setCityId(cursor.getString(0).substring(String.valueOf(cursor.getString(2)).length()));
			brand.setCityName(cursor.getString(1));
			brand.setCityType(cursor.getString(2));
			resultList.add(brand);
		}
		cursor.close();
		return resultList;
	}
	
	public List<CtqcHisCity> selectDateById(SQLiteDatabase db , CtqcHisCity info){
		List<CtqcHisCity> resultList = new ArrayList<CtqcHisCity>();
		
		// 主键由城市类型与城市ID拼接而成
		Cursor cursor = db.rawQuery("SELECT "+ COLUMN_CITY_ID+","+COLUMN_CITY_NAME+","+COLUMN_CITY_TYPE+" FROM "+TABLE_NAME +" WHERE "+COLUMN_CITY_ID+" = ?" , new String[]{info.getCityType() + info.getCityId()});
		while(cursor.moveToNext()){
			CtqcHisCity brand = new CtqcHisCity();
			brand.setCityId(cursor.getString(0).substring(String.valueOf(cursor.getString(2)).length()));
			brand.setCityName(cursor.getString(1));
			brand.setCityType(cursor.getString(2));
			resultList.add(brand);
		}
		cursor.close();
		return resultList;
	}
		
	public void insertBatchData(SQLiteDatabase db , List<CtqcHisCity> brandList){
		
		// A failure on any row skips setTransactionSuccessful, so endTransaction rolls back every
		// row of the batch. A null list commits nothing.
		db.beginTransaction();
		try {
			if(brandList != null){
				for (CtqcHisCity brand : brandList) {
					insertSingleData(db, brand);
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	public void insertSingleData(SQLiteDatabase db , CtqcHisCity brand){
		// Example: type "A" and id "01" store city_id "A01" and city_type "A". Selects remove the
		// one-character prefix and return id "01".
		db.execSQL("INSERT INTO " + TABLE_NAME + " values (?,?,?)", new Object[]{ brand.getCityType() + brand.getCityId() , brand.getCityName() , brand.getCityType()});
	}
	
	public void deleteDataOnId(SQLiteDatabase db , CtqcHisCity brand){
		// The key must be rebuilt exactly as on insert; passing the id without its type prefix
		// matches no row.
		db.execSQL("DELETE FROM "+TABLE_NAME+" where "+COLUMN_CITY_ID+" = ? ", new Object[]{brand.getCityType() + brand.getCityId()});
	}
	
	public void deleteDataByType(SQLiteDatabase db , String type){
		// Removes every city of one type and leaves other types untouched.
		db.execSQL("DELETE FROM "+TABLE_NAME+" where "+COLUMN_CITY_TYPE+" = ? ", new Object[]{type});
	}
	
	public void delAllData(SQLiteDatabase db){
		// Clears all types at once; the table itself remains.
		db.execSQL("DELETE FROM "+TABLE_NAME);
	}
}
