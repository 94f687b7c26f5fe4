/*
 * Shows a list of names fetched for a given palceType and returns the one the user taps to the
 * caller. onCreate binds the empty stringList to TlxxSelectedAdapter, then starts a thread that
 * posts palceType to the server. On success, refreshData queues a main-thread task that appends
 * the names, and the thread then posts updateDateToIphone to refresh the adapter. Both are posted
 * to the same handler from the same thread in that order, so the append runs before the refresh. A
 * tap returns the name under "name" with result -1 and finishes the activity.
 */
package com.zk.tlxx;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.torvaren.util.BaseActivity;
import com.torvaren.util.NetworkUtil;
import com.solvano.travel.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public class TlxxSelectedActivity extends BaseActivity {
	public static int CLOSE_PARENT_CODE = 0;
	private TlxxSelectedAdapter carAdapter;
	private Handler handler;
	private ArrayList<String> stringList;
	private String vehBrand;
	private String palceType;
	private LinearLayout carListLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tlxx_selected_layout);
		carListLayout = (LinearLayout) findViewById(R.id.car_list_layout);
		Intent intent = getIntent();
		// The caller must put palceType in the extras: TlxxKpdsdcxFragment sends "1" for cities
		// and "2" or "3" for districts.
		palceType =  intent.getExtras().getString("palceType");
		stringList = new ArrayList<String>();
		carAdapter = new TlxxSelectedAdapter(this,
				R.layout.car_selected_item, stringList);
		ListView listview = (ListView) findViewById(R.id.car_list);
		listview.setAdapter(carAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes stringList directly, because it is the same list the adapter
				// displays.
				String tUserCar = stringList.get(position);
				vehBrand = tUserCar;
				Intent intent = new Intent();
				Bundle bl = new Bundle();
				
				bl.putString("name",tUserCar);
				intent.putExtras(bl);
				// -1 is Activity.RESULT_OK. TlxxKpdsdcxFragment checks only that data is non-null
				// and then reads "name".
				setResult(-1, intent);
				finish();
			}
		});
		// The handler is created on the main thread before the worker starts, so every runnable
		// the worker posts runs on the main thread.
		handler = new Handler();
		new Thread(new Runnable() {
			public void run() {
				try {
					refreshData();
					// This refresh is posted only when refreshData returns normally. If it throws,
					// no refresh is posted.
					handler.post(updateDateToIphone);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	Runnable updateDateToIphone = new Runnable() {
		@SuppressWarnings("unchecked")
		public void run() {
			carAdapter.notifyDataSetChanged();
		}
	};
	/**
	 * Appends into stringList on the main thread through handler, because it is the adapter's
	 * backing list; on any failure the list stays empty.
	 */
	private void refreshData() throws ClientProtocolException, IOException,
			JSONException {
		Map<String, String> map = new HashMap<String, String>();
		map.put("palceType", palceType);
		Map<String, String> apiResultMap = NetworkUtil.sendHttpPost(NetworkUtil.getHttpUrl(NetworkUtil.select_Tlxx_kpdsd_qys), map);
		if(apiResultMap!=null && apiResultMap.get("RESULT_CODE") == "0"){
			String resutlListJson = apiResultMap.get("REQ_RESULT");
			if(resutlListJson!=null){
				List<String> selectAreas = JSON.parseArray(resutlListJson,String.class);
				if(selectAreas!=null){
					final List<String> loaded = new ArrayList<String>();
					for(String newsItemVo : selectAreas){
						loaded.add(newsItemVo);
					}
					handler.post(new Runnable() {
						public void run() {
							stringList.addAll(loaded);
						}
					});
				}
			}
		}
	}
}
