/*
 * Shows public-transit plans between two places as three swipeable tabs, each filled by one
 * transit search with a different policy. The start and end strings have the form name---lat,lng.
 * The fragment runs three searches one after another through a single RoutePlanSearch. It builds
 * the three ListViews and the pager adapter only when the third answer arrives. Header taps and
 * page swipes both go through onClick, which moves the pager and slides an underline bar whose
 * width is measured after layout. Tapping a row stores the chosen route line in
 * GloableParameters.Plan and opens MapActivity.
 */
package com.telmelia.view.fragment.transfer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.telmelia.activity.MapActivity;
import com.telmelia.util.GloableParameters;
import com.telmelia.util.LogUtils;
import com.solvano.travel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The lint suppression covers the two-argument constructor. When the fragment is recreated through
 * the empty constructor, onCreateView restores start and end from the saved state instead.
 */
@SuppressLint("ValidFragment")
public class TransferPlanList extends Fragment implements View.OnClickListener {

	private View mView;
	private ViewPager vp;
	private ListView lv1;
	private ListView lv2;
	private ListView lv3;
	private List<View> views;
	private RelativeLayout one;
	private RelativeLayout two;
	private RelativeLayout thire;
	private View my_scroll;
	/**
	 * Width in pixels of tab one, set after the first layout pass. onClick multiplies it by 0, 1
	 * or 2 to get the underline's x offset. It is static, so every instance shares it.
	 */
	public static int kuan;
	private MyListViewAdapter adapter1;
	private MyListViewAdapter adapter2;
	private MyListViewAdapter adapter3;
	// 滚动条偏移量
	public static int startX = 0;
	/**
	 * Tab headers in page order, so onPageSelected can map pager index i to header i.
	 */
	private List<View> titles = new ArrayList<View>();
	/**
	 * True only while onClick runs from a swipe, so onClick does not call setCurrentItem for a
	 * page the pager already shows.
	 */
	private Boolean huadong = false;
	TransitRouteResult result1;
	TransitRouteResult result2;
	TransitRouteResult result3;
	/**
	 * The values 0, 1 and 2 pick which search is in flight. After the third answer it becomes -1,
	 * so the >= 0 check ignores any later callbacks.
	 */
	int SearchCount = 0;
	private RoutePlanSearch mSearch = null;
	private String start;
	private String end;
	public static TransferPlanDetailed transferPlanDetailed;
	private RelativeLayout wait;
	private TextView wait2;

	public TransferPlanList() {
	}

	/**
	 * start and end are expected as name---latitude,longitude. The name part is shown in the
	 * header, and parseable coordinates become the search nodes.
	 */
	public TransferPlanList(String start, String end) {
		this.start = start;
		this.end = end;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// start is null only when the empty constructor was used. The values then come from the
		// bundle written in onSaveInstanceState.
		if (start == null && savedInstanceState != null) {
			start = savedInstanceState.getString("start");
			end = savedInstanceState.getString("end");
		}
		mView = inflater.inflate(R.layout.transfer_planlist, container, false);
		init();
		return mView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("start", start);
		outState.putString("end", end);
	}

	@Override
	public void onDestroyView() {
		// Releases the search object that initData creates during onCreateView.
		mSearch.destroy();
		super.onDestroyView();
	}

	private void init() {
		// startX is static, so it is reset for a fresh view whose underline starts at tab one.
		startX = 0;
		// initView must run first, because initListener uses vp and the search callback uses vp,
		// wait and wait2.
		initView();
		initListener();
		initData();
	}

