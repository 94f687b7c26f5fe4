/*
 * Runs the bus app under Robolectric from its splash to the home screen. It checks line search
 * with its history, a line's stations both ways, a station's lines, a line drawn on the map, and
 * transfer plans to a point picked by long press. Each test starts from the home screen that
 * start() opens after the splash copies its database, and leave() closes it with back presses. Map
 * overlays and listeners are read from private fields by reflection.
 */
package com.telmelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.solvano.travel.Await;
import com.solvano.travel.R;
import com.solvano.travel.Ui;
import com.telmelia.activity.EditAndHistoryActivity;
import com.telmelia.activity.MainActivity;
import com.telmelia.activity.MapActivity;
import com.telmelia.activity.SplashActivity;
import com.telmelia.view.fragment.circuit.Activity_Circuit;
import com.telmelia.view.fragment.site.Activity_Site;
import com.telmelia.view.fragment.transfer.Activity_Transfer;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BusAppTest {
    /**
     * Kept so leave() can drive the home screen through pause, stop and destroy.
     */
    private ActivityController<MainActivity> homeScreen;
    private MainActivity home;

    /** The splash copies the bus database, then opens the bus home. */
    @Before
    public void start() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The copy runs in the background, so the wait needs both a non-empty database file and
        // the next screen to have been started.
        File db = new File(RuntimeEnvironment.getApplication().getFilesDir(), "INTO");
        Await.until(() -> db.length() > 0 && shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        homeScreen = Robolectric.buildActivity(MainActivity.class, next).setup();
        home = homeScreen.get();
    }

    /** Leaves the bus app the way the user does: back twice (once within two seconds of the last time). */
    @After
    public void leave() {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        home.onKeyUp(KeyEvent.KEYCODE_BACK, back);
        // The first press alone ends the screen when a back came less than two seconds earlier;
        // otherwise the second press does. Either way the screen must be finishing.
        if (!home.isFinishing()) home.onKeyUp(KeyEvent.KEYCODE_BACK, back);
        assertTrue(home.isFinishing());
        homeScreen.pause().stop().destroy();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aLineFoundByNameWithItsStationsBothWays() throws Exception {
        // the search that the line tab opens
        Intent lineSearch = new Intent(home, EditAndHistoryActivity.class)
                .putExtra("title", "线路").putExtra("type", "线路").putExtra("action", "com.telmelia.view.views.Circuit.myReceiver");
        // The action extra names the receiver that the pick is broadcast to, so the pick is read
        // back from the application's broadcast list.
        EditAndHistoryActivity search = Robolectric.buildActivity(EditAndHistoryActivity.class, lineSearch).setup().get();
        Ui.type(search, R.id.search_edit, "101");
        ListView found = (ListView) search.findViewById(R.id.edit_relevance);
        Await.until(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1);
        shadowOf(found).performItemClick(0);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast carries the pick in its edit extra, as the row text with its #1
        // suffix.
        String picked = sent.get(sent.size() - 1).getStringExtra("edit");
        assertEquals("101路(祖庙-魁奇路)#1", picked);
        // the pick is kept in the history
        EditAndHistoryActivity again = Robolectric.buildActivity(EditAndHistoryActivity.class, lineSearch).setup().get();
        ListView history = (ListView) again.findViewById(R.id.edit_history);
        // A fresh search screen shows exactly one history row, the pick just made.
        assertEquals(1, history.getAdapter().getCount());

        Intent line = new Intent(home, Activity_Circuit.class).putExtra("线路", picked);
        Activity_Circuit stations = Robolectric.buildActivity(Activity_Circuit.class, line).setup().get();
        // The screen trims the pick to the line name and shows the direction towards the last
        // station, 魁奇路.
        assertEquals("101路", text(stations, R.id.LineName));
        assertEquals("开往魁奇路", text(stations, R.id.circuit_zheng));
        ListView list = (ListView) stations.findViewById(R.id.circuit_list_lv);
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("祖庙", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.site_name)).getText().toString());
        // The reverse button flips the order, so the first row becomes the former last station.
        stations.findViewById(R.id.circuit_fan).performClick();
        assertEquals("魁奇路", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.site_name)).getText().toString());
    }

    @Test
    public void theLinesThroughAStationAndGoingFromIt() throws Exception {
        Intent intent = new Intent(home, Activity_Site.class).putExtra("站点", "祖庙#1");
        Activity_Site site = Robolectric.buildActivity(Activity_Site.class, intent).setup().get();
        ListView lines = (ListView) site.findViewById(R.id.site_road);
        // Three lines pass 祖庙. The go button then carries the station to home, and the test idles
        // the main looper before reading home's start field.
        assertEquals(3, lines.getAdapter().getCount());
        site.findViewById(R.id.btn_site_go).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("祖庙", text(home, R.id.start_place));
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object of, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, not its superclasses, so the
        // field must be declared there.
        java.lang.reflect.Field f = of.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(of);
    }

    /** Picks the first line that the search from the line tab's field finds; its screen opens. */
    private Activity_Circuit pickLine(String words) throws Exception {
        // Clicking the field starts the search from home. The pick then makes home start the line
        // screen, which Ui.open reads off home's started intents.
        home.findViewById(R.id.show_circuit_text).performClick();
        EditAndHistoryActivity search = Ui.open(home, EditAndHistoryActivity.class);
        Ui.type(search, R.id.search_edit, words);
        ListView found = (ListView) search.findViewById(R.id.edit_relevance);
        Await.until(() -> found.getAdapter() != null && found.getAdapter().getCount() > 0);
        shadowOf(found).performItemClick(0);
        return Ui.open(home, Activity_Circuit.class);
    }

    @Test
    public void aLinePickedInTheSearchOpensItsScreenEachTime() throws Exception {
        // a search left without a pick
        home.findViewById(R.id.show_circuit_text).performClick();
        // Ui.open takes the started intent off the queue, so each later pick is checked against
        // its own screen.
        Ui.open(home, EditAndHistoryActivity.class).finish();
        // The abandoned search must not block the picks that follow, and each pick opens the line
        // it named.
        assertEquals("137路", text(pickLine("137"), R.id.LineName));
        assertEquals("108路", text(pickLine("108"), R.id.LineName));
    }

    @Test
    public void aLineOnTheMapThroughItsStationsInOrder() throws Exception {
        Activity_Circuit line = pickLine("137");
        line.findViewById(R.id.showMap).performClick();
        MapActivity map = Ui.open(line, MapActivity.class);
        com.baidu.mapapi.map.BaiduMap baidu = ((com.baidu.mapapi.map.MapView) field(map, "mMapView")).getMap();
        List<Object> overlays = field(baidu, "overlays");
        // The route polyline is read as the first overlay, and the start and end markers as the
        // next two.
        com.baidu.mapapi.map.Polyline route = (com.baidu.mapapi.map.Polyline) overlays.get(0);
        // 佛山站, 汾江中路, 普君北路, 祖庙
        assertEquals(4, route.getPoints().size());
        assertEquals(23.049, route.getPoints().get(0).latitude, 1e-6);
        assertEquals(113.1203, route.getPoints().get(2).longitude, 1e-6);
        assertEquals(23.032, route.getPoints().get(3).latitude, 1e-6);
        // The map centres between the ends: (23.049 + 23.032) / 2 = 23.0405.
        assertEquals(23.0405, baidu.getMapStatus().target.latitude, 1e-6);
        com.baidu.mapapi.map.Marker start = (com.baidu.mapapi.map.Marker) overlays.get(1);
        com.baidu.mapapi.map.Marker end = (com.baidu.mapapi.map.Marker) overlays.get(2);
        assertEquals("起点", start.getTitle());
        // Each marker sits on the matching end of the polyline, with its own title and icon.
        assertEquals(route.getPoints().get(0), start.getPosition());
        assertEquals(R.drawable.icon_start, start.getIcon().resourceId);
        assertEquals("终点", end.getTitle());
        assertEquals(route.getPoints().get(3), end.getPosition());
        assertEquals(R.drawable.icon_end, end.getIcon().resourceId);
    }

    @Test
    public void transitPlansFromAStationByNameToAPointPickedOnTheMap() throws Exception {
        Intent intent = new Intent(home, Activity_Site.class).putExtra("站点", "佛山站#6");
        // Going from 佛山站 fills home's start field before the end is picked.
        Robolectric.buildActivity(Activity_Site.class, intent).setup().get().findViewById(R.id.btn_site_go).performClick();
        home.findViewById(R.id.transfer_btn_showmap_end).performClick();
        MapActivity pick = Ui.open(home, MapActivity.class);
        com.baidu.mapapi.map.BaiduMap baidu = ((com.baidu.mapapi.map.MapView) field(pick, "mMapView")).getMap();
        shadowOf(Looper.getMainLooper()).idle();
        // the map centres on my position
        assertTrue(baidu.getMapStatus().target.latitude < 24);
        ((com.baidu.mapapi.map.BaiduMap.OnMapLongClickListener) field(baidu, "onMapLongClickListener"))
                .onMapLongClick(new com.baidu.mapapi.model.LatLng(23.0472, 113.1521));
        // The long press goes straight to the listener the map stored. Idling then delivers the
        // picked point to home as the end field.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("佛山站", text(home, R.id.start_place));
        assertEquals("选取的位置", text(home, R.id.end_place));

        // Walks up from the start field until an ancestor holds the submit button, which sits in
        // the panel around the fields.
        android.view.View transfer = home.findViewById(R.id.start_place);
        while (transfer.findViewById(R.id.rl_but_submit) == null) transfer = (android.view.View) transfer.getParent();
        transfer.findViewById(R.id.rl_but_submit).performClick();
        Activity_Transfer plans = Ui.open(home, Activity_Transfer.class);
        // The wait view hides once the plans have answered. The header joins start and end with
        // fixed spacing.
        Await.until(() -> plans.findViewById(R.id.wait).getVisibility() != android.view.View.VISIBLE);
        assertEquals("佛山站    至    选取的位置", text(plans, R.id.transfer_Plan_startAndEnd));

        // to a place the map does not know, all three plans answer empty and the wait ends
        Intent unknown = new Intent(home, Activity_Transfer.class).putExtra("起始地", "佛山站").putExtra("目的地", "无此地");
        Activity_Transfer none = Robolectric.buildActivity(Activity_Transfer.class, unknown).setup().get();
        Await.until(() -> none.findViewById(R.id.wait).getVisibility() != android.view.View.VISIBLE);
        assertEquals("抱歉，未找到结果", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // an answer that comes after the screen has closed is dropped
        shadowOf(Looper.getMainLooper()).pause();
        // With the main looper paused, the screen runs its whole life before any queued answer is
        // delivered. idle then delivers them, and the test passes only if nothing throws.
        Robolectric.buildActivity(Activity_Transfer.class, unknown).create().start().resume().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
