/*
 * Drives the subway screens of DtcxTabMain under Robolectric: zooming the line map, a transfer
 * query from two picked stations through its step list onto the map, a query from a station to
 * itself, a query the server rejects, and the first-and-last-train and headway lists. Each test
 * gets a freshly set-up DtcxTabMain and reaches a tab's views through the fragment manager. A
 * screen that a click opens is built from the intent Robolectric recorded for it. A picker's
 * result is handed back by calling onActivityResult directly, so start and destination can be
 * chosen in turn on the same query tab.
 */
package com.zk.dtcx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.solvano.travel.Await;
import com.solvano.travel.R;
import com.solvano.travel.Ui;
import com.solvano.travel.standin.StandInServer;

import net.elbedor.MapView;
import net.elbedor.layer.GraphicsLayer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SubwayTest {
    /**
     * Replaced before every test by open(), so no tab state carries from one test to the next.
     */
    private DtcxTabMain main;

    @BeforeClass
    public static void server() throws Exception {
        // Runs once for the class, before the first activity is built, so the server is up before
        // any screen that queries it exists.
        StandInServer.start();
    }

    @Before
    public void open() {
        // setup() takes the activity through create, start and resume, so its fragments are
        // attached and have views when tab() looks for them.
        main = Robolectric.buildActivity(DtcxTabMain.class).setup().get();
    }

    private View tab(Class<? extends Fragment> type) {
        // The first attached fragment that is an instance of type wins, subclasses included; its
        // view can be null if that fragment made none.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        // Fails the test with the wanted class name when no such tab is attached.
        throw new AssertionError(type.getName());
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void theLineMapZoomsOut() {
        View map = tab(XltFragment.class);
        ZoomControls zoom = (ZoomControls) map.findViewById(R.id.zoomControls1);
        ImageView image = (ImageView) map.findViewById(R.id.imageView_xlt);
        // The width is read before the click because the click replaces the drawable, which must
        // then be a BitmapDrawable; the test relies on child 0 of the ZoomControls being the
        // button that shrinks the image.
        int width = image.getDrawable().getIntrinsicWidth();
        zoom.getChildAt(0).performClick();
        assertTrue(((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() < width);
    }

    /** Picks a station in the picker that the layout opens and hands it back to the screen. */
    private void pick(View layout, int requestCode, int line, int station) throws Exception {
        layout.performClick();
        // getNextStartedActivity takes the intent off Robolectric's queue, so the second pick sees
        // only the picker its own click started.
        Intent request = shadowOf(main).getNextStartedActivity();
        DthsXzActivity picker = Robolectric.buildActivity(DthsXzActivity.class, request).setup().get();
        ExpandableListView lines = (ExpandableListView) picker.findViewById(R.id.dtcx_expandableListView_dths);
        // The picker sets its list's adapter later, so expanding before this would find nothing to
        // expand.
        Await.until(() -> lines.getExpandableListAdapter() != null);
        lines.expandGroup(line);
        shadowOf(lines).performItemClick(line + 1 + station);
        // requestCode 1 fills the start fields and 2 the destination fields, as the two calls
        // below and the names they produce show.
        main.onActivityResult(requestCode, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void transferQueryAsStepsThenByShortestAndOnTheMap() throws Exception {
        View query = tab(DthsFragment.class);
        query.findViewById(R.id.dths_sel_btn).performClick();
        // Nothing is picked yet, so the query button only warns that the start station is missing.
        assertEquals("请选择出发站!", ShadowToast.getTextOfLatestToast());

        pick(query.findViewById(R.id.dtcx_layout_cfz), 1, 0, 3);
        pick(query.findViewById(R.id.dtcx_layout_mdz), 2, 2, 2);
        assertEquals("祖庙", text(query, R.id.dtcx_text_cfz1));
        assertEquals("越秀公园", text(query, R.id.dtcx_text_mdz1));

        DtshXzTextShowActivity steps = Robolectric.buildActivity(DtshXzTextShowActivity.class,
                Ui.opened(main, R.id.dths_sel_btn)).setup().get();
        View page = steps.getWindow().getDecorView();
        assertEquals("从祖庙站上车，乘坐广佛线（往西朗方向），坐8站", text(page, R.id.xlzd_show_text1));
        assertEquals("在西朗站换乘1号线（往公园前方向），坐8站", text(page, R.id.xlzd_show_text2));
        assertEquals("在公园前站换乘2号线（往广州火车站方向），坐2站", text(page, R.id.xlzd_show_text3));
        // The total is the sum of the three legs: 8 + 8 + 2 = 18 stations.
        assertEquals("到达越秀公园站，全程18站", text(page, R.id.xlzd_show_text4));
        assertEquals(View.GONE, page.findViewById(R.id.xlzd_text_show_layout4).getVisibility());

        // The handler is called with a null view instead of through a click; the map screen's
        // intent is started later, hence the wait.
        steps.mapBtnClicked(null);
        Await.until(() -> shadowOf(steps).peekNextStartedActivity() != null);
        DthsMapActivity map = Robolectric.buildActivity(DthsMapActivity.class, shadowOf(steps).getNextStartedActivity()).setup().get();
        // The load callback is fired by hand so the route is drawn onto the map before its layers
        // are counted.
        map.onMapLoadFinish();
        // The route is expected on the topmost layer, the last in the array.
        GraphicsLayer[] layers = ((MapView) map.findViewById(R.id.dths_map)).getLayers();
        // markers at the start, the two transfers and the end; one line a leg
        assertEquals(7, layers[layers.length - 1].getNumberOfGraphics());
    }

    @Test
    public void theSameStationIsAJourneyOfNoStations() throws Exception {
        View query = tab(DthsFragment.class);
        pick(query.findViewById(R.id.dtcx_layout_cfz), 1, 1, 0);
        pick(query.findViewById(R.id.dtcx_layout_mdz), 2, 0, 11);
        DtshXzTextShowActivity steps = Robolectric.buildActivity(DtshXzTextShowActivity.class,
                Ui.opened(main, R.id.dths_sel_btn)).setup().get();
        assertEquals("到达西朗站，全程0站", text(steps.getWindow().getDecorView(), R.id.xlzd_show_text1));
    }

    @Test
    public void aFailedQueryShowsNoSteps() throws Exception {
        // The pickers are skipped here: the station ids go straight into the cfz2 and mdz2 text
        // fields that the query button reads.
        View query = tab(DthsFragment.class);
        // station ids that the server doesn't know: it answers with an error
        ((TextView) query.findViewById(R.id.dtcx_text_cfz2)).setText("104");
        ((TextView) query.findViewById(R.id.dtcx_text_mdz2)).setText("999");
        DtshXzTextShowActivity steps = Robolectric.buildActivity(DtshXzTextShowActivity.class,
                Ui.opened(main, R.id.dths_sel_btn)).setup().get();
        // After the error the first step line stays empty.
        assertEquals("", text(steps.getWindow().getDecorView(), R.id.xlzd_show_text1));
    }

    @Test
    public void firstAndLastTrainsAndHeadways() throws Exception {
        ExpandableListView trains = (ExpandableListView) tab(SkbFragment.class).findViewById(R.id.dtcx_expandableListView);
        // The train list's adapter is set once its data has loaded, so the counts are read only
        // after it appears.
        Await.until(() -> trains.getExpandableListAdapter() != null);
        assertEquals(3, trains.getExpandableListAdapter().getGroupCount());
        // Child 3 of group 0 is the position the picker gave as 祖庙; a null convertView makes the
        // adapter inflate a fresh row for the check.
        View zumiao = trains.getExpandableListAdapter().getChildView(0, 3, false, null, trains);
        assertEquals("06:29", text(zumiao, R.id.buddy_listview_child_13));
        assertEquals("23:24", text(zumiao, R.id.buddy_listview_child_24));

        ExpandableListView headways = (ExpandableListView) tab(XcjgFragment.class).findViewById(R.id.dtcx_expandableListView);
        Await.until(() -> headways.getExpandableListAdapter() != null);
        assertEquals(3, headways.getExpandableListAdapter().getGroupCount());
        // Child 2 of group 0 is expected to be the first line's weekend headway row.
        View weekend = headways.getExpandableListAdapter().getChildView(0, 2, false, null, headways);
        assertEquals("周六、周日", text(weekend, R.id.buddy_listview_child_t2_xcjg));
        assertEquals("间隔8分钟", text(weekend, R.id.buddy_listview_child_22_xcjg));
    }
}
