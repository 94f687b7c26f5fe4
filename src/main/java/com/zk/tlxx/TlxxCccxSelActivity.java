/*
 * Lists the trains returned by a train-number search and lets the user reload the list, load more
 * pages and open one train's stops. onCreate takes the first rows, the search parameters and the
 * page counters from the launching Intent. Pull-to-refresh and footer loading call getServiceList
 * on worker threads, which send a Message to RepairHandler so the rows change on the main thread.
 * Tapping a row runs toSelect on a worker thread and posts toShowDate, which starts
 * TlxxCccxShowCountActivity with the stops. Fields such as page, cc and infoList are written by
 * workers and read on the main thread.
 */
package com.zk.tlxx;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.torvaren.fscx.carRepair.pojo.ReturnInfo;
import com.torvaren.fscx.component.CustomListView;
import com.torvaren.fscx.component.CustomTitleBar;
import com.torvaren.util.AndroidUtil;
import com.torvaren.util.BaseActivity;
import com.torvaren.util.FlipPageFscx;
import com.torvaren.util.NetworkUtil;
import com.solvano.travel.R;
import com.zk.tlxx.vo.TrainInfo;
import com.zk.tlxx.vo.TrainInfoVo;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.elbedor.util.Log;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

/**
 *按车次查询结果列表
 *
 */
