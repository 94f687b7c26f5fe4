/*
 * Lists the sales offers of one enterprise, whose id comes from the "eId" extra, in pages fetched
 * from the server on background threads. updateNewsData tags its Message with the load mode in
 * arg1 and a result code in what. RepairHandler then replaces or extends newsList on the main
 * thread and switches between the list and the empty-result text. On any non-zero code it stops
 * the loading indicators and undoes a footer load's page step. Tapping a row opens
 * EnterpriseYhxxSelActivety with that TSale, and a result with data from it reloads the list.
 */
package com.zk.carRepair;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.torvaren.fscx.carRepair.pojo.ReturnInfo;
import com.torvaren.fscx.carRepair.pojo.TSale;
import com.torvaren.fscx.companyRepair.YhxxAdapter;
import com.torvaren.fscx.component.CustomListView;
import com.torvaren.util.AndroidUtil;
import com.torvaren.util.BaseActivity;
import com.torvaren.util.FlipPageFscx;
import com.torvaren.util.NetworkUtil;
import com.torvaren.util.ScreenUtil;
import com.solvano.travel.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;

/**
 * 企业优惠信息--页面
 */
public class EnterpriseYhxxActivity extends BaseActivity {

    private Context context;

    private CustomListView lv;
    /**
     * Shared with YhxxAdapter and changed only inside RepairHandler, so every edit happens on the
     * main thread.
     */
    private List<TSale> newsList = new ArrayList<TSale>();
    private YhxxAdapter infoAdapter;

    /**
     * Text shown in place of the list when a successful load leaves the list empty.
     */
    private TextView noss;
    
    /**
     * Page last requested; set to 1 on refresh, stepped up by footer loads and stepped back in the
     * handler when such a load fails.
     */
    private int page = 1;
    private int UP_REFRESH = 1;
    private int DOWN_REFRESH = 2;
    
    private String eId;

    /** 前一个页面传递过来的序列化key */
    public static final String SER_KEY = "com.torvaren.fscx.cxdt.ser";

    /**
     * Built on the main thread during construction, so handleMessage runs there.
     */
    private RepairHandler repairHandler = new RepairHandler();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        setContentView(R.layout.enterprise_yhxx_main);
        
        eId = getIntent().getStringExtra("eId");
        
