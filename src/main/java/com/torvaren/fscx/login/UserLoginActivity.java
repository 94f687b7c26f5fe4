/*
 * Runs the sign-in screen: tapping login checks the fields, shows a progress dialog, and starts
 * two independent requests. loginSubmit runs on a worker thread and blocks on a post with the MD5
 * of the password. It passes the result as a message code (0 parsed reply, 1 no network, 2
 * failure) to LoginHandler. LoginHandler closes the shared progressDialog, stores the returned
 * user, and shows a result alert whose OK button returns the user and closes the screen. Meanwhile
 * isLogin sends the raw credentials as URL-encoded JSON to a second endpoint. On success it writes
 * the login flag, credentials, nickname, token and user id to shared preferences and sets
 * UserManager's user info.
 */
package com.torvaren.fscx.login;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.midalio.plugin.widget.ExTextView;
import com.google.gson.Gson;
import com.torvaren.util.BaseActivity;
import com.torvaren.util.EnterpriseUtil;
import com.torvaren.util.NetworkUtil;
import com.torvaren.util.TipUtil;
import com.torvaren.util.UserUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.melreria.it.util.AsyncHttpRequestUtil;
import com.melreria.it.util.MD5Util;
import com.melreria.it.util.SharePreferUtil;
import com.solvano.travel.R;
import com.solvano.travel.action.user.UserManager;
import com.solvano.travel.entity.UserInfo;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户登录
 */
