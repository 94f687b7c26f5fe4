/*
 * Saves favourite routes in COLLECTION_POINT: the name, address and coordinates of a start and an
 * end point, plus a use count. A route is identified by its start and end names only.
 * isPoiResearchResultExist finds its ID or null, and updatePoiResearchResult increments an
 * existing row. insertSingleData adds a new row at count 1. selectCollectionPoint reads every row
 * back into TCollectionPoint by fixed column position, so the CREATE column order and those
 * indices must change together. onUpgrade drops the table, and onCreate must then recreate it.
 */
package com.torvaren.fscx.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torvaren.fscx.database.pojo.TCollectionPoint;

import java.util.ArrayList;
import java.util.List;

import net.elbedor.search.PoiRcd;

/**
 * 提供对COLLECTION_POINT表进行对应操作的类
 * @see BaseDAO
 *
 */
public class CollectionPointDAO implements BaseDAO {

	// 表名称
	private final String TABLE_NAME = "COLLECTION_POINT";
	// 列名称
	private final String COLUMN_ID = "ID";
	private final String COLUMN_START_POI_NAME = "START_POI_NAME";
	private final String COLUMN_START_POI_ADDR = "START_POI_ADDR";
	/**
	 * Coordinates are kept in VARCHAR columns and read back as strings in selectCollectionPoint.
	 */
	private final String COLUMN_START_POI_LON = "START_POI_LON";
	private final String COLUMN_START_POI_LAT = "START_POI_LAT";
	private final String COLUMN_END_POI_NAME = "END_POI_NAME";
	private final String COLUMN_END_POI_ADDR = "END_POI_ADDR";
	private final String COLUMN_END_POI_LON = "END_POI_LON";
	private final String COLUMN_END_POI_LAT = "END_POI_LAT";
	private final String COLUMN_COUNT = "RESEARCH_COUNT";
	
	public CollectionPointDAO(){
		
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuilder sql = new StringBuilder();
		// This order fixes cursor indices 0 to 9 in selectCollectionPoint; inserting a column
		// anywhere but the end would shift every read after it.
		sql.append("CREATE TABLE IF NOT EXISTS COLLECTION_POINT (ID INTEGER primary key AUTOINCREMENT, START_POI_NAME VARCHAR,START_POI_ADDR VARCHAR, " +
				"START_POI_LON VARCHAR, START_POI_LAT VARCHAR, END_POI_NAME VARCHAR, END_POI_ADDR VARCHAR, END_POI_LON VARCHAR, END_POI_LAT VARCHAR,RESEARCH_COUNT INTEGER);");
		db.execSQL(sql.toString());
	}

	@Override
	public void onDropTable(SQLiteDatabase db) {
		StringBuilder sql = new StringBuilder();
		sql.append("DROP TABLE IF EXISTS COLLECTION_POINT");
		db.execSQL(sql.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db) {
		this.onDropTable(db);
	}

	
	/**
	 * 添加一条数据
	 */
	public void insertSingleData(SQLiteDatabase db , PoiRcd StartPoi , PoiRcd EndPoi){
		// getPoiCoorX fills each LON column and getPoiCoorY each LAT column. The nine placeholders
		// line up one-to-one with the listed columns, ending with the starting count 1.
		db.execSQL("INSERT INTO " + TABLE_NAME + 
				"("+COLUMN_START_POI_NAME+","+COLUMN_START_POI_ADDR+","+COLUMN_START_POI_LON+","+
				COLUMN_START_POI_LAT+","+COLUMN_END_POI_NAME+","+COLUMN_END_POI_ADDR+","+COLUMN_END_POI_LON+","+
				COLUMN_END_POI_LAT+","+COLUMN_COUNT+") values (?,?,?,?,?,?,?,?,?)", 
				new Object[]{ StartPoi.getStrPoiName() , StartPoi.getStrPoiAddress() , StartPoi.getPoiCoorX() , 
						StartPoi.getPoiCoorY() , EndPoi.getStrPoiName() , EndPoi.getStrPoiAddress() , EndPoi.getPoiCoorX() ,
						EndPoi.getPoiCoorY() , 1});
	}

	/**
	 * 查询具体记录是否存在
	 * @return 存在时返回记录ID，不存在时返回null
	 */
	public Integer isPoiResearchResultExist(SQLiteDatabase db , PoiRcd StartPoi , PoiRcd EndPoi){
		Integer ret = null;		
		String sql =  "SELECT "+COLUMN_ID+" FROM "+TABLE_NAME+" where 1=1 ";
		sql = sql + " and "+COLUMN_START_POI_NAME+" = ? ";
		sql = sql + " and "+COLUMN_END_POI_NAME+" = ? ";
		// Only the two names are compared. Two routes with equal names but different addresses or
		// coordinates count as one, and the last matching row's ID is returned.
		Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(StartPoi.getStrPoiName()), String.valueOf(EndPoi.getStrPoiName())});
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
		// The id is concatenated into the SQL. A null id produces "ID = null", which updates no
		// row.
		String sql =  " UPDATE "+TABLE_NAME+" SET RESEARCH_COUNT = RESEARCH_COUNT+1 " +
						"WHERE ID = " +id;
		db.execSQL(sql);
	}
	
	/**
	 * 删除全部数据
	 */
	public void delAllPoiResearchResult(SQLiteDatabase db){
		String sql =  " DELETE FROM "+TABLE_NAME+"";
		// Removes every saved route; the table and its AUTOINCREMENT sequence remain.
		db.execSQL(sql);
	}
	
	/**
	 * 查询全部收藏记录
	 */
	public List<TCollectionPoint> selectCollectionPoint(SQLiteDatabase db){
		List<TCollectionPoint> list = new ArrayList<TCollectionPoint>();
		// SELECT * with no ORDER BY returns rows in whatever order SQLite scans them, so the list
		// order is not guaranteed.
		String sql =  "SELECT * FROM "+TABLE_NAME+"";
		Cursor cursor = db.rawQuery(sql, null);
		while(cursor.moveToNext()){
			TCollectionPoint point = new TCollectionPoint();
			// Index map: 0 ID, 1 to 4 start name, address, longitude, latitude, 5 to 8 the same
			// for the end point, 9 count.
			point.setId(cursor.getInt(0));
			point.setStartPoiName(cursor.getString(1));
			point.setStartPoiAddr(cursor.getString(2));
			point.setStartPoiLon(cursor.getString(3));
			point.setStartPoiLat(cursor.getString(4));
			point.setEndPoiName(cursor.getString(5));
			point.setEndPoiAddr(cursor.getString(6));
			point.setEndPoiLon(cursor.getString(7));
			point.setEndPoiLat(cursor.getString(8));
			point.setResearchCount(cursor.getInt(9));
			
			list.add(point);
		}
		cursor.close();
		return list;
	}
	
}
