/*
 * Member centre tab: inflates its layout, looks up the top bar, nickname line and menu rows, and
 * routes each row's click to onClick. Login state is read from the "Logined" preference in
 * onResume and cached in isLogin; onClick opens the matching screen only while that flag is true
 * and otherwise sends the user to LoginActivity. The logout button clears the flag and stored
 * token, deletes the user info held by UserManager and finishes the host activity.
 */
package com.melreria.it.view.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melreria.it.util.SharePreferUtil;
import com.melreria.it.view.ChangePassActivity;
import com.melreria.it.view.CommContactActivity;
import com.melreria.it.view.InfoActivity;
import com.melreria.it.view.LoginActivity;
import com.melreria.it.view.MyOrderActivity;
import com.melreria.it.view.MyProfileActivity;
import com.melreria.it.view.base.BaseFragment;
import com.solvano.travel.R;
import com.solvano.travel.action.user.UserManager;
import com.solvano.travel.entity.UserInfo;
import com.solvano.travel.ui.taxi.CallDriverHistoryActivity;

/**
 * 用户中心界面
 * 
 */
@SuppressLint("CommitPrefEdits")
public class FragmentMember extends BaseFragment implements View.OnClickListener {
	private View view;
	private Context context;

	private LinearLayout rl_top_content;
	private TextView btn_ass_center_top_back;
	private TextView tv_ass_center_top_title;
	private TextView btn_ass_center_top_right;

	private TextView tv_ass_center_nickname;
	private TextView tv_ass_center_no_payment_order;
	private RelativeLayout rlayout_ass_center_my_profile;// 个人资料
	private RelativeLayout rlayout_ass_center_my_order;// 我的订单
	private RelativeLayout rlayout_ass_center_info;// 基础信息
	private RelativeLayout rlayout_ass_center_changes_pass;// 修改密码
	private RelativeLayout rlayout_ass_center_commonly_user;// 常用旅客信息
	private Button btn_ass_center_log_out;// 注销按钮
	private SharedPreferences preferences;
	private boolean isLogin;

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
		// 设置顶部title布局
		rl_top_content = (LinearLayout) view.findViewById(R.id.rl_top_content);
		// Precondition: the layout must contain rl_top_content, since the title and right button
		// are used after this check without a guard.
		if (rl_top_content != null) {
			btn_ass_center_top_back = (TextView) rl_top_content
					.findViewById(R.id.btn_ass_center_top_back);
			tv_ass_center_top_title = (TextView) rl_top_content
					.findViewById(R.id.tv_ass_center_top_title);
			btn_ass_center_top_right = (TextView) rl_top_content
					.findViewById(R.id.btn_ass_center_top_right);
			
			tv_ass_center_nickname = (TextView) view
					.findViewById(R.id.tv_ass_center_nickname);
			tv_ass_center_no_payment_order = (TextView) view
					.findViewById(R.id.tv_ass_center_no_payment_order);

			rlayout_ass_center_my_profile = (RelativeLayout) view
					.findViewById(R.id.rlayout_ass_center_my_profile);
			rlayout_ass_center_my_order = (RelativeLayout) view
					.findViewById(R.id.rlayout_ass_center_my_order);
			// The history row has no field; its listener is set here instead of in initAction.
			view.findViewById(R.id.rlayout_ass_center_my_history).setOnClickListener(this);
			rlayout_ass_center_info = (RelativeLayout) view
					.findViewById(R.id.rlayout_ass_center_info);
			rlayout_ass_center_changes_pass = (RelativeLayout) view
					.findViewById(R.id.rlayout_ass_center_changes_pass);
			rlayout_ass_center_commonly_user = (RelativeLayout) view
					.findViewById(R.id.rlayout_ass_center_commonly_user);
			btn_ass_center_log_out = (Button) view
					.findViewById(R.id.btn_ass_center_log_out);
		}


		tv_ass_center_top_title.setText("会员中心");
		btn_ass_center_top_right.setVisibility(View.GONE);
	}

	@Override
	public void initAction() {
		// 事件方法集
		rlayout_ass_center_my_profile.setOnClickListener(this);
		rlayout_ass_center_my_order.setOnClickListener(this);
		rlayout_ass_center_info.setOnClickListener(this);
		rlayout_ass_center_changes_pass.setOnClickListener(this);
		rlayout_ass_center_commonly_user.setOnClickListener(this);
		btn_ass_center_log_out.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//设置未登录状态
				SharePreferUtil.putBoolean(context, "Logined", false);
				//清空Token准备再次登录获取
				SharePreferUtil.putString(context, "Tokens", "");
				//删除用户信息
				UserManager.getInstance().delUserInfo();
				// Finishes the whole host activity, not just this fragment.
				getActivity().finish();				
			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
		// 获取是否已经登录
		isLogin = SharePreferUtil.getBoolean(context, "Logined");
		// 是否已经登录
		if (isLogin) {
			// Assumes UserManager holds user info whenever "Logined" is true.
			UserInfo userInfo = UserManager.getInstance().getUserInfo();
			String usernmae = userInfo.getLast_name();
			// Sex 1 appends taxi_user_woman to the last name, any other value taxi_user_man; last
			// name "Li" with sex 1 shows "当前用户：Li" followed by that string.
			if ((userInfo.getSex()) == 1) {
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
		if (intent == null) {
			intent = new Intent();
		}
		// Uses the flag from the last onResume. When it is false, a click on any registered row
		// opens LoginActivity instead of the row's screen.
		if (isLogin) {
			switch (v.getId()) {
			// Each case starts the screen for its row; every row registered in initView and
			// initAction has a case here.
			case R.id.rlayout_ass_center_my_profile:
				intent.setClass(getActivity(), MyProfileActivity.class);
				startActivity(intent);
				break;
			case R.id.rlayout_ass_center_my_order:
				intent.setClass(getActivity(), MyOrderActivity.class);
				startActivity(intent);
				break;
			case R.id.rlayout_ass_center_my_history:
				intent.setClass(getActivity(), CallDriverHistoryActivity.class);
				startActivity(intent);
				break;
			case R.id.rlayout_ass_center_info:
				intent.setClass(getActivity(), InfoActivity.class);
				startActivity(intent);
				break;
			case R.id.rlayout_ass_center_changes_pass:
				intent.setClass(getActivity(), ChangePassActivity.class);
				startActivity(intent);
				break;
			case R.id.rlayout_ass_center_commonly_user:
				intent.setClass(getActivity(), CommContactActivity.class);
				startActivity(intent);
				break;
			}
		} else {
			Toast.makeText(getActivity(), "请先登录···", Toast.LENGTH_SHORT).show();
			intent.setClass(getActivity(), LoginActivity.class);
			startActivity(intent);
		}
	}
}
