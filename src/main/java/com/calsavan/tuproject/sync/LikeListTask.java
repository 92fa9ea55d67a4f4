/*
 * Fetches the like list over HTTP as a Callable run for SyncThread, returning the raw reply string
 * for the caller to parse.
 */
package com.calsavan.tuproject.sync;

import com.calsavan.tuproject.utils.HttpUtils;

import java.util.List;
import java.util.concurrent.Callable;

class LikeListTask implements Callable {
    final SyncThread thread;
    final List params;

    LikeListTask(final SyncThread thread, final List params) {
        this.thread = thread;
        this.params = params;
    }

    @Override
    public Object call() {
        return fetchLikeList();
    }

    public String fetchLikeList() {
        String response = null;

        try {
            response = HttpUtils.request(true, "http://api.photoshare.example/server_v4/like/getLikeList_v3.php", params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Exceptions are printed and swallowed, so the Future yields null instead of throwing an
        // ExecutionException.
        return response;
    }
}
