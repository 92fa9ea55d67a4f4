/*
 * Runs a one-shot background pass that first pages through the user's albums and then fetches the
 * member list of each public album, storing the results in AlbumCache, MemberCache and the user
 * table. Every request is submitted to a thread pool and this thread blocks on its Future, so only
 * one request is in flight at a time and the current one is kept in task. The cancelled flag is
 * read under the object lock before each request, and a true value stops the pass. Listeners learn
 * of changes through EventBus REFRESH_ALBUM and REFRESH_CONTACT events.
 */
package com.calsavan.tuproject.sync;

import android.text.TextUtils;

import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.database.Album;
import com.calsavan.tuproject.dao.user.UserInfo;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.manager.AlbumCache;
import com.calsavan.tuproject.manager.MemberCache;
import com.calsavan.tuproject.response.AlbumListParser;
import com.calsavan.tuproject.response.UserListResponseParser;
import com.calsavan.tuproject.task.AlbumRequest;
import com.calsavan.tuproject.task.SignedRequest;
import com.calsavan.tuproject.utils.CacheCleaner;
import com.calsavan.tuproject.utils.Logger;
import com.calsavan.tuproject.utils.NetworkUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONException;

public class AlbumSyncThread extends Thread {

    /**
     * A cached pool creates threads on demand; because each request is awaited with get() before
     * the next is submitted, the calls run one after another.
     */
    final ExecutorService executor = Executors.newCachedThreadPool(Executors.defaultThreadFactory());

    /**
     * Future of the request being awaited; it is reset to null once a finished reply has been
     * handled, but stays set when get() throws.
     */
    Future task = null;
    private boolean waiting = false;
    private boolean cancelled = false;

    public AlbumSyncThread(String name) {
        super(name);
        cancelled = false;
        waiting = false;
    }

    @Override
    public void run() {
        // Without a network the thread ends at once and posts no events.
        if (NetworkUtils.isNetworkAvailable()) {
            syncAll();
        }
    }

    protected void syncAll() {
        // splashShown stays true across both the album and the member pass; aliasPending is
        // cleared only after both return, whether or not they stored anything.
        TuApplication.getInstance().splashShown = true;
        syncAlbums();
        syncMembers();
        TuApplication.getInstance().aliasPending = false;

        TuApplication.getInstance().splashShown = false;
        // REFRESH_ALBUM is posted once more at the end, even when nothing changed or there is no
        // current user.
        EventBus.getDefault().post(new BusEvent(BusEvent.EventType.REFRESH_ALBUM));
    }

