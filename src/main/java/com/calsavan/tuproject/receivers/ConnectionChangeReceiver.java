/*
 * Works out on each broadcast whether the device is on wifi, on mobile data or not connected. It
 * posts a NETWORK_CHANGED event carrying that code on the default EventBus, but only when the code
 * differs from the last one recorded.
 */
package com.calsavan.tuproject.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calsavan.tuproject.event.BusEvent;

import de.greenrobot.event.EventBus;

public class ConnectionChangeReceiver extends BroadcastReceiver {
    /**
     * This value is static, so all instances share it. -1 matches none of the codes 0, 1 or 2, so
     * the first broadcast after the process starts always posts an event.
     */
    public static int lastNetworkType = -1;

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobNetworkInfo = connMgr
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetworkInfo = connMgr
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // 0 = no connection, 1 = wifi, 2 = mobile
        int networkType = 0;
        // With no active network the code stays 0, whatever the wifi and mobile entries report.
        if (connMgr.getActiveNetworkInfo() != null) {
            if (wifiNetworkInfo.isConnected()) {
                networkType = 1;
            } else if (mobNetworkInfo != null && mobNetworkInfo.isConnected()) {
                networkType = 2;
            }
        }

        // Repeated broadcasts with the same result are dropped. For example, two wifi broadcasts
        // in a row post once, and a later drop to no connection posts 0.
        if (networkType != lastNetworkType) {
            lastNetworkType = networkType;
            EventBus.getDefault().post(new BusEvent(
                    BusEvent.EventType.NETWORK_CHANGED, lastNetworkType));
        }
    }
}
