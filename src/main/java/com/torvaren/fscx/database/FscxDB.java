/*
 * Opens the SQLite file FS.db through SQLiteOpenHelper and holds two tables: a books table with
 * name and author, and a flight-order table whose columns are all text apart from its
 * autoincrement key. onCreate builds both; every other method opens the database itself through
 * getReadableDatabase or getWritableDatabase, so callers pass only values. Query methods return
 * open Cursors that the caller must close.
 */
package com.torvaren.fscx.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FscxDB extends SQLiteOpenHelper {
    
    private static final String DATABASE_NAME = "FS.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on databases created at a lower version.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_NAME = "books_table";
    private static final String BOOK_ID = "book_id";
    private static final String BOOK_NAME = "book_name";
    private static final String BOOK_AUTHOR = "book_author";   
    
    //航班订单记录表名
    private static final String HBDT_ORDER_TABLE_NAME = "user_airplane_info_order_table";
    /**
     * Text key used for lookups and deletes; unlike airplaneInfoId it has no unique constraint, so
     * several rows may share one infoId.
     */
    private static final String INFO_ID="infoId";
    private static final String AIRPLANE_STATE="airplane_state";
    private static final String AIRPLANE_INFO_ID="airplaneInfoId";
    private static final String ARRIVAL_IN="arrivalIn";
    private static final String ARRIVAL_OUT="arrivalOut";
    private static final String COMPANY_NAME="companyName";
    private static final String COMPANY_NUM="companyNum";
    private static final String ARRIVAL_TIME="arrivalTime";
    private static final String START_OFF_TIME="startOffTime";
    private static final String PLAN_TIME="planTime";
    private static final String ESTIMATE_TIME="estimateTime";
    private static final String GATE="gate";
    private static final String LUGGAGE_BELT="luggageBelt";
    private static final String ARRIVAL_IN_AREA = "arrivalInArea";

    
    public FscxDB(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    
    public FscxDB(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    	// IF NOT EXISTS lets onUpgrade call onCreate again while other tables still exist.
    	String sql = " CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("  
                + BOOK_ID  + " INTEGER primary key autoincrement, "  
                + BOOK_NAME + " text, " 
                + BOOK_AUTHOR + " text" 
                + ");";  
        db.execSQL(sql);
        
        String sql_airplane = " CREATE TABLE IF NOT EXISTS " + HBDT_ORDER_TABLE_NAME + " ("
                + AIRPLANE_INFO_ID + " INTEGER primary key autoincrement, " 
                + INFO_ID + " VARCHAR," 
                + AIRPLANE_STATE + " VARCHAR,"
                + ARRIVAL_IN + " VARCHAR," 
                + ARRIVAL_OUT + " VARCHAR," 
                + COMPANY_NAME + " VARCHAR," 
                + COMPANY_NUM + " VARCHAR,"
                + ARRIVAL_TIME + " VARCHAR," 
                + START_OFF_TIME + " VARCHAR," 
                + ESTIMATE_TIME + " VARCHAR,"
                + GATE + " VARCHAR," 
                + LUGGAGE_BELT + " VARCHAR," 
                + ARRIVAL_IN_AREA + " VARCHAR," 
                + PLAN_TIME + " VARCHAR"
                + ");";  
        
        db.execSQL(sql_airplane);
        
        
    }  

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the books table is dropped and rebuilt, losing its rows; the flight-order table is
        // skipped by IF NOT EXISTS and keeps its data.
        String sql = "DROP TABLE IF EXISTS " + TABLE_NAME;  
        db.execSQL(sql);  
        onCreate(db);  
    }
    
    public void dropTable(SQLiteDatabase db, String tableName) {
    	// The name is concatenated unquoted, so it must be a plain table name.
    	String sql = " DROP TABLE IF EXISTS " + tableName;  
        db.execSQL(sql);
    }

    // 查询表中所有数据
     public Cursor select(String tableName) {
          SQLiteDatabase db = this.getReadableDatabase();
          // All-null arguments select every column and row, in stored order.
          return db.query(tableName, null, null, null, null, null, null);
     }

     // 查询表中所有数据,按照时间排序,最新一条记录在第一条
     public Cursor airplaneOrderSelect(String tableName) {
          SQLiteDatabase db = this.getReadableDatabase();
          // planTime is VARCHAR, so rows sort as text: descending, "9:00" comes before "10:00"
          // because '9' sorts after '1'. The named table must have a planTime column.
          return db.query(tableName, null, null, null, null, null, "planTime desc");
     }

     // 插入数据库
     public long insert(String bookname, String author) {
          SQLiteDatabase db = this.getWritableDatabase();
          ContentValues cv = new ContentValues();
          cv.put(BOOK_NAME, bookname);
          cv.put(BOOK_AUTHOR, author);
          // Returns the new rowid, or -1 if the insert fails.
          return db.insert(TABLE_NAME, null, cv);
     }

     // 删除数据库指定记录
     public void delete(int id) {
           SQLiteDatabase db = this.getWritableDatabase();
           String where = BOOK_ID + " = ?";
           String[] whereValue = { Integer.toString(id) };
           // Removes at most one row, since book_id is the primary key.
           db.delete(TABLE_NAME, where, whereValue);
     }

     // 更新数据库指定数据
     public void update(int id ,String bookname, String author) {
         SQLiteDatabase db = this.getWritableDatabase();
         String where = BOOK_ID + " = ?";
         String[] whereValue = { Integer.toString(id) };

         ContentValues cv = new ContentValues();
         cv.put(BOOK_NAME, bookname);
         cv.put(BOOK_AUTHOR, author);
         db.update(TABLE_NAME, cv, where, whereValue);
     }

     // ------------------------------------------------航班的订单数据库操作------------------------------------------------
     //根据infoId来寻找数据
     public Cursor selectAirplaneOrderInfoById(String infoId) {
     	SQLiteDatabase db = this.getReadableDatabase();
     	Cursor cursor;
     	// A null or empty infoId skips the filter and returns every flight-order row.
     	if (infoId !=null &&!infoId.equals("")) {
     		cursor = db.query(HBDT_ORDER_TABLE_NAME, null, INFO_ID+"=?", new String[]{ infoId}, null, null, null);
     	} else {
     		cursor = db.query(HBDT_ORDER_TABLE_NAME, null, null, null, null, null, null);
     	}
         return cursor;
     }
     
     public long insertAirplaneOrderInfo(String infoId, String airplaneState, String arrivalIn, String arrivalOut,
     			String companyName, String companyNum, String arrivalTime, String startOffTime, String planTime,
     			String estimateTime, String gate, String luggageBelt, String arrivalInArea){
     	SQLiteDatabase db = this.getWritableDatabase();
         ContentValues cv = new ContentValues();
         cv.put(INFO_ID, infoId);
         cv.put(AIRPLANE_STATE, airplaneState);
         cv.put(ARRIVAL_IN, arrivalIn);
         cv.put(ARRIVAL_OUT, arrivalOut);
         cv.put(COMPANY_NAME, companyName);
         cv.put(COMPANY_NUM, companyNum);
         cv.put(ARRIVAL_TIME, arrivalTime);
         cv.put(START_OFF_TIME, startOffTime);
         cv.put(PLAN_TIME, planTime);
         cv.put(ESTIMATE_TIME, estimateTime);
         cv.put(GATE, gate);
         cv.put(LUGGAGE_BELT, luggageBelt);
         cv.put(ARRIVAL_IN_AREA, arrivalInArea);
         // INFO_ID is the null-column hack, used only if the values were empty; the database is
         // closed afterwards, and the next get call reopens it.
         long row = db.insert(HBDT_ORDER_TABLE_NAME,INFO_ID, cv);
         db.close();
         return row;
     }
     
     public void deleteAirplaneOrderInfo(String id) {
         SQLiteDatabase db = this.getWritableDatabase();
         String where = INFO_ID + " = ?";
         String[] whereValue = {id};
         // Matches on infoId rather than the primary key, so every row with that infoId is
         // removed.
         db.delete(HBDT_ORDER_TABLE_NAME, where, whereValue);
     }
     
     public void deleteTableData(String tableName){
         SQLiteDatabase db = this.getWritableDatabase();
         // A null where clause deletes all rows but keeps the table.
         db.delete(tableName, null, null);
     }
}
