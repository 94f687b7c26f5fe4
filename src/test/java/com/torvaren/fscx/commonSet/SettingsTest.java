package com.torvaren.fscx.commonSet;

import static com.solvano.travel.Ui.awaitDialogMessage;
import static com.solvano.travel.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.solvano.travel.Await;
import com.solvano.travel.R;
import com.solvano.travel.Ui;
import com.solvano.travel.standin.SettingEndpoints;
import com.solvano.travel.standin.StandInServer;

import net.elbedor.util.MapDataService;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Before
    public void loggedOut() {
        Ui.loggedOut();
    }

    @Test
    public void keepTheScreenOn() {
        CommonSettingActivity settings = Robolectric.buildActivity(CommonSettingActivity.class).setup().get();
        settings.findViewById(R.id.xtsz_pmcl).performClick();
        // Both the activity's own flag and the window's FLAG_KEEP_SCREEN_ON bit are checked, so
        // one click must set both.
        assertTrue(settings.isKeepScreenOn());
        assertTrue((settings.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void rateTheApp() throws Exception {
        CommonSettingActivity settings = Robolectric.buildActivity(CommonSettingActivity.class).setup().get();
        Intent next = Ui.opened(settings, R.id.common_setting_gwpj);
        CommonSettingEvaluate rate = Robolectric.buildActivity(CommonSettingEvaluate.class, next).setup().get();
        ((RatingBar) rate.findViewById(R.id.ratingBar)).setRating(4);
        type(rate, R.id.xtsz_pj_name_input, "王五");
        type(rate, R.id.xtsz_pj_tel_input, "1380000");
        type(rate, R.id.xtsz_pj_email_input, "wangwu@example.com");
        type(rate, R.id.xtsz_pj_option_input, "很好用");
        rate.findViewById(R.id.xtsz_pj_btn).performClick();
        // Every field but the phone is filled, so this toast shows that the seven-digit number
        // alone blocks the submission.
        assertEquals("请输入正确的联系电话!", ShadowToast.getTextOfLatestToast());

        type(rate, R.id.xtsz_pj_tel_input, "13800000009");
        rate.findViewById(R.id.xtsz_pj_btn).performClick();
        // With only the phone changed to the longer number, the same form is accepted and a
        // thank-you dialog appears.
        assertEquals("感谢您的评价!", awaitDialogMessage());
        assertEquals("4.0", SettingEndpoints.ratings.get(SettingEndpoints.ratings.size() - 1).getString("statLevel"));
    }

    @Test
    public void questionsAndAnAnswer() throws Exception {
        final CommonSettingOneActivity questions = Robolectric.buildActivity(CommonSettingOneActivity.class).setup().get();
        final ListView list = (ListView) questions.findViewById(R.id.xtsz_proList);
        Await.until(() -> list.getAdapter().getCount() == 3);
        // ListView.performItemClick needs a view, so the third question's row is inflated from the
        // adapter and clicked at position 2.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        Intent detail = shadowOf(questions).getNextStartedActivity();
        CommonSettingProDetailsActivity answer = Robolectric.buildActivity(CommonSettingProDetailsActivity.class, detail).setup().get();
        assertEquals("忘记密码怎么办？", ((TextView) answer.findViewById(R.id.pro_title)).getText().toString());
        assertTrue(((TextView) answer.findViewById(R.id.pro_content)).getText().toString().contains("注册邮箱"));
    }

    @Test
    public void aboutUsFindsANewerVersion() throws Exception {
        CommonSettingAboutUsActivity about = Robolectric.buildActivity(CommonSettingAboutUsActivity.class).setup().get();
        // Clicking this button shows the version dialog; confirming it with Ui.ok makes the screen
        // start a view intent whose data is the download address.
        about.findViewById(R.id.button2).performClick();
        assertEquals("发现新版本1.1：新增公共自行车查询。", awaitDialogMessage());
        Ui.ok(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("http://webapi.example:8081/download/travel.apk", shadowOf(about).getNextStartedActivity().getDataString());
    }

    @Test
    public void offlineMapDataDownloadsAndDeletes() throws Exception {
        final CommonSettingActivity settings = Robolectric.buildActivity(CommonSettingActivity.class).setup().get();
        // The offline list is opened only after MapDataService has records, so its adapter has
        // packages to show.
        Await.until(() -> MapDataService.getRcds() != null);
        Intent next = Ui.opened(settings, R.id.common_setting_lixianmap);
        CommonSettingLxMap offline = Robolectric.buildActivity(CommonSettingLxMap.class, next).setup().get();
        final ListView packages = (ListView) offline.findViewById(R.id.down_city_list);
        Await.until(() -> packages.getAdapter() != null && packages.getAdapter().getCount() == 4);
        // The index stays -1 when no row has that name, and the last matching row wins if several
        // do.
        int foshan = -1;
        for (int i = 0; i < packages.getAdapter().getCount(); i++) {
            if ("佛山市".equals(((MapDataService.RcdMapDataInfo) packages.getAdapter().getItem(i)).getRcdName())) foshan = i;
        }
        // The download is then watched through MapDataService rather than through the row, and the
        // row is re-inflated afterwards to read its status.
        packages.performItemClick(null, foshan, foshan);
        Await.until(() -> MapDataService.downLoadMapDataIsExist("佛山市", 1));
        final TextView state = (TextView) packages.getAdapter().getView(foshan, null, packages)
                .findViewById(R.id.local_map_city_list_city_status);
        assertEquals("已下载", state.getText().toString());

        // delete, through the row's delete button and the confirmation
        packages.getAdapter().getView(foshan, null, packages).findViewById(R.id.local_map_city_list_city_delete).performClick();
        // Deleting asks for confirmation in a dialog, and its yes button does the deletion.
        ShadowDialog.getLatestDialog().findViewById(R.id.yesBtn).performClick();
        // The deletion is checked immediately with no wait, so it must be complete when the click
        // returns.
        assertTrue(!MapDataService.downLoadMapDataIsExist("佛山市", 1));
        assertEquals("未下载", ((TextView) packages.getAdapter().getView(foshan, null, packages)
                .findViewById(R.id.local_map_city_list_city_status)).getText().toString());
    }
}
