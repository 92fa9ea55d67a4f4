/*
 * Checks the followed-lives list and the live and album search screens against a stub server
 * holding two users, Ann (signed in) and Bob, whom LiveData.annAndBob sets up before each test.
 * Server data is put in place through LiveData's HTTP calls, and the screens are built with
 * Robolectric. Results arrive asynchronously, so each test waits up to ten seconds for list rows.
 * Follow state is then checked twice: in the row's LiveItem and on the server through a
 * followed-lives post. The requests the app sent are read back with StubServer.received.
 */
package com.calsavan.tuproject.live;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.calsavan.tuproject.TestSupport;
import com.calsavan.tuproject.activities.live.FollowedLivesActivity;
import com.calsavan.tuproject.activities.live.LiveContentActivity;
import com.calsavan.tuproject.activities.live.LivesSearchActivity;
import com.calsavan.tuproject.activities.personal.AlbumSearchActivity;
import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.database.FollowLive;
import com.calsavan.tuproject.manager.FollowLiveListCache;
import com.calsavan.tuproject.manager.UserCache;
import com.calsavan.tuproject.utils.LiveItem;
import com.calsavan.www.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FollowedAndSearchTest {

    /**
     * Ann's uid, the signed-in user; other is Bob's. Both are assigned by the server anew for each
     * test.
     */
    private long me;
    private long other;

    @Before
    public void setUp() throws Exception {
        long[] uids = LiveData.annAndBob();
        me = uids[0];
        other = uids[1];
    }

    /**
     * Counts data rows only, because the adapter's count includes footer views: an adapter count
     * of 2 with one footer gives 1.
     */
    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    @Test
    public void followedListShowsFollowedLivesAndUnfollows() throws Exception {
        LiveData.addLivePhoto(other, 5001);
        // Ann already follows Bob on the server before the screen loads, so the first page holds
        // his live.
        LiveData.follow(me, other, true);
        FollowedLivesActivity activity = Robolectric.buildActivity(FollowedLivesActivity.class,
                new Intent(TuApplication.getInstance(), FollowedLivesActivity.class)).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.content_listview);
        TestSupport.waitFor(() -> rows(list) == 1, 10000);
        // The cached entry records Bob's uid and the id of photo 5001.
        FollowLive row = (FollowLive) FollowLiveListCache.getInstance().listAll().get(0);
        assertEquals(Long.valueOf(other), row.getUserId());
        assertEquals(Long.valueOf(5001), row.getContentId());
        // page 0 stores the reply's nonce as the newest followed photo seen
        assertTrue(UserCache.getInstance().findUserById(me).getPhotoNonce() > 0);

        // In these rows the like-slot button toggles following: clicking it in a followed row sets
        // the item's follow flag to 0.
        LiveData.click(LiveData.row(list, 0).findViewById(R.id.photo_footer_bar_like));
        TestSupport.waitFor(() -> ((LiveItem) list.getAdapter().getItem(0)).getFollow() == 0, 10000);
        // Index 1 is the app's call, because index 0 is LiveData.follow's setup post to the same
        // endpoint; the app sends follow=false with Bob's uid as liveID.
        Map<String, String> sent = StubServer.received("live/followLive_v1.php").get(1);
        assertEquals("false", sent.get("follow"));
        assertEquals(String.valueOf(other), sent.get("liveID"));
        // After the unfollow, page 0 of Ann's followed lives on the server is empty.
        assertTrue(LiveData.post("live/getMyFollowedLives_v1.php", "uid", me, "page", 0).contains("\"lives\":[]"));
    }

    /**
     * Opens a fresh search screen and submits the term through the keyboard's Done action; it
     * returns without waiting, so callers wait for results themselves.
     */
    private LivesSearchActivity search(String term) throws Exception {
        LivesSearchActivity activity = Robolectric.buildActivity(LivesSearchActivity.class,
                new Intent(TuApplication.getInstance(), LivesSearchActivity.class)).setup().get();
        EditText input = (EditText) activity.findViewById(R.id.search_input);
        input.setText(term);
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        return activity;
    }

    @Test
    public void liveSearchFindsByNameFollowsAndOpens() throws Exception {
        LiveData.addLivePhoto(other, 5001);
        LivesSearchActivity activity = search("bob");
        final ListView list = (ListView) activity.findViewById(R.id.content_listview);
        TestSupport.waitFor(() -> rows(list) == 1, 10000);
        // The term reaches the server exactly as typed, in lower case.
        assertEquals("bob", StubServer.received("live/searchLives_v1.php").get(0).get("term"));

        // Following from a search row sets the item's flag to 1, and the server then lists Bob
        // among Ann's followed lives.
        LiveData.click(LiveData.row(list, 0).findViewById(R.id.photo_footer_bar_like));
        TestSupport.waitFor(() -> ((LiveItem) list.getAdapter().getItem(0)).getFollow() == 1, 10000);
        assertTrue(LiveData.post("live/getMyFollowedLives_v1.php", "uid", me, "page", 0).contains("\"uid\":" + other));

        // A row click opens LiveContentActivity with the LiveItem serialized under "live".
        list.performItemClick(LiveData.row(list, 0), 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveContentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(other, ((LiveItem) next.getSerializableExtra("live")).getUserId());
    }

    @Test
    public void aKeywordGivenWhileAnotherIsSearchedIsSearchedNext() throws Exception {
        LiveData.addLivePhoto(other, 5001);
        LivesSearchActivity activity = search("nobody");
        EditText input = (EditText) activity.findViewById(R.id.search_input);
        // The second term is submitted straight after the first without waiting. It goes out as
        // the second search request (index 1), and the list ends with Bob's single row, not the
        // empty result for "nobody".
        input.setText("bob");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        final ListView list = (ListView) activity.findViewById(R.id.content_listview);
        TestSupport.waitFor(() -> rows(list) == 1, 10000);
        assertEquals(other, ((LiveItem) list.getAdapter().getItem(0)).getUserId());
        assertEquals("bob", StubServer.received("live/searchLives_v1.php").get(1).get("term"));
    }

    @Test
    public void liveSearchRefusesOwnNumberAndReportsNoHit() throws Exception {
        // This number term is refused on the device with an error toast, and no search request
        // reaches the server.
        search("13800000000");
        assertEquals(TuApplication.getInstance().getString(R.string.search_contact_errortip), ShadowToast.getTextOfLatestToast());
        assertTrue(StubServer.received("live/searchLives_v1.php").isEmpty());

        search("nobody");
        // The wait needs both the request and the no-hit toast, since the toast only counts once
        // the search has actually been sent.
        TestSupport.waitFor(() -> !StubServer.received("live/searchLives_v1.php").isEmpty()
                && TuApplication.getInstance().getString(R.string.live_nosearchhit).equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    @Test
    public void albumSearchFindsALiveAlbumByIdAndOpensIt() throws Exception {
        LiveData.addLivePhoto(other, 5001);
        AlbumSearchActivity activity = Robolectric.buildActivity(AlbumSearchActivity.class,
                new Intent(TuApplication.getInstance(), AlbumSearchActivity.class)).setup().get();
        EditText input = (EditText) activity.findViewById(R.id.search_input);
        // A non-numeric term is rejected on the device with the album hint toast, and nothing is
        // sent.
        input.setText("abc");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(activity.getString(R.string.search_album_hint), ShadowToast.getTextOfLatestToast());
        assertTrue(StubServer.received("live/searchAlbum_v1.php").isEmpty());

        // A live album's id is its owner's uid, so Bob's uid finds his album.
        input.setText(String.valueOf(other));
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        final ListView list = (ListView) activity.findViewById(R.id.content_listview);
        // The album list is compared on the adapter's whole count, with no footer subtracted.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 1, 10000);
        list.performItemClick(LiveData.row(list, 0), 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveContentActivity.class.getName(), next.getComponent().getClassName());
        LiveItem live = (LiveItem) next.getSerializableExtra("live");
        assertEquals(other, live.getUserId());
        assertEquals("Bob", live.getName());
    }
}
