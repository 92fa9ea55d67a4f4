package com.calsavan.tuproject.utils;

import android.location.GpsStatus;

/** Hears the GPS status for LocationTracker, which uses network fixes only: the status is only logged. */
final class GpsStatusListener implements GpsStatus.Listener {
    final LocationTracker tracker;

    GpsStatusListener(LocationTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onGpsStatusChanged(int event) {
        Logger.debug("d", "gps status:" + event);
    }
}