    protected void syncAlbums() {
        synchronized (this) {
            if (cancelled) {
                return;
            }
        }

        // With no current user neither paging nor any store happens.
        UserInfo currentUser = TuApplication.getInstance().getCurrentUser();
        if (currentUser != null) {
            long lastModifyTime = -1;
            int page = 0;
            int pageSize = 20;

            // lastActiveTime is the cursor sent with each page request; when NetworkUtils reports
            // a full sync is needed, -1 is sent in place of the stored cursor.
            long lastActiveTime = currentUser.getLastActiveTime();
            if (NetworkUtils.isFullSyncNeeded()){
                lastActiveTime = -1;
            }

            // keeps requesting until a page shorter than pageSize arrives, a page fails or the sync is cancelled
            while (true) {
                // asked records page before this round; page only grows after a page is merged, so
                // the check at the end of the loop tells whether this page was stored.
                int asked = page;
                synchronized (this) {
                    if (cancelled) {
                        break;
                    }
                }
                List params = AlbumRequest.buildPagedPairs("http://api.photoshare.example/server_v4/album/getAlbums_v3.php", currentUser.getSyncNonce(), currentUser.getIntro(), currentUser.getUid(),
                        lastActiveTime, page, pageSize);
                // Blocking on get() right after submit means a failure in the request shows up as
                // a null reply or as an exception in the outer catch, and both end the loop
                // through the page check.
                task = executor.submit(new AlbumListTask(this, params));

                try {
                    String albumList = (String) task.get();
                    // After get() returns normally isDone() is true, so this block runs on every
                    // successful reply.
                    if (task.isDone()) {
                        if (TextUtils.isEmpty(albumList) == false) {
                            Logger.log("tuproject", albumList);
                            AlbumListParser parser = new AlbumListParser();
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            try {
                                parser.parse(albumList, map);
                                // status arrives as a string; a missing or non-numeric value
                                // throws NumberFormatException, which the outer catch handles, and
                                // the loop then ends because page did not move.
                                int status = Integer.valueOf((String) map.get("status"));
                                if (status == 200) {
                                    List<Album> tmp = (List<Album>) map.get("list");
                                    // lastModifyTime is declared outside the loop, so it holds the
                                    // newest update time across all pages so far, e.g. pages with
                                    // times 50 and then 80 leave it at 80; found only marks a
                                    // non-empty page.
                                    boolean found = false;
                                    for (Album album : tmp){
                                        found = true;
                                        long now = album.getUpdateTime();
                                        if (now > lastModifyTime){
                                            lastModifyTime = now;
                                        }
                                    }
                                    // a failed merge ends the list
                                    boolean merged = true;
                                    try {
                                        AlbumCache.getInstance().mergeAlbums(tmp);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        merged = false;
                                    }
                                    if (merged) {
                                        if (found) {
                                            EventBus.getDefault().post(new BusEvent(BusEvent.EventType.REFRESH_ALBUM));
                                        }
                                        if (lastModifyTime > 0){
                                            // The cursor is stored one below the newest update
                                            // time, e.g. 80 is saved as 79, and the user row is
                                            // written after each merged page so progress is kept
                                            // if a later page fails; with no albums or no positive
                                            // time nothing is written.
                                            currentUser.setLastActiveTime(lastModifyTime - 1);
                                            TuApplication.getInstance().getUserDaoSession().getUserDao().update(currentUser);
                                        }

                                        int count = tmp.size();
                                        // A short page, e.g. 7 of 20 or an empty one, is taken as
                                        // the last page; a full page of 20 moves on to the next
                                        // page number.
                                        if (count < pageSize) {
                                            break;
                                        }
                                        page++;
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        task = null;
                    }
                } catch (Exception e) {
                    Logger.log("tuproject", "===========Exception2:" + e.getMessage() + " "+e.getCause()+" "+e.getStackTrace()+" "+e.getClass());
                }
                // a page that was not stored (error reply, no reply) ends the list
                if (page == asked) break;
                try {
                    // A 200 ms pause between pages; an interrupt is only printed and paging goes
                    // on.
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    protected void syncMembers() {
        synchronized (this) {
            if (cancelled) {
                return;
            }
        }
        UserInfo currentUser = TuApplication.getInstance().getCurrentUser();
        if (currentUser != null) {
            // This list is worked as a queue: the head album is removed only after its members are
            // stored, so the loop ends when the list empties or when the head album fails.
            List<Album> albums = AlbumCache.getInstance().listPublicAlbums();
            if (albums == null || albums.size() == 0){
                return;
            }
            while(true){
                int left = albums.size();

                if (albums.size() <= 0){
                    break;
                }

                synchronized (this) {
                    if (cancelled) {
                        break;
                    }
                }

                Album album = albums.get(0);
                List params = SignedRequest.buildSignedPairs("http://user.photoshare.example/server_v4/album/getMemberList_v3.php", currentUser.getUid(), 0L, album.getAlbumId(), currentUser.getIntro(), currentUser.getSyncNonce());
                task = executor.submit(new MemberListTask(this, params));

                try {
                    String userList = (String)task.get();
                    if (task.isDone()) {
                        if (TextUtils.isEmpty(userList) == false) {
                            UserListResponseParser parser = new UserListResponseParser();
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            try {
                                parser.parse(userList, map);
                                int status = Integer.valueOf((String)map.get("status"));
                                // nonce is parsed before status is checked, so a reply without it
                                // throws NumberFormatException even when status is not 200; the
                                // outer catch handles that and the size check ends the loop.
                                long timestamp = Long.valueOf((String) map.get("nonce"));
                                if (status == 200) {
                                    List<UserInfo> users = (List<UserInfo>)map.get("list");
                                    // CacheCleaner receives the new member list before the album's
                                    // member update time is saved with the reply's nonce and
                                    // before the album's member rows are replaced.
                                    CacheCleaner.removeCachedAlbumPhotos(users);

                                    album.setMemberUpdateTime(timestamp);
                                    AlbumCache.getInstance().saveAlbum(album);

                                    MemberCache.getInstance().replaceMembers(users, album.getAlbumId());
                                    // Removing the head only after every store succeeded is what
                                    // lets the size check below tell progress from failure.
                                    albums.remove(0);

                                    // REFRESH_CONTACT is posted only when the album came back with
                                    // at least one member.
                                    if (users.size() > 0){
                                        EventBus.getDefault().post(new BusEvent(BusEvent.EventType.REFRESH_CONTACT));
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        task = null;

                    }
                } catch (Exception e) {
                    Logger.log("tuproject", "===========Exception2:" + e.getMessage() + " "+e.getCause()+" "+e.getStackTrace()+" "+e.getClass());
                }

                // an album whose members were not stored (error reply, no reply) ends the list
                if (albums.size() == left) break;
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
