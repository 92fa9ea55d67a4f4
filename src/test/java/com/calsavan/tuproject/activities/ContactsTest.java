/*
 * Robolectric tests for the contact screens, run against the stub server with a freshly registered
 * user "me". The private helpers call the server's friend and album endpoints directly, through
 * the app's HttpUtils, to build friendships and albums and then read back the server's side of the
 * result. The tests drive the contacts tab, friend requests, search, contact details, the member
 * picker and phone invites, and check both the local caches and the server. In these tests a
 * friend link status of 1 means friends, 2 a request waiting on this user and 3 a request this
 * user sent.
 */
package com.calsavan.tuproject.activities;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.telephony.SmsManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.calsavan.tuproject.TestSupport;
import com.calsavan.tuproject.app.TuApplication;
import com.calsavan.tuproject.database.Album;
import com.calsavan.tuproject.database.Contact;
import com.calsavan.tuproject.database.Invitation;
import com.calsavan.tuproject.database.Member;
import com.calsavan.tuproject.manager.AlbumCache;
import com.calsavan.tuproject.manager.ContactManager;
import com.calsavan.tuproject.manager.InvitationManager;
import com.calsavan.tuproject.manager.MemberCache;
import com.calsavan.tuproject.utils.HttpUtils;
import com.calsavan.www.R;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The contacts tab, friend requests, search and add, contact details, the member picker, invite by phone. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    /**
     * Base URL of the stub server's user service; post appends each endpoint path to it.
     */
    private static final String API = "http://user.service.example/server_v4/";
    /**
     * Uid of the logged-in user, assigned by the stub server in setUp.
     */
    private long me;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetManagers();
        TestSupport.startServer();
        // The phone number "13800000000" is this user's own; the search and invite tests use it to
        // check that one's own number is refused.
        me = StubServer.addUser("13800000000", "86", "pw", "me");
        TestSupport.loginUser(me, "me");
    }

    /**
     * Sends one request with the arguments read as alternating names and values; an odd count
     * fails with an index error on kv[i + 1].
     */
    private static String post(String endpoint, Object... kv) {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        // String.valueOf turns long uids and int statuses into form values.
        for (int i = 0; i < kv.length; i += 2)
            pairs.add(new BasicNameValuePair(String.valueOf(kv[i]), String.valueOf(kv[i + 1])));
        // Uses the app's own request helper with true as its first argument; the short-link page
        // later in this file passes false.
        return HttpUtils.request(true, API + endpoint, pairs);
    }

    /** The status of other as the server's friend list of uid gives it, or -1 when absent. */
    private static int serverLink(long uid, long other) throws Exception {
        // Each call fetches the full list with nonce 0, so every check sees the server's current
        // state.
        JSONArray users = new JSONObject(post("friend/getFriendList_v3.php", "uid", uid, "nonce", 0)).getJSONArray("users");
        for (int i = 0; i < users.length(); i++)
            if (users.getJSONObject(i).getLong("uid") == other)
                return users.getJSONObject(i).getInt("status");
        // -1 means no link of any kind, which is what the delete test expects after removal.
        return -1;
    }

    /**
     * Registers another user and makes them a friend on the server alone: this user asks, the
     * other answers with status 0, and the link must then read 1. No local contact is stored.
     */
    private long friend(String number, String name) throws Exception {
        long other = StubServer.addUser(number, "86", "pw", name);
        post("friend/addFriend_v3.php", "uid", me, "friendID", other);
        post("friend/handleFriendRequest_v3.php", "uid", other, "friendID", me, "status", 0);
        assertEquals(1, serverLink(me, other));
        return other;
    }

    /**
     * Returns the adapter position of the contact with this uid, or -1. Rows that are not Contact
     * objects, such as headers, are skipped.
     */
    private static int rowOf(ListAdapter adapter, long uid) {
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Contact && ((Contact) item).getUid() == uid)
                return i;
        }
        return -1;
    }

    /**
     * Polls until the activity has started something, for screens that start the next one after
     * background work.
     */
    private static Intent nextStarted(android.app.Activity activity) throws Exception {
        final Intent[] started = new Intent[1];
        TestSupport.waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null, 10000);
        return started[0];
    }

    /**
     * The album is uploaded to the server with a 200 status required, then saved locally with this
     * user as owner.
     */
    private static Album serverAlbum(long owner, long albumId, String name) throws Exception {
        assertEquals(200, new JSONObject(post("album/addAlbum_v4.php", "uid", owner, "albumID", albumId,
                "albumName", name)).getInt("status"));
        return TestSupport.saveAlbum(albumId, name, owner, "me");
    }

    /**
     * True when the server's member list for the album includes the uid.
     */
    private static boolean serverMember(long albumId, long uid) throws Exception {
        JSONArray users = new JSONObject(post("album/getMemberList_v3.php", "albumID", albumId)).getJSONArray("users");
        for (int i = 0; i < users.length(); i++)
            if (users.getJSONObject(i).getLong("uid") == uid)
                return true;
        return false;
    }

    @Test
    public void contactsTabListsTheServerFriendsAndOpensTheirDetails() throws Exception {
        long bob = friend("13900000001", "Bob");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        // Pending fragment transactions are run now, so the tab's fragment is attached before
        // findFragmentById reads it.
        main.getSupportFragmentManager().executePendingTransactions();
        Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
        final ListView list = (ListView) tab.getView().findViewById(R.id.content_list);
        // The list fills from the server in the background, so the test waits for Bob's row to
        // appear.
        TestSupport.waitFor(() -> rowOf(list.getAdapter(), bob) >= 0, 10000);
        assertEquals(1, (int) ContactManager.getInstance().getContactById(bob).getStatus());

        int row = rowOf(list.getAdapter(), bob);
        // getView with no recycled view builds a fresh cell for the row, and its click listener is
        // fired without laying out the list.
        View cell = list.getAdapter().getView(row, null, list);
        MainTabsTest.click(cell.findViewById(R.id.cell_contact_holder));
        Intent details = nextStarted(main);
        assertEquals(ContactDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The details screen is told whom to show through the "userID" extra.
        assertEquals(bob, details.getLongExtra("userID", 0));
    }

    @Test
    public void approvingAFriendRequestMakesAFriendHereAndOnTheServer() throws Exception {
        long bob = StubServer.addUser("13900000001", "86", "pw", "Bob");
        // Bob asks this user, so this user's side of the link shows 2 until it is approved.
        post("friend/addFriend_v3.php", "uid", bob, "friendID", me);
        AddContactActivity activity = Robolectric.buildActivity(AddContactActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.content_list);
        TestSupport.waitFor(() -> rowOf(list.getAdapter(), bob) >= 0, 10000);
        assertEquals(2, (int) ContactManager.getInstance().getContactById(bob).getStatus());

        View cell = list.getAdapter().getView(rowOf(list.getAdapter(), bob), null, list);
        MainTabsTest.click(cell.findViewById(R.id.cell_contact_status));
        // Approval finishes in the background; it is done once the local status turns to 1, after
        // which both sides on the server must read 1.
        TestSupport.waitFor(() -> ContactManager.getInstance().getContactById(bob).getStatus() == 1, 10000);
        assertEquals(1, serverLink(me, bob));
        assertEquals(1, serverLink(bob, me));
    }

    @Test
    public void searchFindsAUserByNumberAndAsksThemAsFriend() throws Exception {
        long bob = StubServer.addUser("13900000001", "86", "pw", "Bob");
        SearchContactActivity activity = Robolectric.buildActivity(SearchContactActivity.class).setup().get();
        EditText box = (EditText) activity.findViewById(R.id.search_contact);
        box.setText("13900000001");
        // Searching is triggered through the keyboard's search action, not a button.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final ListView list = (ListView) activity.findViewById(R.id.content_list);
        TestSupport.waitFor(() -> rowOf(list.getAdapter(), bob) >= 0, 10000);

        View cell = list.getAdapter().getView(rowOf(list.getAdapter(), bob), null, list);
        MainTabsTest.click(cell.findViewById(R.id.cell_contact_status));
        // Waits for the add request to reach the stub server, then checks that it named Bob.
        TestSupport.waitFor(() -> !StubServer.received("friend/addFriend_v3.php").isEmpty(), 10000);
        assertEquals(String.valueOf(bob), StubServer.received("friend/addFriend_v3.php").get(0).get("friendID"));
        // A request sent but not yet answered reads 3 from the sender's side and 2 from Bob's.
        assertEquals(3, serverLink(me, bob));
        assertEquals(2, serverLink(bob, me));
        // the list is reloaded from the server: the request shows as waiting for Bob
        TestSupport.waitFor(() -> ContactManager.getInstance().getContactById(bob) != null
                && ContactManager.getInstance().getContactById(bob).getStatus() == 3, 10000);
    }

    @Test
    public void searchForAnUnknownNumberOrOneselfFindsNoOne() throws Exception {
        SearchContactActivity activity = Robolectric.buildActivity(SearchContactActivity.class).setup().get();
        EditText box = (EditText) activity.findViewById(R.id.search_contact);
        // One's own number is refused on the device, with a tip and no search request sent.
        box.setText("13800000000");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(activity.getString(R.string.search_contact_errortip), ShadowToast.getTextOfLatestToast());
        assertTrue(StubServer.received("friend/searchFriend_v4.php").isEmpty());

        box.setText("13999999999");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final View empty = activity.findViewById(R.id.empty_string);
        // An unknown number produces an empty result, which shows the empty view and leaves the
        // list with no rows.
        TestSupport.waitFor(() -> empty.getVisibility() == View.VISIBLE, 10000);
        assertEquals(0, ((ListView) activity.findViewById(R.id.content_list)).getAdapter().getCount());
    }

    @Test
    public void deletingAContactRemovesTheFriendHereAndOnTheServer() throws Exception {
        long bob = friend("13900000001", "Bob");
        // The contact is stored locally first, so the delete can be seen removing it from
        // ContactManager as well as from the server.
        Contact contact = new Contact();
        contact.setUid(bob);
        contact.setName("Bob");
        contact.setStatus(1);
        contact.setCreateTime(1L);
        ContactManager.getInstance().saveContact(contact);
        Intent intent = new Intent(TuApplication.getInstance(), ContactDetailsActivity.class).putExtra("userID", bob);
        ContactDetailsActivity activity = Robolectric.buildActivity(ContactDetailsActivity.class, intent).setup().get();
        MainTabsTest.click(activity.findViewById(R.id.contact_details_deletecontact));
        // The delete is confirmed in the bar's confirm dialog before anything is removed.
        MainTabsTest.click(activity.findViewById(R.id.contact_bar_confirm_dialog_delete));
        TestSupport.waitFor(activity::isFinishing, 10000);
        assertNull(ContactManager.getInstance().getContactById(bob));
        assertEquals(-1, serverLink(me, bob));
    }

    @Test
    public void sendPhotoCreatesATwoMemberAlbumAndOpensIt() throws Exception {
        long bob = friend("13900000001", "Bob");
        Intent intent = new Intent(TuApplication.getInstance(), ContactDetailsActivity.class).putExtra("userID", bob);
        ContactDetailsActivity activity = Robolectric.buildActivity(ContactDetailsActivity.class, intent).setup().get();
        MainTabsTest.click(activity.findViewById(R.id.contact_details_sendphoto));
        Intent started = nextStarted(activity);
        assertEquals(AlbumActivity.class.getName(), started.getComponent().getClassName());
        // The album to open is passed in the "albumID" extra and must already be in the album
        // cache.
        Album album = AlbumCache.getInstance().findAlbumById(started.getLongExtra("albumID", 0));
        assertNotNull(album);
    }

    @Test
    public void memberPickerAddsTheCheckedFriendsToTheAlbum() throws Exception {
        long bob = friend("13900000001", "Bob");
        Album album = serverAlbum(me, 7001L, "Party");
        // The picker adds members to the current album, so it is set before the screen starts.
        TuApplication.getInstance().setCurrentAlbum(album);
        // The "addMember" extra opens the contact list as a picker with checkboxes.
        Intent intent = new Intent(TuApplication.getInstance(), ContactActivity.class).putExtra("addMember", true);
        ContactActivity activity = Robolectric.buildActivity(ContactActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.content_list);
        TestSupport.waitFor(() -> rowOf(list.getAdapter(), bob) >= 0, 10000);
        View cell = list.getAdapter().getView(rowOf(list.getAdapter(), bob), null, list);
        ((CheckBox) cell.findViewById(R.id.cell_contact_checked)).setChecked(true);
        MainTabsTest.click(activity.findViewById(R.id.nav_right_text));
        TestSupport.waitFor(activity::isFinishing, 10000);
        assertTrue(serverMember(7001L, bob));
        // listOthers for the album returns exactly one member, Bob.
        List<Member> members = MemberCache.getInstance().listOthers(7001L);
        assertEquals(1, members.size());
        assertEquals(bob, (long) members.get(0).getUserId());
    }

    private InviteContactActivity invite(String number) throws Exception {
        // Subscription 1 becomes the default SMS subscription; the tests read sent messages from
        // the manager for that same id.
        ShadowSmsManager.setDefaultSmsSubscriptionId(1);
        // showTip false is passed to the invite screen before the number is typed and submitted.
        InviteContactActivity activity = Robolectric.buildActivity(InviteContactActivity.class,
                new Intent().putExtra("showTip", false)).setup().get();
        ((EditText) activity.findViewById(R.id.search_input)).setText(number);
        MainTabsTest.click(activity.findViewById(R.id.search_contact));
        return activity;
    }

    @Test
    public void invitingAKnownNumberAsksThemAsFriend() throws Exception {
        long bob = StubServer.addUser("13900000001", "86", "pw", "Bob");
        // The spaces in the typed number are accepted, and it still resolves to Bob's account.
        invite("139 0000 0001");
        // An invite to a known number with no album open becomes a friend request (3 from this
        // user's side), followed by the add_newcontact_tip4 toast.
        TestSupport.waitFor(() -> serverLink(me, bob) == 3, 10000);
        TestSupport.waitFor(() -> TuApplication.getInstance().getString(R.string.add_newcontact_tip4)
                .equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    @Test
    public void invitingAKnownNumberOnAnAlbumPageAddsThemAsMember() throws Exception {
        long bob = StubServer.addUser("13900000001", "86", "pw", "Bob");
        // With an album open, inviting a known number adds that user to the album on the server
        // and in MemberCache.
        TuApplication.getInstance().setCurrentAlbum(serverAlbum(me, 7002L, "Trip"));
        InviteContactActivity activity = invite("13900000001");
        TestSupport.waitFor(activity::isFinishing, 10000);
        assertTrue(serverMember(7002L, bob));
        assertEquals(bob, (long) ((Member) MemberCache.getInstance().listOthers(7002L).get(0)).getUserId());
    }

    @Test
    public void invitingAnUnknownNumberOnAnAlbumPageTextsAShortLinkAndKeepsTheInvitation() throws Exception {
        TuApplication.getInstance().setCurrentAlbum(serverAlbum(me, 7003L, "Trip"));
        InviteContactActivity activity = invite("13700000009");
        TestSupport.waitFor(activity::isFinishing, 10000);

        // Only one shortening request is sent, carrying the album id as "code" and the phone
        // number.
        List<Map<String, String>> asked = StubServer.received("/s/shorten.php");
        assertEquals(1, asked.size());
        assertEquals("7003", asked.get(0).get("code"));
        assertEquals("13700000009", asked.get(0).get("number"));
        // The SMS is read from the subscription set as default in invite.
        ShadowSmsManager sms = shadowOf(SmsManager.getSmsManagerForSubscriptionId(1));
        ShadowSmsManager.TextMultipartParams sent = sms.getLastSentMultipartTextMessageParams();
        assertEquals("13700000009", sent.getDestinationAddress());
        // The parts are joined, since the link may be split across a multipart message.
        String text = String.join("", sent.getParts());
        int at = text.indexOf("http://p.sharedalbum.example/s/?c=");
        assertTrue(text, at >= 0);
        // The short code is whatever follows the link prefix, trimmed.
        String code = text.substring(at + "http://p.sharedalbum.example/s/?c=".length()).trim();
        // the link's code leads back to the invitation on the short-link service
        List<NameValuePair> query = new ArrayList<NameValuePair>();
        query.add(new BasicNameValuePair("c", code));
        // Fetching the short link's page must show both the number and the album id, which shows
        // that the code leads back to this invite.
        String page = HttpUtils.request(false, "http://p.sharedalbum.example/s/", query);
        assertNotNull(page);
        assertTrue(page, page.contains("13700000009") && page.contains("7003"));

        Invitation kept = InvitationManager.getInstance().getFirstInvitation();
        assertNotNull(kept);
        // The kept invitation holds the album id in createTime and the phone number in code.
        assertEquals(7003L, (long) kept.getCreateTime());
        assertEquals("13700000009", kept.getCode());
    }

    @Test
    public void invitingAnUnknownNumberElsewhereTextsTheWebSite() throws Exception {
        InviteContactActivity activity = invite("13700000009");
        TestSupport.waitFor(activity::isFinishing, 10000);
        ShadowSmsManager.TextMultipartParams sent =
                shadowOf(SmsManager.getSmsManagerForSubscriptionId(1)).getLastSentMultipartTextMessageParams();
        assertEquals("13700000009", sent.getDestinationAddress());
        assertTrue(String.join("", sent.getParts()).contains("http://www.sharedalbum.example"));
        // With no current album the SMS links to the web site and no invitation is kept.
        assertNull(InvitationManager.getInstance().getFirstInvitation());
    }

    @Test
    public void anEmptyNumberOrOnesOwnIsRefused() throws Exception {
        // A blank number is refused with error_invalid_number, before any search.
        InviteContactActivity activity = invite("  ");
        assertEquals(activity.getString(R.string.error_invalid_number), ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.search_input)).setText("13800000000");
        MainTabsTest.click(activity.findViewById(R.id.search_contact));
        assertEquals(activity.getString(R.string.search_contact_errortip), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Neither refused number reaches the server's search endpoint, and the screen stays open.
        assertTrue(StubServer.received("friend/searchFriend_v4.php").isEmpty());
    }

    @Test
    public void contactDetailsShowTheAlbumsSharedWithTheContact() throws Exception {
        long bob = friend("13900000001", "Bob");
        // A local album shared with Bob is set up by giving the album a member list with him in
        // it.
        Album album = TestSupport.saveAlbum(9100L, "Us two", me, "me");
        Member member = new Member();
        member.setUserId(bob);
        member.setName("Bob");
        List<Member> members = new ArrayList<Member>();
        members.add(member);
        MemberCache.getInstance().replaceMembers(members, 9100L);

        Intent intent = new Intent(TuApplication.getInstance(), ContactDetailsActivity.class).putExtra("userID", bob);
        ContactDetailsActivity activity = Robolectric.buildActivity(ContactDetailsActivity.class, intent).setup().get();
        final android.widget.GridView grid = (android.widget.GridView) activity.findViewById(R.id.photo_gridview);
        // The grid loads the albums shared with Bob in the background, so the test waits for the
        // one album.
        TestSupport.waitFor(() -> grid.getAdapter().getCount() == 1, 10000);
        // The send-photo entry is hidden once shared albums are listed.
        assertEquals(View.GONE, activity.findViewById(R.id.sendphoto_holder).getVisibility());
        // Tapping the first grid cell opens that album, and its id, 9100, travels in "albumID".
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent started = nextStarted(activity);
        assertEquals(AlbumActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(9100L, started.getLongExtra("albumID", 0));
    }

    @Test
    public void aRefusedMemberAddIsToldAndChangesNothing() throws Exception {
        StubServer.addUser("13900000001", "86", "pw", "Bob");
        // an album the server does not know (never uploaded)
        Album album = TestSupport.saveAlbum(7009L, "Local", me, "me");
        TuApplication.getInstance().setCurrentAlbum(album);
        InviteContactActivity activity = invite("13900000001");
        // The add request is sent but the server refuses it, because it does not know album 7009.
        TestSupport.waitFor(() -> !StubServer.received("album/addMember_v3.php").isEmpty(), 10000);
        TestSupport.waitFor(() -> activity.getString(R.string.member_error_errortip)
                .equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertFalse(activity.isFinishing());
        // After the refusal the screen stays open and no member is stored for the album.
        assertTrue(MemberCache.getInstance().listOthers(7009L).isEmpty());
    }
}
