/*
 * Shows a paged list of repair appointments for the enterprise user, filtered by orType and
 * orState (default "2") from the fragment arguments. Loads run getServiceList on a new thread,
 * which sends a blocking HTTP POST and passes the outcome to RepairHandler as a Message. On the
 * main thread the handler replaces or appends rows in reDataList, updates the list's paging state
 * or shows an alert. Pull-to-refresh and the first load fetch page 1. Footer loading fetches the
 * next page and rolls page back if that load fails. Returning from the detail screen refreshes
 * only the unread tip count.
 */
package com.torvaren.fscx.companyRepair;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.torvaren.fscx.carRepair.pojo.ReturnInfo;
import com.torvaren.fscx.carRepair.pojo.TReturnData;
import com.torvaren.fscx.component.CustomListView;
import com.torvaren.fscx.component.LoadingDialog;
import com.torvaren.fscx.login.TUser;
import com.torvaren.util.AndroidUtil;
import com.torvaren.util.EnterpriseUtil;
import com.torvaren.util.FlipPageFscx;
import com.torvaren.util.NetworkUtil;
import com.torvaren.util.TipUtil;
import com.solvano.travel.R;
import com.zk.carRepair.RepairOrderAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.elbedor.util.Log;

import org.apache.http.client.ClientProtocolException;

/**
 * 企业维修预约 View Page 单个主界面
 * 
 */
public class Wxbyyy2Fragment extends Fragment {

	private final String TAG = "com.torvaren.fscx.carRepair.AppointmentFragment";

	/**
	 * Built with the no-argument Handler constructor, so messages are handled on the creating
	 * thread's looper, which must be the main thread because handleMessage touches views.
	 */
	private RepairHandler repairHandler = new RepairHandler();

	private CustomListView elist;

	private RepairOrderAdapter orderAdapter;

	private Dialog dialog;
	private Context context;
	/**
	 * The same list instance backs the adapter; it is changed only in handleMessage, always
	 * followed by notifyDataSetChanged.
	 */
	private List<TReturnData> reDataList;
	// 当前用户信息
	private TUser user;
	// 维修预约类型
	private String orType = "1";
	// 预约状态
	private String orState = "2";

	/**
	 * Page number of the last request, 1-based, written from background threads.
	 */
	private int page = 1;
	/**
	 * UP_REFRESH restarts at page 1, and DOWN_REFRESH asks for the next page.
	 */
	private int UP_REFRESH = 1;
	private int DOWN_REFRESH = 2;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		Bundle bl = getArguments();
		if (bl != null) {
			orType = bl.getString("APPOINTMENT_TYPE");
			// Bundle.getString returns null for missing keys, so arguments lacking them replace
			// the defaults with null.
			orState = bl.getString("APPOINTMENT");
			user = (TUser) bl.getSerializable("T_USER");
		}
		View view = getLayoutInflater(savedInstanceState).inflate(
				R.layout.untreated_make_an_appointment_activity, null);
		elist = (CustomListView) view.findViewById(R.id.order_list);
		reDataList = new ArrayList<TReturnData>();
		orderAdapter = new RepairOrderAdapter(getActivity(),
				R.layout.car_repair_order_item, reDataList);
		// 设置进入标识
		orderAdapter.setUserOrEpFlag(1);

