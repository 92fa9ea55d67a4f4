/*
 * Wraps one multipart POST of original content as a Callable, sent through the owning
 * UploadThread, with the server's reply string returned to whoever reads the Future.
 */
package com.calsavan.tuproject.sync;

import java.util.List;
import java.util.concurrent.Callable;

class AddContentTask implements Callable {
    final UploadThread thread;
    final List params;

    AddContentTask(final UploadThread thread, final List params) {
        this.thread = thread;
        this.params = params;
    }

    @Override
    public Object call() {
        return addContent();
    }

    public String addContent() {
        String response = null;

        try {
            response = thread.postMultipart("http://img2.photoshare.example/server_v4/content/addOriginalContent_v3.php", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null here means the post threw; the exception is only printed and never reaches the
        // Future.
        return response;
    }
}
