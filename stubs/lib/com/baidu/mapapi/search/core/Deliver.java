// Part of the Baidu search stand-ins (not the SDK's): results reach the listeners on the main
// thread, after the call has returned, as the SDK's do.
package com.baidu.mapapi.search.core;

import android.os.Handler;
import android.os.Looper;

public class Deliver {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void post(Runnable r) {
        HANDLER.post(r);
    }
}
