/*
 * Feeds push payloads to the app's notification receiver and checks the database rows and EventBus
 * events each push type produces. A payload is a JSON object of string values under keys "1", "2"
 * and so on; key "1" selects the push type and the others carry its arguments. push() clears the
 * recorded events, delivers the payload through JPushInterface.deliverNotification and idles the
 * main looper, so the receiver has finished and has() and find() see only that push's events.
 * setUp logs in the user whose uid is ME, and the helpers write albums, members and content rows
 * straight through the caches so each test starts from known rows.
 */
package com.calsavan.tuproject.receivers;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import com.calsavan.tuproject.TestSupport;
import com.calsavan.tuproject.activities.LoginActivity;
import com.calsavan.tuproject.activities.SplashActivity;
import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.dao.user.UserInfo;
import com.calsavan.tuproject.database.Album;
import com.calsavan.tuproject.database.Comment;
import com.calsavan.tuproject.database.Contact;
import com.calsavan.tuproject.database.Content;
import com.calsavan.tuproject.database.Like;
import com.calsavan.tuproject.database.Member;
import com.calsavan.tuproject.database.Message2;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.event.BusEvent.EventType;
import com.calsavan.tuproject.manager.AlbumCache;
import com.calsavan.tuproject.manager.CommentCache;
import com.calsavan.tuproject.manager.ContactManager;
import com.calsavan.tuproject.manager.ContentManager;
import com.calsavan.tuproject.manager.LikeManager;
import com.calsavan.tuproject.manager.MemberCache;
import com.calsavan.tuproject.manager.MessageCache;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pushes delivered through the push stand-in to NotificationReceiver, as the push service broadcasts them. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * FRIEND owns every album saveAlbum creates and is the other member and uploader in most
     * tests; ALBUM and ALBUM + 1 are the album ids used.
     */
    private static final long FRIEND = 600L;
    private static final long ALBUM = 9001L;

    /**
     * Synchronized because the live-info push posts its event after a background fetch, which the
     * test waits for with waitFor.
     */
    private final List<BusEvent> events = Collections.synchronizedList(new ArrayList<BusEvent>());
    private TuApplication app;
    private UserInfo me;
    private long ME;

    public void onEvent(BusEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.resetManagers();
        TestSupport.startServer();
        app = TuApplication.getInstance();
        me = TestSupport.loginUser(StubServer.addUser("13800000002", "86", "pw", "me"), "me");
        ME = me.getUid();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // The background test turns this static flag off; restoring it keeps later tests from
        // inheriting that.
        TuApplication.showNetworkToast = true;
    }

    @Test
    public void membershipPushesResyncAlbumsAndDropRemovedMembers() throws Exception {
        saveAlbum(ALBUM, "Trip");
        saveMembers(ALBUM, ME, FRIEND);

        // Type 0 sets aliasPending, posts an album refresh and posts a member refresh whose data
        // is the album id as a string.
        push("{\"1\":\"0\",\"2\":\"" + ALBUM + "\"}");
        assertTrue(app.aliasPending);
        assertTrue(has(EventType.REFRESH_ALBUM_FROMSERVER));
        assertEquals(String.valueOf(ALBUM), find(EventType.REFRESH_MEMBER_FROMSERVER).getData());

        // 1: a member was removed from the album
        push("{\"1\":\"1\",\"2\":\"" + ALBUM + "\",\"3\":\"" + FRIEND + "\"}");
        // After FRIEND is removed only ME is left, so no other members remain.
        assertTrue(MemberCache.getInstance().listOthers(ALBUM).isEmpty());
        assertTrue(has(EventType.REFRESH_ALBUM));
    }

    @Test
    public void renamePushRenamesTheAlbumRow() throws Exception {
        saveAlbum(ALBUM, "Trip");
        // The new name arrives URL-encoded; %20 is stored as a space.
        push("{\"1\":\"2\",\"2\":\"" + ALBUM + "\",\"3\":\"Summer%20Trip\"}");
        assertEquals("Summer Trip", reloadAlbum(ALBUM).getName());
        assertTrue(has(EventType.REFRESH_ALBUM));
    }

    @Test
    public void closedByMePurgesTheAlbumKeepsContentsForTheNewOwnerAndRestartsWhenOpen() throws Exception {
        // The id the album moves to, sent under key "4" of the close push.
        long newAlbum = 9100L;
        Album album = saveAlbum(ALBUM, "Trip");
        saveMembers(ALBUM, ME, FRIEND);
        saveContent(ALBUM, 11L, FRIEND);
        Comment comment = new Comment();
        comment.setAlbumId(ALBUM);
        comment.setPhotoId(11L);
        comment.setCommentId(1L);
        comment.setUid(FRIEND);
        comment.setName("friend");
        comment.setMsg("hi");
        comment.setAttachment("");
        // A comment and a like on photo 11, so the assertions can show that closing the album
        // purges them.
        CommentCache.getInstance().saveComment(comment);
        Like like = new Like();
        like.setAlbumId(ALBUM);
        like.setPhotoId(11L);
        like.setUserId(FRIEND);
        like.setName("friend");
        like.setCreateTime(1L);
        like.setUpdateTime(1L);
        like.setSvrStatus(0);
        LikeManager.getInstance().saveLike(like);
        // Closing the current album by ME is what triggers the restart checked at the end.
        app.setCurrentAlbum(album);

        // Key "3" is ME, so the album is closed by the current user: comments, likes, members and
        // the old album row go, the album reappears under newAlbum with its view time reset from 5
        // to 0, and the content stays under ALBUM with ME as uploader and newAlbum as its actual
        // photo id.
        push("{\"1\":\"4\",\"2\":\"" + ALBUM + "\",\"3\":\"" + ME + "\",\"4\":\"" + newAlbum + "\"}");

        assertEquals(0, CommentCache.getInstance().listComments(ALBUM, 11L).size());
        assertEquals(0, app.getMainDaoSession().getLikeDao().count());
        assertTrue(MemberCache.getInstance().listOthers(ALBUM).isEmpty());
        assertNull(reloadAlbum(ALBUM));
        Album moved = reloadAlbum(newAlbum);
        assertEquals("Trip", moved.getName());
        assertEquals(0L, (long) moved.getViewTime());
        Content kept = ContentManager.getInstance().findContent(ALBUM, 11L);
        assertEquals(ME, (long) kept.getUploaderId());
        assertEquals(newAlbum, (long) kept.getActualPhotoId());
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertNotNull(restart);
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        // The splash restart carries hideUI true, unlike the one started by opening a
        // notification.
        assertTrue(restart.getBooleanExtra("hideUI", false));
    }

    @Test
    public void closedByAnotherMemberOnlyDropsThatMember() throws Exception {
        Album album = saveAlbum(ALBUM, "Trip");
        saveMembers(ALBUM, ME, FRIEND);
        saveContent(ALBUM, 11L, FRIEND);
        app.setCurrentAlbum(album);

        // The same close push naming FRIEND only drops that member: the album row stays with
        // visibility 0, the uploader is unchanged, and nothing is restarted.
        push("{\"1\":\"4\",\"2\":\"" + ALBUM + "\",\"3\":\"" + FRIEND + "\",\"4\":\"9100\"}");

        assertTrue(MemberCache.getInstance().listOthers(ALBUM).isEmpty());
        Album kept = reloadAlbum(ALBUM);
        assertEquals(0, (int) kept.getVisibility());
        assertEquals(FRIEND, (long) ContentManager.getInstance().findContent(ALBUM, 11L).getUploaderId());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(has(EventType.REFRESH_ALBUM));
    }

    @Test
    public void newContentPushAddsAnUnreadMessageAndDeletePushRemovesTheContent() throws Exception {
        saveAlbum(ALBUM, "Trip");
        saveContent(ALBUM, 11L, FRIEND);

        // 5: album, sender, photo, time, update time, type, duration
        push("{\"1\":\"5\",\"2\":\"" + ALBUM + "\",\"3\":\"" + FRIEND + "\",\"4\":\"12\",\"5\":\"1000\",\"6\":\"2000\",\"7\":\"0\",\"8\":\"0\"}");
        // One unread message, photo 12 as the latest, and a photo count of 1 for the album.
        assertEquals(1, MessageCache.getInstance().countUnread(ALBUM));
        Album album = reloadAlbum(ALBUM);
        assertEquals(12L, (long) album.getLatestPhotoId());
        assertEquals(1, (int) album.getPhotoCount());
        // REFRESH_CONTENT_FROMSERVER carries the album id in its time field.
        assertEquals(ALBUM, find(EventType.REFRESH_CONTENT_FROMSERVER).getTime());

        // 9: a photo was deleted on the server
        push("{\"1\":\"9\",\"2\":\"" + ALBUM + "\",\"3\":\"" + ALBUM + "\",\"4\":\"11\",\"5\":\"0\"}");
        assertNull(ContentManager.getInstance().findContent(ALBUM, 11L));
        // The delete push brings the photo count back from 1 to 0.
        assertEquals(0, (int) reloadAlbum(ALBUM).getPhotoCount());
        assertTrue(has(EventType.REFRESH_CONTENT));

        // one photo pushed to two albums at once reaches both
        saveAlbum(ALBUM + 1, "Home");
        // Key "2" can list several album ids separated by commas; each album gets the photo as its
        // latest.
        push("{\"1\":\"5\",\"2\":\"" + ALBUM + "," + (ALBUM + 1) + "\",\"3\":\"" + FRIEND + "\",\"4\":\"13\",\"5\":\"1000\",\"6\":\"2000\",\"7\":\"0\",\"8\":\"0\"}");
        assertEquals(13L, (long) reloadAlbum(ALBUM).getLatestPhotoId());
        assertEquals(13L, (long) reloadAlbum(ALBUM + 1).getLatestPhotoId());
    }

    @Test
    public void likePushSavesTheLikeAndALikeMessage() throws Exception {
        saveAlbum(ALBUM, "Trip");
        saveContent(ALBUM, 11L, ME);
        // liker, album, photo, 1 = like, photo type, time, 0 = album content
        push("{\"1\":\"6\",\"2\":\"" + FRIEND + "\",\"3\":\"" + ALBUM + "\",\"4\":\"11\",\"5\":\"1\",\"6\":\"0\",\"7\":\"3000\"}");
        // The like push from FRIEND stores one like row for photo 11 and one message of type 1.
        List<Like> likes = app.getMainDaoSession().getLikeDao().loadAll();
        assertEquals(1, likes.size());
        assertEquals(FRIEND, (long) likes.get(0).getUserId());
        assertEquals(11L, (long) likes.get(0).getPhotoId());
        assertEquals(1, messagesOfType(1).size());
        assertTrue(has(EventType.REFRESH_LIKE_FROMSERVER));

        // my own like from another device marks the photo liked here
        push("{\"1\":\"6\",\"2\":\"" + ME + "\",\"3\":\"" + ALBUM + "\",\"4\":\"11\",\"5\":\"1\",\"6\":\"0\",\"7\":\"3000\"}");
        // Clears the greenDAO session so the content below is read from the database rather than
        // the cached entity; ME's own like sets storage type 1.
        app.getMainDaoSession().clear();
        assertEquals(1, ContentManager.getInstance().findContent(ALBUM, 11L).getStorageType());
    }

    @Test
    public void commentPushAddsACommentMessage() throws Exception {
        saveAlbum(ALBUM, "Trip");
        saveContent(ALBUM, 11L, ME);
        // commenter, album, photo, excluded, photo type, time, 0 = album content
        push("{\"1\":\"7\",\"2\":\"" + FRIEND + "\",\"3\":\"" + ALBUM + "\",\"4\":\"11\",\"5\":\"0\",\"6\":\"0\",\"7\":\"3000\"}");
        assertEquals(1, messagesOfType(3).size());
        // The comment refresh event carries a Comment as its data, here for photo 11.
        Comment refreshed = (Comment) find(EventType.REFRESH_COMMENT_FROMSERVER).getData();
        assertEquals(11L, (long) refreshed.getPhotoId());
    }

    @Test
    public void contactRequestPushesAddAcceptAndDeleteTheContact() throws Exception {
        // A contact request saves the contact under FRIEND with status 2 and a pending count of 1;
        // type 11 then sets status 0, and type 13 deletes the row.
        push("{\"1\":\"10\",\"2\":\"" + FRIEND + "\",\"3\":\"Bob\",\"4\":\"13900000000\",\"5\":\"bob1\"}");
        Contact contact = ContactManager.getInstance().getContactById(FRIEND);
        assertEquals("Bob", contact.getName());
        assertEquals(2, (int) contact.getStatus());
        assertEquals(1, ContactManager.getInstance().countPending());

        push("{\"1\":\"11\",\"2\":\"" + FRIEND + "\",\"3\":\"Bob\"}");
        app.getMainDaoSession().clear();
        assertEquals(0, (int) ContactManager.getInstance().getContactById(FRIEND).getStatus());

        push("{\"1\":\"13\",\"2\":\"" + FRIEND + "\"}");
        app.getMainDaoSession().clear();
        assertNull(ContactManager.getInstance().getContactById(FRIEND));
    }

    @Test
    public void livePushesStoreTheDownloadCountAndFetchTheLiveInfo() throws Exception {
        long uid = ME;
        // No uid in the payload, so the current user's row is updated: download count 1, photo
        // nonce 7 from key "6", and LIVE_PHOTO_UPDATE carrying 4001 from key "5".
        push("{\"1\":\"17\",\"5\":\"4001\",\"6\":\"7\"}");
        app.getUserDaoSession().clear();
        UserInfo row = app.getUserDaoSession().getUserDao().load(uid);
        assertEquals(1, (int) row.getDownloadCount());
        assertEquals(7L, (long) row.getPhotoNonce());
        assertEquals(4001L, find(EventType.LIVE_PHOTO_UPDATE).getTime());

        // 15: the follow list changed: the live info is fetched again
        push("{\"1\":\"15\"}");
        // The live info is fetched off the main thread, so this polls for up to 5000 ms before
        // checking which uid reached the server.
        TestSupport.waitFor(() -> has(EventType.FRESH_NEW_FUN_ONTAB), 5000);
        assertEquals(String.valueOf(uid), StubServer.received("live/getLiveInfo_v1.php").get(0).get("uid"));
    }

    @Test
    public void openedNotificationStartsTheSplashScreen() throws Exception {
        // Type "99" is not acted on as a push; opening the notification starts the splash screen
        // and leaves no notification showing.
        int id = JPushInterface.deliverNotification(app, "Tu", "new photo", "{\"1\":\"99\"}");
        idle();
        assertTrue(JPushInterface.openNotification(app, id));
        idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        // Exact equality: the intent has only CLEAR_TOP and NEW_TASK set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());
        assertFalse(started.hasExtra("hideUI"));
        assertEquals(0, shadowOf((android.app.NotificationManager)
                app.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).size());
    }

    @Test
    public void noPushActsWhileTheAppIsInTheBackground() throws Exception {
        saveAlbum(ALBUM, "Trip");
        // LoginActivity serves as the app's only screen so its lifecycle drives the foreground
        // state.
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        // the app's only screen leaves the foreground: pushes are no longer handled
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), android.os.Process.myPid(), null);
        // The process is reported as background before the screen stops, so the app's foreground
        // check reads background and clears showNetworkToast.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
        screen.pause().stop();
        assertFalse(TuApplication.showNetworkToast);

        // Both pushes are ignored: the name stays "Trip", aliasPending stays false, and no album
        // refresh is posted.
        push("{\"1\":\"2\",\"2\":\"" + ALBUM + "\",\"3\":\"Other\"}");
        push("{\"1\":\"0\",\"2\":\"" + ALBUM + "\"}");
        assertEquals("Trip", reloadAlbum(ALBUM).getName());
        assertFalse(app.aliasPending);
        assertFalse(has(EventType.REFRESH_ALBUM_FROMSERVER));

        // back in the foreground they are handled again
        screen.restart().start().resume();
        push("{\"1\":\"2\",\"2\":\"" + ALBUM + "\",\"3\":\"Other\"}");
        assertEquals("Other", reloadAlbum(ALBUM).getName());
        screen.pause().stop().destroy();
    }

    // ---- helpers

    private void push(String extras) {
        // Cleared before delivery so events from an earlier push cannot satisfy has() or find().
        events.clear();
        int id = JPushInterface.deliverNotification(app, "Tu", "push", extras);
        assertTrue("push service not started by the application", id != 0);
        idle();
    }

    private static void idle() {
        // Runs the main-looper work queued by the delivery, including the receiver.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean has(EventType type) {
        return find(type) != null;
    }

    /**
     * Returns the first matching event in arrival order, or null when none matched.
     */
    private BusEvent find(EventType type) {
        synchronized (events) {
            for (BusEvent e : events) {
                if (e.getType() == type) {
                    return e;
                }
            }
        }
        return null;
    }

    private List<Message2> messagesOfType(int type) {
        List<Message2> result = new ArrayList<Message2>();
        for (Message2 m : app.getMainDaoSession().getMessageDao().loadAll()) {
            if (m.getType() == type) {
                result.add(m);
            }
        }
        return result;
    }

    private Album reloadAlbum(long albumId) {
        // Clears the session so the row is reloaded from the database, and a deleted album comes
        // back as null.
        app.getMainDaoSession().clear();
        return AlbumCache.getInstance().findAlbumById(albumId);
    }

    /**
     * View, cover and cache times of 5 make a reset to 0 visible, as the close test checks for
     * view time.
     */
    private static Album saveAlbum(long albumId, String name) {
        Album album = TestSupport.saveAlbum(albumId, name, FRIEND, "friend");
        album.setViewTime(5L);
        album.setCoverTime(5L);
        album.setCacheTime(5L);
        AlbumCache.getInstance().saveAlbum(album);
        return album;
    }

    /**
     * Replaces the album's whole member list; the empty strings only fill required fields.
     */
    private static void saveMembers(long albumId, long... uids) {
        List<Member> members = new ArrayList<Member>();
        for (long uid : uids) {
            Member m = new Member();
            m.setUserId(uid);
            m.setName("u" + uid);
            m.setTel("");
            m.setEmail("");
            m.setRegionCode("");
            members.add(m);
        }
        MemberCache.getInstance().replaceMembers(members, albumId);
    }

    private static void saveContent(long albumId, long contentId, long uploader) {
        Content content = new Content();
        content.setAlbumId(albumId);
        content.setContentId(contentId);
        content.setUploaderId(uploader);
        content.setUploaderName("u" + uploader);
        content.setCreateTime(1000L);
        content.setPostTime(1000L);
        content.setAddress("");
        content.setAlbumIds("");
        ContentManager.getInstance().saveContent(content);
    }
}
