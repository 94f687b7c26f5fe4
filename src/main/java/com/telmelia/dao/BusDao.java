/*
 * Read-only lookups against a bundled SQLite database stored as "INTO" in the app's files
 * directory, covering bus lines, stations and the table that links them. Each static method opens
 * its own handle, runs its queries, closes the cursor and the database, and returns plain
 * collections, so nothing is shared between calls. Search results come back as strings joined with
 * '#', and line2site returns station details keyed by their order on a line.
 */
package com.telmelia.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telmelia.domain.BusStationItem;

import java.util.ArrayList;
import java.util.HashMap;

public class BusDao {
	/**
	 * 相同名字的线路返回名字(公交线路号码)
	 * @param context
	 * @param name
	 * @return
	 */
	public static ArrayList<String> likeLineNama(Context context,String name) {
		
		// The file must already exist at this path: OPEN_READONLY does not create it, and
		// openDatabase throws if it is missing.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getFilesDir().getPath() + "/INTO", null, SQLiteDatabase.OPEN_READONLY); // 打开本地数据库
		// The term is wrapped in % on both sides, so any line whose name contains it matches, and
		// an empty term matches every row.
		Cursor cursor = db.query("busline", new String[] {"id","name"}, "name like ?",  
				new String[]{"%"+name+"%"}, null, null, null);
		ArrayList<String> bus = new ArrayList<>();
		while (cursor.moveToNext()) {
			int id = cursor.getInt(0);
			String name1 = cursor.getString(1);
			// For example, a row with name "K1" and id 7 becomes "K1#7".
			bus.add(name1+"#"+id);
		}

		cursor.close();
	
		db.close();

		return bus;
	}
	/**
	 * 相同名字的站点返回名字(公交站点名)
	 * @param context
	 * @param name
	 * @return
	 */
	public static ArrayList<String> likeStationNama(Context context, String name) {
		
		SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getFilesDir().getPath() + "/INTO", null, SQLiteDatabase.OPEN_READONLY); // 打开本地数据库
		Cursor cursor = db.query("busstation", new String[] { "id", "name" }, "name like ?",  
				new String[]{"%"+name+"%"}, null, null, null);
		ArrayList<String> bus = new ArrayList<>();
		while (cursor.moveToNext()) {
			int id = cursor.getInt(0);
			String name1 = cursor.getString(1);

			bus.add(name1+"#"+id);
		}

		cursor.close();
	
		db.close();

		return bus;
	}
	/**
	 * 根据线路ID返回所有的站点
	 * @param context
	 * @param lineID
	 * @return
	 */
	public static HashMap<Integer, BusStationItem> line2site(Context context,int lineID) {
		
		SQLiteDatabase db = SQLiteDatabase.openDatabase(
				context.getFilesDir().getPath() + "/INTO", null,
				SQLiteDatabase.OPEN_READONLY); // 打开本地数据库
		Cursor cursor = db.query("buslinestationnet",
				new String[] { "stationId", "sortNum" }, "busLineId = ?",
				new String[] { lineID + "" }, null, null, null);
		// Keyed by sortNum, so if two rows on one line share a sortNum, only the last one read is
		// kept.
		HashMap<Integer, BusStationItem> bus = new HashMap<>();
		while (cursor.moveToNext()) {
			int id = cursor.getInt(0);
			int sortNum = cursor.getInt(1);
			Cursor ss = db.query("busstation", new String[] { "name","lon","lat" }, "id = ?",
					new String[] { id + "" }, null, null, null);
			
			
			BusStationItem temp = new BusStationItem();
			temp.setId(id);
			// When no station row has this id, the item keeps only its id and its other fields
			// stay at their defaults.
			if (ss.moveToNext()) {
				String name = ss.getString(0);
				double lon = ss.getDouble(1);
				double lat = ss.getDouble(2);
				temp.setName(name);
				temp.setLat(lat);
				temp.setLon(lon);
			}
			ss.close();
			bus.put(sortNum, temp);
		}

		cursor.close();
	
		db.close();

		return bus;
	}
	/**
	 * 根据站点返回所有的线路
	 * @param context
	 * @param stationID
	 * @return
	 */
	public static ArrayList<String> site2line(Context context,int stationID) {
		
		SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getFilesDir().getPath() + "/INTO", null, SQLiteDatabase.OPEN_READONLY); // 打开本地数据库
		Cursor cursor = db.query("buslinestationnet", new String[] {"busLineId"},"stationId = ?"
				,new String[]{stationID+""}, null, null, null);
		ArrayList<String> bus = new ArrayList<>();
		while (cursor.moveToNext()) {
			int id = cursor.getInt(0);
			Cursor ss = db.query("busline", new String[] {"id","name","startTime","endTime"},"id = ?"
				,new String[]{id+""}, null, null, null);
			if(ss.moveToNext()){
				int id1 = ss.getInt(0);
				String name1 = ss.getString(1);
				String start = ss.getString(2);
				String end = ss.getString(3);
				// For example, line "K1" with id 7 and times "6:00" and "22:00" gives
				// "K1#7#6:00<->22:00"; a link to a missing line adds nothing.
				bus.add(name1+"#"+id1+"#"+start+"<->"+end);
			}
			ss.close();
		}

		cursor.close();
	
		db.close();

		return bus;
	}
}
