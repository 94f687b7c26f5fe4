/*
 * Shows a paged list of repair enterprises fetched from the server around the device's Baidu
 * location. Each fetch runs getServiceList on a new background thread, which posts its outcome as
 * a Message to RepairHandler. The handler runs on the thread that created it and turns the result
 * into list updates or an alert dialog. The page field is shared by the worker threads and the
 * handler: the handler sets it from the response and then increments it, so the next footer load
 * asks for the following page. Tapping a row opens EnterpriseDetails with that row's enterprise.
 */
package com.zk.carRepair;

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

public class AllEnterprisesFragment extends Fragment {

	private RepairEnterpriseAdapter reAdapter;

	private CustomListView eList;
	private List<TRepairEnterprise> reList;

	/**
	 * Read once in onCreateView; its longitude and latitude go out with every request, including
	 * refreshes and footer loads.
	 */
	private BDLocation bdLocation;

	
	private TextView et;
	
	private Context context;

	private RepairHandler repairHandler = new RepairHandler();

	/**
	 * Page number sent with the next request. A refresh resets it to 1, and after each successful
	 * response the handler sets it to the returned page plus one, so a response for page 2 leaves
	 * it at 3.
	 */
	private Integer page = 1;
	
	/**
	 * Holds the footer inflated in setListerner so the handler can remove the same view that
	 * addFoot added.
	 */
	private View footView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		context = getActivity();

		View view = this.getLayoutInflater(savedInstanceState).inflate(
				R.layout.car_repair_qualified_enterprises_fragment, null);

		bdLocation = AndroidUtil
				.getBdLocation((ETApplication) getActivity().getApplication());

		eList = (CustomListView) view.findViewById(R.id.qeList);

		reList = new ArrayList<TRepairEnterprise>();
		reAdapter = new RepairEnterpriseAdapter(context,
				R.layout.car_repair_enterprise_item, reList);

		eList.setAdapter(reAdapter);

		eList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int arg2,
					long arg3) {

				// The enterprise is read from the tapped row view's tag, not looked up by
				// position, and is passed to EnterpriseDetails as the "repairEnterprise" extra.
				TRepairEnterprise re = (TRepairEnterprise) v.getTag();

				Intent intent = new Intent(context, EnterpriseDetails.class);
				intent.putExtra("repairEnterprise", re);
				context.startActivity(intent);

			}
		});
		setListerner();
		
		// The first load runs off the main thread because sendHttpPost does network I/O. Any
		// exception is reported to the handler as a server error (what 2).
		new Thread(new Runnable() {
			public void run() {
				try {
					getServiceList();
				} catch (Exception e) {
					e.printStackTrace();
					repairHandler.sendEmptyMessage(2);
				}
			}
		}).start();
		

		return view;
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only request code 1 with RESULT_OK is handled; its "returnName" extra is written into
		// et.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			String returnName = data.getStringExtra("returnName");
			et.setText(returnName);
		}

	}



	/**
	 * Builds the page, lon and lat parameters, posts them only when a network is connected, and
	 * sends one Message. It is what 0 with the parsed ReturnInfo on success, 1 with no network,
	 * and 2 when the post yields no usable result. No UI work happens here, because this runs on a
	 * worker thread.
	 */
	private void getServiceList() throws ClientProtocolException, IOException {

		boolean flag = NetworkUtil.isNetworkConnected(context);

		Message ms = new Message();

		Map paramMap = new HashMap();

		paramMap.put("page", "" + page);

		paramMap.put("lon", bdLocation.getLongitude() + "");
		paramMap.put("lat", bdLocation.getLatitude() + "");

		if (flag) {

			Map<String, String> resultMap = NetworkUtil.sendHttpPost(NetworkUtil
					.getHttpUrl(NetworkUtil.getRepairEnterpriseOnPageAction),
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
	

	private void setListerner(){
	
		  eList.setOnRefreshListner(new com.torvaren.fscx.component.CustomListView.OnRefreshListner(){
		    	
		    	public void onRefresh(){
			new Thread(new Runnable() {
					
					public void run() {
					
						try {
							// A refresh restarts at page 1 so that the handler replaces the list
							// instead of appending to it. Exceptions in this thread are only
							// printed and send no message.
							page = 1;
							getServiceList();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
		 });
		  // Inflated once and captured by addFoot, so adding and removing the footer always act on
		  // the same view.
		  View  footer = View.inflate(context, R.layout.footer,null); 
		  footView = footer;
		 
		    eList.setOnAddFootListener(new CustomListView.OnAddFootListener() {
				public void addFoot() {
					eList.addFooterView(footer);
					
				}
			});	
		    eList.setOnFootLoadingListener(new CustomListView.OnFootLoadingListener() {
				
				public void onFootLoading() {
					new Thread(new Runnable() {
							public void run() {
								try {
									// Uses the current page, which the handler already moved past
									// the last loaded page.
									getServiceList();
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
			
			 // A new builder is made for every message, but it is shown only on the error
			 // branches.
			 AlertDialog.Builder alert = new AlertDialog.Builder(context);
			 alert.setTitle("提示");
			 alert.setPositiveButton("确定", new
			  DialogInterface.OnClickListener() { public void onClick(DialogInterface
			  dialog, int which) {  } });
			 
			if (msg.what == 0) {

				ReturnInfo ri = (ReturnInfo) msg.obj;

				if (ri.isSuccess()) {

					FlipPageInfo fpi = ri.getFpi();
					page = fpi.getPage();
					List<TRepairEnterprise> tempList=new ArrayList<TRepairEnterprise>();
					// Each element of the response data is cast to a JSONObject and converted to
					// TRepairEnterprise before it touches reList.
					for(JSONObject jsonObj:(List<JSONObject>) fpi.getData()){
						tempList.add(JSON.toJavaObject(jsonObj,TRepairEnterprise.class));
					}
					// Page 1 replaces the rows and ends both the refresh and the footer-loading
					// states. Later pages only append and end footer loading.
					if(page==1){
						reList.clear();
						reList.addAll(tempList);
						eList.onRefreshComplete();
						eList.onFootLoadingComplete();
						eList.removeFooterView(footView);
				    }else{
				    	reList.addAll(tempList);
				    	eList.onFootLoadingComplete();
				   	    eList.removeFooterView(footView);
				    }
					reAdapter.notifyDataSetChanged();
					// Moves past the page just shown, so after page 1 arrives page becomes 2 for
					// the next footer load.
					page++;
                  
				} else {
					alert.setMessage(ri.getInfo());
					alert.show();
					eList.onRefreshComplete();
					eList.onFootLoadingComplete();
				}

			} else if (msg.what == 1) {

				 // what 1 means no network. The final else handles 2 and any other value.
				 alert.setMessage("请检查您的网络或手机设置!");
				 alert.show();
				eList.onRefreshComplete();
				eList.onFootLoadingComplete();
			} else {

				alert.setMessage("服务器异常请稍后重试!");
				alert.show();
				eList.onRefreshComplete();
				eList.onFootLoadingComplete();
			}

		}

	}

}
