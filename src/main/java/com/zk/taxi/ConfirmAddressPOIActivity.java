/*
 * Lets the user confirm or edit an address before returning it to the caller. initData takes
 * candidates from the Intent extra "poi_address_list", puts the first one's address in the edit
 * box and lists all of them. Tapping a row copies that row's address into the box and remembers
 * the row. The confirm button writes the trimmed box text into the remembered PoiAddress, or into
 * a new one if none was passed. It then saves the text to a preference and returns the address
 * under "poi_address"; "poi_address_special" decides which preference key and result code are
 * used.
 */
package com.zk.taxi;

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
import com.zk.main.BaseActivity;

import java.util.List;

/**
 * 确定地址地址选择界面
 */
public class ConfirmAddressPOIActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = "ConfirmAddressPOIActivity";

    private ChangPOIAdapter mChangPOIAdapter;
    private Context mContext;

    // UI控件
    private String mAddress;
    /**
     * Its trimmed text is what gets returned, so a manual edit overrides the address of the picked
     * row.
     */
    private EditText mConfirmAddrET;

    private Button mConfirmAddrBtn;

    private ListView mAddressLV;

    private List<PoiAddress> mPoiAddressList;
    /**
     * The selected candidate itself, taken from mPoiAddressList. On confirm its address is
     * replaced, so its other fields go back together with the edited text.
     */
    private PoiAddress mPoiAddress;
    /**
     * Marked in the code as 1 for pickup and 2 for destination; it stays 0 when the extra is
     * absent.
     */
    private int poi_address_special = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.taxi_confirm_poi);
        initView();
        initwidgetEvent();
        // Runs after initView and initwidgetEvent, because it fills views that those two have
        // already looked up.
        initData();
    }

    /**
     * 初始化UI控件
     */
    private void initView() {
        setTitle(R.string.title_taxi_confirm_poi);
        mConfirmAddrET = (EditText) findViewById(R.id.taxi_confirm_address_poi_et);
        mConfirmAddrBtn = ((Button) findViewById(R.id.taxi_confirm_address_poi_btn));
        mAddressLV = ((ListView) findViewById(R.id.taxi_confirm_address_poi_lv));
    }

    private void initData() {
        Intent intent = getIntent();

        if (intent != null) {
            if (intent.hasExtra("poi_address_special")) {
                poi_address_special = intent.getIntExtra("poi_address_special", 0);
                // Only 1 gets the pickup title, and every other value, including 2, gets the
                // destination title. Without the extra, the title set in initView stays.
                if (poi_address_special == 1) { // 上车点
                    setTitle(R.string.title_taxi_confirm_poi);
                } else { // 目的地
                    setTitle(R.string.title_taxi_confirm_poi_destination);
                }
            }

            mPoiAddressList = (List<PoiAddress>) intent.getSerializableExtra("poi_address_list");
            if (mPoiAddressList != null && mPoiAddressList.size() > 0) {
                // The first candidate is preselected, so confirming without a tap returns it.
                mPoiAddress = mPoiAddressList.get(0);
                mConfirmAddrET.setText(mPoiAddress.getAddress());
                if (mChangPOIAdapter == null) {
                    mChangPOIAdapter = new ChangPOIAdapter(mContext, mPoiAddressList);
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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mPoiAddressList != null && mPoiAddressList.size() > 0) {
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
            String address = mConfirmAddrET.getText().toString().trim();
            // Text that is empty or only whitespace shows a prompt and keeps the screen open.
            if (TextUtils.isEmpty(address)) {
                showToast(null, R.string.dialog_taxi_location_enter);
            } else {
                if (mPoiAddress == null) {
                    // With no candidates passed in, the returned PoiAddress carries only the typed
                    // address.
                    mPoiAddress = new PoiAddress();
                }
                mPoiAddress.setAddress(address);

                Intent intent = new Intent();
                intent.putExtra("poi_address", mPoiAddress);
                // 1 saves to "taxi_address_start" with result 10003, 2 saves to "taxi_address_des"
                // with 10004, and any other value saves to "taxi_address" with 1002.
                if (poi_address_special == 1) { // 上车点
                    PreferenceUtil.setStringPref(mContext, "taxi_address_start", address);
                    setResult(10003, intent);
                } else if (poi_address_special == 2) { // 目的地
                    PreferenceUtil.setStringPref(mContext, "taxi_address_des", address);
                    setResult(10004, intent);
                } else {
                    PreferenceUtil.setStringPref(mContext, "taxi_address", address);
                    setResult(1002, intent);
                }
                finish();
            }
            break;

        default:
            break;
        }
    }
}
