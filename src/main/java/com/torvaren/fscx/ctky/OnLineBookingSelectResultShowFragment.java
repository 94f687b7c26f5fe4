/*
 * Shows a paged list of bookable schedules for one day, using search values from the fragment's
 * arguments, with buttons that move the day back or forward. The day lives in startDate, which
 * getServiceList fills from the arguments only while it is empty, so later day changes, refreshes
 * and footer loads keep the chosen day. Each request sends the shared page field. A successful
 * response sets it to the server's page plus one, while a day change or refresh resets it to 1 so
 * the rows are replaced. A loading dialog shown on a day change is dismissed and dropped when the
 * response arrives.
 */
package com.torvaren.fscx.ctky;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torvaren.fscx.carRepair.pojo.ReturnInfo;
import com.torvaren.fscx.component.CustomListView;
import com.torvaren.fscx.component.LoadingDialog;
import com.torvaren.fscx.ctky.vo.CtkyOnLineBookingDetailInfo;
import com.torvaren.util.AndroidUtil;
import com.torvaren.util.CommandAdapter;
import com.torvaren.util.DataHandler;
import com.torvaren.util.DataThread;
import com.torvaren.util.FlipPageFscx;
import com.torvaren.util.NetworkUtil;
import com.solvano.travel.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OnLineBookingSelectResultShowFragment extends Fragment {

	private TextView et;
	private CustomListView clv;
	private DataHandler handler;
	private CommandAdapter<CtkyOnLineBookingDetailInfo> enterAdapter;
	private List<CtkyOnLineBookingDetailInfo> eList;
	private View footView;
	private Context context;
	/**
	 * The chosen day as "yyyy-MM-dd"; null until the first getServiceList call copies it from the
	 * arguments.
	 */
	private String startDate;
	/**
	 * Header view that shows startDate and its weekday; separate from the per-row view of the same
	 * name in setView.
	 */
	private TextView time_tv;

	private ImageView left_btn;
	private ImageView right_btn;
	/**
	 * Loading dialog for day changes; set back to null once a response has dismissed it.
	 */
	private Dialog dialog;

	private Integer page = 1;
	private int[] colors = { 0x30FFFFFF, 0x30F2F4F3 };
	private TextView no_data_tip_tv;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		context = this.getActivity();
		View view = this.getLayoutInflater(savedInstanceState).inflate(
				R.layout.ctky_onlinebooking_show_result_fragment, null);

		no_data_tip_tv = (TextView) view.findViewById(R.id.no_data_tip_tv);
		clv = (CustomListView) view.findViewById(R.id.qeList);
		time_tv = (TextView) view.findViewById(R.id.time_tv);
		left_btn = (ImageView) view.findViewById(R.id.left_btn);
		right_btn = (ImageView) view.findViewById(R.id.right_btn);

		// 前一天
		left_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Parsing gives midnight of startDate in the default time zone. Subtracting
					// 86,400,000 ms (1000 * 3600 * 24, which fits in an int) and formatting again
					// gives the previous day's string. If parse throws, the catch leaves
					// startDate, page and the dialog untouched.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					Date date = sdf.parse(startDate);
					Long times = date.getTime() - 1000 * 3600 * 24;
					Date frontDate = new Date(times);
					startDate = sdf.format(frontDate);

					// Page 1 makes the response replace the rows with the new day's schedules
					// instead of appending them.
					page = 1;
					// An existing hidden dialog is reused. If there is none, or the current one is
					// already showing, a new one is created from LoadingDialog and shown.
					if (dialog != null && !dialog.isShowing()) {
						dialog.show();
					} else {
						final LoadingDialog loadDialog = LoadingDialog
								.getInstance(context);
						dialog = loadDialog.createLoadingDialog("正在加载数据");
						dialog.show();
					}
					getServiceList();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// 后一天
		right_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					Date date = sdf.parse(startDate);
					// Same steps as the previous-day handler, but adds one day's milliseconds
					// instead.
					Long times = date.getTime() + 1000 * 3600 * 24;
					Date BehindDate = new Date(times);
					startDate = sdf.format(BehindDate);

					page = 1;
					if (dialog != null && !dialog.isShowing()) {
						dialog.show();
					} else {
						final LoadingDialog loadDialog = LoadingDialog
								.getInstance(context);
						dialog = loadDialog.createLoadingDialog("正在加载数据");
						dialog.show();
					}
					getServiceList();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// Must run after context is set, since it inflates the footer from it.
		setListerner();
		eList = new ArrayList<CtkyOnLineBookingDetailInfo>();
		enterAdapter = new CommandAdapter<CtkyOnLineBookingDetailInfo>(
				getActivity(), R.layout.ctky_onlinebooking_show_result_sub_item,
				eList);
		enterAdapter
				.setCommandAdapterListener(new CommandAdapter.CommandAdapterListener<CtkyOnLineBookingDetailInfo>() {
					@Override
					public void setView(LinearLayout layout,
							CtkyOnLineBookingDetailInfo data, int position) {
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
						TextView zx_tv = (TextView) layout
								.findViewById(R.id.zx_tv);
						TextView ksps_tv = (TextView) layout
								.findViewById(R.id.ksps_tv);
						TextView kylb_tv = (TextView) layout
								.findViewById(R.id.kylb_tv);

						// Only the length of colors matters; positions alternate between the two
						// shades below.
						int colorPos = position % colors.length;

						RelativeLayout newslist_item_layout = (RelativeLayout) layout
								.findViewById(R.id.list_item_layout);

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
								// Drops a ".00" part, so "35.00" is shown as "35"; "35.50" is
								// shown unchanged.
								pj_tv.setText(data.getPj().replace(".00", ""));
							}

							if (data.getSfz() != null) {
								sz_tv.setText(data.getSfz());
							}

							if (data.getZdz() != null) {
								dz_tv.setText(data.getZdz());
							}
							// Joined without a separator, and only when both parts exist; zx has
							// its own view in this layout.
							if (data.getCllx() != null && data.getCldj() != null) {
								cx_tv.setText(data.getCllx() + data.getCldj());
							}
							if (data.getZx() != null) {
								zx_tv.setText(data.getZx());
							}

							if (data.getKsps() != null) {
								// Appends a unit character after the count, so "12" is shown as
								// "12张".
								ksps_tv.setText(data.getKsps() + "张");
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
				if (restr == null || restr.equals("")) {

				} else {
					ri = JSON.parseObject(restr, ReturnInfo.class);
					if (ri.isSuccess()) {
						FlipPageFscx fpi = ri.getFsFpi();
						// The server's page decides between the replace and append branches below.
						page = fpi.getPage();
						List<CtkyOnLineBookingDetailInfo> relist = AndroidUtil
								.transList(ri.getDataList(),
										CtkyOnLineBookingDetailInfo.class);
						// The first page replaces the rows and ends pull-to-refresh; later pages
						// are appended.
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

						// Example: a response for page 1 leaves page at 2, so the next footer load
						// requests pageindex 2.
						page = page + 1;
					}
				}

				// Both the success and failure paths dismiss the loading dialog and drop it, so the next day
				// change creates a fresh one.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					dialog = null;
				}
				enterAdapter.notifyDataSetChanged();
			}

			@Override
			public void dataFail(String msg) {
				// A failure leaves page and the rows unchanged; only the dialog is cleared.
				Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					dialog = null;
				}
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
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			String returnName = data.getStringExtra("returnName");

			et.setText(returnName);
		}
	}

	// 查询可在线预订的班次列表
	private void getServiceList() {
		try {
			Map<String, String> paramsMap = new HashMap<String, String>();

			Bundle mBundle = this.getArguments();

			// Each value comes from the arguments; a missing key gives null, which is put into the
			// map as it is.
			String endCity = mBundle.getString("endCity");

			String startCity = mBundle.getString("startCity");

			String startArea = mBundle.getString("startArea");

			String startStation = mBundle.getString("startStation");

			String startStationName = mBundle.getString("startStationName");

			String transType = mBundle.getString("transType");

			String busType = mBundle.getString("busType");

			String pagesize = mBundle.getString("pagesize");

			// Only the first call reads the day from the arguments; later calls keep the day
			// chosen with the buttons.
			if (startDate == null || startDate.equals("")) {
				startDate = mBundle.getString("startDate");
			}

			String startTime = mBundle.getString("startTime");

			// pageindex is the shared page field, as last set by a response, a refresh or a day
			// change.
			paramsMap.put("pageindex", page + "");
			paramsMap.put("pagesize", pagesize);
			paramsMap.put("endCity", endCity);
			paramsMap.put("startCity", startCity);
			paramsMap.put("startArea", startArea);
			paramsMap.put("startStation", startStation);
			paramsMap.put("startStationName", startStationName);
			paramsMap.put("transType", transType);
			paramsMap.put("busType", busType);
			paramsMap.put("startDate", startDate);
			paramsMap.put("startTime", startTime);

			// If startDate cannot be parsed, the exception skips both the header update and the
			// request, and is only printed.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date date = sdf.parse(startDate);

			// The parsed date is converted and turned into a weekday label, shown four spaces
			// after the date.
			String week = AndroidUtil.getWeekOfDate(AndroidUtil
					.convertDate(date));

			time_tv.setText(startDate + "    " + week);
			DataThread dataThread = new DataThread(
					getActivity(),
					NetworkUtil
							.getHttpUrl(NetworkUtil.toSelectCtkyDateOnLineBooking),
					paramsMap, handler);
			// The request runs on a new thread; its result comes back through handler.
			new Thread(dataThread).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setListerner() {
		clv.setOnRefreshListner(new CustomListView.OnRefreshListner() {

			@Override
			public void onRefresh() {
				// Refresh goes back to page 1 but keeps the current startDate.
				page = 1;
				getServiceList();
			}
		});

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
				// Footer loading sends the current page, which the last successful response
				// advanced.
				getServiceList();
			}
		});
	}

}
