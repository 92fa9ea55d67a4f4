/*
 * Runs one background request for the current user's live counters and nonces, compares the
 * returned nonces with those stored on the user, marks each category where the server is ahead,
 * saves the user and notifies listeners. The request is submitted to a thread pool and awaited
 * through the Future kept in task, so cancel() from another thread can interrupt it while this
 * thread waits. cancelled and waiting are read and written under the object's monitor.
 * LIVE_INFO_LOADED is posted after every attempt that has a current user, whether it succeeded or
 * failed.
 */
package com.calsavan.tuproject.sync;

import android.text.TextUtils;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.dao.user.UserInfo;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.response.UserInfoParser;
import com.calsavan.tuproject.task.PhotoStatsRequest;
import com.calsavan.tuproject.utils.CommonUtils;
import com.calsavan.tuproject.utils.Logger;
import com.calsavan.tuproject.utils.NetworkUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONException;

public class LiveInfoSyncThread extends Thread {

    final ExecutorService executor = Executors.newCachedThreadPool(Executors.defaultThreadFactory());

    Future task = null;
    private boolean waiting = false;
    private boolean cancelled = false;

    public LiveInfoSyncThread(String name) {
        super(name);
        cancelled = false;
        waiting = false;
    }

    @Override
    public void run() {
        if (NetworkUtils.isNetworkAvailable()) {
            syncLiveInfo();
        }
    }

    /**
     * notify() throws IllegalMonitorStateException unless the caller holds this object's monitor,
     * which the synchronized modifier guarantees.
     */
    public synchronized void wakeUp() {
        waiting = false;
        notify();//唤醒当前被wait的线程
    }

    /**
     * cancelled is set under the same lock loadLiveInfo reads it with, so a sync that has not
     * passed its check yet returns early; a request already in flight is cancelled through
     * task.cancel(true), which makes get() throw, and the finally block still posts
     * LIVE_INFO_LOADED.
     */
    public synchronized void cancel() {
        wakeUp();
        cancelled = true;
        if (task != null) {
            task.cancel(true);
            Logger.log("tuproject", "===================UploadingThread cancelled");
        }
    }

    protected void syncLiveInfo() {
        loadLiveInfo();
    }

    protected void loadLiveInfo() {
        synchronized (this) {//判断有没有取消同步
            if (cancelled) {
                return;
            }
        }

        UserInfo currentUser = TuApplication.getInstance().getCurrentUser();
        if (currentUser != null) {
            // The request carries the stored photo, comment and like nonces; the follow nonce is
            // not sent.
            List params = PhotoStatsRequest.buildPhotoStatsParams("http://live.photoshare.example/server_v4/live/getLiveInfo_v1.php", currentUser.getUid(),
                    currentUser.getPhotoNonce(), currentUser.getCommentNonce(), currentUser.getLikeNonce());
            task = executor.submit(new LiveInfoTask(this, params));
            try {
                String str = (String)task.get();
                if (task.isDone()) {
                    if (TextUtils.isEmpty(str) == false) {
                        Logger.log("tuproject", str);

                        UserInfoParser parser = new UserInfoParser();
                        HashMap<String, String> user = new HashMap<String, String>();
                        try {
                            parser.parse(str, user);
                            // status arrives as a string; a missing value throws
                            // NumberFormatException, caught by the outer handler, so nothing is
                            // saved but LIVE_INFO_LOADED is still posted.
                            int status = Integer.valueOf(user.get("status")).intValue();
                            if (status == 200) {
                                long followCount = CommonUtils.parseLongSafe(user.get("followCount"));
                                long viewCount = CommonUtils.parseLongSafe(user.get("viewCount"));

                                long followNonce = CommonUtils.parseLongSafe(user.get("followNonce"));
                                long commentNonce = CommonUtils.parseLongSafe(user.get("commentNonce"));
                                long photoNonce = CommonUtils.parseLongSafe(user.get("photoNonce"));
                                long likeNonce = CommonUtils.parseLongSafe(user.get("likeNonce"));

                                // Each category only moves forward: a stored followNonce of 5 and
                                // a reply of 7 stores 7 and sets the storage count to 1, while a
                                // reply of 5 or less changes neither. Follow and photo nonces are
                                // stored; for comment and like only the count is set, so their
                                // stored nonces keep the old values.
                                if (followNonce > currentUser.getFollowNonce()) {
                                    currentUser.setFollowNonce(followNonce);
                                    currentUser.setStorageCount(1);
                                }
                                if (commentNonce > currentUser.getCommentNonce()) {
                                    currentUser.setUploadCount(1);
                                }
                                if (photoNonce > currentUser.getPhotoNonce()) {
                                    currentUser.setPhotoNonce(photoNonce);
                                    currentUser.setDownloadCount(1);
                                }
                                if (likeNonce > currentUser.getLikeNonce()) {
                                    currentUser.setShareCount(1);
                                }
                                // Follow and view counts are copied on every 200 reply, and the
                                // user row is written even when no nonce moved forward.
                                currentUser.setFollowCount(followCount);
                                currentUser.setViewCount(viewCount);
                                TuApplication.getInstance().getUserDaoSession().getUserDao().update(currentUser);
                                EventBus.getDefault().post(new BusEvent(BusEvent.EventType.FRESH_NEW_FUN_ONTAB));
                            }
                        } catch (JSONException e){
                            e.printStackTrace();
                        }
                   }
                   // task is cleared only when the reply was handled; after an exception it still
                   // holds the finished Future.
                   task = null;
                }
            } catch (Exception e) {
                Logger.log("tuproject", "===========Exception2:" + e.getMessage() + " "+e.getCause()+" "+e.getStackTrace()+" "+e.getClass());
            } finally {
                // Runs on success, on an error reply and on any exception, but not when the sync
                // was cancelled before starting or there is no current user.
                EventBus.getDefault().post(new BusEvent(BusEvent.EventType.LIVE_INFO_LOADED));
            }
        }
    }
}
