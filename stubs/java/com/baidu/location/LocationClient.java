// Stand-in for the Baidu location SDK's LocationClient (a device): reports the position set by the standin.location.* system properties.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings: standin.location.lat, standin.location.lon (default 39.915, 116.404), standin.location.city
 * (default 北京市), standin.location.address. One fix reaches every registered listener, on the main thread,
 * after each start() while the client is still started; city and address only when the option asks for them.
 */
public class LocationClient {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        main.post(new Runnable() {
            public void run() {
                if (!started) return;
                BDLocation fix = currentFix();
                for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) l.onReceiveLocation(fix);
            }
        });
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    private BDLocation currentFix() {
        double lat = Double.parseDouble(System.getProperty("standin.location.lat", "39.915"));
        double lon = Double.parseDouble(System.getProperty("standin.location.lon", "116.404"));
        if (!option.needAddress) return new BDLocation(lat, lon, 25f, null, null);
        String city = System.getProperty("standin.location.city", "北京市");
        String address = System.getProperty("standin.location.address", "北京市东城区东长安街1号");
        return new BDLocation(lat, lon, 25f, city, address);
    }
}
