/*
 * Screen listing saved departure cities from the local database. The rows are read once in
 * onCreate and the database is then closed. A tap sends the chosen city back as the activity
 * result.
 */
package com.torvaren.fscx.ctky.activity;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torvaren.fscx.ctky.adapter.CtkyHisAdapter;
import com.torvaren.fscx.database.DataHelper;
import com.torvaren.fscx.database.dao.CtqcHisCityDAO;
import com.torvaren.fscx.database.pojo.CtqcHisCity;
import com.torvaren.util.BaseActivity;
import com.solvano.travel.R;

import java.util.List;

/**
 * 出发城市选择界面：列出长途客运首页存入的出发城市（类型 "555"），点中的城市以 "returnName" 返回（RESULT_OK）。
 */
public class CtkyGetCityActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ctky_select_layout);
		SQLiteDatabase db = DataHelper.getInstance(this).getWritableDatabase();
		CtqcHisCityDAO hisDao = new CtqcHisCityDAO();
		// Lets the DAO set up its table before it is queried.
		hisDao.onCreate(db);
		final List<CtqcHisCity> cities = hisDao.selectDateByType(db, "555");
		// Closed right after loading; the final list keeps the rows for the click handler.
		db.close();
		ListView listView = (ListView) findViewById(R.id.ctky_list);
		listView.setAdapter(new CtkyHisAdapter(this, R.layout.poi_search_his_layout, cities));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reuses the launching intent, so its extras travel back along with returnName.
				Intent intent = getIntent();
				intent.putExtra("returnName", cities.get(position).getCityName());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
}
