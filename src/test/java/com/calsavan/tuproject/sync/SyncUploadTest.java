/*
 * Runs the sync and upload threads against StubServer and checks both what the server recorded and
 * how local rows change. uploadAsBob builds the shared scenario: a second user logs in, creates an
 * album shared with the first, imports a generated JPEG, likes and comments on it, and runs an
 * UploadThread until the original has been sent. call() reads the server's lists as the first user
 * with the same signed form request the app sends, and StubServer.received counts requests per
 * endpoint. The other tests cover deletion, a login and list sync into an empty database, a
 * refused login, list syncs ending on an error reply, and the SyncServiceManager lifecycle.
 */
package com.calsavan.tuproject.sync;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.calsavan.tuproject.TestSupport;
import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.dao.user.UserInfo;
import com.calsavan.tuproject.database.Album;
import com.calsavan.tuproject.database.Comment;
import com.calsavan.tuproject.database.Content;
import com.calsavan.tuproject.database.TagContent;
import com.calsavan.tuproject.manager.AlbumCache;
import com.calsavan.tuproject.manager.CommentCache;
import com.calsavan.tuproject.manager.ContentManager;
import com.calsavan.tuproject.manager.LikeManager;
import com.calsavan.tuproject.manager.TagContentManager;
import com.calsavan.tuproject.task.DeleteFilesTask;
import com.calsavan.tuproject.task.ImportPhotosTask;
import com.calsavan.tuproject.utils.AlbumCreator;
import com.calsavan.tuproject.utils.AvatarPhoto;
import com.calsavan.tuproject.utils.HttpUtils;
import com.calsavan.tuproject.utils.PasswordHasher;
import com.calsavan.tuproject.utils.TimeUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Background sync and the upload queue against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SyncUploadTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetManagers();
        TestSupport.startServer();
    }

    /** As "Bob": an album shared with ann, a photo imported into it, liked and commented; the queue uploads all. */
    private long[] uploadAsBob(long annUid) throws Exception {
        long bobUid = StubServer.addUser("13800000002", "86", "pw", "Bob");
        TestSupport.loginUser(bobUid, "Bob");
        // The other user's uid, passed as a string, is who the album is created with.
        final Album album = AlbumCreator.createAlbum(TimeUtils.now(), "Trip", "" + annUid,
                false, true, true, true, 0, false, 0, 0, 0L, 0);

        File jpeg = new File(TuApplication.getInstance().getFilesDir(), "shot.jpg");
        // A real 64x48 JPEG at quality 90 is written to disk so the import task has an actual file
        // to read.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        FileOutputStream out = new FileOutputStream(jpeg);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        AvatarPhoto photo = new AvatarPhoto();
        photo.setPath(jpeg.getAbsolutePath());
        // The timestamp doubles as the photo id, and the comment id below adds 2, so the ids
        // differ from each other and from the time passed when creating the album.
        photo.setTimestamp(TimeUtils.now() + 1);
        photo.setAlbumId(album.getAlbumId());
        final long photoId = photo.getTimestamp();
        ArrayList<AvatarPhoto> photos = new ArrayList<AvatarPhoto>();
        photos.add(photo);
        new ImportPhotosTask(TuApplication.getInstance()).startTask(photos, true, false);
        // The import runs asynchronously; this waits up to 10 s for its content row.
        TestSupport.waitFor(() -> ContentManager.getInstance().findContent(album.getAlbumId(), photoId) != null, 10000);

        // a like as the comment screen's like button marks it, a text comment as the comment screen saves it
        Content content = ContentManager.getInstance().findContent(album.getAlbumId(), photoId);
        content.setStorageType(1);
        // Visibility 1 on the saved row; after the upload it reads 0 again.
        content.setVisibility(1);
        ContentManager.getInstance().saveContent(content);
        UserInfo bob = TuApplication.getInstance().getCurrentUser();
        Comment comment = new Comment();
        comment.setCreateTime(bob.getCurrentTime());
        comment.setUpdateTime(bob.getCurrentTime());
        comment.setDuration(0);
        comment.setMsg("nice");
        comment.setType(1);
        comment.setSvrStatus(0);
        comment.setRefCommentId(0L);
        // Saved with upload state 1 and edit flag 1; after the queue runs, findFirstQueuedComment
        // returns null.
        comment.setUploadState(1);
        comment.setAlbumId(album.getAlbumId());
        comment.setPhotoId(photoId);
        comment.setCommentId(TimeUtils.now() + 2);
        comment.setEditFlag(1);
        comment.setUid(bob.getUid());
        comment.setName(bob.getName());
        CommentCache.getInstance().saveComment(comment);

        UploadThread queue = new UploadThread("uploading");
        queue.start();
        try {
            // the original is the queue's last step
            TestSupport.waitFor(() -> !StubServer.received("addOriginalContent_v3.php").isEmpty()
                    && ContentManager.getInstance().findContent(album.getAlbumId(), photoId).getOriginal() == 1, 30000);
        } finally {
            // In finally, so the thread is cancelled and joined even when the wait times out, and
            // it does not keep uploading into the next test.
            queue.cancel();
            queue.join(10000);
        }
        return new long[] {bobUid, album.getAlbumId(), photoId};
    }

    /** The app's own signed form call, as the given user. */
    private JSONObject call(String url, long uid, String... pairs) throws Exception {
        // pairs alternates name and value; an odd count would throw
        // ArrayIndexOutOfBoundsException. The key is the hash of "token" followed by the url.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("uid", "" + uid));
        for (int i = 0; i < pairs.length; i += 2)
            params.add(new BasicNameValuePair(pairs[i], pairs[i + 1]));
        params.add(new BasicNameValuePair("key", PasswordHasher.hash("token" + url)));
        return new JSONObject(HttpUtils.request(true, url, params));
    }

    @Test
    public void uploadQueueSendsAlbumPhotoOriginalLikeAndCommentToTheServer() throws Exception {
        long annUid = StubServer.addUser("13800000001", "86", "pw", "Ann");
        long[] ids = uploadAsBob(annUid);
        long bobUid = ids[0], albumId = ids[1], photoId = ids[2];

        // the server lists them back to a member
        JSONArray albums = call("http://api.photoshare.example/server_v4/album/getAlbums_v3.php", annUid,
                "nonce", "0", "offset", "0", "p", "20").getJSONArray("albums");
        boolean found = false;
        for (int i = 0; i < albums.length(); i++)
            found |= albums.getJSONObject(i).getLong("id") == albumId;
        assertTrue(found);
        JSONArray contents = call("http://api.photoshare.example/server_v4/content/getContents_v4.php", annUid,
                "albumID", "" + albumId, "nonce", "0", "offset", "0", "p", "50").getJSONArray("contents");
        assertEquals(1, contents.length());
        assertEquals(photoId, contents.getJSONObject(0).getLong("contentID"));
        // One like and one comment reached the server with the photo, and original is 1.
        assertEquals(1, contents.getJSONObject(0).getInt("likeCount"));
        assertEquals(1, contents.getJSONObject(0).getInt("commentCount"));

        assertEquals(1, contents.getJSONObject(0).getInt("original"));

        // and the local rows are marked as sent
        Content content = ContentManager.getInstance().findContent(albumId, photoId);
        // Visibility, the comment queue and the album's sync state all read as sent.
        assertEquals(0, content.getVisibility());
        assertNull(CommentCache.getInstance().findFirstQueuedComment());
        assertEquals(0, AlbumCache.getInstance().findAlbumById(albumId).getSyncState());
    }

    @Test
    public void deletedPhotoCommentAndAlbumAreRemovedOnTheServer() throws Exception {
        long annUid = StubServer.addUser("13800000001", "86", "pw", "Ann");
        long[] ids = uploadAsBob(annUid);
        final long albumId = ids[1], photoId = ids[2];

        // as the album page deletes a photo and the comment screen a comment of one's own
        Comment comment = (Comment) CommentCache.getInstance().listComments(albumId, photoId).get(0);
        // Type 255 is how this test marks its own comment for deletion, and deleteFiles with true
        // recycles the photo.
        comment.setType(255);
        CommentCache.getInstance().saveComment(comment);
        DeleteFilesTask.deleteFiles(ContentManager.getInstance().findContent(albumId, photoId), true);

        UploadThread queue = new UploadThread("uploading");
        queue.start();
        try {
            TestSupport.waitFor(() -> ContentManager.getInstance().getFirstRecycled() == null
                    && CommentCache.getInstance().findFirstPendingComment() == null, 30000);
            // then the album itself, as the album settings' delete does
            AlbumCache.getInstance().deleteAlbum(AlbumCache.getInstance().findAlbumById(albumId));
            TestSupport.waitFor(() -> AlbumCache.getInstance().findAlbumById(albumId) == null, 30000);
        } finally {
            queue.cancel();
            queue.join(10000);
        }
        // The photo was added once and deleted once; the server keeps it listed with status 1, no
        // comments, and the album's sync value at 2.
        assertEquals(1, StubServer.received("addContent_v11.php").size());
        assertEquals(1, StubServer.received("deleteContent_v3.php").size());
        JSONObject listed = call("http://api.photoshare.example/server_v4/content/getContents_v4.php", annUid,
                "albumID", "" + albumId, "nonce", "0", "offset", "0", "p", "50").getJSONArray("contents").getJSONObject(0);
        assertEquals(1, listed.getInt("status"));
        assertEquals(0, listed.getInt("commentCount"));
        assertEquals(1, StubServer.received("changeAlbumPropertyOrName_v4.php").size());
        JSONArray albums = call("http://api.photoshare.example/server_v4/album/getAlbums_v3.php", annUid,
                "nonce", "0", "offset", "0", "p", "20").getJSONArray("albums");
        for (int i = 0; i < albums.length(); i++)
            if (albums.getJSONObject(i).getLong("id") == albumId)
                assertEquals(2, albums.getJSONObject(i).getInt("sync"));
    }

    @Test
    public void loginAndListSyncFillTheDatabaseFromTheServer() throws Exception {
        long annUid = StubServer.addUser("13800000001", "86", "pw", "Ann");
        long[] ids = uploadAsBob(annUid);
        long albumId = ids[1], photoId = ids[2];

        // a fresh database, Ann logged in
        TuApplication.getInstance().logout();
        TestSupport.resetManagers();
        TestSupport.loginUser(annUid, "Ann");
        assertNull(AlbumCache.getInstance().findAlbumById(albumId));

        SyncThread sync = new SyncThread("sync");
        sync.start();
        // The sync thread must finish its pass on its own within 30 s; the isAlive check fails
        // otherwise.
        sync.join(30000);
        assertFalse(sync.isAlive());

        assertEquals(1, StubServer.received("login_v7.php").size());
        assertNotNull(AlbumCache.getInstance().findAlbumById(albumId));
        assertNotNull(ContentManager.getInstance().findContent(albumId, photoId));
        assertEquals(1, CommentCache.getInstance().countComments(albumId, photoId));
        assertEquals(1, LikeManager.getInstance().countLikes(albumId, photoId));
        // A single login, then the album, photo, comment and like synced back, and the current
        // user's name taken from the server.
        assertEquals("Ann", TuApplication.getInstance().getCurrentUser().getName());
    }

    @Test
    public void refusedLoginLogsTheUserOut() throws Exception {
        long uid = StubServer.addUser("13800000001", "86", "other-password", "Ann");
        TestSupport.loginUser(uid, "Ann");

        SyncThread sync = new SyncThread("sync");
        sync.start();
        final Intent[] started = new Intent[1];
        // Assigned through a one-element array because the lambda can only capture effectively
        // final locals; polls up to 20 s for the restart.
        TestSupport.waitFor(() -> (started[0] = shadowOf(TuApplication.getInstance()).getNextStartedActivity()) != null, 20000);
        sync.join(20000);
        assertFalse(sync.isAlive());

        assertNull(TuApplication.getInstance().getCurrentUser());
        assertEquals(0, TuApplication.getInstance().getUserDaoSession().getUserDao().count());
        Intent restart = started[0];
        // The refused login clears the current user and every user row and restarts the app
        // through its launcher intent.
        assertEquals(TuApplication.getInstance().getPackageManager()
                .getLaunchIntentForPackage(TuApplication.getInstance().getPackageName()).getComponent(),
                restart.getComponent());
    }

    @Test
    public void listSyncsEndOnAnErrorReply() throws Exception {
        // a user the server does not know: every list call answers 600
        TestSupport.loginUser(4242L, "Nobody");
        // a tag synced earlier, for the content whose tags the tag thread asks for
        TagContentManager.getInstance().addIfAbsent(new TagContent(7L, 1L, "synced", 0, 0, 1L));
        final SyncThread sync = new SyncThread("sync");
        // Five threads at once: the four single-list sync threads and one that calls each
        // SyncThread step in turn.
        Thread[] threads = {
            new AlbumSyncThread("albums"),
            new ContentSyncThread("contents", -1),
            new CommentLikeSyncThread("comments", 1L, 1L),
            new TagSyncThread("tags", 1L),
            new Thread(() -> {
                sync.syncTags();
                sync.syncAlbums();
                sync.syncContents();
                sync.syncContentTags();
                sync.syncComments();
                sync.syncLikes();
            }),
        };
        for (Thread t : threads)
            t.start();
        for (Thread t : threads) {
            // Up to 20 s each; a thread still alive never stopped at its error reply, and its
            // class name is the failure message.
            t.join(20000);
            assertFalse(t.getClass().getSimpleName(), t.isAlive());
        }
        // The counts are totals over all five threads; being fixed, they show that no caller
        // retries or pages after an error reply.
        assertEquals(2, StubServer.received("getAlbums_v3.php").size());
        assertEquals(2, StubServer.received("getContents_v4.php").size());
        assertEquals(3, StubServer.received("getCommentList_v3.php").size());
        assertEquals(3, StubServer.received("getLikeList_v3.php").size());
        assertEquals(2, StubServer.received("getContentTags_v1.php").size());
        assertEquals(1, StubServer.received("getTags_v1.php").size());
        // the refused request leaves it in place
        assertTrue(TagContentManager.getInstance().containsTag(1L, "synced"));
    }

    @Test
    public void serviceManagerStartsRestartsAndStopsTheSync() throws Exception {
        long uid = StubServer.addUser("13800000001", "86", "pw", "Ann");
        TestSupport.loginUser(uid, "Ann");
        final SyncServiceManager manager = SyncServiceManager.getInstance();
        // Waits for a like-list request, restarts the sync, then waits for a second login to show
        // that the restart ran a new pass.
        manager.startService();
        try {
            TestSupport.waitFor(() -> !StubServer.received("getLikeList_v3.php").isEmpty(), 30000);
            manager.restartSync();
            TestSupport.waitFor(() -> StubServer.received("login_v7.php").size() == 2, 30000);
        } finally {
            // Stopping runs on its own thread so a hang fails the join check after 30 s instead of
            // blocking the test.
            Thread stopper = new Thread(() -> manager.stopService(false));
            stopper.start();
            stopper.join(30000);
            assertFalse(stopper.isAlive());
        }
    }
}
