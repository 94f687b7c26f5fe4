/*
 * Shows connecting-transport lines in an expandable list, grouped under header lines. On view
 * creation a background thread fetches every line over HTTP. It sorts them into headers (entries
 * with a description) and children keyed by line type, then posts the built group array to the
 * main thread. A second post rebuilds the adapter from that array. Tapping a child opens one of
 * three detail screens chosen by its line type, passing the line under SER_KEY.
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
import com.zk.airplaneInfo.vo.TAirportJbTrafficLine;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public class AirplaneInfoJbFragment extends Fragment implements AdapterView.OnItemClickListener {

	private Handler handler;
	private AirplaneInfoJbAdapter itemAdapter;
	private List<TAirportJbTrafficLine> infoList;
	private ExpandableListView lv;
	/**
	 * Children bucketed by line type, filled by refreshData and reset in onCreateView so a
	 * recreated view starts from an empty map.
	 */
	private Map<String, ArrayList<TAirportJbTrafficLine>> map = new HashMap<String, ArrayList<TAirportJbTrafficLine>>();
	/**
	 * Null until the first load finishes; onCreateView and onItemChange attach an adapter only
	 * once it is set, so a recreated view shows the last loaded data at once.
	 */
	private JbGroupArray mSubwayStationTimeGroupArray;
	/**
	 * Extra key under which a tapped line is serialized for the detail activities;
	 * AirplaneInfoJbSqdbDetailActivity reads the same string literal.
	 */
	public static final String SER_KEY = "com.torvaren.fscx.cxdt.ser";
	private String[] group;
	/**
	 * Children indexed [group][child] to match the adapter's positions; it is assigned on the main
	 * thread together with the group array, so the child click listener reads the same data the
	 * list shows.
	 */
	private TAirportJbTrafficLine[][] buddy;
	private List<TAirportJbTrafficLine> groupList;
	private Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		handler = new Handler();
		View view = getLayoutInflater(savedInstanceState).inflate(R.layout.airplane_jb_framgment, null);
		// 数据载入
		infoList = new ArrayList<TAirportJbTrafficLine>();
		// The lists and map are recreated so a second onCreateView does not append a fresh load
		// onto the previous one.
		groupList = new ArrayList<TAirportJbTrafficLine>();
		map = new HashMap<String, ArrayList<TAirportJbTrafficLine>>();
		context = view.getContext();
		lv = (ExpandableListView) view.findViewById(R.id.AirplaneListFm);
		lv.setGroupIndicator(null);
		if (mSubwayStationTimeGroupArray != null) {
			itemAdapter = new AirplaneInfoJbAdapter(getActivity(), mSubwayStationTimeGroupArray);
			lv.setAdapter(itemAdapter);
		}
		handler = new Handler();
		// Network work runs off the main thread. refreshData queues its own post before this
		// thread posts updateUi, so the group array is already set when onItemChange runs. Any
		// exception is only printed, and the list then keeps no adapter.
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

		lv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			public void onGroupExpand(int groupPosition) {
			}
		});
		lv.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
			public void onGroupCollapse(int groupPosition) {
			}
		});
		lv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// Listener positions index straight into buddy, which exists only after a load has
				// completed and the adapter is attached.
				TAirportJbTrafficLine info = buddy[groupPosition][childPosition];
				// Line types "1", "2" and "3" each open a different detail activity with the line
				// as an extra; any other type does nothing.
				if (info.getLineType().equals("1")) {
					Intent in = new Intent(context, AirplaneInfoJbSqdbMain.class);
					Bundle mBundle = new Bundle();
					mBundle.putSerializable(SER_KEY, info);
					in.putExtras(mBundle);
					startActivity(in);
				} else if (info.getLineType().equals("2")) {
					Intent in = new Intent(context, AirplaneInfoJbCjdbMain.class);
					Bundle mBundle = new Bundle();
					mBundle.putSerializable(SER_KEY, info);
					in.putExtras(mBundle);
					startActivity(in);
				} else if (info.getLineType().equals("3")) {
					Intent in = new Intent(context, AirplaneInfoJbSubwayMain.class);
					Bundle mBundle = new Bundle();
					mBundle.putSerializable(SER_KEY, info);
					in.putExtras(mBundle);
					startActivity(in);
				}
				// Returning false reports the click as not consumed.
				return false;
			}
		});
		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * A new adapter is built rather than notifying the old one, because each load produces new
	 * group and child arrays.
	 */
	public void onItemChange() {
		if (mSubwayStationTimeGroupArray != null) {
			itemAdapter = new AirplaneInfoJbAdapter(getActivity(), mSubwayStationTimeGroupArray);
			lv.setAdapter(itemAdapter);
		}
	}

	public void onListItemClick(ListView l, View v, int position, long id) {

	}

	/**
	 * 加载所有的数据
	 * 
	 * @throws IOException
	 * @throws ClientProtocolException
	 * @throws JSONException
	 */
	private void refreshData() throws ClientProtocolException, IOException, JSONException {

		// POST with no parameters; the result map carries a result code and the JSON array text.
		Map<String, String> resultMap = NetworkUtil.sendHttpPost(NetworkUtil.getHttpUrl(NetworkUtil.getJbLineInfo), null);
		if (resultMap != null) {
			if (resultMap.get("RESULT_CODE") == "0") {
				String str = resultMap.get("REQ_RESULT");
				if (str != null) {
					List<TAirportJbTrafficLine> jsonArr = JSON.parseArray(str, TAirportJbTrafficLine.class);
					if (jsonArr != null) {
						for (int i = 0; i < jsonArr.size(); i++) {
							TAirportJbTrafficLine info = jsonArr.get(i);
							// Entries with a non-empty description become group headers; all
							// others are children filed under their line type and also added to
							// infoList.
							if (info.getLineDesc() != null && !info.getLineDesc().equals("")) {
								groupList.add(info);
							} else {
								String type = info.getLineType();
								ArrayList<TAirportJbTrafficLine> list = map.get(type);
								// The first child of a type creates its bucket; later children of
								// that type reuse it, and put stores the same list again.
								if (list == null) {
									list = new ArrayList<TAirportJbTrafficLine>();
								}
								list.add(info);
								map.put(type, list);
								infoList.add(info);
							}
						}
					}
				}
			}
		}
		// Groups are built only when at least one child arrived; if only headers came back,
		// nothing is posted and the list stays empty.
		if (infoList != null && infoList.size() > 0) {
			final String[] group = new String[groupList.size()];
			final TAirportJbTrafficLine[][] buddy = new TAirportJbTrafficLine[groupList.size()][];
			for (int i = 0; i < groupList.size(); i++) {
				TAirportJbTrafficLine sst = groupList.get(i);
				// Each header takes every child of its line type. Example: header H of type 2 with
				// description "Bus" plus children B and C of type 2 give group ["Bus"] and
				// buddy[0] = [B, C]. A header whose type has no children gets an empty row, and
				// two headers of one type share the same children.
				List<TAirportJbTrafficLine> list = map.get(sst.getLineType());
				group[i] = sst.getLineDesc();
				buddy[i] = new TAirportJbTrafficLine[list == null ? 0 : list.size()];
				for (int j = 0; list != null && j < list.size(); j++) {
					TAirportJbTrafficLine info = list.get(j);
					buddy[i][j] = info;
				}
			}
			// Fields are assigned on the main thread; this post is queued before the caller's
			// updateUi post, so onItemChange sees the new array.
			handler.post(new Runnable() {
				@Override
				public void run() {
					AirplaneInfoJbFragment.this.group = group;
					AirplaneInfoJbFragment.this.buddy = buddy;
					mSubwayStationTimeGroupArray = new JbGroupArray(group, buddy);
				}
			});
		}
	}

	/**
	 * Posted to the main thread once refreshData returns without an exception.
	 */
	Runnable updateUi = new Runnable() {

		@Override
		public void run() {
			onItemChange();
		}
	};

	public void onStart() {
		super.onStart();
	}

	/** ListItem 没ClickEvent 这个方法是也就没用的 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		onListItemClick(null, null, position, 0);
	}
}
