/*
 * Tests the background poll started by startFollowEventThread, which asks the server for live info
 * for the signed-in user and stores counts on that user's cached UserInfo. The test registers
 * itself on the default EventBus and sets loaded when a LIVE_INFO_LOADED event arrives, which is
 * how each test learns that the poll has finished. setUp adds Ann and Bob on the server, and each
 * test logs in its own user before starting the poll.
 */
package com.calsavan.tuproject.live;

import android.content.Intent;
import android.view.View;

import com.calsavan.tuproject.TestSupport;
import com.calsavan.tuproject.activities.live.LivesActivity;
import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.dao.user.UserInfo;
import com.calsavan.tuproject.event.BusEvent;
import com.calsavan.tuproject.manager.UserCache;
import com.calsavan.tuproject.utils.PasswordHasher;
import com.calsavan.www.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.greenrobot.event.EventBus;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LiveInfoSyncTest {

    private long me;
    private long other;
    /**
     * Written on an EventBus background thread and read by the waits on the test thread, hence
     * volatile.
     */
    private volatile boolean loaded;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetManagers();
        TestSupport.startServer();
        me = StubServer.addUser("13800000001", "86", PasswordHasher.hash("pw"), "Ann");
        other = StubServer.addUser("13800000002", "86", PasswordHasher.hash("pw"), "Bob");
        // The registration has to come before the poll starts, or its event could be missed;
        // tearDown removes it so that no later test instance keeps receiving.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * greenrobot EventBus delivers to methods of this name on a background thread, not on the main
     * looper.
     */
    public void onEventBackgroundThread(BusEvent event) {
        if (event.getType() == BusEvent.EventType.LIVE_INFO_LOADED)
            loaded = true;
    }

    @Test
    public void pollSetsTheNewFollowerLikeAndPhotoFlagsAndTheHubShowsThem() throws Exception {
        TestSupport.loginUser(me, "Ann");
        LiveData.addLivePhoto(me, 7001);
        // Bob follows Ann and likes her photo 7001, then Ann follows Bob and Bob adds photo 7002,
        // so the poll has something new on each side.
        LiveData.follow(other, me, true);
        LiveData.post("like/like_v4.php", "uid", other, "albumID", me, "photoID", 7001, "liked", 1);
        LiveData.follow(me, other, true);
        LiveData.addLivePhoto(other, 7002);

        LivesActivity hub = Robolectric.buildActivity(LivesActivity.class,
                new Intent(TuApplication.getInstance(), LivesActivity.class)).setup().get();
        final View followerBar = hub.findViewById(R.id.layout_live_new_msg_bar);
        final View messageBar = hub.findViewById(R.id.layout_live_new_commentandlike_bar);
        // Before the poll the follower bar is hidden.
        assertEquals(View.GONE, followerBar.getVisibility());

        TuApplication.getInstance().startFollowEventThread();
        TestSupport.waitFor(() -> loaded && followerBar.getVisibility() == View.VISIBLE
                && messageBar.getVisibility() == View.VISIBLE, 10000);
        UserInfo saved = UserCache.getInstance().findUserById(me);
        // The poll's result is stored on Ann's cached user, where these four counts are expected
        // to come out as 1, 1, 0 and 1.
        assertEquals(1, saved.getStorageCount());
        assertEquals(1, saved.getShareCount());
        assertEquals(0, saved.getUploadCount());
        assertEquals(1, saved.getFollowCount());
        assertEquals(String.valueOf(me), StubServer.received("live/getLiveInfo_v1.php").get(0).get("uid"));
    }

    @Test
    public void refusedPollChangesNothing() throws Exception {
        TestSupport.loginUser(999, "Ghost"); // the server does not know this user
        TuApplication.getInstance().startFollowEventThread();
        // A refused poll still posts the loaded event, so the wait ends; the stored counts stay 0,
        // and exactly one info request was sent.
        TestSupport.waitFor(() -> loaded, 10000);
        UserInfo saved = UserCache.getInstance().findUserById(999);
        assertEquals(0, saved.getStorageCount());
        assertEquals(0, saved.getFollowCount());
        assertEquals(1, StubServer.received("live/getLiveInfo_v1.php").size());
    }
}
