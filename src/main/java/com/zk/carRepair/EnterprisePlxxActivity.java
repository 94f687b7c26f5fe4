/*
 * Shows a paged list of evaluations for one enterprise, whose id arrives as the "eId" intent
 * extra. Each load runs updateNewsData on a new background thread. That method picks the page
 * number, posts the query and hands one Message to RepairHandler on the main thread. The handler
 * appends the parsed rows to newsList, which the adapter shares, and tells the CustomListView
 * which page it is on. A pull-down refresh resets to page 1 and empties the list first, while a
 * footer load advances the page and appends.
 */
package com.zk.carRepair;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.torvaren.fscx.carRepair.pojo.ReturnInfo;
import com.torvaren.fscx.carRepair.pojo.TEvaluate;
import com.torvaren.fscx.carRepair.pojo.TSale;
import com.torvaren.fscx.component.CustomListView;
import com.torvaren.fscx.login.TUser;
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
 * 企业评论信息
 */
public class EnterprisePlxxActivity extends BaseActivity {

    /**
     * Same key string the detail pages use for their TSale extra; nothing in this class reads or
     * writes it.
     */
    public static final String SER_KEY = "com.torvaren.fscx.cxdt.ser";

    private Context context;

    private CustomListView lv;
    /**
     * Backing list handed to the adapter by reference, so rows added here appear after
     * notifyDataSetChanged; it is only changed on the main thread through repairHandler.
     */
    private List<TEvaluate> newsList = new ArrayList<TEvaluate>();
    private EnterprisePlxxAdapter infoAdapter;

    private TUser user;
    private TSale info;
    private Handler handler;
    private String eId;

    /**
     * Page last requested; written by the worker threads, reset to 1 on each refresh and
     * incremented on each footer load.
     */
    private int page = 1;
    /**
     * Load modes passed to updateNewsData, not message codes: a refresh is 1 and a footer load is
     * 2.
     */
    private int UP_REFRESH = 1;
    private int DOWN_REFRESH = 2;

    /**
     * Created while the activity is constructed on the main thread, so its posts and messages run
     * there; worker threads reach the UI only through it.
     */
    private RepairHandler repairHandler = new RepairHandler();

    /**
     * Message codes read by RepairHandler: 0 carries a parsed ReturnInfo and 1 means no network;
     * updateNewsData sends 2 for a bad or empty reply, which falls to the server-error dialog.
     */
    private static final int UP_LOAD_REFRESH = 0;
    private static final int DOWN_LOAD_REFRESH = 1;

    private ProgressDialog progressDialog = null;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        setContentView(R.layout.plxx_main);

        eId = getIntent().getStringExtra("eId");
        lv = (CustomListView) findViewById(R.id.ListFm);

        // The shared plxx_main layout carries a button this page does not use, so it is hidden.
        Button btn = (Button) findViewById(R.id.yhxx_sel_btn);
        btn.setVisibility(View.GONE);

        infoAdapter = new EnterprisePlxxAdapter(EnterprisePlxxActivity.this, R.layout.plxx_list_item, newsList);
        lv.setAdapter(infoAdapter);

        setListerner();
        // Initial load of page 1, started only after the listeners are in place.
        refulsh();
    }

    // 自定义刷新方法
    public void refulsh() {
        // The request runs on a throwaway thread; exceptions from it are only logged, and in that
        // case no message reaches the handler.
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

    // 提交数据
    private void updateNewsData(int up_down_load) throws ClientProtocolException, IOException {
        boolean flag = NetworkUtil.isNetworkConnected(context);
        Message ms = new Message();
        Map<String, String> paramMap = new HashMap<String, String>();

        // 是否为刷新类型,是的话page=1
        if (up_down_load == UP_REFRESH) {
            page = 1;
            // Clearing is posted to the main thread because the adapter's list may only change
            // there; it is queued on the same handler before the result message, so it runs before
            // the new rows are appended.
            repairHandler.post(new Runnable() {
                @Override
                public void run() {
                    newsList.clear();
                    infoAdapter.notifyDataSetChanged();
                }
            });
        } else {
            // Footer load, e.g. after page 2 the next request asks for page 3.
            page++;
        }

        paramMap.put("page", "" + page);

        // The screen width in pixels goes to the server as curScreenWidth.
        DisplayMetrics displayMetrics = ScreenUtil.getScreenSize(this);
        int curScreenWidth = displayMetrics.widthPixels;
        paramMap.put("curScreenWidth", "" + curScreenWidth);

        // The enterprise id is sent under the parameter name reId.
        paramMap.put("reId", eId);

        if (flag) {
            // 请求返回数据
            // 服务请求地址
            String httpUrl = NetworkUtil.getHttpUrl(NetworkUtil.getRepairEnterpriseEvaluateListAction);

            Map<String, String> resultMap = NetworkUtil.sendHttpPost(httpUrl, paramMap);

            if (resultMap != null && resultMap.get("RESULT_CODE") == "0") {
                // 服务器返回数据
                String str = resultMap.get("REQ_RESULT");
                // 处理返回的数据

                if (str != null) {
                    // REQ_RESULT holds a JSON ReturnInfo; a parse error escapes as a runtime
                    // exception to the thread's catch, so no message is sent.
                    ReturnInfo ri = JSON.parseObject(str, ReturnInfo.class);
                    ms.what = UP_LOAD_REFRESH;
                    ms.obj = ri;
                } else {
                    ms.what = 2;
                }
            } else {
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
            // A fresh builder is made for each message; its OK button only dismisses, and only the
            // error branches show it.
            AlertDialog.Builder alert = new AlertDialog.Builder(context);
            alert.setTitle("提示");
            alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });

            if (msg.what == UP_LOAD_REFRESH) {
                // 查询到数据
                ReturnInfo ri = (ReturnInfo) msg.obj;

                // 判断是否查询成功
                if (ri.isSuccess()) {
                    FlipPageFscx fsFpi = ri.getFsFpi();
                    // Converts the page's generic data rows to TEvaluate; a null result adds no
                    // rows, but the page state below is still updated.
                    List<TEvaluate> triList = AndroidUtil.transList(fsFpi.getData(), TEvaluate.class);

                    if (triList != null) {
                        for (TEvaluate tri : triList) {
                            newsList.add(tri);

                        }
                    }

                    infoAdapter.notifyDataSetChanged();

                    // 刷新判断
                    lv.setPage(fsFpi.getPage());
                    // Page and total pages tell the list whether more footer loads remain; both
                    // loading indicators are then stopped.
                    lv.setPages(fsFpi.getPages());
                    lv.onRefreshComplete();
                    lv.onFootLoadingComplete();
                    lv.removeFooterView(null);
                } else {
                    // 返回提示信息
                    alert.setMessage(ri.getInfo());
                    alert.show();
                }
            } else if (msg.what == DOWN_LOAD_REFRESH) {
                alert.setMessage("请检查您的网络或手机设置!");
                alert.show();
            } else {
                alert.setMessage("服务器异常请稍后重试!");
                alert.show();
            }
        }
    }

    /**
     * 设置监听器
     */
    private void setListerner() {
        // A pull-down refresh reloads page 1 on a new thread.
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

        View.inflate(this, R.layout.footer, null);
        lv.setOnAddFootListener(new CustomListView.OnAddFootListener() {

            @Override
            public void addFoot() {
                lv.addFooterView(null);
            }
        });
        // Footer loading asks for the next page and appends it to the list.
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
        // Any result that carries data triggers a full reload from page 1.
        if (data != null) {
            refulsh();
        }
    }

}
