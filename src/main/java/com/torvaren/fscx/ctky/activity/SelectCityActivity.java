/*
 * Lets the user pick a city for long-distance bus searches, either from stored history or from
 * server matches to typed text, and returns the chosen name to the caller. Typing non-empty text
 * calls getServiceDate, which sends cityName and type on a new thread; the DataHandler callback
 * parses the ReturnInfo reply, refills poiList and posts updateUIRunnable to swap the history view
 * for the result list. Picking a result records it in the SQLite history table unless a matching
 * row exists, and a click in either list puts the name under returnName and finishes with
 * RESULT_OK.
 */
package com.torvaren.fscx.ctky.activity;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torvaren.fscx.carRepair.pojo.ReturnInfo;
import com.torvaren.fscx.ctky.adapter.CitySearchNameAdapter;
import com.torvaren.fscx.ctky.adapter.CtkyHisAdapter;
import com.torvaren.fscx.ctky.vo.TLongDistanceTransportCity;
import com.torvaren.fscx.database.DataHelper;
import com.torvaren.fscx.database.FscxAndroidDB;
import com.torvaren.fscx.database.dao.CtqcHisCityDAO;
import com.torvaren.fscx.database.pojo.CtqcHisCity;
import com.torvaren.util.AndroidUtil;
import com.torvaren.util.BaseActivity;
import com.torvaren.util.DataHandler;
import com.torvaren.util.DataThread;
import com.torvaren.util.NetworkUtil;
import com.solvano.travel.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.elbedor.search.PoiRcd;

/**
 * 城市选择界面
 * 
 *
 */