public class UserLoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText passwordEt;// 密码
    private EditText accountEt;// 用户帐号

    private Button loginBtn;// 用户登录按钮
    private ExTextView retrievePasswordBtn;// 密码找回
    private ExTextView userRegisterBtn;
    private Context context;
    private ProgressDialog progressDialog;

    /**
     * Filled from the first dataList entry of a successful reply; later returned to the caller and
     * saved through UserUtil.
     */
    private TUser user;
    /**
     * Built during field initialisation on the main thread, so a message sent from the worker
     * thread is handled on the main looper, where dialogs may be touched.
     */
    private LoginHandler loginHandler = new LoginHandler();

    private ExTextView btn_ass_center_top_back;
    private ExTextView btn_ass_center_top_right;
    private TextView tv_ass_center_top_title;
    private CheckBox cb_login_remmber_pass;

    /**
     * Maps codes 0, 1 and 2 to showing the progress dialog, dismissing it, and a failure toast.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    progressDialog = ProgressDialog.show(context, "", "正在登录，请稍后");
                    break;
                case 1:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    break;
                case 2:
                    Toast.makeText(context, "登录失败", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_login);
        this.context = this;
        initView();

    }

    private void initView() {
        tv_ass_center_top_title = (TextView) findViewById(R.id.tv_ass_center_top_title);
        tv_ass_center_top_title.setText("登录");

        btn_ass_center_top_back = (ExTextView) findViewById(R.id.btn_ass_center_top_back);
        btn_ass_center_top_back.setText("返回");
        btn_ass_center_top_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        cb_login_remmber_pass = (CheckBox) findViewById(R.id.cb_login_remmber_pass);
        // Checked by default; its state later decides whether the raw password is written to
        // preferences on success.
        cb_login_remmber_pass.setChecked(true);

        accountEt = (EditText) findViewById(R.id.et_login_username);
        UserUtil userUtil = UserUtil.getInstance(context);
        // Prefills the account field with the account UserUtil has stored, if one exists.
        if (userUtil.getUserAccount() != null) {
            accountEt.setText(userUtil.getUserAccount());
        }
        passwordEt = (EditText) findViewById(R.id.et_login_password);
        loginBtn = (Button) findViewById(R.id.btn_login);
        retrievePasswordBtn = (ExTextView) findViewById(R.id.tv_login_forget_pass);
        userRegisterBtn = (ExTextView) findViewById(R.id.btn_ass_center_top_right);
        userRegisterBtn.setText("注册");

        loginBtn.setOnClickListener(this);
        retrievePasswordBtn.setOnClickListener(this);
        userRegisterBtn.setOnClickListener(this);

    }

    /**
     * Runs on the worker thread and blocks on the HTTP post; it must not touch views beyond
     * reading text, so every outcome is posted to loginHandler.
     */
    private void loginSubmit() {
        boolean flag = NetworkUtil.isNetworkConnected(this);
        Message ms = new Message();

        if (flag) {

            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("account", accountEt.getText().toString().trim());
            // Only the MD5 of the trimmed password is sent on this path; isLogin sends the
            // untrimmed plain text.
            paramsMap.put("password", MD5Util.string2MD5(passwordEt.getText().toString().trim()));
            paramsMap.put("userType", "1");
            Map<String, String> resultMap = NetworkUtil.sendHttpPost(NetworkUtil.getHttpUrl(NetworkUtil.loginAction),
                    paramsMap);
            // Success needs a RESULT_CODE of "0" and a non-null REQ_RESULT; anything else,
            // including a null map, becomes code 2.
            if (resultMap != null && "0".equals(resultMap.get("RESULT_CODE"))) {
                String str = resultMap.get("REQ_RESULT");
                if (str != null) {
                    ms.what = 0;
                    // Only code 0 carries a payload; LoginHandler reads its "info" text for the
                    // alert message.
                    ms.obj = JSON.parseObject(str);
                } else {
                    ms.what = 2;
                }
            } else {
                ms.what = 2;
            }

        } else {
            // No network gives code 1, which the handler shows as a network or settings problem.
            ms.what = 1;
        }
        loginHandler.sendMessage(ms);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login_forget_pass:// 检索密码

                Intent intent1 = new Intent(this, RetrievePasswordActivity.class);
                startActivity(intent1);

                break;
            case R.id.btn_login:// 用户登录

                // Empty-account, empty-password and short-password checks run in that order on
                // trimmed text, and only the first failure is reported. For example, a password of
                // "  abc  " trims to three characters and hits the length check.
                if (accountEt.getText().toString().trim().equals("")) {
                    Toast.makeText(this, "请输入您的帐号!", Toast.LENGTH_LONG).show();

                } else if (passwordEt.getText().toString().trim().equals("")) {
                    Toast.makeText(this, "请输入您的密码!", Toast.LENGTH_LONG).show();

                } else if (passwordEt.getText().toString().trim().length() < 6) {
                    Toast.makeText(this, "您输入的密码少于6位，请重新输入!", Toast.LENGTH_LONG).show();

                } else {
                    this.progressDialog = ProgressDialog.show(this, "请稍等...",
                            "正在登录中...", true);
                    // Back can dismiss the dialog while the thread keeps running; LoginHandler
                    // checks isShowing before dismissing.
                    this.progressDialog.setCancelable(true);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                				/* 调用loginSubmit方法 */
                                loginSubmit();
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Any exception from loginSubmit is reported as code 2 with no
                                // payload, so the alert shows the server-error text.
                                loginHandler.sendEmptyMessage(2);
                            }
                        }
                    }).start();

                    // Runs on the UI thread right after the worker starts. Its result comes back
                    // through callbacks, separately from the LoginHandler alert.
                    isLogin(); // 登录
                }

                break;
            case R.id.btn_ass_center_top_right:// 用户注册
                Intent intent = new Intent(this, RegisterActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Raw, untrimmed field text, kept so the asynchronous success callback can store it after this
     * method returns.
     */
    private String userName;
    private String password;

    private void isLogin() {

        userName = accountEt.getText().toString();
        password = passwordEt.getText().toString();

        // Unlike the click checks, this path also needs an account of at least six characters. An
        // account "abc" with password "secret1" is sent only through loginSubmit.
        if (!userName.isEmpty() && !password.isEmpty() && userName.length() >= 6 && password.length() >= 6) {

            String temp = getStringJson(userName, password);
            try {
                // The JSON body is URL-encoded as UTF-8 for the postdata parameter, and the reply
                // is URL-decoded the same way before parsing.
                String data = URLEncoder.encode(temp, "utf-8").toString();

                RequestParams params = new RequestParams();
                params.add("appid", "YOUR_APP_ID");
                params.add("methodname", "ns-login");
                params.add("postdata", data);

                AsyncHttpRequestUtil.post("http://webapi.example:8081/clientapp/default.ashx", params,
                        new AsyncHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Throwable error,
                                          String content) {
                        // A failed request is only logged; the user sees feedback only from the
                        // LoginHandler path.
                        super.onFailure(statusCode, error, content);
                        Log.v("tag", "----==" + content);
                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        super.onSuccess(statusCode, content);

                        if (content != null) {
                            try {
                                String mess = URLDecoder.decode(content, "utf-8");
                                JSONObject json = new JSONObject(mess);
                                // Preferences and UserManager are updated only when the decoded
                                // reply has a Status of "1"; other replies are ignored silently.
                                if ("1".equals(json.getString("Status"))) {

                                    // 保存登录状态
                                    SharePreferUtil.putBoolean(context, "Logined", true);
                                    // 保存用户名
                                    SharePreferUtil.putString(context, "userName", userName);
                                    if (cb_login_remmber_pass.isChecked()) {
                                        // 保存密码
                                        SharePreferUtil.putString(context, "password", password);
                                    }

                                    // Doubled single quotes are removed before parsing, so a value
                                    // such as a''b reaches the parser as ab.
                                    String data = json.getString("Data").replace("''", "");
                                    // 保存用户昵称
                                    JSONObject json1 = new JSONObject(data);
                                    SharePreferUtil.putString(context, "nickName", json1.getString("nick_name"));
                                    SharePreferUtil.putString(context, "Tokens", json1.getString("Token"));
                                    SharePreferUtil.putString(context, "userId", json1.getString("user_id"));

                                    Gson gson = new Gson();
                                    // The same cleaned Data string is parsed twice: once field by
                                    // field for preferences, once into a UserInfo for UserManager.
                                    UserInfo userInfoTmp = gson.fromJson(data, UserInfo.class);

                                    UserManager.getInstance().setUserInfo(userInfoTmp);
                                    // The own server's login closes the screen with the user; closing
                                    // here as well could answer first, without it.

                                }
                            } catch (Exception e) {
                                // A parse error or missing key stops the remaining saves at that
                                // point; values already written stay in preferences.
                                e.printStackTrace();
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 登录时请求参数
     *
     * @param loginKey 用户名
     * @param loginPassword 密码
     * @return
     */
    private String getStringJson(String loginKey, String loginPassword) {
        // On a JSONException the method returns null instead of the JSON text.
        JSONObject jsonobject = new JSONObject();
        String category = null;
        try {
            jsonobject.put("loginkey", loginKey);
            jsonobject.put("logintype", 1);
            jsonobject.put("loginpassword", loginPassword);
            category = jsonobject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return category;
    }

    class LoginHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();// 关闭进度条
            }

            // The payload is null for codes 1 and 2, so success stays false and the user is
            // neither parsed nor saved.
            com.alibaba.fastjson.JSONObject jsonObj = (com.alibaba.fastjson.JSONObject) msg.obj;

            boolean success = false;
            if (jsonObj == null) {
                success = false;
            } else {
                success = jsonObj.getBoolean("success");
            }
            if (success) {
                // Only the first dataList entry is used as the logged-in user; the enterprise
                // state is then marked online.
                user = JSON.toJavaObject(jsonObj.getJSONArray("dataList").getJSONObject(0), TUser.class);
                EnterpriseUtil enterpriseUtil = EnterpriseUtil.getInstance(context);
                enterpriseUtil.modifyUserState(EnterpriseUtil.LOGIN_STATE_ONLINE);
            }

            // 对登录结果显示弹出框
            AlertDialog.Builder alert = new AlertDialog.Builder(
                    UserLoginActivity.this);
            alert.setTitle("提示");
            // success is reassigned above, so this final copy is what the anonymous button
            // listener can capture.
            final boolean z = success;

            alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (z) {

                        // context holds this activity, so the cast gets its launching intent to
                        // carry the user back as the result.
                        UserLoginActivity ul = (UserLoginActivity) context;
                        Intent intent = ul.getIntent();
                        if (intent != null) {
                            intent.putExtra("tuser", user);
                            setResult(RESULT_OK, intent);
                        }

                        TipUtil tipUtil = TipUtil.getInstance();
                        // Refreshes tip counts for the new user's id before the screen closes.
                        tipUtil.refreshTipCount(context, 0, user.getUserId());
                        finish();
                    }
                }
            });

            // The message follows the code: 0 shows the server's "info" text with an exclamation
            // mark, 1 a network hint, and 2 a server error.
            if (msg.what == 0) {
                alert.setMessage(jsonObj.getString("info") + "!");
            } else if (msg.what == 1) {
                alert.setMessage("登录未成功，请检查您的网络或手机设置!");
            } else {
                alert.setMessage("服务器异常请稍后重试!");
            }

            // The user is saved before the alert appears, so saving does not depend on the OK
            // button being tapped.
            if (success) {
                UserUtil userUtil = UserUtil.getInstance(context);
                userUtil.saveUser(user);
            }
            alert.show();
        }
    }
}
