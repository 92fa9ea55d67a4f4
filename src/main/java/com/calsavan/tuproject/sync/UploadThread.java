/*
 * Runs a background thread that, about once a second, pushes one pending local change to the
 * server. Each pass checks pause, cancel and network state. Then uploadNext walks a fixed priority
 * chain of local queues and acts only on the first non-empty one: comment removals, recycled
 * content, albums, invitations, new photos and videos, descriptions, tags, likes, new comments and
 * original photos. Every request carries the user's sync nonce and a key hashed from the user's
 * intro plus the endpoint URL, and only a 200 status changes local records. Heavy uploads run as
 * executor futures that cancel() can interrupt, and postMultipart checks the shared cancelled flag
 * between chunks.
 */
package com.calsavan.tuproject.sync;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.calsavan.imageutil.ImageUtil;
import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.database.Album;
import com.calsavan.tuproject.database.Comment;
import com.calsavan.tuproject.database.Content;
import com.calsavan.tuproject.database.ContentDesc;
import com.calsavan.tuproject.database.Invitation;
import com.calsavan.tuproject.database.Meta;
import com.calsavan.tuproject.database.Tag;
import com.calsavan.tuproject.database.TagContent;
import com.calsavan.tuproject.dao.user.UserInfo;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.response.AccountInfoParser;
import com.calsavan.tuproject.response.AlbumListParser;
import com.calsavan.tuproject.response.AltTagListParser;
import com.calsavan.tuproject.response.CommentListParser;
import com.calsavan.tuproject.response.GuardedContentListParser;
import com.calsavan.tuproject.response.LikeListParser;
import com.calsavan.tuproject.response.TagListParser;
import com.calsavan.tuproject.manager.AlbumCache;
import com.calsavan.tuproject.manager.CommentCache;
import com.calsavan.tuproject.manager.ContentDescManager;
import com.calsavan.tuproject.manager.ContentManager;
import com.calsavan.tuproject.manager.InvitationManager;
import com.calsavan.tuproject.manager.LikeManager;
import com.calsavan.tuproject.manager.MetaCache;
import com.calsavan.tuproject.manager.TagContentManager;
import com.calsavan.tuproject.manager.TagLibraryManager;
import com.calsavan.tuproject.utils.BitmapUtil;
import com.calsavan.tuproject.utils.CommonUtils;
import com.calsavan.tuproject.utils.FileUtils;
import com.calsavan.tuproject.utils.HttpUtils;
import com.calsavan.tuproject.utils.Logger;
import com.calsavan.tuproject.utils.NetworkUtils;
import com.calsavan.tuproject.utils.PasswordHasher;
import com.calsavan.tuproject.utils.StoragePaths;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.zip.GZIPInputStream;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

import de.greenrobot.event.EventBus;

/**
 * A single long-lived worker thread that shares state with callers on other threads. Callers use
 * unpause() and cancel(), which synchronize on this object, while the run loop waits on the same
 * monitor. The future field links the loop to whichever executor task is in flight, so cancel()
 * can interrupt it.
 */
public class UploadThread extends Thread {
    /**
     * Size in bytes of each read from the upload file in postMultipart: 50 * 1024 = 51200. The
     * cancelled flag is checked once per chunk, so after a cancel at most one more chunk is
     * written. The field is public, static and non-final, so a change affects every instance.
     */
    public static int chunkSize = 50*1024;
    /**
     * Set to true at the start of every uploadNext call. cancel() reads it together with future to
     * decide whether a task is in flight and needs interrupting. It is volatile so that cancel(),
     * running on another thread, sees the loop thread's write.
     */
    private volatile boolean uploading = false;
    /**
     * Runs the album, new-content and original-photo uploads off the loop thread. uploadNext
     * submits a task and then blocks on future.get(), so this thread keeps at most one task
     * running at a time. cancel() shuts the executor down only when a future is in flight.
     */
    final ExecutorService executor = Executors.newCachedThreadPool(Executors.defaultThreadFactory());
    /**
     * The task currently being awaited by uploadNext, or null between requests. Each submitting
     * branch clears it in a finally block, so cancel() does not target a task that has already
     * finished.
     */
    Future future = null;
    /**
     * Guarded by this object's monitor. While it is true, run() blocks in wait() before each pass,
     * and unpause() clears it and wakes the loop.
     */
    private boolean paused = false;
    /**
     * Once it is true, run() leaves its loop on the next pass and postMultipart stops writing file
     * chunks and reading response bytes. It is volatile and is also read inside synchronized
     * blocks, so writes made from cancel() are seen promptly.
     */
    private volatile boolean cancelled = false;

    /**
     * Package-private, so only code in this package creates the thread. It starts with neither
     * flag set, which means a started thread begins polling right away.
     */
    UploadThread(String name) {
        Logger.debug("tuproject", "===========UploadingThread");
        cancelled = false;
        paused = false;
    }

