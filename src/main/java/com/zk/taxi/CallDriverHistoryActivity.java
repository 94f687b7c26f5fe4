/*
 * Shows a paged list of the current user's past driver-call orders, fetched from the server.
 * onCreate reads the user from UserManager, builds an empty list and requests page 1. The callback
 * decodes and parses the reply, appends the returned rows to that shared list and redraws through
 * updateView. Pull-to-refresh resets pageIndex to 1 and clears the list, while load-more raises
 * pageIndex, and both wait 2000 ms on the Handler before requesting. A failed load-more lowers the
 * page counter again, so the next attempt asks for the same page.
 */
package com.zk.taxi;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvano.travel.R;
import com.solvano.travel.action.user.UserManager;
import com.solvano.travel.adapter.CallDriverHistoryAdapter;
import com.solvano.travel.entity.CallDriverHistory;
import com.solvano.travel.entity.CommonListEntity;
import com.solvano.travel.entity.UserInfo;
import com.solvano.travel.iface.TaxiHttpRequest;
import com.solvano.travel.tools.MyLog;
import com.solvano.travel.tools.ToastUtil;
import com.zk.main.BaseActivity;
import com.zk.view.XListView;

import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

/**
 * 历史呼叫司机
 */
public class CallDriverHistoryActivity extends BaseActivity implements XListView.IXListViewListener {
    private final String TAG = "CallCarHistoryActivity";

    /**
     * Holds the rows of every page loaded since the last refresh; onRefresh clears it and each
     * successful response appends to it.
     */
    private List<CallDriverHistory> mCallDriverHistoryList;
    private CallDriverHistoryAdapter mCallDriverHistoryAdapter;
    private XListView mCallDriverHistoryLV;
    private Handler mHandler;

    private TextView mNoResultTV;

    /**
     * 1-based page number sent with each request. For example, after pages 1 and 2 have loaded, a
     * load-more sets it to 3, and if that request fails onFailure sets it back to 2.
     */
    private int pageIndex = 1;
    private final int PAGE_SIZE = 10;
    /**
     * Must be non-null before the first request, because requestCallDriverHistoryData reads its
     * user id and mobile number directly.
     */
    private UserInfo mUserInfo = null;

