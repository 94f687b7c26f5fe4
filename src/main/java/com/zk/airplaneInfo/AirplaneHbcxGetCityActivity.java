/*
 * Keeps two parallel lists that afterTextChanged rebuilds together: shown holds the matching
 * places and names holds their labels for the adapter. Click positions index into shown, so both
 * lists must stay in the same order. onCreate runs the filter once, so the list is filled before
 * any typing.
 */
package com.zk.airplaneInfo;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.torvaren.fscx.database.DataHelper;
import com.torvaren.fscx.database.dao.TAirportPlaceDAO;
import com.torvaren.util.BaseActivity;
import com.solvano.travel.R;
import com.zk.tlxx.TlxxSelectedAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 航班查询的城市选择界面：列出航班查询打开时存入 t_airport_place 的城市，按名称或代码过滤，
 * 点中的城市以 "returnName"（名称）和 "cate"（查询时发送的代码）返回（RESULT_OK）。
 */
public class AirplaneHbcxGetCityActivity extends BaseActivity implements TextWatcher {
	/**
	 * Loaded once in onCreate and only read afterwards.
	 */
	private List<TAirportPlace> places;
	private List<TAirportPlace> shown = new ArrayList<TAirportPlace>();
	/**
	 * Same order and length as shown: entry i labels shown.get(i).
	 */
	private List<String> names = new ArrayList<String>();
	private TlxxSelectedAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tlxx_get_city_layout);
		// A readable database is enough, because this screen only queries.
		SQLiteDatabase db = DataHelper.getInstance(this).getReadableDatabase();
		places = new TAirportPlaceDAO().selectAllDate(db);
		adapter = new TlxxSelectedAdapter(this, R.layout.car_selected_item, names);
		ListView listView = (ListView) findViewById(R.id.tlxx_city_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("returnName", shown.get(position).getPlaceName());
				intent.putExtra("cate", shown.get(position).getPlaceCate());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		EditText search = (EditText) findViewById(R.id.tlxx_city_search);
		search.addTextChangedListener(this);
		// Fills the list from the initial text; an empty key matches every place, since
		// contains("") is true.
		afterTextChanged(search.getText());
	}

	/** 按输入过滤城市 */
	@Override
	public void afterTextChanged(Editable s) {
		// Trimmed, so a key of spaces alone still lists every place.
		String key = s.toString().trim();
		shown.clear();
		names.clear();
		for (TAirportPlace place : places) {
			// The name may match anywhere, the code only as a case-insensitive prefix: key "ca"
			// matches code "CAN" but not "XCA". A null name or code would throw here.
			if (place.getPlaceName().contains(key) || place.getPlaceCate().toUpperCase().startsWith(key.toUpperCase())) {
				shown.add(place);
				names.add(place.getPlaceName());
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int before, int count, int after) {
	}
}
