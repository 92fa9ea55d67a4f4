// The maker's own video library, rewritten from the app's calls (no registry serves it).
package com.calsavan.videofunctional;

import android.media.MediaMetadataRetriever;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoFunctional {

    private static VideoFunctional instance;

    private VideoTranscodingInterface transcodingInterface;
    private volatile boolean cancelled;

    public static synchronized VideoFunctional getInstance() {
        if (instance == null) {
            instance = new VideoFunctional();
        }
        return instance;
    }

    /** Stops any running compress() and drops the instance with its callback. */
    public static synchronized void release() {
        if (instance != null) {
            instance.cancel();
            instance = null;
        }
    }

    public void setVideoTranscodingInterface(VideoTranscodingInterface transcodingInterface) {
        this.transcodingInterface = transcodingInterface;
    }

    /** Fills out with the size, rotation and length of the video at path; leaves it at zero when unreadable. */
    public void mediaInfo(String path, MediaInfo out) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            out.width = (int) readLong(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            out.height = (int) readLong(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            long rotation = readLong(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            out.rotate = (rotation == 90 || rotation == 270) ? 1 : 0;
            out.duration = readLong(retriever, MediaMetadataRetriever.METADATA_KEY_DURATION) / 1000.0;
        } catch (RuntimeException e) {
            // not a readable video: out keeps its zero values
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                // nothing left to free
            }
        }
    }

    /**
     * Writes the video at src to dst for upload and blocks until done, then tells the callback.
     * No video encoder is used here, so the stream is copied as it is: width and height
     * (the frame size the caller asks for) are not applied. cancel() stops the copy and
     * removes the partial dst.
     */
    public void compress(String src, String dst, int width, int height) {
        cancelled = false;
        boolean success = copy(new File(src), new File(dst));
        if (!success) {
            new File(dst).delete();
        }
        VideoTranscodingInterface callback = transcodingInterface;
        if (callback != null) {
            callback.onTranscodingFinished(dst, success);
        }
    }

    public void cancel() {
        cancelled = true;
    }

    private boolean copy(File src, File dst) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);
            byte[] buffer = new byte[64 * 1024];
            int count;
            while ((count = in.read(buffer)) != -1) {
                if (cancelled) {
                    return false;
                }
                out.write(buffer, 0, count);
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    private static long readLong(MediaMetadataRetriever retriever, int key) {
        String value = retriever.extractMetadata(key);
        return value == null ? 0 : Long.parseLong(value.trim());
    }
}
