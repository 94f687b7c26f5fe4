/*
 * Lists repair enterprises near the user's Baidu location, filtered by range, sort order,
 * enterprise name and vehicle brand, and fetched page by page from a server. Each fetch runs
 * getServiceList on a new thread, which builds the request from rangeFlag, sortFlag, page, the two
 * filter inputs and the location. It posts the request and passes RepairHandler code 0 with the
 * parsed reply, 1 for no network or 2 for a failed request. RepairHandler closes the loading
 * dialog, replaces the list contents and ends the list refresh. A row tap or the adapter's
 * callback fetches one enterprise on a DataThread, and handlerDetail then opens EnterpriseDetails
 * with it.
 */
package com.torvaren.fscx.carRepair.enterprise;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.torvaren.fscx.carRepair.pojo.ReturnInfo;
import com.torvaren.fscx.carRepair.pojo.TRepairEnterprise;
import com.torvaren.fscx.component.FpiListView;
import com.torvaren.fscx.component.LoadingDialog;
import com.torvaren.util.AndroidUtil;
import com.torvaren.util.DataHandler;
import com.torvaren.util.DataThread;
import com.torvaren.util.FlipPageFscx;
import com.torvaren.util.NetworkUtil;
import com.solvano.travel.R;
import com.solvano.travel.app.ETApplication;
import com.zk.carRepair.EnterpriseDetails;
import com.zk.carRepair.RepairEnterpriseAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;