public class SelectCityActivity extends BaseActivity implements
		TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener{
	private EditText poiSearchEt;
	/**
	 * Backs poiAdapter; the response callback refills this same list in place, so the adapter
	 * shows the new rows after notifyDataSetChanged.
	 */
	private List<TLongDistanceTransportCity> poiList = new ArrayList<TLongDistanceTransportCity>();
	private CitySearchNameAdapter poiAdapter;
	private ProgressBar progressBar;
	private ImageView closeIv;
	/**
	 * Created while the activity is constructed on the main thread, so runnables posted to it run
	 * on the UI thread.
	 */
	private Handler frontHandler = new Handler();
	private String poiName = null;
	private boolean itemClickFlag = false;
	private ListView resultListView;
	
	private ListView historyList;
	private CtkyHisAdapter hisAdapter;
	private DataHandler getDatehandler;
	private HandlerThread handlerThread;
	private List<CtqcHisCity> hisList;
	private LinearLayout searchBox;
	private TextView clearHistoryBtn;

	/**
	 * Latest non-empty search text, sent as cityName by getServiceDate.
	 */
	private String city;
	private String keyWord;
	/**
	 * Taken from the launching intent's type extra; it scopes the history query, the history
	 * delete and the server request.
	 */
	private String type;
	private Context context;
	
	//刷新检索结果列表
	Runnable updateUIRunnable = new Runnable(){  
        @Override  
        public void run() {  
        	/**
        	 * 更新操作、ui方面可以直接操作
        	 */
        	poiAdapter.notifyDataSetChanged();
        	// Shows the result list and hides history, the clear button and the search box row,
        	// the reverse of what an empty query shows.
        	progressBar.setVisibility(View.GONE);
        	closeIv.setVisibility(View.VISIBLE);
        	resultListView.setVisibility(View.VISIBLE);
        	historyList.setVisibility(View.GONE);
        	clearHistoryBtn.setVisibility(View.GONE);
        	searchBox.setVisibility(View.GONE);
        	if (itemClickFlag) {
				itemClickFlag = false;
			}
        }   
   };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.poi_search_fragment_layout);
		
		type = getIntent().getStringExtra("type");
		context = this;

		poiSearchEt = (EditText) findViewById(R.id.tv_searchbox_home_text);
		poiSearchEt.addTextChangedListener(this);
		resultListView = (ListView) findViewById(R.id.poi_search_result_list);
		poiAdapter = new CitySearchNameAdapter(this,
				R.layout.poi_simple_item_layout, poiList);
		resultListView.setAdapter(poiAdapter);
		resultListView.setOnItemClickListener(this);
		progressBar = (ProgressBar) findViewById(R.id.progress_search_start);
		closeIv = (ImageView) findViewById(R.id.iv_searchbox_home_voice);
		closeIv.setOnClickListener(this);
		
		historyList = (ListView) findViewById(R.id.history_list);
		historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A history click returns the stored name directly and, unlike a result click,
				// writes nothing to the database.
				CtqcHisCity info = hisList.get(position);
				Intent intent = getIntent();
				intent.putExtra("returnName", info.getCityName());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		FscxAndroidDB fscxHelper = DataHelper.getInstance(context);
		SQLiteDatabase db = fscxHelper.getWritableDatabase();
		CtqcHisCityDAO hisDao = new CtqcHisCityDAO();
		hisDao.onCreate(db);
		// Only history rows of this type are loaded; hisList is kept so the click and clear
		// handlers work on the same rows the adapter shows.
		hisList = hisDao.selectDateByType(db, type);
		db.close();
		hisAdapter = new CtkyHisAdapter(context, R.layout.poi_search_his_layout, hisList);
		historyList.setAdapter(hisAdapter);
		clearHistoryBtn = (TextView) findViewById(R.id.clear_history_btn);
		clearHistoryBtn.setOnClickListener(this);
		searchBox = (LinearLayout) findViewById(R.id.v_searchbox_home_line);

		handlerThread = new HandlerThread("长途汽车检索");
		handlerThread.start();
		getDatehandler = 
				new DataHandler(new DataHandler.DataHandlerListener() {
					
			@Override
			public void dataSuccess(String restr) {
				// An empty or missing reply is ignored, leaving the current results and spinner as
				// they are.
				if (restr == null || restr.equals("")) {
					return;
				}
				ReturnInfo ri = JSON.parseObject(restr, ReturnInfo.class);
				if (ri.isSuccess()) {
					List<TLongDistanceTransportCity> infoList = 
							AndroidUtil.transList(ri.getDataList(),
					    			TLongDistanceTransportCity.class);
					// Old results are replaced only when conversion yields a list; otherwise the
					// previous rows stay on screen.
					if (infoList != null) {
						poiList.clear();
						poiList.addAll(infoList);
						frontHandler.post(updateUIRunnable);
					}
					
					if (itemClickFlag) {
						itemClickFlag = false;
					}
					//显示加载进度
					if (!progressBar.isShown()) {
						progressBar.setVisibility(View.VISIBLE);
						closeIv.setVisibility(View.GONE);
					}
				}
			}
			
			@Override
			public void dataFail(String msg) {
				// Shows the failure text and puts the close icon back in place of the spinner so
				// the user can clear the query.
				Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
				progressBar.setVisibility(View.GONE);
				closeIv.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Stops the thread started in onCreate so it does not outlive the activity.
		handlerThread.quit();
		super.onDestroy();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		keyWord = s.toString();
		// Empty text, such as after the close icon clears the box, returns to the history view
		// without sending a request.
		if (keyWord == null || keyWord.equals("")) {
			resultListView.setVisibility(View.GONE);
			historyList.setVisibility(View.VISIBLE);
			clearHistoryBtn.setVisibility(View.VISIBLE);
		}else {
			// Each non-empty change starts its own request thread, so typing three characters
			// sends three requests whose replies may arrive in any order.
			city = keyWord;
			getServiceDate();
			if (!progressBar.isShown()) {
				progressBar.setVisibility(View.VISIBLE);
				closeIv.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_searchbox_home_voice:
			// Setting empty text also reaches onTextChanged through the watcher, which makes the
			// same history-view switch.
			poiSearchEt.setText("");
			resultListView.setVisibility(View.GONE);
			historyList.setVisibility(View.VISIBLE);
			clearHistoryBtn.setVisibility(View.VISIBLE);
			break;
		case R.id.clear_history_btn:
			FscxAndroidDB fscxHelper = DataHelper.getInstance(this);
			SQLiteDatabase db = fscxHelper.getWritableDatabase();
			CtqcHisCityDAO ctqcDao = new CtqcHisCityDAO();
			// Deletes stored rows of this type only, then empties the in-memory list so the
			// adapter shows no history.
			ctqcDao.deleteDataByType(db, type);
			db.close();
			hisList.clear();
			hisAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
	
	// 回调
	public interface MapPoiView {
		public void poiView(String poiDesc, String LaLo_dest,
				List<PoiRcd> poiRcdList);
	}
	
	public void getServiceDate() {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("cityName", city);
		paramsMap.put("type", type);
		// The reply comes back through getDatehandler's dataSuccess or dataFail callbacks.
		DataThread dataThread = new DataThread(this, NetworkUtil.getHttpUrl(NetworkUtil.getCity), paramsMap, getDatehandler);
		Thread thread = new Thread(dataThread);
		thread.start();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		TLongDistanceTransportCity poi = poiList.get(position);
		poiName = poi.getCityName();
		itemClickFlag = true;
		FscxAndroidDB fscxHelper = DataHelper.getInstance(this);
		SQLiteDatabase db = fscxHelper.getWritableDatabase();
		CtqcHisCityDAO ctqcDao = new CtqcHisCityDAO();
		CtqcHisCity city = new CtqcHisCity();
		city.setCityId(poi.getCityId());
		city.setCityName(poi.getCityName());
		city.setCityType(poi.getCityType());
		// The city is inserted only when no matching history row is found, so picking the same
		// city twice keeps one entry.
		List<CtqcHisCity> infoList = ctqcDao.selectDateById(db, city);
		if (infoList == null || infoList.size() == 0) {
			ctqcDao.insertSingleData(db, city);
		}
		db.close();
		// The launching intent is reused as the result, so its original extras go back along with
		// returnName.
		Intent intent = getIntent();
		intent.putExtra("returnName", poiName);
		setResult(RESULT_OK, intent);
		finish();
	}
}
