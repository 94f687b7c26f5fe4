/*
 * Maps rows of the t_train_place SQLite table (text columns, keyed by train_id) to and from
 * TTrainPlace objects, using the SQLiteDatabase each method is given. onCreate drops any existing
 * table before creating it, so each call discards stored rows, while onUpgrade only drops.
 * selectAllDate reads every row by column index, and insertBatchData runs insertSingleData for
 * each item inside one transaction.
 */
package com.torvaren.fscx.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zk.tlxx.vo.TTrainPlace;

import java.util.ArrayList;
import java.util.List;

/**
 * The operation class of data table.
 *
 */
public class TTrainPlaceDAO implements BaseDAO {
	/**
	 * The table name and column names.
	 */
	private final String TABLE_NAME = "t_train_place" ;
	private final String COLUMN_TRAIN_ID = "train_id" ;
	private final String COLUMN_STA_NAME = "sta_name" ;
	private final String COLUMN_STA_SIM = "sta_sim" ;
	private final String COLUMN_STA_ALL = "sta_all" ;
	private final String COLUMN_STA_FIRST = "sta_first" ;
	
	@Override
	public void onCreate(SQLiteDatabase db) {
        // Because of this drop, the IF NOT EXISTS below never finds an old table, and the result
        // is always a fresh, empty one.
        onDropTable(db);
		
		String sql = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME
						+" ("+ COLUMN_TRAIN_ID+" VARCHAR primary key , "
						+COLUMN_STA_NAME  + " VARCHAR,"
						+COLUMN_STA_SIM  + " VARCHAR, "
						+COLUMN_STA_ALL  + " VARCHAR, "
						+COLUMN_STA_FIRST +" VARCHAR);" ;
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db) {
		onDropTable(db);
	}

	@Override
	public void onDropTable(SQLiteDatabase db) {
		String sql = "DROP TABLE IF EXISTS "+TABLE_NAME ;
		db.execSQL(sql);
	}

	/**
	 * Select train data from table.
	 */
	public List<TTrainPlace> selectAllDate(SQLiteDatabase db){
		List<TTrainPlace> resultList = new ArrayList<TTrainPlace>() ;
		// The cursor reads these five columns by index 0 to 4, so this order must match the
		// setters below.
		String sql = "SELECT " +
						COLUMN_TRAIN_ID+","
						+COLUMN_STA_NAME+","
						+COLUMN_STA_SIM+","
						+COLUMN_STA_ALL+","
						+COLUMN_STA_FIRST +
						" FROM "+TABLE_NAME;
		Cursor cursor = db.rawQuery(sql,null);
		while(cursor.moveToNext()){
			TTrainPlace brand = new TTrainPlace() ;
			brand.setTrainId(cursor.getString(0));
			brand.setStaName(cursor.getString(1));
			brand.setStaSim(cursor.getString(2));
			brand.setStaAll(cursor.getString(3));
			brand.setStaFirst(cursor.getString(4));
			resultList.add(brand);
		}
		cursor.close();
		return resultList ;
	}
	
	/**
	 * Bulk insertion data.
	 */
	public void insertBatchData(SQLiteDatabase db,List<TTrainPlace> brandList){
		// Open a transaction.
		db.beginTransaction();
		// All inserts commit together; an exception, such as a repeated train_id key, skips
		// setTransactionSuccessful so endTransaction rolls the batch back. A null list commits an
		// empty transaction.
		try {
		// Execute insert data to table.
		if(brandList!=null){
			for(TTrainPlace brand : brandList){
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
	
	public void insertSingleData(SQLiteDatabase db, TTrainPlace brand){
		// The values are positional, so the bind array must follow the CREATE TABLE column order.
		String sql = "INSERT INTO "+TABLE_NAME+" values (?,?,?,?,?)" ;
		db.execSQL(sql, new Object[]{brand.getTrainId(),brand.getStaName()
										,brand.getStaSim(),brand.getStaAll()
										,brand.getStaFirst()});
	}

	/**
	 * Removes every row but keeps the table.
	 */
	public void delAllData(SQLiteDatabase db){
		String sql = "DELETE FROM "+TABLE_NAME ;
		db.execSQL(sql);
	}

}
