/*
 * Shows one category of road-section traffic in a pull-to-refresh list. The rows come from a
 * remote service, and orders saved in the local database are handed to the adapter. onCreateView
 * reads the saved orders once into a map for the adapter and then starts a top refresh. The pull
 * listener and startUpdateTrafficList start the same kind of load, and the footer listener asks
 * for the next page range. Each load runs refreshData off the main thread: it posts the request,
 * hands the reply to readXML and moves the shared startPage and endPage bounds. onPostExecute then
 * changes infoList in place and notifies the adapter.
 */
package com.zk.traffic.conditions;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvaren.fscx.component.CustomListView;
import com.torvaren.fscx.database.DataHelper;
import com.torvaren.fscx.database.FscxAndroidDB;
import com.torvaren.fscx.database.dao.OrderTrafficDAO;
import com.torvaren.util.AndroidUtil;
import com.torvaren.util.NetworkUtil;
import com.solvano.travel.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.xmlpull.v1.XmlPullParser;

public class LkycChildTrafficFragment extends Fragment{
	public static final String SER_KEY = "com.torvaren.fscx.cxdt.ser";
	
	private Context context;
	private CustomListView lv;
	/**
	 * Given to the adapter at construction and afterwards only cleared or appended to, never
	 * reassigned, so each change is followed by onItemChange.
	 */
	private List<ShishiTraffic> infoList;
	private TrafficAdapter itemAdapter;
	/**
	 * Stored by setUpdateListener and passed to the adapter only inside onCreateView, so it must
	 * be set before the view is built to reach the adapter.
	 */
	private TrafficAdapter.ToChooseLkycListener toChooseLkycListener;
	private JtskGroupArray infoGroupArray;
	
	/**
	 * refreshData treats UP_LOAD_REFRESH as a top refresh and any other value as a footer load.
	 */
	private static final int UP_LOAD_REFRESH = 0;
	private static final int DOWN_LOAD_REFRESH = 1;
	
	/**
	 * Page range of the last load that returned a list; a footer load asks for this range shifted
	 * by 3.
	 */
	private int startPage = 1;
	private int endPage = 1;
	
	/**
	 * Read from the "category" argument; it is sent as the itsver request parameter, used to
	 * select saved orders and stamped as orderType on every parsed section.
	 */
	private String category;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = getLayoutInflater(savedInstanceState).inflate(R.layout.traffic_lkyc_list_fragment, null);
		
		// Runs outside the try block, so the fragment's arguments must hold "category" before its
		// view is created.
		category = (String)getArguments().getSerializable("category");
		
		try {
			
			context = view.getContext();
			lv = (CustomListView) view.findViewById(R.id.ListFm);
			infoList = new ArrayList<ShishiTraffic>();

			// Listeners are registered before the adapter exists; they only touch it once a load
			// finishes.
			setListerner();
			
			FscxAndroidDB fscxHelper = DataHelper.getInstance(context);
			SQLiteDatabase db = fscxHelper.getWritableDatabase();
			
			OrderTrafficDAO infoBrandDAO = new OrderTrafficDAO();			
			// Saved orders for this category are read once, when the view is built.
			List<ShishiTraffic> orderList = infoBrandDAO.selectDate(db, category, null, null);
			// The database is closed at once; only the map built below is kept.
			db.close();
			Map<String,ShishiTraffic> orderListMap = new HashMap<String, ShishiTraffic>();
			if (orderList!=null && orderList.size()>0) {					
				for(ShishiTraffic info : orderList){
					// Keys join roadId and secid with no separator, so roadId "12" and secid "3"
					// give "123"; a later order with the same key replaces the earlier one.
					orderListMap.put(info.getRoadId()+""+info.getSecid(), info);
				}
			}
			itemAdapter = new TrafficAdapter(getActivity(),infoList,category,orderListMap);
			itemAdapter.setToChooseLkycListener(toChooseLkycListener);
			lv.setAdapter(itemAdapter);
		} catch (Exception e) {
			e.printStackTrace();
		}			
		
		new AsyncTask<Void, Void, List<ShishiTraffic>>(){
			@Override
			protected List<ShishiTraffic> doInBackground(Void... params) {
				// This local shadows the field, which is why onPostExecute reaches the field
				// through LkycChildTrafficFragment.this.
				List<ShishiTraffic> infoList = null;
				try {
					// Any exception leaves the result null, which onPostExecute handles like an
					// empty reply.
					infoList = refreshData(UP_LOAD_REFRESH, "GetPreITS",category,null,null);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return infoList;
			}

			@Override
			protected void onPostExecute(List<ShishiTraffic> result) {
				// A top refresh replaces the list.
				LkycChildTrafficFragment.this.infoList.clear();
				if (result!=null&&result.size()>0) {
					LkycChildTrafficFragment.this.infoList.addAll(result);
				}
				onItemChange();
				// Called whether or not rows came back, so a failed load still reports the refresh
				// as complete.
				LkycChildTrafficFragment.this.lv.onRefreshComplete();
				super.onPostExecute(result);
			}
		}.execute();
		
		return view;
	}
	
