/*
 * Hosts three fragments in a FragmentTabHost, switched by a RadioGroup, and sends the user to
 * LoginActivity at first start when UserManager holds no user. If that login returns anything but
 * RESULT_OK, the activity finishes. initParam opens the ticket and member tables and prints every
 * row. initView depends on the layout from setView, and tab index i shows fragments[i].
 */
package com.melreria.it.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.melreria.it.entity.MemberBean;
import com.melreria.it.entity.TicketsBean;
import com.melreria.it.sqlite.dao.MemberDao;
import com.melreria.it.sqlite.dao.TicketsDao;
import com.melreria.it.util.DBFileUtil;
import com.melreria.it.util.SharePreferUtil;
import com.melreria.it.view.base.BaseFragmentActivity;
import com.melreria.it.view.fragment.FragmentMember;
import com.melreria.it.view.fragment.FragmentMore;
import com.melreria.it.view.fragment.FragmentScheduled;
import com.solvano.travel.R;
import com.solvano.travel.action.user.UserManager;
import com.solvano.travel.app.ETApplication;

import java.io.IOException;
import java.util.List;

public class MainActivity extends BaseFragmentActivity {

    private Context context;
	/* Fragement数组 */
	private final Class[] fragments = { FragmentScheduled.class,
			FragmentMember.class, FragmentMore.class };
	/* 选项卡 */
	private FragmentTabHost mFragmentTabHost;
	private SharedPreferences preferences;
	private TextView tv_ass_center_nickname;

	private RadioGroup mRadioGroup;
    /* 登录Activity请求码 */
	private final int REQUEST_LOGIN = 1000;

	private TicketsDao mTicketsDao; // 本地车票数据
	private MemberDao mMemberDao; // 全局会员信息
	private ETApplication mITApplication; // 全局Application
	private DBFileUtil mDBFileUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 当Activity被回收再恢复时，会话已经存在时，不需要跳转登录页面
		if (savedInstanceState == null
				&& UserManager.getInstance().getUserInfo() == null) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivityForResult(intent, REQUEST_LOGIN);
		}
	}

	/**
	 * 自定义方法，编写视图
	 */
	@Override
	public void setView() {
		setContentView(R.layout.activity_main);
        context = MainActivity.this;
	}

	/**
	 * 自定义方法，初始化参数
	 */
	@Override
	public void initParam() {
		mITApplication = (ETApplication) this.getApplication();
		// 查询数据库: 车票表
		mTicketsDao = new TicketsDao(this);
		List<TicketsBean> queryAllTickets = mTicketsDao.queryAllTickets();
		for (TicketsBean tickets : queryAllTickets) {
			System.out.println(tickets);
		}

		mMemberDao =new MemberDao(this);
		/**
		 * 查询数据库: 会员信息
		 */
		List<MemberBean> queryAllTickets1 = mMemberDao.queryAllMember();
		for (MemberBean tickets : queryAllTickets1) {
			System.out.println(tickets);
		}
	}

	/**
	 * 自定义方法，初始化视图
	 */
	@Override
	public void initView() {
		/* 获取Tab宿主 */
		mFragmentTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// setup must come before addTab; fragments are placed in the fl_realtabcontent container.
		mFragmentTabHost.setup(this, this.getSupportFragmentManager(),
				R.id.fl_realtabcontent);

		/* 设置Tab */
		int count = fragments.length;
		for (int i = 0; i < count; i++) {
			// Each tab's tag and indicator is its index as text, "0", "1" and "2", matching the
			// indexes used by setCurrentTab below.
			final TabHost.TabSpec tabSpec = mFragmentTabHost.newTabSpec(i + "")
					.setIndicator(i + "");

			mFragmentTabHost.addTab(tabSpec, fragments[i], null);
		}

		/* 设置点击事件 */
		mRadioGroup = (RadioGroup) findViewById(R.id.rg_tab_menu);
		mRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.rb_tab_scheduled: // 切换到 班次
							mFragmentTabHost.setCurrentTab(0);
							break;
						case R.id.rb_tab_member: // 切换到我的会员
							// When the "Logined" preference is false, login opens, but the switch
							// to tab 1 still happens at once behind it.
							if (!SharePreferUtil.getBoolean(context,"Logined")) {
								Intent intent = new Intent();
								intent.setClass(MainActivity.this,LoginActivity.class);
								startActivityForResult(intent, 1);
							}
							mFragmentTabHost.setCurrentTab(1);
							break;
						case R.id.rb_tab_more: // 切换到 更多
							mFragmentTabHost.setCurrentTab(2);
							break;
						}
					}
				});
	}

	/**
	 * 自定义方法，处理事件
	 */
	@Override
	public void initAction() {

	}

	/* ========================================================================
	 * 创建Sqlite数据库文件
	 */
	private void initSqliteFile() {
		mDBFileUtil = new DBFileUtil(this);
		// The database file is copied only when the check fails; an IOException from the copy is
		// printed and the app goes on.
		if (mDBFileUtil.checkDataBase()) {
			LogUtils.d("Sqlite数据库已存在");
		} else {
			try {
				mDBFileUtil.copyDataBase();
				LogUtils.d("Sqlite数据库创建成功");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 返回参数
	 *
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only non-OK results are acted on. For REQUEST_LOGIN the activity closes, so the user
		// cannot reach the tabs without logging in first.
		if (android.app.Activity.RESULT_OK != resultCode) {
			switch (requestCode) {
			case REQUEST_LOGIN:
				finish();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 按钮返回事件
	 *
	 * @param view
	 */
	public void backClick(View view) {
		finish();
	}
}