    @Override
    public void run() {
        Logger.debug("tuproject", "===========Run");

        // Loops until cancelled. Every failure inside a pass is caught and printed, so no
        // exception from a request or from waiting ends the thread.
        while (true) {
            try {
                // The one-second sleep spaces passes out. Since each pass sends at most one
                // request, queued items drain at no more than about one per second plus request
                // time. An interrupt here throws InterruptedException, which the outer catch
                // prints before the loop continues.
                Thread.sleep(1000);

                // Waiting inside a while loop re-checks paused after every wakeup, including
                // spurious ones. The monitor is this thread object, the same one that unpause()
                // and cancel() lock before notifying.
                synchronized (this){
                    while (paused)
                        wait();
                }

                // Checked after the pause wait, so a cancel() that woke the loop through unpause()
                // ends it here, before another request is sent.
                synchronized (this) {
                    if (cancelled)
                        break;
                }

                // Without a network the pass is skipped and retried after the next sleep. Nothing
                // is dequeued, so pending items stay in place.
                if (!NetworkUtils.isNetworkAvailable())
                    continue;
                TuApplication.getInstance();
                // The static showNetworkToast flag on TuApplication also gates every upload. While
                // it is false the thread keeps sleeping and checking but sends nothing.
                if (!TuApplication.showNetworkToast)
                    continue;
                // This inner catch keeps an exception from uploadNext, such as a null current
                // user, from reaching the outer handler that is meant for sleep and wait.
                try {
                    uploadNext();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Logger.debug("tuproject", "===================UploadingThread quit");
    }

    /**
     * Must hold the monitor to call notify(). notify() wakes a single waiter, and the run loop is
     * the only code shown that waits on this object.
     */
    public synchronized void unpause() {
        paused = false;
        notify();
    }

    /**
     * Order matters here. unpause() wakes a paused loop, but that loop cannot take the monitor
     * back until this synchronized method returns. By then cancelled is already true, so it breaks
     * instead of starting a new pass.
     */
    public synchronized void cancel() {
        Logger.debug("tuproject", "===================UploadingThread cancelled===");
        unpause();

        cancelled = true;
        // future.cancel(true) interrupts the task's thread, which makes the blocked future.get()
        // in uploadNext throw and land in that branch's failure handling. shutdown() then stops
        // the executor from accepting new tasks. With no task in flight, only the flag is set and
        // the executor stays open.
        if (future != null && uploading) {
            future.cancel(true);
            executor.shutdown();
            Logger.debug("tuproject", "===================UploadingThread cancelled1");
        }
    }

    /**
     * Sends at most one request per call. It tries each local queue in a fixed order and handles
     * only the first item it finds, so higher-priority queues must empty before lower ones are
     * reached. On a 200 status the local record is changed or removed. Otherwise it is left as it
     * was, so the same lookup can return it on a later pass.
     */
    protected void uploadNext() {
        uploading = true;
        // delete comment
        Comment comment = CommentCache.getInstance().findFirstPendingComment();
        if (comment != null) {
            // The current user supplies uid, nonce and the signing input for every branch. If it
            // were null, the first dereference would throw out of uploadNext, and run() would
            // catch it.
            UserInfo user = TuApplication.getInstance().getCurrentUser();

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("uid", "" + user.getUid()));
            params.add(new BasicNameValuePair("photoID", "" + comment.getPhotoId()));
            params.add(new BasicNameValuePair("albumID", "" + comment.getAlbumId()));
            params.add(new BasicNameValuePair("commentID", "" + comment.getCommentId()));
            // vn carries the user's sync nonce. Every branch adds it in the same way, alongside
            // the key.
            params.add(new BasicNameValuePair("vn", "" + user.getSyncNonce()));

            String url = "http://comment.photoshare.example/server_v4/comment/removeComment_v3.php";
            String k = user.getIntro() + url;
            // The key is a hash of the user's intro string followed by the exact endpoint URL, so
            // it depends on the URL but not on any other parameter. Editing a URL string changes
            // its key, and parameters added after this line, as in the like branch, are still sent
            // unsigned.
            k = PasswordHasher.hash(k);
            params.add(new BasicNameValuePair("key", k));
            try {
                // Sends the parameters to the endpoint and returns the raw response text for the
                // parser below. A network failure throws into the outer catch, and the comment
                // stays pending.
                String resp = HttpUtils.request(true, url, params);
                AccountInfoParser parser = new AccountInfoParser();
                HashMap<String, Object> result = new HashMap<String, Object>();
                try {
                    // The parser fills the result map with string values under keys such as nonce,
                    // status, reason and, for list parsers, list.
                    parser.parse(resp, result);

                    String timeBase = (String)result.get("nonce");
                    // Long.valueOf throws NumberFormatException when nonce is missing or not
                    // numeric. The inner catch then swallows it, and the status is never checked.
                    long nonce = Long.valueOf(timeBase).longValue();

                    String statusCode = (String)result.get("status");
                    int statusCodeInt = Integer.valueOf(statusCode).intValue();
                    // Only status 200 removes the local comment rows, identified by album, photo
                    // and comment ids. Any other status leaves them pending. REFRESH_COMMENT is
                    // posted afterwards so subscribers see the removal.
                    if (statusCodeInt == 200) {
                        CommentCache.getInstance().deleteCommentsByKeys(comment.getAlbumId(), comment.getPhotoId(), comment.getCommentId());
                        EventBus.getDefault().post(new BusEvent(BusEvent.EventType.REFRESH_COMMENT));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // delete content
            Content piece5 = ContentManager.getInstance().getFirstRecycled();
            // Reached only when no comment removal is pending. It sends a content deletion that
            // identifies the item by photo, album and actual photo ids.
            if (piece5 != null) {
                UserInfo user = TuApplication.getInstance().getCurrentUser();

                List<NameValuePair> params = new ArrayList<NameValuePair>();

                params.add(new BasicNameValuePair("uid", "" + user.getUid()));
                params.add(new BasicNameValuePair("photoID", "" + piece5.getContentId()));
                params.add(new BasicNameValuePair("albumID", "" + piece5.getAlbumId()));
                params.add(new BasicNameValuePair("actualID", "" + piece5.getActualPhotoId()));
                params.add(new BasicNameValuePair("vn", "" + user.getSyncNonce()));

                String url = "http://api.photoshare.example/server_v4/content/deleteContent_v3.php";
                String k = user.getIntro() + url;
                k = PasswordHasher.hash(k);
                params.add(new BasicNameValuePair("key", k));
                try {
                    String resp = HttpUtils.request(true, url, params);
                    AccountInfoParser parser = new AccountInfoParser();
                    HashMap<String, Object> result = new HashMap<String, Object>();
                    try {
                        parser.parse(resp, result);

                        String timeBase = (String)result.get("nonce");
                        long nonce = Long.valueOf(timeBase).longValue();

                        String statusCode = (String)result.get("status");
                        int statusCodeInt = Integer.valueOf(statusCode).intValue();
                        if (statusCodeInt == 200) {
                            // On success the local row is removed, and then the queued copy of the
                            // photo file is removed. The url variable is reused to hold that file
                            // path, and the delete is skipped when no file is there.
                            ContentManager.getInstance().deleteContent(piece5.getAlbumId(), piece5.getContentId());
                            url = StoragePaths.getQueuedPhotoPath(piece5.getActualPhotoId());
                            if (FileUtils.fileExists(url)) {
                                FileUtils.deleteFile(url);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Add Album
                Album album = AlbumCache.getInstance().findFirstFeaturedAlbum();
                // An album creation. It builds a request from all of the album's properties and
                // runs it through the executor, so cancel() can interrupt it.
                if (album != null) {
                    UserInfo user = TuApplication.getInstance().getCurrentUser();
                    List<NameValuePair> params = new ArrayList<NameValuePair>();

                    String albumName = album.getName();

                    try{
                        // Straight apostrophes in the name are replaced with a typographic left
                        // quote before sending. If the name is null, the NullPointerException is
                        // caught and albumName stays null.
                        albumName = albumName.replace("'", "‘");
                    }catch(Exception ex){
                        ex.printStackTrace();
                    }

                    // The cover is looked up at the cover directory plus the album id. When it
                    // exists, it is added under the filePath and fileType keys, the same keys that
                    // postMultipart turns into a file part instead of text fields. hasCover tells
                    // the server whether a cover was included.
                    String coverFile = StoragePaths.getCoverPath() + "/" + album.getAlbumId();
                    boolean hasCover = false;
                    if (FileUtils.fileExists(coverFile)) {
                        params.add(new BasicNameValuePair("filePath", coverFile));
                        params.add(new BasicNameValuePair("fileType", "image"));
                        hasCover = true;
                    }
                    params.add(new BasicNameValuePair("hasCover", "" + hasCover));

                    params.add(new BasicNameValuePair("albumName", albumName));
                    params.add(new BasicNameValuePair("albumType", "" + album.getType()));
                    params.add(new BasicNameValuePair("ownerID", "" + album.getOwnerId()));
                    params.add(new BasicNameValuePair("ownerName", "" + album.getOwnerName()));
                    // The uids parameter is filled from the album's description field, exactly as
                    // written here.
                    params.add(new BasicNameValuePair("uids", album.getDescription()));
                    params.add(new BasicNameValuePair("noNotiImage", "" + album.getNoNotiImage()));
                    params.add(new BasicNameValuePair("sync", "" + album.getSyncState()));
                    params.add(new BasicNameValuePair("noNotiComment", "" + album.getNoNotiComment()));
                    params.add(new BasicNameValuePair("createtime", "" + album.getCreateTime()));
                    params.add(new BasicNameValuePair("albumID", "" + album.getAlbumId()));
                    params.add(new BasicNameValuePair("petType", "" + album.getPetType()));
                    params.add(new BasicNameValuePair("gender", "" + album.getGender()));
                    params.add(new BasicNameValuePair("birthdayOrAge", "" + album.getBirthdayOrAge()));
                    params.add(new BasicNameValuePair("sort", "" + album.getSort()));
                    params.add(new BasicNameValuePair("uploadInWifi", "" + album.getUploadInWifi()));

                    params.add(new BasicNameValuePair("uid", "" + user.getUid()));
                    params.add(new BasicNameValuePair("vn", "" + user.getSyncNonce()));

                    String url = "http://api.photoshare.example/server_v4/album/addAlbum_v4.php";
                    String k = user.getIntro() + url;
                    k = PasswordHasher.hash(k);
                    params.add(new BasicNameValuePair("key", k));

                    // The task receives this thread object and the parameters. Blocking on
                    // future.get() keeps this branch sequential while still letting cancel()
                    // interrupt it through future.cancel(true), in which case get() throws and the
                    // catch below runs.
                    future = executor.submit(new AddAlbumTask(this, params));
                    try {
                        String resp = (String) future.get();
                        if (future.isDone()) {
                            AlbumListParser parser = new AlbumListParser();
                            HashMap<String, Object> result = new HashMap<String, Object>();
                            try {
                                parser.parse(resp, result);

                                String timeBase = (String)result.get("nonce");
                                long nonce = Long.valueOf(timeBase).longValue();

                                String statusCode = (String)result.get("status");
                                int statusCodeInt = Integer.valueOf(statusCode).intValue();
                                // On success the first album in the returned list is passed with
                                // the local album to transferAlbumState. An empty or missing list
                                // throws, the inner catch swallows it, and the local album stays
                                // unchanged.
                                if (statusCodeInt == 200) {
                                    List<Album> albums = (List<Album>)result.get("list");
                                    AlbumCache.getInstance().transferAlbumState(albums.get(0), album);
                                } else if (statusCodeInt == 401) {
                                    // A 401 whose reason starts with Duplicate is also settled:
                                    // transferAlbumState receives null in place of a server copy.
                                    // Any other 401 reason leaves the album as it was.
                                    String reason = (String)result.get("reason");
                                    if (reason != null && reason.startsWith("Duplicate")) {
                                        AlbumCache.getInstance().transferAlbumState(null, album);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        // Cancellation, interruption, or an exception thrown by the task, which
                        // arrives wrapped by get(), is only logged. The album is not changed.
                        Logger.debug("tuproject", "===========Exception2:" + e.getMessage() + " " + e.getCause() + " " + e.getStackTrace() + " " + e.getClass());
                    } finally {
                        // Cleared on every exit path so that cancel() sees no in-flight task once
                        // this branch finishes.
                        future = null;
                    }
                } else {
                    Album album2fs = AlbumCache.getInstance().findFirstFlaggedAlbum();
                    if (album2fs != null) {
                        // handled becomes true only for share type 255, and it is sent as
                        // delete=1. Every other share type sends delete=0.
                        Boolean handled = Boolean.valueOf(false);

                        if (album2fs.getShareType() == 255) {
                            handled = true;
                        }

                        UserInfo user = TuApplication.getInstance().getCurrentUser();

                        List<NameValuePair> params = new ArrayList<NameValuePair>();
                        String albumName = album2fs.getName();
                        try{
                            albumName = albumName.replace("'", "‘");
                        }catch(Exception ex){
                            ex.printStackTrace();
                        }

                        params.add(new BasicNameValuePair("albumName", albumName));
                        params.add(new BasicNameValuePair("albumType", "" + album2fs.getType()));
                        params.add(new BasicNameValuePair("albumID", "" + album2fs.getAlbumId()));
                        // propertyChanged and nameChanged pass the album's update markers through,
                        // so the server knows which parts changed.
                        params.add(new BasicNameValuePair("propertyChanged", "" + album2fs.getUpdateProperty()));
                        params.add(new BasicNameValuePair("nameChanged", "" + album2fs.getUpdateName()));
                        params.add(new BasicNameValuePair("delete", "" + (handled ? 1 : 0)));
                        params.add(new BasicNameValuePair("sync", "" + album2fs.getSyncState()));
                        params.add(new BasicNameValuePair("noNotiImage", "" + album2fs.getNoNotiImage()));
                        params.add(new BasicNameValuePair("noNotiComment", "" + album2fs.getNoNotiComment()));
                        params.add(new BasicNameValuePair("userName", "" + album2fs.getOwnerName()));
                        params.add(new BasicNameValuePair("uid", "" + user.getUid()));
                        params.add(new BasicNameValuePair("petType", "" + album2fs.getPetType()));
                        params.add(new BasicNameValuePair("gender", "" + album2fs.getGender()));
                        params.add(new BasicNameValuePair("birthdayOrAge", "" + album2fs.getBirthdayOrAge()));
                        params.add(new BasicNameValuePair("sort", "" + album2fs.getSort()));
                        params.add(new BasicNameValuePair("uploadInWifi", "" + album2fs.getUploadInWifi()));
                        params.add(new BasicNameValuePair("vn", "" + user.getSyncNonce()));

                        String url = "http://api.photoshare.example/server_v4/album/changeAlbumPropertyOrName_v4.php";
                        String k = user.getIntro() + url;
                        k = PasswordHasher.hash(k);
                        params.add(new BasicNameValuePair("key", k));
                        try {
                            String resp = HttpUtils.request(true, url, params);
                            AlbumListParser parser = new AlbumListParser();
                            HashMap<String, Object> result = new HashMap<String, Object>();
                            try {
                                parser.parse(resp, result);

                                String timeBase = (String)result.get("nonce");
                                long nonce = Long.valueOf(timeBase).longValue();

                                String statusCode = (String)result.get("status");
                                int statusCodeInt = Integer.valueOf(statusCode).intValue();
                                // The 200 handling re-reads the share type instead of using
                                // handled. Type 255 purges the album locally, and any other type
                                // resets its counters through resetAlbumCounters.
                                if (statusCodeInt == 200) {
                                    if (album2fs.getShareType() == 255)
                                        AlbumCache.getInstance().purgeAlbum(album2fs);
                                    else {
                                        AlbumCache.getInstance().resetAlbumCounters(album2fs);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Add Invitation
                        Invitation invitation = InvitationManager.getInstance().getFirstInvitation();
                        // An invitation. The parameter mapping below is fixed: number comes from
                        // getCode, regCode from getName, and albumID from getCreateTime.
                        if (invitation != null) {
                            UserInfo user = TuApplication.getInstance().getCurrentUser();

                            List<NameValuePair> params = new ArrayList<NameValuePair>();

                            params.add(new BasicNameValuePair("number", invitation.getCode()));
                            params.add(new BasicNameValuePair("regCode", invitation.getName()));
                            params.add(new BasicNameValuePair("albumID", "" + invitation.getCreateTime()));
                            // The same createTime value is used to look up a local album. When
                            // none is found, albumType 0 is sent instead of failing.
                            Album invitationAlbum = AlbumCache.getInstance().findAlbumById(invitation.getCreateTime());
                            if(invitationAlbum!=null){
                                params.add(new BasicNameValuePair("albumType", "" + invitationAlbum.getType()));
                            }else{
                                params.add(new BasicNameValuePair("albumType", "" + 0));
                            }
                            params.add(new BasicNameValuePair("uid", "" + user.getUid()));
                            params.add(new BasicNameValuePair("vn", "" + user.getSyncNonce()));

                            String url = "http://user.photoshare.example/server_v4/invitation/invitation_v1.php";
                            String k = user.getIntro() + url;
                            k = PasswordHasher.hash(k);
                            params.add(new BasicNameValuePair("key", k));
                            try {
                                String resp = HttpUtils.request(true, url, params);
                                AccountInfoParser parser = new AccountInfoParser();
                                HashMap<String, Object> result = new HashMap<String, Object>();
                                try {
                                    parser.parse(resp, result);

                                    String timeBase = (String)result.get("nonce");
                                    long nonce = Long.valueOf(timeBase).longValue();

                                    String statusCode = (String)result.get("status");
                                    int statusCodeInt = Integer.valueOf(statusCode).intValue();
                                    // Both 200 and 207 remove the invitation locally, so either
                                    // status ends its retries. Any other status keeps it queued.
                                    if ( (statusCodeInt == 200) || (statusCodeInt == 207) ) {
                                        InvitationManager.getInstance().deleteInvitation(invitation);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // A new photo or video upload. Content type 0 takes the image path,
                            // and every other type is handled as video.
                            Content piece2 = ContentManager.getInstance().prepareNextContent();
                            if (piece2 != null) {
                                UserInfo user = TuApplication.getInstance().getCurrentUser();
                                String path = null;
                                List<NameValuePair> params = new ArrayList<NameValuePair>();
                                String api = null;
                                String fileType = "image";

                                if (piece2.getContentType() == 0) {
                                    // While the upload runs, lastNetworkTime and lastSyncTime hold
                                    // the content and album ids, and REFRESH_BUCKET_IMAGE is
                                    // posted with the native image id. They are set back to 0
                                    // after success, after a duplicate, after an encoding failure
                                    // and after a failed wait, but not for other statuses.
                                    TuApplication.getInstance().lastNetworkTime = piece2.getContentId();
                                    TuApplication.getInstance().lastSyncTime = piece2.getAlbumId();
                                    EventBus.getDefault().post(new BusEvent(BusEvent.EventType.REFRESH_BUCKET_IMAGE, piece2.getNativeImageId()));

                                    api = "http://pimg.photoshare.example/server_v4/content/addContent_v11.php";
                                    // The re-encoded photo is stored under the actual photo id. It
                                    // is rebuilt only when missing, so a file left by an earlier
                                    // failed attempt is reused as it is.
                                    path = StoragePaths.getQueuedPhotoPath(piece2.getActualPhotoId());
                                    if (!FileUtils.fileExists(path))
                                        try {
                                            // The first pass sets inJustDecodeBounds, which reads
                                            // only outWidth and outHeight without allocating
                                            // pixels. That stream is then consumed, which is why a
                                            // second stream is opened for the real decode.
                                            BitmapFactory.Options option = new BitmapFactory.Options();
                                            BufferedInputStream bis = new BufferedInputStream(new FileInputStream(new File(piece2.getThumbPath())));
                                            option.inJustDecodeBounds = true;
                                            BitmapFactory.decodeStream(bis, null, option);
                                            bis.close();

                                            BufferedInputStream bis2 = new BufferedInputStream(new FileInputStream(new File(piece2.getThumbPath())));
                                            int k = 0;
                                            // The longest edge after scaling must fit 1200 pixels.
                                            // For a file ending in png, the stored content width
                                            // is used as the limit instead.
                                            int limit = 1200;
                                            if (piece2.getThumbPath().endsWith("png"))
                                                limit = piece2.getWidth();
                                            // Finds the smallest k for which both dimensions
                                            // shifted right by k fit the limit. Example: a
                                            // 4000x3000 photo with limit 1200 fails at k=0 (4000)
                                            // and k=1 (2000), and passes at k=2 (1000 and 750), so
                                            // inSampleSize = 2^2 = 4 and the decode yields about
                                            // 1000x750.
                                            for (;;) {
                                                if ( (option.outWidth >> k <= limit) && ( (option.outHeight >> k <= limit)) )
                                                    break;
                                                k++;
                                            }
                                            option.inSampleSize = (int)Math.pow(2L, k);
                                            option.inJustDecodeBounds = false;
                                            Bitmap bitmapres = BitmapFactory.decodeStream(bis2, null, option);
                                            bis2.close();
                                            // A non-zero group id selects a rotation. 90 applies
                                            // one rotateBitmapCcw90 call with argument 1, 180
                                            // applies two such calls, and 270 applies one call
                                            // with argument 0. The result is saved as JPEG-quality
                                            // 80 to the queued path.
                                            if (piece2.getGroupId() != 0) {
                                                ImageUtil imageUtil = new ImageUtil();
                                                Bitmap bitmapFinal = null;
                                                if (piece2.getGroupId() == 90) {
                                                    bitmapFinal = imageUtil.rotateBitmapCcw90(bitmapres, 1);
                                                }
                                                else if (piece2.getGroupId() == 180) {
                                                    Bitmap bitmap2 = imageUtil.rotateBitmapCcw90(bitmapres, 1);
                                                    bitmapFinal = imageUtil.rotateBitmapCcw90(bitmap2, 1);
                                                } else if (piece2.getGroupId() == 270) {
                                                    bitmapFinal = imageUtil.rotateBitmapCcw90(bitmapres, 0);
                                                }
                                                BitmapUtil.saveBitmap(bitmapFinal, path, 80);
                                                // After the rotated copy is saved, the decoded
                                                // source is recycled so its pixel memory is released
                                                // before the next item.
                                                if (!bitmapres.isRecycled()) {
                                                    bitmapres.recycle();
                                                    bitmapres = null;
                                                    System.gc();
                                                }
                                            } else
                                                BitmapUtil.saveBitmap(bitmapres, path, 80);
                                        }
                                        catch (Exception e) {
                                            // Any exception while reading or encoding, such as a
                                            // missing thumb file, marks the content deleted
                                            // through setDeleted, clears the progress fields and
                                            // refreshes the item. It then returns without sending
                                            // anything.
                                            ContentManager.getInstance().setDeleted(piece2);
                                            TuApplication.getInstance().lastNetworkTime = 0L;
                                            TuApplication.getInstance().lastSyncTime = 0L;
                                            EventBus.getDefault().post(new BusEvent(BusEvent.EventType.REFRESH_BUCKET_IMAGE, piece2.getNativeImageId()));
                                            return;
                                        }
                                } else {
                                    // Video
                                    TuApplication.getInstance().setPlaybackPosition(piece2.getContentId());
                                    // The video branch uses different progress markers:
                                    // setPlaybackPosition gets the content id and lastActiveTime
                                    // gets the album id. They are cleared under the same
                                    // conditions as the image markers.
                                    TuApplication.getInstance().lastActiveTime = piece2.getAlbumId();
                                    EventBus.getDefault().post(new BusEvent(BusEvent.EventType.REFRESH_BUCKET_IMAGE, piece2.getNativeImageId()));

                                    fileType = "video";
                                    api = "http://pvideo.photoshare.example/server_v4/content/addVideo_v11.php";
                                    // With error code 1 the file at thumbPath is uploaded
                                    // directly, and the success and duplicate handling below then
                                    // keeps that file. Otherwise the queued video copy is sent and
                                    // deleted afterwards.
                                    if (piece2.getErrorCode() == 1)
                                        path = piece2.getThumbPath();
                                    else {
                                        path = StoragePaths.getQueuedVideoPath(piece2.getContentId());
                                    }
                                    // A missing video file marks the content deleted, clears the
                                    // markers and posts the refresh event twice, then returns
                                    // without a request.
                                    if (!FileUtils.fileExists(path)) {
                                        ContentManager.getInstance().setDeleted(piece2);
                                        EventBus.getDefault().post(new BusEvent(BusEvent.EventType.REFRESH_BUCKET_IMAGE, piece2.getNativeImageId()));

                                        TuApplication.getInstance().setPlaybackPosition(0);
                                        TuApplication.getInstance().lastActiveTime = 0L;
                                        EventBus.getDefault().post(new BusEvent(BusEvent.EventType.REFRESH_BUCKET_IMAGE, piece2.getNativeImageId()));
                                        return;
                                    }
                                }

                                // thumbSize is the byte length of the file being uploaded.
                                // File.length() returns 0 for a missing file, so the catch covers
                                // only unexpected failures. It is stored on the content before
                                // being read back into the thumbSize parameter.
                                long thumbSize = 0L;
                                try {
                                    thumbSize = new File(path).length();
                                } catch (Exception e) {
                                }
                                piece2.setThumbSize(thumbSize);

                                params.add(new BasicNameValuePair("filePath", path));
                                params.add(new BasicNameValuePair("fileType", fileType));
                                params.add(new BasicNameValuePair("contentID", "" + piece2.getContentId()));
                                // The uid sent here is the content's uploader id, not the current
                                // user's id, although the key is still signed with the current
                                // user's intro.
                                params.add(new BasicNameValuePair("uid", "" + piece2.getUploaderId()));

                                params.add(new BasicNameValuePair("latitude", "" + piece2.getLatitude()));
                                params.add(new BasicNameValuePair("longitude", "" + piece2.getLongitude()));
                                params.add(new BasicNameValuePair("ownerID", "" + piece2.getOwnerId()));
                                params.add(new BasicNameValuePair("ownerName", "" + piece2.getUploaderName()));
                                params.add(new BasicNameValuePair("albumIDs", piece2.getAlbumIds()));

                                // support for Chinese
                                String lan = "en";
                                // Any language other than the default is reported as zh, so the
                                // server receives only one of two values.
                                if (CommonUtils.isNotDefaultLanguage()) {
                                    lan = "zh";
                                }
                                params.add(new BasicNameValuePair("lan", lan));

                                // Same apostrophe replacement as album names. A null address is
                                // caught and sent as null.
                                String address = piece2.getAddress();
                                try{
                                    address = address.replace("'", "‘");
                                }catch(Exception ex){
                                    ex.printStackTrace();
                                }
                                params.add(new BasicNameValuePair("address", address));

                                // Images send their stored original value, and videos always send
                                // 1.
                                if (piece2.getContentType() == 0)
                                    params.add(new BasicNameValuePair("original", "" + piece2.getOriginal()));
                                else {
                                    params.add(new BasicNameValuePair("original", "" + 1));
                                }

                                params.add(new BasicNameValuePair("type", "" + piece2.getViewType()));
                                params.add(new BasicNameValuePair("contentType", "" + piece2.getContentType()));
                                params.add(new BasicNameValuePair("contentDuration", "" + piece2.getContentDuration()));
                                params.add(new BasicNameValuePair("createtime", "" + piece2.getPostTime()));
                                params.add(new BasicNameValuePair("updatetime", "" + piece2.getUpdateTime()));
                                params.add(new BasicNameValuePair("size", "" + piece2.getSize()));
                                params.add(new BasicNameValuePair("thumbSize", "" + piece2.getThumbSize()));
                                params.add(new BasicNameValuePair("actualPhotoID", "" + piece2.getActualPhotoId()));
                                params.add(new BasicNameValuePair("width", "" + piece2.getWidth()));
                                params.add(new BasicNameValuePair("height", "" + piece2.getHeight()));
                                params.add(new BasicNameValuePair("shoottime", "" + piece2.getCreateTime()));
                                params.add(new BasicNameValuePair("nativeImageID", "" + piece2.getNativeImageId()));

                                params.add(new BasicNameValuePair("vn", "" + user.getSyncNonce()));

                                // Signed with the api URL chosen above, so images and videos get
                                // different keys.
                                String k = PasswordHasher.hash(user.getIntro() + api);
                                params.add(new BasicNameValuePair("key", k));

                                // The stored meta string is sent when one exists and is non-empty.
                                // Otherwise an empty value is sent, so the field is always
                                // present.
                                Meta obj = MetaCache.getInstance().findById(piece2.getContentId());
                                if ((obj != null) && (obj.getMeta().length() > 0)){
                                    params.add(new BasicNameValuePair("meta", obj.getMeta()));
                                }
                                else {
                                    params.add(new BasicNameValuePair("meta", ""));
                                }
                                params.add(new BasicNameValuePair("altitude", "" + piece2.getAltitude()));
                                // The upload runs as an executor task. The branch waits on it
                                // exactly like the album branch, so cancel() can interrupt a large
                                // upload mid-transfer.
                                future = executor.submit(new UploadTask(this, api, params));
                                try {
                                    String resp = (String) future.get();
                                    if (future.isDone()) {
                                        GuardedContentListParser parser = new GuardedContentListParser();
                                        HashMap<String, Object> result = new HashMap<String, Object>();
                                        try {
                                            parser.parse(resp, result);
                                            String timeBase = (String)result.get("nonce");
                                            long nonce = Long.valueOf(timeBase).longValue();

                                            String statusCode = (String)result.get("status");
                                            int statusCodeInt = Integer.valueOf(statusCode).intValue();
                                            // On success the uploaded file is deleted: always for
                                            // images, and for videos unless error code is 1. The
                                            // markers are cleared, the first returned content is
                                            // merged into the local one through updateContent, and
                                            // SCAN_NEW_PHOTO_FOUND and a refresh are posted.
                                            if (statusCodeInt == 200) {
                                                if (piece2.getContentType() == 0) {
                                                    FileUtils.deleteFile(path);
                                                    TuApplication.getInstance().lastNetworkTime = 0L;
                                                    TuApplication.getInstance().lastSyncTime = 0L;
                                                } else {
                                                    if (piece2.getErrorCode() != 1)
                                                        FileUtils.deleteFile(path);
                                                    TuApplication.getInstance().setPlaybackPosition(0);
                                                    TuApplication.getInstance().lastActiveTime = 0L;
                                                }
                                                List<Content> albumsList = (List<Content>)result.get("list");
                                                ContentManager.getInstance().updateContent(albumsList.get(0), piece2);
                                                EventBus.getDefault().post(new BusEvent(BusEvent.EventType.SCAN_NEW_PHOTO_FOUND));

                                                EventBus.getDefault().post(new BusEvent(BusEvent.EventType.REFRESH_BUCKET_IMAGE, piece2.getNativeImageId()));
                                            } else if (statusCodeInt == 401) {
                                                // A Duplicate reason is treated like success without
                                                // a server copy: updateContent receives null, and
                                                // the same file cleanup and events follow. Other 401
                                                // reasons keep the item queued with its markers
                                                // still set.
                                                String reason = (String)result.get("reason");
                                                if (reason != null && reason.startsWith("Duplicate")) {
                                                    ContentManager.getInstance().updateContent(null, piece2);
                                                    if (piece2.getContentType() == 0) {
                                                        FileUtils.deleteFile(path);
                                                        TuApplication.getInstance().lastNetworkTime = 0L;
                                                        TuApplication.getInstance().lastSyncTime = 0L;
                                                    } else {
                                                        if (piece2.getErrorCode() != 1)
                                                            FileUtils.deleteFile(path);
                                                        TuApplication.getInstance().setPlaybackPosition(0);
                                                        TuApplication.getInstance().lastActiveTime = 0L;
                                                    }

                                                    EventBus.getDefault().post(new BusEvent(BusEvent.EventType.SCAN_NEW_PHOTO_FOUND));
                                                    EventBus.getDefault().post(new BusEvent(BusEvent.EventType.REFRESH_BUCKET_IMAGE, piece2.getNativeImageId()));
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } catch (Exception e1) {
                                    // Reached when the wait fails: cancellation, interruption, or
                                    // an exception thrown by the task. The content itself is
                                    // untouched, so it can be picked up again. Only the progress
                                    // markers are cleared, with a refresh posted before and after.
                                    EventBus.getDefault().post(new BusEvent(BusEvent.EventType.REFRESH_BUCKET_IMAGE, piece2.getNativeImageId()));

                                    if (piece2.getContentType() == 0) {
                                        TuApplication.getInstance().lastNetworkTime = 0L;
                                        TuApplication.getInstance().lastSyncTime = 0L;
                                    } else {
                                        TuApplication.getInstance().setPlaybackPosition(0);
                                        TuApplication.getInstance().lastActiveTime = 0L;
                                    }
                                    EventBus.getDefault().post(new BusEvent(BusEvent.EventType.REFRESH_BUCKET_IMAGE, piece2.getNativeImageId()));
                                    Logger.debug("tuproject", "===========Exception2:" + e1.getMessage() + " " + e1.getCause() + " " + e1.getStackTrace() + " " + e1.getClass());
                                } finally {
                                    future = null;
                                }
                            } else {
                                // Content that needs only its fields resent. No filePath is added,
                                // so nothing is uploaded, and meta is always sent empty.
                                Content piece3 = ContentManager.getInstance().findNextReady();

                                // update content
                                if (piece3 != null) {
                                    UserInfo user = TuApplication.getInstance().getCurrentUser();

                                    String url;
                                    // Content type 2 goes to the image endpoint, and every other
                                    // type goes to the video endpoint. Original follows the same
                                    // split further down.
                                    if (piece3.getContentType() == 2)
                                        url = "http://pimg.photoshare.example/server_v4/content/addContent_v11.php";
                                    else {
                                        url = "http://pvideo.photoshare.example/server_v4/content/addVideo_v11.php";
                                    }
                                    List params = new ArrayList();
                                    params.add(new BasicNameValuePair("contentID", "" + piece3.getContentId()));
                                    params.add(new BasicNameValuePair("uid", "" + piece3.getUploaderId()));

                                    params.add(new BasicNameValuePair("latitude", "" + piece3.getLatitude()));
                                    params.add(new BasicNameValuePair("longitude", "" + piece3.getLongitude()));
                                    params.add(new BasicNameValuePair("ownerID", "" + piece3.getOwnerId()));
                                    params.add(new BasicNameValuePair("ownerName", "" + piece3.getUploaderName()));
                                    params.add(new BasicNameValuePair("albumIDs", piece3.getAlbumIds()));

                                    String address = piece3.getAddress();
                                    try{
                                        address = address.replace("'", "‘");
                                    }catch(Exception ex){
                                        ex.printStackTrace();
                                    }

                                    params.add(new BasicNameValuePair("address", address));
                                    if (piece3.getContentType() == 2)
                                        params.add(new BasicNameValuePair("original", "" + piece3.getOriginal()));
                                    else {
                                        params.add(new BasicNameValuePair("original", "" + 1));
                                    }

                                    params.add(new BasicNameValuePair("type", "" + piece3.getViewType()));
                                    params.add(new BasicNameValuePair("contentType", "" + piece3.getContentType()));
                                    params.add(new BasicNameValuePair("contentDuration", "" + piece3.getContentDuration()));
                                    params.add(new BasicNameValuePair("createtime", "" + piece3.getPostTime()));
                                    params.add(new BasicNameValuePair("updatetime", "" + piece3.getUpdateTime()));
                                    params.add(new BasicNameValuePair("size", "" + piece3.getSize()));
                                    params.add(new BasicNameValuePair("thumbSize", "" + piece3.getThumbSize()));
                                    params.add(new BasicNameValuePair("actualPhotoID", "" + piece3.getActualPhotoId()));
                                    params.add(new BasicNameValuePair("width", "" + piece3.getWidth()));
                                    params.add(new BasicNameValuePair("height", "" + piece3.getHeight()));
                                    params.add(new BasicNameValuePair("shoottime", "" + piece3.getCreateTime()));
                                    params.add(new BasicNameValuePair("meta", ""));
                                    params.add(new BasicNameValuePair("altitude", "" + piece3.getAltitude()));
                                    params.add(new BasicNameValuePair("nativeImageID", "" + piece3.getNativeImageId()));
                                    params.add(new BasicNameValuePair("vn", "" + user.getSyncNonce()));

                                    String k = PasswordHasher.hash(user.getIntro() + url);
                                    params.add(new BasicNameValuePair("key", k));

                                    // support for Chinese
                                    String lan = "en";
                                    if (CommonUtils.isNotDefaultLanguage()) {
                                        lan = "zh";
                                    }
                                    params.add(new BasicNameValuePair("lan", lan));

                                    try {
                                        // This request is sent directly on the loop thread rather
                                        // than through the executor, so cancel() cannot interrupt
                                        // it. The same holds for every branch that calls
                                        // HttpUtils.request.
                                        String resp = HttpUtils.request(true, url, params);
                                        GuardedContentListParser parser = new GuardedContentListParser();
                                        HashMap result = new HashMap();
                                        try {
                                            parser.parse(resp, result);

                                            String timeBase = (String)result.get("nonce");
                                            long nonce = Long.valueOf(timeBase).longValue();

                                            // Only JSONException is caught by the inner block
                                            // here. A bad nonce or status number, or an empty
                                            // list, falls through to the outer catch, and the
                                            // result is the same: the item is left as it was.
                                            String statusCode = (String)result.get("status");
                                            int statusCodeInt = Integer.valueOf(statusCode).intValue();
                                            if (statusCodeInt == 200) {
                                                List albumsList = (List)result.get("list");
                                                ContentManager.getInstance().updateContent((Content)albumsList.get(0), piece3);
                                            } else if (statusCodeInt == 401) {
                                                String reason = (String)result.get("reason");
                                                if (reason != null && reason.startsWith("Duplicate")) {
                                                    ContentManager.getInstance().updateContent(null, piece3);
                                                }
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // update content description
                                    ContentDesc cd = ContentDescManager.getInstance().getFirstUnread();

                                    // A content description. Text, album and photo ids and both
                                    // timestamps are sent as plain fields.
                                    if (cd != null) {
                                        UserInfo user = TuApplication.getInstance().getCurrentUser();

                                        List params = new ArrayList();
                                        params.add(new BasicNameValuePair("uid", "" + user.getUid()));
                                        params.add(new BasicNameValuePair("photoID", "" + cd.getContentId()));
                                        params.add(new BasicNameValuePair("albumID", "" + cd.getAlbumId()));
                                        params.add(new BasicNameValuePair("createtime", "" + cd.getCreateTime()));
                                        params.add(new BasicNameValuePair("updatetime", "" + cd.getUpdateTime()));
                                        params.add(new BasicNameValuePair("desc", "" + cd.getText()));

                                        params.add(new BasicNameValuePair("vn", "" + user.getSyncNonce()));

                                        String url = "http://api.photoshare.example/server_v4/content/addPhotoDesc_v1.php";
                                        String k = user.getIntro() + url;
                                        k = PasswordHasher.hash(k);
                                        params.add(new BasicNameValuePair("key", k));
                                        try {
                                            String resp = HttpUtils.request(true, url, params);
                                            AccountInfoParser parser = new AccountInfoParser();
                                            HashMap result = new HashMap();
                                            try {
                                                parser.parse(resp, result);

                                                String timeBase = (String)result.get("nonce");
                                                long nonce = Long.valueOf(timeBase).longValue();

                                                String statusCode = (String)result.get("status");
                                                int statusCodeInt = Integer.valueOf(statusCode).intValue();
                                                if (statusCodeInt == 200) {
                                                    // On success the description is saved locally with
                                                    // sort index 0. Nothing else is changed.
                                                    cd.setSortIndex(0);
                                                    ContentDescManager.getInstance().saveContentDesc(cd);
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        // delete tag library
                                        Tag tl1 = TagLibraryManager.getInstance().findOtherLibrary();

                                        // Tag library removal. It sends only the tag id and the
                                        // user id, and on 200 removeEntry drops the local tag.
                                        if (tl1 != null) {
                                            UserInfo user = TuApplication.getInstance().getCurrentUser();

                                            List params = new ArrayList();
                                            params.add(new BasicNameValuePair("tagID", "" + tl1.getTagId()));
                                            params.add(new BasicNameValuePair("userID", "" + user.getUid()));
                                            params.add(new BasicNameValuePair("vn", "" + user.getSyncNonce()));

                                            String url = "http://api.photoshare.example/server_v4/tag/removeTag_v1.php";
                                            String k = user.getIntro() + url;
                                            k = PasswordHasher.hash(k);
                                            params.add(new BasicNameValuePair("key", k));
                                            try {
                                                String resp = HttpUtils.request(true, url, params);
                                                AltTagListParser parser = new AltTagListParser();
                                                HashMap result = new HashMap();
                                                try {
                                                    parser.parse(resp, result);

                                                    String timeBase = (String)result.get("nonce");
                                                    long nonce = Long.valueOf(timeBase).longValue();

                                                    String statusCode = (String)result.get("status");
                                                    int statusCodeInt = Integer.valueOf(statusCode).intValue();
                                                    if (statusCodeInt == 200) {
                                                        TagLibraryManager.getInstance().removeEntry(tl1);
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            // add tag library
                                            tl1 = TagLibraryManager.getInstance().findPendingLibrary();
                                            // Tag library addition. It sends the tag id and text
                                            // so the server can create the entry.
                                            if (tl1 != null) {
                                                UserInfo user = TuApplication.getInstance().getCurrentUser();

                                                List params = new ArrayList();
                                                params.add(new BasicNameValuePair("tagID", "" + tl1.getTagId()));
                                                params.add(new BasicNameValuePair("userID", "" + user.getUid()));
                                                params.add(new BasicNameValuePair("tag", "" + tl1.getTag()));
                                                params.add(new BasicNameValuePair("vn", "" + user.getSyncNonce()));

                                                String url = "http://api.photoshare.example/server_v4/tag/addTag_v1.php";
                                                String k = user.getIntro() + url;
                                                k = PasswordHasher.hash(k);
                                                params.add(new BasicNameValuePair("key", k));

                                                try {
                                                    String resp = HttpUtils.request(true, url, params);
                                                    AltTagListParser parser = new AltTagListParser();
                                                    HashMap result = new HashMap();
                                                    try {
                                                        parser.parse(resp, result);

                                                        String timeBase = (String)result.get("nonce");
                                                        long nonce = Long.valueOf(timeBase).longValue();

                                                        String statusCode = (String)result.get("status");
                                                        int statusCodeInt = Integer.valueOf(statusCode).intValue();
                                                        // On success the first returned tag is saved with
                                                        // local and status set to 0. An empty or missing
                                                        // list leaves the pending local tag unchanged. A 402
                                                        // instead deletes the local tag by its id.
                                                        if (statusCodeInt == 200) {
                                                            List tagsList = (List)result.get("list");
                                                            if ((tagsList != null) && (tagsList.size() > 0)) {
                                                                Tag l = (Tag)tagsList.get(0);
                                                                l.setLocal(Integer.valueOf(0));
                                                                l.setStatus(Integer.valueOf(0));
                                                                TagLibraryManager.getInstance().save(l);
                                                            }
                                                        } else if (statusCodeInt == 402) {
                                                            TagLibraryManager.getInstance().deleteById(tl1.getTagId().longValue());
                                                        }
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else {
                                                // delete content tag
                                                TagContent tl = TagContentManager.getInstance().findOtherEntry();

                                                // Content tag removal. It sends only the tag id and
                                                // user id, without a content id, and on 200
                                                // removeEntry drops the local entry.
                                                if (tl != null) {
                                                    UserInfo user = TuApplication.getInstance().getCurrentUser();

                                                    List params = new ArrayList();
                                                    params.add(new BasicNameValuePair("tagID", "" + tl.getTagID()));
                                                    params.add(new BasicNameValuePair("userID", "" + user.getUid()));
                                                    params.add(new BasicNameValuePair("vn", "" + user.getSyncNonce()));

                                                    String url = "http://api.photoshare.example/server_v4/tag/removeContentTag_v1.php";
                                                    String k = user.getIntro() + url;
                                                    k = PasswordHasher.hash(k);
                                                    params.add(new BasicNameValuePair("key", k));
                                                    try {
                                                        String resp = HttpUtils.request(true, url, params);
                                                        AltTagListParser parser = new AltTagListParser();
                                                        HashMap result = new HashMap();
                                                        try {
                                                            parser.parse(resp, result);

                                                            String timeBase = (String)result.get("nonce");
                                                            long nonce = Long.valueOf(timeBase).longValue();

                                                            String statusCode = (String)result.get("status");
                                                            int statusCodeInt = Integer.valueOf(statusCode).intValue();
                                                            if (statusCodeInt == 200) {
                                                                TagContentManager.getInstance().removeEntry(tl);
                                                            }
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                } else {
                                                    // add content tag
                                                    tl = TagContentManager.getInstance().findPendingEntry();
                                                    // Content tag addition. It sends tag id, content id
                                                    // and tag text.
                                                    if (tl != null) {
                                                        UserInfo user = TuApplication.getInstance().getCurrentUser();

                                                        List params = new ArrayList();
                                                        params.add(new BasicNameValuePair("tagID", "" + tl.getTagID()));
                                                        params.add(new BasicNameValuePair("contentID", "" + tl.getContentID()));
                                                        params.add(new BasicNameValuePair("userID", "" + user.getUid()));
                                                        params.add(new BasicNameValuePair("tag", "" + tl.getTag()));
                                                        params.add(new BasicNameValuePair("vn", "" + user.getSyncNonce()));

                                                        String url = "http://api.photoshare.example/server_v4/tag/addContentTag_v1.php";
                                                        String k = user.getIntro() + url;
                                                        k = PasswordHasher.hash(k);
                                                        params.add(new BasicNameValuePair("key", k));

                                                        try {
                                                            String resp = HttpUtils.request(true, url, params);
                                                            TagListParser parser = new TagListParser();
                                                            HashMap result = new HashMap();
                                                            try {
                                                                parser.parse(resp, result);

                                                                String timeBase = (String)result.get("nonce");
                                                                long nonce = Long.valueOf(timeBase).longValue();

                                                                String statusCode = (String)result.get("status");
                                                                int statusCodeInt = Integer.valueOf(statusCode).intValue();
                                                                if (statusCodeInt == 200) {
                                                                    List tagsList = (List)result.get("list");
                                                                    if ((tagsList != null) && (tagsList.size() > 0)) {
                                                                        TagContent l = (TagContent)tagsList.get(0);
                                                                        l.setLocal(Integer.valueOf(0));
                                                                        l.setStatus(Integer.valueOf(0));

                                                                        TagContentManager.getInstance().save(l);
                                                                    }
                                                                } else if (statusCodeInt == 402) {
                                                                    // On 402 the content tag is deleted through
                                                                    // deleteById, which is given the tag id. On 200 the
                                                                    // first returned entry is saved with local and
                                                                    // status set to 0, mirroring the tag library branch.
                                                                    TagContentManager.getInstance().deleteById(tl.getTagID().longValue());
                                                                }
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    } else {
                                                        // set like
                                                        Content piece4 = ContentManager.getInstance().getFirstFlagged();

                                                        // A like change for the first flagged content.
                                                        if (piece4 != null) {
                                                            UserInfo user = TuApplication.getInstance().getCurrentUser();

                                                            List params = new ArrayList();
                                                            params.add(new BasicNameValuePair("uid", "" + user.getUid()));
                                                            // type is 1 when the content's album id equals the
                                                            // current user's uid, and 0 otherwise.
                                                            if (piece4.getAlbumId() == user.getUid().longValue())
                                                                params.add(new BasicNameValuePair("type", "" + 1));
                                                            else {
                                                                params.add(new BasicNameValuePair("type", "" + 0));
                                                            }
                                                            params.add(new BasicNameValuePair("photoID", "" + piece4.getContentId()));

                                                            params.add(new BasicNameValuePair("albumID", "" + piece4.getAlbumId()));
                                                            // liked is taken from the content's storage type
                                                            // field, exactly as written here.
                                                            params.add(new BasicNameValuePair("liked", "" + piece4.getStorageType()));
                                                            params.add(new BasicNameValuePair("photoUploaderID", "" + piece4.getUploaderId()));
                                                            params.add(new BasicNameValuePair("actualID", "" + piece4.getActualPhotoId()));

                                                            params.add(new BasicNameValuePair("vn", "" + user.getSyncNonce()));
                                                            String url = "http://api.photoshare.example/server_v4/like/like_v4.php";
                                                            String k = user.getIntro() + url;
                                                            k = PasswordHasher.hash(k);
                                                            params.add(new BasicNameValuePair("key", k));

                                                            // contentType and contentDuration are added after
                                                            // the key. This has no effect on the key, which
                                                            // covers only the intro and the URL.
                                                            params.add(new BasicNameValuePair("contentType", "" + piece4.getContentType()));
                                                            params.add(new BasicNameValuePair("contentDuration", "" + piece4.getContentDuration()));
                                                            try {
                                                                String resp = HttpUtils.request(true, url, params);
                                                                LikeListParser parser = new LikeListParser();
                                                                HashMap result = new HashMap();
                                                                try {
                                                                    parser.parse(resp, result);

                                                                    String timeBase = (String)result.get("nonce");
                                                                    long nonce = Long.valueOf(timeBase).longValue();

                                                                    String statusCode = (String)result.get("status");
                                                                    int statusCodeInt = Integer.valueOf(statusCode).intValue();
                                                                    if (statusCodeInt == 200) {
                                                                        List likesList = (List)result.get("list");
                                                                        // On success the returned like list goes to
                                                                        // resetLikeStatus. Other statuses keep the content
                                                                        // flagged.
                                                                        LikeManager.getInstance().resetLikeStatus(likesList);
                                                                    }
                                                                } catch (JSONException e) {
                                                                    e.printStackTrace();
                                                                }
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        } else {
                                                            // add comment
                                                            Comment comment2 = CommentCache.getInstance().findFirstQueuedComment();
                                                            // A new comment. Only types 1 and 0 are sent. A
                                                            // comment of any other type is neither sent nor
                                                            // changed, so it stays first in this queue.
                                                            if (comment2 != null) {
                                                                UserInfo user = TuApplication.getInstance().getCurrentUser();

                                                                // Defaults come from the comment itself. When the
                                                                // commented content exists locally, its actual photo
                                                                // id, uploader id, type and duration replace them.
                                                                // photoID still sends the comment's own photo id,
                                                                // while actualID sends the resolved one.
                                                                long photoId = comment2.getPhotoId();
                                                                long uid = comment2.getUid();
                                                                int contentType = 0;
                                                                int contentDuration = 0;
                                                                Content c = ContentManager.getInstance().findContent(comment2.getAlbumId().longValue(), comment2.getPhotoId().longValue());
                                                                if (c != null) {
                                                                    photoId = c.getActualPhotoId();
                                                                    uid = c.getUploaderId();
                                                                    contentType = c.getContentType();
                                                                    contentDuration = c.getContentDuration();
                                                                }
                                                                List params = new ArrayList();
                                                                params.add(new BasicNameValuePair("commentID", "" + comment2.getCommentId()));
                                                                params.add(new BasicNameValuePair("uid", "" + comment2.getUid()));
                                                                params.add(new BasicNameValuePair("photoID", "" + comment2.getPhotoId()));
                                                                params.add(new BasicNameValuePair("name", "" + comment2.getName()));
                                                                params.add(new BasicNameValuePair("albumID", "" + comment2.getAlbumId()));
                                                                // opType is 1 for a comment in an album whose id
                                                                // equals the current user's uid. Otherwise it is the
                                                                // comment's delete flag, or 0 when that flag is
                                                                // null.
                                                                if (comment2.getAlbumId().longValue() == user.getUid().longValue()) {
                                                                    params.add(new BasicNameValuePair("opType", "" + 1));
                                                                } else if (comment2.getDeleteFlag() == null)
                                                                    params.add(new BasicNameValuePair("opType", "" + 0));
                                                                else {
                                                                    params.add(new BasicNameValuePair("opType", "" + comment2.getDeleteFlag()));
                                                                }

                                                                // support for Chinese
                                                                String lan = "en";
                                                                if (CommonUtils.isNotDefaultLanguage()) {
                                                                    lan = "zh";
                                                                }
                                                                params.add(new BasicNameValuePair("lan", lan));

                                                                // Same apostrophe replacement as elsewhere. A null
                                                                // message is caught and sent as null.
                                                                String msg = comment2.getMsg();
                                                                try{
                                                                    msg = msg.replace("'", "‘");
                                                                }catch(Exception ex){
                                                                    ex.printStackTrace();
                                                                }

                                                                params.add(new BasicNameValuePair("msg", msg));
                                                                params.add(new BasicNameValuePair("duration", "" + comment2.getDuration()));
                                                                params.add(new BasicNameValuePair("createtime", "" + comment2.getCreateTime()));
                                                                params.add(new BasicNameValuePair("replyID", "" + comment2.getRefCommentId()));
                                                                params.add(new BasicNameValuePair("type", "" + comment2.getType()));

                                                                params.add(new BasicNameValuePair("actualID", "" + photoId));

                                                                params.add(new BasicNameValuePair("photoUploaderID", "" + uid));
                                                                params.add(new BasicNameValuePair("vn", "" + user.getSyncNonce()));

                                                                String url = "http://comment.photoshare.example/server_v4/comment/addComment_v5.php";
                                                                String k = user.getIntro() + url;
                                                                k = PasswordHasher.hash(k);
                                                                params.add(new BasicNameValuePair("key", k));
                                                                params.add(new BasicNameValuePair("contentType", "" + contentType));
                                                                params.add(new BasicNameValuePair("contentDuration", "" + contentDuration));

                                                                // Type 1 is plain text and uses an ordinary request.
                                                                // Type 0 carries a voice file and goes through
                                                                // postMultipart.
                                                                if (comment2.getType().intValue() == 1) {
                                                                    try {
                                                                        String resp = HttpUtils.request(true, url, params);
                                                                        CommentListParser parser = new CommentListParser();
                                                                        HashMap result = new HashMap();
                                                                        try {
                                                                            parser.parse(resp, result);

                                                                            String timeBase = (String)result.get("nonce");
                                                                            long nonce = Long.valueOf(timeBase).longValue();

                                                                            String statusCode = (String)result.get("status");
                                                                            int statusCodeInt = Integer.valueOf(statusCode).intValue();
                                                                            if (statusCodeInt == 200) {
                                                                                List commentsList = (List)result.get("list");
                                                                                // On success the returned comment list is applied
                                                                                // through applyCommentToAll. A Duplicate 401 resets
                                                                                // the comment's status instead.
                                                                                CommentCache.getInstance().applyCommentToAll(commentsList, comment2);
                                                                            } else if (statusCodeInt == 401) {
                                                                                String reason = (String)result.get("reason");
                                                                                if (reason != null && reason.startsWith("Duplicate")) {
                                                                                    CommentCache.getInstance().resetCommentStatus(comment2);
                                                                                }
                                                                            }
                                                                        } catch (JSONException e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                    } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                } else if (comment2.getType().intValue() == 0) {
                                                                    String voicePath = StoragePaths.getCommentPath(comment2.getCommentId().longValue());
                                                                    // A voice comment whose audio file is gone is
                                                                    // deleted locally without a request, so it cannot
                                                                    // block the queue.
                                                                    if (!FileUtils.fileExists(voicePath)) {
                                                                        CommentCache.getInstance().deleteComment(comment2);
                                                                    }
                                                                    else {
                                                                        // These two keys make postMultipart attach the file
                                                                        // as the userfile part. The voice media type selects
                                                                        // the amr file name there.
                                                                        params.add(new BasicNameValuePair("filePath", voicePath));
                                                                        params.add(new BasicNameValuePair("fileType", "voice"));
                                                                        try {
                                                                            // Called directly on the loop thread, not through
                                                                            // the executor, so cancel() cannot interrupt it
                                                                            // through future. Only the cancelled checks inside
                                                                            // postMultipart cut it short.
                                                                            String resp = postMultipart(url, params);
                                                                            CommentListParser parser = new CommentListParser();
                                                                            HashMap result = new HashMap();
                                                                            try {
                                                                                parser.parse(resp, result);

                                                                                String timeBase = (String)result.get("nonce");
                                                                                long nonce = Long.valueOf(timeBase).longValue();

                                                                                String statusCode = (String)result.get("status");
                                                                                int statusCodeInt = Integer.valueOf(statusCode).intValue();
                                                                                if (statusCodeInt == 200) {
                                                                                    List commentsList = (List)result.get("list");
                                                                                    CommentCache.getInstance().applyCommentToAll(commentsList, comment2);
                                                                                } else if (statusCodeInt == 401) {
                                                                                    String reason = (String)result.get("reason");
                                                                                    if (reason != null && reason.startsWith("Duplicate")) {
                                                                                        CommentCache.getInstance().resetCommentStatus(comment2);
                                                                                    }
                                                                                }
                                                                            } catch (JSONException e) {
                                                                                e.printStackTrace();
                                                                            }
                                                                        } catch (Exception e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                    }
                                                                }
                                                            } else {
                                                                // upload original photos
                                                                UserInfo user = TuApplication.getInstance().getCurrentUser();

                                                                // Reached only when every other queue is empty. With
                                                                // sync state 1 and no Wi-Fi, original uploads are
                                                                // skipped for this pass, and the next pass checks
                                                                // again.
                                                                if ((user.getSyncState() == 1) && (!NetworkUtils.isWifiConnected())) {
                                                                    return;
                                                                }

                                                                Content flaggedPiece = ContentManager.getInstance().getNextDownloadable();
                                                                if (flaggedPiece != null) {
                                                                    // The source is the content's thumbPath, or the
                                                                    // standard photo file path for its content id when
                                                                    // thumbPath is null or empty.
                                                                    String path = flaggedPiece.getThumbPath();
                                                                    if ( (path == null) || (path.length() == 0) ) {
                                                                        path = StoragePaths.getPhotoFilePath(flaggedPiece.getContentId());
                                                                    }
                                                                    // A missing source file sets original to 3 and saves
                                                                    // the content, then returns without a request.
                                                                    if (!FileUtils.fileExists(path)) {
                                                                        flaggedPiece.setOriginal(3);
                                                                        ContentManager.getInstance().saveContent(flaggedPiece);
                                                                        return;
                                                                    }

                                                                    // lastUploadTime and lastRefreshTime act as progress
                                                                    // markers for this upload. They are cleared on
                                                                    // success or when the wait fails.
                                                                    TuApplication.getInstance().lastUploadTime = flaggedPiece.getContentId();
                                                                    TuApplication.getInstance().lastRefreshTime = flaggedPiece.getAlbumId();
                                                                    EventBus.getDefault().post(new BusEvent(BusEvent.EventType.REFRESH_BUCKET_IMAGE, flaggedPiece.getNativeImageId()));

                                                                    List params = new ArrayList();
                                                                    params.add(new BasicNameValuePair("filePath", path));
                                                                    params.add(new BasicNameValuePair("fileType", "image"));

                                                                    params.add(new BasicNameValuePair("uid", "" + flaggedPiece.getUploaderId()));
                                                                    params.add(new BasicNameValuePair("photoID", "" + flaggedPiece.getActualPhotoId()));

                                                                    params.add(new BasicNameValuePair("vn", "" + user.getSyncNonce()));

                                                                    String url = "http://img2.photoshare.example/server_v4/content/addOriginalContent_v3.php";
                                                                    String k = user.getIntro() + url;
                                                                    k = PasswordHasher.hash(k);
                                                                    params.add(new BasicNameValuePair("key", k));

                                                                    // Runs through the executor like the other file
                                                                    // uploads, so cancel() can interrupt it.
                                                                    future = executor.submit(new AddContentTask(this, params));
                                                                    try {
                                                                        String resp = (String) future.get();
                                                                        if (future.isDone()) {
                                                                            AccountInfoParser parser = new AccountInfoParser();
                                                                            HashMap result = new HashMap();
                                                                            try {
                                                                                parser.parse(resp, result);

                                                                                String timeBase = (String)result.get("nonce");
                                                                                long nonce = Long.valueOf(timeBase).longValue();

                                                                                String statusCode = (String)result.get("status");
                                                                                int statusCodeInt = Integer.valueOf(statusCode).intValue();
                                                                                // On success original is set to 1 on the loaded
                                                                                // object, markGroupStatus is called with the actual
                                                                                // photo id, and UPLOAD_ORIGINAL_DONE is posted with
                                                                                // that id.
                                                                                if (statusCodeInt == 200) {
                                                                                    flaggedPiece.setOriginal(1);

                                                                                    TuApplication.getInstance().lastUploadTime = 0L;
                                                                                    TuApplication.getInstance().lastRefreshTime = 0L;

                                                                                    ContentManager.getInstance().markGroupStatus(flaggedPiece.getActualPhotoId());

                                                                                    EventBus.getDefault().post(new BusEvent(BusEvent.EventType.UPLOAD_ORIGINAL_DONE, flaggedPiece.getActualPhotoId()));

                                                                                    // The local source file is deleted only when both
                                                                                    // the sync state and the transfer state of the
                                                                                    // content are 0. Otherwise it is kept.
                                                                                    if ( (flaggedPiece.getSyncState() == 0) && (flaggedPiece.getTransferState() == 0) ) {
                                                                                        FileUtils.deleteFile(path);
                                                                                    }

                                                                                    EventBus.getDefault().post(new BusEvent(BusEvent.EventType.REFRESH_BUCKET_IMAGE, flaggedPiece.getNativeImageId()));
                                                                                }
                                                                            } catch (JSONException e) {
                                                                                e.printStackTrace();
                                                                            }
                                                                        }
                                                                    } catch (Exception e3) {
                                                                        // A cancelled, interrupted or failed wait only
                                                                        // clears the markers and refreshes the item. The
                                                                        // content stays as it was.
                                                                        TuApplication.getInstance().lastUploadTime = 0L;
                                                                        TuApplication.getInstance().lastRefreshTime = 0L;
                                                                        EventBus.getDefault().post(new BusEvent(BusEvent.EventType.REFRESH_BUCKET_IMAGE, flaggedPiece.getNativeImageId()));

                                                                        Logger.debug("tuproject", "===========Exception2:" + e3.getMessage() + " " + e3.getCause() + " " + e3.getStackTrace() + " " + e3.getClass());
                                                                    } finally {
                                                                        future = null;
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    //use post method to connect server
    public String postMultipart(String path,List<NameValuePair> params) throws IOException
    {
        // Builds a multipart/form-data body by hand. Every pair becomes a text part except
        // filePath and fileType, which are held back to describe one file part placed last. The
        // body is streamed to the connection, and only a 200 response body is returned. MEDIATYPE
        // holds the fileType value and picks the file name and content type of that part.
        String MEDIATYPE = null;
        // Form field name under which the file part is sent.
        String FORMFIELDNAME = "userfile";

        StringBuilder sbResp = new StringBuilder();
        // A random UUID as the boundary makes it unlikely that any field value contains the
        // boundary line. The same value must appear in the Content-Type header set below.
        String BOUNDARY = UUID.randomUUID().toString();

        URL url = new URL(path);
        Logger.debug("tuproject", path);

        StringBuilder stringBuilder = new StringBuilder();
        String filePath = "";

        // Each pair is preceded by a boundary line, and each text part is declared as UTF-8 text
        // with 8bit encoding. If filePath or fileType appears more than once, the last value wins.
        for (int i = 0; i < params.size(); i++) {
            NameValuePair pair = (NameValuePair)params.get(i);
            stringBuilder.append("--");
            stringBuilder.append(BOUNDARY);
            stringBuilder.append("\r\n");
            if (pair.getName().equals("filePath")) {
                filePath = pair.getValue();
            } else if (pair.getName().equals("fileType")) {
                MEDIATYPE = pair.getValue();
            } else {
                stringBuilder.append("Content-Disposition: form-data; name=\"" + pair.getName() + "\"" + "\r\n");
                stringBuilder.append("Content-Type: text/plain; charset=" + "UTF-8" + "\r\n");
                stringBuilder.append("Content-Transfer-Encoding: " + "8bit" + "\r\n");
                stringBuilder.append("\r\n");
                stringBuilder.append(pair.getValue());
                stringBuilder.append("\r\n");
            }
        }
        Logger.debug("tuproject", stringBuilder.toString());

        HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();
        // Both timeouts are 100000 ms, which is 100 seconds.
        urlConnection.setReadTimeout(100000);
        urlConnection.setConnectTimeout(100000);
        urlConnection.setDoInput(true);
        urlConnection.setDoOutput(true);
        urlConnection.setUseCaches(false);

        urlConnection.setRequestMethod("POST");
        urlConnection.setRequestProperty("Connection", "Keep-Alive");
        urlConnection.setRequestProperty("Charser", "UTF-8");
        urlConnection.setRequestProperty("Content-Type", "multipart/form-data" + ";boundary=" + BOUNDARY);
        urlConnection.setRequestProperty("User-Agent", "tuproject_android");
        // Accepting gzip means the response may arrive compressed. It is unwrapped below when the
        // Content-Encoding header says gzip.
        urlConnection.setRequestProperty("Accept-Encoding", "gzip");

        DataOutputStream os = null;
        FileInputStream fin = null;
        InputStream is = null;
        try {
        // Text parts are written before any file bytes, so the file part is always last in the
        // body.
        os = new DataOutputStream(urlConnection.getOutputStream());
        // String.getBytes() uses the platform default charset, which is UTF-8 on Android and
        // matches the charset declared in each part.
        os.write(stringBuilder.toString().getBytes());
        if (filePath.length() > 0) {
            // Any media type other than image gets an amr file name. Callers must add fileType
            // whenever they add filePath, because MEDIATYPE would otherwise be null here and
            // equalsIgnoreCase would throw.
            String Fakename = MEDIATYPE.equalsIgnoreCase("image") ? "_suffix.jpg" : "_tmp.amr";

            StringBuilder sb1 = new StringBuilder();
            sb1.append("--");
            sb1.append(BOUNDARY);
            sb1.append("\r\n");
            sb1.append("Content-Disposition: form-data; name=\"" + FORMFIELDNAME + "\"; filename=\"" + Fakename + "\"" + "\r\n");
            if (MEDIATYPE.equalsIgnoreCase("image")) {
                sb1.append("Content-Type: image/png; charset=UTF-8\r\n");
            } else {
                sb1.append("Content-Type: multipart/form-data; charset=UTF-8\r\n");
            }
            sb1.append("\r\n");

            os.write(sb1.toString().getBytes());
            Logger.debug("tuproject", sb1.toString());

            // offset counts the bytes written and starts at 0, so skip(offset) skips nothing.
            long offset = 0L;
            byte[] buffer = new byte[chunkSize];
            int len;
            fin = new FileInputStream(filePath);
            fin.skip(offset);

            // The file is copied in chunkSize pieces, with a cancel check before each write.
            // Example: a 122880-byte file is read as 51200, 51200 and 20480 bytes. After a cancel
            // the loop stops with the body incomplete.
            while ((len = fin.read(buffer)) != -1) {
                synchronized (this) {
                    if (cancelled)
                        break;
                }
                offset += len;
                os.write(buffer, 0, len);
            }

            // The CRLF ends the file part, so the closing boundary starts on its own line.
            os.write("\r\n".getBytes());
        }

        // The closing boundary adds two trailing dashes, which mark the end of the multipart body.
        os.write(("--" + BOUNDARY + "--\r\n").getBytes());
        os.flush();

        // add possibility to cancel thread
        synchronized (this) {
            // A cancel during the write skips reading the response, and an empty string is
            // returned. Callers' parsers then fail on it, and those failures are caught, so
            // nothing local changes.
            if (cancelled) {
                if (fin != null)
                    fin.close();
                os.close();
                Logger.debug("tuproject", "===================UploadingThread cancelled3");
                return "";
            }
        }

        // getResponseCode() completes the request and waits for the server's status. Any status
        // other than 200 returns an empty string without reading a body.
        int statusCode = urlConnection.getResponseCode();
        Logger.debug("tuproject", "===========101");
        if (statusCode == 200) {
            Logger.debug("tuproject", "===========102");
            is = urlConnection.getInputStream();
            // The stream is wrapped in GZIPInputStream only when the server reports gzip encoding.
            // Otherwise it is read raw.
            String ce = urlConnection.getHeaderField("Content-Encoding");
            if ((ce != null) && (ce.equalsIgnoreCase("gzip")))
                is = new GZIPInputStream(new BufferedInputStream(is));
            int ch;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The response is read one byte at a time into memory, with a cancel check after each
            // byte. A cancel returns whatever was read so far.
            while ((ch = is.read()) != -1) {
                bytes.write(ch);
                synchronized (this) {
                    if (cancelled) {
                        break;
                    }
                }
            }
            // The collected bytes are decoded as UTF-8.
            sbResp.append(new String(bytes.toByteArray(), "UTF-8"));
            Logger.debug("tuproject", "===========103");
        }

        Logger.debug("tuproject", sbResp.toString());

        // These explicit closes run on the success path. The finally block closes the same streams
        // again, and Closeable.close has no effect on a stream that is already closed.
        os.close();
        urlConnection.disconnect();

        Logger.debug("tuproject", "===========104");

        if (fin != null) {
            fin.close();
        }
        if (is != null) {
            is.close();
        }

        return sbResp.toString();
        } finally {
            // The finally block closes the streams and disconnects even when writing or reading
            // throws. An IOException from closing is only printed, and an exception from the body
            // still reaches the caller.
            try {
                if (fin != null)
                    fin.close();
                if (is != null)
                    is.close();
                if (os != null)
                    os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            urlConnection.disconnect();
        }
    }
}
