/*
 * Lets the user pick a metro station from an expandable list grouped by line. onCreate starts a
 * background thread that posts to the line-detail service, parses the JSON result and builds the
 * group data, then posts updateUi to the handler, which installs the adapter on the UI thread.
 * Choosing a station returns its id and name to the caller with result code 1 and closes the
 * screen.
 */
package com.zk.dtcx;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupCollapseListener;
import android.widget.ExpandableListView.OnGroupExpandListener;

import com.alibaba.fastjson.JSON;
import com.torvaren.fscx.dtcx.vo.SubwayLineDetailResult;
import com.torvaren.fscx.dtcx.vo.SubwayStationInfo;
import com.torvaren.fscx.dtcx.vo.SubwayStationInfoGroupArray;
import com.torvaren.util.BaseActivity;
import com.torvaren.util.NetworkUtil;
import com.solvano.travel.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public class DthsXzActivity extends BaseActivity {
	public static final String SER_KEY = "com.torvaren.fscx.cxdt.ser";
	/**
	 * Created on the UI thread in onCreate, so updateUi posted through it runs there.
	 */
	private Handler handler; 
    /**
     * Written by the worker thread in refreshData, and read on the UI thread only after updateUi
     * is posted.
     */
    private SubwayStationInfoGroupArray mSubwayStationTimeGroupArray;
    ExpandableListView expandablelistview;
    private DtcxDthsXlzdAdapter adapter;
	private ArrayList<SubwayLineDetailResult> dtcxList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dtcx_dths_xlzd);
		expandablelistview = (ExpandableListView)findViewById(R.id.dtcx_expandableListView_dths);
		// On a fresh instance nothing has been loaded yet, so the list stays empty until updateUi
		// runs.
		if (mSubwayStationTimeGroupArray != null) {
			adapter = new DtcxDthsXlzdAdapter(this, mSubwayStationTimeGroupArray);
			expandablelistview.setAdapter(adapter);
        }
        handler = new Handler();
        new Thread(new Runnable() {
            public void run() {
            	// If the request or the parsing throws, the exception is only printed and updateUi
            	// is never posted, so the list stays empty.
            	try {
					refreshData();
					// Requests the UI be refreshed on the UI thread
	                handler.post(updateUi);
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
        }).start();
        OnGroupExpandListener listeners1 = new OnGroupExpandListener() {
			
			@Override
			public void onGroupExpand(int paramInt) {
			}
		};
		expandablelistview.setOnGroupExpandListener(listeners1);
		OnGroupCollapseListener listeners2 = new OnGroupCollapseListener() {
			
			@Override
			public void onGroupCollapse(int paramInt) {
				
			}
		};
		expandablelistview.setOnGroupCollapseListener(listeners2);
		OnChildClickListener listeners3 = new OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Group and child positions map into the flat station list through the per-line
				// counts built in refreshData.
				SubwayStationInfo subwayContact = mSubwayStationTimeGroupArray.getContact(groupPosition, childPosition);
				Intent intent = new Intent(); 
				intent.putExtra("id", subwayContact.getStationId());
				intent.putExtra("name", subwayContact.getStationName());
				// The calling screen receives result code 1 with the extras id and name, and
				// finish closes this picker right away.
				setResult(1, intent);
				finish();
				return false;
			}
		};
		expandablelistview.setOnChildClickListener(listeners3);
	}

	/**
	 * Replaces the adapter with a new one over the current group data; a null array leaves the
	 * list unchanged.
	 */
	public void onNewItemAdded() {
		if (mSubwayStationTimeGroupArray != null) {
			adapter = new DtcxDthsXlzdAdapter(this, mSubwayStationTimeGroupArray);
			expandablelistview.setAdapter(adapter);
        }
	}

	final Runnable updateUi = new Runnable() {
        public void run() {
            onNewItemAdded();
        }
    };

	/**
	 * Throws on network or JSON failure. A null map, a RESULT_CODE other than "0" or a null
	 * REQ_RESULT leaves dtcxList as it was.
	 */
	private void refreshData() throws ClientProtocolException, IOException, JSONException {
		Map<String, String> maps = NetworkUtil.sendHttpPost(NetworkUtil.getHttpUrl(NetworkUtil.url_dtcx_dths_xlzd), null);
		if(maps != null && "0".equals(maps.get("RESULT_CODE"))) {
			String jsonArrStr = maps.get("REQ_RESULT");
			if(jsonArrStr != null) {
				List<SubwayLineDetailResult> jsonArr = JSON.parseArray(jsonArrStr, SubwayLineDetailResult.class);
				if (jsonArr != null) {
					dtcxList = new ArrayList<SubwayLineDetailResult>();
					for (SubwayLineDetailResult bi : jsonArr) {
						dtcxList.add(bi);
					}
				}
			}
		}
		// Flattens the lines into group names, station counts and one station list
		if(dtcxList != null && dtcxList.size() > 0) {
			List<String> group_list = new ArrayList<String>();
			List<Integer> child_list = new ArrayList<Integer>();
			ArrayList<SubwayStationInfo> subwayStationList = new ArrayList<SubwayStationInfo>();
			for(int i=0; i<dtcxList.size(); i++) {
				SubwayLineDetailResult sst = dtcxList.get(i);
				String str = sst.getLineName();
				group_list.add(str);
				// A line with a null station list counts as 0, so its group still shows, with no
				// children.
				int integ = sst.getStationList() != null ? sst.getStationList().size() : 0;
				child_list.add(integ);
				if(sst.getStationList() != null) {
					for(int j=0;j<sst.getStationList().size();j++) {
						SubwayStationInfo station = sst.getStationList().get(j);
						subwayStationList.add(station);
					}
				}
			}
			// The three structures stay aligned by line order. For example, lines L1 with 3
			// stations and L2 with 2 give names [L1, L2], counts [3, 2] and a flat list of 5
			// stations, the first 3 belonging to L1.
			int[] number_of_third_level_each_group = new int[child_list.size()];
            String[] group_name_array = new String[group_list.size()];
            for(int i=0; i<group_list.size();i++) {
            	group_name_array[i] = group_list.get(i);
            	number_of_third_level_each_group[i] = child_list.get(i);
            }
            mSubwayStationTimeGroupArray = new SubwayStationInfoGroupArray(group_name_array,number_of_third_level_each_group, subwayStationList);
		}
		
	}

	@Override
	public void onStart() {
		super.onStart();
	}
}