	private void initListener() {

		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageSelected(int arg0) {
				// The flag is set before calling onClick so that only the underline moves. The
				// pager has already changed page.
				huadong = true;
				onClick(titles.get(arg0));
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}
		});
	}

	private void initListViewListener() {
		// Each listener keeps the result for its own tab. This runs from initListView, after all
		// three results are stored.
		MyOnItemClickListener OnItemClickListener1 = new MyOnItemClickListener(
				result1);
		MyOnItemClickListener OnItemClickListener2 = new MyOnItemClickListener(
				result2);
		MyOnItemClickListener OnItemClickListener3 = new MyOnItemClickListener(
				result3);

		lv1.setOnItemClickListener(OnItemClickListener1);
		lv2.setOnItemClickListener(OnItemClickListener2);
		lv3.setOnItemClickListener(OnItemClickListener3);
	}

	private void initView() {
		vp = (ViewPager) mView.findViewById(R.id.transfer_planlist_vp);
		wait = (RelativeLayout) mView.findViewById(R.id.wait);
		wait2 = (TextView) mView.findViewById(R.id.wait2);
		mView.findViewById(R.id.back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getActivity().finish();
					}
				});
		TextView transfer_Plan_startAndEnd = (TextView) mView
				.findViewById(R.id.transfer_Plan_startAndEnd);
		// The part before --- is the place name, or the whole string when there is no separator.
		// For example, "Station A---23.02,113.12" shows "Station A".
		transfer_Plan_startAndEnd.setText(start.split("---")[0] + "    至    "
				+ end.split("---")[0]);
		one = (RelativeLayout) mView.findViewById(R.id.one);
		// The three headers share this fragment's onClick, which tells them apart by view id.
		one.setOnClickListener(this);
		titles.add(one);
		two = (RelativeLayout) mView.findViewById(R.id.two);
		two.setOnClickListener(this);
		titles.add(two);
		thire = (RelativeLayout) mView.findViewById(R.id.thire);
		thire.setOnClickListener(this);
		titles.add(thire);
		my_scroll = mView.findViewById(R.id.my_scroll);
		initScroll();

	}

	private void initData() {

		// 初始化搜索模块，注册事件监听
		mSearch = RoutePlanSearch.newInstance();
		// Only transit results are used, since only transitSearch is ever called, so the other
		// route callbacks are empty.
		mSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {

			@Override
			public void onGetWalkingRouteResult(WalkingRouteResult arg0) {
			}

			@Override
			public void onGetTransitRouteResult(TransitRouteResult result) {
				// A result that arrives after the screen has closed is dropped.
				if (getActivity() == null) {
					return;
				}
				// The toast is shown once for each failed search, so a failure under several
				// policies shows it several times.
				if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
					Toast.makeText(getActivity(), "抱歉，未找到结果",
							Toast.LENGTH_LONG).show();
				}
				// An ambiguous address returns before SearchCount advances. No further search
				// starts, the lists are not built, and the wait view stays visible.
				if (result != null && result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
					// 起终点或途经点地址有岐义
					return;
				}
				// found is the result on success and null otherwise. MyListViewAdapter turns a
				// null result into zero rows.
				TransitRouteResult found = result != null
						&& result.error == SearchResult.ERRORNO.NO_ERROR ? result : null;
				if (SearchCount >= 0) {
					// The three searches run one after another: each success stores its result and
					// starts the next search, and the counter picks the policy in StartSearch.
					// Results 1, 2 and 3 feed tabs one, two and three. A result with an error
					// stores null, so its tab shows an empty list, and the next search still starts.
					if (SearchCount == 0) {
						result1 = found;
						SearchCount++;
						StartSearch();
					} else if (SearchCount == 1) {
						result2 = found;
						SearchCount++;
						StartSearch();
					} else if (SearchCount == 2) {
						SearchCount = -1;
						result3 = found;
						initListView();
					}

				}
			}

			@Override
			public void onGetDrivingRouteResult(DrivingRouteResult arg0) {
			}

			@Override
			public void onGetBikingRouteResult(BikingRouteResult arg0) {
			}
		});
		// Starts the first search while SearchCount is 0, which is the time-first policy. The
		// callback starts the other two.
		StartSearch();
	}

	private void initListView() {

		// The lists are created only once all three searches have answered, so each adapter and
		// click listener holds its final result, which is null for a failed search.
		lv1 = new ListView(getActivity());

		adapter1 = new MyListViewAdapter(result1);
		lv1.setAdapter(adapter1);

		lv2 = new ListView(getActivity());
		adapter2 = new MyListViewAdapter(result2);
		lv2.setAdapter(adapter2);

		lv3 = new ListView(getActivity());
		adapter3 = new MyListViewAdapter(result3);
		lv3.setAdapter(adapter3);
		views = new ArrayList<View>();
		views.add(lv1);
		views.add(lv2);
		views.add(lv3);

		// views must be filled before the adapter is set, because getCount and instantiateItem
		// read it.
		vp.setAdapter(new MyPagerAdapter());

		initListView(lv1);
		initListView(lv2);
		initListView(lv3);

		initListViewListener();
		// The waiting view is hidden once all three tabs have content.
		wait.setVisibility(View.GONE);
		wait2.setVisibility(View.VISIBLE);
	}

	private void initListView(ListView lv) {
		// A cache colour hint of 0 stops the list from drawing a solid colour behind its rows
		// while scrolling.
		lv.setCacheColorHint(0);
		lv.setDivider(getResources().getDrawable(R.drawable.transfer_lv_bg));
		lv.setBackgroundColor(Color.WHITE);
	}

	/**
	 * 按当前次数依次以时间优先、少步行、少换乘发起公交换乘搜索
	 */
	private void StartSearch() {
		PlanNode stNode;
		// Coordinates are used when the part after --- parses as lat,lng. For example,
		// "Park---23.0,113.1" gives LatLng(23.0, 113.1). A missing part or a bad number throws,
		// and the catch falls back to a place-name node in the fixed city.
		String[] start_nameAndGps = start.split("---");
		try {
			// The first number is taken as latitude and the second as longitude, the order
			// LatLng's constructor takes.
			String[] start_gps = start_nameAndGps[1].split(",");
			LatLng location = new LatLng(Double.parseDouble(start_gps[0]),
					Double.parseDouble(start_gps[1]));
			stNode = PlanNode.withLocation(location);
		} catch (Exception e) {
			LogUtils.e("TransferPlanList", "开始站点获取gps信息失败");
			stNode = PlanNode.withCityNameAndPlaceName("佛山", start_nameAndGps[0]);
		}
		PlanNode enNode;
		String[] end_nameAndGps = end.split("---");
		try {
			String[] end_gps = end_nameAndGps[1].split(",");
			LatLng location = new LatLng(Double.parseDouble(end_gps[0]),
					Double.parseDouble(end_gps[1]));
			enNode = PlanNode.withLocation(location);
		} catch (Exception e) {
			LogUtils.e("TransferPlanList", "结束站点获取gps信息失败");
			enNode = PlanNode.withCityNameAndPlaceName("佛山", end_nameAndGps[0]);
		}
		TransitRoutePlanOption trpo;
		// SearchCount 0 maps to time-first, 1 to walk-first and any other value to transfer-first.
		// The callback stores these answers as result1, result2 and result3, so the tab order
		// follows this mapping.
		if (SearchCount == 0) {
			trpo = new TransitRoutePlanOption().policy(
					TransitRoutePlanOption.TransitPolicy.EBUS_TIME_FIRST).from(stNode).city("佛山")
					.to(enNode);
		} else if (SearchCount == 1) {
			trpo = new TransitRoutePlanOption().policy(
					TransitRoutePlanOption.TransitPolicy.EBUS_WALK_FIRST).from(stNode).city("佛山")
					.to(enNode);
		} else {
			trpo = new TransitRoutePlanOption().policy(
					TransitRoutePlanOption.TransitPolicy.EBUS_TRANSFER_FIRST).from(stNode).city("佛山")
					.to(enNode);
		}

		// The answer arrives asynchronously in onGetTransitRouteResult, which may start the next
		// search.
		mSearch.transitSearch(trpo);

	}

	@Override
	public void onClick(View v) {
		// Each case animates the underline from the current offset startX to the tab's offset,
		// then records that offset. With kuan at 240, going from tab one to tab three animates
		// from 0 to 480.
		switch (v.getId()) {
		case R.id.one:
			if (!huadong) {
				vp.setCurrentItem(0);
			}
			startTranslateAnimation(startX, 0);
			startX = 0;
			break;
		case R.id.two:
			if (!huadong) {
				vp.setCurrentItem(1);
			}
			startTranslateAnimation(startX, kuan);
			startX = kuan;
			break;

		case R.id.thire:
			if (!huadong) {
				vp.setCurrentItem(2);
			}
			startTranslateAnimation(startX, kuan * 2);
			startX = kuan * 2;
			break;
		}
		// Cleared so that a later header tap does move the pager.
		huadong = false;
	}

	class MyPagerAdapter extends PagerAdapter {

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The pages are the three prebuilt lists. They are added and removed but never
			// recreated, so each keeps its adapter.
			container.removeView(views.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(views.get(position));
			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself as the key, so an identity comparison
			// is enough.
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			return views.size();
		}

	}

	class MyOnItemClickListener implements AdapterView.OnItemClickListener {
		private TransitRouteResult transfer_list;

		public MyOnItemClickListener(TransitRouteResult list) {
			this.transfer_list = list;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// position indexes the same getRouteLines list the adapter drew, so row n opens route
			// line n.
			TransitRouteLine plan = transfer_list.getRouteLines()
					.get(position);
			// The chosen line is handed over through a static field rather than the Intent.
			GloableParameters.Plan = plan;
			Intent i = new Intent(getActivity(), MapActivity.class);
			i.putExtra("type", 1);
			i.putExtra("dangqian", 0);
			startActivity(i);
		}

	}

	class MyListViewAdapter extends BaseAdapter {

		private TransitRouteResult list;

		public MyListViewAdapter(TransitRouteResult list2) {
			this.list = list2;
		}

		@Override
		public int getCount() {
			// A null result gives zero rows, so getItem and getView are never called for that tab.
			return list != null ? list.getRouteLines().size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return list.getRouteLines().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call, and convertView is not reused.
			View view = View.inflate(getActivity(),
					R.layout.item_lv_transfer_plan_test, null);
			TextView transfer_plan_name = (TextView) view
					.findViewById(R.id.transfer_plan_name);
			TextView transfer_plan_dist = (TextView) view
					.findViewById(R.id.transfer_plan_dist);
			TextView transfer_plan_times = (TextView) view
					.findViewById(R.id.transfer_plan_times);
			TextView transfer_plan_position = (TextView) view
					.findViewById(R.id.transfer_plan_position);
			// Rows are numbered from 1.
			transfer_plan_position.setText((position + 1) + "");
			TransitRouteLine rp = list.getRouteLines().get(position);

			// Integer division by 60 drops the remainder, so a duration of 1790 shows 29.
			int time = rp.getDuration() / 60;
			// 线路总距离
			int route_distance = rp.getDistance();
			// The displayed distance is the sum of the step distances, not route_distance. Steps
			// of 400, 5200 and 300 show 5900.
			int RouteDistance = 0;
			int numRoute = rp.getAllStep().size();
			for (int j = 0; j < numRoute; j++) {
				TransitRouteLine.TransitStep route = rp.getAllStep().get(j);
				RouteDistance += route.getDistance();
			}
			int numLines = rp.getAllStep().size();
			StringBuilder sb = new StringBuilder();
			// The separator goes before every step except the first. Three steps give "A转B转C", and
			// a single step gives its instruction alone.
			for (int j = 0; j < numLines; j++) {
				TransitRouteLine.TransitStep line = rp.getAllStep().get(j);

				if (j != 0) {
					sb.append("转");
				}
				sb.append(line.getInstructions());
			}
			transfer_plan_name.setText(sb.toString());
			transfer_plan_dist.setText(RouteDistance + "");
			transfer_plan_times.setText(time + "");
			return view;
		}
	}

	private void initScroll() {
		ViewTreeObserver vto = my_scroll.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// The listener removes itself so the width is read only on the first layout pass.
				my_scroll.getViewTreeObserver().removeGlobalOnLayoutListener(
						this);

				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) my_scroll
						.getLayoutParams();
				// The bar takes one tab's width and a 3-pixel height. The cast requires
				// my_scroll's parent to be a LinearLayout.
				lp.width = one.getWidth();
				lp.height = 3;
				my_scroll.setLayoutParams(lp);
				kuan = one.getWidth();
			}
		});
	}

	/**
	 * 滚动条的平移动画
	 */
	private void startTranslateAnimation(float fromXDelta, float toXDelta) {
		TranslateAnimation anim = new TranslateAnimation(fromXDelta, toXDelta,
				0f, 0f);
		// fillAfter keeps the bar at its end position after the 350 ms animation. The view's
		// layout position stays unchanged, which is why onClick tracks startX as the next starting
		// point.
		anim.setDuration(350);
		anim.setFillAfter(true);
		my_scroll.startAnimation(anim);
	}

}
