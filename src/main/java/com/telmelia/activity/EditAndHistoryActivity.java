/*
 * Lets the user type a line name, a station name or a place, shows either past entries of that
 * type or live suggestions, and reports the picked text by broadcasting an Intent whose action
 * comes from the launching Intent. The type extra chooses the source: "线路" and "站点" query BusDao
 * locally, and any other type runs a Baidu POI city search whose asynchronous callback fills the
 * same suggestion list. Picking a suggestion also stores it through EditHistoryDao. The history
 * list and the suggestion list swap visibility depending on whether the trimmed input is empty.
 */
package com.telmelia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.telmelia.dao.BusDao;
import com.telmelia.dao.EditHistoryDao;
import com.telmelia.util.ExitAppUtils;
import com.telmelia.util.GloableParameters;
import com.solvano.travel.R;
import com.solvano.travel.app.ETApplication;

import java.util.ArrayList;
import java.util.List;

public class EditAndHistoryActivity extends Activity {

	private ListView history, relevance;
	private EditText search;
	private Intent intent;
	private TextView edit_title;
	private HistoryAdapter mHistoryAdapter;
	private RelevanceAdapter mRelevanceAdapter;
	/**
	 * The BusDao branches replace relevance_items with a new list, so RelevanceAdapter must read
	 * this field on every call rather than keep its own reference.
	 */
	private List<String> relevance_items,history_items;
	private String stype,stitle;
	/**
	 * Created inside the HistoryAdapter constructor, so it is set only after initView has run.
	 */
	private EditHistoryDao EditHistoryDAO;
	private PoiSearch mSearch = null;

	@Override
	protected void onDestroy() {
		ExitAppUtils.getInstance().delActivity(this);
		if (mSearch != null) {
			mSearch.destroy();
			mSearch = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_editandhistory);
		ExitAppUtils.getInstance().addActivity(this);
		// getExtras() must be non-null, and type must be present because it is later compared with
		// equals.
		stype = this.getIntent().getExtras().getString("type");
		stitle = this.getIntent().getExtras().getString("title");
		init();
	}

