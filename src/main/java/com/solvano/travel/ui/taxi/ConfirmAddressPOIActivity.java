/*
 * Lets the user confirm or edit a pickup address. The PoiAddress list from the Intent fills a
 * ListView, and the first entry's address prefills the edit box. Tapping a row makes that entry
 * the selected mPoiAddress and copies its address into the box. The confirm button writes the box
 * text into the selected entry and saves it under "taxi_address" in preferences; if the text is
 * not empty, it returns the entry with result code 1002 and closes the screen.
 */
package com.solvano.travel.ui.taxi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.solvano.travel.R;
import com.solvano.travel.adapter.ChangPOIAdapter;
import com.solvano.travel.entity.PoiAddress;
import com.solvano.travel.tools.MyLog;
import com.solvano.travel.tools.PreferenceUtil;
import com.solvano.travel.ui.BaseActivity;

import java.util.List;

public class ConfirmAddressPOIActivity extends BaseActivity implements View.OnClickListener {
	
	private final String TAG = "ConfirmAddressPOIActivity";
	private String mAddress;
	private EditText mConfirmAddrET;
	private Button mConfirmAddrBtn;
	private ListView mAddressLV;
	private List<PoiAddress> mPoiAddressList;
	private ChangPOIAdapter mChangPOIAdapter;
	private Context mContext;
	/**
	 * Entry returned on confirm; it starts as the first list item, changes on each row tap, and
	 * stays null when the list is absent or empty.
	 */
	private PoiAddress mPoiAddress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.taxi_confirm_poi);
		
		initView();
		initwidgetEvent();
		// initData runs after initView so the edit box and list view already exist when it fills
		// them.
		initData();
	}
	
	private void initView() {
		setTitle(R.string.title_taxi_confirm_poi);
		mConfirmAddrET = (EditText) findViewById(R.id.taxi_confirm_address_poi_et);
		mConfirmAddrBtn = (Button) findViewById(R.id.taxi_confirm_address_poi_btn);
		mAddressLV = (ListView) findViewById(R.id.taxi_confirm_address_poi_lv);
	}
	
	private void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			mPoiAddressList = (List<PoiAddress>) intent.getSerializableExtra("poi_address_list");
			if (mPoiAddressList != null && mPoiAddressList.size()>0) {
				// The first entry is the default choice, so confirming without tapping a row
				// returns it.
				mPoiAddress = mPoiAddressList.get(0);
				mConfirmAddrET.setText(mPoiAddress.getAddress());
				if (mChangPOIAdapter == null) {
					mChangPOIAdapter = new ChangPOIAdapter(mContext,mPoiAddressList);
				} else {
					mChangPOIAdapter.update(mPoiAddressList);
				}
				mAddressLV.setAdapter(mChangPOIAdapter);
			}
		}
	}
	
	private void initwidgetEvent() {
		mAddressLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(mPoiAddressList != null && mPoiAddressList.size() > 0){
					mPoiAddress = mPoiAddressList.get(position);
					mConfirmAddrET.setText(mPoiAddressList.get(position).getAddress());
				}
			}
		});
		mConfirmAddrBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.taxi_confirm_address_poi_btn:
			MyLog.i(TAG, "确认按钮点击了");
			String address = mConfirmAddrET.getText().toString();
			if (mPoiAddress != null) {
				// The typed text replaces the chosen entry's address, so edits made in the box
				// reach the caller.
				mPoiAddress.setAddress(address);
			}
			// The address is saved before the empty check, so an empty string is stored as well.
			PreferenceUtil.setStringPref(mContext, "taxi_address", address);//存储一下地址
			if (TextUtils.isEmpty(address)) {
				showToast(null, R.string.dialog_taxi_location_enter);
			}else{
				/* 传递数据，设置界面显示地址信息 */
				Intent intent = new Intent();
				// With no list, mPoiAddress is null and the result carries a null extra, so the
				// typed text is kept only in preferences.
				intent.putExtra("poi_address", mPoiAddress);
				setResult(1002, intent);
				finish();
			}

			break;

		default:
			break;
		}
	}

}
