/*
 * Lists common problems fetched from the server and opens a detail screen for the tapped one.
 * onCreate attaches an empty list to the adapter, then a background thread runs refreshData.
 * refreshData posts the parsed items to refreshViewHandler, which adds them on the UI thread, so
 * the adapter's list only changes there. Tapping a row passes that CommonProblem to
 * CommonSettingProDetailsActivity as the "data" extra.
 */
package com.torvaren.fscx.commonSet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.torvaren.util.BaseActivity;
import com.torvaren.util.NetworkUtil;
import com.solvano.travel.R;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;

/**
 * 通用设置--入口处理界面
 *
 */
public class CommonSettingOneActivity extends BaseActivity {
	private CommonSettingAdapter csa;	
	private List<CommonProblem> proList; 
	private Handler refreshViewHandler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_setting_one);

		ListView lv = (ListView)findViewById(R.id.xtsz_proList);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
				Intent intent = new Intent(CommonSettingOneActivity.this,CommonSettingProDetailsActivity.class);
				// The cast requires CommonProblem to be Serializable; the detail activity reads it
				// back under the same key.
				intent.putExtra("data", (Serializable)proList.get(arg2));
				startActivity(intent);
			}
		}); 
		proList = new ArrayList<CommonProblem>();
		csa = new CommonSettingAdapter(this, R.layout.common_setting_item, proList);
		lv.setAdapter(csa);
		new Thread(new Runnable() {
			public void run() {
				try {
					// Both posts go to the same handler, so updateUi runs after the runnable that
					// appends the items. On any exception the list stays empty.
					refreshData();
					refreshViewHandler.post(updateUi);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();		
	}		
	
	
	private void refreshData() throws ClientProtocolException, IOException {
		Map<String,String> resultMap= NetworkUtil.sendHttpPost(NetworkUtil.getHttpUrl(NetworkUtil.commonSettingProblem), null);
		// Items are added only when the response map exists, RESULT_CODE is "0" and REQ_RESULT
		// parses as a JSON array of CommonProblem.
		if (resultMap != null && "0".equals(resultMap.get("RESULT_CODE"))) {
			String reqResult=resultMap.get("REQ_RESULT");
			if(reqResult!=null){
				final List<CommonProblem> jsonArr=JSON.parseArray(reqResult, CommonProblem.class);
				if(jsonArr!=null){
					refreshViewHandler.post(new Runnable() {
						public void run() {
							for(CommonProblem bi : jsonArr){
								proList.add(bi);
							}
							csa.notifyDataSetChanged();
						}
					});
				}
			}
		}
	}
	
	Runnable updateUi = new Runnable() {
		public void run() {
			csa.notifyDataSetChanged();
		}
	};
}
