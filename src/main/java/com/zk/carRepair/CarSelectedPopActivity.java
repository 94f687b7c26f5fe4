/*
 * Popup for choosing the car used in a repair booking. It expects extras holding the booking type
 * and an optional list of the user's saved cars. Tapping a saved car returns its brand and plate
 * at once. Otherwise the add-car form collects a brand through CarBrandSingleSelectedActivity and,
 * for quick service, a typed plate number. Successful picks finish with QUERY_BEGIN, while the
 * back key finishes with CLOSE_PARENT_CODE, and every chosen brand is also written to shared
 * preferences.
 */
package com.zk.carRepair;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvaren.fscx.carRepair.pojo.TUserCar;
import com.torvaren.util.BaseActivity;
import com.solvano.travel.R;

import java.util.ArrayList;

public class CarSelectedPopActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * These equal RESULT_CANCELED (0) and RESULT_FIRST_USER (1), so a caller must compare against
	 * these fields rather than RESULT_OK.
	 */
	public static int CLOSE_PARENT_CODE = 0;
	public static int QUERY_BEGIN = 1;
	private String orType;
	private LinearLayout carAddLayout;
	private LinearLayout carListLayout;
	private TextView addCarBtn;
	private TextView brandSelectedBtn;
	private String vehBrand;
	private String vehBrandId;
	private String vehBrandNumPlate;
	private Button confirmBtn;
	private ArrayList<TUserCar> userCarList;
	
	private LinearLayout carNumberLayout;
	private EditText carNumEt;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_selected_pop_layout);
		carAddLayout = (LinearLayout)findViewById(R.id.car_add_layout);
		carListLayout = (LinearLayout)findViewById(R.id.car_list_layout);
		addCarBtn = (TextView)findViewById(R.id.add_car_btn);
		addCarBtn.setOnClickListener(this);
		brandSelectedBtn = (TextView)findViewById(R.id.vehicle_brand_selected);
		brandSelectedBtn.setOnClickListener(this);
		confirmBtn = (Button)findViewById(R.id.confirm_btn);
		confirmBtn.setOnClickListener(this);
		
		Intent intent = getIntent();
		// Extras are assumed present; a launch without them fails on the next line.
		Bundle bl = intent.getExtras();
		orType = bl.getString("orType");//预约类型-维保预约还是快修预约
		//传递车牌号
		carNumberLayout = (LinearLayout)findViewById(R.id.car_number_layout);
		// The plate-number field is shown only for the quick-service type "2"; for any other type
		// it keeps its layout visibility.
		if(orType != null && orType.equals(CarRepairVar.QUICK_SERVICE_TYPE)){
			carNumberLayout.setVisibility(android.view.View.VISIBLE);
		}
		carNumEt = (EditText)findViewById(R.id.car_num_selected);
		
		// A missing list skips the list entirely and switches straight to the add-car form through
		// performClick below.
		userCarList = (ArrayList<TUserCar>)bl.getSerializable("userCarList");
		if (userCarList != null) {
			CarPlateNumAdapter carAdapter = new CarPlateNumAdapter(this,
					R.layout.car_selected_plate_item, userCarList);
			ListView listview = (ListView) findViewById(R.id.car_list);
			listview.setAdapter(carAdapter);
			
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Position indexes the same list given to the adapter, so the two stay
					// aligned.
					TUserCar tUserCar = userCarList.get(position);
					vehBrand = tUserCar.getVehBrandName();
					vehBrandId = tUserCar.getVehBrandId();
					vehBrandNumPlate = tUserCar.getNumPlate();
	        		
					saveBrand(vehBrandId, vehBrand);
					Intent intent = new Intent();
					Bundle bl = new Bundle();
					bl.putString("vehBrandId", vehBrandId);
					bl.putString("vehBrand", vehBrand);
					bl.putString("vehBrandNumPlate", vehBrandNumPlate);			
					// For quick service the plate is sent a second time under "carNum", the key
					// the confirm path also uses.
					if(orType != null && orType.equals(CarRepairVar.QUICK_SERVICE_TYPE)){
						bl.putString("carNum", tUserCar.getNumPlate());
					}
					intent.putExtras(bl);
					setResult(QUERY_BEGIN, intent);
					finish();
				}
			});
		}else{
			addCarBtn.performClick();
		}
	}
	
	@SuppressLint("ShowToast")
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.vehicle_brand_selected:
			Intent intent = new Intent(
					this, CarBrandSingleSelectedActivity.class);
			// Request code 1 is the only code handled in onActivityResult.
			startActivityForResult(intent, 1);
			break;
		case R.id.add_car_btn:
			carAddLayout.setVisibility(android.view.View.VISIBLE);
			carListLayout.setVisibility(android.view.View.GONE);
			addCarBtn.setVisibility(android.view.View.GONE);
			break;
		case R.id.confirm_btn:
			//首先判断是否选择品牌
			if(vehBrand != null && vehBrandId != null){
				Intent intent1 = new Intent();
				Bundle bl = new Bundle();
				bl.putString("vehBrandId", vehBrandId);
				bl.putString("vehBrand", vehBrand);
				
				if(orType != null && orType.equals(CarRepairVar.QUICK_SERVICE_TYPE)){
					// The typed plate is sent as entered, even when empty. No "vehBrandNumPlate"
					// key is set on this path.
					bl.putString("carNum", carNumEt.getText().toString());
				}
				intent1.putExtras(bl);
				setResult(QUERY_BEGIN, intent1);
				this.finish();
			}else{
				Toast.makeText(this, "请选择您要添加的车辆品牌", Toast.LENGTH_LONG).show();
			}
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode){
			case KeyEvent.KEYCODE_BACK:
				// The back key reports CLOSE_PARENT_CODE before finishing, and the event is still
				// passed on to the superclass.
				setResult(CLOSE_PARENT_CODE);
				finish();
				break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	  switch (requestCode) {
		case 1:
			// On RESULT_OK the data intent is assumed non-null and to carry "returnName" and
			// "returnId"; any other result keeps the previous brand.
			if (resultCode == RESULT_OK) {
				// 返回品牌名
				vehBrand = data.getStringExtra("returnName");
				brandSelectedBtn.setText(vehBrand);
				// 返回品牌编号的id
				vehBrandId = data.getStringExtra("returnId");
				
				saveBrand(vehBrandId, vehBrand);
			}
			break;
		}
	}
	
	/**
	 * Overwrites the same two keys in the "login_file" preferences on every selection; commit
	 * writes synchronously.
	 */
	private void saveBrand(String brandId, String brandName){
		SharedPreferences settings = getSharedPreferences("login_file", MODE_PRIVATE);
		SharedPreferences.Editor edit = settings.edit();
		edit.putString("BRANDID", brandId);
		edit.putString("BRANDNAME", brandName);
		edit.commit();
	}
}
