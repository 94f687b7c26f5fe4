/*
 * Fetches entries from the sdq service address and opens CxdtShowActivity with the tapped one.
 * onCreateView sets up an empty list and adapter and starts a worker thread for refreshData.
 * refreshData posts a runnable to the main-thread handler that appends the parsed entries and
 * notifies the adapter, and the worker then posts updateUi for one more refresh.
 */
package com.torvaren.fscx.cxdt;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.torvaren.fscx.traffic.vo.CopyDynamicTravel;
import com.alibaba.fastjson.JSON;
import com.torvaren.util.NetworkUtil;
import com.solvano.travel.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public class SdqFragment extends ListFragment {
	
	/**
	 * Backing list for the adapter, changed only by runnables the handler runs on the main thread.
	 */
	private List<CopyDynamicTravel> cxdtList;
	private CxdtAdapter cxdtItemAdapter;
	private Handler handler;
	/**
	 * Same key value as in the other district fragments.
	 */
	public static final String SER_KEY = "com.torvaren.fscx.cxdt.ser"; 
	
	
    // Create runnable for posting
    Runnable updateUi =new Runnable(){
       @Override
       public void run() {
     onNewItemAdded();
}};
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		
		Intent intent = new Intent(getActivity(), CxdtShowActivity.class);
		if(cxdtList != null){
			// position indexes cxdtList because the adapter shows exactly that list.
			CopyDynamicTravel item = cxdtList.get(position);
			Bundle mBundle = new Bundle();
			mBundle.putSerializable(SER_KEY, item);
			intent.putExtras(mBundle);
		}
		startActivity(intent);
	}
	    
	@Override  
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {  
		// Rebuilt on every view creation, so a reattached tab starts empty and fetches again.
		cxdtList = new ArrayList<CopyDynamicTravel>();
		
		int jtsjItemLayoutId = R.layout.cxdt_list_item;
		cxdtItemAdapter = new CxdtAdapter(getActivity(), jtsjItemLayoutId,cxdtList);
		setListAdapter(cxdtItemAdapter);
		
		// Created on the main thread, so runnables posted to it run there.
		handler = new Handler();

     // Fire off a thread to do some work that we shouldn't do directly in the UI thread
	Thread t = new Thread(new Runnable() {
         public void run() {
			 try {
				 refreshData();
				 // Modify the View
                handler.post(updateUi);
			} catch (Exception e) {
				// Errors are printed only; updateUi is then never posted.
				e.printStackTrace();
			}
         }});
         t.start();
		return super.onCreateView(inflater, container, savedInstanceState);  
    }  
	
	public void onNewItemAdded(){
		cxdtItemAdapter.notifyDataSetChanged();
	}
		
	/**
	 * Runs on the worker thread and blocks on the network request.
	 */
	private void refreshData() throws ClientProtocolException, IOException , JSONException{
		//页面第一次打开时调用
		//第1步：构造访问后台服务的URL
		String httpUrl = NetworkUtil.getHttpUrl(NetworkUtil.url_sdq);
		
		//第2步：发生Http POST请求
		//Get Data from server
		Map<String,String> result = NetworkUtil.sendHttpPost(httpUrl,null);
				
		//第3步：解析从后台服务返回的数据，存入到集合，并呈现这些数据。
		if(result != null&&"0".equals(result.get("RESULT_CODE"))){	
			String jsonStr = result.get("REQ_RESULT");
			if(jsonStr != null){
				// fastjson maps the REQ_RESULT array onto CopyDynamicTravel objects; the list is
				// final so the runnable can read it.
				final List<CopyDynamicTravel> jtsjList = JSON.parseArray(jsonStr, CopyDynamicTravel.class);
			    if (jtsjList != null) {
			    	handler.post(new Runnable() {
			    		@Override
			    		public void run() {
			    			for (CopyDynamicTravel bi : jtsjList) {		
			    				cxdtList.add(bi);			    	
			    			}
			    			// Notifies right after the additions so the rows appear; updateUi
			    			// posted later refreshes again.
			    			cxdtItemAdapter.notifyDataSetChanged();
			    		}
			    	});
			    }
			}
		}		
	    return;
	}

	@Override
    public void onStart() {  
        super.onStart();  
        
    }  
}