public class RepairEnterpriseListFragment extends Fragment implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener, FpiListView.OnRefreshListener, FpiListView.OnFootRefreshListener,
		AdapterView.OnItemClickListener, RepairEnterpriseAdapter.RepairEnterpriseOnClickListener {
	private Context context;
	private Dialog dialog; // 加载层//
	private RadioGroup rangeRg;// 范围菜单按钮组
	private EditText vehBrandEt;//品牌搜索框
	private EditText enterpriseNameEt;//企业名称搜索框
	private RadioGroup sortRg;// 排序菜单按钮组
	private FpiListView fpiList; // 列表组件
	/**
	 * Page object from the last successful reply; cleared before each filter or sort search.
	 */
	private FlipPageFscx fpi; // 翻页组件对象
	private PopupWindow rangePopWin;// 搜索范围下拉菜单
	private PopupWindow screeningPopWin;// 筛选下拉菜单
	private PopupWindow sortPopWin;// 排序下拉菜单
	private BDLocation bdLoc; // 百度当前定位
	private DataHandler handler;
	private DataHandler handlerDetail;
	private List<TRepairEnterprise> reList; // 修理厂业务对象数组
	/**
	 * Null means no range parameter is sent; otherwise taken from the tag of the checked range
	 * button.
	 */
	private Integer rangeFlag = null;// 范围条件
	/**
	 * Sent as orderSort on every request; starts at 1 until a sort button is chosen.
	 */
	private Integer sortFlag = 1;// 排序条件
	private RepairEnterpriseAdapter reAdapter; // listView 列表的适配器
	/**
	 * Created with the fragment, so its messages run on the thread that constructed the fragment,
	 * where touching views is allowed.
	 */
	private RepairHandler repairHandler = new RepairHandler();
	/**
	 * Sent with each request; set by the refresh callbacks, reset to 1 by searches and overwritten
	 * by the page the server returns.
	 */
	private int page = 1; // 当前页
	/**
	 * Only handed to the list view; getServiceList does not send it.
	 */
	private int size = 10; // 页大小
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle bundle) {
		View v = inflater.inflate(R.layout.repair_enterprise_list_fragment, container, false);
		context = getActivity();
		// Read once here, so every later request uses this same position.
		bdLoc = AndroidUtil.getBdLocation((ETApplication) getActivity()
				.getApplication());
		LinearLayout rangeBtn = (LinearLayout) v.findViewById(R.id.range_btn);// 范围按钮
		rangeBtn.setOnClickListener(this);
		LinearLayout screeningBtn = (LinearLayout) v.findViewById(R.id.screening_btn); // 筛选按钮
		screeningBtn.setOnClickListener(this);
		LinearLayout sortBtn = (LinearLayout) v.findViewById(R.id.sort_btn);// 排序按钮
		sortBtn.setOnClickListener(this);
		// The adapter holds this list object and RepairHandler changes it in place, so it must not
		// be reassigned.
		reList =  new ArrayList<TRepairEnterprise>();
		reAdapter = new RepairEnterpriseAdapter(getActivity(),
				R.layout.car_repair_enterprise_item, reList);
		fpiList = (FpiListView) v.findViewById(R.id.enterprise_list);
		fpiList.setAdapter(reAdapter);
		reAdapter.setOnClickListener(this);
		fpiList.setOnRefreshListner(this);
		fpiList.setOnFootRefreshListner(this);
		fpiList.setPage(page);
		fpiList.setSize(size);
		// The first load runs without a loading dialog; if it throws, the error is only printed
		// and no message reaches RepairHandler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					getServiceList();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
		// On a successful reply, converts the data object to TRepairEnterprise and opens
		// EnterpriseDetails with pf 1 and an empty orderId; an unsuccessful reply does nothing,
		// and a failure shows msg as a toast.
		handlerDetail = new DataHandler(
				new DataHandler.DataHandlerListener() {
					@Override
					public void dataSuccess(final String restr) {
						if (restr != null && !restr.equals("")) {
							ReturnInfo ri = JSON.parseObject(restr,
									ReturnInfo.class);
							try {
								if (ri.isSuccess()) {
									Intent intent = new Intent(context,
											EnterpriseDetails.class);
									JSONObject jsonStr = (JSONObject) ri
											.getData();
									TRepairEnterprise repairEnterprise = JSON
											.toJavaObject(jsonStr,
													TRepairEnterprise.class);
									intent.putExtra("repairEnterprise",
											repairEnterprise);
									intent.putExtra("pf", 1);
									intent.putExtra("orderId", "");
									context.startActivity(intent);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void dataFail(final String msg) {
						Toast.makeText(context, msg, Toast.LENGTH_LONG)
								.show();
					}
				});
		return v;
	}

	// 按钮单击事件
	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		// Each popup is built on first tap and then reused.
		case R.id.range_btn:
			// 范围过滤弹出窗口..
			if (rangePopWin == null) {
				rangePopWindowSet();
			}
			rangePopWin.showAsDropDown(v);
			break;
		case R.id.sort_btn:
			// 排序弹出窗口..
			if (sortPopWin == null) {
				sortPopWindowSet();
			}
			sortPopWin.showAsDropDown(v);
			break;
		case R.id.screening_btn:
			// 筛选弹出窗口..
			if (screeningPopWin == null) {
				screeningPopWindowSet();
			}
			screeningPopWin.showAsDropDown(v);
			break;
		case R.id.search_btn:
			// 按筛选条件搜索
			if (dialog != null && !dialog.isShowing()) {
				dialog.show();
			} else if (dialog == null) {
				dialog = LoadingDialog.getInstance(context).createLoadingDialog("正在加载数据");
				dialog.show();
			}
			hidePopWin();
			// A new filter search always starts again from page 1.
			page = 1;
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						fpi = null;
						getServiceList();
					} catch (Exception e) {
						e.printStackTrace();
						// Code 2 lets RepairHandler still close the dialog and end the refresh
						// after an error.
						repairHandler.sendEmptyMessage(2);
					}
				}
			}).start();
			break;
		default:
			break;
		}
	}

	// 范围窗口
	public void rangePopWindowSet() {
		// 初始化PopupWindow
		LayoutInflater layoutInflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = layoutInflater.inflate(R.layout.range_menu_layout,
				null);
		rangePopWin = new PopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The inflated root itself is the RadioGroup, so it is cast directly.
		rangeRg = (RadioGroup) contentView;
		rangeRg.setOnCheckedChangeListener(this);
		rangePopWin.setOutsideTouchable(true);
		// 设置弹出动画
		rangePopWin.setAnimationStyle(android.R.style.Animation_Dialog);
		rangePopWin.update();
		// 设置PopupWindow可触摸
		rangePopWin.setTouchable(true);
		// A non-null background lets outside touches dismiss the popup on older platform versions.
		rangePopWin.setBackgroundDrawable(new BitmapDrawable());
		rangePopWin.setOutsideTouchable(true);
	}
	// 筛选窗口
	public void screeningPopWindowSet() {
		// 初始化PopupWindow
		LayoutInflater layoutInflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = layoutInflater.inflate(
				R.layout.screening_menu_layout, null);
		screeningPopWin = new PopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		screeningPopWin.setOutsideTouchable(true);
		// 设置弹出动画
		screeningPopWin.setAnimationStyle(android.R.style.Animation_Dialog);
		screeningPopWin.update();
		// 设置PopupWindow可触摸
		screeningPopWin.setTouchable(true);
		screeningPopWin.setBackgroundDrawable(new BitmapDrawable());
		screeningPopWin.setOutsideTouchable(true);
		// Focusable so the two text inputs inside can take keyboard input.
		screeningPopWin.setFocusable(true);
		
		Button btn = (Button)contentView.findViewById(R.id.search_btn);
		btn.setOnClickListener(this);
		// These inputs exist only after the screening popup has opened once; until then
		// getServiceList sends no name or brand filter.
		enterpriseNameEt = (EditText) contentView.findViewById(R.id.enterprise_name_input);
		vehBrandEt = (EditText)contentView.findViewById(R.id.vehbrand);
	}
	// 排序窗口
	public void sortPopWindowSet() {
		// 初始化PopupWindow
		LayoutInflater layoutInflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = layoutInflater.inflate(R.layout.sort_menu_layout,
				null);
		sortRg = (RadioGroup) contentView;
		sortRg.setOnCheckedChangeListener(this);
		sortPopWin = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		sortPopWin.setOutsideTouchable(true);
		// 设置弹出动画
		sortPopWin.setAnimationStyle(android.R.style.Animation_Dialog);
		sortPopWin.update();
		// 设置PopupWindow可触摸
		sortPopWin.setTouchable(true);
		sortPopWin.setBackgroundDrawable(new BitmapDrawable());
		sortPopWin.setOutsideTouchable(true);
	}

	// 隐藏菜单
	private void hidePopWin() {
		if (rangePopWin != null && rangePopWin.isShowing()) {
			rangePopWin.dismiss();
		}
		if (screeningPopWin != null && screeningPopWin.isShowing()) {
			screeningPopWin.dismiss();
		}
		if (sortPopWin != null && sortPopWin.isShowing()) {
			sortPopWin.dismiss();
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		// Popups are closed on pause so none stays on screen over another page.
		hidePopWin();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		RadioButton rb = (RadioButton) group.findViewById(group
				.getCheckedRadioButtonId());
		switch (group.getId()) {
		case R.id.range_radio_group:
			// A range button with no tag means no range limit.
			if (rb.getTag() != null) {
				rangeFlag = Integer.parseInt("" + rb.getTag());
			} else {
				rangeFlag = null;
			}
			break;
		case R.id.sort_radio_group:
			// Every sort button needs a numeric tag; parsing a missing tag as "null" throws
			// NumberFormatException.
			sortFlag = Integer.parseInt("" + rb.getTag());
			break;
		default:
			break;
		}
		// Any change in either group starts a new page-1 fetch with the loading dialog.
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		} else if (dialog == null) {
			dialog = LoadingDialog.getInstance(context).createLoadingDialog("正在加载数据");
			dialog.show();
		}
		hidePopWin();
		page = 1;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					fpi = null;
					getServiceList();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	private void getServiceList() throws ClientProtocolException, IOException {
		// Without a network connection no request is sent and code 1 is posted.
		boolean flag = NetworkUtil.isNetworkConnected(getActivity());
		Message ms = new Message();
		Map<String, String> paramMap = new HashMap<String, String>();
		// For example, with sortFlag 1, rangeFlag null, empty inputs and page 1, the request holds
		// only orderSort=1, page=1, lon and lat.
		paramMap.put("orderSort", "" + sortFlag);
		if (rangeFlag != null) {
			paramMap.put("rangeFlag", "" + rangeFlag);
		}
		if (enterpriseNameEt != null) {
			String enterpriseName = enterpriseNameEt.getText().toString();
			if (enterpriseName != null && !enterpriseName.equals("")) {
				paramMap.put("enterpriseName", enterpriseName);
			}
		}
		if (vehBrandEt != null) {
			String vehBrand = vehBrandEt.getText().toString();
			if (vehBrand != null && !vehBrand.equals("")) {
				paramMap.put("vehbarnd", vehBrand);
			}
		}
		paramMap.put("page", page + "");
		paramMap.put("lon", bdLoc.getLongitude() + "");
		paramMap.put("lat", bdLoc.getLatitude() + "");
		if (flag) {
			String getRepairEnterpriseOnListMapAction = NetworkUtil.getHttpUrl(NetworkUtil.getRepairEnterpriseOnListMapAction);
			Map<String, String> resultMap = NetworkUtil.sendHttpPost(getRepairEnterpriseOnListMapAction, paramMap);
			// Code 0 needs RESULT_CODE "0" and a non-null REQ_RESULT; anything else becomes code
			// 2.
			if (resultMap != null && "0".equals(resultMap.get("RESULT_CODE"))) {
				String str = resultMap.get("REQ_RESULT");
				if (str != null) {
					ReturnInfo ri = JSON.parseObject(str, ReturnInfo.class);
					ms.what = 0;
					ms.obj = ri;
				} else {
					ms.what = 2;
				}
			} else {// 返回结果错误
				ms.what = 2;
			}
		} else {
			ms.what = 1;
		}
		// Hands the result to RepairHandler, so the list and dialog are touched only on its
		// thread.
		repairHandler.sendMessage(ms);
	}

	// 下拉刷新监听
	@Override
	public void onRefresh(final int page) {
		// The page number comes from the list view's pull-down refresh.
		this.page = page;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					getServiceList();
				} catch (Exception e) {
					e.printStackTrace();
					repairHandler.sendEmptyMessage(2);
				}
			}
		}).start();

	}

	// 上拉加载分页监听
	@Override
	public void onFootRefresh(final int page) {
		// The page number comes from the list view's footer load; the result still replaces the
		// list rather than extending it.
		this.page = page;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					getServiceList();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	public List<TRepairEnterprise> getReList() {
		return reList;
	}

	// 内部类获取列表
	class RepairHandler extends Handler {
		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			// Nulling the field makes the next search create a fresh dialog.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
				dialog = null;
			}
			// Codes 1 and 2 close the loading dialog and end the list refresh; no message is shown
			// and the list is left as it was.
			if (msg.what == 0) {// 操作成功

				ReturnInfo ri = (ReturnInfo) msg.obj;
				// An unsuccessful reply leaves the list as it was, but the refresh below still
				// completes.
				if (ri.isSuccess()) {
					fpi = ri.getFsFpi();
					List<TRepairEnterprise> tempList = new ArrayList<TRepairEnterprise>();
					// Each data item arrives as a JSONObject and is converted one by one.
					for (JSONObject jsonObj : (List<JSONObject>) fpi.getData()) {
						tempList.add(JSON.toJavaObject(jsonObj,
								TRepairEnterprise.class));
					}
					// The server's page number replaces the local one and is passed on to the list
					// view.
					page = fpi.getPage();
					// 初始化页数
					fpiList.setPage(page);
					// Clear then addAll: each load shows only the rows of the page just fetched.
					reList.clear();
					reList.addAll(tempList);
					reAdapter.notifyDataSetChanged();
				}
			}
			fpiList.refreshComplate(); // 通知列表刷新数据完成
		}
	}

	// 列表item响应事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {
		onListItemClick(null, null, position, 0);
	}
	private void onListItemClick(final ListView l, final View v,
			final int position, final long id) {
		// Positions are offset by one, so list position 1 maps to reList index 0.
		TRepairEnterprise info = reList.get(position-1);
		Map<String, String> paramsMap = new HashMap<String, String>();
		// Only the enterprise id is sent; the full record is fetched again for the detail screen.
		paramsMap.put("rId", info.getReId());
		DataThread dataThread = new DataThread(context,
				NetworkUtil
						.getHttpUrl(NetworkUtil.getRepairEnterpriseOnSingleAction),
				paramsMap, handlerDetail);
		Thread thread = new Thread(dataThread);
		thread.start();
	}
	@Override
	public void repairEnterpriseOnClick(TRepairEnterprise info) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("rId", info.getReId());
		DataThread dataThread = new DataThread(context,
				NetworkUtil
						.getHttpUrl(NetworkUtil.getRepairEnterpriseOnSingleAction),
				paramsMap, handlerDetail);
		Thread thread = new Thread(dataThread);
		thread.start();
	}

}
