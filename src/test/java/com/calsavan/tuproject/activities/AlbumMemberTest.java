/*
 * Robolectric tests of the album members page, run against the stub server. Each test logs Ann in
 * and builds an album shared with Bob, and one upload-queue step sends that album to the server.
 * The test then opens the members page by clicking the album page's member bar. Tests wait until
 * the member cache and the grid's cells show the members, then click the remove, add and member
 * cells. They check the stub server's received requests, the contact cache and toasts.
 */
package com.calsavan.tuproject.activities;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.calsavan.tuproject.TestSupport;
import com.calsavan.tuproject.database.Member;
import com.calsavan.tuproject.manager.ContactManager;
import com.calsavan.tuproject.manager.MemberCache;
import com.calsavan.tuproject.utils.AlbumCreator;
import com.calsavan.tuproject.utils.PasswordHasher;
import com.calsavan.tuproject.utils.TimeUtils;
import com.calsavan.www.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Album members (list from the server, removal by the owner, add members through ContactActivity). */
@RunWith(RobolectricTestRunner.class)
public class AlbumMemberTest {

    /**
     * Ann's uid on the stub server; she is the logged-in user who creates each album.
     */
    private long me;
    private long bob;
    /**
     * Set by each test from sharedAlbum() before openMembers() or hasMember() read it.
     */
    private long albumId;
    /**
     * Kept so tearDown can end the members page; it stays null in a test that never reaches
     * openMembers().
     */
    private ActivityController<AlbumMemberActivity> members;

    @Before
    public void setUp() throws Exception {
        // Managers are reset and the server started before any user is added to it.
        TestSupport.resetManagers();
        TestSupport.startServer();
        // The server stores the PasswordHasher hash, and addUser returns the new user's id.
        me = StubServer.addUser("13800000001", "86", PasswordHasher.hash("a"), "Ann");
        bob = StubServer.addUser("13800000002", "86", PasswordHasher.hash("b"), "Bob");
        // Only Ann logs in; Bob exists only on the stub server.
        TestSupport.loginUser(me, "Ann");
    }

    @After
    public void tearDown() {
        if (members != null) {
            members.pause().stop().destroy();
        }
        // Also ends the album page that openMembers() opened through AlbumPageTest.start().
        AlbumPageTest.closeAll();
    }

    /** Runs one step of the app's upload queue (sync.UploadThread.uploadNext) on this thread. */
    static void uploadNext() throws Exception {
        // The instance is built with the String argument "test" and never started, so uploadNext
        // runs on the calling thread; a failure inside it arrives wrapped in an
        // InvocationTargetException.
        Class<?> type = Class.forName("com.calsavan.tuproject.sync.UploadThread");
        Constructor<?> make = type.getDeclaredConstructor(String.class);
        make.setAccessible(true);
        Method next = type.getDeclaredMethod("uploadNext");
        next.setAccessible(true);
        next.invoke(make.newInstance("test"));
    }

    /** An album with Bob, created here and sent to the server by the upload queue. */
    private long sharedAlbum() throws Exception {
        long id = TimeUtils.generateId();
        // Same arguments as AlbumPageTest.createAlbum except the members string, which here is
        // Bob's uid as text.
        AlbumCreator.createAlbum(id, "Trip", "" + bob, false, true, true, true, 0, false, 0, 0, 0L, 0);
        uploadNext();
        // Exactly one addAlbum_v4 request must have been sent by that single queue step.
        assertEquals(1, StubServer.received("album/addAlbum_v4.php").size());
        return id;
    }

    /** Opens the members page the way the album page's member bar does. */
    private AlbumMemberActivity openMembers() throws Exception {
        AlbumActivity album = AlbumPageTest.open(albumId);
        album.findViewById(R.id.album_member_bar_holder).performClick();
        // The intent the member bar started is captured and reused, so the members page gets the
        // same extras the app would pass.
        Intent intent = shadowOf(album).getNextStartedActivity();
        assertEquals(AlbumMemberActivity.class.getName(), intent.getComponent().getClassName());
        members = Robolectric.buildActivity(AlbumMemberActivity.class, intent);
        return members.setup().get();
    }

