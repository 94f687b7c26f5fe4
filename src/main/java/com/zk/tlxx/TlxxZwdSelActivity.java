/*
 * Lists trains for a station pair, or for a single station, passed in by the launching Intent. It
 * supports pull-to-refresh and load-more paging, and opens a stop-by-stop timetable when a row is
 * tapped. Refresh and load-more run getServiceList on a worker thread, which sends a Message to
 * repairHandler so that cxdtList changes and the adapter is notified on the UI thread. A row tap
 * runs toSelect on a worker thread to fill infoList, then posts toShowDate through handler, which
 * packs the result into an Intent for TlxxZwdShowCountActivity. The querying flag stops a second
 * tap from starting an overlapping lookup.
 */
package com.zk.tlxx;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.torvaren.fscx.carRepair.pojo.ReturnInfo;
import com.torvaren.fscx.component.CustomListView;
import com.torvaren.fscx.component.CustomTitleBar;
import com.torvaren.util.AndroidUtil;
import com.torvaren.util.BaseActivity;
import com.torvaren.util.FlipPageFscx;
import com.torvaren.util.NetworkUtil;
import com.solvano.travel.R;
import com.zk.tlxx.vo.TrainInfo;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.elbedor.util.Log;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public class TlxxZwdSelActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	
	/**
	 * Extra key used both for the incoming train list and for the outgoing timetable list;
	 * TlxxZwdShowCountActivity reads the same string.
	 */
	public static final String SER_KEY = "com.torvaren.fscx.cxdt.ser";

	/**
	 * Extra keys for the train code and the header text that toShowDate hands to
	 * TlxxZwdShowCountActivity.
	 */
	public static final String CHECI_KEY = "com.torvaren.fscx.cxdt.checi";
	public static final String BT_KEY = "com.torvaren.fscx.cxdt.bt";
	private CustomTitleBar titleBar;// 共用的标题
	private final String TAG = "com.torvaren.fscx.tlxx.TlxxZwdSelActivity";
	private TlxxZwdSelAdapter cxdtItemAdapter;
	private List<TrainInfo> cxdtList = new ArrayList<TrainInfo>();
	private CustomListView lv;
	private TextView nosstext;
	/**
	 * infoList is written by the lookup thread and then read on the UI thread in toShowDate.
	 */
	private List<TrainInfo> infoList;
	private String infocc;
	private String infobt;
	private String infotime;
	/**
	 * volatile so the UI thread's check in onItemClick sees the worker thread's reset in its catch
	 * block.
	 */
	private volatile boolean querying = false;
	/**
	 * Current and total page counts. They start from the Intent (0 when the extra is absent),
	 * getServiceList then moves page, and RepairHandler hands the server's values to the list
	 * view.
	 */
	private int page = 1;
	private int pages = 1;

	private String sname;
	private String ename;
	private String checi;
	private String checi1;
	private String start_city;
	private String end_city;
	/**
	 * flag, cfcs and ddcs go into both the timetable lookup and the paged list query; start_city,
	 * end_city and checi1 go only into the paged query.
	 */
	private String flag;
	private String cfcs;
	private String ddcs;
	
	private Handler handler;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.tlxx_zwd_sel_layout);

		Intent intent = getIntent();
		// The list from the Intent becomes the adapter's backing list, so later clear and addAll
		// calls in RepairHandler change what is shown.
		cxdtList = (List<TrainInfo>) intent.getSerializableExtra(SER_KEY);
		sname = (String) intent.getSerializableExtra("com.torvaren.fscx.cxdt.sname");
		ename = (String) intent.getSerializableExtra("com.torvaren.fscx.cxdt.ename");

		page = Integer.valueOf(intent.getIntExtra("page", 0));
		pages = Integer.valueOf(intent.getIntExtra("pages", 0));
		end_city = intent.getStringExtra("end_city");
		start_city = intent.getStringExtra("start_city");
		flag = intent.getStringExtra("flag");
		checi1 = intent.getStringExtra("checi");
		cfcs = intent.getStringExtra("cfcs");
		ddcs = intent.getStringExtra("ddcs");
		
		// 创建标题
		titleBar = (CustomTitleBar) findViewById(R.id.tlxx_zwd_sel_title);
		// The default title joins both names. An empty start name switches it to an arrivals
		// title; otherwise an empty end name switches it to a departures title.
		titleBar.setTitleName(sname + "到" + ename);
		if(sname.equals("")){
			titleBar.setTitleName("到达" + ename + "列车");
		}else if(ename.equals("")){
			titleBar.setTitleName("从" + sname + "出发列车");
		}
		
		// 初始化页面元素
		lv = (CustomListView) findViewById(R.id.trainVoListView);
		lv.setDivider(null);// 不显示分割线
		int jtsjItemLayoutId = R.layout.tlxx_zwd_sel_item;// 定义itemlayout
		cxdtItemAdapter = new TlxxZwdSelAdapter(TlxxZwdSelActivity.this,
				jtsjItemLayoutId, cxdtList);
		lv.setAdapter(cxdtItemAdapter);
		lv.setOnItemClickListener(this);
		lv.setPage(page);
		lv.setPages(pages);
		setListerner();// 设置上拉下拉监听
		nosstext = (TextView) findViewById(R.id.tlxx_no_sousuo_text);
		// An empty initial list hides the list and shows the no-results text; later refreshes
		// don't switch these views back.
		if (cxdtList.size() == 0) {
			nosstext.setVisibility(View.VISIBLE);
			lv.setVisibility(View.GONE);
		}

		// Puts the list view into its idle state so the first pull or load-more can start.
		lv.onRefreshComplete();
		lv.onFootLoadingComplete();
		lv.removeFooterView(null);
		
		// Created on the UI thread, so runnables posted to it from the lookup thread run there.
		handler = new Handler();
	}

	public void onNewItemAdded() {
		cxdtItemAdapter.notifyDataSetChanged();
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {

			// Positions are shifted by one here: tapped position 1 reads cxdtList index 0.
			TrainInfo info = cxdtList.get(position - 1);
			// While a lookup is in flight the tap is dropped; querying is cleared by toShowDate or
			// by the worker's catch block.
			if (querying) {
				return;
			}
			infocc = info.getTrainCode();
			infotime = info.getTotalDuration();
			querying = true;

			// The network call must stay off the UI thread. infocc and infoList are handed between
			// the threads through fields, so only one query runs at a time.
			new Thread(new Runnable() {
				public void run() {
					try {
						// 查询车次时刻数据
						toSelect(infocc);
						// This is posted even when toSelect returned early. In that case infoList
						// is empty and infobt is set empty.
						handler.post(toShowDate);
					} catch (Exception e) {
						// toShowDate is not posted after an exception, so the flag is cleared
						// here; otherwise every later tap would be ignored.
						querying = false;
						e.printStackTrace();
					}
				}
			}).start();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	Runnable toShowDate = new Runnable() {
		public void run() {
			// Runs on the UI thread through handler; clearing querying first lets the next tap
			// start a new lookup.
			querying = false;
			// 展现数据
			Intent in = new Intent(TlxxZwdSelActivity.this,
					TlxxZwdShowCountActivity.class);
			if (infoList != null && infoList.size() > 0) {
				// The header uses the run time of the last stop in the list, e.g. a last entry
				// with run time "5小时20分" gives "全程运行5小时20分".
				TrainInfo info = infoList.get(infoList.size() - 1);
				infobt = "全程运行" + info.getRunTime();
			} else {
				infobt = "";
			}
			Bundle mBundle = new Bundle();
			mBundle.putSerializable(SER_KEY, (Serializable) infoList);
			mBundle.putSerializable(CHECI_KEY, (Serializable) infocc);
			mBundle.putSerializable(BT_KEY, (Serializable) infobt);
			in.putExtras(mBundle);
			startActivity(in);
		}
	};

	private void toSelect(String cc) throws ClientProtocolException,
			IOException, JSONException {
		// Replaced at the start of each lookup, so stops from an earlier tap never mix in, and any
		// early return below leaves an empty list rather than the previous result.
		infoList = new ArrayList<TrainInfo>();
		Map<String, String> paramMap = new HashMap<String, String>();
		if (cc.indexOf("/") != -1) {
			// A train code holding several codes is sent comma-separated, e.g. "K1/K2" becomes
			// "K1,K2".
			cc = cc.replaceAll("/", ",");
		}
		paramMap.put("checi", cc);
		paramMap.put("flag", flag);
		paramMap.put("cfcs", cfcs);
		paramMap.put("ddcs", ddcs);

		Map<String, String> resultMap = NetworkUtil.sendHttpPost(
				NetworkUtil.getHttpUrl(NetworkUtil.select_Tlxx_zwd_cc),
				paramMap);
		// Any result code other than "0" ends the lookup with infoList empty.
		if (resultMap == null
				|| !"0".equals(resultMap.get("RESULT_CODE"))) {
			return;
		}
		String reqResult = resultMap.get("REQ_RESULT");
		if (reqResult == null) {
			return;
		}
		List<TrainInfo> jsonArr = JSON.parseArray(reqResult, TrainInfo.class);
		if (jsonArr == null) {
			return;
		}
		for (TrainInfo info : jsonArr) {
			this.infoList.add(info);
		}
	}

	/**
	 * Returns the minutes between the sname and ename stops, computed from their cumulative
	 * run-time strings of the form "X小时Y分" or "Y分". A station whose name contains sname sets
	 * startTime; otherwise, one containing ename sets endTime. An empty sname matches every
	 * station, so endTime then stays empty. With a start of "1小时5分" and an end of "3小时20分" the
	 * result is 200 − 65 = 135.
	 */
	private int getRunTime(List<TrainInfo> infoList) {

		int shi = 0;
		int fen = 0;
		int sn = 0;
		int en = 0;

		if (infoList != null) {
			String startTime = "";
			String endTime = "";
			for (int i = 0; i < infoList.size(); i++) {
				TrainInfo info = infoList.get(i);
				if (info.getStationName().indexOf(sname) != -1) {
					startTime = info.getRunTime();
				} else if (info.getStationName().indexOf(ename) != -1) {
					endTime = info.getRunTime();
				}
			}
			// When the start station's time is null, the result is the end time in minutes counted
			// from zero.
			if (startTime == null && !endTime.equals("")) {
				int s1 = endTime.indexOf("小时");
				int f1 = endTime.indexOf("分");
				if (s1 != -1) {
					// "小时" is two characters, hence s1 + 2: for "3小时20分", s1 is 1, so the hours
					// come from "3" and the minutes from substring(3, 5), which is "20".
					shi = Integer.parseInt(endTime.substring(0, s1));
					fen = Integer.parseInt(endTime.substring(s1 + 2, f1));
				} else {
					fen = Integer.parseInt(endTime.substring(0, f1));
				}
				en = shi * 60 + fen;
			} else if (!startTime.equals("") && !endTime.equals("")) {
				int s = startTime.indexOf("小时");
				int f = startTime.indexOf("分");
				if (s != -1) {
					shi = Integer.parseInt(startTime.substring(0, s));
					fen = Integer.parseInt(startTime.substring(s + 2, f));
				} else {
					fen = Integer.parseInt(startTime.substring(0, f));
				}
				sn = shi * 60 + fen;
				int s1 = endTime.indexOf("小时");
				int f1 = endTime.indexOf("分");
				if (s1 != -1) {
					shi = Integer.parseInt(endTime.substring(0, s1));
					fen = Integer.parseInt(endTime.substring(s1 + 2, f1));
				} else {
					fen = Integer.parseInt(endTime.substring(0, f1));
				}
				en = shi * 60 + fen;
			}
		}
		return en - sn;
	}

	/**
	 * Request kinds for getServiceList: UP_REFRESH reloads page 1, and any other value fetches the
	 * next page.
	 */
	private int UP_REFRESH = 1;
	private int DOWN_REFRESH = 2;

	/**
	 * 进行查询请求
	 * @param refreshState 区分刷新或加载更多
	 * */
	private void getServiceList(int refreshState) throws ClientProtocolException,
			IOException {
		Map<String, String> paramMap = new HashMap<>();
		paramMap.put("end_city", end_city);
		paramMap.put("start_city", start_city);
		paramMap.put("flag", flag);
		paramMap.put("checi", checi1);
		paramMap.put("cfcs", cfcs);
		paramMap.put("ddcs", ddcs);
		// 1 刷新 ； 2 加载更多
		if (refreshState == UP_REFRESH) {
			// 刷新
			page = 1;
		} else {
			// Load-more advances page before the request. If the request fails it is stepped back
			// below, so a failed move from page 2 to 3 returns page to 2, and the next attempt
			// asks for page 3 again.
			page++;
		}
		paramMap.put("page", page + "");
		Message ms = new Message();
		Map<String, String> resultMap = NetworkUtil.sendHttpPost(
				NetworkUtil.getHttpUrl(NetworkUtil.select_Tlxx_zwd), paramMap);
		if (resultMap == null
				|| !"0".equals(resultMap.get("RESULT_CODE"))) {
			if (refreshState != UP_REFRESH) {
				page--;
			}
			// what 2 marks failure; RepairHandler only ends the loading state for it.
			ms.what = 2;
			repairHandler.sendMessage(ms);
			return;
		}
		String reqResult = resultMap.get("REQ_RESULT");
		if (reqResult != null) {
			// Parsed on the worker thread; the ReturnInfo travels in the Message, so cxdtList is
			// only touched in handleMessage.
			ReturnInfo ri = JSON.parseObject(reqResult, ReturnInfo.class);
			ms.what = 0;
			ms.obj = ri;
		} else {
			ms.what = 2;
		}
		repairHandler.sendMessage(ms);
	}

	private void setListerner() {
		// 下拉刷新
		lv.setOnRefreshListner(new CustomListView.OnRefreshListner() {

			public void onRefresh() {
				Log.i(TAG, "onRefresh");
				new Thread(new Runnable() {
					public void run() {
						try {
							getServiceList(UP_REFRESH);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();

			}
		});

		// 加载最后一个项时
		lv.setOnAddFootListener(new CustomListView.OnAddFootListener() {
			public void addFoot() {
				Log.i(TAG, "addFoot");
				// 加载中
				lv.addFooterView(null);
			}
		});

		// 加载更多调用
		lv.setOnFootLoadingListener(new CustomListView.OnFootLoadingListener() {

			public void onFootLoading() {
				Log.i(TAG, "onFootLoading");
				// 获取数据，并通知ListView数据发生改变
				new Thread(new Runnable() {
					public void run() {
						try {
							getServiceList(DOWN_REFRESH);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();

			}
		});
	}

	private RepairHandler repairHandler = new RepairHandler();

	/**
	 * Constructed with the activity on the UI thread, so list updates run there. Only what 0
	 * updates the rows; every message ends the loading state.
	 */
	class RepairHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Log.i(TAG, "handleMessage");
			if (msg.what == 0) {
				ReturnInfo ri = (ReturnInfo) msg.obj;
				if (ri.isSuccess()) {
					FlipPageFscx fsFpi = ri.getFsFpi();
					List<TrainInfo> triList = AndroidUtil.transList(
							fsFpi.getData(), TrainInfo.class);
					// A page-1 reply replaces the rows and later pages are appended, so refresh
					// resets the list while load-more grows it.
					if (fsFpi.getPage() == 1) {
						cxdtList.clear();
					}
					if (triList != null) {
						cxdtList.addAll(triList);
					}
					// The list view's counters are set from the page and pages in the reply.
					lv.setPage(fsFpi.getPage());
					lv.setPages(fsFpi.getPages());
					cxdtItemAdapter.notifyDataSetChanged();
				}
			}
			lv.onRefreshComplete();
			lv.onFootLoadingComplete();
			lv.removeFooterView(null);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
	}
}
