/*
 * Caches airport places in t_airport_place, keyed by place code, with name, category, type and the
 * time each row was written. onCreate drops and rebuilds the table, so calling it clears every
 * cached place. insertBatchData refills the table in one transaction. The two selectAllDate
 * overloads read it back, either whole or filtered by type.
 */
package com.torvaren.fscx.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zk.airplaneInfo.TAirportPlace;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TAirportPlaceDAO implements BaseDAO
{
	private final String TABLE_NAME = "t_airport_place";
	private final String COLUMN_T_AIRPORT_PLACE_ID = "t_airport_place_id";
	private final String COLUMN_PLACE_NAME = "place_name";
	private final String COLUMN_PLACE_CATE = "place_cate";
	private final String COLUMN_CREATE_TIME = "create_time";
	private final String COLUMN_PLACE_TYPE = "place_type";
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// Dropping first means earlier contents and schema are discarded on every call, not only
		// when the table is missing.
		onDropTable(db);
		String sqlStr = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" (" +
				COLUMN_T_AIRPORT_PLACE_ID+" VARCHAR primary key , " +
				COLUMN_PLACE_NAME+" VARCHAR,"+
				COLUMN_PLACE_CATE+" VARCHAR, " +
				COLUMN_CREATE_TIME+" TIMESTAMP, " +
				COLUMN_PLACE_TYPE+" VARCHAR);";
		db.execSQL(sqlStr);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db)
	{
		onDropTable(db);
	}

	@Override
	public void onDropTable(SQLiteDatabase db)
	{
		String sqlStr = "DROP TABLE IF EXISTS "+TABLE_NAME;
		db.execSQL(sqlStr);
	}
	/**
	 * 查询数据
	 * @param db
	 * @return
	 */
	public List<TAirportPlace> selectAllDate(SQLiteDatabase db){
		List<TAirportPlace>  resultList =new ArrayList<TAirportPlace>();
		
		Cursor  cursor = db.rawQuery("SELECT "+COLUMN_PLACE_NAME+","+
										COLUMN_PLACE_CATE+","+
										COLUMN_CREATE_TIME+","+
										COLUMN_PLACE_TYPE+
								" FROM "+TABLE_NAME, null);
		// 遍历
		while(cursor.moveToNext()){
			// Indexes 0, 1 and 3 of the select list hold name, category and type.
			TAirportPlace brand = new TAirportPlace();
			brand.setPlaceName(cursor.getString(0));;
			brand.setPlaceCate(cursor.getString(1));
			brand.setPlaceType(cursor.getString(3));
			
			resultList.add(brand);
		}
		cursor.close();
		return resultList;
	}
	
	/**
	 * 根据类型
	 * @param db
	 * @return
	 */
	public List<TAirportPlace> selectAllDate(SQLiteDatabase db,String type){
		List<TAirportPlace>  resultList =new ArrayList<TAirportPlace>();
		
		Cursor  cursor = db.rawQuery("SELECT "+COLUMN_PLACE_NAME+","+
										COLUMN_PLACE_CATE+","+
										COLUMN_CREATE_TIME+","+
										COLUMN_PLACE_TYPE+
								" FROM "+TABLE_NAME+" WHERE "+COLUMN_PLACE_TYPE+" =  ?", new String[]{String.valueOf(type)});
		// 遍历
		while(cursor.moveToNext()){
			TAirportPlace brand = new TAirportPlace();
			brand.setPlaceName(cursor.getString(0));;
			brand.setPlaceCate(cursor.getString(1));
			brand.setPlaceType(cursor.getString(3));
			
			resultList.add(brand);
		}
		cursor.close();
		return resultList;
	}
	
	/**
	 * 开启事务批量插入数据
	 * @param db
	 * @param infoList
	 */
	public void insertBatchData(SQLiteDatabase db, List<TAirportPlace> infoList){
		// All inserts share one transaction, so a failing row, such as a repeated place code
		// hitting the primary key, rolls back the whole batch.
		db.beginTransaction(); 
		try {
		if (infoList != null) {
			for (TAirportPlace info : infoList)
			{
				insertSingleData(db, info);
			}
		}
		db.setTransactionSuccessful(); 
		} finally {
        db.endTransaction();
		}
	}
	
	public void insertSingleData(SQLiteDatabase db,TAirportPlace info){
		String sqlStr = "INSERT INTO "+TABLE_NAME+" values (?,?,?,?,?)";
		// Values are positional and must follow onCreate's column order: code, name, category,
		// creation time, type. The time is taken at insert, not from the object.
		db.execSQL(sqlStr, new Object[]{info.getPlaceCode(),
										info.getPlaceName(),
										info.getPlaceCate(),
										new Date(),
										info.getPlaceType()});
	}
	
	/**
	 * 删除所有数据
	 * @param db
	 */
	public void delAllData(SQLiteDatabase db){
		String sqlStr = "DELETE FROM "+TABLE_NAME;
		db.execSQL(sqlStr);
	}
}
