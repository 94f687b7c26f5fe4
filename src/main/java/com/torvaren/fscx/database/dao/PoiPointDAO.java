/*
 * Records looked-up POIs in POI_POINT with name, address, phone, coordinates and a counter. As
 * with the keyword history, callers find a row by POI name with isPoiResearchResultExist. They
 * then either increase its counter or insert a new row with a count of 1. Rows are matched by name
 * only, so lookup, update and delete treat all POIs with one name as the same entry.
 */
package com.torvaren.fscx.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import net.elbedor.search.PoiRcd;

public class PoiPointDAO implements BaseDAO {
	private final String TABLE_NAME = "POI_POINT";
	private final String COLUMN_ID = "ID";
	private final String COLUMN_POI_NAME = "POI_NAME";
	private final String COLUMN_POI_ADDR = "POI_ADDR";
	private final String COLUMN_POI_TEL = "POI_TEL";
	private final String COLUMN_POI_LON = "POI_LON";
	private final String COLUMN_POI_LAT = "POI_LAT";
	private final String COLUMN_COUNT = "RESEARCH_COUNT";
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Longitude and latitude are declared VARCHAR, yet selectCollectionPoint reads them back
		// as doubles with getDouble.
		String sqlStr = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" (" +
				COLUMN_ID+" INTEGER primary key AUTOINCREMENT, "+
				COLUMN_POI_NAME+" VARCHAR,"+
				COLUMN_POI_ADDR+" VARCHAR,"+
				COLUMN_POI_TEL+" VARCHAR,"+
				COLUMN_POI_LON+" VARCHAR, " +
				COLUMN_POI_LAT+" VARCHAR, " +
				COLUMN_COUNT+" INTEGER);";
		db.execSQL(sqlStr);
	}

	@Override
	public void onDropTable(SQLiteDatabase db) {
		String sqlStr = "DROP TABLE IF EXISTS "+TABLE_NAME;
		db.execSQL(sqlStr);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db) {
		onDropTable(db);
	}
	
	public void insertSingleData(SQLiteDatabase db, PoiRcd poi)
	{
		String sqlStr = "INSERT INTO "+TABLE_NAME+
				"("+COLUMN_POI_NAME+","+
				COLUMN_POI_ADDR+","+
				COLUMN_POI_TEL+","+
				COLUMN_POI_LON+","+
				COLUMN_POI_LAT+","+
				COLUMN_COUNT+")"+
				" values (?,?,?,?,?,?)";
		// The X coordinate goes into POI_LON and the Y coordinate into POI_LAT.
		db.execSQL(sqlStr, new Object[]{poi.getStrPoiName(), poi.getStrPoiAddress(), poi.getStrPoiPhone(), poi.getPoiCoorX(), poi.getPoiCoorY(), 1});
	}
	
	/**
	 * 根据POI名称查询记录ID
	 * @param db
	 * @param poi
	 * @return
	 */
	public Integer isPoiResearchResultExist(SQLiteDatabase db, PoiRcd poi){
		Integer id = null;
		String sqlStr = "SELECT "+COLUMN_ID+" FROM "+TABLE_NAME+" where 1=1 ";
		sqlStr += " and " +COLUMN_POI_NAME+" = ? ";
		// A null name is bound as the text "null". With several matches the id of the last row
		// read is returned, and with none the result is null.
		Cursor cursor = db.rawQuery(sqlStr, new String[]{String.valueOf(poi.getStrPoiName())});
		// 遍历
		while(cursor.moveToNext()){
			id = cursor.getInt(0);
		}
		cursor.close();
		return id;
	}
	public void updatePoiResearchResult(SQLiteDatabase db,Integer id)
	{
		// The id is pasted into the SQL; a null id gives ID = null, which updates no row.
		String sqlStr = " UPDATE " + TABLE_NAME+" SET "+COLUMN_COUNT+" = "+COLUMN_COUNT+"+1 WHERE ID = "+id;
		db.execSQL(sqlStr);
	}
	public void delAllPoiResearchResult(SQLiteDatabase db){
		String sqlStr = " DELETE FROM " + TABLE_NAME;
		db.execSQL(sqlStr);
	}
	
	public void delPoiResult(SQLiteDatabase db, PoiRcd poi)
	{
		String sqlStr = " DELETE FROM " + TABLE_NAME + " WHERE "+COLUMN_POI_NAME+" = ?";
		db.execSQL(sqlStr, new Object[]{String.valueOf(poi.getStrPoiName())});
	}

	public List<PoiRcd> selectCollectionPoint(SQLiteDatabase db) {
		List<PoiRcd>  list = new ArrayList<PoiRcd>();
		// Sorted by search count ascending, so the least-searched POIs come first. Columns 0 to 5
		// are read by position in onCreate order, and the count in column 6 is not copied.
		String sqlStr = "SELECT * FROM "+TABLE_NAME+" ORDER BY RESEARCH_COUNT";
    
		Cursor cursor = db.rawQuery(sqlStr, null);
		// 遍历
		while(cursor.moveToNext()){
			PoiRcd poi = new PoiRcd();
			// The integer key becomes the POI id as text, e.g. 12 gives "12".
			poi.setPoiID(cursor.getInt(0)+"");
			poi.setStrPoiName(cursor.getString(1));
			poi.setStrPoiAddress(cursor.getString(2));
			poi.setStrPoiPhone(cursor.getString(3));
			poi.setPoiCoorX(cursor.getDouble(4));
			poi.setPoiCoorY(cursor.getDouble(5));
			list.add(poi);
		}
		cursor.close();
		
		return list;
	}
}
