/*
 * Drives the app's first two screens in one Robolectric test and prints the main menu's item names
 * and traffic line instead of asserting on them; the splash is chosen by the manifest's launcher
 * entry, and the main menu is built from the intent the splash recorded.
 */
package com.torvaren.fscx;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.solvano.travel.Await;
import com.solvano.travel.R;
import com.solvano.travel.standin.StandInServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start, as the README runs it: the host's part under Robolectric. It starts the stand-in
 * server, launches the manifest's launcher activity, lets the splash pass, and prints what the
 * main menu shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() throws Exception {
        StandInServer.start();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.solvano.travel");
        // The launcher query decides which activity class the splash intent names, so this follows
        // the manifest; get(0) throws if no activity matches the launcher intent.
        String splashClass = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0).get(0).activityInfo.name;
        ActSplashScreenActivity splash = Robolectric.buildActivity(ActSplashScreenActivity.class,
                new Intent().setClassName("com.solvano.travel", splashClass)).setup().get();
        // Advancing the paused main looper by one second lets work the splash posted within that
        // time run, so the next line can read the activity the splash started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TextView traffic = (TextView) main.findViewById(R.id.menu_desc);
        // The traffic text fills in after setup, so printing waits until it is non-empty rather
        // than printing an empty line.
        Await.until(() -> traffic.getText().length() > 0);
        System.out.println("Main menu (" + main.getResources().getString(R.string.app_name) + "):");
        for (String name : main.getResources().getStringArray(R.array.icon_name_arr)) {
            System.out.println("  " + name);
        }
        System.out.println("Trunk-road traffic: " + traffic.getText());
    }
}
