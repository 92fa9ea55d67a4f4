/*
 * Runs a background face-detection pass over pending photos. run posts a start event, submits a
 * FaceDetectTask that calls detectFaces on an executor thread, blocks until it ends, and then
 * posts an end event. detectFaces loops: it pauses while other media work is busy, takes the next
 * pending NativePhoto, decodes it and runs FaceEngine on it. It then marks the photo through
 * NativePhotoManager flags and stores any face features in the face library. The stopped flag, set
 * by cancel or at the end of run, is the loop's exit condition and is rechecked under the thread's
 * lock between each expensive step.
 */
package com.calsavan.tuproject.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.FaceDetector;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.constants.ServerUrls;
import com.calsavan.tuproject.database.NativePhoto;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.manager.FaceLibraryManager;
import com.calsavan.tuproject.manager.NativePhotoManager;
import com.calsavan.tuproject.sync.SyncServiceManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class FaceDetectThread extends Thread {
    final String tag = getClass().getSimpleName();
    /**
     * Written by cancel and run, and read under this object's lock inside detectFaces. Being
     * volatile also makes the write at the end of run visible without that lock.
     */
    private volatile boolean stopped = false;

    final ExecutorService executor = Executors.newCachedThreadPool(Executors.defaultThreadFactory());
    /**
     * Kept so cancel can interrupt the running task; it is cleared after a normal finish.
     */
    Future future = null;

    HashMap pathCache = new HashMap();
    private ReferenceQueue referenceQueue = new ReferenceQueue();
    private FaceDetector.Face[] faces = new FaceDetector.Face[2];
    Context context = TuApplication.getInstance().getApplicationContext();
    ContentResolver resolver = context.getContentResolver();

    /**
     * Loops until stopped is set or an exception escapes. An empty pending queue does not end the
     * loop; it sleeps 100 ms and asks again.
     */
    protected String detectFaces() {
        FaceEngine.getInstance().prepare();

        long systemTime1 = System.currentTimeMillis();

        // Looked up once per pass and then checked on every round.
        MediaScanThread imageLoadThread =
                SyncServiceManager.getInstance().getImageLoadThread();
        while (true) {
            synchronized (this) {
                if (stopped) {
                    break;
                }
            }
            // Waits 500 ms and retries while the media scan is active, a video is transcoding or
            // showNetworkToast is false, so detection gives way to that work.
            if ((imageLoadThread != null && imageLoadThread.isActive())
                    || (TuApplication.getInstance().getTranscodingVideoId() > 0)
                    || (!TuApplication.getInstance().showNetworkToast)) {
                // 条件不满足时等待后重试
                try {
                    try {
                        sleep(500);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Throwable t) {

                } finally {
                    // The continue in finally restarts the outer loop after the pause, so the
                    // stopped check at the top still runs on every retry.
                    continue;
                }

            }

            // Drains referenceQueue without blocking; entries are only logged.
            while (true) {
                WeakReference wf = (WeakReference) referenceQueue.poll();
                if (wf != null) {
                    Logger.info("tuproject", "remove from queue=====================finalize");
                } else {
                    break;
                }
            }

            // The stopped check right after this lookup drops a photo fetched while a cancel was
            // arriving.
            NativePhoto photo = NativePhotoManager.getInstance().findNextPending();
            synchronized (this) {
                if (stopped) {
                    break;
                }
            }
            if (photo != null) {
                String path = photo.getOriginalPath();
                //取缩略图路径
                if (!FileUtils.fileExists(path) && photo.getActualID() > 0) {
                    File cacheFile = ImageLoader.getInstance().getDiskCache()
                            .get(ServerUrls.getThumbnailDefaultUrl(photo.getActualID()));
                    if (cacheFile != null) {
                        path = cacheFile.getAbsolutePath();
                    }
                }
                synchronized (this) {
                    if (stopped) {
                        break;
                    }
                }
                // A photo with no file at either path gets flag 1, the same flag set after a full
                // detection. The loop then moves on without the 100 ms sleep.
                if (FileUtils.fileExists(path) == false) {
                    NativePhotoManager.getInstance().setFlagByKey(photo.getNativeImageID(), 1);
                    continue;
                } else {
                    synchronized (this) {
                        if (stopped) {
                            break;
                        }
                    }
                    Logger.info("tuproject", path);
                    // stopped is passed by value, so decoding sees the flag as it was at this call
                    // and not a later cancel.
                    Bitmap source = FaceEngine.getInstance().decodeBitmap(path, stopped);
                    synchronized (this) {
                        if (stopped) {
                            break;
                        }
                    }
                    if (source != null) {
                        synchronized (this) {
                            if (stopped) {
                                break;
                            }
                        }
                        float[] faceSizeArray = new float[]{0};
                        float[] returnf = FaceEngine.getInstance().detectFacePoints(source, 70, 70, 6, "", 0, 0);
                        synchronized (this) {
                            if (stopped) {
                                break;
                            }
                        }
                        // The bitmap is recycled before the result is read, since only the
                        // returned float array is used afterwards; returnf[0] is taken as the face
                        // count.
                        if (source != null && !source.isRecycled()) {
                            source.recycle();
                        }
                        int originFaceCount = (int) faceSizeArray[0];
                        int newFaceCount = 0;
                        if (returnf != null && returnf.length > 0) {
                            newFaceCount = (int) returnf[0];
                        }
                        synchronized (this) {
                            if (stopped) {
                                break;
                            }
                        }
                        // A photo counts as faceless only when both counts are zero; it is just
                        // flagged 1. A photo with faces is first marked with setFirstFlagByKey and
                        // announced on EventBus before its features are stored.
                        if (newFaceCount == 0 && originFaceCount == 0) {
                            NativePhotoManager.getInstance().setFlagByKey(photo.getNativeImageID(), 1);
                            continue;
                        } else {
                            NativePhotoManager.getInstance().setFirstFlagByKey(photo.getNativeImageID(), 1);
                            de.greenrobot.event.EventBus.getDefault().post(
                                    new BusEvent(BusEvent.EventType.SCAN_NEW_PHOTO_REGCOGNIZE, 1L, photo));
                            String features = "";
                            synchronized (this) {
                                if (stopped) {
                                    break;
                                }
                            }
                            // Joins returnf[1..] with "-" after every value, so {2, 0.5, 1.5}
                            // becomes "0.5-1.5-". A count-only array gives an empty string.
                            for (int indexF = 1; indexF < returnf.length; indexF++) {
                                features += returnf[indexF] + "-";
                            }
                            synchronized (this) {
                                if (stopped) {
                                    break;
                                }
                            }
                            // Features are stored under getImageID, while the processing flags use
                            // getNativeImageID.
                            FaceLibraryManager.getInstance().saveFaceLibrary(photo.getImageID(), features);
                            NativePhotoManager.getInstance().setFlagByKey(photo.getNativeImageID(), 1);
                            // The portrait flag is set at most once while portraitPrompt stays
                            // true. Later photos find it already set and post nothing.
                            if (TuApplication.getInstance().getUserFlag("portraitPrompt", true) && !TuApplication.getInstance().getUserFlag("portrait", false)) {
                                TuApplication.getInstance().setUserFlag("portrait", true);
                                de.greenrobot.event.EventBus.getDefault().post(new BusEvent(BusEvent.EventType.FRESH_NEW_FUN_ONTAB));
                            }
                        }
                    } else {
                        NativePhotoManager.getInstance().setFlagByKey(photo.getNativeImageID(), 1);
                        continue;
                    }
                }

            }
            synchronized (this) {
                if (stopped) {
                    break;
                }
            }
            try {
                sleep(100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        long systemTime3 = System.currentTimeMillis();
        long offset = systemTime3 - systemTime1;
        Logger.info(tag, "use time: " + offset + " ms");
        // Reached only by a break on stopped, so a normal return is always "1"; the elapsed time
        // is logged first.
        return "1";
    }

    /**
     * Synchronized on the thread object, the same lock detectFaces takes for its checks.
     * future.cancel(true) interrupts the executor thread, which can cut a sleep short, and the
     * next stopped check then ends the loop. If cancel runs before run, run still submits the
     * task, which returns at its first check.
     */
    public synchronized void cancel() {
        stopped = true;
        if (future != null) {
            future.cancel(true);
        }
    }

    /**
     * Blocks this thread until detection ends. A cancelled or failed future lands in the empty
     * catch, and the end event is still posted. stopped is set afterwards, so the flag reads true
     * once the pass is over.
     */
    @Override
    public void run() {
        Logger.info(tag, "===========Detect thread  Run");
        de.greenrobot.event.EventBus.getDefault().post(
                new BusEvent(BusEvent.EventType.SCAN_SYSTEM_ALBUM, 0L));
        future = executor.submit(new FaceDetectTask(this));
        try {
            String result = (String) future.get();
            if (future.isDone() && result.equalsIgnoreCase("1")) {

            }
            future = null;
        } catch (Exception e) {
        }
        stopped = true;
        de.greenrobot.event.EventBus.getDefault().post(
                new BusEvent(BusEvent.EventType.SCAN_SYSTEM_ALBUM, 1L));
        Logger.info(tag, "===================Detect thread quit");
    }

}
