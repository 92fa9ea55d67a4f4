/*
 * Fetches one page of the album list over HTTP as a Callable, using the paged pairs
 * AlbumSyncThread builds, and returns the raw reply text for that thread to parse.
 */
package com.calsavan.tuproject.sync;

import com.calsavan.tuproject.utils.HttpUtils;

import java.util.List;
import java.util.concurrent.Callable;

class AlbumListTask implements Callable {
    final AlbumSyncThread thread;
    final List params;

    AlbumListTask(final AlbumSyncThread thread, final List params) {
        this.thread = thread;
        this.params = params;
    }

    @Override
    public Object call() {
        return fetchAlbums();
    }

    public String fetchAlbums() {
        String response = null;

        try {
            response = HttpUtils.request(true, "http://api.photoshare.example/server_v4/album/getAlbums_v3.php", params);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Null after any exception, which syncAlbums sees as an empty reply, so its paging loop
        // ends.
        return response;
    }
}
