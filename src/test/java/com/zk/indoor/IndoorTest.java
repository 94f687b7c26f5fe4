/*
 * Tests the indoor station screens under Robolectric: the hub list in IndoorInitActivity, the
 * download offered when a hub's data is missing, routes between two points picked in the POI
 * search with the swap of start and end, and the exits with their bus lines. Before each test the
 * static state of MapDataService and IModel is reset, and a new hub list is waited on until its
 * categories and records are loaded. enter() then opens IndoorActivity for the first hub, 祖庙站,
 * downloading its data through CommonSettingLxMap first when the hub list offers that instead. The
 * route popup is its own window, so its views are looked up among all root views rather than in
 * the activity.
 */
package com.zk.indoor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.solvano.travel.Await;
import com.solvano.travel.R;
import com.solvano.travel.standin.StandInServer;
import com.torvaren.fscx.commonSet.CommonSettingLxMap;
import com.torvaren.fscx.commonSet.CommonSettingLxMapFra;

import net.elbedor.indoornavi.IModel;
import net.elbedor.util.FileUtil;
import net.elbedor.util.MapDataService;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IndoorTest {
    /**
     * Rebuilt by open() before every test; enter() and the offer test click its enter button.
     */
    private IndoorInitActivity hubs;

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Before
    public void open() throws Exception {
        // as on a fresh start: the hub list is read again, with this test's storage (its folders
        // made first, as the map data service does, for a parse still running from the last test)
        FileUtil.initMapDataPath(RuntimeEnvironment.getApplication());
        // Reset by hand: being static, they are not cleared by building a new activity.
        MapDataService.isInitIStation = false;
        IModel.base_dataPath = null;
        hubs = Robolectric.buildActivity(IndoorInitActivity.class).setup().get();
        Spinner categories = (Spinner) hubs.findViewById(R.id.hub_cate_sp);
        // Three categories and a non-null record list mean the hub list is far enough along for
        // enter() and the offer test to find 祖庙站.
        Await.until(() -> categories.getAdapter().getCount() == 3 && MapDataService.getRcds() != null);
    }

    /** Enters the station shown first (祖庙站) and, if its data is missing, downloads it from the offered screen. */
    private IndoorActivity enter() throws Exception {
        hubs.findViewById(R.id.hub_enter_btn).performClick();
        // peekNextStartedActivity leaves the intent queued; null means the click showed the
        // download offer instead of opening the map.
        if (shadowOf(hubs).peekNextStartedActivity() == null) {
            Dialog offer = ShadowDialog.getLatestDialog();
            // In this dialog the negative button is the one that starts the download screen, as
            // withoutTheHubDataTheDownloadIsOffered asserts.
            offer.findViewById(R.id.negativeButton).performClick();
            CommonSettingLxMap download = Robolectric.buildActivity(CommonSettingLxMap.class, shadowOf(hubs).getNextStartedActivity()).setup().get();
            // Every fragment is cast to CommonSettingLxMapFra; only the one with flag 2, matching
            // the selectedTab extra of 2 that the hub list sends, and with a view gets the click
            // on its first row.
            for (Fragment f : download.getSupportFragmentManager().getFragments()) {
                if (((CommonSettingLxMapFra) f).flag == 2 && f.getView() != null) {
                    ListView stations = (ListView) f.getView().findViewById(R.id.down_city_list);
                    stations.performItemClick(null, 0, 0);
                }
            }
            // the data file shows up while it is unzipped; the zip goes once it is whole
            Await.until(() -> MapDataService.downLoadMapDataIsExist("祖庙站", 2)
                    && !new java.io.File(MapDataService.getIModelByName("祖庙站").zipPath).exists());
            // With the data in place the same click now starts IndoorActivity, whose intent is
            // taken below.
            hubs.findViewById(R.id.hub_enter_btn).performClick();
        }
        IndoorActivity map = Robolectric.buildActivity(IndoorActivity.class, shadowOf(hubs).getNextStartedActivity()).setup().get();
        return map;
    }

    @Test
    public void withoutTheHubDataTheDownloadIsOffered() throws Exception {
        // Deleting the data first makes the offer appear however earlier tests left the storage.
        MapDataService.deleteMapDataByRcdName("祖庙站", 2);
        hubs.findViewById(R.id.hub_enter_btn).performClick();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("要查看祖庙站室内图，需要先下载该数据，现在是否下载?", ((TextView) offer.findViewById(R.id.message)).getText().toString());
        offer.findViewById(R.id.negativeButton).performClick();
        Intent download = shadowOf(hubs).getNextStartedActivity();
        assertEquals(CommonSettingLxMap.class.getName(), download.getComponent().getClassName());
        // The tab number matches the flag-2 fragment that enter() clicks in.
        assertEquals(2, download.getIntExtra("selectedTab", 0));
    }

    /** A view of the route popup, among the windows on the screen. */
    private static View popup(int id) {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        // Every root window is searched, dialogs and popups included, and the first that has a
        // view with the id wins.
        for (String name : windows.getViewRootNames()) {
            View view = windows.getRootView(name).findViewById(id);
            if (view != null) return view;
        }
        // Reached when no window holds the view, for instance before routePop has shown the popup.
        throw new AssertionError("no popup");
    }

    private static String text(int id) {
        return ((TextView) popup(id)).getText().toString();
    }

    /** Picks a point from the POI search that the start or end field opens, on the given floor tab. */
    private void pick(IndoorActivity map, int field, int row) throws Exception {
        popup(field).performClick();
        // The intent is taken so the POI search is built with the extras the field put into it.
        Intent search = shadowOf(map).getNextStartedActivity();
        IndoorPoiSearchActivity places = Robolectric.buildActivity(IndoorPoiSearchActivity.class, search).setup().get();
        // Only the first floor list is used, and row counts from its top.
        ListView first = (ListView) places.findViewById(R.id.floor_lv);
        shadowOf(first).performItemClick(row);
        // receiveResult delivers the result to the map's onActivityResult with the search intent's
        // request code, which is what sends it to the start or the end field.
        shadowOf(map).receiveResult(search, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
    }

    @Test
    public void aRouteBetweenTwoPlacesAndTheSwap() throws Exception {
        IndoorActivity map = enter();
        // The map's floor list fills later; two floors mean the station data has been read.
        Await.until(() -> ((ListView) map.findViewById(R.id.lv_floor)).getAdapter().getCount() == 2);
        // Called with a null view to show the route popup whose buttons are looked up below.
        map.routePop(null);
        popup(R.id.route_btn).performClick();
        // Asking for a route with no start picked only shows a toast.
        assertEquals("请输入起点!", ShadowToast.getTextOfLatestToast());

        // the list puts the exits (labels) first, then the places by their pinyin
        pick(map, R.id.start_location_btn, 0);
        pick(map, R.id.end_location_btn, 3);
        assertEquals("A出口", text(R.id.start_location_btn));
        assertEquals("售票机", text(R.id.end_location_btn));
        // The swap exchanges the two labels, as the assertions after it check.
        popup(R.id.change_poi_position_btn).performClick();
        assertEquals("售票机", text(R.id.start_location_btn));
        assertEquals("A出口", text(R.id.end_location_btn));

        // Row 3 again as the end, while the start is now 售票机, makes both points the same.
        pick(map, R.id.end_location_btn, 3);
        popup(R.id.route_btn).performClick();
        assertEquals("起点，终点位置不能相同!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theExitsWithTheirBuses() throws Exception {
        IndoorActivity map = enter();
        map.findViewById(R.id.trafficInfo).performClick();
        TrafficActivity buses = Robolectric.buildActivity(TrafficActivity.class, shadowOf(map).getNextStartedActivity()).setup().get();
        ExpandableListView exits = (ExpandableListView) buses.findViewById(R.id.trafficInfo);
        // Two exits, the first of them with two bus lines.
        assertEquals(2, exits.getExpandableListAdapter().getGroupCount());
        assertEquals(2, exits.getExpandableListAdapter().getChildrenCount(0));
        View line = exits.getExpandableListAdapter().getChildView(0, 0, false, null, exits);
        assertEquals("魁奇路|祖庙", ((TextView) line.findViewById(android.R.id.text2)).getText().toString());
        // Group 1's label begins with the exit name; the text after it is not checked.
        assertTrue(((TextView) exits.getExpandableListAdapter().getGroupView(1, false, null, exits)
                .findViewById(android.R.id.text1)).getText().toString().startsWith("B出口"));
    }
}
