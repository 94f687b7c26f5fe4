/*
 * Gives each DAO subclass the context and the DBOpenHelper returned by getInstance. onDestory only
 * nulls these two references.
 */
package com.melreria.it.sqlite.dao;

import android.content.Context;

import com.melreria.it.sqlite.util.DBOpenHelper;

public class BaseDao {
	protected Context mContext;
	protected DBOpenHelper mDBOpenHelper;
	
	public BaseDao(Context context) {
		this.mContext = context;
		this.mDBOpenHelper = DBOpenHelper.getInstance(this.mContext);
	}
  
   public void onDestory() {
   		this.mDBOpenHelper = null;
   		this.mContext = null;
   }
}
