/*
 * Keeps the app's SQLite database through ORMLite. The file itsqlite.db, at schema version 1,
 * holds tables for the member, contact, order and ticket beans. onCreate creates all four tables,
 * and onUpgrade drops them and runs creation again, so an upgrade discards stored rows.
 * getInstance lazily builds one shared helper, and the two DAO getters hand out ORMLite DAOs typed
 * by the key the caller expects. SQL errors are printed and swallowed, so callers see a null DAO
 * or missing tables rather than an exception.
 */
package com.melreria.it.sqlite.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.melreria.it.entity.ContactsBean;
import com.melreria.it.entity.MemberBean;
import com.melreria.it.entity.OrdersBean;
import com.melreria.it.entity.TicketsBean;

import java.sql.SQLException;

public class DBOpenHelper extends OrmLiteSqliteOpenHelper {

	private static DBOpenHelper mDBHelper = null;

	// 数据库名
	private static final String DATABASE_NAME = "itsqlite.db";

	// 数据库版本
	private static final int DATABASE_VERSION = 1;

	public DBOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Later calls return the helper built for the first context; any context passed afterwards is
	 * ignored.
	 */
	public static DBOpenHelper getInstance(Context context) {
		if (null == mDBHelper) {
			mDBHelper = new DBOpenHelper(context);
		}
		return mDBHelper;
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			// createTableIfNotExists leaves existing tables alone; if one call throws, the tables
			// after it in this list are not attempted.
			TableUtils.createTableIfNotExists(connectionSource,
					MemberBean.class);
			TableUtils.createTableIfNotExists(connectionSource,
					ContactsBean.class);
			TableUtils.createTableIfNotExists(connectionSource,
					OrdersBean.class);
			TableUtils.createTableIfNotExists(connectionSource,
					TicketsBean.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onUpgrade(SQLiteDatabase database,
			ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			// The true flag ignores errors, so a table that does not exist yet does not stop the
			// drops that follow.
			TableUtils.dropTable(connectionSource, MemberBean.class, true);
			TableUtils.dropTable(connectionSource, ContactsBean.class, true);
			TableUtils.dropTable(connectionSource, OrdersBean.class, true);
			TableUtils.dropTable(connectionSource, TicketsBean.class, true);
			// The single-argument onCreate inherited from the ORMLite helper leads back to the
			// two-argument override above, which rebuilds all four tables.
			onCreate(database);

		} catch (SQLException e) {
			e.printStackTrace();

		}
	}

	@Override
	public void close() {
		super.close();
	}

	/**
	 * 获取主键类型为Integer的Dao
	 * 
	 * @param clazz
	 *            bean类型
	 * @return Dao<T, Integer>
	 */
	public <T> Dao<T, Integer> getDaoEntityPkInt(Class<T> clazz) {
		// Stays null when getDao throws, so callers must check for null. Both getters call the
		// same getDao, and the key type is only what the caller declares; it is not checked
		// against the bean.
		Dao<T, Integer> mDao = null;
		try {
			mDao = getDao(clazz);

		} catch (SQLException e) {
			e.printStackTrace();

		}
		return mDao;
	}

	/**
	 * 获取主键类型为String的Dao
	 * 
	 * @param clazz
	 *            bean
	 * @return Dao<T, String>
	 */
	public <T> Dao<T, String> getDaoEntityPkStr(Class<T> clazz) {
		Dao<T, String> mDao = null;
		try {
			mDao = getDao(clazz);

		} catch (SQLException e) {
			e.printStackTrace();

		}
		return mDao;
	}

}
