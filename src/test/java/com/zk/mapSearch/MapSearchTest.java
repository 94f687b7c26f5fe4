/*
 * Tests map search under Robolectric: suggestions typed into MapSearchMainActivity, the place card
 * that a chosen suggestion opens, its handoff to route planning, the search history and the
 * favourites, then PoiSearchListActivity searching a hot category by keyword and around a given
 * place. The list screen is built from intents made here, whose extras (favFlag, hotFlag, or
 * poiName with lon and lat) choose what it shows. Answers and refreshes arrive later, so each
 * result is waited on before it is read.
 */
package com.zk.mapSearch;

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

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MapSearchTest {
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Waits, letting the screens' delayed refreshes (half a second) come due. */
    private static void until(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        Await.until(() -> {
            // Each time Await.until evaluates the condition, the main looper is first run 100 ms
            // ahead, so a refresh posted half a second out comes due after about five checks.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return condition.call();
        });
    }

    private static View row(ListView list, int position) {
        // A null convertView makes the adapter build a new row, so the check does not depend on
        // which rows are on screen.
        return list.getAdapter().getView(position, null, list);
    }

    private static PoiSearchListActivity list(Intent intent) {
        return Robolectric.buildActivity(PoiSearchListActivity.class, intent).setup().get();
    }

    @Test
    public void suggestionsThenThePlaceOnTheMapWithItsCardAndTheSearchInTheHistory() throws Exception {
        MapSearchMainActivity screen = Robolectric.buildActivity(MapSearchMainActivity.class).setup().get();
        // Fragment 0 is taken as the map and fragment 1 as the search page.
        View map = screen.getSupportFragmentManager().getFragments().get(0).getView();
        View search = screen.getSupportFragmentManager().getFragments().get(1).getView();
        // Clicking the map's search box brings up the search page; typing into that page's box
        // then asks for suggestions.
        map.findViewById(R.id.tv_searchbox_home_text).performClick();
        ((EditText) search.findViewById(R.id.tv_searchbox_home_text)).setText("佛山");
        ListView suggestions = (ListView) search.findViewById(R.id.poi_search_result_list);
        // Five rows and a visible list show the answer has been applied, not just the field
        // changed.
        Await.until(() -> suggestions.getAdapter().getCount() == 5 && suggestions.getVisibility() == View.VISIBLE);
        assertEquals("佛山站", text(row(suggestions, 0), R.id.poi_name));

        shadowOf(suggestions).performItemClick(0);
        // Choosing a suggestion shows the card on the map only after a delay, hence until() rather
        // than a plain wait.
        until(() -> map.findViewById(R.id.poi_details_layout).getVisibility() == View.VISIBLE);
        assertEquals("佛山站", text(map, R.id.poi_title_tv));
        assertEquals("地址:文昌路", text(map, R.id.poi_addr_tv));
        ListView history = (ListView) search.findViewById(R.id.history_list);
        // Row 0 of the history is expected to be this latest search.
        assertEquals("佛山站", text(row(history, 0), R.id.poi_name_tv));

        map.findViewById(R.id.poi_to_this_btn).performClick();
        Intent planning = shadowOf(screen).getNextStartedActivity();
        assertEquals(MapPlanningMainActivity.class.getName(), planning.getComponent().getClassName());
        // The place travels as a serialized PoiRcd under endPoi, so planning opens with it as its
        // destination.
        assertEquals("佛山站", ((PoiRcd) planning.getSerializableExtra("endPoi")).getStrPoiName());

        // the card's star keeps the place among the favourites, whose list can be cleared
        map.findViewById(R.id.poi_favorite_btn).performClick();
        // favFlag 2 makes the list show the stored favourites, which the star has just added to.
        PoiSearchListActivity favourites = list(new Intent().putExtra("favFlag", 2));
        ListView rows = favourites.findViewById(R.id.fav_listview);
        assertEquals(1, rows.getAdapter().getCount());
        // Rows carry their number, counted from 1, in front of the name.
        assertEquals("1.佛山站", text(row(rows, 0), R.id.poi_name_tv));
        favourites.findViewById(R.id.clear_fav_btn).performClick();
        // Clearing empties the same adapter in place, without rebuilding the screen.
        assertEquals(0, rows.getAdapter().getCount());
    }

    @Test
    public void aHotCategoryByKeywordAndAroundAPlace() throws Exception {
        PoiSearchListActivity hot = list(new Intent().putExtra("hotFlag", 1));
        ListView rows = hot.findViewById(R.id.poi_search_result_list);
        hot.findViewById(R.id.financial_bank_btn).performClick();
        until(() -> rows.getVisibility() == View.VISIBLE && rows.getAdapter().getCount() > 2);
        // The numbered places start at position 1, so a count above 2 is waited for and the row at
        // 1 carries the 1. prefix.
        assertEquals("1.中国银行佛山分行", text(rows.getAdapter().getView(1, null, rows), R.id.poi_name_tv));

        // around 祖庙 (within 1000 m) a parking lot is found and a bank is not
        Intent around = new Intent().putExtra("poiName", "祖庙").putExtra("lon", 113.1147).putExtra("lat", 23.0327);
        PoiSearchListActivity near = list(around);
        // The title quotes the poiName extra.
        assertEquals("在\"祖庙\"周边查找", text(near.getWindow().getDecorView(), R.id.search_near_tv));
        ListView found = near.findViewById(R.id.poi_search_result_list);
        near.findViewById(R.id.traffic_parking_btn).performClick();
        until(() -> found.getVisibility() == View.VISIBLE && found.getAdapter().getCount() > 2);
        assertEquals("1.岭南天地停车场", text(found.getAdapter().getView(1, null, found), R.id.poi_name_tv));
        near.findViewById(R.id.financial_bank_btn).performClick();
        // The no-data view, not the list, is shown when the search around the point finds no bank.
        until(() -> near.findViewById(R.id.no_data_tv).getVisibility() == View.VISIBLE);
    }
}
