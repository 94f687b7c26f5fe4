/*
 * Shows subway running intervals in an expandable list, one group per line name. On view creation
 * it shows any data already loaded, then starts a worker thread that posts to a network endpoint,
 * parses the JSON array result and groups consecutive entries by line name. It then posts updateUi
 * to a handler so the adapter is rebuilt on the UI thread. mSubwayStationTimeGroupArray is written
 * by the worker thread and read on the UI thread, passed across through that post.
 */
package com.zk.dtcx;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSON;
import com.torvaren.util.NetworkUtil;
import com.solvano.travel.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public class XcjgFragment extends Fragment {

	public final static String SER_KEY = "com.torvaren.fscx.cxdt.ser";

	private String[] group = new String[0];
	private String[][] buddy = new String[0][];

	ExpandableListView expandablelistview;
	private DtcxXcjgAdapter adapter;
	private ArrayList<SubwayRunningInterval> dtcxList;
	private Handler handler;
	private SubwayRunningIntervalGroupArray mSubwayStationTimeGroupArray;

	/**
	 * Runs on the looper of the thread that created the handler, which is the UI thread in
	 * onCreateView, so setAdapter happens there.
	 */
	Runnable updateUi = new Runnable() {
		public void run() {
			onNewItemAdded();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.dtcx_skb, null, false);
		expandablelistview = (ExpandableListView) view
				.findViewById(R.id.dtcx_expandableListView);

		// When the view is recreated, data from an earlier load is shown at once while the refresh
		// runs.
		if (mSubwayStationTimeGroupArray != null) {
			adapter = new DtcxXcjgAdapter(getActivity(),
					mSubwayStationTimeGroupArray);
			expandablelistview.setAdapter(adapter);
		}

		// Created on the UI thread with no looper argument, so it binds to the main looper; it
		// must exist before the worker thread posts to it.
		handler = new Handler();
		new Thread(new Runnable() {
			public void run() {
				try {
					refreshData();
					// Only reached when refreshData does not throw; on any exception the stack
					// trace is printed and the list is left as it was.
					handler.post(updateUi);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();

		expandablelistview
				.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
					@Override
					public void onGroupExpand(int groupPosition) {

					}
				});

		expandablelistview
				.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
					@Override
					public void onGroupCollapse(int groupPosition) {

					}
				});
		expandablelistview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				return false;
			}
		});
		return view;
	}

	/**
	 * Replaces the adapter instead of notifying the old one, and does nothing while no data has
	 * been grouped.
	 */
	public void onNewItemAdded() {
		if (mSubwayStationTimeGroupArray != null) {
			adapter = new DtcxXcjgAdapter(getActivity(),
					mSubwayStationTimeGroupArray);
			expandablelistview.setAdapter(adapter);
		}
	}

	private void refreshData() throws ClientProtocolException, IOException,
			JSONException {

		Map<String, String> resultMap = NetworkUtil
				.sendHttpPost(NetworkUtil
						.getHttpUrl(NetworkUtil.url_dtcx_jcjg), null);

		// Only a RESULT_CODE of "0" is parsed; otherwise dtcxList keeps its earlier value and the
		// grouping below runs again on that old data.
		if (resultMap != null && "0".equals(resultMap.get("RESULT_CODE"))) {

			String str = resultMap.get("REQ_RESULT");

			if (str != null) {
				List<SubwayRunningInterval> jsonArr = JSON.parseArray(str,
						SubwayRunningInterval.class);
				if (jsonArr != null) {
					// A new list replaces the old one, so entries from an earlier refresh are
					// never mixed in.
					dtcxList = new ArrayList<SubwayRunningInterval>();
					for (SubwayRunningInterval bi : jsonArr) {
						dtcxList.add(bi);
					}

				}
			}
		}
		// Splits the list into runs of equal line names, so entries of one line must be contiguous
		// or that line shows up as several groups. Example: A,A,B,B,B,C gives names [A,B,C];
		// seeing B records j=2 and endnum 6-2=4, seeing C records j=3 and endnum 1, and the final
		// step adds 1, giving sizes [2,3,1].
		if (dtcxList != null) {
			if (dtcxList.size() > 0) {
				String name = "";
				List<String> nameList = new ArrayList<String>();
				List<Integer> lengthList = new ArrayList<Integer>();
				int j = 0;
				int endnum = dtcxList.size();
				for (int i = 0; i < dtcxList.size(); i++) {
					SubwayRunningInterval sst = dtcxList.get(i);
					if (!name.equals(sst.getLineName())) {
						name = sst.getLineName();
						nameList.add(name);
						// j is 0 only for the first entry, so no size is recorded before the first
						// group starts.
						if (j != 0) {
							lengthList.add(j);
							endnum = endnum - j;
						}
						j = 0;
					}
					j++;
				}
				// After the loop endnum equals the length of the last run, which the loop itself
				// never records.
				if (endnum != 0) {
					lengthList.add(endnum);
				}
				int[] numberOfEachGroup = new int[nameList.size()];
				String[] groupName = new String[nameList.size()];
				for (int i = 0; i < nameList.size(); i++) {
					groupName[i] = nameList.get(i);
					numberOfEachGroup[i] = lengthList.get(i);
				}
				// Built on the worker thread; the UI sees it once updateUi runs.
				mSubwayStationTimeGroupArray = new SubwayRunningIntervalGroupArray(
						groupName, numberOfEachGroup, dtcxList);
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();

	}

}
