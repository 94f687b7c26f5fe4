/*
 * Shows the knowledge entries in an expandable list under three fixed categories. onCreateView
 * fills the category keys and titles, then starts a worker thread that runs refreshData: it posts
 * type=2, groups the parsed entries by zsChildCategory and builds a HkzsGroupArray plus the
 * matching buddy array. The worker then posts updateUi to a Handler made on the main thread, and
 * onItemChange attaches a fresh adapter there. A child click looks up its entry in buddy and opens
 * AirplaneInfoHkzsDetailActivety with it.
 */
package com.zk.airplaneInfo;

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
import com.zk.airplaneInfo.vo.TAllZsAndroid;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public class AirplaneInfoHkzsFragment extends Fragment implements AdapterView.OnItemClickListener {

	/**
	 * The same key is read by AirplaneInfoHkzsDetailActivety.
	 */
	public static final String SER_KEY = "com.torvaren.fscx.cxdt.ser";
	private ExpandableListView lv;
	private AirplaneInfoHkzsAdapter itemAdapter;
	private String[] group;
	/**
	 * Written by the worker thread in refreshData and read on the main thread by the child-click
	 * listener.
	 */
	private volatile TAllZsAndroid[][] buddy;
	private Context context;
	private List<TAllZsAndroid> infoList;// 该对象记录从数据接口解析后的Model对象集合
	private List<String> groupList;
	private Map<String, String> titleMap;

	private HkzsGroupArray mSubwayStationTimeGroupArray;

	private Handler handler;
	/**
	 * Keyed by zsChildCategory, with each list in response order. It is cleared and refilled by
	 * refreshData for each parsed response.
	 */
	private Map<String, ArrayList<TAllZsAndroid>> map = new HashMap<String, ArrayList<TAllZsAndroid>>();//按分类存放知识条目的MAP

	/**
	 * Posted by the worker thread so that the adapter is built on the main thread.
	 */
	Runnable updateUi = new Runnable() {
		@Override
		public void run() {
			onItemChange(); // 跟新UI
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		handler = new Handler();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The Handler belongs to the thread that calls onCreateView, so updateUi runs on the main
		// thread.
		handler = new Handler();

		infoList = new ArrayList<TAllZsAndroid>();
		groupList = new ArrayList<String>();
		titleMap = new HashMap<String, String>();
		View v = getLayoutInflater(savedInstanceState).inflate(R.layout.airplane_jb_framgment, null);
		context = v.getContext();
		lv = (ExpandableListView) v.findViewById(R.id.AirplaneListFm);
		lv.setGroupIndicator(null);
		// If a previous load already built the data and the view is being rebuilt, the adapter is
		// attached at once.
		if (mSubwayStationTimeGroupArray != null) {
			itemAdapter = new AirplaneInfoHkzsAdapter(getActivity(), mSubwayStationTimeGroupArray);
			lv.setAdapter(itemAdapter);
		}
		// groupList sets the group order and titleMap the group titles. Both must be filled before
		// the worker starts, because refreshData reads them.
		groupList.add("1");
		titleMap.put("1", "乘机须知");
		groupList.add("2");
		titleMap.put("2", "安全手册");
		groupList.add("3");
		titleMap.put("3", "订票攻略");
		
		handler = new Handler();
		// If refreshData throws, the error is printed and updateUi is not posted, so the list
		// keeps whatever adapter it had.
		new Thread(new Runnable() {
			@Override
			public void run() {

				try {
					refreshData();// 调用刷新方法。
					handler.post(updateUi);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
		lv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
			}
		});

		lv.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
			@Override
			public void onGroupCollapse(int groupPosition) {
			}
		});

		lv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, final View v, int groupPosition, int childPosition,
					long id) {
				// The indices address buddy, which holds the same arrays as the adapter's
				// HkzsGroupArray.
				TAllZsAndroid info = buddy[groupPosition][childPosition];
				Intent in = new Intent(context, AirplaneInfoHkzsDetailActivety.class);
				Bundle mBundle = new Bundle();
				mBundle.putSerializable(SER_KEY, info);
				in.putExtras(mBundle);
				startActivity(in);
				return false;
			}
		});
		
		return v;
	
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onItemChange() {
		// Skipped once the fragment is detached, because no Activity is available for the adapter.
		if (mSubwayStationTimeGroupArray != null && getActivity() != null) {
			itemAdapter = new AirplaneInfoHkzsAdapter(getActivity(), mSubwayStationTimeGroupArray);
			lv.setAdapter(itemAdapter);
		}
	}

	/**
	 * 当点击时触发的监听器
	 * @param l
	 *            监听 ListView
	 * @param v
	 *            点中的视图
	 * @param position
	 *            视图位置
	 * @param id
	 *            参数
	 */
	public void onListItemClick(ListView l, View v, int position, long id) {
	}

	/**
	 * 从服务器刷新数据并处理
	 * 
	 * @throws ClientProtocolException
	 * @throws IOException
	 * @throws JSONException
	 */
	private void refreshData() throws ClientProtocolException, IOException, JSONException {
		Map<String, String> paramMap = new HashMap<String, String>();// 存放请求参数的map
		paramMap.put("type", "2");
		Map<String, String> resultMap = NetworkUtil.sendHttpPost(NetworkUtil
				.getHttpUrl(NetworkUtil.getHkzsList), paramMap);// 发送请求。返回请求结果。
		// Only a RESULT_CODE of "0" is processed; any other code, or a null resultMap, leaves map
		// unchanged.
		if (resultMap != null && "0".equals(resultMap.get("RESULT_CODE"))) {// RESULT_CODE=0为请求成功，其它代码为请求失败。
			String res = resultMap.get("REQ_RESULT");// 获取json请求结果
			if (res != null) {
				List<TAllZsAndroid> jsonArr = JSON.parseArray(res, TAllZsAndroid.class);// 解析JSON字符串并转Model对象（使用第三方jar:fastjson）。
				if (jsonArr != null) {
					map.clear();
					for (int i = 0; i < jsonArr.size(); i++) {
						TAllZsAndroid temJb = jsonArr.get(i);
						String ztId = temJb.getZsChildCategory();
						// Entries are appended in response order. For example, categories "1",
						// "2", "1" give "1" → [first, third] and "2" → [second].
						ArrayList<TAllZsAndroid> l = map.get(ztId);
						if (l == null) {
							l = new ArrayList<TAllZsAndroid>();
						}
						l.add(temJb);
						map.put(ztId, l);	
						// infoList is appended to and never cleared here. The non-empty check
						// below only controls whether the arrays are rebuilt.
						infoList.add(temJb);
					}
				}
			}
		}

		// A category among "1", "2" and "3" with no entry in map gets an empty group. For example,
		// counts of 2, 1 and 3 give buddy rows of length
		// 2, 1 and 3.
		if (infoList != null && infoList.size() > 0) {
			// Only the keys in groupList become groups, so entries with any other zsChildCategory
			// are not displayed.
			String[] group = new String[groupList.size()];
			TAllZsAndroid[][] buddy = new TAllZsAndroid[groupList.size()][];
			for (int i = 0; i < groupList.size(); ++i) {
				String ztId = groupList.get(i);
				List<TAllZsAndroid> subwayStationAndroidList = map.get(ztId);
				if (subwayStationAndroidList == null) {
					subwayStationAndroidList = new ArrayList<TAllZsAndroid>();
				}
				group[i] = titleMap.get(ztId);
				buddy[i] = new TAllZsAndroid[subwayStationAndroidList.size()];
				for (int j = 0; j < subwayStationAndroidList.size(); ++j) {
					TAllZsAndroid temJb = subwayStationAndroidList.get(j);
					buddy[i][j] = temJb;
				}
			}
			// The adapter data and the arrays used by the click listener are built from the same
			// locals. Once updateUi has run, a click's indices therefore match the rows shown.
			mSubwayStationTimeGroupArray = new HkzsGroupArray(group, buddy);
			this.group = group;
			this.buddy = buddy;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Forwards to onListItemClick with a null list and view and an ID of 0.
		onListItemClick(null, null, position, 0);
	}
}