    public void onItemChange() {
    	itemAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Loads one batch of sections. A top refresh always asks for pages 1 to 3. Each footer load whose
	 * reply is read moves both bounds forward by 3, so later footer loads ask for 4 to 6, then 7 to 9. Returns
	 * null when the request or the XML read gives nothing.
	 */
	private List<ShishiTraffic> refreshData(int up_down_load, String action,String itsver,String itstype,String rname) throws ClientProtocolException, IOException, JSONException{
		
		List<ShishiTraffic> infoList = null;
		Map<String, String> paramMap = new HashMap<String, String>();
		
		int reqStart;
		int reqEnd;
		// A top refresh resets the bounds before sending, so they stay at 1 to 3 even if this
		// request fails.
		if (up_down_load == UP_LOAD_REFRESH) {
			startPage = 1;
			endPage = startPage+2;
			reqStart = startPage;
			reqEnd = endPage;
		} else {
			// A footer load leaves the fields alone until a list comes back, so a failed footer
			// load is retried with the same range.
			reqStart = startPage+3;
			reqEnd = endPage+3;
		}
		
		paramMap.put("action", action);
		// Null or empty filters are left out of the request rather than sent blank.
		if (itsver!=null&&!itsver.equals("")) {
			paramMap.put("itsver", itsver);
		}
		if (itstype!=null&&!itstype.equals("")) {
			paramMap.put("itstype", itstype);
		}
		if (rname != null&&!rname.equals("")) {
			paramMap.put("rname", rname);
		}
		paramMap.put("startpage", reqStart+"");
		paramMap.put("endpage", reqEnd+"");
		
		// Only a reply map whose RESULT_CODE is "0" and that holds REQ_RESULT gets parsed;
		// anything else returns null.
		Map<String, String> infoMap = NetworkUtil.sendHttpPost(NetworkUtil.getITSByRoad, paramMap);
		
		if (infoMap!=null && "0".equals(infoMap.get("RESULT_CODE"))) {
			String info = infoMap.get("REQ_RESULT");
			if (info != null) {
				infoList = readXML(info,action);
			}
		}
		// An empty list still counts, so a reply with no sections moves the bounds too.
		if (infoList != null) {
			startPage = reqStart;
			endPage = reqEnd;
		}
		
		return infoList;
	}
	
	/**
	 * Turns the reply into sections. Road attributes are kept and copied into every following
	 * section until the next road tag, so sections before any road get an empty name and id. Any
	 * parse failure, including an itsver that does not fit the date pattern, or input that could
	 * not be opened, gives null.
	 */
	public List<ShishiTraffic> readXML(String inStr, String action){
		
		List<ShishiTraffic> infoList = null; 
		ShishiTraffic info = null;
		
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(AndroidUtil.getStringStream(inStr),"UTF-8");
			
			int eventType = parser.getEventType();
	        
	        // These carry the latest action and road attributes forward to each section read after
	        // them.
	        String roadName = "";
	        String roadId = "";
	        String itsver = "";
			
			// The first event after setInput is START_DOCUMENT, which creates the list before any
			// section can be added.
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					infoList = new ArrayList<ShishiTraffic>();
					break;
				case XmlPullParser.START_TAG:
					String name = parser.getName();
					
					// The element whose name matches the action, ignoring case, supplies itsver
					// for the sections that follow it.
					if (name.equalsIgnoreCase(action)) {
						// If the tag has no itsver attribute this is null and the parse below
						// throws, so the whole reply reads as null.
						itsver = parser.getAttributeValue(null, "itsver");
					}
					else if (name.equalsIgnoreCase("road")) {
						roadName = parser.getAttributeValue(null, "name");
						roadId = parser.getAttributeValue(null, "id");
					}
					else if (name.equalsIgnoreCase("section")) {
						info = new ShishiTraffic();
						
						info.setCongestion(parser.getAttributeValue(null, "congestion"));
						
						// Parsing and formatting with the same pattern returns itsver in padded
						// form, so a minute of 5 is written as 05; a new formatter is built for
						// each section.
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd mm:ss");
						String ycTime = sdf.format(sdf.parse(itsver));
						info.setDate(ycTime);
						
						info.setEndnodename(parser.getAttributeValue(null,"endnodename"));
						info.setRoadName(roadName);
						info.setSecid(parser.getAttributeValue(null, "secid"));
						info.setSpeed(parser.getAttributeValue(null, "speed"));
						info.setStartnodename(parser.getAttributeValue(null,"startnodename"));
						// orderType comes from the fragment's category field, not from the action
						// argument.
						info.setOrderType(category);
						info.setRoadId(roadId);

						infoList.add(info);
					}
					break;
				default:
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A failure drops the sections already read, not just the one that failed.
			return null;
		}
		return infoList;
	}
	
