/*
 * Fetches the tag list over HTTP as a Callable for SyncThread and hands the raw reply back through
 * the executor's Future.
 */
package com.calsavan.tuproject.sync;

import com.calsavan.tuproject.utils.HttpUtils;

import java.util.List;
import java.util.concurrent.Callable;

class TagListTask implements Callable {
    final SyncThread thread;
    final List params;

    TagListTask(final SyncThread thread, final List params) {
        this.thread = thread;
        this.params = params;
    }

    @Override
    public Object call() {
        return fetchTags();
    }

    public String fetchTags() {
        String response = null;

        try {
            response = HttpUtils.request(true, "http://api.photoshare.example/server_v4/tag/getTags_v1.php", params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An exception from the request yields null instead of propagating, so get() on its Future
        // does not throw an ExecutionException for it.
        return response;
    }
}
