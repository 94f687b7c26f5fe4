/*
 * Singleton that keeps the logged-in user's profile in the private SharedPreferences file
 * login_file. saveUser writes every field of a TUser and marks the state online, modifyUserState
 * rewrites only the state, and each getter reopens the same file and reads one key with a fixed
 * default. The instance holds the Context from the first non-null getInstance call, so all reads
 * and writes go through that one context.
 */
package com.torvaren.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.torvaren.fscx.login.TUser;

/**
 * 这是一个用户信息Util 使用单例设计模式 管理 用户的相关的信息及方法
 */
public class UserUtil {

	/** 用户类型： 普通用户 1L */
	public static final Long USER_TYPE_COMMON = 1L;

	/** 用户类型： 企业用户 2L */
	public static final Long USER_TYPE_ENTERPRISE = 2L;

	/** 登陆状态： 在线 0 */
	public static final Integer LOGIN_STATE_ONLINE = 0;

	/** 登陆状态： 下线 1 */
	public static final Integer LOGIN_STATE_EXIT = 1;

	/**
	 * Preference keys shared by saveUser and the getters; renaming one would leave previously
	 * saved values unreadable under the new name.
	 */
	public static final String USER_ID = "USER_ID";
	public static final String USER_ACCOUNT = "USER_ACCOUNT";
	public static final String PASSWORD = "PASSWORD";
	public static final String USER_NAME = "USER_NAME";
	public static final String TEL = "TEL";
	public static final String MAIL = "MAIL";
	public static final String LOGIN_STATE = "LOGIN_STATE";
	public static final String USER_TYPE = "USER_TYPE";
	public static final String R_ID = "R_ID";

	private static UserUtil userUtil;

	private Context context;

	private UserUtil(Context context) {
		this.context = context;
	}

	/** 
	 * 获得 UserUtil的 单例 
	 * @param context
	 * @return UserUtil
	 */
	public static UserUtil getInstance(Context context) {
		// Before the instance exists, a null context returns null; after it is created, the passed
		// context is ignored and the first one is reused.
		if (userUtil == null && context != null) {
			userUtil = new UserUtil(context);
		}
		return userUtil;
	}

	/** 
	 * 存储用户信息
	 * @param user
	 */
	public void saveUser(TUser user) {
		// MODE_PRIVATE restricts the file to this app, and every method opens the same login_file
		// name, so keys written here are the ones the getters read.
		SharedPreferences settings = context.getSharedPreferences("login_file", Context.MODE_PRIVATE);
		Editor edit = settings.edit();
		edit.putString(USER_ID, user.getUserId());
		edit.putString(USER_ACCOUNT, user.getUserAccount());
		edit.putString(PASSWORD, user.getUserPw());
		edit.putString(USER_NAME, user.getUserRealName());
		edit.putString(TEL, user.getUserTelphone());
		edit.putString(MAIL, user.getUserMail());
		edit.putLong(USER_TYPE, user.getUserType());
		edit.putString(R_ID, user.getReId());
		// Saving always marks the user online, so leaving the online state requires a later
		// modifyUserState call with LOGIN_STATE_EXIT.
		edit.putInt(LOGIN_STATE, LOGIN_STATE_ONLINE);
		// commit writes synchronously before it returns, so a getter called right afterwards sees
		// the new values.
		edit.commit();
	}

	/** 
	 * 修改用户状态 0在线 1离线
	 * @param userState
	 */
	public void modifyUserState(Integer userState) {
		SharedPreferences settings = context.getSharedPreferences("login_file", Context.MODE_PRIVATE);
		Editor edit = settings.edit();
		// Any Integer is stored as given; a null argument throws when it is unboxed for putInt.
		edit.putInt(LOGIN_STATE, userState);
		edit.commit();
	}

	/** 
	 * 获得用户id
	 * @return String
	 */
	public String getUserId() {
		SharedPreferences settings = context.getSharedPreferences("login_file", Context.MODE_PRIVATE);
		// Returns null until saveUser has run.
		return settings.getString(USER_ID, null);
	}

	/** 
	 * 获得用户帐号
	 * @return String
	 */
	public String getUserAccount() {
		SharedPreferences settings = context.getSharedPreferences("login_file", Context.MODE_PRIVATE);
		return settings.getString(USER_ACCOUNT, null);
	}

	/** 
	 * 获得用户密码
	 * @return String
	 */
	public String getUserPassword() {
		SharedPreferences settings = context.getSharedPreferences("login_file", Context.MODE_PRIVATE);
		return settings.getString(PASSWORD, null);
	}

	/** 
	 * 获得用户真实姓名
	 * @return String
	 */
	public String getUserName() {
		SharedPreferences settings = context.getSharedPreferences("login_file", Context.MODE_PRIVATE);
		return settings.getString(USER_NAME, null);
	}

	/** 
	 * 获得用户手机号
	 * @return String
	 */
	public String getTel() {
		SharedPreferences settings = context.getSharedPreferences("login_file", Context.MODE_PRIVATE);
		return settings.getString(TEL, null);
	}

	/** 
	 * 获得用户邮箱
	 * @return String
	 */
	public String getMail() {
		SharedPreferences settings = context.getSharedPreferences("login_file", Context.MODE_PRIVATE);
		return settings.getString(MAIL, null);
	}

	/** 
	 * 获得用户登录状态,0在线1离线
	 * @return Integer
	 */
	public Integer getLoginState() {
		SharedPreferences settings = context.getSharedPreferences("login_file", Context.MODE_PRIVATE);
		// With nothing stored, the default is LOGIN_STATE_EXIT, so a fresh install reads as
		// offline.
		return settings.getInt(LOGIN_STATE, LOGIN_STATE_EXIT);
	}

	/** 
	 * 获得用户登录类型
	 * 	1普通用户,2企业用户
	 * @return Long
	 */
	public Long getUserType() {
		SharedPreferences settings = context.getSharedPreferences("login_file", Context.MODE_PRIVATE);
		// The default 0 matches neither USER_TYPE_COMMON nor USER_TYPE_ENTERPRISE, so 0 means no
		// user has been saved.
		return settings.getLong(USER_TYPE, 0l);
	}

	/** 
	 * 获得用户当前登录所在企业id
	 * @return String
	 */
	public String getRId() {
		SharedPreferences settings = context.getSharedPreferences("login_file", Context.MODE_PRIVATE);
		return settings.getString(R_ID, null);
	}
}
