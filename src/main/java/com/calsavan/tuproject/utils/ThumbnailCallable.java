/*
 * Runs one media scan for a MediaScanThread on an executor thread. It waits in 500 ms steps until
 * the app's showNetworkToast flag is set or the task is cancelled, then resets the stat reporter,
 * stamps a scan time, scans videos and then images with that same time, and reports stats to the
 * server unless the task was cancelled. It returns the string from the last scan step that
 * finished, or "0" when cancelled before scanning or when setup or the video scan throws.
 */
package com.calsavan.tuproject.utils;

import com.calsavan.tuproject.app.TuApplication;

import java.util.concurrent.Callable;

class ThumbnailCallable implements Callable {
    final MediaScanThread task;

    ThumbnailCallable(MediaScanThread task) {
        this.task = task;
    }

    @Override // java.util.concurrent.Callable
    public Object call() {
        return compute();
    }

    public String compute() {
        String thumbs = "0";
        long runAt;
        try {
            // wait until scanning may start or the task has been stopped
            while (true) {
                synchronized (this) {
                    if (this.task.cancelled) {
                        break;
                    }
                }
                if (TuApplication.getInstance().showNetworkToast) {
                    break;
                }
                try {
                    try {
                        Thread.sleep(500L);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Throwable th) {
                }
            }
            // A cancel during the wait returns "0" without scanning or reporting.
            synchronized (this) {
                if (this.task.cancelled) {
                    return thumbs;
                }
            }
            PhotoVideoStatReporter.getInstance().reset();
            // One timestamp serves both scans and is also stored as the app's last scan time.
            runAt = TuApplication.getInstance().getCurrentUser().getCurrentTime();
            TuApplication.getInstance().setLastScanTime(runAt);
            thumbs = this.task.scanVideos(runAt);
        } catch (Exception e) {
            e.printStackTrace();
            return thumbs;
        }
        try {
            // Reached only when the video scan finished; this result replaces the video scan's.
            thumbs = this.task.scanImages(runAt);
        } catch (Exception e2) {
            // An image scan failure returns the video scan's result and skips the report.
            e2.printStackTrace();
            return thumbs;
        }
        try {
            if (!this.task.cancelled) {
                PhotoVideoStatReporter.getInstance().reportToServer();
            }
            return thumbs;
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        return thumbs;
    }
}
