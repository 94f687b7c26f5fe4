/*
 * Drives the taxi account screen, which holds a login form and a registration form in one layout
 * and shows one at a time, switched by the action bar's right button. Each button handler copies
 * the form into the shared fields mMobile, mPassword, mUserName and mVerCode, checks them, shows a
 * progress dialog and fires a TaxiHttpRequest call. The matching AjaxCallBack URL-decodes the
 * reply, reads its Status/Message/Data fields and hides the dialog. Asking for a verification code
 * also sends a callRegiste request, whose reply sets isReg and isRegStr. Those two fields decide
 * whether the register button sends a request. A successful registration chains straight into
 * login, and a successful login replaces the stored UserInfo and closes the screen.
 */
package com.solvano.travel.ui.taxi;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvano.travel.R;
import com.solvano.travel.action.user.UserManager;
import com.solvano.travel.entity.CommonEntity;
import com.solvano.travel.entity.UserInfo;
import com.solvano.travel.iface.TaxiHttpRequest;
import com.solvano.travel.tools.MyLog;
import com.solvano.travel.tools.ToastUtil;
import com.solvano.travel.tools.ToolUtils;
import com.solvano.travel.ui.BaseActivity;

import java.lang.reflect.Type;
import java.net.URLDecoder;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

public class UserLoginActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;

    private final String TAG = UserLoginActivity.class.getSimpleName();

    private final String MAN = "男";
    private final String WOMAN = "女";

    private LinearLayout mLoginLL;
    private EditText mMobileET;
    private EditText mPasswordET;
    private RelativeLayout mLoginBtn;
    private RelativeLayout mForgotBtn;
    /**
     * Copied from whichever form was last checked. The request helpers and the register-then-login
     * chain read these fields, not the views, so a later tap overwrites what a pending callback
     * will use.
     */
    private String mMobile;
    private String mPassword;
    private String mUserName;
    private String mVerCode;
    /**
     * True only after a callRegiste reply reports failure. While it is set, the register button
     * shows isRegStr instead of sending a request. Each verify-code tap and each successful
     * callRegiste reply reset it to false.
     */
    private boolean isReg = false;

    private LinearLayout mRegLL;
    private EditText mRegUerNameET;
    private EditText mRegMobileET;
    private EditText mRegPasswordET;
    private EditText mRegVerifyCodeET;
    private Button mGetVcodeBtn;
    private RelativeLayout mRegBtn;
    private RadioGroup mSexRG;
    private RadioButton mManRB;
    private RadioButton mWoManRB;
    /**
     * Gender sent with callRegiste: the male radio sets 0 and the female radio sets 1.
     */
    private int mSex;

    /**
     * Data field of a successful callRegiste reply, kept for logging.
     */
    private String mVerCodeBack;

    /**
     * Server message from the last failed callRegiste reply, shown by the register button while
     * isReg is true. It is null after a success.
     */
    private String isRegStr = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taxi_login);
        initView();
        setTitle(R.string.title_taxi_login);
        setActionBarRightBtnVisibility(View.VISIBLE);
        // Set after initView has attached the radio listener, which fires only on a change. Until
        // the user picks a button, callRegiste receives 1.
        mSex = 1;
        initDate();
    }

    /**
     * Looks up both forms' views and sends the login, forgot, verify-code and register taps to
     * onClick.
     */
    private void initView() {
        mLoginLL = (LinearLayout) findViewById(R.id.taxi_user_login);
        mMobileET = (EditText) findViewById(R.id.taxi_phone_et);
        mPasswordET = (EditText) findViewById(R.id.taxi_password_et);
        mLoginBtn = (RelativeLayout) findViewById(R.id.taxi_login_rl);
        mForgotBtn = (RelativeLayout) findViewById(R.id.taxi_forgot_rl);
        mLoginBtn.setOnClickListener(this);
        mForgotBtn.setOnClickListener(this);

        mRegLL = (LinearLayout) findViewById(R.id.taxi_user_reg);
        mRegUerNameET = (EditText) findViewById(R.id.taxi_reg_username_et);
        mRegMobileET = (EditText) findViewById(R.id.taxi_reg_phone_et);
        mRegPasswordET = (EditText) findViewById(R.id.taxi_reg_password_et);
        mRegVerifyCodeET = (EditText) findViewById(R.id.taxi_reg_verify_code_et);

        mGetVcodeBtn = (Button) findViewById(R.id.taxi_reg_verify_btn);
        mGetVcodeBtn.setOnClickListener(this);

        mRegBtn = (RelativeLayout) findViewById(R.id.taxi_reg_rl);
        mRegBtn.setOnClickListener(this);

        mSexRG = (RadioGroup) findViewById(R.id.taxi_gender_rg);
        mManRB = (RadioButton) findViewById(R.id.taxi_sex_male_rb);
        mWoManRB = (RadioButton) findViewById(R.id.taxi_sex_female_rb);
        // Maps the checked radio id to mSex, for example tapping the male button gives 0. Other
        // ids leave the value unchanged.
        mSexRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.taxi_sex_male_rb:
                        mSex = 0;
                        break;
                    case R.id.taxi_sex_female_rb:
                        mSex = 1;
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Prefills the login mobile from the stored UserInfo, if any, and starts on the login form.
     * The action bar button is titled register so that its first tap opens the other form.
     */
    private void initDate() {
        UserInfo userInfo = UserManager.getInstance().getUserInfo();
        MyLog.i("UserLoginActivity", "initDate hasUserInfo:" + (userInfo != null));
        if (userInfo != null) {
            mMobileET.setText(userInfo.getMobile());
        }

        mRegLL.setVisibility(View.GONE);
        mLoginLL.setVisibility(View.VISIBLE);
        setActionBarRightBtnTitle(R.string.btn_reg);
        // Routes the action bar button through onClick, where the tv_view case reads its title.
        getActionBarRightBtn().setOnClickListener(this);
    }

    /**
     * Every form-submitting case checks its fields in order and breaks at the first failure,
     * setting an inline error on that field. A request is sent only when all checks pass.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The clicked view's current text decides the direction. A "login" title shows the
            // login form and retitles the button "register", and the reverse. Any other text
            // changes nothing.
            case R.id.tv_view:
                TextView rightBtn = (TextView) v;
                String rightBtnTitle = rightBtn.getText().toString();
                String login = getString(R.string.btn_login);
                String reg = getString(R.string.btn_reg);
                if (login.equals(rightBtnTitle)) {
                    mRegLL.setVisibility(View.GONE);
                    mLoginLL.setVisibility(View.VISIBLE);
                    setActionBarRightBtnTitle(R.string.btn_reg);
                } else if (reg.equals(rightBtnTitle)) {
                    mRegLL.setVisibility(View.VISIBLE);
                    mLoginLL.setVisibility(View.GONE);
                    setActionBarRightBtnTitle(R.string.btn_login);
                }

                break;
            // Checks name, mobile (non-empty, then ToolUtils.isMobileNO) and password, but not the
            // code field, since the code has not been sent yet.
            case R.id.taxi_reg_verify_btn:
                mUserName = mRegUerNameET.getText().toString();
                if (TextUtils.isEmpty(mUserName)) {
                    mRegUerNameET.setError(getString(R.string.taxi_user_name_error));
                    break;
                }
                mMobile = mRegMobileET.getText().toString();
                if (TextUtils.isEmpty(mMobile)) {
                    mRegMobileET.setError(getString(R.string.taxi_phone_error));
                    break;
                }

                if (!ToolUtils.isMobileNO(mMobile)) {
                    mRegMobileET.setError(getString(R.string.taxi_phone_error_2));
                    break;
                }

                mPassword = mRegPasswordET.getText().toString();
                if (TextUtils.isEmpty(mPassword)) {
                    mRegPasswordET.setError(getString(R.string.taxi_password_error));
                    break;
                }
                // Both requests go out back to back with one dialog. Whichever callback runs hides
                // it. isReg is cleared first so that only this round's callRegiste reply can set
                // it again.
                showDialog(null, " ");
                isReg = false;
                httpSendverfitycode();
                httpCallRegiste();
                break;
            case R.id.taxi_reg_rl:
                // With isReg false, the full form, including the verification code, is checked and
                // sent to registe. Otherwise the last server refusal is shown again on the mobile
                // field and as a toast, with no request.
                if (!isReg) {
                    mUserName = mRegUerNameET.getText().toString();
                    if (TextUtils.isEmpty(mUserName)) {
                        mRegUerNameET.setError(getString(R.string.taxi_user_name_error));
                        break;
                    }
                    mMobile = mRegMobileET.getText().toString();
                    if (TextUtils.isEmpty(mMobile)) {
                        mRegMobileET.setError(getString(R.string.taxi_phone_error));
                        break;
                    }

                    if (!ToolUtils.isMobileNO(mMobile)) {
                        mRegMobileET.setError(getString(R.string.taxi_phone_error_2));
                        break;
                    }

                    mPassword = mRegPasswordET.getText().toString();
                    if (TextUtils.isEmpty(mPassword)) {
                        mRegPasswordET.setError(getString(R.string.taxi_password_error));
                        break;
                    }
                    mVerCode = mRegVerifyCodeET.getText().toString();
                    if (TextUtils.isEmpty(mVerCode)) {
                        mRegVerifyCodeET.setError(getString(R.string.taxi_ver_code_error));
                        break;
                    }
                    showDialog(null, " ");
                    httpRegiste();
                } else {
                    mRegMobileET.setError(isRegStr);
                    showToast(isRegStr,-1);
                }
                break;
            case R.id.taxi_forgot_rl:
                // Only shows a toast; no reset request is made.
                showToast("找回密码!",-1);
                break;
            // Login needs only a valid mobile and a non-empty password, read from the login form's
            // own fields.
            case R.id.taxi_login_rl:
                mMobile = mMobileET.getText().toString();
                if (TextUtils.isEmpty(mMobile)) {
                    mMobileET.setError(getString(R.string.taxi_phone_error));
                    break;
                }

                if (!ToolUtils.isMobileNO(mMobile)) {
                    mMobileET.setError(getString(R.string.taxi_phone_error_2));
                    break;
                }

                mPassword = mPasswordET.getText().toString();
                if (TextUtils.isEmpty(mPassword)) {
                    mPasswordET.setError(getString(R.string.taxi_password_error));
                    break;
                }
                showDialog(null, getString(R.string.taxi_user_login));
                httpLogin();
                break;
        }
    }

    /**
     * Sends mobile, password, gender and user name. The reply decides isReg and isRegStr.
     */
    private void httpCallRegiste() {
        TaxiHttpRequest.callRegiste(mMobile, mPassword, mSex, mUserName, mCallRegisteCallback);
    }

    /**
     * Sends only the mobile and the typed code. The password for the follow-up login stays in
     * mPassword.
     */
    private void httpRegiste() {
        TaxiHttpRequest.registe(mMobile, mVerCode, mRegisteCallback);
    }

    private void httpLogin() {
        TaxiHttpRequest.login(mMobile, mPassword, mLoginCallback);
    }

    private void httpSendverfitycode() {
        TaxiHttpRequest.sendverfitycode(mMobile, mSendvCodeCallback);
    }

    /**
     * Status is checked twice: once on the raw JSONObject, then again on the Gson-parsed
     * CommonEntity. Only when both equal "1" is the attempt accepted. A Status of "1" with an
     * inner refusal sets the error on the field and shows a toast. A Status other than "1" stores
     * the message silently.
     */
    private AjaxCallBack<String> mCallRegisteCallback = new AjaxCallBack<String>() {

        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
            try {
                // The body is URL-decoded as UTF-8 before JSON parsing, so percent escapes become
                // characters and '+' becomes a space. A malformed escape throws and lands in the
                // catch.
                String s = URLDecoder.decode(response, "UTF-8");
                MyLog.i("CallRegisteCallback json:" + s);
                if (!TextUtils.isEmpty(s)) {
                    JSONObject jsonObject = new JSONObject(s);
                    String statusStr = jsonObject.optString("Status");
                    String msg = jsonObject.optString("Message");
                    if ("1".equals(statusStr)) {
                        Gson gson = new Gson();
                        Type commonType = new TypeToken<CommonEntity<String>>() {
                        }.getType();
                        CommonEntity<String> commonEntity = gson.fromJson(s, commonType);
                        if ("1".equals(commonEntity.getStatus())) {
                            mVerCodeBack = commonEntity.getData();
                            MyLog.i("CallRegisteCallback data:" + mVerCodeBack);
                            isReg = false;
                            isRegStr = null;
                            mRegMobileET.setError(null);
                        } else {
                            isRegStr = commonEntity.getMessage();
                            showToast(isRegStr, -1);
                            mRegMobileET.setError(isRegStr);
                            isReg = true;
                        }
                    } else {
                        // Unlike the inner branch, this path only stores the message. The user
                        // sees it on the next register tap.
                        isRegStr = msg;
                        isReg = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs whether parsing succeeded or threw, so the dialog from the verify-code tap
                // never stays up after this reply.
                hideDialog();
            }
        }

        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);
            hideDialog();
            showToast(null, R.string.app_network_error);
        }
    };
    /**
     * On a doubly confirmed success, it logs in with the mMobile and mPassword kept from the
     * register form. On a refusal it shows the message.
     */
    private AjaxCallBack<String> mRegisteCallback = new AjaxCallBack<String>() {

        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
            try {
                String s = URLDecoder.decode(response, "UTF-8");
                MyLog.i("RegisteCallback json:" + s);
                if (!TextUtils.isEmpty(s)) {
                    JSONObject jsonObject = new JSONObject(s);
                    String statusStr = jsonObject.optString("Status");
                    String msg = jsonObject.optString("Message");
                    if ("1".equals(statusStr)) {
                        Gson gson = new Gson();
                        Type commonType = new TypeToken<CommonEntity<String>>() {
                        }.getType();
                        CommonEntity<String> commonEntity = gson.fromJson(s, commonType);
                        if ("1".equals(commonEntity.getStatus())) {
                            // The finally block below hides the dialog as soon as this request is
                            // started, so no dialog shows while login is in flight.
                            httpLogin();
                        } else {
                            hideDialog();
                            showToast(commonEntity.getMessage(), -1);
                        }
                    } else {
                        // Uses ToastUtil directly rather than showToast; the dialog is still
                        // hidden by finally.
                        ToastUtil.show(msg);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                hideDialog();
            }
        }

        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);
            hideDialog();
            showToast("", R.string.app_network_error);
        }
    };

    /**
     * Accepts the login only when Data is non-empty and Status is "1". optString returns an empty
     * string for a missing key, so the equals call always has a string to compare.
     */
    private AjaxCallBack<String> mLoginCallback = new AjaxCallBack<String>() {

        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
            try {
                String s = URLDecoder.decode(response, "UTF-8");
                MyLog.i("LoginCallback received");
                if (!TextUtils.isEmpty(s)) {
                    JSONObject jsonObject = new JSONObject(s);
                    String data = jsonObject.optString("Data");
                    String status = jsonObject.optString("Status");
                    String msg = jsonObject.optString("Message");
                    MyLog.i("LoginCallback status:" + status);
                    if (!TextUtils.isEmpty(data) && status.equals("1")) {
                        Gson gson = new Gson();

                        Type commonType = new TypeToken<UserInfo>() {
                        }.getType();
                        // Data holds the user object as a JSON string, parsed on its own rather
                        // than through CommonEntity.
                        UserInfo userInfoTmp = gson.fromJson(data, commonType);
                        // The typed password is attached to the stored user, since this code takes
                        // it from the form rather than from the reply.
                        userInfoTmp.setPassword(mPassword);
                        MyLog.i("UserLoginActivity", "mLoginCallback userInfo parsed");
                        showToast(msg,-1);
                        // The old record is deleted before the new one is set, with a 100 ms pause
                        // after each step. Both pauses block the thread running this callback.
                        UserManager.getInstance().delUserInfo();

                        Thread.sleep(100);

                        UserManager.getInstance().setUserInfo(userInfoTmp);

                        Thread.sleep(100);

                        // Leaves the screen once the new UserInfo is in place.
                        onBackPressed();
                        finish();
                    } else {
                        showToast(msg,-1);
                    }
                }
            } catch (Exception e) {
                // Any parsing or storage exception, including a null result from Gson, is reported
                // with the same network-error toast as a transport failure.
                e.printStackTrace();
                showToast("", R.string.app_network_error);
            } finally {
                hideDialog();
            }
        }

        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);
            hideDialog();
            showToast("", R.string.app_network_error);
        }
    };

    /**
     * Only reports the outcome. A success shows the "code sent" hint, and any refusal shows the
     * server message. No state on this screen changes.
     */
    private AjaxCallBack<String> mSendvCodeCallback = new AjaxCallBack<String>() {

        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
            try {
                String s = URLDecoder.decode(response, "UTF-8");
                MyLog.i("SendvCodeCallback json:" + s);

                if (!TextUtils.isEmpty(s)) {
                    JSONObject jsonObject = new JSONObject(s);
                    String statusStr = jsonObject.optString("Status");
                    String msg = jsonObject.optString("Message");
                    if ("1".equals(statusStr)) {
                        Gson gson = new Gson();
                        Type commonType = new TypeToken<CommonEntity<String>>() {
                        }.getType();
                        CommonEntity<String> commonEntity = gson.fromJson(s, commonType);
                        if ("1".equals(commonEntity.getStatus())) {
                            ToastUtil.show(R.string.taxi_send_vcode_hint);
                        } else {
                            ToastUtil.show(commonEntity.getMessage());
                        }
                    } else {
                        ToastUtil.show(msg);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // This reply and the callRegiste reply both hide the shared dialog, so it closes
                // when the first of them arrives.
                hideDialog();
            }
        }

        // Shows the generic network-error toast. isReg stays untouched, so the register button
        // still depends on the callRegiste reply alone.
        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);
            hideDialog();
            showToast("", R.string.app_network_error);
        }
    };
}
