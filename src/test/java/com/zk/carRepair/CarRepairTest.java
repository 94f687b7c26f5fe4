/*
 * Runs the car-repair flows under Robolectric, with the user logged out before each test. The
 * flows are the sub-menu's login prompt, an appointment booked through a chain of screens, an
 * enterprise profile with its evaluations and sales, the service guide, and a quick-repair order
 * whose quote the owner picks. They also include an appointment being cancelled and an enterprise
 * rated, the nearest-enterprise finder, and the questions platform. Tests that need an owner call
 * ownerLogin first, and Ui.open reaches the screen a click starts. The list helpers wait for data
 * rows, find a row by its title and skip header views. Several tests rebuild a screen after an
 * action to confirm the server took the change, such as a new order, a moved order or a higher
 * count.
 */
package com.zk.carRepair;

import static com.solvano.travel.Ui.awaitDialog;
import static com.solvano.travel.Ui.logIn;
import static com.solvano.travel.Ui.open;
import static com.solvano.travel.Ui.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.solvano.travel.Await;
import com.solvano.travel.R;
import com.solvano.travel.Ui;
import com.solvano.travel.standin.StandInServer;
import com.torvaren.fscx.IconItem;
import com.torvaren.fscx.carRepair.pojo.TRepairEnterprise;
import com.torvaren.fscx.login.UserLoginActivity;
import com.torvaren.util.TipUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CarRepairTest {
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Before
    public void loggedOut() {
        // Starts every test without a user, so a login from an earlier test cannot affect this
        // one.
        Ui.loggedOut();
    }

    /**
     * Logs in through the real login screen and confirms the dialog that follows. It then waits
     * until TipUtil reports counts to a temporary listener and removes it, so later screens and
     * appointmentsBadge see the counts.
     */
    private static void ownerLogin() throws Exception {
        // A one-element array lets the lambda store the reported value; null means no report has
        // come yet.
        Object[] counts = new Object[1];
        TipUtil.OnTipListener listener = backLog -> counts[0] = backLog;
        TipUtil.getInstance().addOnTipListener(listener);
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        logIn(login, "13800000001", "123456");
        ok(awaitDialog());
        // the login refreshes the badges' counts: they come before the next screen opens, as on the phone
        Await.until(() -> counts[0] != null);
        TipUtil.getInstance().removeOnTipListener(listener);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The rows of a list once it has some, its header and footer left out. */
    private static ListView rows(View screen, int id) throws Exception {
        ListView list = screen.findViewById(id);
        // Waits until the adapter exists and has more entries than headers and footers together.
        // For example, 3 entries with one header and one footer passes, since 3 > 2.
        Await.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        return list;
    }

    private static View row(ListView list, int row) {
        // The row index counts data rows only and is offset by the header count to give an adapter
        // position.
        return list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list);
    }

    /** The position in an order list of the row whose title is the given one, once it shows. */
    private static int position(ListView list, String title) throws Exception {
        // found carries the match out of the polled lambda. It holds an adapter position, headers
        // included, so callers can pass it straight to getView or performItemClick.
        int[] found = new int[1];
        Await.until(() -> {
            // Scans from the first data position up to, but not including, the footers, and
            // re-checks the adapter for null on every step because it may be set late.
            for (int i = list.getHeaderViewsCount(); list.getAdapter() != null && i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
                if (text(list.getAdapter().getView(i, null, list), R.id.contentTxt).equals(title)) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The row of an order list whose title is the given one, once it shows. */
    private static View order(View tab, String title) throws Exception {
        ListView list = tab.findViewById(R.id.order_list);
        // Waits only through position(), so the title must eventually show or the wait goes on.
        return list.getAdapter().getView(position(list, title), null, list);
    }

    /** The count on the sub-menu's appointment entry, once the owner's counts have come. */
    private static int appointmentsBadge() throws Exception {
        // Builds a new menu on each call, so counts are read fresh after any booking.
        CarRepairMain menu = Robolectric.buildActivity(CarRepairMain.class).setup().get();
        GridView grid = menu.findViewById(R.id.menuGrid);
        grid.getAdapter().getView(0, null, grid);
        // A cell is rendered and the main looper advanced one second before the badge is looked up
        // by its label. The wait after that covers counts that arrive later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView badge = ((com.torvaren.fscx.MenuItemAdapter) grid.getAdapter()).getTipView("维修保养预约");
        Await.until(() -> badge.getText().length() > 0);
        // The badge text must be a plain integer, or parseInt throws NumberFormatException.
        return Integer.parseInt(badge.getText().toString());
    }

    @Test
    public void theSubMenuAsksAnOwnerToLogInForAppointments() throws Exception {
        CarRepairMain menu = Robolectric.buildActivity(CarRepairMain.class).setup().get();
        GridView grid = menu.findViewById(R.id.menuGrid);
        assertEquals(5, grid.getAdapter().getCount());
        assertEquals("汽车快修", ((IconItem) grid.getAdapter().getItem(1)).getIconText());
        grid.getAdapter().getView(0, null, grid).performClick();
        // Waits for a dialog that is both showing and has its message view, not just any latest
        // dialog.
        Await.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.message) != null);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("您必须登录才能使用维修保养预约功能?", text(ask.getWindow().getDecorView(), R.id.message));

        ownerLogin();
        grid.getAdapter().getView(0, null, grid).performClick();
        // After login, the same first cell opens the appointment screen instead of the prompt.
        open(menu, MakeAnAppointmentActivity.class);
    }

    @Test
    public void anAppointmentIsBookedThroughTheWizard() throws Exception {
        ownerLogin();
        // The baseline count before booking; the count read after booking must be exactly one
        // higher.
        int pending = appointmentsBadge();
        MakeAnAppointmentActivity mine = Robolectric.buildActivity(MakeAnAppointmentActivity.class).setup().get();
        List<Fragment> tabs = mine.getSupportFragmentManager().getFragments();
        // The first tab of the appointment screen must list the owner's existing booking before
        // the wizard starts.
        order(tabs.get(0).getView(), "佛山汽修 丰田 粤E67890");

        mine.findViewById(R.id.make_an_appointment_btn).performClick();
        MakeAnAppointmentOneActivity choose = open(mine, MakeAnAppointmentOneActivity.class);
        // an owner with saved cars first picks one of them
        Await.until(() -> shadowOf(choose).peekNextStartedActivity() != null);
        Intent pick = shadowOf(choose).getNextStartedActivity();
        CarSelectedPopActivity picker = Robolectric.buildActivity(CarSelectedPopActivity.class, pick).setup().get();
        ListView cars = picker.findViewById(R.id.car_list);
        // The picker's last entry is the car chosen.
        int last = cars.getAdapter().getCount() - 1;
        assertEquals("粤E67890", text(cars.getAdapter().getView(last, null, cars), R.id.car_plate_num));
        shadowOf(cars).performItemClick(last);
        shadowOf(choose).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The second fragment of the choice screen lists all enterprises.
        Fragment all = choose.getSupportFragmentManager().getFragments().get(1);
        ListView enterprises = rows(all.getView(), R.id.qeList);
        // The name is padded with ideographic spaces (U+3000). They are turned into ASCII spaces
        // and trimmed before comparing.
        assertEquals("佛山汽修", text(row(enterprises, 0), R.id.enterprise_name).replace('\u3000', ' ').trim());
        // The header count is the adapter position of the first enterprise row.
        shadowOf(enterprises).performItemClick(enterprises.getHeaderViewsCount());
        EnterpriseDetails details = open(all.getActivity(), EnterpriseDetails.class);
        details.findViewById(R.id.appointment_btn).performClick();
        CarRepairItemActivity items = open(details, CarRepairItemActivity.class);
        ((CheckBox) items.findViewById(R.id.ck1)).setChecked(true);
        Ui.type(items, R.id.other_edit, "洗车");
        items.findViewById(R.id.next_page_btn).performClick();
        CarRepairTimeActivity time = open(items, CarRepairTimeActivity.class);
        Calendar day = Calendar.getInstance();
        // day becomes tomorrow; the same Calendar builds the expected booking time at the end.
        day.add(Calendar.DAY_OF_MONTH, 1);
        ((DatePicker) time.findViewById(R.id.datePicker1)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        ((TimePicker) time.findViewById(R.id.timePicker1)).setCurrentHour(10);
        ((TimePicker) time.findViewById(R.id.timePicker1)).setCurrentMinute(5);
        time.findViewById(R.id.next_page_btn).performClick();
        CarRepairCarDetailsActivity car = open(time, CarRepairCarDetailsActivity.class);

        Ui.type(car, R.id.appointment_plate_num_et, "粤E1234");
        car.findViewById(R.id.appointment_btn).performClick();
        // 粤E1234 is one character shorter than the 粤E54321 accepted next, and is refused with a
        // toast.
        assertEquals("请输入正确的车牌号!", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        Ui.type(car, R.id.appointment_plate_num_et, "粤E54321");
        Ui.type(car, R.id.appointment_mileage_et, "12000");
        car.findViewById(R.id.appointment_btn).performClick();
        // The success panel appears only after the server answers, hence the wait.
        Await.until(() -> car.findViewById(R.id.appointment_success_s).getVisibility() == View.VISIBLE);

        // The new booking raises the appointment badge by exactly one.
        assertEquals(pending + 1, appointmentsBadge());

        // its detail shows the time as booked
        MakeAnAppointmentActivity again = Robolectric.buildActivity(MakeAnAppointmentActivity.class).setup().get();
        ListView booked = again.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.order_list);
        shadowOf(booked).performItemClick(position(booked, "佛山汽修 丰田 粤E54321"));
        CarRepairAppointmentDetailsActivity detail = open(again, CarRepairAppointmentDetailsActivity.class);
        TextView at = detail.findViewById(R.id.appointment_time_et);
        Await.until(() -> at.getText().length() > 0);
        // Both the date and the picked 10:05 come from the values set earlier, so the expected
        // text holds on any day the test runs.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()) + " 10:05", at.getText().toString());
    }

    @Test
    public void anEnterprisesProfileWithItsEvaluationsAndSales() throws Exception {
        // The enterprise is built in memory and passed as the "repairEnterprise" extra. The
        // profile then loads its evaluation count and text asynchronously.
        TRepairEnterprise re = new TRepairEnterprise();
        re.setReId("re1");
        re.setReName("佛山汽修");
        re.setReAddr("禅城区汾江中路100号");
        re.setReTel("13800000010");
        EnterpriseDetails details = Robolectric.buildActivity(EnterpriseDetails.class,
                new Intent().putExtra("repairEnterprise", re)).setup().get();
        View screen = details.getWindow().getDecorView();
        Await.until(() -> text(screen, R.id.eval_count_tv).length() > 0);
        assertEquals("共1人评价", text(screen, R.id.eval_count_tv));
        assertTrue(text(screen, R.id.eval_details).contains("服务周到"));

        details.findViewById(R.id.eval_count_tv).performClick();
        EnterprisePlxxActivity evaluations = open(details, EnterprisePlxxActivity.class);
        ListView list = rows(evaluations.getWindow().getDecorView(), R.id.ListFm);
        assertTrue(text(row(list, 0), R.id.plxx_count).contains("服务周到"));

        details.findViewById(R.id.more_sale_tv).performClick();
        EnterpriseYhxxActivity sales = open(details, EnterpriseYhxxActivity.class);
        ListView saleList = rows(sales.getWindow().getDecorView(), R.id.ListFm);
        // Exactly two sales rows are expected once any have loaded.
        assertEquals(2, saleList.getAdapter().getCount() - saleList.getHeaderViewsCount() - saleList.getFooterViewsCount());
    }

    @Test
    public void theRepairServiceGuide() throws Exception {
        com.torvaren.fscx.carRepair.activity.WxfwMainActivity guide =
                Robolectric.buildActivity(com.torvaren.fscx.carRepair.activity.WxfwMainActivity.class).setup().get();
        ListView list = guide.findViewById(R.id.ListFm);
        // Two guide entries are expected, and clicking the first opens the article screen from the
        // flight package.
        Await.until(() -> list.getAdapter().getCount() == 2);
        assertEquals("车辆维修须知", text(list.getAdapter().getView(0, null, list), R.id.title));
        shadowOf(list).performItemClick(0);
        open(guide, com.zk.airplaneInfo.AirplaneInfoHkzsDetailActivety.class);
    }

    @Test
    public void aQuickRepairOrderIsAddedAndTheOwnerPicksAQuote() throws Exception {
        ownerLogin();
        QuickServerMainActivity quick = Robolectric.buildActivity(QuickServerMainActivity.class).setup().get();
        // The quick-repair form reuses CarRepairCarDetailsActivity, with a description field
        // instead of the booking steps.
        quick.findViewById(R.id.add_order_btn).performClick();
        CarRepairCarDetailsActivity order = open(quick, CarRepairCarDetailsActivity.class);
        Ui.type(order, R.id.appointment_plate_num_et, "粤E67890");
        Ui.type(order, R.id.appointment_desc_et, "电瓶没电");
        order.findViewById(R.id.appointment_btn).performClick();
        Await.until(() -> order.findViewById(R.id.appointment_success_s).getVisibility() == View.VISIBLE);
        assertEquals("快修订单提交成功！", text(order.getWindow().getDecorView(), R.id.appointment_success_tv_one));

        // the seeded order o4 has a quote from 佛山汽修
        QuickServerMainActivity again = Robolectric.buildActivity(QuickServerMainActivity.class).setup().get();
        List<Fragment> tabs = again.getSupportFragmentManager().getFragments();
        // The second tab holds the order that already has a quote.
        View quoted = order(tabs.get(1).getView(), "快修 大众 粤E12345");
        ListView quotedList = tabs.get(1).getView().findViewById(R.id.order_list);
        // The list's listener is called directly with the found row view and the first data
        // position.
        quotedList.getOnItemClickListener().onItemClick(quotedList, quoted, quotedList.getHeaderViewsCount(), 0);
        QuickServerGrabASingleActivity quotes = open(again, QuickServerGrabASingleActivity.class);
        // The first fragment of the quotes screen lists the bidders.
        Fragment byGrade = quotes.getSupportFragmentManager().getFragments().get(0);
        ListView bidders = rows(byGrade.getView(), R.id.qeList);
        View bidder = row(bidders, 0);
        assertEquals("报价：换电瓶300元", text(bidder, R.id.enterprise_price));
        bidder.performClick();
        EnterpriseDetails chosen = open(byGrade.getActivity(), EnterpriseDetails.class);
        // select_btn on the bidder's profile chooses that quote; a success layout then appears.
        chosen.findViewById(R.id.select_btn).performClick();
        Await.until(() -> chosen.findViewById(R.id.submit_success_layout).getVisibility() == View.VISIBLE);
        QuickServerMainActivity done = Robolectric.buildActivity(QuickServerMainActivity.class).setup().get();
        // After the quote is chosen, the order is expected on the third tab.
        order(done.getSupportFragmentManager().getFragments().get(2).getView(), "快修 大众 粤E12345");
    }

    @Test
    public void anAppointmentIsCancelledAndAnEnterpriseRated() throws Exception {
        ownerLogin();
        // Opens order o3 directly through its "orderId" extra.
        CarRepairAppointmentDetailsActivity details = Robolectric.buildActivity(CarRepairAppointmentDetailsActivity.class,
                new Intent().putExtra("orderId", "o3")).setup().get();
        View screen = details.getWindow().getDecorView();
        Await.until(() -> text(screen, R.id.appointment_plate_num_et).length() > 0);
        assertEquals("更换刹车片", text(screen, R.id.appointment_server_et));
        details.findViewById(R.id.canc_btn).performClick();
        // Cancelling asks for confirmation, and ok() accepts it.
        ok(awaitDialog());
        MakeAnAppointmentActivity mine = Robolectric.buildActivity(MakeAnAppointmentActivity.class).setup().get();
        // The cancelled booking is then expected on the third tab of the appointment screen.
        order(mine.getSupportFragmentManager().getFragments().get(2).getView(), "佛山汽修 丰田 粤E67890");

        TRepairEnterprise re = new TRepairEnterprise();
        re.setReId("re2");
        re.setReName("南海汽车服务中心");
        // Built with the "pf" extra of 0, this screen is used here to submit a five-star rating
        // and a text.
        EnterpriseDetails rate = Robolectric.buildActivity(EnterpriseDetails.class,
                new Intent().putExtra("repairEnterprise", re).putExtra("pf", 0)).setup().get();
        ((android.widget.RatingBar) rate.findViewById(R.id.ratingBar)).setRating(5);
        Ui.type(rate, R.id.appointment_desc_et, "修得又快又好");
        rate.findViewById(R.id.eval_submit_btn).performClick();
        assertEquals("评价成功!", shadowOf(awaitDialog()).getMessage().toString());
        EnterpriseDetails profile = Robolectric.buildActivity(EnterpriseDetails.class,
                new Intent().putExtra("repairEnterprise", re)).setup().get();
        // Reopening re2's profile without "pf" must show the new evaluation in its count.
        Await.until(() -> text(profile.getWindow().getDecorView(), R.id.eval_count_tv).equals("共1人评价"));
    }

    @Test
    public void theEnterpriseFinderListsTheNearestFirstAndRoutesToOne() throws Exception {
        // Waits for the application's position, which the nearest-first order needs.
        Await.until(() -> com.solvano.travel.app.ETApplication.getInstance().getLonLat() != null);
        // the finder's list, on its own (the map beside it draws the same enterprises)
        android.support.v4.app.FragmentActivity finder = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        Fragment listFragment = new com.torvaren.fscx.carRepair.enterprise.RepairEnterpriseListFragment();
        finder.getSupportFragmentManager().beginTransaction().add(android.R.id.content, listFragment).commit();
        // Idling runs the committed transaction, so the fragment has a view before its list is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView list = rows(listFragment.getView(), R.id.enterprise_list);
        Await.until(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
        View nearest = row(list, 0);
        assertTrue(text(nearest, R.id.enterprise_name).startsWith("佛山汽修"));

        nearest.findViewById(R.id.poi_to_this_btn).performClick();
        // The route button starts the trip-planning activity with the enterprise as its "endPoi"
        // extra.
        Intent route = shadowOf(finder).getNextStartedActivity();
        assertEquals(com.zk.tripPlanning.MapPlanningMainActivity.class.getName(), route.getComponent().getClassName());
        net.elbedor.search.PoiRcd end = (net.elbedor.search.PoiRcd) route.getSerializableExtra("endPoi");
        // The end point's x coordinate is compared with a tolerance of 1.
        assertEquals(113117000, end.getPoiCoorX(), 1);
    }

    @Test
    public void theQuestionsPlatformListsPostsWithTheirCommentsAndTakesANewComment() throws Exception {
        ownerLogin();
        com.torvaren.fscx.carRepair.activity.WxhdptMainActivity platform =
                Robolectric.buildActivity(com.torvaren.fscx.carRepair.activity.WxhdptMainActivity.class).setup().get();
        Fragment posts = platform.getSupportFragmentManager().getFragments().get(0);
        ListView list = rows(posts.getView(), R.id.qeList);
        View post = row(list, 0);
        assertEquals("刹车异响怎么办", text(post, R.id.title_tv));
        // Non-digits are stripped, so only the comment count is compared.
        assertEquals("1", text(post, R.id.pl_count_tv).replaceAll("\\D", ""));
        // Clicks through the ListView itself at the first data position.
        list.performItemClick(post, list.getHeaderViewsCount(), 0);
        com.torvaren.fscx.carRepair.activity.WxhdptDetailActivity detail =
                open(posts.getActivity(), com.torvaren.fscx.carRepair.activity.WxhdptDetailActivity.class);
        assertEquals("共1条评论", text(detail.getWindow().getDecorView(), R.id.pingjia_num_tv));
        Ui.type(detail, R.id.pubcomment_input, "谢谢，已经换好了");
        detail.findViewById(R.id.submit_btn).performClick();
        // The submit dialog is only awaited, not confirmed.
        awaitDialog();
        com.torvaren.fscx.carRepair.activity.WxhdptMainActivity again =
                Robolectric.buildActivity(com.torvaren.fscx.carRepair.activity.WxhdptMainActivity.class).setup().get();
        ListView now = rows(again.getSupportFragmentManager().getFragments().get(0).getView(), R.id.qeList);
        // Rebuilt, the list must show the post's comment count risen from 1 to 2.
        Await.until(() -> text(row(now, 0), R.id.pl_count_tv).replaceAll("\\D", "").equals("2"));
    }
}
