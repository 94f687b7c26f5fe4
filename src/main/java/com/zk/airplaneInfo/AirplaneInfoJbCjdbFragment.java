/*
 * Shows one timetable list of TAirportJbTrafficCjdb entries, passed in through the fragment
 * arguments under SER_KEY. A header of price, one-way run time and phone number is filled from the
 * first entry. If that entry has no price, the whole header is hidden. Arguments must be set
 * before the view is created, because getArguments is read directly here.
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
import com.zk.airplaneInfo.vo.TAirportJbTrafficCjdb;

import java.util.List;

public class AirplaneInfoJbCjdbFragment extends Fragment {
	public static final String SER_KEY = "com.torvaren.fscx.cxdt.ser";
	
	Button button;

	boolean visibility_Flag = false;
	
	private AirplaneInfoJbCjdbAdapter itemAdapter;
	private ListView lv;
    
	private TextView tv_dj;
	private TextView tv_qcsj;
	private TextView tv_dh;
    
    private List<TAirportJbTrafficCjdb> infoList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view1 = getLayoutInflater(savedInstanceState).inflate(R.layout.airplane_jb_cjdb_framgment, null);
		
		int itemLayoutId = R.layout.airplane_jb_cjdb_item;
		
		// SER_KEY matches the key the main activity uses when it builds each page's Bundle.
		infoList = ((List<TAirportJbTrafficCjdb>) getArguments().getSerializable(SER_KEY));
		itemAdapter = new AirplaneInfoJbCjdbAdapter(getActivity(), itemLayoutId, infoList);
		
		lv = (ListView) view1.findViewById(R.id.AirplaneList);
		tv_dj = (TextView) view1.findViewById(R.id.tv_dj);
		tv_qcsj = (TextView) view1.findViewById(R.id.tv_qcsj);
		tv_dh = (TextView) view1.findViewById(R.id.tv_dh);
		// The header is only touched for a non-empty list. For a null or empty list, the three
		// TextViews keep whatever their layout defines.
		if (infoList != null && infoList.size() > 0) {
			TAirportJbTrafficCjdb info = infoList.get(0);
			// A null or empty price hides all three header fields, even when run time or phone
			// number are present.
			if (info.getPrice() == null || "".equals(info.getPrice())) {
				tv_dj.setVisibility(View.GONE);
				tv_qcsj.setVisibility(View.GONE);
				tv_dh.setVisibility(View.GONE);
			} else {
				tv_dj.setText("票价：" + info.getPrice());
				tv_qcsj.setText("单向全程行驶时间：" + info.getRunTime());
				tv_dh.setText("咨询电话：" + info.getTel());
			}
			itemAdapter.notifyDataSetChanged();
		}
		// Removing the divider leaves no separator line between timetable rows.
		lv.setDivider(null);
		lv.setAdapter(itemAdapter);

		return view1;
	}
}
