/*
 * Covers the live content screen and the photo browser it opens: listing a live's photos, liking,
 * reporting, forwarding, commenting and the screen's menu actions. Before each test, Ann and Bob
 * are set up and Bob's live album gets two photos, 5001 and 5002. openBobsLive goes through the
 * hub as a user would. It waits until the content manager holds two items for Bob and the list
 * shows one row. openPhoto then clicks a cell of that row's photo grid and returns the intent that
 * was started. Results are checked in the app's managers, in the requests StubServer recorded, and
 * in server replies read back through LiveData.post.
 */
package com.calsavan.tuproject.live;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.calsavan.photobrowser.LiveImagePagerActivity;
import com.calsavan.tuproject.TestSupport;
import com.calsavan.tuproject.activities.ForwardingAlbumActivity;
import com.calsavan.tuproject.activities.live.LiveCommentActivity;
import com.calsavan.tuproject.activities.live.LiveContentActivity;
import com.calsavan.tuproject.activities.live.LivesActivity;
import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.database.FollowLive;
import com.calsavan.tuproject.database.LiveContent;
import com.calsavan.tuproject.manager.FollowLiveListCache;
import com.calsavan.tuproject.manager.LiveContentManager;
import com.calsavan.tuproject.utils.ListPhotoItem;
import com.calsavan.www.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveContentTest {

    /**
     * Ann's uid (signed in) and Bob's, assigned by the server in each setUp.
     */
    private long me;
    private long other;

    @Before
    public void setUp() throws Exception {
        long[] uids = LiveData.annAndBob();
        me = uids[0];
        other = uids[1];
        // Both photos exist before any screen is built, so the first load returns them together.
        LiveData.addLivePhoto(other, 5001);
        LiveData.addLivePhoto(other, 5002);
    }

    /** Opens Bob's live from the hub, as the user does, and waits for its photos. */
    private LiveContentActivity openBobsLive() throws Exception {
        LivesActivity hub = Robolectric.buildActivity(LivesActivity.class,
                new Intent(TuApplication.getInstance(), LivesActivity.class)).setup().get();
        final ListView lives = (ListView) hub.findViewById(R.id.content_listview);
        // Ann has no live photos in this class's setup, so the hub's single row is Bob's.
        TestSupport.waitFor(() -> lives.getAdapter().getCount() - lives.getFooterViewsCount() == 1, 10000);
        lives.performItemClick(LiveData.row(lives, 0), 0, 0);
        Intent intent = shadowOf(hub).getNextStartedActivity();
        final LiveContentActivity activity = Robolectric.buildActivity(LiveContentActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.content_listview);
        // The two photos share one row, whose grid holds both, so the wait needs two items in the
        // manager but only one list row.
        TestSupport.waitFor(() -> LiveContentManager.getInstance().getLiveContents(other).size() == 2
                && list.getAdapter().getCount() - list.getFooterViewsCount() == 1, 10000);
        return activity;
    }

    private Intent openPhoto(LiveContentActivity activity, int index) throws Exception {
        ListView list = (ListView) activity.findViewById(R.id.content_listview);
        GridView grid = (GridView) LiveData.row(list, 0).findViewById(R.id.photo_gridview);
        // Position and id are both the cell index; idling the main looper runs what the click
        // posted, so the started intent is on the shadow's list when it is read.
        grid.performItemClick(LiveData.row(grid, index), index, index);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void liveContentShowsThePhotosAndOpensTheBrowser() throws Exception {
        LiveContentActivity activity = openBobsLive();
        // The content request carries Bob's uid as liveID, since his live album's id is his uid.
        Map<String, String> sent = StubServer.received("live/getUserLive_v1.php").get(0);
        assertEquals(String.valueOf(other), sent.get("liveID"));
        GridView grid = (GridView) LiveData.row((ListView) activity.findViewById(R.id.content_listview), 0)
                .findViewById(R.id.photo_gridview);
        assertEquals(2, grid.getAdapter().getCount());

        Intent pager = openPhoto(activity, 1);
        assertEquals(LiveImagePagerActivity.class.getName(), pager.getComponent().getClassName());
        // The browser gets the clicked cell's index as a long extra: cell 1 gives 1L.
        assertEquals(1L, pager.getLongExtra("position", -1));
    }

    @Test
    public void browserLikesAPhotoOnTheServer() throws Exception {
        Intent intent = openPhoto(openBobsLive(), 0);
        LiveImagePagerActivity pager = Robolectric.buildActivity(LiveImagePagerActivity.class, intent).setup().get();
        // Takes the first cached photo's content id, which is then looked up again after the like.
        final long photo = ((LiveContent) LiveContentManager.getInstance().getLiveContents(other).get(0)).getContentId();
        LiveData.click(pager.findViewById(R.id.photo_footer_bar_like));
        // The wait ends when the cached photo's like flag reads 1; its like count is then expected
        // to be 1 too.
        TestSupport.waitFor(() -> LiveContentManager.getInstance().getLiveContent(other, photo).getLikeUids() == 1, 10000);
        assertEquals(1L, LiveContentManager.getInstance().getLiveContent(other, photo).getLikeCount());
        Map<String, String> sent = StubServer.received("like/like_v4.php").get(0);
        assertEquals(String.valueOf(photo), sent.get("photoID"));
        assertEquals("1", sent.get("liked"));
        // The server's like list for Bob's album, from nonce 0, must now include Ann's uid.
        String likes = LiveData.post("like/getLikeList_v3.php", "uid", other, "albumID", other, "nonce", 0);
        assertTrue(likes, likes.contains("\"uid\":" + me));
    }

    @Test
    public void browserReportsByMailForwardsAndComments() throws Exception {
        Intent intent = openPhoto(openBobsLive(), 0);
        LiveImagePagerActivity pager = Robolectric.buildActivity(LiveImagePagerActivity.class, intent).setup().get();
        // Report is reached through the more bar and produces a mailto SENDTO intent whose text
        // contains the owner's name.
        LiveData.click(pager.findViewById(R.id.photo_footer_bar_more));
        LiveData.click(pager.findViewById(R.id.prompt_bar_report));
        Intent mail = shadowOf(pager).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Bob"));

        LiveData.click(pager.findViewById(R.id.photo_footer_bar_more));
        // Forwarding hands the photo list to ForwardingAlbumActivity; its first item carries Bob's
        // album id.
        LiveData.click(pager.findViewById(R.id.prompt_bar_forward));
        Intent forward = shadowOf(pager).getNextStartedActivity();
        assertEquals(ForwardingAlbumActivity.class.getName(), forward.getComponent().getClassName());
        ArrayList<ListPhotoItem> photos = forward.getParcelableArrayListExtra("photolist");
        assertEquals(other, photos.get(0).getAlbumId());

        LiveData.click(pager.findViewById(R.id.photo_footer_bar_comment));
        Intent comment = shadowOf(pager).getNextStartedActivity();
        assertEquals(LiveCommentActivity.class.getName(), comment.getComponent().getClassName());
        // The comment screen receives the album id, which is Bob's uid.
        assertEquals(other, comment.getLongExtra("albumID", 0));
    }

    /**
     * Opens the screen's right-hand menu and clicks the row whose "title" equals the string of the
     * given resource id. It fails with an AssertionError naming the text when no row matches.
     */
    private void menu(LiveContentActivity activity, int title) throws Exception {
        LiveData.click(activity.findViewById(R.id.nav_right_image));
        PopupWindow popup = shadowOf(TuApplication.getInstance()).getLatestPopupWindow();
        ListView menu = (ListView) popup.getContentView().findViewById(R.id.lv_group);
        String text = activity.getString(title);
        for (int k = 0; k < menu.getAdapter().getCount(); k++)
            if (text.equals(((Map) menu.getAdapter().getItem(k)).get("title"))) {
                menu.performItemClick(LiveData.row(menu, k), k, k);
                return;
            }
        throw new AssertionError("no menu item " + text);
    }

    @Test
    public void menuFollowsBlocksMessagesAndReportsTheLive() throws Exception {
        LiveContentActivity activity = openBobsLive();
        // Following from the menu adds one entry with Bob's uid to the follow cache, and the
        // server lists him for Ann.
        menu(activity, R.string.follow_live);
        TestSupport.waitFor(() -> FollowLiveListCache.getInstance().listAll().size() == 1, 10000);
        assertEquals(Long.valueOf(other), ((FollowLive) FollowLiveListCache.getInstance().listAll().get(0)).getUserId());
        assertTrue(LiveData.post("live/getMyFollowedLives_v1.php", "uid", me, "page", 0).contains("\"uid\":" + other));

        menu(activity, R.string.live_block_msg);
        // Blocking messages sends one property-change request, and the cached entry's receiveMsg
        // becomes 0; the server's list then shows receiveMsg 0 as well.
        TestSupport.waitFor(() -> StubServer.received("live/changeLivePropertyOrName_v1.php").size() == 1
                && ((FollowLive) FollowLiveListCache.getInstance().listAll().get(0)).getReceiveMsg() == 0, 10000);
        assertTrue(LiveData.post("live/getMyFollowedLives_v1.php", "uid", me, "page", 0).contains("\"receiveMsg\":0"));

        menu(activity, R.string.report_illegal_content);
        // Reporting from the menu starts a SENDTO mail whose text holds a share link containing
        // "s.html?sid=".
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("s.html?sid="));
    }

    @Test
    public void refusedLikeLeavesThePhotoUnliked() throws Exception {
        TestSupport.loginUser(999, "Ghost"); // the server does not know this user: it refuses the like
        Intent intent = openPhoto(openBobsLive(), 0);
        LiveImagePagerActivity pager = Robolectric.buildActivity(LiveImagePagerActivity.class, intent).setup().get();
        LiveData.click(pager.findViewById(R.id.photo_footer_bar_like));
        // The like request is still sent once; on the refusal the unavailable-feature toast shows
        // and the cached photo ends with zero like flag and zero count.
        TestSupport.waitFor(() -> StubServer.received("like/like_v4.php").size() == 1
                && pager.getString(R.string.tip_for_unavailable_functional).equals(ShadowToast.getTextOfLatestToast()), 10000);
        LiveContent photo = (LiveContent) LiveContentManager.getInstance().getLiveContents(other).get(0);
        assertEquals(0, photo.getLikeUids());
        assertEquals(0L, photo.getLikeCount());
    }
}
