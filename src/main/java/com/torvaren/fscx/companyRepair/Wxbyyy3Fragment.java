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
 * 已取消预约
 *
 */
public class Wxbyyy3Fragment extends Fragment {
	
	/**
	 * Kept as shown; it is used only as the log tag.
	 */
	private final String TAG = "com.torvaren.fscx.carRepair.AppointmentFragment";
	
	private Context context;
	private CustomListView elist;
	private RepairHandler repairHandler = new RepairHandler();  
	private String orType = "1"; //1 快修
	/**
	 * These defaults apply only when no arguments are set. With arguments, a missing key makes the
	 * field null.
	 */
	private String orState = "3"; // 1 未处理 2 已接受 3 已取消     
	private List<TReturnData> reDataList; // 返回的维修预约数据
	private RepairOrderAdapter orderAdapter;
	private Dialog dialog;
	private int page = 1; //当前页码
	private int UP_REFRESH = 1;
	private int DOWN_REFRESH = 2;
	private TUser user;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		Bundle arguments = getArguments();
		if (arguments != null) {
			// Sent as "orType" and "orState" with every list request, so they pick which
			// appointment list the server returns.
			orType = arguments.getString("APPOINTMENT_TYPE");
			orState = arguments.getString("APPOINTMENT");
			user = (TUser)arguments.getSerializable("T_USER");
		}
		View view = getLayoutInflater(savedInstanceState).inflate(R.layout.untreated_make_an_appointment_activity, null);
		
		elist = (CustomListView) view.findViewById(R.id.order_list);
		reDataList = new ArrayList<TReturnData>();
		orderAdapter = new RepairOrderAdapter(getActivity(), R.layout.car_repair_order_item,
				reDataList);
		orderAdapter.setUserOrEpFlag(1);
		elist.setAdapter(orderAdapter);
		
		elist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> av, View view, int position,
					long id) {
				Intent intent = new Intent(context, WxbyyyShowActivity.class);
	    		Bundle extras = new Bundle();
	    		// The item is read from the adapter the list reports, so the position lines up
	    		// even if header rows shift it.
	    		TReturnData rd = (TReturnData) av.getAdapter().getItem(position);
				extras.putString("orderId", rd.getDataId());
				extras.putString("orState", orState);
				intent.putExtras(extras);
				// onActivityResult ignores the request code. Any return from the detail screen
				// refreshes the tip counts.
				startActivityForResult(intent, 3);
				// Marked read locally at once so the row redraws without waiting for a reload.
				rd.setIsEpReaded(1);
				orderAdapter.notifyDataSetChanged();
			}
		});
		
		setListerner();
		refulsh();
		return view;
	}
	
	/**
	 * The request does network I/O, so it runs off the main thread. Exceptions are only printed
	 * and send no message, so no dialog appears.
	 */
	public void refulsh() {  
		new Thread(new Runnable() {
			@Override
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
	 * Must be called off the main thread. UP_REFRESH resets to page 1. Any other state asks for
	 * the next page, e.g. after pages 1 and 2 are shown a footer load requests page 3.
	 */
	private void getServiceList(int refreshState)
			throws ClientProtocolException, IOException {
		Log.i(TAG, "getServiceList");

		boolean networkConnected = NetworkUtil.isNetworkConnected(context);
		Message message = new Message();
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("orState", orState);
		paramMap.put("orType", orType);

		int reqPage;
		if (refreshState == UP_REFRESH) {
			reqPage = 1;
		} else {
			reqPage = page + 1;
		}
		paramMap.put("page", reqPage + "");
		//企业用户ID
		paramMap.put("userId", EnterpriseUtil.getInstance(getActivity()).getUserId());
		
	 	
		if (networkConnected) {
			Map<String, String> resultMap = NetworkUtil.sendHttpPost(
					NetworkUtil.getHttpUrl(NetworkUtil.getJxkxqdAction), paramMap);
			// Only RESULT_CODE "0" counts as success. what 0 carries the parsed ReturnInfo, 1
			// means no network, 2 means the request failed.
			if (resultMap != null && "0".equals(resultMap.get("RESULT_CODE"))) {
				String resultStr = resultMap.get("REQ_RESULT");
				if (resultStr != null) {
					ReturnInfo ri = JSON.parseObject(resultStr,ReturnInfo.class);
					message.what = 0;
					message.obj = ri;
				} else {
					message.what = 2;
				}
			} else {
				message.what = 2;
			}
		} else {
			message.what = 1;
		}
		// repairHandler is created with the fragment, so this message is handled on that thread's
		// looper. The UI work in handleMessage relies on it being the main thread.
		repairHandler.sendMessage(message);
	}
	
	private void setListerner() {
		elist.setOnRefreshListner(new CustomListView.OnRefreshListner() {
			
			@Override
			public void onRefresh() {
				Log.i(TAG, "onRefresh");
				new Thread(new Runnable() {
					@Override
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
				elist.addFooterView(null);

			}
		});
		
		elist.setOnFootLoadingListener( new CustomListView.OnFootLoadingListener() {
			@Override
			public void onFootLoading() {
				
				new Thread(new Runnable() {
					@Override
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
	
	
	/**
	 * Turns request results into list updates or a one-button alert.
	 */
	class RepairHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Log.i(TAG, "handleMessage");
			AlertDialog.Builder alert = new AlertDialog.Builder(context);
			alert.setTitle("提示");
			alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {}
			});
			if (msg.what == 0) {
				ReturnInfo ri = (ReturnInfo) msg.obj;
				if (ri.isSuccess()) {
					FlipPageFscx fsFpi = ri.getFsFpi();
					// Page 1 replaces the list, so a pull refresh does not duplicate rows. Later
					// pages append.
					if (fsFpi.getPage() == 1) {
						reDataList.clear();
					}
					List<TReturnData> triList = AndroidUtil.transList(fsFpi.getData(), TReturnData.class);
					if (triList != null) {
						reDataList.addAll(triList);
					}
					
					orderAdapter.notifyDataSetChanged();
					
					// page and pages let the list decide whether more can be loaded.
					elist.setPage(fsFpi.getPage());
					elist.setPages(fsFpi.getPages());
					page = fsFpi.getPage();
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
			// Both completions are called whichever gesture started the load, on every reply.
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
	 * Reuses a hidden dialog when one exists, otherwise builds a new one. Failures while showing
	 * are only printed.
	 */
	public void createDialog(String loadingLabel) {
		try {
			if(dialog != null && !dialog.isShowing()) {
				dialog.show();
			}
			else {
				LoadingDialog loadDialog = LoadingDialog.getInstance(context);
				dialog = loadDialog.createLoadingDialog(loadingLabel);
				dialog.show();
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public void dismissDialog() {
		if(dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			// Cleared so the next createDialog builds a fresh dialog rather than reshowing this
			// one.
			dialog = null;
		}
	}
}
