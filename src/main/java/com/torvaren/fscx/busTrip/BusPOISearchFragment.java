/*
 * Drives a bus search screen with two tabs, one searching lines by name and one searching stops,
 * each with its own search history kept in SQLite. Pressing search records the keyword in the
 * current tab's history, then sends a request code to one of four Handlers that share a single
 * background HandlerThread. Each handler sets application.extHandler to itself, calls the search
 * service, and handles the matching reply code, which is the request code plus one. Line and stop
 * replies are moved to the UI thread through frontHandler, where the full result is kept, the
 * first page is shown, and updateUIRunnable sets visibility, the footer and the dialog. Choosing a
 * line fetches its detail for the BusMapXlView callback, while a stop row or the map button passes
 * stops to the BusMapZdView callback, with showflag deciding which query runs and which list is
 * shown.
 */
package com.torvaren.fscx.busTrip;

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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvaren.fscx.busTrip.vo.BusZdXlResult;
import com.torvaren.fscx.component.LoadingDialog;
import com.torvaren.fscx.database.DataHelper;
import com.torvaren.fscx.database.FscxAndroidDB;
import com.torvaren.fscx.database.dao.BusXlHisDAO;
import com.torvaren.fscx.database.dao.BusZdHisDAO;
import com.zk.tripPlanning.PoiSearchNameAdapter;
import com.solvano.travel.R;
import com.solvano.travel.app.ETApplication;

import java.util.ArrayList;
import java.util.List;

import net.elbedor.search.PoiRcd;
import net.elbedor.service.st.BusLine;
import net.elbedor.service.st.BusLineBrief;
import net.elbedor.service.st.BusStopFuzzySearchResult;

/**
 * 内容提要
 * 搜索页面
 */
public class BusPOISearchFragment extends Fragment implements TextWatcher,View.OnClickListener,AdapterView.OnItemClickListener{
	// 搜索关键字
	private String keyWord;
	// EditText搜索框
	private EditText poiSearchEt;
	// 搜索POI返回的结果List
	private List<PoiRcd> poiList = new ArrayList<PoiRcd>();
	// 设配器
	private PoiSearchNameAdapter poiAdapter;
	/**
	 * Activity context captured in onCreateView; used for the database helper, the adapters and
	 * the loading dialogs.
	 */
	private Context context;
	// Handler用于子线程调用服务请求
	private PoiSearchHandler handler;
	/**
	 * All four handlers are built on the looper of one HandlerThread, so requests and replies of
	 * every kind are processed one at a time on that single background thread.
	 */
	private PoiXlSearchHandler xlHandler;
	private XlxxSearchHandler xlxxHandler;
	private PoiZdSearchHandler zdHandler;
	// Handler用于主线程调用视图更新
	private Handler frontHandler = new Handler();
	/**
	 * Application object cast in onCreateView; its extHandler field is set by each handler before
	 * it sends a request, and getMapSearchST() performs the searches.
	 */
	private ETApplication application;
	// 搜索按钮
	private Button poiSearchBtn;
	private Button zdMapBtn;
	// Listener
	private BusMapPoiView listener;
	private BusMapXlView xlListener;
	private BusMapZdView zdListener;
	/**
	 * Set from the clicked stop or line; a stop row click passes it as the naviName argument of
	 * busZdView.
	 */
	private String poiName = null;
	/**
	 * Loading dialog shared by all search paths; updateUIRunnable dismisses it and sets it to
	 * null, so the next search creates a new one through LoadingDialog.
	 */
	private Dialog dialog;
	// 判断点击列表项
	private boolean itemClickFlag = false;
	private View xlview,zdview;
	// listView底部
	private LinearLayout footLayout;
	private TextView footText,noss;
	// 查询线路按钮
	private TextView xlBtn;
	// 查询站点按钮
	private TextView zdBtn;
	// 搜索button的框
	private LinearLayout searchBox;
	//关闭按钮
	private ImageView closeIv;
	// 搜索记录框
	private RelativeLayout xlhistoryListLayout,zdhistoryListLayout;
	//搜索记录
	private ListView xlhistoryList,zdhistoryList;
	//搜索记录List
	private List<String>xlhisList,zdhisList;
	//搜索记录设配器
	private BusPoiSearchHisAdapter xlhisAdapter,zdhisAdapter;
	//清除搜索记录
	private TextView clearHisXlBtn,clearHisZdBtn;
	//进度条
	private ProgressBar progressBar;
	
