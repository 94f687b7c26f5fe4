/*
 * Lists the PoiAddress entries passed in through the launching Intent under "poi_address_list" and
 * returns the one the user taps. The list is reloaded from the Intent on every onResume. A tap
 * sets result code 10001 with the chosen entry under "poi_address" and closes the screen.
 */
package com.solvano.travel.ui.taxi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.solvano.travel.R;
import com.solvano.travel.adapter.ChangPOIAdapter;
import com.solvano.travel.entity.PoiAddress;
import com.solvano.travel.ui.BaseActivity;

import java.util.List;

/**
 * 选择地址界面<br>
 * 显示传入的PoiAddress列表,<br>
 * 点击后回传PoiAddress对象
 * 
 */
public class ChangPOIActivity extends BaseActivity {
	
	private final String TAG = "ChangPOIActivity";
	/** 显示地址列表的对象 */
	private ListView mAddressLV;
	/** 地址集合 */
	private List<PoiAddress> mPoiAddressList;
	private ChangPOIAdapter mChangPOIAdapter;
	/** 进度条控件 */
	private ProgressBar mProgressBar;
	private Context mContext;
	private String mAddress;
	private String mDistance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.taxi_change_poi);
		setTitle(R.string.title_taxi_poi);
		
		initView();
		initwidgetEvent();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Because this runs on every resume, the list is read from the Intent again each time the
		// screen returns to the foreground.
		initData();
	}
	
	private void initView() {
		mAddressLV = (ListView) findViewById(R.id.taxi_poi_list_lv);
	}

	
	private void initData() {
		showDialog(getString(R.string.loading));//显示对话框
		Intent intent = getIntent();
		if (intent != null) {
			// If the extra is absent this is null, and the click handler then ignores taps.
			mPoiAddressList = (List<PoiAddress>) intent.getSerializableExtra("poi_address_list");
			mDistance = intent.getStringExtra("confirm_distance");
			// The adapter is created once; later resumes give it the new list through update.
			if (mChangPOIAdapter == null) {
				mChangPOIAdapter = new ChangPOIAdapter(mContext,mPoiAddressList);
			} else {
				mChangPOIAdapter.update(mPoiAddressList);
			}
			mAddressLV.setAdapter(mChangPOIAdapter);
		}
		hideDialog();
	}
	/** 事件监听方法*/
	private void initwidgetEvent() {
		mAddressLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position is used directly as an index into mPoiAddressList, which follows the
				// adapter's order.
				if (mPoiAddressList != null && mPoiAddressList.size()>0) {
					PoiAddress poiAddress = mPoiAddressList.get(position);
					//回传选中的地址并关闭界面
					Intent intent = new Intent();
					intent.putExtra("poi_address", poiAddress);
					setResult(10001, intent);
					finish();
				}
			}
		});
	}

}
