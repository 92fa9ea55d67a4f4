/*
 * Robolectric tests drive the live screens for followers, likes and comments against the stub
 * server. Each test builds an activity, takes the intent that a click records and builds the next
 * screen from it. It then waits for list rows and checks both the requests the stub server
 * recorded and the local caches. Two fresh users are created before each test, and the assertions
 * treat the first as the logged-in user. The comment test also starts the sync service to see its
 * upload, and stops it before returning.
 */
package com.calsavan.tuproject.live;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calsavan.tuproject.TestSupport;
import com.calsavan.tuproject.activities.live.LiveCommentActivity;
import com.calsavan.tuproject.activities.live.LiveFollowerActivity;
import com.calsavan.tuproject.activities.live.LiveMessageActivity;
import com.calsavan.tuproject.activities.live.LivesActivity;
import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.dao.user.UserInfo;
import com.calsavan.tuproject.database.Comment;
import com.calsavan.tuproject.database.MsgLiveList;
import com.calsavan.tuproject.manager.CommentCache;
import com.calsavan.tuproject.manager.MsgLiveListCache;
import com.calsavan.tuproject.manager.UserCache;
import com.calsavan.tuproject.sync.SyncServiceManager;
import com.calsavan.www.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveSocialTest {

    private long me;
    private long other;

    @Before
    public void setUp() throws Exception {
        // Index 0 is used as the current user throughout, index 1 as the other party who follows
        // or likes.
        long[] uids = LiveData.annAndBob();
        me = uids[0];
        other = uids[1];
    }

    @Test
    public void followersListShowsWhoFollowsAndClearsTheFollowerFlag() throws Exception {
        // The second user follows the first user's live, so the follower list has exactly one
        // entry to show.
        LiveData.follow(other, me, true);
        UserInfo user = TuApplication.getInstance().getCurrentUser();
        // The test treats a storage count of 1 on the current user as the pending-follower flag.
        // It is written through UserCache so the follower screen reads it back, and the last
        // assertion expects it reset to 0.
        user.setStorageCount(1);
        UserCache.getInstance().upsertUser(user);
        // the intent the hub's new-follower bar sends
        LivesActivity hub = Robolectric.buildActivity(LivesActivity.class,
                new Intent(TuApplication.getInstance(), LivesActivity.class)).setup().get();
        LiveData.click(hub.findViewById(R.id.layout_live_new_msg_bar));
        // Robolectric only records the started activity, so the follower screen is built from that
        // intent by hand, which also carries whatever extras the bar set.
        Intent intent = shadowOf(hub).getNextStartedActivity();
        LiveFollowerActivity activity = Robolectric.buildActivity(LiveFollowerActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.content_listview);
        // Footer views count toward the adapter's count, so one real row means count minus footers
        // equals 1; the wait allows up to 10000 ms for the request to come back.
        TestSupport.waitFor(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 1, 10000);
        // The follower list is asked for by live id, and the current user's live id is its uid.
        assertEquals(String.valueOf(me), StubServer.received("live/getFollowerList_v1.php").get(0).get("liveID"));
        TextView name = (TextView) LiveData.row(list, 0).findViewById(R.id.cell_message_content);
        assertTrue(name.getText().toString(), name.getText().toString().contains("Bob"));
        // Read back from the cache, not the in-memory user, to show the reset was stored.
        assertEquals(0, UserCache.getInstance().findUserById(me).getStorageCount());
    }

    @Test
    public void messagesListLikesOnMyLiveAndOpensTheComments() throws Exception {
        LiveData.addLivePhoto(me, 7001);
        // The second user likes photo 7001 in the first user's live album directly at the stub
        // server; albumID here is the owner's uid.
        LiveData.post("like/like_v4.php", "uid", other, "albumID", me, "photoID", 7001, "liked", 1);
        LivesActivity hub = Robolectric.buildActivity(LivesActivity.class,
                new Intent(TuApplication.getInstance(), LivesActivity.class)).setup().get();
        LiveData.click(hub.findViewById(R.id.layout_live_new_commentandlike_bar));
        Intent intent = shadowOf(hub).getNextStartedActivity();
        LiveMessageActivity activity = Robolectric.buildActivity(LiveMessageActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.content_listview);
        TestSupport.waitFor(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 1, 10000);
        // The first entry from queryPage(0, 0) is the stored like; its user and photo show the
        // server's reply was saved locally.
        MsgLiveList msg = (MsgLiveList) MsgLiveListCache.getInstance().queryPage(0, 0).get(0);
        assertEquals(Long.valueOf(other), msg.getUserId());
        assertEquals(7001, msg.getPhotoId());
        // page 0 marks the messages read up to the reply's nonce
        assertTrue(UserCache.getInstance().findUserById(me).getLikeNonce() > 0);

        // Tapping the like opens the comment screen for that photo, addressed by photo id and by
        // album id, the owner's uid.
        list.performItemClick(LiveData.row(list, 0), 0, 0);
        Intent comments = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveCommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(7001, comments.getLongExtra("photoID", 0));
        assertEquals(me, comments.getLongExtra("albumID", 0));
    }

    @Test
    public void commentScreenSavesATextCommentAndRefusesEmptyOrLongOnes() throws Exception {
        // The comment screen is opened directly with the extras it reads, pointing at a photo in
        // the second user's live album.
        Intent intent = new Intent(TuApplication.getInstance(), LiveCommentActivity.class);
        LiveData.addLivePhoto(other, 7001);
        intent.putExtra("photoID", 7001L);
        intent.putExtra("albumID", other);
        intent.putExtra("actID", 7001L);
        intent.putExtra("contentType", 0);
        intent.putExtra("contentDuration", 0);
        intent.putExtra("nativeImageID", "");
        LiveCommentActivity activity = Robolectric.buildActivity(LiveCommentActivity.class, intent).setup().get();
        EditText input = (EditText) activity.findViewById(R.id.comment_bottom_bar_textfield);

        // Sending with the box empty shows the empty-text error toast.
        LiveData.click(activity.findViewById(R.id.comment_send_button));
        assertEquals(activity.getString(R.string.comment_bottom_bar_text_error_prompt), ShadowToast.getTextOfLatestToast());
        // 61 characters are refused with the length error toast.
        input.setText("0123456789012345678901234567890123456789012345678901234567890");
        LiveData.click(activity.findViewById(R.id.comment_send_button));
        assertEquals(activity.getString(R.string.comment_text_too_long_error), ShadowToast.getTextOfLatestToast());
        // Neither refused send reached the cache.
        assertTrue(CommentCache.getInstance().listComments(other, 7001L).isEmpty());

        input.setText("nice one");
        // The create time is taken when sending, so it must fall between this timestamp and the
        // moment after the click.
        long before = System.currentTimeMillis();
        LiveData.click(activity.findViewById(R.id.comment_send_button));
        List<Comment> saved = CommentCache.getInstance().listComments(other, 7001L);
        assertEquals(1, saved.size());
        assertEquals("nice one", saved.get(0).getMsg());
        assertEquals(Long.valueOf(me), saved.get(0).getUid());
        long time = saved.get(0).getCreateTime();
        assertTrue(time >= before && time <= System.currentTimeMillis());
        // the list shows the photo row, the likers row, then the comments, each with its time
        ListView list = (ListView) activity.findViewById(R.id.comment_listview);
        // 2 header rows plus 1 comment give 3, so position 2 holds the saved comment.
        assertEquals(3, list.getAdapter().getCount());
        TextView shown = list.getAdapter().getView(2, null, list).findViewById(R.id.cell_comment_date2);
        // Formatted the same way here, in the default time zone, so only hours and minutes are
        // compared.
        assertEquals(new java.text.SimpleDateFormat("HH:mm").format(new java.util.Date(time)), shown.getText().toString());

        // the sync service's upload thread sends the saved comment to the server
        SyncServiceManager.getInstance().startService();
        // Stopping in finally keeps a timed-out wait from leaving the service running into later
        // tests.
        try {
            TestSupport.waitFor(() -> !StubServer.received("comment/addComment_v5.php").isEmpty(), 15000);
        } finally {
            SyncServiceManager.getInstance().stopService(false);
        }
        Map<String, String> sent = StubServer.received("comment/addComment_v5.php").get(0);
        assertEquals(String.valueOf(other), sent.get("albumID"));
        assertEquals("nice one", sent.get("msg"));
        // The upload carries the time stored at send, not a new timestamp taken at upload.
        assertEquals(String.valueOf(time), sent.get("createtime"));
    }
}
