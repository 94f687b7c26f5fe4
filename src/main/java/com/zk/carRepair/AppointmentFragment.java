/*
 * Lists the current user's repair orders of one type and state, paged from the server into a
 * pull-to-refresh list. Loads run getServiceList on a new thread with either UP_REFRESH (page 1)
 * or DOWN_REFRESH (the next page). Each load posts one Message to RepairHandler, which replaces or
 * appends rows, toggles the empty-list tip and then ends the list's refresh and footer-loading
 * states. Opening an order starts a detail activity with request code 78, and a result code of 1
 * reloads page 1 and notifies the registered listener.
 */
package com.zk.carRepair;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.torvaren.fscx.carRepair.pojo.ReturnInfo;
import com.torvaren.fscx.carRepair.pojo.TReturnData;
import com.torvaren.fscx.component.CustomListView;
import com.torvaren.util.AndroidUtil;
import com.torvaren.util.FlipPageFscx;
import com.torvaren.util.NetworkUtil;
import com.torvaren.util.TipUtil;
import com.torvaren.util.UserUtil;
import com.solvano.travel.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.elbedor.util.Log;

import org.apache.http.client.ClientProtocolException;

public class AppointmentFragment extends Fragment {
	
	private Context context;
	private final String TAG = "com.torvaren.fscx.carRepair.AppointmentFragment";
	private RepairOrderAdapter orderAdapter;

	private CustomListView elist;

	private RepairHandler repairHandler = new RepairHandler();
	
	private List<TReturnData> reDataList;

	/**
	 * Defaults used only when the fragment has no arguments. With arguments, both are replaced by
	 * the "APPOINTMENT_TYPE" and "APPOINTMENT" strings, and both are sent with every request.
	 */
	private String orType = "1";
	private String orState = "1";
	/**
	 * Set to the page of each successful response. The list view's own page and page count also
	 * come from the server response.
	 */
	private volatile int page = 1;
	
	
	
	private TextView no_data_tip_tv;
	
	// 重新加载第一页的标记值
	private int UP_REFRESH = 1;
	// 加载下一页的标记值
	private int DOWN_REFRESH = 2;
	
	private FragmentActivity activity;
	
	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		context = getActivity();
		activity = getActivity();
		
		// Arguments are read on every onCreateView, so a recreated view keeps the same type and
		// state.
		Bundle bl = getArguments();
		if (bl != null) {
			orType = bl.getString("APPOINTMENT_TYPE");
			orState = bl.getString("APPOINTMENT");

		}		
		
		View view = this.getLayoutInflater(savedInstanceState).inflate(
				R.layout.untreated_make_an_appointment_activity, null);
		
		no_data_tip_tv = (TextView) view.findViewById(R.id.no_data_tip_tv);
		
		elist = (CustomListView) view.findViewById(R.id.order_list);
		
		reDataList = new ArrayList<TReturnData>();

		orderAdapter = new RepairOrderAdapter(getActivity(),
				R.layout.car_repair_order_item, reDataList);
		
