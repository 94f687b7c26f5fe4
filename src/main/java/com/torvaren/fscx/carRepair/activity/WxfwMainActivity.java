/*
 * Shows a list of guide entries fetched from the server and opens a detail screen for the tapped
 * one. onCreate binds infoList to a WxfwAdapter, then a worker thread calls refreshData.
 * refreshData posts a type "6" request and, when RESULT_CODE is "0", parses REQ_RESULT into
 * TAllZsAndroid objects. The list appends and the adapter refresh are both posted to the
 * main-thread handler, so infoList is changed only on that thread.
 */
package com.torvaren.fscx.carRepair.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.torvaren.fscx.carRepair.adapter.WxfwAdapter;
import com.torvaren.fscx.login.LoginValidLister;
import com.torvaren.fscx.login.TUser;
import com.torvaren.util.BaseActivity;
import com.torvaren.util.NetworkUtil;
import com.solvano.travel.R;
import com.zk.airplaneInfo.AirplaneInfoHkzsDetailActivety;
import com.zk.airplaneInfo.vo.TAllZsAndroid;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public class WxfwMainActivity extends BaseActivity implements LoginValidLister,AdapterView.OnItemClickListener{
	private List<TAllZsAndroid> infoList;
	private Handler handler;
	private WxfwAdapter infoAdapter;
	private ListView lv;
	Runnable updateUi = new Runnable() {
		@Override
		public void run() {
			onNewItemAdded();
		}
	};
	public static final String SER_KEY = "com.torvaren.fscx.cxdt.ser";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wxfw_main);
		lv = (ListView) findViewById(R.id.ListFm);
		infoList = new ArrayList<TAllZsAndroid>();
		int itemLayoutId = R.layout.wxfw_list_item;
		infoAdapter = new WxfwAdapter(this, itemLayoutId, infoList);
		lv.setAdapter(infoAdapter);
		// Created on the main thread in onCreate, so runnables posted from the worker thread run
		// there.
		handler = new Handler();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					refreshData();
					// Posted after the append runnable queued inside refreshData, so the handler
					// runs the appends first and the refresh sees every new item; if refreshData
					// throws, neither is posted and the list stays empty.
					handler.post(updateUi);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}).start();
		lv.setOnItemClickListener(this);
	}

	public void onNewItemAdded() {
		infoAdapter.notifyDataSetChanged();
	}

	private void refreshData() throws ClientProtocolException, IOException, JSONException {
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("type", "6");
		Map<String, String> resultMap = NetworkUtil.sendHttpPost(NetworkUtil.getHttpUrl(NetworkUtil.getHkzsList),
				paramMap);
		// A null map, a code other than "0", a missing REQ_RESULT or a null parse result all leave
		// infoList unchanged.
		if (resultMap != null && "0".equals(resultMap.get("RESULT_CODE"))) {
			String str = resultMap.get("REQ_RESULT");
			if (str != null) {
				final List<TAllZsAndroid> jsonArr = JSON.parseArray(str, TAllZsAndroid.class);
				if (jsonArr != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							for (int i = 0; i < jsonArr.size(); i++) {
								TAllZsAndroid info = jsonArr.get(i);
								infoList.add(info);
							}
						}
					});
				}

			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void loginValidSuccess(TUser user) {
		
	}

	@Override
	public void loginValidFailure() {
		
	}




	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the position matters: onListItemClick receives null views and id 0 and reads
		// neither.
		onListItemClick(null, null, position, 0);
	}

	
	public void onListItemClick(ListView l, View v, int position, long id) {
		TAllZsAndroid info = this.infoList.get(position);
		Intent in = new Intent(this, AirplaneInfoHkzsDetailActivety.class);
		Bundle mBundle = new Bundle();
		// The entry goes out under SER_KEY with a fixed bar title, so the detail activity reads it
		// by that key.
		mBundle.putSerializable(SER_KEY, info);
		mBundle.putString("barTitle", "维修服务指南");
		in.putExtras(mBundle);
		startActivity(in);

	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}
}
