/*
 * Lists fuzzy bus-stop search results and turns taps on a row into trip planning or a stop-detail
 * lookup. getView builds a PoiRcd from each result's first stop and tags all three buttons with
 * it, so onClick can either start MapPlanningMainActivity with it as start or end point or hand it
 * to the PoiNearSearchListener. Tapping the address text sends message 1011 with the row's holder
 * to a handler on a shared background HandlerThread. That handler registers itself on the
 * application and starts the stop search. A later 1012 message stores the returned list in
 * resultList and posts UpdateUIRunnable to the main-thread frontHandler, which opens
 * BusTjxlTextShowActivity.
 */
package com.torvaren.fscx.busTrip;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zk.tripPlanning.MapPlanningMainActivity;
import com.solvano.travel.R;
import com.solvano.travel.app.ETApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.elbedor.search.PoiRcd;
import net.elbedor.service.st.BusStop;
import net.elbedor.service.st.BusStopFuzzySearchResult;
import net.elbedor.service.st.BusStopSearchResult;

/**
 * 
 * 针对用户输入关键字查询，通过异步网络线程返回结果集，主线程展示
 * 
 *
 */
public class BusZdSearchDetailsAdapter extends ArrayAdapter<BusStopFuzzySearchResult> implements View.OnClickListener {
	private TextView zdLine;

	private Context context;
	private ETApplication application;
	private PoiZdxxSearchHandler zdxxHandler;
	/**
	 * Static, so every adapter posts its searches to one looper; the constructor creates and
	 * starts it once under a class lock.
	 */
	private static HandlerThread searchThread;

	// listView数据
	private List<BusStopFuzzySearchResult> objects;

	// 数据每次请求返回的当前页数
	private int page = -1;

	// 数据每次请求返回的总数
	private int size = -1;

	// 标识当前所查询的是否为收藏夹
	private boolean isFav = false;

	/**
	 * Replaced by the list carried in each 1012 message and read later on the main thread by
	 * UpdateUIRunnable.
	 */
	private List<BusStopSearchResult> resultList = new ArrayList<BusStopSearchResult>();
	/**
	 * Built in a field initializer, so it is bound to the looper of the thread that constructs the
	 * adapter; results hop back to that thread through it.
	 */
	private Handler frontHandler = new Handler();

	private int resource;

	private String lineStr = "";
	private ViewZdLineHolder zdHolder = null;
	/**
	 * Overwritten on every getView call, so it only holds the last row built; each row keeps its
	 * own id in its holder's zId.
	 */
	private String zdId;

	/**
	 * A single runnable shared by all replies; the 1012 branch sets its holder just before posting
	 * it.
	 */
	UpdateUIRunnable updateUIRunnable = new UpdateUIRunnable();

	public BusZdSearchDetailsAdapter(Context context, int resource, List<BusStopFuzzySearchResult> objects, ETApplication app) {
		super(context, resource, objects);
		this.resource = resource;
		this.context = context;
		this.objects = objects;
		application = app;

		// Searches run on one background thread shared by all adapters, so the busStopSearch call
		// in case 1011 stays off the UI thread.
		synchronized (BusZdSearchDetailsAdapter.class) {
			if (searchThread == null) {
				searchThread = new HandlerThread("公交出行检索");
				searchThread.start();
			}
		}
		// Bound to the background looper, so handleMessage and the busStopSearch call run off the
		// UI thread.
		zdxxHandler = new PoiZdxxSearchHandler(searchThread.getLooper());
	}

	/**
	 * May stay null; the search-near click checks for null before calling it.
	 */
	public PoiNearSearchListener listener;

	/**
	 * 设置监听
	 * */
	public void setPoiNearSearchListener(PoiNearSearchListener listenter) {
		this.listener = listenter;
	}

	@Override
	public int getCount() {
		return objects.size();
	}

