/*
 * Searches points of interest by keyword as the user types and keeps a history of searched
 * keywords in SQLite. Each text change queues message 1001 on a handler bound to a background
 * HandlerThread. That handler sets itself as application.extHandler and starts the keyword search,
 * and a 1002 message carrying poi_list is copied into poiList on the main thread through
 * frontHandler and updateUIRunnable. The search button hands the keyword, picked name and results
 * to the MapPoiView listener, then records the keyword in history. Tapping a result sets
 * itemClickFlag, so the next result message presses the search button automatically, and
 * onDestroyView stops the background looper.
 */
package com.torvaren.fscx.ctky;

import android.content.Context;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvaren.fscx.database.DataHelper;
import com.torvaren.fscx.database.FscxAndroidDB;
import com.torvaren.fscx.database.dao.PoiHisPointDAO;
import com.solvano.travel.R;
import com.solvano.travel.app.ETApplication;
import com.zk.mapSearch.PoiSearchHisAdapter;
import com.zk.tripPlanning.PoiSearchNameAdapter;

import java.util.ArrayList;
import java.util.List;

import net.elbedor.search.PoiRcd;

/**
 * POI搜索fragment
 */
public class CitySearchFragment extends Fragment implements TextWatcher,
		View.OnClickListener, AdapterView.OnItemClickListener {

	// 上下文对象
	private Context context;
	// POI搜索handler
	private PoiSearchHandler handler;
	// 输入框
	private EditText poiSearchEt;
	// POI数据源
	private List<PoiRcd> poiList = new ArrayList<PoiRcd>();
	// POI数据适配器
	private PoiSearchNameAdapter poiAdapter;
	// POI搜索结果列表展示ListView
	private ListView resultListView;
	// 前端handler
	private Handler frontHandler = new Handler();
	// POI搜索进度条
	private ProgressBar progressBar;
	// 关闭按钮
	private ImageView closeIv;
	// POI搜索按钮
	private Button poiSearchBtn;
	// 当前application对象
	private ETApplication application;
	// POI搜索历史数据源集合
	private List<String> hisList;
	// POI搜索历史数据列表
	private ListView historyList;
	// POI搜索历史适配器
	private PoiSearchHisAdapter hisAdapter;
	// 清空历史记录按钮
	private TextView clearHistoryBtn;
	// POI搜索框
	private LinearLayout searchBox;
	// 查询关键字
	private String keyWord;
	// 选中的POI名称
	private String poiName = null;
	// POI项点击事件标识符
	private boolean itemClickFlag = false;

	// 监听
	private MapPoiView listener;

	// UI更新
	Runnable updateUIRunnable = new Runnable() {

		// Switches from the history view to the results view and restores the close and search
		// controls that onTextChanged hid during a search. It touches views, so it is only run
		// from runnables posted to frontHandler.
		@Override
		public void run() {
			poiAdapter.notifyDataSetChanged();
			progressBar.setVisibility(View.GONE);
			closeIv.setVisibility(View.VISIBLE);
			resultListView.setVisibility(View.VISIBLE);
			historyList.setVisibility(View.GONE);
			clearHistoryBtn.setVisibility(View.GONE);
			searchBox.setVisibility(View.VISIBLE);
			poiSearchBtn.setVisibility(View.VISIBLE);
		}

	};

	/**
	 * Receives the keyword, the name of the tapped result and the current result list when the
	 * search button is pressed; the name stays null until a result is tapped.
	 */
	public interface MapPoiView {

		// 显示POI查询界面
		void poiView(String keyWord, String poiName, List<PoiRcd> poiList);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.poi_search_fragment_layout,
				container ,false);
		// 获取应用对象
		application = (ETApplication) getActivity().getApplication();

		context = getActivity();

		// 输入框
		poiSearchEt = (EditText) view.findViewById(R.id.tv_searchbox_home_text);
		// 输入框中添加监听
		poiSearchEt.addTextChangedListener(this);

		// POI列表
		resultListView = (ListView) view
				.findViewById(R.id.poi_search_result_list);
		// POI的适配器
		poiAdapter = new PoiSearchNameAdapter(context,
				R.layout.poi_simple_item_layout, poiList);
		// 设置POI适配器
		resultListView.setAdapter(poiAdapter);
		// 设置POI项的点击监听
		resultListView.setOnItemClickListener(this);

		// 进度条
		progressBar = (ProgressBar) view
				.findViewById(R.id.progress_search_start);

		// 输入框中的图片
		closeIv = (ImageView) view.findViewById(R.id.iv_searchbox_home_voice);
		// 关闭按钮
		closeIv.setOnClickListener(this);

		// 历史地点信息项
		historyList = (ListView) view.findViewById(R.id.history_list);
		historyList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// Setting the text fires onTextChanged, so tapping a history entry starts
						// a new search for it.
						poiSearchEt.setText(hisList.get(arg2));
					}
				});

		// 初始化历史适配器
		FscxAndroidDB fscxHelper = DataHelper.getInstance(context);
		SQLiteDatabase db = fscxHelper.getWritableDatabase();
		PoiHisPointDAO hisDao = new PoiHisPointDAO();
		hisDao.onCreate(db);
		hisList = hisDao.selectCollectionPoint(db);
		hisAdapter = new PoiSearchHisAdapter(context,
				R.layout.poi_search_his_layout, hisList);
		// 历史地点信息适配器
		historyList.setAdapter(hisAdapter);

		// 清空历史按钮
		clearHistoryBtn = (TextView) view.findViewById(R.id.clear_history_btn);
		clearHistoryBtn.setOnClickListener(this);

		poiSearchBtn = (Button) view.findViewById(R.id.poi_search_btn);
		poiSearchBtn.setOnClickListener(this);

		// 搜索框
		searchBox = (LinearLayout) view.findViewById(R.id.v_searchbox_home_line);

		// 初始化handler线程
		HandlerThread handlerThread = new HandlerThread("POI检索");
		handlerThread.start();
		// handleMessage runs on the HandlerThread's looper, so the search call does not block the
		// UI thread.
		handler = new PoiSearchHandler(handlerThread.getLooper());

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Quitting the looper ends the background thread that onCreateView started.
		handler.getLooper().quit();
	}

	@Override
	public void afterTextChanged(Editable arg0) {

	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		keyWord = s.toString();

		if (keyWord != null && !keyWord.equals("")) {

			// The background thread reads keyWord when it handles the message, not when the
			// message is sent, so a queued search uses the latest text.
			Message msg = new Message();
			msg.what = 1001;
			handler.sendMessage(msg);

			// This check stops repeated keystrokes from toggling the controls again while a search
			// is pending.
			if (!progressBar.isShown()) {
				progressBar.setVisibility(View.VISIBLE);
				closeIv.setVisibility(View.GONE);
                poiSearchBtn.setVisibility(View.GONE);
			}

		} else {
			// Empty text swaps the results list for the history list instead of searching.
			resultListView.setVisibility(View.GONE);
			historyList.setVisibility(View.VISIBLE);
			clearHistoryBtn.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_searchbox_home_voice:
			// Clearing the text also passes through onTextChanged's empty-text branch.
			poiSearchEt.setText("");
			resultListView.setVisibility(View.GONE);
			historyList.setVisibility(View.VISIBLE);
			clearHistoryBtn.setVisibility(View.VISIBLE);
			break;
		case R.id.clear_history_btn:
			FscxAndroidDB fscxHelper = DataHelper.getInstance(context);
			SQLiteDatabase db = fscxHelper.getWritableDatabase();
			PoiHisPointDAO hisDao = new PoiHisPointDAO();
			hisDao.onCreate(db);
			hisDao.delAllPoiResearchResult(db);
			// hisList is cleared in place rather than replaced, because it is the same list object
			// that was handed to hisAdapter.
			hisList.clear();
			hisAdapter.notifyDataSetChanged();
			break;
		case R.id.poi_search_btn:
			// If no listener has been registered, the button only updates the history.
			if (null != listener) {
				listener.poiView(keyWord, poiName, poiList);
			}

			// 存储历史POI
			FscxAndroidDB fscxHelper1 = DataHelper.getInstance(context);
			SQLiteDatabase db1 = fscxHelper1.getWritableDatabase();
			PoiHisPointDAO hisDao1 = new PoiHisPointDAO();
			hisDao1.onCreate(db1);
			// Blank keywords are not stored, but the history list is still reloaded below.
			if (keyWord != null && !keyWord.equals("")) {
				// A keyword that already exists is updated by its id rather than inserted again,
				// which avoids a duplicate row.
				Integer id = hisDao1.isPoiResearchResultExist(db1, keyWord);
				if (id == null) {// 不存在添加
					hisDao1.insertSingleData(db1, keyWord);
				} else {
					hisDao1.updatePoiResearchResult(db1, id);
				}
			}
			hisList.clear();
			hisList.addAll(hisDao1.selectCollectionPoint(db1));
			hisAdapter.notifyDataSetChanged();

			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			// 隐藏软键盘
			imm.hideSoftInputFromWindow(poiSearchBtn.getWindowToken(), 0);

			break;
		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// arg2 indexes poiList, the list the results adapter was built on.
		PoiRcd poi = poiList.get(arg2);
		keyWord = poi.getStrPoiName();
		// setText fires onTextChanged, which queues a search for the picked name; itemClickFlag
		// then makes that search's result press the search button.
		poiSearchEt.setText(keyWord);
		poiName = poi.getStrPoiName();
		itemClickFlag = true;
	}



	/**
	 * 在后台线程中执行POI检索并处理检索结果
	 */
	private class PoiSearchHandler extends Handler {

		public PoiSearchHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1001:
				application.extHandler = this;
				// Only the keyword varies here; the other arguments are fixed.
				application.getMapSearchST().poiSearchByKeywords(keyWord, "全部",
						"440600", 1, 20);
				break;
			// POI信息
			case 1002:
				final List<PoiRcd> poiRcds = (List<PoiRcd>) msg.getData()
						.getSerializable("poi_list");
				// A null poi_list leaves the current results on screen, but a pending
				// itemClickFlag is still handled below.
				if (poiRcds != null) {
					frontHandler.post(new Runnable() {
						@Override
						public void run() {
							poiList.clear();
							poiList.addAll(poiRcds);
							updateUIRunnable.run();
						}
					});

				}

				// The flag is cleared on this thread before the post, so one tap triggers only one
				// automatic press.
				if (itemClickFlag) {
					itemClickFlag = false;
					// 点击事件会更新界面，须在主线程中执行
					frontHandler.post(new Runnable() {
						@Override
						public void run() {
							poiSearchBtn.performClick();
						}
					});
				}
				break;
			default:
				break;
			}
		}

	}

	public void setMapViewPoiListener(MapPoiView li) {
		this.listener = li;
	}

}
