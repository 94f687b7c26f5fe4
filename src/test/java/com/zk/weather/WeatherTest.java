/*
 * Checks the weather screen and its life-index screen under Robolectric, with StandInServer
 * started once for the class, and checks how the screen behaves with no network. Expected dates
 * are computed from the test machine's calendar, so the strings follow the current day.
 */
package com.zk.weather;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvano.travel.Await;
import com.solvano.travel.R;
import com.solvano.travel.standin.StandInServer;

import java.util.Calendar;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void todayAndTheNextThreeDays() throws Exception {
        final WeatherActivity weather = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        // The forecast loads asynchronously, and a non-empty city label shows that the screen has
        // been filled.
        Await.until(() -> text(weather, R.id.city_tv).length() > 0);
        Calendar day = Calendar.getInstance();
        // Calendar.MONTH counts from zero, so one is added: in December it gives 12 and the date
        // reads like 12月15日.
        String month = (day.get(Calendar.MONTH) + 1) + "月";
        assertEquals("佛山市", text(weather, R.id.city_tv));
        assertEquals(month + day.get(Calendar.DAY_OF_MONTH) + "日", text(weather, R.id.date_tv));
        assertEquals("多云", text(weather, R.id.weather_type_tv));
        assertEquals("东南风3级", text(weather, R.id.wind_dir_tv));
        assertEquals("最高28℃", text(weather, R.id.max_tmp_tv));
        assertEquals("最低20℃", text(weather, R.id.min_tmp_tv));
        // The icon is checked by the drawable resource it was created from, which is a1 for today.
        assertEquals(R.drawable.a1, shadowOf(((ImageView) weather.findViewById(R.id.weather_imgview1)).getDrawable()).getCreatedFromResId());
        // Adding a day through Calendar handles month ends: 31 January becomes 2月1日 for the first
        // forecast day.
        day.add(Calendar.DATE, 1);
        assertEquals((day.get(Calendar.MONTH) + 1) + "月" + day.get(Calendar.DAY_OF_MONTH) + "日", text(weather, R.id.date_tv1));
        assertEquals("26℃/21℃", text(weather, R.id.tmp_tv1));
        assertEquals(R.drawable.a3, shadowOf(((ImageView) weather.findViewById(R.id.weather_img1)).getDrawable()).getCreatedFromResId());
        // tmp_tv3 belongs to the third day ahead.
        assertEquals("24℃/18℃", text(weather, R.id.tmp_tv3));
    }

    @Test
    public void lifeIndicesOpenFromTheForecast() throws Exception {
        WeatherActivity weather = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        weather.findViewById(R.id.weather_life_tv).performClick();
        Intent next = shadowOf(weather).getNextStartedActivity();
        assertEquals(WeatherLifeActivity.class.getName(), next.getComponent().getClassName());
        final WeatherLifeActivity life = Robolectric.buildActivity(WeatherLifeActivity.class, next).setup().get();
        // date_tv6 is the index label the wait uses to tell that the life screen has been filled.
        Await.until(() -> text(life, R.id.date_tv6).length() > 0);
        assertEquals("穿衣指数", text(life, R.id.date_tv1));
        assertEquals("舒适", text(life, R.id.date_tv11));
        assertEquals("  建议穿长袖衬衫、薄外套等服装。", text(life, R.id.weather_type_tv1));
        assertEquals("旅游指数", text(life, R.id.date_tv6));
    }

    @Test
    public void withoutNetworkTheForecastSaysSo() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is cleared before the activity is built, so the activity finds no
        // connection when it starts. It shows the no-network toast and leaves the city label
        // empty.
        shadowOf(cm).setActiveNetworkInfo(null);
        final WeatherActivity weather = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        Await.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("当前无可用网络!", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(weather, R.id.city_tv));
    }
}
