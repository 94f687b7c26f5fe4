/*
 * A paged list of BlockInfo items with pull-to-refresh and load-more, built on CustomListView.
 * onCreateView links the adapter to cxdtList and loads page 1 in an AsyncTask. The refresh
 * listener reloads page 1 and replaces the list, and the foot-loading listener fetches the next
 * page and appends it. Every fetch goes through updateNewsData inside doInBackground, while
 * cxdtList is changed only in onPostExecute. Tapping a row opens GsjtsjDetailsActivity with that
 * item.
 */
package com.zk.traffic.conditions;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.torvaren.fscx.carRepair.pojo.FlipPageInfo;
import com.torvaren.fscx.component.CustomListView;
import com.torvaren.fscx.jtsj.BlockInfo;
import com.torvaren.util.AndroidUtil;
import com.torvaren.util.NetworkUtil;
import com.solvano.travel.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;

public class GsjtsjTrafficFragment extends Fragment implements AdapterView.OnItemClickListener {

	private GsjtsjAdapter itemAdapter;
	private CustomListView lv;
	private Context context;
	private TextView no_data_tip_tv;
	/**
	 * The adapter's backing list; each task changes it in onPostExecute and then calls
	 * notifyDataSetChanged.
	 */
	private List<BlockInfo> cxdtList;
	
	/**
	 * UP_LOAD_REFRESH makes updateNewsData restart at page 1; DOWN_LOAD_REFRESH, or any other
	 * value, moves to the next page.
	 */
	private static final int UP_LOAD_REFRESH = 0;
	private static final int DOWN_LOAD_REFRESH = 1;
	
	/**
	 * Shared by all fetch tasks and advanced inside updateNewsData before each request is sent.
	 */
	private int page = 1;
	
