// Stand-in for the native route guide (net.elbedor.jni.JNIRouteGuide, in library shownavi), which
// can't be had: once guidance starts it sends the guide-update message every second, and the
// guide info is the planned route's straight-line remainder to its end at 40 km/h.
package net.elbedor.shadows;

import android.os.Handler;
import android.os.Looper;

import net.elbedor.jni.JNIRouteGuide;
import net.elbedor.navi.SNaviEngineManager;
import net.elbedor.navi.routeguide.SNRouteGuideInfo;
import net.elbedor.navi.routeguide.SNRouteGuideMessage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(JNIRouteGuide.class)
public class ShadowJNIRouteGuide {
    private static boolean guiding;
    private static int mapStatus = 1;

    private static final Runnable UPDATE = new Runnable() {
        public void run() {
            if (!guiding) return;
            SNaviEngineManager.getInstance().sendMessage(SNRouteGuideMessage.ME_SF_GUIDE_INFO_UPDATA_CROSS);
            new Handler(Looper.getMainLooper()).postDelayed(this, 1000);
        }
    };

    @Implementation
    protected static int NaviStartTrue() {
        if (ShadowJNIRoutePlan.routePlanning() != 0) return -1;
        guiding = true;
        new Handler(Looper.getMainLooper()).post(UPDATE);
        return 0;
    }

    @Implementation
    protected static void NaviEnd() {
        guiding = false;
    }

    @Implementation
    protected static SNRouteGuideInfo getRouteGuideInfo() {
        SNRouteGuideInfo info = new SNRouteGuideInfo();
        double[] a = ShadowJNIRoutePlan.start, b = ShadowJNIRoutePlan.end;
        double dLat = Math.toRadians(b[1] - a[1]), dLon = Math.toRadians(b[0] - a[0]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a[1])) * Math.cos(Math.toRadians(b[1]))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        int distance = (int) Math.round(2 * 6378137 * Math.asin(Math.sqrt(h)));
        info.mTurnType = 1;
        info.mTurnDis = distance;
        info.mTargetDis = distance;
        info.mTargetTime = (int) Math.round(distance / (40 / 3.6));
        info.mCurRoadName = "";
        info.mNextRoadName = "终点";
        return info;
    }

    @Implementation
    protected static int Navi_get_map_status() {
        return mapStatus;
    }

    @Implementation
    protected static void Navi_set_map_status(int status) {
        mapStatus = status;
    }
}
