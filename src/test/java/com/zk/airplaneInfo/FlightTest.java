/*
 * Exercises the flight screens reached from AirplaneMain under Robolectric. The tests cover
 * arrival and departure lists with search, subscribing to and cancelling a flight, a return-trip
 * search with city pickers, airport connection lines, aviation articles, and the storage of a
 * flight in an in-memory SQLite database. open() builds a fresh AirplaneMain before each test, and
 * the recursive page() helper finds fragments, optionally filtered by their "category" argument.
 * Activities that a click starts are rebuilt by hand from the intent the shadow records. Their
 * results are handed back with receiveResult so the calling screen reacts as it would on a device.
 */
package com.zk.airplaneInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvano.travel.Await;
import com.solvano.travel.R;
import com.solvano.travel.Ui;
import com.solvano.travel.standin.StandInServer;
import com.torvaren.fscx.database.dao.UserAirplaneInfoOrderTableDAO;

import java.time.Duration;
import java.util.Date;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FlightTest {
    /**
     * Rebuilt before every test, so no list or subscription view carries over between tests.
     */
    private AirplaneMain main;

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Before
    public void open() {
        main = Robolectric.buildActivity(AirplaneMain.class).setup().get();
    }

    /** The fragment of that type, looked up in the screen's pages and their pages. */
    private <T extends Fragment> T page(FragmentManager manager, Class<T> type, String category) {
        // Each fragment is tested before its children, in manager order, and the first match in
        // that order is returned. A null category accepts any fragment of the type; otherwise the
        // fragment's "category" argument must equal it.
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f) && (category == null || category.equals(f.getArguments().getSerializable("category")))) return type.cast(f);
            // Descends only when the child manager reports a fragment list. If nothing matches at
            // any depth, null comes back to the caller.
            if (f.getChildFragmentManager().getFragments() != null) {
                T inner = page(f.getChildFragmentManager(), type, category);
                if (inner != null) return inner;
            }
        }
        return null;
    }

    private View view(Class<? extends Fragment> type) {
        // Takes the first page of the type in page()'s search order, whatever its category.
        return page(main.getSupportFragmentManager(), type, null).getView();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static int rows(ListView list) {
        // Data rows only: for example, an adapter count of 5 with one header and one footer gives
        // 3.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * Finds the AirplaneFragment of the given category and waits until its list shows at least one
     * data row. Callers compare exact counts only after this wait.
     */
    private ListView live(String category) throws Exception {
        ListView list = (ListView) page(main.getSupportFragmentManager(), AirplaneFragment.class, category).getView().findViewById(R.id.AirplaneListFm);
        Await.until(() -> rows(list) > 0);
        return list;
    }

    @Test
    public void arrivalsAndDeparturesWithSearch() throws Exception {
        assertEquals(2, rows(live("in")));
        ListView out = live("out");
        assertEquals(3, rows(out));
        // getView takes an adapter position, headers included, so position 1 is counted from the
        // start of the adapter rather than from the first data row.
        assertEquals("广州  - 北京", text(out.getAdapter().getView(1, null, out), R.id.airplane_in_to_out));

        View departures = page(main.getSupportFragmentManager(), AirplaneFragment.class, "out").getView();
        ((TextView) departures.findViewById(R.id.txtSearch)).setText("mu");
        // The query is typed into the departures page's own search field. The departures list is
        // then expected to narrow from three rows to one.
        departures.findViewById(R.id.to_sousuo).performClick();
        Await.until(() -> rows(out) == 1);
        assertEquals("MU5302", ((AirplaneInfo) out.getAdapter().getItem(1)).getCompanyNum());
    }

    @Test
    public void subscribeToAFlightThenCancelIt() throws Exception {
        ListView out = live("out");
        // This is an adapter position, so any header views count toward it.
        shadowOf(out).performItemClick(2);
        Intent detail = shadowOf(main).getNextStartedActivity();
        AirplaneInfoDetailsActivity flight = Robolectric.buildActivity(AirplaneInfoDetailsActivity.class, detail).setup().get();
        assertEquals("21:30", text(flight.getWindow().getDecorView(), R.id.startOffTime_es));
        flight.findViewById(R.id.airplane_info_dingzhi_btn).performClick();
        // The subscribe button finishes the detail screen with RESULT_OK. Handing that result to
        // main is what the subscription list checked next depends on.
        assertEquals(Activity.RESULT_OK, shadowOf(flight).getResultCode());
        shadowOf(main).receiveResult(detail, Activity.RESULT_OK, shadowOf(flight).getResultIntent());

        MyAirplaneInfoOrderFragment mine = page(main.getSupportFragmentManager(), MyAirplaneInfoOrderFragment.class, null);
        ListView subscribed = (ListView) mine.getView().findViewById(R.id.AirplaneListFm);
        assertEquals(1, subscribed.getAdapter().getCount());
        // Spaces are stripped so the check ignores how the row spaces the company name and the
        // flight number.
        assertEquals("中国东方航空公司MU5302", text(subscribed.getAdapter().getView(0, null, subscribed), R.id.companyname_airplanenum).replace(" ", ""));

        // opening it refreshes the flight from the server
        shadowOf(subscribed).performItemClick(0);
        // Advances the main looper clock by two seconds so delayed work runs.
        // peekNextStartedActivity leaves the intent in place for the getNextStartedActivity call
        // that follows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Await.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent opened = shadowOf(main).getNextStartedActivity();
        AirplaneOrderInfoDetailsActivity order = Robolectric.buildActivity(AirplaneOrderInfoDetailsActivity.class, opened).setup().get();
        order.findViewById(R.id.airplane_info_dingzhi_btn).performClick();
        assertEquals("恭喜您，成功取消对此航班的定制！", ShadowToast.getTextOfLatestToast());
        // Once the cancel result reaches main, the subscription list is expected to be empty
        // again.
        shadowOf(main).receiveResult(opened, Activity.RESULT_OK, shadowOf(order).getResultIntent());
        assertEquals(0, subscribed.getAdapter().getCount());
    }

    @Test
    public void arrivedFlightsCannotBeSubscribed() throws Exception {
        ListView in = live("in");
        shadowOf(in).performItemClick(1);
        AirplaneInfoDetailsActivity flight = Robolectric.buildActivity(AirplaneInfoDetailsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // For an arrived flight, both the subscribe button and chufa_relative_layout_1 are
        // expected to be hidden.
        assertEquals(View.GONE, flight.findViewById(R.id.airplane_info_dingzhi_btn).getVisibility());
        assertEquals(View.GONE, flight.findViewById(R.id.chufa_relative_layout_1).getVisibility());
    }

    /**
     * Opens the picker by clicking the form layout and filters it with the typed text. It picks
     * the first match and returns the picker's own result code and intent to main, which fills the
     * form from them.
     */
    private void pick(View layout, String city) throws Exception {
        layout.performClick();
        Intent request = shadowOf(main).getNextStartedActivity();
        AirplaneHbcxGetCityActivity picker = Robolectric.buildActivity(AirplaneHbcxGetCityActivity.class, request).setup().get();
        Ui.type(picker, R.id.tlxx_city_search, city);
        shadowOf((ListView) picker.findViewById(R.id.tlxx_city_list)).performItemClick(0);
        shadowOf(main).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void returnTripSearchWithCabinPricesAndPickedTimes() throws Exception {
        View search = view(AirplaneHbcxFragment.class);
        search.findViewById(R.id.dths_sel_btn).performClick();
        // Searching before a departure city is chosen only raises a toast.
        assertEquals("请输入出发城市!", ShadowToast.getTextOfLatestToast());

        // Waits until the local t_airport_place table holds five rows before any picker is opened.
        Await.until(() -> com.torvaren.fscx.database.DataHelper.getInstance(main).getReadableDatabase()
                .rawQuery("SELECT * FROM t_airport_place", null).getCount() == 5);
        pick(search.findViewById(R.id.layout_cfcs), "广州");
        // Typing a code rather than a city name still finds the city, as the arrival value shown
        // next confirms.
        pick(search.findViewById(R.id.layout_ddcs), "pek");
        assertEquals("北京", text(search, R.id.tv_ddcs_value));
        ((TextView) search.findViewById(R.id.tv_qfsj_value)).setText("2026-12-20");
        ((TextView) search.findViewById(R.id.tv_qfsj_time_value)).setText("9:00");
        ((TextView) search.findViewById(R.id.tv_fhsj_value)).setText("2026-12-22");
        // The departure date, the hour and the return date are written straight into the form's
        // text views before the search button is pressed.
        Intent found = Ui.opened(main, R.id.dths_sel_btn);
        AirplaneHbcxShowResultMain results = Robolectric.buildActivity(AirplaneHbcxShowResultMain.class, found).setup().get();
        // The first fragment of the results screen holds the outgoing flights.
        AirplaneHbcxShowResultFragment going = (AirplaneHbcxShowResultFragment) results.getSupportFragmentManager().getFragments().get(0);
        ListView flights = (ListView) going.getView().findViewById(R.id.AirplaneListFm);
        // CZ3101 leaves at 8:00, before the picked time
        assertEquals(1, flights.getAdapter().getCount());
        View row = flights.getAdapter().getView(0, null, flights);
        assertTrue(text(row, R.id.tv_hbh).contains("CA1322"));
        // Clicking the row fills its dictTable, which is expected to hold three child rows
        // afterwards.
        row.performClick();
        assertEquals(3, ((android.widget.TableLayout) row.findViewById(R.id.dictTable)).getChildCount());
        // With a return date given, ll_yeqian is expected to be visible on the results screen.
        assertEquals(View.VISIBLE, results.findViewById(R.id.ll_yeqian).getVisibility());
    }

    @Test
    public void airportConnectionsByLineType() throws Exception {
        ExpandableListView lines = (ExpandableListView) view(AirplaneInfoJbFragment.class).findViewById(R.id.AirplaneListFm);
        // The adapter stays null until the line groups have loaded.
        Await.until(() -> lines.getExpandableListAdapter() != null);
        assertEquals(3, lines.getExpandableListAdapter().getGroupCount());

        lines.expandGroup(1);
        // Flat positions count group headers and visible children. With only group 1 expanded,
        // group 0 is at 0, group 1 at 1, and its first child at 2.
        shadowOf(lines).performItemClick(2);
        AirplaneInfoJbCjdbMain coach = Robolectric.buildActivity(AirplaneInfoJbCjdbMain.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The coach screen adds its fragments asynchronously, so the wait covers both a null list
        // and one that is still short of two.
        Await.until(() -> coach.getSupportFragmentManager().getFragments() != null && coach.getSupportFragmentManager().getFragments().size() == 2);
        View first = coach.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals("票价：60", text(first, R.id.tv_dj));

        lines.collapseGroup(1);
        lines.expandGroup(2);
        // With group 1 collapsed and group 2 expanded, groups 0, 1 and 2 take positions 0 to 2, so
        // position 3 is group 2's first child.
        shadowOf(lines).performItemClick(3);
        AirplaneInfoJbSubwayMain subway = Robolectric.buildActivity(AirplaneInfoJbSubwayMain.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView stations = (ListView) subway.findViewById(R.id.AirplaneList);
        Await.until(() -> stations.getAdapter().getCount() == 2);
        assertEquals("06:00-23:00", text(subway.getWindow().getDecorView(), R.id.sjd));
    }

    @Test
    public void expressBusTabsWithTheirTimetable() throws Exception {
        ExpandableListView lines = (ExpandableListView) view(AirplaneInfoJbFragment.class).findViewById(R.id.AirplaneListFm);
        Await.until(() -> lines.getExpandableListAdapter() != null);
        lines.expandGroup(0);
        // With group 0 expanded, position 0 is its header and position 1 its first child.
        shadowOf(lines).performItemClick(1);
        AirplaneInfoJbSqdbMain express = Robolectric.buildActivity(AirplaneInfoJbSqdbMain.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Await.until(() -> {
            // Idles the main looper on every poll so that posted work which adds the fragments
            // runs between checks.
            shadowOf(Looper.getMainLooper()).idle();
            return express.getSupportFragmentManager().getFragments() != null && express.getSupportFragmentManager().getFragments().size() == 2;
        });
        assertEquals("1线去程（佛山宾馆→白云机场）", text(express.getWindow().getDecorView(), R.id.go_btn));
        assertEquals("1线返程（白云机场→佛山宾馆）", text(express.getWindow().getDecorView(), R.id.back_btn));
        // The first fragment is the outbound leg named on go_btn.
        View go = express.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals("发车间隔30分钟，票价40元", text(go, R.id.tv_fcjg_2));
        assertEquals(2, ((ListView) go.findViewById(R.id.AirplaneList_one)).getAdapter().getCount());
    }

    @Test
    public void storedFlightsKeepTheirCodeAndTimes() {
        // create(null) gives a database held only in memory, so the round trip writes no file and
        // closing it discards the data.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        UserAirplaneInfoOrderTableDAO flights = new UserAirplaneInfoOrderTableDAO();
        // Lets the DAO create its own table on this database before the insert.
        flights.onCreate(db);
        AirplaneInfo flight = new AirplaneInfo();
        flight.setInfoId("CZ3101");
        // The estimate is 600000 ms, or ten minutes, after the plan time, so the two dates differ.
        // Both must come back equal to the millisecond.
        flight.setEstimateTime(new Date(1500000600000L));
        flight.setPlanTime(new Date(1500000000000L));
        flights.insertSingleData(db, flight);
        AirplaneInfo stored = flights.selectAllDate(db).get(0);
        assertEquals("CZ3101", stored.getInfoId());
        assertEquals(flight.getEstimateTime(), stored.getEstimateTime());
        assertEquals(flight.getPlanTime(), stored.getPlanTime());
        db.close();
    }

    @Test
    public void aviationKnowledgeArticles() throws Exception {
        ExpandableListView groups = (ExpandableListView) view(AirplaneInfoHkzsFragment.class).findViewById(R.id.AirplaneListFm);
        Await.until(() -> groups.getExpandableListAdapter() != null);
        // The adapter stays null until the article groups have loaded; three groups are expected.
        assertEquals(3, groups.getExpandableListAdapter().getGroupCount());
        groups.expandGroup(1);
        // With group 1 expanded, position 2 is its first child: group 0 is at 0 and group 1 at 1.
        shadowOf(groups).performItemClick(2);
        AirplaneInfoHkzsDetailActivety article = Robolectric.buildActivity(AirplaneInfoHkzsDetailActivety.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("充电宝", ((TextView) article.findViewById(R.id.news_detail_title)).getText().toString());
    }
}
