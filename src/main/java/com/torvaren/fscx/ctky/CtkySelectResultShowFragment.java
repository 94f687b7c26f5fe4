/*
 * Shows a paged list of schedule results fetched from a server, using search values passed in the
 * fragment's arguments. onCreateView builds the list, its row binder and a result handler, then
 * starts the first request. Pull-to-refresh and footer loading call getServiceList again. The
 * shared page field holds the page to ask for next: refresh resets it to 1, and each successful
 * response sets it to the server's page plus one. The rows live in eList, which the adapter reads,
 * so the handler changes that list and then notifies the adapter.
 */
package com.torvaren.fscx.ctky;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torvaren.fscx.carRepair.pojo.ReturnInfo;
import com.torvaren.fscx.component.CustomListView;
import com.torvaren.fscx.ctky.vo.CtkyDetailInfo;
import com.torvaren.util.AndroidUtil;
import com.torvaren.util.CommandAdapter;
import com.torvaren.util.DataHandler;
import com.torvaren.util.DataThread;
import com.torvaren.util.FlipPageFscx;
import com.torvaren.util.NetworkUtil;
import com.solvano.travel.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CtkySelectResultShowFragment extends Fragment {

	private TextView et;
	private CustomListView clv;
	private DataHandler handler;
	private CommandAdapter<CtkyDetailInfo> enterAdapter;
	private List<CtkyDetailInfo> eList;
	private View footView;
	private Context context;

	/**
	 * Next page index to request; starts at 1 and is rewritten from each successful response.
	 */
	private Integer page = 1;
	/**
	 * Only the length of this array is read, to choose between the two row shades by position.
	 */
	private int[] colors = { 0x30FFFFFF, 0x30F2F4F3 };
	private TextView no_data_tip_tv;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		context = this.getActivity();
		View view = this.getLayoutInflater(savedInstanceState).inflate(
				R.layout.ctky_bccx_show_result_fragment, null);
		clv = (CustomListView) view.findViewById(R.id.qeList);
		no_data_tip_tv = (TextView) view.findViewById(R.id.no_data_tip_tv);

		// Needs context to be set first, since it inflates the footer view from it.
		setListerner();
		eList = new ArrayList<CtkyDetailInfo>();
		enterAdapter = new CommandAdapter<CtkyDetailInfo>(getActivity(),
				R.layout.ctky_bccx_show_result_sub_item, eList);
		enterAdapter
				.setCommandAdapterListener(new CommandAdapter.CommandAdapterListener<CtkyDetailInfo>() {
					@Override
					public void setView(LinearLayout layout, CtkyDetailInfo data,
							int position) {
						TextView time_tv = (TextView) layout
								.findViewById(R.id.time_tv);
						TextView pj_tv = (TextView) layout
								.findViewById(R.id.pj_tv);
						TextView sz_tv = (TextView) layout
								.findViewById(R.id.sz_tv);
						TextView dz_tv = (TextView) layout
								.findViewById(R.id.dz_tv);
						TextView cx_tv = (TextView) layout
								.findViewById(R.id.cx_tv);
						TextView kylb_tv = (TextView) layout
								.findViewById(R.id.kylb_tv);

						// With two entries this alternates 0, 1, 0, 1, so neighbouring rows get
						// different backgrounds.
						int colorPos = position % colors.length;

						RelativeLayout newslist_item_layout = (RelativeLayout) layout
								.findViewById(R.id.list_item_layout);

						// Odd positions get grey 238 at alpha 250; even positions get 243/242/242
						// fully opaque.
						if (colorPos == 1) {
							newslist_item_layout
									.setBackgroundColor(Color.argb(250, 238,
											238, 238));
						} else {
							newslist_item_layout
									.setBackgroundColor(Color.argb(255, 243,
											242, 242));
						}

						if (data != null) {
							if (data.getFcsj() != null && time_tv != null) {
								time_tv.setText(data.getFcsj());
							}

							if (data.getPj() != null) {
								// Drops a ".00" part, so "35.00" is shown as "35"; a value such as
								// "35.50" is shown unchanged.
								pj_tv.setText(data.getPj().replace(".00", ""));
							}

							if (data.getSfz() != null) {
								sz_tv.setText(data.getSfz());
							}

							if (data.getZdz() != null) {
								dz_tv.setText(data.getZdz());
							}
							// The three parts are joined without separators, and only when all
							// three are present; if any is null the view's text is not set.
							if (data.getCllx() != null && data.getZx() != null
									&& data.getCldj() != null) {
								cx_tv.setText(data.getCllx() + data.getZx()
										+ data.getCldj());
							}

							if (data.getKylb() != null) {
								kylb_tv.setText(data.getKylb());
							}
						}
					}
				});
		clv.setAdapter(enterAdapter);

		handler = new DataHandler(new DataHandler.DataHandlerListener() {
			@Override
			public void dataSuccess(String restr) {
				ReturnInfo ri;
				// A null or empty body changes no rows but still reaches the adapter notify below.
				if (restr == null || restr.equals("")) {

				} else {
					ri = JSON.parseObject(restr, ReturnInfo.class);
					if (ri.isSuccess()) {
						FlipPageFscx fpi = ri.getFsFpi();
						// Uses the server's page rather than the requested one, so the branch
						// below matches what actually came back.
						page = fpi.getPage();
						List<CtkyDetailInfo> relist = AndroidUtil.transList(
								ri.getDataList(), CtkyDetailInfo.class);
						// The first page replaces the rows and also ends the pull-to-refresh
						// state; later pages are appended.
						if (page == 1) {
							eList.clear();
							eList.addAll(relist);
							clv.setPage(fpi.getPage());
							clv.setPages(fpi.getPages());
							clv.onRefreshComplete();
							clv.onFootLoadingComplete();
							clv.removeFooterView(footView);
						} else {
							eList.addAll(relist);
							clv.setPage(fpi.getPage());
							clv.setPages(fpi.getPages());
							clv.onFootLoadingComplete();
							clv.removeFooterView(footView);
						}

						// The tip reflects only the rows in this response, not the total held in
						// eList.
						if (relist == null || relist.size() == 0) {
							no_data_tip_tv.setVisibility(View.VISIBLE);
						} else {
							no_data_tip_tv.setVisibility(View.GONE);
						}

						// Example: a response for page 2 leaves page at 3, which the next footer
						// load sends as pageindex.
						page = page + 1;
					}
				}
				enterAdapter.notifyDataSetChanged();
			}

			@Override
			public void dataFail(String msg) {
				// A failure shows the message and ends both loading states, leaving page and the
				// rows as they were.
				Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
				clv.onRefreshComplete();
				clv.onFootLoadingComplete();
			}
		});

		try {
			getServiceList();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 with RESULT_OK is handled; the "returnName" extra is written into
		// et.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			String returnName = data.getStringExtra("returnName");

			et.setText(returnName);
		}
	}

	// 查询班次列表
	private void getServiceList() {
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();

			// All search values come from the arguments Bundle; a missing key gives null, and that
			// null goes into the map as it is.
			Bundle mBundle = this.getArguments();

			String endCity = mBundle.getString("endCity");

			String startCity = mBundle.getString("startCity");

			String startArea = mBundle.getString("startArea");

			String startStation = mBundle.getString("startStation");

			String transType = mBundle.getString("transType");

			String busType = mBundle.getString("busType");

			String pagesize = mBundle.getString("pagesize");

			// pageindex is the shared page field, so the page fetched depends on whichever caller
			// last changed it.
			paramsMap.put("pageindex", page + "");
			paramsMap.put("pagesize", pagesize);
			paramsMap.put("endCity", endCity);
			paramsMap.put("startCity", startCity);
			paramsMap.put("startArea", startArea);
			paramsMap.put("startStation", startStation);
			paramsMap.put("transType", transType);
			paramsMap.put("busType", busType);

			DataThread dataThread = new DataThread(getActivity(),
					NetworkUtil.getHttpUrl(NetworkUtil.toSelectCtkyDate),
					paramsMap, handler);
			// The request runs on a new thread; its result comes back through handler to
			// dataSuccess or dataFail.
			Thread thread = new Thread(dataThread);
			thread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setListerner() {
		clv.setOnRefreshListner(new CustomListView.OnRefreshListner() {

			@Override
			public void onRefresh() {

				try {
					// Resetting to 1 makes the response take the replace branch in dataSuccess.
					page = 1;
					getServiceList();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		// The footer is inflated once and reused; the handler removes it through footView after
		// each successful response.
		final View footer = View.inflate(context, R.layout.footer, null);

		footView = footer;

		clv.setOnAddFootListener(new CustomListView.OnAddFootListener() {
			@Override
			public void addFoot() {
				clv.addFooterView(footer);
			}
		});

		clv.setOnFootLoadingListener(new CustomListView.OnFootLoadingListener() {
			@Override
			public void onFootLoading() {
				try {
					// Leaves page alone, so it asks for the page set by the last successful
					// response.
					getServiceList();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

}
