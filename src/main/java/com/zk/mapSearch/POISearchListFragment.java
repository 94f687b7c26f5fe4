/*
 * Runs a place search screen. Typing in the search box sends a request code to a background
 * HandlerThread, which asks the application's map search service for one page of results. The
 * search is either by keyword or around a stored lon/lat centre. The same handler stores itself in
 * application.extHandler and also handles the result codes; results are applied to the list on the
 * fragment's main handler after 500 ms. Intent extras choose the starting state: the hot-category
 * grid, the saved favourites read from the local database, or a "search nearby" banner. A result
 * tap or the map button hands the list, keyword, centre and page to MapSearchMainActivity.
 */
package com.zk.mapSearch;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.torvaren.fscx.component.FpiListView;
import com.torvaren.fscx.database.DataHelper;
import com.torvaren.fscx.database.FscxAndroidDB;
import com.torvaren.fscx.database.dao.PoiPointDAO;
import com.solvano.travel.R;
import com.solvano.travel.app.ETApplication;

import java.util.ArrayList;
import java.util.List;

import net.elbedor.search.PoiRcd;

/**
 * One object serves as text watcher, click and item-click listener, refresh listener and adapter
 * callback target, so every callback reads and writes the same keyword, page and centre fields.
 */
public class POISearchListFragment extends Fragment implements TextWatcher,
		View.OnClickListener, AdapterView.OnItemClickListener ,FpiListView.OnRefreshListener,FpiListView.OnFootRefreshListener,PoiSearchDetailsAdapter.PoiNearSearchListener,PoiSearchDetailsAdapter.PoiFavListener{
	private EditText poiSearchEt;
	private Button poiSearchBtn;
	private ProgressBar progressBar;
	private ImageView closeIv;
	private ListView favListView;
	private PoiSearchDetailsAdapter poiAdapter,favPoiAdapter;
	private ETApplication application;
	private Context context;
	/**
	 * The result adapter holds this exact list, so it is cleared and refilled in place and never
	 * replaced. It is changed only inside postResult's runnable on frontHandler's thread.
	 */
	private List<PoiRcd> poiList = new ArrayList<PoiRcd>();
	private List<PoiRcd> favPoiList;
	/**
	 * Bound to the looper of the thread that constructs the fragment. Results are routed through
	 * it so that views and poiList are not touched from the search thread.
	 */
	private Handler frontHandler = new Handler();
	private PoiSearchHandler handler;
	/**
	 * The background handler reads this field when a request runs, not when it is queued. An edit
	 * made before the message is handled therefore changes which word gets searched.
	 */
	private String keyWord;
	private String poiName = null;
	private boolean itemClickFlag = false;
	private FpiListView resultListView;
	private TableLayout hotLayout;
	/**
	 * One-based page number, reset to 1 whenever the keyword changes or a new centre is picked.
	 */
	private int page = 1;
	private int size = 20;
	/**
	 * A value of -1.0 in either field means there is no centre, and searchKind then falls back to
	 * a keyword-only search.
	 */
	private Double lon,lat;
	private RelativeLayout favLayout, poiSearchLayout;
	private TextView noDataTv,searchNearTv;
	private TextView clearFavBtn;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.poi_search_details_fragment_layout, container, false);
		Intent intent = getActivity().getIntent();
		Bundle bl = intent.getExtras();
		keyWord = bl.getString("keyWord");
		poiName = bl.getString("poiName");
		// The -1.0 default marks an absent centre. The boxed Double is later unboxed for the !=
		// -1.0 comparisons.
		lon = bl.getDouble("lon",-1.0);
		lat = bl.getDouble("lat",-1.0);
		page = bl.getInt("page",1);
		// getInt returns 0 for a missing key, so these values are never null. Only a nonzero flag
		// enables a mode.
		Integer hotFlag = bl.getInt("hotFlag");
		Integer favFlag = bl.getInt("favFlag");
		application = (ETApplication) getActivity().getApplication();
		context = getActivity();
		poiSearchEt = (EditText) view.findViewById(R.id.tv_searchbox_home_text);
		poiSearchEt.addTextChangedListener(this);
		
		noDataTv = (TextView) view.findViewById(R.id.no_data_tv);
		
		resultListView = (FpiListView) view
				.findViewById(R.id.poi_search_result_list);
		poiAdapter = new PoiSearchDetailsAdapter(context,
				R.layout.poi_dearch_details_item_layout, poiList);
		poiAdapter.setPoiNearSearchListener(this);
		resultListView.setAdapter(poiAdapter);
		resultListView.setOnItemClickListener(this);
		resultListView.setOnRefreshListner(this);
		resultListView.setOnFootRefreshListner(this);
		resultListView.setPage(page);
		resultListView.setSize(size);
		progressBar = (ProgressBar) view
				.findViewById(R.id.progress_search_start);
		closeIv = (ImageView) view
				.findViewById(R.id.iv_searchbox_home_voice);
		closeIv.setOnClickListener(this);
		poiSearchBtn = (Button) view
				.findViewById(R.id.poi_map_btn);
		poiSearchBtn.setOnClickListener(this);
		hotLayout = (TableLayout) view.findViewById(R.id.hot_tbl);
		resultListView.setVisibility(View.GONE);
		searchNearTv = (TextView) view.findViewById(R.id.search_near_tv);
		favLayout = (RelativeLayout) view.findViewById(R.id.fav_layout);
		poiSearchLayout = (RelativeLayout) view.findViewById(R.id.poi_search_layout);
		if(hotFlag != null && hotFlag !=0){
			hotLayout.setVisibility(View.VISIBLE);
			favLayout.setVisibility(View.GONE);
		}
		// This check runs after the hot-flag check, so when both flags are set the favourites
		// layout wins and the hot grid stays hidden.
		if(favFlag != null && favFlag !=0){
			hotLayout.setVisibility(View.GONE);
			favLayout.setVisibility(View.VISIBLE);
			favListView = (ListView) view.findViewById(R.id.fav_listview);
			FscxAndroidDB fscxHelper = DataHelper.getInstance(context);
			SQLiteDatabase db = fscxHelper.getWritableDatabase();
			PoiPointDAO poiDao = new PoiPointDAO();
			// The DAO's onCreate is called with the database before every query or delete in this
			// class.
			poiDao.onCreate(db);
			favPoiList = poiDao.selectCollectionPoint(db);
			favPoiAdapter = new PoiSearchDetailsAdapter(
					context,
					R.layout.poi_dearch_details_item_layout, favPoiList);
			favPoiAdapter.setFav(true);
			favPoiAdapter.setPoiFavListener(this);
			favPoiAdapter.setPoiNearSearchListener(this);
			favListView.setAdapter(favPoiAdapter);
			favListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					// A favourite tap opens the map with a one-element list that holds only that
					// place.
					PoiRcd poi = (PoiRcd)arg0.getItemAtPosition(position);
					Intent intent = new Intent(context,MapSearchMainActivity.class);
					Bundle bl = new Bundle();
					ArrayList<PoiRcd> poiList = new ArrayList<PoiRcd>();
					poiList.add(poi);
					bl.putSerializable("poiList", poiList);
					bl.putString("poiName", poi.getStrPoiName());
					// With CLEAR_TOP, an existing MapSearchMainActivity in the task is reused and
					// the activities above it are finished.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtras(bl);
					startActivity(intent);
				}
			});
			poiSearchLayout.setVisibility(View.GONE);
			clearFavBtn = (TextView) view.findViewById(R.id.clear_fav_btn);
			clearFavBtn.setOnClickListener(this);
		}
		// The "search nearby" banner needs all three of poiName, lon and lat; a missing coordinate
		// hides it even when a name is present.
		if(poiName != null && lon != -1.0 && lat != -1.0){
			searchNearTv.setText("在\""+poiName+"\"周边查找");
			searchNearTv.setVisibility(View.VISIBLE);
		}
		// With a centre but no keyword, the hot grid is shown so the user can pick a category to
		// search around that point.
		if((keyWord == null || keyWord.equals("")) && ( poiName != null && lon != -1.0 && lat != -1.0)){
			hotLayout.setVisibility(View.VISIBLE);
		}
		initHot(view);
		// Searches run on this thread's looper. Its thread keeps running until onDestroyView quits
		// the looper.
		HandlerThread ht = new HandlerThread("POI检索");
		ht.start();
		handler = new PoiSearchHandler(ht.getLooper());
		// Posting defers the fill until after onCreateView returns. The resulting setText fires
		// onTextChanged, which starts the first search.
		fillHandler.post(fillWordRunnable);
		
		searchBox = (LinearLayout)view.findViewById(R.id.v_searchbox_home_line);
		searchBox.setVisibility(View.VISIBLE);
		// This id is the same one used for poiSearchBtn, so mapBtn and poiSearchBtn refer to the
		// same button.
		mapBtn = (Button)view.findViewById(R.id.poi_map_btn);
		mapBtn.setVisibility(View.VISIBLE);
		return view;
	}

	@Override
	public void onDestroyView() {
		// Quitting stops the search thread. Requests still queued are dropped, and later sends to
		// this handler are not delivered.
		handler.getLooper().quit();
		super.onDestroyView();
	}

	private LinearLayout searchBox;
	private Button mapBtn; 
	/**
	 * Every hot button uses onClick's default branch, so its visible label becomes the search
	 * keyword.
	 */
	private void initHot(View view) {
		view.findViewById(R.id.traffic_departure_hall_btn).setOnClickListener(
				this);
		view.findViewById(R.id.traffic_hub_btn).setOnClickListener(this);
		view.findViewById(R.id.traffic_parking_btn).setOnClickListener(this);
		view.findViewById(R.id.traffic_bicycle_rental_btn).setOnClickListener(
				this);
		view.findViewById(R.id.traffic_railway_btn).setOnClickListener(this);
		view.findViewById(R.id.traffic_sea_transportation_btn)
				.setOnClickListener(this);
		view.findViewById(R.id.traffic_avigation_btn).setOnClickListener(this);

		view.findViewById(R.id.traffic_land_transportation_btn)
				.setOnClickListener(this);
		view.findViewById(R.id.traffic_repair_btn).setOnClickListener(this);
		view.findViewById(R.id.traffic_automobile_test_field_btn)
				.setOnClickListener(this);

		view.findViewById(R.id.health_care_medical_clinic_btn)
				.setOnClickListener(this);
		view.findViewById(R.id.health_care_emergency_prevention_btn)
				.setOnClickListener(this);
		view.findViewById(R.id.health_care_medical_sales_btn)
				.setOnClickListener(this);
		view.findViewById(R.id.health_care_welfare_and_charity_btn)
				.setOnClickListener(this);

		view.findViewById(R.id.financial_bank_btn).setOnClickListener(this);
		view.findViewById(R.id.financial_securities_btn).setOnClickListener(
				this);
		view.findViewById(R.id.financial_trust_btn).setOnClickListener(this);
		view.findViewById(R.id.financial_insurance_btn).setOnClickListener(
				this);
		view.findViewById(R.id.financial_post_btn).setOnClickListener(this);
		view.findViewById(R.id.financial_telecom_btn).setOnClickListener(this);
	}

	@Override
	public void afterTextChanged(Editable arg0) {
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		// The page resets only when the text really differs from the stored keyword. Re-entering
		// the same word keeps the current page.
		if(!arg0.toString().equals(keyWord)){
			page = 1;
			resultListView.setPage(page);
		}
		keyWord = arg0.toString();
		// Empty text sends no request and leaves the progress bar and the list as they are.
		if(keyWord == null || keyWord.equals("")){
			return;
		}
		Message msg = new Message();
		msg.what = searchKind();
		handler.sendMessage(msg);
		// The close and map buttons are hidden while a search is pending, and updateUIRunnable
		// shows them again.
		if(!progressBar.isShown()){
			progressBar.setVisibility(View.VISIBLE);
			closeIv.setVisibility(View.GONE);
			mapBtn.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_searchbox_home_voice:
			poiSearchEt.setText("");
			break;
		case R.id.poi_map_btn:
			Intent intent = new Intent(context,MapSearchMainActivity.class);
			Bundle bl = new Bundle();
			// The fragment's list is copied into a fresh ArrayList so it can be stored as a
			// Serializable extra.
			ArrayList<PoiRcd> poiList=new ArrayList<PoiRcd>();  
			poiList.addAll(this.poiList);
			bl.putSerializable("poiList", poiList);
			bl.putString("poiName", poiName);
			bl.putString("keyWord", poiSearchEt.getText().toString());
			bl.putDouble("lon", lon);
			bl.putDouble("lat", lat);
			bl.putInt("page", page);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtras(bl);
			startActivity(intent);
			break;
		// This button gets its listener only in favourites mode. It deletes the stored rows and
		// then empties the in-memory list the adapter shows.
		case R.id.clear_fav_btn:
			FscxAndroidDB fscxHelper = DataHelper.getInstance(context);
			SQLiteDatabase db = fscxHelper.getWritableDatabase();
			PoiPointDAO poiDao = new PoiPointDAO();
			poiDao.onCreate(db);
			poiDao.delAllPoiResearchResult(db);
			favPoiList.clear();
			favPoiAdapter.notifyDataSetChanged();
			break;
		default:
			// Any other clicked view must be a TextView, which holds for the hot buttons. For
			// example, tapping a hot button sets keyWord to its label and page to 1. The setText
			// then fires onTextChanged, which sees an unchanged keyword and sends the search.
			TextView txt = (TextView) v;
			keyWord = txt.getText().toString();
			page = 1;
			resultListView.setPage(page);
			poiSearchEt.setText(keyWord);
			break;
		}

	}

	private class PoiSearchHandler extends Handler {
		public PoiSearchHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// keyword search request
			case 1001:
				// The handler registers itself before the call, so the service's reply can come
				// back here as a result code.
				application.extHandler = this;
				application.getMapSearchST().poiSearchByKeywords(keyWord, "全部", "440600", page, size);
				break;
			// keyword search result
			case 1002:
				// The list is filled and the adapter told 500 ms later on the main thread through
				// frontHandler. A null result keeps the previous list.
				List<PoiRcd> poiRcds = (List<PoiRcd>) msg.getData()
						.getSerializable("poi_list");
				postResult(poiRcds);
				break;
			// nearby search request
			case 1019:
				application.extHandler = this;
				application.getMapSearchST().poiSearchNearBy(keyWord, "全部", lon, lat, 1000, page, size);
				break;
			// nearby search result
			case 1020:
				List<PoiRcd> poiNearRcds = (List<PoiRcd>) msg.getData()
						.getSerializable("poi_list");
				postResult(poiNearRcds);
				break;
			default:
				break;
			}
		}

	}

	private void postResult(final List<PoiRcd> rcds) {
		frontHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (rcds != null) {
					poiList.clear();
					poiList.addAll(rcds);
				}
				updateUIRunnable.run();
			}
		}, 500);
	}

	/**
	 * Always ends the loading state: the progress bar is hidden, the buttons are restored, the
	 * pull refresh is closed and results replace the hot grid. The "no data" label shows when the
	 * list is empty.
	 */
	Runnable updateUIRunnable = new Runnable() {
		@Override
		public void run() {
			poiAdapter.notifyDataSetChanged();
			progressBar.setVisibility(View.GONE);
			closeIv.setVisibility(View.VISIBLE);
			poiSearchBtn.setVisibility(View.VISIBLE);
			resultListView.refreshComplate();
			hotLayout.setVisibility(View.GONE);
			resultListView.setVisibility(View.VISIBLE);
			mapBtn.setVisibility(View.VISIBLE);
			if(poiList != null && poiList.size() > 0){
				noDataTv.setVisibility(View.GONE);
			}else{
				noDataTv.setVisibility(View.VISIBLE);
			}
			
		}
	};

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// List positions are one higher than poiList indices, so position 1 maps to the first
		// result.
		PoiRcd poi = poiList.get(arg2 - 1);
		poiName = poi.getStrPoiName();
		// Reuses the map-button path: the chosen name is sent together with the whole current
		// result list.
		poiSearchBtn.performClick();
	}

	private MapPoiView listener;

	public interface MapPoiView {
		public void poiView(String poiName, String keyWord,
				List<PoiRcd> poiList);
	}

	public void setMapViewPoiListener(MapPoiView listener) {
		this.listener = listener;
	}

	private Handler fillHandler = new Handler();
	Runnable fillWordRunnable = new Runnable() {
		@Override
		public void run() {
			if (keyWord != null && !keyWord.equals("")) {
				poiSearchEt.setText(keyWord);
			}
		}

	};

	@Override
	public void onRefresh(int page) {
		// Both refresh directions store the new page and rerun the search.
		this.page = page;
		this.resultListView.setPage(page);
		// A new Message is needed for each send, because a message already queued cannot be queued
		// again.
		Message msg = new Message();
		msg.what = searchKind();
		handler.sendMessage(msg);
	}

	/**
	 * With a known centre point the search is nearby (1019), otherwise by keyword only (1001).
	 */
	private int searchKind() {
		return (lon != null && lat != null && lon != -1.0 && lat != -1.0) ? 1019 : 1001;
	}

	@Override
	public void onFootRefresh(int page) {
		onRefresh(page);
	}

	@Override
	public void poiNearSearch(PoiRcd poi) {
		// Stored coordinates are integers scaled by one million; for example, 113250000 becomes
		// 113.25. No search starts here, but the next keyword search becomes a nearby search
		// around this point.
		lon = poi.getPoiCoorX()/1000000.0;
		lat = poi.getPoiCoorY()/1000000.0;
		searchNearTv.setVisibility(View.VISIBLE);
		hotLayout.setVisibility(View.VISIBLE);
		favLayout.setVisibility(View.GONE);
		poiSearchLayout.setVisibility(View.VISIBLE);
		resultListView.setVisibility(View.GONE);
		searchNearTv.setText("在\""+poi.getStrPoiName()+"\"周边查找");
		page = 1;
	}

	@Override
	public void refreshFavPoi() {
		FscxAndroidDB fscxHelper = DataHelper.getInstance(context);
		SQLiteDatabase db = fscxHelper.getWritableDatabase();
		PoiPointDAO poiDao = new PoiPointDAO();
		poiDao.onCreate(db);
		List<PoiRcd> favList = poiDao.selectCollectionPoint(db);
		favPoiList.clear();
		favPoiList.addAll(favList);
		favPoiAdapter.notifyDataSetChanged();
	}

}
