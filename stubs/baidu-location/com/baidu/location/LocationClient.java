// Stand-in for Baidu's location SDK com.baidu.location.LocationClient: gives the location this machine is set to (no registry serves the SDK, and there is no device).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * start() sends one fix (type 161, network) to each registered listener, later, on the main
 * thread. The fix comes from System properties: simple.geo.lat and simple.geo.lon and, when the
 * option asks for the address, simple.geo.province and simple.geo.city. With none of them set it
 * is Beijing (39.9042, 116.4074, province and city Beijing);
 * with coordinates set and no address, the address is
 * null (there is no geocoder here).
 */
public class LocationClient {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option == null ? new LocationClientOption() : option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        started = true;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation location = currentLocation();
                for (BDLocationListener l : listeners) {
                    l.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    private BDLocation currentLocation() {
        boolean configured = System.getProperty("simple.geo.lat") != null || System.getProperty("simple.geo.lon") != null;
        double lat = number("simple.geo.lat", configured ? 0 : 39.9042);
        double lon = number("simple.geo.lon", configured ? 0 : 116.4074);
        String beijing = configured ? null : "\u5317\u4eac\u5e02";
        String province = option.needAddress ? System.getProperty("simple.geo.province", beijing) : null;
        String city = option.needAddress ? System.getProperty("simple.geo.city", beijing) : null;
        return new BDLocation(BDLocation.TypeNetWorkLocation, lat, lon, province, city);
    }

    private static double number(String key, double fallback) {
        try {
            return Double.parseDouble(System.getProperty(key, String.valueOf(fallback)).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
