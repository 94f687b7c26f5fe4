/*
 * Lets the user pick a start and an end place, then plans a public-transit or a driving route
 * between them and opens a result screen. onCreateView wires the views and loads saved start/end
 * pairs from the local database into a history list. It also starts a background HandlerThread
 * whose RouteSearchHandler runs transit searches. The route branch of onClick checks both points
 * and records the pair in the database. It then either posts message 1013 to that handler, or
 * calls the Baidu RoutePlanSearch directly for driving, whose answer arrives in
 * onGetDrivingRouteResult. startPoi, endPoi, type and dialog are read and written from both the
 * main thread and the search thread, and point coordinates are held as degrees times 1e6.
 */
package com.zk.tripPlanning;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.torvaren.fscx.component.LoadingDialog;
import com.torvaren.fscx.database.DataHelper;
import com.torvaren.fscx.database.FscxAndroidDB;
import com.torvaren.fscx.database.dao.CollectionPointDAO;
import com.torvaren.fscx.database.pojo.TCollectionPoint;
import com.torvaren.fscx.mapPlanning.pojo.LatLngBaidu;
import com.torvaren.fscx.mapPlanning.pojo.PoiInfoBaidu;
import com.torvaren.util.ScreenUtil;
import com.solvano.travel.R;
import com.solvano.travel.app.ETApplication;

import java.util.ArrayList;
import java.util.List;

import net.elbedor.search.PoiRcd;
import net.elbedor.service.st.RouteResult;
import net.elbedor.service.st.TransitSearchResult;

/**
 * Acts as its own click listener, radio-change listener and Baidu route listener, so onClick,
 * onCheckedChanged and onGetDrivingRouteResult each switch on a view or group id to choose the
 * action.
 */
public class MapRouteFragment extends Fragment implements View.OnClickListener,RadioGroup.OnCheckedChangeListener,OnGetRoutePlanResultListener{
	//出发点标记
	public static final int startFlag = 0;
	//目的地标记
	public static final int endFlag = 1;
	
	//出发地
	private TextView startLocationTv;
	//目的地
	private TextView endLocationTv;
	//公交搜索结果显示ListView
	private ListView resultListView;
	//历史记录ListView
	private ListView poiHistoryListView;
	//结果列表适配器
	private BusRouteAdapter busAdapter;
	//历史记录适配器
	private HistoryPointAdapter historyPointAdapter;
	//交通方式Button组
	private RadioGroup methodGroup;
	//公共交通方式Button组
	private RadioGroup busMethodGroup;
	//地铁交通方式Button组
	private RadioGroup subwayMethodGroup;
	//交换起始点按钮
	private ImageView changePoiPositionBtn;
	//查询按钮
	private Button routeBtn;	
	
	/**
	 * Panel holding the transit result list and the no-data text; shown after a transit search and
	 * hidden whenever the history panel is shown instead.
	 */
	private FrameLayout resultLayout;
	private ImageView imageView;
	/**
	 * Half the screen width in pixels, used both as the slider image width and as the distance the
	 * slider moves for the second tab; a 1080-pixel-wide screen gives 540.
	 */
	private int offsetX = 0;
	private TextView noDataTv;

	/**
	 * Baidu route client created in onCreateView with this fragment as its listener, so driving
	 * answers land in onGetDrivingRouteResult.
	 */
	private RoutePlanSearch routePlanSearch;
	private Context context;
	/**
	 * Rebuilt and given onCreate(db) each time the database is opened here, before any select,
	 * insert or delete is run.
	 */
	private CollectionPointDAO dao;	
	private SQLiteDatabase db;
	/**
	 * Saved start/end pairs shown by historyPointAdapter; the history click handler indexes it by
	 * the clicked row position, so its order has to match the adapter's rows.
	 */
	private List<TCollectionPoint> pointList;
	/**
	 * Bound to its own HandlerThread looper, so transit work in handleMessage runs off the main
	 * thread; that looper is quit in onDestroyView.
	 */
	private RouteSearchHandler routeHandler;
	private ETApplication application;
	/**
	 * Loading dialog shown while a search runs; every dismissal also sets it to null, so the next
	 * search builds a fresh one.
	 */
	private Dialog dialog;
	/**
	 * History panel, shown in place of the results when there are none or when the driving tab is
	 * selected.
	 */
	private RelativeLayout histroyLayout;

