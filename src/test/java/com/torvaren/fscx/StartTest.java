package com.torvaren.fscx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvano.travel.Await;
import com.solvano.travel.R;
import com.solvano.travel.standin.StandInServer;
import com.torvaren.fscx.database.DataHelper;
import com.torvaren.fscx.database.dao.CarBrandDAO;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Test
    public void splashOpensTheMenuWithItsItemsTrafficIndexesAndStoredBrands() throws Exception {
        final ActSplashScreenActivity splash = Robolectric.buildActivity(ActSplashScreenActivity.class).setup().get();
        // the brand list the stand-in serves replaces the stored brands
        Await.until(() -> {
            SQLiteDatabase db = DataHelper.getInstance(splash).getWritableDatabase();
            return new CarBrandDAO().selectAllTable(db).size() == 6;
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Only the class name of the started component is compared, so any extras the splash adds
        // are not checked here.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        final MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        final TextView traffic = (TextView) main.findViewById(R.id.menu_desc);
        // The test waits for the first road name before comparing the whole line, since a partial
        // or earlier text would fail the exact comparison.
        Await.until(() -> traffic.getText().toString().contains("佛山一环"));
        // indexes 3.2, 6.8, 9.1 and 1.5 from the stand-in's data, with the level each falls in
        assertEquals("佛山一环 :3.2 基本畅通; 季华路 :6.8 轻度拥堵; 佛山大道 :9.1 拥堵; 广佛路 :1.5 畅通;",
                traffic.getText().toString().trim());

        // the title bar's weather line: today's minimum and maximum
        final TextView weather = (TextView) main.findViewById(R.id.tmp_tv);
        Await.until(() -> weather.getText().length() > 0);
        assertEquals("20/28℃", weather.getText().toString());

        // the ad carousel shows the stand-in's two ads, each button tagged with its image address
        final ViewPager ads = (ViewPager) ((LinearLayout) main.findViewById(R.id.advert_layout)).getChildAt(0);
        // The adapter count and the child count are awaited separately: the adapter can report
        // both ads before the pager has created any page view, and getChildAt(0) needs one.
        Await.until(() -> ads.getAdapter().getCount() == 2);
        Await.until(() -> ads.getChildCount() > 0);
        assertEquals("http://127.0.0.1:9002//ads/ad1.png", ads.getChildAt(0).findViewById(R.id.news_img_btn).getTag());

        ViewPager pager = (ViewPager) ((LinearLayout) main.findViewById(R.id.menuPager)).getChildAt(0);
        // the pages as the pager makes them while it is turned, each page once
        List<GridView> grids = new ArrayList<GridView>();
        // A ViewPager keeps only pages near the current one as children, so each page is selected
        // and the looper idled to lay it out; already collected grids are skipped because
        // neighbouring pages stay attached across steps.
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page);
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (!grids.contains(pager.getChildAt(i))) grids.add((GridView) pager.getChildAt(i));
            }
        }
        List<String> shown = new ArrayList<String>();
        for (GridView grid : grids) {
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                shown.add(((IconItem) grid.getAdapter().getItem(i)).getIconText());
            }
        }
        // The icon texts joined across all grids must equal icon_name_arr exactly, so a missing,
        // duplicated or reordered item fails the test.
        assertEquals(Arrays.asList(main.getResources().getStringArray(R.array.icon_name_arr)), shown);
    }
}