    private Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taxi_history);
        mActivity = this;
        // Runs the delayed refresh and load-more tasks on this thread; onDestroy clears its queue.
        mHandler = new Handler();

        mUserInfo = UserManager.getInstance().getUserInfo();

        setTitle(R.string.title_history);
        initView();
        initData();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mNoResultTV = (TextView) findViewById(R.id.taxi_no_history_data);
        mCallDriverHistoryLV = (XListView) findViewById(R.id.taxi_history_lv);
        mCallDriverHistoryLV.setPullLoadEnable(true);
        mCallDriverHistoryLV.setPullRefreshEnable(true);
        mCallDriverHistoryLV.setXListViewListener(this);
    }

    /**
     * 处理数据
     */
    private void initData() {
        // The list must exist before the first request, because the success callback appends into
        // it.
        mCallDriverHistoryList = new ArrayList<CallDriverHistory>();
        requestCallDriverHistoryData();
    }

    /**
     * 请求历史订单数据
     */
    private void requestCallDriverHistoryData() {
        showDialog(getString(R.string.loading));
        long userid = mUserInfo.getUser_id();
        String phone = mUserInfo.getMobile();
        // The reply arrives in mCallDriverHistoryCallback, which hides the loading dialog shown
        // above on both the success path and the failure path.
        TaxiHttpRequest.queryHistoryOrder(userid, phone, pageIndex, PAGE_SIZE, mCallDriverHistoryCallback);
    }

    /**
     * 查询历史订单数据返回
     */
    private AjaxCallBack<String> mCallDriverHistoryCallback = new AjaxCallBack<String>() {

        @Override
        public void onSuccess(String t) {
            super.onSuccess(t);

            try {
                // The response body arrives URL-encoded, so it is decoded as UTF-8 before parsing.
                // A decode or JSON error lands in the catch, where it is printed and a toast is shown.
                String json = URLDecoder.decode(t, "UTF-8");
                MyLog.i(TAG, "mCallDriverHistoryCallback json:" + json);
                if (!TextUtils.isEmpty(json)) {
                    JSONObject object = new JSONObject(json);
                    // The outer Status is read from the raw JSON before any Gson parsing; only "1"
                    // goes on, and anything else shows Message as a toast.
                    String statusStr = object.optString("Status");
                    String msg = object.optString("Message");
                    if ("1".equals(statusStr)) {
                        Gson gson = new Gson();
                        // The TypeToken keeps the generic element type, so Gson builds
                        // CallDriverHistory items instead of untyped maps.
                        Type commonType = new TypeToken<CommonListEntity<CallDriverHistory>>() {
                        }.getType();

                        CommonListEntity<CallDriverHistory> commonListEntity = gson.fromJson(json, commonType);
                        String status = commonListEntity.getStatus();
                        // 调取接口成功
                        if ("1".equals(status)) {
                            if (commonListEntity.getData() != null) {
                                // Pages accumulate rather than replace each other. When data is
                                // null, updateView is not called and the screen keeps its previous
                                // state.
                                mCallDriverHistoryList.addAll(commonListEntity.getData());
                                updateView();
                            }
                        } else {
                            ToastUtil.show(commonListEntity.getMessage());
                        }
                    } else {
                        ToastUtil.show(msg);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                showToast("", R.string.app_network_error);
            } finally {
                // Runs after the parsing succeeds and after it throws, so the dialog never stays
                // open after a response.
                hideDialog();
            }

        };

        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);
            // Only a failed load-more is rolled back; a failed first page or refresh keeps
            // pageIndex at 1.
            if (pageIndex > 1) {
                pageIndex--;
            }
            hideDialog();
            showToast("", R.string.app_network_error);
        }
    };

    /**
     * 更新列表
     */
    private void updateView() {
        // An empty list hides the ListView and shows the no-result text instead.
        if (mCallDriverHistoryList != null && mCallDriverHistoryList.size() > 0) {
            mCallDriverHistoryLV.setVisibility(View.VISIBLE);
            mNoResultTV.setVisibility(View.GONE);

            // 设置历史订单列表
            if (mCallDriverHistoryAdapter == null) {
                mCallDriverHistoryAdapter = new CallDriverHistoryAdapter(mActivity, mCallDriverHistoryList);
                mCallDriverHistoryLV.setAdapter(mCallDriverHistoryAdapter);
            } else {
                mCallDriverHistoryAdapter.update(mCallDriverHistoryList);
            }
        } else {
            mCallDriverHistoryLV.setVisibility(View.GONE);
            mNoResultTV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 停止刷新
     */
    private void onLoad() {
        // Stops both the pull-header and load-more footer animations and stamps the header with a
        // fixed label.
        mCallDriverHistoryLV.stopRefresh();
        mCallDriverHistoryLV.stopLoadMore();
        mCallDriverHistoryLV.setRefreshTime("刚刚");
    }

    @Override
    public void onRefresh() {
        // The request starts 2000 ms after the pull, not immediately.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                pageIndex = 1;
                if (mCallDriverHistoryList != null && mCallDriverHistoryList.size() > 0) {
                    mCallDriverHistoryList.clear();
                }
                requestCallDriverHistoryData();
                // Called right after the request is sent, so the list indicators stop before the
                // reply arrives; the loading dialog covers the wait.
                onLoad();
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                pageIndex++;
                requestCallDriverHistoryData();
                onLoad();
            }
        }, 2000);
    }

    @Override
    protected void onDestroy() {
        // Drops any pending delayed refresh or load-more, so no request is sent after the activity
        // is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
