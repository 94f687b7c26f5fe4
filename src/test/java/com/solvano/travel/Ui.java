package com.solvano.travel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.torvaren.util.EnterpriseUtil;
import com.torvaren.util.NetworkUtil;
import com.torvaren.util.UserUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** What a user does on a screen: type, press, read the answer in a dialog. */
public class Ui {
    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Types the account and password into a login screen and presses its login button. */
    public static void logIn(Activity screen, String account, String password) {
        boolean personal = screen.findViewById(R.id.et_login_username) != null;
        type(screen, personal ? R.id.et_login_username : R.id.login_account_input, account);
        type(screen, personal ? R.id.et_login_password : R.id.login_password_input, password);
        screen.findViewById(personal ? R.id.btn_login : R.id.login_btn).performClick();
    }

    /** The answer showing in a dialog (not the progress dialog shown while waiting). */
    public static AlertDialog awaitDialog() throws Exception {
        Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    public static String awaitDialogMessage() throws Exception {
        return shadowOf(awaitDialog()).getMessage().toString();
    }

    /** Presses the dialog's OK button (its listener runs from the main looper). */
    public static void ok(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen that a button opens, once its work in the background is done. */
    public static Intent opened(Activity screen, int button) throws Exception {
        screen.findViewById(button).performClick();
        Await.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    /** The screen that was started from another, once its work in the background is done. */
    public static <T extends Activity> T open(Activity from, Class<T> screen) throws Exception {
        Await.until(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Logged out, on the stand-in server and on the phone. */
    public static void loggedOut() {
        NetworkUtil.sendHttpPost(NetworkUtil.getHttpUrl(NetworkUtil.loginOutAction), null);
        UserUtil.getInstance(RuntimeEnvironment.getApplication()).modifyUserState(UserUtil.LOGIN_STATE_EXIT);
        EnterpriseUtil.getInstance(RuntimeEnvironment.getApplication()).modifyUserState(EnterpriseUtil.LOGIN_STATE_EXIT);
    }
}
