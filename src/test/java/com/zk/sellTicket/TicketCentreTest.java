/*
 * Tests the coach ticket centre under Robolectric. MainActivity first sends the member to
 * LoginActivity and closes if the login answers with result code 2; after a login, its schedule
 * tab searches coaches to a destination chosen in three linked spinners, and a coach is booked
 * with a passenger from the frequent contacts, locked on the pay screen and then found unpaid
 * among the member's orders. The schedules can also be narrowed by time from a sliding menu, and
 * stations found by name. schedules() and schedulesToGuangzhou() build this path up for the tests
 * that share it, and @Before clears the user so each centre starts logged out.
 */
package com.zk.sellTicket;

import static com.solvano.travel.Ui.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.melreria.it.view.LoginActivity;
import com.solvano.travel.Await;
import com.solvano.travel.R;
import com.solvano.travel.Ui;
import com.solvano.travel.action.user.UserManager;
import com.solvano.travel.standin.StandInServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TicketCentreTest {
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Before
    public void loggedOut() {
        // The user is kept by a singleton, so it is cleared here to make each new centre start
        // from the login that schedules() and the first test expect.
        UserManager.getInstance().setUserInfo(null);
    }

    /** Waits, letting layout passes (which fire spinner selections) come due. */
    private static void until(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        Await.until(() -> {
            // Steps of 20 ms let posted layout passes run between checks, and with them the
            // spinner selection callbacks that fill the next spinner.
            org.robolectric.shadows.ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            return condition.call();
        });
    }

    /** The ticket centre after the member logs in from it, on its schedule tab. */
    private static View schedules() throws Exception {
        MainActivity centre = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Being logged out, the centre's first started activity is the login, whose intent also
        // serves as the request handed back below.
        Intent loginIntent = shadowOf(centre).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        Ui.logIn(login, "13800000001", "123456");
        // Its result is read only once the login screen has finished.
        Await.until(login::isFinishing);
        // Passing the login intent as the request lets receiveResult find the request code the
        // centre used.
        shadowOf(centre).receiveResult(loginIntent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        // A successful login keeps the centre open, unlike result code 2 in
        // leavingTheLoginClosesTheTicketCentre.
        assertTrue(!centre.isFinishing());
        // Fragment 0 is the schedule tab; its view is created later, so it is waited for.
        Fragment tab = centre.getSupportFragmentManager().getFragments().get(0);
        Await.until(() -> tab.getView() != null);
        return tab.getView();
    }

    @Test
    public void leavingTheLoginClosesTheTicketCentre() throws Exception {
        MainActivity centre = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Result code 2 with no data is how this test leaves the login, and it makes the centre
        // finish.
        shadowOf(centre).receiveResult(shadowOf(centre).getNextStartedActivity(), 2, null);
        assertTrue(centre.isFinishing());
    }

    /** The schedules to 广州市 that the member's search lists. */
    private static ReservationActivity schedulesToGuangzhou() throws Exception {
        View search = schedules();
        Spinner province = search.findViewById(R.id.sp_endPoint);
        // Position 6 is the province whose four cities default to 广州市, as the next checks show;
        // the city spinner only fills after a layout pass, hence until().
        province.setSelection(6);
        Spinner city = search.findViewById(R.id.sp_endPoint1);
        until(() -> city.getAdapter() != null && city.getAdapter().getCount() == 4);
        assertEquals("广州市", city.getSelectedItem());
        // the chosen city's counties, with "无" first
        Spinner county = search.findViewById(R.id.sp_endPoint2);
        // Item 1 being 天河区 shows the county spinner has caught up with the city choice.
        until(() -> county.getAdapter() != null && "天河区".equals(county.getAdapter().getItem(1)));
        search.findViewById(R.id.bt_order_searchbt).performClick();
        // The spinner's context is the centre activity, which starts the list screen.
        Activity centre = (Activity) search.getContext();
        ReservationActivity list = open(centre, ReservationActivity.class);
        ListView rows = list.findViewById(R.id.lv_reservation);
        // Two coaches to 广州市 are expected, the first leaving at 08:30.
        Await.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        assertEquals("08:30", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_time)).getText().toString());
        return list;
    }

    @Test
    public void schedulesToACityAreBookedAndLeftForPayment() throws Exception {
        ReservationActivity list = schedulesToGuangzhou();
        ListView rows = list.findViewById(R.id.lv_reservation);
        // the 14:00 coach sells at the station only
        shadowOf(rows).performItemClick(1);
        assertEquals("非常抱歉！选中班次不支持网络售票，请前往车站购买", ShadowToast.getTextOfLatestToast());
        // Row 0, the 08:30 coach, opens the order form later, hence the wait.
        shadowOf(rows).performItemClick(0);
        Await.until(() -> shadowOf(list).peekNextStartedActivity() != null);
        // The controller is kept so the form can be paused and resumed after the contact is
        // chosen.
        org.robolectric.android.controller.ActivityController<OrderActivity> form =
                Robolectric.buildActivity(OrderActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        OrderActivity order = form.get();
        // A name alone is not enough: paying without the pick-up phone number only shows a toast.
        Ui.type(order, R.id.et_truename, "张三");
        order.findViewById(R.id.bt_pay).performClick();
        assertEquals("取票人手机号不能为空！", ShadowToast.getTextOfLatestToast());

        // the passenger comes from the frequent contacts
        order.findViewById(R.id.bt_addcontact).performClick();
        ContactActivity contacts = open(order, ContactActivity.class);
        ListView people = contacts.findViewById(R.id.lv_contacts);
        Await.until(() -> people.getAdapter() != null && people.getAdapter().getCount() > 0);
        View person = people.getAdapter().getView(0, null, people);
        // the row's radio button carries its position as its id
        ((android.widget.RadioButton) ((android.view.ViewGroup) person).getChildAt(0)).setChecked(true);
        // Finishing the contacts and cycling the form through pause and resume is what brings the
        // checked contact's phone and ID number into the form.
        contacts.finish();
        form.pause().resume();
        assertEquals("13800000001", ((TextView) order.findViewById(R.id.et_phonenum)).getText().toString());
        assertEquals("440600199001010011", ((TextView) order.findViewById(R.id.et_idcard)).getText().toString());
        // One more ticket makes two, the count the pay screen and the order show.
        order.findViewById(R.id.bt_add).performClick();
        order.findViewById(R.id.bt_pay).performClick();
        PayActivity pay = open(order, PayActivity.class);
        assertTrue(((TextView) pay.findViewById(R.id.pay_route)).getText().toString().contains("广州"));
        // the lock answers one ticket's fare: no price change
        assertEquals("锁票成功", ShadowToast.getTextOfLatestToast());
        // The fare per ticket times the count gives the total: 25.0 × 2 = 50.0.
        assertEquals("单价25.0元 × 2张，共50.0元", ((TextView) pay.findViewById(R.id.pay_money)).getText().toString());

        // the locked order is among my orders, unpaid, with its two tickets
        String number = ((TextView) pay.findViewById(R.id.pay_order_no)).getText().toString().substring(4);
        MyOrderActivity mine = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        ListView orders = mine.findViewById(R.id.lv_my_order);
        // More than one row means the new order has been listed; the last row is taken as the
        // newest.
        Await.until(() -> orders.getAdapter() != null && orders.getAdapter().getCount() > 1);
        int last = orders.getAdapter().getCount() - 1;
        View row = orders.getAdapter().getView(last, null, orders);
        assertEquals(number, ((TextView) row.findViewById(R.id.tv_item_my_order_number)).getText().toString());
        assertEquals("2张", ((TextView) row.findViewById(R.id.tv_item_my_order_votes)).getText().toString());
        assertEquals("立即支付", ((TextView) row.findViewById(R.id.btn_item_my_order_payment)).getText().toString());
        shadowOf(orders).performItemClick(last);
        OrderDetailActivity detail = open(mine, OrderDetailActivity.class);
        TextView tickets = detail.findViewById(R.id.tv_order_detail_ballot);
        // The detail fills in after its data arrives, so the ticket count is waited for.
        Await.until(() -> tickets.getText().length() > 0);
        assertEquals("2张", tickets.getText().toString());
        assertEquals("￥50.0", ((TextView) detail.findViewById(R.id.tv_order_detail_carfare_total)).getText().toString());
    }

    /**
     * Presses at fromX, moves halfway 50 ms later and lifts at toX after 100 ms, all at
     * mid-height: on a 1000-pixel-wide menu, drag(menu, 500, 200) passes through 500, 350 and 200.
     */
    private static void drag(View view, float fromX, float toX) {
        float y = view.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, toX, y, 0));
    }

    @Test
    public void theSchedulesAreFilteredByTimeFromTheSlidingMenu() throws Exception {
        ReservationActivity list = schedulesToGuangzhou();
        ListView rows = list.findViewById(R.id.lv_reservation);
        // The menu is read from a static field of MemberFragmentActivity2 rather than found among
        // the list's views.
        com.jeremyfeinstein.slidingmenu.lib.SlidingMenu menu = com.melreria.it.view.base.MemberFragmentActivity2.menu;
        int width = menu.getWidth();
        // A right-to-left drag from the middle, 500 to 200 on a 1000-pixel width, does not open
        // it.
        drag(menu, width / 2f, width / 5f);
        assertTrue(!menu.isMenuShowing());
        // from the right edge, as the menu is on the right
        drag(menu, width - 5, width / 5f);
        assertTrue(menu.isMenuShowing());
        ((android.widget.RadioButton) list.findViewById(R.id.pm)).setChecked(true);
        assertTrue(!menu.isMenuShowing());
        until(() -> rows.getAdapter().getCount() == 1);
        assertEquals("14:00", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_time)).getText().toString());
    }

    @Test
    public void aStationIsLookedUpByName() throws Exception {
        View search = schedules();
        // bt_position switches the search to a station name, typed below.
        search.findViewById(R.id.bt_position).performClick();
        ((android.widget.EditText) search.findViewById(R.id.et_position_stationname)).setText("佛山");
        search.findViewById(R.id.bt_order_searchbt).performClick();
        StationBaseActivity stations = open((Activity) search.getContext(), StationBaseActivity.class);
        ListView list = stations.findViewById(R.id.listview_station);
        // Two stations match the typed name.
        Await.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
    }
}
