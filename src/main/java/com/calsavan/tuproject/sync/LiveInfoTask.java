/*
 * Performs one live-info HTTP request as a Callable for LiveInfoSyncThread, returning the raw
 * reply, or null if the request threw.
 */
package com.calsavan.tuproject.sync;

import com.calsavan.tuproject.utils.HttpUtils;

import java.util.List;
import java.util.concurrent.Callable;

class LiveInfoTask implements Callable {

    final LiveInfoSyncThread thread;
    final List params;

    LiveInfoTask(final LiveInfoSyncThread thread, final List params) {
        this.thread = thread;
        this.params = params;
    }

    @Override
    public Object call() {
        return fetchLiveInfo();
    }

    public String fetchLiveInfo() {
        String live = null;
        try {
            // This is the only task here that passes false as the first argument of
            // HttpUtils.request; the list, like, member and tag tasks pass true.
            live = HttpUtils.request(false, "http://live.photoshare.example/server_v4/live/getLiveInfo_v1.php", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return live;
    }
}
