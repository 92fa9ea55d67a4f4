/*
 * Background worker that runs face recognition over queued photos, one discover profile at a time.
 * run submits a RecognizeCallable to its own thread pool and blocks on the future, and the
 * callable runs recognizeLoop on the pool thread. While no media scan is active, no video is
 * transcoding and the app's showNetworkToast flag is set, each pass takes the next unprocessed
 * photo of one profile, loads its bitmap and the profile's model, recognizes, saves the result
 * with DiscoverPhotoManager, and posts bus events on a match; otherwise it idles in 500 ms steps.
 * The loop stops only through the stopped flag, which cancel sets and which is checked between
 * nearly every step.
 */
package com.calsavan.tuproject.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.constants.ServerUrls;
import com.calsavan.tuproject.database.DiscoverProfile;
import com.calsavan.tuproject.database.FaceLibrary;
import com.calsavan.tuproject.database.NativePhoto;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.manager.DiscoverPhotoManager;
import com.calsavan.tuproject.manager.DiscoverProfileManager;
import com.calsavan.tuproject.manager.FaceLibraryManager;
import com.calsavan.tuproject.manager.NativePhotoManager;
import com.calsavan.tuproject.sync.SyncServiceManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class RecognizeThread extends Thread {
    ContentResolver resolver;
    final String tag = getClass().getSimpleName();
    /**
     * Written by cancel and at the end of run, and read inside synchronized (this) blocks so the
     * check shares cancel's monitor.
     */
    private volatile boolean stopped = false;
    /**
     * Each run submits a single task to this pool.
     */
    final ExecutorService executor = Executors.newCachedThreadPool(Executors.defaultThreadFactory());
    Future future = null;
    HashMap cache = new HashMap();
    /**
     * Field initializers run before the constructor body, so the application context is already
     * set when the resolver is taken from it.
     */
    Context appContext = TuApplication.getInstance().getApplicationContext();

    public RecognizeThread() {
        this.resolver = this.appContext.getContentResolver();
    }

    protected String recognizeLoop() {
        // The face engine is initialised once per loop run, before any model or bitmap is loaded.
        FaceEngine.getInstance().init();
        long startTime = System.currentTimeMillis();
        List<String> uris = new LinkedList<>();
        // Index into the profile list built each pass; it persists across passes so the profiles
        // are worked through in turn.
        int lastCustomFindId = 0;
        // The scan thread is fetched once; if the sync service later switches to another scan
        // thread, this loop keeps checking the first one.
        MediaScanThread ithread = SyncServiceManager.getInstance().getImageLoadThread();
        while (true) {
            synchronized (this) {
                if (this.stopped) {
                    break;
                }
            }
            // Recognition runs only while no media scan is active and no video is transcoding;
            // otherwise control falls through to the 500 ms sleep at the bottom.
            if ((ithread == null || !ithread.isActive()) && TuApplication.getInstance().getTranscodingVideoId() <= 0L) {
                if (TuApplication.getInstance().showNetworkToast) {
                    // The list is rebuilt each pass with a profile of id 0 appended last for the
                    // built-in model. For example, two stored profiles give indices 0 and 1, and
                    // index 2 is the id 0 entry.
                    List<DiscoverProfile> ringProfiles = DiscoverProfileManager.getInstance().getAllDiscoverProfiles();
                    DiscoverProfile allfunprofile = new DiscoverProfile();
                    allfunprofile.setId(0L);
                    ringProfiles.add(allfunprofile);
                    // An index past the end wraps to 0; with three entries, an index of 3 left by
                    // the increment below becomes 0.
                    if (lastCustomFindId > ringProfiles.size() - 1) {
                        lastCustomFindId = 0;
                    }
                    if (lastCustomFindId > 0) {
                        // go back to an earlier profile that still has a detected photo to check
                        for (int rpi = 0; rpi < lastCustomFindId; rpi++) {
                            long ringId = ringProfiles.get(rpi).getId();
                            FaceLibrary f = FaceLibraryManager.getInstance().getNextUnprocessedPhoto(ringId);
                            if (f != null) {
                                // The loop does not stop at the first hit, so the highest earlier
                                // index with work wins: coming from index 2 with work at 0 and 1,
                                // it settles on 1.
                                lastCustomFindId = rpi;
                            }
                        }
                    }
                    synchronized (this) {
                        if (this.stopped) {
                            break;
                        }
                    }
                    DiscoverProfile ringProfile = ringProfiles.get(lastCustomFindId);
                    long ringId2 = ringProfile.getId();
                    // A null result means this profile has nothing left, so the index moves on and
                    // the next pass tries the following profile.
                    FaceLibrary flib = FaceLibraryManager.getInstance().getNextUnprocessedPhoto(ringId2);
                    if (flib == null) {
                        synchronized (this) {
                            if (this.stopped) {
                                break;
                            }
                            lastCustomFindId++;
                        }
                    } else {
                        String sourcepath = flib.getPath();
                        // When the local file is gone but a positive create time is set, the
                        // server thumbnail for that create time is taken from the image loader's
                        // disk cache, if it is cached there.
                        if (!FileUtils.fileExists(sourcepath) && flib.getCreateTime() > 0L) {
                            File file = ImageLoader.getInstance().getDiskCache().get(ServerUrls.getThumbnailDefaultUrl(flib.getCreateTime()));
                            if (file != null) {
                                sourcepath = file.getAbsolutePath();
                            }
                        }
                        synchronized (this) {
                            if (this.stopped) {
                                break;
                            }
                        }
                        // A photo with no readable file or no face rectangles is saved with result
                        // 0 and the loop goes straight to the next pass, skipping the 100 ms
                        // pause.
                        if (!FileUtils.fileExists(sourcepath) || flib.getTitle().length() == 0) {
                            DiscoverPhotoManager.getInstance().saveDiscoverPhoto(flib.getId().longValue(), ringId2, TuApplication.getInstance().getCurrentUser().getCurrentTime(), 0);
                            continue;
                        }
                        synchronized (this) {
                            if (this.stopped) {
                                break;
                            }
                        }
                        // The flag's value is passed at call time, so a cancel during the load is
                        // seen only at the next check.
                        Bitmap b = FaceEngine.getInstance().loadFaceBitmap(sourcepath, this.stopped);
                        synchronized (this) {
                            if (this.stopped) {
                                break;
                            }
                        }
                        if (b == null) {
                            DiscoverPhotoManager.getInstance().saveDiscoverPhoto(flib.getId().longValue(), ringId2, TuApplication.getInstance().getCurrentUser().getCurrentTime(), 0);
                            continue;
                        }
                        synchronized (this) {
                            if (this.stopped) {
                                break;
                            }
                        }
                        if (flib.getTitle().length() == 0) {
                            DiscoverPhotoManager.getInstance().saveDiscoverPhoto(flib.getId().longValue(), ringId2, TuApplication.getInstance().getCurrentUser().getCurrentTime(), 0);
                            continue;
                        }
                        synchronized (this) {
                            if (this.stopped) {
                                break;
                            }
                        }
                        // The title holds face rectangles as dash-separated numbers, four per
                        // face, and leftovers past a multiple of four are dropped: "10-20-30-40-5"
                        // gives one face and four values. Text that does not parse as a float
                        // throws out of this method, and the callable then returns "0".
                        String str = flib.getTitle();
                        String[] arr = str.split("-");
                        int ra = arr.length / 4;
                        float[] rect = new float[ra * 4];
                        for (int i = 0; i < ra * 4; i++) {
                            rect[i] = Float.valueOf(arr[i]).floatValue();
                        }
                        // Profile id 0 uses the built-in model; other profiles need a model file
                        // named after the profile id, in the directory held as the profile's cover
                        // URL.
                        if (ringId2 == 0L) {
                            FaceEngine.getInstance().loadBuiltinModel(ringId2);
                        } else {
                            String cachefile = ringProfile.getCoverUrl() + File.separator + ringId2 + ".xml";
                            // Without a model file the photo is saved with result 0, and the loop
                            // waits one second before the next pass.
                            if (!FileUtils.fileExists(cachefile)) {
                                DiscoverPhotoManager.getInstance().saveDiscoverPhoto(flib.getId().longValue(), ringId2, TuApplication.getInstance().getCurrentUser().getCurrentTime(), 0);
                                try {
                                    Thread.sleep(1000L);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                continue;
                            }
                            try {
                                synchronized (this) {
                                    if (this.stopped) {
                                        break;
                                    }
                                }
                                FaceEngine.getInstance().loadModel(cachefile, ringId2);
                            } catch (Exception e2) {
                                DiscoverPhotoManager.getInstance().saveDiscoverPhoto(flib.getId().longValue(), ringId2, TuApplication.getInstance().getCurrentUser().getCurrentTime(), 0);
                                try {
                                    Thread.sleep(1000L);
                                } catch (Exception e3) {
                                    e3.printStackTrace();
                                }
                                continue;
                            }
                        }
                        synchronized (this) {
                            if (this.stopped) {
                                break;
                            }
                        }
                        int sim;
                        try {
                            synchronized (this) {
                                if (this.stopped) {
                                    break;
                                }
                            }
                            // The last argument is 0 for the built-in model and 3 for a custom
                            // profile.
                            sim = FaceEngine.getInstance().recognize(sourcepath, b, rect, ringId2 == 0L ? 0L : 3L);
                        } catch (Exception e4) {
                            try {
                                Thread.sleep(1000L);
                            } catch (Exception e5) {
                                e5.printStackTrace();
                            }
                            continue;
                        }
                        synchronized (this) {
                            if (this.stopped) {
                                break;
                            }
                        }
                        // The current user's time is stored with the result and, on a match, also
                        // with the profile status.
                        long myid = TuApplication.getInstance().getCurrentUser().getCurrentTime();
                        DiscoverPhotoManager.getInstance().saveDiscoverPhoto(flib.getId().longValue(), ringId2, myid, sim);
                        // A result of 1 counts as a match; any other value is only saved.
                        if (sim == 1) {
                            synchronized (this) {
                                if (this.stopped) {
                                    break;
                                }
                            }
                            if (ringId2 == 0L) {
                                NativePhoto photo = NativePhotoManager.getInstance().findById(flib.getId().longValue());
                                if (photo != null) {
                                    de.greenrobot.event.EventBus.getDefault().post(new BusEvent(BusEvent.EventType.SCAN_NEW_PHOTO_REGCOGNIZE, 3L, photo));
                                }
                                // The baby flag is set once, and only while babyPrompt is on
                                // (default true) and baby is still unset (default false), so this
                                // tab refresh posts at most once until baby is reset.
                                if (TuApplication.getInstance().getUserFlag("babyPrompt", true) && !TuApplication.getInstance().getUserFlag("baby", false)) {
                                    TuApplication.getInstance().setUserFlag("baby", true);
                                    BusEvent bevent10 = new BusEvent(BusEvent.EventType.FRESH_NEW_FUN_ONTAB);
                                    de.greenrobot.event.EventBus.getDefault().post(bevent10);
                                }
                            } else {
                                // A custom-profile match updates the profile's status, posts the
                                // matched photo with the profile id, and asks for a tab refresh.
                                DiscoverProfileManager.getInstance().updateProfileStatus(ringId2, myid);
                                synchronized (this) {
                                    if (this.stopped) {
                                        break;
                                    }
                                }
                                NativePhoto photo2 = NativePhotoManager.getInstance().findById(flib.getId().longValue());
                                if (photo2 != null) {
                                    de.greenrobot.event.EventBus.getDefault().post(new BusEvent(BusEvent.EventType.SCAN_NEW_PHOTO_REGCOGNIZE, ringId2, photo2));
                                }
                                de.greenrobot.event.EventBus.getDefault().post(new BusEvent(BusEvent.EventType.FRESH_NEW_FUN_ONTAB));
                            }
                        }
                        synchronized (this) {
                            if (this.stopped) {
                                break;
                            }
                        }
                        // Every photo handled for a custom profile posts this update, match or
                        // not; the built-in profile never does.
                        if (ringId2 != 0L) {
                            de.greenrobot.event.EventBus.getDefault().post(new BusEvent(BusEvent.EventType.CUSTOM_SCANNED_UPDATE, ringId2));
                        }
                    }
                    synchronized (this) {
                        if (this.stopped) {
                            break;
                        }
                    }
                    try {
                        // A short 100 ms pause between photos; the continue below skips the longer
                        // idle sleep.
                        Thread.sleep(100L);
                    } catch (Exception e6) {
                        e6.printStackTrace();
                    }
                    continue;
                }
            }
            try {
                try {
                    // Idle wait while a scan or transcode is running or the showNetworkToast flag
                    // is not set.
                    Thread.sleep(500L);
                } catch (Exception e7) {
                    e7.printStackTrace();
                }
            } catch (Throwable th) {
            }
        }
        // Reached only through a break on the stopped flag; the logged time covers the whole run.
        long endTime = System.currentTimeMillis();
        Logger.debug(this.tag, "use time: " + (endTime - startTime) + " ms");
        return "1";
    }

    /**
     * Synchronized on the same monitor the loop locks for its checks. cancel(true) interrupts the
     * pool thread, so a sleep in progress throws, is caught, and the next check then sees stopped
     * set.
     */
    public synchronized void cancel() {
        this.stopped = true;
        if (this.future != null) {
            this.future.cancel(true);
        }
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        Logger.debug(this.tag, "===========Recognize thread  Run");
        this.future = this.executor.submit(new RecognizeCallable(this));
        try {
            // Blocks this thread until the loop returns; a cancelled future makes get throw, which
            // is swallowed here, and the future is then not cleared.
            String result = (String) this.future.get();
            if (this.future.isDone()) {
                if (result.equalsIgnoreCase("1")) {
                }
            }
            this.future = null;
        } catch (Exception e) {
        }
        // Set even on a normal return, so a later cancel finds the thread already stopped.
        this.stopped = true;
        Logger.debug(this.tag, "===================Recognize thread quit");
    }
}
