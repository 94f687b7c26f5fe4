/*
 * Robolectric tests of user login: from the WeatherActivity title bar, through UserLoginActivity,
 * and the checks made before and after the request. Each test starts the class-wide StandInServer
 * first and calls Ui.loggedOut before it runs. A successful login is checked in UserUtil's login
 * state, in UserManager's member and in the profile Intent that the title-bar button opens
 * afterwards.
 */
package com.torvaren.fscx.login;

import static com.solvano.travel.Ui.awaitDialog;
import static com.solvano.travel.Ui.logIn;
import static com.solvano.travel.Ui.ok;
import static com.solvano.travel.Ui.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.solvano.travel.Await;
import com.solvano.travel.R;
import com.solvano.travel.Ui;
import com.solvano.travel.action.user.UserManager;
import com.solvano.travel.standin.StandInServer;
import com.torvaren.fscx.MainActivity;
import com.torvaren.util.NetworkUtil;
import com.torvaren.util.UserUtil;
import com.zk.weather.WeatherActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Before
    public void loggedOut() {
        Ui.loggedOut();
    }

    @Test
    public void loginFromTheTitleBarThenTheSameButtonOpensMyProfile() throws Exception {
        WeatherActivity screen = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        // While logged out, the title-bar login button opens UserLoginActivity.
        Intent login = opened(screen, R.id.toLogin);
        assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());

        final UserLoginActivity activity = Robolectric.buildActivity(UserLoginActivity.class, login).setup().get();
        logIn(activity, "13800000001", "123456");
        AlertDialog result = awaitDialog();
        assertEquals("登录成功!", shadowOf(result).getMessage().toString());
        assertEquals(UserUtil.LOGIN_STATE_ONLINE, UserUtil.getInstance(activity).getLoginState());
        // the web API login of the same screen keeps the member for the taxi and ticket screens
        Await.until(() -> UserManager.getInstance().getUserInfo() != null);
        // Waits first, because UserManager is filled by a separate request that ends after the
        // dialog appears; the member id is then expected to be 1001.
        assertEquals(1001, UserManager.getInstance().getUserInfo().getUser_id());

        // Once logged in, the same button opens RegisterActivity as the profile, carrying the user
        // "u1" in the "tuser" extra.
        Intent profile = opened(screen, R.id.toLogin);
        assertEquals(RegisterActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("u1", ((TUser) profile.getSerializableExtra("tuser")).getUserId());
    }

    @Test
    public void theTitleBarLogsInAgainSilentlyWhenTheServerSessionIsGone() throws Exception {
        UserLoginActivity activity = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        logIn(activity, "13800000001", "123456");
        ok(awaitDialog());
        // the server forgets the session; the phone still holds the user as online
        NetworkUtil.sendHttpPost(NetworkUtil.getHttpUrl(NetworkUtil.loginOutAction), null);

        // A new title bar built after the server's logout still opens the profile for "u1", so the
        // dropped session does not send the user back to the login screen.
        WeatherActivity screen = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        Intent profile = opened(screen, R.id.toLogin);
        assertEquals(RegisterActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("u1", ((TUser) profile.getSerializableExtra("tuser")).getUserId());
    }

    @Test
    public void theTitleBarHomeButtonReturnsToTheMainMenu() {
        WeatherActivity screen = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        screen.findViewById(R.id.toHome).performClick();
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Masks the flags with FLAG_ACTIVITY_CLEAR_TOP, so other flags set on the Intent do not
        // affect the check.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        UserLoginActivity activity = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        logIn(activity, "13800000001", "654321");
        AlertDialog result = awaitDialog();
        assertEquals("密码错误!", shadowOf(result).getMessage().toString());
        ok(result);
        // After the error dialog is confirmed, the login screen stays open so the password can be
        // entered again.
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void aShortPasswordIsNotSent() throws Exception {
        UserLoginActivity activity = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        // Five characters are one short of six, so the screen shows a toast and opens no result
        // dialog.
        logIn(activity, "13800000001", "12345");
        assertEquals("您输入的密码少于6位，请重新输入!", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }
}