	public void onNewItemAdded() {  
        onItemChange();  
    }  
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	private void setListerner(){
		// A pull on the list runs the same top refresh as onCreateView.
		lv.setOnRefreshListner(new CustomListView.OnRefreshListner() {
			public void onRefresh() {
				new AsyncTask<Void, Void, List<ShishiTraffic>>(){
					@Override
					protected List<ShishiTraffic> doInBackground( Void... params) {
						List<ShishiTraffic> infoList = null;						
						try {
							infoList = refreshData(UP_LOAD_REFRESH, "GetPreITS",category,null,null);
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						return infoList;
					}

					@Override
					protected void onPostExecute(List<ShishiTraffic> result) {
						// Cleared even when result is null, so a failed pull leaves the list
						// empty.
						LkycChildTrafficFragment.this.infoList.clear();
						
						if (result!=null&&result.size()>0) {
							LkycChildTrafficFragment.this.infoList.addAll(result);
						}
						
						onItemChange();   
						lv.onRefreshComplete();
						super.onPostExecute(result);
					}
					
				}.execute();
			}
		});
		
		
		//添加底部加载提示页面   
        final View footer=View.inflate(context, R.layout.footer, null);   
        // The single footer view inflated above is added when the list asks for it and removed
        // after each footer load finishes.
        lv.setOnAddFootListener(new CustomListView.OnAddFootListener() {
			public void addFoot() {
				lv.addFooterView(footer);
			}
		});  
        lv.setOnFootLoadingListener(new CustomListView.OnFootLoadingListener() {
			public void onFootLoading() {
				new AsyncTask<Void, Void, List<ShishiTraffic>>(){
					@Override
					protected List<ShishiTraffic> doInBackground(Void... params) {
						List<ShishiTraffic> infoList = null;						
						try {
							// DOWN_LOAD_REFRESH makes refreshData ask for the range after the last
							// one that returned a list.
							infoList = refreshData(DOWN_LOAD_REFRESH, "GetPreITS",category,null,null);
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						return infoList;
					}

					@Override
					protected void onPostExecute(List<ShishiTraffic> result) {
						// Footer loads append the new batch to what is already shown.
						
						if (result!=null&&result.size()>0) {
							LkycChildTrafficFragment.this.infoList.addAll(result);
						}
						
						onItemChange();   
						// Both completion calls run even when no rows came back.
						lv.onFootLoadingComplete();
						lv.removeFooterView(footer);
						super.onPostExecute(result);
					}
					
				}.execute();
			}
		});  
	}
	
	public void setUpdateListener(TrafficAdapter.ToChooseLkycListener listener){
		// Must run before onCreateView for the adapter to receive the listener;
		// LkycTrafficFragment sets it right after creating each child.
		this.toChooseLkycListener = listener;
	}
	
	public void startUpdateTrafficList(ShishiTraffic order,String prev){
		// itemAdapter exists only after onCreateView, so this needs the view built first. The
		// adapter gets order and prev before the reload, which then replaces the rows and notifies
		// it.
		itemAdapter.setOrderMapDate(order,prev);
		new AsyncTask<Void, Void, List<ShishiTraffic>>(){
			@Override
			protected List<ShishiTraffic> doInBackground(Void... params) {
				List<ShishiTraffic> infoList = null;
				try {
					infoList = refreshData(UP_LOAD_REFRESH,"GetPreITS",category,null,null);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return infoList;
			}

			@Override
			protected void onPostExecute(List<ShishiTraffic> result) {
				LkycChildTrafficFragment.this.infoList.clear();
				if (result!=null&&result.size()>0) {
					LkycChildTrafficFragment.this.infoList.addAll(result);
				}
				onItemChange();
				LkycChildTrafficFragment.this.lv.onRefreshComplete();
				super.onPostExecute(result);
			}
		}.execute();		
	}	
	
}
