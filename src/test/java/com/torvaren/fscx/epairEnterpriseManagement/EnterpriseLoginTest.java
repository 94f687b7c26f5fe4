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
import com.zk.tripPlanning.MapSelectedActivity;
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
    public void updateTheEnterpriseThenLogOut() throws Exception {
        EnterpriseLoginActivity login = Robolectric.buildActivity(EnterpriseLoginActivity.class).setup().get();
        type(login, R.id.login_account_input, "fsqx001");
        type(login, R.id.login_password_input, "123456");
        login.findViewById(R.id.login_btn).performClick();
        ok(awaitDialog());
        Intent profile = new Intent().putExtra("tuser", shadowOf(login).getResultIntent().getSerializableExtra("tuser"));

        final EnterpriseRegisterActivity register = Robolectric.buildActivity(EnterpriseRegisterActivity.class, profile).setup().get();
        Await.until(() -> ((TextView) register.findViewById(R.id.register_name_input)).getText().length() > 0);
        register.findViewById(R.id.update_btn).performClick();
        type(register, R.id.register_name_input, "佛山汽车维修中心");
        // the location is picked again on the map, which opens at the enterprise's point
        Intent pick = opened(register, R.id.xzwz_input);
        MapSelectedActivity map = Robolectric.buildActivity(MapSelectedActivity.class, pick).setup().get();
        map.findViewById(R.id.confirm_btn).performClick();
        shadowOf(register).receiveResult(pick, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertEquals("地图上的点", ((TextView) register.findViewById(R.id.xzwz_input)).getText().toString());
        register.findViewById(R.id.save_btn).performClick();
        assertEquals("修改成功!", shadowOf(awaitDialog()).getMessage().toString());

        final EnterpriseRegisterActivity again = Robolectric.buildActivity(EnterpriseRegisterActivity.class, profile).setup().get();
        final TextView name = (TextView) again.findViewById(R.id.register_name_input);
        Await.until(() -> "佛山汽车维修中心".equals(name.getText().toString()));

        again.findViewById(R.id.exit_btn).performClick();
        assertEquals("退出成功!", shadowOf(awaitDialog()).getMessage().toString());
        ok(awaitDialog());
        assertEquals(EnterpriseUtil.LOGIN_STATE_EXIT, EnterpriseUtil.getInstance(again).getLoginState());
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