	private void init() {
		
		String saction = this.getIntent().getExtras().getString("action");
		// Built once from the caller's action and reused for every pick; only its edit extra
		// changes between selections.
		intent = new Intent(saction);
		
		// The order matters: the adapters created in initView read relevance_items from
		// initSearch, and the listeners use the adapters and EditHistoryDAO from initView.
		initSearch();
		
		initView();
		
		initListener();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	private void initSearch(){
		
		relevance_items = new ArrayList<String>();
		ETApplication application = (ETApplication) getApplication();
		mSearch = PoiSearch.newInstance();
		mSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {

			@Override
			public void onGetPoiResult(PoiResult result) {
				if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
					relevance_items.clear();
					for (PoiInfo poi : result.getAllPoi()) {
						// Each POI becomes "address:name---lat,lng", for example address A and
						// name B at 30.1,120.2 give "A:B---30.1,120.2". The adapter and the click
						// handler split this on "---" and ":" to recover the parts.
						relevance_items.add(poi.address+":"+poi.name+"---"+poi.location.latitude+","+poi.location.longitude);
					}
					mRelevanceAdapter.notifyDataSetChanged();
					return;
				}
				// Reached when the result is null or carries any error code, and the list is left
				// as it was.
				Toast.makeText(EditAndHistoryActivity.this, "抱歉，未找到结果", Toast.LENGTH_LONG)
						.show();
			}

			@Override
			public void onGetPoiDetailResult(PoiDetailResult arg0) {
			}
		});
	}

	private void initListener() {

		search.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start,
										int before, int count) {
				
				// The list is cleared and redrawn first, so stale suggestions vanish while a Baidu
				// search is still pending.
				relevance_items.clear();
				mRelevanceAdapter.notifyDataSetChanged();
				
				String str = search.getText().toString().trim();
				// The BusDao branches fill the list synchronously, while the Baidu branch leaves
				// it empty until onGetPoiResult runs. The Baidu keyword is the untrimmed s, not
				// str.
				if (stype.equals("线路")){
					relevance_items = BusDao.likeLineNama(EditAndHistoryActivity.this, str);
				}else if (stype.equals("站点")){
					relevance_items = BusDao.likeStationNama(EditAndHistoryActivity.this, str);
				}else {
					//调用百度的接口
					mSearch.searchInCity((new PoiCitySearchOption())
							.city(GloableParameters.cityName).keyword(s.toString()));
				}
				
				mRelevanceAdapter.notifyDataSetChanged();
				
				// Non-empty input shows suggestions and hides history, and empty input does the
				// reverse. Each swap happens only when the other list is currently visible.
				if (str.length() > 0) {
					if (history.getVisibility() == View.VISIBLE) {
						history.setVisibility(View.GONE);
						relevance.setVisibility(View.VISIBLE);
					}

				} else {
					if (relevance.getVisibility() == View.VISIBLE) {
						relevance.setVisibility(View.GONE);
						history.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
		});

		history.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
				// A history pick is broadcast unchanged and is not stored again.
				String str = history_items.get(position);
				intent.putExtra("edit", str);
				EditAndHistoryActivity.this.sendBroadcast(intent);
				EditAndHistoryActivity.this.finish();
			}
		});

		relevance.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// Entries without a colon, as from BusDao, are sent whole. A Baidu entry
				// "A:B---30.1,120.2" yields split[1], "B---30.1,120.2", so the name and the
				// coordinates are sent and stored together.
				String[] split = relevance_items.get(position).split(":");
				String edit = null;
				if(split.length == 1){
					edit = split[0];
				}else{
					edit = split[1];
				}
				intent.putExtra("edit", edit);
				EditAndHistoryActivity.this.sendBroadcast(intent);
				// Saved under the current type, so it shows in this mode's history next time.
				EditAndHistoryActivity.this.EditHistoryDAO.add(edit, stype);
				EditAndHistoryActivity.this.finish();
			}
		});
	}

	private void initView() {

		edit_title = (TextView) this.findViewById(R.id.edit_title);
		edit_title.setText(stitle);
		
		search = (EditText) this.findViewById(R.id.search_edit);

		mRelevanceAdapter = new RelevanceAdapter();
		relevance = (ListView) this.findViewById(R.id.edit_relevance);
		relevance.setAdapter(mRelevanceAdapter);

		mHistoryAdapter = new HistoryAdapter();
		history = (ListView) this.findViewById(R.id.edit_history);
		history.setAdapter(mHistoryAdapter);

		this.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EditAndHistoryActivity.this.finish();
			}
		});
	}

	class HistoryAdapter extends BaseAdapter {

		/**
		 * Loading history here also creates EditHistoryDAO, which the suggestion click handler and
		 * the delete button depend on.
		 */
		public HistoryAdapter() {
			EditHistoryDAO = new EditHistoryDao(EditAndHistoryActivity.this);
			history_items = EditHistoryDAO.findAllByType(stype);
		}

		@Override
		public int getCount() {
			return history_items.size();
		}

		@Override
		public Object getItem(int position) {
			return history_items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			View view = View.inflate(EditAndHistoryActivity.this,
					R.layout.item_lv_history, null);
			
			TextView history_itme = (TextView) view.findViewById(R.id.history_itme);
			// Only the text before "---" and then before "#" is shown, so a stored pick
			// "B---30.1,120.2" displays as "B".
			String[] split = history_items.get(position).split("---");
			String[] split2 = split[0].split("#");
			history_itme.setText(split2[0]);
			
			
			Button history_del = (Button) view.findViewById(R.id.history_del);
			history_del.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// Deletion uses the full stored string and the type captured at bind time,
					// then removes the entry from the list and refreshes so rows rebind with new
					// positions.
					EditHistoryDAO.delete(history_items.get(position), stype);
					history_items.remove(position);
					mHistoryAdapter.notifyDataSetChanged();
				}});
			
			return view;
		}
	}

	class RelevanceAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return relevance_items.size();
		}

		@Override
		public Object getItem(int position) {
			return null;

		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			View view = View.inflate(EditAndHistoryActivity.this,
					R.layout.item_lv_history, null);
			
			// With exactly two colon parts, the name goes in the main text and the address in the
			// second line; otherwise the text is shown up to the first "#".
			String nameAndLoc = relevance_items.get(position).split("---")[0];
			String[] nameAndLocc = nameAndLoc.split(":");
			
			TextView itme = (TextView) view.findViewById(R.id.history_itme);
			
			Button history_del = (Button) view.findViewById(R.id.history_del);
			// Suggestions cannot be deleted, so the delete button of the shared row layout is
			// hidden.
			history_del.setVisibility(View.GONE);
			
			if(nameAndLocc.length == 2){
				TextView history_itme_loc = (TextView) view.findViewById(R.id.history_itme_loc);
				history_itme_loc.setVisibility(View.VISIBLE);
				itme.setText(nameAndLocc[1]);
				history_itme_loc.setText(nameAndLocc[0]);
			}else{
				
				String[] split = nameAndLoc.split("#");
				itme.setText(split[0]);
			}
			
			return view;
		}

	}
	
	
	
}
