/*
 * Maps rows of the T_Long_Transport_Station SQLite table (text columns, keyed by station_Id) to
 * and from TLongTransportStation objects, always working on a SQLiteDatabase the caller passes in.
 * onCreate builds the table and onUpgrade and onDropTable remove it. The two read methods run the
 * same seven-column SELECT, and the cursor indexes 0 to 6 depend on that column order.
 * insertBatchData runs insertSingleData for each item inside one transaction, while updateDataOnId
 * changes only city_Id.
 */
package com.torvaren.fscx.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvaren.fscx.ctky.vo.TLongTransportStation;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库表T_Long_Transport_Station的操作类
 *
 */
public class TLongTransportStationDAO implements BaseDAO{
	
	/**
	 *The table name.
	 */
	private final String TABLE_NAME = "T_Long_Transport_Station" ;
	/**
	 *The table column name.
	 */
	private final String stationId = "station_Id" ;
	private final String stationName = "station_Name" ;
	
	
	private final String stationCode = "station_Code" ;
	
	private final String areaId = "area_Id" ;
	
	
	
	private final String cityId = "city_Id" ;
	
	private final String cityName = "city_Name" ;
	
	
	private final String areaName = "area_Name" ;
	
	

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The column order here is the order the positional INSERT in insertSingleData fills, so
		// adding or moving a column means changing both.
		String sql = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME
				+" ("+ stationId+" VARCHAR primary key , "
				+stationName  + " VARCHAR, "
				+stationCode  + " VARCHAR, "
				+areaId  + " VARCHAR, "
				+cityId  + " VARCHAR, "
				+cityName  + " VARCHAR, "
				+areaName  + " VARCHAR);" ;
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db) {
		// Only drops the table, so onCreate has to run again before any read or write on it can
		// succeed.
		onDropTable(db);
	}

	@Override
	public void onDropTable(SQLiteDatabase db) {
		String sql = "DROP TABLE IF EXISTS "+TABLE_NAME ;
		db.execSQL(sql);
	}

	/**
	 * Select all data from db.
	 */
	public List<TLongTransportStation> selectAllTable(SQLiteDatabase db){
		List<TLongTransportStation> resultList = new ArrayList<TLongTransportStation>() ;
		// Columns are listed in the order the cursor reads them by index below.
		String  sql = "SELECT " +
				stationId+","
		+stationName+","
		+stationCode+","
		+areaId+","
		+cityId+","
		+cityName+","
		+areaName +"  FROM "+TABLE_NAME;
		Cursor cursor = db.rawQuery(sql,null);
		while(cursor.moveToNext()){
			TLongTransportStation brand = new TLongTransportStation() ;
			brand.setStationId(cursor.getString(0));
			brand.setStationName(cursor.getString(1));
			brand.setStationCode(cursor.getString(2));
			brand.setAreaId(cursor.getString(3));
			brand.setCityId(cursor.getString(4));
			brand.setCityName(cursor.getString(5));
			brand.setAreaName(cursor.getString(6));
			resultList.add(brand);
		}
		cursor.close();
		return resultList ;
	}

	/**
	 * Same mapping as selectAllTable, limited to rows whose city_Name equals the argument; an
	 * empty list comes back when none match.
	 */
	public List<TLongTransportStation> selectDateByCityName(SQLiteDatabase db,String cityName1){
		List<TLongTransportStation> resultList = new ArrayList<TLongTransportStation>() ;
		String sql="SELECT " +
				stationId+","
		+stationName+","
		+stationCode+","
		+areaId+","
		+cityId+","
		+cityName+","
		+ areaName+"  FROM "+TABLE_NAME +" where "+cityName+"=?";
		// String.valueOf turns a null name into the text "null", so a null argument matches only
		// rows holding that text.
		Cursor cursor = db.rawQuery(sql,new String[]{String.valueOf(cityName1)});
		while(cursor.moveToNext()){
			TLongTransportStation brand = new TLongTransportStation() ;
			brand.setStationId(cursor.getString(0));
			brand.setStationName(cursor.getString(1));
			brand.setStationCode(cursor.getString(2));
			brand.setAreaId(cursor.getString(3));
			brand.setCityId(cursor.getString(4));
			brand.setCityName(cursor.getString(5));
			brand.setAreaName(cursor.getString(6));
			resultList.add(brand);
		}
		cursor.close();
		return resultList ;
	}
	
	/**
	 * Bulk insertion data.
	 */
	public void insertBatchData(SQLiteDatabase db,List<TLongTransportStation> brandList){
		// Open a transaction.
		db.beginTransaction();
		// Every insert shares one transaction: if any insertSingleData call throws, for example on
		// a repeated station_Id, setTransactionSuccessful is skipped and endTransaction rolls back
		// the whole batch. A null list commits nothing.
		try {
			// Execute insert data to table.
			if(brandList!=null){
				for(TLongTransportStation brand : brandList){
					insertSingleData(db, brand);
				}
			}
			// Mark the transaction as successful.
			db.setTransactionSuccessful();
		} finally {
			// Close the transaction.
			db.endTransaction();
		}
	}
	
	public void insertSingleData(SQLiteDatabase db, TLongTransportStation brand){
		// No column list is given, so the seven bound values must follow the CREATE TABLE column
		// order exactly.
		String sql = "INSERT INTO "+TABLE_NAME+" values (?,?,?,?,?,?,?)" ;
		db.execSQL(sql, new Object[]{brand.getStationId(),brand.getStationName()
				,brand.getStationCode(),brand.getAreaId()
				,brand.getCityId(),brand.getCityName()
				,brand.getAreaName()});
	}

	/**
	 * Sets only city_Id on the row with the given station_Id; if no row has that id, nothing
	 * changes and no error is raised.
	 */
	public void updateDataOnId(SQLiteDatabase db, TLongTransportStation brand){
		String sql = "update "+TABLE_NAME+" set "+
				cityId + " = ? where "+stationId+" = ? " ;
		db.execSQL(sql, new Object[]{brand.getCityId(),brand.getStationId()});
	}
	
	/**
	 * Removes every row but keeps the table.
	 */
	public void delAllData(SQLiteDatabase db){
		String sql = "DELETE FROM "+TABLE_NAME ;
		db.execSQL(sql);
	}
}
