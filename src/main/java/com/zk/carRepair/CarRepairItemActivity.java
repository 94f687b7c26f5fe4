/*
 * Collects the repair items ticked on nineteen checkboxes, plus an optional typed item, into a
 * list of label strings. That list goes to CarRepairTimeActivity together with the enterprise and
 * the vehicle and order-type extras, which are forwarded unchanged.
 */
package com.zk.carRepair;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.torvaren.fscx.carRepair.pojo.TRepairEnterprise;
import com.torvaren.util.BaseActivity;
import com.solvano.travel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆维修项目页面
 */
public class CarRepairItemActivity extends BaseActivity {
	/**
	 * Filled in layout order ck1 to ck19, so the checked labels keep that order in checkArr.
	 */
	private List<CheckBox> ckList = new ArrayList<CheckBox>();
	private EditText otherEt;
	private TRepairEnterprise re;
	private String vehBrand;
	private String vehBrandNumPlate;
	private String orType = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_repair_item);
		
		orType = this.getIntent().getStringExtra("orType");
		vehBrand = this.getIntent().getStringExtra("vehBrand");
		vehBrandNumPlate = this.getIntent().getStringExtra("vehBrandNumPlate");
		
		// Read under the key "repairEnterprise" but forwarded under "enterprise".
		re = (TRepairEnterprise) this.getIntent().getSerializableExtra(
				"repairEnterprise");

		CheckBox cb1 = (CheckBox) findViewById(R.id.ck1);
		ckList.add(cb1);
		CheckBox cb2 = (CheckBox) findViewById(R.id.ck2);
		ckList.add(cb2);
		CheckBox cb3 = (CheckBox) findViewById(R.id.ck3);
		ckList.add(cb3);
		CheckBox cb4 = (CheckBox) findViewById(R.id.ck4);
		ckList.add(cb4);
		CheckBox cb5 = (CheckBox) findViewById(R.id.ck5);
		ckList.add(cb5);
		CheckBox cb6 = (CheckBox) findViewById(R.id.ck6);
		ckList.add(cb6);
		CheckBox cb7 = (CheckBox) findViewById(R.id.ck7);
		ckList.add(cb7);
		CheckBox cb8 = (CheckBox) findViewById(R.id.ck8);
		ckList.add(cb8);
		CheckBox cb9 = (CheckBox) findViewById(R.id.ck9);
		ckList.add(cb9);
		CheckBox cb10 = (CheckBox) findViewById(R.id.ck10);
		ckList.add(cb10);
		CheckBox cb11 = (CheckBox) findViewById(R.id.ck11);
		ckList.add(cb11);
		CheckBox cb12 = (CheckBox) findViewById(R.id.ck12);
		ckList.add(cb12);
		CheckBox cb13 = (CheckBox) findViewById(R.id.ck13);
		ckList.add(cb13);
		CheckBox cb14 = (CheckBox) findViewById(R.id.ck14);
		ckList.add(cb14);
		CheckBox cb15 = (CheckBox) findViewById(R.id.ck15);
		ckList.add(cb15);
		CheckBox cb16 = (CheckBox) findViewById(R.id.ck16);
		ckList.add(cb16);
		CheckBox cb17 = (CheckBox) findViewById(R.id.ck17);
		ckList.add(cb17);
		CheckBox cb18 = (CheckBox) findViewById(R.id.ck18);
		ckList.add(cb18);
		CheckBox cb19 = (CheckBox) findViewById(R.id.ck19);
		ckList.add(cb19);

		otherEt = (EditText) findViewById(R.id.other_edit);

		Button nextPageBtn = (Button) findViewById(R.id.next_page_btn);
		nextPageBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(CarRepairItemActivity.this,
						CarRepairTimeActivity.class);
				Bundle bl = new Bundle();
				bl.putSerializable("enterprise", re);

				ArrayList<String> checkArr = new ArrayList<String>();
				// Each checked box adds its label text, so ticking the first and third boxes adds
				// those two labels in that order. Ticking none gives an empty list, not null.
				for (CheckBox ck : ckList) {
					if (ck.isChecked()) {
						String tag = ck.getText().toString();
						checkArr.add(tag);
					}
				}
				// a typed other item goes with the checked ones
				if (otherEt.getText().toString().trim().length() > 0) {
					checkArr.add(otherEt.getText().toString().trim());
				}
				
				bl.putStringArrayList("checkArr", checkArr);
				intent.putExtras(bl);
				intent.putExtra("vehBrand", vehBrand);
				intent.putExtra("vehBrandNumPlate", vehBrandNumPlate);
				// Passed on so the following screens can keep telling quick-service orders from
				// appointments.
				intent.putExtra("orType", orType);
				CarRepairItemActivity.this.startActivity(intent);
			}
		});
	}
}
