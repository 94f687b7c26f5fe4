/*
 * Loads every stored station once in onCreate, then lists the names that match the search text and
 * filters again on each edit. The shown list is shared with the adapter. Filtering empties and
 * refills that list in place and then notifies the adapter. A tap hands the tapped name back to
 * the caller and closes the screen.
 */
package com.zk.tlxx;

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
import com.torvaren.fscx.database.dao.TTrainPlaceDAO;
import com.torvaren.util.BaseActivity;
import com.solvano.travel.R;
import com.zk.tlxx.vo.TTrainPlace;

import java.util.ArrayList;
import java.util.List;

/**
 * 车站选择界面：列出正晚点查询打开时存入 t_train_place 的车站，按站名、缩写、全拼或首字母过滤，
 * 点中的站名以 "returnName" 返回（RESULT_OK）。
 */
public class TlxxGetCityActivity extends BaseActivity implements TextWatcher {
	private List<TTrainPlace> places;
	/**
	 * Shared with the adapter. It is only cleared and refilled, never replaced, so the adapter
	 * keeps seeing the current contents.
	 */
	private List<String> shown = new ArrayList<String>();
	private TlxxSelectedAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tlxx_get_city_layout);
		SQLiteDatabase db = DataHelper.getInstance(this).getReadableDatabase();
		places = new TTrainPlaceDAO().selectAllDate(db);
		adapter = new TlxxSelectedAdapter(this, R.layout.car_selected_item, shown);
		ListView listView = (ListView) findViewById(R.id.tlxx_city_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("returnName", shown.get(position));
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		EditText search = (EditText) findViewById(R.id.tlxx_city_search);
		search.addTextChangedListener(this);
		// Runs the filter once by hand so the list is filled before any typing. An empty key
		// matches every station, because every name contains "".
		afterTextChanged(search.getText());
	}

	/** 按输入过滤车站 */
	@Override
	public void afterTextChanged(Editable s) {
		// The key is lowercased, but the station name is compared as it is, so ignoring case
		// applies only to the three spelled forms.
		String key = s.toString().trim().toLowerCase();
		shown.clear();
		for (TTrainPlace place : places) {
			if (place.getStaName().contains(key) || matches(place.getStaSim(), key)
					|| matches(place.getStaAll(), key) || matches(place.getStaFirst(), key)) {
				shown.add(place.getStaName());
			}
		}
		adapter.notifyDataSetChanged();
	}

	private boolean matches(String value, String key) {
		// A null form never matches, and any form that starts with the key does.
		return value != null && value.toLowerCase().startsWith(key);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int before, int count, int after) {
	}
}
