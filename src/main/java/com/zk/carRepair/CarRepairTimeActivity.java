/*
 * Lets the user pick a date and a 24-hour time for a repair booking. It forwards that choice,
 * together with every value received from the previous screen, to CarRepairCarDetailsActivity.
 * Nothing is validated here apart from the date picker's lower bound.
 */
package com.zk.carRepair;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.torvaren.fscx.carRepair.pojo.TRepairEnterprise;
import com.torvaren.util.BaseActivity;
import com.solvano.travel.R;

import java.util.ArrayList;
import java.util.Calendar;

@SuppressLint("NewApi")
public class CarRepairTimeActivity extends BaseActivity {
	private String orType = "";
	private String vehBrand;
	private String vehBrandNumPlate;
	
	private TRepairEnterprise re;
	private ArrayList<String> checkArr;
	
    private Calendar now = Calendar.getInstance();
    private DatePicker dp;
    private TimePicker tp;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_repair_time);
		Intent it=getIntent();

		// These string extras are null if the caller did not supply them, and they are passed on
		// unchanged.
		orType = it.getStringExtra("orType");
		vehBrand = it.getStringExtra("vehBrand");
		vehBrandNumPlate = it.getStringExtra("vehBrandNumPlate");
		
		// getExtras() is assumed non-null; an intent without extras would crash here.
		re = (TRepairEnterprise) getIntent().getExtras().getSerializable("enterprise");
		checkArr = getIntent().getExtras().getStringArrayList("checkArr");
		
        dp = (DatePicker) findViewById(R.id.datePicker1);
        // Dates before today are blocked, but the time picker has no limit, so a time earlier
        // today can still be chosen.
        dp.setMinDate(now.getTime().getTime());
        tp = (TimePicker) findViewById(R.id.timePicker1);
        tp.setIs24HourView(true);
        
        Button nextPageBtn = (Button) findViewById(R.id.next_page_btn);
        nextPageBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CarRepairTimeActivity.this, CarRepairCarDetailsActivity.class);
		        // The month is zero-based, hence the +1, and nothing is zero-padded: year Y, month
		        // index 2, day 5, hour 9, minute 5 produces "Y-3-5 9:5".
		        String date = dp.getYear() + "-" + (dp.getMonth() + 1) + "-" + dp.getDayOfMonth() + " " + tp.getCurrentHour() + ":" + tp.getCurrentMinute();
		        Bundle bl = new Bundle();
		        bl.putStringArrayList("checkArr", checkArr);
		        bl.putSerializable("enterprise", re);
		        bl.putString("date", date);
		        // The bundle values and the extras added below all end up in the same extras map
		        // of the outgoing intent.
		        intent.putExtras(bl);
		        intent.putExtra("orType", orType);
		        
		        intent.putExtra("vehBrand", vehBrand);
		        intent.putExtra("vehBrandNumPlate", vehBrandNumPlate);
				startActivity(intent);
			}
		});
	}
}
