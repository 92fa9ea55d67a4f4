/*
 * Singleton that gathers photo and video counts and a histogram of video durations, then sends
 * them to the stat endpoint through a StatTask. Callers set the counts, call recordDuration once
 * per video and call reportToServer. Reporting does not clear anything, so reset must be called to
 * start a fresh tally.
 */
package com.calsavan.tuproject.utils;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.dao.user.UserInfo;
import com.calsavan.tuproject.task.StatRequests;
import com.calsavan.tuproject.task.StatTask;

import java.util.List;

public class PhotoVideoStatReporter {

    /**
     * Inclusive upper bounds of six buckets; durationCounts has a seventh slot for anything above
     * the last bound.
     */
    private long[] durationBuckets = new long[]{60, 2 * 60, 3 * 60, 4 * 60, 5 * 60, 10 * 60};
    private long[] durationCounts = new long[7];

    private long photoCount;
    private long videoCount;

    private StatTask uploadTask;

    private PhotoVideoStatReporter() {
    }

    private static PhotoVideoStatReporter instance = null;

    public static PhotoVideoStatReporter getInstance() {
        if (instance == null) {
            instance = new PhotoVideoStatReporter();
        }
        return instance;
    }

    public void setPhotoCount(long count) {
        this.photoCount = count;
    }

    public void setVideoCount(long count) {
        this.videoCount = count;
    }

    public void reportToServer() {
    	Logger.debug("tuproject", "reportToServer");
        // When offline it returns without sending, and the gathered counts are kept.
        if (!NetworkUtils.isNetworkAvailable()) {
            return;
        }
        // A still-running earlier report is cancelled, so at most one upload task is held at a
        // time.
        if (uploadTask != null) {
            uploadTask.cancel(true);
            uploadTask = null;
        }
        uploadTask = new StatTask();
        UserInfo me = TuApplication.getInstance().getCurrentUser();

        List params = StatRequests.statParams(
                "http://api.photoshare.example/server_v4/stat/statPhotoVideo_v1.php",
                me.getSyncNonce(),
                me.getIntro(),
                me.getUid(),
                photoCount,
                videoCount,
                durationCounts
        );
        uploadTask.start(params);
    }

    public void reset() {
        photoCount = 0;
        videoCount = 0;
        for (int i = 0; i < this.durationCounts.length; i++) {
            this.durationCounts[i] = 0;
        }
    }

    /**
     * Counts a duration in the first bucket whose bound it does not exceed: 60 goes to slot 0 and
     * 150 to slot 2 (above 60 and 120, within 180). 700 exceeds all six bounds, so i ends at 6,
     * the overflow slot.
     */
    public void recordDuration(long duration) {
        int i = 0;
        boolean set = false;
        for (long item : this.durationBuckets) {
            if (duration <= item) {
                this.durationCounts[i]++;
                set = true;
                break;
            }
            i++;
        }
        if (!set) {
            this.durationCounts[i]++;
        }
    }
}
