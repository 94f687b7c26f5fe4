/*
 * Drives the traffic-news screen under Robolectric. It waits for the list to hold three news rows,
 * then checks the first row's headline and the picture-news caption. It then clicks that row and
 * builds the detail activity from the intent the list started, checking the detail's title and
 * publication time.
 */
package com.torvaren.fscx.trafficnews;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.solvano.travel.Await;
import com.solvano.travel.R;
import com.solvano.travel.standin.StandInServer;
import com.torvaren.fscx.news.NewsDetailActivety;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrafficNewsTest {

    @BeforeClass
    public static void server() throws Exception {
        // Runs once for the class, before any activity is built, so the screen's requests have a
        // server to answer them.
        StandInServer.start();
    }

    @Test
    public void newsListWithThePictureNewsApartAndTheDetail() throws Exception {
        TrafficNews news = Robolectric.buildActivity(TrafficNews.class).setup().get();
        ListView list = (ListView) news.findViewById(R.id.traffic_news_list);
        // Header and footer views are subtracted so only news rows count. The list fills
        // asynchronously, hence the wait.
        Await.until(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 3);
        // Adapter positions include header views, so the header count is the position of the first
        // news row.
        TextView head = (TextView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.newsItemHead);
        assertEquals("春运火车票开售", head.getText().toString());
        // the picture news is the carousel's one page
        TextView picture = (TextView) news.findViewById(R.id.news_img_txt);
        assertEquals("佛山新增三条公交线路", picture.getText().toString());

        shadowOf(list).performItemClick(list.getHeaderViewsCount());
        // Robolectric does not launch started activities itself, so the intent the shadow recorded
        // is replayed into a new detail activity.
        NewsDetailActivety detail = Robolectric.buildActivity(NewsDetailActivety.class, shadowOf(news).getNextStartedActivity()).setup().get();
        assertEquals("春运火车票开售", ((TextView) detail.findViewById(R.id.news_detail_title)).getText().toString());
        assertEquals("2026-12-14", ((TextView) detail.findViewById(R.id.news_detail_pub_time)).getText().toString());
    }
}
