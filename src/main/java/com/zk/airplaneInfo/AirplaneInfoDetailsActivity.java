/*
 * Shows the details of one flight and lets the user save it. The flight record comes in through
 * the launching intent. onCreate formats its times, fills the text views and uses "---" or 广州
 * where a value is missing. It then decides from the record's fields whether to lay it out as a
 * departure or an arrival and whether the save button is offered. Tapping the button calls
 * nextPage, which reads the same record again and adds it to the local FscxDB store unless a row
 * with its infoId is already there. nextPage then hands the launching intent back as the result
 * and finishes.
 */
package com.zk.airplaneInfo;

import android.content.Intent;
import android.database.Cursor;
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

/**
 * Shows one flight passed in the intent under "com.torvaren.fscx.cxdt.ser". The subscribe button saves
 * it to the local database, then the activity finishes with RESULT_OK.
 */
public class AirplaneInfoDetailsActivity extends BaseActivity {
	//航班信息列表中某条信息的实体
	private AirplaneInfo info;
	/**
	 * Column name used in nextPage to read the infoId back from the lookup cursor.
	 */
	private final static String INFO_ID="infoId";
	
	private TextView companyName_text,companyNum_text,airplaneXingzhi_text
	,airplaneTimeStr_text,arrivalInArea_text,gate_text,arrivalTime_text,startOffTime_es_text
	,arrival_plan_text,startoff_plan_date_text,arrivalIn_text,arrivalOut_text,to_arrivalInArea_text,luggageBelt_text;
	private RelativeLayout airplane_datetip_rl;
	/**
	 * Set only through setToOrderAirplaneInfoListener.
	 */
	private ToOrderAirplaneInfoListener airplaneOrderlistener;
	/**
	 * Assigned a new FscxDB on each nextPage call.
	 */
	private FscxDB airplaneInfoDB;

