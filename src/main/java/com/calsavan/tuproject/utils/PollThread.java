/*
 * Finds .mp4 files in per-account video folders under the storage root and records them through
 * NativePhotoManager as type-1 entries in the wechatVideo bucket. run submits a WechatScanTask and
 * waits for it. The task calls scanWechatAccounts, which calls scanVideoDir for each 32-character
 * subfolder. scanVideoDir creates records for unknown files, refreshes known ones, saves in
 * batches and posts FRESH_NEW_FUN_ONTAB. stopScan sets stopped, which the loops check before each
 * file.
 */
package com.calsavan.tuproject.utils;

import android.content.ContentResolver;
import android.content.Context;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.database.NativePhoto;
import com.calsavan.tuproject.dao.user.UserInfo;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.manager.NativePhotoManager;
import com.calsavan.videofunctional.MediaInfo;
import com.calsavan.videofunctional.VideoFunctional;
import com.calsavan.www.R;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class PollThread extends Thread {

    final String tag = this.getClass().getSimpleName();

    ContentResolver resolver;

    /**
     * Set by stopScan and at the end of run; nothing here clears it again.
     */
    volatile boolean stopped = false;

    final String bucketTitle;

    private final String bucketName = "wechatVideo";

    final ExecutorService executor = Executors.newCachedThreadPool(Executors.defaultThreadFactory());

    /**
     * Holds the task's future while run waits on it, so stopScan can cancel it with interruption.
     */
    Future scanFuture = null;


    private final String wechatDir = "tencent/MicroMsg/";

    public PollThread() {

        Context context = TuApplication.getInstance().getApplicationContext();
        resolver = context.getContentResolver();

        bucketTitle = context.getString(R.string.bucket_bar_type_wechatvideo);

    }

    /**
     * True only while VideoFunctional probes a file's media info.
     */
    private volatile boolean probing = false;

    /**
     * Passes its three arguments unchanged to scanVideoDir for each account folder.
     */
    protected void scanWechatAccounts(long lastScanModifyDate, long lastRefreshDate, int refreshType) {

        String pollingDir = StoragePaths.getStorageRoot() + wechatDir;

        File f = new File(pollingDir);
        // listFiles returns null when the path is not a readable directory, which the null check
        // turns into a no-op.
        File[] files = f.listFiles();
        if (f != null && files != null && f.exists() && f.isDirectory()) {
            for (File file : files) {

                synchronized (PollThread.this) {
                    if (stopped)
                        break;
                }

                if (file.isDirectory()) {
                    String fn = file.getName();
                    // Only directories whose names are exactly 32 characters long count as
                    // accounts; their "video" subfolder is scanned.
                    if (fn.length() == 32) {
                        scanVideoDir(pollingDir + fn + File.separator + "video", lastScanModifyDate, lastRefreshDate, refreshType);
                    }
                }

            }

        }

    }

    //扫描视频文件夹
    protected void scanVideoDir(String pollingDir, long lastScanModifyDate, long lastRefreshDate, int refreshType) {

        File f = new File(pollingDir);
        if (f == null || !f.exists() || !f.isDirectory())
            return;

        File[] files = f.listFiles();
        if (files == null)
            return;

        // Map from native image ID (file name without .mp4) to record. It is preloaded with the
        // type-1 results of queryList(0, 0, 0, 7), and new records are added so that later files
        // see them.
        HashMap<String, NativePhoto> wechat = new HashMap<String, NativePhoto>();

        List<NativePhoto> wcs = NativePhotoManager.getInstance().queryList(0, 0, 0, 7);
        for (NativePhoto wc : wcs) {
            if (wc.getType() == 1)
                wechat.put(wc.getNativeImageID(), wc);
        }
        wcs.clear();

        LinkedList<NativePhoto> wcList = new LinkedList<NativePhoto>();

        // 0：无新视频；1：发现新视频；2：新视频之后又遇到已有视频，立即保存并通知
        int newState = 0;

        for (File file : files) {

            synchronized (PollThread.this) {
                if (stopped)
                    break;
            }

            if (!file.isFile() || !file.canRead())
                continue;

            String fn = file.getName();
            if (!fn.endsWith(".mp4"))
                continue;

            String mediaPath = file.getAbsolutePath();

            // replace removes every ".mp4" in the name, not only the suffix, so "a.mp4.mp4"
            // becomes "a"; the thumbnail is the sibling .jpg with the same base.
            fn = fn.replace(".mp4", "");
            String thumbPath = file.getAbsolutePath().replace(".mp4", ".jpg");

            NativePhoto wc = wechat.get(fn);
            if (wc == null) {

                wc = new NativePhoto();

                wc.setOriginalPath(mediaPath);

                MediaInfo mi = new MediaInfo();

                probing = true;
                // mediaInfo fills mi; its width, height and duration go into the record and into
                // the duplicate check below.
                VideoFunctional.getInstance().mediaInfo(file.getAbsolutePath(), mi);
                probing = false;

                wc.setNativeImageID(fn);

                wc.setImageName(String.valueOf(TimeUtils.now()));

                wc.setCreatetime(file.lastModified());

                wc.setSize(file.length());
                wc.setStatus(1);

                wc.setUpdatetime(file.lastModified());

                wc.setOrientation(0);

                wc.setLongitude(0d);
                wc.setLatitude(0d);

                wc.setWidth(mi.width);
                wc.setHeight(mi.height);

                wc.setDuration((int) (mi.duration));

                // A match on size, duration, width and height among known records skips the file:
                // it is not queued, not added to the map, and newState is left as it was.
                if(NativePhotoManager.getInstance().containsPhoto(wechat, file.length(), (int)mi.duration, mi.width, mi.height))
                    continue;

                // Both new and known records get this scan's time as nonce; WechatScanTask later
                // passes the same value to deleteStaleDiscover.
                wc.setNonce(lastScanModifyDate);
                wc.setType(1);
                wc.setMd5("");
                wc.setImagePath(thumbPath);
                wc.setNativeBucketID(bucketName);

                //简单通知
                if (lastRefreshDate > 0 && wc.getUpdatetime() > lastRefreshDate && refreshType == 1) {

                    // Set only for a refreshType 1 scan with a positive lastRefreshDate, e.g.
                    // lastRefreshDate 1000 and a file modified at 1500; the current user's invite
                    // flag is also set and saved.
                    wc.setNewFlg(1);

                    UserInfo ui = TuApplication.getInstance().getCurrentUser();
                    ui.setInviteFlag(1);
                    TuApplication.getInstance().getUserDaoSession().getUserDao().update(ui);
                }

                wechat.put(wc.getNativeImageID(), wc);

                newState = 1;

                // Fires once per user: while "wechatPrompt" is true (default true) and "wechat" is
                // not yet set, it sets "wechat" and posts a refresh event.
                if(TuApplication.getInstance().getUserFlag("wechatPrompt", true) && !TuApplication.getInstance().getUserFlag("wechat", false)) {
                    TuApplication.getInstance().setUserFlag("wechat", true);
                    de.greenrobot.event.EventBus.getDefault().post(new BusEvent(BusEvent.EventType.FRESH_NEW_FUN_ONTAB));
                }

            } else {

                // A known file seen after new ones moves state 1 to 2, which forces an immediate
                // save; state 0 stays 0.
                if (newState != 0)
                    newState = 2;

                wc.setNonce(lastScanModifyDate);
                wc.setImagePath(thumbPath);
                wc.setMd5("");

            }

            wcList.add(wc);

            // State 2 saves whatever is queued, posts an event and resets to 0; e.g. three new
            // files then a known one saves 4 records. States 1 and 0 save only past 100 queued
            // records, and only state 1 posts an event.
            if (newState == 2) {
                if (wcList.size() > 0) {
                    try {
                        NativePhotoManager.getInstance().saveAll(wcList);
                        wcList.clear();

                        de.greenrobot.event.EventBus.getDefault().post(new BusEvent(BusEvent.EventType.FRESH_NEW_FUN_ONTAB));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        // On failure the list is kept and the reset is skipped, so state stays 2
                        // and the next file tries the save again.
                        continue;
                    }
                }

                newState = 0;
            } else if (newState == 1) {
                if (wcList.size() > 100) {
                    try {
                        NativePhotoManager.getInstance().saveAll(wcList);
                        wcList.clear();

                        de.greenrobot.event.EventBus.getDefault().post(new BusEvent(BusEvent.EventType.FRESH_NEW_FUN_ONTAB));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } else {
                if (wcList.size() > 100) {
                    try {
                        NativePhotoManager.getInstance().saveAll(wcList);
                        wcList.clear();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

        }

        // Flushes the remainder; the event is posted only if new files were seen since the last
        // reset.
        if (wcList.size() > 0) {

            try {
                NativePhotoManager.getInstance().saveAll(wcList);

                if(newState == 1 || newState == 2)
                    de.greenrobot.event.EventBus.getDefault().post(new BusEvent(BusEvent.EventType.FRESH_NEW_FUN_ONTAB));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        wcList.clear();
        wechat.clear();
    }

    /**
     * cancel(true) interrupts the task's thread, which can cut short its 500 ms wait.
     */
    public synchronized void stopScan() {
        stopped = true;

        if (scanFuture != null)
            scanFuture.cancel(true);
    }

    @Override
    public void run() {
        Logger.debug(tag, "===========ScanWechatThread  Run");

        // get blocks this thread until the task returns; cancellation or failure throws and is
        // swallowed, leaving scanFuture set.
        scanFuture = executor.submit(new WechatScanTask(this));

        try {
            String qc = (String) scanFuture.get();
            if (scanFuture.isDone() && qc.equalsIgnoreCase("1")) {
            }

            scanFuture = null;

        } catch (Exception e) {
        }

        // Marks the thread stopped whether the task finished or was cancelled.
        stopped = true;

        Logger.debug(tag, "===================ScanWechatThread quit");
    }
}
