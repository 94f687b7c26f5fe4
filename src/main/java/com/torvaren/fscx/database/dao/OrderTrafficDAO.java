/*
 * Stores road-section traffic entries in the shi_shi_traffic table of a caller-supplied SQLite
 * database, turning rows into ShishiTraffic objects and objects back into rows. Each row's key is
 * made by joining roadId, secid and orderType. insertSingleData and delOneData must build that key
 * the same way, or a delete will not find its row. Reads return only road name, road id, secid and
 * order type, so the two node-name columns are written here but never read back. The caller opens
 * and closes the database.
 */
package com.torvaren.fscx.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zk.traffic.conditions.ShishiTraffic;

import java.util.ArrayList;
import java.util.List;

public class OrderTrafficDAO implements BaseDAO
{
	private final String TABLE_NAME = "shi_shi_traffic";
	private final String COLUMN_ID = "id";
	private final String COLUMN_ROAD_NAME = "roadName";
	private final String COLUMN_ROAD_ID = "roadId";
	private final String COLUMN_SECID = "secid";
	private final String COLUMN_END_NODE_NAME = "endnodename";
	private final String COLUMN_START_NODE_NAME = "startnodename";
	private final String COLUMN_ORDER_TYPE = "order_type";
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// Every column is VARCHAR and id is the primary key, so a second plain INSERT with the
		// same joined key is rejected by SQLite.
		String sqlStr = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" (" +
				COLUMN_ID+" VARCHAR primary key , " +
				COLUMN_ROAD_NAME+" VARCHAR," +
				COLUMN_ROAD_ID+" VARCHAR, " +
				COLUMN_SECID+" VARCHAR, " +
				COLUMN_END_NODE_NAME+" VARCHAR, " +
				COLUMN_START_NODE_NAME+" VARCHAR, " +
				COLUMN_ORDER_TYPE+" VARCHAR);";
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
		String sqlStr = "DROP TABLE IF EXISTS "+TABLE_NAME;
		db.execSQL(sqlStr);
	}
	/**
	 * 查询数据
	 * @param db
	 * @return
	 */
	public List<ShishiTraffic> selectAllDate(SQLiteDatabase db){
		List<ShishiTraffic>  resultList =new ArrayList<ShishiTraffic>();
		
		Cursor  cursor = db.rawQuery("SELECT "+COLUMN_ROAD_NAME+","+
										COLUMN_ROAD_ID+","+
										COLUMN_SECID+","+
										COLUMN_ORDER_TYPE+
								" FROM "+TABLE_NAME, null);
		// 遍历
		while(cursor.moveToNext()){
			ShishiTraffic brand = new ShishiTraffic();
			brand.setRoadName(cursor.getString(0));;
			brand.setRoadId(cursor.getString(1));
			brand.setSecid(cursor.getString(2));
			brand.setOrderType(cursor.getString(3));
			
			resultList.add(brand);
		}
		cursor.close();
		return resultList;
	}
	/***
	 * 查询数据库
	 * @param db
	 * @param orderType
	 * @param segId
	 * @param id
	 * @return
	 */
	public List<ShishiTraffic> selectDate(SQLiteDatabase db, String orderType, String segId, String id){
		List<ShishiTraffic>  resultList =new ArrayList<ShishiTraffic>();
		Cursor cursor = null;
    	try
    	{
			List<String> args = new ArrayList<String>();
			// Starting the WHERE clause with 1=1 lets each optional filter below be added with a
			// plain "and"; with no filters the query returns every row.
			String sqlStr = "SELECT "+COLUMN_ROAD_NAME+","+
										COLUMN_ROAD_ID+","+
										COLUMN_SECID+","+
										COLUMN_ORDER_TYPE+
								" FROM "+TABLE_NAME+" where 1=1";
			// Null or empty filters are skipped, and each added placeholder gets its value
			// appended to args in the same order, so ? positions and bound values stay aligned.
			// Example: orderType "1", segId null, id "R5S91" gives two conditions and args ["1",
			// "R5S91"].
			if (orderType != null && !orderType.equals("")) {
				sqlStr += " and "+COLUMN_ORDER_TYPE+" = ? ";
				args.add(orderType);
			}
			if (segId != null && !segId.equals("")) {
				sqlStr += " and "+COLUMN_SECID+" = ? ";
				args.add(segId);
			}
			if (id != null && !id.equals("")) {
				sqlStr += " and "+COLUMN_ID+"= ? ";
				args.add(id);
			}
			cursor = db.rawQuery(sqlStr, args.toArray(new String[args.size()]));
			while(cursor.moveToNext()){
				ShishiTraffic brand = new ShishiTraffic();
				brand.setRoadName(cursor.getString(0));
				brand.setRoadId(cursor.getString(1));
				brand.setSecid(cursor.getString(2));
				brand.setOrderType(cursor.getString(3));
				resultList.add(brand);
			}
		}
    	catch(Exception e)
    	{
    		// Any failure is printed and the rows read so far are returned, so callers get a list,
    		// possibly empty, rather than an exception.
    		e.printStackTrace();
    	}
    	finally{
    		if (cursor != null) {
    			try
    			{
    				cursor.close();
    			}
    			catch(Exception e)
    			{
    				e.printStackTrace();
    			}
    		}
    	}
    	
    	return resultList;
    }
	
	
	/**
	 * 开启事务批量插入数据
	 * @param db
	 * @param infoList
	 */
	public void insertBatchData(SQLiteDatabase db, List<ShishiTraffic> infoList){
		// One transaction wraps all inserts: if any insert throws, setTransactionSuccessful is
		// skipped and endTransaction rolls back the whole batch; a null list commits an empty
		// transaction.
		db.beginTransaction(); 
		try {
		if (infoList != null) {
			for (ShishiTraffic info : infoList)
			{
				insertSingleData(db, info);
			}
		}
		db.setTransactionSuccessful(); 
		} finally {
        db.endTransaction();
		}
	}
	
	public void insertSingleData(SQLiteDatabase db, ShishiTraffic info){
		String sqlStr = "INSERT INTO "+TABLE_NAME+" values (?,?,?,?,?,?,?)";
		// The key is the plain concatenation of road id, secid and order type, e.g. "R5", "S9",
		// "1" gives "R5S91"; a null part becomes the text "null". The seven values follow the
		// column order of onCreate.
		db.execSQL(sqlStr, new Object[]{info.getRoadId()+info.getSecid()+info.getOrderType(),
										info.getRoadName(),
										info.getRoadId(),
										info.getSecid(),
										info.getEndnodename(),
										info.getStartnodename(),
										info.getOrderType()});
	}
	
	/**
	 * 删除所有数据
	 * @param db
	 */
	public void delAllData(SQLiteDatabase db){
		String sqlStr = "DELETE FROM "+TABLE_NAME;
		db.execSQL(sqlStr);
	}
	
	public void delOneData(SQLiteDatabase db, ShishiTraffic info){
		// Built exactly as in insertSingleData, so a change to either key formula must be made in
		// both places.
		String id = info.getRoadId()+info.getSecid()+info.getOrderType();
		String sqlStr = "DELETE FROM "+TABLE_NAME+" WHERE "+COLUMN_ID+" = ?";
		db.execSQL(sqlStr, new Object[]{id});
	}
}
