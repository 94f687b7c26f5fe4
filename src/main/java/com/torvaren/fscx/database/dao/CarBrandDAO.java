/*
 * Stores vehicle brands in VEH_BARND, keyed by brand_id, with the time each row was inserted.
 * insertBatchData runs repeated insertSingleData calls inside one transaction. selectAllTable maps
 * rows back to TVehBrand objects, and updateDataOnId renames a brand by its id. onUpgrade drops
 * the table, and onCreate rebuilds it.
 */
package com.torvaren.fscx.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvaren.fscx.database.pojo.TVehBrand;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 提供对VEH_BARND表进行对应操作的类
 * @see BaseDAO
 *
 */
public class CarBrandDAO implements BaseDAO {

	// 表名称
	private final String TABLE_NAME = "VEH_BARND";
	// 列名称
	private final String COLUMN_BRAND_ID = "brand_id";
	private final String COLUMN_VEH_BRAND = "veh_brand";
	private final String COLUMN_CREATE_TIME = "create_time";
	
	public CarBrandDAO(){
		
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuilder sql = new StringBuilder();
		sql.append("CREATE TABLE IF NOT EXISTS VEH_BARND (brand_id VARCHAR primary key , veh_brand VARCHAR, create_time TIMESTAMP);");
		db.execSQL(sql.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db) {
		this.onDropTable(db);
	}

	@Override
	public void onDropTable(SQLiteDatabase db) {
		StringBuilder sql = new StringBuilder();
		sql.append("DROP TABLE IF EXISTS VEH_BARND");
		db.execSQL(sql.toString());
	}
	
	public List<TVehBrand> selectAllTable(SQLiteDatabase db){
		List<TVehBrand> resultList = new ArrayList<TVehBrand>();
		
		// The columns are named explicitly, so index 0 is brand_id and index 1 is veh_brand
		// whatever the table's physical order.
		Cursor cursor = db.rawQuery("SELECT "+ COLUMN_BRAND_ID+","+COLUMN_VEH_BRAND+","+COLUMN_CREATE_TIME+" FROM "+TABLE_NAME , null);
		while(cursor.moveToNext()){
			TVehBrand brand = new TVehBrand();
			brand.setVehBrandId(cursor.getString(0));
			brand.setVehBrandName(cursor.getString(1));
			resultList.add(brand);
		}
		cursor.close();
		return resultList;
	}
		
	public void insertBatchData(SQLiteDatabase db , List<TVehBrand> brandList){
		
		// If any insert throws, setTransactionSuccessful is skipped and endTransaction rolls back
		// the whole batch. A null list commits an empty transaction.
		db.beginTransaction();
		try {
			if(brandList != null){
				for (TVehBrand brand : brandList) {
					insertSingleData(db, brand);
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	public void insertSingleData(SQLiteDatabase db , TVehBrand brand){
		// The positional VALUES (?,?,?) relies on the CREATE column order brand_id, veh_brand,
		// create_time. brand_id is the primary key, so inserting an existing id raises a
		// constraint exception. The third value stamps the current time.
		db.execSQL("INSERT INTO " + TABLE_NAME + " values (?,?,?)", new Object[]{ brand.getVehBrandId() , brand.getVehBrandName() , new Date()});
	}
	
	public void updateDataOnId(SQLiteDatabase db , TVehBrand brand){
		// Only the name changes. An id with no row updates nothing and raises no error.
		db.execSQL("update "+TABLE_NAME+" set veh_brand = ? where "+COLUMN_BRAND_ID+" = ? ", new Object[]{brand.getVehBrandName() , brand.getVehBrandId()});
	}
	
	public void delAllData(SQLiteDatabase db){
		// Empties the table but keeps its definition, unlike onDropTable.
		db.execSQL("DELETE FROM "+TABLE_NAME);
	}
}
