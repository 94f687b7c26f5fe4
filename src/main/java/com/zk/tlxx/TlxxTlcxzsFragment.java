/*
 * Loads railway travel knowledge entries from the server and shows them in an expandable list
 * under three fixed headings. onCreateView sets up the list and the group keys, then starts a
 * background thread running refreshData; if that completes without an exception, updateUi is
 * posted to the main-thread handler and onItemChange puts a new adapter on the list. refreshData
 * groups entries by child category and builds the group and buddy arrays, which the child-click
 * listener indexes to open a detail screen for the chosen entry.
 */
package com.zk.tlxx;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.torvaren.util.NetworkUtil;
import com.solvano.travel.R;
import com.zk.airplaneInfo.AirplaneInfoHkzsAdapter;
import com.zk.airplaneInfo.AirplaneInfoHkzsDetailActivety;
import com.zk.airplaneInfo.HkzsGroupArray;
import com.zk.airplaneInfo.vo.TAllZsAndroid;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public class TlxxTlcxzsFragment extends Fragment implements AdapterView.OnItemClickListener {
	private List<TAllZsAndroid> infoList = new ArrayList<TAllZsAndroid>();
	private List<String> groupList = new ArrayList<String>();
	private Map<String, String> titleMap = new HashMap<String, String>();
	/**
	 * Entries keyed by their child category; filled by refreshData and cleared on each
	 * onCreateView.
	 */
	private Map<String, ArrayList<TAllZsAndroid>> map = new HashMap<String, ArrayList<TAllZsAndroid>>();
	private AirplaneInfoHkzsAdapter itemAdapter;
	private ExpandableListView lv;
	private String[] group;
	/**
	 * Per-group entries, index-aligned with group and groupList; the child-click listener reads it
	 * directly.
	 */
	private TAllZsAndroid[][] buddy;
	private Context context;
	private Handler handler;
	private HkzsGroupArray mSubwayStationTimeGroupArray;
	/**
	 * Extra key under which the clicked entry is passed to the detail activity.
	 */
	public static final String SER_KEY = "com.torvaren.fscx.cxdt.ser";

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler();
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		handler = new Handler();
		View view = this.getLayoutInflater(savedInstanceState).inflate(R.layout.airplane_jb_framgment, null);
		context = view.getContext();
		lv = (ExpandableListView) view.findViewById(R.id.AirplaneListFm);
		lv.setGroupIndicator(null);
		// A group array from an earlier load is shown at once, before the new fetch completes.
		if (mSubwayStationTimeGroupArray != null) {
			itemAdapter = new AirplaneInfoHkzsAdapter(getActivity(),
					mSubwayStationTimeGroupArray);
			lv.setAdapter(itemAdapter);
		}
		// groupList的数据来源
		groupList.clear();
		map.clear();
		infoList.clear();
		// Keys are matched against each entry's child category; their order fixes the group order
		// in the list.
		groupList.add("1");
		titleMap.put("1", "火车常识");
		groupList.add("2");
		titleMap.put("2", "安全手册");
		groupList.add("3");
		titleMap.put("3", "订票攻略");
		// Created on the main thread, so updateUi posted from the worker runs there.
		handler = new Handler();
		new Thread(new Runnable() {
			public void run() {
				try {
					refreshData();
					// Not reached if refreshData throws, so the list keeps whatever adapter it
					// had.
					handler.post(updateUi);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
		lv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

			public void onGroupExpand(int groupPosition) {

			}
		});

		lv.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

			public void onGroupCollapse(int groupPosition) {

			}
		});

		lv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Positions index straight into buddy, which lines up with the adapter's group
				// array because both come from the same refreshData run.
				TAllZsAndroid info = buddy[groupPosition][childPosition];
				Intent in = new Intent(context,
						AirplaneInfoHkzsDetailActivety.class);
				in.putExtra("barTitle", "铁路出行知识");
				Bundle mBundle = new Bundle();
				mBundle.putSerializable(SER_KEY, info);
				in.putExtras(mBundle);
				startActivity(in);
				return false;
			}
		});
		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}
	
	/**
	 * Does nothing until refreshData has built a group array; otherwise it replaces the adapter
	 * instead of updating it.
	 */
	public void onItemChange() {
		if (mSubwayStationTimeGroupArray != null) {
			itemAdapter = new AirplaneInfoHkzsAdapter(getActivity(),
					mSubwayStationTimeGroupArray);
			lv.setAdapter(itemAdapter);
		}
	}

	Runnable updateUi = new Runnable() {
		public void run() {
			onItemChange();
		}
	};

	public void onListItemClick(ListView l, View v, int position, long id) {

	}

	private void refreshData() throws ClientProtocolException, IOException,
			JSONException {
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("type", "1");
		Map<String, String> resultMap = NetworkUtil.sendHttpPost(
				NetworkUtil.getHttpUrl(NetworkUtil.getHkzsList), paramMap);
		// Only a RESULT_CODE of "0" counts as success; any other response leaves map and infoList
		// unchanged.
		if (resultMap != null && "0".equals(resultMap.get("RESULT_CODE"))) {
			String str = resultMap.get("REQ_RESULT");
			if (str != null) {
				List jsonArr = com.alibaba.fastjson.JSON.parseArray(str,
						TAllZsAndroid.class);
				if (jsonArr != null) {
					for (int i = 0; i < jsonArr.size(); i++) {
						TAllZsAndroid info = (TAllZsAndroid) jsonArr.get(i);
						String type = info.getZsChildCategory();
						// Groups by child category, creating a list for the first entry of each
						// category; e.g. entries a(1), b(3), c(1), d(5) give {1:[a,c], 3:[b],
						// 5:[d]}.
						ArrayList<TAllZsAndroid> list = map.get(type);
						if (list == null) {
							list = new ArrayList<TAllZsAndroid>();
						}
						list.add(info);
						map.put(type, list);
						infoList.add(info);
					}
				}
			}
		}
		// Arrays are rebuilt only when at least one entry has been loaded, so an empty or failed
		// response keeps the previous group array.
		if (infoList != null && infoList.size() > 0) {
			group = new String[groupList.size()];
			buddy = new TAllZsAndroid[groupList.size()][];
			for (int i = 0; i < groupList.size(); i++) {
				String sst = groupList.get(i);
				List<TAllZsAndroid> list = (List<TAllZsAndroid>) map.get(sst);
				// A heading with no entries gets an empty child array, and categories not in
				// groupList are dropped; the example above gives buddy [[a,c], [], [b]].
				if (list == null) {
					list = new ArrayList<TAllZsAndroid>();
				}
				group[i] = titleMap.get(sst);
				buddy[i] = new TAllZsAndroid[list.size()];
				for (int j = 0; j < list.size(); j++) {
					TAllZsAndroid info = list.get(j);
					buddy[i][j] = info;
				}
			}
			mSubwayStationTimeGroupArray = new HkzsGroupArray(group, buddy);
		}
	}
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		onListItemClick(null, null, arg2, 0);
	}
	

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