		elist.setAdapter(orderAdapter);
		elist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> av, View v,
					int position, long id) {
				Intent intent = new Intent(context, WxbyyyShowActivity.class);
				Bundle bl = new Bundle();
				TReturnData rd = (TReturnData) av.getAdapter().getItem(
						position);
				bl.putString("orderId", rd.getDataId());
				bl.putString("orState", orState);
				intent.putExtras(bl);
				// onActivityResult ignores request code 2 and does not reload the list, so the
				// rows stay as they were apart from the read flag set here.
				startActivityForResult(intent, 2);
				// 设置已读
				rd.setIsEpReaded(1);
				// Redraws the row so its new read state shows immediately.
				orderAdapter.notifyDataSetChanged();
			}
		});

		setListerner();

		refulsh();

		return view;
	}

	/**
	 * The request runs on a new thread because the HTTP post blocks. If it throws, a server error
	 * is posted to the handler.
	 */
	public void refulsh() {
		new Thread(new Runnable() {
			public void run() {
				try {
					getServiceList(UP_REFRESH);
				} catch (Exception e) {

					e.printStackTrace();
					// Code 2 makes handleMessage show the server error alert and end the list's
					// refresh state.
					repairHandler.sendEmptyMessage(2);
				}
			}
		}).start();
	}

	// 获取维修预约列表数据
	private void getServiceList(int refreshState) throws ClientProtocolException,
			IOException {
		Log.i(TAG, "getServiceList");
		// 检查网络是否连接
		boolean flag = NetworkUtil.isNetworkConnected(context);
		Message ms = new Message();
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("orState", orState);
		paramMap.put("orType", orType);
		if (refreshState == UP_REFRESH) {
			// Example: after pages 1 and 2 have loaded, a footer load sets page to 3, while a
			// refresh sets it to 1.
			page = 1;
		} else {
			page++;
		}
		paramMap.put("page", page + "");
		paramMap
				.put("userId", EnterpriseUtil.getInstance(getActivity()).getUserId());

		if (flag) {
			Map<String, String> resultMap = NetworkUtil.sendHttpPost(
					NetworkUtil.getHttpUrl(NetworkUtil.getJxkxqdAction),
					paramMap);
			// Calling equals on the literal also handles a missing RESULT_CODE, which then counts
			// as failure.
			if (resultMap != null && "0".equals(resultMap.get("RESULT_CODE"))) {
				String str = resultMap.get("REQ_RESULT");
				if (str != null) {
					ReturnInfo ri = JSON.parseObject(str, ReturnInfo.class);
					ms.what = 0;
					ms.obj = ri;
				} else {
					// A successful code without a body is reported as a server error.
					ms.what = 2;
				}
			} else {
				ms.what = 2;
			}
		} else {
			ms.what = 1;
		}
		// A failed footer load undoes its increment. Example: page 3 fails, page returns to 2, and
		// the next footer load asks for 3 again. A failed refresh needs no rollback because page
		// stays 1.
		if (ms.what != 0 && refreshState == DOWN_REFRESH) {
			page--;
		}
		// Every normally returning path sends exactly one message, so the list's loading states
		// always end.
		repairHandler.sendMessage(ms);
	}

	private void setListerner() {
		elist.setOnRefreshListner(new CustomListView.OnRefreshListner() {
			@Override
			public void onRefresh() {
				Log.i(TAG, "onRefresh");
				new Thread(new Runnable() {
					public void run() {
						try {
							getServiceList(UP_REFRESH);
						} catch (Exception e) {

							e.printStackTrace();
						}
					}
				}).start();
			}
		});

		elist.setOnAddFootListener(new CustomListView.OnAddFootListener() {
			@Override
			public void addFoot() {
				Log.i(TAG, "addFoot");
				elist.addFooterView(null);
			}
		});

		elist.setOnFootLoadingListener(new CustomListView.OnFootLoadingListener() {
			@Override
			public void onFootLoading() {
				Log.i(TAG, "onFootLoading");
				new Thread(new Runnable() {
					public void run() {
						try {
							getServiceList(DOWN_REFRESH);
						} catch (Exception e) {

							e.printStackTrace();
						}
					}
				}).start();
			}
		});
	}

	class RepairHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Log.i(TAG, "handleMessage");
			// One builder serves all failure branches; its OK button only closes the alert.
			AlertDialog.Builder alert = new AlertDialog.Builder(context);
			alert.setTitle("\u63d0\u793a");
			alert.setPositiveButton("\u786e\u5b9a",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
			if (msg.what == 0) {
				ReturnInfo ri = (ReturnInfo) msg.obj;
				// isSuccess chooses between showing the rows and showing the server's info text.
				if (ri.isSuccess()) {
					FlipPageFscx fsFpi = ri.getFsFpi();
					// Only page 1 replaces the rows, and later pages append. Example: 10 rows
					// shown, and page 2 adds 10 for 20.
					if (fsFpi.getPage() == 1) {
						reDataList.clear();
					}
					List<TReturnData> triList = AndroidUtil.transList(
							fsFpi.getData(), TReturnData.class);
					if (triList != null) {
						reDataList.addAll(triList);
					}
					orderAdapter.notifyDataSetChanged();
					// Gives the list the server's page and page count for its footer paging.
					elist.setPage(fsFpi.getPage());
					elist.setPages(fsFpi.getPages());
					elist.removeFooterView(null);
				} else {
					alert.setMessage(ri.getInfo());
					alert.show();
				}
			} else if (msg.what == 1) {
				alert.setMessage("\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc\u6216\u624b\u673a\u8bbe\u7f6e!");
				alert.show();
			} else {
				alert.setMessage("\u670d\u52a1\u5668\u5f02\u5e38\u8bf7\u7a0d\u540e\u91cd\u8bd5!");
				alert.show();
			}
			// Both completion calls run for every message, whichever gesture started the load.
			elist.onRefreshComplete();
			elist.onFootLoadingComplete();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		TipUtil tipUtil = TipUtil.getInstance();
		EnterpriseUtil enterpriseUtil = EnterpriseUtil.getInstance(getActivity());
		tipUtil.refreshTipCount(context, 1, enterpriseUtil.getRId());
	}

	/**
	 * A hidden existing dialog is shown again. Otherwise a new dialog is built with desc and
	 * stored. Exceptions are only printed.
	 */
	public void createDialog(String desc) {
		try {
			if (dialog != null && !dialog.isShowing()) {
				dialog.show();
			} else {
				LoadingDialog loadDialog = LoadingDialog.getInstance(context);
				dialog = loadDialog.createLoadingDialog(desc);
				dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clearing the field makes the next createDialog build a new dialog.
	 */
	public void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
