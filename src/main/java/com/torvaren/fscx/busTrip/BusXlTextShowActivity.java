/*
 * Shows the ordered stops of one bus line and returns the tapped stop to the activity that started
 * it. A tap puts a one-stop list and that stop's text back into the intent and finishes with a
 * result. The title bar's map button starts a background request keyed by the start and end ids,
 * whose JSON reply is parsed into SubWayLinePoint records.
 */
package com.torvaren.fscx.busTrip;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.torvaren.fscx.component.CustomTitleBar;
import com.torvaren.fscx.component.TitleListener;
import com.torvaren.fscx.dtcx.vo.SubWayLinePoint;
import com.torvaren.util.BaseActivity;
import com.torvaren.util.NetworkUtil;
import com.solvano.travel.R;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.elbedor.service.st.BusLine;
import net.elbedor.service.st.BusStop;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public class BusXlTextShowActivity extends BaseActivity implements TitleListener{
    private Handler handler = new Handler();
    private ListView xlresultListView;
    private CustomTitleBar titleBar;
    private List<BusStop> xlList = new ArrayList<BusStop>();
	private String sname;
	private BusXlxqSearchNameAdapter xlAdapter;
	private BusLine line = new BusLine();
	/**
	 * These are the intent extra keys for the start and end ids and names. sid and eid are read
	 * with them in onCreate and sent as startId and endId in getData.
	 */
	public final static String EID_KEY = "com.torvaren.fscx.cxdt.eid";
	public final static String ENAME_KEY = "com.torvaren.fscx.cxdt.ename";
	public final static String SID_KEY = "com.torvaren.fscx.cxdt.sid";
	public final static String SNAME_KEY = "com.torvaren.fscx.cxdt.sname";
	public final static String SER_KEY = "com.torvaren.fscx.cxdt.ser";
	private ArrayList<SubWayLinePoint> dtcxMapList;
	private List<String> dtcxList;
	private String sid;
	private String eid;
	private String ename;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.bus_xl_text_show);
        Intent intent = getIntent();
        this.xlList = (List<BusStop>) intent.getSerializableExtra("stopList");
        // The title is read with getSerializableExtra and cast, so the caller must have stored a
        // String under "name".
        this.sname = (String) intent.getSerializableExtra("name");
        this.sid = intent.getStringExtra(SID_KEY);
        this.eid = intent.getStringExtra(EID_KEY);
        titleBar = (CustomTitleBar) findViewById(R.id.xl_details_layout);
        titleBar.setOnListener(this);
        titleBar.setTitleName(sname);
        xlresultListView = (ListView) findViewById(R.id.bus_xl_list);
    	xlAdapter = new BusXlxqSearchNameAdapter(this, R.layout.bus_xl_item_layout_0,xlList);
	    xlresultListView.setAdapter(xlAdapter);
	    xlresultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    	 @Override  
	    	    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {  
	    		     // arg2 is the tapped row's position, and it indexes xlList directly because
	    		     // the adapter was built on that same list.
	    		     BusStop zd = xlList.get(arg2);
	    		     List<BusStop> serList = new ArrayList<BusStop>();
	    		     serList.add(zd);
	                 Intent in = getIntent();   
                     Bundle mBundle = new Bundle();
                     // The launching intent is reused as the result, so its original "stopList"
                     // extra is overwritten by the one-stop list.
                     mBundle.putSerializable("stopList", (Serializable) serList);          
                     in.putExtras(mBundle); 
                     in.putExtra("keyWord",zd.getContent());
                     // -1 equals Activity.RESULT_OK.
                     BusXlTextShowActivity.this.setResult(-1, in);
                     BusXlTextShowActivity.this.finish();
	    	 }
	    });
	}

   @Override
	protected void onDestroy() {

		super.onDestroy();
		finish();
	}

   private void toSelect() {
		try {
			// The request runs on a new thread and posts back through handler, which was created
			// with the activity on the main thread. If getData throws, the exception is printed
			// and toShowDate is not posted.
			Thread tt = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						getData();
						handler.post(toShowDate);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			tt.start();
		} catch (Exception e) {
			e.printStackTrace();

		}

	}
  
	Runnable toShowDate = new Runnable() {
		@Override
		public void run() {
		}
	};
   private void getData() throws ClientProtocolException, IOException,org.json.JSONException{
		String urlStr = NetworkUtil.getHttpUrl(NetworkUtil.select_Dtcx_dths_xlzd_map);
		// tranfflag is always sent as 1. sid and eid are concatenated as they are, so a missing id
		// is sent as the text "null".
		Map<String,String> resultMap = NetworkUtil.sendHttpPost(urlStr+"?startId="+sid+"&endId="+eid+"&tranfflag="+1,null);
		// Only a non-null reply whose RESULT_CODE is "0" is parsed. Otherwise dtcxMapList keeps
		// its previous value, which is null before the first success.
		if(resultMap != null && "0".equals(resultMap.get("RESULT_CODE"))){
			String str = resultMap.get("REQ_RESULT");
			dtcxMapList = new ArrayList<SubWayLinePoint>();
			// REQ_RESULT is parsed as a JSON array of SubWayLinePoint. A null parse leaves
			// dtcxMapList as a fresh empty list.
			List<SubWayLinePoint> jsonArr = JSON.parseArray(str, SubWayLinePoint.class);
			if (jsonArr != null) {
				for (Iterator<SubWayLinePoint> iter = jsonArr.iterator(); iter
						.hasNext();) {
					SubWayLinePoint bi = iter.next();
					dtcxMapList.add(bi);
				}
			}	
		}
}
	@Override
	public void lookList() {
		
		
	}

	@Override
	public void lookMap() {
		
		
	}
	@Override
	public void mapBtnClicked(Button mapBtn) {
		toSelect();
	}
}
