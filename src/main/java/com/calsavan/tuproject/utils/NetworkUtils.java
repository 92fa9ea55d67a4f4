/*
 * Answers connectivity questions from the active network that ConnectivityManager reports through
 * the application context. Each call asks again. A missing manager or no active network counts as
 * offline, and Wi-Fi means a connected network of type TYPE_WIFI.
 */
package com.calsavan.tuproject.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calsavan.tuproject.app.TuApplication;

public class NetworkUtils {

    private static NetworkInfo activeNetwork() {
        ConnectivityManager manager = (ConnectivityManager) TuApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** On Wi-Fi the album list is fetched whole rather than from the last baseline. */
    public static boolean isFullSyncNeeded() {
        // Only Wi-Fi counts; a connected mobile network gives false.
        return isWifiConnected();
    }
}
