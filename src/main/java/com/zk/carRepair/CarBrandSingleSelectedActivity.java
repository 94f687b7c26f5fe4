/*
 * Lists the locally stored vehicle brands by name and returns the tapped one to the caller. The
 * names list is built in the same order as vbList, so a click position indexes both lists.
 */
package com.zk.carRepair;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.solvano.travel.R;
import com.torvaren.fscx.database.DataHelper;
import com.torvaren.fscx.database.dao.CarBrandDAO;
import com.torvaren.fscx.database.pojo.TVehBrand;
import com.torvaren.util.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆品牌单选：从本地保存的品牌中点选一个，以"returnName"、"returnId"返回
 */
public class CarBrandSingleSelectedActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_brand_selected_ck);
		// A writable handle is opened because carBrandDAO.onCreate is called on it before the
		// query.
		SQLiteDatabase db = DataHelper.getInstance(this).getWritableDatabase();
		CarBrandDAO carBrandDAO = new CarBrandDAO();
		carBrandDAO.onCreate(db);
		// Declared final so the click listener can read it; its order sets the row order.
		final List<TVehBrand> vbList = carBrandDAO.selectAllTable(db);
		List<String> names = new ArrayList<String>();
		for (TVehBrand brand : vbList) {
			names.add(brand.getVehBrandName());
		}
		ListView listView = (ListView) findViewById(R.id.car_brand_list);
		// Uses the platform one-line row layout, so each row shows just the brand name.
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("returnName", vbList.get(position).getVehBrandName());
				intent.putExtra("returnId", vbList.get(position).getVehBrandId());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		// The submit button in this layout is hidden, because a single tap already returns the
		// result and finishes.
		findViewById(R.id.submit_btn).setVisibility(View.GONE);
	}
}
