/*
 * Shows a paged list of repair enterprises near the current location, loaded from the server on
 * worker threads. getServiceList posts the page number with longitude and latitude, then sends
 * RepairHandler a message: 0 with a parsed ReturnInfo, 1 when offline, or 2 on a server failure.
 * On the main thread the handler either replaces or extends reList and refreshes the adapter, or
 * shows an alert. The page field is shared between them: pull-to-refresh resets it to 1, and each
 * success sets it from the reply and adds one so the next footer load asks for the following page.
 */
package com.torvaren.fscx.carRepair;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.torvaren.fscx.carRepair.pojo.FlipPageInfo;
import com.torvaren.fscx.carRepair.pojo.ReturnInfo;
import com.torvaren.fscx.carRepair.pojo.TRepairEnterprise;
import com.torvaren.fscx.component.CustomListView;
import com.torvaren.util.AndroidUtil;
import com.torvaren.util.NetworkUtil;
import com.solvano.travel.R;
import com.solvano.travel.app.ETApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;

/**
 * 所有的维修厂列表
 * */
public class AllEnterprisesFragment extends Fragment {
	private Context context;

	private List<TRepairEnterprise> reList;

	private CustomListView eList;
	private TextView et;
	/**
	 * 维修厂信息自定义ListView适配器
	 * */
	private RepairEnterpriseAdapter reAdapter;
	/**
	 * 说明：handler对象，专门用于接收维修厂信息请求结果并进行显示
	 * */
	private RepairHandler repairHandler = new RepairHandler();
	/**
	 * Volatile because worker threads read it while the handler and refresh listener write it.
	 */
	private volatile Integer page = 1; // 页面信息
	private BDLocation bdLocation; // 定位信息

	private View footView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = this.getActivity();
		View view = getLayoutInflater(savedInstanceState).inflate(
				R.layout.car_repair_qualified_enterprises_fragment, null);
		// Supplies the lon/lat parameters; if it is null, getServiceList throws, the worker prints
		// the exception and no message reaches the handler.
		bdLocation = AndroidUtil.getBdLocation((ETApplication) getActivity()
				.getApplication()); // 获取定位信息
		eList = (CustomListView) view.findViewById(R.id.qeList);

		reList = new ArrayList<TRepairEnterprise>();
		reAdapter = new RepairEnterpriseAdapter(context,
				R.layout.car_repair_enterprise_item, reList);
		eList.setAdapter(reAdapter);
		eList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int arg2,
					long arg3) {
				// Takes the enterprise from the row view's tag rather than looking it up in reList
				// by position.
				TRepairEnterprise re = (TRepairEnterprise) v.getTag();
				Intent intent = new Intent(context, EnterpriseDetails.class);
				intent.putExtra("repairEnterprise", re);
				context.startActivity(intent);
			}
		});

		setListerner();

		// The first load runs off the UI thread because sendHttpPost blocks until the server
		// answers.
		new Thread(new Runnable() {
			public void run() {
				try {
					getServiceList();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();

		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			String returnName = data.getStringExtra("returnName");
			et.setText(returnName);
		}
	}

	/**
	 * 说明：获取维修厂分页信息
	 * */
	private void getServiceList() throws ClientProtocolException, IOException {
		// The connectivity check comes first; when offline no request is made and what=1 is sent.
		boolean flag = NetworkUtil.isNetworkConnected(context);
		Message ms = new Message();
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("page", "" + this.page);
		paramMap.put("lon", "" + bdLocation.getLongitude());
		paramMap.put("lat", "" + bdLocation.getLatitude());
		if (flag) {
			Map<String, String> resultMap = NetworkUtil.sendHttpPost(
					NetworkUtil.getHttpUrl(NetworkUtil
							.getRepairEnterpriseOnPageAction), paramMap);
			if (resultMap == null || resultMap.get("RESULT_CODE") != "0") {
				ms.what = 2;
			} else {
				String str = resultMap.get("REQ_RESULT");
				if (str != null) {
					// A parse failure throws out of this method, so the calling thread prints it
					// and no message is sent.
					ReturnInfo ri = JSON.parseObject(str, ReturnInfo.class);
					ms.what = 0;
					ms.obj = ri;
				} else {
					ms.what = 2;
				}
			}
		} else {
			ms.what = 1;
		}
		// The handler was created in a field initializer, so the message is handled on the thread
		// that built the fragment, not on this worker.
		this.repairHandler.sendMessage(ms);
	}

	private void setListerner() {
		eList.setOnRefreshListner(new CustomListView.OnRefreshListner() {
			@Override
			public void onRefresh() {
				// Resetting to 1 makes the handler's page==1 branch clear the list instead of
				// appending.
				page = 1;
				new Thread(new Runnable() {
					public void run() {
						try {
							getServiceList();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		});

		// 加载更多点击事件
		// 底部添加布局
		View footer = View.inflate(context, R.layout.footer, null);
		// Kept in a field so the handler can remove the footer once a load finishes.
		this.footView = footer;
		eList.setOnAddFootListener(new CustomListView.OnAddFootListener() {
			@Override
			public void addFoot() {
				eList.addFooterView(footer);

			}
		});

		// 加载数据
		eList.setOnFootLoadingListener(new CustomListView.OnFootLoadingListener() {
			@Override
			public void onFootLoading() {
				// Asks for whatever page the handler left in the field, one past the last page
				// loaded.
				new Thread(new Runnable() {
					public void run() {
						try {
							getServiceList();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		});
	}

	/**
	 * 说明：查询维修厂信息的handler
	 * */
	class RepairHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Built for every message but shown only on a failure.
			AlertDialog.Builder alert = new AlertDialog.Builder(context);
			alert.setTitle("提示");
			alert.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

						}
					});
			if (msg.what == 0) {
				ReturnInfo ri = (ReturnInfo) msg.obj;

				if (ri.isSuccess()) {
					FlipPageInfo fpi = ri.getFpi();
					// Trace: a reply for page 1 clears reList and refills it, then page becomes 2;
					// the next footer load requests 2, which is appended, and page becomes 3.
					page = fpi.getPage(); // 说明：更新当前页码
					List<TRepairEnterprise> tempList = new ArrayList<TRepairEnterprise>();
					// Each raw JSONObject in the page data is converted to a TRepairEnterprise
					// before merging.
					for (JSONObject jsonObj : (List<JSONObject>) fpi.getData()) {
						tempList.add(JSON.toJavaObject(jsonObj,
								TRepairEnterprise.class));
					}
					if (page == 1) { // 下拉操作
						reList.clear();
						reList.addAll(tempList);
						eList.onRefreshComplete();
						eList.onFootLoadingComplete();
						eList.removeFooterView(footView);
					} else { // 上拉加载更多操作
						reList.addAll(tempList);
						eList.onFootLoadingComplete();
						eList.removeFooterView(footView);
					}
					reAdapter.notifyDataSetChanged();
					page++;
				} else {
					// On failure the server's info text is shown and page is left as it was, so a
					// retry asks for the same page.
					alert.setMessage(ri.getInfo());
					alert.show();
				}
			} else if (msg.what == 1) {
				// 手机网络故障
				alert.setMessage("请检查您的网络或手机设置!");
				alert.show();
			} else {
				// 服务器异常
				alert.setMessage("服务器异常请稍后重试!");
				alert.show();
			}
		}
	}
}
