/*
 * Lists the user's saved flight orders for the current day from the local SQLite table, and
 * deletes rows planned for any other day while loading. Clicking a row shows a loading dialog,
 * then after two seconds a background thread fetches the latest record from the server by infoId
 * and opens the detail activity. It falls back to the local copy when the fetch yields nothing. A
 * RESULT_OK return from that activity, or a call to startUpdate, reloads the same list in place
 * and refreshes the adapter.
 */
package com.zk.airplaneInfo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.torvaren.fscx.MainActivity;
import com.torvaren.fscx.component.LoadingDialog;
import com.torvaren.fscx.database.FscxDB;
import com.torvaren.util.AndroidUtil;
import com.torvaren.util.NetworkUtil;
import com.solvano.travel.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public class MyAirplaneInfoOrderFragment extends Fragment implements
		AdapterView.OnItemClickListener {

	private RelativeLayout airplane_datetip_rl;

	private TextView no_data_tip_tv;

	/**
	 * 本地数据库表名及列名
	 */

	private static final String HBDT_ORDER_TABLE_NAME = "user_airplane_info_order_table";

	/**
	 * Column names read from HBDT_ORDER_TABLE_NAME by getListDate. INFO_ID also serves as the POST
	 * parameter key in refreshData.
	 */
	private static final String START_OFF_TIME = "startOffTime";
	private static final String PLAN_TIME = "planTime";
	private static final String INFO_ID = "infoId";
	private static final String ESTIMATE_TIME = "estimateTime";
	private static final String ARRIVAL_TIME = "arrivalTime";
	private static final String AIRPLANE_STATE = "airplane_state";
	private static final String COMPANY_NUM = "companyNum";
	private static final String COMPANY_NAME = "companyName";
	private static final String ARRIVAL_OUT = "arrivalOut";
	private static final String ARRIVAL_IN = "arrivalIn";
	private static final String ARRIVAL_IN_AREA = "arrivalInArea";
	private static final String GATE = "gate";
	private static final String LUGGAGE_BELT = "luggageBelt";
	/**
	 * 数据库
	 */
	private FscxDB mCancerDB;
	/**
	 * Kept as a field so the finally block in getListDate can close it even after an exception.
	 */
	private Cursor mCursor;

	/**
	 * The same list instance is handed to the adapter. getListDate clears and refills it rather
	 * than replacing it, so notifyDataSetChanged is enough to show new rows.
	 */
	private List<AirplaneInfo> orderInfoList;

	private MyAirplaneInfoOrderAdapter cxdtItemAdapter;

	private ListView lv;

	/**
	 * Loading dialog shared by onCreateView and the click path. It is set to null after dismissal
	 * so the next use builds a fresh one.
	 */
	private Dialog dialog = null;
	private Context context;

	/**
	 * Carries the server result from refreshData into the intent, and is reset to null after each
	 * click.
	 */
	private AirplaneInfo newInfo;
	public static final String SER_KEY = "com.torvaren.fscx.cxdt.ser";
	/**
	 * Position of the last clicked row, read later by the delayed background task.
	 */
	private int checkPosition;

	private Handler handler;

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);

		// Created on the main thread, so runnables posted through it run there.
		handler = new Handler();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		final View view = getLayoutInflater(savedInstanceState).inflate(
				R.layout.airplane_info_framgment, null);

		no_data_tip_tv = (TextView) view.findViewById(R.id.no_data_tip_tv);
		airplane_datetip_rl = (RelativeLayout) view
				.findViewById(R.id.airplane_datetip_rl);
		lv = (ListView) view.findViewById(R.id.AirplaneListFm);
		try {
			orderInfoList = new ArrayList<AirplaneInfo>();
			context = getActivity();
			// Replaces the handler created in onCreate with a new one on the same thread.
			handler = new Handler();

			try {
				// A hidden existing dialog is shown again. Otherwise, including when one is
				// already showing, a new dialog is created.
				if (dialog != null && !dialog.isShowing()) {
					dialog.show();
				} else {
					dialog = LoadingDialog.getInstance(context)
							.createLoadingDialog("正在加载数据");
					dialog.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs synchronously, so the list is complete before the visibility checks and the
			// dialog dismissal below.
			getListDate();

			// An empty list shows the no-data tip and hides both the list and the date header.
			if (orderInfoList == null || orderInfoList.size() == 0) {
				no_data_tip_tv.setVisibility(View.VISIBLE);
				lv.setVisibility(View.GONE);
				airplane_datetip_rl.setVisibility(View.GONE);
			} else {
				no_data_tip_tv.setVisibility(View.GONE);
				lv.setVisibility(View.VISIBLE);
				airplane_datetip_rl.setVisibility(View.VISIBLE);
			}

			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
				dialog = null;
			}
			lv.setDivider(null);
			cxdtItemAdapter = new MyAirplaneInfoOrderAdapter(getActivity(),
					R.layout.airplane_state_myorder_list_item, orderInfoList);
			lv.setAdapter(cxdtItemAdapter);
			lv.setOnItemClickListener(this);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;
	}

	private void getListDate() {
		try {
			// Opens my.db at version 1 and calls FscxDB.onCreate directly on the writable database
			// before querying the order table.
			mCancerDB = new FscxDB(getActivity(), "my.db", null, 1);
			SQLiteDatabase dbWriter = mCancerDB.getWritableDatabase();
			mCancerDB.onCreate(dbWriter);

			mCursor = mCancerDB.airplaneOrderSelect(HBDT_ORDER_TABLE_NAME);
			// Cleared first so repeated loads from startUpdate or onActivityResult do not
			// duplicate rows.
			orderInfoList.clear();

			while (mCursor.moveToNext()) {
				AirplaneInfo info = new AirplaneInfo();
				info.setInfoId(mCursor.getString(mCursor
						.getColumnIndex(INFO_ID)));
				info.setAirplaneState((mCursor.getString(mCursor
						.getColumnIndex(AIRPLANE_STATE))));
				info.setArrivalTime((mCursor.getString(mCursor
						.getColumnIndex(ARRIVAL_TIME))));
				info.setStartOffTime((mCursor.getString(mCursor
						.getColumnIndex(START_OFF_TIME))));
				info.setCompanyName((mCursor.getString(mCursor
						.getColumnIndex(COMPANY_NAME))));
				info.setCompanyNum((mCursor.getString(mCursor
						.getColumnIndex(COMPANY_NUM))));
				info.setArrivalIn((mCursor.getString(mCursor
						.getColumnIndex(ARRIVAL_IN))));
				info.setArrivalOut((mCursor.getString(mCursor
						.getColumnIndex(ARRIVAL_OUT))));
				mCursor.getString(mCursor
						.getColumnIndex(ESTIMATE_TIME));
				String planStr = mCursor.getString(mCursor
						.getColumnIndex(PLAN_TIME));
				// Null or empty text leaves planTime unset. Otherwise the text is parsed as epoch
				// milliseconds, and non-numeric text throws NumberFormatException, which is caught
				// below and ends the load.
				if (null != planStr && !planStr.equals("")) {
					info.setPlanTime((new Date(Long.parseLong(planStr))));
				}
				info.setGate((mCursor.getString(mCursor.getColumnIndex(GATE))));
				info.setLuggageBelt((mCursor.getString(mCursor
						.getColumnIndex(LUGGAGE_BELT))));
				info.setArrivalInArea((mCursor.getString(mCursor
						.getColumnIndex(ARRIVAL_IN_AREA))));

				// 只保留当天的航班，过期的从本地删除
				SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
				// Only rows planned for the same yyyy-MM-dd day as MainActivity.returnDate() are
				// listed. Every other row is deleted from the local table by its infoId.
				if (sdf1.format(
						AndroidUtil.convertDate(MainActivity
								.returnDate())).equals(
								sdf1.format(AndroidUtil.convertDate(info
										.getPlanTime())))) {
					orderInfoList.add(info);
				} else {
					mCancerDB.deleteAirplaneOrderInfo(info.getInfoId());
				}
			}
			dbWriter.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != mCursor) {
				mCursor.close();
			}
		}
	}

	/**
	 * Stores the position and shows the loading dialog, then after 2000 ms starts a new thread so
	 * the HTTP request in refreshData runs off the main thread.
	 */
	public void onListItemClick(ListView l, View v, int position, long id) {

		try {
			if (dialog != null && !dialog.isShowing()) {
				dialog.show();
			} else {
				dialog = LoadingDialog.getInstance(context).createLoadingDialog(
						"正在加载数据");
				dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		checkPosition = position;
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							AirplaneInfo info = orderInfoList
									.get(checkPosition);
							// 刷新数据
							newInfo = refreshData(info.getInfoId());

							Intent in = new Intent(context,
									AirplaneOrderInfoDetailsActivity.class);
							Bundle mBundle = new Bundle();
							// A null result, from a non-zero RESULT_CODE, missing REQ_RESULT or an
							// empty array, sends the cached local record instead.
							if (newInfo != null) {
								mBundle.putSerializable(SER_KEY, newInfo);
							} else {
								mBundle.putSerializable(SER_KEY, info);
							}
							in.putExtra("intentType", "cancerInfo");
							in.putExtras(mBundle);
							// Request code 1 lets onActivityResult reload the list when the detail
							// activity returns RESULT_OK.
							MyAirplaneInfoOrderFragment.this.startActivityForResult(
									in, 1);
							newInfo = null;
							if (dialog != null && dialog.isShowing()) {
								dialog.dismiss();
								dialog = null;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();

			}
		}, 2000);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads only for request code 1 or 99 with RESULT_OK and a non-null result intent.
		if (requestCode == 1 || requestCode == 99) {
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					getListDate();
					cxdtItemAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Posts infoId to the getAirplaneInfoById endpoint and treats RESULT_CODE "0" as success.
	 * REQ_RESULT is parsed with fastjson as an AirplaneInfo array and its first element is
	 * returned, and every other outcome gives null. Network and parse exceptions propagate to the
	 * caller's catch.
	 */
	private AirplaneInfo refreshData(String id)
			throws ClientProtocolException, IOException, JSONException {

		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put(INFO_ID, id);

		String AIRPLANE_INFO_URL = NetworkUtil
				.getHttpUrl(NetworkUtil.getAirplaneInfoById);

		Map<String, String> tempMap = NetworkUtil.sendHttpPost(AIRPLANE_INFO_URL,
				paramsMap);
		if (tempMap != null && "0".equals(tempMap.get("RESULT_CODE"))) {
			String temp = tempMap.get("REQ_RESULT");
			if (temp != null) {
				List<AirplaneInfo> list = JSON.parseArray(temp,
						AirplaneInfo.class);
				if (list != null && !list.isEmpty()) {
					return list.get(0);
				}
			}
		}
		return null;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Passes null list and view because onListItemClick uses only the position.
		onListItemClick(null, null, arg2, 0);
	}

	/**
	 * Public reload entry point. It needs onCreateView to have run first, since the adapter and
	 * views it touches are assigned there.
	 */
	public void startUpdate() {
		getListDate();
		cxdtItemAdapter.notifyDataSetChanged();
		if (orderInfoList == null || orderInfoList.size() == 0) {
			no_data_tip_tv.setVisibility(View.VISIBLE);
			lv.setVisibility(View.GONE);
			airplane_datetip_rl.setVisibility(View.GONE);
		} else {
			no_data_tip_tv.setVisibility(View.GONE);
			lv.setVisibility(View.VISIBLE);
			airplane_datetip_rl.setVisibility(View.VISIBLE);
		}
	}

}
