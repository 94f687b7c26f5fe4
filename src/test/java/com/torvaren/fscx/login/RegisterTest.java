/*
 * Robolectric tests of user registration, the user profile screen and password retrieval, all
 * built on RegisterActivity and its sibling screens. Each test starts the class-wide StandInServer
 * first and calls Ui.loggedOut before it runs. fill() opens an empty RegisterActivity and types
 * everything except the verification code. Each test then adds the code, mismatching passwords or
 * a taken account, and checks the dialog or toast that follows. The profile test opens
 * RegisterActivity with a logged-in "tuser" extra instead.
 */
package com.torvaren.fscx.login;

import static com.solvano.travel.Ui.awaitDialog;
import static com.solvano.travel.Ui.logIn;
import static com.solvano.travel.Ui.ok;
import static com.solvano.travel.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.solvano.travel.Await;
import com.solvano.travel.R;
import com.solvano.travel.Ui;
import com.solvano.travel.standin.AccountEndpoints;
import com.solvano.travel.standin.StandInServer;
import com.torvaren.fscx.MainActivity;
import com.torvaren.util.UserUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Before
    public void loggedOut() {
        Ui.loggedOut();
    }

    /**
     * Leaves the verification code empty; each test that sends a registration types it itself.
     */
    private static RegisterActivity fill(String phone) {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(activity, R.id.et_regist_username, phone);
        type(activity, R.id.et_regist_password, "123456");
        type(activity, R.id.et_regist_password2, "123456");
        type(activity, R.id.et_regist_xing, "李四");
        type(activity, R.id.register_email_input, "lisi@example.com");
        return activity;
    }

    @Test
    public void registerWithTheTextedCodeThenLogIn() throws Exception {
        final String phone = "13900000002";
        RegisterActivity activity = fill(phone);
        activity.findViewById(R.id.btn_yan).performClick();
        // The texted code is read from AccountEndpoints.codes by phone number once the btn_yan
        // request has stored it.
        Await.until(() -> AccountEndpoints.codes.get(phone) != null);
        type(activity, R.id.et_regist_verification_code, AccountEndpoints.codes.get(phone));
        activity.findViewById(R.id.btn_regist).performClick();
        // Polls the latest dialog instead of using awaitDialog, and checks its message.
        // String.valueOf turns a null message into "null" instead of throwing, so the wait goes on
        // until "注册成功!" shows.
        Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "注册成功!".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));

        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        logIn(login, phone, "123456");
        Await.until(() -> "登录成功!".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
    }

    @Test
    public void anAccountAlreadyTakenIsRefused() throws Exception {
        RegisterActivity activity = fill("13800000001");
        // A fixed code is enough here: "13800000001" is already registered, so the refusal dialog
        // follows.
        type(activity, R.id.et_regist_verification_code, "123456");
        activity.findViewById(R.id.btn_regist).performClick();
        AlertDialog result = awaitDialog();
        assertEquals("该账号已被注册!", shadowOf(result).getMessage().toString());
    }

    @Test
    public void differentPasswordsAreRefusedBeforeAnyRequest() throws Exception {
        RegisterActivity activity = fill("13900000003");
        // The second password now differs by one extra character, and btn_yan shows the mismatch
        // toast instead of requesting a code.
        type(activity, R.id.et_regist_password2, "1234567");
        activity.findViewById(R.id.btn_yan).performClick();
        assertEquals("亲，两次密码不一致···", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myProfileListsMyCarsDeletesOneAndLogsOut() throws Exception {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        logIn(login, "13800000001", "123456");
        ok(awaitDialog());
        TUser user = (TUser) shadowOf(login).getResultIntent().getSerializableExtra("tuser");

        Intent intent = new Intent().putExtra("tuser", user);
        final RegisterActivity profile = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        final ListView cars = (ListView) profile.findViewById(R.id.cl_list);
        // Waits for the user's two cars to be loaded into the list; row 0 is expected to show
        // 粤E12345.
        Await.until(() -> cars.getAdapter().getCount() == 2);
        assertEquals("粤E12345", ((TextView) cars.getAdapter().getView(0, null, cars).findViewById(R.id.car_plate_num)).getText().toString());
        cars.getAdapter().getView(0, null, cars).findViewById(R.id.car_delete_btn).performClick();
        // The delete runs as a request, so the test waits for both the toast and the shorter list.
        // The remaining row 0 is then expected to show the second car, 粤E67890.
        Await.until(() -> "您的车辆信息成功删除！".equals(ShadowToast.getTextOfLatestToast()) && cars.getAdapter().getCount() == 1);
        assertEquals("粤E67890", ((TextView) cars.getAdapter().getView(0, null, cars).findViewById(R.id.car_plate_num)).getText().toString());

        profile.findViewById(R.id.exit_btn).performClick();
        ok(awaitDialog());
        // After the logout dialog is confirmed, UserUtil reports the exit state and the profile
        // starts MainActivity.
        assertEquals(UserUtil.LOGIN_STATE_EXIT, UserUtil.getInstance(profile).getLoginState());
        assertEquals(MainActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void retrievePasswordSaysWhereItWasSent() throws Exception {
        RetrievePasswordActivity activity = Robolectric.buildActivity(RetrievePasswordActivity.class).setup().get();
        type(activity, R.id.login_account_input, "13800000001");
        activity.findViewById(R.id.login_btn).performClick();
        AlertDialog result = awaitDialog();
        // The dialog is expected to name the email address stored for that account.
        assertEquals("密码已发送至您的邮箱zhangsan@example.com!", shadowOf(result).getMessage().toString());
    }
}
