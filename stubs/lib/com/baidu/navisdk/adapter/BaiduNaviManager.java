// Stand-in for the Baidu navigation SDK (not served by any registry): there is no navigator here.
// Init succeeds; a route plan calls back at once with the nodes it was given, and the guide
// screen is the stand-in com.baidu.navi.sdkdemo.BNDemoGuideActivity that the caller opens.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class BaiduNaviManager {
    private static final BaiduNaviManager INSTANCE = new BaiduNaviManager();
    private static boolean inited;
    private List<BNRoutePlanNode> route;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static BaiduNaviManager getInstance() {
        return INSTANCE;
    }

    public static boolean isNaviInited() {
        return inited;
    }

    public void init(Activity activity, String sdcardPath, String appFolderName, final NaviInitListener listener,
            Object ttsCallback, Handler ttsHandler, Object ttsStateListener) {
        handler.post(new Runnable() {
            public void run() {
                listener.initStart();
                listener.onAuthResult(0, "");
                inited = true;
                listener.initSuccess();
            }
        });
    }

    public boolean launchNavigator(Activity activity, List<BNRoutePlanNode> nodes, int preference, boolean mock,
            final RoutePlanListener listener) {
        if (nodes == null || nodes.size() < 2) {
            return false;
        }
        route = nodes;
        handler.post(new Runnable() {
            public void run() {
                listener.onJumpToNavigator();
            }
        });
        return true;
    }

    /** The nodes of the navigation last launched (read by the stand-in guide screen). */
    public List<BNRoutePlanNode> getRoute() {
        return route;
    }

    public interface NaviInitListener {
        void onAuthResult(int status, String msg);
        void initStart();
        void initSuccess();
        void initFailed();
    }

    public interface RoutePlanListener {
        void onJumpToNavigator();
        void onRoutePlanFailed();
    }
}
