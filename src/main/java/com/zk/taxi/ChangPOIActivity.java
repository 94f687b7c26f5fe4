/*
 * Lists candidate addresses passed in by the launching Intent and returns the one the user taps.
 * Each onResume reloads the list and a "type" value from the Intent extras and binds the list to
 * the ListView. A tap puts the chosen PoiAddress under "poi_address" and finishes with a result
 * code picked from type.
 */
package com.zk.taxi;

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
import com.zk.main.BaseActivity;

import java.util.List;

/**
 * 地址选择界面
 */
public class ChangPOIActivity extends BaseActivity {

    private final String TAG = "ChangPOIActivity";

    private ChangPOIAdapter mChangPOIAdapter;
    private List<PoiAddress> mPoiAddressList;
    private Context mContext;
    /**
     * Selects the result code. The initial 1 is always overwritten in initData, where a missing
     * "type" extra gives 0.
     */
    private int type = 1;
    private String mDistance;

    // UI控件
    private String mAddress;
    private ListView mAddressLV;
    private ProgressBar mProgressBar;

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
        initData();
    }

    /**
     * 初始化UI控件
     */
    private void initView() {
        mAddressLV = ((ListView) findViewById(R.id.taxi_poi_list_lv));
    }

    /**
     * Runs from onResume, so the extras are read again each time the screen returns to the front;
     * after the first load the existing adapter is reused through update.
     */
    private void initData() {
        showDialog(getString(R.string.loading));
        Intent intent = getIntent();

        if (intent != null) {
            // A missing extra leaves the list null, and the click handler then ignores taps.
            mPoiAddressList = (List<PoiAddress>) intent.getSerializableExtra("poi_address_list");
            type = intent.getIntExtra("type", 0);
            mDistance = intent.getStringExtra("confirm_distance");

            if (mChangPOIAdapter == null) {
                mChangPOIAdapter = new ChangPOIAdapter(mContext, mPoiAddressList);
            } else {
                mChangPOIAdapter.update(mPoiAddressList);
            }
            mAddressLV.setAdapter(mChangPOIAdapter);
        }
        hideDialog();
    }

    private void initwidgetEvent() {
        mAddressLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same list that backs the adapter.
                if (mPoiAddressList != null && mPoiAddressList.size() > 0) {
                    PoiAddress poiAddress = mPoiAddressList.get(position);

                    Intent intent = new Intent();
                    intent.putExtra("poi_address", poiAddress);
                    // A type of 2 returns 10005; 1, 0 and any other value return 10001.
                    if (type == 1) {
                        setResult(10001, intent);
                    } else if (type == 2) {
                        setResult(10005, intent);
                    } else {
                        setResult(10001, intent);
                    }
                    finish();
                }
            }
        });
    }
}