	@Override
	public BusStopFuzzySearchResult getItem(int position) {
		return objects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call; if any step throws, the exception is printed and
		// v is returned as far as it got, possibly null.
		View v = null;
		try {
			LayoutInflater inflater;
			inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(resource, parent, false);

			ViewZdLineHolder zdHolder = new ViewZdLineHolder();
			zdHolder.poiNameTv = (TextView) v.findViewById(R.id.poi_name_tv);

			zdHolder.fromHereBtn = (LinearLayout) v.findViewById(R.id.poi_from_here_btn);

			zdHolder.toThisBtn = (LinearLayout) v.findViewById(R.id.poi_to_this_btn);
			zdHolder.searchNearBtn = (LinearLayout) v.findViewById(R.id.poi_search_near_btn);
			zdHolder.rLayoutBtn = (TextView) v.findViewById(R.id.poi_addr_tv1);
			// The text view's tag is its own holder (set at the end of getView), so the click
			// forwards the holder as msg.obj.
			zdHolder.rLayoutBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ViewZdLineHolder hold = (ViewZdLineHolder) v.getTag();
					try {
						Message msg = new Message();
						msg.what = 1011;
						msg.obj = v.getTag();
						zdxxHandler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

			// 获取当前点击的Item对象
			BusStopFuzzySearchResult poiR = getItem(position);
			// Only the first stop supplies coordinates and id; an empty stop list throws here and
			// the catch returns the partly built row.
			BusStop busStop = poiR.getStops().get(0);

			PoiRcd poi = new PoiRcd();
			// Stop coordinates stay scaled by 1,000,000, as route planning reads every PoiRcd.
			poi.setPoiCoorX(busStop.getX());
			poi.setPoiCoorY(busStop.getY());
			// The PoiRcd id comes from the fuzzy result, while the stop search below uses the
			// first BusStop's id.
			poi.setPoiID(poiR.getId() + "");
			poi.setStrPoiName(poiR.getStopname());

			// 设置名称
			if (poiR.getStopname() != null) {
				// Numbering is 1-based: position 0 with name "A" shows "1.A"; a null name leaves
				// the text and zName unset.
				zdHolder.poiNameTv.setText((position + 1) + "." + poiR.getStopname());
				zdHolder.zName = poiR.getStopname();

			}

			zdId = busStop.getId() + "";
			zdHolder.zId = zdId;
			// 设置按钮的Tag
			zdHolder.fromHereBtn.setTag(poi);
			zdHolder.fromHereBtn.setOnClickListener(this);

			zdHolder.toThisBtn.setTag(poi);
			zdHolder.toThisBtn.setOnClickListener(this);

			zdHolder.searchNearBtn.setTag(poi);
			zdHolder.searchNearBtn.setOnClickListener(this);

			zdHolder.rLayoutBtn.setTag(zdHolder);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return v;
	}

	/**
	 * @return the page
	 */
	public int getPage() {
		return page;
	}

	/**
	 * @param page
	 *            the page to set
	 */
	public void setPage(int page) {
		this.page = page;
	}

	/**
	 * @return the size
	 */
	public int getSize() {
		return size;
	}

	/**
	 * @param size
	 *            the size to set
	 */
	public void setSize(int size) {
		this.size = size;
	}

	/**
	 * @return the isFav
	 */
	public boolean isFav() {
		return isFav;
	}

	/**
	 * @param isFav
	 *            the isFav to set
	 */
	public void setFav(boolean isFav) {
		this.isFav = isFav;
	}

	@Override
	public void onClick(View v) {
		// The cast assumes every clicked view carries a PoiRcd tag, as the buttons set up in
		// getView do.
		PoiRcd poi = (PoiRcd) v.getTag();
		switch (v.getId()) {

		// 打电话
		case R.id.poi_tel_btn:
			// Dials only when the phone is non-null and non-empty; otherwise the click does
			// nothing.
			if (poi.getStrPoiPhone() != null && !poi.getStrPoiPhone().equals("")) {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + poi.getStrPoiPhone()));
				context.startActivity(intent);
			}
			break;

		// 从此出发
		case R.id.poi_from_here_btn:
			Intent intent1 = new Intent(context, MapPlanningMainActivity.class);
			Bundle bl = new Bundle();
			bl.putSerializable("startPoi", poi);
			intent1.putExtras(bl);
			context.startActivity(intent1);
			break;

		// 到达这里
		case R.id.poi_to_this_btn:
			Intent intent2 = new Intent(context, MapPlanningMainActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("endPoi", poi);
			intent2.putExtras(bundle);
			context.startActivity(intent2);
			break;

		// 进入周边搜索页面1
		case R.id.poi_search_near_btn:
			if (listener != null) {
				listener.poiNearSearch(poi);
			}
			break;
		}
	}

	class ViewZdLineHolder {
		public TextView rLayoutBtn;
		public TextView poiNameTv;
		public LinearLayout fromHereBtn;
		public LinearLayout toThisBtn;
		public LinearLayout searchNearBtn;
		public String zId;
		public String zName;
	}

	/**
	 * Runs on the frontHandler thread and reads resultList and zdHold when it runs, not when it is
	 * posted.
	 */
	class UpdateUIRunnable implements Runnable {

		private ViewZdLineHolder zdHold;

		@Override
		public void run() {
			Intent in = new Intent(context, BusTjxlTextShowActivity.class);
			Bundle bl = new Bundle();
			bl.putSerializable("resultList", (Serializable) resultList);
			in.putExtras(bl);
			in.putExtra("sname", zdHold.zName);
			context.startActivity(in);
		}

		public ViewZdLineHolder getZdHold() {
			return zdHold;
		}

		public void setZdHold(ViewZdLineHolder zdHold) {
			this.zdHold = zdHold;

		}

	}

	/**
	 * zdHold remembers the holder from the last 1011 message so the 1012 reply can pass on that
	 * stop's name.
	 */
	private class PoiZdxxSearchHandler extends Handler {
		private ViewZdLineHolder zdHold;

		public PoiZdxxSearchHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {

			case 1011:
				// Registers this handler on the application before searching; the 1012 branch
				// expects the reply as a message whose data holds "BusStopSearchResult".
				application.extHandler = this;
				zdHold = (ViewZdLineHolder) msg.obj;
				// Passes a fixed first argument and the stop id taken from the tapped row's
				// holder.
				application.getMapSearchST().busStopSearch("440600", zdHold.zId);
				break;

			case 1012:

				Bundle data = msg.getData();
				// Whatever happens here, the field is then replaced by the list from the bundle.
				if (resultList == null) {
					resultList = new ArrayList<BusStopSearchResult>();
				} else {
					resultList.clear();
				}
				resultList = (List<BusStopSearchResult>) data.getSerializable("BusStopSearchResult");
				updateUIRunnable.setZdHold(zdHold);
				// Waits 500 ms and moves the activity launch onto the frontHandler thread.
				frontHandler.postDelayed(updateUIRunnable, 500);
				break;

			default:
				break;
			}

		}
	}

	/**
	 * Called by the search-near button with that row's PoiRcd.
	 */
	public interface PoiNearSearchListener {
		public void poiNearSearch(PoiRcd poi);
	}
}
