/*
 * Screen that lists either the stations or the districts of the city passed in, read from the
 * local database, and sends the tapped entry back as the activity result.
 */
package com.torvaren.fscx.ctky.activity;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.torvaren.fscx.ctky.vo.TLongDistanceTransportArea;
import com.torvaren.fscx.ctky.vo.TLongTransportStation;
import com.torvaren.fscx.database.DataHelper;
import com.torvaren.fscx.database.dao.TLongDistanceTransportAreaDAO;
import com.torvaren.fscx.database.dao.TLongTransportStationDAO;
import com.torvaren.util.BaseActivity;
import com.solvano.travel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 出发城市的区县或车站选择界面：extra "cfcs" 为城市名，"type" 为 "area"（区县，首项"全部"）或 "station"（车站）；
 * 数据来自长途客运首页存入的表。点中的名称以 "returnName" 返回，车站另带 "stationCode"（RESULT_OK）。
 */
public class SelectConSelectedActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ctky_select_layout);
		String city = getIntent().getStringExtra("cfcs");
		// Any type other than "station", including a missing one, shows districts.
		final boolean station = "station".equals(getIntent().getStringExtra("type"));
		final List<String> names = new ArrayList<String>();
		// Filled only for stations and in step with names, so index i of both lists is the same
		// station.
		final List<String> codes = new ArrayList<String>();
		SQLiteDatabase db = DataHelper.getInstance(this).getReadableDatabase();
		if (station) {
			for (TLongTransportStation info : new TLongTransportStationDAO().selectDateByCityName(db, city)) {
				names.add(info.getStationName());
				codes.add(info.getStationCode());
			}
		} else {
			// A fixed first entry, so each district sits one index below its place in the query
			// result.
			names.add("全部");
			for (TLongDistanceTransportArea info : new TLongDistanceTransportAreaDAO().selectDateByCityName(db, city)) {
				names.add(info.getAreaName());
			}
		}
		ListView listView = (ListView) findViewById(R.id.ctky_list);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The launching intent is reused, so its extras, including cfcs and type, go back
				// with the result.
				Intent intent = getIntent();
				intent.putExtra("returnName", names.get(position));
				if (station) {
					// In station mode names has no extra first entry, so the position indexes
					// codes directly; for example, a tap on the second row returns codes.get(1).
					intent.putExtra("stationCode", codes.get(position));
				}
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
}
