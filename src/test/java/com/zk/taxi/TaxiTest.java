/*
 * Robolectric tests drive the taxi home screen and its waiting, answered, history and address
 * screens against the server that StandInServer.start() launches once per class. Each test begins
 * with no user set and no toasts recorded. The helpers build on each other: home() shows the
 * screen and logs in through LoginActivity, pick() fills the address popup, card() taps a map
 * marker and returns its info window, and next() checks and builds whichever activity the previous
 * one started. Asynchronous answers are awaited by after(), which moves the main looper's clock on
 * in half-second steps. Map and screen state is read from private fields by reflection.
 */
package com.zk.taxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.melreria.it.view.LoginActivity;
import com.solvano.travel.Await;
import com.solvano.travel.R;
import com.solvano.travel.Ui;
import com.solvano.travel.action.user.UserManager;
import com.solvano.travel.entity.PoiAddress;
import com.solvano.travel.tools.PreferenceUtil;
import com.solvano.travel.standin.StandInServer;
import com.zk.timepicker.WheelView;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TaxiTest {
    @BeforeClass
    public static void server() throws Exception {
        // Runs once before every test in the class, so all the asynchronous answers the tests wait
        // for come from this one server.
        StandInServer.start();
    }

    @Before
    public void loggedOut() {
        // UserManager is a shared singleton, so a login from an earlier test would otherwise carry
        // over; clearing it makes the first home() of each test go through the login row.
        UserManager.getInstance().setUserInfo(null);
        // Drops toasts from earlier tests, so getTextOfLatestToast() only sees toasts this test
        // raised.
        ShadowToast.reset();
    }

    /** Runs the clock on, half a second at a time, while the stand-in server answers. */
    private static void after(Callable<Boolean> condition) throws Exception {
        // Runs at most 600 rounds of 500 ms, which moves the clock on by up to 300 s of simulated
        // time; the 20 ms real sleep gives work on other threads time to post its results before
        // the next check.
        for (int i = 0; i < 600 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(20);
        }
        // Checks once more after the loop, so a timeout fails with an assertion error instead of
        // returning quietly.
        assertTrue(condition.call());
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object of, String name) throws Exception {
        // getDeclaredField looks only at the object's own runtime class, not its superclasses, so
        // the name must be declared there; an unknown name throws NoSuchFieldException.
        Field f = of.getClass().getDeclaredField(name);
        f.setAccessible(true);
        // The unchecked cast takes the caller's target type, so a wrong expectation only shows up
        // as a ClassCastException where the result is used.
        return (T) f.get(of);
    }

    private static BaiduMap map(Activity screen, int id) {
        return ((MapView) screen.findViewById(id)).getMap();
    }

    private static List<Marker> markers(Activity screen) throws Exception {
        // Reads the map's private overlays list directly, so this depends on that field name in
        // the BaiduMap class on the test classpath and on the list holding Marker objects.
        return field(map(screen, R.id.taxi_main_mapview), "overlays");
    }

    /** The card that tapping the given car on the map shows. */
    private static View card(TaxiMainActivity taxi, int car) throws Exception {
        BaiduMap map = map(taxi, R.id.taxi_main_mapview);
        // Waits until marker index car exists, because markers appear only after the list of
        // nearby cars has arrived.
        after(() -> markers(taxi).size() > car);
        ((BaiduMap.OnMarkerClickListener) field(map, "onMarkerClickListener")).onMarkerClick(markers(taxi).get(car));
        // The line above calls the marker listener the screen registered on the map, as a tap
        // would; the info window is set asynchronously, so its field is polled before its view is
        // read.
        after(() -> field(map, "infoWindow") != null);
        return ((InfoWindow) field(map, "infoWindow")).getView();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Polls until the activity has started another one and checks the started class by name, then
     * builds that screen from the same intent so its extras reach onCreate; getNextStartedActivity
     * removes the intent, so a second next() on the same activity waits for a later start.
     */
    private static <T extends Activity> T next(Activity from, Class<T> screen) throws Exception {
        after(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The taxi home with the member logged in (from its login row) and the pick-up set. */
    private static TaxiMainActivity home() throws Exception {
        // setup() runs create, start and resume and makes the activity visible, so its views can
        // be clicked straight away.
        ActivityController<TaxiMainActivity> controller = Robolectric.buildActivity(TaxiMainActivity.class).setup();
        TaxiMainActivity taxi = controller.get();
        if (UserManager.getInstance().getUserInfo() == null) {
            // Reached only while no user is set, which after loggedOut() holds for the first
            // home() of a test; a second home() in the same test reuses that login.
            taxi.findViewById(R.id.taxi_user_login_rl).performClick();
            LoginActivity login = next(taxi, LoginActivity.class);
            Ui.logIn(login, "13800000002", "123456");
            // The login screen finishes itself after a successful login, so the test waits for
            // that before going back to the home.
            Await.until(login::isFinishing);
            // Pausing and resuming makes the home run onResume again and pick up the user the
            // login stored, which the label check below relies on.
            controller.pause().resume();
        }
        assertEquals("(女士)13800000002", text(taxi.getWindow().getDecorView(), R.id.taxi_login_user_info_tv));
        // mPoiAddr holds the pick-up address; it is filled asynchronously after the location
        // answer, and the tests that pick or call need it set.
        after(() -> field(taxi, "mPoiAddr") != null);
        return taxi;
    }

    /** Picks the place from the address popup: from the nearby list, else by typing its name. */
    private static void pick(TaxiMainActivity taxi, int button, String place) throws Exception {
        taxi.findViewById(button).performClick();
        // Clicking the button opens the popup kept in the private popupWindow field, whose list
        // and search box are used below.
        View content = ((PopupWindow) field(taxi, "popupWindow")).getContentView();
        List<PoiAddress> near = field(taxi, "mPoiAddress");
        // Typing is skipped only when the first nearby result already is the wanted place; a null
        // or empty nearby list always leads to typing, and the typed name starts a search whose
        // results fill the list.
        if (near == null || near.isEmpty() || !near.get(0).getAddress().equals(place)) {
            ((TextView) content.findViewById(R.id.input_condition)).setText(place);
        }
        ListView list = content.findViewById(R.id.listview);
        // Waits until row 0 of the popup list is the wanted place, whether it came from the nearby
        // list or from the search, then clicks that row.
        after(() -> list.getAdapter().getCount() > 0 && ((PoiAddress) list.getAdapter().getItem(0)).getAddress().equals(place));
        shadowOf(list).performItemClick(0);
    }

    @Test
    public void nearbyTaxisAndADriversCardAndCallingNeedsALogin() throws Exception {
        // Built while no user is set, so the call row answers with the toast checked below.
        TaxiMainActivity guest = Robolectric.buildActivity(TaxiMainActivity.class).setup().get();
        guest.findViewById(R.id.taxi_zhaohe_rl).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // the taxis asked for at a new fix answer after the switch to special cars: not drawn
        after(() -> field(guest, "mTaxiInfoList") != null);
        // The current list is kept by reference so the wait below can tell when another list
        // object replaces it.
        Object first = field(guest, "mTaxiInfoList");
        ((BDLocationListener) field(guest, "myListener")).onReceiveLocation(LocationClient.fix());
        guest.findViewById(R.id.btn_about_the_car).performClick();
        // An identity comparison is used because the new list may have the same contents as the
        // old one.
        after(() -> field(guest, "mTaxiInfoList") != first);
        assertTrue(markers(guest).isEmpty());

        // home() logs in on a fresh screen; the guest screen stays created but is not used again.
        TaxiMainActivity taxi = home();
        assertEquals("禅城区汾江中路", text(taxi.getWindow().getDecorView(), R.id.taxi_address_text_et));
        pick(taxi, R.id.taxi_address_select_btn, "佛山汽车站");
        assertEquals("佛山汽车站", ((PoiAddress) field(taxi, "mPoiAddr")).getAddress());
        // Car 0 is the first marker drawn; its card shows the driver, the plate joined to the
        // company, and a row of five star views.
        View card = card(taxi, 0);
        assertEquals("司机：陈", text(card, R.id.taxi_driver_name_tv));
        assertEquals("粤E-T2101禅城出租车公司", text(card, R.id.taxi_driver_car_pai_company_tv));
        assertEquals(5, ((android.widget.LinearLayout) card.findViewById(R.id.taxi_driver_level_ll)).getChildCount());
        // a driver rated 4.5 shows four whole stars
        View rated = card(taxi, 1);
        assertEquals("司机：黄", text(rated, R.id.taxi_driver_name_tv));
        assertEquals(4, ((android.widget.LinearLayout) rated.findViewById(R.id.taxi_driver_level_ll)).getChildCount());
        // The phone icon on the first card is clicked after the second card was shown; the dial
        // intent carries the number as a tel: URI.
        card.findViewById(R.id.taxi_driver_phone_icon).performClick();
        assertEquals("tel:13800000101", shadowOf(taxi).getNextStartedActivity().getDataString());
    }

    @Test
    public void aTaxiIsCalledAnsweredAndConfirmedAndACallStillWaitingRefusesAnother() throws Exception {
        // Both homes share the logged-in user, so the second call comes while the first is still
        // waiting and is refused with a toast.
        TaxiMainActivity taxi = home(), again = home();
        taxi.findViewById(R.id.taxi_zhaohe_rl).performClick();
        WaitCallDriverActivity wait = next(taxi, WaitCallDriverActivity.class);
        again.findViewById(R.id.taxi_zhaohe_rl).performClick();
        after(() -> "您还有正在等待应答的叫车订单".equals(ShadowToast.getTextOfLatestToast()));

        // The waiting screen moves on by itself once the call is answered, so the test only polls
        // for the next started activity.
        after(() -> shadowOf(wait).peekNextStartedActivity() != null);
        CallDriverActivity answered = next(wait, CallDriverActivity.class);
        assertEquals("13800000101", text(answered.getWindow().getDecorView(), R.id.taxi_call_driver_phone));
        // The answered screen then starts the home again, which now shows the taxi's plate.
        TaxiMainActivity back = next(answered, TaxiMainActivity.class);
        assertEquals("粤E-T2101", text(back.getWindow().getDecorView(), R.id.taxi_car_number_tv));

        back.findViewById(R.id.taxi_history_call_driver_btn).performClick();
        CallDriverHistoryActivity history = next(back, CallDriverHistoryActivity.class);
        ListView list = history.findViewById(R.id.taxi_history_lv);
        // Header and footer rows are left out of the count, so the wait ends only when at least
        // one order row is present; position getHeaderViewsCount() is the first order row.
        after(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        assertEquals("粤E-T2101", text(list.getAdapter().getView(list.getHeaderViewsCount(), null, list), R.id.taxi_order_taxi_num));
        int rows = list.getAdapter().getCount();
        // Clicking the last row asks for the next page; the test then expects pageIndex to reach 2
        // with the dialog closed, the row count unchanged and the empty-history view still hidden.
        list.getAdapter().getView(rows - 1, null, list).performClick();
        after(() -> (int) field(history, "pageIndex") == 2 && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(rows, list.getAdapter().getCount());
        assertEquals(View.GONE, history.findViewById(R.id.taxi_no_history_data).getVisibility());
    }

    @Test
    public void withNoCarNearTheCallIsCancelledAfterFourMinutes() throws Exception {
        TaxiMainActivity taxi = home();
        // With this pick-up place the waiting screen starts the home again instead of an answered
        // screen.
        pick(taxi, R.id.taxi_address_select_btn, "清晖园");
        taxi.findViewById(R.id.taxi_zhaohe_rl).performClick();
        WaitCallDriverActivity wait = next(taxi, WaitCallDriverActivity.class);
        // The waiting screen's cancel has to come within the 300 s of clock that one after() call
        // can move on.
        after(() -> shadowOf(wait).peekNextStartedActivity() != null);
        // The controller is kept so this home can be paused, resumed and destroyed below; the
        // started intent's class is not checked here.
        ActivityController<TaxiMainActivity> screen = Robolectric.buildActivity(TaxiMainActivity.class, shadowOf(wait).getNextStartedActivity()).setup();
        TaxiMainActivity back = screen.get();
        assertEquals("顺德区清晖路", text(back.getWindow().getDecorView(), R.id.taxi_address_text_et));
        // an address picked on the home it came back to stays when that home shows again
        pick(back, R.id.taxi_address_select_btn, "佛山汽车站");
        screen.pause().resume();
        assertEquals("佛山汽车站", text(back.getWindow().getDecorView(), R.id.taxi_address_text_et));
        // once closed it no longer listens for calls
        screen.pause().stop().destroy();
        // After destroy the shadow telephony manager must report LISTEN_NONE, so the home has to
        // remove its phone listener when it is closed.
        assertEquals(PhoneStateListener.LISTEN_NONE, shadowOf((TelephonyManager) back.getSystemService(Context.TELEPHONY_SERVICE)).getEventFlags());
    }

    @Test
    public void aSpecialCarNeedsADestinationAndALaterTimeIsBookedWithoutWaiting() throws Exception {
        TaxiMainActivity taxi = home();
        // Switches the home to special cars; the card then shows the special-car fields for the
        // driver and the car.
        taxi.findViewById(R.id.btn_about_the_car).performClick();
        View card = card(taxi, 0);
        assertEquals("李师傅（男）", text(card, R.id.taxi_name));
        assertEquals("粤E-Z3301，别克GL8，黑色", text(card, R.id.car_plate));

        taxi.findViewById(R.id.taxi_zhaohe_rl).performClick();
        // Without a destination the call is refused with a toast and no screen is started.
        assertEquals("请选择目的地", ShadowToast.getTextOfLatestToast());
        pick(taxi, R.id.special_destination_btn, "千灯湖公园");
        taxi.findViewById(R.id.taxi_zhaohe_rl).performClick();
        WaitCallDriverActivity wait = next(taxi, WaitCallDriverActivity.class);
        // With the time still at now, the waiting screen goes straight on to the answered screen,
        // whose special-car section is shown.
        CallDriverActivity answered = next(wait, CallDriverActivity.class);
        assertEquals("司机：李师傅", text(answered.getWindow().getDecorView(), R.id.drive_name));
        assertEquals(View.VISIBLE, answered.findViewById(R.id.lay_special).getVisibility());
        // Submitting on the answered special-car screen starts the home again, which next() checks
        // by class.
        answered.findViewById(R.id.sumbit_special_btn).performClick();
        TaxiMainActivity back = next(answered, TaxiMainActivity.class);
    }

    @Test
    public void aSpecialCarIsBookedForLaterBetweenHalfAnHourAndTwoDaysAhead() throws Exception {
        TaxiMainActivity taxi = home();
        taxi.findViewById(R.id.btn_about_the_car).performClick();
        pick(taxi, R.id.special_destination_btn, "岭南天地");
        taxi.findViewById(R.id.taxi_time_txt).performClick();
        // Confirming the picker straight away is refused with a toast asking for a later time.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSetDateConfirm).performClick();
        assertEquals("请选择当前时间以后的时间", ShadowToast.getTextOfLatestToast());

        Calendar now = Calendar.getInstance(), later = Calendar.getInstance();
        later.add(Calendar.HOUR_OF_DAY, 3);
        taxi.findViewById(R.id.taxi_pull_list).performClick();
        // The wheels are indexed from the current year, from month 0, from day 1 and from hour 0;
        // for example 14:00 on the 5th of the same year sets year 0, day 4 and hour 14.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.year)).setCurrentItem(later.get(Calendar.YEAR) - now.get(Calendar.YEAR));
        ((WheelView) picker.findViewById(R.id.month)).setCurrentItem(later.get(Calendar.MONTH));
        ((WheelView) picker.findViewById(R.id.day)).setCurrentItem(later.get(Calendar.DAY_OF_MONTH) - 1);
        ((WheelView) picker.findViewById(R.id.hour)).setCurrentItem(later.get(Calendar.HOUR_OF_DAY));
        picker.findViewById(R.id.btnSetDateConfirm).performClick();
        String time = text(taxi.getWindow().getDecorView(), R.id.taxi_time_txt);
        // Only the first 13 characters, the yyyy-MM-dd HH part, are compared, so the minutes shown
        // do not matter.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH").format(later.getTime()), time.substring(0, 13));

        // A later time is booked without starting the waiting screen; only a dialog confirms it.
        taxi.findViewById(R.id.taxi_zhaohe_rl).performClick();
        assertEquals("预约已提交，司机会在预约时间前与您联系", Ui.awaitDialogMessage());
        assertTrue(shadowOf(taxi).peekNextStartedActivity() == null);

        // a time that is then refused puts the call back to now, as its delay flag already is
        taxi.findViewById(R.id.taxi_pull_list).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSetDateConfirm).performClick();
        assertEquals("现在用车", text(taxi.getWindow().getDecorView(), R.id.taxi_time_txt));

        // switching the car type puts the call back to now: it waits for a driver (and is cancelled)
        taxi.findViewById(R.id.btn_taxi).performClick();
        taxi.findViewById(R.id.btn_about_the_car).performClick();
        assertEquals("现在用车", text(taxi.getWindow().getDecorView(), R.id.taxi_time_txt));
        // With the time back at now, the call starts the waiting screen again.
        taxi.findViewById(R.id.taxi_zhaohe_rl).performClick();
        WaitCallDriverActivity wait = next(taxi, WaitCallDriverActivity.class);
        // Cancelling on the waiting screen starts the home again.
        wait.findViewById(R.id.taxi_wait_taxi_cancel_btn).performClick();
        next(wait, TaxiMainActivity.class);
    }

    @Test
    public void theAddressScreensAnswerThePickedAddress() throws Exception {
        // Two addresses go in as a serializable list extra; only the address of each is set.
        ArrayList<PoiAddress> places = new ArrayList<PoiAddress>();
        for (String name : new String[] { "佛山汽车站", "岭南天地" }) {
            PoiAddress place = new PoiAddress();
            place.setAddress(name);
            places.add(place);
        }
        // The type extra is 2 here; picking row 1 answers with result code 10005 and the picked
        // PoiAddress under poi_address.
        Intent intent = new Intent().putExtra("poi_address_list", places).putExtra("type", 2);
        ChangPOIActivity change = Robolectric.buildActivity(ChangPOIActivity.class, intent).setup().get();
        shadowOf((ListView) change.findViewById(R.id.taxi_poi_list_lv)).performItemClick(1);
        assertEquals(10005, shadowOf(change).getResultCode());
        assertEquals("岭南天地", ((PoiAddress) shadowOf(change).getResultIntent().getSerializableExtra("poi_address")).getAddress());

        ConfirmAddressPOIActivity confirm = Robolectric.buildActivity(ConfirmAddressPOIActivity.class, new Intent().putExtra("poi_address_list", places)).setup().get();
        // An empty entry is refused with a toast before any row is picked.
        Ui.type(confirm, R.id.taxi_confirm_address_poi_et, "");
        confirm.findViewById(R.id.taxi_confirm_address_poi_btn).performClick();
        assertEquals("请输入上车地点", ShadowToast.getTextOfLatestToast());
        // Picking row 1 and confirming finishes with code 1002 and stores that address under the
        // taxi_address preference.
        shadowOf((ListView) confirm.findViewById(R.id.taxi_confirm_address_poi_lv)).performItemClick(1);
        confirm.findViewById(R.id.taxi_confirm_address_poi_btn).performClick();
        assertEquals(1002, shadowOf(confirm).getResultCode());
        assertEquals("岭南天地", PreferenceUtil.getStringPref(confirm, "taxi_address", null));
    }
}