    private boolean hasMember(long uid) {
        // Each entry from listOthers is cast to Member and matched on its user id.
        for (Object o : MemberCache.getInstance().listOthers(albumId)) {
            if (((Member) o).getUserId() == uid) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first laid-out cell whose user_name text equals name, or null; only children the
     * GridView has created are searched.
     */
    private static View cellShowing(GridView grid, String name) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView label = (TextView) grid.getChildAt(i).findViewById(R.id.user_name);
            if (label != null && name.contentEquals(label.getText())) {
                return grid.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void membersComeFromTheServerAndTheOwnerRemovesOne() throws Exception {
        albumId = sharedAlbum();
        AlbumMemberActivity page = openMembers();
        final GridView grid = (GridView) page.findViewById(R.id.gridView);
        // The member list is fetched from the server asynchronously, so both the cache and the
        // drawn cell are polled for up to 10 s.
        TestSupport.waitFor(() -> hasMember(bob) && cellShowing(grid, "Bob") != null, 10000);

        // The grid's remove cell is clicked and the main looper drained before Bob's own remove
        // button is clicked.
        findIn(grid, R.id.cell_user_remove).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        cellShowing(grid, "Bob").findViewById(R.id.user_remove).performClick();
        TestSupport.waitFor(() -> !hasMember(bob), 10000);
        List<Map<String, String>> sent = StubServer.received("album/removeMember_v3.php");
        // The first removeMember_v3 request must carry Bob's uid as removedUID.
        assertEquals(String.valueOf(bob), sent.get(0).get("removedUID"));
    }

    /**
     * Returns the first view with this id inside any laid-out grid child, or null.
     */
    private static View findIn(GridView grid, int id) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            View v = grid.getChildAt(i).findViewById(id);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    @Test
    public void tappingAMemberWhoIsNoFriendAddsHimAsAFriend() throws Exception {
        albumId = sharedAlbum();
        AlbumMemberActivity page = openMembers();
        final GridView grid = (GridView) page.findViewById(R.id.gridView);
        TestSupport.waitFor(() -> cellShowing(grid, "Bob") != null, 10000);
        cellShowing(grid, "Bob").findViewById(R.id.member_holder).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping Bob's cell opens a dialog; its confirm button sends the friend request.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        // The contact appears only after the server round trip, so the test polls for it.
        TestSupport.waitFor(() -> ContactManager.getInstance().getContactById(bob) != null, 10000);
        assertEquals(3, (int) ContactManager.getInstance().getContactById(bob).getStatus());
        assertEquals(String.valueOf(bob), StubServer.received("friend/addFriend_v3.php").get(0).get("friendID"));
    }

    @Test
    public void addCellOpensContactsToAddMembers() throws Exception {
        albumId = sharedAlbum();
        AlbumMemberActivity page = openMembers();
        final GridView grid = (GridView) page.findViewById(R.id.gridView);
        // The add cell is drawn only after the member list loads.
        TestSupport.waitFor(() -> findIn(grid, R.id.cell_user_add) != null, 10000);
        findIn(grid, R.id.cell_user_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ContactActivity.class.getName(), next.getComponent().getClassName());
        // The addMember extra set to true is what the test checks on the ContactActivity intent.
        assertTrue(next.getBooleanExtra("addMember", false));
    }

    @Test
    public void theOwnerCannotRemoveHimself() throws Exception {
        albumId = sharedAlbum();
        AlbumMemberActivity page = openMembers();
        final GridView grid = (GridView) page.findViewById(R.id.gridView);
        // Both Ann's cell and the remove cell must be drawn before remove mode can be entered.
        TestSupport.waitFor(() -> cellShowing(grid, "Ann") != null && findIn(grid, R.id.cell_user_remove) != null, 10000);
        findIn(grid, R.id.cell_user_remove).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        cellShowing(grid, "Ann").findViewById(R.id.user_remove).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page.getString(R.string.member_error_errortip2), ShadowToast.getTextOfLatestToast());
        // Refusing on the page means no removeMember_v3 request reaches the server.
        assertTrue(StubServer.received("album/removeMember_v3.php").isEmpty());
    }
}
