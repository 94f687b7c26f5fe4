/*
 * Shows the signed-in member's stored profile and lets the user open an editor for it. initParam
 * reads the account name from the default shared preferences and loads the matching MemberBean
 * through MemberDao. initView then puts that name and the bean's date, phone, real name, ID card
 * and address into text views, so it depends on initParam having run first. The top-right button
 * starts the editing screen with request code 1. When that screen returns result code 1, the bean
 * is reloaded from the database and the same six text views are filled again.
 */
package com.zk.user;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melreria.it.entity.MemberBean;
import com.melreria.it.sqlite.dao.MemberDao;
import com.melreria.it.view.ModifyMyProfileActivity;
import com.melreria.it.view.base.MemberBaseActivity;
import com.solvano.travel.R;

public class MyProfileActivity extends MemberBaseActivity implements View.OnClickListener {
	private TextView tv_ass_center_my_profile_registered_account;
	private TextView tv_ass_center_my_profile_regist_deta;
	private TextView tv_ass_center_my_profile_bind_phone;
	private TextView tv_ass_center_my_profile_real_name;
	private TextView tv_ass_center_my_profile_idcard;
	private TextView tv_ass_center_my_profile_contact_address;
	private LinearLayout rlayout_ass_center_my_profile_commonly_user;
	private MemberDao mMemberDao;
	/**
	 * Starts as an empty bean and is replaced only when the database has a row for the account, so
	 * initView still has an object to read for an unknown account.
	 */
	private MemberBean mMemberBean;
	private SharedPreferences preferences;
	private String userName;

	@Override
	public void setView() {
		setContentView(R.layout.activity_my_profile);

	}

	@Override
	public void initParam() {
		mMemberDao = new MemberDao(this);
		mMemberBean = new MemberBean();
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// An empty string is used when no account name has been saved, and the lookup below then
		// runs with that empty name.
		userName = preferences.getString("userName", "");
		MemberBean stored = mMemberDao.queryMemberByAccount(userName);
		if (stored != null) {
			mMemberBean = stored;
		}
		
	}

	@Override
	public void initView() {
		tv_ass_center_top_title.setText("我的资料");
		// Reuses the base screen's top-right button as the edit button; its click is handled in
		// onClick.
		btn_ass_center_top_right.setText("修改");
		tv_ass_center_my_profile_registered_account = (TextView) findViewById(R.id.tv_ass_center_my_profile_registered_account);
		tv_ass_center_my_profile_regist_deta = (TextView) findViewById(R.id.tv_ass_center_my_profile_regist_deta);
		tv_ass_center_my_profile_bind_phone = (TextView) findViewById(R.id.tv_ass_center_my_profile_bind_phone);
		tv_ass_center_my_profile_real_name = (TextView) findViewById(R.id.tv_ass_center_my_profile_real_name);
		tv_ass_center_my_profile_idcard = (TextView) findViewById(R.id.tv_ass_center_my_profile_idcard);
		tv_ass_center_my_profile_contact_address = (TextView) findViewById(R.id.tv_ass_center_my_profile_contact_address);
		rlayout_ass_center_my_profile_commonly_user = (LinearLayout) findViewById(R.id.rlayout_ass_center_my_profile_commonly_user);
		
		tv_ass_center_my_profile_registered_account.setText(userName);
		tv_ass_center_my_profile_regist_deta.setText(mMemberBean.bindDate);
		tv_ass_center_my_profile_bind_phone.setText(mMemberBean.bindPhone);
		tv_ass_center_my_profile_real_name.setText(mMemberBean.realName);
		tv_ass_center_my_profile_idcard.setText(mMemberBean.idCard);
		tv_ass_center_my_profile_contact_address.setText(mMemberBean.address);
		
	}

	@Override
	public void initAction() {
		btn_ass_center_top_back.setOnClickListener(this);
		btn_ass_center_top_right.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ass_center_top_back:
			finish();
			break;
		case R.id.btn_ass_center_top_right:
			Intent intent = new Intent();
			intent.setClass(MyProfileActivity.this, ModifyMyProfileActivity.class);
			// Request code 1 must match the case in onActivityResult, or the profile is not
			// reloaded after editing.
			startActivityForResult(intent, 1);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
			case 1:
				// Only result code 1 triggers a refresh; any other result, such as a cancelled
				// edit, leaves the shown values unchanged.
				if (resultCode == 1) {
					mMemberBean = mMemberDao.queryMemberByAccount(userName);
					tv_ass_center_my_profile_registered_account.setText(userName);
					tv_ass_center_my_profile_regist_deta.setText(mMemberBean.bindDate);
					tv_ass_center_my_profile_bind_phone.setText(mMemberBean.bindPhone);
					tv_ass_center_my_profile_real_name.setText(mMemberBean.realName);
					tv_ass_center_my_profile_idcard.setText(mMemberBean.idCard);
					tv_ass_center_my_profile_contact_address.setText(mMemberBean.address);
				}
				break;	
		}
	}
	
}
