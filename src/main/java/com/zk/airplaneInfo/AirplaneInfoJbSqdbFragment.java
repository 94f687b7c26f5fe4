/*
 * Fragment that shows a station list passed in its arguments, with header texts taken from the
 * first item. The list is read under SER_KEY and given to the same row adapter the detail activity
 * uses; nothing is fetched over the network.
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
import com.zk.airplaneInfo.vo.TAirportJbTrafficSqdb;

import java.util.List;

public class AirplaneInfoJbSqdbFragment extends Fragment {

	private AirplaneInfoJbSqdbAdapter itemAdapter;
	private List<TAirportJbTrafficSqdb> selectAirplaneInfoList;
	private ListView lv;
	private TextView tv_fcjg, tv_bz,tv_fcjg_2;
	Button button;
	private Button iv_syt;
	public static final String SER_KEY = "com.torvaren.fscx.cxdt.ser";
	boolean visibility_Flag = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = getLayoutInflater(savedInstanceState).inflate(R.layout.airplane_jb_sqdb_framgment, null);
		int itemLayoutId = R.layout.airplane_jb_sqdb_item;
		// The arguments must hold a serialized list under SER_KEY before the view is created.
		selectAirplaneInfoList = (List<TAirportJbTrafficSqdb>) getArguments().getSerializable(SER_KEY);
		itemAdapter = new AirplaneInfoJbSqdbAdapter(getActivity(), itemLayoutId, selectAirplaneInfoList);

		lv = (ListView) view.findViewById(R.id.AirplaneList_one);
		tv_fcjg = (TextView) view.findViewById(R.id.tv_fcjg);
		tv_fcjg_2 = (TextView) view.findViewById(R.id.tv_fcjg_2);
		iv_syt = (Button) view.findViewById(R.id.iv_syt);
		tv_bz = (TextView) view.findViewById(R.id.tv_bz);
		
		if (selectAirplaneInfoList != null && selectAirplaneInfoList.size() > 0) {
			TAirportJbTrafficSqdb info = selectAirplaneInfoList.get(0);
			// Title and interval are split on the marker text: "XY行车示意图Z" gives "XY" and "Z".
			// Without the marker, the whole text goes to the first view and the second is left
			// unchanged.
			String[] titleAndJiangeArray=info.getLineNameDesc().split("行车示意图");
			if(titleAndJiangeArray.length>1){
				tv_fcjg.setText(titleAndJiangeArray[0]);
				tv_fcjg_2.setText(titleAndJiangeArray[1]);
			}else{
				tv_fcjg.setText(titleAndJiangeArray[0]);
			}
			if (info.getStationDesc() != null && !info.getStationDesc().equals("")) {
				// The location prefix gains a colon, so "位于A路" becomes "位于：A路".
				tv_bz.setText(info.getStationDesc().replace("位于", "位于："));
			}else{
				tv_bz.setVisibility(View.GONE);
			}
			iv_syt.setVisibility(View.GONE);
			itemAdapter.notifyDataSetChanged();
		}
		
		// Rows are shown without divider lines.
		lv.setDivider(null);
		lv.setAdapter(itemAdapter);
		return view;
	}

}
