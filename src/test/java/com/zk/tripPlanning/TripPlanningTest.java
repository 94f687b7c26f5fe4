/*
 * Drives the route-planning screens end to end under Robolectric. Each test builds
 * MapPlanningMainActivity with start and end places in its intent, presses the plan button and
 * waits for the asynchronous search. Robolectric only records the intent of the next screen, so
 * the test then builds that screen by hand from it. The place, planning and text helpers keep
 * these steps short, and StandInServer is started once before any test in the class. The tests
 * cover a bus plan with its steps and history, the checks on the two ends and swapping them,
 * picking a place, and a driving route.
 */
package com.zk.tripPlanning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solvano.travel.Await;
import com.solvano.travel.R;
import com.solvano.travel.standin.StandInServer;
import com.torvaren.fscx.database.DataHelper;
import com.torvaren.fscx.database.dao.PoiPointDAO;
import com.torvaren.fscx.mapPlanning.pojo.PoiInfoBaidu;

import net.elbedor.search.PoiRcd;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TripPlanningTest {
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    /**
     * Builds a place from degrees and stores the coordinates multiplied by 1e6: longitude 113.1126
     * becomes about 113112600.0 in poiCoorX, and the latitude goes to poiCoorY.
     */
    private static PoiRcd place(String name, double lon, double lat) {
        PoiRcd poi = new PoiRcd();
        poi.setStrPoiName(name);
        poi.setPoiCoorX(lon * 1e6);
        poi.setPoiCoorY(lat * 1e6);
        return poi;
    }

    /**
     * Passes the two places as the startPoi and endPoi extras, and setup runs the activity through
     * create, start and resume, so it is ready for clicks.
     */
    private static MapPlanningMainActivity planning(PoiRcd start, PoiRcd end) {
        Intent intent = new Intent().putExtra("startPoi", start).putExtra("endPoi", end);
        return Robolectric.buildActivity(MapPlanningMainActivity.class, intent).setup().get();
    }

    /**
     * Reads the text of the view with this id inside a row or layout; the cast fails if the id
     * names a view that is not a TextView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void busPlansWithAChangeTheirStepsAndTheSearchInTheHistory() throws Exception {
        MapPlanningMainActivity screen = planning(place("佛山站", 113.1126, 23.0490), place("千灯湖公园", 113.1521, 23.0472));
        screen.findViewById(R.id.route_btn).performClick();
        ListView plans = screen.findViewById(R.id.poi_route_result_list);
        // The plan search finishes later, so the test polls until exactly one plan is listed and
        // the list is visible instead of reading the adapter at once.
        Await.until(() -> plans.getAdapter().getCount() == 1 && plans.isShown());
        // getView with a null convertView inflates a fresh row, so position 0 can be read without
        // the list having laid out its children.
        View plan = plans.getAdapter().getView(0, null, plans);
        assertEquals("137路公交 --> 108路公交", text(plan, R.id.plan_content));
        assertEquals("换乘 1次", text(plan, R.id.trans_count));

        shadowOf(plans).performItemClick(0);
        // Robolectric only records the intent the item click started, and the details activity is
        // built from it so that it gets the same extras.
        BusToBusMainActivity details = Robolectric.buildActivity(BusToBusMainActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        // The step list is in the second fragment (index 1) of the details screen; the six
        // expected steps run from boarding at the station, through the change at the middle stop,
        // to arrival.
        View list = details.getSupportFragmentManager().getFragments().get(1).getView();
        ListView steps = list.findViewById(R.id.route_list);
        String[] expected = { "在佛山站上车", "乘坐137路公交", "在普君北路下车", "步行到普君北路上车", "乘坐108路公交", "到达千灯湖" };
        assertEquals(expected.length, steps.getAdapter().getCount());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], text(steps.getAdapter().getView(i, null, steps), R.id.content_route));
        }

        // A fresh planning screen without extras shows the search history, and its first row must
        // be the search just made, with tabs on both sides of the word between start and end.
        MapPlanningMainActivity again = Robolectric.buildActivity(MapPlanningMainActivity.class).setup().get();
        ListView history = again.findViewById(R.id.poi_history_list);
        assertEquals("佛山站\t到\t千灯湖公园", text(history.getAdapter().getView(0, null, history), R.id.startTv));
    }

    @Test
    public void aPlanNeedsTwoDifferentEndsAndSwappingSearchesTheWayBack() throws Exception {
        PoiRcd station = place("佛山站", 113.1126, 23.0490);
        MapPlanningMainActivity screen = Robolectric.buildActivity(MapPlanningMainActivity.class).setup().get();
        // Without extras neither end is set, so the button only shows the toast asking for both
        // ends.
        screen.findViewById(R.id.route_btn).performClick();
        assertEquals("请选择起点和终点", ShadowToast.getTextOfLatestToast());

        // Two separate PoiRcd objects with the same name and coordinates count as one place and
        // give the toast that start and end may not be the same.
        planning(station, place("佛山站", 113.1126, 23.0490)).findViewById(R.id.route_btn).performClick();
        assertEquals("规划起止点不能是同一地点", ShadowToast.getTextOfLatestToast());

        // nothing within a walk of 平洲港: no plan
        MapPlanningMainActivity far = planning(station, place("平洲港", 113.2130, 23.0110));
        // The swap button exchanges the ends, so the start label shows the former end, and the
        // reversed search ends with the no-data view shown.
        far.findViewById(R.id.change_poi_position_btn).performClick();
        assertEquals("平洲港", ((TextView) far.findViewById(R.id.start_location_btn)).getText().toString());
        Await.until(() -> far.findViewById(R.id.no_data_tv).isShown());
    }

    @Test
    public void aPlaceIsPickedBySearchAsMyPositionOrAmongTheFavourites() throws Exception {
        PoiSearchActivity picker = Robolectric.buildActivity(PoiSearchActivity.class).setup().get();
        ((EditText) picker.findViewById(R.id.tv_searchbox_home_text)).setText("千灯湖");
        ListView found = picker.findViewById(R.id.poi_search_result_list);
        // Typing into the search box is enough to start the search; the test presses no button
        // before it waits for the two results.
        Await.until(() -> found.getAdapter().getCount() == 2 && found.isShown());
        // Clicking the second result (index 1) returns that place in the poi extra and finishes
        // the picker.
        shadowOf(found).performItemClick(1);
        assertTrue(picker.isFinishing());
        assertEquals("千灯湖公园", ((PoiRcd) shadowOf(picker).getResultIntent().getSerializableExtra("poi")).getStrPoiName());

        PoiSearchActivity mine = Robolectric.buildActivity(PoiSearchActivity.class).setup().get();
        // Choosing my position puts a place with that name into the result intent, while the
        // result code stays RESULT_CANCELED, as the next two assertions require.
        mine.findViewById(R.id.my_loc_tv).performClick();
        assertEquals("我的位置", ((PoiRcd) shadowOf(mine).getResultIntent().getSerializableExtra("poi")).getStrPoiName());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(mine).getResultCode());

        PoiPointDAO favourites = new PoiPointDAO();
        SQLiteDatabase db = DataHelper.getInstance(mine).getWritableDatabase();
        // The favourites table is created through the DAO on the app's writable database before
        // the insert, and FavSelectedActivity is built only afterwards, so its list already holds
        // the row.
        favourites.onCreate(db);
        favourites.insertSingleData(db, place("祖庙", 113.1147, 23.0327));
        FavSelectedActivity fav = Robolectric.buildActivity(FavSelectedActivity.class).setup().get();
        ListView rows = fav.findViewById(R.id.fav_listview);
        // Rows are numbered from one although positions count from zero: position 0 shows 1.祖庙.
        assertEquals("1.祖庙", text(rows.getAdapter().getView(0, null, rows), R.id.poi_name_tv));
        shadowOf(rows).performItemClick(0);
        assertEquals("祖庙", ((PoiRcd) shadowOf(fav).getResultIntent().getSerializableExtra("poi")).getStrPoiName());
    }

    @Test
    public void aDrivingRouteAndItsStepsSectionBySection() throws Exception {
        MapPlanningMainActivity screen = planning(place("祖庙", 113.1147, 23.0327), place("千灯湖公园", 113.1521, 23.0472));
        ((RadioButton) screen.findViewById(R.id.subway_method_radio)).setChecked(true);
        screen.findViewById(R.id.route_btn).performClick();
        // peek leaves the started intent in place while the test polls for the asynchronous
        // search, and getNextStartedActivity then takes it.
        Await.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent route = shadowOf(screen).getNextStartedActivity();
        assertEquals(SelfDrivingMainActivity.class.getName(), route.getComponent().getClassName());
        PoiInfoBaidu start = (PoiInfoBaidu) route.getSerializableExtra("startPoi");
        // The tolerance of 0.02 degrees lets the start that is handed on differ slightly from the
        // coordinates given to place().
        assertEquals(113.1147, start.getLocation().getLongitude(), 0.02);
        assertEquals(23.0327, start.getLocation().getLatitude(), 0.02);

        SelfDrivingMainActivity driving = Robolectric.buildActivity(SelfDrivingMainActivity.class, route).setup().get();
        // As with the bus plan, the step list is in the second fragment, and the text of its first
        // step ends with the drive-to-destination instruction.
        View list = driving.getSupportFragmentManager().getFragments().get(1).getView();
        assertEquals("祖庙 到 千灯湖公园", text(list, R.id.poi_title_tv));
        ListView steps = list.findViewById(R.id.route_list);
        assertTrue(text(steps.getAdapter().getView(0, null, steps), R.id.content_route).endsWith("驾车前往终点"));

        list.findViewById(R.id.section_view_btn).performClick();
        // The section button starts SectionActivity, whose first fragment shows one step at a
        // time; after next is pressed, the shown step must contain the same drive-to-destination
        // text.
        SectionActivity sections = Robolectric.buildActivity(SectionActivity.class, shadowOf(driving).getNextStartedActivity()).setup().get();
        View section = sections.getSupportFragmentManager().getFragments().get(0).getView();
        section.findViewById(R.id.btn_buslinedetail_map_next_step).performClick();
        assertTrue(text(section, R.id.tv_buslinedetail_map_route_info).contains("驾车前往终点"));
    }
}
