/*
 * Hosts the app's three main tabs in a FragmentTabHost driven by a RadioGroup, and gates the
 * screen on login. On a fresh start with no user info from UserManager, it launches LoginActivity
 * for REQUEST_LOGIN and closes itself if that login does not return RESULT_OK. The member tab
 * separately asks for login whenever the stored Logined flag is false. initParam opens the tickets
 * and members DAOs and prints each row their queries return.
 */
package com.zk.sellTicket;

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
import com.melreria.it.view.LoginActivity;
import com.melreria.it.view.base.BaseFragmentActivity;
import com.melreria.it.view.fragment.FragmentMore;
import com.solvano.travel.R;
import com.solvano.travel.action.user.UserManager;
import com.solvano.travel.app.ETApplication;
import com.zk.user.FragmentMember;

import java.io.IOException;
import java.util.List;

public class MainActivity extends BaseFragmentActivity {

	/** 主菜单RadioGroup */
	private RadioGroup mRadioGroup;

	/** 声明FragmentTabHost */
	private FragmentTabHost mFragmentTabHost;

	/** 声明当前Activity对象 */
	private Context context;

	/** 声明SharedPreferences */
	private SharedPreferences preferences;

	/** 声明ITApplication */
	private ETApplication mITApplication;

	/** 声明DBFileUtil */
	private DBFileUtil mDBFileUtil;

	private TicketsDao mTicketsDao;

	private MemberDao mMemberDao;

	/**
	 * Tab classes in tab order. The index in this array is both the tab's tag and the number that
	 * the radio listener passes to setCurrentTab.
	 */
	private final Class[] fragments = new Class[] {
			FragmentScheduled.class,
			FragmentMember.class ,
			FragmentMore.class
	};
	
	/** 声明 Textview */
	private TextView tv_ass_center_nickname;

	/** 声明请求码  */
	private final int REQUEST_LOGIN = 1000;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A non-null savedInstanceState means the activity is being recreated, so login is not
		// requested again.
		if(savedInstanceState == null && UserManager.getInstance().getUserInfo() == null){
			Intent intent = new Intent(this, LoginActivity.class);
			startActivityForResult(intent, REQUEST_LOGIN);
		}
		
	}

	@Override
	public void setView() {
		setContentView(R.layout.activity_main);
        context = this;
	}

	@Override
	public void initParam() {
		mITApplication = (ETApplication) getApplication();
		mTicketsDao = new TicketsDao(this);
		List<TicketsBean> ticketsBeans = mTicketsDao.queryAllTickets();
		for (TicketsBean ticketsBean : ticketsBeans) {
			System.out.println(ticketsBean);
		}
		
		mMemberDao = new MemberDao(this);
		List<MemberBean> memberBeans = mMemberDao.queryAllMember();
		for (MemberBean memberBean : memberBeans) {
			System.out.println(memberBean);
		}
	}
	
	@Override
	public void initView() {
		mFragmentTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);

		//得到fragment的个数
		int count = fragments.length;
		// setup must run before addTab. R.id.fl_realtabcontent is the container that holds the
		// selected fragment.
		mFragmentTabHost.setup(this, getSupportFragmentManager(), R.id.fl_realtabcontent);
		for(int i = 0; i < count; i++){
			//为每一个Tab设置tag
			TabHost.TabSpec tabSpec = mFragmentTabHost.newTabSpec(i + "");
			tabSpec.setIndicator(i + "");
			//为mFragmentTabHost添加Tab
			mFragmentTabHost.addTab(tabSpec, fragments[i], null);
		}
		
		mRadioGroup = (RadioGroup) findViewById(R.id.rg_tab_menu);
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_tab_scheduled:
					mFragmentTabHost.setCurrentTab(0);
					break;
				case R.id.rb_tab_member:
					// This login uses request code 1, not REQUEST_LOGIN, so onActivityResult does
					// not finish the activity when it is cancelled. The member tab is selected
					// either way.
					if(!SharePreferUtil.getBoolean(context , "Logined")){
						Intent intent = new Intent();
						intent.setClass(MainActivity.this, LoginActivity.class);
						startActivityForResult(intent,1);
					}				
					mFragmentTabHost.setCurrentTab(1);			
					break;
				case R.id.rb_tab_more:
					mFragmentTabHost.setCurrentTab(2);
					break;
				default:
					break;
				}
			}	
		});
	}

	@Override
	public void initAction() {
		
	}
	
	/**
	 * 初始化Sqlite数据库
	 */
	private void initSqliteFile(){
		// Copies the bundled database through DBFileUtil only when checkDataBase reports that none
		// exists. A copy failure is only printed.
		mDBFileUtil = new DBFileUtil(this);
		if(mDBFileUtil.checkDataBase()){
			LogUtils.d("Sqlite数据库已存在");
		}else{
			try {
				mDBFileUtil.copyDataBase();
				LogUtils.d("Sqlite数据库创建成功");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 登录未成功时关闭当前界面
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any RESULT_OK is ignored. Otherwise only a REQUEST_LOGIN result finishes the activity,
		// so leaving the startup login without success closes this screen.
		if(resultCode == RESULT_OK){
			return;
		}
		switch (requestCode) {
		case REQUEST_LOGIN:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 返回
	 * @param view
	 */
	public void backClick(View view){
		finish();
	}
}
