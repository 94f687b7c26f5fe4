/*
 * Shows a paged list of CopyDynamicTravel items for the orgId passed in the arguments, and opens
 * CxdtDetailsActivity for a tapped row. The first load, pull-down refresh and bottom loading each
 * run updateNewsData on an AsyncTask. Refresh results replace the contents of cxdtList and bottom
 * loading appends to it; onNewItemAdded then updates the empty-data tip and the adapter. The page
 * counter and cxdtList are shared by all three paths, and page info from each response is pushed
 * into the list view.
 */
package com.zk.traffic.conditions;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.torvaren.fscx.component.CustomListView;
import com.torvaren.fscx.traffic.vo.CopyDynamicTravel;
import com.torvaren.util.AndroidUtil;
import com.torvaren.util.FlipPageFscx;
import com.torvaren.util.NetworkUtil;
import com.torvaren.util.ScreenUtil;
import com.solvano.travel.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;

public class CxdtChildTrafficFragment extends Fragment implements AdapterView.OnItemClickListener {
	/**
	 * Key under which the tapped item is put in the Intent; CxdtDetailsActivity reads it with the
	 * same constant.
	 */
	public static final String SER_KEY = "com.torvaren.fscx.cxdt.ser";
	private CxdtAdapter itemAdapter;
	/**
	 * The same instance is handed to the adapter, so it is only cleared and refilled, never
	 * reassigned, and only inside onPostExecute on the UI thread.
	 */
	private List<CopyDynamicTravel> cxdtList;
	/**
	 * Last page number requested; updateNewsData changes it on a background thread.
	 */
	private int page = 1;
	private Context context;
	private CustomListView lv;
	private String orgId;
	private int curScreenWidth;
	/**
	 * Bottom loading passes this, so page advances; the first load (as 0) and pull-down refresh
	 * pass UP_LOAD_REFRESH.
	 */
	private static final int DOWN_LOAD_REFRESH =1;
	private static final int UP_LOAD_REFRESH =0;
	private TextView no_data_tip_tv;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);

		// Inflated without a parent, so the layout's root parameters are not resolved against
		// container.
		View view = getLayoutInflater(savedInstanceState).inflate(R.layout.traffic_info_list_fragment, null);
		try {
			no_data_tip_tv=(TextView) view.findViewById(R.id.no_data_tip_tv);
			// context must be set before setListerner, which inflates the footer with it.
			context = view.getContext();
			
			lv = (CustomListView) view.findViewById(R.id.ListFm);
			cxdtList = new ArrayList<CopyDynamicTravel>();
			
			// Read as a Serializable under "orgId". If getArguments() returns null this throws;
			// the catch below prints the error and the view is returned without an adapter or
			// first load.
			orgId = (String) getArguments().getSerializable("orgId");
			
			setListerner();

			DisplayMetrics metrics = ScreenUtil.getScreenSize(getActivity());
			curScreenWidth = metrics.widthPixels;
			// 发送请求 获取 列表数据
			int jtsjItemLayoutId = R.layout.traffic_cxdt_list_item;
			itemAdapter = new CxdtAdapter(getActivity(), jtsjItemLayoutId, cxdtList);
			
			lv.setAdapter(itemAdapter);
			lv.setOnItemClickListener(this);

			AsyncTask<Void, Void, List<CopyDynamicTravel>> updaListTask = new AsyncTask<Void, Void, List<CopyDynamicTravel>>() {

				@Override
				protected List<CopyDynamicTravel> doInBackground(Void... params) {
					List<CopyDynamicTravel> airList = new ArrayList<CopyDynamicTravel>();
					try {

						// 0 equals UP_LOAD_REFRESH, so the first load asks for page 1.
						airList = updateNewsData(0);
						if (airList == null) {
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
				protected void onPostExecute(List<CopyDynamicTravel> result) {
					cxdtList.clear();
					cxdtList.addAll(result);
					lv.onRefreshComplete();
					onNewItemAdded();
					super.onPostExecute(result);
				}

			};
			updaListTask.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}
	/**
	 * Runs on a background thread. mode UP_LOAD_REFRESH resets page to 1 (its onPostExecute
	 * replaces cxdtList); any other value advances page by one. Any failure inside the request
	 * yields an empty list.
	 */
	private List<CopyDynamicTravel> updateNewsData(int up_down_load) throws ClientProtocolException, IOException {
		Map<String, String> paramMap=new HashMap<String, String>();
		List<CopyDynamicTravel> airList = new ArrayList<CopyDynamicTravel>();
		// Example: the first load sets page 1, two bottom loads request 2 then 3, and a pull-down
		// refresh returns to 1.
		if (up_down_load==UP_LOAD_REFRESH) {
			page=1;
		}else{
			page++;
		}
		paramMap.put("page", String.valueOf(page));
		paramMap.put("orgId",orgId);
		paramMap.put("curScreenWidth",String.valueOf(curScreenWidth));
		try {
			Map<String, String> resultMap = NetworkUtil.sendHttpPost(NetworkUtil.getHttpUrl(NetworkUtil.getCxdtList),paramMap);
			if(resultMap!=null&&resultMap.get("RESULT_CODE")=="0") {
				String rsStr=resultMap.get("REQ_RESULT");
				if(rsStr!=null){
					// REQ_RESULT holds JSON for a FlipPageFscx; its page and pages go to the list
					// view, and its data is converted into CopyDynamicTravel items.
					FlipPageFscx fpi=JSON.parseObject(rsStr, FlipPageFscx.class);
					if(fpi!=null){
						lv.setPage(fpi.getPage());
						lv.setPages(fpi.getPages());
						List<CopyDynamicTravel> triList=AndroidUtil.transList(fpi.getData(),CopyDynamicTravel.class);
						// A null or empty converted list falls through to the empty airList at the
						// end.
						if(triList!=null&&triList.size()>0){
							for (CopyDynamicTravel bi : triList) {
								airList.add(bi);
							}
							return airList;
						}
					}
					
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
										
		return airList;
	}

	/**
	 * Shows the no-data tip when cxdtList is empty and hides it otherwise, then tells the adapter
	 * to redraw; every call here comes from onPostExecute, on the UI thread.
	 */
	public void onNewItemAdded() {
		if(cxdtList==null||cxdtList.size()==0){
			no_data_tip_tv.setVisibility(View.VISIBLE);
		}else{
			no_data_tip_tv.setVisibility(View.GONE);
		}
		itemAdapter.notifyDataSetChanged();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Only the position is forwarded; the list, view and id arguments are not used.
		onListItemClick(null, null, arg2, 0);
	}

	public void onListItemClick(ListView l, View v, int position, long id) {
		// 取出该条记录。
		CopyDynamicTravel info = cxdtList.get(position - 1);
		Intent in = new Intent(getActivity(), CxdtDetailsActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable(SER_KEY, info);
		in.putExtras(mBundle);
		startActivity(in);
	}

	private void setListerner() {

		lv.setOnRefreshListner(new CustomListView.OnRefreshListner() {
			@Override
			public void onRefresh() {

				AsyncTask<Void, Void, List<CopyDynamicTravel>> updaListTask = new AsyncTask<Void, Void, List<CopyDynamicTravel>>() {
					// 下拉刷新数据
					@Override
					protected List<CopyDynamicTravel> doInBackground(Void... params) {
						List<CopyDynamicTravel> airList = new ArrayList<CopyDynamicTravel>();
						try {
							airList = updateNewsData(UP_LOAD_REFRESH);
						} catch (ClientProtocolException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}

						return airList;
					}

					@Override
					protected void onPostExecute(List<CopyDynamicTravel> result) {
						// Pull-down refresh replaces the list with page 1.
						cxdtList.clear();
						cxdtList.addAll(result);
						onNewItemAdded();
						lv.onRefreshComplete();
						super.onPostExecute(result);
					}

				};
				updaListTask.execute();
			}

		});

		// 创建一个底部加载条
		final View footer = View.inflate(context, R.layout.footer, null);

		// 添加底部加载条
		lv.setOnAddFootListener(new CustomListView.OnAddFootListener() {

			@Override
			public void addFoot() {
				lv.addFooterView(footer);
			}

		});
		// 加载更多数据
		lv.setOnFootLoadingListener(new CustomListView.OnFootLoadingListener() {

			@Override
			public void onFootLoading() {
				AsyncTask<Void, Void, List<CopyDynamicTravel>> updaListTask = new AsyncTask<Void, Void, List<CopyDynamicTravel>>() {
					// 加载下一页数据
					@Override
					protected List<CopyDynamicTravel> doInBackground(Void... params) {

						List<CopyDynamicTravel> airList = new ArrayList<CopyDynamicTravel>();

						try {

							airList = updateNewsData(DOWN_LOAD_REFRESH);

						} catch (ClientProtocolException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}

						return airList;
					}

					@Override
					protected void onPostExecute(List<CopyDynamicTravel> result) {

						// Appends the next page below the rows already shown; an empty result adds
						// nothing but still removes the footer.
						cxdtList.addAll(result);
						onNewItemAdded();
						lv.onFootLoadingComplete();
						lv.removeFooterView(footer);
						super.onPostExecute(result);
					}

				};
				updaListTask.execute();
			}
		});
	}
}
