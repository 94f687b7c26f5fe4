/*
 * Robolectric tests of the coach screen CtkyMain, driven through its fragments' forms and the
 * picker and result screens they start. Each test gets a fresh CtkyMain from open(), which waits
 * until T_Long_Transport_Station holds 4 rows, because the pickers and searches read what the
 * screen stored. The pick and clickFrom helpers click a form field, build the started picker from
 * the captured Intent, click a row, and hand the picker's result code and Intent back to main
 * through receiveResult. route() chains both helpers to set destination and departure. search()
 * captures the result screen's Intent so a test can build that screen itself. The last storage
 * test copies stored rows into a separate in-memory database before changing them.
 */
package com.torvaren.fscx.ctky;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.solvano.travel.Await;
import com.solvano.travel.R;
import com.solvano.travel.Ui;
import com.solvano.travel.standin.StandInServer;
import com.torvaren.fscx.ctky.activity.BccxShowResultMainActivity;
import com.torvaren.fscx.ctky.activity.CtkyGetCityActivity;
import com.torvaren.fscx.ctky.activity.OnLineBookingShowResultMainActivity;
import com.torvaren.fscx.ctky.activity.SelectCityActivity;
import com.torvaren.fscx.ctky.activity.SelectConSelectedActivity;
import com.torvaren.fscx.ctky.vo.TLongDistanceTransportArea;
import com.torvaren.fscx.ctky.vo.TLongTransportStation;
import com.torvaren.fscx.database.DataHelper;
import com.torvaren.fscx.database.dao.CtqcHisCityDAO;
import com.torvaren.fscx.database.dao.TLongDistanceTransportAreaDAO;
import com.torvaren.fscx.database.dao.TLongTransportStationDAO;
import com.zk.airplaneInfo.AirplaneInfoHkzsDetailActivety;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CoachTest {
    /**
     * The screen under test, rebuilt before each test; pick, clickFrom and search read its started
     * activities through its shadow.
     */
    private CtkyMain main;

    @BeforeClass
    public static void server() throws Exception {
        // Runs once for the class, before the first @Before.
        StandInServer.start();
    }

    @Before
    public void open() throws Exception {
        // setup() takes the activity through create, start and resume, so its fragments and their
        // views exist before the tests look them up.
        main = Robolectric.buildActivity(CtkyMain.class).setup().get();
        // the departure cities, areas and stations are stored when the screen opens
        Await.until(() -> DataHelper.getInstance(main).getReadableDatabase()
                .rawQuery("SELECT * FROM T_Long_Transport_Station", null).getCount() == 4);
    }

    /**
     * Returns the view of the first fragment of the given type, in the order the support fragment
     * manager lists them. If none matches, it throws an AssertionError naming the class, so a
     * missing tab fails the test instead of returning null.
     */
    private static View tab(FragmentActivity screen, Class<? extends Fragment> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError(type.getName());
    }

    /**
     * Throws ClassCastException if the id names a view that is not a TextView.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Opens the picker that the view starts, lets it answer with its row and hands the answer back. */
    private Activity pick(View clicked, Class<? extends Activity> picker, int list, int row) throws Exception {
        // getNextStartedActivity consumes the captured Intent, so each click must be followed by
        // exactly one read, or a later read sees a stale request.
        clicked.performClick();
        Intent request = shadowOf(main).getNextStartedActivity();
        assertEquals(picker.getName(), request.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(picker, request).setup().get();
        ListView rows = (ListView) screen.findViewById(list);
        // row is zero-based, so row 1 needs a count of at least 2 before the click.
        Await.until(() -> rows.getAdapter().getCount() > row);
        shadowOf(rows).performItemClick(row);
        // receiveResult delivers the picker's result to main's onActivityResult, which is the only
        // way the chosen value reaches the form in this test.
        shadowOf(main).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return screen;
    }

    /** Destination 广州 found by name, departure 佛山 from the stored cities. */
    private void route(View form) throws Exception {
        // The destination is set first and the departure second; route then checks both fields.
        clickFrom(form, R.id.layout_mdd, SelectCityActivity.class);
        pick(form.findViewById(R.id.layout_cfcs), CtkyGetCityActivity.class, R.id.ctky_list, 0);
        assertEquals("广州", text(form, R.id.tv_mdd_value));
        assertEquals("佛山", text(form, R.id.tv_cfcs_value));
    }

    /**
     * Unlike pick, this does not check which activity the Intent names. It types "广" into the
     * search box and expects exactly one match before clicking row 0.
     */
    private void clickFrom(View form, int layout, Class<? extends Activity> picker) throws Exception {
        form.findViewById(layout).performClick();
        Intent request = shadowOf(main).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(picker, request).setup().get();
        Ui.type(screen, R.id.tv_searchbox_home_text, "广");
        ListView found = (ListView) screen.findViewById(R.id.poi_search_result_list);
        Await.until(() -> found.getAdapter().getCount() == 1);
        shadowOf(found).performItemClick(0);
        shadowOf(main).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** The result screen that the form's search button opens. */
    private Intent search(View form) throws Exception {
        form.findViewById(R.id.dths_sel_btn).performClick();
        // peekNextStartedActivity does not consume the Intent, so polling with it leaves the
        // Intent for the getNextStartedActivity call that follows.
        Await.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void schedulesFromAnAreaOfTheDepartureCity() throws Exception {
        View form = tab(main, BccxTrafficFragment.class);
        // With an empty form, search shows the missing-destination toast, and the area field
        // refuses to open before a departure city is set.
        form.findViewById(R.id.dths_sel_btn).performClick();
        assertEquals("请输入目的地!", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.tv_szcq_value).performClick();
        assertEquals("请先选择出发城市!", ShadowToast.getTextOfLatestToast());

        route(form);
        // Row 1 of the area picker is expected to be 禅城区.
        pick(form.findViewById(R.id.tv_szcq_value), SelectConSelectedActivity.class, R.id.ctky_list, 1);
        assertEquals("禅城区", text(form, R.id.tv_szcq_value));

        BccxShowResultMainActivity results = Robolectric.buildActivity(BccxShowResultMainActivity.class,
                search(form)).setup().get();
        ListView rows = (ListView) tab(results, CtkySelectResultShowFragment.class).findViewById(R.id.qeList);
        // The adapter's count includes header and footer views, so these are subtracted to count
        // data rows. For example, one header, two schedules and one footer give 4 - 1 - 1 = 2. The
        // first schedule then sits at position getHeaderViewsCount(), which is 1 here.
        Await.until(() -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 2);
        View first = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
        assertEquals("07:30", text(first, R.id.time_tv));
        assertEquals("25", text(first, R.id.pj_tv));
        assertEquals("佛山汽车站", text(first, R.id.sz_tv));
    }

    @Test
    public void aStationNarrowsTheSchedules() throws Exception {
        View form = tab(main, BccxTrafficFragment.class);
        route(form);
        // Row 2 of the station picker is expected to be 南海汽车站; with a station set, the same route
        // yields a single schedule.
        pick(form.findViewById(R.id.tv_cfcz_value), SelectConSelectedActivity.class, R.id.ctky_list, 2);
        assertEquals("南海汽车站", text(form, R.id.tv_cfcz_value));
        BccxShowResultMainActivity results = Robolectric.buildActivity(BccxShowResultMainActivity.class,
                search(form)).setup().get();
        ListView rows = (ListView) tab(results, CtkySelectResultShowFragment.class).findViewById(R.id.qeList);
        Await.until(() -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 1);
        assertEquals("20:30", text(rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows), R.id.time_tv));
    }

    @Test
    public void onlineBookingOfADayAfterATimeWithTheSeatsLeft() throws Exception {
        View form = tab(main, OnLineBookingTrafficFragment.class);
        route(form);
        // Today's date is written straight into the date field in the same yyyy-MM-dd pattern.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        ((TextView) form.findViewById(R.id.tv_cfrq_value)).setText(today);
        ((Spinner) form.findViewById(R.id.tv_cfsj_value)).setSelection(2, false);
        OnLineBookingShowResultMainActivity results = Robolectric.buildActivity(OnLineBookingShowResultMainActivity.class,
                search(form)).setup().get();
        View page = tab(results, OnLineBookingSelectResultShowFragment.class);
        ListView rows = (ListView) page.findViewById(R.id.qeList);
        Await.until(() -> rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() == 1);
        View row = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
        assertEquals("13:00", text(row, R.id.time_tv));
        assertEquals("12张", text(row, R.id.ksps_tv));

        // the day before today has nothing to book
        page.findViewById(R.id.left_btn).performClick();
        // Waits for the empty-result tip to become visible instead of checking once, because the
        // reload after left_btn does not finish synchronously.
        Await.until(() -> page.findViewById(R.id.no_data_tip_tv).getVisibility() == View.VISIBLE);
    }

    @Test
    public void storedRowsChangeByTheirOwnKeys() throws Exception {
        CtqcHisCityDAO history = new CtqcHisCityDAO();
        TLongDistanceTransportAreaDAO areas = new TLongDistanceTransportAreaDAO();
        TLongTransportStationDAO stations = new TLongTransportStationDAO();
        // Waits until the stored history holds departure cities of type "555", so the copy below
        // is not empty.
        Await.until(() -> !history.selectDateByType(DataHelper.getInstance(main).getReadableDatabase(), "555").isEmpty());
        // a copy of what the screen stored, read back and written again
        SQLiteDatabase stored = DataHelper.getInstance(main).getReadableDatabase(), db = SQLiteDatabase.create(null);
        // Each DAO's onCreate creates its table in the new database before the batch insert fills
        // it.
        history.onCreate(db);
        history.insertBatchData(db, history.selectDateByType(stored, "555"));
        areas.onCreate(db);
        areas.insertBatchData(db, areas.selectAllTable(stored));
        stations.onCreate(db);
        stations.insertBatchData(db, stations.selectAllTable(stored));

        // a departure city of the history is deleted as the select gave it
        int cities = history.selectDateByType(db, "555").size();
        // The row is passed exactly as selectDateByType returned it, so its key comes from the
        // query.
        history.deleteDataOnId(db, history.selectDateByType(db, "555").get(0));
        assertEquals(cities - 1, history.selectDateByType(db, "555").size());

        // an area and a station move to another city; the others of their old city stay
        TLongDistanceTransportArea area = areas.selectAllTable(db).get(0);
        area.setCityId("12");
        areas.updateDataOnId(db, area);
        // The second row still reads "11" after the update, so updateDataOnId changed only the row
        // with the first row's key. This check relies on selectAllTable returning the rows in the
        // same order after the update.
        assertEquals("12", areas.selectAllTable(db).get(0).getCityId());
        assertEquals("11", areas.selectAllTable(db).get(1).getCityId());
        TLongTransportStation station = stations.selectAllTable(db).get(0);
        station.setCityId("12");
        stations.updateDataOnId(db, station);
        assertEquals("12", stations.selectAllTable(db).get(0).getCityId());
        assertEquals("11", stations.selectAllTable(db).get(1).getCityId());
        // Closing the in-memory database discards it.
        db.close();
    }

    @Test
    public void coachTravelKnowledge() throws Exception {
        // This button switches main to the CtkyKycxFragment tab.
        main.findViewById(R.id.kycxzs_btn).performClick();
        ExpandableListView groups = (ExpandableListView) tab(main, CtkyKycxFragment.class).findViewById(R.id.AirplaneListFm);
        // The adapter is set after loading, so the test waits for it before counting groups.
        Await.until(() -> groups.getExpandableListAdapter() != null);
        assertEquals(3, groups.getExpandableListAdapter().getGroupCount());
        groups.expandGroup(0);
        // Once group 0 is expanded, flat position 0 is that group's header and position 1 is its
        // first child, which is the article opened here.
        shadowOf(groups).performItemClick(1);
        AirplaneInfoHkzsDetailActivety article = Robolectric.buildActivity(AirplaneInfoHkzsDetailActivety.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("购票与乘车", ((TextView) article.findViewById(R.id.news_detail_title)).getText().toString());
    }
}