	private Button airplane_info_dingzhi_btn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.airplane_info_detail);
		
		companyName_text = (TextView) findViewById(R.id.companyName);
		companyNum_text = (TextView) findViewById(R.id.companyNum);
		airplaneXingzhi_text = (TextView) findViewById(R.id.airplaneXingzhi);
		airplaneTimeStr_text = (TextView) findViewById(R.id.airplaneTimeStr);
		arrivalInArea_text = (TextView) findViewById(R.id.arrivalInArea);
		gate_text = (TextView) findViewById(R.id.gate);
		arrivalTime_text = (TextView) findViewById(R.id.arrivalTime);
		startOffTime_es_text = (TextView) findViewById(R.id.startOffTime_es);
		arrival_plan_text = (TextView) findViewById(R.id.arrival_plan_date);
		startoff_plan_date_text = (TextView) findViewById(R.id.startoff_plan_date);
		arrivalIn_text = (TextView) findViewById(R.id.arrivalIn);
		arrivalOut_text = (TextView) findViewById(R.id.arrivalOut);
		to_arrivalInArea_text = (TextView) findViewById(R.id.to_arrivalInArea);
		luggageBelt_text = (TextView) findViewById(R.id.luggageBelt);
		airplane_datetip_rl = (RelativeLayout) findViewById(R.id.airplane_datetip_rl);
		airplane_info_dingzhi_btn = (Button) findViewById(R.id.airplane_info_dingzhi_btn);
		// Every tap is forwarded to nextPage, which finishes the activity.
		airplane_info_dingzhi_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				nextPage(arg0);
			}
		});
		Intent intent = getIntent();
		// Both onCreate and nextPage need this extra to be an AirplaneInfo, because the next lines
		// dereference info and a missing extra would throw a NullPointerException.
		info = (AirplaneInfo) intent.getSerializableExtra("com.torvaren.fscx.cxdt.ser");
		String st = info.getArrivalOut();
		String ed = info.getArrivalIn();
		CustomTitleBar ct = (CustomTitleBar) findViewById(R.id.titleLayout2);
		// Each null end is shown as 广州. For example, arrivalOut null and arrivalIn X give the
		// title "广州 - X".
		ct.setTitleName((st==null?"广州":st) + " - " + (ed==null?"广州":ed));
		
		
		// The estimated time shows only hour and minute, while the planned time also shows month
		// and day. For example, a plan time of 14:05 on 3 May is shown as "计划   05-03 14:05".
		SimpleDateFormat sb = new SimpleDateFormat("HH:mm");
		SimpleDateFormat planTime = new SimpleDateFormat("MM-dd HH:mm");
		
		
		String estimateTime = info.getEstimateTime()==null?"---":sb.format(AndroidUtil.convertDate(info.getEstimateTime()));
		String planTimeStr = info.getPlanTime()==null?"---":"计划   "+planTime.format(AndroidUtil.convertDate(info.getPlanTime()));
		// A non-empty arrivalIn makes this a departure, so the estimate and plan times go to the
		// start-off views and the arrival views show "---". Otherwise the times go to the arrival
		// views. An empty string falls to the arrival branch, but unlike null it is not replaced
		// by 广州 in the title.
		if(ed!=null&&!ed.equals("")){//出发
			startOffTime_es_text.setText(estimateTime);
			startoff_plan_date_text.setText(planTimeStr);
			arrivalTime_text.setText("---");//实际--到达时间
			arrival_plan_text.setText("---");//计划--到达时间
			arrivalInArea_text.setText(info.getArrivalInArea()==null?"---":info.getArrivalInArea());	
		}else{//到达
			startOffTime_es_text.setText("---");//实际--出发时间
			startoff_plan_date_text.setText("---");//计划--出发时间
			arrivalTime_text.setText(estimateTime);
			arrival_plan_text.setText(planTimeStr);
			to_arrivalInArea_text.setText(info.getArrivalInArea()==null?"---":info.getArrivalInArea());
		}
		
		
		companyName_text.setText(info.getCompanyName());
		companyNum_text.setText(info.getCompanyNum());
		airplaneXingzhi_text.setText(info.getAirplaneState()==null?"---":info.getAirplaneState());
		// Traced: a null state gives "航班", "到达" gives "到达航班", "取消" gives "取消航班" and any other
		// state gives "未来航班".
		airplaneTimeStr_text.setText(info.getAirplaneState()==null||info.getAirplaneState().equals("到达")||info.getAirplaneState().equals("取消")?((info.getAirplaneState()==null?"":info.getAirplaneState())+"航班"):"未来航班");
		gate_text.setText(info.getGate()==null?"---":info.getGate());
		arrivalIn_text.setText(ed==null?"广州":ed);
		luggageBelt_text.setText(info.getLuggageBelt()==null?"---":info.getLuggageBelt());
		arrivalOut_text.setText(st==null?"广州":st);
		
		RelativeLayout daoda_relative_layout,daoda_relative_layout_1,daoda_relative_layout_2,daoda_relative_layout_3
		,chufa_relative_layout,chufa_relative_layout_1,chufa_relative_layout_2,chufa_relative_layout_3;
		daoda_relative_layout = (RelativeLayout) findViewById(R.id.daoda_relative_layout);
		daoda_relative_layout_1 = (RelativeLayout) findViewById(R.id.daoda_relative_layout_1);
		daoda_relative_layout_2 = (RelativeLayout) findViewById(R.id.daoda_relative_layout_2);
		daoda_relative_layout_3 = (RelativeLayout) findViewById(R.id.daoda_relative_layout_3);
		chufa_relative_layout = (RelativeLayout) findViewById(R.id.chufa_relative_layout);
		chufa_relative_layout_1 = (RelativeLayout) findViewById(R.id.chufa_relative_layout_1);
		chufa_relative_layout_2 = (RelativeLayout) findViewById(R.id.chufa_relative_layout_2);
		chufa_relative_layout_3 = (RelativeLayout) findViewById(R.id.chufa_relative_layout_3);
		// An arrived or cancelled flight cannot be saved, so the button is hidden and the date tip
		// is shown instead. Every other state, including null, keeps the button. The date tip is
		// only set here, so in other cases it keeps its layout visibility.
		if(info.getAirplaneState()!=null){
			if(info.getAirplaneState().equals("取消")||info.getAirplaneState().equals("到达")){
				airplane_info_dingzhi_btn.setVisibility(View.GONE);
				airplane_datetip_rl.setVisibility(View.VISIBLE);
			}else{
				airplane_info_dingzhi_btn.setVisibility(View.VISIBLE);
			}
		}else{
			airplane_info_dingzhi_btn.setVisibility(View.VISIBLE);
		}
		// This choice tests arrivalOut for null, while the time placement above tests arrivalIn
		// for non-empty. A null arrivalOut hides the four daoda layouts; otherwise the four chufa
		// layouts are hidden.
		if(st==null){
			daoda_relative_layout_1.setVisibility(View.GONE);
			daoda_relative_layout_2.setVisibility(View.GONE);
			daoda_relative_layout_3.setVisibility(View.GONE);
			daoda_relative_layout.setVisibility(View.GONE);
		}else{
			chufa_relative_layout_1.setVisibility(View.GONE);
			chufa_relative_layout_2.setVisibility(View.GONE);
			chufa_relative_layout_3.setVisibility(View.GONE);
			chufa_relative_layout.setVisibility(View.GONE);
		}
	}

	/**
	 * Collects the record's fields as strings for insertAirplaneOrderInfo. Date fields become
	 * their millisecond value written in decimal, or "" if null. Missing arrival and start-off
	 * times become "---".
	 */
	public void nextPage(View arg0) {
		String companyName = info.getCompanyName();
		String companyNum = info.getCompanyNum();
		String airplaneState = info.getAirplaneState();
		String arrivalInArea = info.getArrivalInArea();
		String gate = info.getGate();
		String estimateTime = info.getEstimateTime()==null?"":info.getEstimateTime().getTime()+"";
		String arrivalIn = info.getArrivalIn();
		String arrivalOut = info.getArrivalOut();
		String luggageBelt = info.getLuggageBelt();
		String infoId = info.getInfoId();
		String arrivalTime = info.getArrivalTime()==null?"---":info.getArrivalTime();
		String startOffTime = info.getStartOffTime()==null?"---":info.getStartOffTime();
		String planTime = info.getPlanTime()==null?"":info.getPlanTime().getTime()+"";
		
		// Opens the database file "my.db" at version 1 through the FscxDB helper.
		airplaneInfoDB = new FscxDB(this, "my.db", null, 1);
		SQLiteDatabase sqliteDatabase = airplaneInfoDB.getWritableDatabase();
		
		airplaneInfoDB.onCreate(sqliteDatabase);
		// Guards against duplicates by infoId. A row found here means the record is already
		// stored, so the insert is skipped. The toast and RESULT_OK still follow in both cases.
		Cursor mCursor = airplaneInfoDB.selectAirplaneOrderInfoById(infoId);
		AirplaneInfo airplaneInfo = null;
		if (mCursor.moveToNext()) {
			airplaneInfo = new AirplaneInfo();
			airplaneInfo.setInfoId(mCursor.getString(mCursor.getColumnIndex(INFO_ID)));
		}
		if(airplaneInfo == null) {
			airplaneInfoDB.insertAirplaneOrderInfo(infoId, airplaneState, arrivalIn, arrivalOut, companyName, companyNum, arrivalTime, startOffTime, planTime, estimateTime, gate, luggageBelt, arrivalInArea);
		}
		// The cursor is closed before the database it reads from.
		mCursor.close();
		sqliteDatabase.close();
		Toast.makeText(this, "恭喜您，成功定制此条航班信息！请在“定制信息”中查看详细！", Toast.LENGTH_SHORT).show();
		
		
		// The launching intent is reused as the result data, with "returnStr" added for the
		// caller.
		Intent intent = getIntent();
		intent.putExtra("returnStr", "成功定制信息");
		setResult(RESULT_OK,intent);//回传数据 
		finish();
	}
	//监听事件
	public interface ToOrderAirplaneInfoListener{//声明接口  
		public void startUpdateAirplaneInfoList();
	} 
	public void setToOrderAirplaneInfoListener(ToOrderAirplaneInfoListener lis) { 
		airplaneOrderlistener = lis; 
	}

}
