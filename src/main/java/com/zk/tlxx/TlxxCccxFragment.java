/*
 * Lets the user search trains by departure place, arrival place and train number, in one of two
 * directions held in LX ("1" or "2"). Tapping a place row starts a city list or a station list for
 * a result, and onActivityResult writes the chosen name into the matching text view and field. The
 * query button shows a loading dialog and runs toSelect on a worker thread, which posts the HTTP
 * request and fills selectTrainInfoVoList, page and pages. toShowDate then runs on the main
 * thread, closes the dialog and starts TlxxCccxSelActivity with those values.
 */
package com.zk.tlxx;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.torvaren.fscx.carRepair.pojo.ReturnInfo;
import com.torvaren.fscx.component.LoadingDialog;
import com.torvaren.util.AndroidUtil;
import com.torvaren.util.FlipPageFscx;
import com.torvaren.util.NetworkUtil;
import com.solvano.travel.R;
import com.zk.tlxx.vo.TrainInfo;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

/**
 * 车次查询
 */
public class TlxxCccxFragment extends Fragment implements OnClickListener {
    private View view;
    private RelativeLayout cfcsLayout;
    private RelativeLayout ddcsLayout;
    private TextView czBtn;
    private TextView jzBtn;
    private TextView zwd_tv_cfcs_value;
    private TextView zwd_tv_ddcs_value;
    private EditText zwd_tv_cc_value;
    private String zwd_cfcs_value;
    private String zwd_ddcs_value;
    /**
     * Holds "1" or "2". It decides which row opens the city list and which opens the station list,
     * and it is sent to the server as flag.
     */
    private String LX;
    private Context context;
    private Handler handler;
    /**
     * Set to null by toShowDate after the dialog is dismissed.
     */
    private Dialog dialog;
    /**
     * page and pages are paging values from the last successful reply; a failed query leaves them
     * unchanged.
     */
    private int page;
    private int pages;
    /**
     * Replaced by a new empty list at the start of each query, so a failed query hands an empty
     * list to the result screen.
     */
    private List<TrainInfo> selectTrainInfoVoList;
    /**
     * Extra keys under which toShowDate puts the result list and the two place names.
     */
    public static final String SER_KEY = "com.torvaren.fscx.cxdt.ser";
    public static final String SNAME_KEY = "com.torvaren.fscx.cxdt.sname";
    public static final String ENAME_KEY = "com.torvaren.fscx.cxdt.ename";
    /**
     * Train number of the last query, copied from the input in toSelect.
     */
    String banci;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        view = inflater.inflate(R.layout.tlxx_cccx, null, false);
        context = view.getContext();
        // zwd出发
        cfcsLayout = view.findViewById(R.id.cc_layout_cfcs);
        cfcsLayout.setOnClickListener(this);
        zwd_tv_cfcs_value = view.findViewById(R.id.cc_tv_cfcs_value);

        // zwd到达
        ddcsLayout = view.findViewById(R.id.cc_layout_ddcs);
        ddcsLayout.setOnClickListener(this);
        zwd_tv_ddcs_value = view.findViewById(R.id.cc_tv_ddcs_value);

        // zwd去、返
        jzBtn = view.findViewById(R.id.zwdcx_jz_btn);
        jzBtn.setOnClickListener(this);
        // jzBtn starts coloured as checked, which matches LX "1" set below.
        jzBtn.setBackgroundColor(getResources().getColor(R.color.tab_checked_title_color));
        jzBtn.setTextColor(getResources().getColor(R.color.white));
        czBtn = view.findViewById(R.id.zwdcx_cz_btn);
        czBtn.setOnClickListener(this);
        czBtn.setBackgroundColor(getResources().getColor(R.color.tab_bg_color));
        czBtn.setTextColor(getResources().getColor(R.color.tab_title_color));
        LX="1";     //zwd车站查询的类型

