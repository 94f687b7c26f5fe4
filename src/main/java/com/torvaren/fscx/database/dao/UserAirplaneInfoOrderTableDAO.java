package com.torvaren.fscx.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zk.airplaneInfo.AirplaneInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The database table(user_airplane_info_order_table) operation class.
 *
 */
public class UserAirplaneInfoOrderTableDAO implements BaseDAO{
	
	/**
	 *The table name.
	 */
	private final String TABLE_NAME = "user_airplane_info_order_table" ;
	/**
	 *The table column name by the table.
	 */

	private static final String AIRPLANE_INFO_ID = "airplaneInfoId";//Info Id(PRIMARY KEY)
	
	/**
	 * Plane code.
	 */
	private static final String INFO_ID = "infoId" ;

	/**
	 * Plan time, long type.
	 */
	private static final String PLAN_TIME = "planTime" ;

	/**
	 *Flight state.
	 */
	private static final String AIRPLANE_STATE = "airplane_state" ;
	
	/**
	 *The departure airport
	 */
	private static final String ARRIVAL_IN = "arrivalIn" ;
	
	/**
	 *Destination airport
	 */
	private static final String ARRIVAL_OUT = "arrivalOut" ;
	
	/**
	 * Airlines.
	 */
	private static final String COMPANY_NAME = "companyName" ;

	/**
	 * Flight number.
	 */
	private static final String COMPANY_NUM = "companyNum" ;
	
	/**
	 *Arrival time.
	 */
	private static final String ARRIVAL_TIME = "arrivalTime" ;
	
	/**
	 *Departure time.
	 */
	private static final String START_OFF_TIME = "startOffTime" ;
	
	/**
	 *Estimated time, long type.
	 */
	private static final String ESTIMATE_TIME = "estimateTime" ;
	
	/**
	 *Boarding gate.
	 */
	private static final String GATE = "gate" ;
	
	/**
	 * Baggage claim.
	 */
	private static final String LUGGAGE_BELT = "luggageBelt" ;
	
	/**
	 * Arrive in the area.
	 */
	private static final String ARRIVAL_IN_AREA = "arrivalInArea" ;
	
	/**
	 * Create tables.
	 * 
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// airplaneInfoId is an INTEGER key that SQLite numbers itself; insertSingleData binds null
		// to it and keeps the flight code in infoId.
		String sql_airplane = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+
						" ("	+AIRPLANE_INFO_ID+" INTEGER primary key autoincrement, "
	    				+INFO_ID  + " VARCHAR, "
								+AIRPLANE_STATE  + " VARCHAR, "
								+ARRIVAL_IN + " VARCHAR, "
								+ARRIVAL_OUT + " VARCHAR, "
								+COMPANY_NAME + " VARCHAR, "
								+COMPANY_NUM  + " VARCHAR, "
								+ARRIVAL_TIME + " VARCHAR, "
								+START_OFF_TIME + " VARCHAR, "
			
								+ESTIMATE_TIME +" VARCHAR, "
			                    +GATE  + " VARCHAR, "
								+LUGGAGE_BELT  + " VARCHAR, "
								+ARRIVAL_IN_AREA + " VARCHAR, "
								+PLAN_TIME + " VARCHAR);" ;
		db.execSQL(sql_airplane);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db) {
		// Upgrade drops the table and all stored flights. onCreate must run again before any read
		// or write.
		onDropTable(db);
	}
	@Override
	public void onDropTable(SQLiteDatabase db) {
		String sql = "DROP TABLE IF EXISTS "+TABLE_NAME ;
		db.execSQL(sql);
	}
	
	/**
	 * Get all airplane info data from database table.
	 */
	public List<AirplaneInfo> selectAllDate(SQLiteDatabase db){
		List<AirplaneInfo> resultList = new ArrayList<AirplaneInfo>() ;
		String sql = "SELECT " +
				INFO_ID+","
				+AIRPLANE_STATE+","
				+ARRIVAL_IN+","
				+ARRIVAL_OUT+","
				+COMPANY_NAME+","
				+COMPANY_NUM+","
				+ARRIVAL_TIME+","
				+START_OFF_TIME+","
				+ESTIMATE_TIME+","
				+GATE+","
				+LUGGAGE_BELT+","
				+ARRIVAL_IN_AREA+","
				+PLAN_TIME +
				" FROM "+TABLE_NAME;
		Cursor cursor = db.rawQuery(sql,null);
		while(cursor.moveToNext()){
			AirplaneInfo brand = new AirplaneInfo() ;
			brand.setInfoId(cursor.getString(0));
			brand.setAirplaneState(cursor.getString(1));
			brand.setArrivalIn(cursor.getString(2));
			brand.setArrivalOut(cursor.getString(3));
			brand.setCompanyName(cursor.getString(4));
			brand.setCompanyNum(cursor.getString(5));
			brand.setArrivalTime(cursor.getString(6));
			brand.setStartOffTime(cursor.getString(7));
			// The estimate and plan times come back from the getTime() text they were stored as.
			brand.setEstimateTime(cursor.getString(8).length() == 0 ? null : new Date(Long.parseLong(cursor.getString(8))));
			brand.setGate(cursor.getString(9));
			brand.setLuggageBelt(cursor.getString(10));
			brand.setArrivalInArea(cursor.getString(11));
			brand.setPlanTime(cursor.getString(12).length() == 0 ? null : new Date(Long.parseLong(cursor.getString(12))));
			resultList.add(brand);
		}
		cursor.close();
		return resultList ;
	}