		elist.setAdapter(orderAdapter);
		elist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			public void onItemClick(AdapterView<?> av, View view,int position, long id) {
				// The tapped order comes from the adapter by position. Type "1", and type "2"
				// unless the state is "5", open CarRepairAppointmentDetailsActivity. Every other
				// combination opens QuickServerGrabASingleActivity, and each one gets the order's
				// id as "orderId".
				TReturnData rd = (TReturnData) ((Adapter) av.getAdapter()).getItem(position);
				//根据订单类型和状态打开对应的页面
				if("1".equals(orType)){
					Intent intent = new Intent(context, CarRepairAppointmentDetailsActivity.class);
					
					Bundle bl = new Bundle();
					bl.putString("orderId", rd.getDataId());
					intent.putExtras(bl);
					
					// Started from the fragment rather than the activity, so the result returns to
					// this fragment's onActivityResult under request code 78.
					AppointmentFragment.this.startActivityForResult(intent,78);
				}else if("2".equals(orType) && !"5".equals(orState)){
					Intent intent = new Intent(context, CarRepairAppointmentDetailsActivity.class);
					
					Bundle bl = new Bundle();
					bl.putString("orderId", rd.getDataId());
					intent.putExtras(bl);
					
					AppointmentFragment.this.startActivityForResult(intent,78);
				}else{
					
					Intent intent = new Intent(context, QuickServerGrabASingleActivity.class);
					
					Bundle bl = new Bundle();
					bl.putString("orderId", rd.getDataId());
					intent.putExtras(bl);
					
					AppointmentFragment.this.startActivityForResult(intent,78);
					
				}
			
				// Marks the order as read locally and redraws it at once.
				rd.setIsUserReaded(1);
				orderAdapter.notifyDataSetChanged();
				
			}
		});
		setListerner();

		// The first load always fetches page 1. An exception here is reported to the handler as a
		// server error (what 2).
		new Thread(new Runnable() {
			public void run() {
				try {
					getServiceList(UP_REFRESH);
				} catch (Exception e) {
					e.printStackTrace();
					repairHandler.sendEmptyMessage(2);
				}
			}
		}).start();

		return view;
	}

	/**
	 * Sends orType, orState, page and userId, posting only when a network is connected, and sends
	 * one Message. It is what 0 with the parsed ReturnInfo, 1 without network, and 2 when the post
	 * yields no usable result. Runs on a worker thread, so the list is not touched here.
	 */
	private void getServiceList(int refreshState) throws ClientProtocolException, IOException {

		boolean flag = NetworkUtil.isNetworkConnected(context);

		Message ms = new Message();

		Map paramMap = new HashMap();

		paramMap.put("orType", orType);
		paramMap.put("orState", orState);
		// UP_REFRESH requests page 1. Any other state requests the page after the last loaded one,
		// so after page 3 a footer load requests page 4.
		int reqPage;
		if (refreshState == UP_REFRESH) {
			reqPage = 1;
		} else {
			reqPage = page + 1;
		}

		paramMap.put("page", reqPage + "");
		// The user id comes from UserUtil on each request, so it reflects the signed-in user at
		// the time of the load.
		paramMap.put("userId", UserUtil.getInstance(context).getUserId());

		if (flag) {

			Map<String, String> resultMap = NetworkUtil.sendHttpPost(NetworkUtil
					.getHttpUrl(NetworkUtil.getRepairAppointAboutListAction),
					paramMap);

			if (resultMap == null || resultMap.get("RESULT_CODE") != "0") {

				ms.what = 2;

			} else {
				String str = resultMap.get("REQ_RESULT");

				if (str != null) {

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

		repairHandler.sendMessage(ms);
	}

	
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
				elist.addFooterView(null);
				
			}
		});	
		// Footer loads pass DOWN_REFRESH, so they request page plus one. Exceptions in this thread
		// are only printed and send no message.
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
				}});
		

	}


	class RepairHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			Log.i(TAG, "handleMessage");

			AlertDialog.Builder alert = new AlertDialog.Builder(context);
			alert.setTitle("提示");
			alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					

				}
			});

			if (msg.what == 0) {

				ReturnInfo ri = (ReturnInfo) msg.obj;

				if (ri.isSuccess()) {

					FlipPageFscx fsFpi = ri.getFsFpi();
					// Stores the server's page, not the requested one, so the next DOWN_REFRESH
					// asks for the page after what actually arrived.
					page = fsFpi.getPage();
					// Page 1 clears the old rows before the new ones are appended, so a refresh
					// replaces the list while later pages extend it.
					if (fsFpi.getPage() == 1) {
					
						reDataList.clear();
						
					}
					 // A null converted list adds no rows, but the adapter is still notified.
					 List<TReturnData> triList = AndroidUtil.transList(fsFpi.getData(),TReturnData.class);
					if(triList != null){
						reDataList.addAll(triList);
					}
					orderAdapter.notifyDataSetChanged();
					
					// Checked after the update, so a refreshed page 1 with no orders shows the tip
					// and any nonempty result hides it.
					if(orderAdapter.getCount() == 0){
						
						no_data_tip_tv.setVisibility(View.VISIBLE);
					}else{
						
						no_data_tip_tv.setVisibility(View.GONE);
					}
					
					// Gives the list view the server's page and total page count, for example page
					// 2 of 5.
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
			// Reached on every outcome, including errors, so refresh and footer loading always
			// end.
			elist.onRefreshComplete();
			elist.onFootLoadingComplete();
		} 
	} 
	
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only request 78 with result code 1 reloads page 1 and tells xxlistener to update. The
		// tip count is refreshed after any result.
		if (requestCode == 78 && resultCode == 1) {
			
			new Thread(new Runnable() {
				public void run() {
					try {
						getServiceList(UP_REFRESH);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();

			if(xxlistener != null)
				xxlistener.startUpdateInfoList();
		}

		TipUtil tipUtil = TipUtil.getInstance();
		UserUtil userUtil = UserUtil.getInstance(context);
		tipUtil.refreshTipCount(context, 0, userUtil.getUserId());
	}


	/**
	 * Optional; while it is null, a result of 1 only reloads this list.
	 */
	public QuickServerGrabASingleActivity.ToUpdateCancerInfoListListener xxlistener;

	public void setToUpdateCancerInfoListListener(
			QuickServerGrabASingleActivity.ToUpdateCancerInfoListListener listener) {

		xxlistener = listener;

	}
	
	/**
	 * Lets outside code reload page 1 on a background thread.
	 */
	public void startUpdateDate(){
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

}
