/*
 * Lists repair enterprises near the user for a chosen vehicle brand, with pull-to-refresh and
 * page-by-page loading. When its view is created, the fragment fetches the user's cars on a worker
 * thread. UserCarHandler then opens CarSelectedPopActivity, passing the car list when there is
 * one. When the picker returns QUERY_BEGIN, brand data is stored and getServiceList posts a page
 * request. RepairHandler replaces or appends rows depending on the returned page. Worker threads
 * and handlers share page, and both handlers use message codes 0 for a parsed reply, 1 for no
 * network and 2 for a server failure.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.torvaren.fscx.carRepair.pojo.FlipPageInfo;
import com.torvaren.fscx.carRepair.pojo.ReturnInfo;
import com.torvaren.fscx.carRepair.pojo.TRepairEnterprise;
import com.torvaren.fscx.carRepair.pojo.TUserCar;
import com.torvaren.fscx.component.CustomListView;
import com.torvaren.util.AndroidUtil;
import com.torvaren.util.NetworkUtil;
import com.torvaren.util.UserUtil;
import com.solvano.travel.R;
import com.solvano.travel.app.ETApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;

public class QualifiedEnterprisesFragment extends Fragment 
{
	private View view;
	private Context context; 
	/**
	 * Read once when the view is created; every page request sends its longitude and latitude.
	 */
	private BDLocation bdLocation;
	private CustomListView eList;
	private List<TRepairEnterprise> reList;
	private RepairEnterpriseAdapter reAdapter;
	/**
	 * Handlers built at field initialization bind to the Looper of the thread that constructs the
	 * fragment, so dialogs and list updates run there rather than on the worker threads.
	 */
	private RepairHandler repairHandler = new RepairHandler();
	private UserCarHandler userCarHandler = new UserCarHandler();
	private String vehBrandId;
	private String vehBrand;
	private String vehBrandNumPlate;
	private View footView;
	/**
	 * Next page to request. Pull-to-refresh resets it to 1; RepairHandler sets it from the server
	 * reply and then increments it.
	 */
	private Integer page = 1 ;
	private ArrayList<TUserCar> userCarList;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		context = this.getActivity();
		
		view = this.getLayoutInflater(savedInstanceState).inflate(R.layout.car_repair_qualified_enterprises_fragment, null);
		
		bdLocation = AndroidUtil.getBdLocation((ETApplication)this.getActivity().getApplication());

		eList = (CustomListView)view.findViewById(R.id.qeList);

		reList = new ArrayList<TRepairEnterprise>();
		
		reAdapter = new RepairEnterpriseAdapter(context, R.layout.car_repair_enterprise_item, reList);
		
		eList.setAdapter(reAdapter);
		
		eList.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,	int position, long id) 
			{
				// The enterprise is read from the row's tag rather than from reList by position.
				TRepairEnterprise re = (TRepairEnterprise)view.getTag();
				
				Intent intent = new Intent(context, EnterpriseDetails.class);
				
				intent.putExtra("repairEnterprise", re);
				// Brand and plate stay null until the car picker returns QUERY_BEGIN with data.
				intent.putExtra("vehBrand", vehBrand);
				intent.putExtra("vehBrandNumPlate", vehBrandNumPlate);
				
				context.startActivity(intent);
			}
		});
		
		setListerner();
		
		// Network work runs off the main thread; its result reaches the UI only through
		// userCarHandler.
		new Thread(new Runnable() 
		{
			@Override
			public void run() 
			{
				try 
				{
					getUserCarList();
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			}
		}).start();
		
		return view;
	}
	
	/**
	 * Flag 0 opens the picker with empty extras; any other flag also passes userCarList. Both use
	 * request code 99, which onActivityResult checks.
	 */
	private void showDialog(int flag){
		if(flag == 0){
			Intent i = new Intent(getActivity(), CarSelectedPopActivity.class);
			Bundle b = new Bundle();
			i.putExtras(b);
			startActivityForResult(i, 99);
		}else{
			Intent i = new Intent(getActivity(), CarSelectedPopActivity.class);
			Bundle b = new Bundle();
			b.putSerializable("userCarList", userCarList);
			i.putExtras(b);
			startActivityForResult(i, 99);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 99){
	        // CLOSE_PARENT_CODE closes the host activity. QUERY_BEGIN with data stores the chosen
	        // brand and starts a search at the current page value.
	        if (resultCode == CarSelectedPopActivity.CLOSE_PARENT_CODE ) {
	            getActivity().finish();
	        }else if (resultCode == CarSelectedPopActivity.QUERY_BEGIN ){
	        	if(data != null){
	        		Bundle bu = data.getExtras();
	        		this.vehBrandId = bu.getString("vehBrandId");
	        		this.vehBrand = bu.getString("vehBrand");
	        		this.vehBrandNumPlate = bu.getString("vehBrandNumPlate");
	        		new Thread(new Runnable() 
	        		{
	        			@Override
	        			public void run() 
	        			{
	        				try 
	        				{
	        					getServiceList();
	        				} 
	        				catch (Exception e) 
	        				{
	        					e.printStackTrace();
	        				}
	        			}
	        		}).start();
	        	}
	        }
		}
	}
	
	/**
	 * 根据页面查询上拉列表
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	private void getServiceList() throws ClientProtocolException, IOException {
		// 从管理端查询数据
		boolean flag = NetworkUtil.isNetworkConnected(context);
		// The message code is 0 with the parsed reply, 2 when the reply or its body is missing,
		// and 1 when offline.
		Message ms = new Message();
		Map<String, String> paramMap = new HashMap<String, String>();
		// Sends the current page, the chosen brand id under key "vehbarnd" and the stored
		// location.
		paramMap.put("page", page + "");
		paramMap.put("vehbarnd", vehBrandId);
		paramMap.put("lon", bdLocation.getLongitude() + "");
		paramMap.put("lat", bdLocation.getLatitude() + "");
		if (flag) {
			Map<String, String> resultMap = NetworkUtil.sendHttpPost(
					NetworkUtil.getHttpUrl(NetworkUtil.getRepairEnterpriseOnPageAction),
					paramMap);
			if (resultMap != null && resultMap.get("RESULT_CODE") == "0") {
				// 请求成功，解析返回结果
				String reqResult = resultMap.get("REQ_RESULT");
				if (reqResult != null) {
					ReturnInfo ri = JSON.parseObject(reqResult,
							ReturnInfo.class);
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
		repairHandler.sendMessage(ms);
	}
	
	private void getUserCarList() throws ClientProtocolException, IOException 
	{
		boolean flag = NetworkUtil.isNetworkConnected(context);
		Message ms = new Message();
		Map<String, String> paramMap = new HashMap<String, String>();
		
		// The cars are requested for the user id held by the UserUtil singleton.
		paramMap.put("userId", UserUtil.getInstance(context).getUserId());
		
		if (flag) 
		{
			Map<String, String> resultMap = NetworkUtil.sendHttpPost(NetworkUtil.getHttpUrl(NetworkUtil.getUserCarListAction),paramMap);
			if (resultMap != null && resultMap.get("RESULT_CODE") == "0") {
				// 请求成功，解析返回结果
				String reqResult = resultMap.get("REQ_RESULT");
				if (reqResult != null) {
					ReturnInfo ri = JSON.parseObject(reqResult,
							ReturnInfo.class);
					ms.what = 0;
					ms.obj = ri;
				}
			} else {
				ms.what = 2;
			}
		} else {
			ms.what = 1;
		}
		
		userCarHandler.sendMessage(ms);
	}
	
	private void setListerner() {
		// 下拉刷新数据
		eList.setOnRefreshListner(new CustomListView.OnRefreshListner() {
			@Override
			public void onRefresh() {
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							// Resetting to 1 makes RepairHandler replace the list instead of
							// appending to it.
							page = 1 ;
							getServiceList();
						} catch (Exception e) {
							e.printStackTrace();
							// Sending code 2 on failure makes RepairHandler stop the refresh and
							// footer indicators and show the server error.
							repairHandler.sendEmptyMessage(2);
						}
					}
				}).start();
			}
		});
		// 加载上拉事件
		View footer = View.inflate(context, R.layout.footer, null);
		// Kept in a field so RepairHandler can remove this footer after each load.
		footView = footer ;
		eList.setOnAddFootListener(new CustomListView.OnAddFootListener() {
			@Override
			public void addFoot() {
				eList.addFooterView(footer);
			}
		});
		eList.setOnFootLoadingListener(new CustomListView.OnFootLoadingListener() {
			@Override
			public void onFootLoading() {
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							// No reset here: page already holds the value RepairHandler advanced,
							// so this loads the following page.
							getServiceList();
						} catch (Exception e) {
							e.printStackTrace();
							repairHandler.sendEmptyMessage(2);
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
			AlertDialog.Builder alert = new AlertDialog.Builder(context);
			alert.setTitle("提示");
			alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			// 判断是否返回列表
			if (msg.what == 0) {
				ReturnInfo ri = (ReturnInfo) msg.obj;
				// 判断请求是否成功
				if (ri.isSuccess()) {
					FlipPageInfo fpi = ri.getFpi();
					// The returned page decides the mode: page 1 clears and refills the list, and
					// page 3 appends. The later page++ makes the next footer load ask for page 4.
					page = fpi.getPage();
					List<TRepairEnterprise> tempList = new ArrayList<TRepairEnterprise>();
					// Each element of the page data is converted from a JSON object to an
					// enterprise, one at a time.
					for (JSONObject jsonObj : (List<JSONObject>) fpi.getData()) {
						TRepairEnterprise temp = JSON.toJavaObject(jsonObj,
								TRepairEnterprise.class);
						tempList.add(temp);
					}
					// 判断操作，上拉还是下拉
					if (page == 1) {
						// 重置list
						reList.clear();
						reList.addAll(tempList);
						eList.onRefreshComplete();
						eList.onFootLoadingComplete();
						//去掉列表的foot
						eList.removeFooterView(footView);
					} else {
						reList.addAll(tempList);
						eList.onFootLoadingComplete();
						//去掉列表的foot
						eList.removeFooterView(footView);
					}
					//通知数据更新完成
					reAdapter.notifyDataSetChanged();
					// Gives the list the reply's current page and total page count.
					eList.setPage(fpi.getPage());
					eList.setPages(fpi.getPages());
					page++;
				} else {
					alert.setMessage(ri.getInfo());
					alert.show();
				}
			} else if (msg.what == 1) {
				alert.setMessage("请检查您的网络或手机设置!");
				alert.show();
			} else {
				// For a server failure, both loading indicators stop before the error dialog
				// shows.
				eList.onRefreshComplete();
				eList.onFootLoadingComplete();
				alert.setMessage("服务器异常请稍后重试!");
				alert.show();
			}
		}
	}
	
	class UserCarHandler extends Handler 
	{
		@Override
		public void handleMessage(Message msg) 
		{
			super.handleMessage(msg);
			AlertDialog.Builder alert = new AlertDialog.Builder(context);
			
			alert.setTitle("提示");
			alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			// 判断是否返回列表
			if (msg.what == 0) 
			{
				ReturnInfo ri = (ReturnInfo) msg.obj;
				// 判断请求是否成功
				if (ri.isSuccess()) 
				{
					// The reply's data list becomes the user's cars. A non-empty list opens the
					// picker with the cars; otherwise it opens with none.
					userCarList = (ArrayList<TUserCar>)AndroidUtil.transList(ri.getDataList(), TUserCar.class);
					if(userCarList != null&&userCarList.size()>0){
						showDialog(2);
					}else{
						showDialog(0);
					}
				} 
				else 
				{
					alert.setMessage(ri.getInfo());
					alert.show();
				}
			} 
			else if (msg.what == 1) {
				alert.setMessage("请检查您的网络或手机设置!");
				alert.show();
			} 
			else 
			{
				alert.setMessage("服务器异常请稍后重试!");
				alert.show();
			}
		}
	};
}
