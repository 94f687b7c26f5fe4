/*
 * Lists travel items loaded from the url_szsdl endpoint. A worker thread started in onCreateView
 * fetches and parses them, and a Handler made on the view thread adds them to the list backing the
 * adapter. A row tap starts CxdtShowActivity carrying the tapped item as a Serializable extra.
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

public class SzsdlFragment extends ListFragment {
	
	private List<CopyDynamicTravel> cxdtList;
	// 详情信息 序列化Key
    public static final String  SER_KEY = "com.torvaren.fscx.cxdt.ser";
    
    private CxdtAdapter cxdtItemAdapter;
    
    private Handler handler;

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		Intent	 intent = new Intent(getActivity(),CxdtShowActivity.class);
		 // Non-null after onCreateView; if it were null the activity would start with no extra.
		 if(cxdtList!=null){
			 CopyDynamicTravel cxdt=  cxdtList.get(position);
			  Bundle mBundle = new Bundle();  
			  mBundle.putSerializable(SER_KEY, cxdt); 
			  intent.putExtras(mBundle);
		 }
		 startActivity(intent);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		cxdtList =new ArrayList<CopyDynamicTravel>() ;
		int jtsjItemLayoutId = R.layout.cxdt_list_item;
		cxdtItemAdapter =new CxdtAdapter(getActivity(), jtsjItemLayoutId, cxdtList);
		setListAdapter(cxdtItemAdapter);
		
		// Must be assigned before thread.start(), since both the worker and refreshData post
		// through it.
		handler = new Handler();
		// 后台线程加载数据，完成后在主线程刷新列表
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					refreshData();
					// Runs after the items are added because refreshData queued its runnable
					// first; an exception from refreshData skips this post.
					handler.post(updateUi);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		thread.start();
		return super.onCreateView(inflater, container, savedInstanceState);
	}


	public void onNewItemAdded(){
		cxdtItemAdapter.notifyDataSetChanged();
	}
	
	private void refreshData() throws ClientProtocolException, IOException, JSONException {
		String url = NetworkUtil.getHttpUrl(NetworkUtil.url_szsdl);
		Map<String,String> result = NetworkUtil.sendHttpPost(url,null);
		// A null response or any RESULT_CODE other than "0" returns quietly and adds nothing.
		if(result==null||!"0".equals(result.get("RESULT_CODE"))){
			return;
		}
		String resultJson = result.get("REQ_RESULT");
		if(resultJson!=null){
			final List<CopyDynamicTravel> list = JSON.parseArray(resultJson, CopyDynamicTravel.class);
			if(list!=null){
				handler.post(new Runnable() {
					@Override
					public void run() {
						for (CopyDynamicTravel cxdt : list) {
							// Items are appended, not replacing existing ones, inside the posted
							// runnable so the adapter's list is touched only on the handler's
							// thread.
							cxdtList.add(cxdt);
						}
						cxdtItemAdapter.notifyDataSetChanged();
					}
				});
			}
		}
	}

	public void onStart() {
		super.onStart();
		
	}


	Runnable updateUi = new Runnable() {
		@Override
		public void run() {
			onNewItemAdded();
		}
	};

	
}
