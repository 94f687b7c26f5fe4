/*
 * Runs a POI search screen with a keyword box, a grid of hot category buttons, a favorites list
 * and a paged result list, choosing which panels to show from the launching intent's extras.
 * Typing, or tapping a category, sends a message to a PoiSearchHandler on a worker HandlerThread.
 * That handler stores itself in the application and asks the map search service for a keyword
 * search or, when lon and lat are known, a nearby search. Result messages 1002 and 1020 reach the
 * same handler, and postResults hands the list to frontHandler so that views change on the UI
 * thread. Tapping a result or the map button passes the current list to BusTripMainActivity.
 */
package com.torvaren.fscx.busTrip;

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
 * 界面：POI搜索列表
 */
public class BusPOISearchListFragment extends Fragment implements
		TextWatcher, View.OnClickListener,
		AdapterView.OnItemClickListener, FpiListView.OnRefreshListener,
		FpiListView.OnFootRefreshListener,
		BusPoiSearchDetailsAdapter.BusPoiNearSearchListener {

	/**
	 * Backing list of poiAdapter. postResults replaces its contents, and the map button copies it
	 * into the outgoing intent.
	 */
	private List<PoiRcd> poiList = new ArrayList<PoiRcd>();
	private ListView favListView;
	private BusPoiSearchDetailsAdapter poiAdapter;
	private BusPoiSearchDetailsAdapter favPoiAdapter;
	private List<PoiRcd> favPoiList;
	private FpiListView resultListView;
	private Button poiSearchBtn;
	private String keyWord;

	/**
	 * Created on the thread that builds the fragment, so runnables posted to it touch views on
	 * that thread even when they are posted from the worker.
	 */
	private Handler frontHandler = new Handler();
	private LinearLayout searchBox;
	/** 后台处理线程所用的Handler */
	private PoiSearchHandler handler;
	private ImageView closeIv;
	private ProgressBar progressBar;
	private Context context;
	private Button mapBtn;
	private String poiName = null;

	private ETApplication application;
	/**
	 * Center for a nearby search. A value of -1 in either coordinate means there is no center,
	 * which makes searchKind pick a plain keyword search.
	 */
	private Double lon;
	private Double lat;
	private MapPoiView listener;
	private boolean itemClickFlag = false;
	private TableLayout hotLayout;
	private RelativeLayout favLayout;
	/**
	 * Current result page, starting at 1. It is kept in step with resultListView through setPage
	 * and is sent with each search and to the map screen.
	 */
	private int page = 1;
	/**
	 * Rows per page, given to resultListView and to every search request.
	 */
	private int size = 20;
	private TextView searchNearTv;
	private EditText poiSearchEt;
	private Handler fillHandler = new Handler();
	private TextView clearFavBtn;
	private RelativeLayout poiSearchLayout;

	/**
	 * 实现地图的监听接口
	 */
	public interface MapPoiView {
		/**
		 * 视图
		 * 
		 * @param poiStart
		 *            名称
		 * @param poiAddress
		 *            地址
		 * @param poiRcdList
		 *            列表
		 */
		public void poiView(String poiStart,
				String poiAddress, List<PoiRcd> poiRcdList);
	}

	/**
	 * 执行更新界面线程
	 */
	Runnable updateUIRunnable = new Runnable() {
		// Ends the busy state that onTextChanged starts and swaps the hot buttons for the result
		// list. It runs only on the UI thread, through postResults.
		public void run() {
			poiAdapter.notifyDataSetChanged();
			progressBar.setVisibility(View.GONE);
			closeIv.setVisibility(View.VISIBLE);
			poiSearchBtn.setVisibility(View.VISIBLE);
			resultListView.refreshComplate();
			hotLayout.setVisibility(View.GONE);
			resultListView.setVisibility(View.VISIBLE);
			mapBtn.setVisibility(View.VISIBLE);
		}
	};

	/**
	 * 填充搜索关键字线程
	 */
	Runnable fillWordRunnable = new Runnable() {
		public void run() {
			//搜索关键字
			if (keyWord != null && !keyWord.equals("")) {
				poiSearchEt.setText(keyWord);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.poi_search_details_fragment_layout, container, false);
		Intent intent = getActivity().getIntent();
		Bundle bl = intent.getExtras();
		keyWord = bl.getString("keyWord");
		poiName = bl.getString("poiName");
		// -1 is the default for a missing coordinate and is the value that the later checks test
		// against.
		lon = bl.getDouble("lon", -1);
		lat = bl.getDouble("lat", -1);
		page = bl.getInt("page", 1);
		// getInt returns 0 for a missing key, so a missing flag leaves the default panels in
		// place.
		Integer hotFlag = bl.getInt("hotFlag");
		Integer favFlag = bl.getInt("favFlag");
		application = (ETApplication) getActivity().getApplication();
		context = getActivity();
		poiSearchEt = (EditText) view.findViewById(R.id.tv_searchbox_home_text);
		poiSearchEt.addTextChangedListener(this);
		resultListView = (FpiListView) view
				.findViewById(R.id.poi_search_result_list);
		poiAdapter = new BusPoiSearchDetailsAdapter(context,
				R.layout.poi_dearch_details_item_layout, poiList);
		poiAdapter.setPoiNearSearchListener(this);
		resultListView.setAdapter(poiAdapter);
		resultListView.setOnItemClickListener(this);
		//设置刷新
		resultListView.setOnRefreshListner(this);
		//设置底部刷新
		resultListView.setOnFootRefreshListner(this);
		resultListView.setPage(page);
		resultListView.setSize(size);
		progressBar = (ProgressBar) view
				.findViewById(R.id.progress_search_start);
		closeIv = (ImageView) view.findViewById(R.id.iv_searchbox_home_voice);
		closeIv.setOnClickListener(this);
		// poiSearchBtn and mapBtn both look up R.id.poi_map_btn, so they refer to the same button.
		poiSearchBtn = (Button) view.findViewById(R.id.poi_map_btn);
		poiSearchBtn.setOnClickListener(this);
		hotLayout = (TableLayout) view.findViewById(R.id.hot_tbl);
		resultListView.setVisibility(View.GONE);
		searchNearTv = (TextView) view.findViewById(R.id.search_near_tv);
		favLayout = (RelativeLayout) view.findViewById(R.id.fav_layout);
		
		//界面判断
		if(hotFlag != null && hotFlag != 0){
			hotLayout.setVisibility(View.VISIBLE);
			favLayout.setVisibility(View.GONE);
		}
		
		// Checked after hotFlag, so when both flags are set the favorites panel wins.
		if(favFlag != null && favFlag != 0){
			hotLayout.setVisibility(View.GONE);
			favLayout.setVisibility(View.VISIBLE);
			favListView = (ListView) view.findViewById(R.id.fav_listview);
			FscxAndroidDB fscxHelper = DataHelper.getInstance(context);
		    SQLiteDatabase db = fscxHelper.getWritableDatabase();
		    PoiPointDAO poiDao = new PoiPointDAO();
		    poiDao.onCreate(db);
			// Favorites are read from the database once, when the view is built.
			favPoiList = poiDao.selectCollectionPoint(db);
			favPoiAdapter = new BusPoiSearchDetailsAdapter(context, R.layout.poi_dearch_details_item_layout, favPoiList);
			favPoiAdapter.setFav(true);
			favPoiAdapter.setPoiNearSearchListener(this);
			favListView.setAdapter(favPoiAdapter);
			favListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View itemView,
						int position, long id) {
					PoiRcd poi = (PoiRcd) parent
							.getItemAtPosition(position);
					Intent intent = new Intent(context, BusTripMainActivity.class);
					Bundle bl = new Bundle();
					// Wraps the single POI in a list so the map screen gets the same poiList extra
					// shape as it does from the map button.
					ArrayList<PoiRcd> poiList = new ArrayList<PoiRcd>();
					poiList.add(poi);
					bl.putSerializable("poiList",
							poiList);
					bl.putString("poiName", poi.getStrPoiName());
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtras(bl);
					startActivity(intent);
				}
				
			});
			// poiSearchLayout is assigned only in favorites mode, which is why poiNearSearch
			// checks it for null.
			poiSearchLayout= (RelativeLayout) view.findViewById(R.id.poi_search_layout);
			poiSearchLayout.setVisibility(View.GONE);
			clearFavBtn = (TextView) view.findViewById(R.id.clear_fav_btn);
			clearFavBtn.setOnClickListener(this);
		}
		
		// A named center with both coordinates present turns on the "search around" label.
		if (poiName != null && (lon != -1 && lat != -1)) {
			searchNearTv.setText("在\"" + poiName + "\"周边查找");
			searchNearTv.setVisibility(View.VISIBLE);
		}
		
		// With a center but no keyword, the hot buttons are shown so that a category can be picked
		// for a nearby search.
		if((keyWord == null || keyWord.equals("")) && (poiName != null && (lon != -1 && lat != -1))){
			hotLayout.setVisibility(View.VISIBLE);
		}
		
		initHot(view);
		// Search requests are made from this dedicated looper instead of the UI thread, and
		// onDestroyView quits it.
		HandlerThread handlerThread = new HandlerThread("POI检索");
		handlerThread.start();
		handler = new PoiSearchHandler(handlerThread.getLooper());
		// Posting defers the keyword fill until onCreateView has returned. By then mapBtn and the
		// other views that onTextChanged touches are assigned.
		fillHandler.post(fillWordRunnable);
		searchBox = (LinearLayout) view.findViewById(R.id.v_searchbox_home_line);
		searchBox.setVisibility(View.VISIBLE);
		mapBtn = (Button) view.findViewById(R.id.poi_map_btn);
		mapBtn.setVisibility(View.VISIBLE);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the worker thread made in onCreateView. A new one is made when the view is built
		// again.
		handler.getLooper().quit();
	}

	/**
	 * 初始化热门搜索点击按钮
	 * @param view 视图
	 */
	private void initHot(View view) {
		// Each hot button falls into the default case of onClick, which searches for the button's
		// label text.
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
		view.findViewById(R.id.financial_bank_btn)
				.setOnClickListener(this);
		view.findViewById(R.id.financial_securities_btn)
				.setOnClickListener(this);
		view.findViewById(R.id.financial_trust_btn)
				.setOnClickListener(this);
		view.findViewById(R.id.financial_insurance_btn)
				.setOnClickListener(this);
		view.findViewById(R.id.financial_post_btn)
				.setOnClickListener(this);
		view.findViewById(R.id.financial_telecom_btn)
				.setOnClickListener(this);
	}

	/**
	 * 空实现（输入框监听）
	 * 
	 * @param s
	 *            s
	 */
	@Override
	public void afterTextChanged(Editable s) {

	}

	/**
	 * 空实现（输入框监听）
	 * 
	 * @param s
	 *            s
	 * @param start
	 *            start
	 * @param count
	 *            count
	 * @param after
	 *            after
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	/**
	 * 发送检索消息
	 * 
	 * @param s
	 *            s
	 * @param start
	 *            start
	 * @param before
	 *            before
	 * @param count
	 *            count
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// A new keyword starts again at page 1.
		if(!s.toString().equals(keyWord)){
			page = 1;
			resultListView.setPage(page);
		}
		keyWord = s.toString();
		// Clearing the box sends nothing, so the last results stay on screen.
		if(keyWord != null && !keyWord.equals("")){
			Message msg = new Message();
			msg.what = searchKind();
			handler.sendMessage(msg);
			// The busy state is entered only once, and updateUIRunnable leaves it when results are
			// posted.
			if(!progressBar.isShown()){
				progressBar.setVisibility(View.VISIBLE);
				closeIv.setVisibility(View.GONE);
				mapBtn.setVisibility(View.GONE);
			}
		}
		
	}

	/**
	 * 视图的触屏响应事件
	 * 
	 * @param v
	 *            视图对象
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_searchbox_home_voice:
				// Setting empty text fires onTextChanged, which clears the keyword but sends no
				// search.
				poiSearchEt.setText("");
				break;
			case R.id.poi_map_btn:
				Intent intent = new Intent(context, BusTripMainActivity.class);
				Bundle bl = new Bundle();
				ArrayList<PoiRcd> poiList = new ArrayList<PoiRcd>();
				// Copied into a new ArrayList so the extra holds a serializable list separate from
				// the adapter's backing list.
				poiList.addAll(this.poiList);
				bl.putSerializable("poiList",
						poiList);
				bl.putString("poiName", poiName);
				bl.putString("keyWord", poiSearchEt.getText().toString());
				bl.putDouble("lon", lon);
				bl.putDouble("lat", lat);
				bl.putInt("page", page);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtras(bl);
				startActivity(intent);
				break;
			// Deletes all stored favorites, then empties favPoiList in place so that
			// favPoiAdapter, which wraps that list, redraws as empty.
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
				// Any other clicked view is one of the hot buttons wired in initHot and must be a
				// TextView. Its label becomes the keyword.
				TextView txt = (TextView) v;
				keyWord = txt.getText().toString();
				page = 1;
				resultListView.setPage(page);
				// setText fires onTextChanged, which sends the search. The page is reset here as
				// well because that callback resets it only when the text differs from keyWord,
				// and keyWord was already set above.
				poiSearchEt.setText(keyWord);
				break;
		}
	}

	/**
	 * 列表项点击事件
	 * 
	 * @param parent
	 *            parent
	 * @param view
	 *            view
	 * @param position
	 *            position
	 * @param id
	 *            id
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list's click positions are one ahead of poiList indexes, so position 1 reads the
		// first result.
		PoiRcd poi = poiList.get(position - 1);
		poiName = poi.getStrPoiName();
		// Reuses the map button's handler, so the whole current list is sent together with the
		// clicked POI's name.
		poiSearchBtn.performClick();
	}

	/**
	 * 接口方法实现（实现接口类地图动作监听）
	 * 
	 * @param listener
	 *            监听器对象
	 */
	public void setMapViewPoiListener(MapPoiView listener) {
		this.listener = listener;
	}

	/**
	 * 向上加载数据
	 * 
	 */
	@Override
	public void onRefresh(int page) {
		// Both refresh directions store the new page and rerun the search.
		this.page = page;
		resultListView.setPage(page);
		Message msg = new Message();
		msg.what = searchKind();
		handler.sendMessage(msg);
	}

	private int searchKind() {
		// 1019 asks for a nearby search and 1001 for a keyword search. For example, lon 113.2 with
		// lat 23.1 gives 1019, while lon -1 gives 1001.
		return (lon != null && lat != null && lon != -1 && lat != -1) ? 1019 : 1001;
	}

	/**
	 * 向下滚动加载数据
	 * 
	 */
	@Override
	public void onFootRefresh(int page) {
		onRefresh(page);
	}

	/**
	 * 在POI附近搜索
	 * 
	 * @param poi
	 *            poi
	 */
	@Override
	public void poiNearSearch(PoiRcd poi) {
		// Coordinates are scaled down by a million. For example, 113264385 becomes 113.264385.
		lon = poi.getPoiCoorX() / 1000000.0;
		lat = poi.getPoiCoorY() / 1000000.0;
		searchNearTv.setVisibility(View.VISIBLE);
		hotLayout.setVisibility(View.VISIBLE);
		favLayout.setVisibility(View.GONE);
		// 仅在收藏模式下初始化
		if (poiSearchLayout != null) {
			poiSearchLayout.setVisibility(View.VISIBLE);
		}
		resultListView.setVisibility(View.GONE);
		searchNearTv.setText("在\"" + poi.getStrPoiName() + "\"周边查找");
		// The center is stored but no search is sent. The next keyword or hot button runs as a
		// nearby search from page 1.
		page = 1;
	}

	private void postResults(final List<PoiRcd> poiRcds) {
		// Posted to frontHandler with a 500 ms delay so the list change and the busy indicators
		// are applied on the UI thread.
		frontHandler.postDelayed(new Runnable() {
			public void run() {
				if (poiRcds != null) {
					poiList.clear();
					poiList.addAll(poiRcds);
				}
				updateUIRunnable.run();
			}
		}, 500);
	}

	/**
	 * POI检索线程
	 */
	private class PoiSearchHandler extends Handler {
		/**
		 * 构造方法
		 * 
		 * @param looper
		 *            looper
		 */
		public PoiSearchHandler(Looper looper) {
			super(looper);
		}

		/**
		 * 消息处理
		 * 
		 * @param msg
		 *            msg
		 */
		@Override
		public void handleMessage(Message msg) {
			List<PoiRcd> poiRcds;
			Bundle bl;
			switch (msg.what) {
				case 1001:	//关键字搜索
					// This handler is stored in application.extHandler before each request. Result
					// messages 1002 and 1020 are then read from it below.
					application.extHandler = handler;
					application.getMapSearchST()
							.poiSearchByKeywords(keyWord, "全部", "440600",
									page, size);
					break;
				case 1002:	//关键字返回结果集
					bl = msg.getData();
					poiRcds = (List<PoiRcd>) bl.getSerializable("poi_list");
					// Each result replaces the list, so a new page shows only its own rows. A
					// null list leaves the previous results, and either way the busy state ends.
					// View changes go through frontHandler, which is bound to the looper of
					// the thread that built the fragment, because this code runs on the worker
					// thread.
					postResults(poiRcds);
					break;
				case 1019:	//根据关键字进行周边搜索
					application.extHandler = handler;
					// Uses the same keyword, page and size as case 1001, plus the lon/lat center.
					application.getMapSearchST().poiSearchNearBy(keyWord, "全部", lon, lat, 1000, page, size);
					break;
				case 1020:	//结果集返回给界面
					bl = msg.getData();
					// Nearby results take the same path as keyword results in case 1002.
					poiRcds = (List<PoiRcd>) bl.getSerializable("poi_list");
					postResults(poiRcds);
					break;
			}
		}
	}
}
