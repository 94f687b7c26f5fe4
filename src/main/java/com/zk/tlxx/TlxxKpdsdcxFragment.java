/*
 * Lets the user pick a city and optionally a district, then queries the sale points for that
 * choice and opens the result screen. Tapping a row tagged 1 or 2 opens TlxxSelectedActivity, and
 * onActivityResult writes the picked name back into the matching text view. The search button
 * shows a loading dialog and runs toSelect on a new thread, which reads both text views and fills
 * selectTrainInfoVoList. The thread then posts toShowDate to the main-thread handler, which builds
 * the title, closes the dialog and starts TlxxKpdsdShowCountActivity with the list. toShowDate is
 * posted even when toSelect throws, so the result screen still opens.
 */
package com.zk.tlxx;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.torvaren.fscx.component.LoadingDialog;
import com.torvaren.util.NetworkUtil;
import com.solvano.travel.R;
import com.zk.tlxx.vo.TicketAddress;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public class TlxxKpdsdcxFragment extends Fragment implements
		android.view.View.OnClickListener {
	/**
	 * TlxxKpdsdShowCountActivity reads the list and the title extras under these two keys.
	 */
	public static final String SER_KEY = "com.torvaren.fscx.tlxx.ser";
	public static final String TITLE_KEY = "com.torvaren.fscx.tlxx.title";
	private View view;
	private RelativeLayout ddcsLayout;
	private RelativeLayout cfcsLayout;
	
	private TextView kpdsd_cs;
	private TextView kpdsd_qy;
	/**
	 * toSelect takes a snapshot of both selections here, and toShowDate builds the title from
	 * them.
	 */
	private String kpdsd_cs_value;
	private String kpdsd_qy_value;

	private Context context;
	private Handler handler;
	private List<TicketAddress> selectTrainInfoVoList;
	private Dialog dialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.tlxx_kpdsdcx, null, false);
		context = view.getContext();
		cfcsLayout = (RelativeLayout) view.findViewById(R.id.kpdsd_layout_cs);
		cfcsLayout.setOnClickListener(this);
		ddcsLayout = (RelativeLayout) view.findViewById(R.id.kpdsd_layout_qy);
		ddcsLayout.setOnClickListener(this);
		kpdsd_cs = (TextView) view.findViewById(R.id.kpdsd_tv_cs_value);
		kpdsd_qy = (TextView) view.findViewById(R.id.kpdsd_tv_qy_value);
		
		Button dths_sel_btn = (Button) view.findViewById(R.id.kpdsd_sel_btn);
		dths_sel_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// If the city text still shows the placeholder, no city has been picked, so the
				// search stops with a toast.
				if (kpdsd_cs.getText().toString().equals("请选择")) {
					Toast.makeText(context, "请选择市/自治州!", Toast.LENGTH_LONG)
							.show();
				} else {
					// A dialog that exists but is hidden is shown again. Otherwise a new loading
					// dialog is created, which includes the case where the current one is already
					// showing, and the reference is replaced.
					if (dialog != null && dialog.isShowing() == false) {
						dialog.show();
					} else {
						LoadingDialog loadDialog = LoadingDialog
								.getInstance(context);
						dialog = loadDialog.createLoadingDialog("正在加载数据");
						dialog.show();
					}
					try {
						new Thread(new Runnable() {
							public void run() {
								try {
									toSelect();
									handler.post(toShowDate);
								} catch (Exception e) {
									e.printStackTrace();
									handler.post(toShowDate);
								}
							}
						}).start();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		// The handler is created on the main thread, so the toShowDate runnable the worker posts
		// runs there and can start an activity.
		handler = new Handler();
		return view;
	}
	
	Runnable toShowDate = new Runnable() {
		@SuppressWarnings("unchecked")
		public void run() {
			Intent in = new Intent(context,
					TlxxKpdsdShowCountActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putSerializable(SER_KEY,
					(Serializable) selectTrainInfoVoList);
			// The title is built from both values: city "X" with district "Y" gives "X - Y". An
			// empty district, which toSelect produces for "全部" or the placeholder, gives just "X".
			if (kpdsd_qy_value.length()==0) {
				mBundle.putSerializable(TITLE_KEY,
						kpdsd_cs_value);		
			}else {
				mBundle.putSerializable(TITLE_KEY,
						kpdsd_cs_value+" - "+kpdsd_qy_value);
			}				
			in.putExtras(mBundle);
			// The dialog is set to null after it is dismissed, so the next search creates a fresh
			// one.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
				dialog = null;
			}
			startActivity(in);

		};
	};
	
	private void toSelect() throws ClientProtocolException, IOException,
			JSONException {
		// Each search starts a new list, so earlier results never carry over, and toShowDate sends
		// whatever this call built, which stays empty on failure.
		selectTrainInfoVoList = new ArrayList<TicketAddress>();
		kpdsd_cs_value = kpdsd_cs.getText().toString();
		kpdsd_qy_value = kpdsd_qy.getText().toString();
		// Both "全部" and the placeholder mean no district filter, which is sent as an empty string
		// under "quyu".
		if (kpdsd_qy_value.equals("全部") || kpdsd_qy_value.equals("请选择")) {
			kpdsd_qy_value = "";
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("shiqu", kpdsd_cs_value);
		map.put("quyu", kpdsd_qy_value);
		Map<String, String> apiResultMap = NetworkUtil.sendHttpPost(
				NetworkUtil.getHttpUrl(NetworkUtil.select_Tlxx_kpdsd), map);
		// The list is filled only when this check passes and REQ_RESULT parses to a non-null
		// array.
		if (apiResultMap != null && apiResultMap.get("RESULT_CODE") == "0") {
			String resutlListJson = apiResultMap.get("REQ_RESULT");
			if (resutlListJson != null) {
				List<TicketAddress> selectTrainInfoVoList_ = JSON.parseArray(
						resutlListJson, TicketAddress.class);
				if (selectTrainInfoVoList_ != null) {
					for (TicketAddress newsItemVo : selectTrainInfoVoList_) {
						this.selectTrainInfoVoList.add(newsItemVo);
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Only views that carry a tag respond. The tag text is parsed as an int: 1 is the city
		// row, 2 is the district row, and any other value does nothing.
		if (v.getTag() == null || ("" + v.getTag()).equals("")) {
			return;
		}
		Integer intValue = Integer.parseInt("" + v.getTag());
		switch (intValue) {
		case 1:
			Intent intent = new Intent(getActivity(),
					TlxxSelectedActivity.class);
			Bundle bl1 = new Bundle();
			bl1.putString("palceType", "1");
			intent.putExtras(bl1);
			// Request code 11 matches the onActivityResult case that writes the city.
			startActivityForResult(intent, 11);
			break;
		case 2:
			if (kpdsd_cs.getText().toString().equals("请选择")) {
				Toast.makeText(context, "请选择市/自治州!", Toast.LENGTH_LONG)
				.show();
				break;
			}
			// palceType tells the picker which area list to fetch. The city row sends "1"; here
			// "佛山" gives "2", "广州" gives "3", and any other city keeps "2".
			String palceType="2";
			if (kpdsd_cs.getText().toString().equals("佛山")) {
				palceType = "2";
			}else if (kpdsd_cs.getText().toString().equals("广州")) {
				palceType = "3";
			}
			Intent intent2 = new Intent(getActivity(),
					TlxxSelectedActivity.class);
			Bundle bl2 = new Bundle();
			bl2.putString("palceType", palceType);
			intent2.putExtras(bl2);
			startActivityForResult(intent2, 22);
			break;

		default:
			break;

		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When the picker returns no Intent, both fields stay unchanged.
		if (data != null) {
			switch (requestCode) {
			case 11:
				String name1 = data.getStringExtra("name");
				kpdsd_cs.setText(name1);
				// Choosing a new city resets the district to the placeholder, which toSelect
				// treats as no district filter.
				kpdsd_qy.setText("请选择");
				break;
			case 22:
				String name2 = data.getStringExtra("name");
				kpdsd_qy.setText(name2);
				break;

			default:
				break;
			}

		}
	}

}
