/*
 * Shows one list of flight records handed in through the fragment arguments under SER_KEY, or a
 * no-data tip in place of the list when that list is null or empty.
 */
package com.zk.airplaneInfo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.solvano.travel.R;
import com.zk.airplaneInfo.adapter.AirplaneHbcxShowResultAdapter;
import com.zk.airplaneInfo.vo.AirplaneDetailInfo;

import java.util.List;

public class AirplaneHbcxShowResultFragment extends Fragment {
	public static final String SER_KEY= "com.torvaren.fscx.cxdt.ser";
	private ListView lv;
	private AirplaneHbcxShowResultAdapter itemAdapter;
	private List<AirplaneDetailInfo> selectAirplaneInfoList;
	private TextView no_data_tip_tv;
	boolean visibility_Flag = false;
	Button button;
	
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = getLayoutInflater(savedInstanceState).inflate(R.layout.airplane_info_framgment, null);
		int tmp_listItem_layout =  R.layout.airplane_info_hbcx_show_result;
		// The arguments must have been set before the fragment is shown, as the main screen does,
		// or getArguments() returns null and this line throws; the unchecked cast assumes the
		// stored value is a List of AirplaneDetailInfo.
		selectAirplaneInfoList = (List<AirplaneDetailInfo>) getArguments().getSerializable(SER_KEY); 
		itemAdapter = new AirplaneHbcxShowResultAdapter(getActivity(), tmp_listItem_layout, selectAirplaneInfoList);
		lv = (ListView) view.findViewById(R.id.AirplaneListFm);
		lv.setDivider(null); // 去除列表项之间的分割线
		lv.setAdapter(itemAdapter);
		
		no_data_tip_tv = (TextView)view.findViewById(R.id.no_data_tip_tv);
		// With no else branch, a non-empty list keeps the visibilities from the layout file.
		if (selectAirplaneInfoList == null || selectAirplaneInfoList.size() == 0) {
			no_data_tip_tv.setVisibility(View.VISIBLE);
			lv.setVisibility(View.GONE);
			no_data_tip_tv.setText(R.string.noDataTip);
		}
		return view;
	}
	
}