	/**
	 * The extras key that GsjtsjDetailsActivity reads to get the clicked item.
	 */
	public static final String SER_KEY = "com.torvaren.fscx.cxdt.ser"; 
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Created before the adapter so the adapter and every task work on this same list
		// instance.
		cxdtList = new ArrayList<BlockInfo>();
		View view = getLayoutInflater(savedInstanceState).inflate(
				R.layout.traffic_info_list_fragment, null);
		try {
			no_data_tip_tv =(TextView)view
					.findViewById(R.id.no_data_tip_tv);
			context = view.getContext();
			lv = (CustomListView)view.findViewById(R.id.ListFm);
			// The listeners are attached before the first load starts.
			setListerner();
			int jtsjItemLayoutId = R.layout.traffic_gsjtsj_list_item;
			itemAdapter = new GsjtsjAdapter(getActivity(), jtsjItemLayoutId, cxdtList);
			lv.setAdapter(itemAdapter);
			lv.setOnItemClickListener(this);
			// The first load runs the same steps as a refresh: fetch page 1, then replace the
			// list.
			new AsyncTask<Void, Void, List<BlockInfo>>() {
				@Override
				protected List<BlockInfo> doInBackground(
						Void... params) {
					List<BlockInfo> airList =new ArrayList<BlockInfo>();
					try {
						airList =updateNewsData(UP_LOAD_REFRESH);
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					// After a network exception the empty list is returned, so onPostExecute
					// clears the shown rows.
					return airList;
				}
				@Override
				protected void onPostExecute(
						List<BlockInfo>  result) {
					cxdtList.clear();
					cxdtList.addAll(result);
					itemAdapter.notifyDataSetChanged();
					// onRefreshComplete is also called after this first load, not only after a
					// pull.
					lv.onRefreshComplete();
					super.onPostExecute(result);
				}

			}.execute();
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return view;
	}
	
	/**
	 * Fetches one page of ten items. A refresh resets page to 1 (its onPostExecute replaces the
	 * shown list); a foot load moves to the next page, e.g. two foot loads after a refresh ask for
	 * page 3. Anything but RESULT_CODE "0" with a parsed body gives an empty list.
	 */
	private List<BlockInfo> updateNewsData(int up_down_load) throws ClientProtocolException, IOException{
		Map<String,String> paramMap =new HashMap<String, String>();
		List<BlockInfo> airList =new ArrayList<BlockInfo>();
		if(up_down_load == UP_LOAD_REFRESH){
			page =1;
		}else{
			page ++;
		}
		paramMap.put("page",page+"");
		paramMap.put("size","10");
		Map<String,String>resultMap =NetworkUtil.sendHttpPost(NetworkUtil.getHttpUrl(NetworkUtil.getGsjtsjList),paramMap);
		if(resultMap!=null&&"0".equals(resultMap.get("RESULT_CODE"))){
			String str = resultMap.get("REQ_RESULT");
			if(str!=null){
				FlipPageInfo fpi =JSON.parseObject(str, FlipPageInfo.class);
				if(fpi!=null){
					// The list is given the server's current page and page count.
					lv.setPage(fpi.getPage());
					lv.setPages(fpi.getPages());
					// The raw page data is converted into BlockInfo objects and copied into the
					// result.
					List<BlockInfo> triList = AndroidUtil.transList(fpi.getData(), BlockInfo.class);
					for (BlockInfo bi : triList) {
						airList.add(bi);
					}
					return airList;
				}
			}
		}
		return airList;
	}
	
	public void onNewItemAdded() {
		// The no-data tip shows only when cxdtList is null or empty, and is hidden otherwise.
		if(cxdtList==null||cxdtList.size()==0)no_data_tip_tv.setVisibility(View.VISIBLE);
		else	no_data_tip_tv.setVisibility(View.GONE);
		itemAdapter.notifyDataSetChanged();
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only the position is used; onListItemClick looks the item up in cxdtList.
		onListItemClick(null, null, position, 0);
	}
	public void onListItemClick(ListView l, View v, int position, long id) {
		// The clicked position is read as one past the list index: position 1 reads
		// cxdtList.get(0).
		BlockInfo info = cxdtList.get(position -1);
		Intent in = new Intent(getActivity(),GsjtsjDetailsActivity.class); 
		Bundle mBundle = new Bundle(); 
		// The whole BlockInfo is serialized into the intent, so the details screen needs no
		// further fetch.
		mBundle.putSerializable(SER_KEY, info); 
		in.putExtras(mBundle);
		startActivity(in);
	}
	
	private void setListerner(){
		//set a listener to be invoked when the list should be refreshed
		lv.setOnRefreshListner(new CustomListView.OnRefreshListner() {
			@Override
			public void onRefresh() {
				// Same steps as the first load: page resets to 1 and the result replaces cxdtList.
				new AsyncTask<Void, Void, List<BlockInfo>>() {
					@Override
					protected List<BlockInfo> doInBackground(Void... params) {
						List<BlockInfo> airList =new ArrayList<BlockInfo>();
						try {
							airList =updateNewsData(UP_LOAD_REFRESH);
							if(airList==null){
								Toast.makeText(context, "没有最新数据！", Toast.LENGTH_SHORT).show();
							}
						} catch (ClientProtocolException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
						return airList;
					}
					@Override
					protected void onPostExecute(
							List<BlockInfo> result) {
						cxdtList.clear();
						cxdtList.addAll(result);
						itemAdapter.notifyDataSetChanged();
						lv.onRefreshComplete();
						super.onPostExecute(result);
					}

				}.execute();
			}

		});
		
		// A footer is added when the list asks for one and removed in the foot-loading task's
		// onPostExecute.
		lv.setOnAddFootListener(new CustomListView.OnAddFootListener(){

			@Override
			public void addFoot() {
				lv.addFooterView(null);
			}
			
		});
		//set a listener to be invoked when the list reaches the end
		lv.setOnFootLoadingListener(new CustomListView.OnFootLoadingListener() {

			@Override
			public void onFootLoading() {
				new AsyncTask<Void, Void, List<BlockInfo>>() {
					@Override
					protected List<BlockInfo> doInBackground(Void... params) {
						List<BlockInfo> airList =new ArrayList<BlockInfo>();
						try {
							// page is advanced before the request; after a refresh, the first foot
							// load asks for page 2.
							airList =updateNewsData(DOWN_LOAD_REFRESH);
							if(airList==null){
								Toast.makeText(context, "没有最新数据！", Toast.LENGTH_SHORT).show();
							}
						} catch (ClientProtocolException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
						return airList;
					}
					@Override
					protected void onPostExecute(List<BlockInfo> result) {
						// The result is added after the rows already shown; an empty result leaves
						// them unchanged.
						cxdtList.addAll(result);
						itemAdapter.notifyDataSetChanged();
						// Completion is reported to the list first, then the footer is removed.
						lv.onFootLoadingComplete();
						lv.removeFooterView(null);
						super.onPostExecute(result);
					}
				}.execute();
			}

		});
	}

}
