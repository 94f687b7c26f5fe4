/*
 * Builds the member-center tab: it shows the signed-in user's name, routes each menu row to its
 * screen, handles logout, and lights a new-order badge from push events. initView subscribes to
 * UpdatePushMsg for event 1 and onDestroy unsubscribes. onMessageReceive makes orderNew visible,
 * and opening the order list hides it again. onResume reloads the Logined flag into isLogin, which
 * onClick uses to choose between the tapped screen and the login screen. Logout clears local state
 * at once, then exitSubmit reports it on a background thread, and ExitHandler brings the result
 * back to update EnterpriseUtil.
 */
package com.zk.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.midalio.plugin.widget.ExImageView;
import com.torvaren.util.EnterpriseUtil;
import com.torvaren.util.NetworkUtil;
import com.melreria.it.util.MsgEventListener;
import com.melreria.it.util.SharePreferUtil;
import com.melreria.it.util.UpdatePushMsg;
import com.melreria.it.view.LoginActivity;
import com.melreria.it.view.base.BaseFragment;
import com.solvano.travel.R;
import com.solvano.travel.action.user.UserManager;
import com.solvano.travel.entity.UserInfo;
import com.zk.sellTicket.MyOrderActivity;
import com.zk.taxi.CallDriverHistoryActivity;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("CommitPrefEdits")
public class FragmentMember extends BaseFragment implements View.OnClickListener,
		MsgEventListener {

	private View view;

	private RelativeLayout rlayout_ass_center_my_profile,// 个人信息
			rlayout_ass_center_my_order,// 我的订单
			rlayout_ass_center_changes_pass,// 修改密码
			rlayout_ass_center_commonly_user,// 常用用户
			rlayout_feed_back,// 用户反馈
			rlayout_ass_center_info;// 基本信息

	private ExImageView orderNew;

	private LinearLayout rl_top_content;
	private TextView btn_ass_center_top_back, tv_ass_center_top_title,
			btn_ass_center_top_right, tv_ass_center_nickname,
			tv_ass_center_no_payment_order;
	/**
	 * Refreshed only in onResume, so clicks use the login state as of the last resume.
	 */
	private boolean isLogin = false;
	private Button btn_ass_center_log_out;
	private Context context;
	private SharedPreferences preferences;

	/**
	 * 订单推送消息处理类
	 */
	private UpdatePushMsg updatePushMsg;

	public FragmentMember() {
		super();
	}

	@Override
	public View setView() {
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_associator_center, null);
		return view;
	}

	@Override
	public void initParam() {
		context = getActivity();
	}

	@Override
	public void initView() {
		// Obtained once and reused. The same object is passed to removeListener in onDestroy.
		if (updatePushMsg == null) {
			updatePushMsg = UpdatePushMsg.getInstance();
		}
		// 订阅订单更新事件
		updatePushMsg.addListener(this, new int[] { 1 });

		rl_top_content = (LinearLayout) view.findViewById(R.id.rl_top_content);
		// The header views and the menu rows are looked up only when the top bar is found in the
		// inflated layout. initAction then sets listeners on the rows found here.
		if (rl_top_content != null) {
			btn_ass_center_top_back = (TextView) rl_top_content
					.findViewById(R.id.btn_ass_center_top_back);
			tv_ass_center_top_title = (TextView) rl_top_content
					.findViewById(R.id.tv_ass_center_top_title);
			btn_ass_center_top_right = (TextView) rl_top_content
					.findViewById(R.id.btn_ass_center_top_right);
			// 昵称
			tv_ass_center_nickname = (TextView) view
					.findViewById(R.id.tv_ass_center_nickname);
			// 未付款订单
			tv_ass_center_no_payment_order = (TextView) view
					.findViewById(R.id.tv_ass_center_no_payment_order);
			// 个人信息
			rlayout_ass_center_my_profile = (RelativeLayout) view
					.findViewById(R.id.rlayout_ass_center_my_profile);
			// 我的订单
			rlayout_ass_center_my_order = (RelativeLayout) view
					.findViewById(R.id.rlayout_ass_center_my_order);
			// 历史记录
			view.findViewById(R.id.rlayout_ass_center_my_history)
					.setOnClickListener(this);
			// 基本信息
			rlayout_ass_center_info = (RelativeLayout) view
					.findViewById(R.id.rlayout_ass_center_info);
			// 修改密码
			rlayout_ass_center_changes_pass = (RelativeLayout) view
					.findViewById(R.id.rlayout_ass_center_changes_pass);
			// 常用用户
			rlayout_ass_center_commonly_user = (RelativeLayout) view
					.findViewById(R.id.rlayout_ass_center_commonly_user);
			// 登出按钮
			btn_ass_center_log_out = (Button) view
					.findViewById(R.id.btn_ass_center_log_out);

		}

		tv_ass_center_top_title.setText("会员中心");
		btn_ass_center_top_right.setVisibility(View.GONE);

		// The badge starts hidden each time the view is set up and is shown only by an
		// order-update event.
		orderNew = (ExImageView) view.findViewById(R.id.order_new);
		orderNew.setVisibility(View.GONE);

		rlayout_feed_back = (RelativeLayout) view
				.findViewById(R.id.rlayout_feed_back);
		// The feedback row, like the history row above, gets its listener here rather than in
		// initAction.
		rlayout_feed_back.setOnClickListener(this);

	}

	@Override
	public void initAction() {

		rlayout_ass_center_my_profile.setOnClickListener(this);
		rlayout_ass_center_my_order.setOnClickListener(this);
		rlayout_ass_center_info.setOnClickListener(this);
		rlayout_ass_center_changes_pass.setOnClickListener(this);
		rlayout_ass_center_commonly_user.setOnClickListener(this);
		btn_ass_center_log_out.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Local logout happens first and synchronously. The Logined flag goes false, the
				// token is emptied and the cached user is removed, so screens read signed-out
				// state whatever the server call returns.
				SharePreferUtil.putBoolean(context, "Logined", false);
				SharePreferUtil.putString(context, "Tokens", "");
				UserManager.getInstance().delUserInfo();
				// exitSubmit waits on its HTTP call, so it runs on a new thread. The activity
				// finishes right away without waiting for it.
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							exitSubmit();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}).start();
				getActivity().finish();
			}
		});

	}

	private void exitSubmit() {

		// The logout request carries no parameters.
		Map<String, String> paramsMap = new HashMap<String, String>();

		Message ms = new Message();

		Map<String, String> resultMap = NetworkUtil.sendHttpPost(
				NetworkUtil.getHttpUrl(NetworkUtil.loginOutAction), paramsMap);

		// What 0 with the parsed reply is sent only when RESULT_CODE is "0" and REQ_RESULT is
		// present. If the code is "0" but REQ_RESULT is null, what stays 0 and obj stays null. Any
		// other outcome sends what 1 with no obj.
		if (null != resultMap && "0".equals(resultMap.get("RESULT_CODE"))) {

			String str = resultMap.get("REQ_RESULT");

			if (null != str) {

				ms.what = 0;
				ms.obj = JSON.parseObject(str);
			}
		} else {
			ms.what = 1;
		}

		exitHandler.sendMessage(ms);
	}

	/**
	 * Created with the fragment, so it is bound to the looper of the thread that constructs the
	 * fragment. exitSubmit's message is therefore handled there rather than on the worker thread.
	 */
	private ExitHandler exitHandler = new ExitHandler();

	class ExitHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			// Only a parsed reply passes this check, so both what 1 and an empty what 0 end here.
			// The what code itself is never read.
			if (!(msg.obj instanceof JSONObject)) {
				return;
			}

			JSONObject jsonObj = (JSONObject) msg.obj;

			boolean success = jsonObj.getBoolean("success");

			// Only a reply whose success field is true marks EnterpriseUtil's user state as
			// exited.
			if (success) {
				EnterpriseUtil enterpriseUtil = EnterpriseUtil
						.getInstance(context);
				enterpriseUtil
						.modifyUserState(EnterpriseUtil.LOGIN_STATE_EXIT);
			}

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-read on every resume, so coming back from LoginActivity updates the header and the
		// click gating.
		isLogin = SharePreferUtil.getBoolean(context, "Logined");
		if (isLogin) {
			UserInfo userInfo = UserManager.getInstance().getUserInfo();
			String usernmae = userInfo.getLast_name();
			// Sex 1 appends the taxi_user_woman string to the last name, and any other value
			// appends taxi_user_man.
			if (userInfo.getSex() == 1) {
				usernmae += getString(R.string.taxi_user_woman);
			} else {
				usernmae += getString(R.string.taxi_user_man);
			}
			tv_ass_center_nickname.setText("当前用户：" + usernmae);
		}
	}

	@Override
	public void onClick(View v) {

		Intent intent = null;

		if (null == intent) {

			intent = new Intent();

		}
		// When signed out, a click on any row shows a toast and opens LoginActivity.
		if (isLogin) {
			switch (v.getId()) {
			case R.id.rlayout_ass_center_my_profile: // 个人信息
				intent.setClass(getActivity(), MyProfileActivity.class);
				startActivity(intent);
				break;
			case R.id.rlayout_ass_center_my_order: // 我的订单
				// Opening the order list clears the new-order badge.
				orderNew.setVisibility(View.GONE);
				intent.setClass(getActivity(), MyOrderActivity.class);
				startActivity(intent);
				break;
			case R.id.rlayout_ass_center_my_history: // 用车历史
				intent.setClass(getActivity(), CallDriverHistoryActivity.class);
				startActivity(intent);
				break;
			case R.id.rlayout_ass_center_info: // 基本信息
				intent.setClass(getActivity(), InfoActivity.class);
				startActivity(intent);
				break;
			case R.id.rlayout_ass_center_changes_pass: // 修改密码
				intent.setClass(getActivity(), ChangePassActivity.class);
				startActivity(intent);
				break;
			case R.id.rlayout_ass_center_commonly_user: // 常用用户
				intent.setClass(getActivity(), CommContactActivity.class);
				startActivity(intent);
				break;
			case R.id.rlayout_feed_back: // 意见反馈
				intent.setClass(getActivity(), UserFeedBackActivity.class);
				startActivity(intent);
				break;
			default:
				break;
			}
		} else {
			Toast.makeText(getActivity(), "请先登录···", Toast.LENGTH_SHORT).show();
			intent.setClass(getActivity(), LoginActivity.class);
			startActivity(intent);
		}

	}

	@Override
	public void onMessageReceive(Object sender, int eventID, Object... args) {
		if (sender instanceof UpdatePushMsg) {
			switch (eventID) {
			case 1: // 订单更新
				// Event 1 with at least one argument shows the badge. The first argument is cast
				// to String but not used further.
				if (null != args && args.length > 0) {
					String s = (String) args[0];
					orderNew.setVisibility(View.VISIBLE);
				}
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unsubscribes so the push source stops calling back into a destroyed fragment.
		if (updatePushMsg != null) {
			updatePushMsg.removeListener(this);
		}
	}
}
