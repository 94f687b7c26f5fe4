/*
 * Stores and reads short history entries in the EditHistory table, grouped by a type string and by
 * the current city taken from GloableParameters.cityName. Each method opens a database through the
 * EditHistory helper, does its work, and closes it again.
 */
package com.telmelia.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telmelia.db.EditHistory;
import com.telmelia.util.GloableParameters;

import java.util.ArrayList;
import java.util.List;

/**
 * 用来维护历史
 * 
 */
public class EditHistoryDao {
	private SQLiteDatabase db;
	private EditHistory edithistory;
	/**
	 * 初始化
	 * @param context
	 */
	public EditHistoryDao(Context context) {
		edithistory = new EditHistory(context);
	}
	/**
	 * 查找当前城市相的数据
	 * @param type
	 * @return
	 */
	public List<String> findAllByType(String type) {
		// A writable handle is used even for this read, and the field is reassigned on every call.
		db = edithistory.getWritableDatabase();
		
		ArrayList<String> list = new ArrayList<>();
		
		Cursor cursor = db.query("EditHistory", 
				new String[] {"item"}, "type = ? and city = ?",
				new String[]{type,GloableParameters.cityName}, null, null, null);
		
		while(cursor.moveToNext()){
			String item = cursor.getString(0);
			list.add(item);
		}
		
		cursor.close();
		
		db.close();
		
		return list;
	}
	/**
	 * 添加数据
	 * @param item 
	 * @param type
	 */
	public void add(String item,String type) {
		db = edithistory.getWritableDatabase();
		
		Cursor cur = db.query("EditHistory", 
				new String[] {"item"}, "item = ? and type = ? and city = ?",
				new String[]{item,type,GloableParameters.cityName}, null, null, null);
		// Inserts only when the same item, type and city are not stored yet, so repeated adds keep
		// a single row.
		if(!cur.moveToNext()){
			ContentValues cv = new ContentValues();
			cv.put("item", item);
			cv.put("city", GloableParameters.cityName);
			cv.put("type",type);
			db.insert("EditHistory", null, cv);
		}
		cur.close();
		db.close();
		
	}
	/**
	 * 删除指定内容
	 * @param item 内容
	 * @param type 域
	 */
	public void delete(String item, String type) {
		db = edithistory.getWritableDatabase();
		// Unlike the query and add, this filter has no city, so matching rows are removed for
		// every city.
		db.delete("EditHistory", "type=? and item=?",
				new String[]{type,item});
		db.close();
	}
	
	public void deleteAll(){
		
	}

}
