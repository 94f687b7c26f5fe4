/*
 * Shows a subway route as up to five ordered text rows and lets the user switch between two
 * transfer modes or open a map of the route. onCreate reads the station names and ids, the row
 * list and the flag hsStr from the Intent, then draws the rows with setView. Tapping a mode tab
 * sets hsStr and recolors both tabs. A worker thread then refetches the rows, and toShowDateSel
 * redraws them on the main thread. The title bar's map button fetches route points the same way,
 * and toShowDate forwards all state to DthsMapActivity under the same keys that onCreate reads.
 * Fields written on a worker thread are read only after handler.post hands control back to the
 * main thread.
 */
package com.zk.dtcx;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.torvaren.fscx.component.CustomTitleBar;
import com.torvaren.fscx.component.LoadingDialog;
import com.torvaren.fscx.component.TitleListener;
import com.torvaren.fscx.dtcx.vo.SubWayLinePoint;
import com.torvaren.util.BaseActivity;
import com.torvaren.util.NetworkUtil;
import com.solvano.travel.R;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public class DtshXzTextShowActivity extends BaseActivity implements
		TitleListener, View.OnClickListener {

	/**
	 * Extra keys shared by onCreate, which reads them, and toShowDate, which writes them for
	 * DthsMapActivity.
	 */
	public static final String SER_KEY_MAP = "com.torvaren.fscx.cxdt.map";
	public static final String SER_KEY = "com.torvaren.fscx.cxdt.ser";
	public static final String SNAME_KEY = "com.torvaren.fscx.cxdt.sname";
	public static final String ENAME_KEY = "com.torvaren.fscx.cxdt.ename";
	public static final String EID_KEY = "com.torvaren.fscx.cxdt.eid";
	public static final String SID_KEY = "com.torvaren.fscx.cxdt.sid";
	public static final String T_FLAG = "com.torvaren.fscx.cxdt.tflag";

	/**
	 * Row texts in display order; only the first five are shown. getDataSel replaces this list
	 * only when it parses a new array.
	 */
	private List<String> dtcxList;
	/**
	 * Route points for the map screen, rebuilt as a new list on every getData call.
	 */
	private ArrayList<SubWayLinePoint> dtcxMapList;
	private TextView text2;
	private TextView text3;
	private TextView text4;
	private Handler handler;
	private String sname;
	private String ename;
	private String sid;
	private String eid;
	private CustomTitleBar titleBar;
	/**
	 * Transfer flag sent as tranfflag in both queries. "0" highlights the hsyx tab and "1" the
	 * zdyx tab. It is overwritten in onCreate by the T_FLAG extra.
	 */
	private String hsStr = "0";
	/**
	 * Loading dialog shown by onClick and dismissed and cleared by toShowDateSel.
	 */
	private Dialog dialog;
	private TextView hsyxBtn;
	private TextView zdyxBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dtcx_dths_xlzd_text_show);
		Intent intent = getIntent();
		// Each extra is cast to the type the caller put in, so the caller must store a String
		// under these keys and a List of String under SER_KEY.
		sname = (String) intent.getSerializableExtra(SNAME_KEY);
		ename = (String) intent.getSerializableExtra(ENAME_KEY);
		sid = (String) intent.getSerializableExtra(SID_KEY);
		eid = (String) intent.getSerializableExtra(EID_KEY);
		dtcxList = (List<String>) intent.getSerializableExtra(SER_KEY);
		// T_FLAG must be present, because hsStr.equals is called on it below.
		hsStr = (String) intent.getSerializableExtra(T_FLAG);

		titleBar = (CustomTitleBar) findViewById(R.id.xlzd_text_show_title);
		titleBar.setOnListener(this);
		titleBar.setTitleName(sname + "-" + ename);
		// setView needs dtcxList, so it runs after the extras are read.
		setView();
		hsyxBtn = (TextView) findViewById(R.id.hsyx_btn);
		hsyxBtn.setOnClickListener(this);
		zdyxBtn = (TextView) findViewById(R.id.zdyx_btn);
		zdyxBtn.setOnClickListener(this);
		// Any flag other than "0" or "1" leaves both tabs with the colors from the layout.
		if (hsStr.equals("0")) {
			hsyxBtn.setBackgroundColor(getResources().getColor(
					R.color.tab_checked_title_color));
			hsyxBtn.setTextColor(getResources().getColor(
					R.color.white));

			zdyxBtn.setBackgroundColor(getResources().getColor(R.color.tab_bg_color));
			zdyxBtn.setTextColor(getResources().getColor(R.color.tab_title_color));

		} else if (hsStr.equals("1")) {
			zdyxBtn.setBackgroundColor(getResources().getColor(R.color.tab_checked_title_color));
			zdyxBtn.setTextColor(getResources().getColor(R.color.white));

			hsyxBtn.setBackgroundColor(getResources().getColor(R.color.tab_bg_color));
			hsyxBtn.setTextColor(getResources().getColor(R.color.tab_title_color));
		}

		// Created on the main thread, so Runnables posted by the worker threads run on the main
		// thread, where views may be touched.
		handler = new Handler();
	}

	/**
	 * Fills the slots one by one, with minNum counting the rows placed so far. Each later layout
	 * is shown only when another entry exists, and the zhongdian1 icon marks the last filled text.
	 * For example, with 3 entries, text1 to text3 are set, layout2 is shown, layout3 and layout4
	 * are hidden, and text3 carries the icon.
	 */
	public void setView() {
		int minNum = 0;
		if (dtcxList.size() > minNum) {
			TextView text = (TextView) findViewById(R.id.xlzd_show_text1);
			text.setText(dtcxList.get(minNum));
			minNum++;
		}

		if (dtcxList.size() > minNum) {
			text2 = (TextView) findViewById(R.id.xlzd_show_text2);
			text2.setText(dtcxList.get(minNum));
			minNum++;
		}

		if (dtcxList.size() > minNum) {
			text3 = (TextView) findViewById(R.id.xlzd_show_text3);
			text3.setText(dtcxList.get(minNum));
			findViewById(R.id.xlzd_text_show_layout2).setVisibility(View.VISIBLE);
			// text2 is non-null here, because size > 2 means the block above assigned it. The icon
			// is removed because text2 is no longer the last row.
			text2.setCompoundDrawables(null, null, null, null);
			minNum++;
		} else {
			RelativeLayout layout = (RelativeLayout) findViewById(R.id.xlzd_text_show_layout2);
			layout.setVisibility(View.GONE);
			Drawable img = layout.getResources().getDrawable(
					R.drawable.zhongdian1);
			// setCompoundDrawables draws a drawable only if it has bounds, so its intrinsic
			// minimum size is set first.
			img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
			text2 = (TextView) findViewById(R.id.xlzd_show_text2);
			// 在左边的图片
			text2.setCompoundDrawables(img, null, null, null);
		}

		if (dtcxList.size() > minNum) {
			text4 = (TextView) findViewById(R.id.xlzd_show_text4);
			text4.setText(dtcxList.get(minNum));
			findViewById(R.id.xlzd_text_show_layout3).setVisibility(View.VISIBLE);
			text3.setCompoundDrawables(null, null, null, null);
			minNum++;
		} else {
			RelativeLayout layout = (RelativeLayout) findViewById(R.id.xlzd_text_show_layout3);
			layout.setVisibility(View.GONE);
			Drawable img = layout.getResources().getDrawable(
					R.drawable.zhongdian1);
			img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
			text3 = (TextView) findViewById(R.id.xlzd_show_text3);
			// 在左边的图片
			text3.setCompoundDrawables(img, null, null, null);
		}

		if (dtcxList.size() > minNum) {
			TextView text = (TextView) findViewById(R.id.xlzd_show_text5);
			text.setText(dtcxList.get(minNum));
			findViewById(R.id.xlzd_text_show_layout4).setVisibility(View.VISIBLE);
			text4.setCompoundDrawables(null, null, null, null);
			minNum++;
		} else {
			RelativeLayout layout = (RelativeLayout) findViewById(R.id.xlzd_text_show_layout4);
			layout.setVisibility(View.GONE);
			Drawable img = layout.getResources().getDrawable(
					R.drawable.zhongdian1);
			img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
			text4 = (TextView) findViewById(R.id.xlzd_show_text4);
			// 在左边的图片
			text4.setCompoundDrawables(img, null, null, null);
		}
	}

	@Override
	public void lookMap() {

	}

	@Override
	public void onClick(View v) {
		// A view with no tag, or with a tag whose text is empty, is ignored.
		if (v.getTag() == null || ("" + v.getTag()).equals("")) {
			// 标签为空则不处理
			return;
		}
		// The tag text is parsed as an int, and a non-numeric tag throws. Tag 11 selects flag "0",
		// tag 22 selects flag "1", and any other number does nothing.
		switch (Integer.valueOf(Integer.parseInt("" + v.getTag()))) {
		case 11:
			// A dialog that exists but is hidden is reused. When dialog is null or already
			// showing, a new one is created and assigned.
			if (dialog != null && !dialog.isShowing()) {
				dialog.show();
			} else {
				dialog = LoadingDialog.getInstance(this).createLoadingDialog(
						"正在加载数据");
				dialog.show();
			}
			// The flag is set before toSelectDate so that getDataSel builds its query with the
			// newly chosen mode.
			hsStr = "0";
			hsyxBtn.setBackgroundColor(getResources().getColor(
					R.color.tab_checked_title_color));
			hsyxBtn.setTextColor(getResources().getColor(
					R.color.white));

			zdyxBtn.setBackgroundColor(getResources().getColor(R.color.tab_bg_color));
			zdyxBtn.setTextColor(getResources().getColor(R.color.tab_title_color));

			toSelectDate();
			break;
		case 22:
			if (dialog != null && !dialog.isShowing()) {
				dialog.show();
			} else {
				dialog = LoadingDialog.getInstance(this).createLoadingDialog(
						"正在加载数据");
				dialog.show();
			}

			hsStr = "1";
			zdyxBtn.setBackgroundColor(getResources().getColor(
					R.color.tab_checked_title_color));
			zdyxBtn.setTextColor(getResources()
					.getColor(R.color.white));

			hsyxBtn.setBackgroundColor(getResources().getColor(R.color.tab_bg_color));
			hsyxBtn.setTextColor(getResources().getColor(R.color.tab_title_color));

			toSelectDate();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.finish();
	}

	/**
	 * Network work runs off the main thread. toShowDate is posted whether or not the result code
	 * matched, so the map screen gets an empty dtcxMapList after a failure.
	 */
	private void toSelect() {
		try {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// If getData throws, toShowDate is never posted and the map screen does
						// not open.
						getData();
						handler.post(toShowDate);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	Runnable toShowDate = new Runnable() {
		@Override
		public void run() {
			// Passes the current names, ids, rows, flag and fetched points under the keys onCreate
			// reads, so the map screen gets the same route state.
			Intent intent = new Intent(DtshXzTextShowActivity.this,
					DthsMapActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putSerializable(SER_KEY_MAP, dtcxMapList);
			mBundle.putSerializable(SNAME_KEY, sname);
			mBundle.putSerializable(ENAME_KEY, ename);
			// The cast is needed because List is not declared Serializable. It works when the
			// runtime list is one, such as the ArrayList built in getDataSel.
			mBundle.putSerializable(SER_KEY, (Serializable) dtcxList);
			mBundle.putSerializable(SID_KEY, sid);
			mBundle.putSerializable(EID_KEY, eid);
			mBundle.putSerializable(T_FLAG, hsStr);

			intent.putExtras(mBundle);
			// If DthsMapActivity is already in the task, the activities above it are cleared and
			// it is brought forward rather than stacked again.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	};

	private void getData() throws ClientProtocolException, IOException,
			JSONException {
		String url = NetworkUtil.getHttpUrl(NetworkUtil.select_Dtcx_dths_xlzd_map);
		// The ids and flag are appended without URL encoding, so they must already be query-safe.
		url = url + "?startId=" + sid + "&endId=" + eid + "&tranfflag=" + hsStr;
		Map<String, String> resultMap = NetworkUtil.sendHttpPost(url, null);
		dtcxMapList = new ArrayList<SubWayLinePoint>();
		if (resultMap != null && resultMap.get("RESULT_CODE") == "0") { // 获取成功
			// REQ_RESULT is parsed by fastjson as a JSON array of SubWayLinePoint, and a null
			// parse adds nothing.
			String reqResult = resultMap.get("REQ_RESULT");
			List<SubWayLinePoint> jsonArr = JSON.parseArray(reqResult,
					SubWayLinePoint.class);
			if (jsonArr != null) {
				for (SubWayLinePoint sw : jsonArr) {
					dtcxMapList.add(sw);
				}
			}
		}
	}

	@Override
	public void mapBtnClicked(Button mapBtn) {
		// The title bar's map button starts the background fetch of route points.
		toSelect();
	}

	@Override
	public void lookList() {

	}

	private void toSelectDate() {
		try {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						getDataSel();
						// Unlike toSelect, the UI Runnable is posted on failure as well, so the
						// dialog is still dismissed and the old rows are redrawn.
						handler.post(toShowDateSel);
					} catch (Exception e) {
						e.printStackTrace();
						handler.post(toShowDateSel);
					}
				}
			}).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs after getDataSel returns or throws. The dialog is dropped, so onClick
	 * builds a new one next time.
	 */
	Runnable toShowDateSel = new Runnable() {
		@Override
		public void run() {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
				dialog = null;
			}
			// Redraws from dtcxList, which still holds the previous rows if the fetch failed or
			// returned nothing.
			setView();
		}
	};

	private void getDataSel() throws ClientProtocolException, IOException,
			JSONException {
		String url = NetworkUtil.getHttpUrl(NetworkUtil.select_Dtcx_dths_xlzd);
		// Uses the same query shape as getData, but sends it to the row endpoint.
		url = url + "?startId=" + sid + "&endId=" + eid + "&tranfflag=" + hsStr;
		Map<String, String> resultMap = NetworkUtil.sendHttpPost(url, null);
		if (resultMap != null && resultMap.get("RESULT_CODE") == "0") { // 获取成功
			String reqResult = resultMap.get("REQ_RESULT");
			if (reqResult != null) {
				List<String> jsonArr = JSON.parseArray(reqResult, String.class);
				if (jsonArr != null) {
					// A new list is built only once an array has parsed, so a failed or empty
					// response keeps the rows already shown.
					dtcxList = new ArrayList<String>();
					for (String str : jsonArr) {
						dtcxList.add(str);
					}
				}
			}
		}
	}
}
