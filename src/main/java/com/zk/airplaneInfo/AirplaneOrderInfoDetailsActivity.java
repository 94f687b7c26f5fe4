/*
 * Shows the details of one subscribed flight passed in the starting intent and lets the user
 * cancel the subscription. onCreate reads an AirplaneInfo from a Serializable extra and fills the
 * labels. It chooses between arrival and departure fields by whether arrivalIn is set, and between
 * two groups of layouts by whether arrivalOut is null. Missing values show as "---", and missing
 * station names fall back to a fixed city name. The button deletes the record by infoId from the
 * local database, returns RESULT_OK with the starting intent and closes the screen.
 */
package com.zk.airplaneInfo;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvaren.fscx.component.CustomTitleBar;
import com.torvaren.fscx.database.FscxDB;
import com.torvaren.util.AndroidUtil;
import com.torvaren.util.BaseActivity;
import com.solvano.travel.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AirplaneOrderInfoDetailsActivity extends BaseActivity {
	private TextView companyName_text,companyNum_text,airplaneXingzhi_text,airplaneTimeStr_text,arrivalInArea_text;
	private TextView gate_text,airplane_is_guoqi,arrivalTime_text,startOffTime_es_text,arrival_plan_text,startoff_plan_date_text;
	private TextView arrivalIn_text,arrivalOut_text,to_arrivalInArea_text,luggageBelt_text;
	private FscxDB airplaneInfoDB;
	private Button airplane_info_dingzhi_btn;
	/**
	 * Id of the shown flight, kept from onCreate so the cancel button can delete the matching
	 * record.
	 */
	private String infoId;
	private String startOffTime;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.airplane_info_detail);
		companyName_text = (TextView)findViewById(R.id.companyName);
		companyNum_text = (TextView)findViewById(R.id.companyNum);
		airplaneXingzhi_text = (TextView)findViewById(R.id.airplaneXingzhi);
		airplaneTimeStr_text = (TextView)findViewById(R.id.airplaneTimeStr);
		arrivalInArea_text = (TextView)findViewById(R.id.arrivalInArea);		
		gate_text = (TextView)findViewById(R.id.gate);
		airplane_is_guoqi = (TextView)findViewById(R.id.airplane_is_guoqi);
		
		arrivalTime_text = (TextView)findViewById(R.id.arrivalTime);
		startOffTime_es_text = (TextView)findViewById(R.id.startOffTime_es);
		arrival_plan_text = (TextView)findViewById(R.id.arrival_plan_date);
		startoff_plan_date_text = (TextView)findViewById(R.id.startoff_plan_date);
		arrivalIn_text = (TextView)findViewById(R.id.arrivalIn);
		arrivalOut_text = (TextView)findViewById(R.id.arrivalOut);
		to_arrivalInArea_text = (TextView)findViewById(R.id.to_arrivalInArea);
		luggageBelt_text = (TextView) findViewById(R.id.luggageBelt);
		airplane_info_dingzhi_btn = (Button)findViewById(R.id.airplane_info_dingzhi_btn);
		airplane_info_dingzhi_btn.setText(R.string.hkxx_qxdz);
		airplane_info_dingzhi_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				cancerOrderAndReturnIndex(view);
			}});
		
		Intent intent = getIntent();
		// The extra must be present, because info is used below with no null check.
		AirplaneInfo info = (AirplaneInfo) intent.getSerializableExtra("com.torvaren.fscx.cxdt.ser");
		infoId = info.getInfoId();
		String arrivalOut = info.getArrivalOut(); 
		String arrivalIn = info.getArrivalIn();

		CustomTitleBar t = (CustomTitleBar) findViewById(R.id.titleLayout2);
		t.setTitleName((arrivalOut==null?"广州":arrivalOut)+" - "+(arrivalIn==null?"广州":arrivalIn));
		
		// sdf1 gives the time of day only; sdf2 adds month and day for the planned-time line.
		SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
		SimpleDateFormat sdf2 = new SimpleDateFormat("MM-dd HH:mm");
		String planTimeNoFont = info.getEstimateTime()==null?"---":sdf1.format(AndroidUtil.convertDate(info.getEstimateTime()));
		String planTime = info.getPlanTime()==null?"---":"计划   "+sdf2.format(AndroidUtil.convertDate(info.getPlanTime()));
		
		// A null or empty arrivalIn puts the estimate and plan times in the arrival fields and
		// dashes in the departure fields; otherwise the reverse. The area text also goes to a
		// different label in each branch.
		if(arrivalIn==null||arrivalIn.equals("")){
			startOffTime_es_text.setText("---");
			startoff_plan_date_text.setText("---");
			arrivalTime_text.setText(planTimeNoFont);
			arrival_plan_text.setText(planTime);
			to_arrivalInArea_text.setText(info.getArrivalInArea()==null?"---":info.getArrivalInArea());
			
		}else{
			startOffTime_es_text.setText(planTimeNoFont);
			startoff_plan_date_text.setText(planTime);
			arrivalTime_text.setText("---");
			arrival_plan_text.setText("---");
			arrivalInArea_text.setText(info.getArrivalInArea()==null?"---":info.getArrivalInArea());
		}
		
		String isGuoqi = "";
		SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd");
		// Only calendar dates are compared, so a plan time on any other day than today, earlier or
		// later, marks the flight as expired.
		if(info.getPlanTime()!=null && !sdf3.format(AndroidUtil.convertDate(new Date())).equals(sdf3.format(AndroidUtil.convertDate(info.getPlanTime())))){
			isGuoqi="（已过期）";
		}
		// isGuoqi cannot be null here; only the non-empty case shows the label, otherwise the view
		// keeps its layout visibility.
		if((isGuoqi!=null)&&(!isGuoqi.equals(""))){
			airplane_is_guoqi.setText(isGuoqi);
			airplane_is_guoqi.setVisibility(View.VISIBLE);
		}
		
		companyName_text.setText(info.getCompanyName());
		companyNum_text.setText(info.getCompanyNum());
		airplaneXingzhi_text.setText(info.getAirplaneState()==null?"---":info.getAirplaneState());
		
		String isWlhb = "未来航班";
		// A null state or one of the two listed states gives the state followed by the flight
		// suffix, or just the suffix when null; any other state keeps the fixed future-flight
		// label.
		if(info.getAirplaneState()==null || info.getAirplaneState().equals("到达") || info.getAirplaneState().equals("取消")){
			isWlhb = (info.getAirplaneState()==null?"":info.getAirplaneState())+"航班";
		}
		airplaneTimeStr_text.setText(isWlhb);
		
		gate_text.setText(info.getGate()==null?"---":info.getGate());
		arrivalIn_text.setText(arrivalIn==null?"广州":arrivalIn);
		
		String lId = info.getLuggageBelt()==null?"---":info.getLuggageBelt();
		luggageBelt_text.setText(lId);
		arrivalOut_text.setText(arrivalOut==null?"广州":arrivalOut);
		
		RelativeLayout r1 = (RelativeLayout)findViewById(R.id.daoda_relative_layout_1);
		RelativeLayout r2 = (RelativeLayout)findViewById(R.id.daoda_relative_layout_2);
		RelativeLayout r3 = (RelativeLayout)findViewById(R.id.daoda_relative_layout_3);
		RelativeLayout r4 = (RelativeLayout)findViewById(R.id.chufa_relative_layout_1);
		RelativeLayout r5 = (RelativeLayout)findViewById(R.id.chufa_relative_layout_2);
		RelativeLayout r6 = (RelativeLayout)findViewById(R.id.chufa_relative_layout_3);
		// This choice tests arrivalOut for null only, unlike the empty-string check on arrivalIn
		// above: a null value hides the daoda group, and any other value, even empty, hides the
		// chufa group.
		if(arrivalOut == null){
			r1.setVisibility(View.GONE);
			r2.setVisibility(View.GONE);
			r3.setVisibility(View.GONE);
		}else{			
			r4.setVisibility(View.GONE);
			r5.setVisibility(View.GONE);
			r6.setVisibility(View.GONE);
		}
	}
	
	public void cancerOrderAndReturnIndex(View view){
		Intent intent = getIntent();
		// A new helper is opened on each cancel, and the writable database is closed before the
		// result is set.
		airplaneInfoDB = new FscxDB(AirplaneOrderInfoDetailsActivity.this, "my.db", null, 1);
		SQLiteDatabase db = airplaneInfoDB.getWritableDatabase();
		airplaneInfoDB.onCreate(db);
		airplaneInfoDB.deleteAirplaneOrderInfo(this.infoId);
		db.close();
		// Returning the starting intent keeps the result data non-null, which the callers'
		// onActivityResult checks require along with request code 99.
		this.setResult(RESULT_OK, intent);
		Toast.makeText(AirplaneOrderInfoDetailsActivity.this, "恭喜您，成功取消对此航班的定制！", Toast.LENGTH_SHORT).show();
		finish();
	}
}
