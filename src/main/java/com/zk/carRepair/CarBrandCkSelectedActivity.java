/*
 * Reads every brand row from the local database when opened and fills a multiple-choice list.
 * childData.get(0) holds one ChildBean per brand, in the same order as names, so list position i
 * maps to the same brand in both. The list view's checked state, not ChildBean.checked, decides
 * what submit returns.
 */
package com.zk.carRepair;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.torvaren.fscx.database.DataHelper;
import com.torvaren.fscx.database.dao.CarBrandDAO;
import com.torvaren.fscx.database.pojo.TVehBrand;
import com.torvaren.fscx.epairEnterpriseManagement.util.ChildBean;
import com.torvaren.util.BaseActivity;
import com.solvano.travel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks car brands from the locally stored brand table (VEH_BARND): the names in the extra
 * "carList" start checked, and submit returns the checked names and ids, comma-separated, as
 * "returnName" and "returnId".
 */
public class CarBrandCkSelectedActivity extends BaseActivity {
	
	private Button submit_btn;
	List<TVehBrand> vbList;
	private ArrayList<ArrayList<ChildBean>> childData;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_brand_selected_ck);
		SQLiteDatabase db = DataHelper.getInstance(this).getWritableDatabase();
		CarBrandDAO carBrandDAO = new CarBrandDAO();
		carBrandDAO.onCreate(db);
		vbList = carBrandDAO.selectAllTable(db);
		// Null when there are no extras or no "carList"; then nothing starts checked. Matching
		// compares brand names with contains.
		List<?> checked = getIntent().getExtras() == null ? null : (List<?>) getIntent().getExtras().getSerializable("carList");
		childData = new ArrayList<ArrayList<ChildBean>>();
		// Only index 0 of childData is ever used.
		childData.add(new ArrayList<ChildBean>());
		List<String> names = new ArrayList<String>();
		final ListView listView = (ListView) findViewById(R.id.car_brand_list);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		for (TVehBrand brand : vbList) {
			childData.get(0).add(new ChildBean(checked != null && checked.contains(brand.getVehBrandName()),
					brand.getVehBrandName(), brand.getVehBrandId()));
			names.add(brand.getVehBrandName());
		}
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
		// Checks are applied after the adapter is set, copying each bean's initial state to the
		// row at the same position.
		for (int i = 0; i < names.size(); i++) {
			listView.setItemChecked(i, childData.get(0).get(i).checked);
		}
		submit_btn = (Button) findViewById(R.id.submit_btn);
		submit_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StringBuilder returnName = new StringBuilder();
				StringBuilder returnId = new StringBuilder();
				for (int i = 0; i < childData.get(0).size(); i++) {
					if (listView.isItemChecked(i)) {
						ChildBean bean = childData.get(0).get(i);
						// A comma goes only before the second and later entries, so two picks give
						// "A,B". With nothing checked, both results are empty strings.
						returnName.append(returnName.length() > 0 ? "," : "").append(bean.name);
						returnId.append(returnId.length() > 0 ? "," : "").append(bean.id);
					}
				}
				Intent intent = new Intent();
				intent.putExtra("returnName", returnName.toString());
				intent.putExtra("returnId", returnId.toString());
				// RESULT_OK is returned even when no brand is checked.
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

}
