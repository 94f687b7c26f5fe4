/*
 * Shows travel-knowledge articles in an expandable list grouped under three fixed headings, and
 * opens a detail screen for a tapped article. onCreateView sets up the list and starts a
 * background thread that runs refreshData. refreshData posts a request, parses the returned JSON
 * array and buckets items by child category into map. It then lays those buckets out as the
 * parallel arrays group and buddy in groupList order. updateUi then runs onItemChange on the main
 * thread to attach a fresh adapter built from that array pair.
 */
package com.torvaren.fscx.ctky;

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
import com.torvaren.fscx.ctky.adapter.CtkyKycxAdapter;
import com.torvaren.util.NetworkUtil;
import com.solvano.travel.R;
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

/**   
 *
 * 客运出行信息展示 
 * @Title: CtkyKycxFragment.java 
 * @Package com.torvaren.fscx.ctky 
 */
public class CtkyKycxFragment extends Fragment implements AdapterView.OnItemClickListener {
	
	/**
	 * Receives every parsed item; refreshData builds the group arrays only when this list is
	 * non-empty.
	 */
	private List<TAllZsAndroid> infoList;
	private List<String> groupList;
	
	private String[] group; 
	/**
	 * Row i holds the items of groupList.get(i), so its indices match the group and child
	 * positions the list passes to onChildClick.
	 */
	private TAllZsAndroid[][] buddy;
	private HkzsGroupArray mSubwayStationTimeGroupArray;//大的listview的数据
	
	private Handler handler;
	private Context context;
	private ExpandableListView lv;
	private Map<String, String> titleMap;
	private CtkyKycxAdapter itemAdapter;
	/**
	 * Category key to items, filled by refreshData on the background thread before the main thread
	 * reads the derived arrays.
	 */
	private Map<String, ArrayList<TAllZsAndroid>> map = new HashMap<String, ArrayList<TAllZsAndroid>>();
	public static final String SER_KEY = "com.torvaren.fscx.cxdt.ser";
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		handler = new Handler();
		View view = getLayoutInflater(savedInstanceState).inflate(R.layout.airplane_jb_framgment,null);
		infoList = new ArrayList<TAllZsAndroid>();
		map = new HashMap<String, ArrayList<TAllZsAndroid>>();
		groupList = new ArrayList<String>();
		titleMap = new HashMap<String, String>();
		context = view.getContext();
		
		lv = (ExpandableListView) view.findViewById(R.id.AirplaneListFm);
		lv.setGroupIndicator(null);
		// Reached with data only when the view is recreated after an earlier load, so the list
		// shows at once instead of waiting for the new fetch.
		if(mSubwayStationTimeGroupArray != null) {
			itemAdapter = new CtkyKycxAdapter(getActivity(), mSubwayStationTimeGroupArray);
			lv.setAdapter(itemAdapter);
		}
			
		// These keys are matched against each item's child category, and their add order is the
		// display order; items with any other category stay in map but are never shown.
		groupList.add("1");
		titleMap.put("1", "乘车须知常识");
		
		groupList.add("2");
		titleMap.put("2", "安全手册");
		
		groupList.add("3");
		titleMap.put("3", "订票攻略");
		
		
		handler = new Handler();
		// The network call stays off the main thread; handler was created on the main thread, so
		// updateUi runs there. If refreshData throws, nothing is posted and the list stays empty.
		new Thread(new Runnable(){
			public void run(){
				try {
					refreshData();
					handler.post(updateUi);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
		//单击事件。。。。折叠展开的那个小+号
  		lv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
  			public void onGroupExpand(int groupPosition) {
  			}
  		});
  		
  		lv.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
      		public void onGroupCollapse(int groupPosition) {
      		}
      	});
		//子项的单击事件
  		lv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Children exist only after buddy has been built, so both positions index straight
				// into it.
				TAllZsAndroid info =  buddy[groupPosition][childPosition];
				Intent in = new Intent(context, AirplaneInfoHkzsDetailActivety.class);
				Bundle mBundle = new Bundle();
				mBundle.putSerializable(SER_KEY,info);
				mBundle.putString("barTitle", "客运出行知识");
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
	 * Does nothing when refreshData found no items, leaving any previous adapter in place.
	 */
	public void onItemChange() {
		if(mSubwayStationTimeGroupArray != null) {
			itemAdapter = new CtkyKycxAdapter(getActivity(), mSubwayStationTimeGroupArray);
			lv.setAdapter(itemAdapter);
		}
			
		
	}


	public void onListItemClick(ListView l, View v, int position, long id) {
		
		
	}

	// Load the travel knowledge items and group them by child category
	private void refreshData() throws ClientProtocolException, IOException, JSONException {
		
		Map<String, String> paramMap = new HashMap<String, String>();
		// The result is used only when RESULT_CODE is "0" and REQ_RESULT is present; otherwise
		// infoList stays empty and no groups are built.
		paramMap.put("type", "3");
		Map<String, String> resultMap = NetworkUtil.sendHttpPost(NetworkUtil.getHttpUrl(NetworkUtil.getHkzsList), paramMap);
		if(resultMap != null) {
			if("0".equals(resultMap.get("RESULT_CODE"))) {
				String str = resultMap.get("REQ_RESULT");
				if(str != null) {
					List<TAllZsAndroid> jsonArr = JSON.parseArray(str, TAllZsAndroid.class);
					if(jsonArr != null) {
						for(int i = 0; i< jsonArr.size(); i++) {
							TAllZsAndroid info = jsonArr.get(i);
							String type = info.getZsChildCategory();
							// Example: items a, b and c with categories "1", "3" and "1" end as
							// {"1": [a, c], "3": [b]}.
							ArrayList<TAllZsAndroid> list = map.get(type);
							if(list == null)
								list = new ArrayList<TAllZsAndroid>();
							list.add(info);
							map.put(type, list);
							infoList.add(info);
						} 
					}
				}
			}
		}
		
		
		if(infoList != null && infoList.size() > 0) {
			group = new String[groupList.size()];
			buddy = new TAllZsAndroid[groupList.size()][];
			
			for(int i =0; i< groupList.size(); i++){
				 String sst = groupList.get(i);
				 List<TAllZsAndroid> list = map.get(sst);
				 // A heading with no items still appears: e.g. if nothing has category "2",
				 // buddy[1] has length 0 under its title.
				 if(list == null)
					 list = new ArrayList<TAllZsAndroid>();
				 group[i] = titleMap.get(sst);
				 
				 buddy[i] = new TAllZsAndroid[list.size()];  
				 for(int j = 0; j< list.size(); j++){
					 TAllZsAndroid info = list.get(j);
					 buddy[i][j] = info;
				 }
			}
			// The main thread reads this when updateUi runs onItemChange after refreshData
			// returns.
			mSubwayStationTimeGroupArray = new HkzsGroupArray(group, buddy);
		}
		
		
	}

	@Override
	public void onStart() {
		super.onStart();
		
	}
	Runnable updateUi = new Runnable() {
		public void run() {
			onItemChange();
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		onListItemClick(null, null, position, 0);
		
	}
}
