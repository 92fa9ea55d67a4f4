/*
 * Wraps one multipart POST to the album-creation endpoint as a Callable, so an executor runs it
 * through the owning UploadThread and hands back the server's reply string.
 */
package com.calsavan.tuproject.sync;

import java.util.List;
import java.util.concurrent.Callable;

class AddAlbumTask implements Callable {
    final UploadThread thread;
    final List params;

    AddAlbumTask(UploadThread thread, List params) {
        this.thread = thread;
        this.params = params;
    }

    @Override
    public Object call() {
        return addAlbum();
    }

    public String addAlbum() {
        String response = null;

        try {
            response = thread.postMultipart("http://api.photoshare.example/server_v4/album/addAlbum_v4.php", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stays null when the post throws, so callers must read null as failure.
        return response;
    }
}
