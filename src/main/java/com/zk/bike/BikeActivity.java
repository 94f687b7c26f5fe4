/*
 * Queries bike stations by district and station name, shows them in a paged pull-down list, and
 * opens BikeMsgShowActivity for a tapped row or for the map. Two paths feed the same
 * callback_querybike. The first location fix, started in onResume, passes the position to
 * queryPoiInfo. The query button and onMore call the district request. Every response goes through
 * doLoadData, which replaces or appends rows depending on isLoadMore and updates curPageCount and
 * totalPageCount. setFooterShow then turns the footer and auto fetch on only while pages remain.
 */
package com.zk.bike;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.solvano.travel.R;
import com.solvano.travel.action.parse.DataParse;
import com.solvano.travel.adapter.BikeQueryResultAdapter;
import com.solvano.travel.entity.BikeQueryResult;
import com.solvano.travel.entity.Constant;
import com.solvano.travel.iface.DataManagers;
import com.solvano.travel.tools.MapUtils;
import com.zk.main.BaseActivity;
import com.zk.view.PullDownView;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 单车相关查询
 */
public class BikeActivity extends BaseActivity implements
		View.OnClickListener, PullDownView.OnPullDownListener {

	private TextView no_data;
	private TextView notice;
	
	// 行政区域下拉选择
	private Spinner sp_district_select;
	private ArrayAdapter<String> districtAdapter;
	
	/**
	 * 停车点列表
	 */
	private ListView lv_query_result;
	private RelativeLayout lay_notice;
	private ImageView img_notice_cancle;

	private BikeQueryResultAdapter queryResultAdapter;
	private ArrayList<BikeQueryResult> resultlist;
	
	//单车站点
	private EditText et_stationname;
	
	private View btn_query;
	
	private PullDownView mPullDownView;
	/**
	 * List position handed to enableAutoFetchMore each time auto fetch is switched on or off.
	 */
	private final int AUTO_LOAD_INDEX = 8;
	
	//当前数据页
	private int curPageCount = 0; 
	//总页数
	private int totalPageCount = 0;
	
	/**
	 * Chooses append versus replace in doLoadData, and notifyDidMore versus notifyDidLoad in both
	 * callbacks; only the query button sets it back to false.
	 */
	private boolean isLoadMore = false;
	
	/**
	 * Set once a location-based query is sent, so later location fixes no longer trigger queries.
	 */
	private boolean isQueryPoiInfo  = false;
	
	/**
	 * Stays -1 until the first accepted location fix.
	 */
	public double latitude = -1;
	public double longitude = -1;
	/**
	 * Built from the location fix and handed to the result adapter on every load.
	 */
	public LatLng latLng;
	private boolean isLoc =false;
	
	public BDLocationListener myListener = new MyLocationListener();
	public LocationClient mLocationClient = null;//定位服务的客户端
	
	private boolean isFromMap = false;
	
	/**
	 * Replaced by the located city, or by an empty string when the fix reports none.
	 */
	public String city = "佛山市";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bike_query);

		initMap();
		initView();
		initData();
	}

	private void initView() {
		mLocationClient = new LocationClient(this);     //声明LocationClient类
		// mUiSettings and mBaiduMap come from initMap, so initMap must run before initView.
		mUiSettings.setScrollGesturesEnabled(false);
		mUiSettings.setZoomGesturesEnabled(false);
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			
			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				return false;
			}
			
			@Override
			public void onMapClick(LatLng arg0) {
				// Any tap on the map opens the detail screen with no station, the same as the
				// action bar button.
				gotoBikeMsgShow(null);
			}
		});
		sp_district_select = (Spinner) findViewById(R.id.sp_district_select);
		et_stationname = (EditText) findViewById(R.id.et_stationname);
		btn_query = findViewById(R.id.btn_query);
		btn_query.setOnClickListener(this);

		no_data = (TextView) findViewById(R.id.no_data);
		no_data.setVisibility(View.GONE);
		
		setActionBarRightBtn("地图", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				gotoBikeMsgShow(null);
			}
		});
		
		/**
		 * 设置页头
		 */
		setTitle(getString(R.string.app_bike_query));

		// Showing and then hiding leaves the keyboard hidden for the station field's window.
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
		imm.showSoftInput(et_stationname,InputMethodManager.SHOW_FORCED);
		imm.hideSoftInputFromWindow(et_stationname.getWindowToken(), 0);
		
		
		notice = (TextView) findViewById(R.id.notice);
		notice.setText(R.string.bike_current_data);
		
		lay_notice = (RelativeLayout) findViewById(R.id.lay_notice);
		img_notice_cancle = (ImageView) findViewById(R.id.img_notice_cancle);
		img_notice_cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				lay_notice.setVisibility(View.GONE);
			}
		});

	}

	private void initData() {

		/**
		 * 构造地区下拉列表
		 */
		districtAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, Constant.DISTRICTS);
		districtAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_district_select.setAdapter(districtAdapter);

		// The PullDownView owns the ListView, so the click listener goes on its inner list while
		// the adapter is set through the PullDownView.
		mPullDownView = (PullDownView)findViewById(R.id.lv_query_result);
		mPullDownView.setOnPullDownListener(this);
		lv_query_result = mPullDownView.getListView();
		resultlist = new ArrayList<BikeQueryResult>();
		queryResultAdapter = new BikeQueryResultAdapter(this, resultlist);
		lv_query_result.setOnItemClickListener(listViewItemClickListener);
		mPullDownView.setAdapter(queryResultAdapter);
		/**
		 * 设置自动加载更多的列表位置
		 */
		mPullDownView.enableAutoFetchMore(true, AUTO_LOAD_INDEX);
		// Both page counts are still 0 here, so the footer starts hidden and auto fetch off.
		setFooterShow();
		mPullDownView.notifyDidLoad();
		// resultlist was just created empty, so no_data always starts visible.
		if (resultlist != null&&!resultlist.isEmpty()&&resultlist.size()>0) {
			no_data.setVisibility(View.GONE);
		} else {
			no_data.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Location variant: passes page 1 and the coordinates to queryPoiInfo and then blocks further
	 * location-driven queries.
	 */
	private void doQuery(double longitude,double latitude){
		
		showDialog(getString(R.string.app_bike_query_doing));
		queryPoiInfo(1, longitude, latitude,callback_querybike);
		
		isQueryPoiInfo = true;
	}

	private AdapterView.OnItemClickListener listViewItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(final AdapterView<?> parent, 
				final View view, final int position, final long id) {
			BikeQueryResult bikeQueryResult = (BikeQueryResult) queryResultAdapter.getItem(position);
			gotoBikeMsgShow(bikeQueryResult);
		}
	};
	
	private void gotoBikeMsgShow(BikeQueryResult bikeQueryResult){
		Intent intent = new Intent();
		intent.setClass(BikeActivity.this, BikeMsgShowActivity.class);
		if(bikeQueryResult!=null){
			Bundle bundle = new Bundle();
			bundle.putSerializable("BikeQueryResult", bikeQueryResult);
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	/**
	 * 查询停车场请求回调
	 */
	private AjaxCallBack<String> callback_querybike = new AjaxCallBack<String>() {

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			// Ends whichever pull-down state is active, so the list does not stay in its loading
			// state after an error.
			showToast("", R.string.app_network_error);
			hideDialog();
			if (isLoadMore) {
				mPullDownView.notifyDidMore();
			} else {
				mPullDownView.notifyDidLoad();
			}
		}

		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			hideDialog();
			DataParse parser = new DataParse();
			ArrayList<BikeQueryResult> templist = parser.parseBikeQueryResult(t);

			// The visibility of no_data follows the size of this response, and when rows are
			// appended it also counts the earlier ones.
			if ((templist != null&&!templist.isEmpty()&&templist.size()>0) || (isLoadMore && !resultlist.isEmpty())) {
				no_data.setVisibility(View.GONE);
			} else {
				no_data.setVisibility(View.VISIBLE);
			}
			doLoadData(templist);
		}

	};
	
	/**
	 * On load-more, rows are appended and the page count advances only if the page was not empty.
	 * On a fresh load, the list is replaced and the total is read from the first row.
	 */
	private void doLoadData(ArrayList<BikeQueryResult> templist){
		if (isLoadMore) {
			if (templist != null && templist.size() > 0) {
				resultlist.addAll(templist);
				curPageCount++;
			}
			setFooterShow();
			mPullDownView.notifyDidMore();
		} else {
			resultlist.clear();
			if (templist != null && templist.size() > 0) {
				resultlist.addAll(templist);
			}else {
				showToast("", R.string.app_bike_query_noresult);
			}

			try {
				// If the list is empty, get(0) throws, and so does a non-numeric page count; both
				// reset the counters to 0. For example, "3" gives total 3 and current 1, so the
				// footer shows until two more pages arrive.
				BikeQueryResult bikeQueryResult = resultlist.get(0);
				String pageCount = bikeQueryResult.getPageCount();
				totalPageCount = Integer.valueOf(pageCount);
				curPageCount = 1;
			} catch (Exception e) {
				totalPageCount = 0;
				curPageCount = 0;
			}
			setFooterShow();

			mPullDownView.notifyDidLoad();
		}
		
		// The adapter receives the latest location fix, or null if none has arrived yet.
		queryResultAdapter.setLatLng(latLng);
		queryResultAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_query:
			showDialog(getString(R.string.app_bike_query_doing));

			// Resetting the counters makes doQuery request page 1.
			totalPageCount = 0;
			curPageCount = 0;

			isLoadMore = false;
			doQuery();

			break;
		default:
			break;

		}
	}
	
	/**
	 * District variant: builds the request from the spinner and the station field and asks for
	 * page curPageCount + 1.
	 */
	private void doQuery(){
		if(sp_district_select!=null){
			int pos = sp_district_select.getSelectedItemPosition();
			if(pos>-1){
				// Maps the spinner index to the value sent as the district. Index 0 sends 2, index
				// 1 sends 4, and other indexes send index + 1 (index 2 sends 3).
				pos=pos+1;
				if(pos==1){
					pos=2;
				}else if(pos==2){
					pos=4;
				}
				String stationName=et_stationname.getText().toString();
				int city = pos;
				int nextPageCount = curPageCount + 1;
				DataManagers.queryBike(stationName, nextPageCount, 
						city, callback_querybike);
			}
		}
	}

	/**
	 * 底部分页显示
	 */
	private void setFooterShow() {
		boolean footershow =false;
		if(resultlist!=null){
			// The footer and auto fetch stay enabled only while fewer pages are loaded than the
			// total from the first response.
			if (curPageCount < totalPageCount) {
				footershow = true;
			}
		}
		if (footershow) {
			mPullDownView.setFooterView(View.VISIBLE);
			mPullDownView.enableAutoFetchMore(true, AUTO_LOAD_INDEX);

		} else {
			mPullDownView.enableAutoFetchMore(false, AUTO_LOAD_INDEX);
			mPullDownView.setFooterView(View.GONE);

		}
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onMore() {
		// Keeps curPageCount, so doQuery requests the next page and the response is appended.
		isLoadMore = true;
		doQuery();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Location starts on every resume and stops on pause and destroy, so fixes arrive only
		// while the screen is in front.
		MapUtils.initBaiduLocation(mBaiduMap, mLocationClient, myListener);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MapUtils.stopBaiduLocation(mBaiduMap, mLocationClient, myListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MapUtils.stopBaiduLocation(mBaiduMap, mLocationClient, myListener);
	}
	
	class MyLocationListener implements BDLocationListener {
    	@Override
        public void onReceiveLocation(BDLocation location) {
    		// Fixes are ignored once a location query has been sent. Exceptions inside are
    		// swallowed, so a failing fix leaves the earlier state in place.
    		if(location != null&&!isQueryPoiInfo &&location != null){
		    	try {
		        	if (mMapView != null) {
						// A city reported as the literal text "null" or as empty is stored as an
						// empty string.
						if (!"null".equals(location.getCity()) && !"".equals(location.getCity())) {
							city = location.getCity();
						} else {
							city = "";
						}
						location.getAddrStr();//获取详细地址信息
		        		latitude = location.getLatitude();
		        		longitude = location.getLongitude();
		        		MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius()).direction(100).latitude(latitude).longitude(longitude).build();
		        		mBaiduMap.setMyLocationData(locData);
 
						
						latLng = new LatLng(latitude,longitude);
						// The query is sent before the map pans, and it marks isQueryPoiInfo so
						// this block runs for only one fix.
						doQuery(longitude, latitude);
						
						MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latLng);  
						mBaiduMap.animateMapStatus(u);
						
						isLoc = true;
					}
				} catch (Exception e) {
				}
    		}
        }
    }
}
