/*
 * Shows the current user's taxi order history as a paged list loaded from the server. onCreate
 * reads the user from UserManager and requests the first page. The shared callback parses each
 * JSON response, appends its rows to mCallDriverHistoryList, and calls updateView, which either
 * builds the adapter once or passes the grown list to it. Pull-to-refresh resets pageIndex to 1
 * and clears the list before requesting, while pull-up increments pageIndex; both run after a
 * 2-second delay on mHandler. The list, pageIndex and adapter are state shared by the callback and
 * both listener methods.
 */
package com.solvano.travel.ui.taxi;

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
import com.solvano.travel.ui.BaseActivity;
import com.solvano.travel.ui.widget.XListView;

import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

public class CallDriverHistoryActivity extends BaseActivity implements XListView.IXListViewListener{
	
	private final String TAG = "CallCarHistoryActivity";//打车历史单
	
	/** 用于创建适配器的Activity */
	private Activity mActivity;
	/**
	 * Runs the delayed refresh and load-more tasks; onDestroy empties its queue so none of them
	 * runs after the activity is gone.
	 */
	private Handler mHandler;
	/** 历史单列表 */
	private XListView mCallDriverHistoryLV;
	/** 当前页索引*/
	private int pageIndex = 1;
	/** 每页显示条数 */
	private final int PAGE_SIZE = 10;
	/** 当前用户信息*/
	private UserInfo mUserInfo = null;
	/** 存放历史单记录的集合 */
	private List<CallDriverHistory> mCallDriverHistoryList;
	/** 无历史单显示的文本控件 */
	private TextView mNoResultTV;
	/**历史单列表数据适配器*/
	private CallDriverHistoryAdapter mCallDriverHistoryAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taxi_history);
		mActivity = this;
		mHandler = new Handler();
		// requestCallDriverHistoryData reads the user id and mobile from this object without a
		// null check, so it must be set before the first request.
		mUserInfo = UserManager.getInstance().getUserInfo();
		
		setTitle(R.string.title_history);
		initView();
		initData();
	}
	
	/** 初始化控件*/
	private void initView() {
		mNoResultTV = (TextView) findViewById(R.id.taxi_no_history_data);
		mCallDriverHistoryLV = (XListView) findViewById(R.id.taxi_history_lv);
		mCallDriverHistoryLV.setPullLoadEnable(true);
		mCallDriverHistoryLV.setPullRefreshEnable(true);
		mCallDriverHistoryLV.setXListViewListener(this);
	}

	/** 初始化数据 */
	private void initData() {
		mCallDriverHistoryList = new ArrayList<CallDriverHistory>();
		// The list is created before the first request so the callback always has a list to append
		// to.
		requestCallDriverHistoryData();//向服务器发送请求
	}
	
	/** 向服务器发送请求*/
	private void requestCallDriverHistoryData() {
		showDialog(getString(R.string.loading));//显示对话框
		long userid = mUserInfo.getUser_id();
		String phone = mUserInfo.getMobile();
		// The response arrives in mCallDriverHistoryCallback, which also closes the loading dialog
		// shown above.
		TaxiHttpRequest.queryHistoryOrder(userid, phone, pageIndex, PAGE_SIZE, mCallDriverHistoryCallback);
	}
	
	/** Ajax回调方法*/
	private AjaxCallBack<String> mCallDriverHistoryCallback = new AjaxCallBack<String>() {
		@Override
		public void onSuccess(String t) {
			super.onSuccess(t);
			
			try {
				// The response body is URL-decoded as UTF-8 before it is parsed as JSON.
				String json = URLDecoder.decode(t, "UTF-8");
				MyLog.i(TAG, "mCallDriverHistoryCallback json:" + json);
				if (!TextUtils.isEmpty(json)) {
					JSONObject object = new JSONObject(json);
					String statusStr = object.optString("Status");
					String msg = object.optString("Message");
					// Status is checked twice, first as a raw field with org.json and then from
					// the Gson-parsed CommonListEntity; rows are appended only when both are "1",
					// and otherwise the server's Message is shown.
					if("1".equals(statusStr)){
						//解析Json，返回CommonListEntity对象
						Gson gson = new Gson();
						Type type = new TypeToken<CommonListEntity<CallDriverHistory>>(){}.getType();
						CommonListEntity<CallDriverHistory> commonListEntity = gson.fromJson(json, type);
						String status = commonListEntity.getStatus();
						if("1".equals(status)){//解析成功，不能是空数据
							// Returning here still runs the finally block, so the dialog closes
							// but the view is not updated.
							if(commonListEntity.getData() == null)
								return ;
							
							// Each response is appended to the list; a refresh clears it first.
							mCallDriverHistoryList.addAll(commonListEntity.getData());
							updateView();//更新界面
						}else{
							ToastUtil.show(commonListEntity.getMessage());
						}
					}
					else{
						ToastUtil.show(msg);
					}
				}
			} catch (Exception e) {
				// A decode or parse error is only printed, and the list and view keep their
				// previous state.
				e.printStackTrace();
			}finally{
				hideDialog();//关闭对话框
			}
		}
		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			hideDialog();
			showToast("", R.string.app_network_error);
		}
	};
	
	/** 更新界面*/
	private void updateView() {
		// If the list is empty, for example when the first page returns no rows, the list view is
		// hidden and the no-history text is shown.
		if(mCallDriverHistoryList != null && mCallDriverHistoryList.size() > 0){
			mCallDriverHistoryLV.setVisibility(View.VISIBLE);
			mNoResultTV.setVisibility(View.GONE);
			// The adapter is created on the first non-empty result and then reused with the whole
			// accumulated list.
			if(mCallDriverHistoryAdapter == null){
				mCallDriverHistoryAdapter = new CallDriverHistoryAdapter(mActivity, mCallDriverHistoryList);
				mCallDriverHistoryLV.setAdapter(mCallDriverHistoryAdapter);
			}else{
				mCallDriverHistoryAdapter.update(mCallDriverHistoryList);
			}
		}else{
			mCallDriverHistoryLV.setVisibility(View.GONE);
			mNoResultTV.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Stops both the pull-down and the pull-up animations of the XListView and sets its
	 * refresh-time label.
	 */
	private void onLoad() {
		mCallDriverHistoryLV.stopRefresh();
		mCallDriverHistoryLV.stopLoadMore();
		mCallDriverHistoryLV.setRefreshTime("刚刚");
	}
	
	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Going back to page 1 and clearing the list makes the new first page replace the
				// shown rows rather than add to them.
				pageIndex = 1;
				if(mCallDriverHistoryList != null && mCallDriverHistoryList.size() > 0)
					mCallDriverHistoryList.clear();
				
				requestCallDriverHistoryData();
				onLoad();
			}
		}, 2000);
	}
	
	/**
	 * 上拉加载数据
	 */
	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The page number is advanced before the request, so the response is added after
				// the rows already shown.
				pageIndex++;
				requestCallDriverHistoryData();
				onLoad();
			}
		}, 2000);
	}

	@Override
	protected void onDestroy() {
		// Passing null removes every pending callback and message on this handler.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}
