/*
 * Shows live traffic for the road sections saved under one category, as one page of a tabbed
 * pager. When its view is created it starts a background task that reads the saved sections for
 * its category from the local SQLite database and groups their ids by road. It posts them to the
 * traffic service and parses the XML reply into ShishiTraffic rows, which replace the adapter's
 * list on the UI thread. A later reload runs when startUpdate sets the refresh flag and the page
 * is, or becomes, visible through setUserVisibleHint. The update listener has to be set before
 * onCreateView, because it is handed to the adapter there.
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
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.torvaren.fscx.database.DataHelper;
import com.torvaren.fscx.database.FscxAndroidDB;
import com.torvaren.fscx.database.dao.OrderTrafficDAO;
import com.torvaren.util.AndroidUtil;
import com.torvaren.util.NetworkUtil;
import com.solvano.travel.R;
import com.zk.traffic.conditions.XxdyAdapter.ToUpdateTrafficListListener;
import com.zk.traffic.conditions.XxdyAdapter.UpdateMainList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.xmlpull.v1.XmlPullParser;

public class XxdyChildTrafficFragmentCopy extends Fragment implements OnItemClickListener,UpdateMainList{
	private Context context;
	public static final String SER_KEY="com.torvaren.fscx.cxdt.ser"; 
	/**
	 * The same list instance is given to XxdyAdapter, so it is refilled in place and never
	 * replaced, or the adapter would keep showing the old rows.
	 */
	private List<ShishiTraffic> infoList;
	private ListView lv;
	private XxdyAdapter itemAdapter;
	/**
	 * Filters the database query in refreshData and is stamped on every parsed row as its order
	 * type.
	 */
	private String category;
	
	/**
	 * Set by startUpdate; a reload in setUserVisibleHint needs both this flag and isVisibleToUser
	 * to be true.
	 */
	private boolean isRefresh = false;
	private boolean isVisibleToUser = false;
	
	/**
	 * Only takes effect if set before onCreateView, since it is passed to the adapter once, when
	 * the adapter is built.
	 */
	private ToUpdateTrafficListListener listener;
	
	private TextView no_data_tip_tv;//无数据提示
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The fragment needs arguments holding a "category" string, as XxdyTrafficFragment
		// supplies; with no arguments getArguments returns null and this line throws.
		category = this.getArguments().getString("category");
		
		infoList = new ArrayList<ShishiTraffic>();
		//inflate child list view.
		View view = this.getLayoutInflater(savedInstanceState).inflate(R.layout.traffic_lkdy_list_fragment, null);
		try {
			no_data_tip_tv=(TextView) view.findViewById(R.id.no_data_tip_tv);
			context = view.getContext();
			lv = (ListView) view.findViewById(R.id.ListFm);
			// A cache colour hint of 0 makes the list's scrolling cache colour transparent.
			lv.setCacheColorHint(0);
			
			itemAdapter = new XxdyAdapter(getActivity(), infoList, category);
			itemAdapter.setUpdateMainListListener(this);
			itemAdapter.setUpdateTrafficListListener(listener);
			lv.setAdapter(itemAdapter);
			
			// Loading runs off the UI thread because refreshData does database and network work;
			// doInBackground falls back to an empty list, so onPostExecute always gets a non-null
			// list.
			new AsyncTask<Void, Void, List<ShishiTraffic>>()
			{
				protected List<ShishiTraffic> doInBackground(Void... params) {
					
					try {
						return refreshData("GetITSByIDs");
					} catch (Exception e) {
						e.printStackTrace();
					}
					return new ArrayList<ShishiTraffic>();
				}
				
				// infoList is the list the adapter holds, so it changes here, on the UI thread.
				protected void onPostExecute(List<ShishiTraffic> result) {
					infoList.clear();
					infoList.addAll(result);
					onItemChange();
					
					super.onPostExecute(result);
				};
				
			}.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}
	
	/**
	 * 数据修改刷新UI
	 */
	public void onItemChange(){
		// Called after infoList has been refilled; the no-data tip is shown exactly when the
		// adapter then reports zero rows.
		itemAdapter.notifyDataSetChanged();
		
		if(itemAdapter.getCount() == 0 ){
			no_data_tip_tv.setVisibility(View.VISIBLE);
		}else{
			no_data_tip_tv.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Reads the rows for the InfoList, which onPostExecute puts in on the UI thread.
	 * @param action
	 * @throws ClientProtocolException
	 * @throws IOException
	 * @throws JSONException
	 */
	private List<ShishiTraffic> refreshData(String action) throws ClientProtocolException, IOException, JSONException{
		// Starts empty, so any failure below gives an empty list and the no-data tip is shown.
		List<ShishiTraffic> rows = new ArrayList<ShishiTraffic>();
		
		try {
			// The map gathers section ids per road, while roadList keeps the roads in the order
			// they were first seen, because a HashMap has no order of its own.
			Map<String, ArrayList<String>> roadToSegListMap = new HashMap<String, ArrayList<String>>();
			List<String> roadList = new ArrayList<String>();
			
			FscxAndroidDB fscxHelper = DataHelper.getInstance(context);
			SQLiteDatabase db = fscxHelper.getWritableDatabase();
			OrderTrafficDAO infoBrandDAO = new OrderTrafficDAO();
			List<ShishiTraffic> orderList = infoBrandDAO.selectDate(db, category, null, null);
			// The database is closed right after the one query; everything below works only on
			// orderList.
			db.close();
			
			if(orderList != null){
				for (ShishiTraffic info : orderList) {
					// Example: saved rows (r1,s1), (r2,s5), (r1,s2) give roadList [r1, r2] and the
					// map r1 to [s1, s2], r2 to [s5]; the put below stores the same list again
					// each time, which also registers a new list the first time a road appears.
					List<String> segList = roadToSegListMap.get(info.getRoadId());
					if(segList == null){
						segList = new ArrayList<String>();
						roadList.add(info.getRoadId());
					}
					
					segList.add(info.getSecid());

					roadToSegListMap.put(info.getRoadId(), (ArrayList<String>) segList);
				}
			}
			
			// Builds the request text by concatenation; the example above becomes
			// [{roadId:r1,segmentList:[{segmentId:s1},{segmentId:s2}]},{roadId:r2,segmentList:[{segmentId:s5}]}],
			// and with no saved rows it is [].
			String jeson = "[";
			if(roadToSegListMap != null){
				for(int i=0; i<roadList.size(); i++){
					if(i==0){
						jeson += "{";
					}else{
						jeson += ",{";
					}
					
					String roadId = roadList.get(i);
					jeson += "roadId:"+roadId+",segmentList:[";
					
					List<String> segList = roadToSegListMap.get(roadId);
					for(int j=0; j<segList.size(); j++){
						String segId = segList.get(j);
						if(j==0){
							jeson += "{";
						}else{
							jeson += ",{";
						}
						jeson += "segmentId:"+ segId+"}";
					}
					
					jeson += "]}";
				}
				jeson += "]";
			}
			
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("action", action);
			paramMap.put("data", jeson);
			
			// Only a RESULT_CODE of "0" with a non-null REQ_RESULT is parsed; any other reply
			// leaves rows empty.
			Map<String, String> resultMap = NetworkUtil.sendHttpPost(NetworkUtil.getITSByRoad, paramMap);
			if(resultMap != null){
				if("0".equals(resultMap.get("RESULT_CODE"))) {
					String str = resultMap.get("REQ_RESULT");
					
					if(str != null){
						// The action is passed on so readXML can recognise the element that
						// carries the itsver attribute.
						List<ShishiTraffic> list = readXML(str, action); 
						
						if(list != null){
							rows.addAll(list);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rows;
	}
	
	/**
	 * 解析Http返回的XML
	 * @param xmlStr
	 * @param action
	 * @return
	 */
	public List<ShishiTraffic> readXML(String xmlStr, String action)
	{
		XmlPullParser xmlPullParser = Xml.newPullParser();
		// Stays null until the START_DOCUMENT event is seen, so a failure in setInput makes this
		// method return null, which refreshData checks for.
		List<ShishiTraffic> trafficInfoList = null;
		ShishiTraffic info = null;
		try
		{
			xmlPullParser.setInput(AndroidUtil.getStringStream(xmlStr), "UTF-8");
			int eventType = xmlPullParser.getEventType();
			// These carry the latest values from enclosing elements down to each section, so a
			// section takes its road's id and name only if it comes after that road's start tag.
			String itsver = "";
			String roadName = "";
			String roadId = "";
			
			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				switch (eventType)
				{
	        	case XmlPullParser.START_DOCUMENT:
	        		trafficInfoList = new ArrayList<ShishiTraffic>();
	        		break;
		        case XmlPullParser.START_TAG: 
		        	String name = xmlPullParser.getName(); 
		        	
				    // The element named like the action, matched ignoring case, supplies itsver,
				    // which becomes the date of every later row.
				    if (name.equalsIgnoreCase(action))
				    {
				    	itsver = xmlPullParser.getAttributeValue(null, "itsver");
				    } 
				    else if(name.equalsIgnoreCase("road")){
				    	roadName = xmlPullParser.getAttributeValue(null, "name");
				    	roadId = xmlPullParser.getAttributeValue(null, "id");
				    }
				    else if (name.equalsIgnoreCase("section"))
				    {
				      	// Example: <road id="7" name="A"><section secid="3"/></road> yields a row
				      	// with roadId 7, roadName A and secid 3, plus this fragment's category.
				      	info = new ShishiTraffic();
				      	info.setCongestion(xmlPullParser.getAttributeValue(null, "congestion"));
				      	info.setDate(itsver);
				      	info.setEndnodename(xmlPullParser.getAttributeValue(null, "endnodename"));
				      	info.setRoadName(roadName);
				      	info.setSecid(xmlPullParser.getAttributeValue(null, "secid"));
				      	info.setSpeed(xmlPullParser.getAttributeValue(null, "speed"));
				      	info.setStartnodename(xmlPullParser.getAttributeValue(null, "startnodename"));
				      	info.setOrderType(category);
				      	info.setRoadId(roadId);
				      	
				      	trafficInfoList.add(info);
				    }
				    
				    break;
		        case XmlPullParser.END_TAG: 
		        	break;
		        
			}
				
			// Advances to the next parser event; the loop ends at END_DOCUMENT or when the parser
			// throws.
			eventType = xmlPullParser.next();
		}
		
		}catch (Exception e) {
			// parse errors keep whatever was read so far
		}
		
		return trafficInfoList;
	}

	
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the position is forwarded; the list and view arguments are dropped.
		onListItemClick(null, null, position, 0);
	}
	

	public void onListItemClick(ListView l, View v, int position, long id) {
         
	    
	}
	
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Stored so that startUpdate can run this method again with the current visibility.
		this.isVisibleToUser = isVisibleToUser;
		
		// The tip is hidden while the reload runs; onItemChange shows it again if the result is
		// empty.
		if(isVisibleToUser && isRefresh){
			no_data_tip_tv.setVisibility(View.GONE);
			new AsyncTask<Void, Void, List<ShishiTraffic>>()
			{
				protected List<ShishiTraffic> doInBackground(Void... params) {
					
					try {
						return refreshData("GetITSByIDs");
					} catch (Exception e) {
						e.printStackTrace();
					}
					return new ArrayList<ShishiTraffic>();
				}
				
				protected void onPostExecute(List<ShishiTraffic> result) {
					infoList.clear();
					infoList.addAll(result);
					onItemChange();
					
					super.onPostExecute(result);
				};
				
			}.execute();
			
			// Leaves isRefresh true, so every later time the page becomes visible it loads again.
			isRefresh = true;
		}
	}

	@Override
	public void startUpdate() {
		// If the page is visible the reload starts now; otherwise it starts the next time
		// setUserVisibleHint reports the page visible.
		isRefresh = true;
		
		if(isVisibleToUser){
			setUserVisibleHint(isVisibleToUser);
		}
	}
	
	/*
	 *  设置fragment 刷新监听器
	 * */
	public void setUpdateListener(ToUpdateTrafficListListener listener){
		this.listener=listener;
	}
	
}
