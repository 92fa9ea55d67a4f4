/*
 * Posts a multipart body to a caller-chosen URL through UploadThread as a Callable, so the upload
 * runs on an executor thread and its reply string comes back through the Future.
 */
package com.calsavan.tuproject.sync;

import com.calsavan.tuproject.utils.Logger;

import java.util.List;
import java.util.concurrent.Callable;

class UploadTask implements Callable {
    final UploadThread thread;
    final String url;
    final List params;

    UploadTask(UploadThread thread, String url, List params) {
        this.thread = thread;
        this.url = url;
        this.params = params;
    }

    @Override
    public Object call() {
        return upload();
    }

    public String upload() {
        String response = null;

        try {
            response = thread.postMultipart(url, params);
        } catch (Exception e) {
            e.printStackTrace();
            // Every exception from the post is logged with the same cancel message and gives a
            // null reply.
            Logger.log("tuproject", "Cancel uploading image or video");
        }

        return response;
    }
}
