package com.torvaren.fscx.companyRepair;

import static com.solvano.travel.Ui.awaitDialog;
import static com.solvano.travel.Ui.logIn;
import static com.solvano.travel.Ui.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvano.travel.Await;
import com.solvano.travel.R;
import com.solvano.travel.Ui;
import com.solvano.travel.standin.StandInServer;
import com.torvaren.fscx.IconItem;
import com.torvaren.fscx.epairEnterpriseManagement.activity.EnterpriseLoginActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CompanyRepairTest {
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Before
    public void loggedOut() {
        Ui.loggedOut();
    }

    /** Logs the enterprise in through its login screen and hands the answer to the screen that asked. */
    private static void enterpriseLogin(Activity asking, Intent login) throws Exception {
        // The login screen is built from the intent the asking screen recorded, so it gets any
        // extras that screen put on it.
        EnterpriseLoginActivity screen = Robolectric.buildActivity(EnterpriseLoginActivity.class, login).setup().get();
        logIn(screen, "fsqx001", "123456");
        // The dialog shown after logging in is confirmed before the login screen's result is read.
        ok(awaitDialog());
        // The original request intent goes back with the result so the asking screen can match it
        // to its request.
        shadowOf(asking).receiveResult(login, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private static String title(ListView list, int row) {
        // Rows are inflated without a view to reuse, so the title comes from the adapter's data
        // for that row.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.yhxx_title)).getText().toString();
    }

    @Test
    public void theEnterpriseHomeOpensBehindTheEnterpriseLogin() throws Exception {
        // leaving the login without logging in closes the home
        CompanyRepairMain left = Robolectric.buildActivity(CompanyRepairMain.class).setup().get();
        // The login is started after setup, so the test peeks until it appears and leaves it
        // queued.
        Await.until(() -> shadowOf(left).peekNextStartedActivity() != null);
        // RESULT_CANCELED with no data stands for leaving the login, and the home must finish in
        // response.
        shadowOf(left).receiveResult(shadowOf(left).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertTrue(left.isFinishing());

        CompanyRepairMain home = Robolectric.buildActivity(CompanyRepairMain.class).setup().get();
        Await.until(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(EnterpriseLoginActivity.class.getName(), login.getComponent().getClassName());
        enterpriseLogin(home, login);
        GridView menu = home.findViewById(R.id.menuGrid);
        // The menu grid gets its adapter only after the login result, so the wait checks for null
        // before counting.
        Await.until(() -> menu.getAdapter() != null && menu.getAdapter().getCount() == 3);
        assertEquals("维修保养预约", ((IconItem) menu.getAdapter().getItem(0)).getIconText());
    }

    @Test
    public void promotionsAreListedAddedChangedAndDeleted() throws Exception {
        CompanyRepairMain home = Robolectric.buildActivity(CompanyRepairMain.class).setup().get();
        Await.until(() -> shadowOf(home).peekNextStartedActivity() != null);
        enterpriseLogin(home, shadowOf(home).getNextStartedActivity());

        YhxxMainActivity promotions = Robolectric.buildActivity(YhxxMainActivity.class).setup().get();
        ListView list = promotions.findViewById(R.id.ListFm);
        // Header and footer rows are subtracted so only promotions are counted: two at first,
        // three after the add, two again after the delete.
        Await.until(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
        // The first promotion sits at position getHeaderViewsCount, after any header rows.
        assertEquals("小保养套餐", title(list, list.getHeaderViewsCount()));

        // a new one needs a title and a text
        promotions.findViewById(R.id.yhxx_sel_btn).performClick();
        Intent add = shadowOf(promotions).getNextStartedActivity();
        YhxxAddUpdateActivity form = Robolectric.buildActivity(YhxxAddUpdateActivity.class, add).setup().get();
        // Saving an empty form is refused with a toast asking for a title, and nothing is
        // returned.
        form.findViewById(R.id.yhxx_save_btn).performClick();
        assertEquals("请输入标题!", ShadowToast.getTextOfLatestToast());
        Ui.type(form, R.id.yhxx_title_input, "国庆洗车特惠活动开始啦");
        Ui.type(form, R.id.yhxx_count_input, "十月一日至七日洗车五折。");
        form.findViewById(R.id.yhxx_save_btn).performClick();
        // The save finishes the form later, so its result is read only once it is finishing.
        Await.until(form::isFinishing);
        shadowOf(promotions).receiveResult(add, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        Await.until(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 3);
        // The new promotion comes first in the list, and its eleven-character title shows as its
        // first eight characters plus "...", so long titles are cut in the list.
        assertEquals("国庆洗车特惠活动...", title(list, list.getHeaderViewsCount()));

        // its page: change the title, then delete it
        shadowOf(list).performItemClick(list.getHeaderViewsCount());
        // Tapping the new promotion's row starts its detail page, built here from the recorded
        // intent.
        YhxxSelActivety page = Robolectric.buildActivity(YhxxSelActivety.class, shadowOf(promotions).getNextStartedActivity()).setup().get();
        page.findViewById(R.id.yhxx_update_btn).performClick();
        Intent edit = shadowOf(page).getNextStartedActivity();
        YhxxAddUpdateActivity editing = Robolectric.buildActivity(YhxxAddUpdateActivity.class, edit).setup().get();
        Ui.type(editing, R.id.yhxx_title_input, "国庆洗车");
        editing.findViewById(R.id.yhxx_save_btn).performClick();
        Await.until(editing::isFinishing);
        shadowOf(page).receiveResult(edit, shadowOf(editing).getResultCode(), shadowOf(editing).getResultIntent());
        // The page shows the changed title as soon as the edit result is handed back, with no
        // wait.
        assertEquals("国庆洗车", ((TextView) page.findViewById(R.id.thxx_sel_title)).getText().toString());

        page.findViewById(R.id.yhxx_delete_btn).performClick();
        // Deleting asks for confirmation through a separate YesOrNoActivity, whose result must be
        // handed back before the page acts.
        Intent confirm = shadowOf(page).getNextStartedActivity();
        YesOrNoActivity yes = Robolectric.buildActivity(YesOrNoActivity.class, confirm).setup().get();
        yes.findViewById(R.id.yhxx_yes_btn).performClick();
        shadowOf(page).receiveResult(confirm, shadowOf(yes).getResultCode(), shadowOf(yes).getResultIntent());
        Await.until(page::isFinishing);
        assertEquals(1, shadowOf(page).getResultCode());
        // The list is reloaded by calling refulsh directly, since no result from the page is
        // handed to the promotions screen.
        promotions.refulsh();
        Await.until(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
    }

    /** The position in a tab's order list of the order with the given title, once it shows. */
    private static int order(android.support.v4.app.Fragment tab, String title) throws Exception {
        ListView list = tab.getView().findViewById(R.id.order_list);
        // A one-element array lets the lambda record the position, because locals it captures must
        // be effectively final.
        int[] found = new int[1];
        Await.until(() -> {
            // The adapter is checked for null on each pass, and only rows between the headers and
            // footers are searched; the first matching title wins.
            for (int i = list.getHeaderViewsCount(); list.getAdapter() != null && i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
                if (((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.contentTxt)).getText().toString().equals(title)) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    @Test
    public void anAppointmentIsAcceptedAndMovesToTheAcceptedTab() throws Exception {
        CompanyRepairMain home = Robolectric.buildActivity(CompanyRepairMain.class).setup().get();
        Await.until(() -> shadowOf(home).peekNextStartedActivity() != null);
        enterpriseLogin(home, shadowOf(home).getNextStartedActivity());

        WxbyyyMainActivity appointments = Robolectric.buildActivity(WxbyyyMainActivity.class).setup().get();
        // The tab fragments are taken by index: the first lists the orders shown before
        // acceptance, the second is where an accepted order appears.
        java.util.List<android.support.v4.app.Fragment> tabs = appointments.getSupportFragmentManager().getFragments();
        ListView untreated = tabs.get(0).getView().findViewById(R.id.order_list);
        // The row text joins several of the order's fields, ending with the plate that the detail
        // screen shows on its own.
        shadowOf(untreated).performItemClick(order(tabs.get(0), "佛山汽修 大众 粤E12345"));
        Intent open = shadowOf(appointments).getNextStartedActivity();
        WxbyyyShowActivity show = Robolectric.buildActivity(WxbyyyShowActivity.class, open).setup().get();
        TextView brand = show.findViewById(R.id.appointment_brand_et);
        // The detail fields fill in after setup, so the brand is awaited before the plate and time
        // are read.
        Await.until(() -> brand.getText().length() > 0);
        assertEquals("粤E12345", ((TextView) show.findViewById(R.id.appointment_plate_num_et)).getText().toString());
        assertEquals("2026-12-20 09:30", ((TextView) show.findViewById(R.id.appointment_time_et)).getText().toString());

        // Accepting shows a dialog; once it is confirmed the screen is already finishing and has
        // its result set.
        show.findViewById(R.id.view_enterprise_btn).performClick();
        Ui.ok(awaitDialog());
        assertTrue(show.isFinishing());
        shadowOf(appointments).receiveResult(open, shadowOf(show).getResultCode(), shadowOf(show).getResultIntent());
        // Finding the order in the second tab is the check here: order keeps waiting until the row
        // appears there.
        order(tabs.get(1), "佛山汽修 大众 粤E12345");
    }

    @Test
    public void aQuickRepairOrderIsQuotedFor() throws Exception {
        CompanyRepairMain home = Robolectric.buildActivity(CompanyRepairMain.class).setup().get();
        Await.until(() -> shadowOf(home).peekNextStartedActivity() != null);
        enterpriseLogin(home, shadowOf(home).getNextStartedActivity());

        JxkxqdMainActivity grabbing = Robolectric.buildActivity(JxkxqdMainActivity.class).setup().get();
        java.util.List<android.support.v4.app.Fragment> tabs = grabbing.getSupportFragmentManager().getFragments();
        ListView open = tabs.get(0).getView().findViewById(R.id.order_list);
        shadowOf(open).performItemClick(order(tabs.get(0), "快修 丰田 粤E67890"));
        Intent opened = shadowOf(grabbing).getNextStartedActivity();
        JxkxqdShowActivity show = Robolectric.buildActivity(JxkxqdShowActivity.class, opened).setup().get();
        TextView need = show.findViewById(R.id.jxkxqd_xlnr_v);
        // The repair description loads after setup, so it is awaited before the price is typed.
        Await.until(() -> need.getText().length() > 0);
        assertEquals("左前轮胎被扎，需要补胎", need.getText().toString());

        Ui.type(show, R.id.jxkxqd_bj_v, "补胎50元");
        // The quote typed above is submitted with this button, then confirmed in a dialog before
        // the screen finishes.
        show.findViewById(R.id.jxkxqd_yqsj).performClick();
        ok(awaitDialog());
        assertTrue(show.isFinishing());
        shadowOf(grabbing).receiveResult(opened, shadowOf(show).getResultCode(), shadowOf(show).getResultIntent());
        // The quoted order must then appear in the second tab, found by the same title as in the
        // first.
        order(tabs.get(1), "快修 丰田 粤E67890");
    }
}