	/**
	 * STATI means line search, ZDXLSHOW means stop search, and XLXXSHOW is set only while a line
	 * row click triggers its detail search. The search button picks its query from this value, and
	 * updateUIRunnable picks which result list to reveal; XLXXSHOW matches neither branch there,
	 * so visibility is left as it is.
	 */
	private int showflag = STATI;
	
	//线路信息List
	private List<BusLineBrief> xlList = new ArrayList<BusLineBrief>();
	/**
	 * Whole line result from the last reply. xlList is the part bound to the adapter: at first at
	 * most size entries, and everything once the footer is clicked.
	 */
	private List<BusLineBrief> xlListAll = new ArrayList<BusLineBrief>();
	private BusXlSearchNameAdapter xlAdapter;
	private ListView xlresultListView;
	//站点信息List
	private List<BusStopFuzzySearchResult> zdList = new ArrayList<BusStopFuzzySearchResult>();
	/**
	 * Whole stop result from the last reply, paired with zdList in the same way as the line lists.
	 */
	private List<BusStopFuzzySearchResult> zdListAll = new ArrayList<BusStopFuzzySearchResult>();
	private BusZdSearchDetailsAdapter zdAdapter;
	private ListView zdresultListView;
	//线路名称
	private String XlName = "";
	//线路ID
	private String xlId;
	//准确线路站点信息
	private BusZdXlResult result;
	//轨迹线路List
	private List<BusZdXlResult> zdxlList = new ArrayList<BusZdXlResult>();
	
	/**
	 * Values of showflag; they are separate from the message codes below.
	 */
	private static final int STATI = 1;
	private static final int XLXXSHOW = 2;
	private static final int ZDXLSHOW = 3;
	//POI查询
	private static final int POI_SEARCH = 1001;
	/**
	 * Each reply code is its request code plus one, and each pair is handled by one of the Handler
	 * subclasses below.
	 */
	private static final int POI_SEARCH_BACK = 1002;
	//线路查询
	private static final int XL_SEARCH = 1009;
	private static final int XL_SEARCH_BACK = 1010;
	//线路信息查询
	private static final int XLXX_SEARCH = 1007;
	private static final int XLXX_SEARCH_BACK = 1008;
	//站点查询
	private static final int ZD_SEARCH = 1013;
	private static final int ZD_SEARCH_BACK = 1014;
	
	private int page = 1;
	/**
	 * Rows shown before the footer offers the rest. Each line or stop reply resets it to 20, then
	 * lowers it to the reply's length when that is shorter. With 35 results it stays 20 and the
	 * footer reads 35. With 7 results it becomes 7, so 7 > 7 fails and the footer stays hidden.
	 * Both tabs share this one value.
	 */
	private int size = 20;

