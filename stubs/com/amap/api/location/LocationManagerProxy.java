// Stand-in for the AMap location SDK's LocationManagerProxy: the SDK is not served by any registry and a test host has
// no location. The fix is set by a test (setTestFix); a request answers with it on the main thread, and every
// listener is told when the fix changes. With no fix set, a request answers with an error.
package com.amap.api.location;

import android.content.Context;
import android.location.GpsStatus;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationManagerProxy {

    /** Error code of an answer without a fix. */
    private static final int NO_FIX = 1;

    private static LocationManagerProxy instance;

    private static boolean hasFix;
    private static double latitude;
    private static double longitude;
    private static double altitude;
    private static String address;

    private final List<AMapLocationListener> listeners = new ArrayList<AMapLocationListener>();
    private final List<String> providers = new ArrayList<String>();

    private LocationManagerProxy() {
    }

    public static synchronized LocationManagerProxy getInstance(Context context) {
        if (instance == null) {
            instance = new LocationManagerProxy();
        }
        return instance;
    }

    /** Whether GPS may be used; the stand-in's fix comes from the test either way. */
    public void setGpsEnable(boolean enable) {
    }

    /** Takes a GPS status listener; the stand-in has no GPS, so it is never told anything. */
    public boolean addGpsStatusListener(GpsStatus.Listener listener) {
        return listener != null;
    }

    /** Sends fixes from this provider to the listener: the current one now, then each new one. */
    public void requestLocationData(String provider, long minTime, float minDistance, AMapLocationListener listener) {
        synchronized (LocationManagerProxy.class) {
            listeners.add(listener);
            providers.add(provider);
        }
        post(listener, provider);
    }

    /** Test hook: the device's position; every listener is told it on the main thread. */
    public static void setTestFix(double lat, double lon, double alt, String addr) {
        LocationManagerProxy proxy;
        synchronized (LocationManagerProxy.class) {
            hasFix = true;
            latitude = lat;
            longitude = lon;
            altitude = alt;
            address = addr;
            proxy = instance;
        }
        if (proxy != null) {
            proxy.notifyListeners();
        }
    }

    /** Test hook: the device has no position; later requests answer with an error. */
    public static synchronized void clearTestFix() {
        hasFix = false;
    }

    private void notifyListeners() {
        List<AMapLocationListener> ls;
        List<String> ps;
        synchronized (LocationManagerProxy.class) {
            ls = new ArrayList<AMapLocationListener>(listeners);
            ps = new ArrayList<String>(providers);
        }
        for (int i = 0; i < ls.size(); i++) {
            post(ls.get(i), ps.get(i));
        }
    }

    private static void post(final AMapLocationListener listener, String provider) {
        final AMapLocation location = new AMapLocation(provider);
        synchronized (LocationManagerProxy.class) {
            if (hasFix) {
                location.setLatitude(latitude);
                location.setLongitude(longitude);
                location.setAltitude(altitude);
                location.setAddress(address);
                location.setTime(System.currentTimeMillis());
            } else {
                location.setAMapException(new AMapLocException(NO_FIX, "no location fix"));
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onLocationChanged(location);
            }
        });
    }
}
