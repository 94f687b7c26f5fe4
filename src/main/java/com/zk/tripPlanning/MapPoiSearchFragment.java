/*
 * Lets the user pick a place by keyword search, from search history, from a tap on a map, from
 * favourites or as their own location, then finishes the hosting activity with the choice. Each
 * text change in the search box posts message 1001 to a worker thread, which runs the keyword
 * search using the latest keyWord. A 1002 reply carrying a "poi_list" is posted back to the main
 * thread, where it refills poiList and updateUIRunnable switches between the results list and the
 * history panel. Choosing a result records the typed keyword in history before returning the place
 * under the "poi" extra.
 */
package com.zk.tripPlanning;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvaren.fscx.database.DataHelper;
import com.torvaren.fscx.database.FscxAndroidDB;
import com.torvaren.fscx.database.dao.PoiHisPointDAO;
import com.solvano.travel.R;
import com.solvano.travel.app.ETApplication;
import com.zk.mapSearch.PoiSearchHisAdapter;

import java.util.ArrayList;
import java.util.List;

import net.elbedor.search.PoiRcd;

/**
 * POI搜索
 */
public class MapPoiSearchFragment extends Fragment implements
		View.OnClickListener, TextWatcher, AdapterView.OnItemClickListener {

	// Do not modified the tag.
	private final String tag = "com.torvaren.fscx.mapPlanning."
			+ MapPoiSearchFragment.class.getSimpleName();
	private Context context;
	private FragmentActivity activity;

	/*-------------- view begin --------------*/
	private EditText poiSearchEt;
	private ListView resultListView;
	private PoiSearchNameAdapter poiAdapter;
	private ProgressBar progressBar;
	private ImageView closeIv;

	//历史记录
	private ListView historyList;
	private RelativeLayout histroyLayout;
	/**
	 * Backs hisAdapter, so it is cleared and refilled in place rather than replaced; otherwise the
	 * adapter would keep showing the old list.
	 */
	private List<String> hisList;
	private PoiSearchHisAdapter hisAdapter;
	private TextView clearHisBtn;

	private TextView mapSelectedPointTv;

	private TextView collectionSelectedPointBtn;

	private PoiRcd poiRcd;

	private TextView myLocTv;
	
	
	/*-------------- view end --------------*/

	/*-------------- POI Search begin --------------*/
	private List<PoiRcd> poiList = new ArrayList<PoiRcd>();
	/**
	 * Written on the main thread by onTextChanged and read later by the worker for the search and
	 * by onItemClick for history, so both see the most recent text.
	 */
	private String keyWord;
	private ETApplication application;
	/**
	 * Handler on a background HandlerThread created in each onCreateView; its looper is quit in
	 * onDestroyView.
	 */
	private PoiSearchHandler handler;
	/**
	 * Bound to the looper of the thread that constructs the fragment, so runnables posted from the
	 * worker run there and may touch views and poiList.
	 */
	private Handler frontHandler = new Handler();

	/**
	 * Runs on the main thread once poiList has been refilled. It shows the results list only
	 * when there is at least one hit, otherwise the history panel.
	 */
	Runnable updateUIRunnable = new Runnable() {
		@Override
		public void run() {
			poiAdapter.notifyDataSetChanged();
			progressBar.setVisibility(View.GONE);
			closeIv.setVisibility(View.VISIBLE);

			if (poiList != null && poiList.size() > 0) {
				histroyLayout.setVisibility(View.GONE);
				resultListView.setVisibility(View.VISIBLE);
			} else {
				histroyLayout.setVisibility(View.VISIBLE);
				resultListView.setVisibility(View.GONE);
			}
		}
	};

	/*-------------- POI Search end --------------*/

	public MapPoiSearchFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.poi_search_layout, container,
				false);
		// If any step below throws, the trace is printed and the view is still returned, with the
		// fields after the failing step left unset.
		try {
			application = (ETApplication) getActivity().getApplication();
			context = getActivity();
			activity = getActivity();
			/*-------------- POI Search begin --------------*/
			HandlerThread handlerThread = new HandlerThread(
					"poi search intent "); // start a new thread for searching
											// poi and generate object
											// handlerthread
			handlerThread.start();
			// Searches run on this thread's looper so the UI thread is not blocked while a search
			// runs.
			handler = new PoiSearchHandler(handlerThread.getLooper());
			/*-------------- POI Search end --------------*/

			//输入框
			poiSearchEt = (EditText) view
					.findViewById(R.id.tv_searchbox_home_text);
			// Any text change, including setText from a history click or from the incoming poiRcd,
			// goes through onTextChanged and may start a search.
			poiSearchEt.addTextChangedListener(this);

			resultListView = (ListView) view
					.findViewById(R.id.poi_search_result_list);
			// The adapter shares the poiList instance, so results must be copied into that same
			// list, as the 1002 branch does.
			poiAdapter = new PoiSearchNameAdapter(context,
					R.layout.poi_simple_item_layout, poiList);
			resultListView.setAdapter(poiAdapter);
			resultListView.setOnItemClickListener(this);

			progressBar = (ProgressBar) view
					.findViewById(R.id.progress_search_start);

			//"X"删除按钮
			closeIv = (ImageView) view.findViewById(R.id.iv_searchbox_home_voice);
			closeIv.setOnClickListener(this);

			//历史记录容器
			histroyLayout = (RelativeLayout) view
					.findViewById(R.id.histroy_layout);
			historyList = (ListView) view.findViewById(R.id.history_list);
			// 历史记录点击事件
			historyList
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long rowId) {
							// 获取用户从listview点击的内容
							poiSearchEt.setText(hisList.get(position));
						}
					});
			//数据库获取历史记录列表
			FscxAndroidDB fscxHelper = DataHelper.getInstance(context);
			SQLiteDatabase db = fscxHelper.getWritableDatabase();
			PoiHisPointDAO hisDao = new PoiHisPointDAO();
			hisDao.onCreate(db);
			// Loaded once when the view is created; it is reloaded after a result is chosen and
			// cleared with the database rows.
			hisList = hisDao.selectCollectionPoint(db);
			hisAdapter = new PoiSearchHisAdapter(context,
					R.layout.poi_search_his_layout, hisList);
			historyList.setAdapter(hisAdapter);

			//清空历史记录按钮
			clearHisBtn = (TextView) view
					.findViewById(R.id.clear_history_btn);
			clearHisBtn.setOnClickListener(this);

			//地图上选点按钮
			mapSelectedPointTv = (TextView) view
					.findViewById(R.id.map_selected_point_btn);
			mapSelectedPointTv.setOnClickListener(this);

			//收藏点选点按钮
			collectionSelectedPointBtn = (TextView) view
					.findViewById(R.id.collection_selected_point_btn);
			collectionSelectedPointBtn.setOnClickListener(this);
			
			//传递过来的poiName
			Bundle bl = getActivity().getIntent().getExtras();
			// When the caller passes a previous choice, its name fills the search box, and the
			// same object is forwarded to MapSelectedActivity.
			if(bl!=null){
				if(bl.getSerializable("poiRcd")!=null){
					poiRcd = (PoiRcd) bl.getSerializable("poiRcd");
					//默认将搜索框中设置为此name
					poiSearchEt.setText(poiRcd.getStrPoiName());
				}
			}
			myLocTv = (TextView) view.findViewById(R.id.my_loc_tv);
			myLocTv.setOnClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (handler != null) {
			// Quitting the looper ends the search thread, and search messages still queued are
			// dropped.
			handler.getLooper().quit();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//点击"X"
		case R.id.iv_searchbox_home_voice:
			// An empty keyword makes onTextChanged send no search, so the panels are switched here
			// directly.
			poiSearchEt.setText("");
			histroyLayout.setVisibility(View.VISIBLE);
			resultListView.setVisibility(View.GONE);
			break;

		//清空历史记录
		case R.id.clear_history_btn:
			FscxAndroidDB fscxHelper = DataHelper.getInstance(context);
			SQLiteDatabase db = fscxHelper.getWritableDatabase();
			PoiHisPointDAO hisDao = new PoiHisPointDAO();
			hisDao.onCreate(db);
			hisDao.delAllPoiResearchResult(db);
			// Rows are deleted first, then the in-memory list is emptied in place so the shared
			// adapter shows an empty history.
			hisList.clear();
			hisAdapter.notifyDataSetChanged();
			break;

		//地图上定点
		case R.id.map_selected_point_btn:
			Intent intent = new Intent(context, MapSelectedActivity.class);
			//地图上的点的坐标会通过poiRcd返回
			Bundle bl = new Bundle();
			// poiRcd is null unless the caller passed one; MapSelectedActivity re-marks it only
			// when its name is the map-point name.
			bl.putSerializable("poiRcd", poiRcd);
			intent.putExtras(bl);
			// onActivityResult does not check this request code or the one used for favourites;
			// any returned data is forwarded.
			startActivityForResult(intent, 0);
			break;

		//收藏点
		case R.id.collection_selected_point_btn:
			Intent intent2 = new Intent(context, FavSelectedActivity.class);
			startActivityForResult(intent2, 98);
			break;

		case R.id.my_loc_tv:
			PoiRcd poi = new PoiRcd(); 
			// A name-only record with no coordinates set here; onTextChanged skips this name, so
			// it never triggers a search.
			poi.strPoiName = "我的位置";
			Intent intent3 = new Intent();
			Bundle bl3 = new Bundle();
			bl3.putSerializable("poi", poi);
			intent3.putExtras(bl3);
			// The choice is returned with RESULT_CANCELED, so the caller has to read the extras
			// whatever the result code.
			activity.setResult(Activity.RESULT_CANCELED, intent3);
			activity.finish();
			break;
			
		default:
			break;
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		keyWord = s.toString();
		// These are the names given to "my location" and map-picked points; putting them in the
		// box must not start a search.
		if((keyWord!=null)&&(keyWord.equals("地图上的点")||keyWord.equals("我的位置"))){
			return;
		}
		if (keyWord != null && !keyWord.equals("")) {
			Message msg = new Message();
			msg.what = 1001;
			// The message carries no text; the worker reads keyWord when it handles the message,
			// so each of several quick edits searches with whatever keyword is current at that
			// moment.
			handler.sendMessage(msg);
			//显示进度条，隐藏"X"按钮
			if(!progressBar.isShown()){
				progressBar.setVisibility(View.VISIBLE);
				closeIv.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable arg0) {}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long rowId) {
		// position indexes poiList, the same list the result adapter shows.
		PoiRcd poi = poiList.get(position);
		Intent intent = new Intent();
		
		Bundle bl = new Bundle();
		bl.putSerializable("poi", poi);
		intent.putExtras(bl);

        FscxAndroidDB fscxHelper = DataHelper.getInstance(context);
        SQLiteDatabase db = fscxHelper.getWritableDatabase();
        PoiHisPointDAO hisDao = new PoiHisPointDAO();
        hisDao.onCreate(db);
//插入或更新历史记录
        Integer id = hisDao.isPoiResearchResultExist(db,keyWord);
        if(id == null){
        	hisDao.insertSingleData(db,keyWord);
        }else{
        	hisDao.updatePoiResearchResult(db, id);
        }
        hisList.clear();
        // Reloaded from the database so the on-screen history matches what was just stored.
        hisList.addAll(hisDao.selectCollectionPoint(db));
        hisAdapter.notifyDataSetChanged();
        db.close();
        activity.setResult(Activity.RESULT_CANCELED, intent);
        activity.finish();
	}

	/**
	 * Search worker thread
	 */
	private class PoiSearchHandler extends Handler {
		public PoiSearchHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1001:
				// Registers this handler on the application before each search, so that the
				// application has it as extHandler.
				application.extHandler = this;
				Log.i(tag, keyWord);
				// The category, code and the two numeric arguments are passed as-is on every
				// search; only the keyword varies.
				application.getMapSearchST().poiSearchByKeywords(keyWord, "全部",
						"440600", 1, 20);
				break;
			case 1002:
				Bundle data = msg.getData();
				// A missing list ends handling here, leaving the spinner and the panels as they
				// were.
				final List<PoiRcd> poiRcds = (List<PoiRcd>) data.getSerializable("poi_list");
				if(poiRcds==null){
					return;
				}
				// poiList is read by the adapter on the main thread, so it is replaced there
				// instead of on this worker thread.
				frontHandler.post(new Runnable() {
					@Override
					public void run() {
						poiList.clear();
						poiList.addAll(poiRcds);
						updateUIRunnable.run();
					}
				});
				break;
			default:
				break;
			}
		}
	}

	//添加点后返回消息接受
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		//得到新Activity 关闭后返回的数据
		if (data != null) {
			// Extras returned by the map or favourites picker are passed straight on to this
			// activity's caller, which then finishes.
			Bundle bl = data.getExtras();
			Intent intent = new Intent();
			intent.putExtras(bl);
			activity.setResult(Activity.RESULT_CANCELED, intent);
			activity.finish();
		}
	}
}
