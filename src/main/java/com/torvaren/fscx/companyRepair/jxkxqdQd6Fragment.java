/*
 * Lists repair appointments page by page, fetching them from the server for an appointment type
 * and state taken from the fragment arguments. onCreateView binds an adapter over reDataList and
 * registers the refresh and load-more listeners before the first load. getServiceList runs on a
 * worker thread, posts the query and passes a Message to RepairHandler. The handler fills or
 * replaces the list and sets the list view's paging state, or shows an alert. The page field is
 * advanced only once a reply has been parsed, so a failed load-more does not move it.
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
 * 维修预约列表
 */
public class jxkxqdQd6Fragment  extends Fragment{
private final String TAG = "com.torvaren.fscx.carRepair.AppointmentFragment";
	
	private Context context;
	private RepairHandler repairHandler = new RepairHandler();//消息处理对象
	
	/**维修预约要传的参数**/
	private String orType = "2";//预约类型
	/**
	 * These defaults apply only when there are no arguments; otherwise the bundle values replace
	 * them, and an absent key yields null.
	 */
	private String orState = "6";//预约状态
	
	/**预约信息列表**/
	private List<TReturnData> reDataList;
	private CustomListView elist;
	private RepairOrderAdapter orderAdapter;
	private TUser user;//登录用户
	
