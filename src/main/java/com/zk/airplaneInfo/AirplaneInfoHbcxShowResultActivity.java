/*
 * Lists search results passed in by another screen. It reads a list of AirplaneDetailInfo from the
 * intent under "com.torvaren.fscx.cxdt.ser" and hands it, with the airplane_info_hbcx_show_result
 * row layout, to AirplaneHbcxShowResultAdapter.
 */
package com.zk.airplaneInfo;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;

import com.torvaren.util.BaseActivity;
import com.solvano.travel.R;
import com.zk.airplaneInfo.adapter.AirplaneHbcxShowResultAdapter;
import com.zk.airplaneInfo.vo.AirplaneDetailInfo;

import java.util.List;

public class AirplaneInfoHbcxShowResultActivity extends BaseActivity {
	private ListView lv;
	Button button;
	private AirplaneHbcxShowResultAdapter itemAdapter; 
	private List<AirplaneDetailInfo> selectAirplaneInfoList;
	boolean visibility_Flag= false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.airplane_info_hbcx_framgment);
		int itemLayoutId = R.layout.airplane_info_hbcx_show_result;
		// Unchecked cast: the sender must put a serializable List of AirplaneDetailInfo under this
		// key.
		selectAirplaneInfoList = (List<AirplaneDetailInfo>) getIntent().getSerializableExtra("com.torvaren.fscx.cxdt.ser");
		itemAdapter = new AirplaneHbcxShowResultAdapter(this, itemLayoutId, selectAirplaneInfoList);
		lv = (ListView) findViewById(R.id.AirplaneListFm);
		// Removes the row dividers; the row layout supplies any visual separation.
		lv.setDivider(null);
		lv.setAdapter(itemAdapter);
		
	}

}
