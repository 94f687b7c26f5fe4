/*
 * Robolectric tests of enterprise login, the enterprise profile shown in
 * EnterpriseRegisterActivity, profile updates, logout and new registration. Each test starts the
 * class-wide StandInServer first and calls Ui.loggedOut before it runs. profile() logs in as
 * fsqx001 and builds a new Intent that carries only the "tuser" extra from the login's result;
 * updating() opens the profile with that Intent and switches it to edit mode. Pickers such as the
 * map, the brand list and the district dialog are built from the Intents the profile starts, and
 * their results are fed back with receiveResult, in the order a user would choose them.
 */
package com.torvaren.fscx.epairEnterpriseManagement;

import static com.solvano.travel.Ui.awaitDialog;
import static com.solvano.travel.Ui.logIn;
import static com.solvano.travel.Ui.ok;
import static com.solvano.travel.Ui.opened;
import static com.solvano.travel.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solvano.travel.Await;
import com.solvano.travel.R;
import com.solvano.travel.Ui;
import com.solvano.travel.standin.StandInServer;
import com.torvaren.fscx.epairEnterpriseManagement.activity.EnterpriseLoginActivity;
import com.torvaren.fscx.epairEnterpriseManagement.activity.EnterpriseRegisterActivity;
import com.torvaren.fscx.ActSplashScreenActivity;
import com.torvaren.fscx.database.DataHelper;
import com.torvaren.fscx.database.dao.CarBrandDAO;
import com.torvaren.util.EnterpriseUtil;
import com.zk.carRepair.CarBrandSelectedActivity;
import com.zk.tripPlanning.MapSelectedActivity;
import com.zk.weather.WeatherActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        // While logged out, the title-bar enterprise button opens EnterpriseLoginActivity.
        Intent login = opened(screen, R.id.enterpriseToLogin);
        assertEquals(EnterpriseLoginActivity.class.getName(), login.getComponent().getClassName());

        EnterpriseLoginActivity activity = Robolectric.buildActivity(EnterpriseLoginActivity.class, login).setup().get();
        logIn(activity, "fsqx001", "123456");
        assertEquals("登录成功!", shadowOf(awaitDialog()).getMessage().toString());
        ok(awaitDialog());
        // After the success dialog is confirmed, EnterpriseUtil reports the online state and holds
        // the logged-in enterprise's RId "re1".
        assertEquals(EnterpriseUtil.LOGIN_STATE_ONLINE, EnterpriseUtil.getInstance(activity).getLoginState());
        assertEquals("re1", EnterpriseUtil.getInstance(activity).getRId());

        // The same button now opens the profile screen instead of the login screen.
        Intent profile = opened(screen, R.id.enterpriseToLogin);
        assertEquals(EnterpriseRegisterActivity.class.getName(), profile.getComponent().getClassName());
        final EnterpriseRegisterActivity register = Robolectric.buildActivity(EnterpriseRegisterActivity.class, profile).setup().get();
        final TextView name = (TextView) register.findViewById(R.id.register_name_input);
        // The profile fields are filled after loading, so the test waits for the name before
        // reading the address and the brand summary.
        Await.until(() -> "佛山汽修".equals(name.getText().toString()));
        assertEquals("禅城区汾江中路100号", ((TextView) register.findViewById(R.id.lxdz_input)).getText().toString());
        assertEquals("共2个车辆品牌", ((TextView) register.findViewById(R.id.clpp_input)).getText().toString());
    }

    /** The enterprise profile, open for an update. */
    private static EnterpriseRegisterActivity updating(Intent profile) throws Exception {
        final EnterpriseRegisterActivity register = Robolectric.buildActivity(EnterpriseRegisterActivity.class, profile).setup().get();
        Await.until(() -> ((TextView) register.findViewById(R.id.register_name_input)).getText().length() > 0);
        register.findViewById(R.id.update_btn).performClick();
        return register;
    }

    /** What opens the profile after a fresh enterprise login. */
    private static Intent profile() throws Exception {
        EnterpriseLoginActivity login = Robolectric.buildActivity(EnterpriseLoginActivity.class).setup().get();
        logIn(login, "fsqx001", "123456");
        ok(awaitDialog());
        // Only the "tuser" extra is copied from the login's result Intent; nothing else from it
        // reaches the profile.
        return new Intent().putExtra("tuser", shadowOf(login).getResultIntent().getSerializableExtra("tuser"));
    }

    @Test
    public void updateTheEnterpriseThenLogOut() throws Exception {
        Intent profile = profile();
        EnterpriseRegisterActivity register = updating(profile);
        type(register, R.id.register_name_input, "佛山汽车维修中心");
        // the location is picked again on the map, which opens at the enterprise's point
        Intent pick = opened(register, R.id.xzwz_input);
        MapSelectedActivity map = Robolectric.buildActivity(MapSelectedActivity.class, pick).setup().get();
        // Confirming without touching the map gives back the point it opened at, and the place
        // field then shows "地图上的点".
        map.findViewById(R.id.confirm_btn).performClick();
        shadowOf(register).receiveResult(pick, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertEquals("地图上的点", ((TextView) register.findViewById(R.id.xzwz_input)).getText().toString());
        register.findViewById(R.id.save_btn).performClick();
        assertEquals("修改成功!", shadowOf(awaitDialog()).getMessage().toString());

        // A second profile screen built from the same Intent shows the new name after loading, so
        // the change was saved and read back, not just kept on the first screen.
        final EnterpriseRegisterActivity again = Robolectric.buildActivity(EnterpriseRegisterActivity.class, profile).setup().get();
        final TextView name = (TextView) again.findViewById(R.id.register_name_input);
        Await.until(() -> "佛山汽车维修中心".equals(name.getText().toString()));

        again.findViewById(R.id.exit_btn).performClick();
        assertEquals("退出成功!", shadowOf(awaitDialog()).getMessage().toString());
        ok(awaitDialog());
        // After the logout dialog is confirmed, EnterpriseUtil reports the exit state.
        assertEquals(EnterpriseUtil.LOGIN_STATE_EXIT, EnterpriseUtil.getInstance(again).getLoginState());
    }

    @Test
    public void anUpdateKeepsTheLoadedPlaceAndTheDistrictShownChecked() throws Exception {
        EnterpriseRegisterActivity register = updating(profile());

        // confirming the district list untouched keeps its first, checked entry
        register.findViewById(R.id.ssqy_tv).performClick();
        // The district dialog is confirmed without clicking any item.
        ok(awaitDialog());
        assertEquals("禅城区", ((TextView) register.findViewById(R.id.ssqy_tv)).getText().toString());

        // the place loaded with the enterprise is saved without picking it again
        register.findViewById(R.id.save_btn).performClick();
        assertEquals("修改成功!", shadowOf(awaitDialog()).getMessage().toString());
    }

    @Test
    public void registerANewEnterpriseWithItsDistrictBrandsAndPlace() throws Exception {
        // the brand picker lists the brands that the start stored
        Robolectric.buildActivity(ActSplashScreenActivity.class).setup();
        // Waits for 6 brands in the app's database, because the brand picker lists that table.
        Await.until(() -> new CarBrandDAO().selectAllTable(
                DataHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase()).size() == 6);

        // Built with no Intent, so the screen opens as an empty registration form instead of a
        // profile.
        EnterpriseRegisterActivity register = Robolectric.buildActivity(EnterpriseRegisterActivity.class).setup().get();
        type(register, R.id.resister_account_input, "fsqx002");
        type(register, R.id.register_password_input, "123456");
        type(register, R.id.register_re_password_input, "123456");
        type(register, R.id.register_name_input, "南海汽修");
        type(register, R.id.lxdz_input, "南海区桂城南海大道1号");
        type(register, R.id.register_phone_input, "13800000020");
        type(register, R.id.register_email_input, "nhqx@example.com");

        register.findViewById(R.id.ssqy_tv).performClick();
        AlertDialog districts = awaitDialog();
        // Item 1 of the district list is chosen before the dialog is confirmed.
        shadowOf(districts).clickOnItem(1);
        ok(districts);

        Intent brands = opened(register, R.id.clpp_input);
        CarBrandSelectedActivity picker = Robolectric.buildActivity(CarBrandSelectedActivity.class, brands).setup().get();
        ListView list = (ListView) picker.findViewById(R.id.car_brand_list);
        // Rows 0 and 2 are checked; the picker joins their names with a comma in list order,
        // giving "大众,本田".
        list.setItemChecked(0, true);
        list.setItemChecked(2, true);
        picker.findViewById(R.id.submit_btn).performClick();
        assertEquals("大众,本田", shadowOf(picker).getResultIntent().getStringExtra("returnName"));
        shadowOf(register).receiveResult(brands, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        Intent pick = opened(register, R.id.xzwz_input);
        MapSelectedActivity map = Robolectric.buildActivity(MapSelectedActivity.class, pick).setup().get();
        View mapView = map.findViewById(R.id.glmap);
        long t = SystemClock.uptimeMillis();
        // A tap at (100, 200) on the map view: the down and up events share the same start time,
        // with the up event 50 ms later.
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 200, 0));
        map.findViewById(R.id.confirm_btn).performClick();
        shadowOf(register).receiveResult(pick, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());

        register.findViewById(R.id.register_btn).performClick();
        assertEquals("注册成功!", shadowOf(awaitDialog()).getMessage().toString());

        EnterpriseLoginActivity login = Robolectric.buildActivity(EnterpriseLoginActivity.class).setup().get();
        logIn(login, "fsqx002", "123456");
        ok(awaitDialog());
        // Logging in with the new account and reopening its profile shows that the name, both
        // brands ("共2个车辆品牌") and the tapped place were all stored by the registration.
        Intent profile = new Intent().putExtra("tuser", shadowOf(login).getResultIntent().getSerializableExtra("tuser"));
        final EnterpriseRegisterActivity mine = Robolectric.buildActivity(EnterpriseRegisterActivity.class, profile).setup().get();
        final TextView name = (TextView) mine.findViewById(R.id.register_name_input);
        Await.until(() -> "南海汽修".equals(name.getText().toString()));
        assertEquals("共2个车辆品牌", ((TextView) mine.findViewById(R.id.clpp_input)).getText().toString());
        assertEquals("地图上的点", ((TextView) mine.findViewById(R.id.xzwz_input)).getText().toString());
    }

    @Test
    public void aWrongEnterprisePasswordIsRefused() throws Exception {
        EnterpriseLoginActivity activity = Robolectric.buildActivity(EnterpriseLoginActivity.class).setup().get();
        // The account exists but the password does not match, so the login shows "密码错误!" and not
        // the success dialog.
        logIn(activity, "fsqx001", "000000");
        assertEquals("密码错误!", shadowOf(awaitDialog()).getMessage().toString());
    }
}