        lv = (CustomListView) findViewById(R.id.ListFm);
        noss = (TextView) findViewById(R.id.tlxx_no_sousuo_text);
        infoAdapter = new YhxxAdapter(EnterpriseYhxxActivity.this, R.layout.yhxx_list_item, newsList);
        lv.setAdapter(infoAdapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is skipped and the other positions are one ahead of newsList, e.g.
                // position 1 opens newsList.get(0).
                if (position != 0) {
                    TSale info = newsList.get(position - 1);
                    Intent in = new Intent(EnterpriseYhxxActivity.this, EnterpriseYhxxSelActivety.class); // 生成意图对象
                    Bundle mBundle = new Bundle(); // 创建Bundle对象
                    // Passed under the SER_KEY string that EnterpriseYhxxSelActivety reads back.
                    mBundle.putSerializable(SER_KEY, info);
                    in.putExtras(mBundle); // 装入数据
                    if (in != null) {
                        // Request code 11 is not checked in onActivityResult; any returned data
                        // triggers a reload.
                        startActivityForResult(in, 11); // 启动一个有返回值的Activity
                    }
                }
            }

        });
        setListerner();
        refulsh();
    }


    // 自定义刷新方法
    public void refulsh() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    updateNewsData(UP_REFRESH);
                } catch (Exception e) {
                    e.printStackTrace();
                    // If the first load throws, a no-network message in refresh mode still reaches
                    // the handler, so the dialog appears and the refresh indicator stops; the pull
                    // and footer listeners below only log.
                    Message ms = new Message();
                    ms.what = 1;
                    ms.arg1 = UP_REFRESH;
                    repairHandler.sendMessage(ms);
                }
            }
        }).start();
    }

    // 提交数据
    private void updateNewsData(int up_down_load) throws ClientProtocolException, IOException {
        boolean flag = NetworkUtil.isNetworkConnected(context);
        Message ms = new Message();
        // The mode travels with the message so the handler knows whether to clear the list or roll
        // the page back.
        ms.arg1 = up_down_load;
        Map<String, String> paramMap = new HashMap<String, String>();

        // 是否为刷新类型,是的话page=1
        if (up_down_load == UP_REFRESH) {
            page = 1;
        } else {
            // E.g. with pages 1 and 2 loaded, a footer load asks for 3; if it fails, the handler
            // sets page back to 2, so the next attempt asks for 3 again.
            page++;
        }

        paramMap.put("page", "" + page);

        DisplayMetrics displayMetrics = ScreenUtil.getScreenSize(this);
        int curScreenWidth = displayMetrics.widthPixels;
        paramMap.put("curScreenWidth", "" + curScreenWidth);

        // The enterprise id is sent under the parameter name rId here.
        paramMap.put("rId", eId);

        if (flag) {
            // 请求返回数据
            // 服务请求地址
            String httpUrl = NetworkUtil.getHttpUrl(NetworkUtil.getYhxxAction);

            Map<String, String> resultMap = NetworkUtil.sendHttpPost(httpUrl, paramMap);

            if (resultMap != null && resultMap.get("RESULT_CODE") == "0") {
                // 服务器返回数据
                String str = resultMap.get("REQ_RESULT");
                // 处理返回的数据

                if (str != null) {
                    // A parse error in REQ_RESULT escapes as a runtime exception to the thread's
                    // catch.
                    ReturnInfo ri = JSON.parseObject(str, ReturnInfo.class);
                    ms.what = 0;
                    ms.obj = ri;
                } else {
                    ms.what = 2;
                }
            } else {
                // Code 2 shows no dialog in handleMessage.
                ms.what = 2;
            }
        } else {
            // 请检查您的网络或手机设置
            ms.what = 1;
        }

        repairHandler.sendMessage(ms);
    }

    // 处理handler
    class RepairHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AlertDialog.Builder alert = new AlertDialog.Builder(context);
            alert.setTitle("提示");
            alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });

            // Code 0 carries the parsed ReturnInfo.
            if (msg.what == 0) {
                // 查询到数据
                ReturnInfo ri = (ReturnInfo) msg.obj;

                // 判断是否查询成功
                if (ri.isSuccess()) {
                    FlipPageFscx fsFpi = ri.getFsFpi();
                    List<TSale> triList = AndroidUtil.transList(fsFpi.getData(), TSale.class);

                    // Clearing on a refresh makes page-1 results replace the list instead of being appended.
                    if (msg.arg1 == UP_REFRESH) {
                        newsList.clear();
                    }

                    if (triList != null) {
                        for (TSale tri : triList) {
                            newsList.add(tri);

                        }
                    }

                    infoAdapter.notifyDataSetChanged();

                    // Checked after the update, so an empty first page swaps the list for the noss
                    // text and a later non-empty result swaps them back.
                    if (infoAdapter.getCount() <= 0) {
                        lv.setVisibility(View.GONE);
                        noss.setVisibility(View.VISIBLE);
                    } else {
                        lv.setVisibility(View.VISIBLE);
                        noss.setVisibility(View.GONE);
                    }

                    // 刷新判断
                    lv.setPage(fsFpi.getPage());
                    // Page and total pages let the list decide whether footer loading continues;
                    // both indicators are stopped after a successful page.
                    lv.setPages(fsFpi.getPages());
                    lv.onRefreshComplete();
                    lv.onFootLoadingComplete();
                    lv.removeFooterView(null);
                } else {
                    // 返回提示信息
                    alert.setMessage(ri.getInfo());
                    alert.show();
                }
            } else if (msg.what == 1) {
                alert.setMessage("请检查您的网络或手机设置!");
                alert.show();
            }
            // Every non-zero code stops the refresh and footer indicators; a failed footer load
            // also undoes its page++, so the same page is requested next time.
            if (msg.what != 0) {
                lv.onRefreshComplete();
                lv.onFootLoadingComplete();
                if (msg.arg1 == DOWN_REFRESH) {
                    page--;
                }
            }
        }
    }

    /**
     * 设置监听器
     */
    private void setListerner() {
        // Pull-down reload of page 1; exceptions here are only logged.
        lv.setOnRefreshListner(new CustomListView.OnRefreshListner() {

            @Override
            public void onRefresh() {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            updateNewsData(UP_REFRESH);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        });

        lv.setOnAddFootListener(new CustomListView.OnAddFootListener() {

            @Override
            public void addFoot() {
                lv.addFooterView(null);
            }
        });
        // Footer loading appends the next page to the list.
        lv.setOnFootLoadingListener(new CustomListView.OnFootLoadingListener() {

            @Override
            public void onFootLoading() {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            updateNewsData(DOWN_REFRESH);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Data returned from the detail page triggers a reload from page 1.
        if (data != null) {
            refulsh();
        }
    }

}
