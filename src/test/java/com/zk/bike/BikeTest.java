/*
 * Tests the bike-station screen under Robolectric. The tests cover the nearest-first station list,
 * a name search that narrows the list or empties it, a station's map panel with its district
 * rules, and the route tabs opened from a row's navigation link. Before each test a fresh
 * BikeActivity is built, and the list is taken from inside its PullDownView. The helpers read a
 * row's text by adapter position and count data rows without headers and footers. Each test first
 * waits for the two initial stations.
 */
package com.zk.bike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solvano.travel.Await;
import com.solvano.travel.R;
import com.solvano.travel.Ui;
import com.solvano.travel.standin.StandInServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BikeTest {
    private BikeActivity bikes;
    private ListView stations;

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Before
    public void open() throws Exception {
        bikes = Robolectric.buildActivity(BikeActivity.class).setup().get();
        // The ListView sits inside the custom PullDownView, so it is reached through getListView
        // rather than by its own id.
        stations = ((com.zk.view.PullDownView) bikes.findViewById(R.id.lv_query_result)).getListView();
    }

    private String text(int row, int id) {
        // Renders the row afresh through the adapter on each call, so the text reflects the
        // adapter's current data.
        return ((TextView) stations.getAdapter().getView(row, null, stations).findViewById(id)).getText().toString();
    }

    private int rows() {
        return stations.getAdapter().getCount() - stations.getHeaderViewsCount() - stations.getFooterViewsCount();
    }

    @Test
    public void stationsNearMyPositionNearestFirst() throws Exception {
        Await.until(() -> rows() == 2);
        assertEquals(" 禅城区:CC002  汾江中路站", text(0, R.id.tv_title));
        assertEquals(" 可借5辆 可还20辆", text(0, R.id.tv_des));
        // Only the metre suffix is checked, because the figure depends on the current position.
        assertTrue(text(1, R.id.tv_distance).endsWith("米"));
    }

    @Test
    public void stationsOfADistrictByName() throws Exception {
        Await.until(() -> rows() == 2);
        // The name search replaces the initial nearby list; the wait that follows expects a single
        // matching station.
        Ui.type(bikes, R.id.et_stationname, "季华");
        bikes.findViewById(R.id.btn_query).performClick();
        Await.until(() -> rows() == 1);
        assertEquals(" 禅城区:CC003  季华园站", text(0, R.id.tv_title));

        Ui.type(bikes, R.id.et_stationname, "千灯湖");
        bikes.findViewById(R.id.btn_query).performClick();
        // A name that matches nothing leaves zero rows, shows a toast and makes the no_data view
        // visible.
        Await.until(() -> rows() == 0);
        assertEquals("没有找到站点", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, bikes.findViewById(R.id.no_data).getVisibility());
    }

    @Test
    public void aStationsPanelItsWalkingRouteAndTheDistrictsRules() throws Exception {
        Await.until(() -> rows() == 2);
        // Adapter position 1 is the second station of the nearby list.
        shadowOf(stations).performItemClick(1);
        BikeMsgShowActivity map = Robolectric.buildActivity(BikeMsgShowActivity.class, shadowOf(bikes).getNextStartedActivity()).setup().get();
        // The panel text fills asynchronously, so the wait is for any text before the station name
        // is checked.
        Await.until(() -> ((TextView) map.findViewById(R.id.tv_msg)).getText().length() > 0);
        assertTrue(((TextView) map.findViewById(R.id.tv_msg)).getText().toString().contains("祖庙站"));

        map.findViewById(R.id.tv_rule).performClick();
        Intent rules = shadowOf(map).getNextStartedActivity();
        MsgDetailActivity detail = Robolectric.buildActivity(MsgDetailActivity.class, rules).setup().get();
        TextView title = (TextView) detail.findViewById(R.id.tv_msgtitle);
        Await.until(() -> title.getText().length() > 0);
        assertEquals("禅城区公共自行车租车规则", title.getText().toString());
    }

    @Test
    public void navigationFromTheListStartsOnTheWalkingRoute() throws Exception {
        Await.until(() -> rows() == 2);
        stations.getAdapter().getView(1, null, stations).findViewById(R.id.txt_navigation).performClick();
        BikeMsgShowActivity map = Robolectric.buildActivity(BikeMsgShowActivity.class, shadowOf(bikes).getNextStartedActivity()).setup().get();
        // Opened from a row's navigation link, the map shows its navigation layout with the
        // walking tab marked: walk_liner visible and drive_liner invisible.
        Await.until(() -> map.findViewById(R.id.lay_navigation).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, map.findViewById(R.id.walk_liner).getVisibility());
        assertEquals(View.INVISIBLE, map.findViewById(R.id.drive_liner).getVisibility());

        // after two more tabs, only the last one is highlighted
        map.findViewById(R.id.drive).performClick();
        map.findViewById(R.id.bike).performClick();
        // Each tab's liner view is its marker. After drive and then bike are clicked, only
        // bike_liner stays visible. The drive tab's text returns to black while the bike tab's
        // text turns green.
        for (int liner : new int[] {R.id.walk_liner, R.id.drive_liner, R.id.transfer_liner}) {
            assertEquals(View.INVISIBLE, map.findViewById(liner).getVisibility());
        }
        assertEquals(View.VISIBLE, map.findViewById(R.id.bike_liner).getVisibility());
        int plain = map.getResources().getColor(R.color.black), green = map.getResources().getColor(R.color.green_btn);
        assertEquals(plain, ((TextView) map.findViewById(R.id.drive)).getCurrentTextColor());
        assertEquals(green, ((TextView) map.findViewById(R.id.bike)).getCurrentTextColor());
    }
}