        isShow(LX);  //默认车站查询选中
        // zwd班次
        zwd_tv_cc_value = view.findViewById(R.id.cc_tv_cc_value);
        zwd_tv_cc_value.setOnClickListener(this);
        // Clears the example hint while the field has focus and restores it when focus leaves.
        zwd_tv_cc_value.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View arg0, boolean arg1) {
                if (arg1) {
                    zwd_tv_cc_value.setHint("");
                } else {
                    zwd_tv_cc_value.setHint("如k112");
                }
            }
        });

        // zwd查询按钮
        Button dths_sel_btn = view.findViewById(R.id.cc_sel_btn);
        dths_sel_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A dialog that exists but is not showing is shown again. Otherwise a new loading
                // dialog is created, which is the usual case because toShowDate nulls the field.
                if (dialog != null && !dialog.isShowing()) {
                    dialog.show();
                } else {
                    LoadingDialog loadDialog = LoadingDialog
                            .getInstance(context);
                    dialog = loadDialog.createLoadingDialog("正在加载数据");
                    dialog.show();
                }
                try {
                    // The query runs on a worker thread because toSelect performs the HTTP
                    // request. The result screen is started through handler on the thread that
                    // created it; a reply that cannot be read shows the empty list.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                toSelect();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Posted whether or not toSelect threw, so the dialog closes and the
                            // result screen opens even after a failed request.
                            handler.post(toShowDate);
                        }
                    }).start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Created on the main thread during onCreateView, before the query button can be pressed,
        // so posted runnables run on the main thread.
        handler = new Handler();
        return view;
    }

    /**
     * 初始车次页面城市显示
     */
    private void isShow(String LX) {
        // For "1", the departure is cleared for choosing and the arrival is set to a fixed city
        // name; for "2", it is the reverse. Both rows stay enabled. Only the text views change
        // here, and zwd_cfcs_value and zwd_ddcs_value keep their old values until toSelect or
        // onActivityResult sets them.
        if (LX.equals("1")) {
            cfcsLayout.setEnabled(true);
            zwd_tv_cfcs_value.setText("");
            zwd_tv_cfcs_value.setHint("请选择");
            zwd_tv_ddcs_value.setText("佛山");
            ddcsLayout.setEnabled(true);
        } else {
            zwd_tv_cfcs_value.setText("佛山");
            cfcsLayout.setEnabled(true);
            ddcsLayout.setEnabled(true);
            zwd_tv_ddcs_value.setText("");
            zwd_tv_ddcs_value.setHint("请选择");
        }
    }

    /**
     * 车站时刻的OnCLick
     */
    @Override
    public void onClick(View v) {
        // 车站的模块
        if (v.getTag() != null && !("" + v.getTag()).equals("")) {
            // Views with no tag or an empty one are ignored. A tag that is not an integer throws
            // NumberFormatException.
            Integer tag = Integer.parseInt("" + v.getTag());
            switch (tag) {
                case 1: {
                    // In mode "1", the departure row opens the city list for request 1. In mode
                    // "2", it opens the station list with palceType "1" for request 11.
                    if (LX.equals("1")) {   //始发站展示城市
                        Intent intent = new Intent(getActivity(),
                                TlxxGetCityActivity.class);
                        startActivityForResult(intent, 1);
                    } else {  //终点站展示佛山车站
                        Intent intent = new Intent(getActivity(),
                                TlxxSelectedActivity.class);
                        Bundle bl = new Bundle();
                        bl.putString("palceType", "1");
                        intent.putExtras(bl);
                        startActivityForResult(intent, 11);
                    }
                    break;
                }

                case 2: {
                    // Mirror of case 1: mode "2" opens the city list for request 2, and mode "1"
                    // opens the station list for request 11.
                    if (!LX.equals("1")) {
                        Intent intent = new Intent(getActivity(),
                                TlxxGetCityActivity.class);
                        startActivityForResult(intent, 2);
                    } else {
                        Intent intent = new Intent(getActivity(),
                                TlxxSelectedActivity.class);
                        Bundle bl = new Bundle();
                        bl.putString("palceType", "1");
                        intent.putExtras(bl);
                        startActivityForResult(intent, 11);
                    }
                    break;
                }
                case 3:
                    // Lets the train number field take focus on touch so it can be edited.
                    zwd_tv_cc_value.setFocusableInTouchMode(true);
                    zwd_tv_cc_value.setFocusable(true);
                    break;
                case 5: {// 切换到“去程”
                    // Switching direction resets both place texts through isShow and swaps the
                    // checked colours between the two buttons.
                    LX = "1";
                    isShow(LX);
                    jzBtn.setBackgroundColor(getResources().getColor(
                            R.color.tab_checked_title_color));
                    jzBtn.setTextColor(getResources().getColor(R.color.white));
                    czBtn.setBackgroundColor(getResources().getColor(
                            R.color.tab_bg_color));
                    czBtn.setTextColor(getResources().getColor(
                            R.color.tab_title_color));
                    break;
                }
                case 6: {// 切换到“返程”
                    LX = "2";
                    isShow(LX);
                    czBtn.setBackgroundColor(getResources().getColor(
                            R.color.tab_checked_title_color));
                    czBtn.setTextColor(getResources().getColor(R.color.white));
                    jzBtn.setBackgroundColor(getResources().getColor(
                            R.color.tab_bg_color));
                    jzBtn.setTextColor(getResources().getColor(
                            R.color.tab_title_color));
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * 整理页面显示的数据
     */
    Runnable toShowDate = new Runnable() {
        @Override
        public void run() {
            Intent in = new Intent(context,
                    TlxxCccxSelActivity.class);
            Bundle mBundle = new Bundle();
            // ArrayList is Serializable, so the cast holds for the list that toSelect creates.
            mBundle.putSerializable(SER_KEY, (Serializable)selectTrainInfoVoList);
            mBundle.putSerializable(SNAME_KEY, zwd_cfcs_value);
            mBundle.putSerializable(ENAME_KEY, zwd_ddcs_value);
            // The same names are also passed as plain extras, together with the query parameters
            // and paging values.
            in.putExtra("end_city",zwd_ddcs_value);
            in.putExtra("start_city",zwd_cfcs_value);
            in.putExtra("flag",LX);
            in.putExtra("checi",banci);
            in.putExtra("cfcs",zwd_cfcs_value);
            in.putExtra("ddcs",zwd_ddcs_value);
            in.putExtra("page",page);
            in.putExtra("pages",pages);
            in.putExtras(mBundle);
            // Nulling the field makes the next query create a fresh dialog.
            if (dialog != null && dialog.isShowing()){
                dialog.dismiss();
                dialog = null;
            }
            // A screen left before the answer came has no activity to start the result from.
            if (isAdded()) {
                startActivity(in);
            }
        }
    };

    /**
     * 选择城市或车站返回后，获取所选数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A child activity may return null data, which is ignored.
        if (data != null) {
            // 车站时刻的选择
            if (requestCode == 1) {// 出发车站
                if (resultCode == Activity.RESULT_OK) {
                    String returnName = data.getStringExtra("returnName");
                    data.getStringExtra("cate");
                    zwd_tv_cfcs_value.setText(returnName);
                    zwd_cfcs_value = returnName;
                }
            } else if (requestCode == 2) {// 到达车站
                if (resultCode == Activity.RESULT_OK) {
                    String returnName = data.getStringExtra("returnName");
                    data.getStringExtra("cate");
                    zwd_tv_ddcs_value.setText(returnName);
                    zwd_ddcs_value = returnName;
                }
            } else if (requestCode == 11 && LX.equals("1")) {// 到达车站
                String name = data.getStringExtra("name");
                zwd_tv_ddcs_value.setText(name);
                zwd_ddcs_value = name;
            } else if (requestCode == 11 && !LX.equals("1")) {// 出发车站
                String name = data.getStringExtra("name");
                zwd_tv_cfcs_value.setText(name);
                zwd_cfcs_value = name;
            }
        }
    }

    private void toSelect() throws ClientProtocolException, IOException,
            JSONException {

        /**
         * 清空list
         */
        selectTrainInfoVoList = new ArrayList<TrainInfo>();
        // Runs on the worker thread and reads the current text of the input views, not the fields
        // set by onActivityResult.
        String CC=zwd_tv_cc_value.getText().toString();
        String OC;
        String DC;
        String cfcs;
        String ddcs;
        // Both branches read the same views, so the parameters differ between modes only in flag.
        if (LX.equals("1")) {
            OC=zwd_tv_cfcs_value.getText().toString();
            DC= zwd_tv_ddcs_value.getText().toString();
        } else {
            OC=zwd_tv_cfcs_value.getText().toString();
            DC= zwd_tv_ddcs_value.getText().toString();
        }
        zwd_cfcs_value=OC;
        zwd_ddcs_value=DC;
        if (LX.equals("1")) {
            banci=CC;
            cfcs=OC;
            ddcs=DC;
        } else {
            banci=CC;
            cfcs=OC;
            ddcs=DC;
        }

        // 发送http请求
        Map<String, String> paramMap = new HashMap<String, String>();
        // Each place name is sent twice: as end_city and ddcs, and as start_city and cfcs.
        paramMap.put("end_city", DC);
        paramMap.put("start_city", OC);
        paramMap.put("flag", LX);
        paramMap.put("checi", banci);
        paramMap.put("cfcs", cfcs);
        paramMap.put("ddcs", ddcs);

        zwd_cfcs_value=OC;
        zwd_ddcs_value=DC;
        Map<String, String> resultMap = NetworkUtil.sendHttpPost(NetworkUtil
                .getHttpUrl(NetworkUtil.select_Tlxx_cc), paramMap);
        // The reply body is parsed only when RESULT_CODE is "0" and REQ_RESULT is present;
        // otherwise the list stays empty.
        if (resultMap != null && "0".equals(resultMap.get("RESULT_CODE"))) {
            String str = resultMap.get("REQ_RESULT");
            if (str != null) {
                ReturnInfo ri = JSON.parseObject(str,
                        ReturnInfo.class);
                // On success, the page data is converted to TrainInfo items and copied into the
                // list. A null conversion leaves the list empty.
                if (ri.isSuccess()) {
                    selectTrainInfoVoList.clear();
                    FlipPageFscx fsFpi = ri.getFsFpi();
                    List<TrainInfo> triList = AndroidUtil.transList(
                            fsFpi.getData(), TrainInfo.class);
                    if(triList != null) {
                        for (TrainInfo tri : triList) {
                            selectTrainInfoVoList.add(tri);
                        }
                    }
                    // Paging values are updated only after a successful reply.
                    page=fsFpi.getPage();
                    pages=fsFpi.getPages();
                }
            }
        }
    }
}