public class TlxxCccxSelActivity extends BaseActivity implements OnItemClickListener{
	private final String TAG = "com.torvaren.fscx.tlxx.TlxxCccxSelActivity";
	private int MaxDateNum;   
    private Context context;
	private CustomTitleBar titleBar;
    private CustomListView lv;
    private TlxxCccxSelAdapter cxdtItemAdapter;
    /**
     * Backing list of the adapter. onCreate swaps in the Intent's list before the adapter is
     * built, and RepairHandler clears and refills this same instance, so notifyDataSetChanged
     * shows the change.
     */
    private List<TrainInfo> cxdtList=new ArrayList<TrainInfo>();
    private Handler handler;
    private String cc;
    /**
     * Stops of the last tapped train. toSelect rebuilds it on a worker thread and toShowDate reads
     * it on the main thread.
     */
    private List<TrainInfo> infoList;
    private TextView nosstext;
    private String sname,ename,start_city,end_city,flag,checi1,cfcs,ddcs;
    /**
     * page is the last loaded page: it starts from the Intent and getServiceList moves it. pages
     * is read only from the Intent and handed to the list.
     */
    private int page=1,pages;
	private static final int UP_LOAD_REFRESH = 0;
    private static final int DOWN_LOAD_REFRESH = 1;
    /**
     * getServiceList reloads page 1 for UP_REFRESH and asks for page+1 for any other value, such
     * as DOWN_REFRESH.
     */
    private int UP_REFRESH = 1;
    private int DOWN_REFRESH = 2;
	/**
	 * Built while the activity is constructed on the main thread, so its handleMessage runs there
	 * and may touch the list views.
	 */
	private RepairHandler repairHandler=new RepairHandler();
	private String infobt,infocc,infotime;
	/**
	 * Bundle keys for the stop page. TlxxCccxShowCountActivity reads the same three strings.
	 */
	public static final String SER_KEY = "com.torvaren.fscx.cxdt.ser"; 
	public static final String CHECI_KEY = "com.torvaren.fscx.cxdt.checi"; 
	public static final String BT_KEY = "com.torvaren.fscx.cxdt.bt"; 

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tlxx_cccx_sel_layout);
        
        Intent intent = getIntent();
        // The first page of rows comes from the caller and replaces the empty default list.
        cxdtList = (List<TrainInfo>) intent.getSerializableExtra(SER_KEY);
     // 出发车站
        sname = (String) intent.getSerializableExtra("com.torvaren.fscx.cxdt.sname");
     // 到达车站
        ename = (String) intent.getSerializableExtra("com.torvaren.fscx.cxdt.ename");
        end_city=intent.getStringExtra("end_city");
        start_city=intent.getStringExtra("start_city");
        flag=intent.getStringExtra("flag");
        checi1=intent.getStringExtra("checi");
        cfcs=intent.getStringExtra("cfcs");
        ddcs=intent.getStringExtra("ddcs");
        // Both counters default to 0 when the caller sets no such extra.
        page=intent.getIntExtra("page", 0);
        pages=intent.getIntExtra("pages", 0);
        titleBar=(CustomTitleBar)findViewById(R.id.tlxx_cc_sel_title);		
        titleBar.setTitleName(sname+"到"+ename);
        // The title is chosen by case: with both stations set it reads "A到B", an empty start gives
        // "到达B列车" and an empty end gives "从A出发列车". sname must not be null here, or equals throws.
        if(sname.equals("")){
        	titleBar.setTitleName("到达"+ename+"列车");
        }else if(ename.equals("")){
        	titleBar.setTitleName("从"+sname+"出发列车");
        }
        
        this.MaxDateNum = 100;
        
		lv=(CustomListView)findViewById(R.id.trainVoListView_cc);
		lv.setDivider(null);
    	int jtsjItemLayoutId = R.layout.tlxx_cccx_sel_item;
    	cxdtItemAdapter = new TlxxCccxSelAdapter(this, jtsjItemLayoutId, cxdtList);
    	lv.setAdapter(cxdtItemAdapter);
    	lv.setOnItemClickListener(this);
    	// Hands the Intent's page counters to the list before any loading, as RepairHandler does
    	// after each load.
    	lv.setPage(page);
    	lv.setPages(pages);
    	setListerner();
    	// 没有数据显示
    	nosstext=(TextView) findViewById(R.id.tlxx_no_sousuo_text);
    	if(cxdtList.size()==0){
    		nosstext.setVisibility(View.VISIBLE);
    		lv.setVisibility(View.GONE);
    	}
    	// Main-thread Handler through which the row-tap worker posts toShowDate or its failure
    	// toast.
    	handler= new Handler();	   
    	
    	// These are the same three calls RepairHandler makes after every load, so the list starts
    	// in the state a finished load leaves it in.
    	lv.onRefreshComplete();
		lv.onFootLoadingComplete();
        lv.removeFooterView(null);
    	
    }

    private List<TrainInfoVo> updateNewsData(int up_down_load) throws ClientProtocolException, IOException {
    	Map<String, String> paramMap = new HashMap<String, String>();
    	List<TrainInfoVo> airList = new ArrayList<TrainInfoVo>();
    	if(up_down_load == UP_LOAD_REFRESH){
        	page=1;
        }else{
        	page +=1;
        }
    	paramMap.put("page", page+"");
    	Map<String,String> resultMap=NetworkUtil.sendHttpPost(NetworkUtil.getHttpUrl(NetworkUtil.getAirplaneInfo), paramMap);
    	if(resultMap!=null&&resultMap.get("RESULT_CODE")=="0"){
    		String str = resultMap.get("REQ_RESULT");
    		if(str != null){
    			// Json解析
    			List<TrainInfoVo> jsonArr = JSON.parseArray(str, TrainInfoVo.class);
				if(jsonArr != null){
					for(TrainInfoVo bi : jsonArr){

						airList.add(bi);
					}
				}
    		}
    	}
    	
    	return airList;
	}
	
    // 在更新数据后调用，刷新列表
	public void onNewItemAdded() {

		cxdtItemAdapter.notifyDataSetChanged();
	}

	public void onStart() {
		super.onStart();
	}

	/**
	 * Forwards only the tapped position; the view and the id are not used.
	 */
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		onListItemClick(null,null,arg2,0);
	}
	
	public void onListItemClick(ListView l, View v, int position, long id) {
			try {
				// List positions are one ahead of cxdtList indexes, so position 1 opens row 0.
				// Position 0 gives index -1, which throws and is caught below, so nothing opens.
				TrainInfo info=cxdtList.get(position-1);
				cc=info.getTrainCode();
				// The worker thread reads cc later. toShowDate puts infocc into the Bundle, and
				// the stop page uses it as its title.
				infocc=info.getTrainCode();
				infotime=info.getTotalDuration();
				//得到车次所有经停站
				new Thread(new Runnable(){
		        	public void run(){
		        		try {
			        		toSelect(cc);
			        		// Posted only when toSelect returns without throwing. Any exception
			        		// shows a short failure toast on the main thread instead.
			        		handler.post(toShowDate);
		        		} catch (Exception e) {
		        			e.printStackTrace();
		        			handler.post(new Runnable(){
		        				public void run(){
		        					Toast.makeText(TlxxCccxSelActivity.this, "查询失败", Toast.LENGTH_SHORT).show();
		        				}
		        			});
		        		}
		        	}
		         }).start();
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		
	}
	
	/**
	 *加载  车次所有经停站 
	 * 
	 * @throws ClientProtocolException
	 * @throws IOException
	 * @throws JSONException
	 */
		private void toSelect(String cc) throws ClientProtocolException, IOException, JSONException {
			// infoList is replaced before the request, so a failed or empty reply leaves an empty
			// list and toShowDate still opens the stop page with no rows.
			infoList= new ArrayList<TrainInfo>();
				Map<String, String> paramMap = new HashMap<String, String>();
				// Combined codes are sent comma-separated, so "G1/G2" becomes "G1,G2".
				if(cc.indexOf("/")!=-1)
					cc=cc.replaceAll("/", ",");
				paramMap.put("checi", cc);
				// The flag and both city parameters come from the Intent that opened this screen.
				paramMap.put("flag", flag);
				paramMap.put("cfcs", cfcs);
				paramMap.put("ddcs", ddcs);
				Map<String,String> resultMap=NetworkUtil.sendHttpPost(NetworkUtil.getHttpUrl(NetworkUtil.select_Tlxx_zwd_cc), paramMap);
				if(resultMap!=null&&resultMap.get("RESULT_CODE")=="0"){
					String str = resultMap.get("REQ_RESULT");
		    		if(str != null){
		    			// Json解析
		    			List<TrainInfo> jsonArr = JSON.parseArray(str, TrainInfo.class);
						if(jsonArr != null){
							for (Iterator<TrainInfo> iter = jsonArr.iterator(); iter.hasNext();) {
								TrainInfo info = iter.next();
								infoList.add(info);
							}
						}
		    		}
				}
			
		}
		Runnable toShowDate=new Runnable(){
			 public void run() {
				 Intent in =new Intent(TlxxCccxSelActivity.this,TlxxCccxShowCountActivity.class);
				 // The last stop's run time covers the whole trip, so a last stop with "5小时30分"
				 // gives "全程运行5小时30分". With no stops, infobt keeps its earlier value.
				 if(infoList!=null && infoList.size()>0){
					 TrainInfo info = infoList.get(infoList.size()-1);
					 infobt="全程运行"+info.getRunTime();
				 }
				 Bundle mBundle = new Bundle(); 
				 mBundle.putSerializable(SER_KEY, (Serializable) infoList);
				 mBundle.putSerializable(CHECI_KEY, infocc);
				 mBundle.putSerializable(BT_KEY, infobt);
				 in.putExtras(mBundle);    
				 startActivity(in); 
			 }
		};
		
	    /**
	     * 计算出行时间
	     * @param infoList
	     */
	    private int getRunTime(List<TrainInfo> infoList) {
	    	int sn = 0,en= 0;
	    	int s=0,f=0,s1=0,f1=0,shi=0,fen = 0;
	    	String startTime="",endTime="";
	    	if(infoList!=null){
				for(int a=0; a<infoList.size();a++){
					TrainInfo info = infoList.get(a);
					if(info.getStationName().indexOf(sname)!=-1)
						startTime=info.getRunTime();
					else if(info.getStationName().indexOf(ename)!=-1)
						endTime=info.getRunTime();
				}
			
	    	}
	    	if(startTime ==null&&!endTime.equals("")){
				s1=endTime.indexOf("小时");
				f1=endTime.indexOf("分");
				if(s1!=-1){
					shi=Integer.parseInt(endTime.substring(0, s1));
					fen=Integer.parseInt(endTime.substring(s1+2, f1));	
				}else{
					fen=Integer.parseInt(endTime.substring(0, f1));	
				}
				en=shi*60+fen;
	    	}else if(!startTime.equals("")&&!endTime.equals("")){
	    		s=startTime.indexOf("小时");
				f=startTime.indexOf("分");
				if(s!=-1){
					shi=Integer.parseInt(startTime.substring(0, s));
					fen=Integer.parseInt(startTime.substring(s+2, f));	
				}else{
					fen=Integer.parseInt(startTime.substring(0, f));	
				}
				sn=shi*60+fen;

				s1=endTime.indexOf("小时");
				f1=endTime.indexOf("分");
				if(s1!=-1){
					shi=Integer.parseInt(endTime.substring(0, s1));
					fen=Integer.parseInt(endTime.substring(s1+2, f1));	
				}else{
					fen=Integer.parseInt(endTime.substring(0, f1));	
				}
				en=shi*60+fen;
	    	}
			return en-sn;
	    }

	 
	// 获取列车信息方法
		private void getServiceList(int refreshState) throws ClientProtocolException, IOException {
			
			// Sends the original search parameters again, together with the requested page.
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("end_city",end_city);
			paramMap.put("start_city",start_city);
			paramMap.put("flag",flag);
			paramMap.put("checi",checi1);
			paramMap.put("cfcs",cfcs);
			paramMap.put("ddcs",ddcs);
			// page changes only after the request succeeds.
			int reqPage;
			if(refreshState == UP_REFRESH){
				reqPage=1;
			}else{
				// For example, with page 3 a footer load asks for page 4.
				reqPage=page+1;
			}
			paramMap.put("page", reqPage+"");
			// what 0 carries the parsed ReturnInfo and what 2 marks a failed reply. RepairHandler
			// handles both on the main thread.
			Message ms = new Message();
			Map<String,String> resultMap=NetworkUtil.sendHttpPost(NetworkUtil.getHttpUrl(NetworkUtil.select_Tlxx_cc), paramMap);
			if(resultMap!=null&&resultMap.get("RESULT_CODE")=="0"){
				String str = resultMap.get("REQ_RESULT");
	    		if(str != null){
	    			// Json解析
	    			ReturnInfo ri = JSON.parseObject(str, ReturnInfo.class);
	    			ms.what = 0;
					ms.obj = ri;
					page = reqPage;
	    		} else {
	    			ms.what = 2;
	    		}
			} else {
				// 错误返回
				ms.what = 2;
			}
			repairHandler.sendMessage(ms);
			
		}
		
		
		/**
		 * 事件绑定
		 */
		private void setListerner(){
	    	lv.setOnRefreshListner(new CustomListView.OnRefreshListner() {
				public void onRefresh() {
					Log.i(TAG, "onRefresh");
					// The request runs on its own thread. An exception sends what 2, so
					// RepairHandler still ends the loading state.
					new Thread(new Runnable() {
						public void run() {
							try {
								getServiceList(UP_REFRESH);//更新数据
							} catch (Exception e) {
								e.printStackTrace();
								repairHandler.sendEmptyMessage(2);
							}
						}
					}).start();
				}
			});

			lv.setOnAddFootListener(new CustomListView.OnAddFootListener() {
				public void addFoot() {
					Log.i(TAG, "addFoot");
					lv.addFooterView(null);
				}
			});

			lv.setOnFootLoadingListener(new CustomListView.OnFootLoadingListener() {
				public void onFootLoading() {
					Log.i(TAG, "onFootLoading");
					new Thread(new Runnable() {
						public void run() {
							try {
								// DOWN_REFRESH makes getServiceList ask for the page after the
								// current one.
								getServiceList(DOWN_REFRESH);
							} catch (Exception e) {
								e.printStackTrace();
								repairHandler.sendEmptyMessage(2);
							}
						}
					}).start();
				} 
			});
	    }
		
		/**
		 * 内部类返回异步类
		 *
		 */
		class RepairHandler extends Handler{
			/**
			 * Only a what==0 message with a successful ReturnInfo updates the rows. Every message
			 * clears the loading indicators.
			 */
			@Override  
	        public void handleMessage(Message msg) {
	
	            super.handleMessage(msg);  
	            Log.i(TAG, "handleMessage");
	            // A what 2 message, from a failed reply or a thrown exception, skips straight to
	            // the calls at the end.
	            if(msg.what==0) {
	            	ReturnInfo ri = (ReturnInfo)msg.obj;
	            	if(ri.isSuccess()) {
	            		FlipPageFscx<TrainInfo> fsFpi = ri.getFsFpi();
	            		List<TrainInfo> triList = AndroidUtil.transList(fsFpi.getData(), TrainInfo.class);
	            		
	            		// A page-1 reply replaces all rows, as pull-to-refresh needs. Any later
	            		// page is appended, so page 2 adds its rows after those of page 1.
	            		if(fsFpi.getPage()==1)
	            			cxdtList.clear();
	            		if(triList!=null){
	            			for (Iterator<TrainInfo> iter = triList.iterator(); iter.hasNext();) {
								TrainInfo tri = iter.next();
								cxdtList.add(tri);
							}
	            		}
	            		cxdtItemAdapter.notifyDataSetChanged();
	            		// 动态设置分页
	            		lv.setPage(fsFpi.getPage());
	            		lv.setPages(fsFpi.getPages());
	            	}
	            }
	            lv.onRefreshComplete();
	            lv.onFootLoadingComplete();
	            lv.removeFooterView(null);
	        }
		}

	     @Override
	     protected void onDestroy() {
	    	 super.onDestroy();
	    	 finish();
	     } 
}
