/*
 * Robolectric tests drive the railway tabs screen through delay lookup by station, train-number
 * lookup, ticket sale points and travel knowledge, against the server started once per class. Each
 * test builds a fresh TlxxTabMain in open() and waits for the loading dialog to close, so the
 * station data is ready. pick() clicks a view, checks which activity it started and builds that
 * picker from the same intent. After a row is picked, receive() hands the picker's result back to
 * the tabs screen, which updates the tab's labels. Result and detail screens are then built by
 * hand from the intents the tabs screen started.
 */
package com.zk.tlxx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvano.travel.Await;
import com.solvano.travel.R;
import com.solvano.travel.Ui;
import com.solvano.travel.standin.StandInServer;
import com.zk.airplaneInfo.AirplaneInfoHkzsDetailActivety;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RailwayTest {
    /**
     * Kept so a test can pause, stop and destroy the tabs screen while a query is still running.
     */
    private ActivityController<TlxxTabMain> screen;
    private TlxxTabMain tabs;

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Before
    public void open() throws Exception {
        screen = Robolectric.buildActivity(TlxxTabMain.class).setup();
        tabs = screen.get();
        // the station list is loaded and stored while the loading dialog shows
        Await.until(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private <T extends Fragment> View tab(Class<T> type) {
        // Searches the fragments attached to the tabs screen; when no fragment has the type, the
        // test fails with the class name.
        for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError(type.getName());
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Opens the screen that a click on the view starts for a result, lets it answer and hands the answer back. */
    private Activity pick(View clicked, Class<? extends Activity> picker) {
        clicked.performClick();
        // getNextStartedActivity removes the intent, so a later pick() or Ui.opened sees only
        // starts made after this click.
        Intent request = shadowOf(tabs).getNextStartedActivity();
        assertEquals(picker.getName(), request.getComponent().getClassName());
        return Robolectric.buildActivity(picker, request).setup().get();
    }

    private void receive(Activity picker, Intent started) {
        // Hands over the result code and intent the picker set; passing the intent that started it
        // lets the shadow find the matching request code.
        shadowOf(tabs).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void trainsArrivingInFoshanFromAPickedStationWithTheirStops() throws Exception {
        View zwd = tab(TlxxZwdcxFragment.class);
        Activity picker = pick(zwd.findViewById(R.id.zwd_layout_cfcs), TlxxGetCityActivity.class);
        // The typed filter narrows the station list to a single row.
        Ui.type(picker, R.id.tlxx_city_search, "gl");
        ListView stations = (ListView) picker.findViewById(R.id.tlxx_city_list);
        assertEquals(1, stations.getAdapter().getCount());
        shadowOf(stations).performItemClick(0);
        receive(picker, picker.getIntent());
        assertEquals("桂林北", text(zwd, R.id.zwd_tv_cfcs_value));

        Intent found = Ui.opened(tabs, R.id.zwd_sel_btn);
        TlxxZwdSelActivity list = Robolectric.buildActivity(TlxxZwdSelActivity.class, found).setup().get();
        ListView trains = (ListView) list.findViewById(R.id.trainVoListView);
        // Header and footer rows are subtracted, leaving one train; position 1 is the row read
        // below.
        assertEquals(1, trains.getAdapter().getCount() - trains.getHeaderViewsCount() - trains.getFooterViewsCount());
        View row = trains.getAdapter().getView(1, null, trains);
        assertEquals("K1224（佛山）", text(row, R.id.tlxx_zwd_cc));
        assertEquals("晚点35分钟", text(row, R.id.tlxx_zwd_state_flag));

        // The stops screen is started asynchronously after the click, so the test waits for the
        // started intent.
        shadowOf(trains).performItemClick(1);
        Await.until(() -> shadowOf(list).peekNextStartedActivity() != null);
        TlxxZwdShowCountActivity stops = Robolectric.buildActivity(TlxxZwdShowCountActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        ListView stopList = (ListView) stops.findViewById(R.id.trainListView);
        assertEquals(3, stopList.getAdapter().getCount());
        assertEquals("佛山", text(stopList.getAdapter().getView(2, null, stopList), R.id.tlxx_zwd_count_stationName));
    }

    @Test
    public void leavingFoshanTheArrivalIsPicked() throws Exception {
        View zwd = tab(TlxxZwdcxFragment.class);
        // The zwdcx_cz_btn button sets the departure to the city itself; the arrival picker is
        // only opened, not answered, before zwdcx_jz_btn sets the arrival.
        zwd.findViewById(R.id.zwdcx_cz_btn).performClick();
        assertEquals("佛山", text(zwd, R.id.zwd_tv_cfcs_value));
        pick(zwd.findViewById(R.id.zwd_layout_ddcs), TlxxGetCityActivity.class);
        zwd.findViewById(R.id.zwdcx_jz_btn).performClick();
        assertEquals("佛山", text(zwd, R.id.zwd_tv_ddcs_value));
    }

    @Test
    public void trainNumberQueryWithItsStops() throws Exception {
        View cc = tab(TlxxCccxFragment.class);
        ((TextView) cc.findViewById(R.id.cc_tv_cc_value)).setText("g1302");
        Intent found = Ui.opened(tabs, R.id.cc_sel_btn);
        TlxxCccxSelActivity list = Robolectric.buildActivity(TlxxCccxSelActivity.class, found).setup().get();
        ListView trains = (ListView) list.findViewById(R.id.trainVoListView_cc);
        View row = trains.getAdapter().getView(1, null, trains);
        assertEquals("G1302（南宁东）", text(row, R.id.tlxx_cc_cc));
        assertEquals("高速动车组", text(row, R.id.tlxx_cc_state_flag));

        shadowOf(trains).performItemClick(1);
        Await.until(() -> shadowOf(list).peekNextStartedActivity() != null);
        TlxxCccxShowCountActivity stops = Robolectric.buildActivity(TlxxCccxShowCountActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        ListView stopList = (ListView) stops.findViewById(R.id.trainListView_cc);
        assertEquals(4, stopList.getAdapter().getCount());
        assertEquals("全程运行4小时5分", text(stops.getWindow().getDecorView(), R.id.tlxx_cc_show_count_textview));

        // the screen is left while a query runs: its answer opens nothing
        cc.findViewById(R.id.cc_sel_btn).performClick();
        screen.pause().stop().destroy();
        // Waiting for the dialog to close gives the query's answer time to arrive before checking
        // that nothing was started.
        Await.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, shadowOf(tabs).getNextStartedActivity());
    }

    @Test
    public void salePointsOfACityAndADistrict() throws Exception {
        View kpdsd = tab(TlxxKpdsdcxFragment.class);
        // A query before any city is chosen is refused with a toast.
        kpdsd.findViewById(R.id.kpdsd_sel_btn).performClick();
        assertEquals("请选择市/自治州!", ShadowToast.getTextOfLatestToast());

        Activity picker = pick(kpdsd.findViewById(R.id.kpdsd_layout_cs), TlxxSelectedActivity.class);
        ListView rows = (ListView) picker.findViewById(R.id.car_list);
        // The picker loads its rows asynchronously; two cities are expected before row 0 is
        // picked.
        Await.until(() -> rows.getAdapter().getCount() == 2);
        shadowOf(rows).performItemClick(0);
        receive(picker, picker.getIntent());
        assertEquals("佛山", text(kpdsd, R.id.kpdsd_tv_cs_value));

        // With only the city chosen, the sale-point screen lists four points.
        TlxxKpdsdShowCountActivity all = Robolectric.buildActivity(TlxxKpdsdShowCountActivity.class,
                Ui.opened(tabs, R.id.kpdsd_sel_btn)).setup().get();
        assertEquals(4, ((ListView) all.findViewById(R.id.trainListView_kpdsd)).getAdapter().getCount());

        // The district picker loads six rows asynchronously; picking row 2 narrows the list to one
        // point and adds the district to the title.
        picker = pick(kpdsd.findViewById(R.id.kpdsd_layout_qy), TlxxSelectedActivity.class);
        ListView names = (ListView) picker.findViewById(R.id.car_list);
        Await.until(() -> names.getAdapter().getCount() == 6);
        shadowOf(names).performItemClick(2);
        receive(picker, picker.getIntent());
        TlxxKpdsdShowCountActivity one = Robolectric.buildActivity(TlxxKpdsdShowCountActivity.class,
                Ui.opened(tabs, R.id.kpdsd_sel_btn)).setup().get();
        assertEquals("佛山 - 南海区", text(one.getWindow().getDecorView(), R.id.tlxx_kpdsd_show_count_textview));
        ListView points = (ListView) one.findViewById(R.id.trainListView_kpdsd);
        assertEquals(1, points.getAdapter().getCount());
        assertEquals("桂城火车票代售点", text(points.getAdapter().getView(0, null, points), R.id.tlxx_kpdsd_count_name));
    }

    @Test
    public void travelKnowledgeByGroupWithItsArticle() throws Exception {
        View knowledge = tab(TlxxTlcxzsFragment.class);
        ExpandableListView groups = (ExpandableListView) knowledge.findViewById(R.id.AirplaneListFm);
        Await.until(() -> groups.getExpandableListAdapter() != null);
        assertEquals(3, groups.getExpandableListAdapter().getGroupCount());
        assertEquals(2, groups.getExpandableListAdapter().getChildrenCount(0));
        groups.expandGroup(0);
        // With group 0 expanded, flat position 2 is its second child: position 0 is the group row
        // and 1 the first child.
        shadowOf(groups).performItemClick(2);
        Intent article = shadowOf(tabs).getNextStartedActivity();
        AirplaneInfoHkzsDetailActivety detail = Robolectric.buildActivity(AirplaneInfoHkzsDetailActivety.class, article).setup().get();
        assertEquals("儿童票", text(detail.getWindow().getDecorView(), R.id.news_detail_title));
    }
}
