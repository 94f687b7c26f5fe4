// Stand-in for the Baidu navigation SDK (not served by any registry).
package com.baidu.navisdk.adapter;

public class BNOuterLogUtil {
    static boolean on;

    public static void setLogSwitcher(boolean on) {
        BNOuterLogUtil.on = on;
    }
}
