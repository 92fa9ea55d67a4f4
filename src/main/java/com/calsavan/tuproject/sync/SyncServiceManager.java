/*
 * Holds the one process-wide set of background worker threads (upload, sync, media scan, face
 * detect, recognize, poll and thumbnail) and starts or stops them together. startService first
 * stops whatever is running, and stopping joins each worker, so a second start does not leave two
 * sets of workers. stopService blocks its caller until each worker it stopped has been joined.
 * restartSync replaces only the sync worker and leaves the others running.
 */
package com.calsavan.tuproject.sync;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.utils.FaceDetectThread;
import com.calsavan.tuproject.utils.Logger;
import com.calsavan.tuproject.utils.MediaScanThread;
import com.calsavan.tuproject.utils.PollThread;
import com.calsavan.tuproject.utils.RecognizeThread;
import com.calsavan.tuproject.utils.ThumbnailThread;
import com.calsavan.videofunctional.VideoFunctional;

import de.greenrobot.event.EventBus;

public class SyncServiceManager {

    /**
     * Created when the class loads; the private constructor keeps this the only instance.
     */
    private static SyncServiceManager instance = new SyncServiceManager();

    public static SyncServiceManager getInstance() {
        return instance;
    }

    private MediaScanThread imageLoadThread = null;
    private UploadThread uploadThread = null;
    private SyncThread syncThread = null;
    private RecognizeThread taskThread = null;
    private FaceDetectThread mediaThread = null;
    private PollThread pollThread;
    private ThumbnailThread timerThread = null;

    private SyncServiceManager() {
    }

    public MediaScanThread getImageLoadThread() {
        return imageLoadThread;
    }

    /**
     * The old sync worker is stopped and joined before a new SyncThread starts, so two sync
     * workers do not overlap; with no worker running it simply starts one.
     */
    public void restartSync(){
        if (syncThread != null){
            syncThread.stopSync();
            try {
                syncThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            syncThread = null;
        }
        syncThread = new SyncThread("sync");
        syncThread.start();
    }

    public void startService() {
        // Passing false keeps CLOSE_APP from being posted while the service restarts.
        stopService(false);
        Logger.log("tuproject", "===========StartService");

        uploadThread = new UploadThread("uploading");
        uploadThread.start();
        syncThread = new SyncThread("sync");
        syncThread.start();
        imageLoadThread = new MediaScanThread();
        imageLoadThread.start();
        mediaThread = new FaceDetectThread();
        // Face detection and recognition run one and two steps below NORM_PRIORITY, so the
        // scheduler favours the other workers over them.
        mediaThread.setPriority(Thread.NORM_PRIORITY - 1);
        mediaThread.start();
        taskThread = new RecognizeThread();
        taskThread.setPriority(Thread.NORM_PRIORITY - 2);
        taskThread.start();
        pollThread = new PollThread();
        pollThread.start();
        timerThread = new ThumbnailThread();
        timerThread.start();
    }

    public void stopService(boolean closeApp) {
        // Transcoding ids are reset and video work is cancelled before any thread is stopped.
        TuApplication.getInstance().setTranscodingBucketId(0);
        TuApplication.getInstance().setTranscodingVideoId(0);
        VideoFunctional.getInstance().cancel();
        // Workers stop in a fixed order, each joined before the next is told to stop; one
        // exception, such as an interrupted join, skips the remaining stops, yet the fields below
        // are still cleared.
        try {
            if (uploadThread != null) {
                uploadThread.cancel();
                uploadThread.join();
            }
            if (syncThread != null) {
                Logger.log("====a", "s1");
                syncThread.stopSync();
                Logger.log("====a", "s2");
                syncThread.join();
                Logger.log("====a", "s3");
            }
            if (imageLoadThread != null) {
                Logger.log("====a", "s1");
                imageLoadThread.cancel();
                Logger.log("====a", "s2");
                imageLoadThread.join();
                Logger.log("====a", "s3");
            }
            if (taskThread != null) {
                taskThread.cancel();
                taskThread.join();
            }
            if (mediaThread != null) {
                mediaThread.cancel();
                mediaThread.join();
            }
            if (pollThread != null) {
                pollThread.stopScan();
                pollThread.join();
            }
            if (timerThread != null) {
                timerThread.cancel();
                timerThread.join();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Clearing every reference lets a later startService or stopService treat the service as
        // not running.
        uploadThread = null;
        syncThread = null;
        imageLoadThread = null;
        taskThread = null;
        mediaThread = null;
        pollThread = null;
        timerThread = null;

        Logger.log("tuproject", "===========StopService");
        if (closeApp) {
            // CLOSE_APP is posted only after the workers have been stopped and only when the
            // caller asked to close.
            EventBus.getDefault().post(new BusEvent(BusEvent.EventType.CLOSE_APP));
        }
    }
}
