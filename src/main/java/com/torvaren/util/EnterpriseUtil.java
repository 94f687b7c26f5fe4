/*
 * Keeps one logged-in user's details in the private "enterprise_login_file" preferences. saveUser
 * writes every field of a TUser and marks the user online, while modifyUserState changes only the
 * state. Each getter reads its key fresh from the file, returning null, 0 or LOGIN_STATE_EXIT when
 * the key is missing. Access goes through a lazily created single instance bound to the first
 * non-null Context given.
 */
package com.torvaren.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.torvaren.fscx.login.TUser;

/**
 * 维护企业登录用户信息
 * 保存到SharedPreferences
 */
public class EnterpriseUtil {

    /**
     * Preference keys; the same strings are used for writing and reading.
     */
    public static final String USER_ID = "USER_ID";
    public static final String USER_ACCOUNT = "USER_ACCOUNT";
    public static final String PASSWORD = "PASSWORD";
    public static final String USER_NAME = "USER_NAME";
    public static final String TEL = "TEL";
    public static final String MAIL = "MAIL";
    public static final String USER_TYPE = "USER_TYPE";
    /** 企业ID */
    public static final String R_ID = "R_ID";
    /** 普通用户 */
    public  static final Long USER_TYPE_COMMON = 1L;
    /** 企业用户 */
    public  static final Long USER_TYPE_ENTERPRISE = 2L;

    /** 在线 */
    public static final Integer LOGIN_STATE_ONLINE = 0;
    /** 离线 */
    public static final Integer LOGIN_STATE_EXIT = 1;
    public static final String LOGIN_STATE = "LOGIN_STATE";

    /** 上下文 */
    private Context context;
    /**
     * Holds the first non-null Context for the life of the process; Contexts passed later are
     * ignored.
     */
    private static EnterpriseUtil userUtil;

    private EnterpriseUtil(Context context) {
        this.context = context;
    }

    public static EnterpriseUtil getInstance(Context context) {
        // Called with a null Context before any instance exists, this returns null.
        if(userUtil == null && context != null) {
            userUtil = new EnterpriseUtil(context);
        }
        return userUtil;
    }

    /**
     * 保存用户信息
     * @param user
     */
    public void saveUser(TUser user) {
        SharedPreferences settings = context.getSharedPreferences(
                "enterprise_login_file", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = settings.edit();
        edit.putString(USER_ID, user.getUserId());
        edit.putString(USER_ACCOUNT, user.getUserAccount());
        edit.putString(PASSWORD, user.getUserPw());
        edit.putString(USER_NAME, user.getUserRealName());
        edit.putString(TEL, user.getUserTelphone());
        edit.putString(MAIL, user.getUserMail());
        // putLong unboxes getUserType, so a null type throws before commit and none of these edits
        // are saved.
        edit.putLong(USER_TYPE, user.getUserType());
        edit.putString(R_ID, user.getReId());
        // Every save marks the user online, whatever state was stored before.
        edit.putInt(LOGIN_STATE, LOGIN_STATE_ONLINE);
        edit.commit();
    }

    /**
     * 修改用户登录状态
     * @param userState
     */
    public void modifyUserState(Integer userState) {
        SharedPreferences settings = context.getSharedPreferences(
                "enterprise_login_file", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = settings.edit();
        // A null userState throws when unboxed, and nothing is written.
        edit.putInt(LOGIN_STATE, userState);
        edit.commit();
    }

    public String getUserId() {
        return context.getSharedPreferences("enterprise_login_file",
                Context.MODE_PRIVATE).getString(USER_ID, null);
    }

    public String getUserAccount() {
        return context.getSharedPreferences("enterprise_login_file",
                Context.MODE_PRIVATE).getString(USER_ACCOUNT, null);
    }

    /**
     * 用户密码
     * @return
     */
    public String getUserPassword() {
        return context.getSharedPreferences("enterprise_login_file",
                Context.MODE_PRIVATE).getString(PASSWORD, null);
    }

    /**
     * 用户真实姓名
     *
     * @return
     */
    public String getUserName() {
        return context.getSharedPreferences("enterprise_login_file",
                Context.MODE_PRIVATE).getString(USER_NAME, null);
    }

    /**
     * 用户电话
     * @return
     */
    public String getTel() {
        return context.getSharedPreferences("enterprise_login_file",
                Context.MODE_PRIVATE).getString(TEL, null);
    }

    /**
     * 用户邮箱
     * @return
     */
    public String getMail() {
        return context.getSharedPreferences("enterprise_login_file",
                Context.MODE_PRIVATE).getString(MAIL, null);
    }

    /**
     * 获取用户登录状态
     * @return
     */
    public Integer getLoginState(){
        SharedPreferences settings = context.getSharedPreferences(
                "enterprise_login_file", Context.MODE_PRIVATE);
        // A missing state reads as LOGIN_STATE_EXIT, so with no saved user the state reads as
        // offline.
        return settings.getInt(LOGIN_STATE, LOGIN_STATE_EXIT);
    }

    /**
     * 用户类型
     * @return
     */
    public Long getUserType() {
        // The default 0 matches neither USER_TYPE_COMMON nor USER_TYPE_ENTERPRISE, so 0 means no
        // type was saved.
        return context.getSharedPreferences(
                "enterprise_login_file",
                Context.MODE_PRIVATE).getLong(USER_TYPE, 0);
    }

    /**
     * 企业ID
     * @return
     */
    public String getRId() {
        // Returns null when no user has been saved or the TUser had no id.
        return context.getSharedPreferences(
                "enterprise_login_file",
                Context.MODE_PRIVATE).getString(R_ID, null);
    }
}
