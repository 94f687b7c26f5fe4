package com.torvaren.fscx.epairEnterpriseManagement;

import static com.solvano.travel.Ui.awaitDialog;
import static com.solvano.travel.Ui.ok;
import static com.solvano.travel.Ui.opened;
import static com.solvano.travel.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.solvano.travel.Await;
import com.solvano.travel.R;
import com.solvano.travel.Ui;
import com.solvano.travel.standin.StandInServer;
import com.torvaren.fscx.epairEnterpriseManagement.activity.EnterpriseLoginActivity;
import com.torvaren.fscx.epairEnterpriseManagement.activity.EnterpriseRegisterActivity;
import com.torvaren.util.EnterpriseUtil;
import com.zk.weather.WeatherActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EnterpriseLoginTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Before
    public void loggedOut() {
        Ui.loggedOut();
    }

    @Test
    public void enterpriseLoginThenTheSameButtonOpensTheEnterpriseProfile() throws Exception {
        WeatherActivity screen = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        Intent login = opened(screen, R.id.enterpriseToLogin);
        assertEquals(EnterpriseLoginActivity.class.getName(), login.getComponent().getClassName());

        EnterpriseLoginActivity activity = Robolectric.buildActivity(EnterpriseLoginActivity.class, login).setup().get();
        type(activity, R.id.login_account_input, "fsqx001");
        type(activity, R.id.login_password_input, "123456");
        activity.findViewById(R.id.login_btn).performClick();
        assertEquals("登录成功!", shadowOf(awaitDialog()).getMessage().toString());
        ok(awaitDialog());
        assertEquals(EnterpriseUtil.LOGIN_STATE_ONLINE, EnterpriseUtil.getInstance(activity).getLoginState());
        assertEquals("re1", EnterpriseUtil.getInstance(activity).getRId());

        Intent profile = opened(screen, R.id.enterpriseToLogin);
        assertEquals(EnterpriseRegisterActivity.class.getName(), profile.getComponent().getClassName());
        final EnterpriseRegisterActivity register = Robolectric.buildActivity(EnterpriseRegisterActivity.class, profile).setup().get();
        final TextView name = (TextView) register.findViewById(R.id.register_name_input);
        Await.until(() -> "佛山汽修".equals(name.getText().toString()));
        assertEquals("禅城区汾江中路100号", ((TextView) register.findViewById(R.id.lxdz_input)).getText().toString());
        assertEquals("共2个车辆品牌", ((TextView) register.findViewById(R.id.clpp_input)).getText().toString());
    }

    @Test
    public void aWrongEnterprisePasswordIsRefused() throws Exception {
        EnterpriseLoginActivity activity = Robolectric.buildActivity(EnterpriseLoginActivity.class).setup().get();
        type(activity, R.id.login_account_input, "fsqx001");
        type(activity, R.id.login_password_input, "000000");
        activity.findViewById(R.id.login_btn).performClick();
        assertEquals("密码错误!", shadowOf(awaitDialog()).getMessage().toString());
    }
}