	/**
	 * Page counter starting at 1. UP_REFRESH resets it to 1, and DOWN_REFRESH requests the next page
	 * and increments it once a reply is parsed, so two foot loads after a refresh send 2 and then 3.
	 */
	private int page = 1;//访问的页
	/**列表刷新区分，刷新还是获取更多**/
	private int UP_REFRESH = 1;
	private int DOWN_REFRESH = 2;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {	
		context = getActivity();
		Bundle bl = getArguments();
		if(bl != null){
			orType = bl.getString("APPOINTMENT_TYPE");//获取维修预约的类型
			orState = bl.getString("APPOINTMENT");
			user = (TUser)bl.getSerializable("T_USER");//获取用户信息
		}
		View view = getLayoutInflater(savedInstanceState).inflate(R.layout.untreated_make_an_appointment_activity, null);
		
		elist = (CustomListView)view.findViewById(R.id.order_list);
		reDataList = new ArrayList<TReturnData>();//预约信息
		// The adapter shares reDataList, so changes the handler makes to it show up after
		// notifyDataSetChanged.
		orderAdapter = new RepairOrderAdapter(getActivity(),R.layout.car_repair_order_item,reDataList);
		orderAdapter.setUserOrEpFlag(1);
		elist.setAdapter(orderAdapter);
		elist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> av, View arg1, int arg2,
					long arg3) {
				Intent in = new Intent(jxkxqdQd6Fragment.this.context,JxkxqdShowActivity.class);
				Bundle bl = new Bundle();
				TReturnData rd = (TReturnData)av.getAdapter().getItem(arg2);//获取点击的预约
				bl.putString("orderId", rd.getDataId());
				bl.putString("orState", orState);
				in.putExtras(bl);
				// Request code 6 is ignored by onActivityResult, which reacts to any returning
				// activity.
				startActivityForResult(in, 6);//打开预约详情
				//设置为已经查看过
				rd.setIsEpReaded(1);
				// The row is marked read locally and redrawn without contacting the server.
				orderAdapter.notifyDataSetChanged();
			}
		  });
		setListerner();
		// The first load runs after the listeners are set.
		refulsh();
		return view;
	}
	
	/**
	 * 更新时和刚加载预约列表的时候调用
	 */
	public void refulsh(){
		// Network work must stay off the main thread on Android. An exception here is printed
		// and reported to the handler as a failed server call.
		new Thread(new Runnable(){
			public void run() {
				try{
					getServiceList(UP_REFRESH);
				}catch(Exception e){
					e.printStackTrace();
					// A thrown exception is reported to the handler with code 2, which shows the
					// server error alert.
					repairHandler.sendEmptyMessage(2);
				}
			}}).  start();
	}
	
	/**
	 * 获取预约维修的列表
	 * @throws IOException 
	 * @throws ClientProtocolException 
	 */
	@SuppressWarnings("deprecation")
	public void getServiceList(int refreshState) throws ClientProtocolException, IOException{
		// No network gives code 1 without any request; otherwise the HTTP result sets the code.
		boolean flag = NetworkUtil.isNetworkConnected(context);
		Message ms = new Message();
		Map<String,String> paramMap = new HashMap<String,String>();//请求参数
		paramMap.put("orState", orState);
		paramMap.put("orType", orType);
		// reqPage stays 1 for UP_REFRESH; DOWN_REFRESH asks for page + 1, e.g. page 2 sends 3.
		int reqPage = 1;
		if(refreshState == UP_REFRESH){
			// A refresh moves page back to 1 before sending, even if the request later fails.
			page = 1;
		}else{
			reqPage = this.page + 1;
		}
		paramMap.put("page", reqPage + "");
		paramMap.put("userId", EnterpriseUtil.getInstance(getActivity()).getUserId());
		if(flag){
			Map<String,String> resultMap = NetworkUtil.sendHttpPost(NetworkUtil.getHttpUrl(NetworkUtil.getJxkxqdAction), paramMap);
			if(resultMap != null && resultMap.get("RESULT_CODE")=="0"){
				String str = resultMap.get("REQ_RESULT");
				if(str != null){
					ReturnInfo ri = JSON.parseObject(str,ReturnInfo.class);
					ms.what = 0;//服务返回数据
					ms.obj = ri;
					// The page is committed only here, after the reply body is parsed. With page
					// at 2, a failed foot load leaves it at 2, so the retry asks for 3 again.
					page = reqPage;
				}
			}else{
				ms.what = 2;//服务器出错
			}
		}else{
			ms.what = 1;//没有网络
		}
		// Sent to RepairHandler, which applies the result on its own thread.
		repairHandler.sendMessage(ms);
	}
	
	/**
	 * 设置列表刷新方式监听
	 */
	private void setListerner(){
		/**刷新**/
		elist.setOnRefreshListner(new CustomListView.OnRefreshListner() {
			public void onRefresh() {Log.i(TAG, "onRefresh");
				new Thread(new Runnable() {
					public void run() {
						try{
							getServiceList(UP_REFRESH);
						}catch(Exception e){
							// The exception is only printed here; no message reaches the handler,
							// unlike the catch in refulsh.
							e.printStackTrace();
						}
					}
				}).start();
			}
		});
		/**添加页脚**/
		elist.setOnAddFootListener(new CustomListView.OnAddFootListener() {
			public void addFoot() {Log.i(TAG, "addFoot");
				elist.addFooterView(null);
			}
		});
		/**获取更多**/
		elist.setOnFootLoadingListener(new CustomListView.OnFootLoadingListener() {
			public void onFootLoading() {Log.i(TAG, "onFootLoading");
				new Thread(new Runnable() {
					public void run() {
						try{
							getServiceList(DOWN_REFRESH);
						}catch(Exception e){
							// As with pull refresh, a thrown exception sends no message to the
							// handler.
							e.printStackTrace();
						}
					}
				}).start();
			}
		});
	}
	
	/**
	 * 从详情返回时刷新提示数
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		TipUtil tipUtil = TipUtil.getInstance();
		EnterpriseUtil enterpriseUtil = EnterpriseUtil.getInstance(getActivity());
		// Refreshes the tip count with the fixed value 1 and the enterprise's RId.
		tipUtil.refreshTipCount(getActivity(),1,enterpriseUtil.getRId());//刷新标注
	}
	
	/**
	 * 消息处理
	 *
	 */
	class RepairHandler extends Handler{
		/**
		 * Code 0 carries a ReturnInfo, 1 means no network, and any other code is reported as a
		 * server error.
		 */
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Log.i(TAG, "handleMessage");
			// A new builder is created for each message, but only the failure branches show it.
			AlertDialog.Builder alert = new AlertDialog.Builder(context);
			alert.setTitle("提示");
			alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {}
			});
			if(msg.what == 0){//服务返回数据
				ReturnInfo ri = (ReturnInfo)msg.obj;
				if(ri.isSuccess()){
					FlipPageFscx fsFpi = ri.getFsFpi();//获取返回的数据
					if(fsFpi.getPage() == 1)//如果是刷新列表中的数据，清空列表
						reDataList.clear();
					// Page 1 replaces the list and later pages append; a null conversion result
					// adds nothing.
					List<TReturnData> triList = AndroidUtil.transList(fsFpi.getData(),TReturnData.class);
					if(triList != null){
						reDataList.addAll(triList);
					}
					orderAdapter.notifyDataSetChanged();
					//设置当前页和总页数
					elist.setPage(fsFpi.getPage());
					// The list view receives the current page and the total page count from the
					// reply.
					elist.setPages(fsFpi.getPages());
					//通知刷新完毕
					elist.onRefreshComplete();
					//通知页脚下刷完毕
					elist.onFootLoadingComplete();
					//移除页脚
					elist.removeFooterView(null);
				}else{
					// The server's own message text is shown when the reply reports failure.
					alert.setMessage(ri.getInfo());
					alert.show();
				}
			}else if(msg.what == 1){//没有网络
				alert.setMessage("请检查您的网络或手机设置!");
				alert.show();
			}else{//服务器出错
				// This branch shows the alert but leaves the loading indicators as they are.
				alert.setMessage("服务器异常请稍后重试!");
				alert.show();
			}
		}
	}
}
