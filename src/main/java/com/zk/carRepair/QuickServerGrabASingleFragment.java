/*
 * Lists repair enterprises for one order in a CustomListView, fetched on a background DataThread
 * with the order id, the current location and the orderSort argument. Tapping a row sends a second
 * request for that enterprise's details, and the phone icon on a row places a call. Both requests
 * report back through the single DataHandler, so the shared queryFlag field decides whether a
 * reply is the list ("0") or a detail ("1"). The list replies are appended to enterpriseList,
 * which the adapter shows.
 */
package com.zk.carRepair;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.torvaren.fscx.carRepair.pojo.ReturnInfo;
import com.torvaren.fscx.carRepair.pojo.TRepairEnterprise;
import com.torvaren.fscx.component.CustomListView;
import com.torvaren.util.AndroidUtil;
import com.torvaren.util.CommandAdapter;
import com.torvaren.util.DataHandler;
import com.torvaren.util.DataThread;
import com.torvaren.util.FlipPageFscx;
import com.torvaren.util.NetworkUtil;
import com.solvano.travel.R;
import com.solvano.travel.app.ETApplication;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuickServerGrabASingleFragment extends Fragment{

	private CustomListView clv;
	private Context context;
	private List<TRepairEnterprise> enterpriseList;
	private CommandAdapter<TRepairEnterprise> enterAdapter;
	private DataHandler handler;
	private BDLocation bdLocation;
	private ProgressDialog progressDialog;
	private String orderId;
	private String orderSort = "0";
	/**
	 * Decides how the next successful reply is routed. A row tap sets it to "1", and it returns to
	 * "0" once a detail reply has been handled.
	 */
	private String queryFlag = "0";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.quick_server_order_enterprise, container, false);
		try{
			// Everything here runs in one try block, so an exception at any step leaves the rest
			// of the setup undone while the inflated view is still returned.
			bdLocation = AndroidUtil.getBdLocation((ETApplication)getActivity().getApplication());
			Bundle bl = getArguments();
			orderId = bl.getString("orderId");
			orderSort = bl.getString("orderSort");
			context = getActivity();
			clv = (CustomListView)view.findViewById(R.id.qeList);
			
			enterpriseList = new ArrayList<TRepairEnterprise>();
			enterAdapter = new CommandAdapter<TRepairEnterprise>(getActivity(), R.layout.quick_server_enterprise_item, enterpriseList);
			enterAdapter.setCommandAdapterListener(new CommandAdapter.CommandAdapterListener<TRepairEnterprise>() {
				@Override
				public void setView(LinearLayout l, TRepairEnterprise data, int position) {
					TextView nameTv = (TextView)l.findViewById(R.id.enterprise_name);
					TextView addrTv = (TextView)l.findViewById(R.id.enterprise_addr);
					TextView priceTv = (TextView)l.findViewById(R.id.enterprise_price);
					TextView disTv = (TextView)l.findViewById(R.id.enterprise_distance);
					TextView gradeTv = (TextView)l.findViewById(R.id.enterprise_eval);
					ImageView telImageView = (ImageView)l.findViewById(R.id.tel_btn);
					
					// The listener reads the enterprise from the view's tag rather than capturing
					// data, because setTag(data) below binds each row's current item to its icon.
					telImageView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							 if(v.getTag() !=null){
								 TRepairEnterprise enterprise = (TRepairEnterprise)v.getTag();
								 // An empty or missing phone number shows a toast instead of
								 // dialing. ACTION_CALL dials straight away and needs the
								 // call-phone permission.
								 if(enterprise!=null&&enterprise.getReTel()!=null&&!enterprise.getReTel().equals("")){
									Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + enterprise.getReTel()));
									context.startActivity(intent);
								 }
								 else{
									 Toast.makeText(context, "暂无该企业电话!", Toast.LENGTH_LONG).show();
								 }
							 }
							
						}
					});
					
					if(data !=null){
						try{
							if(data.getReName() !=null){
								nameTv.setText(data.getReName());
							}
							if(data.getReAddr() !=null){
								addrTv.setText("地址："+data.getReAddr());
							}
							if(data.getOffer() !=null){
								priceTv.setText("报价："+data.getOffer());
							}else{
								priceTv.setText("报价："+"无报价");
							}
							if(data.getDistance() !=null){
								// Distances under 1000 are shown with an M suffix. Others are
								// divided by 1000 and formatted with "#.00"; for example, 1500
								// becomes "1.50KM".
								if((data.getDistance().intValue()) < 1000){
									disTv.setText("距离："+data.getDistance().toString() + "M");
								}
								else{
									DecimalFormat df = new DecimalFormat("#.00");
									disTv.setText("距离："+df.format(data.getDistance().intValue()/1000.0)+ "KM");
								}
								
							}else{
								disTv.setText("距离："+"暂无");
							}
							// An evaluation of -1 is treated the same as no evaluation and shown
							// as "暂无".
							if(data.getEvaluate() !=null  && data.getEvaluate().intValue()!=(-1)){
								gradeTv.setText("评分："+data.getEvaluate().toString());
							}
							else{
								gradeTv.setText("评分："+"暂无");
							}
							telImageView.setTag(data);
						}
						catch(Exception e){
							e.printStackTrace();
						}
					}
					// A final copy is kept so the row's click listener can read the enterprise id
					// when the click happens.
					final TRepairEnterprise re = data;
					l.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							progressDialog = ProgressDialog.show(context, "请稍等...", "正在获取企业详情...", true);
							progressDialog.setCancelable(true);
							// Marks the coming reply as a detail reply, so that dataSuccess opens
							// EnterpriseDetails instead of appending to the list.
							queryFlag = "1";
							Map<String,String> paramsMap = new HashMap<String,String>();
							paramsMap.put("rId", re.getReId());
							paramsMap.put("orderId", orderId);
							DataThread dataThread = new DataThread(context, NetworkUtil.getHttpUrl(NetworkUtil.getRepairEnterpriseOnSingleAction), paramsMap, handler);
							Thread thread = new Thread(dataThread);
							thread.start();
						}
					});
				}
			});
			
			clv.setAdapter(enterAdapter);
			
			// The handler is created after setAdapter but before any request thread starts, so
			// every DataThread receives a non-null handler.
			handler = new DataHandler(new DataHandler.DataHandlerListener() {
				@Override
				public void dataSuccess(String restr) {
					if(restr !=null && !restr.equals("")){
						ReturnInfo ri = JSON.parseObject(restr, ReturnInfo.class);
						try{
							if(ri.isSuccess()){
								// A detail reply is converted to a TRepairEnterprise and passed to
								// EnterpriseDetails with pf 1 and the order id. Any other
								// successful reply is a page of enterprises to append.
								if(queryFlag.equals("1")){
									queryFlag = "0";
									Intent intent = new Intent(context, EnterpriseDetails.class);
									JSONObject jsonStr = (JSONObject)ri.getData();
									TRepairEnterprise repairEnterprise = JSON.toJavaObject(jsonStr, TRepairEnterprise.class);
									intent.putExtra("repairEnterprise", repairEnterprise);
									intent.putExtra("pf", 1);
									intent.putExtra("orderId", orderId);
									startActivity(intent);
									progressDialog.dismiss();
								}
								else{
									FlipPageFscx fpi = ri.getFsFpi();
									List<JSONObject> jsonList = fpi.getData();
									List<TRepairEnterprise> relist = AndroidUtil.transList(jsonList, TRepairEnterprise.class);
									// Replies are appended and never replace existing entries, so
									// each list reply adds to the rows already shown.
									enterpriseList.addAll(relist);
								}
							}
						}
						catch(Exception e){
							e.printStackTrace();
						}
					}
					// The adapter is refreshed after every reply, including empty or failed ones,
					// so it always reflects enterpriseList.
					enterAdapter.notifyDataSetChanged();
				}
				@Override
				public void dataFail(String msg) {
					Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
				}
			});
			
			DataThread dataThread = new DataThread(getActivity(), NetworkUtil.getHttpUrl(NetworkUtil.getRepairOrderEnterpriseOnPageAction), packParams(), handler);
			Thread thread = new Thread(dataThread);
			thread.start();
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return view;
	}
	
	/**
	 * Builds the list request from orderId, the longitude and latitude of bdLocation as strings,
	 * and this page's orderSort.
	 */
	private Map<String,String> packParams(){
		Map<String,String> paramsMap = new HashMap<String, String>();
		paramsMap.put("orderId", orderId);
		paramsMap.put("lon", String.valueOf(bdLocation.getLongitude()));
		paramsMap.put("lat", String.valueOf(bdLocation.getLatitude()));
		paramsMap.put("orderSort", orderSort);
		return paramsMap;
	}
}