	/**
	 * Get airplane info by infoId
	 * @param db
	 * @param infoId
	 */
	public AirplaneInfo selectInfoById(SQLiteDatabase db,String infoId){
		// Returns null when no row matches. Only infoId is filled in, and with several matches the
		// last row read wins.
		AirplaneInfo brand = null;

		String sql = "SELECT " +
				INFO_ID +
				" FROM "+TABLE_NAME+" where infoId = ?";

		// A null infoId is bound as the text "null".
		Cursor cursor = db.rawQuery(sql,new String[]{String.valueOf(infoId)});
		while(cursor.moveToNext()){
			brand = new AirplaneInfo();
			brand.setInfoId(cursor.getString(0));
		}
		cursor.close();
		return brand;
	}
	
	/**
	 * Bulk insertion data.
	 */
	public void insertBatchData(SQLiteDatabase db,List<AirplaneInfo> infoList){
		// Open a transaction.
		db.beginTransaction();
		try {
		// Execute insert data to table.
		if(infoList!=null){
			// With a null list an empty transaction is committed. Otherwise every row goes in
			// under one transaction.
			for(AirplaneInfo info : infoList){
				insertSingleData(db, info);
			}
		}
		// Mark the transaction as successful.
		db.setTransactionSuccessful();
		} finally {
		// Close the transaction.
		db.endTransaction();
		}
	}
	
	/**
	 * Insert a data to table.
	 * @param db
	 * @param info
	 */
	public void insertSingleData(SQLiteDatabase db, AirplaneInfo info){
		String sql = "INSERT INTO "+TABLE_NAME+"(" +
				AIRPLANE_INFO_ID+
				","+INFO_ID+
				","+AIRPLANE_STATE+
				","+ARRIVAL_IN+
				","+ARRIVAL_OUT+
				","+COMPANY_NAME+
				","+COMPANY_NUM+
				","+ARRIVAL_TIME+
				","+START_OFF_TIME+
				","+ESTIMATE_TIME+
				","+GATE+
				","+LUGGAGE_BELT+
				","+ARRIVAL_IN_AREA +
				","+PLAN_TIME +")" +
				" values (?,?,?,?,?,?,?,?,?,?,?,?,?,?)" ;

		String companyName=info.getCompanyName();
		String companyNum=info.getCompanyNum();
		String airplaneState=info.getAirplaneState();
		String arrivalInArea=info.getArrivalInArea();
		String gate=info.getGate();

		String estimateTimeS ;
		// The estimate time is stored as the text of its getTime() value, for example
		// 1500000000000 becomes "1500000000000". A null value is stored as "".
		if (info.getEstimateTime()==null){
			estimateTimeS = "";
		}else {
			estimateTimeS = info.getEstimateTime().getTime()+"";
		}

		String arrivalIn=info.getArrivalIn();
		String arrivalOut=info.getArrivalOut();
		String luggageBelt=info.getLuggageBelt();
		String infoId=info.getInfoId();

		String arrivalTimeS;
		if(info.getArrivalTime()==null){
			// A missing arrival or departure time is stored as "---", unlike the "" used for a
			// missing estimate or plan time. Readers have to tell the two placeholders apart.
			arrivalTimeS = "---";
		}else{
			arrivalTimeS = info.getArrivalTime();
		}

		String startOffTimeS;
		if(info.getStartOffTime() == null){
			startOffTimeS = "---";
		}else{
			startOffTimeS = info.getStartOffTime();

		}


		// The key column gets null, so SQLite numbers the row; infoId goes into its own column,
		// which selectInfoById and delOneData read.
		db.execSQL(sql, new Object[]{null,infoId
										,airplaneState
										,arrivalIn,arrivalOut
										,companyName, companyNum
										,arrivalTimeS,startOffTimeS
										,estimateTimeS, gate
										,luggageBelt,arrivalInArea
										,info.getPlanTime()==null ? "" : info.getPlanTime().getTime()+""});
	}

	/**
	 * Delete all data from database.
	 * @param db
	 */
	public void delAllData(SQLiteDatabase db){
		String sql = "DELETE FROM "+TABLE_NAME ;
		db.execSQL(sql);
	}

	/**
	 * Delete one data by Id from database.
	 * @param id
	 * @param db
	 */
	public void delOneData(SQLiteDatabase db,String id){
		// Deletes by infoId rather than by row key, removing every row with that value. A
		// non-matching id deletes nothing.
		String sql = "DELETE FROM "+TABLE_NAME + " WHERE "+INFO_ID +" = ? " ;
		db.execSQL(sql,new Object[]{id});
	}

}
