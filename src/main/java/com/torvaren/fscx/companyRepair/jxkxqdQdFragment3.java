/*
 * Shows a paged list of repair orders fetched from the server, filtered by the order type and
 * state taken from the fragment arguments, with the state defaulting to "7". Pull-to-refresh and
 * footer loading each start a background thread that calls getServiceList. That call sends one
 * Message to RepairHandler, which fills reDataList and the list's paging, or shows an alert. Here
 * page is advanced before the request and rolled back when the fetch itself fails. Every handled
 * message ends both loading states.
 */
package com.torvaren.fscx.companyRepair;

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

import com.alibaba.fastjson.JSON;
import com.torvaren.fscx.carRepair.pojo.ReturnInfo;
import com.torvaren.fscx.carRepair.pojo.TReturnData;
import com.torvaren.fscx.component.CustomListView;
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

public class jxkxqdQdFragment3 extends Fragment {
	private final String TAG = "com.torvaren.fscx.carRepair.AppointmentFragment";

	private CustomListView elist;

	private List<TReturnData> reDataList;

	private Context context;

	private RepairOrderAdapter orderAdapter;

	/**
	 * Created during field initialisation, so handleMessage runs on the looper of the thread that
	 * constructs the fragment, not on the worker threads.
	 */
	private RepairHandler repairHandler = new RepairHandler();
	
	/**
	 * Defaults used only without arguments; when arguments exist both fields take the Bundle
	 * values, which are null for missing keys.
	 */
	private String orType = "2";
	private String orState = "7";
	
	private int page = 1;
	private int UP_REFRESH = 1;//刷新
	private int DOWN_REFRESH = 2;//加载
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		context = getActivity();

		Bundle bl = getArguments();

		if (bl != null) {
			orType = bl.getString("APPOINTMENT_TYPE");
			orState = bl.getString("APPOINTMENT");
		}
		View view = getLayoutInflater(savedInstanceState).inflate(
				R.layout.untreated_make_an_appointment_activity, null);

		elist = (CustomListView) view.findViewById(R.id.order_list);
		reDataList = new ArrayList<TReturnData>();
		orderAdapter = new RepairOrderAdapter(getActivity(),
				R.layout.car_repair_order_item, reDataList);
		orderAdapter.setUserOrEpFlag(1);
		elist.setAdapter(orderAdapter);
		elist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> av, View view, int position,
					long id) {

				Intent intent = new Intent(context,
						JxkxqdShowActivity.class);

				Bundle bl = new Bundle();
				
				TReturnData rd = (TReturnData) av.getAdapter().getItem(position);
				
				bl.putString("orderId", rd.getDataId());
				
				bl.putString("orState", orState);
				
				intent.putExtras(bl);

				// Request code 3 is not checked: onActivityResult refreshes the tip count for
				// every result.
				startActivityForResult(intent, 3);
				
				// The clicked row is marked read locally right after the detail screen is
				// launched, and the adapter is asked to redraw.
				rd.setIsEpReaded(1);
				orderAdapter.notifyDataSetChanged();
			}
		});
		
		setListerner();
		refulsh();
		return view;
	}

	/**
	 * 刷新
	 */
	public void refulsh() {
		// An exception here is only printed; no message reaches the handler, so the list's loading
		// states are not ended by this path.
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

	/**
	 * 线程方法
	 * 
	 * @param refreshState 1刷新 2 加载
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	public void getServiceList(int refreshState)
			throws ClientProtocolException, IOException {
		Log.i(TAG, "getServiceList");
		boolean flag = NetworkUtil.isNetworkConnected(context);
		Message ms = new Message();
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("orState", orState);
		paramMap.put("orType", orType);
		// page is changed before the request is sent. Example: with page 2, DOWN_REFRESH sends
		// page 3. UP_REFRESH always sends 1.
		if(refreshState == UP_REFRESH){
			page = 1;
		}else{
			page = page + 1;
		}
		paramMap.put("page", "" + page);
		paramMap.put("userId", EnterpriseUtil.getInstance(getActivity())
				.getUserId());
		if (flag) {
			Map<String, String> resultMap = NetworkUtil.sendHttpPost(
					NetworkUtil.getHttpUrl(NetworkUtil.getJxkxqdAction),
					paramMap);
			// A reply counts only if RESULT_CODE is "0" and REQ_RESULT is present; otherwise the
			// message is code 2. No network gives code 1.
			if (resultMap != null && "0".equals(resultMap.get("RESULT_CODE"))) {
				String str = resultMap.get("REQ_RESULT");
				if (str != null) {
					ReturnInfo ri = JSON.parseObject(str, ReturnInfo.class);
					ms.what = 0;
					ms.obj = ri;
				} else {
					ms.what = 2;
				}
			} else {
				ms.what = 2;
			}
		} else {
			ms.what = 1;
		}
		// Only codes 1 and 2 roll back a load-more, so 3 returns to 2. A parsed reply keeps the
		// advanced page whether or not it reports success.
		if (ms.what != 0 && refreshState == DOWN_REFRESH) {
			page = page - 1;
		}
		repairHandler.sendMessage(ms);
	}

	/**
	 * 绑定监听事件
	 */
	private void setListerner() {
		elist.setOnRefreshListner(new CustomListView.OnRefreshListner() {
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
			
			public void addFoot() {
				Log.i(TAG, "addFoot");
				elist.addFooterView(null);
			}
		});
		elist.setOnFootLoadingListener(new CustomListView.OnFootLoadingListener() {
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
	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		TipUtil tipUtil = TipUtil.getInstance();
		EnterpriseUtil enterpriseUtil = EnterpriseUtil
				.getInstance(getActivity());
		tipUtil.refreshTipCount(getActivity(), 1, enterpriseUtil.getRId());

	}
	
	
	class RepairHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Log.i(TAG, "handleMessage");
			// A new builder is made per message; it is shown only on the error branches.
			android.app.AlertDialog.Builder alert = new AlertDialog.Builder(
					context);
			alert.setTitle("提示");
			alert.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

						}
					});
			
			if (msg.what == 0) {
				ReturnInfo ri = (ReturnInfo) msg.obj;
				
				if (ri.isSuccess()) {
					
					FlipPageFscx fsFpi = ri.getFsFpi();
					
					// Only a server page of exactly 1 clears the old rows; any other page,
					// including 0, appends to them.
					if (fsFpi.getPage() == 1) {
						reDataList.clear();
					}
					
					List<TReturnData> triList = AndroidUtil.transList(fsFpi.getData(),
							TReturnData.class);
					
					if (triList != null) {
						reDataList.addAll(triList);
					}
					
					orderAdapter.notifyDataSetChanged();
					
					// The list receives the server's current page and page count.
					elist.setPage(fsFpi.getPage());
					
					elist.setPages(fsFpi.getPages());
					
					elist.removeFooterView(null);
				} else {
					alert.setMessage(ri.getInfo());
					alert.show();
				}
			} else if (msg.what == 1) {
				alert.setMessage("请检查您的网络或手机设置!");
				alert.show();
			} else {
				alert.setMessage("服务器异常请稍后重试!");
				alert.show();
			}
			// Runs after every message, success or alert, so the pull and footer indicators both
			// stop in all three cases.
			elist.onRefreshComplete();
			elist.onFootLoadingComplete();
		}
	}

}
