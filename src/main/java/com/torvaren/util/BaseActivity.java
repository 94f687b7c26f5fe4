/*
 * Applies a saved keep-screen-on choice in onCreate for every activity that extends this class.
 * keepScreenOn sets or clears the window flag and then stores the choice through putKeepScreenOn
 * in the private "login_file" preferences. isKeepScreenOn reads that value back, with false as
 * default. The last choice stored by any subclass activity therefore applies to the next one
 * created.
 */
package com.torvaren.util;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

public class BaseActivity extends FragmentActivity {
    /**
     * Preference key only; it is a separate value from the window flag of the same name.
     */
    private final String FLAG_KEEP_SCREEN_ON = "FLAG_KEEP_SCREEN_ON";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With nothing saved, the default false clears the flag.
        boolean keepFlag = isKeepScreenOn();
        keepScreenOn(keepFlag);
    }

    /**
     * 当前页面是否保持屏幕常亮
     * @return
     */
    public boolean isKeepScreenOn() {
        return getSharedPreferences("login_file", MODE_PRIVATE).getBoolean(FLAG_KEEP_SCREEN_ON, false);
    }

    /**
     * 保存“屏幕常亮”标志位
     * @param keepFlag
     */
    public void putKeepScreenOn(boolean keepFlag) {
        SharedPreferences settings = getSharedPreferences("login_file", MODE_PRIVATE);
        SharedPreferences.Editor edit = settings.edit();
        edit.putBoolean(FLAG_KEEP_SCREEN_ON, keepFlag);
        // commit writes synchronously, so the value is on disk before keepScreenOn returns.
        edit.commit();
    }
    /**
     * 设置保持屏幕常亮
     * @param keepFlag
     */
    public void keepScreenOn(boolean keepFlag){
        if (keepFlag) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Saving on every call means onCreate writes back the value it just read.
        putKeepScreenOn(keepFlag);
    }
}
