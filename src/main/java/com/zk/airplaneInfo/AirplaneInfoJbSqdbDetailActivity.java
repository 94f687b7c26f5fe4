/*
 * Detail screen for one connecting line received from the list fragment. On create it binds the
 * first table to an adapter over tableListOne and starts a background thread. That thread posts
 * the line id, groups the returned station items by picture URL, then posts onItemChange to the
 * main thread. onItemChange copies the first group into the table and fills the header texts. A
 * failed load shows a short toast instead.
 */
package com.zk.airplaneInfo;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.torvaren.util.BaseActivity;
import com.torvaren.util.NetworkUtil;
import com.solvano.travel.R;
import com.zk.airplaneInfo.vo.TAirportJbTrafficLine;
import com.zk.airplaneInfo.vo.TAirportJbTrafficSqdb;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public class AirplaneInfoJbSqdbDetailActivity extends BaseActivity {  
	  
	private Handler handler;
	private AirplaneInfoJbSqdbAdapter itemAdapter,itemAdapterTwo;
	/**
	 * Backing list of table1's adapter; items are added in onItemChange and appear after
	 * notifyDataSetChanged.
	 */
	private List<TAirportJbTrafficSqdb> tableListOne = new ArrayList<TAirportJbTrafficSqdb>();
	private List<TAirportJbTrafficSqdb> tableListTwo = new ArrayList<TAirportJbTrafficSqdb>();
	private ListView table1,table2;
	/**
	 * Station items grouped by picture URL; refreshData appends each parsed item to the list under
	 * its key.
	 */
	private Map<String, List<TAirportJbTrafficSqdb>> tableMap = new HashMap<String, List<TAirportJbTrafficSqdb>>();
	/**
	 * One entry per parsed item in arrival order, so a key repeats once for each item that shares
	 * it; index 0 picks the group that is shown.
	 */
	private List<String> keyList = new ArrayList<String>();
	private TAirportJbTrafficLine info;
	private TextView tv_fcjg, tv_bz, tv_fcjg2, tv_bz2;
	private Button iv_syt, iv_syt2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.airplane_jb_sqdb_framgment);
		// Reads the line stored by AirplaneInfoJbFragment under its SER_KEY literal.
		info = (TAirportJbTrafficLine) this.getIntent().getSerializableExtra("com.torvaren.fscx.cxdt.ser");
		int itemLayoutId = R.layout.airplane_jb_sqdb_item;
		table1 = (ListView) this.findViewById(R.id.AirplaneList_one);
		tv_fcjg = (TextView) findViewById(R.id.tv_fcjg);
		iv_syt = (Button) findViewById(R.id.iv_syt);
		tv_bz = (TextView) findViewById(R.id.tv_bz);
		itemAdapter = new AirplaneInfoJbSqdbAdapter(this, itemLayoutId, tableListOne);
		table1.setAdapter(itemAdapter);
		handler = new Handler();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					refreshData();
					handler.post(updateUi);
				} catch (Exception e) {
					e.printStackTrace();
					// Any failure in loading or parsing is reported to the user from the main
					// thread.
					handler.post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(AirplaneInfoJbSqdbDetailActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Must run on the main thread after refreshData. Only the group whose key is first in keyList
	 * is rendered, and that group's first item supplies the header texts.
	 */
	public void onItemChange() {
		for (int i = 0; i < keyList.size(); i++) {
			String img = keyList.get(i);
			List<TAirportJbTrafficSqdb> infoList = tableMap.get(img);
			if (infoList != null && infoList.size() > 0) {
				TAirportJbTrafficSqdb info = infoList.get(0);
				if (i == 0) {
					if (infoList != null) {
						for (TAirportJbTrafficSqdb sqdbInfo : infoList) {
							tableListOne.add(sqdbInfo);
						}
					}
					tv_fcjg.setText(info.getLineNameDesc());
					if (info.getStationDesc() != null && !info.getStationDesc().equals("")) {
						tv_bz.setText(info.getStationDesc());
					}else{
						// A null or empty station description hides the note rather than leaving a
						// blank line.
						tv_bz.setVisibility(View.GONE);
					}
					iv_syt.setVisibility(View.GONE);
					itemAdapter.notifyDataSetChanged();
				}
			}
		}
		// Because keyList holds one entry per item, its size is 1 only when exactly one item was
		// parsed.
		if(keyList.size()==1 && table2 != null){
			table2.setVisibility(View.GONE);
		}
	}

	/**
	 * 加载所有的数据
	 * 
	 * @throws IOException
	 * @throws ClientProtocolException
	 * @throws JSONException
	 */
	private void refreshData() throws ClientProtocolException, IOException, JSONException {
		Map<String, String> paramMap = new HashMap<String, String>();
		// The request is limited to this line's id, taken from the intent extra.
		paramMap.put("lineId", info.getLineId());
		Map<String, String> resultMap = NetworkUtil.sendHttpPost(NetworkUtil.getHttpUrl(NetworkUtil.getSqdbByLine), paramMap);
		if (resultMap != null) {
			if (resultMap.get("RESULT_CODE") == "0") {
				String str = resultMap.get("REQ_RESULT");
				if (str != null) {
					List<TAirportJbTrafficSqdb> jsonArr = JSON.parseArray(str, TAirportJbTrafficSqdb.class);
					if (jsonArr != null) {
						for (TAirportJbTrafficSqdb info : jsonArr) {
							// Items with the same picture URL, null included, land in one list in
							// arrival order.
							List<TAirportJbTrafficSqdb> list = tableMap.get(info.getStationPicUrl());
							if (list == null) {
								list = new ArrayList<TAirportJbTrafficSqdb>();
							}
							keyList.add(info.getStationPicUrl());
							list.add(info);
							tableMap.put(info.getStationPicUrl(), list);
						}
					}
				}
			}
		}
	}

	Runnable updateUi = new Runnable() {

		@Override
		public void run() {
			onItemChange();
		}
	};
}
