package com.torvaren.fscx.busTrip;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solvano.travel.Await;
import com.solvano.travel.R;
import com.solvano.travel.standin.StandInServer;
import com.zk.tripPlanning.MapPlanningMainActivity;

import net.elbedor.search.PoiRcd;
import net.elbedor.service.st.BusStop;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BusTest {
    /**
     * These are set only by search(); the test that builds its own activities leaves them
     * untouched.
     */
    private BusTripMainActivity screen;
    private View map, search;

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    /** Waits, letting the screens' delayed refreshes (half a second) come due. */
    private static void until(Callable<Boolean> condition) throws Exception {
        // Each poll first advances the main looper by 100 ms, so a refresh delayed by half a
        // second comes due after about five polls.
        Await.until(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return condition.call();
        });
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String row(ListView list, int position, int id) {
        // A row is inflated fresh from the adapter with no view to reuse, so the text reflects the
        // adapter's data for that position whether or not the list has laid it out.
        return text(list.getAdapter().getView(position, null, list), id);
    }

    /**
     * The order matters: the panel is opened from the map's box before the tab is picked and the
     * words typed, then the search button submits them.
     */
    private void search(int tab, String words) {
        screen = Robolectric.buildActivity(BusTripMainActivity.class).setup().get();
        // Fragment order in the manager is relied on: index 0 is the map, index 1 the search
        // panel.
        map = screen.getSupportFragmentManager().getFragments().get(0).getView();
        search = screen.getSupportFragmentManager().getFragments().get(1).getView();
        map.findViewById(R.id.tv_searchbox_home_text).performClick();
        search.findViewById(tab).performClick();
        ((EditText) search.findViewById(R.id.tv_searchbox_home_text)).setText(words);
        search.findViewById(R.id.poi_search_btn).performClick();
    }

    @Test
    public void aLineByNameItsStopsOnTheMapAndInOrder() throws Exception {
        search(R.id.xl_btn, "10");
        ListView lines = search.findViewById(R.id.bus_xl_list);
        until(() -> lines.isShown() && lines.getAdapter().getCount() == 3);
        assertEquals("101路(祖庙-魁奇路)", row(lines, 0, R.id.poi_name_tv));
        assertEquals("108路(祖庙-千灯湖)", row(lines, 1, R.id.poi_name_tv));

        // Clicking the second line shows its details on the map; clicking the details layout then
        // records an intent for the stops screen, which is built from it.
        shadowOf(lines).performItemClick(1);
        until(() -> map.findViewById(R.id.xl_details_layout).isShown());
        assertEquals("108路(祖庙-千灯湖)", text(map, R.id.bus_xl_name_text));
        map.findViewById(R.id.bus_xl_xq_layout).performClick();
        Intent stopsIntent = shadowOf(screen).getNextStartedActivity();
        BusXlTextShowActivity stops = Robolectric.buildActivity(BusXlTextShowActivity.class, stopsIntent).setup().get();
        ListView list = stops.findViewById(R.id.bus_xl_list);
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("桂城", row(list, 3, R.id.poi_name_tv));
        // Picking a stop sets a result intent carrying the serialized stop list, and the first
        // stop's x value is checked.
        shadowOf(list).performItemClick(3);
        @SuppressWarnings("unchecked")
        List<BusStop> picked = (List<BusStop>) shadowOf(stops).getResultIntent().getSerializableExtra("stopList");
        assertEquals(113145600, picked.get(0).getX());

        // the box searches lines again afterwards, not the line last shown, also by the line's full name
        map.findViewById(R.id.tv_searchbox_home_text).performClick();
        ((EditText) search.findViewById(R.id.tv_searchbox_home_text)).setText("137路");
        // The same screen and panel are reused without a rebuild, so this checks that the panel is
        // back in line mode after a line was shown.
        search.findViewById(R.id.poi_search_btn).performClick();
        until(() -> lines.isShown() && lines.getAdapter().getCount() == 2);
        assertEquals("137路(佛山站-祖庙)", row(lines, 0, R.id.poi_name_tv));
    }

    @Test
    public void aStopByNameTheLinesThroughItAndATripFromIt() throws Exception {
        search(R.id.zd_btn, "祖庙");
        ListView stops = search.findViewById(R.id.bus_zd_list);
        until(() -> stops.isShown() && stops.getAdapter().getCount() == 2);
        // The row view is kept so its buttons can be clicked directly; these clicks go to a row
        // inflated outside the list.
        View stop = stops.getAdapter().getView(0, null, stops);
        assertEquals("1.祖庙", text(stop, R.id.poi_name_tv));

        stop.findViewById(R.id.poi_addr_tv1).performClick();
        // The through-lines screen is started later, so the test peeks until an intent is queued
        // and leaves it in the queue for getNextStartedActivity below.
        until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        BusTjxlTextShowActivity through = Robolectric.buildActivity(BusTjxlTextShowActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals(3, ((ListView) through.findViewById(R.id.bus_xl_list)).getAdapter().getCount());

        stop.findViewById(R.id.poi_from_here_btn).performClick();
        Intent trip = shadowOf(screen).getNextStartedActivity();
        // The start-from-here button records an intent to the trip planner with the stop as the
        // start point.
        assertEquals(MapPlanningMainActivity.class.getName(), trip.getComponent().getClassName());
        PoiRcd start = (PoiRcd) trip.getSerializableExtra("startPoi");
        assertEquals(113115500, start.getPoiCoorX(), 0);
        assertEquals(23032000, start.getPoiCoorY(), 0);

        // on the map, a tap on the stop lists the lines through it, and a line opens
        shadowOf(stops).performItemClick(0);
        // Clicking the stop row returns to the map, and the tap below is sent straight to the map
        // fragment at the stop's longitude and latitude.
        until(() -> map.isShown());
        ((BusMapSearchMainFragment) screen.getSupportFragmentManager().getFragments().get(0)).onSingleTap(113.1155, 23.0320);
        ListView lines = map.findViewById(R.id.bus_xl_list);
        // Both the stop details layout and its three through lines must be present before the
        // third row is clicked.
        until(() -> map.findViewById(R.id.zd_details_layout).isShown() && lines.getAdapter().getCount() == 3);
        assertEquals("祖庙途经线路", text(map, R.id.bus_zd_name_text));
        shadowOf(lines).performItemClick(2);
        until(() -> map.findViewById(R.id.xl_details_layout).isShown());
        assertEquals("108路", text(map, R.id.bus_xl_name_text));
    }

    @Test
    public void thePlacesOfAHotCategoryShownOnTheBusMap() throws Exception {
        // The hotFlag extra opens the place list on its own, without a BusTripMainActivity around
        // it.
        BusPoiSearchListActivity places = Robolectric.buildActivity(BusPoiSearchListActivity.class,
                new Intent().putExtra("hotFlag", 1)).setup().get();
        ListView rows = places.findViewById(R.id.poi_search_result_list);
        places.findViewById(R.id.financial_bank_btn).performClick();
        // Position 1 is read below, so the wait asks for more than two rows rather than just a
        // non-empty list.
        until(() -> rows.isShown() && rows.getAdapter().getCount() > 2);
        assertEquals("1.中国银行佛山分行", text(rows.getAdapter().getView(1, null, rows), R.id.poi_name_tv));

        places.findViewById(R.id.poi_map_btn).performClick();
        BusTripMainActivity onMap = Robolectric.buildActivity(BusTripMainActivity.class,
                shadowOf(places).getNextStartedActivity()).setup().get();
        View mapView = onMap.getSupportFragmentManager().getFragments().get(0).getView();
        // The map screen started from the list shows the category's name in its search box once it
        // has refreshed.
        until(() -> text(mapView, R.id.tv_searchbox_home_text).equals("银行"));
    }

    @Test
    public void noLineFound() throws Exception {
        search(R.id.xl_btn, "999");
        // The search for a line number that does not exist is passed when the no-result text
        // becomes visible.
        until(() -> search.findViewById(R.id.tlxx_no_sousuo_text).isShown());
    }
}
