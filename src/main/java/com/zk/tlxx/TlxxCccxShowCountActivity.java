/*
 * Shows every stop of one train as handed over by TlxxCccxSelActivity. The stop list fills the
 * list view, the train code becomes the title and the total run text fills the header. All data
 * comes from the Intent in onCreate, and the adapter is built on that list, so nothing is reloaded
 * from the network here.
 */
package com.zk.tlxx;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.torvaren.fscx.component.CustomTitleBar;
import com.torvaren.util.BaseActivity;
import com.torvaren.util.NetworkUtil;
import com.solvano.travel.R;
import com.zk.tlxx.vo.TrainInfo;
import com.zk.tlxx.vo.TrainInfoVo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;

/**
 *所有经停站列表
 *
 */
public class TlxxCccxShowCountActivity extends BaseActivity implements OnItemClickListener{
	private int MaxDateNum;   
    private Context context;
	private CustomTitleBar titleBar;
    private ListView lv;
    private TlxxCccxShowCountAdapter cxdtItemAdapter;
    private List<TrainInfo> cxdtList=new ArrayList<TrainInfo>();
    private String checi;
	private static final int UP_LOAD_REFRESH = 0;
    private static final int DOWN_LOAD_REFRESH = 1;
    private int page=1;
	/**
	 * Same key string the sending activity uses for the stop list.
	 */
	public static final String SER_KEY = "com.torvaren.fscx.cxdt.ser"; 

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tlxx_cccx_show_count_layout);
        
        Intent intent = getIntent();
        cxdtList = (List<TrainInfo>) intent.getSerializableExtra(SER_KEY);
        // These literal keys equal CHECI_KEY and BT_KEY of TlxxCccxSelActivity, which stores the
        // train code and the "全程运行..." text under them.
        checi = (String) intent.getSerializableExtra("com.torvaren.fscx.cxdt.checi");
        String bt = (String) intent.getSerializableExtra("com.torvaren.fscx.cxdt.bt");
       
        titleBar=(CustomTitleBar)findViewById(R.id.tlxx_cc_show_count_title);		
        titleBar.setTitleName(checi);
        LinearLayout layout=(LinearLayout)findViewById(R.id.tlxx_cc_show_count_layout);
        // The header text view is looked up inside its own layout rather than the whole window.
        TextView text=(TextView)layout.findViewById(R.id.tlxx_cc_show_count_textview);
        text.setText(bt);
        
        
        this.MaxDateNum = 100;

        
		lv=(ListView)findViewById(R.id.trainListView_cc);
		lv.setDivider(null);
    	int jtsjItemLayoutId = R.layout.tlxx_cccx_show_count_item;
    	// The adapter draws one stop per entry of the Intent's list, in the order the server
    	// returned them.
    	cxdtItemAdapter = new TlxxCccxShowCountAdapter(this, jtsjItemLayoutId, cxdtList);
    	lv.setAdapter(cxdtItemAdapter);
    	lv.setOnItemClickListener(this);
    	
    	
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
    	if(resultMap!=null&&"0".equals(resultMap.get("RESULT_CODE"))){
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

	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		onListItemClick(null,null,arg2,0);
	}
	
	public void onListItemClick(ListView l, View v, int position, long id) {
}

     @Override  
     protected void onDestroy() {  
    	 super.onDestroy();
    	 finish();
     } 
}
