/*
 * Stores long-distance transport areas in T_Long_Distance_Transport_City, one row per area id with
 * its city id, city name and area name. The lowercase string fields hold column names, not data
 * values. Rows are loaded with insertBatchData and listed either whole or by city name. An area's
 * city id can be changed in place by its area id.
 */
package com.torvaren.fscx.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvaren.fscx.ctky.vo.TLongDistanceTransportArea;

import java.util.ArrayList;
import java.util.List;

public class TLongDistanceTransportAreaDAO implements BaseDAO
{
	private final String TABLE_NAME = "T_Long_Distance_Transport_City";
	private final String areaId = "area_Id";
	private final String cityId = "city_Id";
	private final String cityName = "city_Name";
	private final String areaName = "area_Name";
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// area_Id is the primary key, so each area appears once and a plain insert of an existing
		// id fails.
		String sqlStr = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
				areaId + " VARCHAR primary key , " +
				cityId + " VARCHAR, " +
				cityName + " VARCHAR, " +
				areaName + " VARCHAR);";
		db.execSQL(sqlStr);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db)
	{
		// Only drops the table; it exists again only after onCreate runs.
		onDropTable(db);
	}

	@Override
	public void onDropTable(SQLiteDatabase db)
	{
		String sqlStr = "DROP TABLE IF EXISTS " + TABLE_NAME;
		db.execSQL(sqlStr);
	}

	public List<TLongDistanceTransportArea> selectAllTable(SQLiteDatabase db)
	{
		List<TLongDistanceTransportArea> resultList = new ArrayList<TLongDistanceTransportArea>();

		// Columns are read back by position, so this select list and the setters below must keep
		// the same order.
		Cursor cursor = db.rawQuery("SELECT " + areaId + "," +
											cityId + "," +
											cityName + "," +
											areaName +
									"  FROM " + TABLE_NAME, null);
		// 遍历
		while (cursor.moveToNext())
		{
			TLongDistanceTransportArea brand = new TLongDistanceTransportArea();
			brand.setAreaId(cursor.getString(0));
			brand.setCityId(cursor.getString(1));
			brand.setCityName(cursor.getString(2));
			brand.setAreaName(cursor.getString(3));
			resultList.add(brand);
		}
		cursor.close();
		return resultList;
	}
	public List<TLongDistanceTransportArea> selectDateByCityName(SQLiteDatabase db,String cityNameParam)
	{
		List<TLongDistanceTransportArea> resultList = new ArrayList<TLongDistanceTransportArea>();

		// Exact match on city_Name using SQLite's default case-sensitive comparison; a null name
		// is bound as the text "null".
		Cursor cursor = db.rawQuery("SELECT " + areaId + "," +
											cityId + "," +
											cityName + "," +
											areaName +
				"  FROM " + TABLE_NAME + " where "+cityName+"=?", new String[]{String.valueOf(cityNameParam)});
		// 遍历
		while (cursor.moveToNext())
		{
			TLongDistanceTransportArea brand = new TLongDistanceTransportArea();
			brand.setAreaId(cursor.getString(0));
			brand.setCityId(cursor.getString(1));
			brand.setCityName(cursor.getString(2));
			brand.setAreaName(cursor.getString(3));
			resultList.add(brand);
		}
		cursor.close();
		return resultList;
	}
	
	/**
	 * 开启事务批量插入数据
	 * @param db
	 * @param brandList
	 */
	public void insertBatchData(SQLiteDatabase db, List<TLongDistanceTransportArea> brandList)
	{
		// All inserts share one transaction: if any row throws, for example on a repeated area id,
		// the whole batch is rolled back; a null list commits nothing.
		db.beginTransaction();
		try
		{
			if (brandList != null)
			{
				for (TLongDistanceTransportArea brand : brandList)
				{
					insertSingleData(db, brand);
				}
			}
			db.setTransactionSuccessful();
		}
		finally
		{
			db.endTransaction();
		}
	}

	public void insertSingleData(SQLiteDatabase db, TLongDistanceTransportArea brand)
	{
		// Positional values follow onCreate's column order: area id, city id, city name, area
		// name.
		String sqlStr = "INSERT INTO "+TABLE_NAME+" values (?,?,?,?)";
		db.execSQL(sqlStr, new Object[]{brand.getAreaId(), brand.getCityId(), brand.getCityName(), brand.getAreaName()});
	}

	public void updateDataOnId(SQLiteDatabase db, TLongDistanceTransportArea brand)
	{
		// Sets city_Id on the row with the given area_Id, the primary key, so only that area changes.
		String sqlStr = "update " + TABLE_NAME + " set " + cityId + " = ? where " + areaId + " = ? ";
		// If no row has that area id, nothing changes and no error is raised.
		db.execSQL(sqlStr, new Object[]{brand.getCityId(), brand.getAreaId()});
	}

	/**
	 * 删除所有数据
	 * @param db
	 */
	public void delAllData(SQLiteDatabase db)
	{
		// Empties the table but keeps its definition, unlike onDropTable.
		String sqlStr = "DELETE FROM " + TABLE_NAME;
		db.execSQL(sqlStr);
	}
}
