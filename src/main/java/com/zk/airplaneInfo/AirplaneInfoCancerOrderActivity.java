/*
 * Deletes one stored flight order, identified by the infoId intent extra, from the local database
 * as soon as the screen is created, then closes the database helper.
 */
package com.zk.airplaneInfo;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.torvaren.fscx.database.FscxDB;
import com.torvaren.util.BaseActivity;
import com.solvano.travel.R;

public class AirplaneInfoCancerOrderActivity extends BaseActivity {
	
	private FscxDB airplaneInfoDB;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.airplane_info_cancer_order_result);
		Intent intent = getIntent();
		String infoId = intent.getStringExtra("infoId");
		airplaneInfoDB = new FscxDB(this,"my.db",null,1);
		// Opens the database for writing before the delete.
		SQLiteDatabase db = airplaneInfoDB.getWritableDatabase();
		airplaneInfoDB.onCreate(db);
		airplaneInfoDB.deleteAirplaneOrderInfo(infoId);
		// Closed right after the delete; the helper is not used again on this screen.
		airplaneInfoDB.close();
	}
	

}
