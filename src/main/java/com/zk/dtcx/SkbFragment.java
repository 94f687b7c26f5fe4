/*
 * Shows station timetable records in an expandable list grouped by line. onCreateView inflates the
 * list and reuses any group array from an earlier load. It then starts a thread that runs
 * refreshData, which fetches every SubwayStationTime, splits consecutive records into groups by
 * line name and stores them in mSubwayStationTimeGroupArray. updateUi is then posted to the main
 * thread and installs a fresh DtcxSkbAdapter. The expand, collapse and child-click listeners take
 * no action.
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

public class SkbFragment extends Fragment {


	public static final String SER_KEY = "com.torvaren.fscx.cxdt.ser";

	private SubwayStationTimeGroupArray mSubwayStationTimeGroupArray;
	ExpandableListView expandablelistview;
	private ArrayList<SubwayStationTime> dtcxList;
	private DtcxSkbAdapter adapter;
	private Handler handler;

	@Override
	public View onCreateView(final LayoutInflater inflater,
							 final ViewGroup container, final Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		final View view = inflater.inflate(R.layout.dtcx_skb, null, false);

		expandablelistview = (ExpandableListView) view
				.findViewById(R.id.dtcx_expandableListView);

		// When the view is recreated, data from a previous load is shown at once, before the new
		// fetch finishes.
		if (mSubwayStationTimeGroupArray != null) {
			adapter = new DtcxSkbAdapter(getActivity(),
					mSubwayStationTimeGroupArray);
			expandablelistview.setAdapter(adapter);
		}

		// Created inside onCreateView on the main thread, so updateUi runs where the list may be
		// touched.
		handler = new Handler();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					refreshData();
					handler.post(updateUi);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();

		expandablelistview.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

			@Override
			public void onGroupExpand(final int groupPosition) {
			}
		});
		expandablelistview
				.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

					@Override
					public void onGroupCollapse(final int groupPosition) {
					}
				});

		expandablelistview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(final ExpandableListView parent,
										final View v, final int groupPosition,
										final int childPosition, final long id) {
				return false;
			}
		});

		return view;
	}

	Runnable updateUi = new Runnable() {

		@Override
		public void run() {
			onNewItemAdded();
		}
	};

	/**
	 * Replaces the adapter with a new one built on the current group array. Nothing changes if no
	 * data has been grouped yet.
	 */
	public void onNewItemAdded() {
		if (mSubwayStationTimeGroupArray != null) {
			adapter = new DtcxSkbAdapter(getActivity(),
					mSubwayStationTimeGroupArray);
			expandablelistview.setAdapter(adapter);
		}
	}

	private void refreshData() throws ClientProtocolException, IOException,
			JSONException {
		String url = NetworkUtil.getHttpUrl(NetworkUtil.url_dtcx_skb);
		Map<String, String> resultMap = NetworkUtil.sendHttpPost(url, null);
		// "0".equals also handles a missing RESULT_CODE without throwing.
		if (resultMap != null && "0".equals(resultMap.get("RESULT_CODE"))) { // 获取成功
			String reqResult = resultMap.get("REQ_RESULT");
			if (reqResult != null) {
				List<SubwayStationTime> jsonArr = JSON.parseArray(reqResult,
						SubwayStationTime.class);
				if (jsonArr != null) {
					// The list is replaced only when an array parsed; otherwise the earlier
					// records are regrouped.
					dtcxList = new ArrayList<SubwayStationTime>();
					for (SubwayStationTime lnb : jsonArr) {
						dtcxList.add(lnb);
					}
				}
			}
		}

		if (dtcxList != null && dtcxList.size() > 0) {
			String name = "";
			List<String> nameList = new ArrayList<String>();
			List<Integer> lengthList = new ArrayList<Integer>();

			// j counts the current run of equal line names. endnum starts at the total and loses
			// each finished run, so after the loop it holds the length of the last run.
			int j = 0;
			int endnum = dtcxList.size();

			for (int i = 0; i < dtcxList.size(); i++) {
				SubwayStationTime sst = dtcxList.get(i);
				if (!name.equals(sst.getLineName())) {
					name = sst.getLineName();
					nameList.add(name);
					if (j != 0) { // 记录上一条线路的站点数量
						lengthList.add(j);
						endnum = endnum - j;
					}
					j = 0;
				}
				j++;
			}
			if (endnum != 0) { // 最后一条线路的站点数量
				lengthList.add(endnum);
			}
			int[] numberOfEachGroup = new int[nameList.size()];
			String[] groupName = new String[nameList.size()];
			for (int i = 0; i < nameList.size(); i++) {
				groupName[i] = nameList.get(i);
				numberOfEachGroup[i] = lengthList.get(i);
			}
			// Group sizes sum to dtcxList.size(), which the group array relies on to slice the
			// flat list.
			mSubwayStationTimeGroupArray = new SubwayStationTimeGroupArray(
					groupName, numberOfEachGroup, dtcxList);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}
}
