/*
 * Fragment screen where the user picks a mode, chooses origin and destination stations, types a
 * train number, and then posts a query whose results open in TlxxZwdSelActivity. Opening the
 * screen shows a loading dialog and downloads the station list on a worker thread; `handler` then
 * runs updateDateToIphone on the main thread to copy that list into the local SQLite table. The
 * query button runs toSelect on a worker thread, and then toShowDate on the main thread. The `LX`
 * mode decides which side is fixed to 佛山, which picker each row opens and where a picker's result
 * is written. The `dialog` field is shared by every runnable that shows or dismisses the loading
 * dialog.
 */
package com.zk.tlxx;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.torvaren.fscx.carRepair.pojo.ReturnInfo;
import com.torvaren.fscx.component.LoadingDialog;
import com.torvaren.fscx.database.DataHelper;
import com.torvaren.fscx.database.FscxAndroidDB;
import com.torvaren.fscx.database.dao.TTrainPlaceDAO;
import com.torvaren.util.AndroidUtil;
import com.torvaren.util.FlipPageFscx;
import com.torvaren.util.NetworkUtil;
import com.solvano.travel.R;
import com.zk.tlxx.vo.TTrainPlace;
import com.zk.tlxx.vo.TrainInfo;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public class TlxxZwdcxFragment extends Fragment implements View.OnClickListener {

	/**
	 * Keys under which toShowDate stores the result list and the two city names in the Bundle for
	 * TlxxZwdSelActivity.
	 */
	public static final String SER_KEY = "com.torvaren.fscx.cxdt.ser";
	public static final String SNAME_KEY = "com.torvaren.fscx.cxdt.sname";
	public static final String ENAME_KEY = "com.torvaren.fscx.cxdt.ename";
	private View view;

	private TextView zwd_tv_cfcs_value;// 出发城市
	private TextView zwd_tv_ddcs_value;// 到达城市
	private TextView jzBtn, czBtn;
	private RelativeLayout cfcsLayout, ddcsLayout;
	private ImageView cfcs_img;
	String banci;
	private EditText zwd_tv_cc_value;// 车次

	/**
	 * Mode flag: "1" for 进站 and "2" for 出站. It is set in onCreateView and by click cases 5 and 6,
	 * and is sent to the server as `flag`.
	 */
	private String LX;

	private String zwd_cfcs_value;
	private String zwd_ddcs_value;
	private Context context;
	/**
	 * Filled by refreshData on the worker thread, then written to the database by
	 * updateDateToIphone once that runnable is posted.
	 */
	private List<TTrainPlace> names;
	/**
	 * Set to null after each dismissal, so the next show builds a new loading dialog.
	 */
	private Dialog dialog;
	private Handler handler;
	/**
	 * Paging values copied from a successful query response and passed as extras; they stay null
	 * if no query has succeeded.
	 */
	private Integer page;
	private Integer pages;

	private List<TrainInfo> selectTrainInfoVoList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		view = inflater.inflate(R.layout.tlxx_zwdcx, null, false);
		context = view.getContext();

		names = new ArrayList<TTrainPlace>();

		cfcsLayout = (RelativeLayout) view
				.findViewById(R.id.zwd_layout_cfcs);
		cfcsLayout.setOnClickListener(this);
		zwd_tv_cfcs_value = (TextView) view
				.findViewById(R.id.zwd_tv_cfcs_value);
		cfcs_img = (ImageView) view.findViewById(R.id.cfcs_img);
		ddcsLayout = (RelativeLayout) view
				.findViewById(R.id.zwd_layout_ddcs);
		ddcsLayout.setOnClickListener(this);

		zwd_tv_ddcs_value = (TextView) view
				.findViewById(R.id.zwd_tv_ddcs_value);
		jzBtn = (TextView) view.findViewById(R.id.zwdcx_jz_btn);
		jzBtn.setOnClickListener(this);
		jzBtn.setBackgroundColor(getResources().getColor(
				R.color.tab_checked_title_color));
		jzBtn.setTextColor(getResources().getColor(R.color.white));

		czBtn = (TextView) view.findViewById(R.id.zwdcx_cz_btn);
		czBtn.setOnClickListener(this);
		czBtn.setBackgroundColor(getResources().getColor(R.color.tab_bg_color));
		czBtn.setTextColor(getResources().getColor(R.color.tab_title_color));

		// LX must be set before isShow runs, because isShow calls equals on it.
		LX = "1";
		isShow(LX);

		zwd_tv_cc_value = (EditText) view.findViewById(R.id.zwd_tv_cc_value);
		zwd_tv_cc_value.setOnClickListener(this);
		zwd_tv_cc_value.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View focusView, boolean hasFocus) {
				if (hasFocus) {
					zwd_tv_cc_value.setHint("");
				} else {
					zwd_tv_cc_value.setHint("如k112");

				}

			}
		});
		Button dths_sel_btn = (Button) view
				.findViewById(R.id.zwd_sel_btn);
		dths_sel_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A dialog that exists but is hidden is reused; if none exists, or one is already
				// showing, a new one is created.
				if (dialog != null && !dialog.isShowing()) {
					dialog.show();
				} else {
					LoadingDialog loadDialog = LoadingDialog.getInstance(context);
					dialog = loadDialog.createLoadingDialog("正在加载数据");
					dialog.show();
				}

				try {
					// The network query runs off the main thread. toShowDate is posted only if
					// toSelect returns normally, and any exception posts dismissDialog instead.
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								toSelect();
								handler.post(toShowDate);
							} catch (Exception e) {
								e.printStackTrace();
								handler.post(dismissDialog);
							}
						}
					}).start();
				} catch (Exception e1) {
					e1.printStackTrace();
				}

			}

		});

		// 加载站点数据
		handler = new Handler();
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		} else {
			dialog = LoadingDialog.getInstance(context).createLoadingDialog("正在加载数据");
			dialog.show();
		}
		// `handler` is assigned just above, before either worker thread can post to it, so the
		// posted runnables run on the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					refreshData();
					handler.post(updateDateToIphone);
				} catch (Exception e) {
					e.printStackTrace();
					handler.post(dismissDialog);
				}
			}
		}).start();

		return view;
	}

	/**
	 * Mode "1" clears the origin and fixes the destination text to 佛山; any other mode does the
	 * reverse. Both rows stay clickable in both modes.
	 */
	private void isShow(String lX) {
		if (lX.equals("1")) {
			cfcsLayout.setEnabled(true);
			cfcs_img.setVisibility(View.VISIBLE);
			zwd_tv_cfcs_value.setText("");
			zwd_tv_cfcs_value.setHint("请选择");
			zwd_tv_ddcs_value.setText("佛山");
			ddcsLayout.setEnabled(true);
		} else {
			zwd_tv_cfcs_value.setText("佛山");
			cfcsLayout.setEnabled(true);
			ddcsLayout.setEnabled(true);
			zwd_tv_ddcs_value.setText("");
			zwd_tv_ddcs_value.setHint("请选择");
		}
	}

	private Runnable dismissDialog = new Runnable() {
		@Override
		public void run() {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
				dialog = null;
			}
		}
	};

	/** * 更新车站场的数据 */
	Runnable updateDateToIphone = new Runnable() {
		// Runs on the main thread after refreshData succeeds. It prepares the table with onCreate,
		// deletes every row and then inserts `names`, so the table matches the download; an empty
		// download leaves the table empty.
		@Override
		public void run() {
			FscxAndroidDB fscxHelper = DataHelper.getInstance(context);
			SQLiteDatabase db = fscxHelper.getWritableDatabase();

			TTrainPlaceDAO tTrainPlaceDAO = new TTrainPlaceDAO();
			tTrainPlaceDAO.onCreate(db);

			tTrainPlaceDAO.delAllData(db);
			tTrainPlaceDAO.insertBatchData(db, names);

			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
				dialog = null;
			}
		}

	};

	/**
	 * 方法名:refreshData 功能注释:刷新站点数据 返回值:void
	 */
	private void refreshData() throws ClientProtocolException, IOException,
			JSONException {
		// The request is posted with no parameters. When the result code matches and REQ_RESULT
		// holds a JSON array, each parsed place is appended to `names`; otherwise `names` is left
		// as it was.
		String url = NetworkUtil.getHttpUrl(NetworkUtil.getTrainCityAction);

		Map<String, String> resultMap = NetworkUtil.sendHttpPost(url, null);

		if (resultMap != null && resultMap.get("RESULT_CODE") == "0") {
			String str = resultMap.get("REQ_RESULT");
			if (str != null) {
				List<TTrainPlace> jsonArr = JSON.parseArray(str,
						TTrainPlace.class);
				if (jsonArr != null) {
					for (TTrainPlace bi : jsonArr) {
						names.add(bi);
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks are routed by the view's tag, not its id. Views with no tag or an empty tag are
		// ignored, and a non-numeric tag makes parseInt throw. For example, tag "6" switches to
		// mode "2".
		if (v.getTag() != null && !(v.getTag() + "").equals("")) {
			Integer tag = Integer.parseInt(v.getTag() + "");
			switch (tag) {
			// Origin row: in mode "1" the user picks a city (request 1); in mode "2" the user
			// picks from TlxxSelectedActivity with palceType "1" (request 11).
			case 1: {
				if (LX.equals("1")) {
					Intent po = new Intent(getActivity(),
							TlxxGetCityActivity.class);
					startActivityForResult(po, 1);

				} else {
					Intent po = new Intent(getActivity(),
							TlxxSelectedActivity.class);
					Bundle bl = new Bundle();
					bl.putString("palceType", "1");
					po.putExtras(bl);
					startActivityForResult(po, 11);

				}
				break;
			}
			// Destination row mirrors case 1: the city picker (request 2) opens in mode "2", and
			// the place picker (request 11) opens in mode "1".
			case 2: {
				if (!LX.equals("1")) {
					Intent po = new Intent(getActivity(),
							TlxxGetCityActivity.class);
					startActivityForResult(po, 2);

				} else {
					Intent po = new Intent(getActivity(),
							TlxxSelectedActivity.class);
					Bundle bl = new Bundle();
					bl.putString("palceType", "1");
					po.putExtras(bl);
					startActivityForResult(po, 11);

				}
				break;
			}
			// Makes the train-number field focusable by touch so the user can type into it.
			case 3:
				zwd_tv_cc_value.setFocusableInTouchMode(true);
				zwd_tv_cc_value.setFocusable(true);

				break;
			case 5: // 进站
				LX = "1";
				isShow(LX);
				jzBtn.setBackgroundColor(getResources().getColor(
						R.color.tab_checked_title_color));
				jzBtn.setTextColor(getResources().getColor(R.color.white));
				czBtn.setBackgroundColor(getResources().getColor(
						R.color.tab_bg_color));
				czBtn.setTextColor(getResources()
						.getColor(R.color.tab_title_color));

				break;
			case 6: // 出站
				LX = "2";
				isShow(LX);
				czBtn.setBackgroundColor(getResources().getColor(
						R.color.tab_checked_title_color));
				czBtn.setTextColor(getResources().getColor(R.color.white));
				jzBtn.setBackgroundColor(getResources().getColor(
						R.color.tab_bg_color));
				jzBtn.setTextColor(getResources()
						.getColor(R.color.tab_title_color));
				break;
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Requests 1 and 2 need RESULT_OK and read "returnName", while request 11 reads "name"
		// with no result-code check. The target row for request 11 follows LX at return time: the
		// destination in mode "1" and the origin otherwise.
		if (data != null) {
			if (requestCode == 1) {
				if (resultCode == Activity.RESULT_OK) {
					String returnName = data.getStringExtra("returnName");
					// 点中了city
					zwd_tv_cfcs_value.setText(returnName);
					zwd_cfcs_value = returnName;
				}
			} else if (requestCode == 2) {
				if (resultCode == Activity.RESULT_OK) {
					String returnName = data.getStringExtra("returnName");
					// 点中了city
					zwd_tv_ddcs_value.setText(returnName);
					zwd_ddcs_value = returnName;
				}
			} else if (requestCode == 11 && LX.equals("1")) {
				String name = data.getStringExtra("name");
				zwd_tv_ddcs_value.setText(name);
				zwd_ddcs_value = name;
			} else if (requestCode == 11 && !LX.equals("1")) {
				String name = data.getStringExtra("name");
				zwd_tv_cfcs_value.setText(name);
				zwd_cfcs_value = name;
			}
		}
	}

	/**
	 * 车次查询
	 */
	private void toSelect() throws ClientProtocolException, IOException,
			JSONException {
		// Starts each query with a new empty list, so toShowDate never sends results left over
		// from an earlier query.
		selectTrainInfoVoList = new ArrayList<TrainInfo>();

		// The search inputs come from the current text of the three fields, not from the values
		// stored by onActivityResult, so the fixed 佛山 side is included.
		String CC = zwd_tv_cc_value.getText().toString();
		String OC = zwd_tv_cfcs_value.getText().toString();
		String DC = zwd_tv_ddcs_value.getText().toString();
		zwd_cfcs_value =  OC;
		zwd_ddcs_value = DC;
		// LX = 1（进站），2（出站）

		// 车次
		if (LX.equals("1")) {
			// Both modes use the typed text unchanged as the train number.
			banci = CC;
		} else {
			banci = CC;
		}

		String cfcs = OC;
		String ddcs = DC;

		// The origin and destination are each sent under two keys, start_city/cfcs and
		// end_city/ddcs. Only page 1 is requested.
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("end_city", DC); // end_city 目的城市
		paramMap.put("start_city", OC); // start_city 出发城市
		paramMap.put("flag", LX); // flag 1：进站 2：出站
		paramMap.put("checi", banci); // checi 车次
		paramMap.put("cfcs", cfcs); // cfcs 出发城市
		paramMap.put("ddcs", ddcs); // ddcs 到达城市
		paramMap.put("page", "1");

		// 出发城市
		zwd_cfcs_value =  OC;
		// 到达城市
		zwd_ddcs_value = DC;

		String url = NetworkUtil.getHttpUrl(NetworkUtil.select_Tlxx_zwd);
		Map<String, String> resultMap = NetworkUtil.sendHttpPost(url, paramMap);

		if (resultMap != null && resultMap.get("RESULT_CODE") == "0") {
			String str = resultMap.get("REQ_RESULT");
			if (str != null) {
				// 将json对象解析成类
				ReturnInfo ri = JSON.parseObject(str, ReturnInfo.class);

				// The list is refilled only when the parsed ReturnInfo reports success; the page
				// data is converted to TrainInfo items, and page and pages are copied for the next
				// screen.
				if (ri.isSuccess()) {
					selectTrainInfoVoList.clear();
					FlipPageFscx fsFpi = ri.getFsFpi();
					List<TrainInfo> triList = AndroidUtil.transList(
							fsFpi.getData(), TrainInfo.class);
					if (triList != null) {
						for (TrainInfo tri : triList) {
							selectTrainInfoVoList.add(tri);
						}
					}

					page = fsFpi.getPage();
					pages = fsFpi.getPages();
				}
			}
		}
	}

	/** * 显示信息 */
	Runnable toShowDate = new Runnable() {
		@Override
		public void run() {
			// The city names go out twice: as Serializable entries under the key constants and as
			// plain string extras, next to the mode, train number and paging values.
			Intent in = new Intent(context, TlxxZwdSelActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putSerializable(SER_KEY,
					(Serializable) selectTrainInfoVoList);
			mBundle.putSerializable(SNAME_KEY, zwd_cfcs_value);
			mBundle.putSerializable(ENAME_KEY, zwd_ddcs_value);

			in.putExtra("end_city", zwd_ddcs_value);
			in.putExtra("start_city", zwd_cfcs_value);
			in.putExtra("flag", LX);
			in.putExtra("checi", banci);
			in.putExtra("cfcs", zwd_cfcs_value);
			in.putExtra("ddcs", zwd_ddcs_value);
			in.putExtra("page", page);
			in.putExtra("pages", pages);

			in.putExtras(mBundle);

			// The loading dialog is closed and cleared before the results activity starts, so the
			// next query builds a new dialog.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
				dialog = null;
			}
			startActivity(in);
		}

	};
}
