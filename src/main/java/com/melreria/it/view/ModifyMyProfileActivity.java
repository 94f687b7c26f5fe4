/*
 * Edits the signed-in member's profile in the local database without any network call. initParam
 * looks up the member by the account name saved under "userName" in the default SharedPreferences,
 * falling back to a new bean that carries only that account. initView shows the account and bind
 * date read-only and prefills phone, real name, ID number and address. The top-right button
 * validates the four fields, writes them into the same bean, saves it through the DAO and finishes
 * with result code 1.
 */
package com.melreria.it.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melreria.it.entity.MemberBean;
import com.melreria.it.sqlite.dao.MemberDao;
import com.melreria.it.view.base.MemberBaseActivity;
import com.solvano.travel.R;

/*****
 * 修改我的资料
 *****/
public class ModifyMyProfileActivity extends MemberBaseActivity implements
		View.OnClickListener {
	private EditText et_ass_center_modify_my_profile_bind_phone;
	private EditText et_ass_center_modify_my_profile_real_name;
	private EditText et_ass_center_modify_my_profile_idcard;
	private EditText et_ass_center_modify_my_profile_contact_address;
	private TextView tv_ass_center_modify_my_profile_registered_account;
	private TextView tv_ass_center_modify_my_profile_regist_deta;
	private MemberDao mMemberDao;
	private MemberBean mMemberBean;
	private SharedPreferences preferences;
	/**
	 * Read from the default preferences, and an empty string when none is saved. It is then both
	 * the lookup key and the new bean's account.
	 */
	private String userName;

	@Override
	public void setView() {
		setContentView(R.layout.activity_modify_my_profile);

	}

	@Override
	public void initParam() {
		mMemberDao = new MemberDao(this);
		mMemberBean = new MemberBean();
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		userName = preferences.getString("userName", "");
		// A stored record keeps its other fields, such as the bind date, and the later save
		// carries them along. Without a stored record, only account is set and every other field
		// starts as the bean's default.
		MemberBean stored = mMemberDao.queryMemberByAccount(userName);
		if (stored != null) {
			mMemberBean = stored;
		} else {
			mMemberBean.account = userName;
		}

	}

	@Override
	public void initView() {
		tv_ass_center_top_title.setText("修改我的资料");
		btn_ass_center_top_right.setText("提交");
		tv_ass_center_modify_my_profile_registered_account = (TextView) findViewById(R.id.tv_ass_center_modify_my_profile_registered_account);
		tv_ass_center_modify_my_profile_regist_deta = (TextView) findViewById(R.id.tv_ass_center_modify_my_profile_regist_deta);
		et_ass_center_modify_my_profile_bind_phone = (EditText) findViewById(R.id.et_ass_center_modify_my_profile_bind_phone);
		et_ass_center_modify_my_profile_real_name = (EditText) findViewById(R.id.et_ass_center_modify_my_profile_real_name);
		et_ass_center_modify_my_profile_idcard = (EditText) findViewById(R.id.et_ass_center_modify_my_profile_idcard);
		et_ass_center_modify_my_profile_contact_address = (EditText) findViewById(R.id.et_ass_center_modify_my_profile_contact_address);
		tv_ass_center_modify_my_profile_registered_account.setText(userName);
		// bindDate is display-only here, since onClick never changes it.
		tv_ass_center_modify_my_profile_regist_deta
				.setText(mMemberBean.bindDate);
		et_ass_center_modify_my_profile_bind_phone
				.setText(mMemberBean.bindPhone);
		et_ass_center_modify_my_profile_real_name
				.setText(mMemberBean.realName);
		et_ass_center_modify_my_profile_idcard.setText(mMemberBean.idCard);
		et_ass_center_modify_my_profile_contact_address
				.setText(mMemberBean.address);
	}

	@Override
	public void initAction() {
		btn_ass_center_top_back.setOnClickListener(this);
		btn_ass_center_top_right.setOnClickListener(this);
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ass_center_top_back:
			finish();
			break;
		case R.id.btn_ass_center_top_right:
			String phone = et_ass_center_modify_my_profile_bind_phone.getText()
					.toString();
			String name = et_ass_center_modify_my_profile_real_name.getText()
					.toString();
			String idcard = et_ass_center_modify_my_profile_idcard.getText()
					.toString();
			String address = et_ass_center_modify_my_profile_contact_address
					.getText().toString();
			// All four editable fields are required. A blank one shows a toast and leaves the bean
			// untouched.
			if (phone.isEmpty() || name.isEmpty() || idcard.isEmpty()
					|| address.isEmpty()) {
				Toast.makeText(this, "亲，有空值，请输入···", Toast.LENGTH_SHORT).show();
			} else {
				mMemberBean.bindPhone = phone;
				mMemberBean.realName = name;
				mMemberBean.idCard = idcard;
				mMemberBean.address = address;
				// The bean is the one loaded in initParam, so the account and bind date pass
				// through unchanged alongside the edited fields.
				mMemberDao.creOrUpMember(mMemberBean);
				Intent proIntent = new Intent();
				// Result code 1 with an empty Intent lets the caller tell a save apart from the
				// back button, which finishes without setting a result.
				this.setResult(1, proIntent);
				finish();
			}
			break;
		default:
			break;
		}
	}
}
