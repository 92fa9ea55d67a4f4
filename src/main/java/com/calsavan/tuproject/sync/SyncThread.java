/*
 * Runs one background pass that downloads the signed-in user's data from the server and merges it
 * into local caches and the stored user record. run() calls the steps in a fixed order: login,
 * tags, friends, albums, album members, contents, content tags, comments, likes. It checks the
 * network and the stop flag before each step, then the thread ends. Each step submits one request
 * task to the shared executor, keeps its Future in task so stopSync can cancel it, and blocks on
 * get() before parsing. The paged steps resume from a time stored on the user, write back the
 * newest update time minus one after each page, and end at a short page or at any page they could
 * not store.
 */
package com.calsavan.tuproject.sync;

import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.manager.AlbumCache;
import com.calsavan.tuproject.manager.CommentCache;
import com.calsavan.tuproject.manager.ContactManager;
import com.calsavan.tuproject.manager.ContentManager;
import com.calsavan.tuproject.manager.LikeManager;
import com.calsavan.tuproject.manager.MemberCache;
import com.calsavan.tuproject.manager.TagContentManager;
import com.calsavan.tuproject.manager.TagLibraryManager;
import com.calsavan.tuproject.database.Album;
import com.calsavan.tuproject.database.Comment;
import com.calsavan.tuproject.database.Content;
import com.calsavan.tuproject.database.Like;
import com.calsavan.tuproject.database.Tag;
import com.calsavan.tuproject.database.TagContent;
import com.calsavan.tuproject.dao.user.UserInfo;
import com.calsavan.tuproject.response.AltTagListParser;
import com.calsavan.tuproject.response.AlbumListParser;
import com.calsavan.tuproject.response.CommentListParser;
import com.calsavan.tuproject.response.GuardedContentListParser;
import com.calsavan.tuproject.response.LikeListParser;
import com.calsavan.tuproject.response.TagListParser;
import com.calsavan.tuproject.response.UserAndAlbumParser;
import com.calsavan.tuproject.response.UserListParser;
import com.calsavan.tuproject.response.UserListResponseParser;
import com.calsavan.tuproject.task.AccountRequests;
import com.calsavan.tuproject.task.AlbumRequest;
import com.calsavan.tuproject.task.AlbumPhotoRequests;
import com.calsavan.tuproject.task.PagedRequests;
import com.calsavan.tuproject.task.PhotoListRequest;
import com.calsavan.tuproject.task.PhotoRequests;
import com.calsavan.tuproject.task.SignedRequest;
import com.calsavan.tuproject.task.SocialRequests;
import com.calsavan.tuproject.utils.CacheCleaner;
import com.calsavan.tuproject.utils.Logger;
import com.calsavan.tuproject.utils.NetworkUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONException;

/**
 * The stopped flag is written by stopSync on the caller's thread and read by this thread, nearly
 * always inside synchronized(this) blocks, so stop checks happen under the same monitor stopSync
 * holds while writing.
 */
public class SyncThread extends Thread {
    /**
     * Package-private. The thread does nothing until start() runs run(), and both flags begin
     * false.
     */
    SyncThread(String threadName) {
        super(threadName);
        stopped = false;
        paused = false;
    }

    /**
     * A cached pool. Each step submits one task and then blocks on its Future, so this thread
     * normally keeps a single worker busy at a time; idle workers are let go by the pool after its
     * keep-alive.
     */
    final ExecutorService executor = Executors.newCachedThreadPool(Executors.defaultThreadFactory());

