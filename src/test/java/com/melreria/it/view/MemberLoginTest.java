/*
 * Drives the login, registration and password reset screens under Robolectric against the server
 * that StandInServer starts. Each test types into fields, presses buttons and waits on toasts or
 * on a screen finishing. Verification codes are read from AccountEndpoints.codes. accountIsFree
 * asks the server directly, so a test can tell whether a registration reached it.
 */
package com.melreria.it.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.melreria.it.util.SharePreferUtil;
import com.solvano.travel.Await;
import com.solvano.travel.R;
import com.solvano.travel.Ui;
import com.solvano.travel.standin.AccountEndpoints;
import com.solvano.travel.standin.StandInServer;
import com.torvaren.util.NetworkUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MemberLoginTest {
    /**
     * Started once before any test, so every screen's requests reach the same server.
     */
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    /**
     * Builds a fresh login screen each time, so the wrong and right attempts share no field state.
     */
    private static LoginActivity logIn(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Ui.type(login, R.id.et_login_username, user);
        Ui.type(login, R.id.et_login_password, password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    private static boolean accountIsFree(String account) {
        java.util.Map<String, String> query = new java.util.HashMap<String, String>();
        query.put("account", account);
        // Posts the account to the uniqueness action and parses the REQ_RESULT body. A true
        // success flag means the number is not yet taken.
        String reply = NetworkUtil.sendHttpPost(NetworkUtil.getHttpUrl(NetworkUtil.accountUniqueAction), query).get("REQ_RESULT");
        return com.alibaba.fastjson.JSON.parseObject(reply).getBooleanValue("success");
    }

    @Test
    public void aMemberLogsInAndAWrongPasswordIsRefused() throws Exception {
        // The wrong password goes first: the screen must show the failure toast and stay open.
        LoginActivity wrong = logIn("13800000001", "654321");
        Await.until(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!wrong.isFinishing());

        LoginActivity login = logIn("13800000001", "123456");
        Await.until(login::isFinishing);
        // A good login finishes with RESULT_OK and leaves the user id and the logged-in flag
        // readable through SharePreferUtil.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("1001", SharePreferUtil.getString(login, "userId"));
        assertTrue(SharePreferUtil.getBoolean(login, "Logined"));
    }

    @Test
    public void aNewNumberRegistersWithTheCodeItIsSent() throws Exception {
        GetVerificationCodeActivity number = Robolectric.buildActivity(GetVerificationCodeActivity.class).setup().get();
        Ui.type(number, R.id.et_verification_code_mobile_num, "13900000009");
        number.findViewById(R.id.btn_verification_code_next).performClick();
        Await.until(number::isFinishing);
        // The registration form is built from the intent the number screen started, and it must
        // show the typed number.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, shadowOf(number).getNextStartedActivity()).setup().get();
        assertEquals("13900000009", ((android.widget.TextView) register.findViewById(R.id.et_regist_username)).getText().toString());

        Ui.type(register, R.id.et_regist_xing, "李");
        Ui.type(register, R.id.et_regist_password, "abcdef");
        Ui.type(register, R.id.et_regist_password2, "abcdeg");
        // Each press checks one rule in turn, mismatched passwords first and then the missing
        // email, so the fields are fixed one at a time.
        register.findViewById(R.id.btn_yan).performClick();
        assertEquals("亲，两次密码不一致···", ShadowToast.getTextOfLatestToast());
        Ui.type(register, R.id.et_regist_password2, "abcdef");
        register.findViewById(R.id.btn_yan).performClick();
        assertEquals("请输入您的Email地址!", ShadowToast.getTextOfLatestToast());
        Ui.type(register, R.id.register_email_input, "li@example.com");
        // Clears earlier toasts so the wait below matches only the toast from this press.
        ShadowToast.reset();
        register.findViewById(R.id.btn_yan).performClick();
        Await.until(() -> "验证码已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
        // a wrong code registers nothing; the right one submits the account as well
        Ui.type(register, R.id.et_regist_verification_code, "0");
        register.findViewById(R.id.btn_regist).performClick();
        Await.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(accountIsFree("13900000009"));
        Ui.type(register, R.id.et_regist_verification_code, AccountEndpoints.codes.get("13900000009"));
        register.findViewById(R.id.btn_regist).performClick();
        Await.until(register::isFinishing);
        // The server may record the account after the screen has finished, so this polls instead
        // of asserting once.
        Await.until(() -> !accountIsFree("13900000009"));

        LoginActivity login = logIn("13900000009", "abcdef");
        Await.until(login::isFinishing);
    }

    @Test
    public void aForgottenPasswordIsSetAnewWithACode() throws Exception {
        ForgetPassActivity forgot = Robolectric.buildActivity(ForgetPassActivity.class).setup().get();
        Ui.type(forgot, R.id.change_phone, "13800000001");
        ShadowToast.reset();
        forgot.findViewById(R.id.et_change_code).performClick();
        Await.until(() -> "验证码已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
        Ui.type(forgot, R.id.et_change_yan, AccountEndpoints.codes.get("13800000001"));
        // The new password equals the one the login test uses, so that login works whatever order
        // the tests run in.
        Ui.type(forgot, R.id.et_change_pass_new_pass, "123456");
        Ui.type(forgot, R.id.et_change_pass_new_pass2, "123456");
        ShadowToast.reset();
        forgot.findViewById(R.id.btn_change_pass_true).performClick();
        // Waits for any reset reply, success or not, and then the exact text decides, so a failure
        // shows as a mismatch rather than a time-out.
        Await.until(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("密码重置"));
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
    }
}