	//线程运行
	Runnable updateUIRunnable = new Runnable() {
		// Runs on the UI thread after a search reply or a result click. It closes the loading
		// dialog, uses showflag to choose between a list and the empty-result text, refreshes the
		// visible list's adapter, and hides the progress bar.
		@Override
		public void run() {
			// 取消等待对话框
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
				dialog = null;
			}
			// 填充搜索结果列表
			if(showflag == STATI){
				// An empty line result shows the noss text instead of the list; both history
				// panels are hidden either way because a result is now on screen.
				if(xlList.size() > 0){
					xlresultListView.setVisibility(View.VISIBLE);
					noss.setVisibility(View.GONE);
				}else{
					xlresultListView.setVisibility(View.GONE);
					noss.setVisibility(View.VISIBLE);
				}
				zdresultListView.setVisibility(View.GONE);
				xlhistoryListLayout.setVisibility(View.GONE);
				zdhistoryListLayout.setVisibility(View.GONE);
			}else if(showflag == ZDXLSHOW){
				if(zdList.size() > 0){
					zdresultListView.setVisibility(View.VISIBLE);
					noss.setVisibility(View.GONE);
				}else{
					zdresultListView.setVisibility(View.GONE);
					noss.setVisibility(View.VISIBLE);
				}
				xlresultListView.setVisibility(View.GONE);
				xlhistoryListLayout.setVisibility(View.GONE);
				zdhistoryListLayout.setVisibility(View.GONE);
			}
			// The adapter to refresh is chosen from what is actually visible, not from showflag.
			// The line adapter is used only when the line list shows and the stop list does not;
			// otherwise the stop adapter is used.
			int isVisibility = xlresultListView.getVisibility();// 查看list是否可见
			int isVisibility1 = zdresultListView.getVisibility();// 查看list是否可见
			if (isVisibility==View.VISIBLE&&isVisibility1!=View.VISIBLE) {
				xlAdapter.notifyDataSetChanged();
				// The footer appears only when the full result is longer than the shown page, and
				// it states the full count.
				if(xlListAll.size()>size){
					footLayout.setVisibility(View.VISIBLE);
					footText.setText("点击查看"+xlListAll.size()+"条结果");
				}else{
					footLayout.setVisibility(View.GONE);
				}
			}else{
				zdAdapter.notifyDataSetChanged();
				// Any stop result swaps the search button for the map button, which sends the
				// stops to the stop callback; with no stops the search button comes back.
				if(zdListAll.size() > 0){
					zdMapBtn.setVisibility(View.VISIBLE);
					poiSearchBtn.setVisibility(View.GONE);
				}else{
					zdMapBtn.setVisibility(View.GONE);
					poiSearchBtn.setVisibility(View.VISIBLE);
				}
				if(zdListAll.size()>size){
					footLayout.setVisibility(View.VISIBLE);
					footText.setText("点击查看"+zdListAll.size()+"条结果");
				}else{
					footLayout.setVisibility(View.GONE);
				}
			}
			progressBar.setVisibility(View.GONE);
			closeIv.setVisibility(View.VISIBLE);
		}
	};
	
	/**
	 * 搜索POI响应的回调接口
	 */
	public interface BusMapPoiView {
		// poi选中响应
		public void busPoiView(String poiName, String naviName,
				List<PoiRcd> poiList);
	}
	/**
	 * 查询线路信息接口
	 */
	public interface BusMapXlView {
		// 线路信息响应
		public void busXlView(String poiName, String XlName,
				BusLine poiList);
	}
	/**
	 * 查询站点响应的回调接口
	 */
	public interface BusMapZdView {
		// 站点选中响应
		public void busZdView(String poiName, String naviName,
				List<BusStopFuzzySearchResult> zdList);
	}

	/**
	 * 内容提要
	 * 创建视图
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Finds the widgets, loads both history lists from the database, wires the result lists to
		// their click listeners, and starts the background thread with its four handlers.
		View view = inflater.inflate(
				R.layout.bus_poi_search_fragment_layout, container, false);
		application = (ETApplication) getActivity().getApplication();
		context = getActivity();
		// 搜索框
		poiSearchEt = (EditText) view.findViewById(R.id.tv_searchbox_home_text);
		poiSearchEt.addTextChangedListener(this);
		// 历史搜索结果
		xlhistoryListLayout = (RelativeLayout)view.findViewById(R.id.history_xl_list_layout);
		xlhistoryList = (ListView) view.findViewById(R.id.history_xl_list);
		// 设置项点击事件
		xlhistoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// A history row refills the box and clicks search, so it runs the query of whichever
			// tab is current, just as typed input would.
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				poiSearchEt.setText(xlhisList.get(position));
				poiSearchBtn.performClick();
			}
		});
		clearHisXlBtn = (TextView)view.findViewById(R.id.clear_history_xl_btn);
		clearHisXlBtn.setOnClickListener(this);
		//站点历史记录
		zdhistoryListLayout = (RelativeLayout)view.findViewById(R.id.history_zd_list_layout);
		zdhistoryList = (ListView) view.findViewById(R.id.history_zd_list);
		// 设置项点击事件
		zdhistoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				poiSearchEt.setText(zdhisList.get(position));
				poiSearchBtn.performClick();
			}
		});
		clearHisZdBtn = (TextView)view.findViewById(R.id.clear_history_zd_btn);
		clearHisZdBtn.setOnClickListener(this);
		// The DAO's onCreate is given the database before the list is read, the same order kept at
		// every DAO use in this class. The returned list object itself is bound to the adapter, so
		// later clear and addAll calls on xlhisList change what the history list shows.
		FscxAndroidDB fscxHelper = DataHelper.getInstance(context);
		SQLiteDatabase db = fscxHelper.getWritableDatabase();
		BusXlHisDAO xlhisDao = new BusXlHisDAO();
		xlhisDao.onCreate(db);
		xlhisList = xlhisDao.selectCollectionPoint(db);
		xlhisAdapter = new BusPoiSearchHisAdapter(context, R.layout.poi_search_his_layout, xlhisList);
		xlhistoryList.setAdapter(xlhisAdapter);
		//站点历史
		FscxAndroidDB zdHelper = DataHelper.getInstance(context);
		SQLiteDatabase zdDb = zdHelper.getWritableDatabase();
		BusZdHisDAO zdhisDao = new BusZdHisDAO();
		zdhisDao.onCreate(zdDb);
		zdhisList = zdhisDao.selectCollectionPoint(db);
		zdhisAdapter = new BusPoiSearchHisAdapter(context, R.layout.poi_search_his_layout, zdhisList);
		zdhistoryList.setAdapter(zdhisAdapter);
		/* 列表底部加载视图  */
		View loadingView = View.inflate(context, R.layout.bus_his_loadingview,null);
        final TextView pullText = (TextView) loadingView.findViewById(R.id.pull_to_refresh_text);
		// One footer view is created and added to both result lists, so footLayout and footText
		// are the same widgets whichever list is visible.
		zdresultListView = (ListView) view.findViewById(R.id.bus_zd_list);
		// 添加列表底部视图
		zdresultListView.addFooterView(loadingView);
		/* 站点结果LIST条目  */
		zdAdapter = new BusZdSearchDetailsAdapter(context, R.layout.bus_zd_item_layout, zdList, application);
		zdresultListView.setAdapter(zdAdapter);
		
		zdresultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Reuses a dialog that exists but is hidden; otherwise a new loading dialog is
				// created and stored in dialog.
				if (dialog != null && !dialog.isShowing()) {
					dialog.show();
				} else {
				LoadingDialog loadDialog = LoadingDialog.getInstance(context);
					dialog = loadDialog
							.createLoadingDialog("正在加载数据");
					dialog.show();
				}
				// The row's stop becomes keyWord and poiName. It is sent to the stop callback as a
				// one-element list, and updateUIRunnable then closes the dialog opened above.
				BusStopFuzzySearchResult zd = zdList.get(position);
				keyWord = zd.getStopname();
				itemClickFlag = true;
				// 点击后 搜索框显示内容改变
				poiSearchEt.setText(keyWord);
				poiName = zd.getStopname();
				if (zd != null) {
					if(zdListener != null){
						List<BusStopFuzzySearchResult> serList = new ArrayList<BusStopFuzzySearchResult>();
						serList.add(zd);
						zdListener.busZdView(keyWord, poiName, serList);
					}
					frontHandler.post(updateUIRunnable);
				}
	
			}
		});
		/* 线路结果LIST条目  */
		xlresultListView = (ListView) view.findViewById(R.id.bus_xl_list);
		// 添加列表底部视图
		xlresultListView.addFooterView(loadingView);
		/* 线路结果LIST条目  */
		xlAdapter = new BusXlSearchNameAdapter(context, R.layout.bus_xl_item_layout, xlList);
		xlresultListView.setAdapter(xlAdapter);
		xlresultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Builds XlName for the detail callback from the line name and the names of its
				// two end stops.
				BusLineBrief xl = xlList.get(position);
				keyWord = xl.getLinename();
				int num = keyWord.indexOf("(");
				if(num != -1){
					// For a name such as K1(A), num is 2. The code keeps K1, drops the open
					// parenthesis and the last character, and joins them with a dash to get K1-A.
					// XlName then becomes K1-A(start-end) using getStartName and getEndName.
					// Without a parenthesis the name is used unchanged.
					String newName = keyWord.substring(0, num)+"-"+keyWord.substring(num+1, keyWord.length()-1);
					XlName = newName+"("+xl.getStartName()+"-"+xl.getEndName()+")";
				}else{
					XlName = keyWord+"("+xl.getStartName()+"-"+xl.getEndName()+")";	
				}
				xlId = xl.getId();
				itemClickFlag = true;
				// 点击后 搜索框显示内容改变
				poiSearchEt.setText(keyWord);
				//进入查询详细信息
				showflag = 2;
				poiName = xl.getLinename();
				// performClick calls onClick on this thread before returning, so the search case
				// sees showflag at XLXXSHOW and sends XLXX_SEARCH for xlId instead of a new line
				// search. The text set above becomes keyWord there; an empty line name would send
				// no request.
				poiSearchBtn.performClick();
				// the next search from the box is a line search again
				showflag = STATI;
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					dialog = null;
				}
	
			}
		});
		progressBar = (ProgressBar) view.findViewById(R.id.progress_search_start);
		closeIv = (ImageView)view.findViewById(R.id.iv_searchbox_home_voice);
		closeIv.setOnClickListener(this);
		xlBtn = (TextView) view.findViewById(R.id.xl_btn);
		xlBtn.setOnClickListener(this);
		// The line tab starts selected, matching showflag's initial STATI.
		xlBtn.setBackgroundColor(getResources().getColor(R.color.tab_checked_title_color));
		xlBtn.setTextColor(getResources().getColor(R.color.white));
		zdBtn = (TextView) view.findViewById(R.id.zd_btn);
		zdBtn.setOnClickListener(this);
		zdBtn.setBackgroundColor(getResources().getColor(R.color.tab_bg_color));
		zdBtn.setTextColor(getResources().getColor(R.color.tab_title_color));
		searchBox = (LinearLayout) view.findViewById(R.id.v_searchbox_home_line);
		// 搜索button
		poiSearchBtn = (Button) view.findViewById(R.id.poi_search_btn);
		poiSearchBtn.setOnClickListener(this);
		searchBox.setVisibility(View.VISIBLE);
		poiSearchBtn.setVisibility(View.VISIBLE);
		zdMapBtn = (Button) view.findViewById(R.id.poi_map_btn);
		zdMapBtn.setOnClickListener(this);
		// 设置子线程
		HandlerThread handlerThread = new HandlerThread("公交出行检索");
		// The thread must be started before getLooper is called; the four handlers below share its
		// looper.
		handlerThread.start();
		handler = new PoiSearchHandler(handlerThread.getLooper());
		xlHandler = new PoiXlSearchHandler(handlerThread.getLooper());
		xlxxHandler = new XlxxSearchHandler(handlerThread.getLooper());
		zdHandler = new PoiZdSearchHandler(handlerThread.getLooper());
		// Part of the shared footer view; it stays hidden until a reply is longer than size.
		footLayout = (LinearLayout) loadingView.findViewById(R.id.footer_layout);
		footLayout.setVisibility(View.GONE);
		footText = (TextView) loadingView.findViewById(R.id.footer_text);
		footLayout.setOnClickListener(this);
		noss = (TextView) view.findViewById(R.id.tlxx_no_sousuo_text);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// 结束子线程
		if (handler != null) {
			// Quitting this looper stops the single background thread, which ends all four
			// handlers because they share it.
			handler.getLooper().quit();
		}
	}

	/**
	 * 
	 * 搜索框text监听函数
	 */
	@Override
	public void afterTextChanged(Editable arg0) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void onClick(View view) {
		// A single click handler for the clear icon, the footer, both tabs, both history-clear
		// buttons, the search button and the map button.
		switch (view.getId()) {
		// 清空搜索框
		case R.id.iv_searchbox_home_voice:
			poiSearchEt.setText("");
			break;
		case R.id.footer_layout:
			// Expands whichever list is visible by copying the full result into the list bound to
			// its adapter, then hides the footer since nothing more remains.
			int xlisVisibility = xlresultListView.getVisibility();
			int zdisVisibility = zdresultListView.getVisibility();
			if (xlisVisibility==View.VISIBLE&&zdisVisibility!=View.VISIBLE) {
				xlList.clear();
				xlList.addAll(xlListAll);
				xlAdapter.notifyDataSetChanged();
			}else{
				zdList.clear();
				zdList.addAll(zdListAll);
				zdAdapter.notifyDataSetChanged();
			}
			footLayout.setVisibility(View.GONE);
			break;
		case R.id.xl_btn:
			// Switching to the line tab empties the box and the stop results and shows line
			// history; xlList is kept but hidden.
			showflag = STATI;
			xlBtn.setBackgroundColor(getResources().getColor(R.color.tab_checked_title_color));
			xlBtn.setTextColor(getResources().getColor(R.color.white));
			zdBtn.setBackgroundColor(getResources().getColor(R.color.tab_bg_color));
			zdBtn.setTextColor(getResources().getColor(R.color.tab_title_color));
			poiSearchEt.setText("");
			zdMapBtn.setVisibility(View.GONE);
			poiSearchBtn.setVisibility(View.VISIBLE);
			noss.setVisibility(View.GONE);
			xlresultListView.setVisibility(View.GONE);
			zdresultListView.setVisibility(View.GONE);
			xlhistoryListLayout.setVisibility(View.VISIBLE);
			zdhistoryListLayout.setVisibility(View.GONE);
			noss.setVisibility(View.GONE);
			zdList.clear();
			zdAdapter.notifyDataSetChanged();
			footLayout.setVisibility(View.GONE);
			break;
		case R.id.zd_btn:
			// Switching to the stop tab mirrors the line tab: line results are emptied and stop
			// history is shown.
			showflag = ZDXLSHOW;
			zdBtn.setBackgroundColor(getResources().getColor(R.color.tab_checked_title_color));
			zdBtn.setTextColor(getResources().getColor(R.color.white));
			xlBtn.setBackgroundColor(getResources().getColor(R.color.tab_bg_color));
			xlBtn.setTextColor(getResources().getColor(R.color.tab_title_color));
			poiSearchEt.setText("");
			xlresultListView.setVisibility(View.GONE);
			zdresultListView.setVisibility(View.GONE);
			xlhistoryListLayout.setVisibility(View.GONE);
			zdhistoryListLayout.setVisibility(View.VISIBLE);
			xlList.clear();
			xlAdapter.notifyDataSetChanged();
			footLayout.setVisibility(View.GONE);
			break;
		case R.id.clear_history_xl_btn:
			FscxAndroidDB fscxHelper = DataHelper.getInstance(context);
			SQLiteDatabase db = fscxHelper.getWritableDatabase();
			BusXlHisDAO hisDao = new BusXlHisDAO();
			hisDao.onCreate(db);
			// Deletes all stored line searches through the DAO, then empties the in-memory list
			// the adapter shows.
			hisDao.delAllPoiResearchResult(db);
			xlhisList.clear();
			xlhisAdapter.notifyDataSetChanged();
			break;
		case R.id.clear_history_zd_btn:
			FscxAndroidDB zdhelper = DataHelper.getInstance(context);
			SQLiteDatabase zddb = zdhelper.getWritableDatabase();
			BusZdHisDAO zdhisDao = new BusZdHisDAO();
			zdhisDao.onCreate(zddb);
			zdhisDao.delAllPoiResearchResult(zddb);
			zdhisList.clear();
			zdhisAdapter.notifyDataSetChanged();
			break;
		case R.id.poi_search_btn:
			
			// An empty box sends no request and only empties the stop results.
			keyWord = poiSearchEt.getText().toString();
			if (keyWord != null && !keyWord.equals("")) {
				// 显示等待对话框
				if (dialog != null && !dialog.isShowing()) {
					dialog.show();
				} else {
					LoadingDialog loadDialog = LoadingDialog.getInstance(context);
					dialog = loadDialog
							.createLoadingDialog("正在加载数据");
					dialog.show();
				}
				// 保存搜索记录并发起查询
				if(showflag == STATI){
					// isPoiResearchResultExist returns the stored row id or null. A new keyword is
					// inserted and a repeated one updates its existing row, so the same keyword is
					// not added twice. The list is then reloaded from the database.
					FscxAndroidDB fscxHelper1 = DataHelper.getInstance(context);
					SQLiteDatabase db1 = fscxHelper1.getWritableDatabase();
					BusXlHisDAO hisDao1 = new BusXlHisDAO();
					hisDao1.onCreate(db1);
					Integer id = null;
					id = hisDao1
							.isPoiResearchResultExist(db1, keyWord);
					if (id == null) {
						hisDao1.insertSingleData(db1, keyWord);
					} else {
						hisDao1.updatePoiResearchResult(db1, id);
					}
					xlhisList.clear();
					xlhisList.addAll(hisDao1.selectCollectionPoint(db1));
					xlhisAdapter.notifyDataSetChanged();
					// The request runs on the background thread, which reads keyWord from the
					// field when it handles the message.
					Message msg = new Message();
					msg.what = XL_SEARCH;
					xlHandler.sendMessage(msg);
				}else if(showflag == XLXXSHOW){
					Message msg = new Message();
					msg.what = XLXX_SEARCH;
					xlxxHandler.sendMessage(msg);
				}else if(showflag == ZDXLSHOW){
					FscxAndroidDB fscxHelper1 = DataHelper.getInstance(context);
					SQLiteDatabase db1 = fscxHelper1.getWritableDatabase();
					BusZdHisDAO hisDao1 = new BusZdHisDAO();
					hisDao1.onCreate(db1);
					Integer id = null;
					id = hisDao1
							.isPoiResearchResultExist(db1, keyWord);
					if (id == null) {
						hisDao1.insertSingleData(db1, keyWord);
					} else {
						hisDao1.updatePoiResearchResult(db1, id);
					}
					zdhisList.clear();
					zdhisList.addAll(hisDao1.selectCollectionPoint(db1));
					zdhisAdapter.notifyDataSetChanged();
					// Old stop rows are cleared at once so they do not stay visible while the new
					// request runs.
					zdList.clear();
					zdAdapter.notifyDataSetChanged();
					Message msg = new Message();
					msg.what = ZD_SEARCH;
					zdHandler.sendMessage(msg);
				}
				// closeIv is hidden when the progress bar is not showing; updateUIRunnable shows
				// it again when results arrive.
				if(!progressBar.isShown()){
					closeIv.setVisibility(View.GONE);
				}
			}else{
				zdList.clear();
				zdAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.poi_map_btn:
			// Sends the current stop results to the stop callback, using keyWord for both names.
			if (dialog != null && !dialog.isShowing()) {
				dialog.show();
			} else {
				LoadingDialog loadDialog = LoadingDialog.getInstance(context);
				dialog = loadDialog
						.createLoadingDialog("正在加载数据");
				dialog.show();
			}
			itemClickFlag = true;
			poiSearchEt.setText(keyWord);
			// 底部可见时只显示当前列表，否则显示全部站点
			int flag = footLayout.getVisibility();
			if (zdList != null) {
				if (flag == View.VISIBLE) {
					zdListener.busZdView(keyWord, keyWord, zdList);
				} else {
					zdListener.busZdView(keyWord, keyWord, zdListAll);
				}
				frontHandler.post(updateUIRunnable);
			}
			break;
		}
	}

	/**
	 * listView item 点击监听
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A line row records the line's name and id and fills the box without searching. A stop
		// row clears the stop results and reveals the line list.
		BusLineBrief xl = null;
		switch (view.getId()) {
		case R.id.bus_xl_list:
			xl = xlList.get(position);
			keyWord = xl.getLinename();
			xlId = xl.getId();
			itemClickFlag = true;
			// 点击后 搜索框显示内容改变
			poiSearchEt.setText(keyWord);
			poiName = xl.getLinename();
			break;
		case R.id.bus_zd_list:
			poiSearchEt.setText("");
			zdMapBtn.setVisibility(View.GONE);
			poiSearchBtn.setVisibility(View.VISIBLE);
			xlresultListView.setVisibility(View.VISIBLE);
			zdresultListView.setVisibility(View.GONE);
			zdList.clear();
			zdAdapter.notifyDataSetChanged();
			break;
		}
	}

	/**
	 * 设置Listener
	 * 
	 * @param listener
	 *            BusMapPoiView
	 */
	public void setMapViewPoiListener(BusMapPoiView listener) {
		this.listener = listener;
	}
	
	/**
	 * 设置Listener
	 * 
	 * @param listener
	 *            BusMapXlView
	 */
	public void setMapViewXlListener(BusMapXlView listener) {
		// Receives the line detail from XlxxSearchHandler on the background thread.
		this.xlListener = listener;
	}
	
	/**
	 * 设置Listener
	 * 
	 * @param listener
	 *            BusMapZdView
	 */
	public void setMapViewZdListener(BusMapZdView listener) {
		// Receives stops from a stop row click and from the map button, both on the UI thread.
		this.zdListener = listener;
	}

	/**
	 * 子线程调用复杂耗时查询
	 */
	private class PoiSearchHandler extends Handler {

		/**
		 * POI_SEARCH starts a keyword POI search, and POI_SEARCH_BACK replaces poiList with the
		 * poi_list entry of the reply bundle. Unlike the line and stop handlers, it changes its
		 * list on this background thread.
		 */
		public PoiSearchHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case POI_SEARCH:
				// Each request first sets application.extHandler to the handler sending it.
				application.extHandler = this;
				// 耗时请求操作
				application.getMapSearchST().poiSearchByKeywords(keyWord,"全部", "440600", 1, 20);
				break;
			case POI_SEARCH_BACK:

				// 服务返回pOi
				List<PoiRcd> poiRcds = (List<PoiRcd>) msg.getData()
						.getSerializable("poi_list");
				if (poiRcds != null) {
					poiList.clear();
					poiList.addAll(poiRcds);
					// 更新搜索POI视图
					frontHandler.post(updateUIRunnable);
				}
				// itemClickFlag is cleared once a reply has been handled.
				if (itemClickFlag) {

					itemClickFlag = false;
				}
				break;
			}
		}

	}
	
	/**
	 * 子线程调用复杂耗时查询
	 */
	private class PoiXlSearchHandler extends Handler {

		/**
		 * XL_SEARCH sends keyWord to busLineFuzzySearch, and XL_SEARCH_BACK takes the buslines
		 * list from the reply bundle.
		 */
		public PoiXlSearchHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case XL_SEARCH:
				application.extHandler = this;
				// 耗时请求操作
				application.getMapSearchST().busLineFuzzySearch("440600", keyWord);
				break;
			case XL_SEARCH_BACK:
				// the lists the adapters show change on the UI thread, where they are drawn
				final Bundle xlData = msg.getData();
				// The bundle is captured as final so the UI runnable can read it. The runnable
				// fills the lists, then posts updateUIRunnable, which runs in a later pass of the
				// main looper after the lists are complete.
				frontHandler.post(new Runnable() { public void run() {
				// 服务返回线路
				List<BusLineBrief> poiRcds = (List<BusLineBrief>) xlData
						.getSerializable("buslines");
				// A null reply changes nothing and posts no UI pass.
				if (poiRcds != null) {
					// The adapters are told to refresh inside updateUIRunnable on frontHandler.
					xlList.clear();
					xlListAll.clear();
					xlListAll.addAll(poiRcds);
					size = 20;
					if(poiRcds!=null && poiRcds.size() < size){
						size = poiRcds.size();
					}else if(poiRcds == null){
						size = 0;
					}
					// Copies only the first size entries; the footer offers the rest.
					for(int i=0;i<size;i++){
						xlList.add(poiRcds.get(i));
					}
					// 更新搜索结果视图
					frontHandler.post(updateUIRunnable);
				}
				}});
				// Runs on the background thread right after posting, possibly before the UI
				// runnable has run.
				if (itemClickFlag) {

					itemClickFlag = false;
				}
				break;
			}
		}

	}
	
	
	/**
	 * 子线程调用复杂耗时查询
	 */
	private class PoiZdSearchHandler extends Handler {

		/**
		 * Stop name search, built like the line handler. ZD_SEARCH calls busStopFuzzySearch with
		 * keyWord. ZD_SEARCH_BACK moves the BusStopSearchResult1 list onto the UI thread, keeping
		 * all of it in zdListAll and the first size entries in zdList.
		 */
		public PoiZdSearchHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ZD_SEARCH:
				application.extHandler = this;
				// 耗时请求操作
				application.getMapSearchST().busStopFuzzySearch("440600", keyWord);
				break;
			case ZD_SEARCH_BACK:
				// the lists the adapters show change on the UI thread, where they are drawn
				final Bundle zdData = msg.getData();
				frontHandler.post(new Runnable() { public void run() {
				// 服务返回站点
				List<BusStopFuzzySearchResult> poiRcds = (List<BusStopFuzzySearchResult>) zdData
						.getSerializable("BusStopSearchResult1");
				if (poiRcds != null) {
					zdList.clear();
					zdListAll.clear();
					zdListAll.addAll(poiRcds);
					// Same paging as the line reply; this overwrites the size that a line reply
					// last set.
					size = 20;
					if(poiRcds!=null && poiRcds.size() < size){
						size = poiRcds.size();
					}else if(poiRcds == null){
						size = 0;
					}
					for(int i=0;i<size;i++){
						zdList.add(poiRcds.get(i));
					}
					// 更新搜索结果视图
					frontHandler.post(updateUIRunnable);
				}
				}});
				if (itemClickFlag) {

					itemClickFlag = false;
				}
				break;
			}
		}

	}
	
	
	
	
	/**
	 * 子线程调用复杂耗时查询
	 */
	private class XlxxSearchHandler extends Handler {

		/**
		 * XLXX_SEARCH passes xlId, set by the line row click, to busLineSearch, and
		 * XLXX_SEARCH_BACK reads the busline parcelable from the reply.
		 */
		public XlxxSearchHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case XLXX_SEARCH:
				application.extHandler = this;
				// 耗时请求操作
				application.getMapSearchST().busLineSearch("440600", xlId);
				break;
			case XLXX_SEARCH_BACK:

				// 服务返回线路详情
				
				BusLine poiRcds = (BusLine) msg.getData()
						.getParcelable("busline");
				// The detail goes to xlListener with the XlName built at the row click, and this
				// call runs on the background thread. Since showflag was reset to STATI after the
				// click, the later UI pass closes the dialog and reapplies the line list
				// visibility unless the tab has changed.
				if (poiRcds != null) {
					if (xlListener != null) {
						xlListener.busXlView(keyWord, XlName, poiRcds);
					}
					frontHandler.post(updateUIRunnable);
				}
				if (itemClickFlag) {
					itemClickFlag = false;
				}
				break;
			}
		}

	}

}
