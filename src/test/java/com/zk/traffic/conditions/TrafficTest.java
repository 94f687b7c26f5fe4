/*
 * Robolectric tests drive the traffic screen's pages: road conditions by name, peak forecasts,
 * subscriptions, traffic index tables, highway events and travel news, against the server started
 * once per class. A fresh TrafficMain is built before each test. page() finds a fragment by type,
 * and if asked by its category argument, searching depth first through each fragment's child
 * fragments so nested tab pages can be reached. List checks leave out header and footer rows, and
 * asynchronous answers are awaited with Await.until.
 */
package com.zk.traffic.conditions;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.solvano.travel.Await;
import com.solvano.travel.R;
import com.solvano.travel.Ui;
import com.solvano.travel.standin.StandInServer;
import com.torvaren.fscx.component.CustomListView;

import net.elbedor.MapView;
import net.elbedor.layer.GraphicsLayer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrafficTest {
    private TrafficMain main;

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Before
    public void open() {
        main = Robolectric.buildActivity(TrafficMain.class).setup().get();
    }

    /** The fragment of that type (and category argument, if given) among the pages and their pages. */
    private <T extends Fragment> T page(FragmentManager manager, Class<T> type, String category) {
        // A manager with no fragment list is skipped, as are null entries below, instead of
        // failing the search.
        if (manager.getFragments() == null) return null;
        for (Fragment f : manager.getFragments()) {
            if (f == null) continue;
            // With a category given, the fragment's arguments must also hold an equal value under
            // category.
            if (type.isInstance(f) && (category == null || category.equals(f.getArguments().getSerializable("category")))) return type.cast(f);
            // Depth first: a fragment's own children are searched before its later siblings, and
            // the first match wins.
            T inner = page(f.getChildFragmentManager(), type, category);
            if (inner != null) return inner;
        }
        return null;
    }

    private View view(Class<? extends Fragment> type, String category) {
        // A page that is not found leaves null here, so the getView() call throws and fails the
        // test.
        return page(main.getSupportFragmentManager(), type, category).getView();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void roadConditionsByNameWithTheSectionOnTheMapAndASubscription() throws Exception {
        View jtsk = view(JtskTrafficFragment.class, null);
        ((TextView) jtsk.findViewById(R.id.txtSearch)).setText("季华");
        jtsk.findViewById(R.id.to_sousuo).performClick();
        ListView sections = (ListView) jtsk.findViewById(R.id.ListFm);
        // The list becomes visible once the search answer has arrived.
        Await.until(() -> sections.getVisibility() == View.VISIBLE);
        int first = sections.getHeaderViewsCount();
        View section = row(sections, first);
        assertEquals("季华路", text(section, R.id.category_tv));
        assertEquals("佛山一环 - 文华路", text(section, R.id.t1));
        assertEquals("缓慢", text(section, R.id.t2));

        section.performClick();
        // The layer count before the tap is kept so the wait ends when the tapped section adds a
        // layer; that newest layer must hold one graphic.
        GraphicsLayer[] layers = ((MapView) jtsk.findViewById(R.id.glmap)).getLayers();
        Await.until(() -> ((MapView) jtsk.findViewById(R.id.glmap)).getLayers().length > layers.length);
        GraphicsLayer[] drawn = ((MapView) jtsk.findViewById(R.id.glmap)).getLayers();
        assertEquals(1, drawn[drawn.length - 1].getNumberOfGraphics());

        // t4 toggles the subscription: its label changes and the subscription page lists the
        // section.
        section.findViewById(R.id.t4).performClick();
        assertEquals("取消", text(section, R.id.t4));
        ListView mine = (ListView) view(XxdyChildTrafficFragmentCopy.class, null).findViewById(R.id.ListFm);
        Await.until(() -> mine.getAdapter().getCount() == 1);
        assertEquals("佛山一环 - 文华路", text(row(mine, 0), R.id.t1));

        // a name on three roads, one road a page: the footer load brings the third road
        ((TextView) jtsk.findViewById(R.id.txtSearch)).setText("佛");
        jtsk.findViewById(R.id.to_sousuo).performClick();
        // Three data rows fill the first page; the footer listener is then called directly, as
        // scrolling to the list's end would.
        Await.until(() -> sections(sections) == 3);
        ((CustomListView) sections).footLoadingListener.onFootLoading();
        Await.until(() -> sections(sections) == 4);
        // first + 3 skips the header rows to reach the fourth data row.
        assertEquals("广佛路", text(row(sections, first + 3), R.id.category_tv));
    }

    private static int sections(ListView list) {
        // Counts data rows only: for example 6 adapter rows with 1 header and 2 footers give 3.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void morningPeakForecastAndItsSubscription() throws Exception {
        // The morning forecast page is found by its category argument zgf.
        ListView forecast = (ListView) view(LkycChildTrafficFragment.class, "zgf").findViewById(R.id.ListFm);
        Await.until(() -> forecast.getAdapter().getCount() - forecast.getHeaderViewsCount() - forecast.getFooterViewsCount() == 5);
        View section = row(forecast, forecast.getHeaderViewsCount());
        assertEquals("佛山一环", text(section, R.id.category_tv));
        assertEquals("12km/h", text(section, R.id.t3));
        // Only the text from index 10 on, a space then the time, is compared.
        assertEquals(" 08:00", text(section, R.id.time_tv).substring(10));

        section.findViewById(R.id.t4).performClick();
        // the subscriptions' morning tab reloads when it is shown
        main.findViewById(R.id.dyxx_btn).performClick();
        view(XxdyTrafficFragment.class, null).findViewById(R.id.zgf_btn).performClick();
        ListView mine = (ListView) view(XxdyChildTrafficFragment.class, "zgf").findViewById(R.id.ListFm);
        Await.until(() -> mine.getAdapter() != null && mine.getAdapter().getCount() == 1);
        // Removing the subscription brings two dialogs in turn, each confirmed, before the list is
        // empty.
        row(mine, 0).findViewById(R.id.t4).performClick();
        Ui.ok(Ui.awaitDialog());
        Ui.ok(Ui.awaitDialog());
        Await.until(() -> mine.getAdapter().getCount() == 0);
    }

    @Test
    public void trafficIndexTables() throws Exception {
        TableLayout trunkRoads = (TableLayout) page(main.getSupportFragmentManager(), JtzsChildTrafficFragment.class, null)
                .getView().findViewById(R.id.dictTable);
        // The wait ends once the table has rows beyond its first; three rows in all are expected.
        Await.until(() -> trunkRoads.getChildCount() > 1);
        assertEquals(3, trunkRoads.getChildCount());
    }

    @Test
    public void highwayEventsWithTheirDetail() throws Exception {
        ListView events = (ListView) view(GsjtsjTrafficFragment.class, null).findViewById(R.id.ListFm);
        Await.until(() -> events.getAdapter().getCount() - events.getHeaderViewsCount() - events.getFooterViewsCount() == 2);
        // Clicking the first data row starts the detail screen, which is built here from that
        // intent.
        shadowOf(events).performItemClick(events.getHeaderViewsCount());
        GsjtsjDetailsActivity detail = Robolectric.buildActivity(GsjtsjDetailsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("广佛高速雅瑶段施工", text(detail.getWindow().getDecorView(), R.id.news_detail_title));
    }

    @Test
    public void travelNewsOfTheDistrictWithTheirDetail() throws Exception {
        ListView news = (ListView) page(main.getSupportFragmentManager(), CxdtChildTrafficFragment.class, null).getView().findViewById(R.id.ListFm);
        Await.until(() -> news.getAdapter().getCount() - news.getHeaderViewsCount() - news.getFooterViewsCount() == 1);
        // Clicking the first data row starts the news detail screen, built from that intent to
        // check its source line.
        shadowOf(news).performItemClick(news.getHeaderViewsCount());
        CxdtDetailsActivity detail = Robolectric.buildActivity(CxdtDetailsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("来源：市直管道路", text(detail.getWindow().getDecorView(), R.id.info_source));
    }
}
