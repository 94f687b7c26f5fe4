/*
 * Runs a keyword place search as the user types and keeps a list of past searches in SQLite. Each
 * text change sends message 1001 to a handler on a background HandlerThread, which starts the
 * search through the application. A 1002 message carrying a "poi_list" is copied into poiList on
 * the front thread, and updateUIRunnable then swaps the history list for the result list. The
 * search button saves the keyword to the history table, reloads the history, hides the keyboard
 * and hands the keyword, chosen name and current results to the MapPoiView listener.
 */
package com.zk.mapSearch;

import android.app.Dialog;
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

import com.torvaren.fscx.component.LoadingDialog;
import com.torvaren.fscx.database.DataHelper;
import com.torvaren.fscx.database.FscxAndroidDB;
import com.torvaren.fscx.database.dao.PoiHisPointDAO;
import com.solvano.travel.R;
import com.solvano.travel.app.ETApplication;
import com.zk.tripPlanning.PoiSearchNameAdapter;

import java.util.ArrayList;
import java.util.List;

import net.elbedor.search.PoiRcd;

public class POISearchFragment extends Fragment implements TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener {
	
	private EditText poiSearchEt;// 输入的搜索关键词
	private ListView resultListView;
	private PoiSearchNameAdapter poiAdapter;
	private List<PoiRcd> poiList = new ArrayList<PoiRcd>();
	private ProgressBar progressBar;
	private ImageView closeIv;
	/**
	 * Built while the fields are set up, so it posts to the looper of the thread that creates the
	 * fragment; all result updates go through it.
	 */
	private Handler frontHandler = new Handler();
	private ListView historyList;
	private PoiSearchHisAdapter hisAdapter;
	private List<String> hisList;
	private TextView clearHistoryBtn;
	private Context context;
	private String keyWord;
	private Dialog dialog;
	/**
	 * Stays null until a result row is tapped, and then keeps that name even if the user types
	 * something else afterwards.
	 */
	private String poiName = null;
	private Button poiSearchBtn;
	private PoiSearchHandler handler;//消息响应
	private LinearLayout searchBox;
	private ETApplication application;
	private MapPoiView listener;
	/**
	 * Set by onItemClick and cleared by updateUIRunnable, so one tapped result leads to one
	 * automatic press of the search button.
	 */
	private boolean itemClickFlag = false;//poiListItem点击标志
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.poi_search_fragment_layout, container, false);

		application = (ETApplication) getActivity().getApplication();
		context = getActivity();

		poiSearchEt = (EditText) view.findViewById(R.id.tv_searchbox_home_text);
		poiSearchEt.addTextChangedListener(this);
		resultListView = (ListView) view.findViewById(R.id.poi_search_result_list);
		poiAdapter = new PoiSearchNameAdapter(context, R.layout.poi_simple_item_layout, poiList);
		resultListView.setAdapter(poiAdapter);
		resultListView.setOnItemClickListener(this);
		progressBar = (ProgressBar) view.findViewById(R.id.progress_search_start);
		closeIv = (ImageView) view.findViewById(R.id.iv_searchbox_home_voice);
		closeIv.setOnClickListener(this);

		historyList = (ListView) view.findViewById(R.id.history_list);
		historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Setting the text fires onTextChanged, so choosing a history entry starts a new
				// search for it.
				poiSearchEt.setText(hisList.get(position));
			}
		});
		FscxAndroidDB fscxHelper = DataHelper.getInstance(context);
		SQLiteDatabase db = fscxHelper.getWritableDatabase();
		PoiHisPointDAO hisDao = new PoiHisPointDAO();
		hisDao.onCreate(db);
		hisList = hisDao.selectCollectionPoint(db);
		hisAdapter = new PoiSearchHisAdapter(context, R.layout.poi_search_his_layout, hisList);
		historyList.setAdapter(hisAdapter);
		clearHistoryBtn = (TextView) view.findViewById(R.id.clear_history_btn);
		clearHistoryBtn.setOnClickListener(this);
		poiSearchBtn = (Button) view.findViewById(R.id.poi_search_btn);
		poiSearchBtn.setOnClickListener(this);
		searchBox = (LinearLayout) view.findViewById(R.id.v_searchbox_home_line);
		// Each onCreateView starts its own thread, and onDestroyView stops its looper, so the two
		// must stay paired.
		HandlerThread handlerThread = new HandlerThread("POI检索");
		handlerThread.start();
		handler = new PoiSearchHandler(handlerThread.getLooper());
		
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Quitting the looper drops any queued 1001 or 1002 messages, so no UI update is posted
		// after the view is gone.
		handler.getLooper().quit();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		keyWord = s.toString();
		// toString never gives null here, so only empty text leads to the else branch, which shows
		// the history again.
		if (keyWord != null && ! keyWord.equals("")) {
			// The keyword is not put in the message; the handler reads the field when the message
			// runs. If "abc" is typed quickly, three messages may be queued and each may search
			// for "abc".
			Message msg = new Message();
			msg.what = 1001;// 模糊查询
			handler.sendMessage(msg);
			// The spinner replaces the close icon and search button until updateUIRunnable brings
			// them back.
			if (!progressBar.isShown()) {
				progressBar.setVisibility(View.VISIBLE);
				closeIv.setVisibility(View.GONE);
				poiSearchBtn.setVisibility(View.GONE);
			}
		} else {
			resultListView.setVisibility(View.GONE);
			historyList.setVisibility(View.VISIBLE);
			clearHistoryBtn.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	Runnable updateUIRunnable = new Runnable() {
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
			
			// After a tapped result's own search returns, this presses the search button, so the
			// tapped name is saved and passed on as if the user had pressed it.
			if (itemClickFlag) {
				itemClickFlag = false;
				poiSearchBtn.performClick();
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_searchbox_home_voice:
			// Clearing the text also calls onTextChanged with empty text, which sets the same
			// visibilities as the lines below.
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
			hisList.clear();
			hisAdapter.notifyDataSetChanged();
			break;
		case R.id.poi_search_btn:
			FscxAndroidDB fscxHelper1 = DataHelper.getInstance(context);
			SQLiteDatabase db1 = fscxHelper1.getWritableDatabase();
			PoiHisPointDAO hisDao1 = new PoiHisPointDAO();
			hisDao1.onCreate(db1);
			// An existing dialog that is not showing is reused; otherwise a new one is created.
			if (dialog != null && ! dialog.isShowing()) {
				dialog.show();
			}else {
				dialog = LoadingDialog.getInstance(context).createLoadingDialog("正在加载数据");
				dialog.show();
			}
			// A null id means the keyword has no row yet, so it is inserted; otherwise that row is
			// updated by its id. The whole history is then read again from the table.
			Integer id = hisDao1.isPoiResearchResultExist(db1, keyWord);
			if (id == null) {//检索结果在表中不存在
				hisDao1.insertSingleData(db1, keyWord);
			}else{// 检索结果在表中存在
				hisDao1.updatePoiResearchResult(db1, id);
			}
			hisList.clear();
			hisList.addAll(hisDao1.selectCollectionPoint(db1));
			hisAdapter.notifyDataSetChanged();
			//收起软键盘
			InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);  
			imm.hideSoftInputFromWindow(poiSearchBtn.getWindowToken(), 0);
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
				dialog = null;
			}
			// Without a listener, the button only updates the history.
			if (listener != null) {
				// Passes the results now on screen; poiName is null unless a result was tapped.
				listener.poiView(keyWord, poiName, poiList);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row position indexes poiList directly, because the adapter was built over this same
		// list.
		PoiRcd poi = poiList.get(position);
		keyWord = poi.getStrPoiName();
		poiSearchEt.setText(keyWord);
		poiName = poi.getStrPoiName();
		itemClickFlag = true;
	}
	
	//用来处理和检索相关的消息
	private class PoiSearchHandler extends Handler{
		public PoiSearchHandler(Looper looper) {
			super(looper);
		}
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case 1001://模糊查询
				// Set again before each search so the application field points at this fragment's
				// current handler.
				application.extHandler = this;//设置当前Handler
				application.getMapSearchST().poiSearchByKeywords(keyWord, "全部", "440600", 1, 20);
				break;
			case 1002://回收POI检索结果
				Bundle data = msg.getData();
				@SuppressWarnings("unchecked")
				final List<PoiRcd> tList = (List<PoiRcd>)data.getSerializable("poi_list");
				// A null result leaves the old list on screen.
				// Views and the adapter's list may only be touched from the thread that created
				// frontHandler, so the update is posted there.
				frontHandler.post(new Runnable() {
					@Override
					public void run() {
						if (tList != null) {
							poiList.clear();
							poiList.addAll(tList);
						}
						updateUIRunnable.run();
					}
				});
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Optional; onClick checks for null before calling it.
	 */
	public void setMapViewPoiListener(MapPoiView listener) {
		this.listener = listener;
	}
	
	/**
	 * Callback that receives the committed keyword, the tapped result name and the result list
	 * when the search button is pressed.
	 */
	public interface MapPoiView {
		void poiView(String keyword, String poiName, List<PoiRcd> poiList);
	}
}
