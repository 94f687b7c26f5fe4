// Stand-in for the Baidu location SDK (not served by any registry): there is no positioning
// here, so the client answers one fixed point in Foshan, delivered on the main thread to its
// listeners when it is started or asked.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    /** The fixed fix: Foshan, Chancheng district. */
    public static final double LATITUDE = 23.0400, LONGITUDE = 113.1160;

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) { listeners.add(listener); }
    public void unRegisterLocationListener(BDLocationListener listener) { listeners.remove(listener); }
    public void setLocOption(LocationClientOption option) { this.option = option; }

    public void start() {
        requestLocation();
    }

    public void stop() {
    }

    public int requestLocation() {
        handler.post(new Runnable() {
            public void run() {
                BDLocation location = fix();
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
        return 0;
    }

    public static BDLocation fix() {
        return new BDLocation(LATITUDE, LONGITUDE, "佛山市", "禅城区", "汾江中路", "广东省佛山市禅城区汾江中路");
    }
}
