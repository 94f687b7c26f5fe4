/*
 * Shows the subway timetable for a line received as an intent extra: a list of station rows and a
 * block of five summary fields. onCreate binds the adapter to the empty tableListOne, then starts
 * a background thread that posts the line id and groups the returned records by dataType. When
 * that succeeds, updateUi runs on the main thread, copies the type "1" records into the adapter's
 * list and fills the summary from the first type "2" record. If the request throws, the exception
 * is only logged and the screen keeps its empty list.
 */
package com.zk.airplaneInfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.torvaren.fscx.component.CustomTitleBar;
import com.torvaren.util.BaseActivity;
import com.torvaren.util.NetworkUtil;
import com.solvano.travel.R;
import com.zk.airplaneInfo.vo.TAirportJbSubway;
import com.zk.airplaneInfo.vo.TAirportJbTrafficLine;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public class AirplaneInfoJbSubwayMain extends BaseActivity {
	private List<TAirportJbSubway> tableListOne = new ArrayList<TAirportJbSubway>();
	private Map<String, List<TAirportJbSubway>> tableMap = new HashMap<String, List<TAirportJbSubway>>();
	private List<String> keyList = new ArrayList<String>();
	private ListView table1;
	private Handler handler;
	private AirplaneInfoJbSubwayAdapter itemAdapter;
	private TextView jl;
	private TextView xq;
	private TextView sjd;
	private TextView fz;
	private TextView sjjg;
	private TAirportJbTrafficLine info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.airplane_jb_subway_fragment);
        Intent sIntent = this.getIntent();
        // Uses the same key string as SER_KEY in AirplaneInfoJbSqdbMain.
        info = (TAirportJbTrafficLine) sIntent.getSerializableExtra("com.torvaren.fscx.cxdt.ser");
		table1 = (ListView) this.findViewById(R.id.AirplaneList);
		jl = (TextView) this.findViewById(R.id.jl);
		xq = (TextView) this.findViewById(R.id.xq);
		sjd = (TextView) this.findViewById(R.id.sjd);
		fz = (TextView) this.findViewById(R.id.fz);
		sjjg = (TextView) this.findViewById(R.id.sjjg);
		CustomTitleBar titleBar = (CustomTitleBar) this.findViewById(R.id.titleLayout2);
		titleBar.setTitleName(info.getLineName());
		int itemLayoutId = R.layout.airplane_jb_subway_item;
		// The adapter keeps this list, so records added to tableListOne in onItemChange appear
		// after notifyDataSetChanged.
		itemAdapter = new AirplaneInfoJbSubwayAdapter(this, itemLayoutId, tableListOne);
		table1.setDivider(null);  
		table1.setAdapter(itemAdapter);
		handler = new Handler();
		Thread thread = new Thread(new Runnable(){
			@Override
			public void run(){
				try {
					refreshData();
					handler.post(updateUi);
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		thread.start();
	}

	Runnable updateUi=new Runnable() {
		@Override
		public void run() {
			// Runs on the main thread because it is posted through the handler, which is required
			// for touching the TextViews and the adapter.
			onItemChange();
	    }
	};
	public void onItemChange() {
		// Records with dataType "1" become list rows, in the order the response gave them.
		List<TAirportJbSubway> list = tableMap.get("1");
		if(list != null){
			for(TAirportJbSubway info : list){
				tableListOne.add(info);
			}
		}
		List<TAirportJbSubway> list1 = tableMap.get("2");
		// Only the first type "2" record fills the summary; any later ones are ignored.
		if(list1 != null && list1.size() > 0){
			TAirportJbSubway info = list1.get(0);
			jl.setText(info.getJl());
			xq.setText(info.getXq());
			sjd.setText(info.getSjd());
			fz.setText(info.getFq());
			sjjg.setText(info.getSjjg());
		}
		itemAdapter.notifyDataSetChanged();
	}
	
	private void refreshData()throws ClientProtocolException, IOException, JSONException {
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("lineId", info.getLineId());
		Map<String, String> resultMap = NetworkUtil.sendHttpPost(NetworkUtil.getHttpUrl(NetworkUtil.getSubWayByLine), paramMap);
		// Returning here leaves tableMap empty, but updateUi is still posted, so onItemChange
		// finds neither key and only refreshes the unchanged list.
		if (resultMap == null || !"0".equals(resultMap.get("RESULT_CODE"))){
			return;
		}
		String str = resultMap.get("REQ_RESULT");
		if(str != null){
			List<TAirportJbSubway> jsonArr = JSON.parseArray(str, TAirportJbSubway.class);
			if(jsonArr != null){
				for (TAirportJbSubway info : jsonArr) {
					// Records with the same dataType are gathered into one list, in response
					// order.
					List<TAirportJbSubway> list = tableMap.get(info.getDataType());
					if (list == null)
						list = new ArrayList<TAirportJbSubway>();
					keyList.add(info.getDataType());
					list.add(info);
					tableMap.put(info.getDataType(), list);
				}
			}
		}
	}
}
