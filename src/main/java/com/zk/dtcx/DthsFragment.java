/*
 * Screen for picking a start and end metro station and querying routes between them. Station picks
 * are made in DthsXzActivity; setCfz and setMdz then write the name and id into two TextView
 * pairs, and those id views are what the query reads. The route preference is held in hsStr, which
 * both the toggle and the two preference tabs overwrite, so the last one used wins. The query runs
 * getData on a background thread and then posts toShowDate to the main thread. That runnable
 * closes the loading dialog and opens DtshXzTextShowActivity with the results and the query
 * parameters.
 */
package com.zk.dtcx;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.torvaren.fscx.component.LoadingDialog;
import com.torvaren.util.NetworkUtil;
import com.solvano.travel.R;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public class DthsFragment extends Fragment implements View.OnClickListener {

	/**
	 * Bundle keys for the extras handed to DtshXzTextShowActivity; the result list goes under
	 * SER_KEY and the route flag under T_FLAG.
	 */
	public static final String SER_KEY = "com.torvaren.fscx.cxdt.ser";
	public final static String SNAME_KEY = "com.torvaren.fscx.cxdt.sname";
	public final static String ENAME_KEY = "com.torvaren.fscx.cxdt.ename";
	public final static String SID_KEY = "com.torvaren.fscx.cxdt.sid";
	public final static String EID_KEY = "com.torvaren.fscx.cxdt.eid";
	public static final String T_FLAG = "com.torvaren.fscx.cxdt.tflag";

	// 定义出发站TextView
	private TextView cfzText, cfzText1;
	// 定义目的站TextView
	private TextView mdzText, mdzText1;
	// 定义换乘优先TextView
	private TextView hsyxBtn;
	// 定义最短优先TextView
	private TextView zdyxBtn;
	// 定义上下文对象
	private Context context;
	// 定义开始查询Button
	private Button selBtn;

	private List<String> dtcxList;

	/**
	 * Created in onCreateView on the main thread, so runnables posted to it from the worker thread
	 * run on the UI thread.
	 */
	private Handler handler;

	/**
	 * The route flag sent as tranfflag and passed on under T_FLAG; it starts at "0", matching the
	 * tab highlighted in onCreateView.
	 */
	private String hsStr = "0";

	private String sid;
	private String eid;
	private String sname;
	private String ename;

	/**
	 * Loading dialog shared by onClick, which shows it, and toShowDate, which dismisses it and
	 * sets it to null.
	 */
	private Dialog dialog;

	// 创建View方法
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view built below is what the fragment shows; the superclass result is ignored.
		super.onCreateView(inflater, container, savedInstanceState);
		// 获取R.layout.dtcx_dths视图
		View view = inflater.inflate(R.layout.dtcx_dths, null, false);
		// 获取上下文对象
		context = view.getContext();
		// 获取ＩＤ为R.id.dtcx_layout_cfz的RelativeLayout
		RelativeLayout cfzRL = (RelativeLayout) view
				.findViewById(R.id.dtcx_layout_cfz);
		// 添加OnClick监听器
		cfzRL.setOnClickListener(this);
		// 获取ＩＤ为R.id.dtcx_text_cfz1的TextView对象
		cfzText = (TextView) cfzRL.findViewById(R.id.dtcx_text_cfz1);
		// 获取ＩＤ为R.id.dtcx_text_cfz2的TextView对象
		cfzText1 = (TextView) cfzRL.findViewById(R.id.dtcx_text_cfz2);
		// 获取ＩＤ为R.id.dtcx_layout_mdz的RelativeLayout
		RelativeLayout mdzRL = (RelativeLayout) view
				.findViewById(R.id.dtcx_layout_mdz);
		// 添加OnClick监听器
		mdzRL.setOnClickListener(this);
		// 获取ＩＤ为R.id.dtcx_text_mdz1的TextView对象
		mdzText = (TextView) mdzRL.findViewById(R.id.dtcx_text_mdz1);
		// 获取ＩＤ为R.id.dtcx_text_mdz2的TextView对象
		mdzText1 = (TextView) mdzRL.findViewById(R.id.dtcx_text_mdz2);
		// 获取ＩＤ为R.id.hsyx_btn的TextView对象
		hsyxBtn = (TextView) view.findViewById(R.id.hsyx_btn);
		// 添加OnClick监听器
		hsyxBtn.setOnClickListener(this);
		// 修改换乘优先文本背景色
		hsyxBtn.setBackgroundColor(getResources().getColor(
				R.color.tab_checked_title_color));
		// 修改换乘优先文本字体颜色
		hsyxBtn.setTextColor(getResources().getColor(R.color.white));
		// 获取ＩＤ为R.id.zdyx_btn的TextView对象
		zdyxBtn = (TextView) view.findViewById(R.id.zdyx_btn);
		// 添加OnClick监听器
		zdyxBtn.setOnClickListener(this);
		// 修改最短优先文本背景色
		zdyxBtn.setBackgroundColor(getResources().getColor(R.color.tab_bg_color));
		// 修改最短优先文本字体颜色
		zdyxBtn.setTextColor(getResources().getColor(R.color.tab_title_color));
		// 获取ＩＤ为R.id.dtcx_layout_hs的RelativeLayout
		RelativeLayout pmclRL = (RelativeLayout) view
				.findViewById(R.id.dtcx_layout_hs);
		// 获取pmclRL的ToggleButton对象
		ToggleButton pmclTB = (ToggleButton) pmclRL
				.findViewById(R.id.dtcx_btn_hs);
		// 添加OnCheckedChange监听器
		pmclTB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			// The toggle writes the same field as tabs 5 and 6, but the tab colours are not
			// updated here.
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				// 判断是否选中
				if (isChecked) {

					hsStr = "1";

				} else {

					hsStr = "0";
				}
			}
		});

		// 获取ＩＤ为R.id.dths_sel_btn的Button对象
		selBtn = (Button) view.findViewById(R.id.dths_sel_btn);
		// 修改开始查询按钮字体颜色
		selBtn.setTextColor(getResources().getColor(R.color.white));
		// 添加OnClick监听器
		selBtn.setOnClickListener(this);

		// 初始化Handler对象
		handler = new Handler();

		// Until this has run the TextView fields are null, which is why setCfz and setMdz check
		// them first.
		return view;
	}

	// 设置出发站，参数有id和name
	public void setCfz(String id, String name) {
		// 判断cfzText是否为null
		if (cfzText != null) {
			// 设置name
			cfzText.setText(name);

			// 设置id
			cfzText1.setText(id);
		}
	}

	// 设置目的站，参数有id和name
	public void setMdz(String id, String name) {
		// 判断mdzText是否为null
		if (mdzText != null) {
			// 设置name
			mdzText.setText(name);

			// 设置id
			mdzText1.setText(id);
		}
	}

	/**
	 * Dispatches on the clicked view's tag read as an integer, so the layout tags decide the
	 * action: tags 1 and 2 pick stations, 3 runs the query, 5 and 6 choose the route preference.
	 */
	public void onClick(View v) {

		// Views with no tag, or an empty one, are ignored; a non-numeric tag would make parseInt
		// throw.
		if (v.getTag() != null && !("" + v.getTag()).equals("")) {
			Integer ob = Integer.parseInt("" + v.getTag());
			Intent i = null;
			int requestCode = 0;
			switch (ob) {
			// 如果是出发站
			case 1:
				// 创建Intent对象
				i = new Intent(getActivity(), DthsXzActivity.class);

				// Request codes 1 and 2 come back with the picker's result, telling apart a start
				// pick from an end pick.
				requestCode = 1;
				// 跳出
				break;
			// 如果是目的站
			case 2:
				// 创建Intent对象
				i = new Intent(getActivity(), DthsXzActivity.class);
				// 跳出
				requestCode = 2;
				break;
			// 如果是开始查询
			case 3:

				// Checks the id views, not the name views, so the query needs ids set through
				// setCfz and setMdz.
				if (cfzText1.getText().toString() == null
						|| cfzText1.getText().toString().equals("")) {
					Toast.makeText(context, "请选择出发站!", Toast.LENGTH_LONG).show();
					return;
				}
				if (mdzText1.getText().toString() == null
						|| mdzText1.getText().toString().equals("")) {
					Toast.makeText(context, "请选择目的站!", Toast.LENGTH_LONG).show();
					return;
				}
				// 显示加载对话框，已有且未显示时直接显示，否则重新创建
				if (dialog != null && !dialog.isShowing()) {
					dialog.show();
				} else {
					dialog = LoadingDialog.getInstance(context)
							.createLoadingDialog("正在加载数据");
					dialog.show();
				}
				// Returns at once; results arrive later through toShowDate.
				toSelect();
				break;
			// 如果是换乘优先
			case 5:
				// Tab 5 sets "0" and tab 6 sets "1", and each highlights itself while resetting
				// the other tab's colours.
				hsStr = "0";
				// 修改换乘优先文本背景色
				hsyxBtn.setBackgroundColor(getResources().getColor(
						R.color.tab_checked_title_color));
				// 修改换乘优先文本字体颜色
				hsyxBtn.setTextColor(getResources().getColor(R.color.white));
				// 修改最短优先文本背景色
				zdyxBtn.setBackgroundColor(getResources().getColor(
						R.color.tab_bg_color));
				// 修改最短优先文本字体颜色
				zdyxBtn.setTextColor(getResources().getColor(
						R.color.tab_title_color));
				break;
			// 如果是最短优先
			case 6:
				hsStr = "1";
				// 修改最短优先文本背景色
				zdyxBtn.setBackgroundColor(getResources().getColor(
						R.color.tab_checked_title_color));
				// 修改最短优先文本字体颜色
				zdyxBtn.setTextColor(getResources().getColor(R.color.white));
				// 修改换乘优先文本背景色
				hsyxBtn.setBackgroundColor(getResources().getColor(
						R.color.tab_bg_color));
				// 修改换乘优先文本字体颜色
				hsyxBtn.setTextColor(getResources().getColor(
						R.color.tab_title_color));
				break;
			}

			// Started from the host activity, so the picker's result goes to the activity's
			// onActivityResult, not this fragment's.
			if (i != null)
				getActivity().startActivityForResult(i, requestCode);

		}
	}

	private void toSelect() {
		try {
			new Thread(new Runnable() {
				public void run() {
					try {
						// toShowDate is posted whether or not getData throws, so the dialog always
						// closes and the result screen always opens.
						getData();
						// 通过handler对象设置UI
						handler.post(toShowDate);
					} catch (Exception e) {
						e.printStackTrace();
						handler.post(toShowDate);
					}
				}
			}).start();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 发送查询请求并解析换乘结果
	private void getData() throws ClientProtocolException, IOException,
			JSONException {

		// A new list on every query, so a failed one sends an empty list on.
		dtcxList = new ArrayList<String>();
		// Ids and names are copied into fields here so toShowDate sends the same values that were
		// queried.
		sid = cfzText1.getText().toString();
		eid = mdzText1.getText().toString();

		sname = cfzText.getText().toString();
		ename = mdzText.getText().toString();

		// 获取网络连接路径

		String urlStr = NetworkUtil
				.getHttpUrl(NetworkUtil.select_Dtcx_dths_xlzd);

		// With sid "12", eid "34" and hsStr "0", the query string is
		// "?startId=12&endId=34&tranfflag=0"; the POST body is null.
		Map<String, String> resMap = NetworkUtil.sendHttpPost(urlStr
				+ "?startId=" + sid + "&endId=" + eid + "&tranfflag=" + hsStr,
				null);


		if (resMap != null) {
			// dtcxList is filled only when RESULT_CODE is "0" and the array parses.
			if ("0".equals(resMap.get("RESULT_CODE"))) {
				String reqStr = resMap.get("REQ_RESULT");
				if (reqStr != null) {
					// REQ_RESULT is read as a JSON array of strings; each element is copied into a
					// fresh list.
					List<String> arr = JSON.parseArray(
							reqStr, String.class);
					if (arr != null) {
						dtcxList = new ArrayList<String>();
						for (String bi : arr) {
							dtcxList.add(bi);
						}

					}
				}
			}
		}

	}

	Runnable toShowDate = new Runnable() {
		public void run() {

			// 创建intent对象
			Intent in = new Intent(context, DtshXzTextShowActivity.class);

			Bundle mBundle = new Bundle();

			// The cast holds because dtcxList is always an ArrayList, which is Serializable.
			mBundle.putSerializable(SER_KEY, (Serializable) dtcxList);
			mBundle.putSerializable(SNAME_KEY, sname);
			mBundle.putSerializable(ENAME_KEY, ename);
			mBundle.putSerializable(SID_KEY, sid);
			mBundle.putSerializable(EID_KEY, eid);

			mBundle.putSerializable(T_FLAG, hsStr);

			in.putExtras(mBundle);

			// 判断进度条是否显示
			if (dialog != null && dialog.isShowing()) {
				// 取消进度条
				dialog.dismiss();
				// Clearing the field makes the next query build a new dialog through the else
				// branch in onClick.
				dialog = null;
			}
			// 启动Activity
			startActivity(in);

		}
	};
}
