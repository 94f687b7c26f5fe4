/*
 * Collects the criteria for a coach schedule search and opens the result screen with them.
 * Destination, departure city, departure area and departure station are each chosen in another
 * activity started with startActivityForResult under request codes 1 to 4. onActivityResult writes
 * each returned name back into its text view, while the transport and vehicle types come from two
 * spinners. Area and station can be picked only after a departure city is set, and changing that
 * city clears them. toSelect checks both cities and passes everything to
 * BccxShowResultMainActivity as extras.
 */
package com.torvaren.fscx.ctky;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.torvaren.fscx.ctky.activity.BccxShowResultMainActivity;
import com.torvaren.fscx.ctky.activity.CtkyGetCityActivity;
import com.torvaren.fscx.ctky.activity.SelectCityActivity;
import com.torvaren.fscx.ctky.activity.SelectConSelectedActivity;
import com.solvano.travel.R;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public class BccxTrafficFragment extends Fragment {
	private Context context;

	public static final String SER_KEY = "com.torvaren.fscx.cxdt.ser";
	
	/**
	 * Holds "area" or "station" and is sent as the type extra to the picker started under request
	 * code 3 or 4.
	 */
	private String queryFlag = "area";
	private TextView cfcz;
	private TextView szcq;
	/**
	 * Code of the chosen departure station. It is set only by a request 4 result and reset to null
	 * when the departure city changes, and toSelect sends it instead of the station's displayed
	 * name.
	 */
	private String stationCode ;
	private TextView tv_cfcs_value;
	private TextView tv_mdd_value;
	private Spinner spinnerKylb;
	private Spinner spinnerClzx;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.ctky_bccx_main, null, false);
		context = view.getContext();
		LinearLayout mdd = (LinearLayout) view.findViewById(R.id.layout_mdd);
		mdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Request code 1 picks the destination; its result fills tv_mdd_value.
				Intent intent = new Intent(context, SelectCityActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putString("type", "1");
				intent.putExtras(mBundle);
				startActivityForResult(intent, 1);
			}
		});
		
		LinearLayout cfcs = (LinearLayout) view.findViewById(R.id.layout_cfcs);
		cfcs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Request code 2 picks the departure city, using a different picker activity than
				// the destination does.
				Intent intent = new Intent(context, CtkyGetCityActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putString("type", "2");
				intent.putExtras(mBundle);
				startActivityForResult(intent, 2);
			}
		});
		tv_cfcs_value = (TextView) view.findViewById(R.id.tv_cfcs_value);
		tv_mdd_value = (TextView) view.findViewById(R.id.tv_mdd_value);
		Button dths_sel_btn = (Button) view.findViewById(R.id.dths_sel_btn);
		dths_sel_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				try {
					toSelect();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		cfcz = (TextView) view.findViewById(R.id.tv_cfcz_value);
		szcq = (TextView) view.findViewById(R.id.tv_szcq_value);
		szcq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Without a departure city the area picker is not opened; otherwise the city text
				// goes along as the cfcs extra.
				if (tv_cfcs_value.getText().equals("")) {
					Toast.makeText(getActivity(), "请先选择出发城市!", Toast.LENGTH_LONG).show();
				} else {
					queryFlag = "area";
					Intent intent = new Intent(context, SelectConSelectedActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putString("cfcs", tv_cfcs_value.getText().toString());
					mBundle.putString("type", queryFlag);
					intent.putExtras(mBundle);
					startActivityForResult(intent, 3);
				}
			}
		});
		cfcz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (tv_cfcs_value.getText().equals("")) {
					Toast.makeText(getActivity(), "请先选择出发城市!", Toast.LENGTH_LONG).show();
				} else {
					// Same flow as the area picker, but with type station and request code 4,
					// whose result also carries a stationCode.
					queryFlag = "station";
					Intent intent = new Intent(context, SelectConSelectedActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putString("cfcs", tv_cfcs_value.getText().toString());
					mBundle.putString("type", queryFlag);
					intent.putExtras(mBundle);
					startActivityForResult(intent, 4);
				}
			}
		});
		
		spinnerKylb = (Spinner)view.findViewById(R.id.tv_kylb_value);
		// Spinner options come from string arrays, and toSelect sends the selected item's text
		// rather than its index.
		ArrayAdapter<CharSequence> adapterKylb = ArrayAdapter.createFromResource(context, R.array.kylb_name,  
                android.R.layout.simple_spinner_item);  
		adapterKylb.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerKylb.setAdapter(adapterKylb);
		
		spinnerClzx = (Spinner)view.findViewById(R.id.tv_clzx_value);
		ArrayAdapter<CharSequence> adapterClzx = ArrayAdapter.createFromResource(context, R.array.clzx_name,  
                android.R.layout.simple_spinner_item);  
		adapterClzx.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerClzx.setAdapter(adapterClzx);

		return view;
	}

	private void toSelect() throws ClientProtocolException, IOException,
			JSONException {
		String endCity = tv_mdd_value.getText().toString();
		String startCity = tv_cfcs_value.getText().toString();
		// The area is read from the view's text, so an area that was never picked is sent as an
		// empty string, as is the 全部 choice.
		String startArea = szcq.getText().toString();
				if(startArea.equals("全部")){
					startArea = "";
				}
		String startStation = stationCode;
		String transType = spinnerKylb.getSelectedItem().toString();
		String busType = spinnerClzx.getSelectedItem().toString();
		String pagesize = "10";

		// The destination is checked before the departure city, so when both are blank only the
		// destination message appears.
		if(endCity!=null && !endCity.trim().equals("")){
			if(startCity!=null && !startCity.trim().equals("")){
					Intent in = new Intent(context, BccxShowResultMainActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putString("endCity", endCity);
					mBundle.putString("startCity", startCity);
					mBundle.putString("startArea", startArea);
					mBundle.putString("startStation", startStation);
					mBundle.putString("transType", transType);
					mBundle.putString("busType",busType);
					// The page size is fixed at 10 for every search.
					mBundle.putString("pagesize",pagesize);
					in.putExtras(mBundle);
					startActivity(in);
			}else{
				Toast.makeText(context, "请输入出发城市!", Toast.LENGTH_LONG)
				.show();
			}
		}else{
			Toast.makeText(context, "请输入目的地!", Toast.LENGTH_LONG).show();
		}
	}


	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			if (resultCode == android.app.Activity.RESULT_OK) {
				// In all four branches, a result other than RESULT_OK, for example when the user
				// backs out, leaves every field unchanged.
				String returnName = data.getStringExtra("returnName");
				tv_mdd_value.setText(returnName);
			}
		}else if (requestCode == 2) {
			if (resultCode == android.app.Activity.RESULT_OK) {
				String returnName = data.getStringExtra("returnName");
				// Area and station belong to the previous city: picking B after A clears both and
				// stationCode, while picking A again keeps them. A null name also clears them.
				if (returnName == null || !returnName.equals(tv_cfcs_value.getText().toString())) {
					szcq.setText("");
					cfcz.setText("");
					stationCode = null;
				}
				tv_cfcs_value.setText(returnName);
			}
		}else if (requestCode == 3) {
			if (resultCode == android.app.Activity.RESULT_OK) {
				String returnName = data.getStringExtra("returnName");
				szcq.setText(returnName);
			}
		
		}else if (requestCode == 4) {
			if (resultCode == android.app.Activity.RESULT_OK) {
				String returnName = data.getStringExtra("returnName");
				// Both the display name and the code that toSelect sends are kept.
				stationCode = data.getStringExtra("stationCode");
				cfcz.setText(returnName);
			}
		}
	}
	
}
