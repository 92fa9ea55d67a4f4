/*
 * Runs MainActivity under Robolectric for a user registered on StubServer and logged in directly,
 * then checks each tab's header, lists, badges and the screens its items start. openTab builds the
 * activity once per test and switches the FragmentTabHost, returning the current fragment's root
 * view. badge reads a tab indicator through Robolectric shadows, and nextStarted polls the
 * activity's started-intent queue. Several tests change state outside the UI with HTTP posts,
 * cache inserts, EventBus events and a push delivery, then wait for the views to follow.
 */
package com.calsavan.tuproject.activities;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import com.calsavan.tuproject.TestSupport;
import com.calsavan.tuproject.activities.autocategory.ImageGridForBucketPhotoAutoCategoryActivity;
import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.dao.user.UserInfo;
import com.calsavan.tuproject.database.Album;
import com.calsavan.tuproject.event.BusEvent;
import de.greenrobot.event.EventBus;
import com.calsavan.tuproject.database.DiscoverProfile;
import com.calsavan.tuproject.activities.face.FindPeopleSettingActivity;
import com.calsavan.tuproject.activities.live.LivesActivity;
import com.calsavan.tuproject.manager.AlbumCache;
import com.calsavan.tuproject.manager.MessageCache;
import com.calsavan.tuproject.manager.UserCache;
import com.calsavan.tuproject.utils.HttpUtils;
import com.calsavan.www.R;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's four tabs, their shared header, the badges and the big-avatar overlay; the me tab. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    /**
     * Null until the first openTab; JUnit makes a new instance for each test, so each test builds
     * its own activity.
     */
    private MainActivity activity;
    /**
     * Keeps the controller so a test can pause, stop and restart the main screen.
     */
    private org.robolectric.android.controller.ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetManagers();
        TestSupport.startServer();
    }

    /** MainActivity starts the app's background threads (one set for the process): they stop with the test. */
    @org.junit.After
    public void tearDown() {
        com.calsavan.tuproject.sync.SyncServiceManager.getInstance().stopService(false);
    }

    /**
     * TestSupport.enableClicks is called before each performClick in this class.
     */
    static void click(View view) throws Exception {
        TestSupport.enableClicks();
        view.performClick();
    }

    private long signedIn(String name) throws Exception {
        // The user is logged in directly, so the login screens and the password's form do not
        // matter here.
        long uid = StubServer.addUser("13800000000", "86", "pw", name);
        TestSupport.loginUser(uid, name);
        return uid;
    }

    private View openTab(int index) throws Exception {
        if (activity == null) {
            // Built on the first openTab, after the test has signed in, so the screen starts with
            // a current user.
            main = Robolectric.buildActivity(MainActivity.class).setup();
            activity = main.get();
        }
        FragmentTabHost host = (FragmentTabHost) activity.findViewById(android.R.id.tabhost);
        host.setCurrentTab(index);
        // Runs the pending fragment transaction so the new tab's fragment is attached before
        // findFragmentById looks it up.
        activity.getSupportFragmentManager().executePendingTransactions();
        TestSupport.waitFor(() -> true, 100);
        Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
        return f.getView();
    }

    /** The badge of a tab's indicator (Robolectric's TabHost keeps the indicators in its tab specs). */
    private View badge(int title) {
        // Robolectric's TabHost shadow holds the indicators in its tab specs, found by the tab's
        // title string.
        ShadowTabHost tabs = Shadow.extract(activity.findViewById(android.R.id.tabhost));
        ShadowTabHost.ShadowTabSpec spec = Shadow.extract(tabs.getSpecByTag(activity.getString(title)));
        return spec.getIndicatorAsView().findViewById(R.id.main_tab_badge);
    }

    private Intent nextStarted() throws Exception {
        final Intent[] started = new Intent[1];
        TestSupport.waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null, 10000);
        return started[0];
    }

    /**
     * Reads kv as key and value pairs, so ("uid","5","friendID","9") sends uid=5 and friendID=9;
     * an odd count throws ArrayIndexOutOfBoundsException on the last key.
     */
    private static String post(String url, String... kv) {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        for (int i = 0; i < kv.length; i += 2)
            pairs.add(new BasicNameValuePair(kv[i], kv[i + 1]));
        return HttpUtils.request(true, url, pairs);
    }

    @Test
    public void plusMenuCreatesAnAlbumAndOpensIt() throws Exception {
        signedIn("me");
        View root = openTab(0);
        click(root.findViewById(R.id.nav_right_image2));
        PopupWindow popup = shadowOf(TuApplication.getInstance()).getLatestPopupWindow();
        assertNotNull(popup);
        ListView menu = (ListView) popup.getContentView().findViewById(R.id.lv_group);
        // Popup row 0 shows the create-album form, and the tab bar is hidden while the form shows.
        menu.performItemClick(null, 0, 0);
        assertEquals(View.VISIBLE, root.findViewById(R.id.album_dialog).getVisibility());
        assertEquals(View.GONE, activity.findViewById(android.R.id.tabs).getVisibility());
        ((EditText) root.findViewById(R.id.create_album_input)).setText("Trip");
        click(root.findViewById(R.id.create_album_confirm));

        Intent started = nextStarted();
        assertEquals(AlbumActivity.class.getName(), started.getComponent().getClassName());
        // The new album's id comes back in the "albumID" extra; the default of 0 finds no album.
        Album album = AlbumCache.getInstance().findAlbumById(started.getLongExtra("albumID", 0));
        assertNotNull(album);
        assertEquals("Trip", album.getName());
        // Creating the album closes the form, and the tab bar is shown again.
        assertEquals(View.VISIBLE, activity.findViewById(android.R.id.tabs).getVisibility());
    }

    @Test
    public void albumsTabListsAlbumsAndTheUnreadBarOpensMessages() throws Exception {
        long me = signedIn("me");
        TestSupport.saveAlbum(9001L, "Holiday", me, "me");
        // as LikeManager records a like by user 77 on my photo 5001 of album 9001
        MessageCache.getInstance().insertMessageWithType(5001L, 9001L, 0L, 77L, 1000L, 1, 0, 0);

        View root = openTab(0);
        final ListView list = (ListView) root.findViewById(R.id.content_list);
        // The album list fills without blocking the test, and contains treats a missing adapter as
        // not yet listed.
        TestSupport.waitFor(() -> contains(list.getAdapter(), "Holiday"), 10000);
        View bar = root.findViewById(R.id.info_holder);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The unread bar's text is expected to contain the count from the single message inserted
        // above.
        assertTrue(((TextView) root.findViewById(R.id.info_holder_text)).getText().toString().contains("1"));
        assertEquals(View.VISIBLE, badge(R.string.main_tab_albums).getVisibility());
        click(bar);
        assertEquals(MessageActivity.class.getName(), nextStarted().getComponent().getClassName());

        // the album's row names its sharer, and the first cell, the phone's photos, opens the picker
        View row = (View) ((List<?>) list.getAdapter().getView(1, null, list).getTag()).get(1);
        assertEquals(activity.getString(R.string.album_cell_info) + "me",
                ((TextView) row.findViewById(R.id.cell_album_info)).getText().toString());
        // Position 0 is the cell for the phone's own photos.
        View bucket = list.getAdapter().getView(0, null, list);
        click(bucket.findViewById(R.id.bucket_holder));
        Intent picker = nextStarted();
        assertEquals(ImageGridForBucketPhotoAutoCategoryActivity.class.getName(), picker.getComponent().getClassName());
        // The default of true makes a missing "fromAlbum" extra fail.
        assertFalse(picker.getBooleanExtra("fromAlbum", true));
    }

    @Test
    public void headerSpinnerShowsWhileTheSyncServiceWorks() throws Exception {
        signedIn("me");
        View root = openTab(0);
        View spinner = root.findViewById(R.id.circleProgressBar);
        // the sync pass MainActivity started is stopped: the test marks the passes itself
        com.calsavan.tuproject.sync.SyncServiceManager.getInstance().stopService(false);
        // as SyncThread marks a pass: busy flag, then SCAN_SERVICE_DATAS
        TuApplication.getInstance().setLiveActive(true);
        EventBus.getDefault().post(new BusEvent(BusEvent.EventType.SCAN_SERVICE_DATAS));
        TestSupport.waitFor(() -> spinner.getVisibility() == View.VISIBLE, 5000);
        TuApplication.getInstance().setLiveActive(false);
        EventBus.getDefault().post(new BusEvent(BusEvent.EventType.SCAN_SERVICE_DATAS));
        TestSupport.waitFor(() -> spinner.getVisibility() == View.GONE, 5000);
    }

    /**
     * Returns false for a null adapter, and compares only items that are Album instances by name.
     */
    private static boolean contains(ListAdapter adapter, String name) {
        if (adapter == null)
            return false;
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Album && name.equals(((Album) item).getName()))
                return true;
        }
        return false;
    }

    @Test
    public void pendingFriendRequestShowsTheBadgesAndOpensRequests() throws Exception {
        long me = signedIn("me");
        long other = StubServer.addUser("13900000001", "86", "pw", "Bob");
        // Bob's friend request to me is posted straight to StubServer; a null reply fails the
        // test.
        assertNotNull(post("http://user.service.example/server_v4/friend/addFriend_v3.php",
                "uid", String.valueOf(other), "friendID", String.valueOf(me)));

        final View root = openTab(1);
        final View dot = root.findViewById(R.id.new_contact_flg);
        // The dot appears once the contacts tab has fetched the pending request.
        TestSupport.waitFor(() -> dot.getVisibility() == View.VISIBLE, 10000);
        assertEquals(View.VISIBLE, badge(R.string.main_tab_contacts).getVisibility());
        click(root.findViewById(R.id.add_content_new_contact_holder));
        assertEquals(AddContactActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void meTabAvatarShowsTheBigAvatarUntilTapped() throws Exception {
        signedIn("me");
        View root = openTab(3);
        assertEquals("me", ((TextView) root.findViewById(R.id.cell_user_name)).getText().toString());
        click(root.findViewById(R.id.cell_user_avatar));
        // The big-avatar overlay belongs to the activity's layout, not to the tab fragment, so it
        // is looked up on the activity.
        TestSupport.waitFor(() -> activity.findViewById(R.id.big_avatar_holder).getVisibility() == View.VISIBLE, 5000);
        click(activity.findViewById(R.id.big_avatar));
        assertEquals(View.GONE, activity.findViewById(R.id.big_avatar_holder).getVisibility());
    }

    @Test
    public void meTabSwitchesAreSavedForTheUser() throws Exception {
        long me = signedIn("me");
        View root = openTab(3);
        ((Switch) root.findViewById(R.id.my_switch_onlyforwifi)).setChecked(true);
        ((Switch) root.findViewById(R.id.my_switch_showlocation)).setChecked(true);
        ((Switch) root.findViewById(R.id.my_switch_onlyforuploadwifi)).setChecked(true);
        ((Switch) root.findViewById(R.id.my_switch_saveinsystemalbum)).setChecked(true);
        // The four switches are expected to write 1 into syncState, role, notifyFlag and vipLevel;
        // loading from the DAO checks that the stored user changed, not only the one in memory.
        UserInfo saved = TuApplication.getInstance().getUserDaoSession().getUserDao().load(me);
        assertEquals(1, (int) saved.getSyncState());
        assertEquals(1, (int) saved.getRole());
        assertEquals(1, (int) saved.getNotifyFlag());
        assertEquals(1, (int) saved.getVipLevel());
    }

    @Test
    public void meTabRowsOpenTheirScreens() throws Exception {
        signedIn("me");
        View root = openTab(3);
        // Row i must start screens[i], so both arrays keep the same order and length of six.
        int[] rows = {R.id.my_page_feedback, R.id.my_page_changeinfo, R.id.my_page_changepassword,
                R.id.my_page_cleancahe, R.id.my_page_invite_friend, R.id.my_page_purchase};
        Class<?>[] screens = {FeedbackActivity.class, ChangeInfoActivity.class, ChangePasswordActivity.class,
                GeneralSettingActivity.class, InviteContactActivity.class, com.calsavan.tuproject.activities.ad.ADActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(root.findViewById(rows[i]));
            // Each nextStarted takes one intent off the queue, so every row is checked against the
            // intent it started.
            assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void logoutForgetsTheUserAndRestartsTheApp() throws Exception {
        signedIn("me");
        View root = openTab(3);
        click(root.findViewById(R.id.my_page_logout));
        assertNull(TuApplication.getInstance().getCurrentUser());
        // Logout also empties the user table.
        assertEquals(0, TuApplication.getInstance().getUserDaoSession().getUserDao().count());
        Intent restart = shadowOf(TuApplication.getInstance()).getNextStartedActivity();
        assertNotNull(restart);
        assertTrue(restart.hasCategory(Intent.CATEGORY_LAUNCHER));
    }

    @Test
    public void resyncResetsTheSyncBaselines() throws Exception {
        signedIn("me");
        UserInfo user = TuApplication.getInstance().getCurrentUser();
        // Baselines 123 and 456 are saved so the main screen's first sync pass is expected to send
        // them as "nonce".
        user.setLastActiveTime(123L);
        user.setLastPostTime(456L);
        UserCache.getInstance().upsertUser(user);
        View root = openTab(3);
        // while a sync pass runs the page refuses; the main screen's first pass asks from the saved baselines
        TestSupport.waitFor(() -> askedFrom("getAlbums_v3.php", "123", 0) && askedFrom("getContents_v4.php", "456", 0)
                && !TuApplication.getInstance().isLiveActive(), 10000);
        // The request counts are noted so the check after resync looks only at requests sent after
        // them.
        int albums = StubServer.received("getAlbums_v3.php").size();
        int contents = StubServer.received("getContents_v4.php").size();
        click(root.findViewById(R.id.my_page_resync));
        // After resync, both requests must ask again from baseline "0".
        TestSupport.waitFor(() -> askedFrom("getAlbums_v3.php", "0", albums) && askedFrom("getContents_v4.php", "0", contents), 10000);
    }

    /** Whether a request to path after the first skip ones asked from the baseline. */
    private static boolean askedFrom(String path, String baseline, int skip) {
        // With 3 requests and skip 2, only the third request's "nonce" is compared.
        List<java.util.Map<String, String>> requests = StubServer.received(path);
        for (int i = skip; i < requests.size(); i++) {
            if (baseline.equals(requests.get(i).get("nonce"))) return true;
        }
        return false;
    }

    @Test
    public void funTabItemsOpenTheirScreens() throws Exception {
        signedIn("me");
        View root = openTab(2);
        AdapterView<?> grid = (AdapterView<?>) root.findViewById(R.id.content_list);
        ListAdapter adapter = (ListAdapter) grid.getAdapter();
        // The first grid item is expected to be the live entry, with the drawable id for fun_live
        // stored in its syncTime.
        DiscoverProfile live = (DiscoverProfile) adapter.getItem(0);
        assertEquals(R.drawable.fun_live, (int) live.getSyncTime());
        for (int i = 0; i < adapter.getCount(); i++) {
            DiscoverProfile item = (DiscoverProfile) adapter.getItem(i);
            grid.performItemClick(adapter.getView(i, null, grid), i, i);
            Intent started = nextStarted();
            // Rank selects the screen: 0 opens the lives list, 6 opens the find-people settings,
            // and any other rank opens the picker with type 3 for rank 1, 1 for rank 3 and 2
            // otherwise, so rank 2 gives type 2.
            switch (item.getRank()) {
                case 0:
                    assertEquals(LivesActivity.class.getName(), started.getComponent().getClassName());
                    break;
                case 6:
                    assertEquals(FindPeopleSettingActivity.class.getName(), started.getComponent().getClassName());
                    break;
                default:
                    assertEquals(ImageGridForBucketPhotoAutoCategoryActivity.class.getName(), started.getComponent().getClassName());
                    int type = item.getRank() == 1 ? 3 : item.getRank() == 3 ? 1 : 2;
                    assertEquals(type, started.getIntExtra("type", -1));
            }
        }
    }

    @Test
    public void contactsHeaderInvitesByPhoneOrWechat() throws Exception {
        signedIn("me");
        View root = openTab(1);
        click(root.findViewById(R.id.add_contact_bynumber));
        Intent invite = nextStarted();
        assertEquals(InviteContactActivity.class.getName(), invite.getComponent().getClassName());
        // The default of true makes a missing "showTip" extra fail.
        assertFalse(invite.getBooleanExtra("showTip", true));
        click(root.findViewById(R.id.add_contact_bywechat));
        // OnekeyShare.getLastShare returns the last share built, whose text must contain the
        // user's shown id and the site link.
        cn.sharesdk.framework.Platform.ShareParams shared = cn.sharesdk.onekeyshare.OnekeyShare.getLastShare();
        assertNotNull(shared);
        String shownId = TuApplication.getInstance().getCurrentUser().getShownId();
        assertTrue(shared.getText(), shared.getText().contains(shownId) && shared.getText().contains("http://www.sharedalbum.example"));
        click(root.findViewById(R.id.search_contact));
        assertEquals(SearchContactActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aFaceProfileOpensItsPhotosForTheMainScreen() throws Exception {
        signedIn("me");
        DiscoverProfile profile = new DiscoverProfile();
        profile.setId(4242L);
        profile.setCategory(3);
        profile.setLabel("Ann");
        // Rank 100 lets the loop below find this profile among the grid's other entries.
        profile.setRank(100);
        profile.setUrl("/nowhere/0.jpg");
        profile.setCoverUrl("/nowhere");
        com.calsavan.tuproject.manager.DiscoverProfileManager.getInstance().saveDiscoverProfile(profile);
        View root = openTab(2);
        // a new photo matched to the profile, as RecognizeThread records it, shows the fun badge
        com.calsavan.tuproject.manager.DiscoverProfileManager.getInstance().updateProfileStatus(4242L, System.currentTimeMillis());
        EventBus.getDefault().post(new BusEvent(BusEvent.EventType.FRESH_NEW_FUN_ONTAB));
        View badge = badge(R.string.main_tab_fun);
        TestSupport.waitFor(() -> badge.getVisibility() == View.VISIBLE, 5000);
        AdapterView<?> grid = (AdapterView<?>) root.findViewById(R.id.content_list);
        ListAdapter adapter = (ListAdapter) grid.getAdapter();
        // Keeps the last row with rank 100; if none exists, at stays -1 and the assert fails.
        int at = -1;
        for (int i = 0; i < adapter.getCount(); i++)
            if (((DiscoverProfile) adapter.getItem(i)).getRank() == 100)
                at = i;
        assertTrue(at >= 0);
        grid.performItemClick(adapter.getView(at, null, grid), at, at);
        // The profile's photos are started for a result with the asserted request code 1004 and
        // the profile's id.
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(com.calsavan.tuproject.activities.autocategory.ImageGridForFindPeopleActivity.class.getName(),
                started.intent.getComponent().getClassName());
        assertEquals(4242L, started.intent.getLongExtra("profileID", 0));
        assertEquals(1004, started.requestCode);
        // seeing the profile's photos clears it
        Robolectric.buildActivity(com.calsavan.tuproject.activities.autocategory.ImageGridForFindPeopleActivity.class, started.intent).setup();
        TestSupport.waitFor(() -> badge.getVisibility() == View.GONE, 5000);
        // a followed live's new photos (push 17) show it too; the live list, once seen and left, hides it
        cn.jpush.android.api.JPushInterface.deliverNotification(activity, "Tu", "push", "{\"1\":\"17\",\"5\":\"4001\",\"6\":\"7\"}");
        TestSupport.waitFor(() -> badge.getVisibility() == View.VISIBLE, 5000);
        // Clears older intents so nextStarted returns the one started by tapping row 0.
        shadowOf(activity).clearNextStartedActivities();
        grid.performItemClick(adapter.getView(0, null, grid), 0, 0);
        // The main screen is paused and stopped while the live list shows, as in real navigation.
        main.pause().stop();
        org.robolectric.android.controller.ActivityController<LivesActivity> lives = Robolectric.buildActivity(LivesActivity.class, nextStarted()).setup();
        // The live list is expected to reset the user's download count to 0 once it has been seen.
        TestSupport.waitFor(() -> TuApplication.getInstance().getCurrentUser().getDownloadCount() == 0, 10000);
        lives.pause().stop().destroy();
        // Bringing the main screen back must keep the badge hidden.
        main.restart().resume();
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void aFullStorageAlertOffersTheCacheSettings() throws Exception {
        signedIn("me");
        openTab(0);
        EventBus.getDefault().post(new BusEvent(BusEvent.EventType.ALERT_NO_SPACE));
        // ALERT_NO_SPACE is expected to show an AlbumMemberDialog, whose confirm opens the cache
        // settings and dismisses it.
        TestSupport.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof AlbumMemberDialog, 5000);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.dialog_confirm));
        assertEquals(GeneralSettingActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theSearchIconAndThePlusMenuOfEveryTabOpenTheirScreens() throws Exception {
        signedIn("me");
        // On tab 0 the header's search icon opens the photo-tag search.
        click(openTab(0).findViewById(R.id.nav_right_image));
        assertEquals(SearchPhotoTagActivity.class.getName(), nextStarted().getComponent().getClassName());
        // On each of the four tabs, row 1 of the plus menu must open the contact search and close
        // the popup.
        for (int tab = 0; tab < 4; tab++) {
            View root = openTab(tab);
            click(root.findViewById(R.id.nav_right_image2));
            PopupWindow popup = shadowOf(TuApplication.getInstance()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            ((ListView) popup.getContentView().findViewById(R.id.lv_group)).performItemClick(null, 1, 1);
            assertEquals(SearchContactActivity.class.getName(), nextStarted().getComponent().getClassName());
            assertFalse("tab " + tab, popup.isShowing());
        }
    }
}
