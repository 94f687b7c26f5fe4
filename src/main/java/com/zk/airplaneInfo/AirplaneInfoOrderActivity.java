package com.zk.airplaneInfo;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.torvaren.fscx.database.FscxDB;
import com.torvaren.util.BaseActivity;
import com.solvano.travel.R;

import java.text.SimpleDateFormat;

/**
 * Saves the flight passed in the intent to the local table, at most once per infoId.
 */
public class AirplaneInfoOrderActivity extends BaseActivity {
	private FscxDB airplaneInfoDB;
	private static final String INFO_ID = "infoId";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.airplane_info_order_result);
		String companyName = "";
		String airplaneState = "";
		String arrivalTime = "";
		String planTime = "";
		String infoId = "";
		String gate = "";
		String arrivalIn = "";
		String arrivalOut = "";
		String luggageBelt = "";
		String startOffTime = "";
		String arrivalInArea = "";
		String companyNum = "";
		String estimateTime = "";
		SimpleDateFormat minFormat = new SimpleDateFormat("HH:mm");
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
		Intent sIntent = getIntent();
		AirplaneInfo info = (AirplaneInfo) sIntent
				.getSerializableExtra("com.torvaren.fscx.cxdt.ser");
		companyName = info.getCompanyName();
		companyNum = info.getCompanyNum();
		airplaneState = info.getAirplaneState();
		arrivalInArea = info.getArrivalInArea();
		gate = info.getGate();
		// Dates are stored as epoch milliseconds in string form, or "" when absent.
		estimateTime = info.getEstimateTime() == null ? "" : info
				.getEstimateTime().getTime()
				+ "";
		arrivalIn = info.getArrivalIn();
		arrivalOut = info.getArrivalOut();
		luggageBelt = info.getLuggageBelt();
		infoId = info.getInfoId();
		// A missing arrival or departure time is stored as "---" rather than null.
		arrivalTime = info.getArrivalTime() == null ? "---" : info
				.getArrivalTime();
		startOffTime = info.getStartOffTime() == null ? "---" : info
				.getStartOffTime();
		planTime = info.getPlanTime() == null ? "" : info.getPlanTime()
				.getTime() + "";
		airplaneInfoDB = new FscxDB(this, "my.db", null, 1);
		SQLiteDatabase db = airplaneInfoDB.getWritableDatabase();
		airplaneInfoDB.onCreate(db);
		// Looks up an existing row by infoId. The insert below runs only when none is found, so
		// opening the same flight again adds no duplicate.
		Cursor mCursor = airplaneInfoDB.selectAirplaneOrderInfoById(infoId);
		AirplaneInfo cursorinfo = null;
		if (mCursor.moveToNext()) {
			cursorinfo = new AirplaneInfo();
			cursorinfo.setInfoId(mCursor.getString(mCursor
					.getColumnIndex(INFO_ID)));
		}
		mCursor.close();
		if (cursorinfo == null)
			airplaneInfoDB.insertAirplaneOrderInfo(infoId, airplaneState,
				arrivalIn, arrivalOut, companyName, companyNum, arrivalTime,
				startOffTime, planTime, estimateTime, gate, luggageBelt,
				arrivalInArea);
	}

}