	//起点
	private PoiRcd startPoi;
	//终点
	private PoiRcd endPoi;
	//搜索结果列表
	private List<TransitSearchResult> resultList;
	//主线程Handler，用于更新界面
	private Handler handler = new Handler();
	//搜索策略
	private int type  = 0 ;	
	/**
	 * Builds the whole screen on each call: tab slider, listeners, database history, search thread
	 * and result adapter. It then seeds the start and end points from the hosting activity's
	 * intent extras.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		application = (ETApplication)getActivity().getApplication();
		context = getActivity();
		View view = inflater.inflate(R.layout.route_input_layout, container, false);	
		imageView = (ImageView) view.findViewById(R.id.cursor);
		// The slider bitmap is scaled to half the screen width at its own height, so it covers
		// exactly one of the two mode tabs.
		Bitmap bmpTabSlider = BitmapFactory.decodeResource(getResources(),R.drawable.tab_slider);
		DisplayMetrics dis = ScreenUtil.getScreenSize(getActivity());
		this.offsetX = dis.widthPixels/2;
        Bitmap resizedBitmap = Bitmap.createScaledBitmap(bmpTabSlider,offsetX, bmpTabSlider.getHeight(), true); 
        imageView.setImageBitmap(resizedBitmap);  
		// Destroys a client left over from an earlier view before creating the new one.
		if(routePlanSearch!=null){
			routePlanSearch.destroy();
		}
		routePlanSearch = RoutePlanSearch.newInstance();
		routePlanSearch.setOnGetRoutePlanResultListener(this);
		//获取起始点的TextView
		startLocationTv = (TextView)view.findViewById(R.id.start_location_btn);
		startLocationTv.setOnClickListener(this);
		//获取目的地的TextView
		endLocationTv = (TextView)view.findViewById(R.id.end_location_btn);
		endLocationTv.setOnClickListener(this);
		//获取交通方式按钮
		methodGroup =(RadioGroup) view.findViewById(R.id.method_group);
		methodGroup.setOnCheckedChangeListener(this);		
		busMethodGroup = (RadioGroup) view.findViewById(R.id.bus_method_group);
		busMethodGroup.setOnCheckedChangeListener(this);	
		subwayMethodGroup = (RadioGroup) view.findViewById(R.id.subway_method_group);	
		subwayMethodGroup.setOnCheckedChangeListener(this);
		// History is read once here and the database closed straight after; later writes reopen it
		// themselves.
		FscxAndroidDB fscxHelper = DataHelper.getInstance(context);
		db = fscxHelper.getWritableDatabase();
		dao = new CollectionPointDAO();
		dao.onCreate(db);
		//获取历史输入 保存在本地
		pointList = dao.selectCollectionPoint(db);
		db.close();
		//两者的提示和联想的列表展示
		poiHistoryListView = (ListView)view.findViewById(R.id.poi_history_list);
		//历史记录列表的适配器
		historyPointAdapter = new HistoryPointAdapter(context, R.layout.history_item_layout, pointList);
		poiHistoryListView.setAdapter(historyPointAdapter);
		histroyLayout = (RelativeLayout)view.findViewById(R.id.histroy_layout);
		//提示历史列表的点击事件监听
		poiHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Rebuilds both points from the saved row by parsing the stored longitude and
				// latitude strings as doubles, then clicks the route button so the search starts
				// at once. A stored value that is not a number makes parseDouble throw
				// NumberFormatException here.
				TCollectionPoint point = pointList.get(arg2);
				startPoi = new PoiRcd();
				startPoi.setStrPoiName(point.getStartPoiName());
				startPoi.setStrPoiAddress(point.getStartPoiAddr());
				startPoi.setPoiCoorX(Double.parseDouble(point.getStartPoiLon()));
				startPoi.setPoiCoorY(Double.parseDouble(point.getStartPoiLat()));
				//设置当前的textview显示起点
				startLocationTv.setText(point.getStartPoiName());
				endPoi = new PoiRcd();
				endPoi.setStrPoiName(point.getEndPoiName());
				endPoi.setStrPoiAddress(point.getEndPoiAddr());
				endPoi.setPoiCoorX(Double.parseDouble(point.getEndPoiLon()));
				endPoi.setPoiCoorY(Double.parseDouble(point.getEndPoiLat()));
				endLocationTv.setText(point.getEndPoiName());
				routeBtn.performClick();
			}
		});

		TextView clearHisBtn = (TextView)view.findViewById(R.id.clear_history_btn);
		//清除历史结果的监听事件
		clearHisBtn.setOnClickListener(this);
		// A new looper thread is started on every onCreateView and quit in onDestroyView.
		HandlerThread searchRoute = new HandlerThread("poi search intent ");
		searchRoute.start();	
		routeHandler = new RouteSearchHandler(searchRoute.getLooper());		
		//两者搜索的按钮
		routeBtn = (Button) view.findViewById(R.id.route_btn);
		//两者搜索按钮的监听事件
		routeBtn.setOnClickListener(this);
		//两者搜索结果显示布局，如果有结果就显示
		resultLayout = (FrameLayout) view.findViewById(R.id.result_layout);
		noDataTv = (TextView) view.findViewById(R.id.no_data_tv);
		resultListView = (ListView)view.findViewById(R.id.poi_route_result_list);
		//选择结果列表的监听事件
		resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The clicked position indexes resultList directly because busAdapter was built
				// over that same list; the chosen result and both points go to the detail screen.
				Intent intent = new Intent(context,BusToBusMainActivity.class);
				TransitSearchResult rsr = resultList.get(arg2);
				Bundle bl =new Bundle();
				bl.putParcelable("lonlattransitsearch", rsr);
				bl.putSerializable("startPoi", startPoi);
				bl.putSerializable("endPoi", endPoi);
				intent.putExtras(bl);
				startActivity(intent);
			}
		});
		resultList = new ArrayList<TransitSearchResult>();			
		//结果列表的适配器
		busAdapter = new BusRouteAdapter(context, R.layout.route_simple_item_layout, resultList);
		resultListView.setAdapter(busAdapter);	

		// When the hosting activity supplies only one point, the missing one becomes the "我的位置"
		// placeholder, whose coordinates are filled from the current location at search time. With
		// neither point, both stay null and the route button refuses to search.
		Bundle bl = getActivity().getIntent().getExtras();
		if(bl != null){
			startPoi = (PoiRcd) bl.getSerializable("startPoi");
			if(startPoi!=null){
				startLocationTv.setText(startPoi.getStrPoiName());
			}			
			endPoi = (PoiRcd) bl.getSerializable("endPoi");
			if(endPoi != null){
				endLocationTv.setText(endPoi.getStrPoiName());
			}											
			if(startPoi != null && endPoi == null){
				endLocationTv.setText("我的位置");
				endPoi = new PoiRcd();
				endPoi.strPoiName="我的位置";
			}else if(startPoi == null && endPoi != null){
				startLocationTv.setText("我的位置");
				startPoi = new PoiRcd();
				startPoi.strPoiName="我的位置";
			}
		}
		changePoiPositionBtn = (ImageView)view.findViewById(R.id.change_poi_position_btn);
		changePoiPositionBtn.setOnClickListener(this);
		RadioButton priorSubwayRadio = (RadioButton)view.findViewById(R.id.prior_subway_radio);
		priorSubwayRadio.measure(0, 0);
		int radioBtnWidth = priorSubwayRadio.getMeasuredWidth();
		// Spaces the two mode radios evenly: with a 1080-pixel screen and a 200-pixel measured
		// radio, div = (1080 - 3*200)/5 = 96 pixels of margin on each side of both radios.
		int div = (dis.widthPixels-radioBtnWidth*3)/5;
		RadioGroup.LayoutParams radioBtnParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
		radioBtnParams.setMargins(div, 0, div, 0);
		priorSubwayRadio.setLayoutParams(radioBtnParams);
		RadioButton priorDisRadio = (RadioButton)view.findViewById(R.id.prior_dis_radio);
		priorDisRadio.setLayoutParams(radioBtnParams);		
		return view;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Quitting the looper lets the background search thread finish along with the view.
		if(routeHandler != null){
			routeHandler.getLooper().quit();
		}
	}
	
	//接收选点页面返回的起点或终点
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code tells which field the picked point belongs to: startFlag (0) fills the
		// start, endFlag (1) the end. The result code is not read, so any returned intent carrying
		// a "poi" extra is applied.
		if(data != null){
			Bundle bl = data.getExtras();
			PoiRcd poi = (PoiRcd) bl.getSerializable("poi");
			if(poi != null){
				if(requestCode == startFlag){
					startLocationTv.setText(poi.getStrPoiName());
					startPoi = poi;
				}
				if(requestCode == endFlag){
					endLocationTv.setText(poi.getStrPoiName());
					endPoi = poi;
				}
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// Empties the saved table, then clears the in-memory list and refreshes the adapter so the
		// history view matches it.
		case R.id.clear_history_btn:	
			FscxAndroidDB fscxHelper = DataHelper.getInstance(context);
	        db = fscxHelper.getWritableDatabase();
			dao = new CollectionPointDAO();
			dao.onCreate(db);
			//清除表中之前的所有数据
			dao.delAllPoiResearchResult(db);
			pointList.clear();
			historyPointAdapter.notifyDataSetChanged();
			break;
		case R.id.change_poi_position_btn:			
			// With both points set they are swapped and the search reruns. With only one set, it
			// moves to the other side and its old field is blanked, with no search.
			if(startPoi!= null && endPoi != null){
				PoiRcd poi = startPoi;
				startPoi = endPoi;
				endPoi = poi;		
				startLocationTv.setText(startPoi.getStrPoiName());
				endLocationTv.setText(endPoi.getStrPoiName());
				routeBtn.performClick();
			}else if(startPoi != null){
				endPoi = startPoi;
				startPoi = null;
				startLocationTv.setText("");
				endLocationTv.setText(endPoi.getStrPoiName());
			}else if(endPoi != null){
				startPoi = endPoi;
				endPoi = null;
				startLocationTv.setText(startPoi.getStrPoiName());
				endLocationTv.setText("");
			}						
			break;
		case R.id.route_btn:	
			//如果起始点或目的地为空
			if(startPoi == null || endPoi == null){
				Toast.makeText(context, context.getResources().getString(R.string.travel_planning_alert_str), Toast.LENGTH_SHORT).show();
				return;
			}
			// 起始地不能和目的地同名
			if (startPoi.strPoiName.equals(endPoi.strPoiName) && startPoi.getPoiCoorX() == endPoi.getPoiCoorX() && startPoi.getPoiCoorY() == endPoi.getPoiCoorY()) {
				// Refused only when the name and both coordinates all match; two points sharing a
				// name at different coordinates still go ahead.
				Toast.makeText(context, "规划起止点不能是同一地点", Toast.LENGTH_SHORT).show();
				return;
			}	
			// A kept dialog that is hidden is reused; in every other case, none kept or one
			// already showing, a new loading dialog is created and shown.
			if(dialog != null && !dialog.isShowing()){
				dialog.show();
			}else{
				LoadingDialog loadDialog = LoadingDialog.getInstance(context);
				dialog = loadDialog.createLoadingDialog("正在加载数据");
				dialog.show();
			}
			//将本次查询的结果保存在本地
			fscxHelper = DataHelper.getInstance(context);
	        db = fscxHelper.getWritableDatabase();
			dao = new CollectionPointDAO();
			dao.onCreate(db);
			//如果已经查询过且存在
			Integer id = dao.isPoiResearchResultExist(db ,startPoi, endPoi);
			if(id==null){	
				//插入一条数据
				dao.insertSingleData(db, startPoi, endPoi);
			}else{
				//如果已经存在则更新查询时间
				dao.updatePoiResearchResult(db,id);
			}
			db.close();
			// The checked mode radio's tag holds the mode: 1 for public transit, 2 for driving.
			// Any other tag starts no search, though history has already been recorded.
			RadioButton methodBtn = (RadioButton)methodGroup.findViewById(this.methodGroup.getCheckedRadioButtonId());
			//获取交通方式的tag 指出是那一种 如公共交通
			int methodFlag = Integer.parseInt(methodBtn.getTag().toString());			
			switch(methodFlag){
			case 1://Bus
				RadioButton busMethodBtn = (RadioButton)busMethodGroup.findViewById(this.busMethodGroup.getCheckedRadioButtonId());
				// The transit sub-option's tag becomes the search strategy, read later on the
				// search thread when message 1013 is handled.
				type = Integer.parseInt(busMethodBtn.getTag().toString());				
				//向搜索线程发送公交换乘搜索消息
				Message msg = new Message();
		 		msg.what = 1013;
		 		routeHandler.sendMessage(msg);
				// Switches to the result panel at once, before any result has arrived.
				histroyLayout.setVisibility(View.GONE);
				resultListView.setVisibility(View.VISIBLE);
				resultLayout.setVisibility(View.VISIBLE);
				break;
			case 2://self-driving
				RadioButton selfMethodBtn = (RadioButton)subwayMethodGroup.findViewById(this.subwayMethodGroup.getCheckedRadioButtonId());
				type = Integer.parseInt(selfMethodBtn.getTag().toString());
				// The placeholder takes the current location scaled by 1e6, so a longitude of
				// 113.12 is stored as 113120000.
				if(startPoi.strPoiName.equals("我的位置")){
					BDLocation bdLoc = application.getLonLat();
					startPoi.setPoiCoorX(bdLoc.getLongitude()*1e6);
					startPoi.setPoiCoorY(bdLoc.getLatitude()*1e6);
				}
				if(endPoi.strPoiName.equals("我的位置")){
					BDLocation bdLoc = application.getLonLat();
					endPoi.setPoiCoorX(bdLoc.getLongitude()*1e6);
					endPoi.setPoiCoorY(bdLoc.getLatitude()*1e6);
				}				
				//将地图的坐标转换为百度坐标
				PlanNode stNode = PlanNode.withLocation(new CoordinateConverter().coord(new LatLng(startPoi.PoiCoorY/1e6,startPoi.PoiCoorX/1e6)).from(CoordinateConverter.CoordType.COMMON)
						.convert());
				// Latitude comes from PoiCoorY and longitude from PoiCoorX, each divided by 1e6
				// back to degrees before conversion.
				PlanNode enNode = PlanNode.withLocation(new CoordinateConverter().coord(new LatLng(endPoi.PoiCoorY/1e6,endPoi.PoiCoorX/1e6)).from(CoordinateConverter.CoordType.COMMON)
						.convert());
				// The driving sub-option's tag picks the policy: 2 is time first, 1 distance
				// first, 3 fee first; other values start no search.
				if(type == 2){
					routePlanSearch.drivingSearch((new DrivingRoutePlanOption())
							.from(stNode)
							.to(enNode)
							.policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_TIME_FIRST));
				}else if(type == 1){
					routePlanSearch.drivingSearch((new DrivingRoutePlanOption())
							.from(stNode)
							.to(enNode)
							.policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST));
				}else if(type == 3){
					routePlanSearch.drivingSearch((new DrivingRoutePlanOption())
							.from(stNode)
							.to(enNode)
							.policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_FEE_FIRST));
				}
				break;
			}
			break;
		case R.id.start_location_btn:									
			// Opens the place picker with the current start point; its choice comes back through
			// onActivityResult under request code startFlag.
			Intent intent = new Intent(context, PoiSearchActivity.class);
			Bundle bl = new Bundle();
			//传递当前的起点
			bl.putSerializable("poiRcd", startPoi);
			intent.putExtras(bl);
			startActivityForResult(intent, startFlag);		
			break;
		case R.id.end_location_btn:
			// Same as the start field, with the answer returned under request code endFlag.
			intent = new Intent(context, PoiSearchActivity.class);
			bl = new Bundle();
			//传递当前的终点
			bl.putSerializable("poiRcd", endPoi);
			
			intent.putExtras(bl);
			startActivityForResult(intent, endFlag);		
			break;
		}
	}

	/**
	 * Handler 处理类
	 */
	private class RouteSearchHandler extends Handler{		
		public RouteSearchHandler(Looper looper){
			super(looper);
		}
		@Override
		public void handleMessage(Message msg) {
			// Runs on the search thread. 1013 starts a transit search and 1014 carries its result
			// list. 1015 starts a route search with the same placeholder handling, and 1016
			// carries a route reply bundle.
			switch(msg.what){
			//发起公交换乘搜索
	 		case 1013:
	 			// The placeholder point is resolved from the current location just before
	 			// searching, so the position used is current at search time.
	 			if(startPoi.strPoiName.equals("我的位置")){
	 				//通过百度的定位SDK实现定位
	 				BDLocation bdLoc = application.getLonLat();
	 				//将定位的经度信息 传递给 起点位置的经纬度信息
					startPoi.setPoiCoorX(bdLoc.getLongitude()*1e6);
					//将定位的纬度信息 传递给起点位置的经纬度信息
					startPoi.setPoiCoorY(bdLoc.getLatitude()*1e6);
				}
				if(endPoi.strPoiName.equals("我的位置")){
					//获得百度提供的经纬度
					BDLocation bdLoc = application.getLonLat();
					endPoi.setPoiCoorX(bdLoc.getLongitude()*1e6);
					endPoi.setPoiCoorY(bdLoc.getLatitude()*1e6);
				}	
				//通过消息传递的方式
				application.extHandler = this;
				//将坐标除以1e6后发起公交换乘搜索
	 			application.getMapSearchST().lonlatTransitSearch("440600", startPoi.getPoiCoorX()/1e6,startPoi.getPoiCoorY()/1e6,
					endPoi.getPoiCoorX()/1e6,endPoi.getPoiCoorY()/1e6, 1 ,type); 
	 			break;
			//通过消息的handleMessage方式传递数据
	 		case 1014:
	 			//读取到搜索结果
	 			final List<TransitSearchResult> busResultList = msg.getData().getParcelableArrayList("lonlattransitsearch");
	 			// The list changes, notifyDataSetChanged and the view changes all run on the main
	 			// thread.
	 			handler.post(new Runnable() {
	 				@Override
	 				public void run() {
	 					// Clearing first means a null result leaves the list empty, which
	 					// updateUIRunnable then shows as the no-data message.
	 					resultList.clear();
	 					if(busResultList != null){
	 						//将传递的所用信息保存到结果数据中
	 						resultList.addAll(busResultList);	
	 					}	
	 					// Called inline because this Runnable is already running on the main
	 					// thread.
	 					updateUIRunnable.run();
	 				}
	 			});
	 			break;
	 		// Like 1013, resolves the placeholder points and points the application's extHandler
	 		// at this handler, then calls route with the coordinates in degrees and the current
	 		// type.
	 		case 1015:
	 			if(startPoi.strPoiName.equals("我的位置")){
	 				BDLocation bdLoc = application.getLonLat();
					startPoi.setPoiCoorX(bdLoc.getLongitude()*1e6);
					startPoi.setPoiCoorY(bdLoc.getLatitude()*1e6);
				}
				if(endPoi.strPoiName.equals("我的位置")){
					BDLocation bdLoc = application.getLonLat();
					endPoi.setPoiCoorX(bdLoc.getLongitude()*1e6);
					endPoi.setPoiCoorY(bdLoc.getLatitude()*1e6);
				}	
				application.extHandler = this;
	 			application.getMapSearchST().route(startPoi.getPoiCoorX()/1e6, startPoi.getPoiCoorY()/1e6,endPoi.getPoiCoorX()/1e6,endPoi.getPoiCoorY()/1e6, type, 5);	 			
	 			break;
	 		case 1016:	 			
				// Adds both points to the reply bundle and closes the loading dialog. The driving
				// screen opens only when the bundle holds a "route_result"; otherwise a failure
				// toast is shown.
				Bundle bl = msg.getData();
				bl.putSerializable("startPoi", startPoi);
				bl.putSerializable("endPoi", endPoi);
				if(dialog != null && dialog.isShowing()){
		 			dialog.dismiss();
		 			dialog = null;
		 		}
				Intent intent = new Intent(context, SelfDrivingMainActivity.class); 
				RouteResult routeResult =(RouteResult) bl.getParcelable("route_result");
				if(routeResult == null){
					Toast.makeText(context, "路径规划失败！", Toast.LENGTH_SHORT).show();
					return ;
				}
				intent.putExtras(bl);
				startActivity(intent);
	 			break;	
			}
		}
	}	
	//更新数据
	Runnable updateUIRunnable = new Runnable() {
		// Touches views, so it has to run on the main thread. It refreshes the list and, in
		// transit mode, shows either the results or the no-data text and closes the dialog. In
		// driving mode it only swaps the visible sub-option group.
		@Override
		public void run() {
			//根据返回的线路信息来更新数据
			busAdapter.notifyDataSetChanged();
			//获取交通方式开关状态
			RadioButton methodBtn = (RadioButton)methodGroup.findViewById(methodGroup.getCheckedRadioButtonId());
			//tag 即 1 or 2
			int methodFlag = Integer.parseInt(methodBtn.getTag().toString());			
			switch(methodFlag){
			case 1://Bus
				busMethodGroup.setVisibility(View.VISIBLE);
				subwayMethodGroup.setVisibility(View.GONE);
				//如果有查询结果
				if(resultList!=null && resultList.size()>0){
					noDataTv.setVisibility(View.GONE);
					resultListView.setVisibility(View.VISIBLE);
				}else{
					noDataTv.setVisibility(View.VISIBLE);
					resultListView.setVisibility(View.GONE);
				}
				if(dialog != null && dialog.isShowing()){
		 			dialog.dismiss();
		 			dialog = null;
		 		}
				break;
			case 2://browsing-self drving
				busMethodGroup.setVisibility(View.GONE);
				subwayMethodGroup.setVisibility(View.VISIBLE);
				break;
			}
			
		}
	};
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch(group.getId()){
		case R.id.method_group:			
			//如果选择的是公共交通方案
			switch(checkedId){
			case R.id.bus_method_radio:
				busMethodGroup.setVisibility(View.VISIBLE);
				subwayMethodGroup.setVisibility(View.GONE);
				RadioButton busRadio = (RadioButton)group.findViewById(checkedId);
				busRadio.setTextColor(context.getResources().getColor(R.color.sousuo_color));				
				RadioButton subwayRadio = (RadioButton)group.findViewById(R.id.subway_method_radio);
				subwayRadio.setTextColor(context.getResources().getColor(R.color.pingyin_color2));							
				// Puts the slider back at x 0, under the first tab.
				Matrix matrix=new Matrix();
		        matrix.postTranslate(0, 0); 		        
		        imageView.setImageMatrix(matrix); 
		        // The transit tab brings back earlier results while the adapter still has rows,
		        // and shows history otherwise.
		        if(resultListView.getAdapter().getCount()>0){
		        	resultLayout.setVisibility(View.VISIBLE);
					resultListView.setVisibility(View.VISIBLE);
					histroyLayout.setVisibility(View.GONE);
		        }else{
		        	histroyLayout.setVisibility(View.VISIBLE);
					resultLayout.setVisibility(View.GONE);
					resultListView.setVisibility(View.GONE);
		        }
				break;
			case R.id.subway_method_radio:
				busMethodGroup.setVisibility(View.GONE);
				subwayMethodGroup.setVisibility(View.VISIBLE);
				RadioButton checkedSubwayRadio = (RadioButton)group.findViewById(checkedId);
				checkedSubwayRadio.setTextColor(context.getResources().getColor(R.color.sousuo_color));
				RadioButton otherBusRadio = (RadioButton)group.findViewById(R.id.bus_method_radio);
		        otherBusRadio.setTextColor(context.getResources().getColor(R.color.pingyin_color2));		        
		        matrix =new Matrix();
		        // Shifting by offsetX puts the half-width slider under the second tab; this tab
		        // always shows history because driving results open a separate screen.
		        matrix.postTranslate(offsetX, 0); 
		        imageView.setImageMatrix(matrix); 
		        histroyLayout.setVisibility(View.VISIBLE);
				resultLayout.setVisibility(View.GONE);
				resultListView.setVisibility(View.GONE);
				break;
			}
			break;
		case R.id.bus_method_group:
			//选中项变色，其余恢复默认颜色
			for(int i=0;i<group.getChildCount();i++){
				RadioButton radio = (RadioButton)group.getChildAt(i);
				radio.setTextColor(context.getResources().getColor(R.color.poi_button_text_color));
			}	
			RadioButton radio = (RadioButton)group.findViewById(checkedId);
			radio.setTextColor(context.getResources().getColor(R.color.radio_text_color));
			//起终点都已确定就搜索
			if(startPoi != null && endPoi != null){
				routeBtn.performClick();			
			}
			break;
		case R.id.subway_method_group:
			//两者的搜索结果的查询
			for(int i=0;i<group.getChildCount();i++){
				RadioButton radioBtn = (RadioButton)group.getChildAt(i);
				radioBtn.setTextColor(context.getResources().getColor(R.color.poi_button_text_color));
			}
			RadioButton radioBtn = (RadioButton)group.findViewById(checkedId);
			radioBtn.setTextColor(context.getResources().getColor(R.color.radio_text_color));
			if(startPoi != null && endPoi != null){
				routeBtn.performClick();			
			}
			break;
		}
	}
	
	@Override
	public void onGetBikingRouteResult(BikingRouteResult arg0) {
		
	}
	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		// On success, keeps the first route line on the application and builds Baidu-coordinate
		// copies of both points for the next screen. It then closes the dialog and opens the
		// driving screen. A null result or any error shows a not-found toast and closes the
		// dialog.
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
			if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
				//起终点或途经点地址有岐义
				if(dialog != null && dialog.isShowing()){
		 			dialog.dismiss();
		 			dialog = null;
		 		}
	        }else{
				if (result.error == SearchResult.ERRORNO.NO_ERROR) {
		            List<DrivingRouteLine> list = result.getRouteLines();
		            if(list != null && list.size() > 0){
		            	// Only the first route line is stored; any further lines are not kept.
		            	application.setDrivingRouteLine(list.get(0));
		            }
		        }        
				Bundle bl = new Bundle();
				if(startPoi!=null && endPoi!= null){
					PoiInfoBaidu startPoiBaidu = new PoiInfoBaidu();
					// Converted with the same steps used to build the search request, then stored
					// longitude first in LatLngBaidu.
					LatLng startPoint = new CoordinateConverter().coord(new LatLng(startPoi.PoiCoorY/1e6,startPoi.PoiCoorX/1e6)).from(CoordinateConverter.CoordType.COMMON).convert();
					LatLngBaidu startLl = new LatLngBaidu(startPoint.longitude, startPoint.latitude);
					startPoiBaidu.setLocation(startLl);
					startPoiBaidu.setName(startPoi.strPoiName);
					PoiInfoBaidu endPoiBaidu = new PoiInfoBaidu();
					LatLng endPoint = new CoordinateConverter().coord(new LatLng(endPoi.PoiCoorY/1e6,endPoi.PoiCoorX/1e6)).from(CoordinateConverter.CoordType.COMMON).convert();
					LatLngBaidu endLl = new LatLngBaidu(endPoint.longitude, endPoint.latitude);
					endPoiBaidu.setLocation(endLl);
					endPoiBaidu.setName(endPoi.strPoiName);
					bl.putSerializable("startPoi", startPoiBaidu);
					bl.putSerializable("endPoi", endPoiBaidu);
				}		
				if(dialog != null && dialog.isShowing()){
		 			dialog.dismiss();
		 			dialog = null;
		 		}
				Intent intent = new Intent(context, SelfDrivingMainActivity.class); 		
				intent.putExtras(bl);
				startActivity(intent);
	        }
		}else{
			Toast.makeText(getActivity(), "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			if(dialog != null && dialog.isShowing()){
	 			dialog.dismiss();
	 			dialog = null;
	 		}
		}
	}
	/**
	 * No action; transit searches in this fragment go through the application's search service on
	 * the handler thread, not through this client.
	 */
	@Override
	public void onGetTransitRouteResult(TransitRouteResult arg0) {
		
	}
	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult arg0) {
		
	}
}
