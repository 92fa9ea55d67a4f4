/*
 * Robolectric tests cover the live hub screen, each run against the stub server with two fresh
 * users, the first as the logged-in one. They check listing lives into LiveListCache and tapping
 * rows. They also check following a live when the server accepts, when it refuses and when there
 * is no network. Starting one's own live, the top-right menu, paging on scroll and sharing a short
 * link are covered too. Most tests open the hub through openHub, then click views inside list rows
 * and check the started intents, the stub server's recorded requests and the cached rows.
 */
package com.calsavan.tuproject.live;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.calsavan.tuproject.TestSupport;
import com.calsavan.tuproject.activities.AlbumActivity;
import com.calsavan.tuproject.activities.autocategory.ImageGridForBucketPhotoAutoCategoryActivity;
import com.calsavan.tuproject.activities.live.FollowedLivesActivity;
import com.calsavan.tuproject.activities.live.LiveContentActivity;
import com.calsavan.tuproject.activities.live.LiveFollowerActivity;
import com.calsavan.tuproject.activities.live.LivesActivity;
import com.calsavan.tuproject.activities.live.LivesSearchActivity;
import com.calsavan.tuproject.utils.LiveItem;
import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.database.FollowLive;
import com.calsavan.tuproject.database.LiveList;
import com.calsavan.tuproject.manager.FollowLiveListCache;
import com.calsavan.tuproject.manager.LiveListCache;
import com.calsavan.tuproject.utils.PasswordHasher;
import com.calsavan.www.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LivesTest {

    private long me;
    private long other;

    @Before
    public void setUp() throws Exception {
        long[] uids = LiveData.annAndBob();
        me = uids[0];
        other = uids[1];
    }

    @Test
    public void hubListsLivesAndFollowsOne() throws Exception {
        // One photo in the second user's live makes that live the hub's only entry.
        LiveData.addLivePhoto(other, 5001);
        final LivesActivity activity = Robolectric.buildActivity(LivesActivity.class,
                new Intent(TuApplication.getInstance(), LivesActivity.class)).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.content_listview);
        // Waits for both cache and adapter, since the cache row is read next and the list row is
        // clicked after.
        TestSupport.waitFor(() -> LiveListCache.getInstance().listAll().size() == 1 && list.getAdapter().getCount() >= 1, 10000);
        LiveList row = (LiveList) LiveListCache.getInstance().listAll().get(0);
        assertEquals(Long.valueOf(other), row.getUserId());
        assertEquals(Long.valueOf(5001), row.getContentId());

        // On a hub row the footer like button is what follows that live.
        LiveData.click(LiveData.row(list, 0).findViewById(R.id.photo_footer_bar_like));
        // Following adds one FollowLiveListCache entry, sends followLive with the owner's uid as
        // liveID and sets the cached row's follow flag to 1, all checked below.
        TestSupport.waitFor(() -> FollowLiveListCache.getInstance().listAll().size() == 1, 10000);
        List<Map<String, String>> sent = StubServer.received("live/followLive_v1.php");
        assertEquals(String.valueOf(other), sent.get(0).get("liveID"));
        assertEquals(Long.valueOf(other), ((FollowLive) FollowLiveListCache.getInstance().listAll().get(0)).getUserId());
        assertEquals(Integer.valueOf(1), ((LiveList) LiveListCache.getInstance().listAll().get(0)).getFollow());
    }

    /**
     * Builds the hub and blocks until the getLives request has arrived and exactly rows non-footer
     * rows show. Waiting on the request too gives rows of 0 a meaning, since an empty list before
     * the first load would pass the count check at once.
     */
    private LivesActivity openHub(final int rows) throws Exception {
        final LivesActivity activity = Robolectric.buildActivity(LivesActivity.class,
                new Intent(TuApplication.getInstance(), LivesActivity.class)).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.content_listview);
        TestSupport.waitFor(() -> StubServer.received("live/getLives_v1.php").size() > 0
                && list.getAdapter().getCount() - list.getFooterViewsCount() == rows, 10000);
        return activity;
    }

    @Test
    public void tappingALiveOpensItsContentAndOwnLiveOpensTheAlbum() throws Exception {
        LiveData.addLivePhoto(other, 5001);
        LiveData.addLivePhoto(me, 5002);
        LivesActivity activity = openHub(2);
        ListView list = (ListView) activity.findViewById(R.id.content_listview);
        // newest first: my own live, then Bob's
        list.performItemClick(LiveData.row(list, 0), 0, 0);
        Intent own = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), own.getComponent().getClassName());
        // Tapping one's own live opens the album screen on the album whose id is the owner's uid.
        assertEquals(me, own.getLongExtra("albumID", 0));

        list.performItemClick(LiveData.row(list, 1), 1, 1);
        Intent live = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveContentActivity.class.getName(), live.getComponent().getClassName());
        // The tapped live travels as a serialized LiveItem holding the owner's uid and display
        // name.
        LiveItem item = (LiveItem) live.getSerializableExtra("live");
        assertEquals(other, item.getUserId());
        assertEquals("Bob", item.getName());
    }

    @Test
    public void startLiveOpensThePickerForTheOwnLiveAlbum() throws Exception {
        LivesActivity activity = openHub(0);
        LiveData.click(activity.findViewById(R.id.start_to_play));
        // The picker is started for a result, so it is taken from the for-result queue.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ImageGridForBucketPhotoAutoCategoryActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(me, picker.getLongExtra("albumID", 0));
        assertTrue(picker.getBooleanExtra("fromAlbum", false));
        // The default of true makes this check prove the extra was put as false rather than left
        // out.
        assertFalse(picker.getBooleanExtra("showTip", true));
    }

    @Test
    public void menuOpensFollowedSearchAndFollowers() throws Exception {
        LivesActivity activity = openHub(0);
        // Menu titles in order, paired by index with the screen each must open.
        String[] titles = { activity.getString(R.string.my_followlive), activity.getString(R.string.my_search_live),
                activity.getString(R.string.my_live_checkfollower) };
        Class<?>[] screens = { FollowedLivesActivity.class, LivesSearchActivity.class, LiveFollowerActivity.class };
        for (int n = 0; n < titles.length; n++) {
            // The popup closes after each pick, so it is opened again on every pass.
            LiveData.click(activity.findViewById(R.id.nav_right_image));
            PopupWindow popup = shadowOf(TuApplication.getInstance()).getLatestPopupWindow();
            ListView menu = (ListView) popup.getContentView().findViewById(R.id.lv_group);
            // Stays -1 if no row's title matches; when several match, the last one wins.
            int position = -1;
            for (int k = 0; k < menu.getAdapter().getCount(); k++)
                if (titles[n].equals(((Map) menu.getAdapter().getItem(k)).get("title")))
                    position = k;
            menu.performItemClick(LiveData.row(menu, position), position, position);
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[n].getName(), next.getComponent().getClassName());
            // Only the follower screen receives uid and liveID, both the current user's id.
            if (screens[n] == LiveFollowerActivity.class) {
                assertEquals(me, next.getLongExtra("uid", 0));
                assertEquals(me, next.getLongExtra("liveID", 0));
            }
            // Picking an entry dismisses the popup.
            assertFalse(popup.isShowing());
        }
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        // 21 lives from 21 extra users, one more than the first page shows, as openHub(20)
        // confirms.
        for (int n = 0; n < 21; n++) {
            long uid = StubServer.addUser("1390000" + (1000 + n), "86", PasswordHasher.hash("pw"), "User" + n);
            LiveData.addLivePhoto(uid, 6000 + n);
        }
        final LivesActivity activity = openHub(20);
        final ListView list = (ListView) activity.findViewById(R.id.content_listview);
        // First visible 1, 20 visible, total 21: 1 + 20 = 21 puts the last item in view, then the
        // idle state is sent as a real scroll would end.
        activity.onScroll(list, 1, 20, 21);
        activity.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        TestSupport.waitFor(() -> LiveListCache.getInstance().listAll().size() == 21, 10000);
        // The second getLives request asks for page 1, pages counting from 0.
        assertEquals("1", StubServer.received("live/getLives_v1.php").get(1).get("page"));
    }

    @Test
    public void refusedFollowLeavesTheRowUnfollowed() throws Exception {
        LiveData.addLivePhoto(other, 5001);
        TestSupport.loginUser(999, "Ghost"); // a user the server does not know: it refuses the follow
        LivesActivity activity = openHub(1);
        ListView list = (ListView) activity.findViewById(R.id.content_listview);
        LiveData.click(LiveData.row(list, 0).findViewById(R.id.photo_footer_bar_like));
        // The refusal arrives after the request returns, so the test waits for a toast before
        // reading it.
        TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null, 10000);
        assertEquals(activity.getString(R.string.tip_for_unavailable_functional), ShadowToast.getTextOfLatestToast());
        // A refused follow leaves both the row's flag and FollowLiveListCache unchanged.
        assertEquals(Integer.valueOf(0), ((LiveList) LiveListCache.getInstance().listAll().get(0)).getFollow());
        assertTrue(FollowLiveListCache.getInstance().listAll().isEmpty());
    }

    @Test
    public void sharingALiveSharesItsShortLink() throws Exception {
        LiveData.addLivePhoto(other, 5001);
        LivesActivity activity = openHub(1);
        // Captured first so the wait below detects a new share by reference.
        final Platform.ShareParams before = OnekeyShare.getLastShare();
        ListView list = (ListView) activity.findViewById(R.id.content_listview);
        LiveData.click(LiveData.row(list, 0).findViewById(R.id.photo_footer_share));
        TestSupport.waitFor(() -> OnekeyShare.getLastShare() != before, 10000);
        Map<String, String> sent = StubServer.received("/s/shorten.php").get(0);
        // The shorten request carries type 3 and the live owner's uid as id.
        assertEquals("3", sent.get("type"));
        assertEquals(String.valueOf(other), sent.get("id"));
        String url = OnekeyShare.getLastShare().getUrl();
        // The expected prefix is 33 characters, so a longer URL has a non-empty code after it.
        assertTrue(url, url.startsWith("http://p.photoshare.example/s/?c=") && url.length() > 33);
        // The share text begins with the owner's display name and a space.
        assertTrue(OnekeyShare.getLastShare().getText().startsWith("Bob "));
    }

    @Test
    public void followWithoutNetworkIsRefusedOnThePhone() throws Exception {
        LiveData.addLivePhoto(other, 5001);
        LivesActivity activity = openHub(1);
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager)
                activity.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        ListView list = (ListView) activity.findViewById(R.id.content_listview);
        LiveData.click(LiveData.row(list, 0).findViewById(R.id.photo_footer_bar_like));
        // Checked straight after the click with no wait: the refusal is shown before any request,
        // and the stub server records no follow.
        assertEquals(activity.getString(R.string.net_nonetwork), ShadowToast.getTextOfLatestToast());
        assertTrue(StubServer.received("live/followLive_v1.php").isEmpty());
    }
}