    @Override
    public void run() {
        // Marks the sync as live and posts SCAN_SERVICE_DATAS. The same pair runs with false after
        // the loop, so listeners get a start notice and an end notice around the pass.
        TuApplication.getInstance().setLiveActive(true);
        EventBus.getDefault().post(new BusEvent(BusEvent.EventType.SCAN_SERVICE_DATAS));
        // The loop only works while showNetworkToast is true; otherwise it idles in 500 ms steps.
        // With the network up it runs every step once and breaks, so one pass ends the thread.
        // With the network down it retries after one second.
        while (!stopped) {
            try {
                if (TuApplication.getInstance().showNetworkToast) {
                    synchronized (this) {
                        // Reads stopped while holding this monitor, the lock stopSync writes
                        // under; a break here leaves the while loop, not just the synchronized
                        // block.
                        if (stopped) break;
                    }
                    Thread.sleep(250);
                    // If thread is paused, then wait here until it is resumed
                    synchronized (this) {
                        // wait() releases the monitor so resumeSync and stopSync can enter; the
                        // while re-checks paused after each wake-up, which also covers spurious
                        // wake-ups.
                        while (paused) {
                            wait();
                        }
                    }

                    synchronized (this) {
                        // stopSync wakes the waiter through resumeSync and sets stopped within one
                        // hold of the lock, so a thread woken that way sees true here and quits
                        // before starting a pass.
                        if (stopped) break;
                    }
                    Logger.debug("====a", "1");

                    if (NetworkUtils.isNetworkAvailable()) {
                        // syncLogin does its own stop check. It rewrites the stored user record,
                        // including counters and nonces compared with the server, before the later
                        // steps read that record.
                        syncLogin();
                        if (NetworkUtils.isNetworkAvailable()) {
                            synchronized (this) {
                                if (stopped) break;
                            }
                            syncTags();
                        }
                        if (NetworkUtils.isNetworkAvailable()) {
                            synchronized (this) {
                                if (stopped) break;
                            }
                            syncFriends();
                        }
                        Logger.debug("====a", "2");

                        if (NetworkUtils.isNetworkAvailable()) {
                            synchronized (this) {
                                if (stopped) break;
                            }
                            // splashShown is true only while syncAlbums runs and is cleared as
                            // soon as the call returns.
                            TuApplication.getInstance().splashShown = true;
                            syncAlbums();
                            TuApplication.getInstance().splashShown = false;
                        }
                        Logger.debug("====a", "3");

                        if (NetworkUtils.isNetworkAvailable()) {
                            synchronized (this) {
                                if (stopped) break;
                            }
                            // Runs after syncAlbums, which merges the server's albums into
                            // AlbumCache, the cache that supplies the public album list this step
                            // walks.
                            syncAlbumMembers();
                        }
                        Logger.debug("====a", "4");

                        if (NetworkUtils.isNetworkAvailable()) {
                            synchronized (this) {
                                if (stopped) break;
                            }
                            // Contents, comments and likes come after albums because each writes
                            // per-album times onto albums looked up in AlbumCache; an album not
                            // found there is skipped.
                            syncContents();
                        }
                        if (NetworkUtils.isNetworkAvailable()) {
                            synchronized (this) {
                                if (stopped) break;
                            }
                            syncContentTags();
                        }
                        Logger.debug("====a", "5");

                        if (NetworkUtils.isNetworkAvailable()) {
                            synchronized (this) {
                                if (stopped) break;
                            }
                            syncComments();
                        }
                        Logger.debug("====a", "6");

                        if (NetworkUtils.isNetworkAvailable()) {
                            synchronized (this) {
                                if (stopped) break;
                            }
                            syncLikes();
                        }
                        Logger.debug("====a", "7");
                        // Reached after one full pass with the network up. The loop ends and run()
                        // returns, and a Thread cannot be started twice, so another pass needs a
                        // new SyncThread.
                        break;
                    }
                    // No network: wait one second and try again; the stop check at the top of the
                    // branch still ends the loop on request.
                    Thread.sleep(1000);
                    continue;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // continue skips the 500 ms sleep below, so after an exception the next iteration
                // starts with only the 250 ms sleep of the active branch.
                continue;
            }
            try {
                // Only reached when showNetworkToast is false: the thread polls that flag every
                // half second without syncing.
                Thread.sleep(500);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Set even when the loop ended by break after a finished pass, so the flag reads true once
        // the thread is done, before the live state is cleared and the end notice posted.
        stopped = true;
        TuApplication.getInstance().setLiveActive(false);
        EventBus.getDefault().post(new BusEvent(BusEvent.EventType.SCAN_SERVICE_DATAS));
        Logger.debug("====a", "===================SyncThread quit");
    }
    /**
     * Threads start as a NEW object and transitions to RUNNABLE when start() method is called.
     * Then once the run method returns, it is entered to the DEAD state
     */

    private boolean paused = false;
    private boolean stopped = false;
    /**
     * Future of the request currently awaited. Every step sets it before get() and clears it after
     * a reply that returned normally; stopSync reads it under the monitor to cancel it. Cancelling
     * a future that has already finished has no effect.
     */
    Future task = null;
    /**
     * Call back method to resume the thread
     */

    //If #stopSync() is called, and then #resumeSync() is called, we will still quit properly
    public synchronized void resumeSync() {
        paused = false;
        // notify wakes one waiter; in this class only the sync thread waits on this monitor, in
        // the paused loop of run().
        notify();
    }

    public synchronized void stopSync() {
        // resumeSync comes first so a paused thread is woken. Because this method holds the
        // monitor, the woken thread cannot re-check its flags until stopped is already true.
        resumeSync();
        stopped = true;
        Future current = task;
        if (current != null) {
            // cancel(true) interrupts the pool worker running the request. The sync thread blocked
            // in get() then gets a CancellationException, which the step's outer catch logs; the
            // step returns because its page or album count did not move.
            current.cancel(true);
            Logger.debug("====a", "===================sync cancelled");
        }

        Logger.debug("====a", "stop");
    }

    /**
     * Posts the stored credentials and local nonces to the login endpoint, then merges the
     * returned profile and per-kind nonces into the current user record and saves it.
     */
    protected void syncLogin() {
        synchronized (this) {
            if (stopped) return;
        }
        UserInfo user = TuApplication.getInstance().getCurrentUser();
        if (user == null) return;

        // openId is assigned last in the try, so when any ShareSDK call throws, both ids are sent
        // empty.
        String openId = "";
        String unionId;
        try {
            Platform qzone = ShareSDK.getPlatform(Wechat.NAME);
            qzone.getDb().getUserId();
            unionId = qzone.getDb().get("unionid");
            openId = qzone.getDb().get("openid");
        } catch (Exception e) {
            unionId = "";
        }


        // The request carries the local photo, comment and like nonces; the reply's nonces are
        // compared with them below.
        List params = AccountRequests.photoOpParams(
                "http://user.appserver.example/server_v4/user_v2/login_v7.php",
                user.getSyncNonce(),
                Long.valueOf(user.getUid().longValue()),
                user.getTel(),
                user.getPwd(),
                user.getRegionCode(),
                user.getIntro(),
                user.getPhotoNonce(),
                user.getCommentNonce(),
                user.getLikeNonce(),
                unionId,
                openId);

        // The request runs on the executor while this thread blocks on get(); keeping the Future
        // in task lets stopSync cancel it.
        LoginTask task2 = new LoginTask(this, params);
        task = executor.submit(task2);

        try {

            String result = (String) task.get();
            if (task.isDone()) {
                UserAndAlbumParser parser = new UserAndAlbumParser();

                HashMap<String, Object> output = new HashMap<>();
                try {
                    parser.parse(result, output);
                    // status and nonce are both parsed before the status check. A missing or
                    // non-numeric value throws NumberFormatException, which the JSONException
                    // catch does not take, so it reaches the outer catch and is only logged.
                    int status = Integer.valueOf((String) output.get("status"));
                    long nonce = Long.valueOf((String) output.get("nonce"));

                    if (status == 200) {
                        List<UserInfo> userlist = (List) output.get("userlist");
                        // Only the first user in the reply is used; an empty list leaves the
                        // stored record untouched and posts no event.
                        if (userlist.size() > 0) {
                            UserInfo userInfo = userlist.get(0);

                             // With syncState 0 each server nonce is taken as is and its counter
                             // zeroed. Otherwise a counter is set to 1 only when the server's
                             // nonce is higher. Example: syncState 1, local follow nonce 40,
                             // server 45 gives followNonce 45 and storageCount 1; server 40 or
                             // lower changes neither.
                             if (user.getSyncState() == 0 ) {
                                    user.setFollowNonce(userInfo.getFollowNonce());
                                    user.setStorageCount(0);
                            } else {
                                if ( userInfo.getFollowNonce() > user.getFollowNonce() ) {
                                    user.setFollowNonce(userInfo.getFollowNonce());
                                    user.setStorageCount(1);
                                }
                            }

                            if (user.getSyncState() == 0 ) {
                                user.setCommentNonce(userInfo.getCommentNonce());
                                user.setUploadCount(0);
                            } else {
                                // In this branch the comment nonce itself is not copied; only
                                // uploadCount is set, so the local nonce stays as it was.
                                if ( userInfo.getCommentNonce() > user.getCommentNonce() ) {
                                    user.setUploadCount(1);
                                }
                            }

                            if (user.getSyncState() == 0 ) {
                                user.setPhotoNonce(userInfo.getPhotoNonce());
                                user.setDownloadCount(0);
                            } else {
                                if ( userInfo.getPhotoNonce() > user.getPhotoNonce() ) {
                                    user.setPhotoNonce(userInfo.getPhotoNonce());
                                    user.setDownloadCount(1);
                                }
                            }

                            if (user.getSyncState() == 0 ) {
                                user.setLikeNonce(userInfo.getLikeNonce());
                                user.setShareCount(0);
                            } else {
                                // As with comments, the like nonce is not copied when syncState is
                                // not 0; only shareCount is raised.
                                if ( userInfo.getLikeNonce() > user.getLikeNonce() ) {
                                    user.setShareCount(1);
                                }
                            }

                            // Profile fields are overwritten from the server copy and loginNonce
                            // takes the reply's nonce. insertOrReplace then saves the whole
                            // record, including the counters set above.
                            user.setLoginFlag(1);
                            user.setName(userInfo.getName());
                            user.setAvatar(userInfo.getAvatar());
                            user.setLoginNonce(nonce);
                            user.setGender(userInfo.getGender());
                            user.setBirthday(userInfo.getBirthday());
                            user.setSignature(userInfo.getSignature());
                            user.setIntro(userInfo.getIntro());
                            user.setTel(userInfo.getTel());
                            user.setRegionCode(userInfo.getRegionCode());
                            user.setName(userInfo.getName());
                            user.setEmail(userInfo.getEmail());
                            user.setCountry(userInfo.getCountry());
                            user.setProvince(userInfo.getProvince());
                            user.setCity(userInfo.getCity());
                            user.setLevel(userInfo.getLevel());

                            TuApplication.getInstance().getUserDaoSession().getUserDao().insertOrReplace(user);
                            EventBus.getDefault().post(new BusEvent(BusEvent.EventType.FRESH_NEW_FUN_ONTAB));
                        }
                    } else if (status == 600 || status == -1) {
                        // Statuses 600 and -1 start RefreshAppTask on its own thread without
                        // waiting for it, so the rest of the pass goes on with the current user
                        // record.
                        new Thread(new RefreshAppTask(this)).start();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Cleared only when get() returned normally. On an exception the outer catch logs it
            // and task keeps the finished future until the next step replaces it.
            task = null;

        } catch (Exception e) {
            Logger.debug("tuproject", "===========Exception2:" + e.getMessage() + " " + e.getCause() + " " + e.getStackTrace() + " " + e.getClass() );
        }
    }

    /**
     * Pages through albums changed since lastActiveTime, 20 per request. Each page is merged into
     * AlbumCache, and the stored baseline moves forward after each page.
     */
    protected void syncAlbums() {
        synchronized (this) {
            if (stopped) return;
        }
        UserInfo user = TuApplication.getInstance().getCurrentUser();
        if (user == null) return;

        // The baseline is read once, so later pages reuse it with a higher page index. The user
        // record is advanced page by page, so the next run starts from the newest album stored.
        long baseline = user.getLastActiveTime();
        int page = 0;

        // max carries across pages, so the saved time reflects the newest album seen so far.
        // Example: pages with times 100 and 130, then 120, give max 130 and lastActiveTime 129.
        long max = -1;
        while (true) {
            // page is only incremented after a page has been stored, so comparing it with asked
            // after the reply separates success from failure.
            int asked = page;
            synchronized (this) {
                if (stopped) return;
            }
            List params = AlbumRequest.buildPagedPairs(
                    "http://api.appserver.example/server_v4/album/getAlbums_v3.php", user.getSyncNonce(), user.getIntro(), user.getUid(),
                    baseline, page, 20);

            AlbumListTask2 task2 = new AlbumListTask2(this, params);
            task = executor.submit(task2);

            try {
                String result = (String) task.get();
                if (task.isDone()) {
                    if (!TextUtils.isEmpty(result)) {
                        Logger.debug("tuproject", result);
                        AlbumListParser parser = new AlbumListParser();

                        HashMap<String, Object> output = new HashMap<>();
                        try {
                            parser.parse(result, output);
                            int status = Integer.valueOf((String) output.get("status"));
                            if (status == 200) {
                                List<Album> list = (List) output.get("list");
                                boolean hasNew = false;
                                for (Album album : list) {
                                    if (album.getUpdateTime() > max) {
                                        max = album.getUpdateTime();
                                    }
                                    hasNew = true;
                                }
                                try
                                {
                                    Logger.debug("tuproject", "======================1  "+list.size());
                                    AlbumCache.getInstance().mergeAlbums(list);
                                    // REFRESH_ALBUM is posted once for each non-empty page, after
                                    // the merge, so listeners read albums that are already cached.
                                    if (hasNew) {
                                        EventBus.getDefault().post(new BusEvent(BusEvent.EventType.REFRESH_ALBUM));
                                        Logger.debug("tuproject", "======================  2");
                                    }

                                    // max stays -1 until an album has been seen, so an empty
                                    // result leaves the baseline unchanged. Otherwise the baseline
                                    // becomes one below the newest update time.
                                    if (max > 0) {
                                        user.setLastActiveTime(max - 1);
                                        TuApplication.getInstance().getUserDaoSession().getUserDao().update(user);
                                    }
                                    // A page shorter than 20 is the last; break leaves the while
                                    // loop and the method ends. A page of exactly 20 leads to one
                                    // more request, which may come back empty.
                                    if (list.size() < 20) {
                                        break;
                                    }
                                    page++;
                                } catch (Exception e) {
                                    // A failure while merging or saving is printed and page is not
                                    // incremented, so the check after the reply ends the method.
                                    e.printStackTrace();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    task = null;
                }
            } catch (Exception e) {
                Logger.debug("tuproject", "===========Exception2:" + e.getMessage() + " " + e.getCause() + " " + e.getStackTrace() + " " + e.getClass() );
            }
            // a page that was not stored (error reply, no reply) ends the list
            if (page == asked) return;
            try {
                // 200 ms pause between page requests.
                Thread.sleep(200);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
        }
    }


    /**
     * Fetches the whole friend list in one request and replaces ContactManager's contacts with it,
     * then passes the same list to CacheCleaner.removeCachedPhotos and posts
     * FRESH_PENDING_CONTACT_REQUEST.
     */
    protected void syncFriends() {
        synchronized (this) {
            if (stopped) return;
        }
        UserInfo user = TuApplication.getInstance().getCurrentUser();
        if (user == null) return;

        List params = SocialRequests.buildSignedPairs(
                "http://user.appserver.example/server_v4/friend/getFriendList_v3.php",
                user.getSyncNonce(),
                user.getIntro(),
                user.getUid(), 0L);
        task = executor.submit(new FriendListTask(this, params));

        try {
            String result = (String) task.get();
            if (task.isDone()) {
                if (!TextUtils.isEmpty(result)) {
                    UserListParser parser = new UserListParser();
                    HashMap<String, Object> output = new HashMap<>();
                    try {
                        parser.parse(result, output);
                        int status = Integer.valueOf((String) output.get("status"));
                        // A missing nonce throws here, before the status check; the inner catch
                        // prints it and task is still cleared afterwards.
                        long nonce = Long.valueOf((String) output.get("nonce"));
                        if (status == 200) {
                            List list = (List) output.get("list");
                            // A null list leaves the existing contacts as they are and posts no
                            // event.
                            if (list != null) {
                                ContactManager.getInstance().replaceAll(list, true);
                                CacheCleaner.removeCachedPhotos(list);
                                EventBus.getDefault().post(new BusEvent(BusEvent.EventType.FRESH_PENDING_CONTACT_REQUEST));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                task = null;
            }
        } catch (Exception e) {
            Logger.debug("tuproject", "===========Exception2:" + e.getMessage() + " " + e.getCause() + " " + e.getStackTrace() + " " + e.getClass() );
        }
    }

    /**
     * For each public album in AlbumCache, fetches its member list and replaces the album's cached
     * members, one request per album.
     */
    protected void syncAlbumMembers() {
        synchronized (this) {
            if (stopped) return;
        }
        UserInfo user = TuApplication.getInstance().getCurrentUser();
        if (user == null) return;
        List<Album> albumList = AlbumCache.getInstance().listPublicAlbums();
        if (albumList == null || albumList.size() == 0) {
            return;
        }
        // Albums are handled from the head. The head is removed only after its members were
        // stored, so a failed album leaves the size equal to left.
        while (albumList.size() > 0) {
            int left = albumList.size();
            synchronized (this) {
                if (stopped) return;
            }

            Album album = albumList.get(0);

            List params = SignedRequest.buildSignedPairs(
                    "http://user.appserver.example/server_v4/album/getMemberList_v3.php",
                    user.getUid(), 0L, album.getAlbumId(), user.getIntro(), user.getSyncNonce());

            AlbumMemberListTask task2 = new AlbumMemberListTask(this, params);
            task = executor.submit(task2);

            try {
                String result = (String) task.get();
                if (task.isDone()) {
                    if (!TextUtils.isEmpty(result)) {
                        UserListResponseParser parser = new UserListResponseParser();
                        HashMap<String, Object> output = new HashMap<>();
                        try {
                            parser.parse(result, output);
                            int status = Integer.valueOf((String) output.get("status"));
                            long nonce = Long.valueOf((String) output.get("nonce"));
                            if (status == 200) {
                                List list = (List) output.get("list");

                                // For each album: cached album photos are cleared for the returned
                                // users, memberUpdateTime takes the reply's nonce and the album is
                                // saved, then the members for this album id are replaced.
                                CacheCleaner.removeCachedAlbumPhotos(list);
                                album.setMemberUpdateTime(nonce);
                                AlbumCache.getInstance().saveAlbum(album);
                                MemberCache.getInstance().replaceMembers(list, album.getAlbumId().longValue());

                                albumList.remove(0);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    task = null;
                }
            } catch (Exception e) {
                Logger.debug("tuproject", "===========Exception2:" + e.getMessage() + " " + e.getCause() + " " + e.getStackTrace() + " " + e.getClass() );
            }
            // an album whose members were not stored (error reply, no reply) ends the list
            if (albumList.size() == left) return;
            try {
                Thread.sleep(200);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Pages through contents changed since lastPostTime, 50 per request. Each page is stored
     * through ContentManager, and the newest time per album is written into AlbumCache as that
     * album's view time.
     */
    protected void syncContents() {
        synchronized (this) {
            if (stopped) return;
        }
        UserInfo user = TuApplication.getInstance().getCurrentUser();
        if (user == null) return;

        long baseline = user.getLastPostTime();
        int page = 0;

        // hasNew spans all pages here, so REFRESH_CONTENT is posted once after the last page if
        // any page held contents.
        boolean hasNew = false;
        long max = -1;
        while (true) {
            int asked = page;
            synchronized (this) {
                if (stopped) return;
            }
            List params = PhotoRequests.buildPhotoPagePairs(
                    "http://api.appserver.example/server_v4/content/getContents_v4.php",
                    user.getSyncNonce(),
                    user.getIntro(),
                    user.getUid(),
                    baseline,
                    page,
                    50,
                    -1L);
            UserContentListTask task2 = new UserContentListTask(this, params);
            task = executor.submit(task2);
            try {
                long s = System.currentTimeMillis();
                String result = (String) task.get();

                long e = System.currentTimeMillis() - s;


                if (task.isDone()) {
                    // Leaving this block skips the rest of the page and ends the list
                    parsing:
                    if (!TextUtils.isEmpty(result)) {
                        GuardedContentListParser parser = new GuardedContentListParser();
                        HashMap<String, Object> output = new HashMap<>();
                        try {

                            long pt = System.currentTimeMillis();
                            parser.parse(result, output);
                            long pt2 = System.currentTimeMillis() - pt;

                            int status = Integer.valueOf((String) output.get("status"));
                            if (status == 200) {
                                List<Content> list = (List) output.get("list");

                                try {
                                    ContentManager.getInstance().syncContents(list);
                                } catch (Exception e2) {
                                    Logger.error("tuproject", e2.getLocalizedMessage());
                                    e2.printStackTrace();
                                    // When ContentManager throws, the album and baseline updates
                                    // for this page are skipped, page stays equal to asked and the
                                    // method returns without the closing flag and event.
                                    break parsing;
                                }
                                // maxDates keeps the newest update time on this page for each
                                // album id. Example: album 7 with times 500 and 520 and album 9
                                // with 510 give {7: 520, 9: 510}, so album 7's viewTime becomes
                                // 519 and album 9's becomes 509.
                                HashMap<Long, Long> maxDates = new HashMap<>();
                                for (Content content : list) {
                                    hasNew = true;
                                    if (content.getUpdateTime() > max) {
                                        max = content.getUpdateTime();
                                    }
                                    synchronized (this) {
                                        // A stop request here returns after the page was stored
                                        // but before album times and lastPostTime were written, so
                                        // a later pass requests this page's range again.
                                        if (stopped) return;
                                    }
                                    Long tempMax = maxDates.get(content.getAlbumId());
                                    if (tempMax == null) {
                                        maxDates.put(content.getAlbumId(), content.getUpdateTime());
                                    } else {
                                        if (content.getUpdateTime() > tempMax) {
                                            maxDates.put(content.getAlbumId(), content.getUpdateTime());
                                        }
                                    }
                                }
                                final Set ref = maxDates.entrySet();
                                for (Iterator it = ref.iterator(); it.hasNext();) {
                                    Map.Entry e3 = (Map.Entry)it.next();
                                    Album album = AlbumCache.getInstance().findAlbumById( (long) e3.getKey() );
                                    if (album != null) {
                                        album.setViewTime( (long) e3.getValue() - 1 );
                                        AlbumCache.getInstance().saveAlbum(album);
                                    }
                                    System.out.println("key= " + e3.getKey() + " and value= " + e3.getValue());
                                }

                                // The user's lastPostTime becomes one below the newest content
                                // time across all pages so far; it stays unchanged while no
                                // content has been seen.
                                if (max > 0) {
                                    user.setLastPostTime(max - 1);
                                    TuApplication.getInstance().getUserDaoSession().getUserDao().update(user);
                                }

                                // A short page ends the list normally. Only this path leaves the
                                // while loop and reaches the friendCount update and event below;
                                // stop requests and failed pages return before them.
                                if (list.size() < 50) break;

                                page++;
                            }
                        } catch (JSONException e3) {
                            e3.printStackTrace();
                        }
                    }
                    task = null;
                }
            } catch (Exception e) {
                Logger.debug("tuproject", "===========Exception2:" + e.getMessage() + " " + e.getCause() + " " + e.getStackTrace() + " " + e.getClass() );
            }
            // a page that was not stored (error reply, no reply) ends the list
            if (page == asked) return;
            try {
                Thread.sleep(200);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
        }
        if (user != null) {
            user.setFriendCount(1);
            TuApplication.getInstance().getUserDaoSession().getUserDao().insertOrReplace(user);
        }

        if (hasNew) {
            EventBus.getDefault().post(new BusEvent(BusEvent.EventType.REFRESH_CONTENT));
        }
    }

    /**
     * Same paging as syncContents but for comments: expireTime is the baseline, CommentCache
     * stores each page, and the newest time per album goes to the album's coverTime.
     */
    protected void syncComments() {
        synchronized (this) {
            if (stopped) return;
        }
        UserInfo user = TuApplication.getInstance().getCurrentUser();
        if (user == null) return;

        long baseline = user.getExpireTime();
        int page = 0;

        long max = -1;
        while (true) {
            int asked = page;
            synchronized (this) {
                if (stopped) return;
            }
            List params = PhotoListRequest.buildPhotoListParams(
                    "http://api.appserver.example/server_v4/comment/getCommentList_v3.php",
                    user.getSyncNonce(),
                    user.getIntro(),
                    user.getUid(),
                    baseline,
                    page,
                    50,
                    -1L,-1L);
            UserCommentListTask task2 = new UserCommentListTask(this, params);
            task = executor.submit(task2);

            try {
                String result = (String) task.get();
                if (task.isDone()) {
                    // Leaving this block skips the rest of the page and ends the list
                    parsing:
                    if (!TextUtils.isEmpty(result)) {
                        Logger.debug("tuproject", result);
                        CommentListParser parser = new CommentListParser();

                        HashMap<String, Object> output = new HashMap<>();
                        try {
                            parser.parse(result, output);
                            int status = Integer.valueOf((String) output.get("status"));
                            if (status == 200) {
                                List<Comment> list = (List) output.get("list");
                                try {
                                    CommentCache.getInstance().syncComments(list);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    break parsing;
                                }
                                HashMap<Long, Long> maxDates = new HashMap<>();
                                // hasNew is per page here, so REFRESH_COMMENT is posted once for
                                // each non-empty page rather than once per run.
                                boolean hasNew = false;
                                for (Comment comment : list) {
                                    hasNew = true;
                                    if (comment.getUpdateTime() > max) {
                                        max = comment.getUpdateTime();
                                    }
                                    synchronized (this) {
                                        if (stopped) return;
                                    }
                                    // Album ids and update times are unboxed with longValue(), so
                                    // a comment with either one null throws NullPointerException.
                                    // The inner catch prints it, page does not advance, and the
                                    // method returns.
                                    Long tempMax = maxDates.get(comment.getAlbumId().longValue());
                                    if (tempMax == null) {
                                        maxDates.put(comment.getAlbumId().longValue(), comment.getUpdateTime().longValue());
                                    } else {
                                        if (comment.getUpdateTime() > tempMax) {
                                            maxDates.put(comment.getAlbumId().longValue(), comment.getUpdateTime().longValue());
                                        }
                                    }
                                }
                                final Set ref = maxDates.entrySet();
                                for (Iterator it = ref.iterator(); it.hasNext();) {
                                    Map.Entry e3 = (Map.Entry)it.next();
                                    Album album = AlbumCache.getInstance().findAlbumById( (long) e3.getKey() );
                                    if (album != null) {
                                        album.setCoverTime( (long) e3.getValue() -1 );
                                        AlbumCache.getInstance().saveAlbum(album);
                                    }
                                    System.out.println("key= " + e3.getKey() + " and value= " + e3.getValue());
                                }
                                if (hasNew) {
                                    EventBus.getDefault().post(new BusEvent(BusEvent.EventType.REFRESH_COMMENT));
                                }

                                if (max > 0) {
                                    user.setExpireTime(max -1);
                                    TuApplication.getInstance().getUserDaoSession().getUserDao().update(user);
                                }

                                // Only this exit reaches the closing block, which sets photoCount
                                // to 1, saves the user and posts FRESH_NEW_CONTENT_ONTAB.
                                if (list.size() < 50) break;

                                page++;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    task = null;
                }
            } catch (Exception e) {
                Logger.debug("tuproject", "===========Exception2:" + e.getMessage() + " " + e.getCause() + " " + e.getStackTrace() + " " + e.getClass() );
            }
            // a page that was not stored (error reply, no reply) ends the list
            if (page == asked) return;
            try {
                Thread.sleep(200);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
        }
        if (user != null) {
            user.setPhotoCount(1);
            TuApplication.getInstance().getUserDaoSession().getUserDao().insertOrReplace(user);
        }

        EventBus.getDefault().post(new BusEvent(BusEvent.EventType.FRESH_NEW_CONTENT_ONTAB));
    }

    /**
     * Likes follow the same paging, with lockTime as the baseline, LikeManager as the store and
     * each album's cacheTime as the per-album mark.
     */
    protected void syncLikes() {
        synchronized (this) {
            if (stopped) return;
        }
        UserInfo user = TuApplication.getInstance().getCurrentUser();
        if (user == null) return;

        long baseline = user.getLockTime();
        int page = 0;

        long max = -1;
        while (true) {
            int asked = page;
            synchronized (this) {
                if (stopped) return;
            }
            List params = AlbumPhotoRequests.albumPhotoParams(
                    "http://api.appserver.example/server_v4/like/getLikeList_v3.php",
                    user.getSyncNonce(),
                    user.getIntro(),
                    user.getUid(),
                    baseline,
                    page,
                    50,
                    -1L,-1L);
            LikeListTask task2 = new LikeListTask(this, params);
            task = executor.submit(task2);

            try {
                String result = (String) task.get();
                if (task.isDone()) {
                    // Leaving this block skips the rest of the page and ends the list
                    parsing:
                    if (!TextUtils.isEmpty(result)) {
                        Logger.debug("tuproject", result);
                        LikeListParser parser = new LikeListParser();

                        HashMap<String, Object> output = new HashMap<>();
                        try {
                            parser.parse(result, output);
                            int status = Integer.valueOf((String) output.get("status"));
                            if (status == 200) {
                                List<Like> list = (List) output.get("list");
                                try {
                                    LikeManager.getInstance().syncLikes(list);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    break parsing;
                                }
                                HashMap<Long, Long> maxDates = new HashMap<>();
                                boolean hasNew = false;
                                for (Like like : list) {
                                    hasNew = true;
                                    if (like.getUpdateTime() > max) {
                                        max = like.getUpdateTime();
                                    }
                                    synchronized (this) {
                                        if (stopped) return;
                                    }

                                    Long tempMax = maxDates.get(like.getAlbumId().longValue());
                                    if (tempMax == null) {
                                        maxDates.put(like.getAlbumId().longValue(), like.getUpdateTime().longValue());
                                    } else {
                                        if (like.getUpdateTime() > tempMax) {
                                            maxDates.put(like.getAlbumId().longValue(), like.getUpdateTime().longValue());
                                        }
                                    }
                                }

                                final Set ref = maxDates.entrySet();
                                for (Iterator it = ref.iterator(); it.hasNext();) {
                                    Map.Entry e3 = (Map.Entry)it.next();
                                    Album album = AlbumCache.getInstance().findAlbumById( (long) e3.getKey() );
                                    if (album != null) {
                                        album.setCacheTime( (long) e3.getValue() -1);
                                        AlbumCache.getInstance().saveAlbum(album);
                                    }
                                    System.out.println("key= " + e3.getKey() + " and value= " + e3.getValue());
                                }
                                if (hasNew) {
                                    EventBus.getDefault().post(new BusEvent(BusEvent.EventType.REFRESH_LIKE));
                                }

                                // lockTime becomes one below the newest like time seen across
                                // pages; max stays -1 on an empty run, so nothing is written then.
                                if (max > 0) {
                                    user.setLockTime(max -1);
                                    TuApplication.getInstance().getUserDaoSession().getUserDao().update(user);
                                }

                                if (list.size() < 50) break;

                                page++;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    task = null;
                }
            } catch (Exception e) {
                Logger.debug("tuproject", "===========Exception2:" + e.getMessage() + " " + e.getCause() + " " + e.getStackTrace() + " " + e.getClass() );
            }
            // a page that was not stored (error reply, no reply) ends the list
            if (page == asked) return;
            try {
                Thread.sleep(200);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
        }
        if (user != null) {
            // Reached only after a short page. albumCount is set to 1 and the user is saved, then
            // three refresh events tell album, content and tab views to reload.
            user.setAlbumCount(1);
            TuApplication.getInstance().getUserDaoSession().getUserDao().insertOrReplace(user);
        }

        EventBus.getDefault().post(new BusEvent( BusEvent.EventType.FRESH_NEW_CONTENT_ONTAB));
        EventBus.getDefault().post(new BusEvent( BusEvent.EventType.REFRESH_ALBUM));
        EventBus.getDefault().post(new BusEvent( BusEvent.EventType.REFRESH_CONTENT));
    }

    /**
     * Pages through tags changed since pendingTime into TagLibraryManager. A short page returns at
     * once, so there is no closing block after the loop as in the content steps.
     */
    protected void syncTags() {
        synchronized (this) {
            if (stopped) return;
        }
        UserInfo user = TuApplication.getInstance().getCurrentUser();
        if (user == null) return;

        long baseline = user.getPendingTime();
        int page = 0;

        long max = -1;
        while (true) {
            int asked = page;
            synchronized (this) {
                if (stopped) return;
            }
            List params = PagedRequests.pagedListParams(
                    "http://api.appserver.example/server_v4/tag/getTags_v1.php",
                    user.getSyncNonce(),
                    user.getIntro(),
                    user.getUid(),
                    baseline,
                    page,
                    50);
            TagListTask task2 = new TagListTask(this, params);
            task = executor.submit(task2);

            try {
                String result = (String) task.get();
                if (task.isDone()) {
                    // Leaving this block skips the rest of the page and ends the list
                    parsing:
                    if (!TextUtils.isEmpty(result)) {
                        Logger.debug("tuproject", result);
                        AltTagListParser parser = new AltTagListParser();

                        HashMap<String, Object> output = new HashMap<>();
                        try {
                            parser.parse(result, output);
                            int status = Integer.valueOf((String) output.get("status"));
                            // A non-200 reply skips the page; page stays equal to asked, task is
                            // cleared and the method returns.
                            if (status != 200) break parsing;

                            List<Tag> list = (List) output.get("list");
                            try {
                                TagLibraryManager.getInstance().addAll(list);
                            } catch (Exception e) {
                                e.printStackTrace();
                                break parsing;
                            }
                            boolean hasNew = false;
                            for (Tag ct : list) {
                                if (ct.getUpdateTime() > max) {
                                    max = ct.getUpdateTime();
                                }
                                synchronized (this) {
                                    if (stopped) return;
                                }
                                hasNew = true;
                            }
                            if (hasNew) {
                                EventBus.getDefault().post(new BusEvent(BusEvent.EventType.REFRESH_TAG));
                            }

                            // pendingTime becomes one below the newest tag update time seen; with
                            // no tags seen max is -1 and the record is not written.
                            if (max > 0) {
                                user.setPendingTime(max - 1);
                                TuApplication.getInstance().getUserDaoSession().getUserDao().update(user);
                            }

                            // Returning here also skips task = null, leaving the finished future
                            // in task until the next step replaces it.
                            if (list.size() < 50) return;

                            page++;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    task = null;
                }
            } catch (Exception e) {
                Logger.debug("tuproject", "===========Exception2:" + e.getMessage() + " " + e.getCause() + " " + e.getStackTrace() + " " + e.getClass() );
            }
            // a page that was not stored (error reply, no reply) ends the list
            if (page == asked) return;
            try {
                Thread.sleep(200);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
        }

    }

    /**
     * Same paging as syncTags for tag-to-content links: refreshTime is the baseline,
     * TagContentManager stores each page and REFRESH_CONTENT_TAG announces new ones. The time
     * getter on TagContent is getUpdatetime.
     */
    protected void syncContentTags() {
        synchronized (this) {
            if (stopped) return;
        }
        UserInfo user = TuApplication.getInstance().getCurrentUser();
        if (user == null) return;

        long baseline = user.getRefreshTime();
        int page = 0;

        long max = -1;
        while (true) {
            int asked = page;
            synchronized (this) {
                if (stopped) return;
            }
            List params = PagedRequests.contentPagedParams(
                    "http://api.appserver.example/server_v4/tag/getContentTags_v1.php",
                    user.getSyncNonce(),
                    user.getIntro(),
                    user.getUid(),
                    baseline,
                    page,
                    50,
                    -1L);
            TagListTask2 task2 = new TagListTask2(this, params);
            task = executor.submit(task2);

            try {
                String result = (String) task.get();
                if (task.isDone()) {
                    // Leaving this block skips the rest of the page and ends the list
                    parsing:
                    if (!TextUtils.isEmpty(result)) {
                        Logger.debug("tuproject", result);
                        TagListParser parser = new TagListParser();

                        HashMap<String, Object> output = new HashMap<>();
                        try {
                            parser.parse(result, output);
                            int status = Integer.valueOf((String) output.get("status"));
                            // A non-200 reply leaves page equal to asked, so the check after the
                            // block ends the method.
                            if (status != 200) break parsing;

                            List<TagContent> list = (List) output.get("list");
                            try {
                                TagContentManager.getInstance().addAll(list);
                            } catch (Exception e) {
                                e.printStackTrace();
                                break parsing;
                            }
                            boolean hasNew = false;
                            for (TagContent ct : list) {
                                if (ct.getUpdatetime() > max) {
                                    max = ct.getUpdatetime();
                                }
                                synchronized (this) {
                                    if (stopped) return;
                                }
                                hasNew = true;
                            }
                            if (hasNew) {
                                EventBus.getDefault().post(new BusEvent(BusEvent.EventType.REFRESH_CONTENT_TAG));
                            }

                            if (max > 0) {
                                // refreshTime moves to one below the newest link time seen across
                                // pages; an empty first page writes nothing.
                                user.setRefreshTime(max - 1);
                                TuApplication.getInstance().getUserDaoSession().getUserDao().update(user);
                            }

                            // A short page ends the method directly; a full page of 50 advances
                            // page and requests the next one after the 200 ms pause.
                            if (list.size() < 50) return;
                            page++;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    task = null;
                }
            } catch (Exception e) {
                Logger.debug("tuproject", "===========Exception2:" + e.getMessage() + " " + e.getCause() + " " + e.getStackTrace() + " " + e.getClass() );
            }
            // a page that was not stored (error reply, no reply) ends the list
            if (page == asked) return;
            try {
                Thread.sleep(200);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
        }
    }
}
